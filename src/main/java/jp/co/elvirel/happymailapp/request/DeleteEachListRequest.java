/*
 * Posts device_id, token and member_seq_id, plus three selectors (target_type, target_list_type
 * and delete_type), from a Bundle to delete_eachlist.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeleteEachListRequest extends BaseRequest {

    public DeleteEachListRequest(Context context, Bundle bundle) {
        super(context, "delete_eachlist.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", bundle.getString("member_seq_id")));
        // These three values are copied from the Bundle unchecked, and any missing one is sent
        // with a null value.
        mNameValuePairList.add(new BasicNameValuePair("target_type", bundle.getString("target_type")));
        mNameValuePairList.add(new BasicNameValuePair("target_list_type", bundle.getString("target_list_type")));
        mNameValuePairList.add(new BasicNameValuePair("delete_type", bundle.getString("delete_type")));
    }

    @Override
    protected void responseParse() {

    }
}
