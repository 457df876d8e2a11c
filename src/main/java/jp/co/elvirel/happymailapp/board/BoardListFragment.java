/*
 * Shows one page of board posts as a list and acts as the display side of BoardListPresenter,
 * which loads the data and then calls back through the View methods. newInstance and
 * onActivityCreated both go through initPresenter, but a presenter and its APIs are only built
 * once the fragment is attached; before that, only the query is kept. Loading is driven from three
 * places: onResume when the board tab is current, the swipe-to-refresh gesture, and scrolling to
 * the bottom. Taps on rows, thumbnails and the attention button go to the presenter, which replies
 * with navigation calls. Age-verification responses open a dialog that keeps reappearing after
 * request errors until one of its requests succeeds.
 */
package jp.co.elvirel.happymailapp.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardDetailActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.activity.fragment.BoardIconDescPopup;
import jp.co.elvirel.happymailapp.activity.fragment.MainTabBoardFragment;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.data.api.ActionApi;
import jp.co.elvirel.happymailapp.data.api.BoardApi;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.ListBillBoardEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

public class BoardListFragment extends BaseFragment implements BoardListPresenter.View {
    private static final boolean DEBUG = false; // for developer
    private static final String TAG = BoardListFragment.class.getSimpleName();

    private BoardListPresenter mPresenter;
    private Query mQuery;
    private BoardEntityAdapter mEntityAdapter;
    private Delegate mDelegate;

    private ConstraintLayout mLoadingView;
    private ListView mListView;
    private SwipeRefreshLayout mSwipeRefreshView;

    private LinearLayout mAttentionView;
    private TextView mDescIconTxt;
    private LinearLayout mNoHitView;

    /**
     * Decides from scroll positions when the list has reached its end, so the next page is
     * requested; the swipe refresh resets it.
     */
    private ScrollBottomDetector mScrollBottomDetector = new ScrollBottomDetector();

    //ページ番号で使用
    private int mPosition;

    private GenreInfoView mGenreInfoTxt;
    private TextView mAdultAttentionTxt;
    private View mGenreBorder;
    /**
     * Height in pixels passed to GenreInfoView when it lays out genre text; set in onCreateView,
     * so showGenreInfo relies on that having run.
     */
    private float genreInfoHeight;


    /**
     * initPresenter runs before the fragment is attached, so it normally only records the query;
     * onActivityCreated builds the presenter later.
     */
    public static BoardListFragment newInstance(Query query, int position) {
        BoardListFragment fragment = new BoardListFragment();
        fragment.initPresenter(query, false);
        fragment.mPosition = position;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_board_list, container, false);

