/*
 * Posts device id, token and location to tel_set.php, then passes five reply keys, the four
 * tel_description variants and member_cttel, to the inherited addResultMap one after another.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TelSetRequest extends BaseRequest {

    public TelSetRequest(Context context, Bundle data) {
        super(context, "tel_set.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"			, data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"				, data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location"	, data.getString("current_location")));
    }

    @Override
    protected void responseParse() {
        JSONObject json = mResults.getResultResponseJson();

        // The keys are handed over in a fixed order, numbered descriptions first and member_cttel
        // last.
        super.addResultMap(json, "tel_description");
        super.addResultMap(json, "tel_description2");
        super.addResultMap(json, "tel_description3");
        super.addResultMap(json, "tel_description4");
        super.addResultMap(json, "member_cttel");
    }
}
