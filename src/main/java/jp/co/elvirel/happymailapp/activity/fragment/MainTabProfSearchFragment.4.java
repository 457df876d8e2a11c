package jp.co.elvirel.happymailapp.activity.fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListProfileResponse;
import jp.co.elvirel.happymailapp.constants.ActionTypeListProfile;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.InterestProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

/**
 * Profile search tab with three paged views over the same search: a 4-column grid, a 2-column grid
 * and a list. Each view keeps its own rows, page counter, total and in-flight flag.
 */
public class MainTabProfSearchFragment extends UpdateLocationTabFragment implements ShowMatchingPopupView {

    private RecyclerView gridView_;
    private GridAdapter gridAdapter_;
    private RecyclerView listView_;
    private ListAdapter listAdapter_;
    private RecyclerView gridViewBig_;
    private GridAdapter gridAdapterBig_;
    // list用
    private List<ListProfileEntity> arrayProfileListLv_;
    // grid用
    private List<ListProfileEntity> arrayProfileListGrid_;
    // gridBig用
    private List<ListProfileEntity> arrayProfileListGridBig_;
    // swipe
    private SwipeRefreshLayout swipeRefreshLayoutGrid_;
    private SwipeRefreshLayout swipeRefreshLayoutGridBig_;
    private SwipeRefreshLayout swipeRefreshLayoutList_;

    // 現在の読み込みページ数
    private int pageCountLv_;
    /**
     * The next page to request, not the number already loaded. Refreshing requests page 0 instead.
     */
    private int pageCountGrid_;
    private int pageCountGridBig_;
    // 全件数
    private int maxRecLv_;
    private int maxRecGird_;
    private int maxRecGirdBig_;

    private boolean isRequestingGrid_;
    private boolean isRequestingGridBig_;
    private boolean isRequestingList_;

    /**
     * Compared against 0 and 12 for the grids and 11 for the list.
     */
    private int viewMode_;
    // 検索条件メッセージ
    private TextView profSearchBoxMsg_;

    private ImageView profSearchFrameSearch_;

    private ImageButton gridBtnViewGroup_;

    // 検索結果０件時の文
    private TextView resultNoneTv_;
    /**
     * Reapplied in pixels every time the empty-result text is shown.
     */
    private float resultNoneTvSize_;
    // バックグランドからの更新時
    private boolean isBackGroundUpdate_;

