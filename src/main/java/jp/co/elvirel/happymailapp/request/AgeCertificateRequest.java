/*
 * Posts the device_id and token from a Bundle to age_certificate.php, then reads the picture
 * status, NG thumbnail and NG message keys from the JSON reply.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AgeCertificateRequest extends BaseRequest {

    public AgeCertificateRequest(Context context, Bundle bundle) {
        super(context, "age_certificate.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
    }

    @Override
    protected void responseParse() {
        // All three keys go to addResultMap with this one parsed reply object, so they come from
        // the same response.
        JSONObject responseJson = mResults.getResultResponseJson();
        super.addResultMap(responseJson, "picture_status");
        super.addResultMap(responseJson, "picture_ng_thumbnail");
        super.addResultMap(responseJson, "picture_ng_msg");
    }
}
