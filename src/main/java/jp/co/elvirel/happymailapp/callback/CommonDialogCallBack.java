/*
 * Reports a dialog button choice as an int code; the four constants here name codes 0 to 3.
 */
package jp.co.elvirel.happymailapp.callback;

/**
 * ダイアログのボタン選択のコールバック
 */
public interface CommonDialogCallBack {
    int SELECT_NG = 0;
    int SELECT_OK = 1;
    int SELECT_OK_CHECKED = 2;
    int SELECT_CANCEL = 3;
    void onResultCallBack(int select);
}
