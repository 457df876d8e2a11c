/*
 * Sends an inquiry message with device id, token and current location to send_inquire.php.
 * responseParse stores available_point on mResults and only logs seq_id. Each reply key is
 * optional and checked with has before reading, and a read failure on one key is logged without
 * stopping the other.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SendInquireRequest extends BaseRequest {

    public SendInquireRequest(Context context, Bundle data) {
        super(context, "send_inquire.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"			, data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"				, data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location"	, data.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("message"		    , data.getString("message")));
    }

    @Override
    protected void responseParse() {
        LogUtils.i("Mylog",getClass().getSimpleName()+":responseParse_@");

        JSONObject json = mResults.getResultResponseJson();

        if (json.has("available_point")) {
            try {
                // getInt accepts a JSON number or a numeric string; anything else throws
                // JSONException, so setAvailablePoint is not called.
                final int available_point = json.getInt("available_point");
                LogUtils.i("Mylog",getClass().getSimpleName()+":nickname AVAILABLE_POINT@"+available_point);
                mResults.setAvailablePoint(available_point);
            } catch (JSONException e) {
                LogUtils.e("Mylog","*********************" + getClass().getSimpleName()+":ResponseParse_error AVAILABLE_POINT@" + Log.getStackTraceString(e));
            }
        }
        if (json.has("seq_id")) {
            try {
                // seq_id is read only for the log line and is not stored on mResults.
                final String seq_id = json.getString("seq_id");
                LogUtils.i("Mylog",getClass().getSimpleName()+":KEY_SEQ_ID@"+seq_id);
            } catch (JSONException e) {
                LogUtils.e("Mylog","*********************" + getClass().getSimpleName()+":ResponseParse_error KEY_SEQ_ID@" + Log.getStackTraceString(e));
            }
        }
    }
}
