/*
 * Posts an interest value and a proc value with device id, token and location to
 * update_interest.php; responseParse ignores the reply.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class UpdateInterestRequest extends BaseRequest {

    public UpdateInterestRequest(Context context, Bundle data) {
        super(context, "update_interest.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"			, data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"				, data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location"	, data.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("interest"			, data.getString("interest")));
        // proc is passed through as text with no validation; a missing Bundle key sends null.
        mNameValuePairList.add(new BasicNameValuePair("proc"			, data.getString("proc")));
    }

    @Override
    protected void responseParse() {
        // Do Nothing
    }
}
