/*
 * Shows the member's own footmark list as a paged swipe-menu list, loaded and deleted through the
 * parent FootMarkBaseFragment. Each resume or pull-to-refresh resets the list and requests page 0.
 * footMarkListUpdate then reads the parent's latest response and either starts the list or appends
 * to it, and scrolling to the bottom asks for the next page. arrayListFootMarks_ and
 * arrayCheckList_ are parallel lists indexed by row position, shared by the adapter, the tap
 * handler and the delete request. changeMode switches between swipe-to-delete single rows and a
 * checkbox delete mode with a sliding delete bar.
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
import android.widget.Adapter;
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

/**
 * 足あと：自分の足あとリストFragment
 */
public class FootMarkChildSelfFragment extends BaseFragment {
 
	/**
	 * Swipe-menu list of footmark rows. changeMode turns row swiping off while delete mode is on.
	 */
	private SwipeMenuListView listView_ = null;
	/**
	 * Null means the next footMarkListUpdate treats its response as a fresh first page and
	 * attaches a new adapter with its listeners. initLists sets it back to null.
	 */
	private FootMarkListAdapter listAdapter_ = null;

	// メモアイコンのリソース名一覧
	private String[] arrayIconOriginList_ = null; 

	/**
	 * Total row count reported by the server (all_count). The scroll listener stops paging once
	 * the list or pageCount_ * 10 reaches it.
	 */
	private int maxRec_;
	/**
	 * Zero-based index of the last requested page. initLists resets it to 0 and the scroll
	 * listener increments it.
	 */
	private int pageCount_;

	/**
	 * Filled from the context location in onCreateView only when selfLocationOpen_ becomes true.
	 */
	private String selfLatitude_;
	private String selfLongitude_;
	private boolean selfLocationOpen_;

	/**
	 * Rows currently shown. After the first page it is the response's own list object, and later
	 * pages are appended to it.
	 */
	private List<ListProfileEntity> arrayListFootMarks_;

	/**
	 * Exactly one of these two is visible at a time. The gray dummy stands in for the real delete
	 * button while no row is checked.
	 */
	private ImageButton btnDeleteDummy_, btnDelete_;
	/**
	 * Holds the delete buttons. It slides in and out when delete mode changes.
	 */
	private FrameLayout frameDelete_;

	/**
	 * One flag per row, read by the same index as arrayListFootMarks_ in getView and in the bulk
	 * delete loop, so it must grow and reset together with that list.
	 */
	private List<Boolean> arrayCheckList_;

	private SwipeRefreshLayout swipeRefreshLayoutList_;

	/**
	 * When true, a row tap toggles its check instead of opening the profile, and rows show
	 * checkboxes.
	 */
	private boolean isDeleteMode_ = false;

	// スワイプ中は SwipeRefreshLayout が反応しないようにする
	private boolean ignoreRefresh = false;

	/**
	 * Obtained in onCreate so onCreateView can read the location and getView can read area names
	 * before anything else runs.
	 */
	private HpmContext mHpmContext = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mHpmContext = getHpmContext();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// A new empty check list is made for each view creation. It is filled later by
		// initCheckList or the append loop.
		arrayCheckList_ = new ArrayList<Boolean>();
		
		// Runs before inflation. It needs resources but no views, and it leaves the list empty and
		// the adapter null for the first update.
		initLists();

		View rootView = inflater.inflate(R.layout.fragment_footmark_self, container, false);

		initControls(rootView);


