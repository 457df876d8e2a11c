/*
 * Requests a caller-given URL through BaseRequest's three-argument constructor with true; its
 * parse step only reads the response JSON and stores nothing.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

public class GetHtmlRequest extends BaseRequest {

    public GetHtmlRequest(Context context, Bundle bundle, String url) {
        super(context, url, true);
    }

    @Override
    protected void responseParse(){
        mResults.getResultResponseJson();
    }
}
