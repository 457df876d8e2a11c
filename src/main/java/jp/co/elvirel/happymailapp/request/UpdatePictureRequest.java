/*
 * Requests a change to one stored picture through update_picture.php. The constructor names the
 * endpoint for BaseRequest and appends device_id, token, current_location, update_type and
 * picture_id from the Bundle as pairs. It uses the two-argument super constructor, unlike the
 * upload requests, which also pass a file path or an entity. responseParse is empty.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class UpdatePictureRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            device_id 必須
     *            token 必須
     *            current_location 任意
     *            update_type 任意　画像更新処理実行タイプ　
     *            picture_id 必須　更新対象の画像のID
     */
    public UpdatePictureRequest(Context context, Bundle params) {
        // If picture_id or update_type is missing, getString returns null and the pair is still
        // appended, with a null value.
        super(context, "update_picture.php");
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        this.mNameValuePairList.add(new BasicNameValuePair("current_location",
                params.getString("current_location")));
        this.mNameValuePairList.add(new BasicNameValuePair("update_type", params
                .getString("update_type")));
        this.mNameValuePairList.add(new BasicNameValuePair("picture_id", params
                .getString("picture_id")));
    }

    @Override
    protected void responseParse() {
    }
}
