/*
 * Shows the notice list as pages of ten fetched from the list API, and switches between a normal
 * mode, where a tap opens the detail screen, and a delete mode, where a tap checks a row for
 * deletion. Each page response is appended to arrayListInfo_, the per-row date headers are
 * rebuilt, and the adapter is redrawn. Scrolling to the bottom asks for the next page, and
 * pull-to-refresh or a return from the detail screen resets to page 0. isListRequesting_ is shared
 * by all of these paths: it blocks a second list request, taps, mode changes and paging while a
 * request is in flight. Deletion sends one request per checked row, tracks the requests in
 * deleteMap_, and reloads the list once every one has succeeded.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.InfoDetailActivity;
import jp.co.elvirel.happymailapp.activity.InfoListActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListInfoResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.InfoEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.wrapper.ListViewItems;

/**
  * お知らせ一覧画面
  *
 */

public class InfoListFragment extends BaseFragment {

    /** ListView */
    private ListView listView_ = null;

    /** Listviewの制御 */
    private ListAdapter listAdapter_ = null;

    /** リスト関連 */
    private ListViewItems<InfoEntity> arrayListInfo_;
    /**
     * Set when a list request starts and cleared by its success or failure handler, or by a failed
     * delete; while it is true, taps, mode changes, paging and refresh are ignored.
     */
    private boolean isListRequesting_ = false;
    /**
     * Toggled only by changeMode; the adapter reads it to show checkboxes instead of arrows.
     */
    private boolean isDeleteMode_ = false;
    /**
     * True from the first getView call until the last row is bound, so paging waits for rendering
     * to finish.
     */
    private boolean isListUpDating_ = false;
    private boolean isMultiSelectMode_ = false;
    private int selectedRow_ = -1;
    /**
     * Parallel to arrayListInfo_ by position: a date string for the first row of each day, and ""
     * for later rows of the same day.
     */
    private List<String> arrayDateList_;
    /**
     * Keys are info_seq_id values; the value turns true when that id's delete request succeeds.
     */
    private Map<String, Boolean> deleteMap_; // 削除リスト（削除実行後、残り分の管理用）

    /** ページング */
    private int pageCount_;
    /**
     * Total record count from the last list response (all_count); paging stops once this many have
     * been loaded.
     */
    private int maxRec_;

    /**
     * Holds the delete button and slides in from the bottom in delete mode.
     */
    private FrameLayout frameDelete_;
    /**
     * The dummy is a grayed copy shown in place of the real button whenever deletion is disabled.
     */
    private ImageButton btnDelete_, btnDeleteDummy_;

    private SwipeRefreshLayout swipeRefreshLayoutList_;

    /**
     * Only the views are built here; the first page is requested in onActivityCreated, after
     * initControls has set up the list and buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_list, container, false);
        this.initControls(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every time the activity is created, the list is reset to empty and loaded again from
        // page 0.
        this.showInfoList();
    }

    @Override
    public void onResume() {
        super.onResume();
        
    }


    /**
    * お知らせ一覧表示
    */
    private void showInfoList() {
        // Replacing the list object is enough to clear what the adapter shows, because the adapter
        // reads the arrayListInfo_ field on each call.
        this.initLists();
        // The delete button state is taken from the new, empty list before the first page arrives.
        this.changeDeleteBtnEnable(arrayListInfo_.checkEnable());
        // pageCount_ is 0 here, so the request starts at offset 0.
        this.callRequestListInfo(pageCount_);
    }

