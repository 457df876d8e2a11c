/*
 * Sends two server actions, prepare_action and set_action, through the shared Requestor and
 * reports each outcome to a ResultCallBack. Both requests take their endpoint from the URL
 * response held by the HpmContext singleton and attach its device id, session token and location
 * string before the action fields. Success hands a parsed RequestResultModel to onRequestResult.
 * Failure wraps the server's error_no and error_msg in a fresh RequestResultModel for
 * onRequestError, so callers receive one model type either way.
 */
package jp.co.elvirel.happymailapp.data.api;

import androidx.loader.app.LoaderManager;

import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.SetActionResponse;
import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ErrorEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

public class ActionApi {

    private LoaderManager mLoaderManager;

    public ActionApi(HpmContext hpmContext, LoaderManager mLoaderManager) {
        this.mLoaderManager = mLoaderManager;
    }

    public void callRequestPrepareAction(final ResultCallBack rcb, String actionCode, String actionKey, String actionParam, String actionExtra) {
        // The request takes actionKey before actionCode, which is the reverse of this method's
        // parameter order. Keep the positions as written when editing either side.
        Requestor.getInstance()
                .prepare_action(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString(),
                        actionKey,
                        actionCode,
                        actionParam,
                        actionExtra
                ).enqueue(new APIEvent<PrepareActionResponse>() {
            @Override
            public void onSuccess(PrepareActionResponse response) {
                // responseParse converts the raw reply into the model the callback expects, so the
                // callback never sees the raw response.
                RequestResultModel model = response.responseParse();
                rcb.onRequestResult(model);
            }

            @Override
            public void onFailure(BaseModel error) {
                RequestResultModel model = new RequestResultModel();
                model.setErrorEntity(new ErrorEntity(error.error_no, error.error_msg));
                rcb.onRequestError(model);
            }
        });
    }
    /**
     * Follows the same flow as the prepare call but targets set_action.php and sends no extra
     * field; the key again comes before the code in the request.
     */
    public void callRequestSetAction(final ResultCallBack rcb, String actionCode, String actionKey, String actionParam) {
        Requestor.getInstance()
                .set_action(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "set_action.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString(),
                        actionKey,
                        actionCode,
                        actionParam
                ).enqueue(new APIEvent<SetActionResponse>() {
            @Override
            public void onSuccess(SetActionResponse response) {
                RequestResultModel model = response.responseParse();
                rcb.onRequestResult(model);
            }

            @Override
            public void onFailure(BaseModel error) {
                RequestResultModel model = new RequestResultModel();
                model.setErrorEntity(new ErrorEntity(error.error_no, error.error_msg));
                rcb.onRequestError(model);
            }
        });
    }
}
