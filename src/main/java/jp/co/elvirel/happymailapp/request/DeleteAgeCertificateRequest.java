/*
 * Posts only device_id and token from a Bundle to delete_age_certificate_msg.php. The empty
 * responseParse reads nothing back.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeleteAgeCertificateRequest extends BaseRequest {

    public DeleteAgeCertificateRequest(Context context, Bundle bundle) {
        super(context, "delete_age_certificate_msg.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
    }

    @Override
    protected void responseParse() {

    }
}
