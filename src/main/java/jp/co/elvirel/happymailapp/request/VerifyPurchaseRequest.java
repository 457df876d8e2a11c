/*
 * Sends purchase verification data to verify_purchase.php. The constructor passes the endpoint
 * name to BaseRequest and appends device_id, token, store_type, signed_data, signature and
 * current_location from the Bundle, in that order. responseParse is empty, so no reply key is
 * passed to addResultMap.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import org.apache.http.message.BasicNameValuePair;

/**
 * @see 購入をバリデート
 */
public class VerifyPurchaseRequest extends BaseRequest {

    /**
     * コンストラクタ
     * 
     * @param context
     * @param params
     *            設定項目
     *            ・device_id 必須
     *            ・token 必須
     *            ・current_location 任意
     *            ・store_type 必須
     *            ・signed_data 必須
     *            ・signature 必須
     */
    public VerifyPurchaseRequest(Context context, Bundle params) {
        super(context, "verify_purchase.php");
        // signed_data and signature go into their pairs exactly as the Bundle holds them. No
        // decoding, trimming or checking is done here, and an absent key gives a null value.
        this.mNameValuePairList.add(new BasicNameValuePair("device_id", params
                .getString("device_id")));
        this.mNameValuePairList.add(new BasicNameValuePair("token", params
                .getString("token")));
        this.mNameValuePairList.add(new BasicNameValuePair("store_type", params
                .getString("store_type")));
        this.mNameValuePairList.add(new BasicNameValuePair("signed_data", params
                .getString("signed_data")));
        this.mNameValuePairList.add(new BasicNameValuePair("signature", params
                .getString("signature")));
        this.mNameValuePairList.add(new BasicNameValuePair("current_location", params
                .getString("current_location")));
    }
    
    /**
     * The reply contributes no keys to the result map here.
     */
    @Override
    protected void responseParse() {
    }

}
