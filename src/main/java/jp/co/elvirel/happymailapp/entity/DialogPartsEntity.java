/*
 * Carries an icon url, a title and a message for a dialog in public fields.
 */
package jp.co.elvirel.happymailapp.entity;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class DialogPartsEntity extends BaseModel {
    public String icon_url;
    public String title;
    public String message;
}
