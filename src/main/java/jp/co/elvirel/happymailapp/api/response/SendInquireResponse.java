/*
 * Parsed inquiry send reply holding the seq_id and the available points as strings.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class SendInquireResponse extends BaseModel {

    public String seq_id;
    public String available_point;

}
