/*
 * Sends a member entry to update_nowatchlist.php. The constructor passes the endpoint name to
 * BaseRequest and appends device_id, token, current_location, member_seq_id and update_type, all
 * read from the Bundle, to the inherited pair list. responseParse is empty, so no key from the
 * reply is passed to addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

/**
 * @see not_watchlistを更新
 */
public class UpdateNoWatchRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            ・device_id 必須
     *            ・token 　必須
     *            ・current_location 任意
     *            ・member_seq_id 必須
     *            ・update_type 任意
     */
    public UpdateNoWatchRequest(Context context, Bundle params) {
        // Optional keys such as update_type and current_location are added even when the Bundle
        // lacks them. Bundle.getString then returns null, and the pair carries a null value.
        super(context, "update_nowatchlist.php");
        // デバイスID設定
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        // トークン
        this.mNameValuePairList.add(new BasicNameValuePair("token",
                params.getString("token")));
        // 現在地
        this.mNameValuePairList.add(new BasicNameValuePair("current_location",
                params.getString("current_location")));
        // ユーザSEQ_ID
        this.mNameValuePairList.add(new BasicNameValuePair("member_seq_id",
                params.getString("member_seq_id")));
        // 更新タイプ
        this.mNameValuePairList.add(new BasicNameValuePair("update_type",
                params.getString("update_type")));
    }

    /**
     * The override is empty, so this request records nothing from its reply.
     */
    @Override
    protected void responseParse() {
    }

    
}
