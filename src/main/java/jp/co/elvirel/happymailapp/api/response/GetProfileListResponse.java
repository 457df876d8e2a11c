/*
 * Gson fills this reply to a profile list page with paging counts and points.
 * successGetProfileListWork converts the raw profile_list array into ProfileEntity objects.
 */
package jp.co.elvirel.happymailapp.api.response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;

public class GetProfileListResponse extends BaseModel {
	public String all_count;

	public String page;

	public String pages;
	
	public String available_point;
	
	public String per_page;
	
	public JsonArray profile_list;
	
	public transient ArrayList<ProfileEntity> profile_entity_list;
		
	public void successGetProfileListWork() {
		if(profile_list != null) {
			profile_entity_list = new ArrayList<ProfileEntity>();
						
			// Array order is kept. Every element must be a JSON object, or getAsJsonObject throws
			// IllegalStateException.
			for(JsonElement obj : profile_list) {
				profile_entity_list.add(new SuperBaseModel().
						gson().fromJson(obj.getAsJsonObject(), ProfileEntity.class));
				
			}
		}
	}
}
