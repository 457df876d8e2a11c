/*
 * Posts a memo text with device id, token and current location to send_memo.php; the empty
 * responseParse means the reply stores nothing in mResults.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class SendMemoRequest extends BaseRequest {

    public SendMemoRequest(Context context, Bundle data) {
        super(context, "send_memo.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"			, data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"				, data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location"	, data.getString("current_location")));
        // The memo is sent as given; a missing Bundle key sends a null value.
        mNameValuePairList.add(new BasicNameValuePair("memo"				, data.getString("memo")));
    }

    @Override
    protected void responseParse() {
    }
}
