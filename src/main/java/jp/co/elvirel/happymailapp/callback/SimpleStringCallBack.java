/*
 * Generic single-method callback delivering one String result.
 */
package jp.co.elvirel.happymailapp.callback;

/**
 * 文字列を返すコールバック汎用
 */
public interface SimpleStringCallBack {
    void onResultCallBack(String result);
}
