/*
 * Server reply with a sound URL and the user's available points.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class GetSoundUrlResponse extends BaseModel {
	public int available_point;
	
	public String sound_url;
	
}
