/*
 * Posts device_id, token, picture_type, picture_id and current_location from a Bundle to
 * delete_picture.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeletePictureRequest extends BaseRequest {

    public DeletePictureRequest(Context context, Bundle bundle) {
        super(context, "delete_picture.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        // picture_type and picture_id are copied unchanged from the Bundle, and either one becomes
        // a null value when absent.
        mNameValuePairList.add(new BasicNameValuePair("picture_type", bundle.getString("picture_type")));
        mNameValuePairList.add(new BasicNameValuePair("picture_id", bundle.getString("picture_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
    }

    @Override
    protected void responseParse() {

    }
}
