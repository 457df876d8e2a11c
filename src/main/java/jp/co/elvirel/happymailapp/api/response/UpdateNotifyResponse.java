/*
 * Parsed notification update reply that carries one popup entity field.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.ReproInfoPopupEntity;

public class UpdateNotifyResponse extends BaseModel {

    //リプロインフォポップアップ
    public ReproInfoPopupEntity repro_info_popup;
}
