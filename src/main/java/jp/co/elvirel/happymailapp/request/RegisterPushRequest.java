/*
 * Sends app, device and push-setting fields to register_apns.php, then passes the reply's seq_id
 * and token to the inherited addResultMap. Every value is read with Bundle.getString, so each key
 * must have been put as a string to be sent with a value.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterPushRequest extends BaseRequest {

    public RegisterPushRequest(Context context, Bundle data) {
        super(context, "register_apns.php");

        // Pairs are added in this fixed order; a key absent from the Bundle yields a null value
        // rather than an error.
        mNameValuePairList.add(new BasicNameValuePair("app_name"				, data.getString("app_name")));
        mNameValuePairList.add(new BasicNameValuePair("app_version"			, data.getString("app_version")));
        mNameValuePairList.add(new BasicNameValuePair("device_uid"			, data.getString("device_uid")));
        mNameValuePairList.add(new BasicNameValuePair("device_token"			, data.getString("device_token")));
        mNameValuePairList.add(new BasicNameValuePair("device_name"			, data.getString("device_name")));
        mNameValuePairList.add(new BasicNameValuePair("device_model"			, data.getString("device_model")));
        mNameValuePairList.add(new BasicNameValuePair("device_version"		, data.getString("device_version")));
        mNameValuePairList.add(new BasicNameValuePair("push_badge"			, data.getString("push_badge")));
        mNameValuePairList.add(new BasicNameValuePair("push_alert"			, data.getString("push_alert")));
        mNameValuePairList.add(new BasicNameValuePair("push_sound"			, data.getString("push_sound")));
        mNameValuePairList.add(new BasicNameValuePair("member_meta"			, data.getString("member_meta")));
    }

    @Override
    protected void responseParse() {
        JSONObject json = mResults.getResultResponseJson();

        // The response JSON is fetched once and reused for both keys, seq_id first, then token.
        super.addResultMap(json, "seq_id");
        super.addResultMap(json, "token");
    }
}
