/*
 * Dialog choice callback that passes a string value along with the 0 or 1 code.
 */
package jp.co.elvirel.happymailapp.callback;

/**
 * 値を返すようにしたダイアログのボタン選択のコールバック
 */
public interface CommonDialogCallBackWithVal {
    int SELECT_NG = 0;
    int SELECT_OK = 1;
    void onResultCallBack(int select, String val);
}