    private void setSearchBoxMsg(String searchBoxMsg) {
        String fixStr = HpmContext.getInstance().getResources().getString(R.string.string_prof_search_msg);
        // A null or empty message falls back to the default prompt text.
        if (searchBoxMsg != null && !searchBoxMsg.equals("")) {
            fixStr = searchBoxMsg;
        }
        //App標準の"検索中"になったときだけ文字色アイコン色表示切り替え
        if (HpmContext.getInstance().getResources().getString(R.string.string_setting_searching).equals(searchBoxMsg)) {
            profSearchFrameSearch_.setImageResource(R.drawable.icon_header_seach_on);
            profSearchBoxMsg_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_blue_6));
            profSearchBoxMsg_.setTypeface(null, Typeface.BOLD);
        } else {
            profSearchFrameSearch_.setImageResource(R.drawable.menu_search_off);
            profSearchBoxMsg_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
            profSearchBoxMsg_.setTypeface(null, Typeface.NORMAL);
        }
        profSearchBoxMsg_.setText(fixStr);
    }

    /**
     * プロフィール一覧取得成功時の処理。 *
     */
    private synchronized void listProfileSuccess(ListProfileResponse listProfileResponse, boolean isRefreshView, int viewMode) {
        super.closeLoading();
        isBackGroundUpdate_ = false;
        changeProgress(false);
        setSearchBoxMsg(listProfileResponse.search_box_msg);

        try {
            // viewMode 0 is the 4-column grid and 12 is the 2-column grid. Any other value is
            // handled as the list.
            if (viewMode == 0) {
                isRequestingGrid_ = false;
                swipeRefreshLayoutGrid_.setRefreshing(false);
                maxRecGird_ = listProfileResponse.all_count;
                // The server returns the page to request next. It is stored as-is, and the
                // following request sends page × 48 as the offset.
                pageCountGrid_ = listProfileResponse.page;
                LogUtils.d("Mylog", " maxRecGird_ = " + maxRecGird_ + " 次回 pageCountGrid_ = " + pageCountGrid_);
                int beforSize = arrayProfileListGrid_.size();
                arrayProfileListGrid_.addAll(listProfileResponse.profile_list);
                // The adapter, layout manager, decoration and scroll listener are set up only on
                // the first successful reply. Later replies just notify, so the decoration and
                // listener are never added twice.
                if (gridAdapter_ == null) {
                    gridAdapter_ = new GridAdapter(4);
                    gridView_.setLayoutManager(new GridLayoutManager(HpmContext.getInstance(), 4, LinearLayoutManager.VERTICAL, false));
                    gridView_.setAdapter(gridAdapter_);
                    gridView_.addItemDecoration(new GridItemDecoration(4));
                    gridView_.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            MainTabProfSearchFragment.this.onScrolled(recyclerView, dy, 0);
                        }
                    });
                } else {
                    if (isRefreshView) {
                        gridAdapter_.notifyDataSetChanged();
                    } else {
                        notifyDataSetChangedGridView(listProfileResponse, beforSize, 4, gridAdapter_);
                    }
                }
                // The empty-result text is shared by all three views. It is only toggled when this
                // response's mode is the one on screen, so a late reply for a hidden view cannot
                // show or hide it.
                if (viewMode_ == 0) {
                    if (arrayProfileListGrid_.size() == 0) {
                        resultNoneTv_.setVisibility(View.VISIBLE);
                        resultNoneTv_.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultNoneTvSize_);
                    } else {
                        resultNoneTv_.setVisibility(View.GONE);
                    }
                }
            } else if (viewMode == 12) {
                isRequestingGridBig_ = false;
                swipeRefreshLayoutGridBig_.setRefreshing(false);
                maxRecGirdBig_ = listProfileResponse.all_count;
                pageCountGridBig_ = listProfileResponse.page;
                LogUtils.d("Mylog", " maxRecGirdBig_ = " + maxRecGirdBig_ + " 次回 pageCountGridBig_ = " + pageCountGridBig_);
                int beforSize = arrayProfileListGridBig_.size();
                arrayProfileListGridBig_.addAll(listProfileResponse.profile_list);
                if (gridAdapterBig_ == null) {
                    gridAdapterBig_ = new GridAdapter(2);
                    gridViewBig_.setLayoutManager(new GridLayoutManager(HpmContext.getInstance(), 2, LinearLayoutManager.VERTICAL, false));
                    gridViewBig_.setAdapter(gridAdapterBig_);
                    gridViewBig_.addItemDecoration(new GridItemDecoration(2));
                    gridViewBig_.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            MainTabProfSearchFragment.this.onScrolled(recyclerView, dy, 12);
                        }
                    });
                } else {
                    if (isRefreshView) {
                        gridAdapterBig_.notifyDataSetChanged();
                    } else {
                        notifyDataSetChangedGridView(listProfileResponse, beforSize, 2, gridAdapterBig_);
                    }
                }
                if (viewMode_ == 12) {
                    if (arrayProfileListGridBig_.size() == 0) {
                        resultNoneTv_.setVisibility(View.VISIBLE);
                        resultNoneTv_.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultNoneTvSize_);
                    } else {
                        resultNoneTv_.setVisibility(View.GONE);
                    }
                }
            } else {
                isRequestingList_ = false;
                swipeRefreshLayoutList_.setRefreshing(false);
                maxRecLv_ = listProfileResponse.all_count;
                pageCountLv_ = listProfileResponse.page;
                LogUtils.d("Mylog", " maxRecLv_ = " + maxRecLv_ + " 次回 pageCountLv_ = " + pageCountLv_);
                // 追加前のリスト件数を記録
                int beforSize = arrayProfileListLv_.size();
                // 次ページの配列を追加
                arrayProfileListLv_.addAll(listProfileResponse.profile_list);

                if (listAdapter_ == null) {
                    listAdapter_ = new ListAdapter();
                    listView_.setLayoutManager(new LinearLayoutManager(HpmContext.getInstance()));
                    listView_.setAdapter(listAdapter_);
                    listView_.addItemDecoration(new ListItemDecoration());

                    listView_.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // RecyclerView also reports onScrolled with zero deltas after a layout
                            // pass, so only real vertical scrolling may trigger paging.
                            if (dy == 0) {
                                return;
                            }

                            if (arrayProfileListLv_ == null) {
                                return;
                            }
                            FragmentActivity fragmentActivity = getActivity();
                            if (fragmentActivity instanceof BaseFragmentActivity) {
                                BaseFragmentActivity activity = (BaseFragmentActivity) fragmentActivity;
                                if (activity.isFragmentLoading()) {
                                    activity.setFragmentLoading(false);
                                }
                            }

                            LinearLayoutManager layoutManager = (LinearLayoutManager) listView_.getLayoutManager();
                            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                            int visibleItemCount = recyclerView.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int SCROLL_NEXT_TOTALCOUNT = 3;
                            // 末尾付近まで表示されたら次ページを読み込む
                            if (totalItemCount - SCROLL_NEXT_TOTALCOUNT <= firstVisibleItem + visibleItemCount && firstVisibleItem != 0) {
                                if (totalItemCount >= firstVisibleItem + SCROLL_NEXT_TOTALCOUNT) {
                                    // Stops paging once the loaded rows reach all_count, or once
                                    // the next page's offset (page × 48) would reach it. For
                                    // example, with all_count 100 and page 3, 144 is not below
                                    // 100, so nothing more is requested.
                                    if (arrayProfileListLv_.size() < maxRecLv_ && pageCountLv_ * 48 < maxRecLv_) {
                                        if (isRequestingList_) {
                                            return;
                                        }
                                        getListProfileList(false);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    if (isRefreshView) {
                        listAdapter_.notifyDataSetChanged();
                    } else {
                        boolean isFirst = (beforSize != 0);
                        // When items already exist, the range starts one row earlier and covers
                        // one extra item, so the previous last row is rebound along with the new
                        // page. For example, 48 existing and 48 new gives a start of 47 and a
                        // count of 49. On the first page it is 0 and 48.
                        listAdapter_.notifyItemRangeChanged(beforSize - ((isFirst) ? 1 : 0), listProfileResponse.profile_list.size() + ((isFirst) ? 1 : 0));
                    }
                }
                if (viewMode_ == 11) {
                    if (arrayProfileListLv_.size() == 0) {
                        resultNoneTv_.setVisibility(View.VISIBLE);
                        resultNoneTv_.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultNoneTvSize_);
                    } else {
                        resultNoneTv_.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":" + Log.getStackTraceString(e));
        }
    }

    // 追加分の範囲をアダプタに通知
    private void notifyDataSetChangedGridView(ListProfileResponse listProfileResponse, int beforSize, int gpritBizMode, GridAdapter gridAdpt) {
        int itemCount = listProfileResponse.profile_list.size();
        int lastItem = getGridLastItemCount(gpritBizMode, beforSize);
        gridAdpt.notifyItemRangeChanged(getGridNotLastItemCount(gpritBizMode, beforSize), itemCount + lastItem);
    }

    private void onScrolled(RecyclerView recyclerView, int dy, int mode) {
        if (dy == 0) {
            return;
        }

        // Either grid list being null stops scrolling handling for both grid modes, not only the
        // one being scrolled.
        if (arrayProfileListGrid_ == null) {
            return;
        }
        if (arrayProfileListGridBig_ == null) {
            return;
        }

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) fragmentActivity;
            if (activity.isFragmentLoading()) {
                activity.setFragmentLoading(false);
            }
        }

        if (mode == 0) {
            final GridLayoutManager layoutManager = (GridLayoutManager) gridView_.getLayoutManager();
            onScrollGridView(recyclerView, layoutManager);
        }
        if (mode == 12) {
            final GridLayoutManager layoutManager = (GridLayoutManager) gridViewBig_.getLayoutManager();
            onScrollGridViewBig(recyclerView, layoutManager);
        }
    }

    private void onScrollGridView(RecyclerView recyclerView, GridLayoutManager layoutManager) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int SCROLL_NEXT_TOTALCOUNT = 12;
        // 末尾付近まで表示されたら次ページを読み込む
        if (totalItemCount - SCROLL_NEXT_TOTALCOUNT <= firstVisibleItem + visibleItemCount && firstVisibleItem != SCROLL_NEXT_TOTALCOUNT) {
            if (totalItemCount >= firstVisibleItem + SCROLL_NEXT_TOTALCOUNT) {
                if (arrayProfileListGrid_.size() < maxRecGird_ && pageCountGrid_ * 48 < maxRecGird_) {
                    if (isRequestingGrid_) {
                        return;
                    }
                    getListProfileGrid(false);
                }
            }
        }
    }

    private void onScrollGridViewBig(RecyclerView recyclerView, GridLayoutManager layoutManager) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int SCROLL_NEXT_TOTALCOUNT = 12;
        // 末尾付近まで表示されたら次ページを読み込む
        if (totalItemCount - SCROLL_NEXT_TOTALCOUNT <= firstVisibleItem + visibleItemCount && firstVisibleItem != SCROLL_NEXT_TOTALCOUNT) {
            if (totalItemCount >= firstVisibleItem + SCROLL_NEXT_TOTALCOUNT) {
                if (arrayProfileListGridBig_.size() < maxRecGirdBig_ && pageCountGridBig_ * 48 < maxRecGirdBig_) {
                    if (isRequestingGridBig_) {
                        return;
                    }
                    getListProfileGridBig(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * プロフィール一覧取得失敗時の処理。 *
     */
    private synchronized void listProfileAbort(BaseModel result, int viewMode) {
        super.closeLoading();
        if (viewMode == 0) {
            isRequestingGrid_ = false;
            swipeRefreshLayoutGrid_.setRefreshing(false);
        } else if (viewMode == 12) {
            isRequestingGridBig_ = false;
            swipeRefreshLayoutGridBig_.setRefreshing(false);
        } else {
            isRequestingList_ = false;
            swipeRefreshLayoutList_.setRefreshing(false);
        }
        isBackGroundUpdate_ = false;
        changeProgress(false);
        super.showSimpleErrorDialog(result);
    }

    /**
     * Sets all three flags at once. Passing true blocks every view from requesting until each is
     * reset.
     */
    public void changeRequestingFlg(boolean reqFlg) {
        isRequestingGrid_ = reqFlg;
        isRequestingGridBig_ = reqFlg;
        isRequestingList_ = reqFlg;
    }

    /**
     * Both branches only pass the refresh flag on; the offset argument is always 0.
     */
    private void getListProfileGrid(boolean isRefreshView) {
        if (isRefreshView) {
            callRequestListProfileGrid(0, true);
        } else {
            callRequestListProfileGrid(0, false);
        }
    }

    private void getListProfileGridBig(boolean isRefreshView) {
        if (isRefreshView) {
            callRequestListProfileGridBig(0, true);
        } else {
            callRequestListProfileGridBig(0, false);
        }
    }

    private void getListProfileList(boolean isRefreshView) {
        if (isRefreshView) {
            callRequestListProfileList(0, true);
        } else {
            callRequestListProfileList(0, false);
        }
    }

    /**
     * リクエストGridを呼び出し。 *
     */
    private void callRequestListProfileGrid(int offset, final boolean isRefreshView) {
        // Without any interest profile items no request is made. Nothing is shown as loading, and
        // the requesting flag stays untouched.
        if (HpmContext.getInstance().getInterestProfileInfoHelper().getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM).size() == 0) {
            return;
        }
        if (isRequestingGrid_) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":callRequestListProfileGrid@呼ばれたけど処理中なのでやらん" + viewMode_);
            return;
        }
        if (!checkOrderSelectAndGpsSetting()) {
            return;
        }

        // A refresh always asks for page 0 and hides the empty-result text until the reply decides
        // it again.
        int pageCnt = 0;
        if (isRefreshView) {
            resultNoneTv_.setVisibility(View.GONE);
            pageCnt = 0;
        } else {
            pageCnt = pageCountGrid_;
        }
        if (swipeRefreshLayoutGrid_ != null) {
            swipeRefreshLayoutGrid_.setVisibility(View.VISIBLE);
        }
        if (gridBtnViewGroup_ != null) {
            gridBtnViewGroup_.setImageResource(R.drawable.sort_btn_prof_4x4);
        }

        LogUtils.d("Mylog", "Grid一覧 読み込み page = " + pageCnt + " isRefreshView = " + isRefreshView);
        isRequestingGrid_ = true;
        super.showLoading();
        Requestor.getInstance().list_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                ActionTypeListProfile.CODE_GALLERY.getType(),
                "0",
                HpmContext.getInstance().getLocationConvertString(),
                "",
                "",
                "",
                "",
                (pageCnt) * 48,
                48,
                "",
                StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_LIST)
        ).enqueue(new APIEvent<ListProfileResponse>() {
            // The response is processed by successListProfileWork before onSuccess receives it.
            @Override
            public ListProfileResponse doAsyncBeforeCallback() {
                response.successListProfileWork(HpmContext.getInstance());
                return response;
            }

            @Override
            public void onSuccess(ListProfileResponse listProfileResponse) {
                // On refresh, the old lists are cleared only once the new page has arrived. A
                // failed refresh therefore keeps the previous results on screen.
                if (isRefreshView) {
                    initGridLists();
                }
                listProfileSuccess(listProfileResponse, isRefreshView, 0);
                showDialogPopup();
            }

            @Override
            public void onFailure(BaseModel result) {
                listProfileAbort(result, 0);
            }
        });
        // Called after enqueueing, and turned off again in both the success and failure paths.
        changeProgress(true);
    }

    /**
     * リクエストGridBigを呼び出し。 *
     */
    private void callRequestListProfileGridBig(int offset, final boolean isRefreshView) {
        // Same guards and ordering as the 4-column grid request, using the GridBig state and flag.
        if (HpmContext.getInstance().getInterestProfileInfoHelper().getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM).size() == 0) {
            return;
        }
        if (isRequestingGridBig_) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":callRequestListProfileGridBig@呼ばれたけど処理中なのでやらん" + viewMode_);
            return;
        }
        if (!checkOrderSelectAndGpsSetting()) {
            return;
        }

        int pageCnt = 0;
        if (isRefreshView) {
            resultNoneTv_.setVisibility(View.GONE);
            pageCnt = 0;
        } else {
            pageCnt = pageCountGridBig_;
        }
        if (swipeRefreshLayoutGridBig_ != null) {
            swipeRefreshLayoutGridBig_.setVisibility(View.VISIBLE);
        }
        if (gridBtnViewGroup_ != null) {
            gridBtnViewGroup_.setImageResource(R.drawable.sort_btn_prof_2x2);
        }

        LogUtils.d("Mylog", "GridBig一覧 読み込み page = " + pageCnt + " isRefreshView = " + isRefreshView);
        // Set before enqueueing so that scrolling cannot start a second request for the big grid
        // until the reply arrives.
        isRequestingGridBig_ = true;
        super.showLoading();
        Requestor.getInstance().list_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                ActionTypeListProfile.CODE_GALLERY_BIG.getType(),
                "0",
                HpmContext.getInstance().getLocationConvertString(),
                "",
                "",
                "",
                "",
                (pageCnt) * 48,
                48,
                "",
                StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_LIST)
        ).enqueue(new APIEvent<ListProfileResponse>() {
            @Override
            public ListProfileResponse doAsyncBeforeCallback() {
                response.successListProfileWork(HpmContext.getInstance());
                return response;
            }

            @Override
            public void onSuccess(ListProfileResponse listProfileResponse) {
                if (isRefreshView) {
                    initGridBigLists();
                }
                listProfileSuccess(listProfileResponse, isRefreshView, 12);
                showDialogPopup();
            }

            @Override
            public void onFailure(BaseModel result) {
                listProfileAbort(result, 12);
            }
        });
        changeProgress(true);
    }
}
