package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @see ユーザサウンドを登録
 * 
 */
public class UploadSoundRequest extends BaseRequest {

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param params
	 *            設定項目
	 *            ・device_id 必須
	 *            ・token　必須
	 *            ・current_location 任意
	 *            ・member_seq_id 必須
	 *            ・upload_file_path 必須
	 *            ・sound_type 任意　
	 *            ・sound_id 任意
	 */
	public UploadSoundRequest(Context context, Bundle params) {
		// The base constructor receives the file path, and mImageFile is set to the same path at
		// the end of this constructor.
		super(context, "upload_sound.php", params.getString("upload_file_path"));
		// デバイスID設定
		this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
				.getString("device_id")));
		// トークン
		this.mNameValuePairList.add(new BasicNameValuePair("token", params
				.getString("token")));
		// サウンド種別
		this.mNameValuePairList.add(new BasicNameValuePair("sound_type", params
				.getString("sound_type")));
		// ユーザ SEQ_ID
		this.mNameValuePairList.add(new BasicNameValuePair("member_seq_id",
				params.getString("member_seq_id")));
		// サウンド ID
		this.mNameValuePairList.add(new BasicNameValuePair("sound_id", params
				.getString("sound_id")));
		// 現在地
		this.mNameValuePairList.add(new BasicNameValuePair("current_location",
				params.getString("current_location")));
		// アップロードファイルのパス
		this.mImageFile = params.getString("upload_file_path");
	}

	@Override
	protected void responseParse() {
		JSONObject json = this.mResults.getResultResponseJson();
		// Two keys are copied. sound_id may be absent on input and is read back here.
		// available_point is never sent, so it comes only from the response.
		super.addResultMap(json, "sound_id");
		super.addResultMap(json, "available_point");
	}

}
