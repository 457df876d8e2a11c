/*
 * Holds one page of profile entries; the page fields are strings, while all_count is an int.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;

public class ListNicknameResponse extends BaseModel {

    public String page;
    public String pages;
    public String per_page;
    public int all_count;

    public ArrayList<ListProfileEntity> profile_list;
}
