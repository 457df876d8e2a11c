/*
 * Shows the user's message threads as a paged list with five filter tabs: all, unread, unreplied,
 * replied and saved. Pages come from list_message.php and the unread badge count from
 * get_badge_number_message.php. Responses from callRequestListMessage or
 * callRequestListMessageReplace flow into getListMessageSuccess, which appends rows to
 * arrayListMessage_ and rebinds ListAdapter. A stale response is dropped by comparing the list
 * object captured at request time with the current one, so every reset goes through initLists,
 * which replaces that object. An edit mode swaps swipe-to-delete and pull-to-refresh for
 * checkboxes and a bulk action dialog, and each bulk action ends in a full reload.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.adapter.BaseViewHolder;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetBadgeNumberMessageResponse;
import jp.co.elvirel.happymailapp.api.response.ListMessageResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.UserListAction;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.RvSwipeController;
import jp.co.elvirel.happymailapp.customview.SwipeAbleLinearLayoutManager;
import jp.co.elvirel.happymailapp.customview.TextBlurView;
import jp.co.elvirel.happymailapp.customview.UserListActionDialog;
import jp.co.elvirel.happymailapp.customview.decoration.RvDividerItemDecoration;
import jp.co.elvirel.happymailapp.entity.MessageEntity;
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.HpmResult;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.SimpleResultCallback;
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst;
import jp.co.elvirel.happymailapp.utils.UserListActionHelper;
import jp.co.elvirel.happymailapp.wrapper.ListViewItems;

public class MainTabMessageFragment extends BaseTabFragment implements ShowMatchingPopupView {
    /**
     * TAB_* values are indices into menuButtons_, which initControls fills in this order. They are
     * also the tab number passed to UserListActionHelper, and getCurrentMessageTab maps them to
     * the API's tab strings. TAB_MAX is the button count used when restyling the tabs.
     */
    private static final int TAB_ALL = 0;
    private static final int TAB_UNREAD = 1;
    private static final int TAB_UNREPLY = 2;
    private static final int TAB_REPLY = 3;
    private static final int TAB_SAVED = 4;
    private static final int TAB_MAX = 5;

    /**
     * Created once in initControls. Its notifyAdapterDataSetChanged is the path for full rebinds,
     * because it also resets the swipe controller before rebinding.
     */
    private ListAdapter listAdapter_ = null;
    /**
     * Rows currently shown, together with their checked state for edit mode. initLists replaces
     * this object rather than clearing it. Each list request captures the object it was made for,
     * and a response whose captured object is no longer this one is ignored.
     */
    private ListViewItems<MessageEntity> arrayListMessage_;
    /**
     * Page size reported by the last response, or 10 when it cannot be parsed. It only advances
     * offsetCount_; paging requests always ask for 10 rows.
     */
    private int perPage_ = 10;
    /**
     * Total row count reported by the server in all_count. The scroll listener stops loading once
     * the list, or pageCount_ * 10, reaches it.
     */
    private int maxRec_;
    /**
     * Item offset of the next page, sent as the "page" request parameter. It grows by perPage_ on
     * each successful response: 0, then 10, then 20 for pages of ten.
     */
    private int offsetCount_ = 0;
    /**
     * Pages of ten counted as loaded. callReload multiplies it by 10 to size the single request
     * that replaces every loaded row.
     */
    private int pageCount_;
    /**
     * Set while a list request is outstanding; both list request methods return early while it is
     * set. Every success and failure path clears it, and the reset paths clear it by hand so that
     * a pending request cannot block them.
     */
    private boolean isListRequesting_ = false;

    /**
     * Filter tab buttons in TAB_* order, so get(TAB_UNREAD) is the unread button.
     */
    private final List<AppCompatButton> menuButtons_ = new ArrayList<>();

    /**
     * Selected TAB_* value. Only changeMessageTab changes it.
     */
    private int currentTabNo_ = 0;
    private ImageButton btnAllReadOn_ = null;
    private RecyclerView recyclerView_ = null;
    private FrameLayout mframeHeader;
    private RvSwipeController swipeController_;
    private LinearLayout progress_;
    private SwipeAbleLinearLayoutManager linearLayoutManager_;
    private SwipeRefreshLayout swipeRefreshLayoutList_;
    private ImageButton btnEdit_ = null;
    /**
     * Pending reload kind. checkReload sets it when a detail or profile screen returns, and
     * onReload consumes it and resets it to NONE.
     */
    private AppConstants.ReloadType isReload_    = AppConstants.ReloadType.NONE;

    /**
     * Remembers the last response's no_profile_image flag, so that leaving edit mode can show the
     * banner again after edit mode hid it.
     */
    private boolean mIsNeedPromoPhotoBanner = false;

    /**
     * NONE while browsing and EDIT while rows show checkboxes. Rows read it at bind time, so every
     * change is followed by a full rebind.
     */
    private UserListEditMode mEditMode = UserListEditMode.NONE;
    private CheckBox mSelectAllCheckBox;
    private ViewGroup mSelectAllFrame;
    private ViewGroup mEditModeListMargin;
    private LinearLayout mEmptyStateLayout;
    private TextView mEmptyStateTitle;
    private TextView mEmptyStateInfo;
    /**
     * Bulk action dialog, open only in edit mode and null otherwise. switchChecked and
     * setCheckedAll update its enabled actions when it exists.
     */
    private UserListActionDialog mActionItemDialog;

    /**
     * Outer scroll container that holds the list, so bottom-of-list paging is detected here rather
     * than on the RecyclerView.
     */
    private NestedScrollView mMessageListScrollView;

    /**
     * Pull-to-refresh runs the same full reset and reload as reloadList.
     */
    private final SwipeRefreshLayout.OnRefreshListener mRefreshListener = this::reloadList;

    private void reloadList() {
        // The in-flight flag is cleared first so pull-to-refresh and post-action reloads are never
        // blocked by a request still pending. An earlier paging response that arrives after this
        // is dropped.
        isListRequesting_ = false;
        initLists();
        callRequestListMessage();
        callRequestGetBadgeCountMessage();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_maintab_message, container, false);
        ReproUtils.autoMask(rootView, getClass().getSimpleName());

        initControls(rootView);
        // Starts with nothing pending, so the first onReload forces a full load if the list is
        // still empty.
        this.isReload_ = AppConstants.ReloadType.NONE;
        return rootView;
    }

    @Override
    protected void onReload() {
        // Runs only when hosted by MainTabActivity and when this fragment is that activity's
        // current tab, so an instance that is not shown does not fetch.
        FragmentActivity activity = getActivity();
        if (!(activity instanceof MainTabActivity)) {
            return;
        }

        if (((MainTabActivity) activity).getCurrentFragment() instanceof MainTabMessageFragment) {
            // An empty list with nothing pending is treated as a full reload. This also retries a
            // first load that failed.
            if ((this.isReload_ == AppConstants.ReloadType.NONE) && (this.arrayListMessage_.size() == 0)) {
                this.isReload_ = AppConstants.ReloadType.ALL;
            }

            if (this.isReload_ != AppConstants.ReloadType.NONE) {
                // The pending kind is copied and reset before callReload, so each request to
                // reload is carried out once.
                AppConstants.ReloadType reloadType = this.isReload_;
                this.isReload_ = AppConstants.ReloadType.NONE;

                callReload(reloadType);
            }
        }
    }

    @Override
    protected void tabShow() {
        super.tabShow();
        // Every tab show starts again from the first page. The flag is cleared so a request still
        // pending does not block it; that request's response is dropped.
        this.isListRequesting_ = false;
        initLists();
        ReproUtils.trackEvent("message_list_main");
        callRequestListMessage();
        callRequestGetBadgeCountMessage();
        isFromWebViewFooter();
    }

    /**
     * Called from each tabShow; it only clears the base class's pause flag.
     */
    void isFromWebViewFooter() {
        setIsPause(false);
    }

    /**
     * Resets paging and installs a new, empty list object, which also makes any response still
     * pending for the old list get dropped. The empty-state layout stays hidden until the next
     * response decides whether it is needed.
     */
    private void initLists() {
        this.arrayListMessage_ = new ListViewItems<>();
        this.pageCount_ = 0;
        this.offsetCount_ = 0;
        this.perPage_ = 10;
        if (this.listAdapter_ != null) {
            this.listAdapter_.notifyAdapterDataSetChanged();
        }

        mEmptyStateLayout.setVisibility(View.GONE);
    }

    /**
     * Resets only the paging counters. The current rows stay on screen and the list object is
     * kept, so the replace response is not treated as stale and clears the rows itself.
     */
    private void initReplaceParams() {
        this.pageCount_ = 0;
        this.offsetCount_ = 0;
        this.perPage_ = 10;
    }

    /**
     * Called once from onCreateView to bind every view and wire every listener. It must run before
     * initLists, which uses mEmptyStateLayout.
     */
    private void initControls(View rootView) {
        mframeHeader = rootView.findViewById(R.id.maintab_message_frame_header);
        recyclerView_ = rootView.findViewById(R.id.maintab_message_rv_message);
        swipeRefreshLayoutList_ = rootView.findViewById(R.id.swipe_refresh_widget_list_message);
        progress_ = rootView.findViewById(R.id.maintab_message_loading);

        btnEdit_ = rootView.findViewById(R.id.maintab_message_btn_edit);

        mEmptyStateLayout = rootView.findViewById(R.id.layout_empty_state);
        mEmptyStateTitle = mEmptyStateLayout.findViewById(R.id.title);
        mEmptyStateInfo = mEmptyStateLayout.findViewById(R.id.info);

        ImageButton btnFirst = mEmptyStateLayout.findViewById(R.id.btn_first);
        btnFirst.setImageResource(R.drawable.bnr_prof_search_message);
        // The two empty-state banners switch to other main tabs by index.
        btnFirst.setOnClickListener(v -> gotoMainTabActivity(0));

        ImageButton btnSecond = mEmptyStateLayout.findViewById(R.id.btn_second);
        btnSecond.setImageResource(R.drawable.bnr_board_search);
        btnSecond.setOnClickListener(v -> gotoMainTabActivity(1));

        // 1: 縦方向
        linearLayoutManager_ = new SwipeAbleLinearLayoutManager(HpmContext.getInstance(), 1, false);
        recyclerView_.setLayoutManager(linearLayoutManager_);

        listAdapter_ = new ListAdapter();
        recyclerView_.setAdapter(listAdapter_);

        recyclerView_.addItemDecoration(new RvDividerItemDecoration().dividerItemDecoration());

        mMessageListScrollView = rootView.findViewById(R.id.scrollview_message_list);
        // Loads the next page when the bottom of the inner content reaches the bottom of the
        // viewport, unless a request is pending or no list exists yet.
        mMessageListScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isListRequesting_) {
                    return;
                }

                if (arrayListMessage_ == null) {
                    return;
                }

                // Two stop conditions apply. The first is that the list already holds all_count
                // rows. The second is that pageCount_ * 10 reaches all_count: with all_count 25, a
                // pageCount_ of 3 gives 30 and stops paging.
                if (arrayListMessage_.size() >= maxRec_) {
                    return;
                }

                if (pageCount_ * 10 >= maxRec_) {
                    return;
                }

                // The last child is the content. Its bottom minus (viewport height + scroll
                // offset) is how far the content still extends below the viewport. With bottom
                // 2000, height 1200 and scrollY 800 the gap is 0, so the next page is requested.
                int childCount = v.getChildCount();
                View childBottomView = v.getChildAt(childCount - 1);
                if (childBottomView == null) {
                    return;
                }

                boolean reachedBottomEdge = childBottomView.getBottom() - (v.getMeasuredHeight() + scrollY) <= 0;

                if (reachedBottomEdge) {
                    callRequestListMessage();
                }

            }
        });

        // Swiping a row reveals its delete button, and tapping that button asks for confirmation.
        // A result of 1 deletes that position and re-enables pull-to-refresh; any other result
        // cancels the swipe so the row slides back.
        swipeController_ = new RvSwipeController(recyclerView_, linearLayoutManager_, position -> showYesNoConfirmDialog(dialogResult -> {
            if(dialogResult == 1) {
                callRequestDeleteMessageSwipe(position);
                this.swipeRefreshLayoutList_.setEnabled(true);
            } else {
                this.swipeController_.cancelSwipe();
            }
        }, "", HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_swipe_message)),
                R.id.listrow_message_swipe_frame,
                R.id.listrow_message_swipe_btn_delete);

        recyclerView_.addOnItemTouchListener(swipeController_);

        // Taps are ignored while the list is empty, because edit mode needs rows.
        btnEdit_.setOnClickListener(v -> {
            if (arrayListMessage_.size() > 0) {
                switchEditMode();
            }
        });

        btnAllReadOn_ = rootView.findViewById(R.id.maintab_message_btn_readon);
        btnAllReadOn_.setOnClickListener(v -> showAllReadedConfirm());

        // Added in TAB_* order; the click listeners below and changeMessageTab depend on that
        // order.
        menuButtons_.add(rootView.findViewById(R.id.maintab_message_btn_all));
        menuButtons_.add(rootView.findViewById(R.id.maintab_message_btn_unread));
        menuButtons_.add(rootView.findViewById(R.id.maintab_message_btn_unreply));
        menuButtons_.add(rootView.findViewById(R.id.maintab_message_btn_reply));
        menuButtons_.add(rootView.findViewById(R.id.maintab_message_btn_saved));

        menuButtons_.get(TAB_ALL).setOnClickListener(v -> changeMessageTab(TAB_ALL));
        menuButtons_.get(TAB_UNREAD).setOnClickListener(v -> changeMessageTab(TAB_UNREAD));
        menuButtons_.get(TAB_UNREPLY).setOnClickListener(v -> changeMessageTab(TAB_UNREPLY));
        menuButtons_.get(TAB_REPLY).setOnClickListener(v -> changeMessageTab(TAB_REPLY));
        menuButtons_.get(TAB_SAVED).setOnClickListener(v -> changeMessageTab(TAB_SAVED));

        swipeRefreshLayoutList_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
        swipeRefreshLayoutList_.setOnRefreshListener(mRefreshListener);
        swipeRefreshLayoutList_.setEnabled(true);

        recyclerView_.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Redraws the header frame on every list scroll.
                mframeHeader.invalidate();
            }
        });

        mSelectAllCheckBox = rootView.findViewById(R.id.check_box_all_select);
        mSelectAllFrame = rootView.findViewById(R.id.frame_select_all);
        // Tapping the frame inverts the select-all box. It checks every row when the box was
        // unchecked and unchecks every row otherwise.
        mSelectAllFrame.setOnClickListener(v -> {
            setCheckedAll(!mSelectAllCheckBox.isChecked());
        });

        mEditModeListMargin = rootView.findViewById(R.id.list_margin_edit_mode);

        ImageView ivBnrHint = rootView.findViewById(R.id.bnr_message_hint);

        // The hint banner is shown only when the signed-in user's own sex is male.
        if (HpmContext.getInstance().isSelfSexMale()) {
            ivBnrHint.setVisibility(View.VISIBLE);
            ivBnrHint.setOnClickListener((v) -> {
                // The fixed comma-separated value is split into the two arguments of the web view
                // call. If there is no second part, "0" is used.
                String url = "52,25";
                String[] arrayUrl = url.split(",");
                gotoWebViewActivityWithCallWvApi(arrayUrl[0], arrayUrl.length>1 ? arrayUrl[1] : "0");
            });
        } else {
            ivBnrHint.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the one swiped row as a Single delete for the current tab. The row is removed
     * locally only after the success popup is dismissed, and only if the position is still in
     * range, because the list may have shrunk or been replaced in the meantime. The badge is then
     * fetched again and the empty state re-evaluated.
     */
    private void callRequestDeleteMessageSwipe(final int position) {
        // The row is looked up before loading is shown, and a null row makes this a no-op.
        final MessageEntity message = arrayListMessage_.get(position);
        if (message == null) {
            return;
        }

        showDisplayLockLoading();

        SimpleResultCallback callback = (SimpleResultCallback<HpmResult>) result -> {
            closeDisplayLockLoading();

            if (result instanceof HpmResult.Success) {
                showPopupDialog("", ((UserListActionResponse) ((HpmResult.Success) result).getData()).getSuccessMsg(), dialogResult -> {
                    if (position >= 0 && arrayListMessage_.size() > position) {
                        arrayListMessage_.remove(position);

                        listAdapter_.notifyAdapterDataSetChanged();
                        callRequestGetBadgeCountMessage();
                    }

                    setupEmptyStateLayout();
                });
            } else if (result instanceof HpmResult.Failure) {
                // On failure the error from HpmResult.Failure is shown and the list is left as it
                // is.
                MainTabMessageFragment.super.showSimpleErrorDialog(((HpmResult.Failure) result).getData());
            }
        };
        UserListActionHelper.Companion.deleteMessage(Collections.singletonList(message), UserListActionApiConst.DeleteType.Single, currentTabNo_, callback);
    }

    /**
     * Does nothing when the list is empty. Otherwise every message is marked read only after a
     * yes, which is result 1.
     */
    private void showAllReadedConfirm() {
        if (arrayListMessage_ == null || arrayListMessage_.size() == 0) {
            return;
        }

        this.showYesNoConfirmDialog(result -> {
            if(result == 1) {
                callRequestUpdateReadOn();
            }
        }, "", HpmContext.getInstance().getResources().getString(R.string.confirm_msg_change_all_read));
    }

    /**
     * Sends an All read request with an empty item list, so it does not depend on which rows are
     * loaded. After the completion popup closes, the list reloads from the first page.
     */
    private void callRequestUpdateReadOn() {
        showDisplayLockLoading();

        SimpleResultCallback callback = (SimpleResultCallback<HpmResult>) result -> {
            closeDisplayLockLoading();

            if (result instanceof HpmResult.Success) {
                showPopupDialog("", HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_change_all_read), dialogResult -> {
                    reloadList();
                });
            } else if (result instanceof HpmResult.Failure) {
                showSimpleErrorDialog(((HpmResult.Failure) result).getData());
            }
        };

        UserListActionHelper.Companion.updateReadOn(Collections.emptyList(), UserListActionApiConst.ReadType.All, currentTabNo_, callback);
    }

    /**
     * Resets the per-row check state held by the current list object.
     */
    private void initCheckList() {
        arrayListMessage_.initCheckList();
    }

    private void switchEditMode() {
        setEditMode(mEditMode == UserListEditMode.NONE ? UserListEditMode.EDIT : UserListEditMode.NONE);
    }

    /**
     * Applies the UI for the new mode, then stores it and rebinds every row so that each row picks
     * up the mode at bind time. Asking for the current mode is a no-op. Asking for EDIT on an
     * empty list returns without changing anything.
     */
    private void setEditMode(@NonNull UserListEditMode editMode) {
        if (editMode == mEditMode) {
            return;
        }

        if (editMode == UserListEditMode.EDIT) {
            if (arrayListMessage_.size() == 0) {
                return;
            }

            // Entering edit mode turns off the footer tabs, the read-all button, swipe,
            // pull-to-refresh and tab switching. It then shows the select-all bar and the action
            // dialog, so the list cannot be reloaded or refiltered while rows are selected.
            hideFooterTabLayout();
            btnEdit_.setImageResource(R.drawable.icon_close);
            btnAllReadOn_.setVisibility(View.GONE);
            mSelectAllFrame.setVisibility(View.VISIBLE);
            mEditModeListMargin.setVisibility(View.VISIBLE);
            swipeController_.setSwipeMode(false);
            swipeRefreshLayoutList_.setEnabled(false);

            for (Button menuButton : menuButtons_) {
                menuButton.setEnabled(false);
            }

            hidePromoPhotoBanner();
            showUserListActionDialog();
        } else {
            // Leaving edit mode restores all of these controls and clears every check and the
            // select-all box. The promo banner comes back only if the last response asked for it.
            showFooterTabLayout();
            btnEdit_.setImageResource(R.drawable.icon_edit);
            btnAllReadOn_.setVisibility(View.VISIBLE);
            mSelectAllFrame.setVisibility(View.GONE);
            mEditModeListMargin.setVisibility(View.GONE);
            swipeController_.setSwipeMode(true);
            swipeRefreshLayoutList_.setEnabled(true);
            arrayListMessage_.setCheckedAll(false);
            mSelectAllCheckBox.setChecked(false);

            for (Button menuButton : menuButtons_) {
                menuButton.setEnabled(true);
            }

            if (mIsNeedPromoPhotoBanner) {
                showPromoPhotoBanner();
            }

            dismissUserActionDialog();
        }

        mEditMode = editMode;
        if (listAdapter_ != null) {
            listAdapter_.notifyAdapterDataSetChanged();
        }
    }

    /**
     * 指定位置のチェック状態を反転します。
     */
    private void switchChecked(int position) {
        // The select-all box follows the list, so it becomes checked when this toggle completes
        // the selection and unchecked once any row is cleared. The dialog enables its actions only
        // while at least one row is checked, and the pin action is refreshed. Only the toggled row
        // is rebound.
        arrayListMessage_.switchChecked(position);
        mSelectAllCheckBox.setChecked(arrayListMessage_.isAllItemChecked());

        if (mActionItemDialog != null) {
            mActionItemDialog.setEnabledAll(!arrayListMessage_.getCheckedItemList().isEmpty());
            updatePinnedItem();
        }

        RecyclerView.Adapter<?> adapter = recyclerView_.getAdapter();
        adapter.notifyItemChanged(position);
    }

    /**
     * Checks or unchecks every row, mirrors the state on the box, updates the dialog the same way
     * switchChecked does, and rebinds all rows.
     */
    private void setCheckedAll(boolean isChecked) {
        arrayListMessage_.setCheckedAll(isChecked);
        mSelectAllCheckBox.setChecked(isChecked);

        if (mActionItemDialog != null) {
            mActionItemDialog.setEnabledAll(!arrayListMessage_.getCheckedItemList().isEmpty());
            updatePinnedItem();
        }

        recyclerView_.getAdapter().notifyDataSetChanged();
    }

    /**
     * @param position 切り替え先のTabNo
     */
    private void changeMessageTab(int position) {
        // Reselecting the current tab does nothing, so it does not refetch.
        if (this.currentTabNo_ == position) {
            return;
        }

        this.currentTabNo_ = position;
        // The selected button gets a blue background with white text, and the others get white
        // with gray text. The first and last buttons take left and right end shapes, and the rest
        // take the middle shape.
        for (int i = 0; i < TAB_MAX; i++) {
            if (this.currentTabNo_ == i) {
                int id;
                if (i == TAB_ALL) {
                    id = R.drawable.fragment_tab_left_blue;
                } else if (i == TAB_SAVED) {
                    id = R.drawable.fragment_tab_right_blue;
                } else {
                    id = R.drawable.fragment_tab_middle_blue;
                }
                menuButtons_.get(i).setBackgroundResource(id);
                menuButtons_.get(i).setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_white));

            } else {
                int id;
                if (i == TAB_ALL) {
                    id = R.drawable.fragment_tab_left_white;
                } else if (i == TAB_SAVED) {
                    id = R.drawable.fragment_tab_right_white;
                } else {
                    id = R.drawable.fragment_tab_middle_white;
                }
                menuButtons_.get(i).setBackgroundResource(id);
                menuButtons_.get(i).setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray_8));
            }
        }

        // A tab change starts from the first page of the new filter. Clearing the flag lets the
        // request go out even while the old tab's request is pending, and that older response is
        // then dropped because initLists replaced the list. initCheckList runs after initLists, so
        // it resets the new list.
        this.isListRequesting_ = false;

        initLists();
        callRequestListMessage();
        callRequestGetBadgeCountMessage();
        initCheckList();
    }

    /**
     * Binds straight from arrayListMessage_ and reports 0 items before the first initLists.
     */
    private class ListAdapter extends RecyclerView.Adapter<BaseViewHolder<MessageEntity>> {
        @NonNull
        @Override
        public BaseViewHolder<MessageEntity> onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.listrow_message_list, viewGroup, false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder<MessageEntity> viewHolder, int position) {
            viewHolder.bindItem(arrayListMessage_.get(position), position);
        }

        @Override
        public int getItemCount() {
            if (arrayListMessage_ != null) {
                return arrayListMessage_.size();
            } else {
                return 0;
            }
        }

        /**
         * Resets the swipe controller's flags before each full rebind. Use this instead of a bare
         * notifyDataSetChanged when rows change.
         */
        public void notifyAdapterDataSetChanged() {
            swipeController_.initFlags();
            this.notifyDataSetChanged();
        }

        /**
         * Holds one row's views. Each bind sets every visibility, text and listener in both
         * branches, because holders are reused for other messages.
         */
        private class MessageViewHolder extends BaseViewHolder<MessageEntity> {
            private final FrameLayout frameRow_;
            private final CheckBox checkBox_;
            private final ImageView ivThumbnail_;
            private final TextView tvName_;
            private final TextView tvAge_;
            private final TextView tvResidence_;
            private final TextView tvDateTime_;
            private final EmojiTextView tvMessage_;
            private final TextBlurView tbvMessage_;
            private final ImageView ivArrow_;
            private final ImageView ivNew_;
            private final FrameLayout framePadding_;
            private final TextView tvTransperMsg1_;
            private final TextView tvTransperMsg2_;
            private final LinearLayout llTransperFrame1_;
            private final LinearLayout llTransperFrame2_;
            private final ImageView ivStopPin_;
            private final View mDottedLine;

            public MessageViewHolder(@NonNull View itemView) {
                super(itemView);

                frameRow_ = itemView.findViewById(R.id.listrow_message_swipe_frame);
                checkBox_ = itemView.findViewById(R.id.listrow_message_check);
                ivThumbnail_ = itemView.findViewById(R.id.listrow_message_thumbnail);
                tvName_ = itemView.findViewById(R.id.listrow_message_tv_name);
                tvAge_ = itemView.findViewById(R.id.listrow_message_tv_age);
                tvResidence_ = itemView.findViewById(R.id.listrow_message_tv_residence);
                tvDateTime_ = itemView.findViewById(R.id.listrow_message_tv_time);
                tvMessage_ = itemView.findViewById(R.id.listrow_message_tv_message);
                tbvMessage_ = itemView.findViewById(R.id.listrow_message_tbv_message);
                ivArrow_= itemView.findViewById(R.id.listrow_message_iv_arrow);
                ivNew_ = itemView.findViewById(R.id.listrow_message_iv_new);
                framePadding_ = itemView.findViewById(R.id.listrow_message_bottom_padding);
                tvTransperMsg1_ = itemView.findViewById(R.id.listrow_message_tv_transper_msg1);
                tvTransperMsg2_ = itemView.findViewById(R.id.listrow_message_tv_transper_msg2);
                llTransperFrame1_ = itemView.findViewById(R.id.listrow_message_tv_transper_frame1);
                llTransperFrame2_ = itemView.findViewById(R.id.listrow_message_tv_transper_frame2);
                ivStopPin_ = itemView.findViewById(R.id.listrow_message_pin);
                mDottedLine = itemView.findViewById(R.id.dotted_line);
            }

            @Override
            public void bindItem(@NonNull MessageEntity item, final int position) {
                // Reads the message by position from the list rather than from item;
                // onBindViewHolder passes both from the same list.
                final MessageEntity message = arrayListMessage_.get(position);
                final boolean isEditMode = mEditMode == UserListEditMode.EDIT;
                final String taikaiMsg = message.getTaikai_msg();
                // A non-empty taikai message switches the row to a reduced form. It has no age,
                // residence, arrow or dotted line, shows the taikai text in red in place of the
                // body, uses a fixed account-deleted image, and a row tap only shows the
                // account-deleted dialog.
                final boolean hasTaikai = taikaiMsg != null && !taikaiMsg.isEmpty();
                framePadding_.setVisibility(View.GONE);
                tvAge_.setVisibility(!hasTaikai ? View.VISIBLE : View.GONE);
                tvResidence_.setVisibility(!hasTaikai ? View.VISIBLE : View.GONE);
                ivArrow_.setVisibility(hasTaikai || isEditMode ? View.GONE : View.VISIBLE);
                mDottedLine.setVisibility(!hasTaikai ? View.VISIBLE : View.GONE);

                // In edit mode such rows keep the checkbox's space but show no box, and outside
                // edit mode every row's box is removed.
                checkBox_.setVisibility(isEditMode ? (hasTaikai ? View.INVISIBLE : View.VISIBLE) : View.GONE);

                // The normal body is emoji-unescaped before display; the taikai text is shown as
                // it is.
                String messageBody = hasTaikai ? taikaiMsg : EmojiUtils.emojiUnescaper(message.getmessage_body());
                int messageBodyColor = HpmContext.getContext().getResources().getColor(
                        hasTaikai ? R.color.color_red : R.color.color_gray_1
                );

                tvMessage_.setText(messageBody);
                tvMessage_.setTextColor(messageBodyColor);
                checkBox_.setChecked(arrayListMessage_.isChecked(position));

                // Thumbnail taps behave like the row. They toggle the check in edit mode and
                // otherwise prepare and open the sender's profile.
                View.OnClickListener onClickListener = v -> {
                    if (isEditMode) {
                        switchChecked(position);
                    } else {
                        if (arrayListMessage_ != null && arrayListMessage_.size() > position) {
                            callRequestBrowsProfPrepare(arrayListMessage_.get(position));
                        }
                    }
                };

                Drawable noImageHolder = ImageUtils.getNoImageHolder(message.getmember_sex(), HpmContext.getInstance().isSelfSexMale());
                if (hasTaikai) {
                    Drawable accountDeletedImage = ResourcesCompat.getDrawable(HpmContext.getContext().getResources(), R.drawable.icon_account_deleted, null);
                    // Clearing the view's Glide request first stops an earlier load for a reused
                    // holder from replacing the fixed image later.
                    Glide.with(MainTabMessageFragment.this).clear(ivThumbnail_);
                    ivThumbnail_.setImageDrawable(accountDeletedImage);
                    ivThumbnail_.setOnClickListener(null);
                    ivThumbnail_.setClickable(false);
                } else if (message.getmember_thumbnail().isEmpty()) {
                    ivThumbnail_.setImageDrawable(noImageHolder);
                    ivThumbnail_.setOnClickListener(onClickListener);
                } else {
                    Glide.with(MainTabMessageFragment.this)
                            .load(message.getmember_thumbnail())
                            .error(noImageHolder)
                            .into(ivThumbnail_);
                    ivThumbnail_.setOnClickListener(onClickListener);
                }

                // This listener and the thumbnail one capture position at bind time, so they stay
                // in step with the list only because list changes are followed by full rebinds.
                frameRow_.setOnClickListener(v -> {
                    if (hasTaikai) {
                        showAccountDeletedDialog();
                        return;
                    }

                    if (isEditMode) {
                        switchChecked(position);
                    } else {
                        // メッセージ画面遷移後、リロードして改めて既読を確認する
                        gotoMessageDetailActivity(position);
                        // The row is marked opened locally right after the detail screen starts.
                        // If that screen returns without asking for a reload, checkReload redraws
                        // the rows so the new marker disappears without a fetch.
                        if (position < arrayListMessage_.size() && !arrayListMessage_.get(position).getopened_on().equals("1")) {
                            arrayListMessage_.get(position).setopened_on("1");
                        }
                    }
                });

                String sexCode = message.getmember_sex();
                String sexColor = "#000000";
                // The name colour follows the sex code: "1" is blue, "2" is pink, and anything
                // else is black.
                if (sexCode.equals("1")) {
                    sexColor = "#4f74ff"; // 男
                } else if (sexCode.equals("2")) {
                    sexColor = "#ff6ca3"; // 女
                }

                tvName_.setTextColor(Color.parseColor(sexColor));
                tvName_.setText(message.getmember_nickname());
                if (message.getGofun_flg().equals("1")) {
                    // Converts five density-independent pixels to device pixels; for example,
                    // density 3.0 gives 15 px between the name and its icon.
                    int padding = (int) (HpmContext.getInstance().getResources().getDisplayMetrics().density * 5);
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.message_icon_gofun, 0);
                    tvName_.setCompoundDrawablePadding(padding);
                } else {
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvName_.setCompoundDrawablePadding(0);
                }
                tvResidence_.setText(HpmContext.getInstance().getAreaStringShort2(message.getmember_residence(), 2, AreaInfoHelper.AREA_TYPE.AREA_1));
                tvAge_.setText(MasterDataConverter.getAgeStringFromCodeProf(HpmContext.getInstance(), message.getmember_age(), 2));

                // An empty creation time clears the label, which a reused holder would otherwise
                // keep.
                if (!message.getcreated_on().equals("")) {
                    // Parses the server time as "yyyy/MM/dd HH:mm:ss". It shows "MM/dd HH:mm" when
                    // the time falls in the current calendar year and "yy/MM/dd HH:mm" otherwise.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date sentDate = null;

                    try {
                        sentDate = sdf.parse(message.getcreated_on());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date dateNow = new Date();
                    if (sentDate.getYear() == dateNow.getYear()) {
                        SimpleDateFormat sdfToMonth = new SimpleDateFormat("MM/dd HH:mm");
                        tvDateTime_.setText(sdfToMonth.format(sentDate));
                    } else {
                        SimpleDateFormat sdfToYearMonth = new SimpleDateFormat("yy/MM/dd HH:mm");
                        tvDateTime_.setText(sdfToYearMonth.format(sentDate));
                    }
                } else {
                    tvDateTime_.setText("");
                }
                // メッセージ既読・未読
                if (message.getopened_on().equals("1")) {
                    ivNew_.setVisibility(View.GONE);
                } else {
                    ivNew_.setVisibility(View.VISIBLE);
                }

                // メッセージ返信したかどうか
                if (message.getreplied_on().equals("1")) {
                    ivArrow_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.message_icon_reply));
                } else {
                    ivArrow_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.list_arrow));
                }

                // The blurred text view is hidden on every bind.
                tbvMessage_.setVisibility(View.GONE);

                // Each extra message line is shown only when it is non-empty and is hidden
                // otherwise, including on reused holders.
                if (message.getTransfer_call_msg_1() != null && !message.getTransfer_call_msg_1().isEmpty()) {
                    llTransperFrame1_.setVisibility(View.VISIBLE);
                    tvTransperMsg1_.setText(message.getTransfer_call_msg_1());
                } else {
                    llTransperFrame1_.setVisibility(View.GONE);
                }

                if (message.getTransfer_call_msg_2() != null && !message.getTransfer_call_msg_2().isEmpty()) {
                    llTransperFrame2_.setVisibility(View.VISIBLE);
                    tvTransperMsg2_.setText(message.getTransfer_call_msg_2());
                } else {
                    llTransperFrame2_.setVisibility(View.GONE);
                }

                // The pin mark is shown only when pinned_on is "1".
                if (message.getPinned_on().equals("1")) {
                    ivStopPin_.setVisibility(View.VISIBLE);
                } else {
                    ivStopPin_.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Handles a list response for both paging and replace. Loading, the in-flight flag and the
     * refresh spinner are cleared first, so even a response for another tab unblocks the screen.
     * It then updates the paging counters and total, appends the rows, updates the empty state and
     * rebinds. Finally it applies the response's age popup and profile-photo banner flags.
     */
    private void getListMessageSuccess(ListMessageResponse response, final String selectedTab, boolean ignoreNext) {
        super.closeDisplayLockLoading();
        ArrayList<MessageEntity> list = new ArrayList<>();

        this.isListRequesting_ = false;
        changeProgress(false);

        swipeRefreshLayoutList_.setRefreshing(false);
        if (!getCurrentMessageTab().equals(selectedTab)) {
            return;
        }

        // per_page の解析
        try {
            this.perPage_ = Integer.parseInt(response.per_page);
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_Exception perPage_ parseInt error@" + Log.getStackTraceString(e));
            this.perPage_ = 10;
        }
        // offsetCount_は加算の方向でいく
        this.offsetCount_ = this.offsetCount_ + this.perPage_;

        if (ignoreNext) {
            // リロードによるページング
            this.pageCount_ = this.offsetCount_ / 10;
            // After a replace, pages are recounted from the rows received, because offsetCount_
            // started at 0: a per_page of 30 gives pageCount_ 3. When the count is not a multiple
            // of ten, for example 25, the server's page value is used instead.
            if ((this.offsetCount_ % 10) != 0) {
                this.pageCount_ = Integer.valueOf(response.page);
            }
            LogUtils.d("Mylog", this.getClass().getSimpleName() + "リロードによるページ再計算 = " + this.pageCount_);
        } else {
            // ここではpageCount_をそのままセットすればよい
            this.pageCount_ = Integer.valueOf(response.page);
        }
        LogUtils.d("Mylog", this.getClass().getSimpleName() + " offset = " + this.offsetCount_ + " perPage_ = " + this.perPage_ +
                " 現在のページ数 =  " + this.pageCount_);

        // The total drives the scroll listener's stop conditions.
        this.maxRec_ = Integer.parseInt(response.all_count);
        // On a first page, when the list is still empty, the check state is reset before any rows
        // are added.
        if (this.arrayListMessage_.size() == 0) {
            initCheckList();
        }

        List<MessageEntity> messageList = response.message_list;

        if (messageList != null && !messageList.isEmpty()) {
            for (MessageEntity item : messageList) {
                // Each row is added together with the select-all box's current state.
                arrayListMessage_.add(item, mSelectAllCheckBox.isChecked());
            }
        }

        setupEmptyStateLayout();
        listAdapter_.notifyAdapterDataSetChanged();

        if (response.age_popup != null && response.age_popup.equals("1")) {
            HpmContext.getInstance().setNeedShowAgeVfCompDialog(true);
        }

        // The banner is added when the response flags a missing profile image but stays hidden in
        // edit mode. Otherwise the banner is removed.
        boolean needPromoBanner = response.no_profile_image != null && response.no_profile_image.equals("1");
        mIsNeedPromoPhotoBanner = needPromoBanner;

        if (needPromoBanner) {
            addPromoPhotoBanner();

            if (mEditMode == UserListEditMode.EDIT) {
                hidePromoPhotoBanner();
            }
        } else {
            removePromoPhotoBanner();
        }
    }

    /**
     * Ignores positions past the end of the list. It registers a one-shot result callback on
     * MainTabActivity, which feeds checkReload and then unregisters itself, and then starts the
     * detail screen with the row's ids, nickname, thumbnail and sex.
     */
    private void gotoMessageDetailActivity(int position) {
        if (arrayListMessage_ == null || arrayListMessage_.size() <= position) {
            return;
        }

        ActivityResultCallBack resultCallBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                checkReload(bundle);

                FragmentActivity activity = getActivity();
                if (activity instanceof MainTabActivity) {
                    ((MainTabActivity) activity).setMessageDetailCallback(null);
                }
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof MainTabActivity) {
            ((MainTabActivity) activity).setMessageDetailCallback(resultCallBack);
        }

        Intent intent = new Intent(HpmContext.getInstance(), MessageDetailActivity.class);
        intent.putExtra("my_seq_id", arrayListMessage_.get(position).getmy_seq_id());
        intent.putExtra("to_seq_id", arrayListMessage_.get(position).getto_seq_id());
        intent.putExtra("nickname", arrayListMessage_.get(position).getmember_nickname());
        intent.putExtra("thumbnail", arrayListMessage_.get(position).getmember_thumbnail());
        intent.putExtra("member_sex", arrayListMessage_.get(position).getmember_sex());
        intent.putExtra("from_page", "list_message");
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MESSAGE_DETAIL);
    }

    /**
     * Turns a returning screen's result into a pending reload for the next onReload. A true
     * "is_reload" means ALL. Otherwise the rows are redrawn at once, which picks up local changes
     * such as the opened marker, and only the badge is marked for a refresh.
     */
    private void checkReload(Bundle bundle) {
        isReload_ = AppConstants.ReloadType.NONE;
        if (bundle != null && bundle.containsKey("is_reload") && bundle.getBoolean("is_reload")) {
            // リスト全体のリロード
            isReload_ = AppConstants.ReloadType.ALL;
        }

        // 現在のリストを再描画し、バッジのみ再取得する
        if ((isReload_ == AppConstants.ReloadType.NONE) && (listAdapter_ != null)) {
            this.listAdapter_.notifyAdapterDataSetChanged();
            this.isReload_ = AppConstants.ReloadType.BADGE;
        }
    }

    /**
     * ALL and LIST reload the list, and ALL and BADGE fetch the badge count again. An empty list
     * is loaded from scratch. Otherwise every row loaded so far is replaced in one request; a
     * pageCount_ of 3 asks for 30 rows from offset 0.
     */
    private void callReload(AppConstants.ReloadType type) {
        if ((type == AppConstants.ReloadType.ALL) || (type == AppConstants.ReloadType.LIST)) {
            int maxCount = this.arrayListMessage_ != null ? this.arrayListMessage_.size() : 0;
            if (maxCount == 0) {
                // まだなにもリストがない処理。前回の呼び出しが失敗している場合もあり得る
                initLists();
                this.isListRequesting_ = false;
                callRequestListMessage();
            } else {
                // 最初から読み込んだ分をリプレイス
                maxCount = this.pageCount_ * 10;
                initReplaceParams();
                this.isListRequesting_ = false;
                callRequestListMessageReplace(maxCount);
            }
            if (type == AppConstants.ReloadType.ALL) {
                callRequestGetBadgeCountMessage();
            }
        } else if (type == AppConstants.ReloadType.BADGE) {
            callRequestGetBadgeCountMessage();
        }
    }

    /**
     * Shared failure path that clears the same loading state as a success does. Both callers shown
     * pass true, so the error dialog is always shown.
     */
    private void getListMessageAbort(BaseModel baseModel, boolean isNeedDisplay) {
        super.closeDisplayLockLoading();

        this.isListRequesting_ = false;
        changeProgress(false);
        swipeRefreshLayoutList_.setRefreshing(false);
        if (isNeedDisplay) {
            super.showSimpleErrorDialog(baseModel);
        }
    }

    private void changeProgress(boolean isBusy) {
        if (isBusy) {
            progress_.setVisibility(View.VISIBLE);
        } else {
            progress_.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the next page of the current tab at offsetCount_ and ignores a second call while
     * one is pending. The per-page value is fixed at "10"; with 20 rows loaded, the request sends
     * page "20" and per page "10".
     */
    private void callRequestListMessage() {
        if (this.isListRequesting_) {
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestListMessage@ 既にAPIが呼ばれてる場合は処理しない");
            return;
        }

        LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestListMessage@");
        this.isListRequesting_ = true;
        super.showDisplayLockLoading();
        changeProgress(true);

        String page = String.valueOf(this.offsetCount_);
        String perPage = String.valueOf(10);
        final String selectTab = getCurrentMessageTab();
        final ListViewItems<MessageEntity> requestList = arrayListMessage_;
        Requestor.getInstance().list_message(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_message.php"),
                        HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
                        selectTab, HpmContext.getInstance().getLocationConvertString(), page, perPage)
                .enqueue(new APIEvent<ListMessageResponse>() {
                    @Override
                    public void onSuccess(ListMessageResponse response) {
                        // The response is dropped when initLists has replaced the list since this
                        // request was made.
                        if (requestList != arrayListMessage_) {
                            return;
                        }
                        getListMessageSuccess(response, selectTab, false);
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        getListMessageAbort(baseModel, true);
                    }
                });
    }

    /**
     * Fetches rows from offset 0 again in one request of at least 10 rows: a maxCount of 30 sends
     * "30", and 0 sends "10". The list object is not replaced beforehand, so the current rows stay
     * visible until the response clears them. Loading is shown after the request is queued.
     */
    private void callRequestListMessageReplace(int maxCount) {
        if (this.isListRequesting_) {
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestListMessageReplace@ 既にAPIが呼ばれてる場合は処理しない");
            return;
        }

        this.isListRequesting_ = true;

        LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestListMessageReplace@");

        String page = String.valueOf(0);
        String perPage = maxCount > 10 ? String.valueOf(maxCount) : String.valueOf(10);
        final String selectTab = getCurrentMessageTab();
        final ListViewItems<MessageEntity> requestList = arrayListMessage_;

        Requestor.getInstance().list_message(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_message.php"),
                        HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
                        selectTab, HpmContext.getInstance().getLocationConvertString(), page, perPage)
                .enqueue(new APIEvent<ListMessageResponse>() {
                    @Override
                    public void onSuccess(ListMessageResponse response) {
                        if (requestList != arrayListMessage_) {
                            return;
                        }
                        // Rows are cleared only when the tab is unchanged. getListMessageSuccess
                        // then checks the tab again and appends nothing for a stale tab.
                        if (getCurrentMessageTab().equals(selectTab)) {
                            arrayListMessage_.clear();
                        }
                        getListMessageSuccess(response, selectTab, true);
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        getListMessageAbort(baseModel, true);
                    }
                });
        super.showDisplayLockLoading();
        changeProgress(true);

    }

    /**
     * TAB_ALL, and any value not listed, map to "all".
     */
    private String getCurrentMessageTab() {
        String selectTab = "all";
        switch (currentTabNo_) {
            case TAB_SAVED:
                selectTab = "saved";
                break;
            case TAB_REPLY:
                selectTab = "reply";
                break;
            case TAB_UNREPLY:
                selectTab = "unreply";
                break;
            case TAB_UNREAD:
                selectTab = "unread";
                break;
        }
        return selectTab;
    }

    /**
     * Uses the same one-shot callback pattern as the detail screen, registered as the profile
     * callback, before the profile opens.
     */
    private void browsProfPrepareSuccess(MessageEntity entity) {
        super.closeLoading();

        ActivityResultCallBack resultCallBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                checkReload(bundle);

                FragmentActivity activity = getActivity();
                if (activity instanceof MainTabActivity) {
                    ((MainTabActivity) activity).setOtherProfBrowsCallback(null);
                }
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof MainTabActivity) {
            ((MainTabActivity) activity).setOtherProfBrowsCallback(resultCallBack);
        }

        gotoOtherProfileActivity(entity);
    }

    private void browsProfPrepareAbort(BaseModel baseModel) {
        super.closeLoading();
        super.showSimpleErrorDialog(baseModel);
    }

    /**
     * Calls prepare_action before opening a profile, with the fixed "2" argument and the sender's
     * my_seq_id. On success the returned available points are stored globally before navigating.
     * On failure the error is shown and no profile opens. It uses showLoading and closeLoading,
     * not the display lock used by list requests.
     */
    private void callRequestBrowsProfPrepare(final MessageEntity entity) {
        super.showLoading();
        Requestor.getInstance().prepare_action(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
                        HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(), HpmContext.getInstance().getLocationConvertString(),
                        String.valueOf(2), entity.getmy_seq_id(), "", "")
                .enqueue(new APIEvent<PrepareActionResponse>() {
                    @Override
                    public void onSuccess(PrepareActionResponse response) {
                        HpmContext.getInstance().setAvailablePoint(response.available_point);
                        browsProfPrepareSuccess(entity);
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        browsProfPrepareAbort(baseModel);
                    }
                });
    }

    /**
     * Stores the unread count globally and pushes it to the host's tab badge when the host is
     * MainTabActivity.
     */
    private void getBadgeCountMessageSuccess(GetBadgeNumberMessageResponse response) {
        HpmContext.getInstance().setBadgeNumberMessageEntity(response.getNumber());

        FragmentActivity activity = getActivity();
        if (activity instanceof MainTabActivity) {
            ((MainTabActivity) activity).updateBadgeCountMessage(response.getNumber());
        }
    }

    /**
     * On failure the shared badge entity is cleared.
     */
    private void getBadgeCountMessageAbort(BaseModel baseModel) {
        LogUtils.e("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605" +this.getClass().getSimpleName() + ":getBadgeCountAbort@" + baseModel.error_msg);
        HpmContext.getInstance().setBadgeEntity(null);
    }

    private void callRequestGetBadgeCountMessage() {
        Requestor.getInstance().get_badge_count_message(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_badge_number_message.php")
                        , HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(), HpmContext.getInstance().getLocationConvertString())
                .enqueue(new APIEvent<GetBadgeNumberMessageResponse>() {
                    @Override
                    public void onSuccess(GetBadgeNumberMessageResponse response) {
                        getBadgeCountMessageSuccess(response);
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        getBadgeCountMessageAbort(baseModel);
                    }
                });
    }

    /**
     * Reloads the list without touching the badge, through callReload's replace path when rows
     * exist.
     */
    protected void subscribe_screen_message() {
        this.callReload(AppConstants.ReloadType.LIST);
    }

    /**
     * Commits while allowing state loss, so showing the dialog does not throw if the activity has
     * already saved its state.
     */
    private void showAccountDeletedDialog() {
        DialogAccountDeleted dialog = new DialogAccountDeleted();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, "");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Collects every loaded row whose pinned_on is "1", skipping null rows and null flags. Pin
     * requests receive this list alongside the checked rows.
     */
    private List<MessageEntity> getPinnedMessageList() {
        List<MessageEntity> result = new ArrayList<>();

        for (int i = 0; i < arrayListMessage_.size(); i++) {
            MessageEntity item = arrayListMessage_.get(i);
            if (item == null) {
                continue;
            }

            String pinnedOn = item.getPinned_on();
            if (pinnedOn == null) {
                continue;
            }

            if (pinnedOn.equals("1")) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Hides the empty state when there are rows. Otherwise it shows a tab-specific title and text,
     * and TAB_ALL keeps the defaults set first.
     */
    private void setupEmptyStateLayout() {
        if (arrayListMessage_.size() > 0) {
            mEmptyStateLayout.setVisibility(View.GONE);
            return;
        }

        int titleResId = R.string.string_no_messages_yet;
        int infoResId = R.string.string_displayed_exchange_partner;

        switch (currentTabNo_) {
            case TAB_SAVED:
                titleResId = R.string.string_no_saved_messages;
                infoResId = R.string.string_displayed_saved_messages;
                break;
            case TAB_REPLY:
                titleResId = R.string.string_no_replied_messages;
                infoResId = R.string.string_displayed_replied_messages;
                break;
            case TAB_UNREPLY:
                titleResId = R.string.string_no_unreplied_messages;
                infoResId = R.string.string_displayed_unreplied_messages;
                break;
            case TAB_UNREAD:
                titleResId = R.string.string_no_unread_messages;
                infoResId = R.string.string_displayed_unread_messages;
                break;
        }

        mEmptyStateLayout.setVisibility(View.VISIBLE);
        mEmptyStateTitle.setText(titleResId);
        mEmptyStateInfo.setText(infoResId);
    }

    /**
     * Replaces any dialog already open. The grid has two rows of three, with null in unused slots.
     * Only the all tab gets the pin slot, which updatePinnedItem later switches between register
     * and release.
     */
    private void showUserListActionDialog() {
        dismissUserActionDialog();

        UserListAction[][] menuItems = currentTabNo_ == TAB_ALL ?
                new UserListAction[][] {
                    new UserListAction[] {
                        UserListAction.DELETE_MESSAGE,
                        UserListAction.IGNORE,
                        UserListAction.DONT_WATCH
                    },
                    new UserListAction[] {
                        UserListAction.ALREADY_READ,
                        null,
                        UserListAction.REGISTER_PINNED
                    }
                } :
                new UserListAction[][] {
                    new UserListAction[] {
                        UserListAction.DELETE_MESSAGE,
                        UserListAction.IGNORE,
                        UserListAction.DONT_WATCH
                    },
                    new UserListAction[] {
                        UserListAction.ALREADY_READ,
                        null,
                        null
                    },
                };

        // Actions chosen in the dialog go to dispatchUserListAction.
        mActionItemDialog = showUserListActionDialog(menuItems, this::dispatchUserListAction);
    }

    private void dismissUserActionDialog() {
        if (mActionItemDialog != null) {
            mActionItemDialog.dismiss();
            mActionItemDialog = null;
        }
    }

    /**
     * Runs only on the all tab while the dialog is open. If every checked row is pinned, the
     * release action is shown and enabled. If every checked row is unpinned, the register action
     * is shown and enabled. A mix, or nothing checked, shows register disabled; one pinned and one
     * unpinned row stop the loop early and disable it.
     */
    private void updatePinnedItem() {
        if (currentTabNo_ != TAB_ALL) {
            return;
        }

        if (mActionItemDialog == null) {
            return;
        }

        List<MessageEntity> checkedItems = arrayListMessage_.getCheckedItemList();

        boolean hasPinnedItem = false;
        boolean hasUnpinnedItem = false;
        for (MessageEntity it : checkedItems) {
            if (it == null) {
                continue;
            }

            boolean isRegistered = it.getPinned_on() != null && it.getPinned_on().equals("1");
            if (isRegistered) {
                hasPinnedItem = true;
            } else {
                hasUnpinnedItem = true;
            }

            if (hasPinnedItem && hasUnpinnedItem) {
                break;
            }
        }

        if (hasPinnedItem && !hasUnpinnedItem) {
            mActionItemDialog.replace(UserListAction.REGISTER_PINNED, UserListAction.RELEASE_PINNED);
            mActionItemDialog.setEnabled(UserListAction.RELEASE_PINNED, true);
        } else if (!hasPinnedItem && hasUnpinnedItem) {
            mActionItemDialog.replace(UserListAction.RELEASE_PINNED, UserListAction.REGISTER_PINNED);
            mActionItemDialog.setEnabled(UserListAction.REGISTER_PINNED, true);
        } else {
            mActionItemDialog.replace(UserListAction.RELEASE_PINNED, UserListAction.REGISTER_PINNED);
            mActionItemDialog.setEnabled(UserListAction.REGISTER_PINNED, false);
        }
    }

    /**
     * Applies the chosen action to the checked rows, and sends no request when nothing is checked.
     * For delete, ignore, don't-watch and read, a checked select-all box sends the all variant
     * instead of the per-item one. On success, once the popup closes, edit mode ends and the list
     * reloads from the first page. On failure, edit mode and the checks are kept.
     */
    private void dispatchUserListAction(UserListAction action) {
        List<MessageEntity> checkedItems = arrayListMessage_.getCheckedItemList();
        if (checkedItems.isEmpty()) {
            return;
        }

        showDisplayLockLoading();

        SimpleResultCallback callback = (SimpleResultCallback<HpmResult>) result -> {
            closeDisplayLockLoading();

            if (result instanceof HpmResult.Success) {
                showPopupDialog("", ((UserListActionResponse) ((HpmResult.Success) result).getData()).getSuccessMsg(), dialogResult -> {
                    setEditMode(UserListEditMode.NONE);
                    reloadList();
                });
            } else if (result instanceof HpmResult.Failure) {
                showSimpleErrorDialog(((HpmResult.Failure) result).getData());
            }
        };

        switch (action) {
            case DELETE_MESSAGE:
                UserListActionHelper.Companion.deleteMessage(
                        checkedItems,
                        mSelectAllCheckBox.isChecked()
                            ? UserListActionApiConst.DeleteType.All
                            : UserListActionApiConst.DeleteType.Single,
                        currentTabNo_,
                        callback
                );
                break;
            case IGNORE:
                UserListActionHelper.Companion.updateDenyList(
                        checkedItems,
                        mSelectAllCheckBox.isChecked()
                            ? UserListActionApiConst.UpdateType.AllRegister
                            : UserListActionApiConst.UpdateType.Register,
                        currentTabNo_,
                        callback
                );
                break;
            case DONT_WATCH:
                UserListActionHelper.Companion.updateNoWatchList(
                        checkedItems,
                        mSelectAllCheckBox.isChecked()
                                ? UserListActionApiConst.UpdateType.AllRegister
                                : UserListActionApiConst.UpdateType.Register,
                        currentTabNo_,
                        callback
                );
                break;
            case ALREADY_READ:
                UserListActionHelper.Companion.updateReadOn(
                        checkedItems,
                        mSelectAllCheckBox.isChecked()
                                ? UserListActionApiConst.ReadType.All
                                : UserListActionApiConst.ReadType.Single,
                        currentTabNo_,
                        callback
                );
                break;
            case REGISTER_PINNED:
                // Pin requests carry the rows already pinned as well as the checked ones, and take
                // no tab number.
                UserListActionHelper.Companion.pinMessage(
                        checkedItems,
                        getPinnedMessageList(),
                        UserListActionApiConst.PinType.Register,
                        callback
                );
                break;
            case RELEASE_PINNED:
                UserListActionHelper.Companion.pinMessage(
                        checkedItems,
                        getPinnedMessageList(),
                        UserListActionApiConst.PinType.Release,
                        callback
                );
                break;
            default:
                break;
        }
    }
}
