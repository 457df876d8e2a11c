/*
 * Callbacks for a board history list: a checkbox state change, and row click, stop, delete and
 * repost actions on one HistoryBillBoardEntity.
 */
package jp.co.elvirel.happymailapp.adapter;

import jp.co.elvirel.happymailapp.entity.HistoryBillBoardEntity;

public interface BoardHistoryItemDelegate {
    void onCheckChanged();

    void onItemClick(HistoryBillBoardEntity entity);

    void onStopBtnClick(HistoryBillBoardEntity entity);

    void onDeleteBtnClick(HistoryBillBoardEntity entity);

    void onRepostBtnClick(HistoryBillBoardEntity entity);
}
