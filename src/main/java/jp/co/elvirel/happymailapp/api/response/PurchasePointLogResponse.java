/*
 * Reply type with no fields of its own beyond what BaseModel gives.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class PurchasePointLogResponse extends BaseModel {
    //購入情報一覧

}
