/*
 * Posts device_id, token and type from a Bundle to alert_strings.php, then reads the alert title,
 * body and image keys from the JSON reply through the base class.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AlertStringsRequest extends BaseRequest {

    public AlertStringsRequest(Context context, Bundle bundle) {
        super(context, "alert_strings.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        // As with the other keys, a Bundle without type puts a null value in this pair, and a null
        // Bundle throws.
        mNameValuePairList.add(new BasicNameValuePair("type", bundle.getString("type")));
    }

    @Override
    protected void responseParse() {
        JSONObject responseJson = mResults.getResultResponseJson();
        super.addResultMap(responseJson, "alert_title");
        super.addResultMap(responseJson, "alert_body");
        super.addResultMap(responseJson, "alert_img");
    }
}
