/*
 * Posts device_id, token, current_location and seq_id from a Bundle to delete_message_option.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeleteMessageOptionRequest extends BaseRequest {

    public DeleteMessageOptionRequest(Context context, Bundle bundle) {
        super(context, "delete_message_option.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("seq_id", bundle.getString("seq_id")));
    }

    /**
     * This empty override leaves the results without anything taken from the reply.
     */
    @Override
    protected void responseParse() {

    }
}
