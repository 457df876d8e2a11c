/*
 * Shows a three-tab list of type-log profiles, fetching each tab's rows from the server ten at a
 * time and appending more pages as the user scrolls to the bottom. Only the visible tab's list is
 * kept filled: switching tabs, pulling to refresh, deleting or returning from a profile empties
 * that list and reloads it from page 0. The isRequesting_ guard lets one list request run at a
 * time, and listRequestSeq_ lets a success reply from a superseded request be dropped. Rows can be
 * removed one at a time by swiping, or in a batch after switching to a check-box delete mode.
 * Tapping a row opens the member's profile, after a confirmation and a prepare request when the
 * row is flagged unconfirmed.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.TypeLogListActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.event.APIRxEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.TypelistResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.TypeLogProfileEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.model.TypeDeleteMemberModel;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

import rx.Observable;

/**
 * タイプログ一覧のフラグメント
 *
 */
public class TypeLogListFragment extends BaseFragment {
    /**
     * Tab indexes, which also index menuButtons_, since initControls adds the buttons in this
     * order. Each tab sends its own select_tab code to the server: receive "2", self "1", mutual
     * love "3".
     */
    private static final int TAB_RECEIVE = 0;
    private static final int TAB_SELF = 1;
    private static final int TAB_MUTUAL_LOVE = 2;

    /**
     * Loop bound for styling the tab buttons in changeTypeTab.
     */
    private static final int TAB_MAX = 3;
    private List<Button> menuButtons_;

    private LoaderManager thumbnailLoaderManager_;
    private SwipeRefreshLayout swipeRefreshLayoutList_;

    /**
     * -1 means no tab is selected yet, so the first changeTypeTab call from onActivityCreated
     * never returns early on the same-tab check.
     */
    private int currentTabNo_ = -1;
    /**
     * Drawable names, indexed by the row number that ImageUtils.getMemoIconRowFromCode returns for
     * a memo category.
     */
    private String[] arrayIconOriginList_ = null;
    private FrameLayout frameDelete_ = null;
    private ImageButton btnDeleteDummy_ = null;
    private ImageButton btnDelete_ = null;
    private SwipeMenuListView lvTypeList_ = null;

    private TypeListAdapter adapter_ = null;

    /**
     * Confirmation text shown before opening an unconfirmed profile. The receive tab has its own
     * slot; every other tab reads and writes the mutual-love slot through getMikakuninMsg and
     * setMikakuninMsg.
     */
    private String mikakuninMsgReceive_ = "";
    private String mikakuninMsgMutualLove_ = "";

    /**
     * One list per tab. Only the current tab's list is refilled: initCurrentTypeList swaps it for
     * a new empty list, and setTypeListData may replace it with the list object taken from a
     * reply.
     */
    private List<TypeLogProfileEntity> arrayTypeReceiveList_ = null;
    private List<TypeLogProfileEntity> arrayTypeSelfList_ = null;
    private List<TypeLogProfileEntity> arrayTypeMutualLoveList_ = null;

    /**
     * Check state per row of the current list, by position, read in delete mode. initCheckList
     * resets it to listMax_ false entries, and setTypeListData appends one false for each row
     * appended to a list that already had rows.
     */
    private List<Boolean> arrayCheckList_;

    /**
     * listMax_ counts the rows loaded into the current list. pageCount_ counts the pages of ten
     * appended so far, so the next offset is pageCount_ * 10. maxRec_ is the hit count from the
     * latest reply. The scroll listener compares all three to decide when paging stops.
     */
    private int listMax_ = 0;
    private int pageCount_ = 0;
    private int maxRec_;
    private boolean isDeleteMode_ = false;
    /**
     * Set while a list request is pending, so another list request, a delete, a mode change or a
     * profile tap is ignored. Reloads, tab changes and subscribeReload clear it before starting
     * their own request.
     */
    private boolean isRequesting_ = false;
    /**
     * Counts list requests sent. A reply whose number is no longer the latest is dropped.
     */
    private int listRequestSeq_ = 0;

    /**
     * Tab to open first, set by parseArguments. It stays TAB_RECEIVE when no usable argument is
     * given.
     */
    private int initialTab_ = 0;
    /**
     * True while a swipe menu is open, so onSwipeEnd leaves pull-to-refresh disabled until the
     * menu closes.
     */
    private boolean ignoreRefresh = false;

