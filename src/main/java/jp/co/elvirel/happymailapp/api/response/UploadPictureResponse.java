/*
 * Parsed picture upload reply with the returned picture_id and available_point strings.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class UploadPictureResponse extends BaseModel {

    public String picture_id;
    public String available_point;

}
