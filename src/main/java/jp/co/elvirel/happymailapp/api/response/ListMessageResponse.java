/*
 * Holds one page of messages; its paging counts are kept as strings, so callers must parse them
 * before doing arithmetic with them.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.MessageEntity;

public class ListMessageResponse extends BaseModel {

    public String page;
    public String pages;
    public String per_page;
    public String all_count;
    public String no_profile_image;

    public ArrayList<MessageEntity> message_list;
    public String age_popup;
}
