/*
 * Builds the tutorial variant of the profile search-list request and reads its reply. The
 * constructor sends the same fixed and optional parameters as the plain profile list.
 * responseParse hands the activity counts and search_box_msg to addResultMap, sets the hit count,
 * and maps profile_list and p_content onto entities. Parsed profiles go into the instance field
 * profileList_ rather than into a local list.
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
import jp.co.elvirel.happymailapp.entity.PcontentEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * プロフィール一覧取得通信Request チュートリアル表示
 *
 */
public class ListProfileTutorialRequest extends BaseRequest {

	/** プロフィールのリスト */
	private List<ListProfileEntity> profileList_ = new ArrayList<ListProfileEntity>();

    /**
     * コンストラクタ:パラメータを設定する。
     *
     * @param context Context
     * @param bundle RequestData
     */
    public ListProfileTutorialRequest(final Context context, final Bundle bundle) {
    	super(context, "list_profile_tutorial.php");

    	// パラメータ設定データを送信データに合わせて生成する
    	mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
    	mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        mNameValuePairList.add(new BasicNameValuePair("current_location",bundle.getString("current_location")));
        mNameValuePairList.add(new BasicNameValuePair("action_type",bundle.getString("action_type")));
    	// パラメータが存在するなら
        if (bundle.containsKey("direction") && ! bundle.getString("direction").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("direction", bundle.getString("direction")));
        }
        if (bundle.containsKey("latitude") && ! bundle.getString("latitude").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("latitude", bundle.getString("latitude")));
        }
        if (bundle.containsKey("longitude") && ! bundle.getString("longitude").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("longitude", bundle.getString("longitude")));
        }
        if (bundle.containsKey("latitude_delta") && ! bundle.getString("latitude_delta").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("latitude_delta", bundle.getString("latitude_delta")));
        }
        if (bundle.containsKey("longitude_delta") && ! bundle.getString("longitude_delta").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("longitude_delta", bundle.getString("longitude_delta")));
        }
        // 続きから
	    mNameValuePairList.add(new BasicNameValuePair("offset", bundle.getString("offset")));
	    // 取得件数
	    mNameValuePairList.add(new BasicNameValuePair("count", bundle.getString("count")));

	    // 基準時刻があれば
        if (bundle.containsKey("save_query_time") && ! bundle.getString("save_query_time").equals("")) {
        	mNameValuePairList.add(new BasicNameValuePair("save_query_time", bundle.getString("save_query_time")));
        }

        // field_list is sent on every request, even when the Bundle has no such key.
        mNameValuePairList.add(new BasicNameValuePair("field_list", bundle.getString("field_list")));
    }

	@Override
    protected void responseParse() {
        LogUtils.v("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
        JSONObject jsonObj = mResults.getResultResponseJson();

        // JSON直下の項目を追加
        // todayActiveCount
        super.addResultMap(jsonObj, "all_act_count");
        super.addResultMap(jsonObj, "today_act_count");
        // ListProfileFooterMsg
        super.addResultMap(jsonObj, "search_box_msg");

        // 該当人数
        if (jsonObj.has("all_count")) {
			// A JSON number such as 8 comes back from getString as "8", so the hit count becomes
			// 8.
			try {
				mResults.setHitCount(Integer.parseInt(jsonObj.getString("all_count")));
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse all_count Error@" + Log.getStackTraceString(e));
			}
        }

        // プロフィール一覧
        if (jsonObj.has("profile_list")) {
            try {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // A JSON null comes back from getString as "null", so no entries are added and the
                // field is stored as it stands.
                if (jsonObj.getString("profile_list").equals("null")) {
                    LogUtils.w("Mylog", "--------------------null!!!");
                } else {
	                JsonArray array = parser.parse(jsonObj.getString("profile_list")).getAsJsonArray();
	                ListProfileEntity profile;
	                for (JsonElement entry : array) {
	                    profile = gson.fromJson(entry, ListProfileEntity.class);
	                    // Entries are appended to profileList_, and this class never clears it. A
	                    // second call of responseParse on the same instance adds to the entries
	                    // from the first call.
	                    profileList_.add(profile);
	                }
                }
            	// The field itself is passed to mResults, so mResults gets the same list object
            	// that this instance appends to.
            	mResults.setArrayListProfile(profileList_);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@"+ Log.getStackTraceString(e));
            }
        }

        // p_content
        if (jsonObj.has("p_content")) {
            try {
                Gson gson = new Gson();
                // getString returns the nested p_content object as JSON text, and Gson maps it
                // onto a single PcontentEntity.
                PcontentEntity pcontentEntity = gson.fromJson(jsonObj.getString("p_content"), PcontentEntity.class);
                mResults.setPcontentEntity(pcontentEntity);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@"+ Log.getStackTraceString(e));
            }
        }
    }

}
