/*
 * Parsed withdrawal reply with available_point and app_driver_flg, both strings.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class WithdrawalResponse extends BaseModel {
    public String available_point;
    public String app_driver_flg;
}
