/*
 * Three handlers, one for each common header button: back and two right buttons.
 */
package jp.co.elvirel.happymailapp.callback;

/**
 * 共通ヘッダーのボタン押下のコールバック
 */
public interface CommonHeaderCallBack {
    void onBackBtnPress();

    void onRightBtn1Press();

    void onRightBtn2Press();
}
