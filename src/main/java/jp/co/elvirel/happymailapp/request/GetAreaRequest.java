/*
 * Requests the gzip resource get_area.php.gz and, once the request finishes, passes the response
 * text to the inherited checkResponse.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;

import jp.co.elvirel.happymailapp.model.RequestResultModel;

public class GetAreaRequest extends BaseGzipRequest {

    public GetAreaRequest(Context context) {
        super(context, "get_area.php.gz");
    }
    @Override
    protected void onFinishRequest(RequestResultModel result){
        checkResponse(result.getResultResponseStr());
    }
}
