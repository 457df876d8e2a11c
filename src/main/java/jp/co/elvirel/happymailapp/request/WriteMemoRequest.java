/*
 * Writes a memo through writing_memo.php. The constructor passes the endpoint name to BaseRequest
 * and appends device_id, token, member_seq_id, memocategory_no and body from the Bundle; no
 * current_location is added. responseParse is empty.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

/**
 * @see メモを書き込む
 */
public class WriteMemoRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            ・device_id 必須
     *            ・token 必須
     *            ・member_seq_id 任意
     *            ・memocategory_no 任意
     *            ・body　任意
     */
    public WriteMemoRequest(Context context, Bundle params) {
        // memocategory_no must be stored in the Bundle as a String. If it were stored with putInt,
        // getString would return null and the pair would carry null, as would any missing optional
        // key.
        super(context, "writing_memo.php");
        // デバイスID設定
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        // トークン
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        // ユーザSEQ_ID
        this.mNameValuePairList.add(new BasicNameValuePair("member_seq_id", params
                .getString("member_seq_id")));
        // メモカテゴリー番号
        this.mNameValuePairList.add(new BasicNameValuePair("memocategory_no", params
                .getString("memocategory_no")));
        // メモ文章
        this.mNameValuePairList.add(new BasicNameValuePair("body", params.getString("body")));


    }

    /**
     * Nothing from the reply is passed to addResultMap.
     */
    @Override
    protected void responseParse() {
    }

}
