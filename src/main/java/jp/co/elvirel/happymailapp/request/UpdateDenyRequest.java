/*
 * Sends a deny-list change for one member to update_denylist.php: member_seq_id and update_type,
 * with device id, token and location; the reply is not parsed.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class UpdateDenyRequest extends BaseRequest {

    public UpdateDenyRequest(Context context, Bundle data) {
        super(context, "update_denylist.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"			, data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"				, data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location"	, data.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id"		, data.getString("member_seq_id")));
        // update_type is passed through as text; its allowed values are not checked here.
        mNameValuePairList.add(new BasicNameValuePair("update_type"		, data.getString("update_type")));
    }

    @Override
    protected void responseParse() {
        // Do Nothing
    }
}
