/*
 * Parsed sound upload reply with the returned sound_id and available_point strings.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class UploadSoundResponse extends BaseModel {

    public String sound_id;
    public String available_point;

}
