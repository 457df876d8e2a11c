/*
 * Holds the tutorial form of the profile list: profile entries and counts, with every paging field
 * except all_count kept as a string, plus the point-service flag and message and a PcontentEntity.
 * It has no method, so nothing from it reaches the context here.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.entity.PcontentEntity;

public class ListProfileTutorialResponse extends BaseModel {

    public String today_act_count;
    public String all_act_count;
    public String page;
    public String pages;
    public String per_page;
    public int all_count;
    public String search_box_msg;
    public String point_service_flg;
    public String point_service_msg;
    public PcontentEntity p_content;

    public ArrayList<ListProfileEntity> profile_list;
}
