/*
 * Parsed phone setting reply with five description texts, the member's number and a billboard
 * flag, all strings.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class TelSetResponse extends BaseModel {

    public String tel_description;
    public String member_cttel;
    public String tel_description2;
    public String tel_description3;
    public String tel_description4;
    public String tel_description5;
    public String twilio_billboard_flag;

}
