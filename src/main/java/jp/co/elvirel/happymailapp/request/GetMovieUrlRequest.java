/*
 * Requests a movie URL from get_movie_url.php for a given member, movie type and id. It then
 * copies the point balance and the "movie_url" value out of the reply. The balance is read first,
 * under its own catch. The URL step runs whether or not the balance parse fails.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ムービーのURLを取得するリクエストクラス
 *
 */
public class GetMovieUrlRequest extends BaseRequest {

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param b Bundleから受け取るパラメータ
     */
    public GetMovieUrlRequest(final Context context, final Bundle b) {
        super(context, "get_movie_url.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id", b.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", b.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", b.getString("member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("movie_type", b.getString("movie_type")));
        mNameValuePairList.add(new BasicNameValuePair("movie_id", b.getString("movie_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", b.getString("current_location")));
    }

    @Override
    protected void responseParse() {

        final JSONObject jsonobj = mResults.getResultResponseJson();
        final Gson gson = new Gson();

        if (jsonobj.has("available_point")) {
            try {
                // getInt also accepts a numeric string: "150" yields 150. A non-numeric value
                // throws; the error is logged and the available point stays unset.
                final int availablePoint = jsonobj.getInt("available_point");
                LogUtils.i("Mylog", getClass().getSimpleName() + ":nickname AVAILABLE_POINT@" + availablePoint);
                mResults.setAvailablePoint(availablePoint);
            } catch (JSONException e) {
                LogUtils.e("Mylog",
                    "*********************" + getClass().getSimpleName() + ":ResponseParse_error AVAILABLE_POINT@" + Log.getStackTraceString(e));
            }
        }
        // Runs after the balance step, whatever its outcome.
        super.addResultMap(jsonobj, "movie_url");
    }

}
