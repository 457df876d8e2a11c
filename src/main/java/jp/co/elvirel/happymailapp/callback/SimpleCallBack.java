/*
 * Generic callback with no data: one method for success, one for failure.
 */
package jp.co.elvirel.happymailapp.callback;

/**
 * 成功・失敗だけを返すコールバック汎用
 */
public interface SimpleCallBack {
    void onRequestResult();

    void onRequestError();
}
