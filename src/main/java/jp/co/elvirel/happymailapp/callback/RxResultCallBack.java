/*
 * Three-way outcome callback: success and failure both carry a RequestResultModel, while cancel
 * carries nothing.
 */
package jp.co.elvirel.happymailapp.callback;

import jp.co.elvirel.happymailapp.model.RequestResultModel;

public interface RxResultCallBack {
    void onSuccess(RequestResultModel result);
    void onFailure(RequestResultModel result);
    void onCancel();
}
