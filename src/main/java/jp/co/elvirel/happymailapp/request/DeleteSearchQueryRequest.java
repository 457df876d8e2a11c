/*
 * Posts device_id, token, target_type and save_query_time from a Bundle to delete_save_query.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeleteSearchQueryRequest extends BaseRequest {

    public DeleteSearchQueryRequest(Context context, Bundle bundle) {
        super(context, "delete_save_query.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("target_type", bundle.getString("target_type")));
        // save_query_time is read as a string, so the caller must store it in the Bundle with
        // putString for it to be sent.
        mNameValuePairList.add(new BasicNameValuePair("save_query_time", bundle.getString("save_query_time")));
    }

    @Override
    protected void responseParse() {

    }
}
