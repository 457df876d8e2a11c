/*
 * Parsed reply giving a web view URL and its header title.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class WvApiResponse extends BaseModel {

    public String wv_url;
    public String header_title;

}
