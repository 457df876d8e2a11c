/*
 * Posts a billboard message to writing_billboard.php, passing a media entity to the three-argument
 * BaseRequest constructor. The constructor appends device_id, token, billboard_id and billboard
 * from the Bundle. responseParse copies billboard_id, cid and billboard_transfer_settings from the
 * reply JSON through addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import jp.co.elvirel.happymailapp.entity.BoardWiringMediaEntity;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @see 伝言板に書き込む
 * 
 */
public class WriteBillBoardRequest extends BaseRequest {

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param params
	 *            設定項目
	 *            ・device_id  必須
	 *            ・token 必須
	 *            ・billboard_id 必須
	 *            ・billboard　必須
	 * @param entity
	 */
	public WriteBillBoardRequest(Context context, Bundle params, BoardWiringMediaEntity entity) {
		// No current_location pair is added here, unlike most requests in this package.
		super(context, "writing_billboard.php", entity);
        // デバイスID設定
		this.mNameValuePairList.add(new BasicNameValuePair("device_id", params.getString("device_id")));
        // トークン
		this.mNameValuePairList.add(new BasicNameValuePair("token", params.getString("token")));
        // 掲示板IDを設定
		this.mNameValuePairList.add(new BasicNameValuePair("billboard_id", params.getString("billboard_id")));
        // 掲示板メッセージ
		this.mNameValuePairList.add(new BasicNameValuePair("billboard", params.getString("billboard")));
	}

	@Override
	protected void responseParse() {
		JSONObject json = this.mResults.getResultResponseJson();
        // billboard_id and cid are the key names UploadBillBoardMediaRequest reads from its
        // Bundle. These reply values are therefore what a later media upload for this post can be
        // given.
        super.addResultMap(json, "billboard_id");
		super.addResultMap(json, "cid");
		super.addResultMap(json, "billboard_transfer_settings");
	}

}
