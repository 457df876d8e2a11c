/*
 * Attaches media to a billboard post through upload_billboard.php. The BoardWiringMediaEntity goes
 * to the three-argument BaseRequest constructor along with the endpoint name. device_id, token,
 * billboard_id and cid from the Bundle are then appended as pairs. No current_location is added,
 * and responseParse is empty.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import jp.co.elvirel.happymailapp.entity.BoardWiringMediaEntity;

import org.apache.http.message.BasicNameValuePair;

/**
 * @see 伝言板にメディアファイルをアップロードする
 * 
 */
public class UploadBillBoardMediaRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     * @param entity
     *            添付ファイル情報
     */
    public UploadBillBoardMediaRequest(Context context, Bundle params, BoardWiringMediaEntity entity) {
        // billboard_id and cid are the same key names that WriteBillBoardRequest passes to
        // addResultMap from its reply. Here they are read with getString, so they must be stored
        // with putString; an int or long under either key reads back as null.
        super(context, "upload_billboard.php", entity);
        // デバイスID設定
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        // トークン
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        // 掲示板IDを設定
        this.mNameValuePairList.add(new BasicNameValuePair("billboard_id", params
                .getString("billboard_id")));
        // アップロードするContentID(cid)
        this.mNameValuePairList.add(new BasicNameValuePair("cid", params
                .getString("cid")));
    }

    /**
     * No reply keys are recorded for the media upload.
     */
    @Override
    protected void responseParse() {
    }

}
