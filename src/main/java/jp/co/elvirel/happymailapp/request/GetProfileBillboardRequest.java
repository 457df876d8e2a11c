/*
 * Loads the billboard entries shown on a member's profile screen from get_profile_billboard.php.
 * responseParse first passes six scalar fields (titles, counts, adult flag and billboard_18) to
 * the base helper. It then builds two lists of ProfileBillBoardEntity, one for the pure board and
 * one for the adult board, and finally an optional AgeVerificationEntity. All three steps share a
 * single try, so a JSONException in an earlier one skips those after it.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.ProfileBillBoardEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * プロフィール画面のビルボードを取得するクラス
 *
 */
public class GetProfileBillboardRequest extends BaseRequest {

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param b Bundleからのパラメータ
     */
    public GetProfileBillboardRequest(final Context context, final Bundle b) {
        super(context, "get_profile_billboard.php");

        mNameValuePairList.add(new BasicNameValuePair("device_id", b.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", b.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location", b.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("member_seq_id", b.getString("member_seq_id")));

    }

    @Override
    protected void responseParse() {
        LogUtils.i("Mylog", getClass().getSimpleName() + ":responseParse_@");

        final Gson gson = new Gson();
        final JSONObject jsonobj = mResults.getResultResponseJson();
        // These six values go to the base helper before any list parsing, so they do not depend on
        // the lists below succeeding.
        super.addResultMap(jsonobj, "adult_flg");
        super.addResultMap(jsonobj, "billboard_pure_title");
        super.addResultMap(jsonobj, "billboard_pure_count");
        super.addResultMap(jsonobj, "billboard_adult_title");
        super.addResultMap(jsonobj, "billboard_adult_count");
        super.addResultMap(jsonobj, "billboard_18");
        try {
            // The key must exist and must not be a JSON null, which getString reports as "null".
            // Otherwise only a warning is logged and the pure list is left unset.
            if (jsonobj.has("billboard_pure") && !jsonobj.getString("billboard_pure").equals("null")) {
                final JsonParser parser = new JsonParser();
                // The value must be a JSON array. Anything else makes getAsJsonArray throw
                // IllegalStateException, which the JSONException catch below does not handle.
                final JsonArray array = parser.parse(jsonobj.getString("billboard_pure")).getAsJsonArray();
                final List<ProfileBillBoardEntity> list = new ArrayList<ProfileBillBoardEntity>();
                for (final JsonElement e : array) {
                    final ProfileBillBoardEntity entity = gson.fromJson(e, ProfileBillBoardEntity.class);
                    list.add(entity);
                }
                mResults.setArrayBoardPureEntityList(list);
            } else {
                LogUtils.w("Mylog", "--------------------KEY_BILLBOARD_PURE　null!!!");
            }

            // Same rule and mapping as the pure board, stored in the adult list instead.
            if (jsonobj.has("billboard_adult") && !jsonobj.getString("billboard_adult").equals("null")) {
                final JsonParser parser = new JsonParser();
                final JsonArray array = parser.parse(jsonobj.getString("billboard_adult")).getAsJsonArray();
                final List<ProfileBillBoardEntity> list = new ArrayList<ProfileBillBoardEntity>();
                for (final JsonElement e : array) {
                    final ProfileBillBoardEntity entity = gson.fromJson(e, ProfileBillBoardEntity.class);
                    list.add(entity);
                }
                mResults.setArrayBoardAdultEntityList(list);
            } else {
                LogUtils.w("Mylog", "--------------------KEY_BILLBOARD_ADULT　null!!!");
            }

            // Unlike the two boards, age verification is stored whenever the key exists. It is
            // null when the value is a JSON null or an empty array, and the parsed object
            // otherwise.
            if (jsonobj.has("age_verification")) {
                final Gson gson2 = new Gson();
                final JsonParser parser = new JsonParser();
                AgeVerificationEntity entity = null;
                // An empty JSON array comes back from getString as "[]". So a no-data reply,
                // whether null or an empty array, leaves entity null.
                if (jsonobj.getString("age_verification").equals("null") || jsonobj.getString("age_verification").equals("[]")) {
                    LogUtils.w("Mylog", "--------------------null!!!");
                } else {
                    LogUtils.w("Mylog", jsonobj.getString("age_verification"));
                    // Any other value must be a JSON object, since getAsJsonObject rejects arrays
                    // and primitives.
                    final JsonObject changedObjArray = parser.parse(jsonobj.getString("age_verification")).getAsJsonObject();
                    entity = gson2.fromJson(changedObjArray, AgeVerificationEntity.class);

                }
                // Stored even when entity is null.
                mResults.setAgeVerification(entity);
            }

        } catch (JSONException e) {
            // エラーが発生した時の処理
            LogUtils.e("Mylog",
                getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
        }
    }
}
