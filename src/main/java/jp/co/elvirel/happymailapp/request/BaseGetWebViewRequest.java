/*
 * Abstract base whose loadInBackground prepares the parameters, fetches through
 * HttpClientUtils.requestGetWebView, stores the raw reply string in mResults and passes it to the
 * subclass's onFinishRequest. Any exception is logged and swallowed, and mResults is returned
 * either way.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.util.Log;

import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.HttpClientUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public abstract class BaseGetWebViewRequest extends BaseRequest {

    public BaseGetWebViewRequest(Context context, String url){
        super(context, url, false);
    }

    @Override
    public RequestResultModel loadInBackground() {

        try{
            if(mNameValuePairList != null){
                // The list is replaced with the prepared one before the client is built, so the
                // client is given the processed parameters.
                mNameValuePairList = confPostParamsAndHideToken(mNameValuePairList);
            }

            HttpClientUtils HttpClientUtils = new HttpClientUtils(mContext, mUrl, mNameValuePairList, mHeaderMap);
            String resultResponse = HttpClientUtils.requestGetWebView();
            mResults.setResultResponseStr(resultResponse);
            // This runs only after the reply string is set, so the subclass can read it. It is
            // skipped if any earlier step throws.
            onFinishRequest(mResults);
        }catch (Exception e){
            LogUtils.e("Mylog", getClass().getSimpleName() + ":loadInBackground@error:" + Log.getStackTraceString(e));
        }

        return mResults;
    }

    protected abstract void onFinishRequest(RequestResultModel result);
}
