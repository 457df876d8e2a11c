/*
 * Loads one page of a conversation from message_detail.php, sending eight Bundle strings as form
 * fields, including both sides' sequence ids and a billboard id. responseParse reads the JSON held
 * in mResults and copies plain fields into the result map. Structured fields are decoded with
 * Gson: message_list into MessageDetailEntity items, add_type into an AddTypeEntity, the two
 * age_verification objects into AgeVerificationEntity and member_info into a MemberInfoEntity
 * list. Each structured key is parsed in its own try block, so a JSONException in one is logged
 * and the remaining keys are still read.
 */
package jp.co.elvirel.happymailapp.request.backup;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.entity.AddTypeEntity;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.MemberInfoEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.request.BaseRequest;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MessageDetailRequest extends BaseRequest {

	/**
	 * Bundle.getString returns null for absent keys, so every pair is added whether or not the
	 * caller set it.
	 */
	public MessageDetailRequest(Context context, Bundle b) {
		super(context, "message_detail.php");
		
		mNameValuePairList.add(new BasicNameValuePair("device_id",
														b.getString("device_id")));
		mNameValuePairList.add(new BasicNameValuePair("token",
														b.getString("token")));
		mNameValuePairList.add(new BasicNameValuePair("my_seq_id",
														b.getString("my_seq_id")));
		mNameValuePairList.add(new BasicNameValuePair("to_seq_id",
														b.getString("to_seq_id")));
		mNameValuePairList.add(new BasicNameValuePair("billboard_id",
														b.getString("billboard_id")));
		mNameValuePairList.add(new BasicNameValuePair("current_location",
														b.getString("current_location")));
		mNameValuePairList.add(new BasicNameValuePair("offset",
														b.getString("offset")));
		mNameValuePairList.add(new BasicNameValuePair("count",
														b.getString("count")));
	}

	@Override
	protected void responseParse() {
		List<MessageDetailEntity> messageList = new ArrayList<MessageDetailEntity>();

		LogUtils.v("Mylog", this.getClass().getSimpleName() + ":responseParse_@");
		JSONObject json = mResults.getResultResponseJson();

		if(json.has("all_count")) {
			try {
				// The value is coerced to a string and parsed, so both "12" and 12 give 12.
				mResults.setHitCount(Integer.parseInt(json.getString("all_count")));
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_parse all_count Error@" + Log.getStackTraceString(e));
			}
		}

		super.addResultMap(json, "member_nickname");
		super.addResultMap(json, "page");
		super.addResultMap(json, "pages");
		super.addResultMap(json, "per_page");
		super.addResultMap(json, "age_attestation_status");
		super.addResultMap(json, "notice_msg");
		if(json.has("message_list")) {
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
			
				// A JSON null leaves messageList empty, and that empty list is still stored.
				if(json.getString("message_list").equals("null")) {
					LogUtils.w("Mylog", "--------------------null!!!");
				} else {
					JsonArray Jarray = parser.parse(json.getString("message_list")).getAsJsonArray();
					
					for(JsonElement obj: Jarray ){
						MessageDetailEntity messEntity = gson.fromJson(obj , MessageDetailEntity.class);
						messageList.add(messEntity);
					}
				}
				mResults.setArrayListMessageDetail(messageList);
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
			}
		}
		if(json.has("add_type")) {
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				AddTypeEntity addType = null;
				// Unlike message_list, a null or empty-array add_type stores null rather than an
				// empty value; "[]" has to be caught here because getAsJsonObject would reject an
				// array.
				if(json.getString("add_type").equals("null") ||json.getString("add_type").equals("[]")) {
					LogUtils.w("Mylog", "--------------------null!!!");
				} else {
					LogUtils.w("Mylog", json.getString("add_type"));
					JsonObject Jobject = parser.parse(json.getString("add_type")).getAsJsonObject();
					addType = gson.fromJson(Jobject , AddTypeEntity.class);
				}
				mResults.setAddType(addType);
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
			}
		}
		super.addResultMap(json, "yc_msg");
		super.addResultMap(json, "fixword");
		super.addResultMap(json, "fixword_no");
		super.addResultMap(json, "message_save");
		// my_seq_id, to_seq_id and billboard_id are read back from the response, not from the
		// request Bundle.
		super.addResultMap(json, "my_seq_id");
		super.addResultMap(json, "to_seq_id");
		super.addResultMap(json, "billboard_id");

		if(json.has("age_verification_1")) {
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				AgeVerificationEntity age_verification = null;
				// Same rule as add_type: "null" or "[]" stores a null AgeVerificationEntity, and
				// any object is mapped field by field with Gson.
				if(json.getString("age_verification_1").equals("null")
						|| json.getString("age_verification_1").equals("[]")) {
					LogUtils.w("Mylog", "age_verification_1:--------------------null!!!");
				} else {
					LogUtils.w("Mylog", json.getString("age_verification_1"));
					JsonObject Jobject = parser.parse(json.getString("age_verification_1")).getAsJsonObject();
					age_verification = gson.fromJson(Jobject , AgeVerificationEntity.class);
				}
				mResults.setAgeVerification_1(age_verification);
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
			}
		}
		if(json.has("age_verification_2")) {
			try {
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				AgeVerificationEntity age_verification = null;
				// Handled the same way as age_verification_1, but stored through its own setter.
				if(json.getString("age_verification_2").equals("null")
						|| json.getString("age_verification_2").equals("[]")) {
					LogUtils.w("Mylog", "age_verification_2:--------------------null!!!");
				} else {
					LogUtils.w("Mylog", json.getString("age_verification_2"));
					JsonObject Jobject = parser.parse(json.getString("age_verification_2")).getAsJsonObject();
					age_verification = gson.fromJson(Jobject , AgeVerificationEntity.class);
				}
				mResults.setAgeVerification_2(age_verification);
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
			}
		}

		if(json.has("message_info")) {
			super.addResultMap(json, "message_info");
		}

		if(json.has("member_info")) {
			try {
				Gson gson = new Gson();
				List<MemberInfoEntity> memberInfoList = null;
				// member_info also treats an empty string as absent, besides "null" and "[]"; any
				// of these stores a null list.
				if(json.getString("member_info").isEmpty()
						|| json.getString("member_info").equals("null")
						|| json.getString("member_info").equals("[]")) {
					LogUtils.w("Mylog", "member_info:--------------------null!!!");
				} else {
					LogUtils.w("Mylog", json.getString("member_info"));
					// A TypeToken is needed because Gson cannot recover the element type of
					// ArrayList<MemberInfoEntity> from a plain Class after erasure.
					Type listType = new TypeToken<ArrayList<MemberInfoEntity>>(){}.getType();
					// getJSONArray throws JSONException if member_info is not an array, for
					// example an object, so the catch below logs it and no list is stored.
					memberInfoList = gson.fromJson(json.getJSONArray("member_info").toString(), listType);
				}
				mResults.setArrayMemberInfoList(memberInfoList);
			} catch (JSONException e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@" + Log.getStackTraceString(e));
			}
		}

		// The template and tips keys are optional and are copied only when the response contains
		// them.
		if(json.has("template_flg")) {
			super.addResultMap(json, "template_flg");
		}

		if(json.has("template_body")) {
			super.addResultMap(json, "template_body");
		}

		if(json.has("tips_url")) {
			super.addResultMap(json, "tips_url");
		}

	}

}
