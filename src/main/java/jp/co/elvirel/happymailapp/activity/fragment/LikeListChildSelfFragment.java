/*
 * Shows a paged list of profile rows that the parent LikeListBaseFragment supplies, inside a
 * swipe-menu list with pull-to-refresh. All network work goes through the parent: initSelfList and
 * the scroll listener ask it for page pageCount_, and likeListUpdate then reads the parent's
 * getLikeSelfList response and either builds a fresh adapter or appends rows. arrayListLikes_ and
 * arrayCheckList_ are parallel lists that hold each row's profile and its delete-mode check flag.
 * Rows are deleted either one at a time from a swipe menu or, after changeMode turns on delete
 * mode, by checking several and pressing the delete button; both paths confirm with a dialog and
 * pass the parent a bracketed id list.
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

import java.text.ParseException;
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
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LocationUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ProfileMediaUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

public class LikeListChildSelfFragment extends BaseFragment{

	private SwipeMenuListView listView_ = null;
	private LikeListAdapter listAdapter_ = null;
	/**
	 * Drawable resource names, indexed by the row number that ImageUtils.getMemoIconRowFromCode
	 * returns for a memo category; reloaded by every initLists.
	 */
	private String[] arrayIconOriginList_ = null;
	/**
	 * Decides whether tapping a row toggles its checkbox or opens the profile, and whether getView
	 * shows checkboxes.
	 */
	private boolean isDeleteMode_ = false;
	private SwipeRefreshLayout swipeRefreshLayoutList_;

	/**
	 * Total record count from the latest response; the scroll listener stops paging once the
	 * loaded rows or pages reach it.
	 */
	private int maxRec_;
	/**
	 * Rows shown by the adapter; getCount and getView read this field directly, so replacing the
	 * list changes what the adapter shows.
	 */
	private List<ListProfileEntity> arrayListLikes_;
	/**
	 * One check flag per row of arrayListLikes_, at the same index; initCheckList and the append
	 * loop in likeListUpdate keep the two lists the same length.
	 */
	private List<Boolean> arrayCheckList_;
	private FrameLayout frameDelete_;
	/**
	 * Greyed-out placeholder shown in place of btnDelete_ while no row is checked.
	 */
	private ImageButton btnDeleteDummy_;
	private ImageButton btnDelete_;
	/**
	 * Number of pages loaded so far, which is also the index of the next page to request;
	 * initLists resets it to 0 and likeListUpdate raises it by one for each non-refresh response.
	 */
	private int pageCount_;

	private boolean selfLocationOpen_;
	private String selfLatitude_;
	private String selfLongitude_;

	// Pull-to-refresh reloads the list from the first page
	private SwipeRefreshLayout.OnRefreshListener stopOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			((LikeListBaseFragment)(getParentFragment())).setListRequesting(false);
			// The parent's requesting flag is cleared first because changeMode and the scroll
			// listener both refuse to act while it is set.
			initSelfList();
		}
	};

	private HpmContext mHpmContext = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for onCreateView, which reads the self profile and current location from it, and
		// for getView's area text and distance check.
		mHpmContext = (getHpmContext());
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created once per view here and not in initLists, so later reloads clear this same list
		// through initCheckList.
		arrayCheckList_ = new ArrayList<>();
		initLists();
		View view = inflater.inflate(R.layout.fragment_likelist_self, container, false);
		initControls(view);

		// A profile location of "0,0" or no current location counts as location off; otherwise the
		// current coordinates are kept as strings. getMember_location must not be null, because
		// equals is called on it.
		if (mHpmContext.getSelfProfileEntity().getMember_location().equals("0,0") || mHpmContext.getLocation() == null) {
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
		// Every resume throws away the loaded rows and fetches again from the first page.
		initSelfList();
	}

	/**
	 * initLists sets pageCount_ to 0, so this call always requests the first page into an empty
	 * list, and likeListUpdate then takes its first-page branch.
	 */
	public void initSelfList() {
		initLists();
		((LikeListBaseFragment)(this.getParentFragment())).callRequestLikeSelfList(pageCount_);
	}

	private void initControls(View rootView){
		listView_ = (SwipeMenuListView) rootView.findViewById(R.id.likelist_self_lv_self);
		swipeRefreshLayoutList_ = (SwipeRefreshLayout) rootView.findViewById(R.id.likelist_self_refresh_widget_self);
		frameDelete_ = (FrameLayout) rootView.findViewById(R.id.likelist_self_frame_delete);
		btnDeleteDummy_ = (ImageButton) rootView.findViewById(R.id.likelist_self_btn_delete_dummy);
		// Tints the disabled placeholder grey so it reads as an inactive delete button.
		btnDeleteDummy_.setColorFilter(getResources().getColor(R.color.color_alpha_gray));
		btnDelete_ = (ImageButton) rootView.findViewById(R.id.likelist_self_btn_delete);

		btnDelete_.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				allDeleteConfirm();
			}
		});

		swipeRefreshLayoutList_.setColorSchemeResources(
				R.color.color_ptr_1, R.color.color_ptr_2,
				R.color.color_ptr_1, R.color.color_ptr_2);
		swipeRefreshLayoutList_.setOnRefreshListener(stopOnRefreshListener);
		setUpSwipeListView();
	}

	/**
	 * Gives each row a single red delete item and keeps pull-to-refresh out of the way of
	 * horizontal swipes and open menus.
	 */
	private void setUpSwipeListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity().getApplicationContext());
				// set item background
				deleteItem.setBackground(getResources().getDrawable(R.color.color_red));
				// set item width
				deleteItem.setWidth((int) getResources().getDimension(R.dimen.listview_swipe_button_size));
				deleteItem.setTitle(getResources().getString(R.string.string_delete));
				// set item title fontsize
				deleteItem.setTitleSize(16);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView_.setMenuCreator(creator);

		// listener item click event
		listView_.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Only result 1 (OK) acts; any other result leaves the list and the open menu as
				// they are.
				CommonDialogCallBack dialdCallBack = new CommonDialogCallBack() {
					@Override
					public void onResultCallBack(int result) {
						switch (result) {
							case 1:
								// Ok
								listView_.smoothCloseMenu();
								// Builds a one-element bracketed id list, for example id 42 gives
								// "[42]", in the same format callRequestDeleteSelfLikes builds for
								// several ids. position goes along so the success callback can
								// remove that same row.
								String member_seq_id = "[" + arrayListLikes_.get(position).getMember_seq_id() + "]";
								((LikeListBaseFragment)(getParentFragment())).callRequestDeleteEachListSwipe(member_seq_id, "1", "2", "1", position);
								// The menu has just been closed by hand, so refresh is turned back
								// on here along with the open-menu flag.
								swipeRefreshLayoutList_.setEnabled(true);
								ignoreRefresh = false;
								break;
						}
					}
				};
				showYesNoConfirmDialog(
						dialdCallBack
						, ""
						, getString(R.string.confirm_msg_delete_swipe_like)
				);
				return false;
			}
		});

		// While a menu is open, refresh stays off and ignoreRefresh is set, so the onSwipeEnd that
		// follows the opening swipe does not turn refresh back on.
		listView_.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
			@Override public void onMenuOpen(int position) {
				swipeRefreshLayoutList_.setEnabled(false);
				ignoreRefresh = true;
			}
			@Override public void onMenuClose(int position) {
				swipeRefreshLayoutList_.setEnabled(true);
				ignoreRefresh = false;
			}
		});

		// Refresh is turned off for the whole swipe so the horizontal drag is not taken as a pull;
		// at the end it comes back only if no menu was left open.
		listView_.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override public void onSwipeStart(int position) {
				swipeRefreshLayoutList_.setEnabled(false);
			}
			@Override public void onSwipeEnd(int position) {
				if(!ignoreRefresh) {
					swipeRefreshLayoutList_.setEnabled(true);
				}
			}
		});
	}

	/**
	 * True while a swipe menu is open; read by onSwipeEnd.
	 */
	private boolean ignoreRefresh = false;
	/**
	 * index is the position passed to callRequestDeleteEachListSwipe, so it must still point at
	 * the same row, which holds only if the list was not reloaded while the request was running.
	 */
	public void deleteEachListSwipeSuccess(RequestResultModel resultModel, int index) {

		arrayListLikes_.remove(index);
		listAdapter_.notifyDataSetChanged();
	}

	/**
	 * Asks for confirmation before deleting all checked rows; only result 1 sends the request.
	 */
	private void allDeleteConfirm(){

		CommonDialogCallBack dialdCallBack = new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				switch(result){
				case 1:
					callRequestDeleteSelfLikes();
					break;

				default:
					break;
				}

			}
		};
		showYesNoConfirmDialog(
				dialdCallBack
				, ""
				, getString(R.string.confirm_msg_all_delete)
				);

	}

	/**
	 * Joins the ids of checked rows with commas inside brackets: rows 0 and 2 checked with ids 11
	 * and 33 give "[11,33]". The loop runs over arrayListLikes_'s size and indexes
	 * arrayCheckList_, so the check list must be at least as long as the row list.
	 */
	private void callRequestDeleteSelfLikes(){

		String member_seq_id = "";
		for(int i = 0, maxCheck = arrayListLikes_.size(); i < maxCheck; i ++){
			if(arrayCheckList_.get(i)){
				if(member_seq_id.equals("")){
					member_seq_id = arrayListLikes_.get(i).getMember_seq_id();
				}else{
					member_seq_id = member_seq_id + "," + arrayListLikes_.get(i).getMember_seq_id();
				}
			}
		}
		// With nothing checked this would give "[]", but btnDelete_ is only enabled after
		// checkCheckEnables finds a checked row.
		member_seq_id = "[" + member_seq_id + "]";

		((LikeListBaseFragment)(this.getParentFragment())).callRequestDeleteEachList(member_seq_id, "1", "2", "1");
	}

	public void changeListViewEnable(boolean enable){
		if(listView_ != null){
			listView_.setEnabled(enable);
		}
	}

	/**
	 * The old adapter is notified after the field already points at the new empty list, so the
	 * ListView shows no rows; dropping the adapter then makes likeListUpdate build a new one.
	 */
	private void initLists(){
		arrayListLikes_ = new ArrayList<ListProfileEntity>();
		if(listAdapter_ != null){
			listAdapter_.notifyDataSetChanged();
		}
		listAdapter_ = null;

		pageCount_ = 0;

		// Icon names are read from resources again on each reset, in the same order getView
		// indexes them.
		arrayIconOriginList_ = getResources().getStringArray(R.array.memo_icon_name_array);
	}

	/**
	 * Reads the response the parent holds for the last request. isWorkRefresh true leaves
	 * pageCount_ as it is, so the next scroll request asks for the same page index again.
	 */
	public void likeListUpdate(boolean isWorkRefresh){
		final ListProfileResponse conv_data = ((LikeListBaseFragment)(this.getParentFragment())).getLikeSelfList();

		List<ListProfileEntity> nowGetList = new ArrayList<>();

		swipeRefreshLayoutList_.setRefreshing(false);

		// all_count replaces any earlier total, so a changed server total changes where paging
		// stops.
		maxRec_ = conv_data.all_count;

		if(!isWorkRefresh){
			pageCount_ ++;
		}

		// An empty row list means a first page: the response list itself becomes the row list,
		// every check flag is reset to false, and the delete button is disabled. Otherwise the new
		// rows are kept in nowGetList to be appended below.
		if(arrayListLikes_.size() == 0){
			arrayListLikes_ = conv_data.profile_list;
			initCheckList();
			changeDeleteBtnEnable(false);
		}else{
			nowGetList = conv_data.profile_list;
		}

		// A null adapter means initLists has just run: a new adapter and its listeners are
		// attached and no rows are appended. An existing adapter gets each new row and a false
		// check flag, then one notify.
		if(listAdapter_ == null){
			listAdapter_ = new LikeListAdapter(mContext);
			listView_.setAdapter(listAdapter_);
			listView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// In delete mode a tap toggles that row's check; otherwise the parent is asked
					// to open the tapped profile. Any exception is logged and the tap is dropped.
					try {
						if(isDeleteMode_){
							changeEnableCheck(position);
						}else{
							((LikeListBaseFragment)(getParentFragment())).callRequestBrowsProfPrepare(arrayListLikes_.get(position));
						}
					} catch (Exception e) {
						LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
					}
				}
			});
			listView_.setOnScrollListener(new ListViewOnScrollListener());
		}else{
			// Appends a check flag for each row appended, keeping both lists the same length.
			for(ListProfileEntity temp_entity: nowGetList){
				arrayListLikes_.add(temp_entity);
				arrayCheckList_.add(false);
			}
			listAdapter_.notifyDataSetChanged();
		}
	}

	/**
	 * Fetches the next page when the list is scrolled to the bottom.
	 */
	private class ListViewOnScrollListener implements AbsListView.OnScrollListener {

		public ListViewOnScrollListener() {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Fires once the last item is visible. It requests only if rows and pages are both
			// below maxRec_ and no request is running. With maxRec_ 25 and pageCount_ 2, 2*10 = 20
			// < 25 and page 2 is requested; at pageCount_ 3, 30 >= 25 and paging stops. This
			// assumes ten rows per page.
			if (totalItemCount <= (firstVisibleItem + visibleItemCount)) {
				// ページングあり
				if (arrayListLikes_.size() >= maxRec_) {
					// ページングなし

				} else if (pageCount_ * 10 >= maxRec_) {
					// ページングなし

				} else if (((LikeListBaseFragment) LikeListChildSelfFragment.this.getParentFragment()).isListRequesting()) {
					// リクエスト中

				} else {
					((LikeListBaseFragment) LikeListChildSelfFragment.this.getParentFragment()).callRequestLikeSelfList(pageCount_);
				}
			}
		}
	}

	public void changeDeleteMode(boolean isDelete){
		isDeleteMode_ = isDelete;
	}

	public boolean isDeleteMode(){
		return isDeleteMode_;
	}

	/**
	 * Does nothing while the parent reports a list request running, so the mode cannot flip while
	 * rows may still arrive.
	 */
	public void changeMode(){

		if(((LikeListBaseFragment)(this.getParentFragment())).isListRequesting() == true){
			return;
		}

		isDeleteMode_ = !isDeleteMode_;

		// Swipe menus are turned off in delete mode so a swipe cannot compete with the checkboxes.
		listView_.setSwipeEnable(!isDeleteMode_);

		if(isDeleteMode_){

			((BaseFragmentActivity)this.getActivity()).changeHeaderRightBtnDrawable(R.drawable.cancel_btn);

			// Pull-to-refresh is off in delete mode, because a reload would empty the rows and
			// their check flags.
			swipeRefreshLayoutList_.setEnabled(false);
			frameDelete_.setVisibility(View.VISIBLE);
			// Slides the delete bar up into place from one full height of itself below, over 300
			// ms.
			Animation anim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0.0f
									);

			anim.setDuration(300);
			frameDelete_.startAnimation(anim);

			// Each time delete mode is entered, every check is cleared and the delete button
			// starts disabled.
			initCheckList();
			changeDeleteBtnEnable(false);

		}else{

			((BaseFragmentActivity)this.getActivity()).changeHeaderRightBtnDrawable(R.drawable.edit_btn);

			swipeRefreshLayoutList_.setEnabled(true);
			// Slides the delete bar down by its own height; it is hidden only when the animation
			// ends, so it stays visible while it moves.
			Animation anim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1);

			anim.setDuration(300);

			anim.setAnimationListener(new Animation.AnimationListener() {
			    @Override
			    public void onAnimationStart(Animation animation) {}

			    @Override
			    public void onAnimationRepeat(Animation animation) {}
			    @Override
			    public void onAnimationEnd(Animation animation) {
					frameDelete_.setVisibility(View.GONE);
			    }
			});

			frameDelete_.startAnimation(anim);
		}
		// Redraws every row so the checkboxes appear or disappear with the new mode.
		if(listAdapter_ != null){
			listAdapter_.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds the flags as one false per current row, keeping the two lists the same length.
	 */
	private void initCheckList(){
		arrayCheckList_.clear();

		for(int i = 0, maxCheck = arrayListLikes_.size(); i < maxCheck; i ++){
			arrayCheckList_.add(false);
		}
	}

	/**
	 * True as soon as any row is checked; decides whether the real delete button is shown.
	 */
	private boolean checkCheckEnables(){
		for(Boolean check: arrayCheckList_){
			if(check){
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows either the working delete button or the grey placeholder, never both.
	 */
	private void changeDeleteBtnEnable(boolean enable){
		if(enable){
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
	 * Flips the row's flag, redraws that row in place if it is on screen, then shows or hides the
	 * delete button according to whether any row is still checked.
	 */
	public void changeEnableCheck(int position){

		if(arrayCheckList_.get(position)){
			arrayCheckList_.set(position, false);
		}else{
			arrayCheckList_.set(position, true);
		}
		// Converts the adapter position to a child index among visible rows: position 12 with
		// first visible 10 gives child 2; an off-screen row gives null.
		View v = listView_.getChildAt(position - listView_.getFirstVisiblePosition());

		if(v != null){
			// Passing the existing child as convertView makes getView rebind that same view, so
			// the checkbox updates without redrawing the whole list.
			listView_.getAdapter().getView(position, v, listView_);
		}
		changeDeleteBtnEnable(checkCheckEnables());
	}

	/**
	 * Binds each row of arrayListLikes_ to a recycled row layout. getView works only from
	 * positions, so getItem and getItemId carry no data.
	 */
	private class LikeListAdapter extends BaseAdapter {

		private LayoutInflater inflater_;
		private ViewHolderList holder_;
		private int paddingBottom_ = 0;

		public LikeListAdapter(Context context) {
			inflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Converts 5 dp to pixels and rounds: at density 3.0, 5 * 3.0 + 0.5 = 15.5, which
			// becomes 15.
			final float scale = mContext.getResources().getDisplayMetrics().density;
			paddingBottom_ = (int) (5 * scale + 0.5f);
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
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;

			try {

				ListProfileEntity temp_entity;
				String sexColor = "";
				Drawable defaultImgId = null;

				// A recycled view carries its holder as a tag; a new view is inflated, its child
				// views are looked up once, and the holder is stored on it.
				if (convertView != null) {
					view = convertView;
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
					holder_.frameBalloon = (FrameLayout) view.findViewById(R.id.listrow_likefoot_log_frame_balloon);
					holder_.llBalloon = (LinearLayout) view.findViewById(R.id.listrow_likefoot_log_balloon);
					holder_.tvBalloon = (TextView) view.findViewById(R.id.listrow_likefoot_log_tv_comment);
					holder_.ivIcon_ = (ImageView) view.findViewById(R.id.listrow_likefoot_iv_icon);
					holder_.tvIconNothing_ = (TextView) view.findViewById(R.id.listrow_likefoot_tv_no_select);
					holder_.memoLayout_ = (FrameLayout) view.findViewById(R.id.listrow_likefoot_frame_memo);
					holder_.tvMemo_ = (TextView) view.findViewById(R.id.listrow_likefoot_tv_memo);
					holder_.frameAshiatoInfo_ = (LinearLayout) view.findViewById(R.id.listrow_likefoot_frame_ashiato_info);
					holder_.tvAsiatoInfo_ = (TextView) view.findViewById(R.id.listrow_likefoot_tv_ashiato_info);
					view.setTag(holder_);
				}

				// Every visible field below is set on every call, because a recycled view still
				// holds the previous row's state.
				holder_.frameInfo_.setPadding(0,0,0,paddingBottom_);
				holder_.ivNewMark_.setVisibility(View.INVISIBLE);

				temp_entity = arrayListLikes_.get(position);

				// Sex code "1" and "2" pick the name colour, default avatar and balloon
				// background. Any other code gets black text and the female avatar and keeps
				// whatever balloon background the recycled view had.
				if(temp_entity.getMember_sex().equals("1")) {
					sexColor = "#4f74ff";
					defaultImgId = mContext.getResources().getDrawable(R.drawable.avatar_male_d);
					holder_.llBalloon.setBackgroundResource(R.drawable.balloon_m);

				} else if(temp_entity.getMember_sex().equals("2")) {

					sexColor = "#ff6ca3";
					defaultImgId = mContext.getResources().getDrawable(R.drawable.avatar_female_d);
					holder_.llBalloon.setBackgroundResource(R.drawable.balloon_w);

				} else {
					sexColor = "#000000";
					defaultImgId = mContext.getResources().getDrawable(R.drawable.avatar_female_d);
				}

				// The footprint info area is always hidden and emptied in this list.
				holder_.frameAshiatoInfo_.setVisibility(View.GONE);
				holder_.tvAsiatoInfo_.setText("");

				holder_.tvName_.setText(temp_entity.getMember_nickname());
				holder_.tvName_.setTextColor(Color.parseColor(sexColor));

				holder_.tvNameMailReady_.setText(temp_entity.getMember_nickname());
				holder_.tvNameMailReady_.setTextColor(Color.parseColor(sexColor));

				// replied_on "1" shows the alternate name view; null, empty or any other value
				// shows the plain name view.
				if(temp_entity.getReplied_on() != null && !temp_entity.getReplied_on().equals("")) {
					if(temp_entity.getReplied_on().equals("1")) {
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

				holder_.tvPlace_.setText(mHpmContext.getAreaStringShort(temp_entity.getMember_residence(), 2));
				holder_.tvAge_.setText(MasterDataConverter.getAgeStringFromCodeProf(mContext, temp_entity.getMember_age(), 2));

				// getaction_updated_on must not be null, because equals is called on it; an empty
				// value leaves the date blank.
				if(!temp_entity.getaction_updated_on().equals("")){
					// A value that does not match this pattern shows an empty date.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					Date regDate;
					try {
						regDate = sdf.parse(temp_entity.getaction_updated_on());
					} catch (ParseException e) {
						regDate = null;
					}
					Date nowDate = new Date();

					if(regDate == null){
						holder_.tvLastDate_.setText("");
					}else if(regDate.getYear() == nowDate.getYear()){
						sdf = new SimpleDateFormat("MM/dd HH:mm");
						holder_.tvLastDate_.setText(sdf.format(regDate));
					}else{
						sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
						holder_.tvLastDate_.setText(sdf.format(regDate));
					}

				}else{
					//空文字
					holder_.tvLastDate_.setText("");
				}

				// Distance is shown only when LocationUtils allows it for this pair of profiles;
				// otherwise the icon and text are both hidden.
				if(LocationUtils.isNeedOtherLocationEnabled(mContext, mHpmContext.getSelfProfileEntity(), temp_entity)) {
					holder_.tvRange_.setText(StringUtils.getDecimalFormatString(temp_entity.getMember_distance(), 2) + getString(R.string.unit_range_km));
					holder_.ivRangeIcon_.setVisibility(View.VISIBLE);
					holder_.tvRange_.setVisibility(View.VISIBLE);
				} else {
					holder_.ivRangeIcon_.setVisibility(View.GONE);
					holder_.tvRange_.setVisibility(View.GONE);
				}

				//画像処理
				if(temp_entity.getMember_thumbnail().equals("")){
					// Clearing first cancels any load still pending on the recycled ImageView, so
					// an earlier row's picture cannot appear later; non-empty thumbnails fall back
					// to the same default image if loading fails.
					Glide.with(LikeListChildSelfFragment.this).clear(holder_.ivThumbnail_);
					holder_.ivThumbnail_.setImageDrawable(defaultImgId);
				}else{
					Glide.with(LikeListChildSelfFragment.this).load(temp_entity.getMember_thumbnail()).error(defaultImgId).into(holder_.ivThumbnail_);
				}

				// Only in delete mode is the checkbox shown, and its state is read from
				// arrayCheckList_ at the same position.
				if (isDeleteMode_) {
					// 削除モード
					holder_.checkBox_.setVisibility(View.VISIBLE);
					holder_.checkBox_.setChecked(arrayCheckList_.get(position));
				} else {
					// 通常モード
					holder_.checkBox_.setVisibility(View.GONE);
				}

				// A missing, empty or non-numeric count counts as no movie.
				if (ProfileMediaUtils.stringToIntegerSafe(temp_entity.getProfile_movies()) > 0) {
					// プロフィール動画保持中
					holder_.haveProfMovie_.setVisibility(View.VISIBLE);
				} else {
					// プロフィール動画なし
					holder_.haveProfMovie_.setVisibility(View.GONE);
				}

				// memoRowId is -1 when the category code has no matching icon row.
				int memoRowId = ImageUtils.getMemoIconRowFromCode(mContext, temp_entity.getmember_memocategory());
				// "◎" always shows the text marker. An empty or unmatched category shows the
				// marker only when a free memo exists. Anything else shows the icon whose drawable
				// name sits at memoRowId.
				if (temp_entity.getmember_memocategory().equals("◎")) {
					// ◎
					holder_.tvIconNothing_.setVisibility(View.VISIBLE);
					holder_.ivIcon_.setVisibility(View.GONE);
				} else if (temp_entity.getmember_memocategory().equals("") || memoRowId == -1) {
					// 何も選択されていない
					if (temp_entity.getMember_memo().equals("")) {
						// ここではアイコン・メモ共にナシ
						holder_.tvIconNothing_.setVisibility(View.GONE);
						holder_.ivIcon_.setVisibility(View.GONE);
					} else {
						// フリーメモのみ登録の場合
						holder_.tvIconNothing_.setVisibility(View.VISIBLE);
						holder_.ivIcon_.setVisibility(View.GONE);
					}
				} else {
					// アイコンを選択している場合
					Drawable drawable = getResources().getDrawable(getResources().getIdentifier(arrayIconOriginList_[memoRowId], "drawable", mContext.getPackageName()));
					holder_.ivIcon_.setImageDrawable(drawable);
					holder_.tvIconNothing_.setVisibility(View.GONE);
					holder_.ivIcon_.setVisibility(View.VISIBLE);
				}

				// The memo box is hidden for a null or empty memo; otherwise it shows the memo
				// with emoji tags converted.
				if (temp_entity.getMember_memo() == null || temp_entity.getMember_memo().equals("")) {
					holder_.memoLayout_.setVisibility(View.GONE);
				} else {
					holder_.memoLayout_.setVisibility(View.VISIBLE);
					holder_.tvMemo_.setText(EmojiUtils.conversionFromTagToEmoji(mContext, temp_entity.getMember_memo()));
				}

				holder_.tvBalloon.setText(EmojiUtils.conversionFromTagToEmoji(mContext, temp_entity.getMember_comment()));
				// INVISIBLE rather than GONE keeps the balloon's space in the row when the comment
				// is empty or equals the "nothing" string.
				if(temp_entity.getMember_comment().equals("") || temp_entity.getMember_comment().equals(getResources().getString(R.string.string_nothing))) {
					holder_.frameBalloon.setVisibility(View.INVISIBLE);
				} else {
					holder_.frameBalloon.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
			}

			return view;
		}

		/**
		 * Caches the row's child views so findViewById runs only once for each inflated row.
		 */
		private class ViewHolderList{
			private RelativeLayout outFrame_ ;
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

	}

}
