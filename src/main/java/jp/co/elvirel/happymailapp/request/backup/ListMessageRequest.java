/*
 * Fetches one page of the message list from list_message.php, sending six Bundle strings as form
 * fields. responseParse reads the JSON held in mResults, stores all_count as the hit count and
 * copies the paging fields into the result map. Gson then converts each message_list element into
 * a MessageEntity before the list is stored.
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

import jp.co.elvirel.happymailapp.entity.MessageEntity;
import jp.co.elvirel.happymailapp.request.BaseRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ListMessageRequest extends BaseRequest {

	public ListMessageRequest(Context context, Bundle b) {
		super(context, "list_message.php");
		
		mNameValuePairList.add(new BasicNameValuePair("device_id", b.getString("device_id")));
		mNameValuePairList.add(new BasicNameValuePair("token", b.getString("token")));
		mNameValuePairList.add(new BasicNameValuePair("tab", b.getString("tab")));
		mNameValuePairList.add(new BasicNameValuePair("current_location", b.getString("current_location")));
		mNameValuePairList.add(new BasicNameValuePair("offset", b.getString("offset")));
		mNameValuePairList.add(new BasicNameValuePair("count", b.getString("count")));
	}

	@Override
	protected void responseParse() {
		// Created up front so that a message_list of JSON null still stores an empty list.
		List<MessageEntity> messageList = new ArrayList<MessageEntity>();

		LogUtils.v("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
		JSONObject json = mResults.getResultResponseJson();

		if(json.has("all_count")) {
			try {
				// The value is coerced to a string and parsed, so "42" and 42 in the JSON both
				// give a hit count of 42.
				mResults.setHitCount(Integer.parseInt(json.getString("all_count")));
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse all_count Error@" + Log.getStackTraceString(e));
			}
		}

		super.addResultMap(json, "page");
		super.addResultMap(json, "pages");
		super.addResultMap(json, "per_page");
		// When message_list is absent, setArrayListMessage is not called at all, unlike the
		// JSON-null case.
		if(json.has("message_list")) {
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
			
				if(json.getString("message_list").equals("null")) {
					LogUtils.w("Mylog", "--------------------null!!!");
				} else {
					// The array's JSON text is re-parsed with Gson's parser so each element can be
					// mapped to a MessageEntity.
					JsonArray Jarray = parser.parse(json.getString("message_list")).getAsJsonArray();
					
					for(JsonElement obj: Jarray ){
						MessageEntity messEntity = gson.fromJson(obj , MessageEntity.class);
						messageList.add(messEntity);
					}
				}
				mResults.setArrayListMessage(messageList);
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
			}
		}
	}

}
