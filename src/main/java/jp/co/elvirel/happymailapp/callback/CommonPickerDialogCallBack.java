package jp.co.elvirel.happymailapp.callback;

/**
 * ピッカーダイアログの選択結果のコールバック
 */
public interface CommonPickerDialogCallBack {
    /**
     * @param selectIndex 選択された行
     * @param isDone      決定ボタンで閉じられた
     * @param isNext      次へボタンで閉じられた
     */
    void onResultCallBack(int selectIndex, boolean isDone, boolean isNext);
}
