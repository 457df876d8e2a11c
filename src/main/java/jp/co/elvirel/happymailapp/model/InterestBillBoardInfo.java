/*
 * Public record of one item: property key, value and integer item_type.
 */
package jp.co.elvirel.happymailapp.model;

public class InterestBillBoardInfo {
    private static final long serialVersionUID = 1L;
    public String property; // 項目キー
    public String value; // 項目値
    public int item_type; // 項目型
}
