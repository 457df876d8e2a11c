/*
 * Hosts the board's genre pages: a ViewPager of lists with a TabLayout above it, plus header
 * buttons for writing a post, search conditions and history. The view is built in onCreateView,
 * but the presenter is created only in onActivityCreated. The click listeners read mPresenter at
 * tap time, and refresh() records a pending refresh for any call made before the presenter exists.
 * The presenter pushes genres back through showGenres, which refills the pager adapter. Returning
 * from the condition screen goes through a callback on MainTabActivity that hands the new query
 * time to the presenter.
 */
package jp.co.elvirel.happymailapp.board;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardConditionActivity;
import jp.co.elvirel.happymailapp.activity.BoardEditActivity;
import jp.co.elvirel.happymailapp.activity.BoardHistoryActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.data.api.BoardApi;
import jp.co.elvirel.happymailapp.entity.GenreEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;

public class BoardContentsFragment extends BaseFragment implements BoardContentsPresenter.View, BoardListFragment.Delegate {
    private BoardContentsPresenter mPresenter;
    /**
     * Supplies the pages, their genre codes and each page's indicator colour.
     */
    private BoardListAdapter mPagerAdapter;
    private ViewPager mPager;
    private TabLayout mTabLayout;
    private TextView mTitleView;
    private ImageButton mEditButton;
    private ImageButton mCondButton;
    private LinearLayout mBorderLine;
    /**
     * Last page selected by the pager, whether by swipe or by a tab; the wrap-around logic
     * compares it with the first and last index.
     */
    private int mPagerCurrentPosition = 0;
    /**
     * Set when refresh() runs before the presenter exists, so that the next onResume forces a
     * reload.
     */
    private boolean mIsNeedToRefresh = false;

