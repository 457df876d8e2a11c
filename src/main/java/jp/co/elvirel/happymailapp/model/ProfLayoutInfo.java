/*
 * Public record for one profile layout row: integer layout_type, title, remarks and obi strings,
 * plus untyped item and content.
 */
package jp.co.elvirel.happymailapp.model;

public class ProfLayoutInfo {
    private static final long serialVersionUID = 1L;
    public int layout_type;
    public String title; // タイトルの表記
    public Object item; // 項目の表記
    public String remarks;
    public Object content;
    public String obi; // おび
}
