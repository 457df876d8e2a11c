/*
 * Outcome of an API request; success and error both deliver a RequestResultModel, through separate
 * methods.
 */
package jp.co.elvirel.happymailapp.callback;

import jp.co.elvirel.happymailapp.model.RequestResultModel;

/**
 * API リクエストの結果のコールバック
 */
public interface ResultCallBack {
    void onRequestResult(RequestResultModel model);

    void onRequestError(RequestResultModel model);
}
