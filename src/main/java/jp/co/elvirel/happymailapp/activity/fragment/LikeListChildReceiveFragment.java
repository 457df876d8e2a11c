/*
 * Shows the list of received likes inside a parent LikeListBaseFragment, which makes every server
 * request while this fragment keeps the rows and the UI state. Loading starts in onResume or on
 * pull-to-refresh: initReceiveList clears the rows and asks the parent for page 0, and
 * likeListUpdate then reads the parent's stored response and either fills the empty list or
 * appends the new page. arrayListLikes_ and arrayCheckList_ are parallel by index, and
 * mapCheckItemKeyList_ holds the member ids of checked rows so checks can be restored after a
 * reload in delete mode. Rows can be deleted one at a time from a swipe menu, or several at once
 * in delete mode, where changeMode swaps the header button, slides a delete bar in or out and
 * shows checkboxes. Further pages load when scrolling reaches the end, until the server's total is
 * reached.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.response.ListProfileResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LocationUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ProfileMediaUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

/**
 * about [list] (like list Receive)
 *
 */
public class LikeListChildReceiveFragment extends BaseFragment {

    /**
     * Swipe menus are turned off by changeMode while delete mode is on, so checkbox taps and swipe
     * deletes never mix.
     */
    private SwipeMenuListView listView_ = null;
    /**
     * Pull-to-refresh is disabled while a swipe menu is open or delete mode is on, so a vertical
     * drag cannot start a reload at the same time.
     */
    private SwipeRefreshLayout swipeRefreshLayoutList_;
    /**
     * A null adapter tells likeListUpdate to build a new one and attach the click and scroll
     * listeners again.
     */
    private LikeListAdapter listAdapter_ = null;

    /**
     * Rows for the loaded pages, in server order; an empty list is replaced whole by the next
     * response, and a non-empty one has the response appended.
     */
    private List<ListProfileEntity> arrayListLikes_;
    /**
     * One flag per row of arrayListLikes_, at the same index; code that adds or replaces rows must
     * keep the two lists the same length.
     */
    private List<Boolean> arrayCheckList_;
    /**
     * Total count reported by the server, used by the scroll listener as the upper bound for
     * paging.
     */
    private int maxRec_;
    /**
     * Drawable resource names, indexed by the row number that ImageUtils returns for a memo
     * category.
     */
    private String[] arrayIconOriginList_ = null;
    private LoaderManager thumbnailLoaderManager_;

    /**
     * Delete mode decides whether a row tap toggles its check or opens the profile, and whether
     * getView shows checkboxes.
     */
    private boolean isDeleteMode_ = false;
    /**
     * True while a swipe menu is open, so the end of a swipe does not turn pull-to-refresh back on
     * under an open menu.
     */
    private boolean ignoreRefresh = false;
    /**
     * Checked member_seq_id values, each mapped to true; initCheckList rebuilds this so it only
     * holds ids present in the current list.
     */
    private Map<String, Boolean> mapCheckItemKeyList_;
    /**
     * Exactly one of the real and dummy delete buttons is visible at a time; the dummy is shown
     * when no row is checked.
     */
    private ImageButton btnDelete_, btnDeleteDummy_;
    private FrameLayout frameDelete_;

    private TextView tvTodayCount_;
    private TextView tvTotalCount_;

    /**
     * Number of pages loaded so far, sent to the parent with each list request and raised by one
     * per non-reload update.
     */
    private int pageCount_;

    private HpmContext mHpmContext = null;

    /**
     * Set in onCreateView: false when the own profile location is "0,0" or no device location is
     * known, otherwise true with the coordinates stored as strings.
     */
    private boolean selfLocationOpen_;
    private String selfLatitude_;
    private String selfLongitude_;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreateView and the adapter read it before any other lifecycle
        // step.
        mHpmContext = getHpmContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fresh check collections for each created view; initLists below resets the rows, the
        // adapter and the page counter.
        arrayCheckList_ = new ArrayList<>();
        mapCheckItemKeyList_ = new HashMap<>();
        thumbnailLoaderManager_ = getActivity().getSupportLoaderManager();

