/*
 * Recognises a link that should close a policy popup and tells the server that the policy was
 * closed. The request's endpoint is built from the URL response held by HpmContext plus
 * "policy_close.php", and it sends the device id and session token from the same context.
 */
package jp.co.elvirel.happymailapp.utils;

import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.WvApiResponse;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class PolicyCloseUtils {
    public static boolean isLinkPopupClosePolicy(String url) {
        // Matches the prefix anywhere in the string, not only at the start; a null url throws
        // NullPointerException.
        return (url.indexOf("https://policy-close") >= 0);
    }

    public static void callRequestPolicyClose() {
        API.Request request = Requestor.getInstance();
        request.policy_close(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext
                                .getInstance()
                                .getUrlResponse()
                        ,"policy_close.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getInstance().getSessionToken()
        ).enqueue(new APIEvent<WvApiResponse>() {
            @Override
            public void onSuccess(WvApiResponse result) {
            }

            @Override
            public void onFailure(BaseModel result) {
            }
        });
    }
}
