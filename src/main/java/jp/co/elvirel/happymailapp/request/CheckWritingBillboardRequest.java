/*
 * Posts device_id, token and current_location from a Bundle to check_writing_billboard.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class CheckWritingBillboardRequest extends BaseRequest {

    public CheckWritingBillboardRequest(Context context, Bundle bundle) {
        super(context, "check_writing_billboard.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
    }

    /**
     * Empty, so this class reads nothing from the reply.
     */
    @Override
    protected void responseParse() {

    }
}
