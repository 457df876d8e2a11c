/*
 * Holds four public text fields (title, body, btn1 and btn2) with no methods or checks.
 */
package jp.co.elvirel.happymailapp.entity;

public class LayoutCommentEntity {

	public String title;

	public String body;

	public String btn1;

	public String btn2;

}
