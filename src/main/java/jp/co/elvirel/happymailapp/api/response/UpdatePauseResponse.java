/*
 * Parsed pause update reply with a single message string.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class UpdatePauseResponse extends BaseModel {

    public String msg;

}
