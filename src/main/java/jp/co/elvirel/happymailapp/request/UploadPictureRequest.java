/*
 * Uploads a picture to upload_picture.php. The path from the Bundle goes to the three-argument
 * BaseRequest constructor and is also appended as an ordinary pair. The other pairs are device_id,
 * token, picture_type, picture_id, member_seq_id and current_location. responseParse reads the
 * reply JSON and passes picture_id to addResultMap. Unlike the movie upload, this constructor does
 * not set mImageFile itself.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UploadPictureRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            device_id 必須
     *            token 必須
     *            current_location 任意
     *            upload_file_path　必須　アップロードするファイルのパス
     */
    public UploadPictureRequest(Context context, Bundle params) {
        // The Javadoc omits picture_type, picture_id and member_seq_id, but the constructor reads
        // them as well. Any one that is absent becomes a null-valued pair.
        super(context, "upload_picture.php", params.getString("upload_file_path"));
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        this.mNameValuePairList.add(new BasicNameValuePair("picture_type", params
                .getString("picture_type")));
        this.mNameValuePairList.add(new BasicNameValuePair("picture_id", params
                .getString("picture_id")));
        this.mNameValuePairList.add(new BasicNameValuePair("member_seq_id", params
                .getString("member_seq_id")));
        this.mNameValuePairList.add(new BasicNameValuePair("current_location", params
                .getString("current_location")));
        // The local file path is added as a plain text pair, in addition to being given to the
        // superclass.
        this.mNameValuePairList.add(new BasicNameValuePair("upload_file_path", params
                .getString("upload_file_path")));
    }

    @Override
    protected void responseParse() {
        // Only picture_id is copied from the reply JSON.
        JSONObject json = mResults.getResultResponseJson();
        super.addResultMap(json, "picture_id");
    }
}
