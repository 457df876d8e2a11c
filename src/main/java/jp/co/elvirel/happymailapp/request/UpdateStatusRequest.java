/*
 * Sends a status value to update_status.php. The constructor appends device_id, token,
 * current_status and current_location from the Bundle to the inherited pair list. responseParse
 * passes nothing to addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

/**
 * @see ステータスを更新
 * 
 */
public class UpdateStatusRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     */
    public UpdateStatusRequest(Context context, Bundle params) {
        // The Javadoc lists no keys, but the constructor reads exactly these four, each through
        // getString. Any key left out becomes a pair with a null value.
        super(context, "update_status.php");
        // デバイスID設定
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        // トークン
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        // 現在ステータス
        this.mNameValuePairList.add(new BasicNameValuePair("current_status",
                params.getString("current_status")));
        // 現在地
        this.mNameValuePairList.add(new BasicNameValuePair("current_location",
                params.getString("current_location")));
    }

    @Override
    protected void responseParse() {
    }

}
