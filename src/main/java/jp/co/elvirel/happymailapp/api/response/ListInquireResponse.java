/*
 * Holds one page of support inquiries with integer paging counts and two string flags;
 * getArraySupportMessageList returns the inquire_list field as it stands, so callers get null if
 * it was never filled.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.SupportInquireEntity;

public class ListInquireResponse extends BaseModel {

    public String add_btn_flg;
    public String agreement;

    public int page;
    public int pages;
    public int per_page;
    public int all_count;

    public ArrayList<SupportInquireEntity> inquire_list;

    public List<SupportInquireEntity> getArraySupportMessageList() {
        return inquire_list;
    }
}
