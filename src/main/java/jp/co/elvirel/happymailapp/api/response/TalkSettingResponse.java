/*
 * Parsed talk settings reply: a number, a URL, carrier and reception time option lists with their
 * default indexes, and two messages.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class TalkSettingResponse extends BaseModel {

    public String cttel_no;
    public String talk_explain_url;
    public ArrayList<String> carrier_list;
    public int default_carrier_index;
    public ArrayList<String> reception_time_list;
    public int default_reception_time_index;
    public String set_tel_msg;
    public String incoming_tel_msg;
}