    /**
     * Only the first right header button does anything: it toggles delete mode. The callback is
     * registered only when the host is a BaseFragmentActivity.
     */
    @Override
    protected void setHeaderCallBacks() {
        // 右側ボタンのタップ
        CommonHeaderCallBack headerCallBack = new CommonHeaderCallBack() {
            @Override
            public void onRightBtn1Press() {
                changeMode();
            }

            @Override
            public void onRightBtn2Press() {
            }

            @Override
            public void onBackBtnPress() {
            }
        };

        FragmentActivity activity = getActivity();
        if(activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)activity).setHeaderCallBackFromFragment(headerCallBack);
        }
    }

    /**
    * リスト初期化
    */
    private void initLists() {
        // お知らせ一覧
        arrayListInfo_ = new ListViewItems<InfoEntity>();
        // With the page reset, the next request fetches offset 0.
        pageCount_ = 0;
    }

    /**
    * 初期化
    */
    private void initControls(View v) {

            // Looks up and wires every view the other methods use, so it must run before any
            // request or mode change touches them.
            this.listView_ = (ListView)v.findViewById(R.id.fragment_infolist_lv_info);

            // SwipeRefresh
            this.swipeRefreshLayoutList_ = (SwipeRefreshLayout)v.findViewById(R.id.swipe_refresh_widget_list_info);

            this.frameDelete_ = (FrameLayout)v.findViewById(R.id.fragment_infolist_frame_delete);
            this.btnDeleteDummy_ = (ImageButton)v.findViewById(R.id.fragment_infolist_btn_delete_dummy);
            // The tint makes the placeholder look disabled.
            this.btnDeleteDummy_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_gray));
            this.btnDelete_ = (ImageButton)v.findViewById(R.id.fragment_infolist_btn_delete);
            this.btnDelete_.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // 削除確認ダイアログを表示させる
                    CommonDialogCallBack dialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectedNo) {
                            // Only answer 1 (yes) starts deletion; any other answer closes the
                            // dialog without effect.
                            if(selectedNo == 1) {
                                // はいの場合削除実行
                                deleteInfos();
                            }
                        }

                    };

                    // はい・いいえボタンあり
                    String msg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_info);
                    String title = HpmContext.getInstance().getResources().getString(R.string.confirm_title_delete);
                    showYesNoConfirmDialog(dialogCallBack, title, msg);
                }
            });

            // Deletion starts out disabled until a row is checked.
            this.changeDeleteBtnEnable(false);

            // Swipeリフレッシュ
            this.swipeRefreshLayoutList_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
            // Pull-to-refresh goes through stopOnRefreshListener, which drops a pull while a list
            // request is running.
            this.swipeRefreshLayoutList_.setOnRefreshListener(stopOnRefreshListener);
            this.swipeRefreshLayoutList_.setEnabled(true);
    }

    /**
    * 指定のお知らせを削除する
    */
    private void deleteInfos() {

        // 削除管理リスト
        deleteMap_ = new HashMap<String, Boolean>();

        // チェックされた行があれば削除APIを呼び出す
        int len = arrayListInfo_.size();
        // Every checked row gets its own delete request, sent one after another without waiting
        // for replies. If nothing is checked, the map stays empty and no request is sent.
        for(int i = 0; i < len; i++) {
            if(arrayListInfo_.isChecked(i)) {
                String infoSeqId = arrayListInfo_.get(i).getinfo_seq_id();
                // Each id is entered as pending before its own request goes out, so checkAllDelete
                // cannot report the batch done while this id is still waiting.
                deleteMap_.put(infoSeqId, false);
                this.callRequestInfoDelete(infoSeqId);
            }
        }
    }

    /**
    * リストのチェック状態の初期化
    */
    private void initCheckList() {
        // Reset along with the check states whenever delete mode is entered.
        this.selectedRow_ = -1;
        arrayListInfo_.initCheckList();
    }

    /**
    * リスト表示用の日付のlistを初期化
    */
    private void makeArrayDateList() {

        // The list is rebuilt from the whole entry list on each call. A day that spans a page
        // boundary therefore still gets only one header.
        arrayDateList_ = new ArrayList<String>();

        String currDate = "";

        String strDate;
        int len = arrayListInfo_.size();
        for(int i = 0; i < len; i++) {
            // The first 10 characters of created_on are taken as the date key, so every created_on
            // must have at least 10 characters or substring throws. Example: three rows whose keys
            // are A, A, B give [A, "", B].
            strDate = arrayListInfo_.get(i).getcreated_on().substring(0, 10);

            // 同じ日付の場合は空文字でリストに格納して日付の表示を消す
            if(currDate.equals(strDate)) {
                arrayDateList_.add("");
            } else {
                currDate = strDate;
                arrayDateList_.add(strDate);
            }
        }
    }

    /**
    * 削除ボタンの有効無効切り替え
    */
    private void changeDeleteBtnEnable(boolean enable) {
        // The real button and the gray dummy always take turns being visible, so one of them
        // always fills the slot.
        if(enable) {
            this.btnDelete_.setEnabled(true);
            this.btnDelete_.setVisibility(View.VISIBLE);
            this.btnDeleteDummy_.setVisibility(View.GONE);
        } else {
            this.btnDelete_.setVisibility(View.GONE);
            this.btnDeleteDummy_.setVisibility(View.VISIBLE);
            this.btnDelete_.setEnabled(false);
        }
    }

    /**
    * チェックモードと通常モードの切り替え
    */
    private void changeMode() {

        // 動作中は無視
        if(isListRequesting_) {
            // A mode change during a list request is dropped, so delete mode is never entered
            // while the list is being replaced.
            return;
        }

        // Each call flips the mode; the branches below apply the new mode.
        isDeleteMode_ = !(isDeleteMode_);   // 切り替え

        // ヘッダーの右ボタン変更
        FragmentActivity activity = this.getActivity();
        // Delete mode disables pull-to-refresh, so a refresh cannot reset the list while rows are
        // checked.
        if(isDeleteMode_) {

            if(activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity)activity).changeHeaderRightBtnDrawable(R.drawable.icon_close);
            }

            // SwipeRefreshを無効にする
            this.swipeRefreshLayoutList_.setEnabled(false);

            // 削除ボタンを下からスライドさせて出す
            this.frameDelete_.setVisibility(View.VISIBLE);

            // Y goes from 1.0 to 0.0 of the frame's own height, sliding the frame up from just
            // below its place into view over 300 ms.
            TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
            );
            ta.setDuration(300);
            this.frameDelete_.startAnimation(ta);

            // Checks left over from an earlier delete session are cleared, and the button starts
            // disabled.
            this.initCheckList();
            changeDeleteBtnEnable(false);

        } else {

            if(activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity)activity).changeHeaderRightBtnDrawable(R.drawable.icon_delete);
            }

            // SwipeRefreshを有効にする
            this.swipeRefreshLayoutList_.setEnabled(true);

            // 削除ボタンを下に隠す
            TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
            );
            ta.setDuration(300);
            // The frame is hidden only when the animation ends, so it stays visible while it
            // slides out.
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    frameDelete_.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            this.frameDelete_.startAnimation(ta);
        }

        // リスト再表示
        if(listAdapter_ != null) {
            // Rows are redrawn so the checkboxes and arrows match the new mode.
            listAdapter_.notifyDataSetChanged();
        }
    }

    /**
     * 詳細画面からの結果が返ってくる
     */
    private void detailActivityCallback() {
        
        // リストを再表示する
        showInfoList();
    }

    /**
    * 詳細画面への遷移
    */
    private void gotoInfoDetailActivity(int position) {

        // The callback reloads the whole list from page 0 when the detail screen returns, which
        // picks up changes such as a notice now marked as opened.
        ActivityResultCallBack _callBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                detailActivityCallback();
            }
        };

        FragmentActivity activity = getActivity();
        // The callback is stored on the host before the detail screen starts, and only when the
        // host is InfoListActivity; otherwise no reload follows the return.
        if(activity instanceof InfoListActivity) {
            ((InfoListActivity)activity).setDetailCallback(_callBack);
        }

        Intent intent = new Intent(HpmContext.getInstance(), InfoDetailActivity.class);
        // The id is read by the tapped position from arrayListInfo_.
        intent.putExtra("info_seq_id", arrayListInfo_.get(position).getinfo_seq_id());
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_NOTICE_DETAIL);
    }

    
