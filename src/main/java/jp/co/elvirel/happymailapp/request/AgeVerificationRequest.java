/*
 * Posts device_id, token, current_location and action from a Bundle to age_verification.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class AgeVerificationRequest extends BaseRequest {

    public AgeVerificationRequest(Context context, Bundle bundle) {
        super(context, "age_verification.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("action", bundle.getString("action")));
    }

    /**
     * Left empty, so this class reads nothing out of the reply.
     */
    @Override
    protected void responseParse() {

    }
}
