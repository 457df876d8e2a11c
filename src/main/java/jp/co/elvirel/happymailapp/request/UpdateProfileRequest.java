/*
 * Posts profile data to update_profile.php as a single "profile" string, alongside device_id,
 * token and current_location. The whole profile travels as one value taken from the Bundle, so the
 * caller must build any structure inside it.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class UpdateProfileRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            ・device_id　必須
     *            ・token　必須
     *            ・current_location　任意
     *            ・profile　任意 プロフィールデータ
     */
    public UpdateProfileRequest(Context context, Bundle params) {
        // Only getString is used. A profile that is missing, or stored in the Bundle as another
        // type, becomes a null value in its pair.
        super(context, "update_profile.php");
        // デバイスID設定
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params.getString("device_id")));
        // トークン
        this.mNameValuePairList.add(new BasicNameValuePair("token", params.getString("token")));
        // 現在地
        this.mNameValuePairList.add(new BasicNameValuePair("current_location", params
                .getString("current_location")));
        // プロフィールデータ
        this.mNameValuePairList.add(new BasicNameValuePair("profile", params.getString("profile")));

    }

    /**
     * No reply keys are passed to addResultMap.
     */
    @Override
    protected void responseParse() {

    }

}
