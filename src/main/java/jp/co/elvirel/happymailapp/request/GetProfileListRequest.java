/*
 * Fetches one page of profiles from get_profile_list.php. The constructor forwards the field list,
 * the list name, offset, count and "minus" values from the Bundle. responseParse passes the paging
 * fields to the base helper. It then stores the point balance and the ProfileEntity list in
 * mResults, each in its own try, so a failure in one leaves the other in place.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * プロフィール一覧を取得するリクエストクラス
 *
 */
public class GetProfileListRequest extends BaseRequest {
    /**
     * constructer
     *
     * @param context
     *            コンテキスト
     * @param b
     *            Bundle
     */
    public GetProfileListRequest(final Context context, final Bundle b) {
        super(context, "get_profile_list.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id", b.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", b.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", b.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("field_list", b.getString("field_list")));
        mNameValuePairList.add(new BasicNameValuePair("from_list_name", b.getString("from_list_name")));
        // offset and count are sent as the strings the Bundle holds; no number check is made here.
        mNameValuePairList.add(new BasicNameValuePair("offset", b.getString("offset")));
        mNameValuePairList.add(new BasicNameValuePair("count", b.getString("count")));
        mNameValuePairList.add(new BasicNameValuePair("minus", b.getString("minus")));

    }

    @Override
    protected void responseParse() {
        LogUtils.i("Mylog", getClass().getSimpleName() + ":responseParse_@");

        final Gson gson = new Gson();
        final JSONObject jsonobj = mResults.getResultResponseJson();
        // all_count, page, pages and per_page are handed over as they are; this class does no
        // paging arithmetic.
        super.addResultMap(jsonobj, "all_count");
        super.addResultMap(jsonobj, "page");
        super.addResultMap(jsonobj, "pages");
        super.addResultMap(jsonobj, "per_page");
        if (jsonobj.has("available_point")) {
            try {
                // getInt accepts a number or a numeric string such as "80". Anything else is
                // logged, and the balance stays unset.
                final int availablePoint = jsonobj.getInt("available_point");
                LogUtils.v("Mylog", getClass().getSimpleName() + ":AVAILABLE_POINT@" + availablePoint);
                mResults.setAvailablePoint(availablePoint);
            } catch (JSONException e) {
                LogUtils.e("Mylog",
                    "*********************" + getClass().getSimpleName() + ":ResponseParse_error AAVAILABLE_POINT@" + Log.getStackTraceString(e));
            }
        }

        try {
            // A missing key or a JSON null (read as "null") only logs a warning and leaves the
            // profile list unset. An empty array "[]" stores an empty list.
            if (jsonobj.has("profile_list") && !jsonobj.getString("profile_list").equals("null")) {
                final JsonParser parser = new JsonParser();
                // A value that is not an array makes getAsJsonArray throw IllegalStateException,
                // which this catch does not handle.
                final JsonArray array = parser.parse(jsonobj.getString("profile_list")).getAsJsonArray();
                final List<ProfileEntity> list = new ArrayList<ProfileEntity>();
                for (final JsonElement e : array) {
                    final ProfileEntity entity = gson.fromJson(e, ProfileEntity.class);
                    list.add(entity);
                }
                // Holds one ProfileEntity per array element, in reply order.
                mResults.setArrayOtherProfileList(list);
            } else {
                LogUtils.w("Mylog", "--------------------KEY_PROFILE_LIST　null!!!");
            }

        } catch (JSONException e) {
            LogUtils.e("Mylog",
                getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
        }

    }
}
