/*
 * Public record of one item: property, value and integer item_type.
 */
package jp.co.elvirel.happymailapp.model;

public class MyProfileInfo {
    private static final long serialVersionUID = 1L;
    public String property;
    public String value;
    public int item_type;
}
