/*
 * Plain holder for a popup's title and body text, both public and mutable.
 */
package jp.co.elvirel.happymailapp.entity;

public class ReproInfoPopupEntity {

    /**
     * 表示タイトル
     */
    public String title;
    /**
     * メッセージ内容
     */
    public String body;
}
