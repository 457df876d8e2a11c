/*
 * Requests a one-time transfer token from get_transfer_token.php, sending only the device id from
 * the bundle, and passes the reply's onetime_token key to addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetTransferTokenRequest extends BaseRequest {

    public GetTransferTokenRequest(Context context,Bundle inputData){

        super(context,"get_transfer_token.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id", inputData.getString("device_id")));
    }

    @Override
    protected void responseParse(){
        JSONObject responseJson = mResults.getResultResponseJson();
        super.addResultMap(responseJson, "onetime_token");
    }
}
