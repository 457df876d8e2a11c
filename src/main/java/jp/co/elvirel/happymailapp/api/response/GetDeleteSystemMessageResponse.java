/*
 * Holds one CommonDialogEntity in the public field dialog, with no logic of its own.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.model.CommonDialogEntity;

public class GetDeleteSystemMessageResponse extends BaseModel {
    public CommonDialogEntity dialog;
}
