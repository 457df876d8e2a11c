/*
 * Issues board requests through the shared Requestor: the list_billboard2 list with and without a
 * query, the interest board, genres and a write check. Each request is addressed with the endpoint
 * from HpmContext's URL response plus its device id and session token. Four of the five methods
 * hand a result model to a ResultCallBack and wrap server errors into a fresh RequestResultModel
 * on failure. The write check instead passes the caller's own APIEvent to enqueue. Both list calls
 * can raise a context flag for the age verification dialog, and two calls work on the response in
 * doAsyncBeforeCallback before the callback runs.
 */
package jp.co.elvirel.happymailapp.data.api;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetGenreResponse;
import jp.co.elvirel.happymailapp.api.response.GetInterestBillboardResponse;
import jp.co.elvirel.happymailapp.api.response.ListBillboard2Response;
import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ErrorEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

public class BoardApi {

    private LoaderManager mLoaderManager;

    public BoardApi(HpmContext hpmContext, LoaderManager mLoaderManager) {

        this.mLoaderManager = mLoaderManager;
    }

    /**
     * The arguments are positional. Area, age and sex follow the token, and the slot after sex
     * gets an empty string here, while the query variant puts its query there. Then come
     * tweet_type, offset, another empty string, and refine_pu last.
     */
    public void callRequestListBillBoard(final ResultCallBack rcb, String refine_pu, String area, String age, String sex, String tweet_type, String offset) {
        Requestor.getInstance()
                .list_billboard2(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_billboard2.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        area,
                        age,
                        sex,
                        "",
                        tweet_type,
                        offset,
                        "",
                        refine_pu
                ).enqueue(new APIEvent<ListBillboard2Response>() {
            @Override
            public void onSuccess(ListBillboard2Response response) {
                // The null check runs first, so a reply without age_popup skips the flag. Only the
                // exact string "1" sets the flag to true, and this class never sets it back to
                // false.
                if (response.age_popup != null && response.age_popup.equals("1")) {
                    HpmContext.getInstance().setNeedShowAgeVfCompDialog(true);
                }
                rcb.onRequestResult(response.responseParse());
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
         * Differs from callRequestListBillBoard only in its arguments. The caller's query goes
         * into the slot after sex, sex is fixed to "1" and the refine_pu slot is fixed to "0", so
         * the caller cannot choose either of them.
         */
        public void callRequestListBillBoardByQuery(final ResultCallBack rcb, String query, String area, String age, String tweet_type, String offset) {
        Bundle bundle = new Bundle();
        Requestor.getInstance()
                .list_billboard2(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_billboard2.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        area,
                        age,
                        "1",
                        query,
                        tweet_type,
                        offset,
                        "",
                        "0"
                ).enqueue(new APIEvent<ListBillboard2Response>() {
            @Override
            public void onSuccess(ListBillboard2Response response) {
                if (response.age_popup != null && response.age_popup.equals("1")) {
                    HpmContext.getInstance().setNeedShowAgeVfCompDialog(true);
                }
                rcb.onRequestResult(response.responseParse());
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
     * When overwrite is true, the reply is also passed to getBillBoardInterestSuccessWork with the
     * HpmContext. The callback receives responseParse's model in both cases.
     */
    public void callRequestGetInterestBillBoard(final boolean overwrite, final ResultCallBack rcb) {
        Requestor.getInstance()
                .get_interest_billboard(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_interest_billboard.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        null
                ).enqueue(new APIEvent<GetInterestBillboardResponse>() {
            @Override
            public GetInterestBillboardResponse doAsyncBeforeCallback() {
                // response here is the field inherited from APIEvent, not a parameter. When
                // overwrite is false, it is returned unchanged.
                if (overwrite) {
                    response.getBillBoardInterestSuccessWork(HpmContext.getInstance());
                }
                return response;
            }

            @Override
            public void onSuccess(GetInterestBillboardResponse response) {
                rcb.onRequestResult(response.responseParse());
            }

            @Override
            public void onFailure(BaseModel error) {
                RequestResultModel model = new RequestResultModel();
                model.setErrorEntity(new ErrorEntity(error.error_no, error.error_msg));
                rcb.onRequestError(model);
            }
        });
    }

    public void callRequestGetGenre(final ResultCallBack rcb, String types, String over_18friends_display) {
        Requestor.getInstance()
                .get_genre(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_genre.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        types,
                        over_18friends_display
                ).enqueue(new APIEvent<GetGenreResponse>() {
            @Override
            public GetGenreResponse doAsyncBeforeCallback() {
                // Parsing happens in this hook with the HpmContext. onSuccess below reads
                // response.resultModel instead of calling responseParse as the other methods do,
                // so it relies on this parse having been done.
                response.responseParse(HpmContext.getInstance());
                return response;
            }

            @Override
            public void onSuccess(GetGenreResponse response) {
                rcb.onRequestResult(response.resultModel);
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
     * The caller builds the APIEvent and so handles success and failure itself. This is also the
     * only board request here that sends the location string.
     */
    public void callRequestCheckWritingBillBoard(APIEvent api) {
        Requestor.getInstance()
                .check_writing_billboard(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "check_writing_billboard.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString()
                ).enqueue(api);
    }
}
