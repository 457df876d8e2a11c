/*
 * Sends profile comment text to update_profile_comment.php. The constructor passes the endpoint
 * name to BaseRequest and appends the four Bundle values as name/value pairs. responseParse passes
 * nothing to addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

/**
 * @see プロフィールコメントを更新
 */
public class UpdateProfileCommentRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            ・device_id 必須
     *            ・token 必須
     *            ・current_location 任意
     *            ・member_comment 必須
     */
    public UpdateProfileCommentRequest(Context context, Bundle params) {
        // The comment text is read with getString and added as it is, with no trimming or length
        // check in this class. A missing key becomes a null-valued pair.
        super(context, "update_profile_comment.php");
        // デバイスID設定
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        // トークン
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        // 現在地
        this.mNameValuePairList.add(new BasicNameValuePair("current_location",
                params.getString("current_location")));
        // メンバーコメント
        this.mNameValuePairList.add(new BasicNameValuePair("member_comment",
                params.getString("member_comment")));
    }

    /**
     * Empty, so no field of the reply is recorded by this request.
     */
    @Override
    protected void responseParse() {
    }

}
