/*
 * Posts device_id, token and current_location from a Bundle to delete_message.php, together with
 * two member ids, my_seq_id and to_seq_id.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeleteMessageRequest extends BaseRequest {

    public DeleteMessageRequest(Context context, Bundle bundle) {
        super(context, "delete_message.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        // The two ids are sent as separate pairs, and a missing key in the Bundle sends a null
        // value.
        mNameValuePairList.add(new BasicNameValuePair("my_seq_id", bundle.getString("my_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("to_seq_id", bundle.getString("to_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
    }

    @Override
    protected void responseParse() {

    }
}
