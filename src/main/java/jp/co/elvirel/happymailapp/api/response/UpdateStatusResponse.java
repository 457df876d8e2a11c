/*
 * Parsed status update reply holding one URL string, leave_finish_url.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class UpdateStatusResponse extends BaseModel {

    public String leave_finish_url;

}
