/*
 * Sends interest_billboard with device id and token to update_interest_billboard.php; no location
 * is sent, and the empty responseParse leaves the reply unread.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class UpdateInterestBillBoardRequest extends BaseRequest {
    public UpdateInterestBillBoardRequest(Context context, Bundle data) {
        super( context, "update_interest_billboard.php" );

        mNameValuePairList.add( new BasicNameValuePair( "device_id", data.getString( "device_id" )));
        mNameValuePairList.add( new BasicNameValuePair( "token", data.getString( "token" )));
        // The value is sent exactly as the Bundle string holds it.
        mNameValuePairList.add( new BasicNameValuePair( "interest_billboard", data.getString( "interest_billboard" )));
    }

    @Override
    protected void responseParse() {
    }
}
