/*
 * Holds a title, a body, a list of reception time strings and an int default index as public
 * fields, with no logic of its own.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class DataTalkSettingResponse extends BaseModel {
    public String title;
    public String body;
    public ArrayList<String> reception_time_list;
    public int default_reception_time_index;
}
