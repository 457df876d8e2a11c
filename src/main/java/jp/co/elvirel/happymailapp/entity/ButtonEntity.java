/*
 * Plain holder of a button's text and url, set through public fields.
 */
package jp.co.elvirel.happymailapp.entity;

public class ButtonEntity {

    public String text;
    public String url;

    public ButtonEntity() {
    }
}
