/*
 * Public title, untyped item and value, set by the constructor and reassignable afterwards.
 */
package jp.co.elvirel.happymailapp.model;

public class ProfItem {
    public String title;
    public Object item;
    public String val;

    public ProfItem(String title1, Object item1, String val1) {
        title = title1;
        item = item1;
        val = val1;
    }
}
