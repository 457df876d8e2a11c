/*
 * Parsed passcode status reply holding a single string flag.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class PasscodeStatusResponse extends BaseModel {

    public String flg;

}
