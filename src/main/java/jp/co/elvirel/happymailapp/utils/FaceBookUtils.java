package jp.co.elvirel.happymailapp.utils;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import jp.co.elvirel.happymailapp.callback.FaceBoolRequestResult;
import jp.co.elvirel.happymailapp.model.FbUserInfoModel;

/**
 * Facebook ログイン: サインイン済みの Facebook アカウントのユーザー属性を Graph API から取得する。
 * サインインしていなければ(SDK未初期化・トークンなし・期限切れ)エラーを返す。
 */
public class FaceBookUtils {

    /** FbUserInfoModel が読む項目 */
    private static final String FB_USER_FIELDS = "id,email,first_name,last_name,gender,birthday,location";

    private FaceBookUtils() {
    }

    public static void doFaceBookLogin(Activity activity, CallbackManager callbackManager, final FaceBoolRequestResult result) {
        AccessToken token = FacebookSdk.isInitialized() ? AccessToken.getCurrentAccessToken() : null;
        if (token == null || token.isExpired()) {
            result.onRequestError(new FacebookException("Facebook account is not signed in"));
            return;
        }
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (response.getError() != null) {
                    result.onRequestError(response.getError().getException());
                } else {
                    result.onRequestResult(new FbUserInfoModel(object));
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", FB_USER_FIELDS);
        request.setParameters(parameters);
        request.executeAsync();
    }
}
