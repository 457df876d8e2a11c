/*
 * Parsed billboard posting reply with the returned billboard_id and a cid string.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class WritingBillboardResponse extends BaseModel {

    public String billboard_id;
    public String cid;

}