    /**
     * Pull-to-refresh empties the current tab and reloads it from page 0. The spinner is stopped
     * by whichever list callback runs next.
     */
    private SwipeRefreshLayout.OnRefreshListener stopOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reloadShowTypeList(true);
        }
    };

    private HpmContext mHpmContext = null;
    private Resources mResources = null;

    /**
     * Caches the app context and its resources. onCreateView and every later step read them, so
     * this must run before the view is built.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHpmContext = getHpmContext();
        mResources = mHpmContext.getResources();
    }

    /**
     * Resets the tab button and check lists, reads the starting tab, prepares empty tab lists and
     * wires up the views. No request is sent here; the first load starts in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        menuButtons_ = new ArrayList<>();
        arrayCheckList_ = new ArrayList<>();

        parseArguments();

        initLists();

        thumbnailLoaderManager_ = getActivity().getSupportLoaderManager();

        View v = inflater.inflate(R.layout.fragment_type_log_list, container, false);
        ReproUtils.autoMask(v, this.getClass().getSimpleName());

        initControls(v);

        return v;
    }

    /**
     * Argumentsから初期表示タブの情報を取得する
     */
    private void parseArguments() {
        Bundle args = getArguments();
        if(args == null) {
            return;
        }
        String selTab = args.getString("tab_select");
        if(selTab == null) {
            return;
        }
        // These argument codes differ from the select_tab codes sent to the server: argument "1"
        // opens the receive tab, whose request code is "2". Any other value keeps TAB_RECEIVE.
        if(selTab.equals("1")) {
            // あなたに興味がある
            initialTab_ = TAB_RECEIVE;
        } else if(selTab.equals("2")) {
            // 一目惚れしたタイプ
            initialTab_ = TAB_SELF;
        } else if(selTab.equals("3")) {
            // お互いに気になっている
            initialTab_ = TAB_MUTUAL_LOVE;
        }
    }

    /**
     * Selects the starting tab, which also empties its list and sends the first page request
     * through changeTypeTab.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        changeTypeTabAndHeaderTitle(initialTab_);

        // If the request sent by the tab change is still pending, isRequesting_ makes this call
        // return at once without sending a second request.
        if (currentTabNo_ == TAB_RECEIVE) {
            callRequestGetTypeLogList(pageCount_, "2");
        } else if (currentTabNo_ == TAB_SELF) {
            callRequestGetTypeLogList(pageCount_, "1");
        } else {
            callRequestGetTypeLogList(pageCount_, "3");
        }
    }

    /**
     * Records the screen event through ReproUtils each time the fragment resumes.
     */
    @Override
    public void onResume(){
        super.onResume();
        ReproUtils.trackEvent("type_main");
    }

    /**
     * Listsの初期化
     */
    private void initLists() {
        arrayTypeReceiveList_ = new ArrayList<>();
        arrayTypeSelfList_ = new ArrayList<>();
        arrayTypeMutualLoveList_ = new ArrayList<>();

        arrayIconOriginList_ = mResources.getStringArray(R.array.memo_icon_name_array);
    }

    /**
     * Only the first right header button does anything, and it toggles delete mode. The header
     * belongs to the activity, so the callback is handed to it.
     */
    @Override
    protected void setHeaderCallBacks() {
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

        BaseFragmentActivity activity = (BaseFragmentActivity)getActivity();
        activity.setHeaderCallBackFromFragment(headerCallBack);
    }

    private void initControls(View view) {
        lvTypeList_ = (SwipeMenuListView) view.findViewById(R.id.fragment_typelist_lv_type);
        frameDelete_ = (FrameLayout) view.findViewById(R.id.fragment_typelist_frame_delete);
        btnDeleteDummy_ = (ImageButton) view.findViewById(R.id.fragment_typelist_btn_delete_dummy);
        // The grey-tinted dummy button is shown in place of the real delete button while no row is
        // checked; changeDeleteBtnEnable swaps the two.
        btnDeleteDummy_.setColorFilter(mResources.getColor(R.color.color_alpha_gray));

        btnDelete_ = (ImageButton) view.findViewById(R.id.fragment_typelist_btn_delete);
        // A batch delete runs only after the user answers the confirmation with result code 1.
        btnDelete_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogCallBack dialogCallBack = new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int resultCode) {
                        if(resultCode == 1) {
                            callRequestDeleteTypeLog();
                        }
                    }
                };

                showYesNoConfirmDialog(dialogCallBack, null, getString(R.string.confirm_msg_delete_type));
            }
        });

        menuButtons_.add((Button) view.findViewById(R.id.fragment_typelist_btn_receive));
        menuButtons_.add((Button) view.findViewById(R.id.fragment_typelist_btn_self));
        menuButtons_.add((Button) view.findViewById(R.id.fragment_typelist_btn_mutual_love));

        // Each tab button closes any open swipe menu before switching. Tapping the tab already
        // shown changes nothing else, because changeTypeTab returns early.
        menuButtons_.get(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvTypeList_.smoothCloseMenu();
                changeTypeTabAndHeaderTitle(TAB_RECEIVE);
            }
        });
        menuButtons_.get(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvTypeList_.smoothCloseMenu();

                changeTypeTabAndHeaderTitle(TAB_SELF);
            }
        });
        menuButtons_.get(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvTypeList_.smoothCloseMenu();

                changeTypeTabAndHeaderTitle(TAB_MUTUAL_LOVE);
            }
        });

        swipeRefreshLayoutList_ = (SwipeRefreshLayout) view.findViewById(R.id.fragment_typelist_refresh_widget);
        swipeRefreshLayoutList_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
        swipeRefreshLayoutList_.setOnRefreshListener(stopOnRefreshListener);

        setUpSwipeListView();
    }

    /**
     * Adds one red delete item to each row's swipe menu. It also keeps swiping and pull-to-refresh
     * from acting at the same time: refresh is disabled while a row is being swiped or a menu is
     * open.
     */
    private void setUpSwipeListView() {
        lvTypeList_.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                deleteItem.setBackground(mResources.getDrawable(R.color.color_red));

                deleteItem.setWidth((int)mResources.getDimension(R.dimen.listview_swipe_button_size));

                deleteItem.setTitle(mResources.getString(R.string.string_delete));

                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        });

        // The position is captured when the item is tapped. The confirmation callback later
        // deletes that position from whichever tab is current at that time.
        lvTypeList_.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                CommonDialogCallBack dialogCallBack = new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int resultCode) {
                        // On yes, the menu is closed and refresh is re-enabled directly.
                        // ignoreRefresh is also cleared, so later swipe ends can enable refresh
                        // again.
                        if(resultCode == 1) {
                            lvTypeList_.smoothCloseMenu();
                            callRequestDeleteTypeLogSwipe(position);
                            swipeRefreshLayoutList_.setEnabled(true);
                            ignoreRefresh = false;
                        }
                    }
                };

                showYesNoConfirmDialog(dialogCallBack, "", getString(R.string.confirm_msg_delete_swipe_type));

                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // Listener
        lvTypeList_.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                swipeRefreshLayoutList_.setEnabled(false);
                ignoreRefresh = true;
            }

            @Override
            public void onMenuClose(int position) {
                swipeRefreshLayoutList_.setEnabled(true);
                ignoreRefresh = false;
            }
        });

        // Listener
        lvTypeList_.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
                swipeRefreshLayoutList_.setEnabled(false);
            }

            // Refresh comes back at swipe end only if the swipe did not leave a menu open.
            @Override
            public void onSwipeEnd(int position) {
                if (!ignoreRefresh) {
                    swipeRefreshLayoutList_.setEnabled(true);
                }
                // swipe end
            }
        });
    }

    //＜スワイプで削除①＞ タイプログ一覧画面 タイプログ1行 削除
    private void deleteTypeLogSwipeSuccess(int position) {
        // Removes the row locally, at the position captured when the swipe item was tapped, so it
        // disappears at once.
        super.closeDisplayLockLoading();
        if (currentTabNo_ == TAB_RECEIVE) {
            arrayTypeReceiveList_.remove(position);
        } else if (currentTabNo_ == TAB_SELF) {
            arrayTypeSelfList_.remove(position);
        } else {
            arrayTypeMutualLoveList_.remove(position);
        }
        adapter_.notifyDataSetChanged();
        // Reloads from page 0 so the paging offset matches the server's rows again.
        reloadShowTypeList(true);
    }

    /**
     * The row stays on screen and the server's error is shown.
     */
    private void deleteTypeLogSwipeAbort(BaseModel response) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(response);
    }

    /**
     * Sends a delete for one row of the current tab, and is skipped while a list request is
     * pending. showDisplayLockLoading locks the screen until the success or failure callback
     * unlocks it.
     */
    private void callRequestDeleteTypeLogSwipe(int position) {
        if(isRequesting_){
            return;
        }

        String select_tab = "";
        List<TypeLogProfileEntity> _arrayTypeList = null;
        if (currentTabNo_ == TAB_RECEIVE) {
            select_tab = "2";
            _arrayTypeList = arrayTypeReceiveList_;
        } else if (currentTabNo_ == TAB_SELF) {
            select_tab = "1";
            _arrayTypeList = arrayTypeSelfList_;
        } else {
            select_tab = "3";
            _arrayTypeList = arrayTypeMutualLoveList_;
        }

        final int selected_position = position;
        TypeLogProfileEntity targetProfile = _arrayTypeList.get(position);

        // Both ids are wrapped in brackets the same way getDeleteIds wraps a batch; for example, a
        // to-member id of 42 gives "[42]".
        TypeDeleteMemberModel ids = new TypeDeleteMemberModel("[" + targetProfile.getto_member_seq_id() + "]", "[" + targetProfile.getmy_member_seq_id() + "]");

        Requestor.getInstance()
            .delete_typelist(mHpmContext.getDeviceId_2(), HpmContext.getSessionToken(), mHpmContext.getLocationConvertString(), ids.getMyMemberIds(), ids.getToMemberIds(), select_tab)
            .enqueue(new APIEvent<BaseModel>() {
                @Override
                public void onSuccess(BaseModel responseData) {
                    deleteTypeLogSwipeSuccess(selected_position);
                }

                @Override
                public void onFailure(BaseModel error) {
                    deleteTypeLogSwipeAbort(error);
                }
            });

        showDisplayLockLoading();
    }

    //＜スワイプで削除①＞ タイプログ一覧画面 タイプログ1行 削除 ここまで ------------------

    /**
     * 表示しているタブのリストのみを取得、画面表示する
     */
    private void reloadShowTypeList(boolean isAllReload) {
        // Clears the guard so the reload is not dropped behind a load still in flight. The reply to
        // that load is dropped as superseded.
        isRequesting_ = false;

        // Resetting pageCount_ makes the next request ask for offset 0. The item click listener
        // stays removed until setTypeListData builds a new adapter and attaches it again, so taps
        // on the emptied list do nothing.
        pageCount_ = 0;
        lvTypeList_.setOnItemClickListener(null);
        initCurrentTypeList();

        // The old adapter still sits on the list view and reads the now-empty list, so notifying
        // it clears the rows before the reply arrives. Dropping adapter_ makes setTypeListData
        // create a fresh adapter.
        if (isAllReload && adapter_ != null) {
            adapter_.notifyDataSetChanged();
        }

        adapter_ = null;

        loadShowTypeList();
    }

    /**
     * Swaps only the current tab's list for a new empty one; the other tabs' lists are left as
     * they are.
     */
    private void initCurrentTypeList() {
        if (currentTabNo_ == TAB_RECEIVE) {
            arrayTypeReceiveList_ = new ArrayList<>();
        } else if (currentTabNo_ == TAB_SELF) {
            arrayTypeSelfList_ = new ArrayList<>();
        } else {
            arrayTypeMutualLoveList_ = new ArrayList<>();
        }
    }

    /**
     * Requests the next page for the current tab, mapping receive to "2", self to "1" and anything
     * else to "3".
     */
    private void loadShowTypeList() {
        if (currentTabNo_ == TAB_RECEIVE) {
            callRequestGetTypeLogList(pageCount_, "2");
        } else if (currentTabNo_ == TAB_SELF) {
            callRequestGetTypeLogList(pageCount_, "1");
        } else {
            callRequestGetTypeLogList(pageCount_, "3");
        }
    }

    /**
     * 選択リストの状態をリセットする
     */
    private void initCheckList() {
        // Fills the check list with listMax_ false entries, so it covers only the rows counted at
        // that moment.
        arrayCheckList_.clear();
        for (int i = 0; i < listMax_; i++) {
            arrayCheckList_.add(false);
        }
    }

    /**
     * 選択状態のアイテムがあればtrue、選択状態のアイテムが無ければfalse
     * @return
     */
    private boolean checkCheckEnables(){
        // Returns true on the first checked entry. An empty check list gives false.
        for(Boolean item : arrayCheckList_){
            if(item){
                return true;
            }
        }
        return false;
    }

    /**
     * 削除ボタンの状態変更
     * @param isEnable(選択状態のアイテムが1つ以上あればtrue 1つも無ければ false)
     */
    private void changeDeleteBtnEnable(boolean isEnable){
        // The real button is shown and enabled only while some row is checked. Otherwise the grey
        // dummy takes its place, so a batch delete cannot be started from it with nothing checked.
        if(isEnable){
            btnDelete_.setEnabled(true);
            btnDelete_.setVisibility(View.VISIBLE);
            btnDeleteDummy_.setVisibility(View.GONE);
        }
        else{
            btnDelete_.setVisibility(View.GONE);
            btnDeleteDummy_.setVisibility(View.VISIBLE);
            btnDelete_.setEnabled(false);
        }
    }

    /**
     * アイテムのチェックを変更する
     * @param position チェック状態を変更するアイテムの位置
     */
    public void changeEnableCheck(int position){
        // Toggles the check, then rebinds only the on-screen row view. getChildAt takes an index
        // among visible children, so the position is shifted by the first visible position:
        // position 12 with first visible 10 is child 2. Off-screen rows give null and are bound
        // with the new state when scrolled into view.
        if(arrayCheckList_.get(position)){
            arrayCheckList_.set(position, false);
        }
        else{
            arrayCheckList_.set(position, true);
        }

        View wantedView = lvTypeList_.getChildAt(position - lvTypeList_.getFirstVisiblePosition());
        if (wantedView != null){
            lvTypeList_.getAdapter().getView(position, wantedView, lvTypeList_);
        }

        changeDeleteBtnEnable(checkCheckEnables());
    }

    /**
     * 削除モードの切換え
     */
    public void changeMode() {
        // Mode changes are ignored while a list request is pending.
        if (isRequesting_) {
            return;
        }
        // isDeleteMode_ の内容をbooleanで反転
        isDeleteMode_ ^= true;

        // Swipe menus and pull-to-refresh are off in delete mode, and leaving the mode turns both
        // back on.
        lvTypeList_.setSwipeEnable(!isDeleteMode_);

        if(isDeleteMode_){
            // タイプログの削除モードへ
            ((BaseFragmentActivity)getActivity()).changeHeaderRightBtnDrawable(R.drawable.cancel_btn);
            swipeRefreshLayoutList_.setEnabled(false);
            frameDelete_.setVisibility(View.VISIBLE);

            // Slides the delete bar up over 300 ms, from one of its own heights below its place to
            // its place.
            TranslateAnimation anim_delete = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            anim_delete.setDuration(300);
            frameDelete_.startAnimation(anim_delete);

            // Each entry into delete mode starts with nothing checked and the grey dummy button
            // shown.
            initCheckList();
            changeDeleteBtnEnable(false);
        }
        else{
            ((BaseFragmentActivity)getActivity()).changeHeaderRightBtnDrawable(R.drawable.edit_btn);
            swipeRefreshLayoutList_.setEnabled(true);
            TranslateAnimation anim_delete = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF, 1.0f);
            anim_delete.setDuration(300);
            // The bar is hidden only when the slide-down ends, so it stays visible during the
            // animation.
            anim_delete.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationEnd(Animation animation) {
                    frameDelete_.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            frameDelete_.startAnimation(anim_delete);
        }

        // Rows are redrawn so their check boxes appear or disappear with the mode.
        if (adapter_ != null) {
            adapter_.notifyDataSetChanged();
        }
    }

    /**
     * タブを切り換え、ヘッダーのタイトルを変更する
     */
    private void changeTypeTabAndHeaderTitle(int tabNo) {
        // Switches tabs first, then sets the header title. The activity must be a
        // TypeLogListActivity, and a tab number outside the three leaves the title unchanged.
        changeTypeTab(tabNo);
        switch (tabNo) {
            case TAB_RECEIVE:
                ((TypeLogListActivity) getActivity()).getHeaderView().changeTitle(
                        getString(R.string.header_title_typelist_receive));
                break;
            case TAB_SELF:
                ((TypeLogListActivity) getActivity()).getHeaderView().changeTitle(
                        getString(R.string.header_title_typelist_self));
                break;
            case TAB_MUTUAL_LOVE:
                ((TypeLogListActivity) getActivity()).getHeaderView().changeTitle(
                        getString(R.string.header_title_typelist_mutual_love));
                break;
        }
    }

    /**
     * タブの切換
     * @param tabNo タブのナンバー
     */
    private void changeTypeTab(int tabNo) {
        // Re-selecting the shown tab does nothing, so it neither reloads nor leaves delete mode.
        if (currentTabNo_ == tabNo) {
            return;
        }
        // Leaves delete mode first, so checks from one tab never apply to another tab's rows. The
        // guard is cleared first, so a pending load of the old tab blocks neither the mode change
        // nor the new tab's load; its late reply is dropped as superseded.
        isRequesting_ = false;
        if(isDeleteMode_){
            changeMode();
        }
        currentTabNo_ = tabNo;
        int i;

        // The selected tab gets its "on" drawable and white text, and the others get their "out"
        // drawable and blue text. The left, center and right pieces follow the tab order.
        for (i = 0; i < TAB_MAX; i++) {
            if (currentTabNo_ == i) {
                int id;
                if (i == TAB_RECEIVE) {
                    id = R.drawable.tab3_left_on;
                } else if (i == TAB_SELF) {
                    id = R.drawable.tab3_center_on;
                } else {
                    id = R.drawable.tab3_right_on;
                }
                menuButtons_.get(i).setBackgroundResource(id);
                menuButtons_.get(i).setTextColor(mResources.getColor(R.color.color_white));
            } else {
                int id;
                if (i == TAB_RECEIVE) {
                    id = R.drawable.tab3_left_out;
                } else if (i == TAB_SELF) {
                    id = R.drawable.tab3_center_out;
                } else {
                    id = R.drawable.tab3_right_out;
                }

                menuButtons_.get(i).setBackgroundResource(id);
                menuButtons_.get(i).setTextColor(mResources.getColor(R.color.color_blue_1));
            }
        }

        // Each branch empties the new tab's list and reloads it from page 0. listMax_ is then read
        // from that just-emptied list, so unless a reply has already been applied it is 0 and
        // initCheckList leaves the check list empty.
        if (currentTabNo_ == TAB_RECEIVE) {
            reloadShowTypeList(true);
            listMax_ = arrayTypeReceiveList_.size();
        } else if (currentTabNo_ == TAB_SELF) {
            reloadShowTypeList(true);
            listMax_ = arrayTypeSelfList_.size();
        } else if (currentTabNo_ == TAB_MUTUAL_LOVE) {
            reloadShowTypeList(true);
            listMax_ = arrayTypeMutualLoveList_.size();
        }
        initCheckList();
    }

    //＜正常系＞タイプログ一覧 取得
    private void getTypeLogListSuccess(RequestResultModel resultData, String selectTab) {
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★"
                + this.getClass().getSimpleName() + ":_getTypeLogListSuccess@selectTab:"
                + selectTab);
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★"
                + this.getClass().getSimpleName() + ":_getTypeLogListSuccess@currentTabNo_:"
                + currentTabNo_);

        // Loading state is cleared before the tab check, so a reply for another tab still releases
        // the guard and the spinner.
        super.closeLoading();
        isRequesting_ = false;
        swipeRefreshLayoutList_.setRefreshing(false);
        // A reply whose select_tab code does not match the current tab is dropped; for example, a
        // "2" reply that arrives after the user moved to the self tab.
        if (currentTabNo_ == TAB_RECEIVE && !selectTab.equals("2"))
            return;
        if (currentTabNo_ == TAB_SELF && !selectTab.equals("1"))
            return;
        if (currentTabNo_ == TAB_MUTUAL_LOVE && !selectTab.equals("3"))
            return;

        // Append mode, so pageCount_ advances by one page.
        setTypeListData(resultData, false);

        // Stores the reply's message for unconfirmed rows in the current tab's slot.
        setMikakuninMsg(resultData.getResultMapValue("mikakunin_msg"));
    }

    // 置換で取得した時
    private void getTypeLogListReplaceSuccess(RequestResultModel resultData, String selectTab) {
        // Same as getTypeLogListSuccess, but writes the reply as a replacement. pageCount_ stays
        // unchanged because the refetch covered pages already counted.
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★"
                + this.getClass().getSimpleName() + ":_getTypeLogListReplaceSuccess@selectTab:"
                + selectTab);
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★"
                + this.getClass().getSimpleName() + ":_getTypeLogListReplaceSuccess@currentTabNo_:"
                + currentTabNo_);

        super.closeLoading();
        isRequesting_ = false;
        swipeRefreshLayoutList_.setRefreshing(false);
        if (currentTabNo_ == TAB_RECEIVE && !selectTab.equals("2"))
            return;
        if (currentTabNo_ == TAB_SELF && !selectTab.equals("1"))
            return;
        if (currentTabNo_ == TAB_MUTUAL_LOVE && !selectTab.equals("3"))
            return;

        setTypeListData(resultData, true);

        setMikakuninMsg(resultData.getResultMapValue("mikakunin_msg"));
    }

    /**
     * A reply is current only if no list request was sent after it. A stale reply still closes the
     * loading indicator but leaves isRequesting_ and the refresh spinner to the newer request.
     */
    private boolean isStaleListReply(int requestSeq) {
        if (requestSeq == listRequestSeq_) {
            return false;
        }
        super.closeLoading();
        return true;
    }

    private void getTypeLogListAbort(BaseModel response, boolean isShowError) {
        // Shared by the failure and cancel callbacks of both list requests. It releases the guard
        // and the spinner, and shows an error only for a failure; a cancel passes null and shows
        // nothing.
        super.closeLoading();
        isRequesting_ = false;
        swipeRefreshLayoutList_.setRefreshing(false);
        if(isShowError) {
            super.showSimpleErrorDialog(response);
        }
    }


    private void callRequestGetTypeLogList(int pageCount, final String selectTab) {
        if(isRequesting_){
            return;
        }
        isRequesting_ = true;
        // Each request takes a new sequence number, and isStaleListReply compares a reply against
        // it.
        final int requestSeq = ++listRequestSeq_;

        int current_page = 0;
        String max_count_e = "";
        String current_page_e = "";

        current_page = pageCount;
        // 取得開始位置と1ページあたりの件数
        max_count_e = String.valueOf(current_page * 10);
        current_page_e = String.valueOf(10);

        Observable<TypelistResponse> observable = Requestor.getInstance()
                .typelist_rx(mHpmContext.getDeviceId_2(), HpmContext.getSessionToken(), mHpmContext.getLocationConvertString(), selectTab, max_count_e, current_page_e);

        // Retry is enabled for the subscription. A success is applied only if this is still the
        // newest list request; a failure shows the error, and a cancel just clears the loading
        // state.
        new APIRxEvent<TypelistResponse>(observable, this) {
            @Override
            public void onSuccess(TypelistResponse response) {
                if (isStaleListReply(requestSeq)) {
                    return;
                }
                getTypeLogListSuccess(response.responseParse(), selectTab);
            }

            @Override
            public void onFailure(BaseModel error) {
                getTypeLogListAbort(error, true);
            }

            @Override
            public void onCancel() {
                getTypeLogListAbort(null, false);
            }
        }.subscribe(ApiSendParameters.RX_REQUEST_RETRY_ENABLE);

        super.showLoading();
    }

    // 先頭から読み込み済みの件数分を取得し直して置換する
    private void callRequestGetTypeLogListReplace(int pageCount, final String select_tab) {
        if(isRequesting_){
            return;
        }
        isRequesting_ = true;
        final int requestSeq = ++listRequestSeq_;

        int current_page = 0;
        String max_count_e = "";
        String current_page_e = "";

        // Refetches every loaded row in one request from offset 0. pageCount 3 asks for "0" and
        // "30", while pageCount 0 still asks for one page of "10".
        if(pageCount > 0) {
            current_page = pageCount;
            max_count_e = String.valueOf(0);
            current_page_e = String.valueOf(current_page * 10);
        } else {
            // 0ページ目を取得する場合
            max_count_e = String.valueOf(0);
            current_page_e = String.valueOf(10);
        }

        Observable<TypelistResponse> observable = Requestor.getInstance()
                .typelist_rx(mHpmContext.getDeviceId_2(), HpmContext.getSessionToken(), mHpmContext.getLocationConvertString(), select_tab, max_count_e, current_page_e);

        new APIRxEvent<TypelistResponse>(observable, this) {
            @Override
            public void onSuccess(TypelistResponse response) {
                // The current list is emptied only when the reply succeeds, so a failed refetch
                // keeps the rows on screen. A reply superseded by a later list request is dropped
                // first, so adapter_ is non-null here; the replace path is only used when rows are
                // already shown.
                if (isStaleListReply(requestSeq)) {
                    return;
                }
                initCurrentTypeList();
                adapter_.notifyDataSetChanged();
                getTypeLogListReplaceSuccess(response.responseParse(), select_tab);
            }

            @Override
            public void onFailure(BaseModel error) {
                getTypeLogListAbort(error, true);
            }

            @Override
            public void onCancel() {
                getTypeLogListAbort(null, false);
            }
        }.subscribe(ApiSendParameters.RX_REQUEST_RETRY_ENABLE);

        super.showLoading();
    }

    //＜正常系＞タイプログ削除
    private void deleteTypeLogSuccess() {
        // After a batch delete, delete mode is left and the tab is reloaded from page 0.
        super.closeDisplayLockLoading();
        changeMode();
        reloadShowTypeList(true);
    }

    private void deleteTypeLogAbort(BaseModel response) {
        // Delete mode and the checks stay as they were, so the user can try again.
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(response);
    }

    /**
     * Sends one delete for every checked row of the current tab, and is ignored while a list
     * request is pending.
     */
    private void callRequestDeleteTypeLog() {
        if(isRequesting_){
            return;
        }

        String select_tab = "";
        List<TypeLogProfileEntity> _arrayTypeList = null;
        if (currentTabNo_ == TAB_RECEIVE) {
            select_tab = "2";
            _arrayTypeList = arrayTypeReceiveList_;
        } else if (currentTabNo_ == TAB_SELF) {
            select_tab = "1";
            _arrayTypeList = arrayTypeSelfList_;
        } else {
            select_tab = "3";
            _arrayTypeList = arrayTypeMutualLoveList_;
        }

        TypeDeleteMemberModel ids = getDeleteIds(_arrayTypeList);

        Requestor.getInstance()
            .delete_typelist(mHpmContext.getDeviceId_2(), HpmContext.getSessionToken(), mHpmContext.getLocationConvertString(), ids.getMyMemberIds(), ids.getToMemberIds(), select_tab)
            .enqueue(new APIEvent<BaseModel>() {
                @Override
                public void onSuccess(BaseModel responseData) {
                    deleteTypeLogSuccess();
                }

                @Override
                public void onFailure(BaseModel error) {
                    deleteTypeLogAbort(error);
                }
            });

        showDisplayLockLoading();
    }

    /**
     * 削除用IDを取得する
     * @return 選択された、削除に関連するユーザーのID
     */
    private TypeDeleteMemberModel getDeleteIds(List<TypeLogProfileEntity> _arrayTypeList){
        // Joins the ids of checked rows in position order. With rows 0 and 2 checked and to-member
        // ids 5 and 9, the first string is "[5,9]", and the my-member ids form the second string
        // the same way. With nothing checked both are "[]", and only positions covered by the
        // check list are looked at.
        String resultA = "";
        String resultB = "";

        int size = arrayCheckList_.size();
        for(int i = 0; i < size; i++){
            if(arrayCheckList_.get(i)){
                if(resultA.equals("")){
                    resultA = _arrayTypeList.get(i).getto_member_seq_id();
                }
                else{
                    resultA += "," + _arrayTypeList.get(i).getto_member_seq_id();
                }
                if(resultB.equals("")){
                    resultB = _arrayTypeList.get(i).getmy_member_seq_id();
                }
                else{
                    resultB += "," + _arrayTypeList.get(i).getmy_member_seq_id();
                }
            }
        }

        return new TypeDeleteMemberModel("[" + resultA + "]", "[" + resultB + "]");
    }

    //＜正常系＞各タブ共通処理

    private int getCurrentTypeListSize() {
        // Size of the current tab's list; any tab other than receive or self is counted as mutual
        // love.
        return (currentTabNo_ == TAB_RECEIVE ?
                arrayTypeReceiveList_.size() :
                currentTabNo_ == TAB_SELF ? arrayTypeSelfList_.size() : arrayTypeMutualLoveList_.size());
    }


    /**
     * 取得したタイプログをリストに反映する
     * @param resultData 正常系応答情報
     * @param replace false:追加　true:置換
     */
    private void setTypeListData(RequestResultModel resultData, Boolean replace) {
        // Applies a reply to the current tab. An empty list takes the reply's list object as is.
        // Otherwise listMax_ grows by the reply's size (10 loaded plus a page of 10 gives 20), and
        // the rows are appended with one unchecked entry each, but only when an adapter already
        // exists.
        List<TypeLogProfileEntity> tempList = new ArrayList<>();
        // The hit count from each reply decides when the scroll listener stops paging.
        maxRec_ = resultData.getHitCount();

        if(replace == false) {
            pageCount_++;
        }
        if (getCurrentTypeListSize() == 0) {
            if (currentTabNo_ == TAB_RECEIVE) {
                arrayTypeReceiveList_ = resultData.getArrayTypeProfileList();
                listMax_ = arrayTypeReceiveList_.size();
            } else if (currentTabNo_ == TAB_SELF) {
                arrayTypeSelfList_ = resultData.getArrayTypeProfileList();
                listMax_ = arrayTypeSelfList_.size();
            } else {
                arrayTypeMutualLoveList_ = resultData.getArrayTypeProfileList();
                listMax_ = arrayTypeMutualLoveList_.size();
            }
        } else {
            tempList = resultData.getArrayTypeProfileList();
            listMax_ += tempList.size();
        }
        // A missing adapter means the list was just reset, so a new adapter is attached together
        // with its click and scroll listeners.
        if (adapter_ == null) {
            adapter_ = new TypeListAdapter();
            lvTypeList_.setAdapter(adapter_);

            // The tapped index picks the row from whichever tab is current when the tap happens.
            lvTypeList_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                    TypeLogProfileEntity targetItem = null;
                    if (currentTabNo_ == TAB_RECEIVE) {
                        targetItem = arrayTypeReceiveList_.get(index);
                    } else if(currentTabNo_ == TAB_SELF){
                        targetItem = arrayTypeSelfList_.get(index);
                    } else {
                        targetItem = arrayTypeMutualLoveList_.get(index);
                    }
                    // プロフィール画面へ遷移
                    checkAndBrowsProfile(index, targetItem);
                }
            });
            lvTypeList_.setOnScrollListener(new ListViewOnScrollListener());
        } else {
            for (TypeLogProfileEntity profile : tempList) {
                if (currentTabNo_ == TAB_RECEIVE) {
                    arrayTypeReceiveList_.add(profile);
                } else if (currentTabNo_ == TAB_SELF) {
                    arrayTypeSelfList_.add(profile);
                } else {
                    arrayTypeMutualLoveList_.add(profile);
                }
                arrayCheckList_.add(false);
            }
        }

        adapter_.notifyDataSetChanged();
    }


    private String getMikakuninMsg() {
        if (currentTabNo_ == TAB_RECEIVE) {
            return mikakuninMsgReceive_;
        }
        return mikakuninMsgMutualLove_;
    }

    public void setMikakuninMsg(String msg) {
        if (currentTabNo_ == TAB_RECEIVE) {
            mikakuninMsgReceive_ = msg;
        } else {
            mikakuninMsgMutualLove_ = msg;
        }
    }

    /**
     * タップされたタイプ中のユーザーのプロフィールに遷移する
     * 未確認の場合は確認ダイアログを表示する
     * 削除モードの場合はチェック状態を切り換える
     *
     * @param selectedPosition タップされたタイプ中のユーザーの位置
     * @param selectedData     タップされたタイプ中のユーザーの情報
     */
    private void checkAndBrowsProfile(int selectedPosition, final TypeLogProfileEntity selectedData) {
        try {
            if(isDeleteMode_){
                changeEnableCheck(selectedPosition);
            }
            else {
                // Profile taps are ignored while a list request is pending; check toggles in
                // delete mode are not.
                if(isRequesting_){
                    return;
                }
                // A member_mikakunin_flg of "1" asks for confirmation using the current tab's
                // stored message, and only a yes sends the prepare request with action code "71".
                // Any other value opens the profile directly.
                if (selectedData.getmember_mikakunin_flg() != null && selectedData.getmember_mikakunin_flg().equals("1")) {
                    showYesNoConfirmDialog(new CommonDialogCallBack() {

                        @Override
                        public void onResultCallBack(int resultCode) {
                            if (resultCode == 1) {
                                callRequestBrowsProfPrepare(selectedData, String.valueOf(71));
                            }
                        }
                    }, getString(R.string.confirm_title_delete_type), getMikakuninMsg());
                } else {
                    browsOtherProf(selectedData);
                }
            }
        } catch (Exception e) {
            // Any exception here is logged and the tap is dropped.
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
        }
    }

    private void otherProfBrowsCallback() {
        // Returning from the profile screen with a result reloads the current tab from page 0.
        reloadShowTypeList(true);
    }
    private void browsOtherProf(TypeLogProfileEntity selectedData) {
        ((TypeLogListActivity)getActivity()).setOtherPforBrowsCallback(new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle resultData) {
                otherProfBrowsCallback();
            }
        });
        gotoOtherProfileActivity(selectedData, true);
    }

    //＜正常系＞相手(非会員)プロフ閲覧
    private void browsProfPrepareSuccess(RequestResultModel resultData, TypeLogProfileEntity selectedData) {
        super.closeLoading();
        // The profile opens only if checkPrepareOrActionResult accepts the prepare reply.
        if (super.checkPrepareOrActionResult(resultData)) {
            browsOtherProf(selectedData);
        }
    }

    //＜異常系＞相手(非会員)プロフ閲覧
    private void browsProfPrepareAbort(BaseModel response) {
        super.closeLoading();
        super.showSimpleErrorDialog(response);
    }


    /**
     * @param selectedData  タップされたタイプ中のユーザーの情報
     * @param actionCode 開封前
     */
    public void callRequestBrowsProfPrepare(final TypeLogProfileEntity selectedData, String actionCode) {
        // Shows loading, which either callback closes, then sends the prepare action for the
        // tapped member's to_member_seq_id with the last two arguments empty. This request does
        // not set or check isRequesting_.
        super.showLoading();
        Requestor.getInstance()
            .prepare_action(mHpmContext.getDeviceId_2(), HpmContext.getSessionToken(), mHpmContext.getLocationConvertString(), actionCode, selectedData.getto_member_seq_id(), "", "")
            .enqueue(new APIEvent<PrepareActionResponse>() {
                @Override
                public void onSuccess(PrepareActionResponse responseData) {
                    browsProfPrepareSuccess(responseData.responseParse(), selectedData);
                }

                @Override
                public void onFailure(BaseModel error) {
                    browsProfPrepareAbort(error);
                }
            });
    }


    protected void subscribe_screen_type() {
        // A tab that has rows is refetched in place, up to the pages already loaded; an empty tab
        // is reloaded from page 0. The check list is then reset from listMax_.
        if(getCurrentTypeListSize() > 0){
            subscribeReload();
        }
        else {
            reloadShowTypeList(true);
        }
        initCheckList();
    }

    // 受信、マッチング一覧を置換で再取得
    private void subscribeReload() {
        // Clears the guard so a pending list request cannot block the refetch; that request's
        // success reply is then dropped as stale. The self tab is not refetched here.
        isRequesting_ = false;

        if (currentTabNo_ == TAB_RECEIVE) {
            callRequestGetTypeLogListReplace(pageCount_, "2");
        } else if(currentTabNo_ == TAB_MUTUAL_LOVE) {
            callRequestGetTypeLogListReplace(pageCount_, "3");
        }
    }


    /**
     * Binds rows from whichever tab list is current at each call, so changing currentTabNo_
     * changes what the same adapter shows. getItem and getItemId carry no data, and row taps read
     * the lists directly.
     */
    private class TypeListAdapter extends BaseAdapter {

        /**
         * A single holder field reused by every getView call; each call sets it to the holder of
         * the view being bound before using it.
         */
        private ViewHolderList holder_;

        private LayoutInflater inflater_ = null;
        private int paddingBottom_ = 0;

        public TypeListAdapter() {
            inflater_ = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Five density-independent pixels converted to whole pixels: density 2.0 gives 10.5,
            // truncated to 10, and density 1.5 gives 8.
            paddingBottom_ = (int)(mContext.getResources().getDisplayMetrics().density * 5 + 0.5f);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // Recycled row views carry their holder as a tag. New ones are inflated and their
                // child views looked up once.
                if (convertView != null) {
                    holder_ = (ViewHolderList) convertView.getTag();
                }
                else {
                    convertView = inflater_.inflate(R.layout.listrow_type_log, parent, false);
                    holder_ = new ViewHolderList();

                    holder_.checkBox_ = (CheckBox) convertView.findViewById(R.id.listrow_type_receive_check);
                    holder_.frameInfo_ = (LinearLayout) convertView.findViewById(R.id.listrow_type_receive_frame_info);
                    holder_.ivThumbnail_ = (ImageView) convertView
                            .findViewById(R.id.listrow_type_receive_image);
                    holder_.tvTypeLabel_ = (TextView) convertView
                            .findViewById(R.id.listrow_board_tv_type_label);
                    holder_.tvName_ = (TextView) convertView
                            .findViewById(R.id.listrow_type_receive_tv_name_value);
                    holder_.tvNameMailReady_ = (TextView) convertView
                            .findViewById(R.id.listrow_type_receive_tv_name_value_and_mail_ready);
                    holder_.tvAge_ = (TextView) convertView
                            .findViewById(R.id.listrow_type_receive_tv_age_value);
                    holder_.tvPlace_ = (TextView) convertView
                            .findViewById(R.id.listrow_type_receive_tv_place_value);
                    holder_.tvLastDate_ = (TextView) convertView
                            .findViewById(R.id.listrow_type_receive_tv_lastlogin_value);
                    holder_.frameBalloon = (FrameLayout) convertView.findViewById(R.id.listrow_type_log_frame_balloon);
                    holder_.llBalloon = (LinearLayout) convertView.findViewById(R.id.listrow_type_log_balloon);
                    holder_.tvBalloon = (TextView) convertView.findViewById(R.id.listrow_type_log_tv_comment);
                    holder_.memoLayout_ = (FrameLayout) convertView.findViewById(R.id.listrow_type_log_frame_memo);
                    holder_.ivIcon_ = (ImageView) convertView.findViewById(R.id.listrow_type_log_iv_icon);
                    holder_.tvIconNothing_ = (TextView) convertView.findViewById(R.id.listrow_type_log_tv_no_select);
                    holder_.tvMemo_ = (TextView) convertView.findViewById(R.id.listrow_type_log_tv_memo);
                    holder_.ivNewMark_ = (ImageView) convertView.findViewById(R.id.listrow_type_log_iv_new);

                    convertView.setTag(holder_);
                }

                holder_.frameInfo_.setPadding(
                        0, //left
                        0, //top
                        0, //right,
                        paddingBottom_);

                // 表示中のタブのリストから取得
                TypeLogProfileEntity convertData = null;
                // Each row is passed through mHpmContext.getConvertTypeProfileEntityToString
                // before binding, and everything below uses that result.
                if (currentTabNo_ == TAB_RECEIVE) {
                    convertData = mHpmContext.getConvertTypeProfileEntityToString(arrayTypeReceiveList_.get(position));
                } else if (currentTabNo_ == TAB_SELF) {
                    convertData = mHpmContext.getConvertTypeProfileEntityToString(arrayTypeSelfList_.get(position));
                } else {
                    convertData = mHpmContext.getConvertTypeProfileEntityToString(arrayTypeMutualLoveList_.get(position));
                }

                Drawable noImageDrawable = null;
                String defaultColor = "";
                // 性別
                if (convertData.getmember_sex().equals("1")) {
                    defaultColor = "#4f74ff";
                    noImageDrawable = mContext.getResources().getDrawable(
                            R.drawable.avatar_male_d);
                    holder_.llBalloon.setBackgroundResource(R.drawable.balloon_m);
                } else if (convertData.getmember_sex().equals("2")) {
                    defaultColor = "#ff6ca3";
                    noImageDrawable = mContext.getResources().getDrawable(
                            R.drawable.avatar_female_d);
                    holder_.llBalloon.setBackgroundResource(R.drawable.balloon_w);
                } else { // 不明な性別はないはずだが･･
                    defaultColor = "#000000";
                    // 不明(これもないはずだが)
                    noImageDrawable = mContext.getResources().getDrawable(
                            R.drawable.avatar_unknown);
                }

                // A pending load for the member this recycled row showed before must not land on it.
                Glide.with(TypeLogListFragment.this).clear(holder_.ivThumbnail_);
                // Rows with a mikakunin message hide the name and show a fixed thumbnail without
                // loading the member's image.
                if (convertData.getmember_mikakunin_msg() != null
                        && !convertData.getmember_mikakunin_msg().equals("")) { // 表示優先順位　1.メッセージ　2.ニックネーム
                    holder_.tvTypeLabel_.setText(convertData.getmember_mikakunin_msg());
                    holder_.tvTypeLabel_.setVisibility(View.VISIBLE);
                    holder_.tvName_.setText("");
                    holder_.tvName_.setVisibility(View.GONE);
                    holder_.tvNameMailReady_.setText("");
                    holder_.tvNameMailReady_.setVisibility(View.GONE);
                    holder_.ivThumbnail_.setImageDrawable(mContext
                            .getResources().getDrawable(R.drawable.secret_thumbnail));
                } else {
                    holder_.tvTypeLabel_.setText("");
                    holder_.tvTypeLabel_.setVisibility(View.GONE);
                    holder_.tvName_.setText(EmojiUtils
                            .conversionFromTagToEmoji(mContext, convertData.getmember_name()));
                    holder_.tvName_.setTextColor(Color.parseColor(defaultColor));
                    holder_.tvNameMailReady_.setText(EmojiUtils
                            .conversionFromTagToEmoji(mContext, convertData.getmember_name()));
                    holder_.tvNameMailReady_.setTextColor(Color.parseColor(defaultColor));

                    // 返信済み（replied_onが1）ならメール可能の表示、それ以外はニックネームのみ
                    if (convertData.getReplied_on() != null &&
                            !convertData.getReplied_on().equals("")) {
                        if (convertData.getReplied_on().equals("1")) {
                            holder_.tvName_.setVisibility(View.GONE);
                            holder_.tvNameMailReady_.setVisibility(View.VISIBLE);
                        } else {
                            holder_.tvName_.setVisibility(View.VISIBLE);
                            holder_.tvNameMailReady_.setVisibility(View.GONE);
                        }
                    } else {
                        holder_.tvName_.setVisibility(View.VISIBLE);
                        holder_.tvNameMailReady_.setVisibility(View.GONE);
                    }

                    // An empty thumbnail URL shows the placeholder. Otherwise Glide loads it,
                    // caches the source data on disk and falls back to the placeholder on error.
                    if (convertData.getmember_thumbnail().equals("")) {
                        holder_.ivThumbnail_.setImageDrawable(noImageDrawable);
                    } else {
                        Glide.with(TypeLogListFragment.this).load(convertData.getmember_thumbnail())
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(noImageDrawable)
                                .into(holder_.ivThumbnail_);
                    }
                }
                holder_.tvPlace_.setText(convertData.getmember_residence());
                holder_.tvAge_.setText(convertData.getmember_age());
                // 最終ログイン時刻
                if (!convertData.getmember_date().equals("")) {
                    // Parsed as "yyyy/MM/dd HH:mm". A value in another format shows no date.
                    Date loginDate = new SimpleDateFormat("yyyy/MM/dd HH:mm")
                            .parse(convertData.getmember_date(), new ParsePosition(0));
                    Date today = new Date();
                    if (loginDate == null) {
                        holder_.tvLastDate_.setText("");
                    } else if (loginDate.getYear() == today.getYear()) {
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "MM/dd HH:mm");
                        holder_.tvLastDate_.setText(sdf.format(loginDate));
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yy/MM/dd HH:mm");
                        holder_.tvLastDate_.setText(sdf.format(loginDate));
                    }
                } else {
                    holder_.tvLastDate_.setText("");
                }
                if (convertData.getmember_memo() != null
                        && !convertData.getmember_memo().equals("")) {
                    holder_.memoLayout_.setVisibility(View.VISIBLE);
                    holder_.tvMemo_.setText(EmojiUtils
                            .conversionFromTagToEmoji(mContext, convertData.getmember_memo()));
                } else {
                    holder_.memoLayout_.setVisibility(View.GONE);
                }
                holder_.tvBalloon.setText(EmojiUtils
                        .conversionFromTagToEmoji(mContext, convertData.getmember_comment()));
                // INVISIBLE keeps the balloon's space in the layout when the comment is empty or
                // equals the string_nothing text.
                if (convertData.getmember_comment().equals("") || convertData.getmember_comment().equals(mResources.getString(R.string.string_nothing))) {
                    holder_.frameBalloon.setVisibility(View.INVISIBLE);
                } else {
                    holder_.frameBalloon.setVisibility(View.VISIBLE);
                }

                // メモアイコン
                int icon_pos = ImageUtils.getMemoIconRowFromCode(mContext,
                        convertData.getmember_memocategory());

                if (convertData.getmember_memocategory().equals("\u25ce")) {
                    // 無選択
                    holder_.tvIconNothing_.setVisibility(View.VISIBLE);
                    holder_.ivIcon_.setVisibility(View.GONE);
                } else if (!convertData.getmember_memocategory().equals("")
                        && icon_pos != -1) {
                    // 選択されたアイコンを表示
                    Drawable iconDrawable = mResources.getDrawable(mResources.getIdentifier(
                            arrayIconOriginList_[icon_pos], "drawable", mContext.getPackageName()));
                    holder_.ivIcon_.setImageDrawable(iconDrawable);
                    holder_.tvIconNothing_.setVisibility(View.GONE);
                    holder_.ivIcon_.setVisibility(View.VISIBLE);
                } else if (convertData.getmember_memo().equals("")) {
                    // メモなし
                    holder_.tvIconNothing_.setVisibility(View.GONE);
                    holder_.ivIcon_.setVisibility(View.GONE);
                } else {
                    // アイコンなしでメモのみ
                    holder_.tvIconNothing_.setVisibility(View.VISIBLE);
                    holder_.ivIcon_.setVisibility(View.GONE);
                }
                // A missing or empty opened_on hides the NEW mark, the same as an opened row.
                if ((convertData.getopened_on() != null && !convertData.getopened_on().equals(""))) {
                    // 開封済みならNEWマークを隠す
                    if (convertData.getopened_on().equals("1")) {
                        holder_.ivNewMark_
                                .setVisibility(View.INVISIBLE);
                    } else {
                        holder_.ivNewMark_
                                .setVisibility(View.VISIBLE);
                    }
                } else {
                    holder_.ivNewMark_
                            .setVisibility(View.INVISIBLE);
                }

                // Check boxes show arrayCheckList_ only in delete mode and are removed from the
                // layout otherwise.
                if(isDeleteMode_ == true){
                    holder_.checkBox_.setVisibility(View.VISIBLE);
                    holder_.checkBox_.setChecked(arrayCheckList_.get(position));
                }
                else{
                    holder_.checkBox_.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any binding failure is logged, and the view is returned bound only as far as
                // binding got.
                LogUtils.e("Mylog", this.getClass().getSimpleName()
                        + ":getView@" + Log.getStackTraceString(e));
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // Counts the current tab's list, so after a tab switch and notifyDataSetChanged the
            // adapter shows the other list.
            return currentTabNo_ == TAB_RECEIVE ? arrayTypeReceiveList_.size() : (currentTabNo_ == TAB_SELF ? arrayTypeSelfList_.size() : arrayTypeMutualLoveList_.size());
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private class ViewHolderList {
            private CheckBox checkBox_;
            private LinearLayout frameInfo_;

            private ImageView ivThumbnail_;
            private TextView tvTypeLabel_;
            private TextView tvName_;
            private TextView tvNameMailReady_;
            private TextView tvAge_;
            private TextView tvPlace_;
            private TextView tvLastDate_;
            private FrameLayout frameBalloon;
            private LinearLayout llBalloon;
            private TextView tvBalloon;
            private FrameLayout memoLayout_;
            private ImageView ivIcon_;
            private TextView tvIconNothing_;
            private TextView tvMemo_;
            private ImageView ivNewMark_;
        }
    }

    /**
     * ListViewのスクロール監視、追加読み込み
     */
    private class ListViewOnScrollListener implements AbsListView.OnScrollListener {
        /**
         * Runs on every scroll callback while the last row is visible. It also fires when the
         * whole list fits on screen, so a short list can trigger the next page right after it is
         * shown.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // 最下行か否かの判定
            if (totalItemCount <= firstVisibleItem + visibleItemCount) {
                // 最後の行の場合 すでに全ページを読み込み済みの場合は読み込みをスキップする
                if(listMax_ >= maxRec_ || pageCount_ * 10 >=  maxRec_ || isRequesting_)
                    return;

                // Requests the current tab's next page at offset pageCount_ * 10.
                loadShowTypeList();
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

}
