/*
 * Posts the device id and token to repro_userprofile.php; responseParse is empty, so this class
 * copies nothing from the reply into mResults.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class ReproUserProfileRequest extends BaseRequest {
    public ReproUserProfileRequest(Context context, Bundle data) {
        super( context, "repro_userprofile.php" );

        mNameValuePairList.add( new BasicNameValuePair( "device_id", data.getString( "device_id" )));
        mNameValuePairList.add( new BasicNameValuePair( "token", data.getString( "token" )));
    }

    @Override
    protected void responseParse() {
    }
}
