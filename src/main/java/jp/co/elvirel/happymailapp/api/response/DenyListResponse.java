/*
 * Holds one page of the deny list together with its total count, page numbers, an alert dialog and
 * two message strings; getArrayListMemoList exposes the list itself.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.ListMemoEntity;
import jp.co.elvirel.happymailapp.model.CommonDialogEntity;

public class DenyListResponse extends BaseModel {
    public ArrayList<ListMemoEntity> deny;
    public int all_count;
    public int page;
    public int pages;
    public CommonDialogEntity alert_dialog;
    public String deny_msg;
    public String deny_msg_detail;

    /**
     * Returns the stored list rather than a copy, and null if deny is null.
     */
    public List<ListMemoEntity> getArrayListMemoList() {
        return deny;
    }
}
