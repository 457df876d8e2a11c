/*
 * Posts device_id, notification_message, action_type and message_seq_id from a Bundle to an
 * endpoint chosen by the caller.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DialogPartsRequest extends BaseRequest {

    public DialogPartsRequest(Context context, String url, Bundle bundle) {
        // The url comes from the caller and is not fixed in this class, and no token pair is added
        // here.
        super(context, url);
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("notification_message", bundle.getString("notification_message")));
        mNameValuePairList.add(new BasicNameValuePair("action_type", bundle.getString("action_type")));
        mNameValuePairList.add(new BasicNameValuePair("message_seq_id", bundle.getString("message_seq_id")));
    }
}
