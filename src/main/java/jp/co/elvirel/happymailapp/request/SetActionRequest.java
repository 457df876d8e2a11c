/*
 * Posts an action (action_type, member_seq_id and target_id, with device id, location and token)
 * to set_action.php. The reply's seq_id goes to the inherited addResultMap, and available_point,
 * when present, is stored on mResults as an int.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SetActionRequest extends BaseRequest {

    public SetActionRequest(Context context, Bundle data) {
        super(context, "set_action.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"		    , data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location"  , data.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("token"			    , data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("action_type"		, data.getString("action_type")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id"		, data.getString("member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("target_id" 		, data.getString("target_id")));
    }

    @Override
    protected void responseParse() {
        LogUtils.v("Mylog", getClass().getSimpleName() + ":responseParse_@");

        JSONObject json = mResults.getResultResponseJson();

        super.addResultMap(json, "seq_id");

        if (json.has("available_point")) {
            try {
                // The point is fetched as text and converted with Integer.parseInt, so 120 and
                // "120" in the JSON both yield 120.
                final int point = Integer.parseInt(json.getString("available_point"));
                mResults.setAvailablePoint(point);
            } catch (JSONException e) {
                // A JSONException here is only logged; setAvailablePoint is not called.
                LogUtils.e("Mylog", getClass().getSimpleName() + ":_parse KEY_PAGES Error@" + Log.getStackTraceString(e));
            }
        }
    }
}
