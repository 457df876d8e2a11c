/*
 * Posts a saved billboard search (type, name and time, with device id and token) to
 * save_query_billboard.php, then hands the reply's seq_id and token to the inherited addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SaveBoardSearchQueryRequest extends BaseRequest {
    public SaveBoardSearchQueryRequest(Context context, Bundle data) {
        super( context, "save_query_billboard.php" );

        mNameValuePairList.add( new BasicNameValuePair( "device_id", data.getString( "device_id" )));
        mNameValuePairList.add( new BasicNameValuePair( "token", data.getString( "token" )));
        // All three save fields are read as Bundle strings; a value stored under another type
        // reads back as null.
        mNameValuePairList.add( new BasicNameValuePair( "save_type", data.getString( "save_type" )));
        mNameValuePairList.add( new BasicNameValuePair( "save_query_name", data.getString( "save_query_name" )));
        mNameValuePairList.add( new BasicNameValuePair( "save_query_time", data.getString( "save_query_time" )));
    }

    @Override
    protected void responseParse() {
        JSONObject json = mResults.getResultResponseJson();

        super.addResultMap(json, "seq_id");
        super.addResultMap(json, "token");
    }
}
