/*
 * Builds a request for the update_memocategorylist.php endpoint from a Bundle. The constructor
 * passes the endpoint name to BaseRequest and appends four name/value pairs to the inherited
 * mNameValuePairList. responseParse is the override that reads the reply.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

public class UpdateMemoCategoryListRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            ・device_id　必須
     *            ・token  必須
     *            ・current_location 任意
     *            ・memocategory 必須
     */
    public UpdateMemoCategoryListRequest(Context context, Bundle params) {
        // Every value comes from Bundle.getString, which returns null for an absent key. An
        // omitted current_location therefore still becomes a pair, with a null value, rather than
        // being left out.
        super(context, "update_memocategorylist.php");
        // デバイスID設定
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        // トークン
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        // 現在地
        this.mNameValuePairList.add(new BasicNameValuePair("current_location", params
                .getString("current_location")));
        // メモカテゴリー
        this.mNameValuePairList.add(new BasicNameValuePair("memocategory", params
                .getString("memocategory")));
    }

    @Override
    protected void responseParse() {
        // The response JSON is fetched but not stored. Unlike the upload requests, no key is
        // passed to addResultMap.
        mResults.getResultResponseJson();
    }

}
