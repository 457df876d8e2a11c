/*
 * Holds a title and a body string as public fields on a BaseModel subclass, with no logic.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class CheckRequirePointResponse extends BaseModel {
    public String title;
    public String body;
}
