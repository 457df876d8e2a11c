/*
 * Facebook login outcome split by case: the user info on success, the SDK exception on error, or
 * cancellation.
 */
package jp.co.elvirel.happymailapp.callback;

import com.facebook.FacebookException;

import jp.co.elvirel.happymailapp.model.FbUserInfoModel;

/**
 * Facebook ログインの結果のコールバック
 */
public interface FaceBoolRequestResult {
    void onRequestResult(FbUserInfoModel obj);

    void onRequestError(FacebookException e);

    void onRequestCancel();
}
