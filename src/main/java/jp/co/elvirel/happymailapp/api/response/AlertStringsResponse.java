/*
 * Holds an alert's title, image and body as public strings on a BaseModel subclass, with no
 * behaviour.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class AlertStringsResponse extends BaseModel {
    public String alert_title;
    public String alert_img;
    public String alert_body;
}