        // Header and footer are inflated with no parent because ListView adds them as its own
        // rows.
        LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.listrow_billboard_header, null);
        LinearLayout footerView = (LinearLayout) inflater.inflate(R.layout.listrow_billboard_footer, null);

        mGenreInfoTxt = headerView.findViewById(R.id.txt_genre_info);
        mAdultAttentionTxt = headerView.findViewById(R.id.txt_adult_attention);
        mGenreBorder = headerView.findViewById(R.id.listrow_board_header_borderline);
        mAttentionView = headerView.findViewById(R.id.listrow_board_header_attention);
        mDescIconTxt = headerView.findViewById(R.id.txt_desc_icon);

        mDescIconTxt.setOnClickListener(v -> showBoardIconDescPopup());

        mNoHitView = rootView.findViewById(R.id.listrow_board_header_nohit);
        View attentionButton = headerView.findViewById(R.id.listrow_board_header_attention_btn);
        attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectAttention();
            }
        });

        // Row and thumbnail taps go to the presenter; mPresenter is read when the tap happens, so
        // a presenter rebuilt by initPresenter receives them.
        mEntityAdapter = new BoardEntityAdapter(HpmContext.getInstance(), getLoaderManager(), new BoardEntityAdapter.Listener() {
            @Override
            public void onItemClicked(ListBillBoardEntity listBillBoardEntity) {
                mPresenter.selectEntity(listBillBoardEntity);
            }

            @Override
            public void onThumbnailClicked(ListBillBoardEntity listBillBoardEntity) {
                mPresenter.selectThumbnail(listBillBoardEntity);
            }
        });
        // The adapter's delegate opens the report web page for an entry; see
        // transToBlockEditActivity.
        mEntityAdapter.setDelegate(this::transToBlockEditActivity);

        mListView = rootView.findViewById(R.id.board_list_list_view);
        // Passing false makes the header and footer rows unselectable, so row clicks only reach
        // real entries; both rows also count in the totalItemCount given to onScroll.
        mListView.addHeaderView(headerView, null, false);
        mListView.addFooterView(footerView, null, false);
        mListView.setAdapter(mEntityAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll event, so the detector decides when to report the bottom;
                // each true result asks the presenter for another page.
                if (mScrollBottomDetector.onScroll(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    mPresenter.scrollBottom();
                }
            }
        });

        mSwipeRefreshView = rootView.findViewById(R.id.board_list_swipe_refresh);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The detector is reset before reloading so its state from the old list does not
                // carry over to the reloaded one.
                mScrollBottomDetector.reset();
                mPresenter.refresh();
            }
        });

        mLoadingView = rootView.findViewById(R.id.board_list_loading);

        // Computed once per view creation from a fixed 12dp ratio, not from the header's measured
        // size.
        genreInfoHeight = TextSizeUtils.getVerticalAutoTextViewHeight(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);

        LogUtils.d("Mylog_Billboard", "BoardListFragment - onCreateView" + " pos:" + mPosition);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Re-runs with the query stored by newInstance now that the fragment can reach its loader
        // manager; the list is not refreshed here, the first load waits for onResume.
        initPresenter(mQuery, false);
    }

    /**
     * A null query only clears the list, leaving any earlier query and presenter in place.
     * Otherwise the query is stored and, if attached, a new presenter with new BoardApi and
     * ActionApi replaces the old one; canRefresh true starts a load at once.
     */
    public void initPresenter(Query query, boolean canRefresh) {
        if ( query == null ) {
            clearListView();
            return;
        }

        mQuery = query;

        if (isAttached()) {
            BoardApi boardApi = new BoardApi(HpmContext.getInstance(), getLoaderManager());
            ActionApi actionApi = new ActionApi(HpmContext.getInstance(), getLoaderManager());

            mPresenter = new BoardListPresenter(HpmContext.getInstance(), this, mQuery);
            mPresenter.setBoardApi(boardApi);
            mPresenter.setActionApi(actionApi);

            if ( canRefresh ) {
                mPresenter.refresh();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainTabActivity) {
            // Only loads when the host's current fragment is the board tab, so fragments kept
            // alive for other tabs do not fetch. The presenter can still be null if no query was
            // ever set while attached.
            if (((MainTabActivity) activity).getCurrentFragment() instanceof MainTabBoardFragment) {
                if ( mPresenter != null )
                {
                    // onPageVisible loads only when the presenter holds no entries yet, so coming
                    // back to a filled list does not reload it.
                    mPresenter.onPageVisible();
                }

                LogUtils.d("Mylog_Billboard", "BoardListFragment - onResume - onPageVisible" + " pos:" + mPosition);
            }
        }
    }

    @Override
    public void onDestroyView() {
        LogUtils.d("Mylog_Billboard", "BoardListFragment - destroyView" + " pos:" + mPosition);

        super.onDestroyView();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * The adapter exists only after onCreateView, so calls made earlier do nothing.
     */
    public void clearListView() {
        if ( mEntityAdapter != null ) {
            mEntityAdapter.replaceEntities(null);
            mEntityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshListView(long delayMillis) {
        // Runs the redraw later on the list's UI thread; the presenter passes 1000 ms after
        // marking an entry read.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEntityAdapter.notifyDataSetChanged();
            }
        }, delayMillis);
    }


    @Override
    public void showEntities(List<ListBillBoardEntity> entities) {
        // Expects a non-null list, since its size is read next; an empty list shows the no-hit
        // view, which sits in the root layout rather than in the list header.
        mEntityAdapter.replaceEntities(entities);

        if ( entities.size() == 0 )
        {
            mNoHitView.setVisibility( View.VISIBLE );
        }
        else
        {
            mNoHitView.setVisibility( View.GONE );
        }
    }

    @Override
    public void showGenreInfo( String info ) {
        // show genre info
        mGenreInfoTxt.setGenreInfo(info, genreInfoHeight);

        // Visibility
        mDescIconTxt.setVisibility(View.VISIBLE);
        mGenreInfoTxt.setVisibility(View.VISIBLE);
        mGenreBorder.setVisibility(View.VISIBLE);
    }

    @Override
    public void showIconInfo() {
        // Visibility
        mAdultAttentionTxt.setVisibility(View.VISIBLE);
        mDescIconTxt.setVisibility(View.VISIBLE);
        mGenreBorder.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAttention() {
        mAttentionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAttention() {
        mAttentionView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void showRefreshing() {
        mSwipeRefreshView.setRefreshing(true);
    }

    @Override
    public void hideRefreshing() {
        mSwipeRefreshView.setRefreshing(false);
    }

    @Override
    public void showFailure(RequestResultModel model) {
        showSimpleErrorDialog(model);
    }

    @Override
    public void showAgeVerification(RequestResultModel model) {
        // Does nothing unless the result model carries age-verification data.
        checkAgeVerification(model);
    }


    @Override
    public void activateCond() {
        // The host is told through the delegate; without a delegate the query_set state is
        // dropped.
        if (mDelegate != null) mDelegate.activateCond();
    }

    @Override
    public void inactivateCond() {
        if (mDelegate != null) mDelegate.inactivateCond();
    }

    @Override
    public void gotoDetail(ListBillBoardEntity entity) {
        // Passes the entry's member and post fields under fixed extra keys, and 803 as the request
        // code for the slide-in start.
        Intent intent = new Intent(HpmContext.getInstance(), BoardDetailActivity.class);
        intent.putExtra("member_name", entity.getmember_name());
        intent.putExtra("member_seq_id", entity.getmember_seq_id());
        intent.putExtra("billboard_id", entity.getbillboard_id());
        intent.putExtra("billboard_subject", entity.getbillboard_subject());
        intent.putExtra("billboard_genre_name", entity.getbillboard_genre_name());
        intent.putExtra("billboard_genre_code", entity.getbillboard_genre_code());
        intent.putExtra("member_sex", entity.getmember_sex());
        intent.putExtra("member_age", entity.getmember_age());
        intent.putExtra("member_residence", entity.getmember_residence());
        intent.putExtra("member_thumbnail", entity.getmember_thumbnail());

        super.callStartActivitySlideInTransition(intent, 803);
    }

    @Override
    public void gotoOtherProfile( ListBillBoardEntity entity ) {
        super.gotoOtherProfileActivity( entity );
    }

    @Override
    public void gotoAttention( ) {
        super.gotoAttestationTopActivity();
    }

    @Override
    public boolean checkActionResult(RequestResultModel model) {
        return super.checkPrepareOrActionResult(model);
    }

    /**
     * Kept after the first age-verification response so the same dialog can be shown again after
     * an error.
     */
    private AgeVerificationEntity mAgeVerificationResultModel;

    private void checkAgeVerification(RequestResultModel model) {
        // Copies the title, body and two button labels, then opens the dialog; a null model or
        // missing age-verification data opens nothing.
        if ( model != null && model.getAgeVerification() != null) {
            mAgeVerificationResultModel = new AgeVerificationEntity();
            mAgeVerificationResultModel.title = model.getAgeVerification().getTitle();
            mAgeVerificationResultModel.body = model.getAgeVerification().getBody();
            mAgeVerificationResultModel.button_1 = model.getAgeVerification().getButton_1();
            mAgeVerificationResultModel.button_2 = model.getAgeVerification().getButton_2();

            showAgeVerificationDialog();
        }
    }

    private void showAgeVerificationDialog() {
        super.showAgeVerificationDialog(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int position) {
                // 1: verify, otherwise: log out
                if (position == 1) {
                    callRequestAgeVerification("1");
                } else {
                    callRequestAgeVerificationLogout();
                }
            }
        },
        mAgeVerificationResultModel.title, mAgeVerificationResultModel.body,
        mAgeVerificationResultModel.button_1, mAgeVerificationResultModel.button_2);
    }

    private void showAgeVerificationErrorDialog(BaseModel baseModel) {
        // Closing the error dialog, by any button, brings back the age-verification dialog, so the
        // user stays in this loop until a request succeeds.
        super.showSimpleErrorDialog(baseModel, new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int position) {
                showAgeVerificationDialog();
            }
        });
    }

    //認証
    private void callRequestAgeVerification(final String button) {
        super.callRequestAgeVerification(new APIEvent()
        {
            @Override
            public void onSuccess(BaseModel responseModel){
            }
            @Override
            public void onFailure(BaseModel errorModel) {
                showAgeVerificationErrorDialog(errorModel);
            }
        }, button);
    }

    //非認証
    private void callRequestAgeVerificationLogout() {
        super.callRequestAgeVerificationLogout(new APIEvent()
        {
            @Override
            public void onSuccess(BaseModel responseModel) {
                logoutSuccess();
            }
            @Override
            public void onFailure(BaseModel errorModel) {
                showAgeVerificationErrorDialog(errorModel);
            }
        });
    }

    private void logoutSuccess() {
        // App-wide context state is reset before moving to the start screen, so that screen does
        // not see the old session.
        HpmContext.getInstance().initializeHpmContext();
        gotoStartActivityAfterLogout();
    }

    /**
     * Builds the member and post fields for the report page send_tuhou.php, with fixed scene "1"
     * and data type 2, titled by R.string.string_alert and started with request code 1101.
     */
    private void transToBlockEditActivity(ListBillBoardEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putString("member_seq_id", entity.getmember_seq_id());
        bundle.putString("member_sex", entity.getmember_sex());
        bundle.putString("member_nickname", entity.getmember_name());
        bundle.putString("billboard_id", entity.getbillboard_id());

        bundle.putString("data_from_scene", "1");
        bundle.putInt("data_type", 2);

        gotoWebViewActivity(HpmContext.getInstance().getResources().getString(R.string.string_alert), "send_tuhou.php", bundle, true, true, 1101);
    }

    private void showBoardIconDescPopup() {
        BoardIconDescPopup descPopup = new BoardIconDescPopup();
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(descPopup, "");
        // commitAllowingStateLoss lets this run even after the activity has saved its state, where
        // commit would throw; the popup may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Lets the host react to the query_set flag of each loaded page.
     */
    public interface Delegate {
        void activateCond();
        void inactivateCond();
    }
}
