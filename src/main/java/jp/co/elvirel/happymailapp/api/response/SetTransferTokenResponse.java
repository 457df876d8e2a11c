/*
 * Parsed reply that carries one string, device_id.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class SetTransferTokenResponse extends BaseModel {

    public String device_id;

}
