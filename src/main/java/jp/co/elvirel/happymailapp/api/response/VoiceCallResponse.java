/*
 * Parsed voice call reply holding three number-and-message pairs (unlimited, limited and inquiry),
 * plus a message about updating the number.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class VoiceCallResponse extends BaseModel {

    public String unlimited_call_num;
    public String unlimited_call_msg;
    public String limited_call_num;
    public String limited_call_msg;
    public String inquiry_call_num;
    public String inquiry_call_msg;
    public String update_cttel_msg;

}
