/*
 * Calls wv_api.php with device_id, token, current_location, action_type and message_seq_id, all
 * read from the Bundle into the inherited pair list. responseParse reads the reply JSON and passes
 * header_title and wv_url to addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @see WebView用API
 */
public class WvApiRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            ・device_id 必須
     *            ・token 必須
     *            ・current_location 任意
     *            ・action_type 必須
     *            ・message_seq_id 任意　
     */
    public WvApiRequest(Context context, Bundle params) {
        // message_seq_id is appended whether or not the Bundle holds it. When it is absent,
        // getString returns null and the pair's value is null.
        super(context, "wv_api.php");
        // デバイスID設定
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        // トークン
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        // 現在地
        this.mNameValuePairList.add(new BasicNameValuePair("current_location", params
                .getString("current_location")));
        // アクション種別
        this.mNameValuePairList.add(new BasicNameValuePair("action_type", params
                .getString("action_type")));
        // メッセージSEQ_ID
        this.mNameValuePairList.add(new BasicNameValuePair("message_seq_id", params
                .getString("message_seq_id")));
    }

    @Override
    protected void responseParse() {
        // Both keys are looked up on the same JSON object, header_title first and then wv_url.
        JSONObject json = mResults.getResultResponseJson();
        super.addResultMap(json, "header_title");
        super.addResultMap(json, "wv_url");
    }

}
