/*
 * Abstract base whose loadInBackground prepares the parameters, posts through
 * HttpClientUtils.requestPostGzip, stores the raw reply string in mResults and passes it to the
 * subclass's onFinishRequest. Exceptions are logged with their stack trace and swallowed, and
 * mResults is still returned.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.util.Log;

import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.HttpClientUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public abstract class BaseGzipRequest extends BaseRequest {

    public BaseGzipRequest(Context context, String url){
        super(context, url);
    }

    @Override
    public RequestResultModel loadInBackground() {

        try{
            if(mNameValuePairList != null){
                // The list is reassigned before the client is built, because the client is handed
                // this field and not the old list.
                mNameValuePairList = confPostParamsAndHideToken(mNameValuePairList);
            }

            HttpClientUtils HttpClientUtils = new HttpClientUtils(mContext, mUrl, mNameValuePairList, mHeaderMap);
            String resultResponse = HttpClientUtils.requestPostGzip();
            mResults.setResultResponseStr(resultResponse);
            // This is reached only when the request succeeded and the string was stored. After an
            // exception, mResults comes back without this call.
            onFinishRequest(mResults);
        }catch (Exception e){
            LogUtils.e("Mylog", getClass().getSimpleName() + ":loadInBackground@error:" + Log.getStackTraceString(e));
        }

        return mResults;
    }

    protected abstract void onFinishRequest(RequestResultModel result);
}
