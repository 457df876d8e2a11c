/*
 * Posts device_id, token and current_location to get_badge_number.php and maps the response's
 * number value into a BadgeEntity stored on the results.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import jp.co.elvirel.happymailapp.entity.BadgeEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBadgeCountRequest extends BaseRequest {
    public GetBadgeCountRequest(Context context, Bundle bundle) {
        super(context, "get_badge_number.php");
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", bundle.getString("current_location")));
    }

    @Override
    protected void responseParse() {
        JSONObject jsonObject = mResults.getResultResponseJson();
        Gson gson =new Gson();
        if ( jsonObject.has("number")) {
            try {
                // getString hands Gson the nested value as JSON text. A JSON null becomes the text
                // null, which Gson maps to a null entity, and that null is still stored. When
                // number is absent, nothing is stored.
                BadgeEntity badge = gson.fromJson( jsonObject.getString("number"), BadgeEntity.class);
                mResults.setBadgeEntity(badge);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() +
                        ":ResponseParse_error KEY_BADGE_NUMBER@" + Log.getStackTraceString(e));
            }
        }
    }
}
