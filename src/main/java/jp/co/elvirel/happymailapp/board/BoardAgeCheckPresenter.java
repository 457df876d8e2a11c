/*
 * Carries out the age-check page's choices for BoardAgeCheckFragment. Each action id is sent to
 * the billboard_18 endpoint together with the device id, session token and location string. On
 * success, the id decides whether the View moves on to contents, logs out, or goes to attestation.
 * Edit and condition taps are routed here too: edit first checks with BoardApi whether writing is
 * allowed, while condition goes straight to the View. The View must be given at construction, and
 * setBoardApi must be called before selectEdit can do anything.
 */
package jp.co.elvirel.happymailapp.board;

import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.data.api.BoardApi;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

public class BoardAgeCheckPresenter {
    interface View {
        void gotoContents();
        void gotoAttestation();
        void logout();
        void gotoEditActivity();
        void gotoCondActivity();

        void showFailure(BaseModel baseModel);
        void showLoading();
        void showAgeCheck();
        void hideLoading();
    }

    private HpmContext mContext;
    private View mView;
    private BoardApi mBoardApi;

    public BoardAgeCheckPresenter(HpmContext context, View view) {
        this.mContext = context;
        this.mView = view;
    }

    public void setBoardApi(BoardApi boardApi) {
        this.mBoardApi = boardApi;
    }

    /**
     * Resuming always reloads the age-check page; unlike the contents presenter, no loaded state
     * is kept.
     */
    public void resume() {
        mView.showAgeCheck();
    }

    /**
     * actionId must not be null, because onSuccess calls equals on it. Loading is shown before the
     * request and closed in both callbacks.
     */
    public void action(final String actionId) {
        mView.showLoading();
        Requestor.getInstance().billboard_18(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "billboard_18.php"),
                mContext.getHpmDeviceId(),
                HpmContext.getSessionToken(),
                mContext.getLocationConvertString(),
                actionId
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // "1" accepts the check: clearing isNeedShowBillboardWebView_ on the shared
                // context stops the page from being required again before contents are shown. "2"
                // logs out and "3" opens attestation. Any other id only closes loading after a
                // successful request.
                if (actionId.equals("1")) {
                    mContext.isNeedShowBillboardWebView_ = false;
                    mView.gotoContents();
                } else if (actionId.equals("2")) {
                    mView.logout();
                } else if (actionId.equals("3")) {
                    mView.gotoAttestation();
                }
                mView.hideLoading();
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                // A failed request closes loading and shows the error. The page stays as it
                // is.
                mView.hideLoading();
                mView.showFailure(baseModel);
            }
        });
    }

    public void selectEdit() {
        // With no BoardApi set, the tap is ignored and no loading indicator appears.
        if (mBoardApi != null) {
            mView.showLoading();
            mBoardApi.callRequestCheckWritingBillBoard(new APIEvent<BaseModel>() {
                @Override
                public void onSuccess(BaseModel baseModel) {
                    mView.hideLoading();
                    mView.gotoEditActivity();
                }

                @Override
                public void onFailure(BaseModel baseModel) {
                    mView.hideLoading();
                    mView.showFailure(baseModel);
                }
            });
        }
    }

    public void selectCond() {
        mView.gotoCondActivity();
    }
}
