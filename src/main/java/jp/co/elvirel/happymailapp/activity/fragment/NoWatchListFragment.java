/*
 * Shows a paged list of users the member has hidden, with swipe-to-delete, pull-to-refresh and an
 * edit mode for acting on several rows at once. Every view reads one shared CheckBoxItemList of
 * ListMemoEntity rows. The list request appends each page to it, and ListAdapter draws it. The
 * edit-mode action dialog and the swipe delete change the server state and then reload or trim
 * that list. A sequence counter and several busy flags decide which callbacks may still touch the
 * list, so the order of resets in reloadList matters.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.NoWatchListActivity;
import jp.co.elvirel.happymailapp.adapter.BaseViewHolder;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.NoWatchResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.UpdateNoWatchListResponse;
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.constants.UserListAction;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.RvSwipeController;
import jp.co.elvirel.happymailapp.customview.SwipeAbleLinearLayoutManager;
import jp.co.elvirel.happymailapp.customview.UserListActionDialog;
import jp.co.elvirel.happymailapp.customview.decoration.RvDividerItemDecoration;
import jp.co.elvirel.happymailapp.entity.ListMemoEntity;
import jp.co.elvirel.happymailapp.model.CommonDialogEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.HpmResult;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.SimpleResultCallback;
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst;
import jp.co.elvirel.happymailapp.utils.UserListActionHelper;
import jp.co.elvirel.happymailapp.wrapper.CheckBoxItemList;

public class NoWatchListFragment extends BaseFragment {

    /**
     * The RecyclerView owns linearLayoutManager_ and swipeController_; the scroll listener reads
     * the layout manager to decide when to fetch the next page.
     */
    private RecyclerView rvNoWatch_ = null;
    private TextView tvInfo_ = null;
    private TextView tvNotice_ = null;
    private ListAdapter listAdapter_ = null;
    /**
     * Icon resource names indexed by the row number that ImageUtils.getMemoIconRowFromCode
     * returns; loaded in initLists, so it is only read after the first load starts.
     */
    private String[] arrayIconOriginList_ = null;
    /**
     * Paging state copied from each list response: pageCount_ is the page the server reports as
     * current, pageMax_ the page total; the next request is only made while pageCount_ < pageMax_.
     */
    private int pageCount_ = 0;
    private int pageMax_ = 0;
    private boolean isPrepareing_ = false; // プロフ閲覧など、action系api call中
    /**
     * True from the moment a list request is sent until its current callback runs; blocks
     * duplicate page fetches from fast scrolling or onResume.
     */
    private boolean isListRequesting_ = false;
    /**
     * Incremented on every list request; a callback whose captured number no longer matches is
     * dropped, so a reply that arrives after a refresh cannot append stale rows.
     */
    private int listRequestSeq_ = 0;
    /**
     * Title and body for the confirm dialog shown when a tapped row has a nonzero denied flag;
     * stays null until the first successful list response, and until then such taps do nothing.
     */
    private CommonDialogEntity alert_msg_ =null;
    private SwipeAbleLinearLayoutManager linearLayoutManager_;
    private RvSwipeController swipeController_;
    private SwipeRefreshLayout swipeRefreshLayoutList_;
    /**
     * Total count reported by the server after a swipe delete; stays -1 until one succeeds.
     */
    public int noWatchCount = -1;

    private CheckBox mSelectAllCheckBox;
    private ViewGroup mSelectAllFrame;
    private ViewGroup mEditModeListMargin;

    private UserListEditMode mEditMode = UserListEditMode.NONE;
    private UserListActionDialog mActionItemDialog;
    /**
     * Single source of rows and their checked state, shared by the adapter, the scroll pager,
     * swipe delete and the edit-mode actions.
     */
    private final CheckBoxItemList<ListMemoEntity> mNoWatchList = new CheckBoxItemList<>();

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nowatch_list, container, false);
        // Applies ReproUtils.autoMask to the inflated root, keyed by this class's simple name,
        // before any view is wired.
        ReproUtils.autoMask(rootView, this.getClass().getSimpleName());
        initControls(rootView);
        return rootView;
    }

    /**
     * Resets paging to the first page and empties the list; callers must send a fresh request
     * afterwards or the screen stays blank.
     */
    private void initLists() {
        pageCount_ = 0;
        arrayIconOriginList_ = HpmContext.getInstance().getResources().getStringArray(R.array.memo_icon_name_array);
        mNoWatchList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so coming back from a profile screen keeps
        // already-fetched pages and the scroll position.
        if (mNoWatchList.isEmpty()) {
            initLists();
            callRequestListNoWatch(pageCount_);
        }
    }

    @Override
    protected void setHeaderCallBacks() {
        // Only an activity extending BaseFragmentActivity receives the header callbacks; the first
        // right button toggles edit mode, and the other buttons do nothing here.
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(new CommonHeaderCallBack() {
                @Override
                public void onBackBtnPress() {
                }

                @Override
                public void onRightBtn1Press() {
                    switchEditMode();
                }

                @Override
                public void onRightBtn2Press() {
                }
            });
        }
    }

    private void initControls(View rootView){
        rvNoWatch_ = (RecyclerView)rootView.findViewById(R.id.fragment_nowatchlist_rv_memo);
        swipeRefreshLayoutList_ = rootView.findViewById(R.id.fragment_nowatchlist_srl_list_nowatch);
        tvInfo_ = (TextView)rootView.findViewById(R.id.fragment_nowatchlist_tv_info);
        tvNotice_ = (TextView)rootView.findViewById(R.id.fragment_nowatchlist_tv_info_notice);
        // Splits a fixed dotted string on "." and opens the web view with the first and second
        // parts; the length check keeps the call from running if there is no dot.
        tvNotice_.setOnClickListener(v -> {
            String[] splitedArr;
            splitedArr = "64.11".split("\\.");
            if(splitedArr.length > 1){
                gotoWebViewActivityWithCallWvApi(splitedArr[0], splitedArr[1]);
            }
        });

        /* リサイクルビュー */
        linearLayoutManager_ = new SwipeAbleLinearLayoutManager(HpmContext.getInstance(), RecyclerView.VERTICAL, false);
        rvNoWatch_.setLayoutManager(linearLayoutManager_);

        listAdapter_ = new ListAdapter();
        rvNoWatch_.setAdapter(listAdapter_);

        /* リスト項目中間部に区切り線を表示させる */
        rvNoWatch_.addItemDecoration(new RvDividerItemDecoration().dividerItemDecoration());

        /* スクロール監視 */
        rvNoWatch_.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                /* データセット変化によるonScrollが呼ばれることを抑止 */
                if(dy==0) {
                    return;
                }

                /* 表示中の最初のVisibleItem座標取得 */
                int fpVisibleItem = linearLayoutManager_.findFirstVisibleItemPosition();

                /* 画面に表示されているitemの数 */
                int visibleItemCount = linearLayoutManager_.getChildCount();

                /* recyclerviewで持っているアイテム数 */
                int totalItemCount = linearLayoutManager_.getItemCount();

                // Fetches the next page once the last visible row is within three rows of the end.
                // For example, with 15 items, first visible 5 and 8 visible: 15 - 3 = 12 <= 13 and
                // 15 >= 8, so a request goes out if pageCount_ < pageMax_. The fpVisibleItem != 0
                // check stops this firing while the top of the list is still showing.
                if((totalItemCount - 3 <= (visibleItemCount + fpVisibleItem)) && fpVisibleItem != 0) {
                    /* 次のリストを取得 */
                    if((totalItemCount>=fpVisibleItem+3) && pageCount_ < pageMax_ && !isListRequesting_){
                        callRequestListNoWatch(pageCount_);
                    }
                }
            }
        });

        /* スワイプ処理 */
        swipeController_  = new RvSwipeController(
                rvNoWatch_,
                linearLayoutManager_,
                (position -> showYesNoConfirmDialog(
                        which -> {
                            // A result of 1 is the confirming button; any other answer rolls the
                            // swiped row back with cancelSwipe.
                            if (which == 1) {
                                callRequestDeleteNoWatchlistSwipe(position);
                                // Pull-to-refresh is enabled again once the delete is sent.
                                swipeRefreshLayoutList_.setEnabled(true);
                            } else {
                                swipeController_.cancelSwipe();
                            }
                        },
                        "",
                        HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_swipe_nowatch)
                )),
                R.id.listrow_denylist_row_swipe_frame,
                R.id.listrow_denylist_swipe_btn_delete
        );
        rvNoWatch_.addOnItemTouchListener(swipeController_);

        /* リフレッシュ */
        swipeRefreshLayoutList_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
        swipeRefreshLayoutList_.setOnRefreshListener(mRefreshListener);

        /* 選択 */
        mSelectAllCheckBox = rootView.findViewById(R.id.check_box_all_select);
        mSelectAllFrame = rootView.findViewById(R.id.frame_select_all);
        mSelectAllFrame.setOnClickListener(v -> setCheckedAll(!mSelectAllCheckBox.isChecked()));
        mEditModeListMargin = rootView.findViewById(R.id.list_margin_edit_mode);
    }

    /**
     * Stores the new total, then updates the list only after the completion popup is dismissed. If
     * the swiped position is still in range, that row is removed locally; otherwise the whole list
     * is reloaded. The position check guards against the list having shrunk or been reloaded while
     * the request was running.
     */
    private void deleteNoWatchlistSwipeSuccess(final UpdateNoWatchListResponse response, final int position) {
        this.noWatchCount = response.all_count;
        showPopupDialog(
                null,
                HpmContext.getInstance().getResources().getString(R.string.complete_delete),
                which -> {
                    if (mNoWatchList.size() > position) {
                        mNoWatchList.remove(position);
                        listAdapter_.notifyAdapterDataSetChanged();
                    } else {
                        reloadList();
                    }
                });
        super.closeDisplayLockLoading();
    }

    /**
     * Releases the screen lock before showing the error so the dialog is not covered.
     */
    private void deleteNoWatchlistSwipeAbort(BaseModel model) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(model);
    }

    /**
     * Sends a single-user removal for the row at position; an unknown position returns before the
     * lock is shown, so no loading state is left open.
     */
    private void callRequestDeleteNoWatchlistSwipe(final int position){
        final ListMemoEntity entity = mNoWatchList.getItem(position);
        if (entity == null) {
            return;
        }
        // Builds a one-element bracketed list, e.g. member id 123 becomes "[123]".
        final String targetUserIdArray = "[" + entity.getmember_seq_id() + "]";
        super.showDisplayLockLoading();
        Requestor.getInstance().update_nowatchlist(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_nowatchlist.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                targetUserIdArray,
                "2",
                "",
                "",
                ""
        ).enqueue(new APIEvent<UpdateNoWatchListResponse>() {
            @Override
            public void onSuccess(UpdateNoWatchListResponse response) {
                deleteNoWatchlistSwipeSuccess(response, position);
            }

            @Override
            public void onFailure(BaseModel model) {
                deleteNoWatchlistSwipeAbort(model);
            }
        });
    }

    /**
     * Removes one user from the deny list with the same bracketed-id form as the swipe delete,
     * then reports true to callback so the caller can continue; on failure only the error dialog
     * appears and callback is never called.
     */
    private void callRequestDeleteBlocklist(final String targetUserIdStr, final int position,
                                            final SimpleBooleanCallBack callback){

        final String targetUserIdArray = "[" + targetUserIdStr + "]";
        super.showDisplayLockLoading();
        Requestor.getInstance().update_denylist(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_denylist.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                targetUserIdArray,
                "2",
                "",
                "",
                ""
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                deleteBlocklistSwipeSuccess(position, callback);

            }

            @Override
            public void onFailure(BaseModel model) {
                deleteBlocklistSwipeAbort(model);
            }
        });
    }

    /**
     * Calls the callback before releasing the screen lock; the position argument is not read here.
     */
    private void deleteBlocklistSwipeSuccess(final int position, final SimpleBooleanCallBack callback) {
        callback.onResultCallBack(true);
        super.closeDisplayLockLoading();
    }

    private void deleteBlocklistSwipeAbort(BaseModel model) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(model);
    }

    /**
     * Pull-to-refresh runs the same full reload as the post-action reload.
     */
    private final SwipeRefreshLayout.OnRefreshListener mRefreshListener = this::reloadList;

    /**
     * Clearing isListRequesting_ before the request lets a refresh start even while a page fetch
     * is in flight; the fresh sequence number then makes the older reply drop itself in its
     * callback.
     */
    private void reloadList() {
        initLists();
        isListRequesting_ = false;
        callRequestListNoWatch(pageCount_);
    }

    /**
     * Toggles between NONE and EDIT; setEditMode may still refuse EDIT when the list is empty.
     */
    private void switchEditMode() {
        setEditMode(mEditMode == UserListEditMode.NONE
                ? UserListEditMode.EDIT
                : UserListEditMode.NONE);
    }

    /**
     * Entering EDIT hides swipe and refresh, shows the select-all bar and opens the action dialog.
     * Leaving EDIT undoes all of that and clears every check, so the next entry starts with
     * nothing selected. mEditMode is only updated after the views change, and the full redraw at
     * the end makes each row show or hide its checkbox.
     */
    private void setEditMode(UserListEditMode editMode) {
        if (editMode == mEditMode) {
            return;
        }
        final FragmentActivity activity = getActivity();
        if (editMode == UserListEditMode.EDIT) {
            // Edit mode is never entered for an empty list, and the header icon is left unchanged
            // in that case.
            if (mNoWatchList.isEmpty()) {
                return;
            }
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).changeHeaderRightBtnDrawable(R.drawable.icon_close);
            }
            mSelectAllFrame.setVisibility(View.VISIBLE);
            mEditModeListMargin.setVisibility(View.VISIBLE);
            swipeController_.setSwipeMode(false);
            swipeRefreshLayoutList_.setEnabled(false);
            showUserListActionDialog();
        } else {
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).changeHeaderRightBtnDrawable(R.drawable.icon_edit);
            }
            mSelectAllFrame.setVisibility(View.GONE);
            mEditModeListMargin.setVisibility(View.GONE);
            swipeController_.setSwipeMode(true);
            swipeRefreshLayoutList_.setEnabled(true);
            mNoWatchList.setCheckedAll(false);
            mSelectAllCheckBox.setChecked(false);
            dismissUserActionDialog();
        }
        mEditMode = editMode;
        if (listAdapter_ != null) {
            listAdapter_.notifyAdapterDataSetChanged();
        }
    }

    /**
     * Toggles one row and keeps the select-all box in step: it ends up checked only when every row
     * is checked. The action dialog's buttons are enabled only while at least one row is checked,
     * and only that row is redrawn.
     */
    private void switchChecked(int position) {
        mNoWatchList.switchChecked(position);
        mSelectAllCheckBox.setChecked(mNoWatchList.isCheckedAll());
        if (mActionItemDialog != null) {
            mActionItemDialog.setEnabledAll(!mNoWatchList.getCheckedItemList().isEmpty());
        }
        rvNoWatch_.getAdapter().notifyItemChanged(position);
    }

    /**
     * Applies one state to every row and to the select-all box, then redraws every row because
     * each checkbox may change.
     */
    private void setCheckedAll(boolean isChecked) {
        mNoWatchList.setCheckedAll(isChecked);
        mSelectAllCheckBox.setChecked(isChecked);
        if (mActionItemDialog != null) {
            mActionItemDialog.setEnabledAll(!mNoWatchList.getCheckedItemList().isEmpty());
        }
        rvNoWatch_.getAdapter().notifyDataSetChanged();
    }


    /**
     * Applies a page reply: stops the refresh spinner, keeps the dialog text, updates paging,
     * shows the message and appends rows. A missing alert_dialog is replaced with an empty entity
     * so later row taps still show a dialog. New rows take the select-all box's state, so paging
     * while everything is selected keeps everything selected. A null row list still triggers a
     * redraw and releases the lock.
     */
    private void listNoWatchSuccess(NoWatchResponse response){

        swipeRefreshLayoutList_.setRefreshing(false);

        alert_msg_ = response.alert_dialog;
        if(null == alert_msg_){
            alert_msg_ = new CommonDialogEntity();
        }
        pageMax_ = response.pages;
        pageCount_ = response.page;

        tvInfo_.setText(response.nowatch_msg);

        if (response.nowatch != null) {
            mNoWatchList.addAll(response.nowatch, mSelectAllCheckBox.isChecked());
        }
        listAdapter_.notifyAdapterDataSetChanged();

        super.closeDisplayLockLoading();
    }

    /**
     * Stops both the lock and the spinner before showing the error, so the user can pull to retry.
     */
    private void listNoWatchAbort(BaseModel model){
        super.closeDisplayLockLoading();
        swipeRefreshLayoutList_.setRefreshing(false);
        super.showSimpleErrorDialog(model);
    }

    /**
     * Requests 15 rows starting at requestPage * 15; for example page 2 asks for offset 30 and
     * limit 15. If a request is already running the call is ignored, with no lock shown.
     */
    private void callRequestListNoWatch(int requestPage) {
        if(isListRequesting_){
            return;
        }
        isListRequesting_ = true;
        // Captured number that the callbacks below compare against the latest value.
        final int requestSeq = ++listRequestSeq_;
        Requestor.getInstance().nowatchlist(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "nowatchlist.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                (requestPage*15),
                15
        ).enqueue(new APIEvent<NoWatchResponse>() {
            @Override
            public void onSuccess(NoWatchResponse response) {
                // A reply from a request replaced by a later one is dropped without touching the
                // flag, the list or the lock.
                if (requestSeq != listRequestSeq_) {
                    return;
                }
                isListRequesting_ = false;
                listNoWatchSuccess(response);
            }

            @Override
            public void onFailure(BaseModel model) {
                if (requestSeq != listRequestSeq_) {
                    return;
                }
                isListRequesting_ = false;
                listNoWatchAbort(model);
            }
        });
        // The lock is shown after enqueueing; each of the two callbacks for the current request
        // closes it.
        super.showDisplayLockLoading();
    }

    /**
     * Only opens the profile when checkPrepareOrActionResult accepts the result. Before that it
     * registers a callback on the host activity so the list reloads when the profile screen
     * reports back. This cast assumes the fragment is hosted by NoWatchListActivity.
     */
    private void browsProfPrepareSuccess(RequestResultModel prepareResultEntity, final ListMemoEntity entity){
        isPrepareing_ = false;
        super.closeLoading();
        if(super.checkPrepareOrActionResult(prepareResultEntity)){
            ((NoWatchListActivity)getActivity()).setOtherProfBrowsCallback(bundle -> reloadList());
            super.gotoOtherProfileActivity(entity);
        }
    }

    private void browsProfPrepareAbort(BaseModel model){
        isPrepareing_ = false;
        super.closeLoading();
        super.showSimpleErrorDialog(model);
    }

    /**
     * Public entry for opening a row's profile; isPrepareing_ blocks a second tap until either
     * callback clears it. Both paths clear the flag and close the light loading indicator rather
     * than the screen lock.
     */
    public void callRequestBrowsProfPrepare(final ListMemoEntity entity){
        if(isPrepareing_){
            return;
        }
        isPrepareing_ = true;
        super.showLoading();
        Requestor.getInstance().prepare_action(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(51),
                entity.getmember_seq_id(),
                "",
                ""
        ).enqueue(new APIEvent<PrepareActionResponse>() {
            @Override
            public void onSuccess(PrepareActionResponse response) {
                browsProfPrepareSuccess(response.responseParse(), entity);
            }

            @Override
            public void onFailure(BaseModel model) {
                browsProfPrepareAbort(model);
            }
        });
    }

    /**
     * Any existing dialog is dismissed first so only one action dialog is ever referenced by
     * mActionItemDialog. It offers one group of two actions, and the chosen one goes to
     * dispatchUserListAction.
     */
    private void showUserListActionDialog() {
        dismissUserActionDialog();
        mActionItemDialog = super.showUserListActionDialog(
                new UserListAction[][]{
                        new UserListAction[] {
                                UserListAction.DELETE_DONT_WATCH,
                                UserListAction.IGNORE
                        }
                },
                this::dispatchUserListAction
        );
    }

    /**
     * Nulls the reference so switchChecked and setCheckedAll stop updating a dismissed dialog.
     */
    private void dismissUserActionDialog() {
        if (mActionItemDialog != null) {
            mActionItemDialog.dismiss();
            mActionItemDialog = null;
        }
    }

    /**
     * Runs the chosen bulk action on the checked rows and does nothing when none are checked. When
     * the select-all box is ticked, the "All" update types are sent instead of per-item ones. Both
     * actions share one callback: on success it shows the server's message and, after the popup
     * closes, leaves edit mode and reloads; on failure it shows the error.
     */
    private void dispatchUserListAction(UserListAction action) {
        final List<ListMemoEntity> checkedItemList = mNoWatchList.getCheckedItemList();
        if (checkedItemList.isEmpty()) {
            return;
        }
        showDisplayLockLoading();
        // The cast fixes the callback's generic type to HpmResult so the Success and Failure
        // branches below can read their payloads.
        final SimpleResultCallback callback = (SimpleResultCallback<HpmResult>) result -> {
            closeDisplayLockLoading();
            if (result instanceof HpmResult.Success) {
                showPopupDialog(
                        "",
                        ((UserListActionResponse) ((HpmResult.Success) result).getData()).getSuccessMsg(),
                        which -> {
                            // Edit mode is left before the reload, so the rows are redrawn without
                            // checkboxes once the new page arrives.
                            setEditMode(UserListEditMode.NONE);
                            reloadList();
                        }
                );
            } else if (result instanceof HpmResult.Failure) {
                showSimpleErrorDialog(((HpmResult.Failure) result).getData());
            }
        };
        switch (action) {
            case DELETE_DONT_WATCH:
                UserListActionHelper.Companion.updateNoWatchList(
                    checkedItemList,
                    UserListActionApiConst.TargetType.DontWatch,
                    mSelectAllCheckBox.isChecked()
                            ? UserListActionApiConst.UpdateType.AllRelease
                            : UserListActionApiConst.UpdateType.Release,
                    "",
                    "",
                    callback
                );
                break;
            case IGNORE:
                UserListActionHelper.Companion.updateDenyList(
                        checkedItemList,
                        UserListActionApiConst.TargetType.DontWatch,
                        mSelectAllCheckBox.isChecked()
                                ? UserListActionApiConst.UpdateType.AllRegister
                                : UserListActionApiConst.UpdateType.Register,
                        "",
                        "",
                        callback
                );
                break;
            default:
                break;
        }
    }

    /**
     * Adapts the shared list to rows; every row uses the deny-list row layout, and positions map
     * one-to-one onto mNoWatchList indices.
     */
    private class ListAdapter extends RecyclerView.Adapter<BaseViewHolder<ListMemoEntity>> {

        @Override
        public BaseViewHolder<ListMemoEntity> onCreateViewHolder(ViewGroup parent, int viewType) {

            View converView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listrow_denylist, parent, false);
            return new NoWatchViewHolder(converView);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<ListMemoEntity> holder, int position) {
            final ListMemoEntity entity = mNoWatchList.getItem(position);
            holder.bindItem(entity, position);
        }

        /**
         * Resets the swipe controller's flags through initFlags before every full refresh, since
         * rows may move or vanish after a data change.
         */
        public void notifyAdapterDataSetChanged(){
            swipeController_.initFlags();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mNoWatchList.size();
        }

        /**
         * Holds one row's views. Because holders are reused, bindItem sets the visibility, text
         * and images on every path so nothing from a previously bound user remains.
         */
        private class NoWatchViewHolder extends BaseViewHolder<ListMemoEntity> {

            private FrameLayout frameRow_;
            private ImageView ivThumbnail_;
            private TextView tvAge_, tvName_, tvPlace_, tvDate_;
            private EmojiTextView tvMemo_;
            private ImageView ivArrow_;
            private TextView tvIconNothing_;
            private ImageView ivIcon_;
            private FrameLayout frameBalloon;
            private LinearLayout llBalloon;
            private EmojiTextView tvBalloon;
            private LinearLayout llmemo;
            private FrameLayout memoLayout_;
            private CheckBox checkBox_;

            public NoWatchViewHolder(View itemView) {
                super(itemView);

                frameRow_ = (FrameLayout) itemView.findViewById(R.id.listrow_denylist_row_outframe);
                ivThumbnail_ = (ImageView)itemView.findViewById(R.id.listrow_listdeny_iv_thumbnail);
                tvDate_ = (TextView)itemView.findViewById(R.id.listrow_denylist_tv_date);
                checkBox_ = itemView.findViewById(R.id.listrow_denylist_check);
                tvName_  = (TextView)itemView.findViewById(R.id.listrow_denylist_tv_name_value);
                tvAge_   = (TextView)itemView.findViewById(R.id.listrow_denylist_tv_age_value);
                tvPlace_ = (TextView)itemView.findViewById(R.id.listrow_denylist_tv_place_value);
                tvMemo_  = itemView.findViewById(R.id.listrow_denylist_tv_memo);
                ivArrow_ = (ImageView)itemView.findViewById(R.id.listrow_denylist_iv_arrow);
                tvIconNothing_ = (TextView)itemView.findViewById(R.id.listrow_denylist_tv_no_select);
                ivIcon_ = (ImageView)itemView.findViewById(R.id.listrow_denylist_iv_icon);
                frameBalloon = (FrameLayout)itemView.findViewById(R.id.listrow_listdeny_frame_balloon);
                llBalloon = (LinearLayout)itemView.findViewById(R.id.listrow_listdeny_balloon);
                tvBalloon = itemView.findViewById(R.id.listrow_listdeny_tv_comment);
                llmemo = (LinearLayout)itemView.findViewById(R.id.listrow_denylist_memo);
                memoLayout_ = itemView.findViewById(R.id.listrow_denylist_frame_memo);

            }

            @Override
            public void bindItem(ListMemoEntity item, int position) {

                // The listener is rebuilt on each bind and captures this bind's position and item.
                // In edit mode a tap only toggles the check. Otherwise a null or "0" denied flag
                // opens the profile directly; any other value asks for confirmation first. After
                // confirmation the user is removed from the deny list and then the profile is
                // opened. Exceptions are logged rather than propagated.
                frameRow_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (mEditMode == UserListEditMode.EDIT) {
                                switchChecked(position);
                            } else {
                                if (item.getDenied_flag() == null) {
                                    callRequestBrowsProfPrepare(mNoWatchList.getItem(position));
                                } else if (item.getDenied_flag().equals("0")) {
                                    callRequestBrowsProfPrepare(mNoWatchList.getItem(position));
                                } else {
                                    if (alert_msg_ != null) {
                                        showYesNoConfirmDialog(
                                                which -> {
                                                    if (which == 1) {
                                                        // The entity is fetched here at confirmation time
                                                        // and captured for the follow-up, so the profile
                                                        // opened after the deny-list removal is the one at
                                                        // this position.
                                                        final ListMemoEntity entity = mNoWatchList.getItem(position);
                                                        callRequestDeleteBlocklist(
                                                                entity.getmember_seq_id(),
                                                                position,
                                                                result -> callRequestBrowsProfPrepare(entity)
                                                        );
                                                    }
                                                },
                                                alert_msg_.title,
                                                alert_msg_.body,
                                                HpmContext.getInstance().getResources().getString(R.string.string_unlock_yes),
                                                HpmContext.getInstance().getResources().getString(R.string.string_unlock_no)
                                        );
                                    }
                                }
                            }
                        }catch (Exception e) {
                            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
                        }
                    }
                });

                // Black is used when the sex code is neither "1" nor "2", and the balloon
                // background is then left as the layout or a previous bind set it.
                String colorSex = "#000000";
                if(item.getmember_sex().equals("1")){  // 男性
                    llBalloon.setBackgroundResource(R.drawable.balloon_m);
                    colorSex = "#4f74ff";
                }else if(item.getmember_sex().equals("2")){ // 女性
                    llBalloon.setBackgroundResource(R.drawable.balloon_w);
                    colorSex = "#ff6ca3";
                }

                Drawable drawNoImage = ImageUtils.getNoImageHolder(item.getmember_sex(), HpmContext.getInstance().isSelfSexMale());

                // Parses the stored "yyyy/MM/dd HH:mm" text. Dates in the current year drop the
                // year ("MM/dd HH:mm"), and other years show two digits ("yy/MM/dd HH:mm"). An
                // empty or unparseable value leaves the date blank.
                if(!item.getmember_date().equals("")){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date = null;
                    try {
                        date = sdf.parse(item.getmember_date());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date now = new Date();

                    if(date == null){
                        tvDate_.setText("");
                    }else if(date.getYear() == now.getYear()){
                        sdf = new SimpleDateFormat("MM/dd HH:mm");
                        tvDate_.setText(sdf.format(date));
                    }else{
                        sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
                        tvDate_.setText(sdf.format(date));
                    }
                }else{
                    tvDate_.setText("");
                }

                tvAge_.setText(item.getmember_age());
                tvName_.setText(item.getmember_name());
                tvName_.setTextColor(Color.parseColor(colorSex));

                // The mail icon sits to the right of the name only when replied_on is "1"; every
                // other path clears it so a recycled row loses any icon from a previous user.
                if(item.getReplied_on() != null && !item.getReplied_on().equals("")){
                    if(item.getReplied_on().equals("1")){
                        tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_mail_ready, 0);
                    }else{
                        tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }else{
                    tvName_.setVisibility(View.VISIBLE);
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                tvPlace_.setText(item.getmember_residence());
                tvMemo_.setText(EmojiUtils.emojiUnescaper(item.getmember_memo()));

                // res is -1 when the category code has no icon row. The "◎" code always shows the
                // no-selection text. Another non-empty code with a valid row loads the drawable
                // named at that index of arrayIconOriginList_. Otherwise the no-selection text
                // appears only if there is memo text.
                int res = ImageUtils.getMemoIconRowFromCode(HpmContext.getInstance(), item.getmember_memocategory_no());
                if (item.getmember_memocategory_no().equals("◎")){
                    tvIconNothing_.setVisibility(View.VISIBLE);
                    ivIcon_.setVisibility(View.GONE);
                } else if((!item.getmember_memocategory_no().equals("")) && (res != -1)){
                    // メモアイコンあり
                    Drawable drawResWithId = HpmContext.getInstance().getResources().getDrawable(
                            HpmContext.getInstance().getResources().getIdentifier(
                                    arrayIconOriginList_[res],
                                    "drawable",
                                    HpmContext.getInstance().getPackageName()));
                    ivIcon_.setImageDrawable(drawResWithId);
                    tvIconNothing_.setVisibility(View.GONE);
                    ivIcon_.setVisibility(View.VISIBLE);
                } else {
                    if(item.getmember_memo().equals("")){
                        tvIconNothing_.setVisibility(View.GONE);
                        ivIcon_.setVisibility(View.GONE);
                    }else{
                        tvIconNothing_.setVisibility(View.VISIBLE);
                        ivIcon_.setVisibility(View.GONE);
                    }
                }

                // Clearing Glide first stops an earlier load for this reused view from landing
                // after the placeholder is set; a failed load also falls back to the placeholder.
                if(item.getmember_thumbnail().equals("")){
                    Glide.with(NoWatchListFragment.this).clear(ivThumbnail_);
                    ivThumbnail_.setImageDrawable(drawNoImage);
                }else{
                    Glide.with(NoWatchListFragment.this).load(item.getmember_thumbnail()).error(drawNoImage).into(ivThumbnail_);
                }

                // The memo block is hidden when the memo is null or empty.
                if (item.getmember_memo() == null || item.getmember_memo().equals("")) {
                    memoLayout_.setVisibility(View.GONE);
                } else {
                    memoLayout_.setVisibility(View.VISIBLE);
                }

                tvBalloon.setText(EmojiUtils.emojiUnescaper(item.getmember_comment()));
                // INVISIBLE rather than GONE keeps the balloon's space, so rows with and without
                // comments keep the same layout. The balloon is hidden both for an empty comment
                // and for the app's "nothing" string.
                if(item.getmember_comment().equals("") || item.getmember_comment().equals(HpmContext.getInstance().getResources().getString(R.string.string_nothing))){
                    frameBalloon.setVisibility(View.INVISIBLE);
                }else{
                    frameBalloon.setVisibility(View.VISIBLE);
                }

                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) llmemo.getLayoutParams();
                // In edit mode the checkbox replaces the arrow and the memo block's right margin
                // drops to 0 to use the freed space. Otherwise the margin goes back to 10 pixels,
                // since setMargins takes pixels. The checkbox state is read from the shared list
                // on every bind so recycled rows show the right tick.
                if (mEditMode == UserListEditMode.EDIT) {
                    checkBox_.setVisibility(View.VISIBLE);
                    ivArrow_.setVisibility(View.GONE);
                    lp.setMargins(lp.leftMargin, lp.topMargin, 0, lp.bottomMargin);
                    llmemo.setLayoutParams(lp);
                    checkBox_.setChecked(mNoWatchList.isChecked(position));
                } else {
                    checkBox_.setVisibility(View.GONE);
                    ivArrow_.setVisibility(View.VISIBLE);
                    lp.setMargins(lp.leftMargin, lp.topMargin, 10, lp.bottomMargin);
                    llmemo.setLayoutParams(lp);
                }
            }
        }

    }
}
