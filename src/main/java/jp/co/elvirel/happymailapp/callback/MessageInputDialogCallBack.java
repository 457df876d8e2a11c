/*
 * Message dialog callback that passes a choice code from 0 to 2 together with the entered message
 * text.
 */
package jp.co.elvirel.happymailapp.callback;

/**
 * メッセージ入力ダイアログの選択のコールバック
 */
public interface MessageInputDialogCallBack {
    int SELECT_CANCEL = 0;
    int SELECT_SEND = 1;
    int SELECT_SAVE = 2;

    void onResultCallBack(int select, String message);
}
