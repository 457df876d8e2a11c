/*
 * Posts device_id, token and member_seq_id from a Bundle to check_attestation.php, then reads the
 * attestation_on and attestation_wait keys from the JSON reply.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CheckAttestationRequest extends BaseRequest {

    public CheckAttestationRequest(Context context, Bundle bundle) {
        super(context, "check_attestation.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", bundle.getString("member_seq_id")));
    }

    @Override
    protected void responseParse() {
        // Both keys are read from this one reply object and passed in turn to addResultMap.
        JSONObject responseJson = mResults.getResultResponseJson();
        super.addResultMap(responseJson, "attestation_on");
        super.addResultMap(responseJson, "attestation_wait");
    }
}
