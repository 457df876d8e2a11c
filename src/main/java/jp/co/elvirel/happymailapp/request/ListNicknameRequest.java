/*
 * Builds the nickname search-list request and reads its reply. The constructor copies six string
 * values from the Bundle into mNameValuePairList, field_list included. responseParse hands the
 * paging keys to addResultMap, converts all_count to the hit count, and turns profile_list into
 * ListProfileEntity objects. A profile_list that is null still produces an empty list in mResults
 * rather than none.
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

import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ニックネームお探し一覧取得通信Request
 *
 */
public class ListNicknameRequest extends BaseRequest {

    /**
     * コンストラクタ:パラメータを設定する。
     *
     * @param context Context
     * @param requequestData RequestData
     */
	public ListNicknameRequest(final Context context, final Bundle requequestData) {
	    super(context, "list_nickname.php");

        // パラメータ設定データを送信データに合わせて生成する
	    mNameValuePairList.add(new BasicNameValuePair("device_id", requequestData.getString("device_id")));
	    mNameValuePairList.add(new BasicNameValuePair("token", requequestData.getString("token")));
	    mNameValuePairList.add(new BasicNameValuePair("current_location",requequestData.getString("current_location")));
	    mNameValuePairList.add(new BasicNameValuePair("offset", requequestData.getString("offset")));
	    mNameValuePairList.add(new BasicNameValuePair("count", requequestData.getString("count")));
	    // field_list is passed on exactly as the caller supplied it; this class does not check or
	    // build its contents.
	    mNameValuePairList.add(new BasicNameValuePair("field_list", requequestData.getString("field_list")));
	}

	@Override
	protected void responseParse() {
        LogUtils.v("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
        JSONObject jsonObj = mResults.getResultResponseJson();

        // JSON直下の項目を追加
        // ページング用
        super.addResultMap(jsonObj, "page");
        super.addResultMap(jsonObj, "pages");
        super.addResultMap(jsonObj, "per_page");

        // 該当件数
        if (jsonObj.has("all_count")) {
			try {
				// A JSON number such as 30 comes back from getString as "30", so the hit count
				// becomes 30.
				mResults.setHitCount(Integer.parseInt(jsonObj.getString("all_count")));
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse all_count Error@" + Log.getStackTraceString(e));
			}
        }

        // プロフィール一覧 // json直下
        if (jsonObj.has("profile_list")) {
            try {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                List<ListProfileEntity> profileList = new ArrayList<ListProfileEntity>();
                // Android's JSONObject.getString renders a JSON null as the text "null", so this
                // test matches both a null value and the literal string "null". Either way,
                // parsing is skipped and the list stays empty.
                if (jsonObj.getString("profile_list").equals("null")) {
                    LogUtils.w("Mylog", "--------------------null!!!");
                } else {
	                // A non-null value must be a JSON array; its text is parsed again by
	                // JsonParser, and each element becomes one ListProfileEntity in array order.
	                JsonArray array = parser.parse(jsonObj.getString("profile_list")).getAsJsonArray();
	                ListProfileEntity profile;
	                for (JsonElement entry : array) {
	                    profile = gson.fromJson(entry, ListProfileEntity.class);
	                    profileList.add(profile);
	                }
	            }
            	// The list is stored on every path that gets here without an exception, so a null
            	// or [] profile_list leaves an empty list in mResults.
            	mResults.setArrayListProfile(profileList);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@"+ Log.getStackTraceString(e));
            }
        }

	}

}
