/*
 * Shows a paged, searchable list of memos kept about other members, with a category filter,
 * swipe-to-delete, and an edit mode that applies bulk actions to checked rows. On first resume it
 * loads the memo categories. Their success handler fills the category state and then resets and
 * requests the first page of memos. Each memo page is appended to mMemoList, and the scroll
 * listener asks for further pages near the end of the list. pageCount_, pageMax_,
 * isListRequesting_ and listRequestSeq_ are shared by every list request path, and mEditMode
 * decides how rows bind and whether swipe and pull-to-refresh are active.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MemoCategoryEditActivity;
import jp.co.elvirel.happymailapp.activity.MemoListActivity;
import jp.co.elvirel.happymailapp.adapter.BaseViewHolder;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.MemoCategoryResponse;
import jp.co.elvirel.happymailapp.api.response.MemoListResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.CommonPickerDialogCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.UserListAction;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.RvSwipeController;
import jp.co.elvirel.happymailapp.customview.SwipeAbleLinearLayoutManager;
import jp.co.elvirel.happymailapp.customview.UserListActionDialog;
import jp.co.elvirel.happymailapp.customview.decoration.RvDividerItemDecoration;
import jp.co.elvirel.happymailapp.entity.ListMemoEntity;
import jp.co.elvirel.happymailapp.entity.MemoCategoryEntity;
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

/**
 * Owns all list, search and edit-mode state for the screen; the inner ListAdapter reads mMemoList
 * and mEditMode directly.
 */
public class MemoListFragment extends BaseFragment {

    private RecyclerView rvMemo_ = null;

    private ConstraintLayout frameSearchEdit_ = null;
    private LinearLayout frameLock_ = null;

    private ConstraintLayout frameCategorySelect_ = null;

    private LinearLayout btnSearchEdit_ = null;

    private TextView tvSearchCategoryName_ = null;
    private TextView tvSelectCategoryName_ = null;
    private EditText etSearchWord_ = null;

    private String[] arrayIconOriginList_ = null;

    /**
     * Backing data for the RecyclerView, holding each memo together with its checked flag; the
     * adapter's item count and every position-based call index into this list.
     */
    private final CheckBoxItemList<ListMemoEntity> mMemoList = new CheckBoxItemList<>();
    /**
     * Categories from the last category response, in server order; selectMemoCategoryRow_ and the
     * picker labels in categoryList_ use the same indexes.
     */
    private final List<MemoCategoryEntity> mCategoryList = new ArrayList<>();
    /**
     * Picker labels built from mCategoryList, one per category; stays null until the first
     * category response, and showMemoCategoryPicker refuses to open while it is null or empty.
     */
    private String[] categoryList_ = null;

    private ListAdapter listAdapter_ = null;

    private SwipeAbleLinearLayoutManager linearLayoutManager_ ;

    private static final int MEMOCATEGORY_ALL = 0;

    private SwipeRefreshLayout swipeRefreshLayoutList_;
    /**
     * Page index sent with the next memo request; reset to 0 by initLists and then replaced by the
     * page value of each response.
     */
    private int pageCount_ = 0;
    /**
     * Page count reported by the last memo response; the scroll listener stops loading more once
     * pageCount_ reaches it.
     */
    private int pageMax_ = 0;

    /**
     * Row picked in the category picker but not yet applied; it becomes the active filter only
     * when the search button is pressed.
     */
    private int selectMemoCategoryRow_ = 0;
    /**
     * Category number sent as the active filter; an empty string means none has been chosen yet,
     * and the first category response fills it with the first category's number.
     */
    private String searchMemoCategoryNo_ = "";
    /**
     * Search word sent as the active filter; empty means no word filter.
     */
    private String searchMemoWord_ = "";

    private RvSwipeController swipeController_;

    private boolean isPrepareing_ =false;
    /**
     * True while a memo list request is in flight, so scrolling and search cannot start a second
     * one.
     */
    private boolean isListRequesting_ =false;
    /**
     * Incremented for each memo list request; a callback whose captured value no longer matches
     * was superseded by a newer request and is ignored.
     */
    private int listRequestSeq_ = 0;
    private static final int FRAME_ANIME_DURATION = 300;

    private UserListActionDialog mActionItemDialog;
    private CheckBox mSelectAllCheckBox;
    private ViewGroup mSelectAllFrame;
    private ViewGroup mEditModeListMargin;
    private UserListEditMode mEditMode = UserListEditMode.NONE;

    /**
     * Pull-to-refresh drops all loaded pages and reloads from page 0 with the current filters.
     */
    private final SwipeRefreshLayout.OnRefreshListener mRefreshListener = this::reloadList;

    /**
     * Resets to page 0 and empties the list, then clears the in-flight flag so the new request is
     * not blocked by one still running. Because the new request bumps listRequestSeq_, any older
     * response that arrives later is discarded instead of being appended.
     */
    private void reloadList() {
        initLists();
        isListRequesting_ = false;
        callRequestListMemo(pageCount_);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_memo_list, container, false);
        ReproUtils.autoMask(view, getClass().getSimpleName());
        initControls(view);

