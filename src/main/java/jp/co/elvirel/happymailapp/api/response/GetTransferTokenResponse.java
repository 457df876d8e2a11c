/*
 * Holds the onetime_token string the server returns for this request.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class GetTransferTokenResponse extends BaseModel {

	public String onetime_token;
	
}
