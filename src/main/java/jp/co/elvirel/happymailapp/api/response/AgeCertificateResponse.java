/*
 * Carries three public string fields for an age certificate picture: its status, NG thumbnail and
 * NG message, on a BaseModel subclass with no logic.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class AgeCertificateResponse extends BaseModel {
    public String picture_status;
    public String picture_ng_thumbnail;
    public String picture_ng_msg;
}
