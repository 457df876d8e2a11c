/*
 * Sends a read-state update to update_read_on.php. The constructor names the endpoint for
 * BaseRequest and appends device_id, token and target_type from the Bundle. Unlike most requests
 * in this package, it adds no current_location pair. responseParse is empty.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class UpdateReadOnRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            ・device_id 必須
     *            ・token 必須
     *            ・target_type　既読管理の対象種別 任意
     */
    public UpdateReadOnRequest(Context context, Bundle params) {
        // A missing target_type still produces a pair, whose value is null because getString
        // returns null.
        super(context, "update_read_on.php");
        // デバイスID設定
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        // トークン
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        // 既読管理の対象種別
        this.mNameValuePairList.add(new BasicNameValuePair("target_type", params
                .getString("target_type")));
    }

    @Override
    protected void responseParse() {
    }

}
