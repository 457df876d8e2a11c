/*
 * Sends a message to send_message.php with device id, token, location and a template-save flag,
 * then stores the reply's available_point on mResults and logs seq_id. Both reply keys are
 * optional: each is guarded by has, and its JSONException is caught and logged separately.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageRequest extends BaseRequest {

    public SendMessageRequest(Context context, Bundle data) {
        super(context, "send_message.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"			    , data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"				    , data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location"	    , data.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("message"		    	, data.getString("message")));
        // The flag is kept as an int in the Bundle and sent as its decimal text; getInt returns 0
        // for a missing key, so the flag then goes out as "0".
        mNameValuePairList.add(new BasicNameValuePair("template_save_flg"		, String.valueOf(data.getInt("template_save_flg"))));
    }

    @Override
    protected void responseParse() {
        LogUtils.i("Mylog",getClass().getSimpleName()+":responseParse_@");

        JSONObject json = mResults.getResultResponseJson();

        if (json.has("available_point")) {
            try {
                // A JSON number or a numeric string both convert; a non-numeric value skips
                // setAvailablePoint.
                final int available_point = json.getInt("available_point");
                LogUtils.i("Mylog",getClass().getSimpleName()+":nickname AVAILABLE_POINT@"+available_point);
                mResults.setAvailablePoint(available_point);
            } catch (JSONException e) {
                LogUtils.e("Mylog","*********************" + getClass().getSimpleName()+":ResponseParse_error AVAILABLE_POINT@" + Log.getStackTraceString(e));
            }
        }
        if (json.has("seq_id")) {
            try {
                // Only logged, never stored.
                final String seq_id = json.getString("seq_id");
                LogUtils.i("Mylog",getClass().getSimpleName()+":KEY_SEQ_ID@"+seq_id);
            } catch (JSONException e) {
                LogUtils.e("Mylog","*********************" + getClass().getSimpleName()+":ResponseParse_error KEY_SEQ_ID@" + Log.getStackTraceString(e));
            }
        }
    }
}
