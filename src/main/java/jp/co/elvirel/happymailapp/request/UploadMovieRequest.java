/*
 * Uploads a movie file to upload_movie.php. The file path from the Bundle goes to the
 * three-argument BaseRequest constructor, and the remaining values are appended as pairs. The same
 * path is then written into the inherited mImageFile field. responseParse reads the reply JSON and
 * passes its movie_id key to addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @see ムービーを登録
 */
public class UploadMovieRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            ・device_id 必須
     *            ・token 必須
     *            ・current_location 任意
     *            ・member_seq_id 必須
     *            ・upload_file_path 必須
     *            ・movie_type 任意
     *            ・movie_id 任意
     */
    public UploadMovieRequest(Context context, Bundle params) {
        // upload_file_path is given only to the superclass and to mImageFile. Unlike in
        // UploadPictureRequest, it is not added as a text pair.
        super(context, "upload_movie.php", params.getString("upload_file_path"));
        // デバイスID設定
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        // トークン
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        // 動画種別
        this.mNameValuePairList.add(new BasicNameValuePair("movie_type", params
                .getString("movie_type")));
        // 動画 ID
        this.mNameValuePairList.add(new BasicNameValuePair("movie_id", params
                .getString("movie_id")));
        // ユーザ SEQ_ID
        this.mNameValuePairList.add(new BasicNameValuePair("member_seq_id", params
                .getString("member_seq_id")));
        // 現在地
        this.mNameValuePairList.add(new BasicNameValuePair("current_location", params
                .getString("current_location")));
        // This stores the path again in the inherited field. Because it runs after super returns,
        // this is the value the field holds once construction ends.
        mImageFile = params.getString("upload_file_path");

    }

    @Override
    protected void responseParse() {
        // The key looked up is movie_id, the same name sent as an optional request parameter, so
        // the reply's value is what callers find under that key.
        JSONObject json = mResults.getResultResponseJson();
        super.addResultMap(json, "movie_id");
    }

}
