/*
 * Sends a pause state to update_pause.php. The constructor gives BaseRequest the endpoint name and
 * appends four pairs from the Bundle to mNameValuePairList. The empty responseParse passes no
 * response keys to addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

/**
 * @see メッセージ一時停止・再開
 */
public class UpdatePauseRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            ・device_id 必須
     *            　token 必須
     *            ・current_location 任意
     *            ・pause_status 必須
     */
    public UpdatePauseRequest(Context context, Bundle params) {
        super(context, "update_pause.php");
        // Each key is read with Bundle.getString. A key that is missing, or stored under a
        // non-String type, yields a null value in its pair; an unset current_location is one
        // example.
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        this.mNameValuePairList.add(new BasicNameValuePair("current_location",
                params.getString("current_location")));
        this.mNameValuePairList.add(new BasicNameValuePair("pause_status",
                params.getString("pause_status")));
    }

    /**
     * Nothing is extracted from the reply here.
     */
    @Override
    protected void responseParse() {
    }

}
