/*
 * Posts device_id, token and history_billboard_id from a Bundle to delete_history_billboard.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeleteHistoryBillBoardRequest extends BaseRequest {

    public DeleteHistoryBillBoardRequest(Context context, Bundle bundle) {
        super(context, "delete_history_billboard.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("history_billboard_id", bundle.getString("history_billboard_id")));
    }

    /**
     * Left empty, so this class reads nothing from the reply.
     */
    @Override
    protected void responseParse() {

    }
}
