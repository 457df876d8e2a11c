/*
 * Builds a web-view URL request by passing the context and key to BaseGetWebViewRequest; the
 * bundle argument is accepted but not read.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

import jp.co.elvirel.happymailapp.model.RequestResultModel;

/**
 * WebViewURLを取得する
 *
 */
public class GetWebViewRequest extends BaseGetWebViewRequest {

    public GetWebViewRequest(Context context, Bundle inputData, String key){
        super(context, key);
    }

    @Override
    protected void onFinishRequest(RequestResultModel results) {

    }
}
