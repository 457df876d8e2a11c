/*
 * Posts a member id and from_page with device id, token and location to send_type.php, then passes
 * typed_flg and typed_msg from the reply to the inherited addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendTypeRequest extends BaseRequest {

    public SendTypeRequest(Context context, Bundle data) {
        super(context, "send_type.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"			, data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"				, data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location"	, data.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id"		, data.getString("member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("from_page"			, data.getString("from_page")));
    }

    @Override
    protected void responseParse() {

        JSONObject json = mResults.getResultResponseJson();

        // Both keys are read from the same JSON object fetched once above, flag first, then
        // message.
        super.addResultMap(json, "typed_flg");
        super.addResultMap(json, "typed_msg");
    }
}
