/*
 * Parsed reply keeping the user profile as an untyped string-keyed map that keeps its key order.
 */
package jp.co.elvirel.happymailapp.api.response;

import com.google.gson.internal.LinkedTreeMap;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class ReproUserprofileResponse extends BaseModel {

    public LinkedTreeMap<String, Object> userprofile;

}
