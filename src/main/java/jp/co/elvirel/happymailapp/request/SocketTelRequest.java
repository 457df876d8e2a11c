/*
 * Posts device id, token, billboard id and current location to socket_tel.php; responseParse is
 * empty, so this class stores nothing from the reply.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class SocketTelRequest extends BaseRequest {

    public SocketTelRequest(Context context, Bundle data) {
        super(context, "socket_tel.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id"			    , data.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token"				    , data.getString("token")));
        // billboard_id is read as a Bundle string, so it must be put with putString to be sent
        // non-null.
        mNameValuePairList.add(new BasicNameValuePair("billboard_id"		    , data.getString("billboard_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location"	    , data.getString("current_location")));

    }

    @Override
    protected void responseParse() {
    }
}
