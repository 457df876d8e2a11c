/*
 * Sends device id, token, location, from_page and a page number to tutorial_end.php; responseParse
 * does nothing with the reply.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class TutorialEndRequest extends BaseRequest {

    public TutorialEndRequest(Context context, Bundle data) {
        super(context, "tutorial_end.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"			, data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"				, data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location"	, data.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("from_page"			, data.getString("from_page")));
        // page_no is read as a string, so a number stored with putInt reads back as null.
        mNameValuePairList.add(new BasicNameValuePair("page_no"			, data.getString("page_no")));
    }

    @Override
    protected void responseParse() {
        // Do Nothing
    }
}
