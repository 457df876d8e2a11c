/*
 * Posts device_id, token, current_location and action from a Bundle to billboard_18.php. Nothing
 * is read from the reply.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class Billboard18Request extends BaseRequest {

    public Billboard18Request(Context context, Bundle bundle) {
        super(context, "billboard_18.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("action", bundle.getString("action")));
    }

    /**
     * This empty override leaves the results untouched by this class.
     */
    @Override
    protected void responseParse() {

    }
}
