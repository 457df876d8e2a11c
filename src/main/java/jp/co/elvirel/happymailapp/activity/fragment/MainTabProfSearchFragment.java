package jp.co.elvirel.happymailapp.activity.fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.adapter.MainTabProfSearchMenuAdapter;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.constants.ActionTypeListProfile;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.InterestProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.RuntimePermissionUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

/**
 * プロフィール検索タブのフラグメント
 */
public class MainTabProfSearchFragment extends UpdateLocationTabFragment
				implements ShowMatchingPopupView {

	// タブ種別
	public static final int TAB_LOGIN = 1;
	public static final int TAB_RETRY = 2;
	public static final int TAB_PICK_UP = 3;

	// リクエストコード
	// 通常リクエスト
	private final int REQUEST_API_DEFAULT = 0;
	// レスポンス後の処理のみ旧レスポンス形式
	private final int REQUEST_API_OLD_RESPONSE_PARSE = 1;

	private static final int headerHeight = 50;
	// 表示種別（0：グリッド、12：大きいグリッド、11：リスト）
	private int viewMode_;
	// ヘッダー部オーダータイプ関連
	// menuDialog
	private LinearLayout menuDialog_;
	// frameLock
	private LinearLayout frameLock_;
	// listOfSelectDialog
	private ListView menuListView_;
	private LinearLayout menuCancel_;
	private LinearLayout outFrame_;

	// ローディング
    private LinearLayout progress_;
	// 各リスト
	private RecyclerView gridView_ = null;
	// アダプタ
	private GridAdapter gridAdapter_ = null;

	// 各リスト
	private RecyclerView gridViewBig_ = null;
	// アダプタ
	private GridAdapter gridAdapterBig_ = null;

	// 各リスト
	private RecyclerView listView_ = null;
	// アダプタ
	private ListAdapter listAdapter_ = null;

	// ページカウンタgrid
	private int pageCountGrid_;
	// ページカウンタgridBig
	private int pageCountGridBig_;
	// ページカウンタLv
	private int pageCountLv_;
	// 最大レコード数
	private int maxRecGird_;

	private int maxRecGirdBig_;

	private int maxRecLv_;
	// メイン背景
	private RelativeLayout profSearchWindow_;
	private TextView profSearchBoxMsg_;
	private ImageView profSearchFrameSearch_;
	private LinearLayout layoutOrderTypeLogin_;
	private LinearLayout layoutOrderTypeAccountRetry_;
	private LinearLayout layoutOrderTypePickup_;
	private LinearLayout layoutOrderTypeRange_;

	// メニューダイアログ種別
	private static final int VIEW_TYPE_DIALOG = 1;
	private static final int ORDER_DIALOG = 2;
	// 表示中のメニューダイアログ種別
	private int menuDialogType_;


	//ノーリスト時コメント
	private TextView resultNoneTv_;
	private float resultNoneTvSize_;

	//grid用リストビュー
	private SwipeRefreshLayout swipeRefreshLayoutGrid_;

	private SwipeRefreshLayout swipeRefreshLayoutGridBig_;
	//Lv用リストビュー
	private SwipeRefreshLayout swipeRefreshLayoutList_;
	// 表示方法切替ボタン
	private ImageButton gridBtnViewGroup_;

	//サーバリクエスト中フラグ：グリッド
	private boolean isRequestingGrid_ = true;
	//サーバリクエスト中フラグ：グリッド大
	private boolean isRequestingGridBig_ = true;
	// バックグラウンド更新フラグ
	private boolean isBackGroundUpdate_ = false;
	//サーバリクエスト中フラグ：リスト
	private boolean isRequestingList_ = false;

	private static final int FRAME_ANIME_DURATION				= 300;

	private static final int GRID_SPAN_COUNT_2					= 2;

	private static final int GRID_SPAN_COUNT_4					= 4;

	private View rootView;

	// 他画面から復帰後のアップデート中フラグ
	private boolean isRequestingUpdate_ = false;

	/**
	 * While this is true, header button clicks are dropped. onResume sets it back to false.
	 */
	private boolean isPrepareing_ = false;

	// OS7＋でターゲットを実行しているか
	private boolean isUpperOs7Target_ = false;


	// プロフィール一覧リスト
	// プロフィール一覧リスト：グリッド
	private List<ListProfileEntity> arrayProfileListGrid_;
	// プロフィール一覧リスト:大きいグリッド
	private List<ListProfileEntity> arrayProfileListGridBig_;
	// プロフィール一覧リスト:リスト
	private List<ListProfileEntity> arrayProfileListLv_;

	// onResum()が呼ばれたかどうか
	private boolean calledOnResume = false;

	// onResume時にリポロスイベントを送る
	private boolean pendingRepro = false;

	private int prevTab = TAB_LOGIN;

	// 引っ張って更新した時に表示中のリストを再取得する
	private SwipeRefreshLayout.OnRefreshListener stopOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// The flag of the shown mode is reset to false just before its reload is called with
			// true. Any other mode value is treated as the list.
			if (viewMode_ == 0) {
				isRequestingGrid_ = false;
				getListProfileGrid(true);
			} else if (viewMode_ == 12) {
				isRequestingGridBig_ = false;
				getListProfileGridBig(true);
			} else {
				isRequestingList_ = false;
				getListProfileList(true);
			}
		}
	};

	// 初回表示フラグ
	private boolean isFirstShow_ = false;

	// メニューダイアログ選択時のコールバック
	private CommonDialogCallBack selectCallback_ = null;

	int getViewModeForUpdateList() {
		// Maps the display mode to a list action type: 0 gives CODE_GALLERY, 12 gives
		// CODE_GALLERY_BIG, and every other value, not only 11, gives CODE_NORMAL.
		return (viewMode_ == 0 ? ActionTypeListProfile.CODE_GALLERY : viewMode_ == 12 ? ActionTypeListProfile.CODE_GALLERY_BIG
				: ActionTypeListProfile.CODE_NORMAL).getType();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setRequestLocationPermissionType(0);

		isFirstShow_ = true;

		// 復帰後、直前まで表示していたタブの番号に戻す
		FragmentActivity activity = getActivity();
		if (activity instanceof MainTabActivity) {
			// The last tab number is restored only when the host is MainTabActivity. Otherwise
			// viewMode_ keeps its default of 0, the grid.
			viewMode_ = ((MainTabActivity) activity).getLastSearchTabNo();
		}
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_maintab_profsearch, container, false);
		//コントロールの取得
		initControls(rootView);
		//TOPバーの取得
		initHeaderBar(rootView);
		// initControls must run before initLists, because each init*Lists call writes to
		// resultNoneTv_, which is only looked up in initControls.
		initLists();
		return rootView;
	}

	@Override
	protected void onLocationUpdated() {
		LogUtils.d("Mylog", getClass().getSimpleName() + ":onLocationUpdated_@ 位置情報の更新" +" = "+HpmContext.getInstance().getLocationConvertString());
		// 位置情報の許諾ダイアログを一度も表示していなければ
		if (!PreferenceUtils.getPreference(HpmContext.getInstance(),
						"location_confirm_showed",
						false)) {
			checkLocationConfirmDialog();
		}
		// OS33以上かつ位置情報許諾ダイアログを表示済みかつ通知許諾ダイアログ未表示であるなら通知許諾ダイアログを表示
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
						&& PreferenceUtils.getPreference(HpmContext.getInstance(),
						"location_confirm_showed",
						false)
						&& !PreferenceUtils.getPreference(HpmContext.getInstance(),
						"noti_confirm_showed",
						false)) {
			notiPermissionProc();
		}
	}

	/**
	 * 通知許諾ダイアログの表示
	 */
	public void notiPermissionProc() {
		RuntimePermissionUtils.requestPushIfNeeded(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		calledOnResume = true;

		// The pending events are sent at most once: the mode event, then the popup and after-list
		// events. A viewMode_ other than 0, 12 or 11 sends no mode event.
		if (pendingRepro) {
			// 表示中の表示種別に応じたイベントを送る
			if(this.viewMode_ == 0){
				ReproUtils.trackEvent("prof_pict_list_main");
			} else if (this.viewMode_ == 12) {
				ReproUtils.trackEvent("prof_bigpict_list_main");
			} else if (this.viewMode_ == 11) {
				ReproUtils.trackEvent("prof_list_main");
			}

			ReproUtils.trackEvent("prof_list_popup");

			ReproUtils.trackEvent("after_prof_list");

			pendingRepro = false;
		}

		// Clearing this flag on every resume is what lets isButtonEnable return true again for the
		// header buttons.
		isPrepareing_ = false;

		// ポップアップを表示する
		showDialogPopup();

		// 初回表示時限定の処理
		if (isFirstShow_) {
			// 初回表示フラグを初期化
			isFirstShow_ = false;
			// サーバにリクエストを送る
			callFirstRequests();
			// onSelectedView(-1, ...) is reached only on the first resume and only once a view has
			// been inflated.
			if (rootView != null) {
				// 初回表示時に一度だけonSelectedView()を呼ぶ
				this.onSelectedView(-1, rootView);
			}
		} else {
			// プロフィール検索タブを表示中でなければ何もしない
			FragmentActivity activity = getActivity();
			// When another tab is in front, resume stops here. Neither the empty-list reload nor
			// checkDeepLink runs.
			if (!(activity instanceof MainTabActivity)
					|| !(((MainTabActivity) activity).getCurrentFragment() instanceof MainTabProfSearchFragment)) {
				return;
			}

			// After the first show, a list is only fetched again when the shown mode's list is
			// empty. A list that already has data is kept as is.
			if(this.viewMode_ == 0){
				if (arrayProfileListGrid_.size() == 0) {
					getListProfileGrid(true);
				}
			}
			else if (this.viewMode_ == 12) {
				if(arrayProfileListGridBig_.size()==0){
					getListProfileGridBig(true);
				}
			}
			else {
				if (arrayProfileListLv_.size() == 0) {
					getListProfileList(true);
				}
			}
		}

		// ディープリンクチェック
		this.checkDeepLink(HpmContext.getreproAppTextUri());
	}


	@Override
	public void onPause() {

		// リクエスト中フラグをオフにする
		isRequestingGrid_ = false;
		isRequestingGridBig_ = false;
		isRequestingList_ = false;


		// 全ての更新処理を止める
		if (viewMode_ == 0) {
			if (swipeRefreshLayoutGrid_ != null && swipeRefreshLayoutGrid_.isRefreshing()) {
				swipeRefreshLayoutGrid_.setRefreshing(false);
			}
		} else if (viewMode_ == 12) {
			if (swipeRefreshLayoutGridBig_ != null && swipeRefreshLayoutGridBig_.isRefreshing()) {
				swipeRefreshLayoutGridBig_.setRefreshing(false);
			}
		} else {
			if (swipeRefreshLayoutList_ != null && swipeRefreshLayoutList_.isRefreshing()) {
				swipeRefreshLayoutList_.setRefreshing(false);
			}
		}

		super.closeLoading();
		changeProgress(false);

		super.onPause();
		// This is set to false only after super.onPause() has returned.
		calledOnResume = false;
	}


	/**
	 * 各リストの初期化
	 */
	private void initLists(){
		this.initGridLists();
		this.initGridBigLists();
		this.initLvLists();
	}

	private void initGridLists() {

		resultNoneTv_.setVisibility(View.GONE);
		arrayProfileListGrid_ = new ArrayList<ListProfileEntity>();
		// The adapter is still null on the first call from initView, so scrolling and the notify
		// are skipped then. The list object is replaced, not cleared, and the page counter goes
		// back to 0.
		if(gridAdapter_ != null){
			// レイアウトマネージャから最上部に移動させる
			gridView_.getLayoutManager().scrollToPosition(0);
			gridAdapter_.notifyDataSetChanged();
		}
		pageCountGrid_ = 0;
	}

	private void initGridBigLists() {

		resultNoneTv_.setVisibility(View.GONE);
		arrayProfileListGridBig_ = new ArrayList<ListProfileEntity>();
		if(gridAdapterBig_ != null){
			// レイアウトマネージャから最上部に移動させる
			gridViewBig_.getLayoutManager().scrollToPosition(0);
			gridAdapterBig_.notifyDataSetChanged();
		}
		pageCountGridBig_ = 0;
	}

	private void initLvLists() {

		resultNoneTv_.setVisibility(View.GONE);
		arrayProfileListLv_ = new ArrayList<ListProfileEntity>();
		if(listAdapter_ != null){
			// レイアウトマネージャから最上部に移動させる
			listView_.getLayoutManager().scrollToPosition(0);
			listAdapter_.notifyDataSetChanged();
		}
		pageCountLv_ = 0;
	}
	
	/**
	 * グリッドinner アウター表示・非表示切替
	 */
	public void changeOutFrameVisible(boolean b) {
		// INVISIBLE keeps the frame's layout space, unlike GONE, so nearby views do not move when
		// it is hidden.
		if (b) {
			outFrame_.setVisibility(View.VISIBLE);
		} else {
			// 透明化する際はInvisibleに
			outFrame_.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * initControls
	 *
	 */
	private void initControls(View view) {
		outFrame_ = (LinearLayout) view.findViewById(R.id.maintab_profsearch_outframe);

		float dens = HpmContext.getInstance().getResources()
				.getDisplayMetrics().density;

		// osバージョンが7以上かどうか
		FragmentActivity activity = getActivity();
		if (activity != null && HpmContext.getInstance().upperOs7Check(activity)) {
			isUpperOs7Target_ = true;
		}

		// グリッドView
		gridView_ = (RecyclerView) view.findViewById(R.id.maintab_profsearch_gv_profilelist);
		swipeRefreshLayoutGrid_ = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget_grid);

		if (isUpperOs7Target_) {
			// Converts 120 dp to pixels, rounded to the nearest pixel. For example, at density 3.0
			// this gives 120 * 3.0 + 0.5 = 360.5, which is cast to 360 px.
			swipeRefreshLayoutGrid_.setProgressViewEndTarget(false, (int) (120 * dens + 0.5f));
			swipeRefreshLayoutGrid_.setProgressViewOffset(false, 0, (int) (120 * dens + 0.5f));
		}
		else {
			swipeRefreshLayoutGrid_.setProgressViewEndTarget(false, (int) (120 * dens + 0.5f));
			swipeRefreshLayoutGrid_.setProgressViewOffset(false, 0, (int) (120 * dens + 0.5f));

		}

		// グリッドView
		gridViewBig_ = (RecyclerView) view.findViewById(R.id.maintab_profsearch_gv_big_profilelist);
		swipeRefreshLayoutGridBig_ = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget_grid_big);

		if (isUpperOs7Target_) {
			swipeRefreshLayoutGridBig_.setProgressViewEndTarget(false, (int) (120 * dens + 0.5f));
			swipeRefreshLayoutGridBig_.setProgressViewOffset(false, 0, (int) (120 * dens + 0.5f));
		}
		else {
			swipeRefreshLayoutGridBig_.setProgressViewEndTarget(false, (int) (120 * dens + 0.5f));
			swipeRefreshLayoutGridBig_.setProgressViewOffset(false, 0, (int) (120 * dens + 0.5f));

		}

		// リストView
		listView_ = (RecyclerView) view.findViewById(R.id.maintab_profsearch_lv_profilelist);
		swipeRefreshLayoutList_ = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget_list);

		if (isUpperOs7Target_) {
			swipeRefreshLayoutList_.setProgressViewEndTarget(false, (int) (120 * dens + 0.5f));
			swipeRefreshLayoutList_.setProgressViewOffset(false, 0, (int) (120 * dens + 0.5f));
		}
		else {
			swipeRefreshLayoutList_.setProgressViewEndTarget(false, (int) (120 * dens + 0.5f));
			swipeRefreshLayoutList_.setProgressViewOffset(false, 0, (int) (120 * dens + 0.5f));

		}

		//リスト無しコメント
		resultNoneTv_ = (TextView)view.findViewById(R.id.profsearch_result_none);
		//サイジング 320dpi
		this.resultNoneTvSize_ = TextSizeUtils
				.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_16dp);

		// ローディング
		progress_ = (LinearLayout) view.findViewById(R.id.maintab_profsearch_loading);

		// リストビュー変更ボタン
		gridBtnViewGroup_ = (ImageButton) view.findViewById(R.id.maintab_profsearchbtn_view_group);
		// メイン背景
		profSearchWindow_ = (RelativeLayout)view.findViewById(R.id.maintab_profsearch_window);
		profSearchBoxMsg_ = (TextView)view.findViewById(R.id.maintab_profsearch_box_msg);
		profSearchFrameSearch_ = (ImageView)view.findViewById(R.id.maintab_profsearch_frame_search);
		menuDialog_ = (LinearLayout) view.findViewById(R.id.maintab_profsearch_menu_dialog);
		frameLock_ = (LinearLayout) view.findViewById(R.id.maintab_profsearch_frame_lock);

		menuListView_ = (ListView) view.findViewById(R.id.menudialog_fromtop_lv_menu);


		menuCancel_ = (LinearLayout) view.findViewById(R.id.menudialog_fromtop_fl_bottom);

		gridBtnViewGroup_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isButtonEnable()) {
					return;
				}
				// If the view-type menu is open, this closes it. If the order menu is open, or no
				// menu is open, the view-type menu is shown.
				if (menuDialog_.getVisibility() == View.VISIBLE && menuDialogType_ != ORDER_DIALOG) {
					closeMenuDialog();
				}
				else {
					showViewTypeDialog();
				}
			}
		});

		profSearchWindow_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isButtonEnable()) {
					return;
				}

				// 必須項目の入力が済んでいればプロフィール検索画面に遷移する
				InterestProfileInfoHelper interestProfileInfoHelper = HpmContext.getInstance().getInterestProfileInfoHelper();
				// Going to the search condition screen needs at least one interest profile item.
				// The menu is closed whether or not that move happens.
				if (interestProfileInfoHelper.getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM).size() != 0) {
					gotoSearchConditionEditActivity();
				}
				if (menuDialog_.getVisibility() == View.VISIBLE) {
					closeMenuDialog();
				}


			}
		});

		swipeRefreshLayoutGrid_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
		swipeRefreshLayoutGrid_.setOnRefreshListener(this.stopOnRefreshListener);

		swipeRefreshLayoutGridBig_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
		swipeRefreshLayoutGridBig_.setOnRefreshListener(this.stopOnRefreshListener);

		swipeRefreshLayoutList_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
		swipeRefreshLayoutList_.setOnRefreshListener(this.stopOnRefreshListener);
	}

	/**
	 * 何らかの処理中かどうか
	 */
	private boolean isButtonEnable() {
		// Returns false while isPrepareing_ is set. Header clicks are then ignored.
		return !isPrepareing_;
	}

	/**
	 *
	 * 表示方法ダイアログ表示
	 */
	private void showViewTypeDialog() {

		String[] menuArray = {
				HpmContext.getInstance().getResources().getString(R.string.string_view_type_grid_span_2),
				HpmContext.getInstance().getResources().getString(R.string.string_view_type_grid_span_4),
				HpmContext.getInstance().getResources().getString(R.string.string_view_type_list)
				};

		int[] imageArray = {
				R.drawable.view_icon_prof_2x2,
				R.drawable.view_icon_prof_4x4,
				R.drawable.view_icon_prof_list
		};

		// The highlight colours follow the menu order: 2x2 (mode 12), 4x4 (mode 0), list (anything
		// else). Only the selected entry gets the "_on" icon and the blue colour.
		int colorSpan2 = R.color.color_blue_1;
		int colorSpan4 = R.color.color_black;
		int colorList = R.color.color_black;

		// 選択されている表示方式を強調表示する
		if (this.viewMode_ == 12) {
			imageArray[0] = R.drawable.view_icon_prof_2x2_on;

			colorSpan2 = R.color.color_blue_1;
			colorSpan4 = R.color.color_black;
			colorList = R.color.color_black;

		} else if (this.viewMode_ == 0) {
			imageArray[1] = R.drawable.view_icon_prof_4x4_on;

			colorSpan2 = R.color.color_black;
			colorSpan4 = R.color.color_blue_1;
			colorList = R.color.color_black;

		} else {
			imageArray[2] = R.drawable.view_icon_prof_list_on;

			colorSpan2 = R.color.color_black;
			colorSpan4 = R.color.color_black;
			colorList = R.color.color_blue_1;

		}

		int[] colorArray = {
				colorSpan2,
				colorSpan4,
				colorList
		};


		CommonDialogCallBack viewTypeDialogCallback = new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int index) {
				// Menu positions do not match mode numbers. Index 0 (2x2 icon) selects mode 12,
				// index 1 (4x4) selects mode 0, and index 2 (list) selects mode 11.
				if (index == 0) {
					changeShowList(12);
				} else if (index == 1) {
					changeShowList(0);
				} else if (index == 2) {
					changeShowList(11);
				}
				// リストを更新する
				callRequestUpdateList();
			}
		};
		createMenuDialog(viewTypeDialogCallback, menuArray, imageArray, colorArray);
		openMenuDialog(VIEW_TYPE_DIALOG);
	}

	private void createMenuDialog(CommonDialogCallBack callback, String[] menu, int[] menuImg, int[] menuColor) {
		//コールバックをセット
		selectCallback_ = callback;
		//リストにアダプタをセット
		MainTabProfSearchMenuAdapter customAdapter = new MainTabProfSearchMenuAdapter(HpmContext.getInstance(),
				menu, menuImg, menuColor, new MainTabProfSearchMenuAdapter.OnClickListener() {
					@Override
					public void onClick(int which) {
						// The selection is handed on before the menu is closed.
						selectDialogMenu(which);
						closeMenuDialog();
					}
				});
		menuListView_.setAdapter(customAdapter);
		// Item taps are handled by the adapter's own listener. This ListView listener does
		// nothing.
		menuListView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
		//キャンセルボタンのクリックリスナをセット
		menuCancel_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialogMenu(-1);
				closeMenuDialog();
			}
		});
		//メニューダイアログの「戻る」ボタン_クリックリスナをセット
		menuDialog_.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back reports -1 in the same way as cancel and consumes the key, but this
				// listener does not close the menu. The listener only gets keys while menuDialog_
				// has focus.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					selectDialogMenu(-1);
					return true;
				}
				return false;
			}
		});
	}

}
