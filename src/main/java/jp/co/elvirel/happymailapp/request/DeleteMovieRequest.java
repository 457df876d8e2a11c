/*
 * Posts device_id, token, movie_type, movie_id and current_location from a Bundle to
 * delete_movie.php.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class DeleteMovieRequest extends BaseRequest {

    public DeleteMovieRequest(Context context, Bundle bundle) {
        super(context, "delete_movie.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        // movie_type and movie_id are passed as strings straight from the Bundle, and a missing
        // key sends a null value.
        mNameValuePairList.add(new BasicNameValuePair("movie_type", bundle.getString("movie_type")));
        mNameValuePairList.add(new BasicNameValuePair("movie_id", bundle.getString("movie_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
    }

    @Override
    protected void responseParse() {

    }
}
