/*
 * Holds the parsed billboard-history reply: three counts, an adult flag and the list of history
 * entries, which getArrayBoardHistoryList hands back typed as a List.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.HistoryBillBoardEntity;

public class HistoryBillboardResponse extends BaseModel {

    public int history_billboard_total_count ;
    public int history_billboard_interested_count ;
    public int history_billboard_stop_interested_count ;
    public int adult_flg ;
    public ArrayList<HistoryBillBoardEntity> history_billboard ;

    /**
     * Returns the field itself, so callers get null while history_billboard has never been filled.
     */
    public List<HistoryBillBoardEntity>  getArrayBoardHistoryList() {
        return history_billboard;
    }
}
