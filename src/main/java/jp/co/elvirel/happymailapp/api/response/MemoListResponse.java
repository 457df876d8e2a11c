/*
 * Holds one page of memo entries; it has no per_page field, and its counts are all ints.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.ListMemoEntity;

public class MemoListResponse extends BaseModel {

    public ArrayList<ListMemoEntity> memo;

    public int all_count;
    public int page;
    public int pages;
}
