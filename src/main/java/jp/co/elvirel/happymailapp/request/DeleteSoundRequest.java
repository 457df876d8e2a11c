/*
 * Posts device_id, token, sound_type, sound_id and current_location from a Bundle to
 * delete_sound.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeleteSoundRequest extends BaseRequest {

    public DeleteSoundRequest(Context context, Bundle bundle) {
        super(context, "delete_sound.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("sound_type", bundle.getString("sound_type")));
        mNameValuePairList.add(new BasicNameValuePair("sound_id", bundle.getString("sound_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
    }

    /**
     * This empty override reads nothing from the reply, so no keys reach the results from this
     * class.
     */
    @Override
    protected void responseParse() {
    }
}
