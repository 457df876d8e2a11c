/*
 * Shows the user's board post history as two lists, publish and hide, toggled by tapping a frame.
 * Each list is loaded from the server and extended as the user scrolls. Loading starts in
 * refreshList, which clears both lists and counters, makes sure genre data is cached in
 * HpmContext, and then calls callRequestHistoryBillBoard, whose results are appended both to the
 * current backing list and to the adapter. Row taps, repost, stop and delete go through a confirm
 * dialog or a server flag check before their request is sent. Successful changes remove entities
 * locally and refresh the count, empty state and footer through postProcessModifyBoard.
 * mIsRequestingList keeps list requests and mode switches from overlapping, and mEditMode controls
 * the delete footer with its select-all and delete controls.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.BoardEditActivity;
import jp.co.elvirel.happymailapp.activity.BoardHistoryActivity;
import jp.co.elvirel.happymailapp.adapter.BoardHistoryItemDelegate;
import jp.co.elvirel.happymailapp.adapter.BoardHistoryListAdapter;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetGenreResponse;
import jp.co.elvirel.happymailapp.api.response.HistoryBillboardResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.entity.HistoryBillBoardEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

public class BoardHistoryFragment extends BaseFragment implements BoardHistoryItemDelegate {

    /**
     * Picks which backing list and which total counter the fragment reads and writes. It also
     * picks the flag strings sent to the server: PUBLISH sends "1" when listing and "0" when
     * updating, and HIDE sends "2" and "1".
     */
    private enum LIST_MODE {
        PUBLISH,
        HIDE;
    }
    
    /**
     * Passed to the adapter as well. DELETE shows the footer frame and makes row taps toggle check
     * marks instead of opening the editor.
     */
    public enum EDIT_MODE {
        NONE,
        DELETE,
    }
    
    /**
     * Entities loaded for publish mode. Every append and removal here is matched by an addAll or
     * remove call on mListAdapter, so the two stay in step.
     */
    private final List<HistoryBillBoardEntity> mPublishBoardEntities = new ArrayList<>();
    private final List<HistoryBillBoardEntity> mHideBoardEntities = new ArrayList<>();
    private LIST_MODE mListMode = LIST_MODE.PUBLISH;
    private EDIT_MODE mEditMode = EDIT_MODE.NONE;
    /**
     * Totals reported by the server for each mode. Both are overwritten on every successful list
     * load, dropped by one for each local removal, and compared with the loaded size to decide
     * whether more can be fetched.
     */
    private int mPublishTotalRecord = 0;
    private int mHideTotalRecord = 0;
    /**
     * Set when a list request starts and cleared in both its success and failure handlers. While
     * true, refreshList, setListMode, scroll paging and further list requests all return without
     * acting.
     */
    private boolean mIsRequestingList = false;
    
    private LinearLayout mEmptyStateLayout;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mCountTxt;
    private RecyclerView mRecyclerView;
    private BoardHistoryListAdapter mListAdapter;
    private ConstraintLayout mDeleteFrame;
    private ImageButton mDeleteBtn;
    private FrameLayout mSelectAllFrame;
    private FrameLayout mDeselectAllFrame;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container, and initView wires every view
        // before the root is returned.
        View view = inflater.inflate(R.layout.fragment_board_history, container, false);
        
        initView(view);

        // Receives the view tree only after initView has set its texts and listeners.
        ReproUtils.autoMask(view, this.getClass().getSimpleName());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The first load starts here and not in onCreateView's inflate step, because refreshList
        // uses the adapter and refresh layout that initView creates.
        refreshList();
    }

    @Override
    protected void setHeaderCallBacks() {
        // Only the first right button does anything. The callback is registered only when the host
        // is a BaseFragmentActivity.
        CommonHeaderCallBack callBack = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {
                //do nothing
            }

            @Override
            public void onRightBtn1Press() {
                //編集
                if (getCurrentList().size() > 0) {
                    // Flips edit mode with animation, but only when the current list has entries.
                    // In delete mode the same button therefore leaves edit mode.
                    switchEditMode(true);
                }
            }

            @Override
            public void onRightBtn2Press() {
                //do nothing
            }
        };

        FragmentActivity activity = requireActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)activity).setHeaderCallBackFromFragment(callBack);
        }
    }

    @Override
    public void onItemClick(@NonNull HistoryBillBoardEntity entity) {
        // In delete mode, unchecking is local and immediate, while checking an entry waits for the
        // server flag check to succeed. Outside delete mode, the same flag check must pass before
        // prepareEditBillboard runs.
        if (mEditMode == EDIT_MODE.DELETE) {
            //削除処理
            if (mListAdapter.isChecked(entity)) {
                mListAdapter.setChecked(entity, false);
            } else {
                callRequestManageHistoryBillBoard(entity, () -> mListAdapter.setChecked(entity, true));
            }
        } else {
            //編集処理
            callRequestManageHistoryBillBoard(entity, () -> prepareEditBillboard(entity));
        }
    }

    /**
     * Repost, stop and delete from a row each open a confirm dialog first. No request is sent
     * unless the dialog callback reports 1.
     */
    @Override
    public void onRepostBtnClick(@NonNull HistoryBillBoardEntity entity) {
        //再投稿
        confirmBoardRepost(entity);
    }

    @Override
    public void onStopBtnClick(@NonNull HistoryBillBoardEntity entity) {
        //公開停止
        confirmBoardStop(entity);
    }

    @Override
    public void onDeleteBtnClick(@NonNull HistoryBillBoardEntity entity) {
        //削除
        confirmBoardDelete(entity);
    }

    @Override
    public void onCheckChanged() {
        // The adapter calls this whenever a check mark changes, so the select-all, deselect-all
        // and delete controls follow the checked count.
        updateFooterButtons();
    }

    private void initView(@NonNull View rootView) {
        //RecyclerView
        setupRecyclerView(rootView);

        //SwipeRefresh
        mRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget_list);
        // If a list request is already running, refreshList returns at once. The spinner is then
        // stopped by that running request's own success or failure handler.
        mRefreshLayout.setOnRefreshListener(this::refreshList);

        //フッター
        mDeleteFrame = rootView.findViewById(R.id.fragment_boardhistory_frame_delete);
        
        //全て選択
        mSelectAllFrame = rootView.findViewById(R.id.fragment_boardhistory_frame_selectall);
        PressableImageButton selectAllBtn = rootView.findViewById(R.id.fragment_boardhistory_btn_selectall);
        // Sends one flag check for every loaded entity of the current list, and checks them all
        // only if it succeeds. On an empty list the list overload returns before any request or
        // loading dialog.
        selectAllBtn.setOnClickListener(v -> callRequestManageHistoryBillBoard(getCurrentList(), this::selectAll));
        
        //全て選択解除
        mDeselectAllFrame = rootView.findViewById(R.id.fragment_boardhistory_frame_deselectall);
        PressableImageButton deselectAllBtn = rootView.findViewById(R.id.fragment_boardhistory_btn_deselectall);
        // Unchecking all is purely local; no server check is needed to clear marks.
        deselectAllBtn.setOnClickListener(v -> deselectAll());
        
        //公開中・非公開
        LinearLayout publishFrame = rootView.findViewById(R.id.fragment_boardhistory_publish_frame);
        
        // The checkbox is toggled only when switchListMode really changed mode. A tap during a
        // running request, or a redundant switch, therefore leaves the checkbox matching
        // mListMode.
        publishFrame.setOnClickListener(v -> {
            CheckBox checkBox = rootView.findViewById(R.id.radio_switch_list_mode);
            boolean isSwitch = switchListMode();
            if (isSwitch) {
                checkBox.toggle();
            }
        });

        mCountTxt = rootView.findViewById(R.id.fragment_boardhistory_list_count);
        
        //対象なし
        mEmptyStateLayout = rootView.findViewById(R.id.layout_empty_state);
        // The shared empty-state layout is filled with board texts and a single button that opens
        // the new-post editor. The second button is hidden.
        TextView titleTxt = mEmptyStateLayout.findViewById(R.id.title);
        titleTxt.setText(R.string.string_no_board_history_yet);
        TextView infoTxt = mEmptyStateLayout.findViewById(R.id.info);
        infoTxt.setText(R.string.string_displayed_board_history);
        ImageButton button1 = mEmptyStateLayout.findViewById(R.id.btn_first);
        button1.setImageResource(R.drawable.bnr_board_write);
        button1.setOnClickListener(v -> transToBoardEditActivity());
        mEmptyStateLayout.findViewById(R.id.btn_second).setVisibility(View.GONE);

        //削除
        mDeleteBtn = rootView.findViewById(R.id.fragment_boardhistory_btn_delete);
        // Opens the multi-item delete confirmation only when at least one entry is checked.
        // updateFooterButtons also disables this button when the count is zero.
        mDeleteBtn.setOnClickListener(v -> {
            List<HistoryBillBoardEntity> checkedList = mListAdapter.getCheckedItemList();
            if (checkedList.size() > 0) {
                confirmBoardDelete(checkedList);
            }
        });
    }
    
    private void setupRecyclerView(@NonNull View rootView) {
        mRecyclerView = rootView.findViewById(R.id.fragment_boardhistory_rv_board);
        
        //Add Divider
        DividerItemDecoration divider = new DividerItemDecoration(HpmContext.getContext(),
                DividerItemDecoration.VERTICAL);
        // The divider decoration is added only when the drawable resolves; if it is null, the list
        // is shown without dividers.
        Drawable dividerVertical = ResourcesCompat.getDrawable(HpmContext.getInstance().getResources(),
                R.drawable.list_divider_vertical, null);
        if (dividerVertical != null) {
            divider.setDrawable(dividerVertical);
            mRecyclerView.addItemDecoration(divider);
        }

        // The adapter is built with whatever list getCurrentList returns at this point. Later
        // changes reach it only through addAll, removeItem, removeItems and clearAll.
        mListAdapter = new BoardHistoryListAdapter(getCurrentList(), this);
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The count comes from the fragment's backing list, and it is also the size that
                // the next list request sends.
                final int itemCount = getItemCount();

                //縦スクロールがない場合
                if (dy == 0) {
                    return;
                }
                //通信中の場合
                if (mIsRequestingList) {
                    return;
                }
                //全て読み込み終了時
                if (itemCount >= getTotalRecord()) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Example: with 20 items loaded, the first visible at position 12 and 6 child
                    // views on screen, 20 - (12 + 6) = 2, which is at most 3, so the next batch is
                    // requested. Passing false keeps the scroll position instead of jumping to the
                    // top.
                    int lastItemPosition = itemCount;
                    //基準：表示可能の最初アイテムのpos + 表示可能アイテム数
                    if (lastItemPosition - (layoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount()) <= 3) {
                        callRequestHistoryBillBoard(false);  //取得
                    }
                }
            }
        });
    }
    
    ///////View制御///////
    
    /**
     * フッターボタンの表示制御
     */
    private void updateFooterButtons() {
        // Compares the adapter's count with its checked count. With no items both are 0, so the
        // deselect-all frame is shown and select-all is hidden.
        int entityCnt = mListAdapter.getItemCount();
        int checkedCnt = mListAdapter.getCheckedItemList().size();

        //全選択・全選択解除
        boolean isAllChecked = (entityCnt == checkedCnt);
        
        // Only one of the two frames is visible and enabled at a time, and which one depends on
        // whether everything is checked.
        mSelectAllFrame.setVisibility(isAllChecked ? View.INVISIBLE : View.VISIBLE);
        mSelectAllFrame.setEnabled(!isAllChecked);
        
        mDeselectAllFrame.setVisibility(isAllChecked ? View.VISIBLE : View.INVISIBLE);
        mDeselectAllFrame.setEnabled(isAllChecked);

        //削除ボタン
        if (checkedCnt > 0) {
            mDeleteBtn.getDrawable().clearColorFilter();
            mDeleteBtn.setEnabled(true);
        } else {
            // The grey filter is applied through post, so it runs later on the UI thread's queue.
            // Clearing the filter in the other branch happens immediately.
            mDeleteBtn.post(() -> mDeleteBtn.getDrawable().setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white), PorterDuff.Mode.SRC_ATOP));
            mDeleteBtn.setEnabled(false);
        }
    }
    
    ///////Adapter連動///////
    
    /**
     * 全て選択
     */
    private void selectAll() {
        mListAdapter.setCheckedAll(true);
    }
    
    /**
     * 全て選択解除
     */
    private void deselectAll() {
        mListAdapter.setCheckedAll(false);
    }
    
    /**
     * リストのアイテム数取得
     *
     * @return リストのアイテム数
     */
    private int getItemCount() {
        return getCurrentList().size();
    }

    /**
     * リストの全アイテム数取得
     *
     * @return リストの全アイテム数
     */
    private int getTotalRecord() {
        // Counterpart of getCurrentList: it returns the total for the same mode.
        return mListMode == LIST_MODE.PUBLISH ? mPublishTotalRecord : mHideTotalRecord;
    }

    /**
     * アイテム削除
     *
     * @param entity 削除対象アイテム
     */
    private void removeItem(HistoryBillBoardEntity entity) {
        // Returns without touching the counter or the adapter when the entity is not in the
        // current list. One example is the null entity that the new-post callback passes to
        // onBoardEdited.
        if (getCurrentList().remove(entity) != true) {
            return;
        }

        //カウント減
        decrementCurrentCount();
        mListAdapter.removeItem(entity);

        postProcessModifyBoard();
    }

    /**
     * アイテム群削除
     *
     * @param entities 削除対象アイテム群
     */
    private void removeItems(@NonNull List<HistoryBillBoardEntity> entities) {
        // The counter drops only for entities actually found and removed. Duplicates or entries
        // already gone do not lower the total twice, yet the adapter still receives the full list.
        List<HistoryBillBoardEntity> list = getCurrentList();
        for (HistoryBillBoardEntity entity : entities) {
            if (list.remove(entity)) {
                //カウント減
                decrementCurrentCount();
            }
        }

        // postProcessModifyBoard runs once after all removals, not once per entity.
        mListAdapter.removeItems(entities);

        postProcessModifyBoard();
    }
    
    ///////リスト操作///////
    
    /**
     * リストのクリア
     */
    private void clearLists() {
        // Both lists and both totals are reset, not only the current mode's, so a later switch
        // also reloads from scratch.
        mHideBoardEntities.clear();
        mPublishBoardEntities.clear();
        //カウンタもリセット
        mPublishTotalRecord = 0;
        mHideTotalRecord = 0;
        //adapter
        mListAdapter.clearAll();
    }

    /**
     * リスト一新
     */
    private void refreshList() {
	    // Ignored while a list request is running. Otherwise the lists are cleared at once, and
	    // the list request starts only after genre data exists, skipping the genre call when
	    // HpmContext already holds it.
	    if (mIsRequestingList) {
	        return;
        }

        //リストクリア
        clearLists();

        //ジャンル取得済
        if (HpmContext.getInstance().getGetGenreResult() != null) {
            onGetGenreSuccess();
        } else {
            callRequestGetGenre();    //ジャンル取得
        }
    }
    
    /**
     * 現在表示したいリストを取得する
     *
     * @return 現在のリスト
     */
    private List<HistoryBillBoardEntity> getCurrentList() {
        return mListMode == LIST_MODE.PUBLISH ? mPublishBoardEntities : mHideBoardEntities;
    }
    
    /**
     * 掲示板一覧モード切替
     */
    private boolean switchListMode() {
        // Returns setListMode's result so the caller can keep its checkbox in step.
        return setListMode(mListMode == LIST_MODE.PUBLISH ? LIST_MODE.HIDE : LIST_MODE.PUBLISH);
    }
    
    /**
     * 掲示板一覧モード設定
     */
    private boolean setListMode(LIST_MODE listMode) {
        // Returns false, changing nothing, while a list request is running or when the mode is
        // unchanged.
        if (mIsRequestingList || mListMode == listMode) {
            return false;
        }
        mListMode = listMode;

        //編集モード解除
        setEditMode(EDIT_MODE.NONE, false);
        
        //リストの一新
        refreshList();
        return true;
    }
    
    /**
     * 編集モード切替
     */
    private void switchEditMode(boolean animation) {
        setEditMode(mEditMode == EDIT_MODE.NONE ? EDIT_MODE.DELETE : EDIT_MODE.NONE, animation);
    }
    
    /**
     * 編集モード設定
     */
    private void setEditMode(EDIT_MODE editMode, boolean animation) {
        // A repeated call with the current mode is a no-op. This is why the success handlers can
        // call setEditMode(NONE) without checking first.
        if (mEditMode == editMode) {
            return;
        }
        mEditMode = editMode;
        
        boolean isDeleteMode = mEditMode == EDIT_MODE.DELETE;
        
        //編集モード対応
        mListAdapter.setEditMode(mEditMode);
        
        int visibility = isDeleteMode ? View.VISIBLE : View.GONE;
        // With animation, the visibility change waits for the animation to end, so a hiding frame
        // stays visible while it slides away.
        if (animation) {
            setVisibilityDeleteFrameAfterAnim(visibility);
        } else {
            mDeleteFrame.setVisibility(visibility);
        }
        
        // The header icon is set immediately here, and again when the animation ends.
        setHeaderEditButton(mEditMode);
        
        // The footer is refreshed only when entering delete mode; leaving it only hides the frame.
        if (isDeleteMode) {
            //フッターボタンの表示制御
            updateFooterButtons();
        }
    }
    
    /**
     * 削除フレーム表示・非表示アニメーション
     */
    private void setVisibilityDeleteFrameAfterAnim(int visibility) {
        // Moves along Y only, by a fraction of the frame's own height. Showing slides from 1.0
        // (one full height below) to 0, hiding slides from 0 to 1.0, over 300 ms.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, visibility == View.VISIBLE ? 1.0f : 0f, Animation.RELATIVE_TO_SELF, visibility == View.VISIBLE ? 0f : 1.0f);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // Reads mEditMode at the end of the animation, so the icon reflects the latest
                // mode even if it changed during the 300 ms.
                mDeleteFrame.setVisibility(visibility);

                setHeaderEditButton(mEditMode);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mDeleteFrame.startAnimation(anim);
    }

    /**
     * ヘッダ「編集」ボタン表示切替
     */
    private void setHeaderEditButton(@NonNull BoardHistoryFragment.EDIT_MODE editMode) {
        // The header shows the close icon while deleting and the delete icon otherwise. Nothing
        // happens on other host types.
        FragmentActivity activity = requireActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)activity).changeHeaderRightBtnDrawable(editMode == EDIT_MODE.DELETE ? R.drawable.icon_close : R.drawable.icon_delete);
        }
    }
    
    ///////Count・EmptyState///////
    
    /**
     * 現在のリストの全件数を1減らす
     */
    private void decrementCurrentCount() {
        // Only the current mode's total is changed, matching the list that removeItem and
        // removeItems edit.
        if (mListMode == LIST_MODE.PUBLISH) {
            mPublishTotalRecord--;
        } else {
            mHideTotalRecord--;
        }
    }
    
    private void updateRecordCount() {
        Resources resources = HpmContext.getContext().getResources();
        // The text is a prefix string, the current mode's total, then a suffix string. A total of
        // 12 puts "12" between the two resources.
        String text = resources.getString(R.string.string_board_list_total) + getTotalRecord() + resources.getString(R.string.string_board_list_count);
        mCountTxt.setText(text);
    }

    /**
     * 公開中リストが空の場合に対象なし表示を行う
     */
    private void checkAndShowEmptyState() {
        // The empty state appears only in publish mode with an empty list; an empty hide list just
        // shows no rows. It is called only from postProcessModifyBoard, so after clearLists the
        // previous state stays until a load or change completes.
        mEmptyStateLayout.setVisibility(mListMode == LIST_MODE.PUBLISH && getCurrentList().size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 板の投稿や削除などの処理後に行う処理
     */
    private void postProcessModifyBoard() {
        //レコード数の再設定
        updateRecordCount();

        //emptyState対応
        checkAndShowEmptyState();

        //フッター
        updateFooterButtons();
    }

    ///////通信処理///////

    /**
     * 掲示板の再投稿を確認する
     *
     * @param entity 履歴掲示板エンティティ
     */
    private void confirmBoardRepost(@NonNull final HistoryBillBoardEntity entity) {
        // Repost runs in three steps: this confirmation, the prepare_action request, then the
        // update request that removes the entity on success.
        CommonDialogCallBack dialogCallBack = which -> {
            if (which == 1) {
                callRequestPrepareRepost(entity);
            }
        };

        //ポイント消費ある場合、メッセージを変更
        String pointMsg = entity.getPointMsg();
        String msg;
        // The point message is appended on a new line only when it is non-null and non-empty.
        if (pointMsg != null && !pointMsg.isEmpty()) {
            //再投稿時にポイント消費あり
            msg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_board_republish) + "\n" + pointMsg;
        } else {
            msg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_board_republish);
        }

        //確認ダイアログ
        showYesNoConfirmDialog(dialogCallBack, null, msg);
    }

    /**
     * 掲示板の停止を確認する
     *
     * @param entity 履歴掲示板エンティティ
     */
    private void confirmBoardStop(@NonNull HistoryBillBoardEntity entity) {
        //公開停止
        CommonDialogCallBack dialogCallBack = which -> {
            if (which == 1) {
                // Stop skips the prepare step that repost uses and sends the update request
                // directly.
                callRequestUpdateBoardHistory(entity);
            }
        };

        //確認ダイアログ
        showYesNoConfirmDialog(dialogCallBack, null, HpmContext.getInstance().getResources()
                .getString(R.string.confirm_msg_board_stop_publish));
    }

    /**
     * 選択した掲示板の削除を確認する
     *
     * @param checkedList チェクしたデータ
     *                    板一覧のデータ
     */
    private void confirmBoardDelete(@NonNull List<HistoryBillBoardEntity> checkedList) {
        // Uses a different confirmation message from the single-entity overload, but both end in
        // callRequestDeleteBoardHistory.
        CommonDialogCallBack dialogCallBack = which -> {
            if (which == 1) {
                callRequestDeleteBoardHistory(checkedList);
            }
        };

        String msg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_board_history);
        //確認ダイアログ
        showYesNoConfirmDialog(dialogCallBack, null, msg);
    }

    /**
     * 選択した掲示板の削除を確認する
     *
     * @param entity 履歴掲示板エンティティ
     *               板一覧のデータ
     */
    private void confirmBoardDelete(@NonNull HistoryBillBoardEntity entity) {
        CommonDialogCallBack dialogCallBack = which -> {
            if (which == 1) {
                //削除処理
                callRequestDeleteBoardHistory(Collections.singletonList(entity));
            }
        };

        String msg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_board);
        //確認ダイアログ
        showYesNoConfirmDialog(dialogCallBack, null, msg);
    }

    /**
     * 履歴掲示板削除API
     *
     * @param checkedList チェクされた履歴掲示板
     */
    private void callRequestDeleteBoardHistory(@NonNull List<HistoryBillBoardEntity> checkedList) {
        List<String> dataCodeList = new ArrayList<>();
        for (HistoryBillBoardEntity entity : checkedList) {
            // Each id is quoted, and List.toString then brackets and comma-space-joins them. For
            // example, ids a and b give ["a", "b"].
            dataCodeList.add("\"" + entity.gethistory_billboard_id() + "\"");
        }
        String deleteDataCode = dataCodeList.toString();

        Requestor.getInstance()
                .delete_history_billboard(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_history_billboard.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        deleteDataCode)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        // Receives the same list captured when the confirmation opened, so
                        // removals match exactly what was sent.
                        onDeleteBoardSuccess(checkedList);
                    }

                    @Override
                    public void onFailure(@Nullable BaseModel baseModel) {
                        onDeleteBoardFailed(baseModel);
                    }
                });
    }

    /**
     * 履歴掲示板削除API成功
     *
     * @param checkedList チェクされた履歴掲示板リスト
     */
    private void onDeleteBoardSuccess(List<HistoryBillBoardEntity> checkedList) {
        closeLoading();

        //リストから削除し、UI更新
        removeItems(checkedList);

        //完了ダイアログ：削除完了
        String msg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_board_history_delete);
        showPopupDialog(null, msg);

        //編集モード解除
        setEditMode(EDIT_MODE.NONE, false);
    }

    /**
     * 履歴掲示板削除API失敗
     *
     * @param baseModel 履歴掲示板削除結果
     */
    private void onDeleteBoardFailed(@Nullable BaseModel baseModel) {
        closeLoading();
        showSimpleErrorDialog(baseModel);
    }

    /**
     * ジャンルデータGet API
     */
    private void callRequestGetGenre() {
        // The loading dialog is closed by either handler.
        showLoading();

        Requestor.getInstance()
                .get_genre(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_genre.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        "2",
                        "")
                .enqueue(new APIEvent<GetGenreResponse>() {
                    @Override
                    public GetGenreResponse doAsyncBeforeCallback() {
                        //レスポンスパース（取得したデータをEntity化してHpmContextに格納）
                        response.responseParse(HpmContext.getInstance());
                        return response;
                    }
                    
                    @Override
                    public void onSuccess(GetGenreResponse response) {
                        onGetGenreSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel model) {
                        onGetGenreFailed(model);
                    }
                });
    }
    
    private void onGetGenreSuccess() {
        closeLoading();
        
        callRequestHistoryBillBoard(true);
    }
    
    private void onGetGenreFailed(BaseModel model) {
        closeLoading();
        // The refresh spinner is stopped here because, on this path, no list request follows that
        // would stop it.
        mRefreshLayout.setRefreshing(false);
        showSimpleErrorDialog(model);
    }
    
    /**
     * 訂正準備API
     *
     * @param entity 履歴掲示板エンティティ
     */
    private void prepareEditBillboard(@NonNull HistoryBillBoardEntity entity) {
        //ローディング表示
        showLoading();

        // The edit prepare sends the bare id, while the repost prepare below wraps the id in
        // brackets. On success it stores the returned available point in HpmContext before opening
        // the editor.
        Requestor.getInstance()
                .prepare_action(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString(),
                        String.valueOf(60),
                        HpmContext.getInstance().getSeqId(),
                        entity.gethistory_billboard_id(),
                        "")
                .enqueue(new APIEvent<PrepareActionResponse>() {
                    @Override
                    public void onSuccess(PrepareActionResponse response) {
                        //訂正準備結果設定
                        HpmContext.getInstance().setAvailablePoint(response.available_point);

                        onPrepareEditBoardSuccess(entity);
                    }

                    @Override
                    public void onFailure(BaseModel model) {
                        onPrepareEditBoardFailed(model);
                    }
                });
    }
    
    /**
     * 訂正準備API成功
     *
     * @param entity 履歴掲示板エンティティ
     */
    private void onPrepareEditBoardSuccess(@NonNull HistoryBillBoardEntity entity) {
        //板の訂正画面に遷移
        closeLoading();

        transToBoardEditActivity(entity);
    }
    
    /**
     * 訂正準備API失敗
     *
     * @param model エラーレスポンス
     */
    private void onPrepareEditBoardFailed(BaseModel model) {
        closeLoading();
        showSimpleErrorDialog(model);
    }
    
    /**
     * 掲示板編集Activityコールバック
     *
     * @param resultBundle Activityからの返却値
     * @param entity       編集対象エンティティ
     */
    private void onBoardEdited(@NonNull Bundle resultBundle, HistoryBillBoardEntity entity) {
        // Refresh takes precedence: when both flags are true, only a full reload runs and no
        // single removal is made.
        boolean isNeedRefresh = resultBundle.getBoolean("is_need_refresh", false);
        boolean isNeedRemove = resultBundle.getBoolean("is_need_remove", false);
        if (isNeedRefresh) {
            refreshList();
        } else if (isNeedRemove) {
            removeItem(entity);
        }
    }
    
    /**
     * 掲示板履歴一覧取得API
     */
    private void callRequestHistoryBillBoard(boolean isScrollToHead) {
        // The flag is set before showLoading and cleared in both result handlers, so only one list
        // request is ever outstanding.
        if (mIsRequestingList) {
            return;
        }
        mIsRequestingList = true;

        showLoading();

        // Sends the current list size, and the response is appended after what is already loaded;
        // "1" or "2" picks the list for the current mode.
        Requestor.getInstance()
                .history_billboard(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "history_billboard.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        String.valueOf(0),
                        getItemCount(),
                        10,
                        mListMode == LIST_MODE.PUBLISH ? "1" : "2")
                .enqueue(new APIEvent<HistoryBillboardResponse>() {
                    @Override
                    public void onSuccess(HistoryBillboardResponse response) {
                        onGetHistoryBoardSuccess(response, isScrollToHead);
                    }

                    @Override
                    public void onFailure(BaseModel model) {
                        onGetHistoryBoardFailed(model);
                    }
                });
    }

    /**
     * 掲示板履歴一覧取得成功
     *
     * @param response 履歴掲示板一覧のレスポンス
     */
    private void onGetHistoryBoardSuccess(@NonNull HistoryBillboardResponse response, boolean isScrollToHead) {
        closeLoading();

        mIsRequestingList = false;
        mRefreshLayout.setRefreshing(false);

        //カウンタ再設定
        mPublishTotalRecord = response.history_billboard_interested_count ;
        mHideTotalRecord = response.history_billboard_stop_interested_count;

        //現在表示リストに登録
        getCurrentList().addAll(response.getArrayBoardHistoryList());

        //通知
        mListAdapter.addAll(response.getArrayBoardHistoryList());

        postProcessModifyBoard();

        //trueの場合スクロール先頭に移動
        if (isScrollToHead && mListAdapter.getItemCount() > 0) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }
    
    /**
     * 掲示板履歴一覧取得失敗
     *
     * @param baseModel 履歴掲示板一覧のレスポンス
     */
    private void onGetHistoryBoardFailed(@Nullable BaseModel baseModel) {
        closeLoading();
        showSimpleErrorDialog(baseModel);

        mIsRequestingList = false;
        mRefreshLayout.setRefreshing(false);
    }
    
    /**
     * 板状態チェックAPI
     *
     * @param checks        チェックしたい掲示板群
     * @param successAction チェックに成功した場合の処理
     */
    private void callRequestManageHistoryBillBoard(@NonNull List<HistoryBillBoardEntity> checks, @NonNull Runnable successAction) {
        // With no entities it returns before showing loading, and successAction never runs.
        if (checks.size() == 0) {
            return;
        }
        
        StringBuilder checkDataCodeBuilder = new StringBuilder();
        // Ids are joined with commas and no quotes. For example, ids a, b and c give "a,b,c",
        // which the string overload then sends as "[a,b,c]".
        for (int index = 0; index < checks.size(); index++) {
            checkDataCodeBuilder.append(checks.get(index).gethistory_billboard_id());
            if (index != checks.size() - 1) {
                checkDataCodeBuilder.append(",");
            }
        }
        String checkDataCode = checkDataCodeBuilder.toString();
        callRequestManageHistoryBillBoard(checkDataCode, successAction);
    }
    
    /**
     * A single entity's id goes straight to the string overload, which brackets it, so one id x is
     * sent as "[x]".
     */
    private void callRequestManageHistoryBillBoard(@NonNull HistoryBillBoardEntity check, @NonNull Runnable successAction) {
        callRequestManageHistoryBillBoard(check.gethistory_billboard_id(), successAction);
    }

    /**
     * 板状態チェックAPI
     *
     * @param historyBillBoardIds 履歴掲示板Data Code（カンマ区切り）
     * @param successAction       チェックに成功した場合の処理
     */
    private void callRequestManageHistoryBillBoard(@NonNull String historyBillBoardIds, @NonNull Runnable successAction) {
        //ローディング表示
        showLoading();

        Requestor.getInstance()
                .billboard_flag_check(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "billboard_flag_check.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        "[" + historyBillBoardIds + "]")
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel model) {
                        // Loading is closed before successAction, which may open its own loading
                        // dialog, as prepareEditBillboard does.
                        closeLoading();
                        successAction.run();
                    }

                    @Override
                    public void onFailure(BaseModel model) {
                        onFlagCheckFailed(model);
                    }
                });
    }
    
    /**
     * 板状態チェック失敗
     *
     * @param baseModel 失敗応答
     */
    private void onFlagCheckFailed(@NonNull BaseModel baseModel) {
        closeLoading();
        
        // For this specific error code the dialog's callback also leaves edit mode with animation;
        // any other error only shows the dialog.
        if (baseModel.error_no == ApiSendParameters.API_ERROR_CODE_191) {
            //編集モード解除
            showSimpleErrorDialog(baseModel, which -> setEditMode(EDIT_MODE.NONE, true));
        } else {
            showSimpleErrorDialog(baseModel);
        }
    }
    
    /**
     * 再投稿準備API
     *
     * @param entity 履歴掲示板エンティティ
     */
    private void callRequestPrepareRepost(@NonNull HistoryBillBoardEntity entity) {
        //ローディング表示
        showLoading();

        Requestor.getInstance()
                .prepare_action(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString(),
                        String.valueOf(63),
                        HpmContext.getInstance().getSeqId(),
                        "[" + entity.gethistory_billboard_id() + "]",
                        "")
                .enqueue(new APIEvent<PrepareActionResponse>() {
                    @Override
                    public void onSuccess(PrepareActionResponse response) {
                        //再投稿準備結果設定
                        HpmContext.getInstance().setAvailablePoint(response.available_point);
                        onPrepareRepostSuccess(entity);
                    }

                    @Override
                    public void onFailure(BaseModel model) {
                        onPrepareRepostFailed(model);
                    }
                });
    }
    
    /**
     * 再投稿準備API成功
     *
     * @param entity 履歴掲示板エンティティ
     */
    private void onPrepareRepostSuccess(@NonNull HistoryBillBoardEntity entity) {

        closeLoading();

        //板の再投稿
        callRequestUpdateBoardHistory(entity);
    }
    
    /**
     * 再投稿準備API失敗
     *
     * @param baseModel 失敗レスポンス
     */
    private void onPrepareRepostFailed(BaseModel baseModel) {
        closeLoading();
        showSimpleErrorDialog(baseModel);
    }
    
    /**
     * 履歴掲示板更新API
     *
     * @param entity 履歴掲示板エンティティ
     */
    private void callRequestUpdateBoardHistory(@NonNull HistoryBillBoardEntity entity) {
        showLoading();
        
        // The flag comes from the current mode, so a publish entry is sent "0" and a hidden entry
        // "1". On success the entity is removed from the current list.
        String updateFlag = mListMode == LIST_MODE.PUBLISH ? "0" : "1";

        Requestor.getInstance()
                .update_history_billboard(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_history_billboard.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        "[" + entity.gethistory_billboard_id() + "]",
                        updateFlag)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        onUpdateHistoryBoardSuccess(entity);
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        onUpdateHistoryBoardFailed(baseModel);
                    }
                });
    }
    
    /**
     * 履歴掲示板更新API成功
     *
     * @param entity 履歴掲示板エンティティ
     */
    private void onUpdateHistoryBoardSuccess(@NonNull HistoryBillBoardEntity entity) {
        closeLoading();

        //リストから削除し、UI更新
        removeItem(entity);

        //完了ダイアログ表示
        String msg = mListMode == LIST_MODE.PUBLISH ? HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_status_changed_publish_stopped) : HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_status_changed_publishing);
        showPopupDialog(null, msg, null);
    }

    /**
     * 履歴掲示板更新API失敗
     *
     * @param baseModel 失敗レスポンス
     */
    private void onUpdateHistoryBoardFailed(BaseModel baseModel) {
        super.closeLoading();
        super.showSimpleErrorDialog(baseModel);
    }

    ///////Activity遷移///////

    /**
     * 掲示板の新規作成画面に遷移
     */
    private void transToBoardEditActivity() {

        FragmentActivity activity = requireActivity();
        if (activity instanceof BoardHistoryActivity) {
            // A new post has no entity to pass, so onBoardEdited gets null; removeItem then
            // returns early, and only the refresh flag has an effect.
            ActivityResultCallBack callBack = resultBundle -> onBoardEdited(resultBundle, null);
            ((BoardHistoryActivity)activity).setBoardEditCallback(callBack);
        }

        Intent boardEditIntent = new Intent(HpmContext.getInstance(), BoardEditActivity.class);
        boardEditIntent.putExtra("edit_mode", BoardEditFragment.MODE_NEW_ENTRY);

        // The result comes back through the callback registered on BoardHistoryActivity. With any
        // other host no callback is set, and the result is not handled here.
        super.callStartActivitySlideInTransition(boardEditIntent, RequestCodeConstants.REQUEST_BOARD_HISTORY_EDIT);
    }

    /**
     * 掲示板の編集画面に遷移
     *
     * @param entity 履歴掲示板エンティティ
     */
    private void transToBoardEditActivity(@NonNull HistoryBillBoardEntity entity) {

        FragmentActivity activity = requireActivity();
        if (activity instanceof BoardHistoryActivity) {
            // Captures the entity, so a remove result drops exactly this entry from the current
            // list.
            ActivityResultCallBack callBack = resultBundle -> {

                //コールバックで処理
                onBoardEdited(resultBundle, entity);
            };
            ((BoardHistoryActivity)activity).setBoardEditCallback(callBack);
        }

        Intent boardEditIntent = new Intent(HpmContext.getInstance(), BoardEditActivity.class);
        boardEditIntent.putExtra("edit_mode", BoardEditFragment.MODE_EDIT);
        // Edit mode also passes the entity's id as data_code.
        boardEditIntent.putExtra("data_code", entity.gethistory_billboard_id());

        super.callStartActivitySlideInTransition(boardEditIntent, RequestCodeConstants.REQUEST_BOARD_HISTORY_EDIT);
    }
}
