/*
 * Parsed reply that holds a single URL string, tuhou_url.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class SendTuhouResponse extends BaseModel {

    public String tuhou_url;

}