		// Location counts as closed when the context has no location or the profile's stored
		// location is the string "0,0". Otherwise the current coordinates are kept as strings.
		if(mHpmContext.getLocation() == null || mHpmContext.getSelfProfileEntity().getMember_location().equals("0,0") ) {
			
			selfLocationOpen_ = false;

		} else {
				
			selfLocationOpen_ = true;
			selfLatitude_ = String.valueOf( mHpmContext.getLocation().getLatitude() );
			selfLongitude_ = String.valueOf( mHpmContext.getLocation().getLongitude() );

		}		

		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume throws away the loaded pages and starts again from page 0, so returning to
		// this tab always reloads.
		initSelfList();

	}
	
	/**
	 * initLists leaves pageCount_ at 0, so this always asks the parent for the first page.
	 * footMarkListUpdate later picks up the result through getFootMarkSelfList.
	 */
	public void initSelfList() {
		
		initLists();

		// 自分の足あとリスト取得
		((FootMarkBaseFragment)getParentFragment()).callRequestFootMarkSelfList( pageCount_ );
	}

	/**
	 * listView_ is still null before onCreateView, so calls from the parent at that point are
	 * ignored.
	 */
	public void changeListViewEnable( boolean enable ) {
		
		if( listView_ != null ) listView_.setEnabled(enable);
	}

	// リクエストしたページ数の取得
	public int getPageCount(){
		return pageCount_;
	}

	// 足あとリスト更新用処理（進む、リフレッシュ動作時）
	public void footMarkListUpdate() {

		// アダプタ未設定の場合は listViewのaddaptor設定も行う
		ListProfileResponse resSELFMOBIL
				= ((FootMarkBaseFragment)getParentFragment()).getFootMarkSelfList();
		// Stays empty on the first page, so the append loop below adds nothing in that case.
		List<ListProfileEntity> listSELFMOBIL = new ArrayList<ListProfileEntity>();

		// SwipeRefreshLayout を止める
		swipeRefreshLayoutList_.setRefreshing(false);

		// 配列を追加する
		maxRec_ = resSELFMOBIL.all_count;
		// An empty list marks the response as the first page. The response list replaces it, the
		// check flags are sized to match, and the delete button starts disabled. An empty first
		// response also leaves the next response on this branch.
		if( arrayListFootMarks_.size() == 0 ) {
			arrayListFootMarks_ = resSELFMOBIL.profile_list;
			initCheckList();
			changeDeleteBtnEnable(false);
		} else {
			listSELFMOBIL = resSELFMOBIL.profile_list;
		}

		// The adapter is null only after initLists, so the first update attaches the adapter and
		// listeners and later updates append. For example, page 0 with 10 rows creates the adapter
		// over 10 rows, and page 1 with 10 more appends them with 10 false flags, giving 20.
		if( listAdapter_ == null ) {

			listAdapter_ = new FootMarkListAdapter(mContext);
			listView_.setAdapter(listAdapter_);

			// 行タップ時：削除モードならチェック切替、それ以外はプロフィール閲覧
			listView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					try {

						// Position i indexes both parallel lists directly, because the adapter's
						// rows map one to one to arrayListFootMarks_.
						if( isDeleteMode_ ) {

							changeEnableCheck( i );
							
						} else {
							
							((FootMarkBaseFragment)getParentFragment())
									.callRequestBrowsProfPrepare( arrayListFootMarks_.get(i) );
							
						}
					} catch (Exception ex) {
						// A failure in the tap handler is only logged, so the list stays usable.
						LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(ex));
					}
				}
			});

			// The scroll listener drives paging by requesting the next page when the bottom row
			// becomes visible.
			listView_.setOnScrollListener(new FootMarkChildSelfFragment.ListViewOnScrollListener());

		} else {

			// Each appended row gets an unchecked flag so arrayCheckList_ keeps the same length as
			// the row list.
			for( ListProfileEntity resObj : listSELFMOBIL ) {
				arrayListFootMarks_.add(resObj);
				arrayCheckList_.add(false);
			}
			listAdapter_.notifyDataSetChanged();

		}

	}

	// 全消去ボタン押下時の確認ダイアログ表示
	private void allDeleteConfirm() {

		// Only button number 1 (OK) sends the delete. Any other result closes the dialog with no
		// request.
		CommonDialogCallBack callBack = new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int btnNo) {

				// ok
				if (btnNo == 1) {

					callRequestDeleteSelfFootMarks();

				}
			}
		};

		showYesNoConfirmDialog(callBack, "", getString(R.string.confirm_msg_all_delete));
	}

	// 自分の足あとリスト削除リクエスト
	private void callRequestDeleteSelfFootMarks() {

		// Builds a bracketed, comma-separated id list of checked rows. For example, rows 0 and 2
		// checked with ids 11 and 33 give "[11,33]". The button is only enabled when at least one
		// row is checked.
		String deleteIds = "";

		int nSize = arrayListFootMarks_.size();

		for (int i = 0; i < nSize; i++) {
			if (arrayCheckList_.get(i)) {

				if (deleteIds.equals("")) {

					deleteIds = arrayListFootMarks_.get(i).getMember_seq_id();

				} else {

					deleteIds = deleteIds + "," + arrayListFootMarks_.get(i).getMember_seq_id();

				}
			}
		}
		// The brackets are added after the loop, so an empty selection would still produce "[]".
		deleteIds = "[" + deleteIds + "]";

		((FootMarkBaseFragment)getParentFragment())
				.callRequestDeleteEachList(deleteIds, "2", "2", "1");

	}

	/**
	 * Sets the flag only. Unlike changeMode, it leaves the header, the delete bar and the swipe
	 * setting untouched.
	 */
	public void changeDeleteMode(boolean _boolean) {

		isDeleteMode_ = _boolean;

	}

	public boolean isDeleteMode(){

		return isDeleteMode_;

	}

	/**
	 * Does nothing while the parent reports a list request in progress, so the mode cannot flip
	 * under a half-loaded list.
	 */
	public void changeMode() {

		if (((FootMarkBaseFragment)getParentFragment()).isListRequesting()) return;

		isDeleteMode_ = !isDeleteMode_;

		// 各要素のスワイプは削除モードでは無効
		listView_.setSwipeEnable(! isDeleteMode_ );

		// Entering delete mode sets the header button to cancel, blocks pull-to-refresh and slides
		// the delete bar up from one own height below. It also clears every check and dims the
		// button.
		if (isDeleteMode_) {

			((BaseFragmentActivity) getActivity()).changeHeaderRightBtnDrawable(R.drawable.cancel_btn);
			swipeRefreshLayoutList_.setEnabled(false);

			// 消去用FrameLayoutを表示
			frameDelete_.setVisibility(View.VISIBLE);

			// 消去ボタンのアニメーション
			TranslateAnimation translate = new TranslateAnimation(
			  Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			  Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
			// The enter and exit animations both last 300 ms.
			translate.setDuration(300);
			frameDelete_.startAnimation(translate);
	
			// チェックリスト初期化
			initCheckList();
			// 消去ボタン状態
			changeDeleteBtnEnable(false);

		} else {

			((BaseFragmentActivity) getActivity()).changeHeaderRightBtnDrawable(R.drawable.edit_btn);

			// リフレッシュ処理を有効化
			swipeRefreshLayoutList_.setEnabled(true);

			// 消去ボタンのアニメーション
			TranslateAnimation translate = new TranslateAnimation(
			  Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
			  Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			// The exit animation moves the bar from its place down by its own height.
			translate.setDuration(300);
				
			translate.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					
					// The bar is hidden only when the slide ends, so it stays visible while it
					// moves out.
					frameDelete_.setVisibility(View.GONE);

				}

			});

			frameDelete_.startAnimation(translate);

		}
		
		// Rebinds the visible rows so their checkboxes appear or disappear with the new mode.
		if( listAdapter_ != null ) listAdapter_.notifyDataSetChanged();

	}
	
	/**
	 * Resets to one false per current row. With no rows the check list ends up empty.
	 */
	private void initCheckList() {
		
		arrayCheckList_.clear();
		int nSize = arrayListFootMarks_.size();
		for( int i=0 ; i<nSize ; i++ ) {
			arrayCheckList_.add(false);
		}
		
	}

	/**
	 * Returns true as soon as any row is checked. An empty check list gives false.
	 */
	private boolean checkCheckEnables() {

		for( boolean b : arrayCheckList_ ) {

			if( b ) return true;

		}

		return false;

	}
	
	/**
	 * Swaps the real delete button with the gray dummy rather than only disabling it, so the
	 * disabled state looks different.
	 */
	private void changeDeleteBtnEnable( boolean bEnable ) {

		if( bEnable ) {
			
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
	 * Toggles the flag at the tapped position, redraws just that row, then updates the delete
	 * button.
	 */
	public void changeEnableCheck( int position ){
		
		if( arrayCheckList_.get(position) ) {

			arrayCheckList_.set(position, false);

		} else {
			
			arrayCheckList_.set(position, true);
			
		}

		// 表示中の該当行だけを再描画する
		View view = listView_.getChildAt(position - listView_.getFirstVisiblePosition());
		// Child views cover only the visible rows, so the child index is the position minus the
		// first visible position. For example, position 12 with row 10 first visible gives child
		// 2. A row outside the screen gives null and is skipped.
		if(view != null) {
		    Adapter adapter = listView_.getAdapter();
		    // Rebinding into the existing row view updates its checkbox without a full
		    // notifyDataSetChanged.
		    adapter.getView(position, view, listView_);
		}
		

		// The real delete button is enabled exactly when at least one flag is true after the
		// toggle.
		changeDeleteBtnEnable( checkCheckEnables() );

	}

	/**
	 * Starts a fresh list and lets the old adapter redraw once before it is dropped. A null
	 * adapter makes the next footMarkListUpdate build a new one. The memo icon names are reloaded
	 * here for use in getView.
	 */
	private void initLists() {
		
		arrayListFootMarks_ = new ArrayList<ListProfileEntity>();
		if( listAdapter_ != null ) listAdapter_.notifyDataSetChanged();

		listAdapter_ = null;
		
		pageCount_ = 0;
		
		arrayIconOriginList_ = this.getResources().getStringArray(R.array.memo_icon_name_array);

	}

	private void initControls( View rootView ) {

		listView_ = (SwipeMenuListView) rootView.findViewById(R.id.footmark_self_lv_footmarklist);

		swipeRefreshLayoutList_ = (SwipeRefreshLayout) rootView.findViewById(R.id.footmark_self_refresh_widget);

		frameDelete_ = (FrameLayout) rootView.findViewById(R.id.footmark_self_frame_delete);

		btnDeleteDummy_ = (ImageButton) rootView.findViewById(R.id.footmark_self_btn_delete_dummy);
		// The dummy button is tinted gray so it reads as disabled next to the real button.
		btnDeleteDummy_.setColorFilter(getResources().getColor(R.color.color_alpha_gray));
		btnDelete_ 	 = (ImageButton) rootView.findViewById(R.id.footmark_self_btn_delete);
		// Bulk delete always passes through the confirmation dialog first.
		btnDelete_.setOnClickListener(new View.OnClickListener() {

			public void onClick(View newView) {

				allDeleteConfirm();

			}

		});

		// ProgressBar等のカラー
		swipeRefreshLayoutList_.setColorSchemeResources(
				R.color.color_ptr_1,R.color.color_ptr_2,R.color.color_ptr_1,R.color.color_ptr_2);

		// リフレッシュ時のイベントリスナ
		swipeRefreshLayoutList_.setOnRefreshListener(stopOnRefreshListener);

		// The swipe menu and its listeners need listView_, so this runs after the lookups above.
		setUpSwipeListView();

	}

	private void setUpSwipeListView() {
		// Every row gets one red delete item as its swipe menu. The item's width comes from the
		// swipe button dimension and its white title is size 16.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// スワイプ後に表示されるビューを生成
				SwipeMenuItem openItem = new SwipeMenuItem(
						getActivity().getApplicationContext());
				openItem.setBackground(getResources().getDrawable(R.color.color_red));
				openItem.setWidth((int)getResources().getDimension(R.dimen.listview_swipe_button_size));
				openItem.setTitle(getResources().getString(R.string.string_delete));
				openItem.setTitleSize(16);
				openItem.setTitleColor(Color.WHITE);

				// メニューを追加
				menu.addMenuItem(openItem);
			}
		};

		listView_.setMenuCreator(creator);

		// position is captured as final so the dialog callback deletes the row that was swiped
		// even though the answer arrives later.
		listView_.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {

				CommonDialogCallBack callBack = new CommonDialogCallBack() {
					@Override
					public void onResultCallBack(int btnNo) {
						// ok
						if (btnNo == 1) {
							listView_.smoothCloseMenu();

							String deleteId
									= arrayListFootMarks_.get(position).getMember_seq_id();

							// A single id is wrapped in brackets, for example "[57]", to use the
							// same format as the bulk delete.
							deleteId = "[" + deleteId + "]";

							((FootMarkBaseFragment)getParentFragment()).callRequestDeleteEachListSwipe(
									deleteId, "2", "2", "1", position );

							// リフレッシュ処理を有効化
							swipeRefreshLayoutList_.setEnabled(true);
							// The menu is being closed, so the swipe-end guard must let refresh
							// work again.
							ignoreRefresh = false;

						}
					}
				};

				showYesNoConfirmDialog(callBack, "", getString(R.string.confirm_msg_delete_swipe_footmark));

				return false;

			}
		});

		// メニュー開閉時のリスナ
		listView_
				.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
					// While a menu is open, refresh stays off and ignoreRefresh stops onSwipeEnd
					// from turning it back on.
					@Override
					public void onMenuOpen(int position) {

						// リフレッシュ処理は無効化
						swipeRefreshLayoutList_.setEnabled(false);
						ignoreRefresh = true;

					}

					// Closing the menu undoes both effects of onMenuOpen.
					@Override
					public void onMenuClose(int position) {

						// リフレッシュ処理を有効化
						swipeRefreshLayoutList_.setEnabled(true);
						ignoreRefresh = false;
						
					}
					
				});

		// Set OnSwipeListener
		listView_
				.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
					// Refresh is blocked during a horizontal swipe so the gesture is not also
					// taken as a pull.
					@Override
					public void onSwipeStart(int position) {
						
						swipeRefreshLayoutList_.setEnabled(false);

					}

					// Refresh is re-enabled only when no menu stayed open after the swipe.
					@Override
					public void onSwipeEnd(int position) {

						// メニューオープン後のスワイプ対応
						if (!ignoreRefresh) {

							swipeRefreshLayoutList_.setEnabled(true);

						}

					}
				});

	}

	// APIコールバック：足跡スワイプでの各リスト削除成功
	public void deleteEachListSwipeSuccess( int position ){

		// position is the index passed to callRequestDeleteEachListSwipe, so the confirmed row is
		// removed from the shown list.
		arrayListFootMarks_.remove(position);
		listAdapter_.notifyDataSetChanged();

	}

	/**
	 * Requests the next page when the last row comes into view, with guards against double calls
	 * and running past the total.
	 */
	private class ListViewOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView absListView, int i) {

		}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// True when the last row is visible. For example, 10 total rows with row 3 first and 7
			// visible gives 10 <= 10, so a load is tried.
			if ((totalItemCount <= firstVisibleItem + visibleItemCount)) {

				// All rows the server reported are already loaded.
				if( arrayListFootMarks_.size() >= maxRec_ ) return;

				// 重複Call防止
				if (pageCount_ * 10 >= maxRec_ || ((FootMarkBaseFragment)getParentFragment()).isListRequesting()) return;

				// Incremented before the call so the parent receives the index of the next page.
				pageCount_++;

				// 自分の足あとリスト取得
				((FootMarkBaseFragment)getParentFragment()).callRequestFootMarkSelfList( pageCount_ );

			}

		}

	}

	// ListView内の要素の定義
	private class FootMarkListAdapter extends BaseAdapter {

		private LayoutInflater inflater_;
		/**
		 * A single holder field reused by every getView call. It always points at the row
		 * currently being bound.
		 */
		private FootMarkListAdapter.ViewHolderList holder_;
		private int paddingBottom_ = 0; // 行下部の余白(px)

		public FootMarkListAdapter(Context context) {
			inflater_ = (LayoutInflater) context.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);

			final float scale = FootMarkChildSelfFragment.this.mContext.getResources().getDisplayMetrics().density;
			// Converts 5dp to pixels with rounding. For example, density 3.0 gives 15.5, truncated
			// to 15 px, and density 1.5 gives 8 px.
			paddingBottom_ = (int) (5 * scale + 0.5f); // 5dp を px に変換
		}

		public int getCount() {
			// Row count follows the shared list directly, so notifyDataSetChanged after changing
			// it is enough.
			return arrayListFootMarks_.size();
		}

		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Reuses the holder stored on a recycled view, or inflates the row and stores a new
		 * holder. Every optional part below sets its visibility in each branch, so a recycled row
		 * does not keep another row's state.
		 */
		public View getView( int position, View convertView, ViewGroup parent ) {
			try {
				if (convertView != null) {
					holder_ = (ViewHolderList) convertView.getTag();
				} else {
					convertView = inflater_.inflate(R.layout.listrow_profile_likefoot, parent, false);

					holder_ = new ViewHolderList();
					holder_.outFrame_
						= (RelativeLayout)convertView.findViewById(R.id.listrow_likefoot_row_outframe);
					holder_.checkBox_
						= (CheckBox)convertView.findViewById(R.id.listrow_likefoot_check);
					holder_.frameInfo_
						= (LinearLayout)convertView.findViewById(R.id.listrow_likefoot_frame_info);

					holder_.ivThumbnail_     = (ImageView) convertView.findViewById(R.id.listrow_likefoot_image);
					holder_.tvName_          = (TextView)  convertView.findViewById(R.id.listrow_likefoot_tv_name_value);
					holder_.tvNameMailReady_ = (TextView)  convertView.findViewById(R.id.listrow_likefoot_tv_name_value_and_mail_ready);
					holder_.tvAge_           = (TextView)  convertView.findViewById(R.id.listrow_likefoot_tv_age_value);
					holder_.tvPlace_         = (TextView)  convertView.findViewById(R.id.listrow_likefoot_tv_place_value);
					holder_.tvRange_         = (TextView)  convertView.findViewById(R.id.listrow_likefoot_tv_range_value);
					holder_.ivRangeIcon_	 = (ImageView) convertView.findViewById(R.id.listrow_likefoot_iv_range_icon);
					holder_.tvLastDate_      = (TextView)  convertView.findViewById(R.id.listrow_likefoot_tv_lastlogin_value);
					holder_.ivNewMark_		 = (ImageView) convertView.findViewById(R.id.listrow_likefoot_iv_new);
					holder_.haveProfMovie_   = (LinearLayout) convertView.findViewById(R.id.listrow_likefoot_tv_have_profile_movie);

					holder_.frameBalloon  = (FrameLayout) convertView.findViewById(R.id.listrow_likefoot_log_frame_balloon);
					holder_.llBalloon     = (LinearLayout) convertView.findViewById(R.id.listrow_likefoot_log_balloon);
					holder_.tvBalloon     = (TextView) convertView.findViewById(R.id.listrow_likefoot_log_tv_comment);

					holder_.ivIcon_          	= (ImageView) convertView.findViewById(R.id.listrow_likefoot_iv_icon);
					holder_.tvIconNothing_   	= (TextView)  convertView.findViewById(R.id.listrow_likefoot_tv_no_select);
					holder_.memoLayout_      	= (FrameLayout)  convertView.findViewById(R.id.listrow_likefoot_frame_memo);
					holder_.tvMemo_          	= (TextView)  convertView.findViewById(R.id.listrow_likefoot_tv_memo);
					holder_.frameAshiatoInfo_ 	= (LinearLayout)  convertView.findViewById(R.id.listrow_likefoot_frame_ashiato_info);
					holder_.tvAsiatoInfo_ 		= (TextView)  convertView.findViewById(R.id.listrow_likefoot_tv_ashiato_info);

					// The holder is stored as the tag so later recycles can skip the view lookups.
					convertView.setTag(holder_);
				}

				// 行下部の余白
				holder_.frameInfo_.setPadding(0, 0, 0, paddingBottom_);

				// NEWマークは表示しない
				holder_.ivNewMark_.setVisibility(View.INVISIBLE);
				
				// The entity comes from the shared list by position, the same index used for the
				// check flag.
				ListProfileEntity objListProfileEntity = arrayListFootMarks_.get(position);

				String strCommonNamed;
				Drawable avatar_IV;

				// Sex code "1" gives a blue name, the male avatar and balloon. "2" gives pink with
				// the female avatar and balloon. Any other code gives a black name with the female
				// avatar.
				if (objListProfileEntity.getMember_sex().equals("1")) { // 男性

					strCommonNamed = "#4f74ff";
					avatar_IV = mContext.getResources().getDrawable(R.drawable.avatar_male_d);
					holder_.llBalloon.setBackgroundResource(R.drawable.balloon_m);

				} else if (objListProfileEntity.getMember_sex().equals("2")) { // 女性

					strCommonNamed = "#ff6ca3";
					avatar_IV = mContext.getResources().getDrawable(R.drawable.avatar_female_d);
					holder_.llBalloon.setBackgroundResource(R.drawable.balloon_w);

				} else {

					// 性別不明
					strCommonNamed = "#000000";
					avatar_IV = mContext.getResources().getDrawable(R.drawable.avatar_female_d);

				}

				// 足あと情報がある場合は表示する
				holder_.frameAshiatoInfo_.setVisibility(View.GONE);
				// The footmark info line is shown only for a non-null, non-empty value. Its emoji
				// tags are converted before display.
				if( objListProfileEntity.getAshiato_info() != null
				  && ! objListProfileEntity.getAshiato_info().isEmpty() ) {

					holder_.frameAshiatoInfo_.setVisibility(View.VISIBLE);
					holder_.tvAsiatoInfo_.setText(
							EmojiUtils.conversionFromTagToEmoji(
									       mContext, objListProfileEntity.getAshiato_info() ));

				} else {

					holder_.frameAshiatoInfo_.setVisibility(View.GONE);
					holder_.tvAsiatoInfo_.setText("");

				}


				// ニックネームカラー設定
				holder_.tvName_.setText(objListProfileEntity.getMember_nickname());
				// Both name views get the same text and color, so the mail-ready switch below only
				// changes which one is visible.
				holder_.tvName_.setTextColor(Color.parseColor(strCommonNamed));
				holder_.tvNameMailReady_.setText(objListProfileEntity.getMember_nickname());
				holder_.tvNameMailReady_.setTextColor(Color.parseColor(strCommonNamed));
				
				// メールcell調整
				if( objListProfileEntity.getReplied_on() == null
				  || objListProfileEntity.getReplied_on().equals("") ) {
				
					holder_.tvName_.setVisibility(View.VISIBLE);
					holder_.tvNameMailReady_.setVisibility(View.GONE);
				  
				} else {
				
					// メール可能状態の場合
					if( objListProfileEntity.getReplied_on().equals("1") ) {

						holder_.tvName_.setVisibility(View.GONE);
						holder_.tvNameMailReady_.setVisibility(View.VISIBLE);
					
					} else {//メール不可能状態
					
						holder_.tvName_.setVisibility(View.VISIBLE);
						holder_.tvNameMailReady_.setVisibility(View.GONE);
						
					}
				}

				// 居住地
				holder_.tvPlace_.setText(mHpmContext.getAreaStringShort(objListProfileEntity.getMember_residence(),2));

				// 年齢
				holder_.tvAge_.setText(MasterDataConverter.getAgeStringFromCodeProf(mContext,objListProfileEntity.getMember_age(), 2));
				
				// Dates from the current year drop the year part. Other years show a two-digit
				// year. A string that does not match the parse pattern shows no date.
				if( ! objListProfileEntity.getaction_updated_on().equals("") ) {
					// parse with a ParsePosition returns null instead of throwing when the text
					// does not match, and that case shows an empty date.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					Date date = sdf.parse(objListProfileEntity.getaction_updated_on(), new ParsePosition(0));
					Date today = new Date();

					if (date == null) {
						holder_.tvLastDate_.setText("");
					} else if (date.getYear() == today.getYear()) {
						sdf = new SimpleDateFormat("MM/dd HH:mm");
						holder_.tvLastDate_.setText(sdf.format(date));
					} else {
						sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
						holder_.tvLastDate_.setText(sdf.format(date));
					}
				} else {
					holder_.tvLastDate_.setText("");
				}

				// 距離
				if( LocationUtils.isNeedOtherLocationEnabled(mContext
						, mHpmContext.getSelfProfileEntity(), objListProfileEntity) ) {
				
					// The distance is formatted with the helper's argument 2 and the km unit
					// string appended. It is shown only when LocationUtils allows it for this pair
					// of profiles.
					holder_.tvRange_.setText(StringUtils.getDecimalFormatString(objListProfileEntity.getMember_distance(), 2) + getString(R.string.unit_range_km));
					holder_.ivRangeIcon_.setVisibility(View.VISIBLE);
					holder_.tvRange_.setVisibility(View.VISIBLE);
				
				} else {
				
					holder_.ivRangeIcon_.setVisibility(View.GONE);
					holder_.tvRange_.setVisibility(View.GONE);
					
				}

				// With no thumbnail, any pending Glide load on the recycled view is cleared first
				// so it cannot later replace the default avatar.
				if( objListProfileEntity.getMember_thumbnail().equals("") ) {

					// 画像なしの場合はデフォルトのアバターを表示
					Glide.with(FootMarkChildSelfFragment.this).clear(holder_.ivThumbnail_);
					holder_.ivThumbnail_.setImageDrawable(avatar_IV);

				} else {
					// サムネイルロード Glide
					Glide.with(FootMarkChildSelfFragment.this)
						 .load(objListProfileEntity.getMember_thumbnail())
						 .error(avatar_IV)
					     .into(holder_.ivThumbnail_);
				}


				// プロフィール動画有無
				if( objListProfileEntity.getProfile_movies() != null
					&& ProfileMediaUtils.stringToIntegerSafe(objListProfileEntity.getProfile_movies()) > 0) {

					// The movie marker is shown only when the movie count parses to a number above
					// zero.
					holder_.haveProfMovie_.setVisibility(View.VISIBLE);

				} else {

					holder_.haveProfMovie_.setVisibility(View.GONE);

				}


				
				// メモアイコンの行番号
				int nLoopIdx = ImageUtils.getMemoIconRowFromCode(mContext, objListProfileEntity.getmember_memocategory());

				// アイコンとアイコンの無回答
				if(objListProfileEntity.getmember_memocategory().equals("\u25ce")) {
					
					// That one category code shows the no-answer text instead of an icon.
					holder_.tvIconNothing_.setVisibility(View.VISIBLE);
					holder_.ivIcon_.setVisibility(View.GONE);
					
				} else if (objListProfileEntity.getmember_memocategory().equals("") || nLoopIdx == -1) {
					
					// メモも無い状態
					if( objListProfileEntity.getMember_memo().equals("") ) {
						
						// An empty or unknown category (row -1) shows nothing when there is also
						// no memo. With a memo it shows the no-answer text.
						holder_.tvIconNothing_.setVisibility(View.GONE);
						holder_.ivIcon_.setVisibility(View.GONE);

					} else {

						holder_.tvIconNothing_.setVisibility(View.VISIBLE);
						holder_.ivIcon_.setVisibility(View.GONE);

					}
					
				} else {
					
					//アイコンを設定する
					Drawable iconDrawable = FootMarkChildSelfFragment.this.getResources().getDrawable(FootMarkChildSelfFragment.this.getResources().getIdentifier(arrayIconOriginList_[nLoopIdx], "drawable", mContext.getPackageName()));
					// The icon is found by its resource name at row nLoopIdx in
					// arrayIconOriginList_, looked up as a drawable in the app's package.
					holder_.ivIcon_.setImageDrawable(iconDrawable);
					holder_.tvIconNothing_.setVisibility(View.GONE);
					holder_.ivIcon_.setVisibility(View.VISIBLE);

				}

				// 絵文字コードを絵文字に変換
				if(objListProfileEntity.getMember_memo() == null || objListProfileEntity.getMember_memo().equals("")) {
					
					// A null or empty memo hides the whole memo frame. Otherwise the
					// emoji-converted memo is shown.
					holder_.memoLayout_.setVisibility(View.GONE);
					
				} else {

					holder_.memoLayout_.setVisibility(View.VISIBLE);
					holder_.tvMemo_.setText(EmojiUtils.conversionFromTagToEmoji(mContext,objListProfileEntity.getMember_memo()));

				}
				
				// Checkboxes appear only in delete mode, and their state comes from the parallel
				// flag list.
				if( isDeleteMode_ ) {

					holder_.checkBox_.setVisibility(View.VISIBLE);
					holder_.checkBox_.setChecked( arrayCheckList_.get( position ) );

				} else {
					
					holder_.checkBox_.setVisibility(View.GONE);

				}
				
				// 吹き出しコメント
				holder_.tvBalloon.setText(
						EmojiUtils.conversionFromTagToEmoji(mContext,objListProfileEntity.getMember_comment()) );
				// INVISIBLE rather than GONE keeps the balloon's space in the layout when the
				// comment is empty or equals the string_nothing text.
				if( objListProfileEntity.getMember_comment().equals("") ||
				  objListProfileEntity.getMember_comment().equals(getResources().getString(R.string.string_nothing)) ) {
					holder_.frameBalloon.setVisibility(View.INVISIBLE);

				} else {

					holder_.frameBalloon.setVisibility(View.VISIBLE);

				}

			} catch (Exception ex) {
				// A binding failure is only logged, and the possibly half-bound row is still
				// returned.
				LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(ex));
			}

			// Always returns a view, either the recycled one or the newly inflated one.
			return convertView;
		}

		/**
		 * Caches every view the binder touches, so the lookups happen once per inflated row.
		 */
		private class ViewHolderList {
			// Row Layout root view
			private RelativeLayout outFrame_;

			private CheckBox checkBox_;
			private LinearLayout frameInfo_;

			private ImageView ivThumbnail_, ivNewMark_, ivIcon_, ivRangeIcon_;

			private LinearLayout haveProfMovie_;

			private TextView tvName_, tvNameMailReady_, tvAge_,
					 tvPlace_, tvRange_, tvLastDate_, tvMemo_,tvBalloon, tvIconNothing_, tvAsiatoInfo_;

			private FrameLayout frameBalloon, memoLayout_;
			private LinearLayout llBalloon, frameAshiatoInfo_;
		}
	}


	// リフレッシュ時にリストを再取得する
	private SwipeRefreshLayout.OnRefreshListener stopOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {

			((FootMarkBaseFragment)getParentFragment()).setListRequesting(false);

			// The parent's requesting flag is cleared first, so the in-flight checks in the scroll
			// listener and changeMode start from false after the reload from page 0.
			initSelfList();

		}
	};


}
