/*
 * Posts device id, token and member_seq_id to send_attestation.php, giving the
 * AttestationPhotoEntity to BaseRequest's three-argument constructor with the endpoint name;
 * responseParse is empty.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import jp.co.elvirel.happymailapp.entity.AttestationPhotoEntity;

import org.apache.http.message.BasicNameValuePair;

public class SendAttestationRequest extends BaseRequest {

    public SendAttestationRequest(Context context, Bundle data, AttestationPhotoEntity attestationPhotoEntity) {
        super(context, "send_attestation.php", attestationPhotoEntity);

        // The photo entity is not added as a pair here; only these three string fields are.
        mNameValuePairList.add(new BasicNameValuePair("device_id"			, data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"				, data.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id"		, data.getString("member_seq_id")));

    }

    @Override
    protected void responseParse() {
        // Do Nothing
    }
}
