/*
 * Fetches one page of type-log profiles from typelist.php, sending six Bundle strings as form
 * fields through mNameValuePairList. responseParse reads the JSON held in mResults, copies the
 * paging fields into the result map and stores all_count as the hit count. It then uses the echoed
 * tab_select to pick the key that holds the list, and Gson converts each element of that list into
 * a TypeLogProfileEntity.
 */
package jp.co.elvirel.happymailapp.request.backup;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.entity.TypeLogProfileEntity;
import jp.co.elvirel.happymailapp.request.BaseRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class GetTypeLogListRequest extends BaseRequest {

	public GetTypeLogListRequest(Context context, Bundle b) {
		super(context, "typelist.php");
		
		// Bundle.getString yields null for a missing key, so the pair is still added with a null
		// value.
		mNameValuePairList.add(new BasicNameValuePair("device_id", b.getString("device_id")));
		mNameValuePairList.add(new BasicNameValuePair("token", b.getString("token")));
		mNameValuePairList.add(new BasicNameValuePair("current_location", b.getString("current_location")));
		mNameValuePairList.add(new BasicNameValuePair("tab_select", b.getString("tab_select")));
		mNameValuePairList.add(new BasicNameValuePair("offset", b.getString("offset")));
		mNameValuePairList.add(new BasicNameValuePair("count", b.getString("count")));
	}

	@Override
	protected void responseParse() {
		JSONObject json = mResults.getResultResponseJson();
		
		// tab_select must be copied before the list key is chosen, because the selection below
		// reads it back from the result map.
		super.addResultMap(json, "tab_select");
		super.addResultMap(json, "mikakunin_msg");
		super.addResultMap(json, "page");
		super.addResultMap(json, "pages");
		super.addResultMap(json, "per_page");

		if(json.has("all_count")) {
			try {
				mResults.setHitCount(Integer.parseInt(json.getString("all_count")));
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse KEY_BILLBOARD_TOTAL_SEARCH_COUNT Error@" + Log.getStackTraceString(e));
			}
		}

		// Pick the response key holding the list for the selected tab
		String target = "";
		String tab = mResults.getResultMapValue("tab_select");
		// Example: tab "1" reads type_sita, "2" reads type_sareta, and anything else, such as "3",
		// reads type_ryoomoi.
		if(tab.equals("1")) {
			target = "type_sita";
		} else if(tab.equals("2")) {
			target = "type_sareta";
		} else {
			target = "type_ryoomoi";
		}
		if(json.has(target)) {
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				
				List<TypeLogProfileEntity> profileList = new ArrayList<TypeLogProfileEntity>();
				// org.json returns the text "null" for a JSON null; in that case the list stays
				// empty and is not parsed.
				if(json.getString(target).equals("null")) {
					LogUtils.w("Mylog", "--------------------" + target + " null!!!");
				} else {
					// getString gives the array's JSON text, which Gson re-parses element by
					// element.
					JsonArray array = parser.parse(json.getString(target)).getAsJsonArray();
					for (JsonElement jsonElement : array) {
						profileList.add(gson.fromJson(jsonElement, TypeLogProfileEntity.class));
					}
				}
				mResults.setArrayTypeProfileList(profileList);
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
			}
		}
	}

}
