/*
 * Parsed talk setting update reply with one message body string.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class UpdateTalkSettingResponse extends BaseModel {

    public String msg_body;
}
