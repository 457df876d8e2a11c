/*
 * Posts a tuhou entry to send_tuhou.php: sender and target member ids, a message id, display_from,
 * tuhou_list and tuhou_reason, plus device id, token and location. responseParse is a no-op, so
 * this class leaves mResults untouched by the reply.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class SendTuhouRequest extends BaseRequest {

    public SendTuhouRequest(Context context, Bundle data) {
        super(context, "send_tuhou.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"				, data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"					, data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location"		, data.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id"			, data.getString("member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("display_from"			, data.getString("display_from")));
        mNameValuePairList.add(new BasicNameValuePair("to_member_seq_id"		, data.getString("to_member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("message_seq_id"		, data.getString("message_seq_id")));
        // tuhou_list is sent as one string, so any structure inside it has to be built by the
        // caller before it goes into the Bundle.
        mNameValuePairList.add(new BasicNameValuePair("tuhou_list"			, data.getString("tuhou_list")));
        mNameValuePairList.add(new BasicNameValuePair("tuhou_reason"			, data.getString("tuhou_reason")));
    }

    @Override
    protected void responseParse() {
        // Do Nothing
    }
}
