/*
 * Posts device_id, token and current_location from a Bundle to delete_typelist.php, together with
 * my_member_seq_id, to_member_seq_id and tab_select.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeleteTypeListRequest extends BaseRequest {

    public DeleteTypeListRequest(Context context, Bundle bundle) {
        super(context, "delete_typelist.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
        // The two member ids and tab_select are copied from the Bundle unchecked, and any absent
        // key is sent with a null value.
        mNameValuePairList.add(new BasicNameValuePair("my_member_seq_id", bundle.getString("my_member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("to_member_seq_id", bundle.getString("to_member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("tab_select", bundle.getString("tab_select")));
    }

    @Override
    protected void responseParse() {

    }
}
