/*
 * Posts device_id, token, info_seq_id and current_location from a Bundle to delete_info.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeleteInfoRequest extends BaseRequest {

    public DeleteInfoRequest(Context context, Bundle bundle) {
        super(context, "delete_info.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("info_seq_id", bundle.getString("info_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
    }

    /**
     * This empty override adds nothing from the reply to the results.
     */
    @Override
    protected void responseParse() {

    }
}
