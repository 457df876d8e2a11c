/*
 * Gson fills this reply to a profile billboard request, which holds pure and adult billboard lists
 * with their titles and counts. After parsing, onGetProfileBillboardSuccess copies the
 * billboard_18 flag into the shared context. successGetProfileBillboardWork turns the loosely
 * typed age_verification element into an AgeVerificationEntity.
 */
package jp.co.elvirel.happymailapp.api.response;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.ProfileBillBoardEntity;

public class GetProfileBillboardResponse extends BaseModel {
	
	public String billboard_pure_title;

	public String billboard_pure_count;

	public String billboard_adult_title;

	public String billboard_adult_count;
	
	public ArrayList<ProfileBillBoardEntity> billboard_adult;
	
	public ArrayList<ProfileBillBoardEntity> billboard_pure;
	
	public String adult_flg;
	
	public String billboard_18;
	
	public JsonElement age_verification;
	
	/**
	 * Gson skips this transient field. It is set only by successGetProfileBillboardWork and stays
	 * null when age_verification is null, an empty array, or neither an object nor an array.
	 */
	public transient AgeVerificationEntity age_verification_transient;

	public void onGetProfileBillboardSuccess(HpmContext context) {
		
		// A missing or empty flag leaves the context value unchanged. "1" sets it true, and any
		// other text sets it false.
		if(!TextUtils.isEmpty(billboard_18)){
			
			context.isNeedShowBillboardWebView_ = TextUtils.equals(billboard_18, "1");
		}
	}
	
	public void successGetProfileBillboardWork() {
		if(age_verification != null){
			
			JsonObject jsonObject = null;
			
			if(age_verification.isJsonObject()) {
				jsonObject = age_verification.getAsJsonObject();
				
			} else if(age_verification.isJsonArray()) {
				if(age_verification.getAsJsonArray().size() > 0) {
					jsonObject = age_verification.getAsJsonArray().get(0).getAsJsonObject();
					
				}
			}
			
			if(jsonObject != null) {
				age_verification_transient = new SuperBaseModel().gson().fromJson(jsonObject, AgeVerificationEntity.class);
				
			}
		}
	}
}
