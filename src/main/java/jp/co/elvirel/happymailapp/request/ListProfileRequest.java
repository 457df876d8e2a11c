/*
 * Builds the profile search-list request and reads its reply. The first constructor always sends
 * device_id, token, current_location, action_type, offset, count and field_list. It adds the
 * map-area values (direction, latitude, longitude and their deltas) and save_query_time only when
 * they are present and non-empty. The second constructor passes needToken and url straight to the
 * base class and adds no pairs. responseParse hands the activity counts, query_set,
 * point_service_flg and search_box_msg to addResultMap, sets the hit count, and maps profile_list
 * onto ListProfileEntity objects.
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
 * プロフィール一覧取得通信Request
 *
 */
public class ListProfileRequest extends BaseRequest {

    /**
     * コンストラクタ:パラメータを設定する。
     *
     * @param context Context
     * @param requequestData RequestData
     */
    public ListProfileRequest(final Context context, final Bundle requequestData) {
    	super(context, "list_profile.php");

    	// パラメータ設定データを送信データに合わせて生成する
    	mNameValuePairList.add(new BasicNameValuePair("device_id", requequestData.getString("device_id")));
    	mNameValuePairList.add(new BasicNameValuePair("token", requequestData.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location",requequestData.getString("current_location")));

        // action_type is sent on every request, unlike the area values below it.
        mNameValuePairList.add(new BasicNameValuePair("action_type",requequestData.getString("action_type")));
    	// パラメータが存在するなら
        if (requequestData.containsKey("direction") && ! requequestData.getString("direction").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("direction", requequestData.getString("direction")));
        }
        if (requequestData.containsKey("latitude") && ! requequestData.getString("latitude").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("latitude", requequestData.getString("latitude")));
        }
        if (requequestData.containsKey("longitude") && ! requequestData.getString("longitude").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("longitude", requequestData.getString("longitude")));
        }
        if (requequestData.containsKey("latitude_delta") && ! requequestData.getString("latitude_delta").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("latitude_delta", requequestData.getString("latitude_delta")));
        }
        if (requequestData.containsKey("longitude_delta") && ! requequestData.getString("longitude_delta").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("longitude_delta", requequestData.getString("longitude_delta")));
        }
        // 続きから
	    mNameValuePairList.add(new BasicNameValuePair("offset", requequestData.getString("offset")));
	    // 取得件数
	    mNameValuePairList.add(new BasicNameValuePair("count", requequestData.getString("count")));

	    // 基準時刻があれば
        if (requequestData.containsKey("save_query_time") && ! requequestData.getString("save_query_time").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("save_query_time", requequestData.getString("save_query_time")));
        }

        mNameValuePairList.add(new BasicNameValuePair("field_list", requequestData.getString("field_list")));
    }

    /**
     * コンストラクタ:パラメータを設定する。
     *
     * @param context Context
     * @param needToken needToken
     * @param url url
     */
    public ListProfileRequest(final Context context, final boolean needToken, final String url) {
        // needToken and url go to the base class as given. This constructor adds no name-value
        // pairs of its own.
        super(context, needToken, url);
    }

	@Override
    protected void responseParse() {
		// The list is created up front and is stored only when the reply has a profile_list key.
		List<ListProfileEntity> profileList = new ArrayList<ListProfileEntity>();
        LogUtils.v("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
        JSONObject jsonObj = mResults.getResultResponseJson();

        // JSON直下の項目を追加
        // todayActiveCount
        super.addResultMap(jsonObj, "all_act_count");
        super.addResultMap(jsonObj, "today_act_count");
        // query_set
        super.addResultMap(jsonObj, "query_set");
        // PointServiceApplyFlag
        super.addResultMap(jsonObj, "point_service_flg");
        // ListProfileFooterMsg
        super.addResultMap(jsonObj, "search_box_msg");

        // 該当人数
        if (jsonObj.has("all_count")) {
			try {
				// all_count "120" or the number 120 gives a hit count of 120. Text such as "12.5"
				// makes parseInt throw NumberFormatException, which the second handler below
				// catches and logs.
				mResults.setHitCount(Integer.parseInt(jsonObj.getString("all_count")));
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse all_count Error@" + Log.getStackTraceString(e));
			} catch (Exception e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse error@" + Log.getStackTraceString(e));
			}
        }

        // プロフィール一覧
        if (jsonObj.has("profile_list")) {
            try {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // A JSON null comes back from getString as "null", so it is logged and the empty
                // list is stored.
                if (jsonObj.getString("profile_list").equals("null")) {
                    LogUtils.w("Mylog", "--------------------null!!!");
                } else {
	                JsonArray array = parser.parse(jsonObj.getString("profile_list")).getAsJsonArray();
	                ListProfileEntity profile;
	                for (JsonElement entry : array) {
	                    profile = gson.fromJson(entry, ListProfileEntity.class);
	                    profileList.add(profile);
	                }
                }
            	// The list is stored even when empty, so callers see an empty list for a null or
            	// [] profile_list.
            	mResults.setArrayListProfile(profileList);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@"+ Log.getStackTraceString(e));
            } catch (Exception e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@"+ Log.getStackTraceString(e));
            }
        }

    }

}