        initLists();

        View view = inflater.inflate(R.layout.fragment_likelist_receive, container, false);
        initControls(view);

        // A member location of "0,0" is taken as no shared position, and a null location has no
        // coordinates to read, so both count as location off.
        if (mHpmContext.getSelfProfileEntity().getMember_location().equals("0,0") ||
                mHpmContext.getLocation() == null) {
            selfLocationOpen_ = false;
        } else {
            selfLocationOpen_ = true;
            selfLatitude_ = String.valueOf(mHpmContext.getLocation().getLatitude());
            selfLongitude_ = String.valueOf(mHpmContext.getLocation().getLongitude());
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from the first page, throwing away pages loaded before.
        initReceiveList();
    }

    /**
     * Initialization of each control
     *
     * @param view The create view.
     */
    private void initControls(View view) {
        listView_ = (SwipeMenuListView) view.findViewById(R.id.likelist_receive_lv_receive);
        swipeRefreshLayoutList_ = (SwipeRefreshLayout) view.findViewById(R.id.likelist_receive_refresh_widget_receive);
        tvTodayCount_ = (TextView) view.findViewById(R.id.likelist_base_tv_count_today);
        tvTotalCount_ = (TextView) view.findViewById(R.id.likelist_receive_tv_count_total);
        frameDelete_ = (FrameLayout) view.findViewById(R.id.likelist_receive_frame_delete);
        btnDeleteDummy_ = (ImageButton) view.findViewById(R.id.likelist_receive_btn_delete_dummy);
        // The gray-tinted dummy stands in for the delete button while nothing is checked.
        btnDeleteDummy_.setColorFilter(getResources().getColor(R.color.color_alpha_gray));
        btnDelete_ = (ImageButton) view.findViewById(R.id.likelist_receive_btn_delete);
        // Deleting the checked rows goes through a yes/no dialog first.
        btnDelete_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allDeleteConfirm();
            }
        });

        // The two refresh colors alternate, each used twice.
        swipeRefreshLayoutList_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2,
                R.color.color_ptr_1, R.color.color_ptr_2);
        swipeRefreshLayoutList_.setOnRefreshListener(stopOnRefreshListener);

        setUpSwipeListView();
    }

    private void setUpSwipeListView() {
        // Each swipe menu holds one red "delete" item, as wide as the listview_swipe_button_size
        // dimension.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                deleteItem.setBackground(getResources().getDrawable(R.color.color_red));
                deleteItem.setWidth((int)getResources().getDimension(R.dimen.listview_swipe_button_size));
                deleteItem.setTitle(getResources().getString(R.string.string_delete));
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);
            }
        };
        listView_.setMenuCreator(creator);

        listView_.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                CommonDialogCallBack dialogCallBack = new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int resultCode) {
                        // Only result code 1 goes ahead; any other result leaves the row and the
                        // open menu as they are.
                        if (resultCode == 1) {
                            listView_.smoothCloseMenu();
                            // The single id is wrapped in brackets, the same list form the bulk
                            // delete sends, for example "[123]".
                            String memberSeqId = "[" + arrayListLikes_.get(position).getMember_seq_id() + "]";
                            ((LikeListBaseFragment)getParentFragment()).callRequestDeleteEachListSwipe(
                                    memberSeqId, "1", "1", "1", position);
                            // Restores pull-to-refresh, because the menu has been closed and
                            // onMenuOpen had turned it off.
                            swipeRefreshLayoutList_.setEnabled(true);
                            ignoreRefresh = false;
                        }
                    }
                };
                showYesNoConfirmDialog(dialogCallBack, "", getString(R.string.confirm_msg_delete_swipe_like));

                return false;
            }
        });

        // While a menu is open, refresh stays off and ignoreRefresh keeps onSwipeEnd from turning
        // it back on.
        listView_.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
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

        // A swipe in progress always disables refresh; at the end it is re-enabled only if no menu
        // stayed open.
        listView_.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                swipeRefreshLayoutList_.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                if (!ignoreRefresh) {
                    swipeRefreshLayoutList_.setEnabled(true);
                }
            }
        });
    }

    /**
     * Called with the position sent along with the swipe delete request; removes that row and
     * redraws the list.
     */
    public void deleteEachListSwipeSuccess(RequestResultModel resultModel, int position) {
        arrayListLikes_.remove(position);
        listAdapter_.notifyDataSetChanged();
    }

    /**
     * Only a yes answer (result code 1) sends the delete for all checked rows.
     */
    private void allDeleteConfirm() {

        CommonDialogCallBack dialogCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int resultCode) {
                if (resultCode == 1) {
                    callRequestDeleteReceiveLikes();
                }
            }
        };

        showYesNoConfirmDialog(dialogCallBack, "", getString(R.string.confirm_msg_all_delete));
    }

    /**
     * Clears the parent's requesting flag before reloading, so an earlier unfinished page request
     * cannot block the refresh.
     */
    private SwipeRefreshLayout.OnRefreshListener stopOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            ((LikeListBaseFragment)getParentFragment()).setListRequesting(false);
            initReceiveList();
        }
    };

    /**
     * Refresh the list to first
     */
    public void initReceiveList() {

        initLists();
        ((LikeListBaseFragment)getParentFragment()).callRequestLikeReceiveList(pageCount_);
    }

    /**
     * Notifies the old adapter after the list is emptied, so the visible list is cleared before
     * the adapter is dropped and rebuilt on the next update.
     */
    private void initLists() {

        arrayListLikes_ = new ArrayList<>();
        if (listAdapter_ != null)
            listAdapter_.notifyDataSetChanged();
        listAdapter_ = null;
        pageCount_ = 0;

        // Icon names are reloaded from resources on every reset.
        arrayIconOriginList_ = getResources().getStringArray(R.array.memo_icon_name_array);
    }

    /**
     * update data and view of list
     *
     * @param reload Scroll information
     */
    public void likeListUpdate(boolean reload) {
        ListProfileResponse postEntity = ((LikeListBaseFragment)getParentFragment()).getLikeReceiveList();

        tvTodayCount_.setText(postEntity.today_act_count);
        tvTotalCount_.setText(postEntity.all_act_count);

        List<ListProfileEntity> likesEntity = new ArrayList<>();
        // The spinner is stopped whether the update fills or appends.
        swipeRefreshLayoutList_.setRefreshing(false);

        // Refreshed on every update, so paging follows the latest total from the server.
        maxRec_ = postEntity.all_count;

        if (reload == false)
            pageCount_++;

        // An empty list means a first page after a reset, so the response list is used as is
        // instead of appended.
        if (arrayListLikes_.size() == 0) {
            arrayListLikes_ = postEntity.profile_list;
            if (isDeleteMode_) {
                // A copy is passed because initCheckList clears mapCheckItemKeyList_ before
                // reading its argument; passing the field itself would find no keys and uncheck
                // every row.
                Map<String, Boolean> mapCheckItemKeyList = new HashMap<>();
                mapCheckItemKeyList.putAll(mapCheckItemKeyList_);
                initCheckList(mapCheckItemKeyList);
            }else
                initCheckList(null);
        } else {
            // Held here and appended below only when an adapter already exists.
            likesEntity = postEntity.profile_list;
        }

        // A new adapter reads arrayListLikes_ directly, so no notify call is needed after it is
        // set.
        if (listAdapter_ == null) {
            listAdapter_ = new LikeListAdapter(mContext);
            listView_.setAdapter(listAdapter_);
            listView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    try {
                        // In delete mode a tap toggles the row's check; otherwise the parent
                        // prepares the profile view for the tapped entity.
                        if (isDeleteMode_) {
                            changeEnableCheck(position);
                        } else {
                            ((LikeListBaseFragment)getParentFragment()).callRequestBrowsProfPrepare(arrayListLikes_.get(position));
                        }
                    } catch (Exception e) {
                        // Any exception from a tap is logged with its stack trace and not thrown
                        // again.
                        LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() +
                                ":_Exception@" + Log.getStackTraceString(e));
                    }
                }
            });

            // Attached with the adapter, so paging only starts once the first page has been shown.
            listView_.setOnScrollListener(new ListViewOnScrollListener());
        } else {
            // Each appended row gets an unchecked flag at the same index, which keeps the two
            // lists the same length.
            for (ListProfileEntity entity : likesEntity) {
                arrayListLikes_.add(entity);
                arrayCheckList_.add(false);
            }
            listAdapter_.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 when the list has not been created yet.
     */
    public int getArrayListLikesSize() {
        if (arrayListLikes_ == null)
            return 0;
        return  arrayListLikes_.size();
    }

    /**
     * Rows are keyed by member_seq_id, both for the check map and for delete requests.
     */
    private String getDeleteKey(List<ListProfileEntity> list, int position) {
        return list.get(position).getMember_seq_id();
    }

    private void setMapCheckItemKey(String key) {
        mapCheckItemKeyList_.put(key, true);
    }

    /**
     * A key that is not in the map is ignored.
     */
    private void removeMapCheckItemKey(String key) {
        if (mapCheckItemKeyList_.containsKey(key))
            mapCheckItemKeyList_.remove(key);
    }

    /**
     * Rebuilds the flags to match arrayListLikes_ one for one. With null every row is unchecked
     * and the map stays empty. With a map, a row is checked only if its id is a key there, and
     * that id is put back into the field map; for example a saved map of ids 5 and 9 over a new
     * list holding ids 9 and 12 checks only the row with id 9, and the map then holds only 9.
     */
    private void initCheckList(Map<String, Boolean> mapCheckItemKeyList) {

        arrayCheckList_.clear();
        mapCheckItemKeyList_.clear();
        int logCount = arrayListLikes_.size();

        for (int i = 0; i < logCount; i++) {
            if (mapCheckItemKeyList == null) {
                arrayCheckList_.add(false);
            } else {
                String key = getDeleteKey(arrayListLikes_, i);
                if (mapCheckItemKeyList.containsKey(key)) {
                    arrayCheckList_.add(true);
                    setMapCheckItemKey(key);
                } else
                    arrayCheckList_.add(false);
            }
        }
    }

    /**
     * True as soon as any row is checked; an empty list gives false.
     */
    private boolean checkCheckEnables() {

        for (boolean item : arrayCheckList_) {
            if (item)
                return true;
        }

        return false;
    }

    /**
     * Joins the checked rows' ids in list order with commas inside brackets; for example rows 0
     * and 2 checked with ids 11 and 33 give "[11,33]". With nothing checked the result is "[]",
     * but the delete button is only enabled while at least one row is checked.
     */
    private void callRequestDeleteReceiveLikes() {
        String memberIdList = "";
        int logCount = arrayListLikes_.size();

        for (int i = 0; i < logCount; i++) {
            if (arrayCheckList_.get(i)) {
                if (memberIdList.equals(""))
                    memberIdList = arrayListLikes_.get(i).getMember_seq_id();
                else
                    memberIdList = memberIdList + "," + arrayListLikes_.get(i).getMember_seq_id();
            }
        }

        memberIdList = "[" + memberIdList + "]";
        ((LikeListBaseFragment)getParentFragment()).callRequestDeleteEachList(memberIdList, "1", "1", "1");
    }

    /**
     * Change Deletion mode(On/Off)
     *
     * @param mode Deletion mode(ON/OFF)
     */
    public void changeDeleteMode(boolean mode) {
        isDeleteMode_ = mode;
    }

    /**
     * whether deletion mode is active or not
     *
     * @return mode Whether deletion mode is active or not
     */
    public boolean isDeleteMode() {
        return isDeleteMode_;
    }

    /**
     * Change of animation when the mode changes.
     */
    public void changeMode() {

        if (((LikeListBaseFragment)getParentFragment()).isListRequesting())
            return;

        isDeleteMode_ = !isDeleteMode_;

        // Swipe menus are allowed only outside delete mode.
        listView_.setSwipeEnable(!isDeleteMode_);

        if (isDeleteMode_) {

            ((BaseFragmentActivity)getActivity()).changeHeaderRightBtnDrawable(R.drawable.cancel_btn);
            swipeRefreshLayoutList_.setEnabled(false);
            frameDelete_.setVisibility(View.VISIBLE);
            // Y moves from one full bar height below its place (1) up to its place (0) over 300
            // ms.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(300);
            frameDelete_.startAnimation(animation);
            // Each new delete session starts with nothing checked.
            initCheckList(null);
            changeDeleteBtnEnable(false);

        } else {
            ((BaseFragmentActivity)getActivity()).changeHeaderRightBtnDrawable(R.drawable.edit_btn);
            swipeRefreshLayoutList_.setEnabled(true);
            // Y moves from its place (0) to one bar height below (1), the reverse of the entry
            // slide.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bar is hidden only after the slide ends, so it stays visible while it
                    // moves out.
                    frameDelete_.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            frameDelete_.startAnimation(animation);
        }

        // Redrawing rows shows or hides their checkboxes for the new mode.
        if (listAdapter_ != null) {
            listAdapter_.notifyDataSetChanged();
        }
    }

    /**
     * Change Deletion button of each mode
     *
     * @param mode Deletion button
     */
    private void changeDeleteBtnEnable(boolean mode) {
        if (mode) {
            btnDelete_.setEnabled(true);
            btnDelete_.setVisibility(View.VISIBLE);
            btnDeleteDummy_.setVisibility(View.GONE);
        } else {
            btnDelete_.setVisibility(View.GONE);
            btnDeleteDummy_.setVisibility(View.VISIBLE);
            btnDelete_.setEnabled(false);
        }
    }

    /**
     * Change the individual check button
     *
     * @param position Check button
     */
    public void changeEnableCheck(int position) {

        if (arrayCheckList_.get(position)) {
            arrayCheckList_.set(position, false);
            removeMapCheckItemKey(getDeleteKey(arrayListLikes_, position));
        } else {
            setMapCheckItemKey(getDeleteKey(arrayListLikes_, position));
            arrayCheckList_.set(position, true);
        }

        View view = listView_.getChildAt(position - listView_.getFirstVisiblePosition());
        if (view != null) {
            // Passing the existing child as convertView makes getView rebind that same view in
            // place.
            listView_.getAdapter().getView(position, view, listView_);
        }

        // The delete button is enabled only while any row is checked.
        changeDeleteBtnEnable(checkCheckEnables());
    }

    /**
     * Ignored when the list view has not been created.
     */
    public void changeListViewEnable(boolean mode) {

        if (listView_ != null)
            listView_.setEnabled(mode);
    }

    /**
     * Asks the parent to replace the list with the current pageCount_ instead of loading the next
     * page.
     */
    protected void subscribe_screen_like() {
        ((LikeListBaseFragment)getParentFragment()).callRequestLikeReceiveListReplace(pageCount_);
    }

    public void clearList() {
        // Empties the rows and redraws; arrayCheckList_ and pageCount_ are left as they are.
        arrayListLikes_.clear();
        listAdapter_.notifyDataSetChanged();
    }

    /**
     * Adapter of list view
     */
    private class LikeListAdapter extends BaseAdapter {
        private LayoutInflater inflater_ = null;
        /**
         * One holder field is reused for each getView call and points at the holder of the row
         * being bound.
         */
        private ViewHolderList holder_ = null;
        private int paddingBottom_ = 0;

        public LikeListAdapter(Context context) {
            inflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Five density-independent pixels, rounded to the nearest pixel: density 2.0 gives
            // 10.5, cast to 10.
            paddingBottom_ = (int)(mContext.getResources().getDisplayMetrics().density * 5.0f + 0.5f);
        }

        @Override
        public int getCount() {
            return arrayListLikes_.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View viewTmp = convertView;

            try {
                // A recycled view already carries its holder as its tag; a new view is inflated
                // and its child views are looked up once.
                if(viewTmp != null) {
                    holder_ = (ViewHolderList) viewTmp.getTag();
                } else {
                    viewTmp = inflater_.inflate(R.layout.listrow_profile_likefoot, parent, false);

                    holder_ = new ViewHolderList();
                    holder_.outFrame_ = (RelativeLayout) viewTmp.findViewById(R.id.listrow_likefoot_row_outframe);
                    holder_.checkBox_ = (CheckBox) viewTmp.findViewById(R.id.listrow_likefoot_check);
                    holder_.frameInfo_ = (LinearLayout) viewTmp.findViewById(R.id.listrow_likefoot_frame_info);
                    holder_.ivThumbnail_ = (ImageView) viewTmp.findViewById(R.id.listrow_likefoot_image);
                    holder_.tvName_ = (TextView) viewTmp.findViewById(R.id.listrow_likefoot_tv_name_value);
                    holder_.tvNameMailReady_ = (TextView) viewTmp.findViewById(R.id.listrow_likefoot_tv_name_value_and_mail_ready);
                    holder_.tvAge_ = (TextView) viewTmp.findViewById(R.id.listrow_likefoot_tv_age_value);
                    holder_.tvPlace_ = (TextView) viewTmp.findViewById(R.id.listrow_likefoot_tv_place_value);
                    holder_.ivRangeIcon_ = (ImageView) viewTmp.findViewById(R.id.listrow_likefoot_iv_range_icon);
                    holder_.tvRange_ = (TextView) viewTmp.findViewById(R.id.listrow_likefoot_tv_range_value);
                    holder_.tvLastDate_ = (TextView) viewTmp.findViewById(R.id.listrow_likefoot_tv_lastlogin_value);
                    holder_.ivNewMark_ = (ImageView) viewTmp.findViewById(R.id.listrow_likefoot_iv_new);
                    holder_.haveProfMovie_ = (LinearLayout) viewTmp.findViewById(R.id.listrow_likefoot_tv_have_profile_movie);
                    holder_.frameBalloon = (FrameLayout) viewTmp.findViewById(R.id.listrow_likefoot_log_frame_balloon);
                    holder_.llBalloon = (LinearLayout) viewTmp.findViewById(R.id.listrow_likefoot_log_balloon);
                    holder_.tvBalloon = (TextView) viewTmp.findViewById(R.id.listrow_likefoot_log_tv_comment);
                    holder_.ivIcon_ = (ImageView) viewTmp.findViewById(R.id.listrow_likefoot_iv_icon);
                    holder_.tvIconNothing_ = (TextView) viewTmp.findViewById(R.id.listrow_likefoot_tv_no_select);
                    holder_.memoLayout_ = (FrameLayout) viewTmp.findViewById(R.id.listrow_likefoot_frame_memo);
                    holder_.tvMemo_ = (TextView) viewTmp.findViewById(R.id.listrow_likefoot_tv_memo);
                    holder_.frameAshiatoInfo_ = (LinearLayout) viewTmp.findViewById(R.id.listrow_likefoot_frame_ashiato_info);
                    holder_.tvAsiatoInfo_ = (TextView) viewTmp.findViewById(R.id.listrow_likefoot_tv_ashiato_info);

                    viewTmp.setTag(holder_);
                }

                holder_.frameInfo_.setPadding(0, 0, 0, paddingBottom_);

                final ListProfileEntity entity = arrayListLikes_.get(position);
                Drawable defaultDrawable;
                String sexColor;
                // Sex code "1" gets the blue name color, the male avatar and the "m" balloon; "2"
                // gets pink, the female avatar and the "w" balloon; any other value gets black and
                // the female avatar with no balloon change.
                if (entity.getMember_sex().equals("1")) {
                    sexColor = "#4f74ff";
                    defaultDrawable = mContext.getResources().getDrawable(R.drawable.avatar_male_d);
                    holder_.llBalloon.setBackgroundResource(R.drawable.balloon_m);
                } else {
                    if (entity.getMember_sex().equals("2")) {
                        sexColor = "#ff6ca3";
                        defaultDrawable = mContext.getResources().getDrawable(R.drawable.avatar_female_d);
                        holder_.llBalloon.setBackgroundResource(R.drawable.balloon_w);
                    } else {
                        sexColor = "#000000";
                        defaultDrawable = mContext.getResources().getDrawable(R.drawable.avatar_female_d);
                    }
                }

                // The footprint info block is hidden and emptied on every bind.
                holder_.frameAshiatoInfo_.setVisibility(View.GONE);
                holder_.tvAsiatoInfo_.setText("");

                holder_.tvName_.setText(entity.getMember_nickname());
                holder_.tvName_.setTextColor(Color.parseColor(sexColor));

                holder_.tvNameMailReady_.setText(entity.getMember_nickname());
                holder_.tvNameMailReady_.setTextColor(Color.parseColor(sexColor));

                // Replied_on "1" shows the name view for the replied state; a null, empty or other
                // value shows the plain name.
                if (entity.getReplied_on() != null &&  !entity.getReplied_on().equals("")) {
                    if (entity.getReplied_on().equals("1")) {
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

                holder_.tvPlace_.setText(mHpmContext.getAreaStringShort(entity.getMember_residence(), 2));
                holder_.tvAge_.setText(MasterDataConverter.getAgeStringFromCodeProf(mContext, entity.getMember_age(), 2));

                if (!entity.getaction_updated_on().equals("")) {
                    // A value that fails to parse gives null and leaves the date empty.
                    Date actDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(entity.getaction_updated_on(), new ParsePosition(0));

                    // The year is compared with today's: the same year shows "MM/dd HH:mm", and
                    // another year adds a two-digit year.
                    Date dateTmp = new Date();
                    if (actDate == null) {
                        holder_.tvLastDate_.setText("");
                    } else if (actDate.getYear() == dateTmp.getYear()) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
                        holder_.tvLastDate_.setText(simpleDateFormat.format(actDate));
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");
                        holder_.tvLastDate_.setText(simpleDateFormat.format(actDate));
                    }
                } else {
                    holder_.tvLastDate_.setText("");
                }

                // The distance is shown, to two decimal places plus the km unit, only when
                // LocationUtils allows it for the own and the other profile; otherwise the icon
                // and the text are hidden.
                if (LocationUtils.isNeedOtherLocationEnabled(mContext, mHpmContext.getSelfProfileEntity(), entity)) {
                    holder_.tvRange_.setText(StringUtils.getDecimalFormatString(entity.getMember_distance(), 2) + getString(R.string.unit_range_km));
                    holder_.ivRangeIcon_.setVisibility(View.VISIBLE);
                    holder_.tvRange_.setVisibility(View.VISIBLE);
                } else {
                    holder_.ivRangeIcon_.setVisibility(View.GONE);
                    holder_.tvRange_.setVisibility(View.GONE);
                }

                // INVISIBLE keeps the new mark's space in the layout, so rows line up whether or
                // not the mark shows.
                if (entity.getopened_on().equals("1"))
                    holder_.ivNewMark_.setVisibility(View.INVISIBLE);
                else
                    holder_.ivNewMark_.setVisibility(View.VISIBLE);

                // Clearing the Glide request first stops an earlier load for a recycled row from
                // landing on top of the default avatar.
                if (entity.getMember_thumbnail().equals("")) {
                    Glide.with(LikeListChildReceiveFragment.this).clear(holder_.ivThumbnail_);
                    holder_.ivThumbnail_.setImageDrawable(defaultDrawable);
                } else
                    Glide.with(LikeListChildReceiveFragment.this).load(entity.getMember_thumbnail()).error(defaultDrawable)
                            .into(holder_.ivThumbnail_);

                // The checkbox shows the row's stored flag; outside delete mode it is hidden.
                if (isDeleteMode_) {
                    holder_.checkBox_.setVisibility(View.VISIBLE);
                    holder_.checkBox_.setChecked(arrayCheckList_.get(position));
                } else {
                    holder_.checkBox_.setVisibility(View.GONE);
                }

                // A non-numeric count is treated as zero.
                if (entity.getProfile_movies() != null && ProfileMediaUtils.stringToIntegerSafe(entity.getProfile_movies()) > 0) {
                    holder_.haveProfMovie_.setVisibility(View.VISIBLE);
                } else {
                    holder_.haveProfMovie_.setVisibility(View.GONE);
                }

                // The row number is -1 when the category has no matching icon.
                int memoIconNo = ImageUtils.getMemoIconRowFromCode(mContext, entity.getmember_memocategory());
                // This category value shows the no-selection text instead of an icon.
                if (entity.getmember_memocategory().equals("\u25ce")) {
                    holder_.tvIconNothing_.setVisibility(View.VISIBLE);
                    holder_.ivIcon_.setVisibility(View.GONE);
                } else {
                    // With no usable icon, the no-selection text appears only if the row has memo
                    // text; otherwise both are hidden.
                    if (entity.getmember_memocategory().equals("") || memoIconNo == -1) {
                        if (entity.getMember_memo().equals("")) {
                            holder_.tvIconNothing_.setVisibility(View.GONE);
                            holder_.ivIcon_.setVisibility(View.GONE);
                        } else {
                            holder_.tvIconNothing_.setVisibility(View.VISIBLE);
                            holder_.ivIcon_.setVisibility(View.GONE);
                        }
                    } else {
                        // The icon is looked up by the drawable name at that index of the memo
                        // icon name array.
                        int id = getResources().getIdentifier(arrayIconOriginList_[memoIconNo], "drawable", mContext.getPackageName());
                        Drawable drawable = getResources().getDrawable(id);
                        holder_.ivIcon_.setImageDrawable(drawable);
                        holder_.tvIconNothing_.setVisibility(View.GONE);
                        holder_.ivIcon_.setVisibility(View.VISIBLE);
                    }
                }

                // A null or empty memo hides the memo area; otherwise emoji tags in the memo are
                // turned into emoji.
                if (entity.getMember_memo() == null || entity.getMember_memo().equals("")) {
                    holder_.memoLayout_.setVisibility(View.GONE);
                } else {
                    holder_.memoLayout_.setVisibility(View.VISIBLE);
                    holder_.tvMemo_.setText(EmojiUtils.conversionFromTagToEmoji(mContext, entity.getMember_memo()));
                }

                // The balloon is hidden with INVISIBLE, keeping its space, when the comment is
                // empty or equals the "nothing" string resource.
                holder_.tvBalloon.setText(EmojiUtils.conversionFromTagToEmoji(mContext, entity.getMember_comment()));
                if (entity.getMember_comment().equals("")
                        || entity.getMember_comment().equals(getResources().getString(R.string.string_nothing))) {
                    holder_.frameBalloon.setVisibility(View.INVISIBLE);
                } else {
                    holder_.frameBalloon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception while binding is logged, and the row is returned as far as it was
                // bound.
                LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
            }

            return viewTmp;
        }

        /**
         * View holder of list content
         */
        private class ViewHolderList {
            private RelativeLayout outFrame_;
            private CheckBox checkBox_;
            private LinearLayout frameInfo_;
            private ImageView ivThumbnail_, ivNewMark_, ivRangeIcon_, ivIcon_;
            private TextView tvName_, tvNameMailReady_, tvPlace_, tvAge_, tvLastDate_, tvRange_, tvIconNothing_, tvMemo_;
            private TextView tvBalloon;
            private LinearLayout llBalloon, haveProfMovie_, frameAshiatoInfo_;
            private FrameLayout frameBalloon;
            private FrameLayout memoLayout_;
            private TextView tvAsiatoInfo_;
        }
    }

    /**
     * Handle about Event of list view
     */
    private class ListViewOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // True once the last visible row is the last row of the list.
            if (totalItemCount <= firstVisibleItem + visibleItemCount) {
                // Both tests must pass: fewer rows than the total, and pageCount_ times 10 below
                // the total. With a total of 25, pageCount_ 2 gives 20 and a request; pageCount_ 3
                // gives 30 and paging stops.
                if (arrayListLikes_.size() < maxRec_ && (pageCount_ * 10) < maxRec_) {
                    // onScroll runs many times while at the bottom, so this check keeps a second
                    // request from starting while one is still running.
                    if (((LikeListBaseFragment)getParentFragment()).isListRequesting())
                        return;

                    ((LikeListBaseFragment)getParentFragment()).callRequestLikeReceiveList(pageCount_);
                }
            }
        }
    }
}
