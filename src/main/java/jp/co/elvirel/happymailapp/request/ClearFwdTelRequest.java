/*
 * Posts device_id, token and current_location from a Bundle to clear_fwdtel.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class ClearFwdTelRequest extends BaseRequest {

    public ClearFwdTelRequest(Context context, Bundle bundle) {
        super(context, "clear_fwdtel.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
    }

    /**
     * This empty override adds nothing from the reply to the results.
     */
    @Override
    protected void responseParse() {

    }
}
