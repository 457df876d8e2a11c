/*
 * Holds one page of the info list with its integer paging counts; getArrayListInfo returns the
 * list field itself, which is null when it was never filled.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.InfoEntity;

public class ListInfoResponse extends BaseModel {

    public int page;
    public int pages;
    public int per_page;
    public int all_count;

    public ArrayList<InfoEntity> info_list;

    public List<InfoEntity> getArrayListInfo() {
        return info_list;
    }
}
