/*
 * Groups two public lists of InterestBillBoardInfo: entries for people of interest and the
 * remaining entries.
 */
package jp.co.elvirel.happymailapp.entity;

import java.util.List;

import jp.co.elvirel.happymailapp.model.InterestBillBoardInfo;

public class SearchBillBoardEntity {

    /**
     * 興味のある人のデータ
     */
    public List<InterestBillBoardInfo> interest_billboard;

    /**
     * その他のデータ
     */
    public List<InterestBillBoardInfo> default_setting;
}
