/*
 * Mutable title and body pair, both starting as empty strings.
 */
package jp.co.elvirel.happymailapp.model;

/**
 * CommonDialogから渡されるデータ、タイトルとボディー
 */
public class CommonDialogEntity {

    public String title = "";
    public String body = "";
}
