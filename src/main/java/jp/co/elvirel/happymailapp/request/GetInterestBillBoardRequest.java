/*
 * Fetches the user's interest-billboard input from get_interest_billboard.php and unpacks the JSON
 * reply into mResults. The constructor queues the form parameters. responseParse then reads the
 * parsed response object from mResults and stores up to three sections. Each section has its own
 * has() guard and its own catch, so a missing or broken section leaves the others intact.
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

import jp.co.elvirel.happymailapp.entity.InterestBillBoardDefaultSettingEntity;
import jp.co.elvirel.happymailapp.entity.InterestBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.SearchQueryEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本人入力データを取得するリクエストクラス
 *
 */
public class GetInterestBillBoardRequest extends BaseRequest {

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param b 必要なパラメータを格納Bundle
     */
    public GetInterestBillBoardRequest(final Context context, final Bundle b) {
        super(context, "get_interest_billboard.php");

        // Bundle.getString yields null for an absent key, so a missing "device_id", "token" or
        // "reset" is still added, as a pair with a null value.
        mNameValuePairList.add(new BasicNameValuePair("device_id", b.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", b.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("reset", b.getString("reset")));
    }

    @Override
    protected void responseParse() {
        final JSONObject jsonobj = mResults.getResultResponseJson();
        final Gson gson = new Gson();
        super.addResultMap(jsonobj, "adult_flg");
        // Only has() is checked here. A JSON null comes back from getString as the text "null",
        // which Gson turns into a null entity, and that null is still stored.
        if (jsonobj.has("interest_billboard")) {
            try {
                // getString returns the nested object as JSON text, which Gson then reads again
                // into the entity.
                final InterestBillBoardEntity entity = gson.fromJson(jsonobj.getString("interest_billboard"), InterestBillBoardEntity.class);
                mResults.setInterestBillBoardEntity(entity);
            } catch (JSONException e) {
                LogUtils.e("Mylog",
                    getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
        if (jsonobj.has("save_query_list")) {
            try {
                final Gson gson2 = new Gson();
                final JsonParser parser = new JsonParser();
                final List<SearchQueryEntity> list = new ArrayList<SearchQueryEntity>();

                // A JSON null is read by getString as "null". In that case the list stays empty,
                // and the empty list is still stored below.
                if (jsonobj.getString("save_query_list").equals("null")) {
                    LogUtils.w("Mylog", "--------------------null!!!");
                } else {
                    // Each array element becomes one SearchQueryEntity, in reply order. A value
                    // that is not an array makes getAsJsonArray throw IllegalStateException, which
                    // the JSONException catch does not handle.
                    final JsonArray array = parser.parse(jsonobj.getString("save_query_list").toString()).getAsJsonArray();
                    for (final JsonElement e : array) {
                        final SearchQueryEntity entity = gson2.fromJson(e, SearchQueryEntity.class);
                        list.add(entity);
                    }
                }
                mResults.setArraySearchQueryList(list);
            } catch (JSONException e) {
                LogUtils.e("Mylog",
                    getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
        // Parsed the same way as interest_billboard, but into the default-setting entity. Only
        // has() is checked, so a JSON null ends up stored as null.
        if (jsonobj.has("default_setting")) {
            try {
                final InterestBillBoardDefaultSettingEntity entity = gson.fromJson(jsonobj.getString("default_setting"), InterestBillBoardDefaultSettingEntity.class);
                mResults.setInterestBillBoardDefaultSettingEntity(entity);
            } catch (JSONException e) {
                LogUtils.e("Mylog",
                    getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
            }
        }
    }

}
