/*
 * Loads the board genres for BoardContentsFragment and keeps the search query they are shown with.
 * The constructor starts with a default query. resume triggers a load only when forced or when
 * nothing has been loaded yet. Loading first fetches the interest billboard entity when none
 * exists, or when conditions were just changed, and then fetches genres. The sex code for the
 * genre request depends on the query's search type. changeCond changes the stored query in place,
 * so later refreshes keep the user's condition search. setBoardApi must be called before any load,
 * because every request goes through mBoardApi.
 */
package jp.co.elvirel.happymailapp.board;

import java.util.List;

import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.ResultCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.data.api.BoardApi;
import jp.co.elvirel.happymailapp.entity.GenreEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;

public class BoardContentsPresenter {
    interface View {
        final int LOAD_INTEREST = 1;
        final int LOAD_GENRE = 2;

        void showGenres(Query query, List<GenreEntity> models);
        void gotoEditActivity();
        void gotoCondActivity();

        void showFailure(RequestResultModel requestResultModel, int fromRequest);

        void showFailure(BaseModel baseModel);
        void showLoading();
        void hideLoading();
    }

    private HpmContext mContext;
    private BoardContentsPresenter.View mView;
    private BoardApi mBoardApi;
    /**
     * Set before the first load starts, not on success. A failed first load is therefore not
     * retried by resume(false), only by the error dialog or a forced refresh.
     */
    private boolean mLoaded = false;
    private List<GenreEntity> mGenres;
    private Query mQuery;

    public BoardContentsPresenter(HpmContext context, View view) {
        this.mContext = context;
        this.mView = view;

        // Default query: search type "0", wrap genre "1", chance "0", and no query time until
        // conditions are changed.
        Query.Builder builder = new Query.Builder();
        builder.searchType("0");
        builder.wrapGenre("1");
        builder.chance("0");
        builder.queryTime(null);
        mQuery = builder.build();
    }

    public void setBoardApi(BoardApi boardApi) {
        this.mBoardApi = boardApi;
    }

    public void resume(boolean refresh) {
        if (refresh || !mLoaded) {
            refresh();
        }
    }

    public void refresh() {
        mLoaded = true;
        load(false);
    }

    private void load(boolean isFromFilterSelect) {
        // A filter change always refetches the interest entity. Otherwise it is fetched only when
        // missing, and loadInterest then chains into loadGenres on success.
        if (isFromFilterSelect || mContext.getInterestBillBoardEntity() == null) {
            loadInterest();
        } else {
            loadGenres();
        }
    }

    public void loadInterest() {
        mView.showLoading();
        mBoardApi.callRequestGetInterestBillBoard(true, new ResultCallBack() {
            @Override
            public void onRequestResult(RequestResultModel requestResultModel) {
                mView.hideLoading();
                loadGenres();
            }

            @Override
            public void onRequestError(RequestResultModel requestResultModel) {
                mView.hideLoading();
                mView.showFailure(requestResultModel, BoardContentsPresenter.View.LOAD_INTEREST);
            }
        });
    }

    public void loadGenres() {
        String sexCode;
        // With search type "0", the code is the opposite of the user's own sex: member sex "1"
        // gives "2", and any other value gives "1". The self profile entity must be set here.
        // After a condition change (type "1"), the sex is taken from the interest entity instead.
        if ("0".equals(mQuery.getSearchType())) {
            sexCode = "1";
            if (mContext.getSelfProfileEntity().getMember_sex().equals("1")) {
                sexCode = "2";
            }
        } else {
            sexCode =  mContext.getInterestBillBoardEntity().getsearch_billboard_sex();
        }

        mView.showLoading();
        mBoardApi.callRequestGetGenre(new ResultCallBack() {
            @Override
            public void onRequestResult(RequestResultModel requestResultModel) {
                mView.hideLoading();
                // The genres and the current query are handed over together, so the adapter
                // rebuilds its pages with the active query.
                mGenres = requestResultModel.getArrayGenrePureList();
                mView.showGenres(mQuery, mGenres);
            }

            @Override
            public void onRequestError(RequestResultModel requestResultModel) {
                mView.hideLoading();
                mView.showFailure(requestResultModel, BoardContentsPresenter.View.LOAD_GENRE);
            }
        }, "2", sexCode);
    }

    public void selectEdit() {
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

    public void selectCond() {
        mView.gotoCondActivity();
    }

    public void changeCond(String serverTime) {
        // Switching to search type "1" makes loadGenres use the sex from the interest entity from
        // now on. load(true) then refetches that entity before the genres.
        mQuery.setSearchType("1");
        mQuery.setQueryTime(serverTime);
        load(true);
    }
}
