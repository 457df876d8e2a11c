/*
 * Adds no fields or methods to BaseModel, so only what BaseModel itself declares is available on
 * this type.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class DeleteAgeCertificateMsgResponse extends BaseModel {
    //no data response
}