        return view;
    }

    /**
     * Besides resetting paging and clearing rows, this loads the icon name array that bindItem
     * indexes by icon row, so it has to run before any row is bound.
     */
    private void initLists() {
        pageCount_ = 0;

        arrayIconOriginList_ = HpmContext.getInstance().getResources().getStringArray(R.array.memo_icon_name_array);

        mMemoList.clear();
    }

    /**
     * Loads only when the list is empty, so returning from another screen keeps the loaded rows
     * and scroll position; the category request then chains into the first memo page request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMemoList.isEmpty()) {
            initLists();
            callRequestListCategory();
        }
    }

    //----------------------------------
    // Override BaseFragment
    //----------------------------------
    @Override
    protected void setHeaderCallBacks() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(new CommonHeaderCallBack() {
                // Header right button 1 toggles edit mode; changeFrameLockVisible hides this
                // button while the search frame is open.
                @Override
                public void onRightBtn1Press() {
                    switchEditMode();
                }

                @Override
                public void onBackBtnPress() {

                }

                @Override
                public void onRightBtn2Press() {

                }

            });
        }
    }

    //カスタムコントロールの初期化
    private void initControls(View v) {
        //-----------------------
        // Find View
        //-----------------------
        swipeRefreshLayoutList_ = v.findViewById(R.id.fragment_memolist_srl_list_memo);
        // The swipe frame and delete button ids passed to RvSwipeController below belong to the
        // row layout the adapter inflates.
        rvMemo_ = v.findViewById(R.id.fragment_memolist_rv_memo);

        frameSearchEdit_ = v.findViewById(R.id.fragment_memolist_frame_searchedit);
        frameLock_ = v.findViewById(R.id.fragment_memolist_frame_lock);


        frameCategorySelect_ = v.findViewById(R.id.fragment_memolist_frame_category);

        tvSearchCategoryName_ = v.findViewById(R.id.fragment_memolist_tv_searchcategory);
        tvSelectCategoryName_ = v.findViewById(R.id.fragment_memolist_tv_selectcategory);
        etSearchWord_ = v.findViewById(R.id.fragment_memolist_et_searchword);

        btnSearchEdit_ = v.findViewById(R.id.fragment_memolist_btn_search_edit);


        // Create RecyclerViewAdapter
        linearLayoutManager_ = new SwipeAbleLinearLayoutManager(HpmContext.getInstance(), LinearLayoutManager.VERTICAL,false);
        rvMemo_.setLayoutManager(linearLayoutManager_);
        listAdapter_ = new ListAdapter();
        rvMemo_.setAdapter(listAdapter_);
        rvMemo_.addItemDecoration(new RvDividerItemDecoration().dividerItemDecoration());

        // Infinite scroll: loads the next page when the user scrolls near the end of what is
        // loaded.
        rvMemo_.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A zero vertical delta comes from callbacks without real scrolling, such as
                // layout passes, and must not trigger paging.
                if (dy == 0) {
                    return;
                }

                int firstCompleteVisibleItem = linearLayoutManager_.findFirstVisibleItemPosition();
                int visibilityCount = linearLayoutManager_.getChildCount();
                int totalItemCount = linearLayoutManager_.getItemCount();

                // Fires when the last visible row is within three of the end and the list is not
                // at its top. For example, with 30 items, 8 visible and the first visible at 20,
                // 27 <= 28, so the next page is requested if pageCount_ < pageMax_ and no request
                // is running.
                if ((totalItemCount - 3) <= (visibilityCount + firstCompleteVisibleItem) && firstCompleteVisibleItem != 0) {
                    if ((totalItemCount >= (firstCompleteVisibleItem + 3)) && (pageCount_ < pageMax_) && (!isListRequesting_)) {
                        callRequestListMemo(pageCount_);
                    }
                }

            }
        });

        // A completed swipe asks for confirmation; answer 1 deletes that row's memo and anything
        // else snaps the row back.
        swipeController_ = new RvSwipeController(rvMemo_, linearLayoutManager_, position -> {
            showYesNoConfirmDialog(which -> {
                if (which == 1) {
                    callRequestDeleteMemoSwipe(position);
                    // Re-enables pull-to-refresh after a confirmed swipe delete.
                    swipeRefreshLayoutList_.setEnabled(true);
                } else {
                    swipeController_.cancelSwipe();
                }

            }, "", HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_swipe_memo));
        }, R.id.listrow_denylist_row_swipe_frame, R.id.listrow_denylist_swipe_btn_delete);

        rvMemo_.addOnItemTouchListener(swipeController_);

        // The same button opens the search frame when hidden and closes it when shown.
        btnSearchEdit_.setOnClickListener(view -> {
            if (frameSearchEdit_.getVisibility() == View.VISIBLE) {
                animationFrameOutMemoSearchEditFrame();
            } else {
                animationFrameInMemoSearchEditFrame();
            }
        });

        //-----------------------
        // Search Cancel Button
        //-----------------------
        v.findViewById(R.id.fragment_memolist_btn_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Animation Close
                animationFrameOutMemoSearchEditFrame();

            }
        });

        //-----------------------
        // Search Execute Button
        //-----------------------
        v.findViewById(R.id.fragment_memolist_btn_search_execute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Empty input clears the word filter, a single character shows an alert and
                // changes nothing, and two or more characters become the new word filter.
                if (etSearchWord_.getText().toString().equals("")) {
                    searchMemoWord_ = "";
                } else if (etSearchWord_.getText().toString().length() < 2) {
                    // Alert Dialog
                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_msg_search_memo_alert_1));
                    return;
                } else {
                    searchMemoWord_ = etSearchWord_.getText().toString();
                }

                // Applies the row chosen in the picker as the active category and shows its name
                // in the search bar label.
                searchMemoCategoryNo_ = mCategoryList.get(selectMemoCategoryRow_).getmemocategory_no();
                tvSearchCategoryName_.setText(mCategoryList.get(selectMemoCategoryRow_).getmemocategory_name());


                // A new filter invalidates loaded pages, so the list restarts at page 0 before the
                // request.
                initLists();
                callRequestListMemo(pageCount_);


                // Animation Close
                animationFrameOutMemoSearchEditFrame();

                // Hides the soft keyboard using the clicked button's window token.
                InputMethodManager imm = (InputMethodManager) arg0.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken(), 0);

            }
        });

        //-----------------------
        // Edit Memo Category Button
        //-----------------------
        v.findViewById(R.id.fragment_memolist_btn_edit_memocategory).setOnClickListener(view -> gotoMemoCategoryEditActivity());

        // Tapping the category row opens the picker; the choice only becomes the filter when
        // search is executed.
        frameCategorySelect_.setOnClickListener(view -> showMemoCategoryPicker());

        swipeRefreshLayoutList_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
        swipeRefreshLayoutList_.setOnRefreshListener(mRefreshListener);

        mSelectAllCheckBox = v.findViewById(R.id.check_box_all_select);
        mSelectAllFrame = v.findViewById(R.id.frame_select_all);
        // Tapping anywhere on the select-all frame flips the checkbox and applies that state to
        // every row.
        mSelectAllFrame.setOnClickListener(view -> setCheckedAll(!mSelectAllCheckBox.isChecked()));

        mEditModeListMargin = v.findViewById(R.id.list_margin_edit_mode);
    }

    // ------------------------------------------------------------------------------------------------//
    //   API Call Memo Delete
    // ------------------------------------------------------------------------------------------------//

    // API RUNNABLE Memo Delete : _SUCCESS
    private void deleteMemoSwipeSuccess(int position) {
        // Once the completion dialog is dismissed, the row is removed in place if the position
        // still exists. Otherwise the whole list is reloaded, because the list has shrunk since
        // the swipe.
        showPopupDialog(null, HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_delete_memo),
                dialog -> {
                    if (mMemoList.size() > position) {
                        mMemoList.remove(position);
                        listAdapter_.notifyAdapterDataSetChanged();
                    } else {
                        reloadList();
                    }
                });

        // The loading lock is released as soon as the dialog appears, not when it is dismissed.
        super.closeDisplayLockLoading();
    }

    // API RUNNABLE Memo Delete : _ABORT
    private void deleteMemoSwipeAbort(BaseModel model) {
        super.showSimpleErrorDialog(model);
        super.closeDisplayLockLoading();
    }

    // Request API Memo Delete : _REQUEST
    private void callRequestDeleteMemoSwipe(int position) {
        // Returns quietly when the position no longer maps to an item.
        ListMemoEntity memoEntity = mMemoList.getItem(position);
        if (memoEntity == null) return;

        // The API takes a bracketed list of member ids; a single id 123 becomes "[123]".
        String deleteMemoMemberSeqIdArray = "[" + memoEntity.getmember_seq_id() + "]";

        super.showDisplayLockLoading();

        // The current category and word filters are sent along with the id.
        Requestor.getInstance().delete_memo(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_memo.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                deleteMemoMemberSeqIdArray,
                searchMemoCategoryNo_,
                searchMemoWord_,
                "1")
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel data) {
                        deleteMemoSwipeSuccess(position);
                    }

                    @Override
                    public void onFailure(BaseModel information) {
                        deleteMemoSwipeAbort(information);
                    }
                });
    }

    // ------------------------------------------------------------------------------------------------//
    //   Category Edit
    // ------------------------------------------------------------------------------------------------//

    // Category Edit Finish : Check → Need Reload
    private void checkNeedCategoryUpdate(Bundle bundle) {
        // The edit screen's result bundle says whether categories changed; if so, categories are
        // reloaded, and that in turn restarts the memo list.
        boolean needUpdate = bundle.getBoolean("need_update");
        if (needUpdate) {
            callRequestListCategory();
        }
    }

    // Transition Memo Category Edit Activity
    private void gotoMemoCategoryEditActivity() {
        // The callback is registered on the host activity before launch, so the result can be
        // routed back to this fragment through it.
        final FragmentActivity activity = getActivity();
        if (activity instanceof MemoListActivity) {
            final ActivityResultCallBack resultCallBack = this::checkNeedCategoryUpdate;
            ((MemoListActivity) activity).setmemoCategoryEditCallback(resultCallBack);
        }

        Intent intent = new Intent(HpmContext.getInstance(), MemoCategoryEditActivity.class);
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MEMO_CATEGORY_EDIT);
    }

    // ------------------------------------------------------------------------------------------------//
    //   Other Method
    // ------------------------------------------------------------------------------------------------//

    private MemoCategoryEntity getMemocategoryEntity(String memocategory_no) {

        // Linear search by category number; returns the first match, or null when nothing in
        // mCategoryList matches.
        for (MemoCategoryEntity mce : mCategoryList) {
            if (mce.getmemocategory_no().equals(memocategory_no)) {
                return mce;
            }
        }

        return null;
    }

    /**
     * Stores the picker index and shows that category's name in the search frame; the parameter is
     * an index into mCategoryList despite its name.
     */
    private void memoCategoryPickerSelectCallBack(int age) {
        selectMemoCategoryRow_ = age;
        tvSelectCategoryName_.setText(mCategoryList.get(age).getmemocategory_name());
    }

    private void showMemoCategoryPicker() {
        // Before the first category response there are no labels to show, so the picker does not
        // open.
        if ((categoryList_ == null) || (categoryList_.length == 0)) {
            return;
        }

        super.showPickerDialogFromBottom(new CommonPickerDialogCallBack() {
            @Override
            public void onResultCallBack(int selectedIndex, boolean selectedValue1, boolean selectedValue2) {
                memoCategoryPickerSelectCallBack(selectedIndex);
            }
        },
                HpmContext.getInstance().getResources().getString(R.string.string_category),
                categoryList_,
                selectMemoCategoryRow_, false  , false, false, true);

    }

    /**
     * While the search frame is open, frameLock_ covers the rest of the screen. Its empty click
     * listener makes it consume taps, and the header edit button is hidden so edit mode cannot be
     * toggled at the same time.
     */
    private void changeFrameLockVisible(final boolean isVisible) {
        final FragmentActivity activity = getActivity();
        if (isVisible) {
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).getHeaderView().changeRightBtn1Visible(false);
            }
            frameLock_.setVisibility(View.VISIBLE);
            frameLock_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View argView) {
                }
            });
        } else {
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).getHeaderView().changeRightBtn1Visible(true);
            }
            frameLock_.setVisibility(View.GONE);
            frameLock_.setOnClickListener(null);
        }

    }

    /**
     * Locks the screen first, then makes the frame visible so the slide-in can be seen.
     */
    private void animationFrameInMemoSearchEditFrame() {
        changeFrameLockVisible(true);

        frameSearchEdit_.setVisibility(View.VISIBLE);

        // Y runs from -1.3 to 0 of the frame's own height, so it starts 130% of its height above
        // its place and slides down over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.3f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(FRAME_ANIME_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });
        frameSearchEdit_.startAnimation(animation);

    }

    private void animationFrameOutMemoSearchEditFrame() {
        // Reverse of the slide-in: from its place to 1.3 heights above.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.3f);
        animation.setDuration(FRAME_ANIME_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // Hides the keyboard when the slide-out starts, so it does not linger over the
                // list.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(frameSearchEdit_.getWindowToken(), 0);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The frame is set GONE and the screen unlocked only after the animation ends, so
                // the lock stays in place until the frame has left.
                frameSearchEdit_.setVisibility(View.GONE);
                changeFrameLockVisible(false);

            }
        });
        frameSearchEdit_.startAnimation(animation);

    }

    // ------------------------------------------------------------------------------------------------//
    //   API Call Category List
    // ------------------------------------------------------------------------------------------------//

    // API RUNNABLE Category List : _SUCCESS
    private void listCategorySuccess(MemoCategoryResponse requestResult) {
        // Stops the pull-to-refresh spinner in case this load came from a refresh.
        swipeRefreshLayoutList_.setRefreshing(false);

        // Replaces the category list wholesale; indexes used earlier by the picker refer to the
        // new list from here on.
        mCategoryList.clear();
        mCategoryList.addAll(requestResult.memocategory);

        // Before any filter is chosen, the first category in the response becomes the active
        // filter.
        if (searchMemoCategoryNo_.equals("")) {
            this.searchMemoCategoryNo_ = mCategoryList.get(0).getmemocategory_no();
        }
        tvSearchCategoryName_.setText(this.getMemocategoryEntity(this.searchMemoCategoryNo_).getmemocategory_name());

        // Builds picker labels as name plus count in parentheses; a category named Work with count
        // 3 becomes "Work(3)".
        int i = 0;
        categoryList_ = new String[mCategoryList.size()];
        for (MemoCategoryEntity mce : mCategoryList) {
            categoryList_[i] = mce.getmemocategory_name() + "(" + mce.getMemocategory_count() + ")";

            i++;
        }

        // If the search frame is open, the selected-category label is refreshed from the new list.
        if (frameSearchEdit_.getVisibility() == View.VISIBLE) {
            memoCategoryPickerSelectCallBack(selectMemoCategoryRow_);
        }

        // A category load always restarts the memo list at page 0, so memo counts and the shown
        // rows come from the same request cycle.
        initLists();
        callRequestListMemo(pageCount_);
    }

    // API RUNNABLE Category List : _ABORT
    private void listCategoryAbort(BaseModel model) {
        // Shows the error and clears both the pull-to-refresh spinner and the display lock.
        super.showSimpleErrorDialog(model);
        swipeRefreshLayoutList_.setRefreshing(false);
        super.closeDisplayLockLoading();

    }

    // Request API Category List : _REQUEST
    private void callRequestListCategory() {
        // Lock Display
        super.showDisplayLockLoading();

        // API Request
        Requestor.getInstance().memocategorylist(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "memocategorylist.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                "1",
                HpmContext.getInstance().getLocationConvertString()
        ).enqueue(new APIEvent<MemoCategoryResponse>() {
            @Override
            public void onSuccess(MemoCategoryResponse data) {
                listCategorySuccess(data);
            }

            @Override
            public void onFailure(BaseModel information) {
                listCategoryAbort(information);
            }
        });

    }

    /**
     * 編集モードを切替えする.
     */
    private void switchEditMode() {
        // Toggles between EDIT and NONE; setEditMode ignores the request when entering edit with
        // an empty list.
        setEditMode(mEditMode == UserListEditMode.NONE ? UserListEditMode.EDIT : UserListEditMode.NONE);
    }

    /**
     * 編集モードを指定する.
     *
     * @param editMode 編集モード
     */
    private void setEditMode(final UserListEditMode editMode) {
        // Re-applying the current mode would reopen the action dialog or re-clear checks, so it is
        // a no-op.
        if (editMode == mEditMode) {
            return;
        }

        final FragmentActivity activity = getActivity();
        if (editMode == UserListEditMode.EDIT) {
            // Edit mode is refused with no rows, and mEditMode stays unchanged.
            if (mMemoList.isEmpty()) {
                return;
            }

            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).changeHeaderRightBtnDrawable(R.drawable.icon_close);
            }
            btnSearchEdit_.setVisibility(View.INVISIBLE);
            mSelectAllFrame.setVisibility(View.VISIBLE);
            mEditModeListMargin.setVisibility(View.VISIBLE);
            // Swipe-delete and pull-to-refresh are off in edit mode, so row taps only toggle
            // checks and the list is not reloaded under the selection.
            swipeController_.setSwipeMode(false);
            swipeRefreshLayoutList_.setEnabled(false);

            // The bulk action dialog stays open for the whole time in edit mode.
            showUserActionDialog();
        } else {
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).changeHeaderRightBtnDrawable(R.drawable.icon_edit);
            }
            btnSearchEdit_.setVisibility(View.VISIBLE);
            mSelectAllFrame.setVisibility(View.GONE);
            mEditModeListMargin.setVisibility(View.GONE);
            swipeController_.setSwipeMode(true);
            swipeRefreshLayoutList_.setEnabled(true);

            // Leaving edit mode clears every check and the select-all box, so a later return to
            // edit mode starts with nothing selected.
            mMemoList.setCheckedAll(false);
            mSelectAllCheckBox.setChecked(false);
            dismissUserActionDialog();
        }
        // The mode is stored before rebinding, because bindItem reads mEditMode to show checkboxes
        // or arrows.
        mEditMode = editMode;
        if (listAdapter_ != null) {
            listAdapter_.notifyAdapterDataSetChanged();
        }

    }

    /**
     * 項目のチェック状態を切替える.
     *
     * @param position チェック状態を切替える項目の位置
     */
    private void switchChecked(final int position) {
        // After toggling one row, the select-all box mirrors whether every row is now checked. The
        // action dialog is enabled only while at least one row is checked.
        mMemoList.switchChecked(position);
        mSelectAllCheckBox.setChecked(mMemoList.isCheckedAll());
        if (mActionItemDialog != null) {
            mActionItemDialog.setEnabledAll(!mMemoList.getCheckedItemList().isEmpty());
        }
        // Only the toggled row is rebound, which keeps the list's scroll position and other rows
        // untouched.
        rvMemo_.getAdapter().notifyItemChanged(position);
    }

    /**
     * 全項目のチェック状態を指定する.
     *
     * @param checked 適用するチェック状態
     */
    private void setCheckedAll(final boolean checked) {
        // Applies one state to every loaded row and rebinds all of them; the dialog is disabled
        // when this leaves nothing checked.
        mMemoList.setCheckedAll(checked);
        mSelectAllCheckBox.setChecked(checked);
        if (mActionItemDialog != null) {
            mActionItemDialog.setEnabledAll(!mMemoList.getCheckedItemList().isEmpty());
        }
        rvMemo_.getAdapter().notifyDataSetChanged();
    }

    // ------------------------------------------------------------------------------------------------//
    //   API Call Memo List
    // ------------------------------------------------------------------------------------------------//

    // API RUNNABLE Memo List : _SUCCESS
    private void listMemoSuccess(final MemoListResponse requestResult) {
        swipeRefreshLayoutList_.setRefreshing(false);
        // The response's page value is used as-is for the next scroll-triggered request, so paging
        // follows whatever the server reports.
        pageMax_ = requestResult.pages;
        pageCount_ = requestResult.page;

        ArrayList<ListMemoEntity> listJson;
        listJson = requestResult.memo;

        // A null memo array leaves the list unchanged, but the adapter is still refreshed and the
        // lock released.
        if (listJson != null) {
            // Passes the select-all state with each appended page, so pages loaded while
            // select-all is on are treated consistently with it.
            mMemoList.addAll(listJson, mSelectAllCheckBox.isChecked());
        }

        listAdapter_.notifyAdapterDataSetChanged();
        super.closeDisplayLockLoading();
    }

    // API RUNNABLE Memo List : _ABORT
    private void listMemoAbort(BaseModel model) {
        super.closeDisplayLockLoading();
        swipeRefreshLayoutList_.setRefreshing(false);

        super.showSimpleErrorDialog(model);

    }

    // Request API Memo List : _REQUEST
    private void callRequestListMemo(int pageNum) {

        // Drops the call while another list request is running; reloadList clears the flag first
        // when it must force a new request.
        if(isListRequesting_)
            return;

        isListRequesting_ = true;
        // Captured per request so late callbacks from superseded requests can be recognized and
        // skipped.
        final int requestSeq = ++listRequestSeq_;
        // API Request
        Requestor.getInstance().memolist(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "memolist.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                searchMemoCategoryNo_,
                searchMemoWord_,
                pageNum * 15,
                15
        ).enqueue(new APIEvent<MemoListResponse>() {
            @Override
            public void onSuccess(MemoListResponse memoListResponse) {
                // A stale response returns before touching isListRequesting_, so the newer request
                // keeps its in-flight flag.
                if (requestSeq != listRequestSeq_) {
                    return;
                }
                isListRequesting_ = false;
                listMemoSuccess(memoListResponse);
            }

            @Override
            public void onFailure(BaseModel information) {
                if (requestSeq != listRequestSeq_) {
                    return;
                }
                isListRequesting_ = false;
                listMemoAbort(information);
            }
        });
        // The display lock goes up after the request is enqueued; both result handlers release it.
        super.showDisplayLockLoading();
    }

    // ------------------------------------------------------------------------------------------------//
    //   API Call BrowsProf Prepare
    // ------------------------------------------------------------------------------------------------//

    // API RUNNABLE BrowsProf Prepare : _SUCCESS
    private void browsProfPrepareSuccess(RequestResultModel requestResult, ListMemoEntity entity) {
        // Clears the guard first so another row can be opened even when the check below fails.
        isPrepareing_ =false;
        // Loading Off
        super.closeLoading();

        // Opens the profile only when the prepare result passes the base fragment's check.
        if (super.checkPrepareOrActionResult(requestResult)) {
            super.gotoOtherProfileActivity(entity);
        }

    }

    // API RUNNABLE BrowsProf Prepare : _ABORT
    private void browsProfPrepareAbort(BaseModel baseModel) {
        isPrepareing_ = false;

        super.closeLoading();
        super.showSimpleErrorDialog(baseModel);

    }

    // Request API BrowsProf Start : _REQUEST
    public void callRequestBrowsProfPrepare(final ListMemoEntity entity) {
        // One prepare request at a time; taps on rows while one is running are ignored.
        if(isPrepareing_)
            return;

        isPrepareing_ = true;
        // API Request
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
            public void onSuccess(PrepareActionResponse data) {
                browsProfPrepareSuccess(data.responseParse(), entity);
            }

            @Override
            public void onFailure(BaseModel information) {
                browsProfPrepareAbort(information);
            }
        });
        super.showLoading();
    }

    /**
     * Any existing dialog is dismissed first, so only one action dialog exists at a time.
     */
    private void showUserActionDialog() {
        dismissUserActionDialog();
        mActionItemDialog = super.showUserListActionDialog(new UserListAction[][]{
                {
                        UserListAction.DELETE_MEMO,
                        UserListAction.IGNORE,
                        UserListAction.DONT_WATCH
                }
        }, this::dispatchUserListAction);
    }

    /**
     * Nulls the reference after dismissing, which switchChecked and setCheckedAll use to skip
     * updating a dialog that is gone.
     */
    private void dismissUserActionDialog() {
        if (mActionItemDialog != null) {
            mActionItemDialog.dismiss();
            mActionItemDialog = null;
        }
    }

    /**
     * Runs the chosen bulk action on the checked rows; nothing happens when no row is checked.
     */
    private void dispatchUserListAction(final UserListAction action) {
        final List<ListMemoEntity> items = mMemoList.getCheckedItemList();
        if (items.isEmpty()) {
            return;
        }

        showDisplayLockLoading();
        // On success, the server message is shown and the list reloads at once; when the dialog is
        // dismissed, edit mode ends and the list reloads again. On failure, only the error is
        // shown.
        final SimpleResultCallback callback = (SimpleResultCallback<HpmResult>) result -> {
            closeDisplayLockLoading();
            if (result instanceof HpmResult.Success) {
                showPopupDialog("", ((UserListActionResponse) ((HpmResult.Success) result).getData()).getSuccessMsg(),
                        dialog -> {
                            setEditMode(UserListEditMode.NONE);
                            reloadList();
                        });
                reloadList();
            } else if (result instanceof HpmResult.Failure) {
                showSimpleErrorDialog(((HpmResult.Failure) result).getData());
            }
        };

        switch (action) {
            case DELETE_MEMO:
                // With select-all checked, the delete uses the All type and the current filters
                // instead of treating the rows as single picks; the deny list and no-watch list
                // actions below follow the same rule with AllRegister and Register.
                UserListActionHelper.Companion.deleteMemo(items,
                        searchMemoCategoryNo_,
                        searchMemoWord_,
                        mSelectAllCheckBox.isChecked() ?
                                UserListActionApiConst.DeleteType.All :
                                UserListActionApiConst.DeleteType.Single,
                        callback);
                break;
            case IGNORE:
                UserListActionHelper.Companion.updateDenyList(items,
                        UserListActionApiConst.TargetType.Memo,
                        mSelectAllCheckBox.isChecked() ?
                                UserListActionApiConst.UpdateType.AllRegister :
                                UserListActionApiConst.UpdateType.Register,
                        searchMemoCategoryNo_,
                        searchMemoWord_,
                        callback);
                break;
            case DONT_WATCH:
                UserListActionHelper.Companion.updateNoWatchList(items,
                        UserListActionApiConst.TargetType.Memo,
                        mSelectAllCheckBox.isChecked() ?
                                UserListActionApiConst.UpdateType.AllRegister :
                                UserListActionApiConst.UpdateType.Register,
                        searchMemoCategoryNo_,
                        searchMemoWord_,
                        callback);
                break;
        }
    }

    // ------------------------------------------------------------------------------------------------//
    //   Original Adapter
    // ------------------------------------------------------------------------------------------------//
    private class ListAdapter extends RecyclerView.Adapter<BaseViewHolder<ListMemoEntity>> {
        @Override
        public void onBindViewHolder(BaseViewHolder<ListMemoEntity> holder, int position) {
            holder.bindItem(mMemoList.getItem(position), position);
        }

        @Override
        public int getItemCount() {
            return mMemoList.size();
        }

        @NonNull
        @Override
        public BaseViewHolder<ListMemoEntity> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listrow_denylist, parent, false);
            return new MemoListViewHolder(v);
        }

        /**
         * Swipe flags are reset before rebinding so no row stays swiped open after the data under
         * it changes.
         */
        public void notifyAdapterDataSetChanged() {
            swipeController_.initFlags();
            notifyDataSetChanged();
        }

        /**
         * Fills one row from a memo entity and wires its tap to either toggle the check or open
         * the profile, depending on edit mode.
         */
        private class MemoListViewHolder extends BaseViewHolder<ListMemoEntity> {
            private LinearLayout frameRow_;
            private ImageView ivThumbnail_;
            private TextView tvDate_;
            private TextView tvDateNew_;
            private CheckBox checkBox_;

            private TextView tvName_;
            private ImageView ivLastLoginIcon_;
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
            private ImageView ivLastLogin_;
            private ImageView ivMemoIcon_;

            public MemoListViewHolder(@NonNull View itemView) {
                super(itemView);

                frameRow_ = itemView.findViewById(R.id.listrow_denylist_row_swipe_frame);
                ivThumbnail_ = itemView.findViewById(R.id.listrow_listdeny_iv_thumbnail);
                tvDate_ = itemView.findViewById(R.id.listrow_denylist_tv_date);
                tvDateNew_ = itemView.findViewById(R.id.listrow_denylist_tv_date_new);
                checkBox_ = itemView.findViewById(R.id.listrow_denylist_check);
                tvName_ = itemView.findViewById(R.id.listrow_denylist_tv_name_value);
                ivLastLoginIcon_ = itemView.findViewById(R.id.listrow_type_iv_lastlogin_icon_circle);
                tvAge_ = itemView.findViewById(R.id.listrow_denylist_tv_age_value);
                tvPlace_ = itemView.findViewById(R.id.listrow_denylist_tv_place_value);
                tvMemo_ = itemView.findViewById(R.id.listrow_denylist_tv_memo);
                ivArrow_ = itemView.findViewById(R.id.listrow_denylist_iv_arrow);
                tvIconNothing_ = itemView.findViewById(R.id.listrow_denylist_tv_no_select);
                ivIcon_ = itemView.findViewById(R.id.listrow_denylist_iv_icon);
                frameBalloon = itemView.findViewById(R.id.listrow_listdeny_frame_balloon);
                llBalloon = itemView.findViewById(R.id.listrow_listdeny_balloon);
                tvBalloon = itemView.findViewById(R.id.listrow_listdeny_tv_comment);
                llmemo = itemView.findViewById(R.id.listrow_denylist_memo);
                memoLayout_ = itemView.findViewById(R.id.listrow_denylist_frame_memo);
                ivLastLogin_ = itemView.findViewById(R.id.listrow_denylist_iv_lastlogin_icon);
                ivMemoIcon_ = itemView.findViewById(R.id.listrow_denylist_iv_memo_icon);
            }

            @Override
            public void bindItem(ListMemoEntity item, int position) {
                // The listener captures the bind-time position, so the tap acts on the item at
                // that index when clicked; exceptions are only logged.
                frameRow_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (mEditMode == UserListEditMode.EDIT) {
                                switchChecked(position);
                            } else {
                                callRequestBrowsProfPrepare(mMemoList.getItem(position));
                            }
                        } catch (final Exception e) {
                            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
                        }
                    }
                });

                // *** 吹き出し ***
                String member_sex_color = null;
                // Sex code 1 gives a blue name and balloon_m background, 2 gives pink and
                // balloon_w, and any other code gives a black name.
                if (item.getmember_sex().equals("1")) {
                    member_sex_color = "#4f74ff";
                    llBalloon.setBackgroundResource(R.drawable.balloon_m);
                } else if (item.getmember_sex().equals("2")) {
                    member_sex_color = "#ff6ca3";
                    llBalloon.setBackgroundResource(R.drawable.balloon_w);
                } else {
                    member_sex_color = "#000000";
                }

                // Placeholder chosen from the member's sex and the user's own sex, used when there
                // is no thumbnail or it fails to load.
                final Drawable noImageDrawable = ImageUtils.getNoImageHolder(item.getmember_sex(), HpmContext.getInstance().isSelfSexMale());

                // Dates arrive as yyyy/MM/dd HH:mm. Same-year dates drop the year (MM/dd HH:mm),
                // others show a two-digit year (yy/MM/dd HH:mm), and an empty or unparseable value
                // shows nothing.
                if (!item.getmember_date().equals("")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date familyFixDate = null;
                    try {
                        familyFixDate = sdf.parse(item.getmember_date());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date currentDate = new Date();
                    if (familyFixDate == null) {
                        tvDate_.setText("");
                        tvDateNew_.setText("");
                    } else if ((familyFixDate.getYear() == currentDate.getYear())) {
                        sdf = new SimpleDateFormat("MM/dd HH:mm");
                        tvDate_.setText(sdf.format(familyFixDate));
                        tvDateNew_.setText(sdf.format(familyFixDate));
                    } else {
                        sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
                        tvDate_.setText(sdf.format(familyFixDate));
                        tvDateNew_.setText(sdf.format(familyFixDate));
                    }
                } else {
                    tvDate_.setText("");
                    tvDateNew_.setText("");
                }

                tvAge_.setText(item.getmember_age());

                // *** アイコンの色を取得して表示 ***
                if (item.getMember_login_icon_color() != null && !item.getMember_login_icon_color().equals("")) {
                    ivLastLoginIcon_.setVisibility(View.VISIBLE);
                    try {
                        int color = Color.parseColor(item.getMember_login_icon_color());
                        ((GradientDrawable) ivLastLoginIcon_.getBackground()).setColor(color);
                    } catch (IllegalArgumentException e) {
                        // 色指定が不正な場合は元の背景色のままとする
                    }
                } else {
                    ivLastLoginIcon_.setVisibility(View.GONE);
                }

                // Of the date and last-login views, only tvDateNew_ is shown in this list.
                tvDateNew_.setVisibility(View.VISIBLE);
                ivLastLogin_.setVisibility(View.GONE);
                tvDate_.setVisibility(View.GONE);

                tvName_.setText(item.getmember_name());
                tvName_.setTextColor(Color.parseColor(member_sex_color));

                // Replied flag "1" puts the mail icon at the end of the name, and any other value
                // removes compound icons, so a recycled row keeps no stale icon.
                if (item.getReplied_on() != null && !item.getReplied_on().isEmpty()) {
                    if (item.getReplied_on().equals("1")) {
                        tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_mail_ready, 0);
                    } else {
                        tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    tvName_.setVisibility(View.VISIBLE);
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                tvPlace_.setText(item.getmember_residence());
                tvMemo_.setText(EmojiUtils.emojiUnescaper(item.getmember_memo()));

                //-----------------------
                // Icon Calc
                //-----------------------
                final int iconRowNo = ImageUtils.getMemoIconRowFromCode(HpmContext.getInstance(), item.getmember_memocategory_no());

                // For the "none selected" category, the no-icon text is shown. For an empty or
                // unknown category, that text appears only if a memo body exists, and neither view
                // appears otherwise.
                if (item.getmember_memocategory_no().equals(HpmContext.getInstance().getResources().getString(R.string.string_memocategory_none_select))) {
                    tvIconNothing_.setVisibility(View.VISIBLE);
                    ivIcon_.setVisibility(View.GONE);
                } else if (item.getmember_memocategory_no().equals("") || (iconRowNo == -1)) {
                    if (item.getmember_memo().equals("")) {
                        tvIconNothing_.setVisibility(View.GONE);
                        ivIcon_.setVisibility(View.GONE);
                    } else {
                        tvIconNothing_.setVisibility(View.VISIBLE);
                        ivIcon_.setVisibility(View.GONE);
                    }

                } else {
                    // Resolves the drawable by the resource name stored at iconRowNo in
                    // arrayIconOriginList_.
                    final Drawable source = HpmContext.getInstance().getResources().getDrawable(HpmContext.getInstance().getResources().getIdentifier(arrayIconOriginList_[iconRowNo], "drawable", HpmContext.getInstance().getPackageName()));
                    ivIcon_.setImageDrawable(source);
                    tvIconNothing_.setVisibility(View.GONE);
                    ivIcon_.setVisibility(View.VISIBLE);
                }

                // With a URL, Glide loads it and falls back to the placeholder on error. Without
                // one, any pending load for this view is cleared first, so a recycled row does not
                // later receive another member's image.
                if (!item.getmember_thumbnail().equals("")) {
                    final RequestBuilder<Drawable> error = Glide.with(MemoListFragment.this)
                            .load(item.getmember_thumbnail())
                            .error(noImageDrawable);

                    error.into(ivThumbnail_);
                } else {
                    final Drawable source;
                    source = noImageDrawable;

                    Glide.with(MemoListFragment.this).clear(ivThumbnail_);
                    ivThumbnail_.setImageDrawable(source);
                }

                // The memo block is shown only when the memo text is non-empty.
                if (item.getmember_memo() != null && !item.getmember_memo().equals("")) {
                    memoLayout_.setVisibility(View.VISIBLE);
                } else {
                    memoLayout_.setVisibility(View.GONE);
                }

                // *** 吹き出し(ひとこと) ***
                tvBalloon.setText(EmojiUtils.emojiUnescaper(item.getmember_comment()));

                // ひとことが無い場合は非表示とする
                if (item.getmember_comment().equals("") || item.getmember_comment().equals(HpmContext.getInstance().getResources().getString(R.string.string_nothing))) {
                    frameBalloon.setVisibility(View.INVISIBLE);
                } else {
                    frameBalloon.setVisibility(View.VISIBLE);
                }

                // In edit mode the checkbox takes the arrow's place and the memo's right margin is
                // 0; otherwise the arrow shows and the margin is 10 pixels.
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)llmemo.getLayoutParams();
                if (mEditMode == UserListEditMode.EDIT) {
                    checkBox_.setVisibility(View.VISIBLE);
                    ivArrow_.setVisibility(View.GONE);
                    params.setMargins(params.leftMargin, params.topMargin, 0, params.bottomMargin);
                    llmemo.setLayoutParams(params);
                    checkBox_.setChecked(mMemoList.isChecked(position));
                } else {
                    checkBox_.setVisibility(View.GONE);
                    ivArrow_.setVisibility(View.VISIBLE);
                    params.setMargins(params.leftMargin, params.topMargin, 10, params.bottomMargin);
                    llmemo.setLayoutParams(params);
                }

            }
        }
    }

}
