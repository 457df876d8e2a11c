/*
 * Plain holder of three public string fields, a flag, a title and a URL, with no methods.
 */
package jp.co.elvirel.happymailapp.entity;

/**
 * 書き方案内の表示情報Entity。
 *
 */
public class HowToWriteEntity {
	public String flag;

	/**
     * タイトル。
     */
	public String title;

	public String url;

}