    /**
     * Last tab position selected; gotoEditActivity uses it to choose the genre code sent with a
     * new post.
     */
    private int mCurrentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintab_board_contents, container, false);

        mTitleView = (TextView) view.findViewById(R.id.maintab_board_title);

        mEditButton = (ImageButton) view.findViewById(R.id.maintab_board_edit_btn);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectEdit();
            }
        });
        mCondButton = (ImageButton) view.findViewById(R.id.maintab_board_header_cond_btn);
        mCondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCond();
            }
        });

        ImageButton btHistory = (ImageButton) view.findViewById(R.id.maintab_board_header_history_btn);
        btHistory.setOnClickListener(v -> gotoBoardHistoryActivity());

        mPager = (ViewPager) view.findViewById(R.id.maintab_board_pager);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The flags record which scroll states a gesture has passed through, and each return
            // to idle clears them. For example, dragging then settling then idle is an ordinary
            // swipe and only resets the flags. Dragging then idle with no settling means the page
            // did not move.
            float offset = 0.0f;
            int flags = 0;
            boolean idleFlag = false;
            boolean draggingFlag = false;
            boolean settlingFlag = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                offset = offset;
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicator colour matched to the genre page being shown.
                mTabLayout.setSelectedTabIndicatorColor(mPagerAdapter.getPageColor(position));
                mPagerCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    draggingFlag = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    idleFlag = true;
                } else {
                    settlingFlag = true;
                }

                // A drag that ends without settling at either edge wraps around to the other end
                if (idleFlag && draggingFlag && !settlingFlag) {
                    // The jump is done by selecting a tab, so that the tab listener below moves
                    // the pager without animation. From the first page it goes to the last tab
                    // (count - 1); from the last page it goes to tab 0.
                    if (mPagerCurrentPosition == 0 && offset == 0.0f) {
                        TabLayout.Tab tab = mTabLayout.getTabAt(mPagerAdapter.getCount() - 1);
                        tab.select();
                    } else if (mPagerCurrentPosition == mPagerAdapter.getCount() - 1 && offset == 0.0f) {
                        TabLayout.Tab tab = mTabLayout.getTabAt(0);
                        tab.select();
                    }

                    idleFlag = draggingFlag = settlingFlag = false;
                } else if (idleFlag) {
                    idleFlag = draggingFlag = settlingFlag = false;
                }
            }
        });

        // The adapter receives this fragment as BoardListFragment's Delegate, presumably for use
        // by the page fragments it creates.
        mPagerAdapter = new BoardListAdapter(getFragmentManager(), HpmContext.getInstance(), mPager, this);
        mPager.setAdapter(mPagerAdapter);

        mTabLayout = (TabLayout) view.findViewById(R.id.maintab_board_tabs);
        mTabLayout.setTabTextColors(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray_8), Color.BLACK);
        mBorderLine = (LinearLayout) view.findViewById(R.id.maintab_borderline);
        // Tabs are linked to the pager first, and the extra listener is added after that. Any tab
        // selection therefore also updates mCurrentPosition and jumps the pager without animation.
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                mCurrentPosition = position;
                mPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter is only created here, after onCreateView. Anything that needs it before
        // this point must go through the mIsNeedToRefresh path.
        BoardApi boardApi = new BoardApi(HpmContext.getInstance(), getLoaderManager());
        mPresenter = new BoardContentsPresenter(HpmContext.getInstance(), this);
        mPresenter.setBoardApi(boardApi);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pending flag is cleared before resuming, so a requested refresh is forced only once.
        // Otherwise, resume(false) loads only if nothing has been loaded yet.
        if (mIsNeedToRefresh) {
            mIsNeedToRefresh = false;
            mPresenter.resume(true);
        } else {
            mPresenter.resume(false);
        }
    }

    @Override
    public void showGenres(Query query, List<GenreEntity> genres) {
        // Skipped when the view has not been built yet.
        if (mPager != null) {
            try {
                mBorderLine.setVisibility(View.VISIBLE);
                // The pager returns to the first page before the genres are replaced, and the
                // indicator colour is then read for the tab that is selected after the swap. Any
                // exception in this sequence is turned into a generic error dialog instead of a
                // crash.
                mPager.setCurrentItem(0);
                mPagerAdapter.replaceGenres(query, genres);
                mTabLayout.setSelectedTabIndicatorColor(mPagerAdapter.getPageColor(
                        mTabLayout.getSelectedTabPosition()));
                mTitleView.setText(HpmContext.getInstance().getResources().getString(R.string.string_board_pure));
            } catch (Exception e) {
                e.printStackTrace();
                showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                        HpmContext.getInstance().getResources().getString(R.string.string_unknown_error));
            }
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.closeLoading();
    }

    @Override
    public void showFailure(BaseModel baseModel) {
        showSimpleErrorDialog(baseModel);
    }

    @Override
    public void showFailure(RequestResultModel requestResultModel, final int fromRequest) {
        // Closing the dialog retries the step that failed. LOAD_INTEREST reruns loadInterest,
        // which continues to the genres on success; LOAD_GENRE reruns only loadGenres. The
        // dialog's int result is not used.
        showSimpleErrorDialog(requestResultModel, new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int arg0) {
                if (fromRequest == BoardContentsPresenter.View.LOAD_INTEREST) {
                    mPresenter.loadInterest();
                } else if (fromRequest == BoardContentsPresenter.View.LOAD_GENRE) {
                    mPresenter.loadGenres();
                }
            }
        });
    }

    @Override
    public void activateCond() {
        mCondButton.setImageResource(R.drawable.icon_search_on);
    }

    @Override
    public void inactivateCond() {
        mCondButton.setImageResource(R.drawable.icon_search_off);
    }

    @Override
    public void gotoEditActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), BoardEditActivity.class);
        intent.putExtra("edit_mode", 0);

        // The genre code comes from the last selected tab. When the adapter returns null for that
        // position, the extra is left out.
        String genreCode = mPagerAdapter.getGenreCode(mCurrentPosition);
        if (genreCode != null) {
            intent.putExtra("genre_code_from_billboard", genreCode);
        }

        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_WRITING_FROM_BOARD);
    }

    @Override
    public void gotoCondActivity() {
        if (HpmContext.getInstance().getInterestBillBoardEntity() != null) {
            Intent intent = new Intent(HpmContext.getInstance(), BoardConditionActivity.class);

            FragmentActivity activity = getActivity();
            // The result callback is registered only when the host is MainTabActivity. Under any
            // other host, the condition screen still opens, but its result never reaches the
            // presenter.
            if (activity instanceof MainTabActivity) {
                ((MainTabActivity) activity).setBoardConditionEditCallback(new ActivityResultCallBack() {
                    @Override
                    public void onResultCallBack(Bundle extras) {
                        // The query is changed only when the condition screen reports need_update.
                        // Its "data_code" extra becomes the new query time.
                        boolean boolExtra = extras.getBoolean("need_update", false);
                        if (boolExtra) {
                            String queryTime = extras.getString("data_code");
                            mPresenter.changeCond(queryTime);
                        }
                    }
                });
            }
            callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_CONDITION);
        }
    }

    private void gotoBoardHistoryActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), BoardHistoryActivity.class);
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_HISTORY);
    }

    /**
     * Can be called from outside before onActivityCreated; in that case the reload waits for the
     * next onResume.
     */
    public void refresh() {
        if (mPresenter != null) {
            mPresenter.refresh();
        } else {
            mIsNeedToRefresh = true;
        }
    }
}
