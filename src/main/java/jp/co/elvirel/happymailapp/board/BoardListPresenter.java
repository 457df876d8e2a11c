/*
 * Loads board entries for one Query and tells a View what to show. setBoardApi must be called
 * before any load, because it builds the loader context that holds the entry list and paging
 * state. onPageVisible, refresh and scrollBottom all load through that context and, on success,
 * pass through onLoadSuccess, which updates the list and the header from the response fields.
 * selectEntity chains two ActionApi requests before opening an entry's detail screen.
 */
package jp.co.elvirel.happymailapp.board;

import java.util.List;

import jp.co.elvirel.happymailapp.board.loader.BoardEntityContext;
import jp.co.elvirel.happymailapp.board.loader.BoardEntityLoader;
import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.data.api.ActionApi;
import jp.co.elvirel.happymailapp.data.api.BoardApi;
import jp.co.elvirel.happymailapp.entity.ListBillBoardEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class BoardListPresenter {
    private static final boolean DEBUG = true; // for developer
    private static final String TAG = BoardListPresenter.class.getSimpleName();

    private BoardEntityContext mLoaderContext;
    private HpmContext mContext;
    private View mView;

    private Query mQuery;
    private ActionApi mActionApi;

    public interface View {
        void showEntities(List<ListBillBoardEntity> entities);
        void showGenreInfo(String genreInfo);
        void showIconInfo();
        void showAttention();
        void hideAttention();
        void showLoading();
        void hideLoading();
        void showRefreshing();
        void hideRefreshing();
        void showFailure(RequestResultModel model);
        void activateCond();
        void inactivateCond();
        void gotoDetail(ListBillBoardEntity entity);
        void gotoOtherProfile( ListBillBoardEntity entity );
        void gotoAttention( );
        void refreshListView(long delayMillis);
        void showAgeVerification(RequestResultModel model);
        boolean checkActionResult(RequestResultModel model );
    }

    public BoardListPresenter(HpmContext context, View view, Query query) {
        mContext = context;
        mView = view;
        mQuery =query;
    }

    public void setBoardApi(BoardApi boardApi) {
        // Builds the context from mQuery, so the constructor's query must already be set; calling
        // this again discards entries already loaded.
        mLoaderContext = new BoardEntityContext(new BoardEntityLoader(boardApi), mQuery);
    }

    public void setActionApi(ActionApi actionApi) {
        mActionApi = actionApi;
    }

    /**
     * First load only: with entries already present nothing is requested, so returning to the page
     * keeps the list.
     */
    public void onPageVisible() {
        if (!hasEntity()) {
            onPageVisibleInitial();
        }
    }

    private void onPageVisibleInitial() {
        mView.showLoading();
        mLoaderContext.loadInitial(new ResultCallBack() {
            @Override
            public void onRequestResult(RequestResultModel resultModel) {
                onLoadSuccess(resultModel);
                mView.hideLoading();
            }

            @Override
            public void onRequestError(RequestResultModel resultModel) {
                mView.showFailure(resultModel);
                mView.hideLoading();
            }
        });
    }

    /**
     * Reloads from the first page with the swipe spinner instead of the loading view; any failure
     * still hides the spinner.
     */
    public void refresh() {
        mView.showRefreshing();
        mLoaderContext.loadInitial(new ResultCallBack() {
            @Override
            public void onRequestResult(RequestResultModel resultModel) {
                onLoadSuccess(resultModel);
                mView.hideRefreshing();
            }

            @Override
            public void onRequestError(RequestResultModel resultModel) {
                mView.showFailure(resultModel);
                mView.hideRefreshing();
            }
        });
    }

    public void scrollBottom() {
        if (DEBUG) LogUtils.d(TAG, String.format("scrollBottom()"));

        // Once the context reports no more pages, this returns before showing the loading view, so
        // repeated bottom events cost nothing.
        if ( mLoaderContext.isFinished() )
            return;

        mView.showLoading();
        mLoaderContext.loadNext(new ResultCallBack() {
            @Override
            public void onRequestResult(RequestResultModel resultModel) {
                onLoadSuccess(resultModel);
                mView.hideLoading();
            }

            @Override
            public void onRequestError(RequestResultModel resultModel) {
                mView.showFailure(resultModel);
                mView.hideLoading();
            }
        });
    }

    private void onLoadSuccess(RequestResultModel model) {
        // Shows the list held by the loader context, not data taken from the response, then
        // applies header state and age verification in that order.
        mView.showEntities(mLoaderContext.getEntities());
        applyQuerySet(model);
        applyGenreInfo(model);
        applyAttestationStatus(model);
        mView.showAgeVerification(model);
    }

    private void applyQuerySet(RequestResultModel model) {
        // "1" turns the condition indicator on; any other value turns it off.
        if (model.getResultMapValue("query_set").equals("1")) {
            mView.activateCond();
        } else {
            mView.inactivateCond();
        }
    }

    private void applyGenreInfo(RequestResultModel model) {
        // The all-genre query shows the icon header; a single genre shows its genre_info text, and
        // an empty string leaves the header unchanged.
        if ( mQuery.isAllGenre() )
        {
            mView.showIconInfo();
        }
        else
        {
            String genreInfo = model.getResultMapValue("genre_info");
            if (genreInfo.length() > 0) {
                mView.showGenreInfo(genreInfo);
            }
        }
    }

    private void applyAttestationStatus(RequestResultModel model) {
        // Where Util.isTaiwanApp is true the attention row is always hidden; otherwise only status
        // "0" shows it.
        if ( Util.isTaiwanApp(mContext) )
        {
            mView.hideAttention();
        }
        else
        {
            String status = model.getResultMapValue("age_attestation_status");
            if (status.equals("0")) {
                mView.showAttention();
            } else {
                mView.hideAttention();
            }
        }
    }


    public void selectEntity(ListBillBoardEntity entity ) {
        mView.showLoading();

        // Prepare is sent first; only when it succeeds is the set request sent, both with action
        // value 60 and the entry's member and post IDs.
        mActionApi.callRequestPrepareAction(new ResultCallBack() {
            @Override
            public void onRequestResult(RequestResultModel prepareResultModel) {
                mActionApi.callRequestSetAction(new ResultCallBack() {
                    @Override
                    public void onRequestResult(RequestResultModel resultModel) {
                        mView.hideLoading();

                        // The prepare result, not the set result, decides whether to open the
                        // detail screen.
                        if ( mView.checkActionResult(prepareResultModel ) )
                        {
                            mView.gotoDetail( entity );

                            // Marks the entry read in place so the row redraws as read after the
                            // 1000 ms refresh without reloading.
                            if (entity.getbillboard_my_read().equals("0")) {
                                entity.setbillboard_my_read("1");
                            }
                            mView.refreshListView(1000);
                        }
                    }

                    @Override
                    public void onRequestError(RequestResultModel resultModel) {
                        mView.hideLoading();
                        mView.showFailure( resultModel );
                    }
                }, entity.getmember_seq_id(), String.valueOf( 60 ), entity.getbillboard_id() );

            }

            @Override
            public void onRequestError(RequestResultModel resultModel) {
                mView.hideLoading();
                mView.showFailure( resultModel );
            }
        }, entity.getmember_seq_id(), String.valueOf( 60 ), entity.getbillboard_id(), "" );
    }

    public void selectThumbnail( ListBillBoardEntity entity ) {
        mView.gotoOtherProfile( entity );
    }

    public void selectAttention() {
        mView.gotoAttention();
    }

    public boolean hasEntity() {
        // False before setBoardApi, and when the list is null or empty.
        return (mLoaderContext != null && mLoaderContext.getEntities() != null && mLoaderContext.getEntities().size() != 0);
    }

}
