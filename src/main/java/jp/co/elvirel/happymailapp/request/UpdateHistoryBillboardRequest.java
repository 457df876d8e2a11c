/*
 * Posts a billboard id and a type value with device id and token to update_history_billboard.php;
 * no current_location pair is sent, and responseParse ignores the reply.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class UpdateHistoryBillboardRequest extends BaseRequest {

    public UpdateHistoryBillboardRequest(Context context, Bundle data) {
        super(context, "update_history_billboard.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"		, data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"			, data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("billboard_id"	, data.getString("billboard_id")));
        // type is sent as a plain string with no check on its value.
        mNameValuePairList.add(new BasicNameValuePair("type"		    , data.getString("type")));
    }

    @Override
    protected void responseParse() {
        // Do Nothing
    }
}
