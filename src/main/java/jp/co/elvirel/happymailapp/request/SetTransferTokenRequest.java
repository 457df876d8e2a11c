/*
 * Sends the device id and a one-time token to set_transfer_token.php and hands the device_id key
 * of the reply to the inherited addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SetTransferTokenRequest extends BaseRequest {
    public SetTransferTokenRequest(Context context, Bundle data) {
        super( context, "set_transfer_token.php" );

        mNameValuePairList.add( new BasicNameValuePair( "device_id", data.getString( "device_id" )));
        mNameValuePairList.add( new BasicNameValuePair( "onetime_token", data.getString( "onetime_token" )));
    }

    @Override
    protected void responseParse() {
        JSONObject json = mResults.getResultResponseJson();

        // This is the reply's device_id, taken separately from the id sent in the request.
        super.addResultMap(json, "device_id");
    }
}
