/*
 * Posts device_id, token, action_type and member_seq_id from a Bundle to check_require_point.php,
 * then reads a title and body from the JSON reply.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CheckRequirePointRequest extends BaseRequest {

    public CheckRequirePointRequest(Context context, Bundle bundle) {
        super(context, "check_require_point.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        // action_type is taken from the Bundle as-is, and a missing key sends a null value.
        mNameValuePairList.add(new BasicNameValuePair("action_type", bundle.getString("action_type")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", bundle.getString("member_seq_id")));
    }

    @Override
    protected void responseParse() {
        // Only the title and body keys are handed to addResultMap, and other keys in the reply are
        // not read here.
        JSONObject responseJson = mResults.getResultResponseJson();
        super.addResultMap(responseJson, "title");
        super.addResultMap(responseJson, "body");
    }
}
