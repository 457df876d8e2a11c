/*
 * Sends a contact telephone number to update_telno.php as member_cttel, together with device_id,
 * token and current_location, all read from the Bundle into the inherited pair list. responseParse
 * is empty, so no reply key reaches addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

/**
 * @see 電話番号を更新
 */
public class UpdateTelNoRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            ・device_id　必須
     *            ・token　必須
     *            ・current_location　任意
     *            ・member_cttel　必須
     */
    public UpdateTelNoRequest(Context context, Bundle params) {
        // member_cttel is passed through unchanged. This class makes no format or length check on
        // the number, and a missing key becomes a null-valued pair.
        super(context, "update_telno.php");
        // デバイスID設定
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        // トークン
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        // 現在地
        this.mNameValuePairList.add(new BasicNameValuePair("current_location",
                params.getString("current_location")));
        // 連絡先
        this.mNameValuePairList.add(new BasicNameValuePair("member_cttel",
                params.getString("member_cttel")));
    }

    @Override
    protected void responseParse() {
    }

}
