package jp.co.elvirel.happymailapp.callback;

import jp.co.elvirel.happymailapp.model.GeoCodingResultModel;

/**
 * Result of a geocoding request: success and failure arrive through separate methods.
 */
public interface GeoCodingResultCallBack {
    void onRequestResult(GeoCodingResultModel result);

    void onRequestError(GeoCodingResultModel result);
}
