/*
 * Requests picture URLs for a member from get_picture_url.php. It unpacks the point balance, an
 * optional list of PictureEntity items and the "picture_url" field into mResults. The balance and
 * the list each have their own catch, and picture_url is handed to the base helper after both.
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

import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 画像のURLを取得
 *
 */
public class GetPictureUrlRequest extends BaseRequest {

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param b Bundle
     */
    public GetPictureUrlRequest(final Context context, final Bundle b) {
        super(context, "get_picture_url.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id", b.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", b.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", b.getString("member_seq_id")));
        mNameValuePairList.add(new BasicNameValuePair("picture_type", b.getString("picture_type")));
        mNameValuePairList.add(new BasicNameValuePair("picture_id", b.getString("picture_id")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", b.getString("current_location")));
    }

    @Override
    protected void responseParse() {

        final JSONObject jsonobj = mResults.getResultResponseJson();
        final Gson gson = new Gson();

        if (jsonobj.has("available_point")) {
            try {
                // getInt takes a number or a numeric string. Anything else throws; a JSONException
                // is logged and no balance is stored.
                final int availablePoint = jsonobj.getInt("available_point");
                LogUtils.i("Mylog", getClass().getSimpleName() + ":nickname AVAILABLE_POINT@" + availablePoint);
                mResults.setAvailablePoint(availablePoint);
            } catch (JSONException e) {
                LogUtils.e("Mylog",
                    "*********************" + getClass().getSimpleName() + ":ResponseParse_error AAVAILABLE_POINT@" + Log.getStackTraceString(e));
            }
        }

        if (jsonobj.has("picture_list")) {

            try {
                // A JSON null (read back by getString as "null") and an empty string both leave
                // the picture list unset. An empty array, by contrast, stores an empty list.
                if (jsonobj.getString("picture_list").equals("null")) {
                    // nullの場合は何もしない
                } else if (jsonobj.getString("picture_list").equals("")) {
                } else {
                    final JsonParser parser = new JsonParser();
                    // A value that is neither "null", empty nor an array makes getAsJsonArray
                    // throw IllegalStateException, which the JSONException catch does not handle.
                    final JsonArray array = parser.parse(jsonobj.getString("picture_list")).getAsJsonArray();

                    final List<PictureEntity> list = new ArrayList<PictureEntity>();
                    for (final JsonElement e : array) {
                        // Each element maps to one PictureEntity in reply order; the one Gson
                        // instance serves every element.
                        final PictureEntity entity = gson.fromJson(e, PictureEntity.class);
                        list.add(entity);
                    }
                    // Stored only once every element has been converted.
                    mResults.setArrayListPicture(list);
                }
            } catch (JSONException e) {
                LogUtils.e("Mylog",
                    getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
        // Runs whether the picture list was stored or skipped.
        super.addResultMap(jsonobj, "picture_url");
    }
}
