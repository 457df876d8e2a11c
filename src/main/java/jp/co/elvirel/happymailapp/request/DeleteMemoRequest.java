/*
 * Posts device_id, token, member_seq_id and delete_type from a Bundle to delete_memo.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeleteMemoRequest extends BaseRequest {

    public DeleteMemoRequest(Context context, Bundle bundle) {
        super(context, "delete_memo.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", bundle.getString("member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("delete_type", bundle.getString("delete_type")));
    }

    /**
     * Empty, so no response keys are read by this class.
     */
    @Override
    protected void responseParse() {

    }
}
