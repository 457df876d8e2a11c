/*
 * Holds the user's available points as the raw string from the server, exposed only through a
 * getter.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class GetUserPointResponse extends BaseModel {
	
	private String available_point;

	public String getAvailablePoint() {
		return available_point;
	}
	
}
