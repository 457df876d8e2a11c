/*
 * Parsed reply for one page of a no-watch list, with paging counts, two messages, an optional
 * dialog and the list entries.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.ListMemoEntity;
import jp.co.elvirel.happymailapp.model.CommonDialogEntity;

public class NoWatchResponse extends BaseModel {


    public int page;
    public int pages;
    public int all_count;
    public String nowatch_msg;
    public String nowatch_msg_detail;
    public CommonDialogEntity alert_dialog;
    public ArrayList<ListMemoEntity> nowatch;


    /**
     * Returns the parsed list itself, not a copy, and null if the parse left it unset.
     */
    public List<ListMemoEntity> getArrayListMemoList() {
        return nowatch;
    }
}
