/*
 * Shows a paged, swipeable list of profile entries that the parent FootMarkBaseFragment fetches,
 * and lets the user delete them one at a time by swiping or several at once in a checkbox mode.
 * The parent makes all network requests and calls back into footMarkListUpdate with the response.
 * The first response replaces the row list, and later ones are appended as the scroll listener
 * asks for the next page. arrayListFootMarks_ and arrayCheckList_ are index-aligned lists shared
 * by the adapter, the click handlers and the delete request builders. The mode flags isDeleteMode_
 * and ignoreRefresh decide when swiping and pull-to-refresh are allowed.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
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
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.response.ListProfileResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LocationUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ProfileMediaUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

public class FootMarkChildReceiveFragment extends BaseFragment
{
    /**
     * Swipe-capable list, bound in initControls; it gets its adapter only when the first page
     * arrives in footMarkListUpdate.
     */
    private SwipeMenuListView listView_ = null;
    /**
     * Created lazily by footMarkListUpdate and set back to null by initLists, so null means the
     * next response is treated as a fresh first page.
     */
    private FootMarkListAdapter listAdapter_ = null;

    /**
     * Rows shown by the adapter; replaced by initLists and by the first page of a response, then
     * grown by later pages.
     */
    private List<ListProfileEntity> arrayListFootMarks_;
    /**
     * One checked flag per row at the same index as arrayListFootMarks_; read by getView and by
     * the bulk delete builder.
     */
    private List<Boolean> arrayCheckList_;
    /**
     * Drawable resource names indexed by the row number that ImageUtils returns for a memo
     * category, loaded in initLists.
     */
    private String[] arrayIconOriginList_ = null;

    private SwipeRefreshLayout swipeRefreshLayoutList_;
    private TextView tvTodayCount_;
    private TextView tvTotalCount_;

    private FrameLayout frameDelete_;
    private ImageButton btnDelete_;
    private ImageButton btnDeleteDummy_;

    /**
     * When true, rows show checkboxes, taps toggle them instead of opening a profile, and swiping
     * and pull-to-refresh are off.
     */
    private boolean isDeleteMode_ = false;
    /**
     * Set while a swipe menu is open so that onSwipeEnd does not turn pull-to-refresh back on
     * under the open menu.
     */
    private boolean ignoreRefresh = false;

    /**
     * Index of the last page requested, starting at 0 for the first request; raised by the scroll
     * listener before each next-page request.
     */
    private int pageCount_;
    /**
     * Total record count reported by the latest response; the scroll listener stops paging once
     * the list or the page count reaches it.
     */
    private int maxRec_;

    /**
     * Filled from the context location in onCreateView, only when a location exists and the own
     * profile location is not "0,0".
     */
    private String selfLatitude_;
    private String selfLongitude_;



    private HpmContext mHpmContext = null;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the adapter and onCreateView read the area names, profile and
        // location from it.
        mHpmContext = getHpmContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Created before initLists and initControls, because later callbacks append to this list
        // and expect it to exist.
        arrayCheckList_ = new ArrayList<Boolean>();

        initLists();


        View view = inflater.inflate(R.layout.fragment_footmark_receive, container, false);
        initControls(view);

        // Both the location and the own profile location string are checked, so the coordinates
        // stay null when either is missing or the profile holds "0,0".
        if(( mHpmContext.getLocation() != null) && (!mHpmContext.getSelfProfileEntity().getMember_location().equals("0,0"))){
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
    public void onResume()
    {
        super.onResume();



        // An existing adapter only needs a redraw, for example to hide the new mark of a row
        // opened in onItemClick; without one, the first page is requested.
        if(listAdapter_ != null){
            listAdapter_.notifyDataSetChanged();
        }else{
            initReceiveList();
        }
    }

    public void initReceiveList()
    {
        // Empties the rows and resets pageCount_ to 0, so the parent is asked for page 0 and its
        // answer reaches footMarkListUpdate as a fresh list.
        initLists();
        ((FootMarkBaseFragment)getParentFragment()).callRequestFootMarkReceiveList(pageCount_);
    }

    /**
     * Returns 0 instead of failing when the list has not been created yet.
     */
    public int getArrayListFootMarksSize(){
        if (arrayListFootMarks_ == null) {
            return 0;
        }else{
            return arrayListFootMarks_.size();
        }
    }

    /**
     * Rebuilds the flags as one false per current row, keeping both lists the same length; an
     * empty row list leaves an empty flag list.
     */
    private void initCheckList()
    {
        arrayCheckList_.clear();

        for (int i = 0, max = arrayListFootMarks_.size(); i < max;i++){
            arrayCheckList_.add(false);
        }
    }

    /**
     * True as soon as any row is checked; drives whether the real or the dimmed delete button is
     * shown.
     */
    private boolean checkCheckEnables()
    {
        for (boolean bitem : arrayCheckList_){
            if(bitem){
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the member ids of checked rows with commas inside brackets, for example rows with ids
     * 5 and 9 give "[5,9]"; no checked rows gives "[]".
     */
    private void callRequestDeleteReceiveFootMarks()
    {
        String memberIds = "";
        for (int i = 0, max = arrayListFootMarks_.size(); i < max; i++)
        {
            if(arrayCheckList_.get(i)){
                // The first id goes in without a comma so that the joined string has no leading
                // separator.
                if (memberIds.equals("")) {
                    memberIds = arrayListFootMarks_.get(i).getMember_seq_id();
                } else {
                    memberIds = memberIds + "," + arrayListFootMarks_.get(i).getMember_seq_id();
                }
            }
        }

        memberIds = "[" + memberIds + "]";

        ((FootMarkBaseFragment)getParentFragment()).callRequestDeleteEachList(memberIds, "2", "1", "1");
    }

    /**
     * Sets the flag without touching the views, unlike changeMode, which also swaps buttons,
     * animations and refresh state.
     */
    public void changeDeleteMode(boolean isDeleteMode)
    {
        isDeleteMode_ = isDeleteMode;
    }

    public boolean isDeleteMode()
    {
        return isDeleteMode_;
    }

    // ####################################################################################
    //  public function
    // ####################################################################################
    public void changeMode()
    {
        // Ignored while the parent has a list request in flight, so the mode cannot flip while
        // rows are being replaced or appended.
        if (((FootMarkBaseFragment)getParentFragment()).isListRequesting()) {
            return;
        }

        isDeleteMode_ = ! isDeleteMode_;

        // Swipe menus are turned off in delete mode so that a swipe cannot start a single delete
        // while rows are being checked.
        listView_.setSwipeEnable(!isDeleteMode_);


        if(isDeleteMode_){
            ((BaseFragmentActivity)getActivity()).changeHeaderRightBtnDrawable(R.drawable.cancel_btn);
            swipeRefreshLayoutList_.setEnabled(false);
            frameDelete_.setVisibility(View.VISIBLE);
            // Slides the delete panel up from one full panel height below its place to its resting
            // spot over 300 ms.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
            anim.setDuration(300);
            frameDelete_.startAnimation(anim);

            // Every row starts unchecked on entering delete mode, so the delete button begins in
            // its dimmed state.
            initCheckList();
            changeDeleteBtnEnable(false);


        }else{
            ((BaseFragmentActivity)getActivity()).changeHeaderRightBtnDrawable(R.drawable.edit_btn);
            swipeRefreshLayoutList_.setEnabled(true);
            // The exit animation moves the panel down by its own height; it stays VISIBLE until
            // onAnimationEnd so the slide can be seen.
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    frameDelete_.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            frameDelete_.startAnimation(anim);

        }

        // Redraws the rows so that checkboxes appear or disappear to match the new mode.
        if(listAdapter_ != null){
            listAdapter_.notifyDataSetChanged();

        }
    }

    /**
     * Two buttons swap places: the real one is clickable only when enabled, and the gray-tinted
     * dummy stands in while nothing is checked.
     */
    private void changeDeleteBtnEnable(boolean enable)
    {
        if(enable) {
            btnDelete_.setEnabled(true);
            btnDelete_.setVisibility(View.VISIBLE);
            btnDeleteDummy_.setVisibility(View.GONE);
        }else{
            btnDelete_.setVisibility(View.GONE);
            btnDeleteDummy_.setVisibility(View.VISIBLE);
            btnDelete_.setEnabled(false);
        }
    }

    /**
     * Toggles the row's flag, redraws only that row if it is on screen, then updates the delete
     * button from all flags.
     */
    public void changeEnableCheck(int position)
    {
        if(arrayCheckList_.get(position)){
            arrayCheckList_.set(position, false);
        }else{
            arrayCheckList_.set(position, true);
        }

        // Converts the adapter position to a child index, for example position 12 with first
        // visible position 10 gives child 2; off-screen rows give null.
        View v = listView_.getChildAt(position  -listView_.getFirstVisiblePosition());

        if(v != null) {
            // Binding the existing child view again refreshes its checkbox in place without a full
            // notifyDataSetChanged.
            listView_.getAdapter().getView(position, v, listView_);
        }

        changeDeleteBtnEnable(checkCheckEnables());
    }

    public void changeListViewEnable(boolean enable)
    {
        if(listView_ != null){
            listView_.setEnabled(enable);
        }
    }

    // ####################################################################################
    //  call back
    // ####################################################################################

    public void footMarkListUpdate()
    {
        // Today and total counts come from the response on every call, so they are refreshed for
        // the first page and for appended pages alike.
        ListProfileResponse receiveFootMarks = ((FootMarkBaseFragment)getParentFragment()).getFootMarkReceiveList();
        tvTodayCount_.setText(String.valueOf(receiveFootMarks.today_act_count));
        tvTotalCount_.setText(String.valueOf(receiveFootMarks.all_act_count));

        List<ListProfileEntity> child = new ArrayList<ListProfileEntity>();

        // Stops the pull-to-refresh spinner once any response has arrived.
        swipeRefreshLayoutList_.setRefreshing(false);
        maxRec_ = receiveFootMarks.all_count;

        // An empty row list means a fresh load, so the response list becomes the rows and the
        // flags are rebuilt; otherwise the new rows are kept in child for appending.
        if (arrayListFootMarks_.size() == 0){
            arrayListFootMarks_ = receiveFootMarks.profile_list;
            initCheckList();
            changeDeleteBtnEnable(false);
        }
        else{
            child = receiveFootMarks.profile_list;
        }

        // A missing adapter is the first-page case: the adapter and click listener are set up
        // here, and the new rows are already in place.
        if (listAdapter_ == null) {
            listAdapter_ = new FootMarkListAdapter();
            listView_.setAdapter(listAdapter_);
            listView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (isDeleteMode_) {
                            // In delete mode a tap only toggles the row's checkbox.
                            changeEnableCheck(position);
                        } else {
                            ((FootMarkBaseFragment) getParentFragment()).callRequestBrowsProfPrepare(arrayListFootMarks_.get(position));
                            // The row is marked opened locally right after the parent is asked for
                            // the profile, so the new mark is hidden when the list is redrawn.
                            ListProfileEntity item = arrayListFootMarks_.get(position);
                            if (!item.getopened_on().equals("1")) {
                                item.setopened_on("1");
                            }
                        }
                    }catch (Exception e){
                        // Any failure in handling the tap is logged and swallowed so that the
                        // click does not crash the list.
                        LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
                    }
                }
            });

            listView_.setOnScrollListener(null);

            // The scroll listener loads the next page once the last row is on screen.
            listView_.setOnScrollListener(new ListViewOnScrollListener());
        } else {
            // Later pages append each row together with an unchecked flag so that both lists keep
            // the same length.
            for (ListProfileEntity item : child) {
                arrayListFootMarks_.add(item);
                arrayCheckList_.add(false);
            }
            listAdapter_.notifyDataSetChanged();
        }
    }


    private void initLists()
    {

        // A new empty list replaces the old one, so footMarkListUpdate treats the next response as
        // the first page.
        arrayListFootMarks_ = new ArrayList<ListProfileEntity>();
        if (listAdapter_ != null)
            listAdapter_.notifyDataSetChanged();
        // Clearing the adapter makes footMarkListUpdate build a new one and set it on the list
        // view.
        listAdapter_ = null;
        pageCount_ = 0;  //<-- 常に呼び出した時点で1ページは呼び出すため、最初は0
        // Needs the fragment's resources, so this can only run while the fragment is attached.
        arrayIconOriginList_ = getResources().getStringArray(R.array.memo_icon_name_array);
    }

    /**
     * Asks for confirmation first and sends the bulk delete only when the dialog result is 1.
     */
    private void allDeleteConfirm()
    {
        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int selectResult) {
                if (selectResult == 1) {
                    callRequestDeleteReceiveFootMarks();
                }
            }
        };

        showYesNoConfirmDialog(callBack, "", getString(R.string.confirm_msg_all_delete));

    }




    private void initControls(View view)
    {
        this.listView_ = (SwipeMenuListView)view.findViewById(R.id.footmark_receive_lv_footmarklist);

        swipeRefreshLayoutList_ = (SwipeRefreshLayout)view.findViewById(R.id.footmark_receive_refresh_widget);

        tvTodayCount_ = (TextView)view.findViewById(R.id.footmark_base_tv_count_today);
        tvTotalCount_ = (TextView)view.findViewById(R.id.footmark_base_tv_count_total);

        frameDelete_ = (FrameLayout)view.findViewById(R.id.footmark_receive_frame_delete);
        btnDeleteDummy_ = (ImageButton)view.findViewById(R.id.footmark_receive_btn_delete_dummy);
        // The dummy button is tinted gray so that it looks disabled while no row is checked.
        btnDeleteDummy_.setColorFilter(getResources().getColor(R.color.color_alpha_gray));
        btnDelete_ = (ImageButton)view.findViewById(R.id.footmark_receive_btn_delete);
        btnDelete_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allDeleteConfirm();
            }
        });

        //pull to refresh
        swipeRefreshLayoutList_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
        swipeRefreshLayoutList_.setOnRefreshListener(stopOnRefreshListener);

        setUpSwipeListView();

    }

    /**
     * Clears the parent's requesting flag before reloading, so the scroll listener and changeMode
     * are not blocked by a request that a refresh replaces.
     */
    private SwipeRefreshLayout.OnRefreshListener stopOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            ((FootMarkBaseFragment)getParentFragment()).setListRequesting(false);
            // Reloads from page 0, discarding any appended pages.
            initReceiveList();
        }
    };

    private void setUpSwipeListView()
    {
        // Every row gets a single red swipe button whose width and title come from resources.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
                openItem.setBackground(getResources().getDrawable(R.color.color_red));
                openItem.setWidth((int)getResources().getDimension(R.dimen.listview_swipe_button_size));
                openItem.setTitle(getResources().getString(R.string.string_delete));
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        listView_.setMenuCreator(creator);
        listView_.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // 確認ダイアログを表示
                CommonDialogCallBack callBack = new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int selectResult) {
                        if (selectResult == 1) {
                            // 送信先は一人なのでfor文で回す必要なし
                            listView_.smoothCloseMenu();
                            // Sends the one swiped row's id in the same bracketed form as the bulk
                            // delete, for example "[7]", and passes the position along with it.
                            String memberIds = "[" + arrayListFootMarks_.get(position).getMember_seq_id() + "]";
                            ((FootMarkBaseFragment)getParentFragment()).callRequestDeleteEachListSwipe(memberIds, "2", "1", "1", position);
                            // Pull-to-refresh is turned back on here because the menu is being
                            // closed by code after the confirmation.
                            swipeRefreshLayoutList_.setEnabled(true);
                            ignoreRefresh = false;

                        }
                    }
                };
                // The dialog is shown asynchronously, so nothing is deleted until the user
                // confirms with result 1.
                showYesNoConfirmDialog(callBack, "", getString(R.string.confirm_msg_delete_swipe_footmark));
                return false;
            }
        });
        listView_.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
                // An open menu turns pull-to-refresh off and raises ignoreRefresh so that the end
                // of the swipe does not turn it back on.
                swipeRefreshLayoutList_.setEnabled(false);
                ignoreRefresh = true;
            }

            @Override
            public void onMenuClose(int position) {
                swipeRefreshLayoutList_.setEnabled(true);
                ignoreRefresh = false;
            }
        });
        listView_.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // Pull-to-refresh is off during a horizontal swipe so the two gestures do not
                // fight.
                swipeRefreshLayoutList_.setEnabled(false);

            }

            @Override
            public void onSwipeEnd(int position) {
                // Turns refresh back on only if no menu was left open by the swipe.
                if (!ignoreRefresh) {
                    swipeRefreshLayoutList_.setEnabled(true);
                }
            }
        });
    }


    /**
     * Removes the row at the given position and redraws; the check flags are left as they are.
     */
    public void deleteEachListSwipeSuccess(int position) {
        arrayListFootMarks_.remove(position);
        listAdapter_.notifyDataSetChanged();

    }

    /**
     * Binds rows from arrayListFootMarks_ and reads isDeleteMode_ and arrayCheckList_ for the
     * checkbox state.
     */
    private class FootMarkListAdapter extends BaseAdapter
    {
        private LayoutInflater inflater_ = null;
        /**
         * One holder field is shared by all getView calls and reassigned on each call, so it only
         * holds the row being bound.
         */
        private ViewHolderList holder_ = null;
        private int paddingBottom_ = 0;

        public FootMarkListAdapter()
        {
            inflater_ = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Converts 5 dp to pixels and rounds to nearest, for example density 2.0 gives 10.5,
            // truncated to 10.
            paddingBottom_ = (int)(mContext.getResources().getDisplayMetrics().density * 5.0f + 0.5f);
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            View view = convertView;
            try {
                // A recycled row already carries its holder as a tag; a new row is inflated and
                // its views are looked up once and stored in a new holder.
                if (view != null) {
                    holder_ = (ViewHolderList) view.getTag();
                } else {
                    view = inflater_.inflate(R.layout.listrow_profile_likefoot, parent, false);
                    holder_ = new ViewHolderList();

                    holder_.outFrame_ = (RelativeLayout) view.findViewById(R.id.listrow_likefoot_row_outframe);

                    holder_.checkBox_ = (CheckBox) view.findViewById(R.id.listrow_likefoot_check);


                    holder_.frameInfo_ = (LinearLayout) view.findViewById(R.id.listrow_likefoot_frame_info);
                    holder_.ivThumbnail_ = (ImageView) view.findViewById(R.id.listrow_likefoot_image);
                    holder_.tvName_ = (TextView) view.findViewById(R.id.listrow_likefoot_tv_name_value);
                    holder_.tvNameMailReady_ = (TextView) view.findViewById(R.id.listrow_likefoot_tv_name_value_and_mail_ready);
                    holder_.tvAge_ = (TextView) view.findViewById(R.id.listrow_likefoot_tv_age_value);
                    holder_.tvPlace_ = (TextView) view.findViewById(R.id.listrow_likefoot_tv_place_value);
                    holder_.ivRangeIcon_ = (ImageView) view.findViewById(R.id.listrow_likefoot_iv_range_icon);
                    holder_.tvRange_ = (TextView) view.findViewById(R.id.listrow_likefoot_tv_range_value);
                    holder_.tvLastDate_ = (TextView) view.findViewById(R.id.listrow_likefoot_tv_lastlogin_value);
                    holder_.ivNewMark_ = (ImageView) view.findViewById(R.id.listrow_likefoot_iv_new);


                    holder_.haveProfMovie_ = (LinearLayout) view.findViewById(R.id.listrow_likefoot_tv_have_profile_movie);
                    holder_.frameBalloon = (FrameLayout)view.findViewById(R.id.listrow_likefoot_log_frame_balloon);
                    holder_.llBalloon = (LinearLayout) view.findViewById(R.id.listrow_likefoot_log_balloon);
                    holder_.tvBalloon = (TextView) view.findViewById(R.id.listrow_likefoot_log_tv_comment);

                    holder_.ivIcon_ = (ImageView) view.findViewById(R.id.listrow_likefoot_iv_icon);
                    holder_.tvIconNothing_ = (TextView) view.findViewById(R.id.listrow_likefoot_tv_no_select);


                    holder_.memoLayout_ = (FrameLayout)view.findViewById(R.id.listrow_likefoot_frame_memo);
                    holder_.tvMemo_ = (TextView)view.findViewById(R.id.listrow_likefoot_tv_memo);

                    holder_.frameAshiatoInfo_ = (LinearLayout)view.findViewById(R.id.listrow_likefoot_frame_ashiato_info);
                    holder_.tvAsiatoInfo_ = (TextView)view.findViewById(R.id.listrow_likefoot_tv_ashiato_info);


                    view.setTag(holder_);
                }

                // Padding is set on every bind because recycled rows carry over earlier view
                // state.
                holder_.frameInfo_.setPadding(0, 0, 0, paddingBottom_);



                String sexColoe = "";
                Drawable defImage = null;
                ListProfileEntity item = arrayListFootMarks_.get(position);

                // Sex code "1" picks the blue name color, male avatar and balloon_m background;
                // "2" picks pink with the female avatar; any other value gets black and the female
                // avatar and keeps the old balloon background.
                if (item.getMember_sex().equals("1")) {
                    sexColoe = "#4f74ff"; //ブルー
                    defImage = mContext.getResources().getDrawable(R.drawable.avatar_male_d);
                    holder_.llBalloon.setBackgroundResource(R.drawable.balloon_m);
                } else if (item.getMember_sex().equals("2")) {
                    sexColoe = "#ff6ca3"; //ピンク
                    defImage = mContext.getResources().getDrawable(R.drawable.avatar_female_d);
                    holder_.llBalloon.setBackgroundResource(R.drawable.balloon_w);
                } else {
                    sexColoe = "#000000";
                    defImage = mContext.getResources().getDrawable(R.drawable.avatar_female_d);
                }

                holder_.frameAshiatoInfo_.setVisibility(View.GONE);
                // The info line is shown only for a non-null, non-empty value, converted from tags
                // to emoji; otherwise it is hidden and cleared.
                if(item.getAshiato_info() != null && (! item.getAshiato_info().isEmpty())){
                    holder_.frameAshiatoInfo_.setVisibility(View.VISIBLE);
                    holder_.tvAsiatoInfo_.setText(EmojiUtils.conversionFromTagToEmoji(mContext, item.getAshiato_info()));
                }
                else{
                    holder_.frameAshiatoInfo_.setVisibility(View.GONE);
                    holder_.tvAsiatoInfo_.setText("");
                }


                holder_.tvName_.setText(item.getMember_nickname());
                holder_.tvName_.setTextColor(Color.parseColor(sexColoe));

                holder_.tvNameMailReady_.setText(item.getMember_nickname());
                holder_.tvNameMailReady_.setTextColor(Color.parseColor(sexColoe));


                // Only a replied_on of "1" switches to the second name view; null, empty or any
                // other value shows the plain name view.
                if((item.getReplied_on() != null) && (! item.getReplied_on().equals(""))) {

                    if (item.getReplied_on().equals("1")) {
                        holder_.tvName_.setVisibility(View.GONE);
                        holder_.tvNameMailReady_.setVisibility(View.VISIBLE);
                    } else {
                        holder_.tvName_.setVisibility(View.VISIBLE);
                        holder_.tvNameMailReady_.setVisibility(View.GONE);
                    }
                }
                else{
                    holder_.tvName_.setVisibility(View.VISIBLE);
                    holder_.tvNameMailReady_.setVisibility(View.GONE);
                }

                holder_.tvPlace_.setText(mHpmContext.getAreaStringShort(item.getMember_residence(), 2));
                holder_.tvAge_.setText(MasterDataConverter.getAgeStringFromCodeProf(mContext, item.getMember_age(), 2));

                if (!item.getaction_updated_on().equals("")) {
                    // 最終ログイン時間の整形
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    // Parsing with a ParsePosition returns null on bad input instead of throwing,
                    // which is the blank-date case below.
                    Date d1 = sdf.parse(item.getaction_updated_on(), new ParsePosition(0));
                    Date d2 = new Date();
                    if (d1 == null) {
                        holder_.tvLastDate_.setText("");
                    } else if (d1.getYear() == d2.getYear()) {
                        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd HH:mm");
                        holder_.tvLastDate_.setText(sdf2.format(d1));
                    } else {
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yy/MM/dd HH:mm");
                        holder_.tvLastDate_.setText(sdf2.format(d1));
                    }
                } else {
                    holder_.tvLastDate_.setText("");
                }


                //距離表示可いかどうかのチェック
                if(LocationUtils.isNeedOtherLocationEnabled(mContext, mHpmContext.getSelfProfileEntity(), item)){
                    holder_.tvRange_.setText(StringUtils.getDecimalFormatString(item.getMember_distance(), 2) + getString(R.string.unit_range_km));
                    holder_.ivRangeIcon_.setVisibility(View.VISIBLE);
                    holder_.tvRange_.setVisibility(View.VISIBLE);
                }else{
                    holder_.ivRangeIcon_.setVisibility(View.GONE);
                    holder_.tvRange_.setVisibility(View.GONE);
                }

                // INVISIBLE, not GONE, keeps the space of the new mark so that row layout does not
                // shift once an entry is opened.
                if (item.getopened_on().equals("1"))
                {
                    holder_.ivNewMark_.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder_.ivNewMark_.setVisibility(View.VISIBLE);
                }

                // An empty thumbnail clears any pending Glide load on the recycled view first, so
                // an earlier row's image cannot land after the default is set.
                if (item.getMember_thumbnail().equals("")) {
                    Glide.with(FootMarkChildReceiveFragment.this).clear(holder_.ivThumbnail_);
                    holder_.ivThumbnail_.setImageDrawable(defImage);
                } else {
                    Glide.with(FootMarkChildReceiveFragment.this).load(item.getMember_thumbnail()).error(defImage).into(holder_.ivThumbnail_);
                }

                //プロフィールムービーアイコン
                if ((item.getProfile_movies() != null) && (ProfileMediaUtils.stringToIntegerSafe(item.getProfile_movies()) > 0)) {
                    holder_.haveProfMovie_.setVisibility(View.VISIBLE);
                } else {
                    holder_.haveProfMovie_.setVisibility(View.GONE);
                }

                //メモ用アイコン
                int nRow = ImageUtils.getMemoIconRowFromCode(mContext, item.getmember_memocategory());
                // The category is checked in order: the marker string shows the "nothing" text; a
                // known category shows its icon, resolved by drawable name at runtime; an empty
                // memo hides both; any other case shows the "nothing" text.
                if (item.getmember_memocategory().equals("\u25ce"))
                {

                    holder_.tvIconNothing_.setVisibility(View.VISIBLE);
                    holder_.ivIcon_.setVisibility(View.GONE);

                }
                else if (!item.getmember_memocategory().equals("") && nRow != -1)
                {
                    String iconName = arrayIconOriginList_[nRow];

                    Drawable drawable =
                            getResources().getDrawable(getResources().getIdentifier(iconName, "drawable", mContext.getPackageName()));


                    holder_.ivIcon_.setImageDrawable(drawable);
                    holder_.tvIconNothing_.setVisibility(View.GONE);
                    holder_.ivIcon_.setVisibility(View.VISIBLE);
                }
                else if (item.getMember_memo().equals(""))
                {
                    holder_.tvIconNothing_.setVisibility(View.GONE);
                    holder_.ivIcon_.setVisibility(View.GONE);
                }
                else
                {
                    holder_.tvIconNothing_.setVisibility(View.VISIBLE);
                    holder_.ivIcon_.setVisibility(View.GONE);
                }

                //着メモ
                if ((item.getMember_memo() == null) || (item.getMember_memo().equals("")))
                {
                    holder_.memoLayout_.setVisibility(View.GONE);
                }
                else
                {
                    holder_.memoLayout_.setVisibility(View.VISIBLE);
                    holder_.tvMemo_.setText(EmojiUtils.conversionFromTagToEmoji(mContext, item.getMember_memo()));
                }

                if(isDeleteMode_){
                    holder_.checkBox_.setVisibility(View.VISIBLE);

                    // Checkbox state comes from the flag list, so it stays right when views are
                    // recycled.
                    holder_.checkBox_.setChecked(arrayCheckList_.get(position));

                }else{
                    holder_.checkBox_.setVisibility(View.GONE);
                }



                holder_.tvBalloon.setText(EmojiUtils.conversionFromTagToEmoji(mContext, item.getMember_comment()));

                // An empty comment or one equal to the string_nothing resource hides the balloon
                // with INVISIBLE, keeping its space.
                if ((item.getMember_comment().equals("")) ||
                        (item.getMember_comment().equals(getResources().getString(R.string.string_nothing)))) {
                    holder_.frameBalloon.setVisibility(View.INVISIBLE);
                }else{
                    holder_.frameBalloon.setVisibility(View.VISIBLE);
                }

                return view;
            }catch (Exception e){
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
            }

            return view;
        }

        /**
         * Caches the looked-up child views of one row so that recycled rows skip findViewById.
         */
        private class ViewHolderList
        {
            private RelativeLayout outFrame_;
            private CheckBox checkBox_;
            private LinearLayout frameInfo_;
            private ImageView ivThumbnail_;
            private TextView tvName_;
            private TextView tvNameMailReady_;
            private TextView tvAge_;
            private TextView tvPlace_;
            private ImageView ivRangeIcon_;
            private TextView tvRange_;
            private TextView tvLastDate_;
            private ImageView ivNewMark_;
            private LinearLayout haveProfMovie_;
            private FrameLayout frameBalloon;
            private LinearLayout llBalloon;
            private TextView tvBalloon;

            private ImageView ivIcon_;
            private TextView tvIconNothing_;

            private FrameLayout memoLayout_;
            private TextView tvMemo_;

            private LinearLayout frameAshiatoInfo_;
            private TextView tvAsiatoInfo_;
        }

        @Override
        public int getCount() {
            // The row count follows the list directly, so callers must notify the adapter after
            // changing it.
            return arrayListFootMarks_.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    }

    private class ListViewOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Runs only once the last row is visible, for example first 15 plus 5 visible with 20
            // total.
            if (totalItemCount <= firstVisibleItem + visibleItemCount){
                // Paging ends when the list holds maxRec_ rows or the requested pages cover it;
                // with maxRec_ 25, pages 1, 2 and 3 are requested, then 3 times 10 is 30, which is
                // at least 25, and it stops.
                if ((arrayListFootMarks_.size() >= maxRec_) || (pageCount_ * 10 >= maxRec_)) {
                    return;
                }
                //リクエスト中は完了を待つ
                if (((FootMarkBaseFragment)getParentFragment()).isListRequesting()) {
                    return;
                }

                // The page index is raised before the request so that the parent is asked for the
                // next page, not the one already loaded.
                pageCount_++;
                ((FootMarkBaseFragment)getParentFragment()).callRequestFootMarkReceiveList(pageCount_);
            }
        }
    }

}