/* *****************************************************************************************
    ListViewの制御
***************************************************************************************** */
    /**
     * ListView Adapter
     */
    private class ListAdapter extends BaseAdapter {
        /**
         * holder_ is overwritten on each getView call, which is synchronized, so the holder for
         * one row is not changed by another row during binding.
         */
        private LayoutInflater inflater_;
        private ViewHolderList holder_;

        public ListAdapter(Context context) {
            this.inflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayListInfo_.size();
        }

        @Override
        public Object getItem(int position) {
             // Rows are read straight from arrayListInfo_ by position, so the item and id lookups
             // return constants.
             return null;
        }

        @Override
        public long getItemId(int position) {
            return  0;
        }

        @Override
        public synchronized View getView(int position, View convertView, ViewGroup parent) {

            // The flag is raised on the first row bound and stays up until the last row is bound.
            if(!isListUpDating_) {
                isListUpDating_ = true;
            }

            try {
                // A null convertView means there is no recycled row: a new row is inflated and its
                // child views are cached in a holder on the tag. A recycled row reuses its holder.
                if (convertView == null) {
                    convertView = inflater_.inflate(R.layout.listrow_infolist, parent, false);
                    this.holder_ = new ViewHolderList();

                    this.holder_.tvDate_ = (TextView)convertView.findViewById(R.id.listrow_infolist_tv_date);
                    this.holder_.frameTitle_ = (LinearLayout)convertView.findViewById(R.id.listrow_infolist_frame_title);
                    this.holder_.checkBox_ = (CheckBox)convertView.findViewById(R.id.listrow_infolist_check);
                    this.holder_.ivNew_ = (ImageView)convertView.findViewById(R.id.listrow_infolist_iv_new);
                    this.holder_.tvTime_ = (TextView)convertView.findViewById(R.id.listrow_infolist_tv_time);
                    this.holder_.tvTitle_ = (TextView)convertView.findViewById(R.id.listrow_infolist_tv_title);
                    this.holder_.ivArrow_ = (ImageView)convertView.findViewById(R.id.listrow_infolist_normal_iv_arrow);

                    convertView.setTag(holder_);
                } else {
                    this.holder_ = (ViewHolderList)convertView.getTag();
                }

                InfoEntity e = arrayListInfo_.get(position);

                // If the date list is shorter than the entry list, binding is skipped and the row
                // keeps whatever a recycled view last showed.
                if(arrayDateList_.size() > position) {

                    String dateText = arrayDateList_.get(position);
                    // "" marks a later row of the same day, so its date header is hidden.
                    if(dateText.equals("")) {
                        this.holder_.tvDate_.setVisibility(View.GONE);
                    } else {
                        // 地域に応じた表記に変更（例：10月3日）
                        this.holder_.tvDate_.setText(dateText.substring(0, 4)
                            + HpmContext.getInstance().getResources().getString(R.string.unit_year)
                            + dateText.substring(5, 7)
                            + HpmContext.getInstance().getResources().getString(R.string.unit_month)
                            + dateText.substring(8, 10)
                            + HpmContext.getInstance().getResources().getString(R.string.unit_day));
                        this.holder_.tvDate_.setVisibility(View.VISIBLE);
                    }

                    // Characters 11 to 15 of created_on are shown, which is the hour and minute
                    // when created_on is laid out as date, separator, then time.
                    this.holder_.tvTime_.setText(e.getcreated_on().substring(11, 16));

                    this.holder_.tvTitle_.setText(e.getinfo_body_s());

                    // New画像
                    if(e.getopened_on().equals("1")) {
                        this.holder_.ivNew_.setVisibility(View.GONE);
                    } else {
                        this.holder_.ivNew_.setVisibility(View.VISIBLE);
                    }

                    if(isDeleteMode_) {
                        this.holder_.checkBox_.setVisibility(View.VISIBLE);
                        this.holder_.ivArrow_.setVisibility(View.GONE);
                        // The checkbox is set from the stored check state, not from the view, so
                        // recycled rows do not carry over a stale check.
                        this.holder_.checkBox_.setChecked(arrayListInfo_.isChecked(position));
                    } else {
                        this.holder_.checkBox_.setVisibility(View.GONE);
                        this.holder_.ivArrow_.setVisibility(View.VISIBLE);
                    }
                }

                // Binding the last position clears the flag, which lets onScroll request the next
                // page.
                if(position >= arrayListInfo_.size() - 1) {
                    isListUpDating_ = false;
                }

            } catch (Exception ex) {
                // A failure in binding is logged and the row is still returned, possibly partly
                // filled.
                LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(ex));
            }

            return convertView;
        }

        // ViewHolder
        private class ViewHolderList {
            private TextView tvDate_;
            private LinearLayout frameTitle_;
            private CheckBox checkBox_;
            private ImageView ivNew_;
            private TextView tvTime_;
            private TextView tvTitle_;
            private ImageView ivArrow_;
        }
    }

    /**
    * リストスクロールのハンドラ（最下部の場合再呼び出し）
    */
    private class ListViewOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A next page is fetched only when all of these hold: the last item is visible; the
            // list is not at the top, so a list that fits on one screen does not page; fewer
            // entries are loaded than maxRec_; and the next offset is below maxRec_. Example: with
            // maxRec_ 25, pages load offsets 0, 10 and 20, and then 25 < 25 fails.
            if(totalItemCount <= firstVisibleItem + visibleItemCount) {
                if(firstVisibleItem != 0) {
                    if(arrayListInfo_.size() < maxRec_ && pageCount_ * 10 < maxRec_) {
                        // A request already in flight, or rows still binding, block the page
                        // increment, so pageCount_ rises only when a request will actually go out.
                        if(isListRequesting_ || isListUpDating_) {
                            return;
                        }
                        pageCount_++;
                        callRequestListInfo(pageCount_);
                    }
                }
            }
        }
    }

    /**
    * チェックの切り替え
    */
    public void changeEnableCheck(final int position) {
        // The stored check state flips first, so the getView call below draws the new value.
        arrayListInfo_.switchChecked(position);

        // A child index is the position minus the first visible position; it is null for an
        // off-screen row, which the adapter draws correctly once it scrolls into view.
        View convertView = this.listView_.getChildAt(position - this.listView_.getFirstVisiblePosition());

        if (convertView != null) {
            // Only this one row is rebound instead of notifying the whole adapter.
            this.listView_.getAdapter().getView(position, convertView, listView_);
        }
        // The delete button follows the list's check state after every toggle.
        changeDeleteBtnEnable(arrayListInfo_.checkEnable());
    }


    /**
    * infoListの取得 成功
    */
    private void getListInfoSuccess(ListInfoResponse res) {

        // The loading view and request flag are cleared first, before the try block, so a failure
        // while appending still leaves the screen usable.
        super.closeLoading();

        isListRequesting_ = false;

        try {
            this.swipeRefreshLayoutList_.setRefreshing(false);

            // maxRec_ is refreshed on every page, so a total count that changes on the server is
            // picked up.
            this.maxRec_ = res.all_count;

            // Listへ格納する
            for(InfoEntity entity : res.getArrayListInfo()) {
                // Entries are appended, not replaced: the caller resets the list before requesting
                // page 0.
                this.arrayListInfo_.add(entity);
            }

            // 日付毎のリストを更新する
            this.makeArrayDateList();

            // リスト表示
            if(this.listAdapter_ == null) {
                // The adapter is created once, with the application context, and later loads reuse
                // it through notifyDataSetChanged.
                this.listAdapter_ = new ListAdapter(HpmContext.getInstance());
                this.listView_.setAdapter(listAdapter_);
            }
            this.listAdapter_.notifyDataSetChanged();

            // リストタップ
            this.listView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                    // 動作中は無視
                    if(isListRequesting_) {
                        return;
                    }

                    if(isDeleteMode_) {
                        changeEnableCheck(position);
                    } else {
                        gotoInfoDetailActivity(position);
                    }

                }
            });

            // リストスクロールイベント
            this.listView_.setOnScrollListener(new ListViewOnScrollListener());
            // Re-enables the list that callRequestListInfo disabled.
            this.listView_.setEnabled(true);

        } catch(Exception e) {
            LogUtils.e("Mylog",  "**********************"  + getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
    * infoListの取得 失敗
    */
    private void getListInfoAbort(BaseModel res) {

        // On failure the loading view, request flag and refresh spinner are cleared, but entries
        // already loaded are kept.
        super.closeLoading();

        isListRequesting_ = false;

        this.swipeRefreshLayoutList_.setRefreshing(false);

        // エラーダイアログを表示
        super.showSimpleErrorDialog(res);
    }


/* *****************************************************************************************
   リスト取得のRequestCall
***************************************************************************************** */
    /**
    * infoListの取得リクエスト
    */
    private void callRequestListInfo(int pageCount) {

        // 多重呼び出し防止
        if(isListRequesting_) {
            // A second call while a request is in flight is logged and dropped, so the caller's
            // page number is not requested.
            LogUtils.i("Mylog",  getClass().getSimpleName() + ":callRequestListInfo@呼ばれたけど処理中なのでやらん");
            return;
        }
        // The flag is set before the request goes out; the success or failure handler clears it.
        isListRequesting_ = true;

        // listView無効化
        this.listView_.setEnabled(false);

        // loading表示
        super.showLoading();

        // The request asks for offset pageCount * 10 with a limit of 10, which is the same page
        // size onScroll assumes. Page 2, for example, asks for rows 20 to 29.
        Requestor.getInstance().list_info(
            EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_info.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            "",
            "",
            HpmContext.getInstance().getLocationConvertString(),
            pageCount * 10,
            10
        ).enqueue(new APIEvent<ListInfoResponse>() {
            @Override
            public void onSuccess(ListInfoResponse response) {
                getListInfoSuccess(response);
            }

            @Override
            public void onFailure(BaseModel response) {
                getListInfoAbort(response);
            }
        });
    }

/* *****************************************************************************************
    お知らせの削除
***************************************************************************************** */
    /**
    * 全てのお知らせ削除終了か
    */
    private boolean checkAllDelete() {
        // Returns false at the first id still pending. An empty map returns true.
        Iterator<Map.Entry<String, Boolean>> iterator = deleteMap_.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, Boolean> e = iterator.next();
            if(!(e.getValue()).booleanValue()) {
                return false;
            }
        }
        return true;
    }

    /**
    * お知らせの削除 成功
    */
    private void deleteInfoSuccess(String infoSeqId) {

        // 削除済みとして記録
        deleteMap_.put(infoSeqId, true);

        // 全部削除完了していれば次処理へ
        if(!checkAllDelete()) {
            return;
        }

        // The lock loading opened by each delete request is closed once, here, when the batch is
        // done.
        super.closeDisplayLockLoading();

        // 削除してメッセージを表示、リストを更新する
        String msg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_delete_info);
        String title = HpmContext.getInstance().getResources().getString(R.string.string_complete_delete);
        showSimpleDialog(title, msg);

        // チェックモードを解除
        changeMode();

        // After deletion the list is cleared and reloaded from page 0, so removed entries
        // disappear and later ones move up.
        this.initLists();
        this.callRequestListInfo(pageCount_);
    }

    /**
    * お知らせの削除 失敗
    */
    private void deleteInfoAbort(BaseModel res) {

        // loading非表示
        super.closeDisplayLockLoading();

        // A failed delete closes the lock loading, clears the request flag and shows the error.
        // Requests for other ids already sent keep running.
        isListRequesting_ = false;

        super.showSimpleErrorDialog(res);
    }

    /**
    * お知らせの削除リクエスト
    */
    private void callRequestInfoDelete(final String infoId) {

        // ローディング
        super.showDisplayLockLoading();

        // infoId is captured as final, so each reply marks the id its own request was sent for.
        Requestor.getInstance().delete_info(
            EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_info.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            infoId,
            HpmContext.getInstance().getLocationConvertString()
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                deleteInfoSuccess(infoId);
            }

            @Override
            public void onFailure(BaseModel response) {
                deleteInfoAbort(response);
            }
        });
    }

    /**
     * A pull is first checked against isListRequesting_; when no request is running, all loaded
     * pages are discarded and the list reloads from offset 0.
     */
    private SwipeRefreshLayout.OnRefreshListener stopOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh pulled while a page request is in flight is dropped, so that response is
            // not appended to a freshly reset list.
            if(isListRequesting_) {
                swipeRefreshLayoutList_.setRefreshing(false);
                return;
            }
            isListRequesting_ = false;
            initLists();
            callRequestListInfo(pageCount_);
        }
    };
}
