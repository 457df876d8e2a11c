/*
 * Shows the signed-in user's block list as a paged RecyclerView, fetching 15 rows per request and
 * appending them as the user scrolls near the end, or clearing and refetching on pull-to-refresh.
 * Swiping a row reveals a delete button that releases that block after a confirmation. In normal
 * mode, tapping a row asks to release the block and then prepares and opens that member's profile.
 * The header's right button toggles an edit mode with checkboxes, a select-all frame and an action
 * dialog that applies bulk release or no-watch actions to the checked rows. mBlockList backs the
 * adapter and holds the check flags; pageCount_ and pageMax_ drive paging; isListRequesting_ and
 * listRequestSeq_ keep one list request active and drop responses from superseded ones.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.BlockListActivity;
import jp.co.elvirel.happymailapp.adapter.BaseViewHolder;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.DenyListResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.ListMemoCallBack;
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
import jp.co.elvirel.happymailapp.wrapper.ListViewItems;

public class BlockListFragment extends BaseFragment {
    /**
     * Single source of rows for the adapter and the per-row check flags used in edit mode; rows
     * are appended by listDenySuccess and cleared only by initLists.
     */
    private final ListViewItems<ListMemoEntity> mBlockList = new ListViewItems<>();
    private SwipeAbleLinearLayoutManager linearLayoutManager_;
    /**
     * Drawable resource names indexed by the row that ImageUtils.getMemoIconRowFromCode returns;
     * reloaded by each initLists call.
     */
    private String[] arrayIconOriginList_ = null;
    private RecyclerView rvBlock_ = null;
    private SwipeRefreshLayout swipeRefreshLayoutList_;
    private TextView tvInfo_ = null;
    private TextView tvNotice_ = null;
    private ListAdapter listAdapter_ = null;
    private RvSwipeController swipeController_;
    /**
     * Page index for the next list request: reset to 0 by initLists and then overwritten with
     * response.page after every successful load.
     */
    private int pageCount_ = 0;
    /**
     * Page total from the last response; scroll paging only requests while pageCount_ is below it,
     * and it stays 0 until the first load succeeds.
     */
    private int pageMax_ = 0;
    private CheckBox mSelectAllCheckBox;
    private ViewGroup mSelectAllFrame, mEditModeListMargin;
    /**
     * NONE shows arrows and allows swipe-delete; EDIT shows checkboxes, disables swipe and
     * pull-to-refresh, and makes row taps toggle checks.
     */
    private UserListEditMode mEditMode = UserListEditMode.NONE;
    /**
     * Set while a profile prepare request is outstanding so repeated taps don't send duplicates.
     */
    private boolean isPrepareing_ = false;
    /**
     * True while a list request is in flight; the scroll listener and callRequestListDeny both
     * skip new requests while it is set.
     */
    private boolean isListRequesting_ = false;
    /**
     * Incremented for each list request; a response whose captured number no longer matches is
     * ignored, so only the newest request updates the list.
     */
    private int listRequestSeq_ = 0;
    /**
     * Stays null until a list load succeeds, and while null, taps on rows in normal mode do
     * nothing; after any success it is non-null.
     */
    private CommonDialogEntity alert_message_ = null;
    private UserListActionDialog mActionItemDialog;
    /**
     * Pull-to-refresh restarts the list from page 0 via reloadList.
     */
    private final SwipeRefreshLayout.OnRefreshListener mRefreshListener = this::reloadList;

    /**
     * Clears rows and page state, then forces a fresh page-0 request even if another is pending.
     */
    private void reloadList() {
        initLists();
        // Clearing the flag lets the request below go out; the sequence bump inside
        // callRequestListDeny makes any older pending response be discarded.
        isListRequesting_ = false;
        callRequestListDeny(pageCount_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts with an empty list so the first onResume triggers the initial page load.
        initLists();
        View rootView = inflater.inflate(R.layout.fragment_block_list, container, false);
        ReproUtils.autoMask(rootView, getClass().getSimpleName());
        initControls(rootView);
        return rootView;
    }

    private void initLists() {
        pageCount_ = 0;
        arrayIconOriginList_ = HpmContext.getInstance().getResources().getStringArray(R.array.memo_icon_name_array);
        mBlockList.clear();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only loads when there are no rows, so returning from another screen keeps the current
        // rows and scroll position; the profile screen's return path reloads through a separate
        // callback.
        if (mBlockList.getItems().isEmpty()) {
            initLists();
            callRequestListDeny(pageCount_);
        }
    }

    /**
     * Only the first right header button is handled; it toggles edit mode, while back and the
     * second right button do nothing here.
     */
    @Override
    protected void setHeaderCallBacks() {
        FragmentActivity activity = getActivity();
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

    /**
     * Binds views, wires the RecyclerView with its layout manager, adapter, divider, scroll paging
     * and swipe-to-delete, and sets up pull-to-refresh, the notice link and the select-all frame.
     */
    private void initControls(View rootView) {
        rvBlock_ = (RecyclerView) rootView.findViewById(R.id.fragment_blocklist_rv_memo);
        swipeRefreshLayoutList_ = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_blocklist_srl_list_memo);
        tvInfo_ = (TextView) rootView.findViewById(R.id.fragment_blocklist_tv_info);
        tvNotice_ = (TextView) rootView.findViewById(R.id.fragment_blocklist_tv_info_notice);

        linearLayoutManager_ = new SwipeAbleLinearLayoutManager(HpmContext.getInstance(), LinearLayoutManager.VERTICAL, false);
        rvBlock_.setLayoutManager(linearLayoutManager_);
        listAdapter_ = new ListAdapter();
        rvBlock_.setAdapter(listAdapter_);
        rvBlock_.addItemDecoration(new RvDividerItemDecoration().dividerItemDecoration());

        rvBlock_.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                //Not pick up in case of stopping/stop scrolling
                if (dy == 0) {
                    return;
                }
                //First visible position
                int last_position = linearLayoutManager_.findFirstVisibleItemPosition();
                //Number of displayed items
                int next_item_count = linearLayoutManager_.getChildCount();
                //Number of items in total
                int item_count = linearLayoutManager_.getItemCount();

                //Call the next page list when remaining three messages are left
                if (item_count - 3 <= last_position + next_item_count && last_position != 0) {
                    // Paging needs the trigger above (within three rows of the end, and not with
                    // the first row still visible) plus this bound; e.g. 30 items, first visible
                    // 20, 8 on screen gives 27 <= 28 and 30 >= 23, so the page in pageCount_ is
                    // requested if pages remain and none is already in flight.
                    if (item_count >= last_position + 3) {
                        if (pageCount_ < pageMax_) {
                            if (!isListRequesting_) {
                                callRequestListDeny(pageCount_);
                            }
                        }
                    }
                }
            }
        });

        // The swipe controller reports the swiped row's position; the two ids name the row's swipe
        // frame and its delete button in the row layout.
        swipeController_ = new RvSwipeController(rvBlock_, linearLayoutManager_,
                position -> showYesNoConfirmDialog(res -> {
                    // A result of 1 is the Yes choice: the block on that row's member is released
                    // and the row is removed on success.
                    if (res == 1) {
                        callRequestDeleteBlocklistSwipe(mBlockList.get(position).getmember_seq_id(), position);
                        //Returns Swipe Refresh to available
                        swipeRefreshLayoutList_.setEnabled(true);
                    } else {
                        //Hide Swipe buttons
                        swipeController_.cancelSwipe();
                    }
                }, "", HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_swipe_block)),
                R.id.listrow_denylist_row_swipe_frame,
                R.id.listrow_denylist_swipe_btn_delete);

        // Registered as a touch listener so the controller sees row gestures before the
        // RecyclerView handles them.
        rvBlock_.addOnItemTouchListener(swipeController_);

        // setting of scroll refresh
        swipeRefreshLayoutList_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
        swipeRefreshLayoutList_.setOnRefreshListener(mRefreshListener);

        // The fixed string is split at its dot, and its two parts are passed as the two arguments
        // for the web view screen; the length check skips the call if there is no dot.
        tvNotice_.setOnClickListener(v -> {
            String url_tmp = "64.12";
            String[] params = url_tmp.split("\\.");
            if (params.length > 1) {
                gotoWebViewActivityWithCallWvApi(params[0], params[1]);
            }
        });

        mSelectAllCheckBox = rootView.findViewById(R.id.check_box_all_select);
        mSelectAllFrame = rootView.findViewById(R.id.frame_select_all);
        // Tapping the frame sets every row to the opposite of the select-all box's current state.
        mSelectAllFrame.setOnClickListener(v -> setCheckedAll(!mSelectAllCheckBox.isChecked()));
        mEditModeListMargin = rootView.findViewById(R.id.list_margin_edit_mode);
    }

    /**
     * Shows a completion popup; the row is only removed when the popup is closed, while the
     * loading lock is released right away.
     */
    private void deleteBlocklistSwipeSuccess(int deletePosition) {
        showPopupDialog(null,
                HpmContext.getInstance().getResources().getString(R.string.complete_delete),
                whichBtn -> {
                    // The list may have been cleared or shortened since the request started; in
                    // that case the whole list is fetched again from page 0 instead of removing by
                    // a stale index.
                    if (mBlockList.size() > deletePosition) {
                        // Remove the deleted row
                        mBlockList.remove(deletePosition);
                        // The adapter's own notify also resets the swipe controller's flags before
                        // redrawing.
                        listAdapter_.notifyAdapterDataSetChanged();
                    } else {
                        // The row is no longer in the list, so reload it
                        reloadList();
                    }
                });
        super.closeDisplayLockLoading();
    }

    /**
     * Used by the tap-to-unblock flow: it hands a clone of the row to the callback, which then
     * prepares the profile, and it does not remove the row from the list. If cloning throws, the
     * callback is skipped and only the loading lock is closed.
     */
    private void deleteBlocklistSwipeSuccess(int deletePosition, ListMemoCallBack listMemoCallBack) {
        try {
            ListMemoEntity entity = mBlockList.get(deletePosition).clone();
            listMemoCallBack.onResultCallBack(entity);

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        super.closeDisplayLockLoading();
    }

    /**
     * Shared failure path for both release requests: it releases the loading lock and shows the
     * server's error.
     */
    private void deleteBlocklistSwipeAbort(BaseModel baseModel) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(baseModel);
    }


    /**
     * Releases one block: the member id is wrapped as a one-element bracketed list, e.g. "123"
     * becomes "[123]". The lock shown here is closed on both the success and the failure path.
     */
    private void callRequestDeleteBlocklistSwipe(String deleteId, int deletePosition) {
        showDisplayLockLoading();
        Requestor.getInstance()
            .update_denylist(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_denylist.php"),
                HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                "[" + deleteId + "]",
                "2",
                "", "", "")
            .enqueue(new APIEvent<BaseModel>() {

                @Override
                public void onSuccess(BaseModel baseModel) {
                    deleteBlocklistSwipeSuccess(deletePosition);
                }

                @Override
                public void onFailure(BaseModel responseData) {
                    deleteBlocklistSwipeAbort(responseData);
                }
            });
    }
    /**
     * Sends the same release request as the swipe path, but on success it continues with the given
     * callback instead of showing the completion popup.
     */
    private void callRequestDeleteBlocklist(String deleteId, int deletePosition, ListMemoCallBack listMemoCallBack) {
        showDisplayLockLoading();
        Requestor.getInstance()
                .update_denylist(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_denylist.php"),
                        HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString(),
                        "[" + deleteId + "]",
                        "2",
                        "", "", "")
                .enqueue(new APIEvent<BaseModel>() {

                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        deleteBlocklistSwipeSuccess(deletePosition, listMemoCallBack);
                    }

                    @Override
                    public void onFailure(BaseModel responseData) {
                        deleteBlocklistSwipeAbort(responseData);
                    }
                });
    }

    /**
     * Reads mBlockList directly for size and rows, so any change to that list must be followed by
     * a notify call.
     */
    private class ListAdapter extends RecyclerView.Adapter<BaseViewHolder<ListMemoEntity>> {

        public void notifyAdapterDataSetChanged() {
            // Resets swipe state first so a revealed delete button does not stay attached to a
            // different row after the data changes.
            swipeController_.initFlags();
            this.notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder<ListMemoEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listrow_denylist, parent, false);
            return new BlockListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<ListMemoEntity> holder, int position) {
            holder.bindItem(mBlockList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mBlockList.size();
        }

        /**
         * Caches the row's views once per inflated row; bindItem then fills them for whichever
         * position the holder is reused for.
         */
        private class BlockListViewHolder extends BaseViewHolder<ListMemoEntity> {
            private FrameLayout frameRow_;
            private ImageView ivThumbnail_;
            private TextView tvDate_;
            private CheckBox checkBox_;
            private TextView tvName_;
            private TextView tvAge_;
            private TextView tvPlace_;
            private EmojiTextView tvMemo_;
            private ImageView ivArrow_;
            private TextView tvIconNothing_;
            private ImageView ivIcon_;
            private FrameLayout frameBalloon;
            private LinearLayout llBalloon;
            private EmojiTextView tvBalloon;
            private LinearLayout llmemo;
            private FrameLayout memoLayout_;

            public BlockListViewHolder(View view) {
                super(view);

                frameRow_ = (FrameLayout) view.findViewById(R.id.listrow_denylist_row_outframe);
                ivThumbnail_ = (ImageView) view.findViewById(R.id.listrow_listdeny_iv_thumbnail);
                tvDate_ = (TextView) view.findViewById(R.id.listrow_denylist_tv_date);
                checkBox_ = view.findViewById(R.id.listrow_denylist_check);
                tvName_ = (TextView) view.findViewById(R.id.listrow_denylist_tv_name_value);
                tvAge_ = (TextView) view.findViewById(R.id.listrow_denylist_tv_age_value);
                tvPlace_ = (TextView) view.findViewById(R.id.listrow_denylist_tv_place_value);
                tvMemo_ = (EmojiTextView) view.findViewById(R.id.listrow_denylist_tv_memo);
                ivArrow_ = (ImageView) view.findViewById(R.id.listrow_denylist_iv_arrow);
                tvIconNothing_ = (TextView) view.findViewById(R.id.listrow_denylist_tv_no_select);
                ivIcon_ = (ImageView) view.findViewById(R.id.listrow_denylist_iv_icon);
                frameBalloon = (FrameLayout) view.findViewById(R.id.listrow_listdeny_frame_balloon);
                llBalloon = (LinearLayout) view.findViewById(R.id.listrow_listdeny_balloon);
                tvBalloon = (EmojiTextView) view.findViewById(R.id.listrow_listdeny_tv_comment);
                llmemo = view.findViewById(R.id.listrow_denylist_memo);
                memoLayout_ = view.findViewById(R.id.listrow_denylist_frame_memo);
            }

            /**
             * Looks the row up in mBlockList by position instead of using the passed entity, then
             * sets the click behavior, texts, icons, thumbnail and edit-mode controls.
             */
            @Override
            public void bindItem(ListMemoEntity entity, final int position) {
                ListMemoEntity memberEntity = mBlockList.get(position);

                // In edit mode, a tap only toggles the row's check. Otherwise, once a list has
                // loaded, it asks with the server-provided title and body whether to release the
                // block; Yes releases it and then opens the profile. Any exception is logged.
                frameRow_.setOnClickListener(view -> {
                    try {
                        if (mEditMode == UserListEditMode.EDIT) {
                            switchChecked(position);
                            return;
                        }
                        if (alert_message_ != null) {
                            // Confirm unblocking before opening the profile
                            showYesNoConfirmDialog(res -> {
                                if (res == 1) {
                                    // The action to release the block
                                    callRequestDeleteBlocklist(mBlockList.get(position).getmember_seq_id(), position, new ListMemoCallBack() {
                                        @Override
                                        public void onResultCallBack(ListMemoEntity entity) {
                                            callRequestBrowsProfPrepare(entity);
                                        }
                                    });
                                }
                            }, alert_message_.title, alert_message_.body,
                                    HpmContext.getInstance().getResources().getString(R.string.string_unlock_yes),
                                    HpmContext.getInstance().getResources().getString(R.string.string_unlock_no));
                        }

                    } catch (Exception e) {
                        LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
                    }
                });

                // Sex code "1" gets the blue name and balloon_m background, and "2" gets the pink
                // name and balloon_w background; any other value keeps a black name.
                String colorString = "#000000";
                if (memberEntity.getmember_sex().equals("1")) {
                    llBalloon.setBackgroundResource(R.drawable.balloon_m);
                    colorString = "#4f74ff";
                } else if (memberEntity.getmember_sex().equals("2")) {
                    llBalloon.setBackgroundResource(R.drawable.balloon_w);
                    colorString = "#ff6ca3";
                }

                // Placeholder used both for an empty thumbnail URL and when Glide fails to load
                // one.
                Drawable noImageDrawable = ImageUtils.getNoImageHolder(memberEntity.getmember_sex(), HpmContext.getInstance().isSelfSexMale());

                // Omit the year for dates in the current year
                try {
                    // A value in yy/MM/dd HH:mm form is shown without its yy/ part when its year
                    // equals the current year, and in full otherwise.
                    Date str2date = new SimpleDateFormat("yy/MM/dd HH:mm").parse(memberEntity.getmember_date());
                    Date today = new Date();
                    if (str2date.getYear() == today.getYear()) {
                        SimpleDateFormat sdf_list = new SimpleDateFormat("MM/dd HH:mm");
                        tvDate_.setText(sdf_list.format(str2date));
                    } else {
                        SimpleDateFormat sdf_list = new SimpleDateFormat("yy/MM/dd HH:mm");
                        tvDate_.setText(sdf_list.format(str2date));
                    }
                } catch (ParseException e) {
                    LogUtils.e("Mylog", getClass().getSimpleName() + ":" + Log.getStackTraceString(e));
                    // An unparsable date is shown exactly as received.
                    tvDate_.setText(memberEntity.getmember_date());
                }

                tvAge_.setText(memberEntity.getmember_age());
                tvName_.setText(memberEntity.getmember_name());
                tvName_.setTextColor(Color.parseColor(colorString));

                // No reply marker for null or empty; "1" adds the mail icon to the right of the
                // name; any other value clears it.
                if (memberEntity.getReplied_on() == null || memberEntity.getReplied_on().isEmpty()) {
                    tvName_.setVisibility(View.VISIBLE);
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                } else if (memberEntity.getReplied_on().equals("1")) {
                    // Drawable arguments are left, top, right, bottom, so only the right side gets
                    // the icon.
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_mail_ready, 0);

                } else {
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                tvPlace_.setText(memberEntity.getmember_residence());
                tvMemo_.setText(EmojiUtils.emojiUnescaper(memberEntity.getmember_memo()));

                int iconPos = ImageUtils.getMemoIconRowFromCode(HpmContext.getInstance(), memberEntity.getmember_memocategory_no());
                // This category code always shows the no-selection label instead of an icon.
                if (memberEntity.getmember_memocategory_no().equals("\u25ce")) {
                    tvIconNothing_.setVisibility(View.VISIBLE);
                    ivIcon_.setVisibility(View.GONE);
                } else if (memberEntity.getmember_memocategory_no().equals("") || iconPos == -1) {
                    if (memberEntity.getmember_memo().equals("")) {
                        tvIconNothing_.setVisibility(View.GONE);
                        ivIcon_.setVisibility(View.GONE);
                    } else {
                        tvIconNothing_.setVisibility(View.VISIBLE);
                        ivIcon_.setVisibility(View.GONE);
                    }
                } else {
                    // Resolves the icon by name from arrayIconOriginList_ at iconPos, which is
                    // known to be non-negative on this branch.
                    Drawable drawable = HpmContext.getInstance().getResources().getDrawable(HpmContext.getInstance().getResources().getIdentifier(arrayIconOriginList_[iconPos], "drawable", HpmContext.getInstance().getPackageName()));
                    ivIcon_.setImageDrawable(drawable);
                    tvIconNothing_.setVisibility(View.GONE);
                    ivIcon_.setVisibility(View.VISIBLE);
                }

                // The memo frame is hidden for a null or empty memo, independently of the icon
                // choice above.
                if (memberEntity.getmember_memo() != null && !memberEntity.getmember_memo().equals("")) {
                    memoLayout_.setVisibility(View.VISIBLE);
                } else {
                    memoLayout_.setVisibility(View.GONE);
                }


                tvBalloon.setText(EmojiUtils.emojiUnescaper(memberEntity.getmember_comment()));
                // INVISIBLE rather than GONE keeps the balloon's space, so rows keep the same
                // layout with or without a comment.
                if (memberEntity.getmember_comment().equals("") || memberEntity.getmember_comment().equals(HpmContext.getInstance().getResources().getString(R.string.string_nothing))) {
                    frameBalloon.setVisibility(View.INVISIBLE);
                } else {
                    frameBalloon.setVisibility(View.VISIBLE);
                }

                if (memberEntity.getmember_thumbnail().equals("")) {
                    // Clearing first cancels any Glide load still pending for this recycled view,
                    // so it can't overwrite the placeholder.
                    Glide.with(HpmContext.getInstance()).clear(ivThumbnail_);
                    ivThumbnail_.setImageDrawable(noImageDrawable);
                } else {
                    Glide.with(HpmContext.getInstance())
                            .load(memberEntity.getmember_thumbnail()) // Load the thumbnail
                            .error(noImageDrawable) // In case of error, display Holder image
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .into(ivThumbnail_);

                }

                // In edit mode the memo's right margin drops to 0 to make room for the checkbox;
                // in normal mode it is 10 pixels, since setMargins takes pixel values.
                ViewGroup.MarginLayoutParams marginLayoutParamsMemo = (ViewGroup.MarginLayoutParams) llmemo.getLayoutParams();
                if (mEditMode == UserListEditMode.EDIT) {
                    checkBox_.setVisibility(View.VISIBLE);
                    ivArrow_.setVisibility(View.GONE);

                    marginLayoutParamsMemo.setMargins(marginLayoutParamsMemo.leftMargin,
                            marginLayoutParamsMemo.topMargin,
                            0,
                            marginLayoutParamsMemo.bottomMargin);
                    llmemo.setLayoutParams(marginLayoutParamsMemo);

                    // Restores the check state for this position because recycled views would
                    // otherwise show another row's state.
                    checkBox_.setChecked(mBlockList.isChecked(position));
                } else {
                    checkBox_.setVisibility(View.GONE);
                    ivArrow_.setVisibility(View.VISIBLE);

                    marginLayoutParamsMemo.setMargins(marginLayoutParamsMemo.leftMargin,
                            marginLayoutParamsMemo.topMargin,
                            10,
                            marginLayoutParamsMemo.bottomMargin);
                    llmemo.setLayoutParams(marginLayoutParamsMemo);
                }
            }
        }
    }

    /**
     * Toggles between NONE and EDIT.
     */
    private void switchEditMode() {
        setEditMode(mEditMode == UserListEditMode.NONE ? UserListEditMode.EDIT : UserListEditMode.NONE);
    }

    /**
     * Applies the view and header changes for a mode change; requests for the current mode are
     * ignored, and entering EDIT is refused while the list is empty.
     */
    private void setEditMode(UserListEditMode editMode) {
        if (editMode == mEditMode) {
            return;
        }
        FragmentActivity activity = getActivity();

        if (editMode == UserListEditMode.EDIT) {
            if (mBlockList.size() == 0) {
                return;
            }
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).changeHeaderRightBtnDrawable(R.drawable.icon_close);
            }
            mSelectAllFrame.setVisibility(View.VISIBLE);
            mEditModeListMargin.setVisibility(View.VISIBLE);
            // Swipe-delete and pull-to-refresh are disabled in edit mode, so taps and drags only
            // affect check selection.
            swipeController_.setSwipeMode(false);
            swipeRefreshLayoutList_.setEnabled(false);
            showUserActionDialog();
        } else {
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).changeHeaderRightBtnDrawable(R.drawable.icon_edit);
            }
            mSelectAllFrame.setVisibility(View.GONE);
            mEditModeListMargin.setVisibility(View.GONE);
            swipeController_.setSwipeMode(true);
            swipeRefreshLayoutList_.setEnabled(true);
            // Leaving edit mode clears every check and the select-all box, so the next edit
            // session starts with nothing selected.
            mBlockList.initCheckList();
            mSelectAllCheckBox.setChecked(false);
            dismissUserActionDialog();
        }
        // Assigned only after the views change, so the early returns above leave the mode
        // untouched.
        mEditMode = editMode;

        // Redraws all rows so they switch between checkboxes and arrows.
        if (listAdapter_ != null) {
            listAdapter_.notifyAdapterDataSetChanged();
        }
    }

    /**
     * Continues only if checkPrepareOrActionResult accepts the result; the callback registered on
     * the activity reloads the list when the profile screen reports back.
     */
    private void browsProfPrepareSuccess(RequestResultModel origin_model, ListMemoEntity selectMemo) {
        isPrepareing_ = false;
        super.closeLoading();

        if (super.checkPrepareOrActionResult(origin_model)) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BlockListActivity) {
                ((BlockListActivity) activity).setOtherProfBrowsCallback(bundle -> reloadList());
            }
            super.gotoOtherProfileActivity(selectMemo);
        }
    }

    private void browsProfPrepareAbort(BaseModel baseModel) {

        isPrepareing_ = false;
        super.closeLoading();
        super.showSimpleErrorDialog(baseModel);

    }

    /**
     * Asks the server to prepare a profile view for the member and opens the profile on success;
     * calls made while a request is outstanding are ignored, and both outcomes clear the guard and
     * close the loading indicator.
     */
    public void callRequestBrowsProfPrepare(final ListMemoEntity selectMemo) {

        if (isPrepareing_) {
            return;
        }

        isPrepareing_ = true;

        Requestor.getInstance()
            .prepare_action(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
                HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(51), selectMemo.getmember_seq_id(), "", "")
            .enqueue(new APIEvent<PrepareActionResponse>() {
                @Override
                public void onSuccess(PrepareActionResponse response) {
                    //To the personal information screen
                    browsProfPrepareSuccess(response.responseParse(), selectMemo);
                }

                @Override
                public void onFailure(BaseModel responseData) {
                    browsProfPrepareAbort(responseData);
                }
            });
        // The loading indicator is shown after the request is queued; the success and abort
        // handlers both close it.
        super.showLoading();
    }


    /**
     * Toggles one row's check, updates select-all to show whether every row is checked, and
     * enables the dialog actions only while at least one row is checked.
     */
    private void switchChecked(int position) {
        mBlockList.switchChecked(position);
        mSelectAllCheckBox.setChecked(mBlockList.isAllItemChecked());
        if (mActionItemDialog != null) {
            mActionItemDialog.setEnabledAll(!mBlockList.getCheckedItemList().isEmpty());
        }
        // Only the changed row is redrawn.
        rvBlock_.getAdapter().notifyItemChanged(position);
    }

    /**
     * Sets every row's check and the select-all box together, then redraws all rows.
     */
    private void setCheckedAll(boolean checked) {
        mBlockList.setCheckedAll(checked);
        mSelectAllCheckBox.setChecked(checked);
        if (mActionItemDialog != null) {
            mActionItemDialog.setEnabledAll(!mBlockList.getCheckedItemList().isEmpty());
        }
        rvBlock_.getAdapter().notifyDataSetChanged();
    }


    /**
     * Handles a successful list load: it stores the paging values, notice text and alert content,
     * appends the returned rows, and refreshes the adapter.
     */
    private void listDenySuccess(DenyListResponse response) {
        // A missing alert_dialog is replaced with an empty entity so alert_message_ is non-null
        // and row taps can prompt.
        if (response.alert_dialog == null) {
            alert_message_ = new CommonDialogEntity();
        } else {
            alert_message_ = response.alert_dialog;
        }
        swipeRefreshLayoutList_.setRefreshing(false);

        // pageMax_ and pageCount_ come straight from the response, and the next scroll-triggered
        // request uses this pageCount_.
        pageMax_ = response.pages;
        pageCount_ = response.page;
        tvInfo_.setText(response.deny_msg);

        List<ListMemoEntity> list = response.getArrayListMemoList();
        if (list != null) {
            for (ListMemoEntity e : list) {
                // New rows take the select-all box's state, so pages loaded while all rows are
                // selected arrive already checked.
                mBlockList.add(e, mSelectAllCheckBox.isChecked());
            }
        }
        listAdapter_.notifyAdapterDataSetChanged();
        super.closeDisplayLockLoading();
    }

    private void listDenyAbort(BaseModel baseModel) {
        super.closeDisplayLockLoading();
        swipeRefreshLayoutList_.setRefreshing(false);
        super.showSimpleErrorDialog(baseModel);
    }


    /**
     * Requests one page as an offset and a limit of 15, e.g. pageCount 2 gives offset 30. It does
     * nothing while another list request is in flight.
     */
    private void callRequestListDeny(int pageCount) {
        if (isListRequesting_) {
            return;
        }
        isListRequesting_ = true;
        final int requestSeq = ++listRequestSeq_;

        Requestor.getInstance()
            .denylist(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "denylist.php"),
                HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                (pageCount * 15), 15)
            .enqueue(new APIEvent<DenyListResponse>() {
                @Override
                public void onSuccess(DenyListResponse response) {
                    // A response from a request that reloadList has superseded is dropped without
                    // touching the list or the flag.
                    if (requestSeq != listRequestSeq_) {
                        return;
                    }
                    isListRequesting_ = false;
                    listDenySuccess(response);
                }

                @Override
                public void onFailure(BaseModel responseData) {
                    if (requestSeq != listRequestSeq_) {
                        return;
                    }
                    isListRequesting_ = false;
                    listDenyAbort(responseData);
                }

            });
        super.showDisplayLockLoading();
    }

    /**
     * Replaces any open action dialog with one offering, in a single row, bulk block release and
     * no-watch registration; the chosen action goes to dispatchUserListAction.
     */
    private void showUserActionDialog() {
        dismissUserActionDialog();
        UserListAction[][] actionArray = new UserListAction[][]{{UserListAction.DELETE_IGNORE, UserListAction.DONT_WATCH
        }};
        mActionItemDialog = super.showUserListActionDialog(actionArray, this::dispatchUserListAction);

    }

    /**
     * Dismisses the dialog and drops the reference, so check changes no longer try to enable or
     * disable its actions.
     */
    private void dismissUserActionDialog() {
        if (mActionItemDialog != null) {
            mActionItemDialog.dismiss();
            mActionItemDialog = null;
        }
    }


    /**
     * Applies the chosen action to the checked rows; with no rows checked it does nothing.
     */
    private void dispatchUserListAction(UserListAction userListAction) {
        List<ListMemoEntity> entityList = mBlockList.getCheckedItemList();
        if (entityList.isEmpty()) {
            return;
        }

        showDisplayLockLoading();
        // On success it shows the server's message and, when that popup closes, leaves edit mode
        // and reloads from page 0; on failure it shows the error and stays in edit mode.
        SimpleResultCallback<HpmResult<UserListActionResponse>> callback = hpmResult -> {
            closeDisplayLockLoading();
            if (hpmResult instanceof HpmResult.Success) {
                String successMsg = ((HpmResult.Success<UserListActionResponse>) hpmResult).getData().getSuccessMsg();
                showPopupDialog("", successMsg, dialogResult -> {
                    setEditMode(UserListEditMode.NONE);
                    reloadList();
                });
            } else if (hpmResult instanceof HpmResult.Failure) {
                showSimpleErrorDialog(((HpmResult.Failure) hpmResult).getData());
            }
        };

        switch (userListAction) {
            case DELETE_IGNORE:
                // When select-all is checked, the All variant of the update type is sent instead
                // of the per-row one; the same choice applies to the no-watch branch below.
                UserListActionHelper.Companion.updateDenyList(entityList, UserListActionApiConst.TargetType.Ignore, mSelectAllCheckBox.isChecked() ? UserListActionApiConst.UpdateType.AllRelease : UserListActionApiConst.UpdateType.Release, "", "", callback);
                break;
            case DONT_WATCH:
                UserListActionHelper.Companion.updateNoWatchList(entityList, UserListActionApiConst.TargetType.Ignore, mSelectAllCheckBox.isChecked() ? UserListActionApiConst.UpdateType.AllRegister : UserListActionApiConst.UpdateType.Register, "", "", callback);
                break;
            default:
                break;
        }
    }
}
