/*
 * Runs the profile search tab. On first display or after a search-condition change, it fetches the
 * interest profile if needed, then loads the visible layout from page 0; scrolling near the end
 * appends the next page. A header tap writes interest_order into the local interest profile, posts
 * it to update_interest.php, and on success redraws the header and reloads the visible layout.
 * onResume and tabShow send deferred analytics, handle a stored deep link and run showDialogPopup,
 * whose close handlers call it again so queued popups appear one by one. A row tap goes through
 * prepare_action.php before the other member's profile opens; the disclose-location change fetches
 * the own profile before posting update_profile.php.
 */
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
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.InterestProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.RuntimePermissionUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import android.content.Intent;
import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import java.util.Arrays;
import jp.co.elvirel.happymailapp.activity.SearchConditionActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.common.EventBusHolder;
import jp.co.elvirel.happymailapp.eventbus.ChangeOrderTabEvent;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LocationUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import org.json.JSONObject;
import android.text.TextUtils;
import android.util.Log;
import com.google.gson.Gson;
import jp.co.elvirel.happymailapp.activity.AttestationTopActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.BoardEditActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.MyProfileActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.activity.PictureTopActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseHistoryActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseListActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseTopActivity;
import jp.co.elvirel.happymailapp.activity.ProfileEditActivity;
import jp.co.elvirel.happymailapp.activity.SupportInquireActivity;
import jp.co.elvirel.happymailapp.activity.WebviewActivity;
import jp.co.elvirel.happymailapp.api.response.GetInterestResponse;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.model.InterestProfileInfo;
import jp.co.elvirel.happymailapp.model.ProfItem;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.src.typelog.TypeLogActivity;
import jp.co.elvirel.happymailapp.utils.MyProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;
import android.graphics.Typeface;
import android.util.TypedValue;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import jp.co.elvirel.happymailapp.api.response.ListProfileResponse;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import android.app.Activity;
import android.location.Location;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.callback.LocationResultCallBack;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.utils.PolicyCloseUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;
import android.widget.FrameLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.flexbox.FlexboxLayout;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.response.WvApiResponse;
import jp.co.elvirel.happymailapp.utils.ViewUtils;
import org.greenrobot.eventbus.Subscribe;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import com.bumptech.glide.Glide;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import androidx.core.content.res.ResourcesCompat;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import jp.co.elvirel.happymailapp.adapter.BaseViewHolder;
import jp.co.elvirel.happymailapp.customview.TopRoundedImageView;

/**
 * プロフィール検索タブのフラグメント
 *
 * Profile search tab fragment: header order tabs, the slide-in menu, order selection
 * with its location checks, and the browse-profile and search-condition flows.
 *
 * Profile search tab with three layouts chosen by viewMode_: 0 is the grid, 12 is the big grid,
 * and other values use the list (11 is the list value that tabShow and the loaders test for). Each
 * layout has its own refresh container, entity list and adapter, so switching modes keeps each
 * layout's loaded rows.
 *
 * Profile search tab with three paged views over the same search: a 4-column grid, a 2-column grid
 * and a list. Each view keeps its own rows, page counter, total and in-flight flag.
 *
 * Profile search tab. It loads the profile list 48 rows per page, updates the location disclosure
 * setting, and shows the queued startup popups one at a time.
 *
 * Profile search tab. It extends UpdateLocationTabFragment and implements ShowMatchingPopupView.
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
	/**
	 * Cancel row of the slide-in menu; createMenuDialog gives it a listener that reports -1 to the
	 * current menu callback and then slides the menu out.
	 */
	private LinearLayout menuCancel_;
	/**
	 * Toggled by changeOutFrameVisible; hiding uses INVISIBLE rather than GONE, so the frame keeps
	 * its place in the layout.
	 */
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

	/**
	 * Server total (all_count) for the 2-column grid. onScrollGridViewBig stops paging once the
	 * loaded rows or pageCountGridBig_ * 48 reach it, and browsing from that grid passes it on to
	 * the profile screen.
	 */
	private int maxRecGirdBig_;

	// 全件数
	private int maxRecLv_;
	// メイン背景
	private RelativeLayout profSearchWindow_;
	// 検索条件メッセージ
	private TextView profSearchBoxMsg_;
	/**
	 * Search icon beside profSearchBoxMsg_; setSearchBoxMsg changes it together with the text
	 * colour and weight.
	 */
	private ImageView profSearchFrameSearch_;
	/**
	 * Header order tab containers, wired in initHeaderBar. Their highlight is drawn by
	 * onSelectedView on separate label and underline views, not on these containers.
	 */
	private LinearLayout layoutOrderTypeLogin_;
	private LinearLayout layoutOrderTypeAccountRetry_;
	private LinearLayout layoutOrderTypePickup_;
	private LinearLayout layoutOrderTypeRange_;

	// メニューダイアログ種別
	private static final int VIEW_TYPE_DIALOG = 1;
	/**
	 * Tested by the view-type button handler: when the open menu is not of this type, a second tap
	 * closes it instead of rebuilding it.
	 */
	private static final int ORDER_DIALOG = 2;
	// 表示中のメニューダイアログ種別
	private int menuDialogType_;


	//ノーリスト時コメント
	private TextView resultNoneTv_;
	/**
	 * Pixel text size for the empty-result message, computed once in initControls and applied each
	 * time listProfileSuccess shows that message.
	 */
	private float resultNoneTvSize_;

	//grid用リストビュー
	private SwipeRefreshLayout swipeRefreshLayoutGrid_;

	/**
	 * Refresh container around gridViewBig_; changeShowList shows it and hides the other two when
	 * the 2-column grid is chosen.
	 */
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

	/**
	 * Length in milliseconds of both menu slide animations, for opening and for closing.
	 */
	private static final int FRAME_ANIME_DURATION				= 300;

	/**
	 * Column count of the big grid. GridAdapter and GridItemDecoration compare their span count
	 * with this value to choose the big item layout, the side margins and the taller header.
	 */
	private static final int GRID_SPAN_COUNT_2					= 2;

	/**
	 * Column count of the normal grid; GridAdapter's click handler compares with it to pick
	 * arrayProfileListGrid_ and mode 0.
	 */
	private static final int GRID_SPAN_COUNT_4					= 4;

	/**
	 * Inflated layout kept for onSelectedView, which looks the header views up again on every
	 * call. It stays null until initView runs, which is why onResume checks it.
	 */
	private View rootView;

	// 他画面から復帰後のアップデート中フラグ
	private boolean isRequestingUpdate_ = false;

	/**
	 * Set while a prepare_action request for browsing is open. callRequestBrowsProfPrepare refuses
	 * a second request and isButtonEnable turns the view-type and search buttons off while it is
	 * set.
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

	/**
	 * Fallback header tab read by handleLocationOff and returned by getPrevTab. Its values match
	 * TAB_LOGIN, TAB_RETRY and TAB_PICK_UP, and updateOrderTab also writes it when a stored order
	 * "2" or "3" is restored.
	 */
	private int prevTab = TAB_LOGIN;

	// 引っ張って更新した時に表示中のリストを再取得する
	private SwipeRefreshLayout.OnRefreshListener stopOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// The visible layout's in-flight flag is cleared before loading, so the guard at the
			// top of the loader cannot drop a pull-to-refresh while an earlier request is still
			// open. The rows are replaced only when the new page 0 arrives.
			if (viewMode_ == MODE_GRID) {
				isRequestingGrid_ = false;
				getListProfileGrid(true);
			} else if (viewMode_ == MODE_GRID_BIG) {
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

	/**
	 * Maps viewMode_ to the ActionTypeListProfile code that callRequestUpdateList sends: MODE_GRID
	 * gives CODE_GALLERY, MODE_GRID_BIG gives CODE_GALLERY_BIG, and every other value, including
	 * the list value 11, gives CODE_NORMAL. These are the codes the matching loaders send to
	 * list_profile.php.
	 */
	int getViewModeForUpdateList() {
		return (viewMode_ == MODE_GRID ? ActionTypeListProfile.CODE_GALLERY : viewMode_ == MODE_GRID_BIG ? ActionTypeListProfile.CODE_GALLERY_BIG
				: ActionTypeListProfile.CODE_NORMAL).getType();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class is told not to request location here; updateDiscloseLocation asks for the
		// LOW type later, and only when the user agrees to disclose location.
		super.setRequestLocationPermissionType(RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_NONE);

		// Marks the first display. onResume consumes it to send the first requests once,
		// changeShowList treats it as forcing the layout setup, and tabShow skips its own first
		// requests while it is set.
		isFirstShow_ = true;

		// 復帰後、直前まで表示していたタブの番号に戻す
		FragmentActivity activity = getActivity();
		// viewMode_ comes back from the activity, which changeShowList updates on each layout
		// switch, so a recreated fragment returns to the last layout. Without a MainTabActivity it
		// stays 0, the 4-column grid.
		if (activity instanceof MainTabActivity) {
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
		// initLists must come after initControls, because each init*Lists method hides
		// resultNoneTv_, which initControls looks up.
		initLists();
		return rootView;
	}

	@Override
	protected void onLocationUpdated() {
		// Called by the base class when a location update arrives. The location-use dialog is
		// shown on each update until the user answers it; its callback then writes
		// location_confirm_showed, which stops the prompt.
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
			// On API 33 (TIRAMISU) and later, the notification permission is asked for once the
			// location dialog has been answered and noti_confirm_showed is still false. The
			// location answer is written from the dialog callback, so this branch fires on a later
			// update rather than in the call that showed the dialog.
			notiPermissionProc();
		}
	}

	/**
	 * 通知許諾ダイアログの表示
	 */
	public void notiPermissionProc() {
		// Delegates to RuntimePermissionUtils with this fragment; checkLocationConfirmDialog also
		// calls it directly when the user refuses location on API 33 and above.
		RuntimePermissionUtils.requestPushIfNeeded(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tells changeShowList and tabShow whether analytics events can be sent now or must be
		// kept for the next onResume through pendingRepro.
		calledOnResume = true;

		// Sends the events held while the fragment was not resumed, then clears the flag so they
		// go out once. Only viewMode_ 11 sends prof_list_main, so another non-grid value sends no
		// per-layout event here; the popup and after events go out in all cases.
		if (pendingRepro) {
			// 表示中の表示種別に応じたイベントを送る
			if(this.viewMode_ == MODE_GRID){
				ReproUtils.trackEvent("prof_pict_list_main");
			} else if (this.viewMode_ == MODE_GRID_BIG) {
				ReproUtils.trackEvent("prof_bigpict_list_main");
			} else if (this.viewMode_ == 11) {
				ReproUtils.trackEvent("prof_list_main");
			}

			ReproUtils.trackEvent("prof_list_popup");

			ReproUtils.trackEvent("after_prof_list");

			pendingRepro = false;
		}

		// Releases the browse guard on every resume, so list taps work again after returning from
		// the profile screen whether or not a prepare handler cleared it.
		isPrepareing_ = false;

		// ポップアップを表示する
		showDialogPopup();

		// 初回表示時限定の処理
		if (isFirstShow_) {
			// 初回表示フラグを初期化
			isFirstShow_ = false;
			// サーバにリクエストを送る
			callFirstRequests();
			// onSelectedView with -1 matches none of the four tab indexes, so all header tabs are
			// drawn unselected at this point. It runs once, only when the view has been inflated.
			if (rootView != null) {
				// 初回表示時に一度だけonSelectedView()を呼ぶ
				this.onSelectedView(-1, rootView);
			}
		} else {
			// プロフィール検索タブを表示中でなければ何もしない
			FragmentActivity activity = getActivity();
			// Later resumes reload only when this fragment is the activity's current tab, and then
			// only the visible layout and only if its list is empty; a filled list keeps its rows
			// and scroll position.
			if (!(activity instanceof MainTabActivity)
					|| !(((MainTabActivity) activity).getCurrentFragment() instanceof MainTabProfSearchFragment)) {
				return;
			}

			if(this.viewMode_ == MODE_GRID){
				if (arrayProfileListGrid_.size() == 0) {
					getListProfileGrid(true);
				}
			}
			else if (this.viewMode_ == MODE_GRID_BIG) {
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
		// All three in-flight flags are cleared. A response that arrives after onPause still runs
		// its handler, and a new load for the same layout may start before it does.
		isRequestingGridBig_ = false;
		isRequestingList_ = false;


		// 全ての更新処理を止める
		if (viewMode_ == MODE_GRID) {
			// Only the visible layout's spinner is stopped; the hidden layouts' spinners are left
			// as they are.
			if (swipeRefreshLayoutGrid_ != null && swipeRefreshLayoutGrid_.isRefreshing()) {
				swipeRefreshLayoutGrid_.setRefreshing(false);
			}
		} else if (viewMode_ == MODE_GRID_BIG) {
			if (swipeRefreshLayoutGridBig_ != null && swipeRefreshLayoutGridBig_.isRefreshing()) {
				swipeRefreshLayoutGridBig_.setRefreshing(false);
			}
		} else {
			if (swipeRefreshLayoutList_ != null && swipeRefreshLayoutList_.isRefreshing()) {
				swipeRefreshLayoutList_.setRefreshing(false);
			}
		}

		// The base loading indicator, this fragment's progress view and the activity's loading and
		// transferring flags are all reset before super.onPause.
		super.closeLoading();
		changeProgress(false);

		super.onPause();
		// Cleared after super.onPause, so analytics raised while paused are held through
		// pendingRepro until the next onResume.
		calledOnResume = false;
	}


	/**
	 * 各リストの初期化
	 */
	private void initLists(){
		// Resets all three layouts, not only the visible one; a hidden layout is refilled when
		// changeShowList next finds its adapter empty.
		this.initGridLists();
		this.initGridBigLists();
		this.initLvLists();
	}

	private void initGridLists() {

		resultNoneTv_.setVisibility(View.GONE);
		// A new list replaces the old one instead of clearing it; GridAdapter reads the field on
		// each call, so it sees the new empty list at the notify below.
		arrayProfileListGrid_ = new ArrayList<ListProfileEntity>();
		// Before the first successful load there is no adapter and gridView_ has no layout manager
		// yet, so the scroll and notify steps are skipped.
		if(gridAdapter_ != null){
			// レイアウトマネージャから最上部に移動させる
			gridView_.getLayoutManager().scrollToPosition(0);
			gridAdapter_.notifyDataSetChanged();
		}
		// The next non-refresh load would ask for offset 0 until a response sets the counter
		// again.
		pageCountGrid_ = 0;
	}

	private void initGridBigLists() {

		resultNoneTv_.setVisibility(View.GONE);
		// Same reset for the 2-column grid; the adapter's getItemCount switches to
		// arrayProfileListGridBig_ because its span count is 2.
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
		// Same reset for the list layout; ListAdapter reads arrayProfileListLv_ directly on each
		// call.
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

		// Screen density converts dp to pixels below: 120dp becomes (int)(120 * dens + 0.5f), the
		// 0.5f rounding to nearest, so density 2.75 gives 330.5 and then 330.
		float dens = HpmContext.getInstance().getResources()
				.getDisplayMetrics().density;

		// osバージョンが7以上かどうか
		FragmentActivity activity = getActivity();
		// Computed from the attached activity; with no activity attached it stays false.
		if (activity != null && HpmContext.getInstance().upperOs7Check(activity)) {
			isUpperOs7Target_ = true;
		}

		// グリッドView
		gridView_ = (RecyclerView) view.findViewById(R.id.maintab_profsearch_gv_profilelist);
		swipeRefreshLayoutGrid_ = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget_grid);

		if (isUpperOs7Target_) {
			// The spinner's start offset is 0 and its resting position 120dp, both in pixels from
			// the top of the refresh container; the grid big and list containers get the same
			// values below.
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
				// While a browse prepare request is open the button does nothing.
				if (!isButtonEnable()) {
					return;
				}
				// A second tap closes the view-type menu when it is open; if the open menu is the
				// order menu, the view-type menu is built in its place instead.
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
				// The search condition screen opens only when the interest profile already has
				// items; before get_interest has filled it, a tap only closes an open menu.
				if (interestProfileInfoHelper.getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM).size() != 0) {
					gotoSearchConditionEditActivity();
				}
				if (menuDialog_.getVisibility() == View.VISIBLE) {
					closeMenuDialog();
				}


			}
		});

		// The spinner cycles through two colour resources given twice. All three containers share
		// one refresh listener, which picks the layout to reload from viewMode_.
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
		return !isPrepareing_;
	}

	/**
	 *
	 * 表示方法ダイアログ表示
	 */
	private void showViewTypeDialog() {

		// Menu order is fixed: index 0 is the 2-column grid, 1 the 4-column grid, 2 the list. The
		// images, the colours and the callback below all use these indexes.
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

		// These starting colours are overwritten in every branch below: the current layout gets
		// color_blue_1 and its _on icon, the others black.
		int colorSpan2 = R.color.color_blue_1;
		int colorSpan4 = R.color.color_black;
		int colorList = R.color.color_black;

		// 選択されている表示方式を強調表示する
		if (this.viewMode_ == MODE_GRID_BIG) {
			imageArray[0] = R.drawable.view_icon_prof_2x2_on;

			colorSpan2 = R.color.color_blue_1;
			colorSpan4 = R.color.color_black;
			colorList = R.color.color_black;

		} else if (this.viewMode_ == MODE_GRID) {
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
				// Indexes map back to modes: 0 to MODE_GRID_BIG, 1 to MODE_GRID, 2 to the list
				// value 11. Cancel and the back key report -1, which switches nothing but still
				// reaches callRequestUpdateList.
				if (index == 0) {
					changeShowList(MODE_GRID_BIG);
				} else if (index == 1) {
					changeShowList(MODE_GRID);
				} else if (index == 2) {
					changeShowList(11);
				}
				// リストを更新する
				callRequestUpdateList();
			}
		};
		// The callback has to be stored by createMenuDialog before the menu opens, because the
		// adapter's row clicks go through selectDialogMenu and selectCallback_.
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
						selectDialogMenu(which);
						closeMenuDialog();
					}
				});
		menuListView_.setAdapter(customAdapter);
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
				// Cancel reports -1 before sliding the menu out, so the callback runs even when
				// nothing was chosen.
				selectDialogMenu(-1);
				closeMenuDialog();
			}
		});
		//メニューダイアログの「戻る」ボタン_クリックリスナをセット
		menuDialog_.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key reports -1 and consumes the event, but it does not call
				// closeMenuDialog, so the menu's visibility stays as it was.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					selectDialogMenu(-1);
					return true;
				}
				return false;
			}
		});
	}

    /**
     * Mode values held in viewMode_ and passed to listProfileSuccess. The list layout has no
     * constant here and uses 11 throughout.
     */
    private static final int MODE_GRID      = 0;
    private static final int MODE_GRID_BIG  = 12;

    /**
     * Forwards a menu choice to the callback stored by the last createMenuDialog call; before any
     * menu has been built the choice is dropped.
     */
    public void selectDialogMenu(int itemNo) {
        if (selectCallback_ != null) {
            selectCallback_.onResultCallBack(itemNo);
        }
    }
    /**
     * Pairs a header tab's label with its underline view. The four index constants are the
     * positions used by handleClickHeaderTab, onSelectedView and updateOrderTab, so the list built
     * in onSelectedView must keep this order.
     */
    private class HeaderMainTabView {
        static final int LOGIN = 0;
        static final int ACCOUNT_ENTRY = 1;
        static final int NEAR = 2;
        static final int PICKUP = 3;

        TextView textView;
        View backgroundView;

        public HeaderMainTabView(TextView text, View background) {
            textView = text;
            backgroundView = background;
        }

        /**
         * A selected tab gets color_blue_4 text and a color_blue_4 underline; an unselected one
         * gets gray text and a transparent underline. A tab whose views were not found is skipped.
         */
        public void setSelected(boolean selected) {
            if (textView != null && backgroundView != null) {
                textView.setTextColor(HpmContext.getInstance().getResources().getColor(selected ? jp.co.elvirel.happymailapp.R.color.color_blue_4 : jp.co.elvirel.happymailapp.R.color.color_gray_2));
                backgroundView.setBackgroundColor(selected ? HpmContext.getInstance().getResources().getColor(jp.co.elvirel.happymailapp.R.color.color_blue_4) : Color.TRANSPARENT);
            }
        }
    }

    private void openMenuDialog(int menuId) {
        // Stored so the view-type button can tell which kind of menu is open.
        menuDialogType_ = menuId;

        menuDialog_.setVisibility(View.VISIBLE);
        frameLock_.setVisibility(View.VISIBLE);
        // An empty click listener makes frameLock_ consume taps on the covered area instead of
        // passing them to the list behind it; closeMenuDialog removes it at the end of its
        // animation.
        frameLock_.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // Slides down from -1.3 times the view's own height to its laid-out place; a 400px menu
        // starts 520px above. The same animation object runs on the menu and the lock frame, so
        // they move together.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.3f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(FRAME_ANIME_DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        menuDialog_.startAnimation(translateAnimation);
        frameLock_.startAnimation(translateAnimation);
    }

    private void closeMenuDialog() {
        // Reverse slide, ending 1.3 heights above. The views become GONE only in onAnimationEnd,
        // so the menu stays on screen while it slides out.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.3f);
        translateAnimation.setDuration(FRAME_ANIME_DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuDialog_.setVisibility(View.GONE);
                frameLock_.setVisibility(View.GONE);
                frameLock_.setOnClickListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        menuDialog_.startAnimation(translateAnimation);
        frameLock_.startAnimation(translateAnimation);
    }

    private void initHeaderBar(View container) {
        layoutOrderTypeLogin_ = container.findViewById(R.id.layoutOrderTypeLogin);
        layoutOrderTypeRange_ = container.findViewById(R.id.layoutOrderTypeRange);
        layoutOrderTypePickup_ = container.findViewById(R.id.layoutOrderTypePickUp);
        layoutOrderTypeAccountRetry_ = container.findViewById(jp.co.elvirel.happymailapp.R.id.layoutOrderTypeAccountEntry);
        // The pickup tab is made visible only when the context's pickup flag is "1"; otherwise it
        // keeps the visibility set in the layout.
        if (HpmContext.getInstance().getPickupFlg().equals("1")) {
            container.findViewById(R.id.layoutOrderTypePickUp).setVisibility(View.VISIBLE);
        }

        layoutOrderTypeLogin_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickHeaderTab(HeaderMainTabView.LOGIN);
            }
        });

        layoutOrderTypeAccountRetry_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickHeaderTab(HeaderMainTabView.ACCOUNT_ENTRY);
            }
        });

        // The pickup tab is looked up again by id here; it is the same view held in
        // layoutOrderTypePickup_.
        container.findViewById(R.id.layoutOrderTypePickUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickHeaderTab(HeaderMainTabView.PICKUP);
            }
        });

        layoutOrderTypeRange_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickHeaderTab(HeaderMainTabView.NEAR);
            }
        });
    }

    private void handleClickHeaderTab(int pos) {
        // LOGIN maps to orderSelected(0), which sends order "2"; ACCOUNT_ENTRY to 1, order "3";
        // NEAR to 2, order "1". LOGIN and ACCOUNT_ENTRY record themselves in prevTab before the
        // order is chosen.
        switch (pos) {
            case HeaderMainTabView.LOGIN:
                prevTab = 1;
                orderSelected(0);
                break;

            case HeaderMainTabView.ACCOUNT_ENTRY:
                prevTab = 2;
                orderSelected(1);
                break;

            case HeaderMainTabView.NEAR:
                orderSelected(2);
                break;

            // PICKUP does not change the order: it sends two analytics events and posts a
            // ChangeOrderTabEvent with change_tab 4, a value that onEvent in this class does not
            // handle.
            case HeaderMainTabView.PICKUP:
                prevTab = 3;
                ReproUtils.trackEvent("pickup_from_prof_search");
                ReproUtils.trackEvent("pickup_main_total");
                Bundle bundle = new Bundle();
                bundle.putInt("change_tab", 4);
                EventBusHolder.EVENT_BUS.post(new ChangeOrderTabEvent(bundle));
                break;
        }

        // The tapped tab is highlighted at once, before any request or location dialog finishes;
        // updateOrderTab or handleLocationOff redraw the header afterwards.
        onSelectedView(pos, rootView);
    }

    private void handleLocationOff() {
        // prevTab is only set by LOGIN (1), ACCOUNT_ENTRY (2) and PICKUP (3), never by NEAR. This
        // falls back to the last non-near choice; it starts at TAB_LOGIN.
        switch (prevTab) {
            case 1:
                handleClickHeaderTab(HeaderMainTabView.LOGIN);
                break;

            case 2:
                handleClickHeaderTab(HeaderMainTabView.ACCOUNT_ENTRY);
                break;

            case 3:
                handleClickHeaderTab(HeaderMainTabView.PICKUP);
                break;
        }
    }

    private void onSelectedView(int position, View container){
        TextView mTvOrderTypeLogin = container.findViewById(R.id.tvOrderTypeLogin);
        View mVOrderTypeLogin = container.findViewById(R.id.vOrderTypeLogin);

        TextView mTvOrderTypeAccountEntry = container.findViewById(R.id.tvOrderTypeAccountEntry);
        View mVOrderTypeAccountEntry = container.findViewById(jp.co.elvirel.happymailapp.R.id.vOrderTypeAccountEntry);

        TextView mTvOrderTypePickUp = container.findViewById(R.id.tvOrderTypePickUp);
        View mVOrderTypePickUp = container.findViewById(R.id.vOrderTypePickUp);

        TextView mTvOrderTypeRange = container.findViewById(R.id.tvOrderTypeRange);
        View mVOrderTypeRange = container.findViewById(R.id.vOrderTypeRange);

        // List order must match the HeaderMainTabView constants: login 0, account entry 1, range
        // 2, pickup 3. A position outside 0 to 3, such as -1, leaves every tab unselected.
        List<HeaderMainTabView> listMainTab = Arrays.asList(
                new HeaderMainTabView(mTvOrderTypeLogin, mVOrderTypeLogin),
                new HeaderMainTabView(mTvOrderTypeAccountEntry, mVOrderTypeAccountEntry),
                new HeaderMainTabView(mTvOrderTypeRange, mVOrderTypeRange),
                new HeaderMainTabView(mTvOrderTypePickUp, mVOrderTypePickUp)
        );

        for (int i = 0; i < listMainTab.size(); i++) {
            HeaderMainTabView tab = listMainTab.get(i);
            if (tab != null) {
                boolean isSelect = position == i;
                tab.setSelected(isSelect);
            }
        }

    }

    private void orderSelected(int position) {
        if (position == -1)
            return;

        String order;
        // Header index to server order code: 0 gives "2", 1 gives "3", 2 gives "1". Any other
        // index falls back to "2" without an analytics event. updateOrderTab uses the reverse
        // mapping.
        switch (position) {
            case 0:
                ReproUtils.trackEvent("prof_list_order_login");
                order = "2";
                break;

            case 1:
                ReproUtils.trackEvent("prof_list_order_membership");
                order = "3";
                break;

            case 2:
                ReproUtils.trackEvent("prof_list_order_location");
                order = "1";
                break;

            default:
                order = "2";
                break;
        }

        // The distance order "1" needs a location that LocationUtils.isLocationDoubleCheck accepts
        // for the own profile; without it locationErrorDialog stores "2" instead and shows the GPS
        // message.
        if (order.equals("1")) {
            if (LocationUtils.isLocationDoubleCheck(HpmContext.getInstance(), HpmContext.getInstance().getSelfProfileEntity())) {
                final String df = order;
                // The confirm dialog appears while this preference is true, its default. The
                // callback stores !isSaveChecked || !isAllow, so only allowing with the save box
                // checked stores false and skips the dialog next time; refusing keeps it on.
                boolean isShowDialog = PreferenceUtils.getPreference(HpmContext.getContext(), "confirm_access_location_for_prof_search", true);
                if (isShowDialog) {
                    showConfirmAccessLocationDialog((isSaveChecked, isAllow) -> {
                        PreferenceUtils.updatePreference(HpmContext.getContext(), "confirm_access_location_for_prof_search", !isSaveChecked || !isAllow);
                        if (isAllow) {
                            executeOrderSelect(df);
                        } else {
                            // On refusal the current order is posted unchanged and the header
                            // falls back to prevTab; "1" is not written in this path.
                            callRequestUpdateInterestOrder();
                            handleLocationOff();
                        }
                    });
                } else {
                    executeOrderSelect(df);
                }
            } else {
                LogUtils.w("Mylog","★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName()+":orderSelectCallback_@showSimpleDialog:");
                locationErrorDialog("2");
            }

        } else {
            executeOrderSelect(order);
        }
    }

    private boolean checkOrderSelectAndGpsSetting() {
        // Gate for every list loader and the disclose-location update. It fails when the interest
        // profile has no interest_order yet, and when the order is distance ("1") but location is
        // not available; in that second case locationErrorDialog rewrites the order to "2" and,
        // after the dialog, posts it, so the following load passes.
        String interestOrder = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(), InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_order");
        if (interestOrder == null) {
            return false;
        }
        if (interestOrder.equals("1") && !LocationUtils.isLocationDoubleCheck(HpmContext.getInstance(), HpmContext.getInstance().getSelfProfileEntity())) {
            locationErrorDialog("2");
            return false;
        }
        return true;
    }

    private void executeOrderSelect(String order) {
        // The local interest profile is written first because callRequestUpdateInterestOrder
        // builds its request body from it.
        HpmContext.getInstance().getInterestProfileInfoHelper().updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_order", order);
        callRequestUpdateInterestOrder();
    }

    private void locationErrorDialog(String order) {
        locationErrorDialog(order, null, null);
    }

    private void locationErrorDialog(String order, String msg1, String msg2) {
        // The fallback order is stored before the dialog appears, so a load started meanwhile
        // already passes checkOrderSelectAndGpsSetting.
        HpmContext.getInstance().getInterestProfileInfoHelper().updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_order", order);

        String title  = msg1;
        String msg = msg2;
        String errorMsg= HpmContext.getInstance().getInfo_gps_msg_2_();
        // An empty title becomes null, and a null or empty message falls back to the context's GPS
        // message. The only caller passes null for both, so the fallback text is what appears.
        if (title == null || title.isEmpty()) {
            title = null;
        }
        if (msg == null || msg.isEmpty()) {
            msg= errorMsg;
        }

        showSimpleDialog(title, msg, new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int item) {
                // Closing the dialog, with any button, posts the stored order and moves the header
                // back to prevTab.
                callRequestUpdateInterestOrder();
                handleLocationOff();
            }
        });
    }

    private void updateOrderTab() {
        String interestOrder = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(), InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_order");
        if (interestOrder == null) {
            return ;
        }

        // Reverse of orderSelected's mapping. "2" and "3" also set prevTab so a later location
        // refusal returns to them; a missing or unknown order leaves the header unchanged.
        if (interestOrder.equals("2")) {
            prevTab = 1;
            onSelectedView(HeaderMainTabView.LOGIN, rootView);
        } else if (interestOrder.equals("3")) {
            prevTab = 2;
            onSelectedView(HeaderMainTabView.ACCOUNT_ENTRY, rootView);
        } else if (interestOrder.equals("1")) {
            onSelectedView(HeaderMainTabView.NEAR, rootView);
        }
    }


    private void updateInterestOrderSuccess() {

        // Reached after update_interest succeeds: the display lock closes, the header follows the
        // stored order, and the visible layout reloads from page 0; hidden layouts keep rows
        // loaded under the old order.
        super.closeDisplayLockLoading();
        updateOrderTab();
        if (viewMode_ == MODE_GRID) {
            getListProfileGrid(true);
        } else if (viewMode_ == MODE_GRID_BIG) {
            getListProfileGridBig(true);
        } else {
            getListProfileList(true);
        }
    }

    private void updateInterestOrderAbort(BaseModel model) {
        // The display lock closes and the server's error is shown; the local interest_order keeps
        // the value written before the request.
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(model);
    }

    private void callRequestUpdateInterestOrder() {

        // The request body is built from the interest profile in the context, so callers write
        // interest_order there first. The display lock shown next is closed by
        // updateInterestOrderSuccess or updateInterestOrderAbort.
        JSONObject jsonObject = JsonUtils.getInterestUpdateJson(HpmContext.getInstance());
        showDisplayLockLoading();

        Requestor.getInstance()
                .update_interest(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_interest.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString(),
                        jsonObject,
                        "H"
                ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                updateInterestOrderSuccess();
            }

            @Override
            public void onFailure(BaseModel response) {
                updateInterestOrderAbort(response);
            }
        });
    }

    private void browsProfPrepareSuccess(PrepareActionResponse response, ListProfileEntity profEntity, int pos, int viewMode) {
        super.closeLoading();
        isPrepareing_ = false;
        // The profile opens only when checkPrepareOrActionResult accepts the response. Each grid
        // passes its own total, maxRecGird_ or maxRecGirdBig_; the list passes maxRecLv_ with true
        // as the last argument and first registers a return callback with MainTabActivity.
        if (super.checkPrepareOrActionResult(response)) {
            if (viewMode == MODE_GRID) {
                super.gotoOtherProfileActivityFromSearch(profEntity, pos, maxRecGird_, false);
            } else if (viewMode == MODE_GRID_BIG) {
                super.gotoOtherProfileActivityFromSearch(profEntity, pos, maxRecGirdBig_, false);
            } else {
                // On return from the profile screen the list is redrawn, so the read mark set on
                // the tap appears, and the callback then removes itself from the activity.
                ActivityResultCallBack browseCbk = new ActivityResultCallBack() {
                                    @Override
                                    public void onResultCallBack(Bundle bundle) {
                                        onBrowsProfSearchListCallback();
                                        FragmentActivity ate = getActivity();
                                        if (ate instanceof MainTabActivity) {
                                            ((MainTabActivity) ate).setOtherProfBrowsCallback(null);
                                        }
                                    }
                                };
                FragmentActivity ate = getActivity();
                if (ate instanceof MainTabActivity) {
                    ((MainTabActivity) ate).setOtherProfBrowsCallback(browseCbk);
                }

                super.gotoOtherProfileActivityFromSearch(profEntity, pos, maxRecLv_, true);
            }

        }
    }

    private void browsProfPrepareAbort(BaseModel model) {
        // The guard is released before the error dialog, so the user can tap a row again after
        // dismissing it.
        isPrepareing_ = false;
        super.closeLoading();
        super.showSimpleErrorDialog(model);
    }

    private void onBrowsProfSearchListCallback() {
        if (listView_ != null) {
            // notifyDataSetChanged is posted to the RecyclerView's message queue rather than
            // called inside the callback, so the redraw runs on the UI thread afterwards.
            listView_.post(new Runnable() {
                public void run() {
                    if (listAdapter_ != null) {
                        listAdapter_.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public void callRequestBrowsProfPrepare(ListProfileEntity profEntity, int viewIndex, int viewMode) {

        // A second tap while a prepare request is open is ignored; the success and failure
        // handlers and onResume clear the flag.
        if (isPrepareing_) {
            return;
        }
        isPrepareing_ = true;

        super.showLoading();

        // The request names the tapped member by member_seq_id; the numeric action code and "prof"
        // are sent as given.
        Requestor.getInstance().prepare_action(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(51),
                profEntity.getMember_seq_id(),
                "",
                "prof"

        ).enqueue(new APIEvent<PrepareActionResponse>() {
            @Override
            public void onSuccess(PrepareActionResponse response) {
                // The available point balance from the response is stored before the result check,
                // so it is updated even when the profile does not open.
                HpmContext.getInstance().setAvailablePoint(response.available_point);
                browsProfPrepareSuccess(response, profEntity, viewIndex, viewMode);
            }

            @Override
            public void onFailure(BaseModel response) {
                browsProfPrepareAbort(response);
            }
        });
    }

    private void gotoSearchConditionEditActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), SearchConditionActivity.class);

        ActivityResultCallBack cbk = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                onSearchConditionEditCallback(bundle);
            }
        };

        // SearchConditionActivity gets disp_search_tab; its result comes back through the callback
        // registered with MainTabActivity, not through onActivityResult here.
        intent.putExtra("disp_search_tab", true);

        FragmentActivity ate = getActivity();
        if (ate instanceof MainTabActivity) {
            ((MainTabActivity) ate).setSearchConditionEditCallback(cbk);
        }

        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SEARCH_CONDITION_FROM_SEARCH);
    }

    private void onSearchConditionEditCallback(Bundle bundle) {
        // Nothing happens unless the condition screen reports need_update. Then all three layouts
        // are emptied and the visible one reloads from page 0, with isBackGroundUpdate_ set until
        // listProfileSuccess or listProfileAbort clears it; the others reload when changeShowList
        // finds them empty.
        if (bundle.getBoolean("need_update", false)) {
            updateOrderTab();
            isBackGroundUpdate_ = true;
            initLists();
            if (viewMode_ == MODE_GRID) {
                getListProfileGrid(true);
            } else if (viewMode_ == MODE_GRID_BIG) {
                getListProfileGridBig(true);
            } else {
                getListProfileList(true);
            }
        }
    }

    public void changeShowList(int viewMode) {
        // Runs when the layout changes, and on any call while isFirstShow_ is still set, so the
        // first selection after onCreate sets up the containers even if viewMode_ already holds
        // the restored value.
        if (viewMode_ != viewMode || isFirstShow_) {
            resultNoneTv_.setVisibility(View.GONE);
            viewMode_ = viewMode;

            if (viewMode_ == MODE_GRID) {
                swipeRefreshLayoutGrid_.setVisibility(View.VISIBLE);
                swipeRefreshLayoutGridBig_.setVisibility(View.GONE);
                swipeRefreshLayoutList_.setVisibility(View.GONE);
                gridBtnViewGroup_.setImageResource(R.drawable.sort_btn_prof_4x4);

                // A layout loads only when it has no adapter yet or its list is empty, so
                // switching back to a filled layout keeps its rows and scroll position.
                if (gridAdapter_ == null || gridAdapter_.getItemCount() == 0) {
                    getListProfileGrid(true);
                }

                // Analytics for the newly shown layout go out now when the fragment is resumed;
                // otherwise onResume sends them through pendingRepro.
                if (calledOnResume) {
                    ReproUtils.trackEvent("prof_pict_list_main");
                    ReproUtils.trackEvent("after_prof_list");
                } else {
                    pendingRepro = true;
                }
            } else if (viewMode_ == MODE_GRID_BIG) {
                swipeRefreshLayoutGrid_.setVisibility(View.GONE);
                swipeRefreshLayoutGridBig_.setVisibility(View.VISIBLE);
                swipeRefreshLayoutList_.setVisibility(View.GONE);
                gridBtnViewGroup_.setImageResource(R.drawable.sort_btn_prof_2x2);

                if (gridAdapterBig_ == null || gridAdapterBig_.getItemCount() == 0) {
                    getListProfileGridBig(true);
                }

                if (calledOnResume) {
                    ReproUtils.trackEvent("prof_bigpict_list_main");
                    ReproUtils.trackEvent("after_prof_list");
                } else {
                    pendingRepro = true;
                }
            } else {
                swipeRefreshLayoutGrid_.setVisibility(View.GONE);
                swipeRefreshLayoutGridBig_.setVisibility(View.GONE);
                swipeRefreshLayoutList_.setVisibility(View.VISIBLE);
                gridBtnViewGroup_.setImageResource(R.drawable.sort_btn_prof_list);

                if (listAdapter_ == null || listAdapter_.getItemCount() == 0) {
                    getListProfileList(true);
                }

                if (calledOnResume) {
                    ReproUtils.trackEvent("prof_list_main");
                    ReproUtils.trackEvent("after_prof_list");
                } else {
                    pendingRepro = true;
                }
            }
            // The chosen mode is stored in the activity for onCreate to restore after recreation.
            FragmentActivity activity = getActivity();
            if (activity instanceof MainTabActivity) {
                ((MainTabActivity) activity).setLastSearchTabNo(viewMode_);
            }
        }
    }

    @Override
    protected void tabShow() {
        super.tabShow();

        // Same events as onResume's deferred block, sent now when resumed, or held through
        // pendingRepro otherwise.
        if (calledOnResume) {
            if (viewMode_ == MODE_GRID) {
                ReproUtils.trackEvent("prof_pict_list_main");
            } else if (viewMode_ == MODE_GRID_BIG) {
                ReproUtils.trackEvent("prof_bigpict_list_main");
            } else if (viewMode_ == 11) {
                ReproUtils.trackEvent("prof_list_main");
            }
            ReproUtils.trackEvent("prof_list_popup");
            ReproUtils.trackEvent("after_prof_list");
        } else {
            pendingRepro = true;
        }

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            // In-app messages are enabled against the attached activity; a detached fragment skips
            // this.
            ReproUtils.enableInAppMessagesOnForegroundTransition(fragmentActivity);
        }
        // On the first display onResume sends the first requests, so tabShow sends them only on
        // later displays; callFirstRequests itself loads only empty lists.
        if (!isFirstShow_) {
            callFirstRequests();
        }
    }

    private void changeProgress(boolean show) {
        // Shows or hides this fragment's loading view and sets the activity's loading and
        // transferring flags together. All three loaders call it with true after enqueuing;
        // listProfileSuccess, listProfileAbort and onPause call it with false.
        FragmentActivity activity = getActivity();
        if (progress_ != null) {
            if (show) {
                progress_.setVisibility(View.VISIBLE);
            } else {
                progress_.setVisibility(View.GONE);
            }
        }

        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setFragmentLoading(show);
            ((BaseFragmentActivity) activity).setFragmentTrasfering(show);
        }
    }

    private void callFirstRequests() {
        List<InterestProfileInfo> myInterestProfileInfo = HpmContext.getInstance().getInterestProfileInfoHelper()
                .getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM);
        // Without the search interest, or with an empty interest profile, get_interest is fetched
        // and its handler starts the list load. Otherwise the header is restored from the stored
        // order and the visible layout loads if it is empty.
        if (HpmContext.getInstance().getSearchInterest() == null || myInterestProfileInfo.size() == 0) {
            callRequestGetInterest();
        }
        else {
            updateOrderTab();

            // When isNeedRefreshForAgeVf is set, refreshForAgeVf runs instead of the empty-list
            // check.
            if (HpmContext.getInstance().isNeedRefreshForAgeVf()) {
                refreshForAgeVf();
            } else {
                if (viewMode_ == MODE_GRID && arrayProfileListGrid_.size() == 0) {
                    getListProfileGrid(true);
                } else if (viewMode_ == MODE_GRID_BIG && arrayProfileListGridBig_.size() == 0) {
                    getListProfileGridBig(true);
                } else if (viewMode_ == 11 && arrayProfileListLv_.size() == 0) {
                    getListProfileList(true);
                }
            }
        }
    }

    private void refreshForAgeVf() {
        if (viewMode_ == MODE_GRID) {
            // Loads with isRefreshView false, so the request uses the layout's current page
            // counter and the result is appended instead of replacing the rows. The context flag
            // is cleared whether or not a load started.
            getListProfileGrid(false);
        } else if (viewMode_ == MODE_GRID_BIG) {
            getListProfileGridBig(false);
        } else if (viewMode_ == 11) {
            getListProfileList(false);
        }
        HpmContext.getInstance().setRefreshForAgeVf(false);
    }

    /**
     * Opens the screen named by the stored deep link. The link is the scheme and host, then
     * dot-separated segments. For example "<scheme>://repro.service.example/71.123" gives typeArr
     * ["71", "123"]: the type, then its argument.
     */
    private void goDeepLinkActivity() {
        try {
            String deepLinkStr = HpmContext.getreproAppTextUri();
            // The stored link is cleared before parsing, so a failed or unknown link is not acted
            // on again at the next onResume.
            HpmContext.setreproAppTextUri("");
            String[] typeArr = null;
            if (deepLinkStr.contains("repro.service.example/")) {
                typeArr = deepLinkStr.replace(HpmContext.getInstance().getResources().getString(R.string.url_scheme) + "://repro.service.example/", "").split("\\.");
            } else {
                // App Links用の遷移
                typeArr = deepLinkStr.replace(HpmContext.getInstance().getResources().getString(R.string.url_scheme) + "://act.service.example/", "").split("\\.");
            }

            // The push report gets the third segment and the type, each replaced by an empty
            // string when the link is too short, so this call does not throw on a short link.
            HpmContext.getInstance().callRequestReproPush(HpmContext.getInstance().getMemberId(),
                    typeArr.length > 2 ? typeArr[2] : "",
                    typeArr.length > 0 ? typeArr[0] : "");

            // typeに応じてActivityを切り替える
            if (typeArr[0].equals("33")) {  // Type 33 問い合わせ
                Intent intent = new Intent(HpmContext.getInstance(), SupportInquireActivity.class);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("50")
                    || typeArr[0].equals("51")
                    || typeArr[0].equals("52")
                    || typeArr[0].equals("52.40")
                    || typeArr[0].equals("53")
                    || typeArr[0].equals("60")
                    || typeArr[0].equals("61")) {
                // These types open WebviewActivity with the type as action_type and the second
                // segment as message_seq_id. A link without a second segment throws
                // ArrayIndexOutOfBoundsException, which the catch below logs, and no screen opens.
                Intent intent = new Intent(HpmContext.getInstance(), WebviewActivity.class);
                intent.putExtra("action_type", typeArr[0]);
                intent.putExtra("message_seq_id", typeArr[1]);
                intent.putExtra("need_backbtn", true);
                intent.putExtra("need_activity_transition", false);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("70")) {
                Intent intent = new Intent(HpmContext.getInstance(), PointPurchaseHistoryActivity.class);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("71")) {  // 他プロフィール画面に強制遷移
                // Only member_seq_id comes from the link; the other profile extras are sent empty.
                Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);
                intent.putExtra("member_seq_id", typeArr[1]);
                intent.putExtra("member_thumbnail", "");
                intent.putExtra("member_nickname", "");
                intent.putExtra("member_age", "");
                intent.putExtra("member_sex", "");
                intent.putExtra("member_residence", "");
                intent.putExtra("member_location", "");
                intent.putExtra("member_last_loged_in", "");
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("72")) {  // 掲示板カテゴリに強制遷移
                Intent intent = new Intent(HpmContext.getInstance(), BoardEditActivity.class);
                intent.putExtra("edit_mode", 0);
                intent.putExtra("genre_code", typeArr[1]);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("73")) {  // タイプ診断に強制遷移
                Intent intent = new Intent(HpmContext.getInstance(), TypeLogActivity.class);
                intent.putExtra("tab_select", typeArr[1]);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("74")) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainTabActivity to the top with
                // currentTabNo as the requested tab: type 74 asks for tab 2, 79 for tab 3 and 83
                // for tab 4.
                Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
                intent.putExtra("currentTabNo", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("75")) {  // メッセージを開く
                Intent intent = new Intent(HpmContext.getInstance(), MessageDetailActivity.class);
                intent.putExtra("to_seq_id", typeArr[1]);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("76")) {  // ポイント購入画面に強制遷移
                Intent intent;
                // With isNeedShowAppMainte_ set, the purchase top screen opens instead of the
                // purchase list, and no inpurchase_main event is sent.
                if (HpmContext.getInstance().isNeedShowAppMainte_) {
                    intent = new Intent(HpmContext.getInstance(), PointPurchaseTopActivity.class);
                } else {
                    intent = new Intent(HpmContext.getInstance(), PointPurchaseListActivity.class);
                    ReproUtils.trackEvent("inpurchase_main");
                }
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("77")) {  // アルバム画面に強制遷移
                Intent intent = new Intent(HpmContext.getInstance(), PictureTopActivity.class);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("78")) {  // プロフィール画面に強制遷移
                Intent intent = new Intent(HpmContext.getInstance(), MyProfileActivity.class);
                intent.putExtra("handle_action_myprofile", true);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("79")) {
                Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("currentTabNo", 3);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("80")) {
                Intent intent = new Intent(HpmContext.getInstance(), WebviewActivity.class);
                intent.putExtra("title_string", HpmContext.getInstance().getResources().getString(R.string.string_alert));
                intent.putExtra("data_url", "send_tuhou.php");
                intent.putExtra("need_backbtn", true);
                intent.putExtra("need_activity_transition", true);
                // The extra bundle for the report page names the member from the link; sex and
                // nickname are empty, and the scene and data type values are passed as given.
                Bundle contentData = new Bundle();
                contentData.putString("member_seq_id", typeArr[1]);
                contentData.putString("member_sex", "");
                contentData.putString("member_nickname", "");
                contentData.putString("data_from_scene", "3");
                contentData.putInt("data_type", 2);
                intent.putExtra("webview_expansion_data", contentData);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("81")) {
                Intent intent = new Intent(HpmContext.getInstance(), AttestationTopActivity.class);
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("82")) {  // コメント編集に強制遷移
                Intent intent = new Intent(HpmContext.getInstance(), ProfileEditActivity.class);

                // 自己紹介の項目名取得
                String title = null;
                ProfLayoutInfoHelper.PROF_LAYOUT_TYPE setLayoutType = null;
                // The own member_sex picks the male or female profile layout; any value other than
                // "1" uses the female one.
                if (MasterDataConverter.getProfileValue(HpmContext.getInstance(),
                        MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM,
                        "member_sex").equals("1")) {
                    setLayoutType = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_MALE;
                } else {
                    setLayoutType = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_FEMALE;
                }
                List<ProfLayoutInfo> infoList = HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(setLayoutType);
                // Each layout section's content is parsed as a ProfItem array. A section
                // containing member_comment supplies the title, the last such section winning;
                // with no match the title extra is null.
                for (ProfLayoutInfo info : infoList) {
                    Gson gson = new Gson();
                    ProfItem[] profItems = gson.fromJson(info.content.toString(), ProfItem[].class);
                    for (ProfItem item : profItems) {
                        if (item.item.equals("member_comment")) {
                            title = info.obi;
                        }
                    }
                }

                // 最大文字数、注意書き取得
                List<ProfItemInfo> profItemList = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList("member_comment");

                // プロフィールの登録値
                String dataCode = MasterDataConverter.getProfileValue(HpmContext.getInstance(),
                        MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM,
                        "member_comment");
                // データの表示テキスト
                String dataStr = MasterDataConverter.getProfComment(dataCode, 1);

                // max_text_size and notice_text come from the first ProfItemInfo for
                // member_comment, the maximum length parsed with Integer.parseInt.
                intent.putExtra("title_string", title);
                intent.putExtra("data_key", "member_comment");
                intent.putExtra("data_code", dataStr);
                intent.putExtra("data_string", dataStr);
                intent.putExtra("max_text_size", Integer.parseInt(profItemList.get(0).maxlength.toString()));
                intent.putExtra("notice_text", profItemList.get(0).notice.toString());
                intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.COMMENT));
                super.callStartActivitySlideInTransition(intent);
            } else if (typeArr[0].equals("83")) {  // ピックアップ画面に強制遷移
                // The pickup event is sent with noCheckPreEventAndTrackEvent, and the
                // MainTabActivity intent adds FLAG_ACTIVITY_NEW_TASK and uses the pickup
                // transition.
                ReproUtils.noCheckPreEventAndTrackEvent("pickup_main_total");

                Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
                intent.putExtra("currentTabNo", 4);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                super.callStartActivitySlideInTransitionByPickup(intent);
            } else {
                // その他はCallWvApi付きでWebViewへ遷移
                gotoWebViewActivityWithCallWvApi(typeArr[0], typeArr[1]);
            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
            // A missing segment or a null value ends deep-link handling here with a log entry.
            LogUtils.e("Mylog", getClass().getSimpleName() + ":" + Log.getStackTraceString(e));
        }
    }

    /**
     * ディープリンク導線からの遷移で表示するActivityを制御する
     */
    private void checkDeepLink(String type) {
        // Any non-empty stored link starts goDeepLinkActivity, which reads the link from the
        // context itself rather than from this argument.
        if (!TextUtils.isEmpty(type)) goDeepLinkActivity();
    }

    private void callRequestGetInterest() {
        Requestor.getInstance().get_interest(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_interest.php"), HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(), HpmContext.getInstance().getLocationConvertString(), "").enqueue(new APIEvent<GetInterestResponse>() {
            @Override
            public GetInterestResponse doAsyncBeforeCallback() {
                // successGetInterestWork processes the response in the before-callback hook, so
                // the interest profile is filled before onSuccess reads interest_order and
                // interest_sex.
                response.successGetInterestWork();
                return response;
            }

            @Override
            public void onSuccess(GetInterestResponse model) {
                // The header is restored from the order that has just arrived.
                updateOrderTab();

                String interestSex = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(),
                        InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM,
                        "interest_sex");

                // interest_sex "1" or "2" loads at once. Any other value except "3" is replaced by
                // the sex opposite to the own member_sex (own "2" gives "1", any other own value
                // gives "2"), and the interest profile is posted before loading; "3" is posted
                // unchanged.
                if (TextUtils.equals(interestSex, "1") || TextUtils.equals(interestSex, "2")) {
                    if (viewMode_ == MODE_GRID) {
                        getListProfileGrid(true);
                    } else if (viewMode_ == MODE_GRID_BIG) {
                        getListProfileGridBig(true);
                    } else {
                        getListProfileList(true);
                    }
                } else {
                    // "3"以外の場合は自分と反対の性別にしておく
                    if (!TextUtils.equals(interestSex, "3")) {
                        if (HpmContext.getInstance().getSelfProfileEntity().getMember_sex().equals("2")) {
                            HpmContext.getInstance().getInterestProfileInfoHelper().updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_sex", "1");
                        } else {
                            HpmContext.getInstance().getInterestProfileInfoHelper().updateInterestProfileInfo(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_sex", "2");
                        }
                    }

                    // 関心設定をPOST
                    Requestor.getInstance().update_interest(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_interest.php"), HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(), HpmContext.getInstance().getLocationConvertString(), JsonUtils.getInterestUpdateJson(HpmContext.getInstance()), "H").enqueue(new APIEvent<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel model2) {
                            if (viewMode_ == MODE_GRID) {
                                getListProfileGrid(true);
                            } else if (viewMode_ == MODE_GRID_BIG) {
                                getListProfileGridBig(true);
                            } else {
                                getListProfileList(true);
                            }
                        }

                        @Override
                        public void onFailure(BaseModel baseModel) {
                            // 失敗時は何もしない
                        }
                    });
                }
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                /**共通エラーダイアログの表示 */
                MainTabProfSearchFragment.super.showSimpleErrorDialog(baseModel);
            }
        });
    }

    private void setSearchBoxMsg(String searchBoxMsg) {
        String fixStr = HpmContext.getInstance().getResources().getString(R.string.string_prof_search_msg);
        // A null or empty server message keeps the default prompt. The highlighted style applies
        // only when the server text equals the searching string exactly; every other text, the
        // default included, gets the plain style.
        if (searchBoxMsg != null && !searchBoxMsg.equals("")) {
            fixStr = searchBoxMsg;
        }
        //App標準の"検索中"になったときだけ文字色アイコン色表示切り替え
        if (HpmContext.getInstance().getResources().getString(R.string.string_setting_searching).equals(searchBoxMsg)) {
            profSearchFrameSearch_.setImageResource(R.drawable.icon_header_seach_on);
            profSearchBoxMsg_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_blue_6));
            profSearchBoxMsg_.setTypeface(null, Typeface.BOLD);
        } else {
            profSearchFrameSearch_.setImageResource(R.drawable.menu_search_off);
            profSearchBoxMsg_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
            profSearchBoxMsg_.setTypeface(null, Typeface.NORMAL);
        }
        profSearchBoxMsg_.setText(fixStr);
    }

    /**
     * プロフィール一覧取得成功時の処理。 *
     */
    private synchronized void listProfileSuccess(ListProfileResponse listProfileResponse, boolean isRefreshView, int viewMode) {
        // The viewMode argument, not viewMode_, picks which layout's list, counter, total and flag
        // are updated. The search box text follows every response, whichever layout it was for.
        super.closeLoading();
        isBackGroundUpdate_ = false;
        changeProgress(false);
        setSearchBoxMsg(listProfileResponse.search_box_msg);

        try {
            if (viewMode == MODE_GRID) {
                isRequestingGrid_ = false;
                swipeRefreshLayoutGrid_.setRefreshing(false);
                maxRecGird_ = listProfileResponse.all_count;
                // all_count and page come from the server; the page value becomes the next
                // request's page, at offset page * 48. After a response carrying page 1, the next
                // scroll load asks for offset 48.
                pageCountGrid_ = listProfileResponse.page;
                LogUtils.d("Mylog", " maxRecGird_ = " + maxRecGird_ + " 次回 pageCountGrid_ = " + pageCountGrid_);
                // Rows are appended. For a refresh, initGridLists already replaced the list in
                // onSuccess, so beforSize is 0 and the new page takes the place of the old rows.
                int beforSize = arrayProfileListGrid_.size();
                arrayProfileListGrid_.addAll(listProfileResponse.profile_list);
                // The first successful response creates the adapter, the 4-column
                // GridLayoutManager, the decoration and the paging scroll listener; later
                // responses only notify the existing adapter.
                if (gridAdapter_ == null) {
                    gridAdapter_ = new GridAdapter(GRID_SPAN_COUNT_4);
                    gridView_.setLayoutManager(new GridLayoutManager(HpmContext.getInstance(), GRID_SPAN_COUNT_4, LinearLayoutManager.VERTICAL, false));
                    gridView_.setAdapter(gridAdapter_);
                    gridView_.addItemDecoration(new GridItemDecoration(GRID_SPAN_COUNT_4));
                    gridView_.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            MainTabProfSearchFragment.this.onScrolled(recyclerView, dy, MODE_GRID);
                        }
                    });
                } else {
                    // A refresh redraws everything; a next page notifies only the old last line
                    // plus the new rows, see notifyDataSetChangedGridView.
                    if (isRefreshView) {
                        gridAdapter_.notifyDataSetChanged();
                    } else {
                        notifyDataSetChangedGridView(listProfileResponse, beforSize, 4, gridAdapter_);
                    }
                }
                // The empty message is changed only when this grid is the visible layout, so a
                // response for a hidden layout leaves it alone.
                if (viewMode_ == MODE_GRID) {
                    if (arrayProfileListGrid_.size() == 0) {
                        resultNoneTv_.setVisibility(View.VISIBLE);
                        resultNoneTv_.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultNoneTvSize_);
                    } else {
                        resultNoneTv_.setVisibility(View.GONE);
                    }
                }
            } else if (viewMode == MODE_GRID_BIG) {
                isRequestingGridBig_ = false;
                swipeRefreshLayoutGridBig_.setRefreshing(false);
                maxRecGirdBig_ = listProfileResponse.all_count;
                pageCountGridBig_ = listProfileResponse.page;
                LogUtils.d("Mylog", " maxRecGirdBig_ = " + maxRecGirdBig_ + " 次回 pageCountGridBig_ = " + pageCountGridBig_);
                int beforSize = arrayProfileListGridBig_.size();
                arrayProfileListGridBig_.addAll(listProfileResponse.profile_list);
                // Same lazy setup with 2 columns, GRID_SPAN_COUNT_2 and the mode MODE_GRID_BIG in
                // the scroll listener.
                if (gridAdapterBig_ == null) {
                    gridAdapterBig_ = new GridAdapter(GRID_SPAN_COUNT_2);
                    gridViewBig_.setLayoutManager(new GridLayoutManager(HpmContext.getInstance(), GRID_SPAN_COUNT_2, LinearLayoutManager.VERTICAL, false));
                    gridViewBig_.setAdapter(gridAdapterBig_);
                    gridViewBig_.addItemDecoration(new GridItemDecoration(GRID_SPAN_COUNT_2));
                    gridViewBig_.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            MainTabProfSearchFragment.this.onScrolled(recyclerView, dy, MODE_GRID_BIG);
                        }
                    });
                } else {
                    if (isRefreshView) {
                        gridAdapterBig_.notifyDataSetChanged();
                    } else {
                        notifyDataSetChangedGridView(listProfileResponse, beforSize, 2, gridAdapterBig_);
                    }
                }
                if (viewMode_ == MODE_GRID_BIG) {
                    if (arrayProfileListGridBig_.size() == 0) {
                        resultNoneTv_.setVisibility(View.VISIBLE);
                        resultNoneTv_.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultNoneTvSize_);
                    } else {
                        resultNoneTv_.setVisibility(View.GONE);
                    }
                }
            } else {
                isRequestingList_ = false;
                swipeRefreshLayoutList_.setRefreshing(false);
                maxRecLv_ = listProfileResponse.all_count;
                pageCountLv_ = listProfileResponse.page;
                LogUtils.d("Mylog", " maxRecLv_ = " + maxRecLv_ + " 次回 pageCountLv_ = " + pageCountLv_);
                // 追加前のリスト件数を記録
                int beforSize = arrayProfileListLv_.size();
                // 次ページの配列を追加
                arrayProfileListLv_.addAll(listProfileResponse.profile_list);

                // The list gets a LinearLayoutManager, its own decoration with dividers, and its
                // own scroll listener that pages like the grids but with a lead of 3 rows instead
                // of 12.
                if (listAdapter_ == null) {
                    listAdapter_ = new ListAdapter();
                    listView_.setLayoutManager(new LinearLayoutManager(HpmContext.getInstance()));
                    listView_.setAdapter(listAdapter_);
                    listView_.addItemDecoration(new ListItemDecoration());

                    listView_.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            if (dy == 0) {
                                return;
                            }

                            if (arrayProfileListLv_ == null) {
                                return;
                            }
                            FragmentActivity fragmentActivity = getActivity();
                            if (fragmentActivity instanceof BaseFragmentActivity) {
                                BaseFragmentActivity activity = (BaseFragmentActivity) fragmentActivity;
                                if (activity.isFragmentLoading()) {
                                    activity.setFragmentLoading(false);
                                }
                            }

                            LinearLayoutManager layoutManager = (LinearLayoutManager) listView_.getLayoutManager();
                            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                            int visibleItemCount = recyclerView.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int SCROLL_NEXT_TOTALCOUNT = 3;
                            // 末尾付近まで表示されたら次ページを読み込む
                            if (totalItemCount - SCROLL_NEXT_TOTALCOUNT <= firstVisibleItem + visibleItemCount && firstVisibleItem != 0) {
                                // Worked case: 48 rows loaded, first visible 40, 5 children
                                // attached: 48 - 3 = 45 <= 45 and 48 >= 43, so with all_count 120
                                // and page 1 (48 < 120) the next page loads. First visible 0 is
                                // excluded, so a list that fits on screen does not page from
                                // scrolling.
                                if (totalItemCount >= firstVisibleItem + SCROLL_NEXT_TOTALCOUNT) {
                                    if (arrayProfileListLv_.size() < maxRecLv_ && pageCountLv_ * 48 < maxRecLv_) {
                                        if (isRequestingList_) {
                                            return;
                                        }
                                        getListProfileList(false);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    if (isRefreshView) {
                        listAdapter_.notifyDataSetChanged();
                    } else {
                        // When rows already existed, the range starts one row earlier, so the old
                        // last row, which had the footer offset, is rebound too: 48 old rows plus
                        // 48 new gives a change from 47 for 49 items. From an empty list the range
                        // is 0 for the new count.
                        boolean isFirst = (beforSize != 0);
                        listAdapter_.notifyItemRangeChanged(beforSize - ((isFirst) ? 1 : 0), listProfileResponse.profile_list.size() + ((isFirst) ? 1 : 0));
                    }
                }
                if (viewMode_ == 11) {
                    if (arrayProfileListLv_.size() == 0) {
                        resultNoneTv_.setVisibility(View.VISIBLE);
                        resultNoneTv_.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultNoneTvSize_);
                    } else {
                        resultNoneTv_.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while applying the response is logged here instead of reaching the
            // request callback; changeProgress(false) has already run by then.
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":" + Log.getStackTraceString(e));
        }
    }

    // 追加分の範囲をアダプタに通知
    private void notifyDataSetChangedGridView(ListProfileResponse listProfileResponse, int beforSize, int gpritBizMode, GridAdapter gridAdpt) {
        // Worked case with 4 columns: beforSize 48 gives a last line starting at 44 with 4 items,
        // so 48 new rows notify from 44 for 52 items. beforSize 50 gives a last line at 48 with 2
        // items, so the range is 48 for 50. Rebinding the old last line lets GridItemDecoration
        // recompute its footer offset.
        int itemCount = listProfileResponse.profile_list.size();
        int lastItem = getGridLastItemCount(gpritBizMode, beforSize);
        gridAdpt.notifyItemRangeChanged(getGridNotLastItemCount(gpritBizMode, beforSize), itemCount + lastItem);
    }

    private void onScrolled(RecyclerView recyclerView, int dy, int mode) {
        // Zero vertical deltas, such as those from layout passes, are ignored.
        if (dy == 0) {
            return;
        }

        // Both grid lists must exist; initLists creates them in initView, before any adapter or
        // listener is attached.
        if (arrayProfileListGrid_ == null) {
            return;
        }
        if (arrayProfileListGridBig_ == null) {
            return;
        }

        FragmentActivity fragmentActivity = getActivity();
        // Any vertical scroll clears the activity's fragment-loading flag that
        // changeProgress(true) set, so scrolling during a load releases it.
        if (fragmentActivity instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) fragmentActivity;
            if (activity.isFragmentLoading()) {
                activity.setFragmentLoading(false);
            }
        }

        // mode names the layout whose listener fired; only that layout's counter, total and flag
        // are checked.
        if (mode == MODE_GRID) {
            final GridLayoutManager layoutManager = (GridLayoutManager) gridView_.getLayoutManager();
            onScrollGridView(recyclerView, layoutManager);
        }
        if (mode == MODE_GRID_BIG) {
            final GridLayoutManager layoutManager = (GridLayoutManager) gridViewBig_.getLayoutManager();
            onScrollGridViewBig(recyclerView, layoutManager);
        }
    }

    private void onScrollGridView(RecyclerView recyclerView, GridLayoutManager layoutManager) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int SCROLL_NEXT_TOTALCOUNT = 12;
        // 末尾付近まで表示されたら次ページを読み込む
        if (totalItemCount - SCROLL_NEXT_TOTALCOUNT <= firstVisibleItem + visibleItemCount && firstVisibleItem != SCROLL_NEXT_TOTALCOUNT) {
            // Worked case for 4 columns: 48 rows, first visible 24, 24 children attached: 48 - 12
            // = 36 <= 48 and 48 >= 36, so with all_count 100 and page 1 (48 < 100) the next page
            // is asked for. With 96 rows and page 2, 2 * 48 = 96 < 100 still holds, so a third
            // page is asked for the last 4.
            if (totalItemCount >= firstVisibleItem + SCROLL_NEXT_TOTALCOUNT) {
                if (arrayProfileListGrid_.size() < maxRecGird_ && pageCountGrid_ * 48 < maxRecGird_) {
                    // While a grid request is open, scrolling does not start another; the flag is
                    // cleared when that request finishes or fails.
                    if (isRequestingGrid_) {
                        return;
                    }
                    getListProfileGrid(false);
                }
            }
        }
    }

    private void onScrollGridViewBig(RecyclerView recyclerView, GridLayoutManager layoutManager) {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int SCROLL_NEXT_TOTALCOUNT = 12;
        // 末尾付近まで表示されたら次ページを読み込む
        if (totalItemCount - SCROLL_NEXT_TOTALCOUNT <= firstVisibleItem + visibleItemCount && firstVisibleItem != SCROLL_NEXT_TOTALCOUNT) {
            // Same thresholds as the 4-column grid, applied to the 2-column grid's list, total,
            // counter and flag.
            if (totalItemCount >= firstVisibleItem + SCROLL_NEXT_TOTALCOUNT) {
                if (arrayProfileListGridBig_.size() < maxRecGirdBig_ && pageCountGridBig_ * 48 < maxRecGirdBig_) {
                    if (isRequestingGridBig_) {
                        return;
                    }
                    getListProfileGridBig(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the base class; the search condition and profile screens report back
        // through callbacks set on MainTabActivity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * プロフィール一覧取得失敗時の処理。 *
     */
    private synchronized void listProfileAbort(BaseModel result, int viewMode) {
        // Only the failed layout's flag and spinner are cleared. Its rows and page counter stay,
        // so the next scroll or refresh asks for the same page again.
        super.closeLoading();
        if (viewMode == MODE_GRID) {
            isRequestingGrid_ = false;
            swipeRefreshLayoutGrid_.setRefreshing(false);
        } else if (viewMode == MODE_GRID_BIG) {
            isRequestingGridBig_ = false;
            swipeRefreshLayoutGridBig_.setRefreshing(false);
        } else {
            isRequestingList_ = false;
            swipeRefreshLayoutList_.setRefreshing(false);
        }
        isBackGroundUpdate_ = false;
        changeProgress(false);
        super.showSimpleErrorDialog(result);
    }

    public void changeRequestingFlg(boolean reqFlg) {
        // Sets all three in-flight flags at once. The two grid flags start true, so grid loads are
        // refused until their flag is cleared here, in onPause, by pull-to-refresh or by a grid
        // response handler.
        isRequestingGrid_ = reqFlg;
        isRequestingGridBig_ = reqFlg;
        isRequestingList_ = reqFlg;
    }

    private void getListProfileGrid(boolean isRefreshView) {
        // isRefreshView true asks for page 0 and replaces the rows on success; false asks for the
        // page in pageCountGrid_ and appends.
        if (isRefreshView) {
            callRequestListProfileGrid(0, true);
        } else {
            callRequestListProfileGrid(0, false);
        }
    }

    private void getListProfileGridBig(boolean isRefreshView) {
        if (isRefreshView) {
            callRequestListProfileGridBig(0, true);
        } else {
            callRequestListProfileGridBig(0, false);
        }
    }

    private void getListProfileList(boolean isRefreshView) {
        if (isRefreshView) {
            callRequestListProfileList(0, true);
        } else {
            callRequestListProfileList(0, false);
        }
    }

    /**
     * リクエストGridを呼び出し。 *
     */
    private void callRequestListProfileGrid(int offset, final boolean isRefreshView) {
        // Three gates in order: an empty interest profile, a grid request already open, and the
        // order and location check. Any of them returns without a request or a loading indicator.
        if (HpmContext.getInstance().getInterestProfileInfoHelper().getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM).size() == 0) {
            return;
        }
        if (isRequestingGrid_) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":callRequestListProfileGrid@呼ばれたけど処理中なのでやらん" + viewMode_);
            return;
        }
        if (!checkOrderSelectAndGpsSetting()) {
            return;
        }

        int pageCnt = 0;
        // A refresh starts from page 0 and hides the empty message; the rows are replaced only
        // when the response arrives, so a failed refresh keeps the old rows.
        if (isRefreshView) {
            resultNoneTv_.setVisibility(View.GONE);
            pageCnt = 0;
        } else {
            pageCnt = pageCountGrid_;
        }
        // The loader shows the grid container and sets the 4x4 button image; it does not hide the
        // other containers.
        if (swipeRefreshLayoutGrid_ != null) {
            swipeRefreshLayoutGrid_.setVisibility(View.VISIBLE);
        }
        if (gridBtnViewGroup_ != null) {
            gridBtnViewGroup_.setImageResource(R.drawable.sort_btn_prof_4x4);
        }

        LogUtils.d("Mylog", "Grid一覧 読み込み page = " + pageCnt + " isRefreshView = " + isRefreshView);
        // Set before enqueueing and cleared by listProfileSuccess or listProfileAbort.
        isRequestingGrid_ = true;
        super.showLoading();
        // Offset is page * 48 with 48 rows per request: page 0 asks for rows 0 to 47, page 2 for
        // offset 96.
        Requestor.getInstance().list_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                ActionTypeListProfile.CODE_GALLERY.getType(),
                "0",
                HpmContext.getInstance().getLocationConvertString(),
                "",
                "",
                "",
                "",
                (pageCnt) * 48,
                48,
                "",
                StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_LIST)
        ).enqueue(new APIEvent<ListProfileResponse>() {
            @Override
            public ListProfileResponse doAsyncBeforeCallback() {
                // successListProfileWork processes the response with the app context before
                // onSuccess runs.
                response.successListProfileWork(HpmContext.getInstance());
                return response;
            }

            @Override
            public void onSuccess(ListProfileResponse listProfileResponse) {
                // initGridLists runs inside onSuccess, before listProfileSuccess appends, so the
                // refreshed page replaces the old rows in one step and the grid scrolls back to
                // the top.
                if (isRefreshView) {
                    initGridLists();
                }
                listProfileSuccess(listProfileResponse, isRefreshView, MODE_GRID);
                // Each successful load runs the popup chain again, so popups queued during the
                // load are shown.
                showDialogPopup();
            }

            @Override
            public void onFailure(BaseModel result) {
                listProfileAbort(result, MODE_GRID);
            }
        });
        // changeProgress(true) runs after enqueueing; the handlers above switch it off.
        changeProgress(true);
    }

    /**
     * リクエストGridBigを呼び出し。 *
     */
    private void callRequestListProfileGridBig(int offset, final boolean isRefreshView) {
        // Same gates and paging as callRequestListProfileGrid, using the 2-column grid's flag,
        // counter and container and CODE_GALLERY_BIG.
        if (HpmContext.getInstance().getInterestProfileInfoHelper().getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM).size() == 0) {
            return;
        }
        if (isRequestingGridBig_) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":callRequestListProfileGridBig@呼ばれたけど処理中なのでやらん" + viewMode_);
            return;
        }
        if (!checkOrderSelectAndGpsSetting()) {
            return;
        }

        int pageCnt = 0;
        if (isRefreshView) {
            resultNoneTv_.setVisibility(View.GONE);
            pageCnt = 0;
        } else {
            pageCnt = pageCountGridBig_;
        }
        if (swipeRefreshLayoutGridBig_ != null) {
            swipeRefreshLayoutGridBig_.setVisibility(View.VISIBLE);
        }
        if (gridBtnViewGroup_ != null) {
            gridBtnViewGroup_.setImageResource(R.drawable.sort_btn_prof_2x2);
        }

        LogUtils.d("Mylog", "GridBig一覧 読み込み page = " + pageCnt + " isRefreshView = " + isRefreshView);
        isRequestingGridBig_ = true;
        super.showLoading();
        Requestor.getInstance().list_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                ActionTypeListProfile.CODE_GALLERY_BIG.getType(),
                "0",
                HpmContext.getInstance().getLocationConvertString(),
                "",
                "",
                "",
                "",
                (pageCnt) * 48,
                48,
                "",
                StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_LIST)
        ).enqueue(new APIEvent<ListProfileResponse>() {
            @Override
            public ListProfileResponse doAsyncBeforeCallback() {
                response.successListProfileWork(HpmContext.getInstance());
                return response;
            }

            @Override
            public void onSuccess(ListProfileResponse listProfileResponse) {
                if (isRefreshView) {
                    // The 2-column rows are replaced only after a refresh succeeds.
                    initGridBigLists();
                }
                listProfileSuccess(listProfileResponse, isRefreshView, MODE_GRID_BIG);
                showDialogPopup();
            }

            @Override
            public void onFailure(BaseModel result) {
                listProfileAbort(result, MODE_GRID_BIG);
            }
        });
        changeProgress(true);
    }

	/**
	 * プロフィール一覧　取得・表示
	 */
	private void callRequestListProfileList(final int viewGroup, final boolean isRefreshView) {

		final InterestProfileInfoHelper interestProfileInfoHelper = HpmContext.getInstance().getInterestProfileInfoHelper();
		// Same gates as the grid loaders: empty interest profile, open list request, then the
		// order and location check.
		if (interestProfileInfoHelper.getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM).size() == 0) {
			return;
		}

		if (isRequestingList_) {
			LogUtils.e("Mylog", getClass().getSimpleName() + ":callRequestListProfileList@呼ばれたけど処理中なのでやらん" + viewMode_);
			return;
		}else if(!checkOrderSelectAndGpsSetting()){
			return;
		}

		// now is the list's page counter, or 0 for a refresh; the request asks for 48 rows from
		// now * 48.
		int now = pageCountLv_;
		if (isRefreshView) {
			now = 0;
			if(resultNoneTv_ != null){
				resultNoneTv_.setVisibility(View.GONE);
			}
		}

		if (swipeRefreshLayoutList_ != null) {
			swipeRefreshLayoutList_.setVisibility(View.VISIBLE);
		}

		if(gridBtnViewGroup_ != null) {
			gridBtnViewGroup_.setImageResource(R.drawable.sort_btn_prof_list);
		}

		LogUtils.d("Mylog", "List一覧 読み込み page = " + now + " isRefreshView = " + isRefreshView);

		isRequestingList_ = true;
		super.showLoading();

		Requestor.getInstance().list_profile(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_profile.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				ActionTypeListProfile.CODE_NORMAL.getType(),
				"0",
				HpmContext.getInstance().getLocationConvertString(),
				"",
				"",
				"",
				"",
				now * 48,
				48,
				"",

				StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_LIST)).enqueue(new APIEvent<ListProfileResponse>(){

			@Override
			public ListProfileResponse doAsyncBeforeCallback() {
				response.successListProfileWork(HpmContext.getInstance());
				return response;
			}

			@Override
			public void onSuccess(ListProfileResponse response) {
				if (isRefreshView) {
					initLvLists();
				}

				// 11 is the list's mode value, the one listProfileSuccess compares with viewMode_
				// before touching the empty message.
				listProfileSuccess(response, isRefreshView, 11);

				showDialogPopup();
			}

			@Override
			public void onFailure(BaseModel errorModel) {

				listProfileAbort(errorModel, 11);
			}
		});

		changeProgress(true);
	}



	/**
	 * 現在の表示モードをサーバーへ通知する
	 */
	private void callRequestUpdateList() {

		// Reports the selected layout's code from getViewModeForUpdateList; both outcomes are
		// ignored, so nothing on screen changes either way.
		Requestor.getInstance().update_list(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_list.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				String.valueOf(getViewModeForUpdateList())).enqueue(new APIEvent<BaseModel>(this) {

					@Override
					public void onSuccess(BaseModel response) {
					}

					@Override
					public void onFailure(BaseModel errorModel) {
					}
				});

	}

	private void locationSettingUpdateSuccess(final String tempDiscloseLocation) {
		super.closeLoading();
		isRequestingUpdate_ = false;

		// The own profile entity in the context takes the new disclose_location, and the pending
		// update entity is cleared.
		final ProfileEntity entity = HpmContext.getInstance().getSelfProfileEntity();
		entity.setDisclose_location(tempDiscloseLocation);
		HpmContext.getInstance().setSelfProfile(entity);

		HpmContext.getInstance().setUpdateProfileEntity(null);

		String status = tempDiscloseLocation.equals("1") ? HpmContext.getInstance().getResources().getString(R.string.string_on) : HpmContext.getInstance().getResources().getString(R.string.string_off);
		// The literal word status in the notice string is replaced by the on or off label: "1"
		// gives string_on, anything else string_off.
		String message = HpmContext.getInstance().getResources().getString(R.string.notice_complete_location_publish_change).replace("status", status);
		showPopupDialog(null, message);
	}

	private void locationSettingUpdateAbort(final BaseModel errorModel) {
		isRequestingUpdate_ = false;
		super.closeLoading();
		super.showSimpleErrorDialog(errorModel);
	}

	public void callRequestLocationSettingUpdate(final String tempDiscloseLocation) {

		// One update at a time: isRequestingUpdate_ stays set from here until the get_profile
		// failure or the update_profile result. The order and location gate also applies, so with
		// distance order and no location the update is dropped and the location dialog appears.
		if (isRequestingUpdate_) {
			LogUtils.e("Mylog", getClass().getSimpleName() + ":callRequestLocationSettingUpdate@呼ばれたけど処理中なのでやらん" + viewMode_);
			return;
		}else if(!checkOrderSelectAndGpsSetting()){
			return;
		}
		isRequestingUpdate_ = true;
		// The own profile is fetched first; getProfileSuccess then writes the new value and posts
		// the profile.
		callRequestGetProfile(tempDiscloseLocation);
	}

	/**
	 * 自分のプロフィールを取得してから位置情報公開設定を更新する
	 *
	 * @param discloseLocation
	 */
	private void callRequestGetProfile(final String discloseLocation) {

		// The requested fields are the self-profile field list from JsonUtils, formatted by
		// StringUtils.
		String fields = StringUtils.setFieldListJson(JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance()));

		Requestor.getInstance().get_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				HpmContext.getInstance().getSeqId(),
				"",
				"0",
				fields,
				"",
				"").enqueue(new APIEvent<GetProfileResponse>() {
			@Override
			public GetProfileResponse doAsyncBeforeCallback() {
				// successGetProfileWork processes the fetched profile with the app context before
				// onSuccess runs.
				response.successGetProfileWork(HpmContext.getInstance());
				return response;
			}

			@Override
			public void onSuccess(GetProfileResponse response) {
				getProfileSuccess(discloseLocation);
			}

			@Override
			public void onFailure(BaseModel errorModel) {
				getProfileAbort(errorModel);
			}
		});
	}

	private void getProfileSuccess(final String discloseLocation) {
		final MyProfileInfoHelper myProfileInfoHelper = HpmContext.getInstance().getMyProfileInfoHelper();
		// The new value is written into the local profile before the body is built, because
		// getProfileUpdateJson reads the profile from the context.
		myProfileInfoHelper.updateMyProfileInfo(MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "disclose_location", discloseLocation);

		final JSONObject requestData = JsonUtils.getProfileUpdateJson(HpmContext.getInstance());

		Requestor.getInstance().update_profile(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_profile.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				requestData.toString())
				.enqueue(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel response) {
				locationSettingUpdateSuccess(discloseLocation);
			}

			@Override
			public void onFailure(BaseModel errorModel) {
				locationSettingUpdateAbort(errorModel);
			}
		});

		// Loading is shown only after update_profile is enqueued; the get_profile step runs
		// without it, which is why getProfileAbort does not close it.
		super.showLoading();
	}

	private void getProfileAbort(final BaseModel errorModel) {
		LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":getProfileAbort@" + errorModel.error_msg);
		isRequestingUpdate_ = false;
		super.showSimpleErrorDialog(errorModel);
	}

	/**
	 * True for positions at or after the start of the last grid line; with 10 items in 4 columns
	 * the last line starts at 8, so positions 8 and 9 qualify.
	 */
	private boolean isLastLineGridItemPosition(final int spaneNum, final int listSize, final int position) {
		return this.getGridNotLastItemCount(spaneNum, listSize) <= position;
	}

	/**
	 * Index where the last line begins, which is also the number of items before it. 10 items in 4
	 * columns: 10 / 4 * 4 = 8, not 10, so 8. 8 items: the product equals the size, so the full
	 * last line starts at 8 - 4 = 4. 0 items give 0, and 2 items in 4 columns give 0, a single
	 * partial line.
	 */
	private int getGridNotLastItemCount(final int spaneNum, final int listSize) {
		if (listSize == 0) {
			return 0;
		}

		final int tempNum = (listSize / spaneNum) * spaneNum;
		if (listSize == tempNum) {
			return listSize - spaneNum;
		} else {
			return tempNum;
		}
	}

	/**
	 * Items on the last line: 10 in 4 columns give 2, 8 give 4, 0 give 0.
	 */
	private int getGridLastItemCount(final int spaneNum, final int listSize) {
		return listSize - this.getGridNotLastItemCount(spaneNum, listSize);
	}

	private void checkLocationConfirmDialog() {
		showAppPermissionDialog(new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int buttonId) {
				boolean permitted;
				// Button 1 is the permit button; any other id counts as refusal, and on API 33 and
				// later a refusal goes on to the notification request. The answer is then sent as
				// disclose_location "1" or "0", and location_confirm_showed is written whichever
				// was chosen.
				if (buttonId == 1) {
					permitted = true;
				} else {
					permitted = false;
					if (Build.VERSION.SDK_INT >= 33){
						notiPermissionProc();
					}
				}
				callUpdateDiscloseLocation(permitted);
				PreferenceUtils.updatePreference(HpmContext.getInstance(),"location_confirm_showed",true);
			}
		},
				HpmContext.getInstance().getResources().getString(R.string.confirm_title_location_use_confirm).replace(HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname), HpmContext.getInstance().getResources().getString(R.string.app_name)),
				HpmContext.getInstance().getResources().getString(R.string.confirm_msg_location_use_confirm),
				HpmContext.getInstance().getResources().getString(R.string.btn_title_permit),
				HpmContext.getInstance().getResources().getString(R.string.btn_title_dont_permit)
		);
	}

	private void callUpdateDiscloseLocation(boolean isPermit) {
		String discloseLocation = isPermit ? "1" : "0";
		updateDiscloseLocation(discloseLocation);
	}

	private void updateDiscloseLocation(final String discloseLocation) {
		// Hiding the location ("0") is posted without touching location services.
		if (discloseLocation == "0") {
			callRequestLocationSettingUpdate(discloseLocation);
		} else {
			// Disclosing needs location services on. A location result posts the update; a
			// permission error or disabled location shows a dialog and posts nothing.
			if (LocationUtils.isLocationEnabled(HpmContext.getInstance())) {
				super.locationClientConnect(RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_LOW, new LocationResultCallBack() {
					@Override
					public void onResult(Location location) {
						callRequestLocationSettingUpdate(discloseLocation);

					}

					@Override
					public void onPermissionError() {
						showSimpleDialog(
								HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_permission),
								HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_permission_location).replace(HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname), HpmContext.getInstance().getResources().getString(R.string.app_name))
						);
					}

					@Override
					public void onLocationDisabled() {
						showSimpleDialog(
								HpmContext.getInstance().getResources().getString(R.string.confirm_title_location_not_enabled),
								HpmContext.getInstance().getResources().getString(R.string.confirm_msg_location_not_enabled)
						);
					}
				});
			} else {
				showSimpleDialog(
						HpmContext.getInstance().getResources().getString(R.string.confirm_title_location_not_enabled),
						HpmContext.getInstance().getResources().getString(R.string.confirm_msg_location_not_enabled)
				);
			}
		}
	}

	public synchronized void showDialogPopup() {
		FragmentActivity activity = getActivity();
		// Nothing is shown while the passcode lock layout covers the activity; the next resume or
		// list load calls this again.
		if (activity instanceof BaseFragmentActivity) {
			if (((BaseFragmentActivity) activity).isShowPasscodeLockLayout()) {
				return;
			}
		}
		final String loginNg = HpmContext.getInstance().getLoginNg();
		final String loginNgTitle = HpmContext.getInstance().getLoginNgTitle();
		final String loginNgMsg = HpmContext.getInstance().getLoginNgMsg();
		// Popups are tried in a fixed priority: login NG, important notice web view, nothing while
		// a web view dialog is open, info dialog, then login bonus, matching popup and happy-time
		// dialog. Only one opens per call; the info, login bonus and web view close handlers call
		// showDialogPopup again for the next.
		if (loginNg != null && loginNg.equals("1")) {
			showSimpleDialog(loginNgTitle, loginNgMsg, CommonDialogYesNo2.STYLE_MODE.STYLE2,
					new CommonDialogCallBack() {
						@Override
						public void onResultCallBack(int buttonId) {
							// Button 1 opens the support inquiry screen; any other button logs
							// out, and on success the context is reset and the start screen
							// opened.
							if (buttonId == 1) {
								Intent intent = new Intent(HpmContext.getInstance(), SupportInquireActivity.class);
								MainTabProfSearchFragment.super.callStartActivitySlideInTransition(intent);
							} else {
								// ログアウト
								MainTabProfSearchFragment.super.callRequestLogout(new APIEvent() {
									@Override
									public void onSuccess(BaseModel response) {
										// ログアウト成功
										showDisplayLockLoading();
										HpmContext.getInstance().initializeHpmContext();

										gotoStartActivityAfterLogout();
									}

									@Override
									public void onFailure(BaseModel errorModel) {

									}
								});
							}
							// Whichever button was pressed, the current important-notice item, the
							// info dialog data, the login bonus flag and the RyouOmoi data are
							// cleared right away, before any logout response.
							HpmContext.getInstance().clearOneItemOfImportantNotiUrl();
							HpmContext.getInstance().clearInfoDialogData();
							HpmContext.getInstance().setLoginBonus(false);
							HpmContext.getInstance().clearRyouOmoiDialogData();
						}
					});
		} else if (HpmContext.getInstance().isNeedShowImportantNotiPopup()) {//重要なお知らせをWebviewのポップアップで表示する
			String url = HpmContext.getInstance().getOneItemOfImportantNotiUrl();
			// Both shouldOverrideUrlLoading overloads go through handleUrl, which returns true, so
			// the dialog's WebView never loads a link itself.
			WebViewClient webViewClient = new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return handleUrl(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
					String url = request.getUrl().toString();
					return handleUrl(view, url);
				}
			};
			showWebviewDialog(url, webViewClient);
		} else if (isWebviewDialogShowing()) {
			// Webviewダイアログ表示中は何も出さない
		} else if (HpmContext.getInstance().isNeedShowInfoDialog()) {
								showSimpleDialog(
									HpmContext.getInstance().getInfoDialogTitle(),
									HpmContext.getInstance().getInfoDialogMsg(),
									new CommonDialogCallBack() {
										@Override
										public void onResultCallBack(int buttonId) {
									// The info data is cleared before recursing; otherwise the
									// same dialog would be picked again.
									HpmContext.getInstance().clearInfoDialogData();
													showDialogPopup();
										}
									}
								);
		} else {
			if (HpmContext.getInstance().isNeedShowLoginBonus()) {
				super.showLoginBonusWebView(new CommonDialogCallBack() {
					@Override
					public void onResultCallBack(int btnId) {
						// The bonus flag is cleared before recursing for the same reason.
						HpmContext.getInstance().setLoginBonus(false);
						showDialogPopup();
					}
				},
						HpmContext.getInstance().getPoint_service_view());

			} else if (HpmContext.getInstance().isNeedShowRyouOmoiDialog()) {
				// The matching popup check is flagged in the type-list data and setLoginTypeKbn
				// gets an empty value before showMatchingPopupIfNeeded; the login type and
				// RyouOmoi data are cleared after, so this branch is not taken again.
				HpmContext.getInstance().setDataTypelistManagerData(data -> {
					data.setNeedCheckMatchingPopup(true);
					data.setLoginTypeKbn("");
				});
				showMatchingPopupIfNeeded();
				HpmContext.getInstance().setLoginType(false);
				HpmContext.getInstance().clearRyouOmoiDialogData();
			} else if (HpmContext.getInstance().getHappytime_popup_flg().equals("1")){
				// Closing the happy-time dialog clears its flag and switches the activity to
				// fragment 4, naming this class as the source.
				showSimpleDialog("", "", CommonDialogYesNo2.STYLE_MODE.STYLE3,
						new CommonDialogCallBack() {
							@Override
							public void onResultCallBack(int button_id) {
									HpmContext.getInstance().clearHappytime_popup_flg();
									MainTabActivity activity = (MainTabActivity) getActivity();
									if (activity != null) {
										activity.changeFragment(4,false,"MainTabProfSearchFragment");
									}
							}
						});
			}


		}
	}

	private boolean handleUrl(WebView view, String url) {
		Activity activity = getActivity();
		if (activity != null) {

			// Routing is by prefix or substring, first match wins. Each branch starts an external
			// activity or acts on the dialog, and the method returns true on every path.
			if (url.startsWith("mailto:")) {
				//メーラ起動
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
				activity.startActivity(intent);
				return true;
			}else if(url.startsWith("tel:") || url.startsWith("TEL:")){
				//電話かける
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}else if(url.substring(0,4).equals("sms:")){

				//デフォルトメッセージアプリを立ち上げる
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
				intent.putExtra("sms_body", HpmContext.getInstance().getResources().getString(R.string.notice_send_sms_message));
				activity.startActivity(intent);
				return true;
			}else if(url.indexOf(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url()) >= 0) {
				url = url.substring(url.indexOf(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url()) + HpmContext.getInstance().getUrlResponse().getWebview_redirect_url().length());
				TerminalUtils.openDefaultBrowser(HpmContext.getInstance(), WebviewUtils.getUrlDecodeStr(url));
				return true;
			}else if(url.indexOf("act.service.example/") >= 0) {
				// A link on the act host removes the current important-notice item first; a back
				// link closes the web view dialog and moves on to the next popup, other links are
				// turned into an app action.
				HpmContext.getInstance().clearOneItemOfImportantNotiUrl();
				if (url.indexOf("act.service.example/back") > 0) {
					final FragmentActivity fragmentActivity = getActivity();
					if (fragmentActivity instanceof BaseFragmentActivity) {
						((BaseFragmentActivity) fragmentActivity).closeWebviewDialog();
						showDialogPopup();
					}
				} else {
					checkAppActionPram(url);
				}
				return true;
			}else if(url.indexOf("https://play.google.com/store/apps/details?") >= 0 ||
					(url.indexOf("market://details?") >= 0)) {
				TerminalUtils.gotoPlayStore(HpmContext.getInstance(), url);
				return true;
			}else if(url.indexOf("https://store") >= 0){
				// Store links try the configured store scheme first and, if starting that intent
				// throws, fall back to the configured store URL.
				try {
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HpmContext.getInstance().getImportant_noti_store_scheme() + ":"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (Exception e) {
					TerminalUtils.gotoPlayStore(HpmContext.getInstance(), HpmContext.getInstance().getImportant_noti_store_url());
				}
			}else if (url.indexOf("https://close") >= 0) {
				handleCloseUrl();
			}else if (PolicyCloseUtils.isLinkPopupClosePolicy(url)) {
				// A policy close link also notifies the server through PolicyCloseUtils before the
				// dialog closes.
				PolicyCloseUtils.callRequestPolicyClose();
				handleCloseUrl();
			}
		}
		return true;
	}

    private void handleCloseUrl() {
        // The shown notice item leaves the queue before the dialog closes, so the recursive
        // showDialogPopup picks the next item or another popup.
        HpmContext.getInstance().clearOneItemOfImportantNotiUrl();

        if (getActivity() instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
            activity.closeWebviewDialog();
            showDialogPopup();
        }
    }

    private void checkAppActionPram(final String url) {
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName()
            + ":_ url @:" + url);
        // WebviewUtils splits the URL into an action code and a sub-code. When handleAction
        // returns an Intent it opens directly, with the pickup transition for "83"; a null Intent
        // sends the codes to wv_api for a page to open.
        final String[] prams = WebviewUtils.getWevActionPrams(url);

        if (prams.length > 0) {
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★"
                + getClass().getSimpleName() + ":_ prams[0] @:" + prams[0]);

            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★"
                + getClass().getSimpleName() + ":_ prams[1] @:" + prams[1]);
            Intent intent = WebviewUtils.handleAction(HpmContext.getInstance(), prams[0], prams[1]);

            if (intent != null) {
                if (prams[0] != null && prams[0].equals("83")) {
                    super.callStartActivitySlideInTransitionByPickup(intent);
                } else {
                    super.callStartActivitySlideInTransition(intent);
                }
            } else {
                callRequestWvApi(prams[0], prams[1]);
            }
        }
    }

    private void wvApiSuccess(WvApiResponse response) {
        super.closeLoading();
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_wvApiSuccess@:");

        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★ header:" + response.header_title);
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★ wv_url:" + response.wv_url);
        // wv_url arrives encoded; the decoded URL opens in WebviewActivity under header_title.
        String decodeUrl = WebviewUtils.getUrlDecodeStr(response.wv_url);
        gotoWebViewActivity(response.header_title, decodeUrl);
    }

    private void wvApiAbort(BaseModel error) {
        // A failure only closes the loading and logs the message; no dialog is shown.
        super.closeLoading();
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":wvApiAbort@"
            + error.error_msg);
    }

    private void callRequestWvApi(String code, String subcode) {
        // Loading stays on until wvApiSuccess or wvApiAbort closes it.
        super.showLoading();
        API.Request requestor = Requestor.getInstance();
        requestor.wv_api(
            EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "wv_api.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            HpmContext.getInstance().getLocationConvertString(),
            code,
            subcode
        ).enqueue(new APIEvent<WvApiResponse>() {

            @Override
            public void onSuccess(WvApiResponse response) {
                wvApiSuccess(response);
            }

            @Override
            public void onFailure(BaseModel error) {
                wvApiAbort(error);
            }
        });
    }

    @Subscribe
    public void onEvent(ChangeOrderTabEvent changeOrderTabEvent) {
        Bundle bundle = changeOrderTabEvent.getBundle();
        // Header changes posted through EventBus: 1 selects the login order, 2 the account-entry
        // order, 3 the distance order with prevTab set to 3 first, so a refused location falls
        // back to the pickup tab. Other values, including the 4 posted by the pickup tab, are
        // ignored.
        int toIndex = bundle.getInt("change_tab");
        switch (toIndex) {
            case 1:
                handleClickHeaderTab(HeaderMainTabView.LOGIN);
                break;
            case 2:
                handleClickHeaderTab(HeaderMainTabView.ACCOUNT_ENTRY);
                break;
            case 3:
                prevTab = 3;
                handleClickHeaderTab(HeaderMainTabView.NEAR);
                break;
        }
    }

    public int getPrevTab() {
        return prevTab;
    }

    private void showConfirmAccessLocationDialog(
        DialogConfirmAccessLocation.OnDismissListener dismissListener) {

        // Title and message come from the context's GPS texts; the dismiss listener receives the
        // save checkbox state and the allow choice.
        DialogConfirmAccessLocation dialog = new DialogConfirmAccessLocation();
        dialog.setOnDismissListener(dismissListener);
        Bundle args = new Bundle();
        args.putString("title_string",
            HpmContext.getInstance().getInfo_gps_title_());
        args.putString("message_string",
            HpmContext.getInstance().getInfo_gps_msg_1_());
        dialog.setArguments(args);

        FragmentManager fm = requireActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "");
        // commitAllowingStateLoss lets the dialog be added after the activity has saved its state,
        // where commit would throw; a dialog added then can be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns whether the first argument is greater than the second. getItemOffsets passes the
     * span count first and the adapter position second, so with 4 columns positions 0 to 3 count
     * as the first line.
     */
    private boolean isFirstLineGridItemPosition(int itemPosition, int firstVisibleItemPosition) {
        return (itemPosition > firstVisibleItemPosition);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Adapter for the list layout. It reads arrayProfileListLv_ on every call, so the new list set
     * by initLvLists takes effect at the next notify.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListProfileViewHolder> {

        // メール済アイコンサイズ
        private int ivNameMailReadySize_;

        @Override
        public ListProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listrow_listprofile, parent, false);
            return new ListProfileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ListProfileViewHolder holder, int position) {
            // A position beyond the current list is skipped, and the holder keeps whatever it
            // showed before.
            if (arrayProfileListLv_.size() > position) {
                ListProfileEntity entity = arrayProfileListLv_.get(position);
                holder.bindItem(entity, position);
            }
        }

        @Override
        public int getItemCount() {
            return arrayProfileListLv_.size();
        }

        /**
         * Holds every view of one list row; bindItem resets each optional part on every bind
         * because holders are reused for other rows.
         */
        public class ListProfileViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout frameListProfile_;
            private FrameLayout frameBalloon_;
            private LinearLayout llBalloon_;
            private FrameLayout frameMemo_;
            private ImageView ivThumbnail_;
            private ImageView ivBeginner_;
            private TextView tvName_;
            private ImageView ivLastLoginIcon_;
            private TextView tvAge_;
            private TextView tvPlace_;
            private TextView tvOccupationMale_;
            private TextView tvOccupationFemale_;
            private TextView tvIncome_;
            private TextView tvHeight_;
            private TextView tvWeightMale_;
            private TextView tvWeightFemale_;
            private LinearLayout frameLastLogin_;
            private LinearLayout frameRange_;
            private LinearLayout frameOccupationMale_;
            private LinearLayout frameOccupationFemale_;
            private LinearLayout frameIncome_;
            private LinearLayout frameHeight_;
            private LinearLayout frameWeightMale_;
            private LinearLayout frameWeightFemale_;
            private ImageView ivRangeIcon_;
            private TextView tvRange_;
            private EmojiTextView tvComment_;
            private TextView tvLastDate_;
            private EmojiTextView tvMemo_;
            private ImageView ivMemoCategoryIcon_;
            private TextView tvCotegoryNone_;
            private ImageView ivAlreadyCheck_;
            private ImageView mTypedLabel;
            // プロフィール 詳細
            private FlexboxLayout frameProfEntireDetail_;
            private LinearLayout frameProfDetail_;
            private TextView tvProfCategory_;
            private ImageView ivProfPic_;
            private TextView tvProfPicCount_;
            private ImageView ivProfMovie_;
            private TextView tvProfMovieCount_;
            // ビルボード 詳細
            private LinearLayout frameBillboardDetail_;
            private TextView tvBillboardCategory_;
            private ImageView ivBillboardAll_;
            private TextView tvBillboardAllCount_;
            private ImageView ivBillboardPic_;
            private TextView tvBillboardPicCount_;
            private ImageView ivBillboardVoice_;
            private TextView tvBillboardVoiceCount_;
            // アルバム 詳細
            private LinearLayout frameAlbumDetail_;
            private TextView tvAlbumCategory_;
            private ImageView ivAlbumPic_;
            private TextView tvAlbumPicCount_;
            private ImageView ivAlbumMovie_;
            private TextView tvAlbumMovieCount_;
            private LinearLayout llmemo_;
            private ImageView ivMemoIcon_;

            public ListProfileViewHolder(View itemView) {
                super(itemView);
                frameListProfile_ = itemView
                    .findViewById(R.id.listrow_listprofile_row);
                frameBalloon_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_balloon);
                llBalloon_ = itemView
                    .findViewById(R.id.listrow_listprofile_balloon);
                frameMemo_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_memo);
                ivThumbnail_ = itemView
                    .findViewById(R.id.listrow_listprofile_image);
                ivBeginner_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_beginner);
                tvName_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_name_value);
                ivLastLoginIcon_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_lastlogin_icon_circle);
                tvAge_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_age_value);
                tvPlace_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_place_value);
                tvOccupationMale_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_occupation_male_value);
                tvOccupationFemale_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_occupation_female_value);
                tvIncome_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_income_value);
                tvHeight_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_height_value);
                tvWeightMale_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_weight_male_value);
                tvWeightFemale_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_weight_female_value);
                frameLastLogin_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_lastlogin);
                frameRange_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_range);
                frameOccupationMale_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_occupation_male);
                frameOccupationFemale_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_occupation_female);
                frameIncome_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_income);
                frameHeight_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_height);
                frameWeightMale_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_weight_male);
                frameWeightFemale_ = itemView
                    .findViewById(R.id.listrow_listprofile_frame_weight_female);
                ivRangeIcon_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_range_icon);
                tvRange_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_range_value);
                tvComment_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_comment);
                tvLastDate_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_lastlogin_value);
                tvMemo_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_memo);
                ivMemoCategoryIcon_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_icon);
                tvCotegoryNone_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_no_icon);
                ivAlreadyCheck_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_already_check);
                mTypedLabel = itemView
                    .findViewById(R.id.label_typed);

                frameProfEntireDetail_ = itemView
                    .findViewById(R.id.listrow_listprofile_entire_layout);
                frameProfDetail_ = itemView
                    .findViewById(R.id.listrow_listprofile_prof_layout);
                tvProfCategory_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_prof_category);
                ivProfPic_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_prof_pic);
                tvProfPicCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_prof_pic_count);
                ivProfMovie_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_prof_movie);
                tvProfMovieCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_prof_movie_count);

                frameBillboardDetail_ = itemView
                    .findViewById(R.id.listrow_listprofile_bbs_layout);
                tvBillboardCategory_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_bbs_category);
                ivBillboardAll_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_bbs_all);
                tvBillboardAllCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_bbs_all_count);
                ivBillboardPic_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_bbs_pict);
                tvBillboardPicCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_bbs_pict_count);
                ivBillboardVoice_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_bbs_voice);
                tvBillboardVoiceCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_bbs_voice_count);

                frameAlbumDetail_ = itemView
                    .findViewById(R.id.listrow_listprofile_album_layout);
                tvAlbumCategory_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_album_category);
                ivAlbumPic_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_album_pic);
                tvAlbumPicCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_album_pic_count);
                ivAlbumMovie_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_album_movie);
                tvAlbumMovieCount_ = itemView
                    .findViewById(R.id.listrow_listprofile_tv_album_movie_count);

                llmemo_ = itemView
                    .findViewById(R.id.listrow_listprofile_ll_memo);
                ivMemoIcon_ = itemView
                    .findViewById(R.id.listrow_listprofile_iv_memo);

                // The mail-ready icon size is 12 at the 320dpi ratio, in pixels; each new holder
                // writes the same value into the adapter field.
                ivNameMailReadySize_ = ViewUtils.getPxFrom320dpiRatio(12);

            }

            public void bindItem(final ListProfileEntity listProfileEntity, final int position) {

                // The listener captures this bind's position. The browse request starts first,
                // then the entity's read flag is set, so the check icon appears when the list is
                // redrawn on return.
                frameListProfile_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrayProfileListLv_ != null && arrayProfileListLv_.size() > 0) {
                        callRequestBrowsProfPrepare(arrayProfileListLv_.get(position), position, 11);
                        if(!arrayProfileListLv_.get(position).getopened_on().equals("1")) {
                            arrayProfileListLv_.get(position).setopened_on("1");
                        }
                    }
                }
            });
                String iconColor = "";
                Drawable noImageDrawable;
                // The converted entity supplies display strings such as age, occupation, height,
                // income, weight, memo and login colour; the raw entity decides whether a field is
                // present.
                final ListProfileEntity hpmprofileEntity;
                // Sex picks the placeholder avatar, balloon background and name colour: "1" blue
                // with the male avatar, "2" pink with the female avatar, anything else black with
                // the female avatar and no balloon change.
                String titleColor = "";

                // 変換後のエンティティを使う
                hpmprofileEntity = (HpmContext.getInstance().getConvertListProfileEntityToString(listProfileEntity, true));
                //　性別判定
                //男性の場合
                if (listProfileEntity.getMember_sex().equals("1")) {
                    // 未設定時は男デフォルト画像
                    noImageDrawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_male_d);
                    llBalloon_.setBackgroundResource(R.drawable.balloon_m);
                    titleColor = "#4f74ff";
                }
                //女性の場合
                else if(listProfileEntity.getMember_sex().equals("2")){
                    // 未設定時は女デフォルト画像をセット
                    noImageDrawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_female_d);
                    llBalloon_.setBackgroundResource(R.drawable.balloon_w);
                    titleColor = "#ff6ca3";
                }
                else {
                    noImageDrawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_female_d);
                    titleColor = "#000000";
                }

                //ユーザー名
                String strMemberNickname = listProfileEntity.getMember_nickname();
                tvName_.setText(strMemberNickname);
                tvName_.setTextColor(Color.parseColor(titleColor));

                // replied_on "1" puts the mail-ready icon at the end of the name, bounded to
                // ivNameMailReadySize_; any other value clears the compound drawables so a reused
                // row loses the icon.
                if(listProfileEntity.getReplied_on() == null || listProfileEntity.getReplied_on().equals("")) {
                    tvName_.setVisibility(View.VISIBLE);
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else if(listProfileEntity.getReplied_on().equals("1")) {
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_mail_ready, 0);
                    Drawable iconGreen = tvName_.getCompoundDrawables()[2];
                    if(iconGreen != null) {
                        iconGreen.setBounds(0, 0, ivNameMailReadySize_, ivNameMailReadySize_);
                        tvName_.setCompoundDrawables(null, null, iconGreen, null);
                    }
                } else {
                    tvName_.setVisibility(View.VISIBLE);
                    tvName_.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                //地域
                String strAreaName = HpmContext.getInstance().getAreaStringProfSearch(listProfileEntity.getMember_residence());
                tvPlace_.setText(strAreaName);

                //最終ログインアイコン　ここから
                if(hpmprofileEntity.getMember_login_icon_color() != null && !hpmprofileEntity.getMember_login_icon_color().equals("")) {
                    // A colour that Color.parseColor rejects is ignored, and the icon stays
                    // visible with whatever colour its background already had.
                    iconColor = hpmprofileEntity.getMember_login_icon_color();
                        ivLastLoginIcon_.setVisibility(View.VISIBLE);
                    try {
                        int color = Color.parseColor(iconColor);
                        ((GradientDrawable) ivLastLoginIcon_.getBackground()).setColor(color);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                else {
                    ivLastLoginIcon_.setVisibility(View.GONE);
                }

                //年齢
                String strAge = hpmprofileEntity.getMember_age();
                tvAge_.setText(strAge);
                //最終ログイン日時
                String strMemberLastLoggedIn = listProfileEntity.getMember_last_loged_in();
                // Characters 5 to 15 of the last-login value are shown, 11 characters; a null,
                // empty or shorter value shows nothing.
                if (!TextUtils.isEmpty(strMemberLastLoggedIn) && strMemberLastLoggedIn.length() >= 16) {
                    tvLastDate_.setText(strMemberLastLoggedIn.substring(5, 16));
                } else {
                    tvLastDate_.setText("");
                }
                //サブタイトル　ここから
                //つぶやき
                String strComment = listProfileEntity.getMember_comment();
                strComment = EmojiUtils.emojiUnescaper(strComment);
                tvComment_.setText(strComment);
                // The balloon is hidden when the raw comment is null, empty or equal to the
                // string_nothing text.
                if(((listProfileEntity.getMember_comment() == null)
                        || (listProfileEntity.getMember_comment().equals(""))
                        || (listProfileEntity.getMember_comment().equals(HpmContext.getInstance().getResources().getString(R.string.string_nothing))))) {
                    frameBalloon_.setVisibility(View.GONE);
                } else {
                    frameBalloon_.setVisibility(View.VISIBLE);
                }

                //メモ表示
                if(hpmprofileEntity.getMember_memo() != null && hpmprofileEntity.getMember_memo().equals("")) {
                    // Only a non-null empty memo hides the memo frame; a null memo takes the
                    // visible branch.
                    frameMemo_.setVisibility(View.GONE);
                } else {
                    frameMemo_.setVisibility(View.VISIBLE);

                    String strMemberMemo = EmojiUtils.emojiUnescaper(hpmprofileEntity.getMember_memo());
                    tvMemo_.setText(strMemberMemo);

                    //メモカテゴリーアイコン
                    String memocategory = listProfileEntity.getmember_memocategory();
                    // An empty category or the none-selected text shows the no-icon text;
                    // otherwise the icon is looked up by file name among this package's drawables.
                    if ((memocategory.equals("")) ||
                            (memocategory.equals(HpmContext.getInstance().getResources().getString(R.string.string_memocategory_none_select)))) {
                        ivMemoCategoryIcon_.setVisibility(View.GONE);
                        tvCotegoryNone_.setVisibility(View.VISIBLE);
                    } else {
                        ivMemoCategoryIcon_.setVisibility(View.VISIBLE);
                        tvCotegoryNone_.setVisibility(View.GONE);

                        String memocategoryFileName = ImageUtils.getMemoIconFileNameFromCode(HpmContext.getInstance(), memocategory);
                        Drawable memocategoryDrawable = HpmContext.getInstance().getResources().getDrawable(
                                HpmContext.getInstance().getResources().getIdentifier(memocategoryFileName,
                                        "drawable", HpmContext.getInstance().getPackageName()));
                        ivMemoCategoryIcon_.setImageDrawable(memocategoryDrawable);


                    }
                }

                //既読アイコン
                if(listProfileEntity.getopened_on() == null || listProfileEntity.getopened_on().equals("")) {
                    ivAlreadyCheck_.setVisibility(View.INVISIBLE);
                } else if(listProfileEntity.getopened_on().equals("1")) {
                    ivAlreadyCheck_.setVisibility(View.VISIBLE);
                } else {
                    ivAlreadyCheck_.setVisibility(View.INVISIBLE);
                }


                //サムネイル画像　ここから
                //サムネイル
                final String thumbUrl = listProfileEntity.getMember_thumbnail();
                // For an empty URL any pending Glide load on this reused view is cancelled before
                // the placeholder is set, so a late image for an earlier row cannot replace it; a
                // failed load also falls back to the placeholder.
                if (thumbUrl.equals("")) {
                    Glide.with(HpmContext.getInstance()).clear(ivThumbnail_);
                    ivThumbnail_.setImageDrawable(noImageDrawable);
                } else {
                    Glide.with(HpmContext.getInstance()).load(listProfileEntity.getMember_thumbnail())
                            .error(noImageDrawable)
                            .into(ivThumbnail_);
                }


                //ビギナーアイコン
                if(listProfileEntity.getBeginner_flg() == null || listProfileEntity.getBeginner_flg().equals("")) {
                    ivBeginner_.setVisibility(View.INVISIBLE);
                } else if(listProfileEntity.getBeginner_flg().equals("1")) {
                    ivBeginner_.setVisibility(View.VISIBLE);
                } else {
                    ivBeginner_.setVisibility(View.INVISIBLE);
                }

                //男性職業
                if(listProfileEntity.getMember_occupation_male() == null || listProfileEntity.getMember_occupation_male().equals("")) {
                    // Each attribute frame from here on shows only when the raw value is
                    // non-empty, and its text comes from the converted entity.
                    frameOccupationMale_.setVisibility(View.GONE);
                } else {
                    tvOccupationMale_.setText(hpmprofileEntity.getMember_occupation_male());
                    frameOccupationMale_.setVisibility(View.VISIBLE);
                }
                //女性職業
                if(listProfileEntity.getMember_occupation_female() == null || listProfileEntity.getMember_occupation_female().equals("")) {
                    frameOccupationFemale_.setVisibility(View.GONE);
                } else {
                    tvOccupationFemale_.setText(hpmprofileEntity.getMember_occupation_female());
                    frameOccupationFemale_.setVisibility(View.VISIBLE);
                }
                //身長
                if(listProfileEntity.getMember_height() == null || listProfileEntity.getMember_height().equals("")) {
                    frameHeight_.setVisibility(View.GONE);
                } else {
                    tvHeight_.setText(hpmprofileEntity.getMember_height());
                    frameHeight_.setVisibility(View.VISIBLE);
                }
                //年収
                if(listProfileEntity.getMember_income() == null || listProfileEntity.getMember_income().equals("")) {
                    frameIncome_.setVisibility(View.GONE);
                } else {
                    tvIncome_.setText(hpmprofileEntity.getMember_income());
                    frameIncome_.setVisibility(View.VISIBLE);
                }
                //男性体重
                if(listProfileEntity.getMember_weight_male() == null || listProfileEntity.getMember_weight_male().equals("")) {
                    frameWeightMale_.setVisibility(View.GONE);
                } else {
                    tvWeightMale_.setText(hpmprofileEntity.getMember_weight_male());
                    frameWeightMale_.setVisibility(View.VISIBLE);
                }
                //女性体重
                if(listProfileEntity.getMember_weight_female() == null || listProfileEntity.getMember_weight_female().equals("")) {
                    frameWeightFemale_.setVisibility(View.GONE);
                } else {
                    tvWeightFemale_.setText(hpmprofileEntity.getMember_weight_female());
                    frameWeightFemale_.setVisibility(View.VISIBLE);
                }

                // 位置情報disable対応 --ここから
                if (LocationUtils.isNeedOtherLocationEnabled(HpmContext.getInstance(),
                        HpmContext.getInstance().getSelfProfileEntity(), listProfileEntity)) {
                    // Distance shows only when LocationUtils allows it for the own and the other
                    // profile; it is formatted by getDecimalFormatString with 2 as its second
                    // argument, plus the km unit, and hidden with INVISIBLE so the row keeps its
                    // space.
                    String strMemberDistance = StringUtils.getDecimalFormatString(listProfileEntity.getMember_distance(), 2)
                            + HpmContext.getInstance().getResources().getString(R.string.unit_range_km);
                    tvRange_.setText(strMemberDistance);
                    ivRangeIcon_.setVisibility(View.VISIBLE);
                    tvRange_.setVisibility(View.VISIBLE);
                } else {
                    ivRangeIcon_.setVisibility(View.INVISIBLE);
                    tvRange_.setVisibility(View.INVISIBLE);
                }
                // 位置情報disable対応 --ここまで

                String interestSetting = MasterDataConverter.getInterestProfileValue(HpmContext.getInstance(),
                        InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "interest_order");
                // With interest_order "1" the row shows the distance frame, with any other order
                // the last-login frame, and with no order neither.
                String displayInterestSetting = "1";

                if(interestSetting != null) {
                    if(interestSetting.equals(displayInterestSetting)) {
                        // 距離表示
                        frameLastLogin_.setVisibility(View.GONE);
                        frameRange_.setVisibility(View.VISIBLE);
                    } else {
                        // ログイン日表示
                        frameLastLogin_.setVisibility(View.VISIBLE);
                        frameRange_.setVisibility(View.GONE);
                    }
                } else {
                    frameLastLogin_.setVisibility(View.GONE);
                    frameRange_.setVisibility(View.GONE);
                }

                if (listProfileEntity.isTyped()) {
                    mTypedLabel.setVisibility(View.VISIBLE);

                } else {
                    mTypedLabel.setVisibility(View.GONE);
                }

                // プロフィール詳細 初期化
                frameProfEntireDetail_.setVisibility(View.GONE);
                // プロフィール詳細 全体
                frameProfDetail_.setVisibility(View.GONE);
                // Every detail view is hidden first, so a reused holder does not keep icons or
                // counts from its previous row; the blocks below reopen only what this row has.
                tvProfCategory_.setVisibility(View.GONE);
                ivProfPic_.setVisibility(View.GONE);
                tvProfPicCount_.setVisibility(View.GONE);
                ivProfMovie_.setVisibility(View.GONE);
                tvProfMovieCount_.setVisibility(View.GONE);
                // ビルボード詳細 全体
                frameBillboardDetail_.setVisibility(View.GONE);
                tvBillboardCategory_.setVisibility(View.GONE);
                ivBillboardAll_.setVisibility(View.GONE);
                tvBillboardAllCount_.setVisibility(View.GONE);
                ivBillboardPic_.setVisibility(View.GONE);
                tvBillboardPicCount_.setVisibility(View.GONE);
                ivBillboardVoice_.setVisibility(View.GONE);
                tvBillboardVoiceCount_.setVisibility(View.GONE);
                // アルバム詳細 全体
                frameAlbumDetail_.setVisibility(View.GONE);
                tvAlbumCategory_.setVisibility(View.GONE);
                ivAlbumPic_.setVisibility(View.GONE);
                tvAlbumPicCount_.setVisibility(View.GONE);
                ivAlbumMovie_.setVisibility(View.GONE);
                tvAlbumMovieCount_.setVisibility(View.GONE);

                // プロフィール
                if (listProfileEntity.getProf_icon().getprof_pict() > 0
                        || listProfileEntity.getProf_icon().getprof_movie() > 0) {
                    // プロフィール詳細 全体
                    frameProfEntireDetail_.setVisibility(View.VISIBLE);
                    // プロフィール詳細 カテゴリ
                    frameProfDetail_.setVisibility(View.VISIBLE);
                    // A category and the whole detail strip open when either of its counts is
                    // positive, and each icon with its count shows only for a positive value; the
                    // billboard and album blocks follow the same pattern.
                    tvProfCategory_.setVisibility(View.VISIBLE);
                    if (listProfileEntity.getProf_icon().getprof_pict() > 0) {
                        ivProfPic_.setVisibility(View.VISIBLE);
                        tvProfPicCount_.setVisibility(View.VISIBLE);
                        tvProfPicCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getprof_pict()));
                    }
                    if (listProfileEntity.getProf_icon().getprof_movie() > 0) {
                        ivProfMovie_.setVisibility(View.VISIBLE);
                        tvProfMovieCount_.setVisibility(View.VISIBLE);
                        tvProfMovieCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getprof_movie()));
                    }
                }
                // ビルボード
                if((listProfileEntity.getProf_icon().getbillboard_all() > 0)
                        || (listProfileEntity.getProf_icon().getbillboard_pict() > 0)
                        || (listProfileEntity.getProf_icon().getbillboard_voice() > 0)) {
                    // プロフィール詳細 全体
                    frameProfEntireDetail_.setVisibility(View.VISIBLE);
                    // ビルボード詳細 カテゴリ
                    frameBillboardDetail_.setVisibility(View.VISIBLE);
                    tvBillboardCategory_.setVisibility(View.VISIBLE);
                    if(listProfileEntity.getProf_icon().getbillboard_all() > 0) {
                        ivBillboardAll_.setVisibility(View.VISIBLE);
                        tvBillboardAllCount_.setVisibility(View.VISIBLE);
                        tvBillboardAllCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getbillboard_all()));
                    }
                    if(listProfileEntity.getProf_icon().getbillboard_pict() > 0) {
                        ivBillboardPic_.setVisibility(View.VISIBLE);
                        tvBillboardPicCount_.setVisibility(View.VISIBLE);
                        tvBillboardPicCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getbillboard_pict()));
                    }
                    if(listProfileEntity.getProf_icon().getbillboard_voice() > 0) {
                        ivBillboardVoice_.setVisibility(View.VISIBLE);
                        tvBillboardVoiceCount_.setVisibility(View.VISIBLE);
                        tvBillboardVoiceCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getbillboard_voice()));
                    }
                }
                // アルバム
                if((listProfileEntity.getProf_icon().getalbum_movie() > 0)
                        || (listProfileEntity.getProf_icon().getalbum_pict() > 0)) {
                    // プロフィール詳細 全体
                    frameProfEntireDetail_.setVisibility(View.VISIBLE);
                    // アルバム詳細 カテゴリ
                    frameAlbumDetail_.setVisibility(View.VISIBLE);
                    tvAlbumCategory_.setVisibility(View.VISIBLE);
                    if(listProfileEntity.getProf_icon().getalbum_pict() > 0) {
                        ivAlbumPic_.setVisibility(View.VISIBLE);
                        tvAlbumPicCount_.setVisibility(View.VISIBLE);
                        tvAlbumPicCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getalbum_pict()));
                    }
                    if(listProfileEntity.getProf_icon().getalbum_movie() > 0) {
                        ivAlbumMovie_.setVisibility(View.VISIBLE);
                        tvAlbumMovieCount_.setVisibility(View.VISIBLE);
                        tvAlbumMovieCount_.setText(String.valueOf(listProfileEntity.getProf_icon().getalbum_movie()));
                    }
                }

            }
        }
    }


    /**
     * グリッド表示用アダプタ (2列:大グリッド / 4列:通常グリッド)
     */
    private class GridAdapter extends RecyclerView.Adapter<BaseViewHolder<ListProfileEntity>>{

        /**
         * 2 selects the big item layout, arrayProfileListGridBig_ and the big-grid ratios; any
         * other value uses the 4-column grid's layout and list.
         */
        private int gridSpanCount = 0;
        /**
         * Cell width in pixels, fixed at construction from the screen width.
         */
        private int item_width = 0;
        // グリッド表示時のスペース(ピクセルで格納)
        private int spanCount2MarginPx = 0;

        // TextViewの文字サイズ(キャッシュで保持させるため)
        private float tvAreaSize_ = 0;
        /**
         * Text and icon sizes are computed by the first holder and reused by every later holder of
         * this adapter.
         */
        private float tvAgeSize_  = 0;

        private int ivLastLoginIconSize_ = 0;

        private DisplayMetrics metrics_ = HpmContext.getInstance().getResources().getDisplayMetrics();

        public GridAdapter(int grid_span_count){

            this.gridSpanCount = grid_span_count;
            // Worked case at density 3 on a 1080px-wide screen: the margin is 15px, so a 2-column
            // cell is 1080 / 2 - 30 = 510px and a 4-column cell 1080 / 4 = 270px. The 2-column
            // cell subtracts the left and right margins GridItemDecoration adds around each cell.
            spanCount2MarginPx = (int)(metrics_.density * GridItemDecoration.GRID_SPAN_COUNT_2_MARGIN);

            if(grid_span_count == GRID_SPAN_COUNT_2){
                item_width = (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels / grid_span_count) - (spanCount2MarginPx * 2);
            }
            else{
                item_width = (HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels / grid_span_count);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public BaseViewHolder<ListProfileEntity> onCreateViewHolder(ViewGroup parent, int viewType) {

            BaseViewHolder viewHolder = null;
            int layout_id = -1;
            // 大グリッド・ビュー用
            if(gridSpanCount == GRID_SPAN_COUNT_2){
                layout_id = R.layout.griditem_listprofile_big;
            }
            else{
                layout_id = R.layout.griditem_listprofile;
            }

            // The big grid inflates its own item layout; both layouts use GridProfileViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(layout_id, parent, false);
            viewHolder = new GridProfileViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<ListProfileEntity> holder, int position) {
            // Bind and count read the list of the layout this adapter belongs to, chosen by span
            // count.
            if(gridSpanCount == GRID_SPAN_COUNT_2) {
                holder.bindItem(arrayProfileListGridBig_.get(position),position);
            }
            else{
                holder.bindItem(arrayProfileListGrid_.get(position),position);
            }
        }

        @Override
        public int getItemCount() {
            if(gridSpanCount == GRID_SPAN_COUNT_2) {
                return arrayProfileListGridBig_.size();
            }
            else{
                return arrayProfileListGrid_.size();
            }
        }

        // グリッド表示用　ビューホルダー
        public class GridProfileViewHolder extends BaseViewHolder<ListProfileEntity> {

            private LinearLayout frameGridProfile_;
            private ImageView ivLastLoginIcon_;
            private TextView tvArea_;
            private EmojiTextView tvAge_;
            private TopRoundedImageView ivThumbnail;
            private ImageView ivBeginner;
            private ImageView mTypedLabel;

            public GridProfileViewHolder(View itemView) {
                super(itemView);

                // アイテムの幅を動的にセット
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // Each cell is forced to item_width whatever the item layout declares.
                params.width = item_width;
                itemView.setLayoutParams(params);

                frameGridProfile_ = (LinearLayout)itemView.findViewById(R.id.griditem_listprofile_frame_grid);
                ivLastLoginIcon_ = (ImageView) itemView.findViewById(R.id.griditem_listprofile_iv_lastlogin_icon_circle);
                tvArea_ = (TextView)itemView.findViewById(R.id.griditem_listprofile_area);
                tvAge_ = (EmojiTextView)itemView.findViewById(R.id.griditem_listprofile_age);
                ivThumbnail = (TopRoundedImageView)itemView.findViewById(R.id.griditem_listprofile_image);
                ivBeginner = (ImageView)itemView.findViewById(R.id.griditem_listprofile_iv_beginner);
                mTypedLabel = (ImageView) itemView.findViewById(R.id.label_typed);

                // Sizes are ratios of the cell width: area text 12% on the big grid and 13% on the
                // small one, age text 9.5% and 13%, login icon 7% and 9%. A 510px big cell asks
                // for area text fitting (int)(510 * 0.12) = 61.
                if(tvAreaSize_ == 0){
                    if(gridSpanCount == GRID_SPAN_COUNT_2){
                        tvAreaSize_ = TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.12));
                    }
                    else{
                        tvAreaSize_ = TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.13));
                    }
                }

                if(tvAgeSize_ == 0){
                    if(gridSpanCount == GRID_SPAN_COUNT_2){
                        tvAgeSize_ = TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.095));
                    }
                    else{
                        tvAgeSize_ = TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.13));
                    }
                }

                // 最終ログインアイコンのサイズ
                if(ivLastLoginIconSize_ == 0){
                    if(gridSpanCount == GRID_SPAN_COUNT_2){
                        ivLastLoginIconSize_ = (int) TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.07));
                    }else{
                        ivLastLoginIconSize_ = (int) TextSizeUtils.getVerticalFitTextSize(item_width, (int)(item_width * 0.09));
                    }
                }

                // The big grid drops the item frame's own background.
                if(gridSpanCount == GRID_SPAN_COUNT_2){
                    // 独自背景を削除
                    frameGridProfile_.setBackgroundResource(0);
                }
            }


            @Override
            public void bindItem(final ListProfileEntity data, final int position) {
                // アイテムのタップでプロフィール閲覧へ
                frameGridProfile_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap uses the position captured at bind and the mode value, 0 or 12,
                        // of this grid.
                        if(gridSpanCount == GRID_SPAN_COUNT_4) {
                            if(arrayProfileListGrid_ != null && arrayProfileListGrid_.size() > 0) {
                                callRequestBrowsProfPrepare(arrayProfileListGrid_.get(position),position,0);
                            }
                        }
                        else{
                            if(arrayProfileListGridBig_ != null && arrayProfileListGridBig_.size() > 0) {
                                callRequestBrowsProfPrepare(arrayProfileListGridBig_.get(position),position,12);
                            }
                        }
                    }
                });

                // Text colour by sex: "1" blue, "2" pink, anything else black. The placeholder
                // comes from ImageUtils from the row's sex and whether the own member is male.
                String color = "#000000";
                switch (data.getMember_sex()) {
                    case "1": // 男性
                        color = "#4f74ff";
                        break;

                    case "2": // 女性
                        color = "#ff6ca3";
                        break;

                    default: // 不明
                        color = "#000000";
                        break;
                }

                Drawable bg = ImageUtils.getNoImageHolder(data.getMember_sex(),HpmContext.getInstance().isSelfSexMale());
                // 大グリッド・ビュー
                if(gridSpanCount == GRID_SPAN_COUNT_2){
                    // 「年齢　エリア」
                    tvArea_.setText(MasterDataConverter.getAgeStringFromCodeProfByVal(HpmContext.getInstance(),data.getMember_age(),2, "member_age") + " " + HpmContext.getInstance().getAreaStringProfSearch(data.getMember_residence()));

                    // コメント
                    tvAge_.setText(EmojiUtils.emojiUnescaper(data.getMember_comment()));

                    // On the big grid tvArea_ holds age and area together and tvAge_ holds the
                    // comment; only tvArea_ is coloured.
                    tvArea_.setTextColor(Color.parseColor(color));

                    tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvAreaSize_ );
                    tvAge_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAgeSize_);
                }
                // 4列グリッド・ビュー
                else{
                    // On the 4-column grid tvArea_ shows the age string and tvAge_ the area, both
                    // coloured.
                    tvArea_.setText(MasterDataConverter.getAgeStringFromCodeProfByVal(HpmContext.getInstance(),data.getMember_age(),2, "member_age"));
                    tvAge_.setText(HpmContext.getInstance().getAreaStringProfSearch(data.getMember_residence()));
                    tvArea_.setTextColor(Color.parseColor(color));
                    tvAge_.setTextColor(Color.parseColor(color));

                    tvAge_.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvAgeSize_ );
                    // 画面密度と文字数に応じてフォントサイズを縮小する
                    int deviceDpi =  metrics_.densityDpi;
                    // The age text shrinks with its length on dense screens. Above DENSITY_XXHIGH:
                    // over 10 characters 70%, exactly 10 80%, exactly 9 90%. From DENSITY_XHIGH up
                    // to XXHIGH: over 10 70%, 9 or 10 80%, 8 90%. Below XHIGH the size is not set
                    // here.
                    int textLength = tvArea_.getText().length();
                    if (deviceDpi > DisplayMetrics.DENSITY_XXHIGH) {
                        if (textLength>10) {
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.7f);
                        } else if (textLength == 10)
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.8f);
                        else if (textLength == 9)
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.9f);
                        else {
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_);
                        }
                    } else if (deviceDpi >= DisplayMetrics.DENSITY_XHIGH) {
                        if (textLength > 10) {
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.7f);
                        } else if (textLength > 8)
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.8f);
                        else if (textLength > 7)
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_ * 0.9f);
                        else {
                            tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAreaSize_);
                        }
                    }
                }

                // 最終ログインアイコンをプロフィール画像に重ねる
                if(data.getMember_login_icon_color() != null
                        && !data.getMember_login_icon_color().equals("")) {
                    // The login dot is sized in both directions from the cached icon size; a
                    // colour that cannot be parsed leaves it visible with its existing background
                    // colour.
                    ivLastLoginIcon_.setVisibility(View.VISIBLE);

                    ivLastLoginIcon_.getLayoutParams().width = ivLastLoginIconSize_;
                    ivLastLoginIcon_.getLayoutParams().height = ivLastLoginIconSize_;

                    try{
                        // ArgumentExceptionの可能性があるのでキャッチ
                        int lastLoginColor = Color.parseColor(data.getMember_login_icon_color());

                        // 背景色を動的に設定
                        GradientDrawable drawable = (GradientDrawable)ivLastLoginIcon_.getBackground();
                        drawable.setColor(lastLoginColor);
                    }
                    catch(IllegalArgumentException e){
                    }
                }
                else{
                    ivLastLoginIcon_.setVisibility(View.GONE);
                }

                // For an empty thumbnail any pending load is cancelled and the placeholder set
                // directly.
                if(data.getMember_thumbnail().equals("")) {
                    Glide.with(HpmContext.getInstance()).clear(ivThumbnail);
                    ivThumbnail.setImageDrawable(bg);
                }
                // 通常グリッド・ビュー
                else if(gridSpanCount == GRID_SPAN_COUNT_4){
                    // The 4-column grid converts the loaded image to a bitmap itself;
                    // onResourceReady returns true so Glide does not also set the drawable, and
                    // onLoadFailed returns false so the error placeholder is applied.
                    Glide.with(HpmContext.getInstance())
                            .load(data.getMember_thumbnail())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .error(bg)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    ivThumbnail.setImageBitmap(ImageUtils.drawableToBitmap(resource));
                                    return true;
                                }
                            })
                            .into(ivThumbnail);
                }
                // 大グリッド・ビュー
                else if(gridSpanCount == GRID_SPAN_COUNT_2){
                    // The big grid loads the high-quality thumbnail, circle-cropped, and shows the
                    // normal thumbnail, also circle-cropped, as a preview until it arrives.
                    Glide.with(HpmContext.getInstance())
                            .load(data.getMember_high_quality_thumbnail())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .error(bg)
                            .apply(RequestOptions.circleCropTransform())
                            .thumbnail(
                                    Glide.with(HpmContext.getInstance())
                                        .load(data.getMember_thumbnail())
                                        .centerCrop()
                                        .apply(RequestOptions.circleCropTransform())
                            )
                            .into(ivThumbnail);
                }

                // The beginner icon shows only for "1"; null, empty and other values hide it with
                // INVISIBLE.
                if(data.getBeginner_flg() != null && !data.getBeginner_flg().equals("")) {
                    if (data.getBeginner_flg().equals("1")) {
                        ivBeginner.setVisibility(View.VISIBLE);
                    } else {
                        ivBeginner.setVisibility(View.INVISIBLE);
                    }
                }
                else{
                    ivBeginner.setVisibility(View.INVISIBLE);
                }

                mTypedLabel.setVisibility(data.isTyped() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Adds the header space above the first line, the footer space below the last line and, on the
     * 2-column grid, side margins to every cell.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration{

        private static final double GRID_HEADER_HEIGHT_DP = 100.5;
        private static final double GRID_FOOTER_HEIGHT_DP = 60;

        private DisplayMetrics metrics = HpmContext.getInstance().getResources().getDisplayMetrics();
        private int headerHeightPx = 0;
        private int footerHeightPx = 0;

        // グリッド表示時のスペース
        public static final double GRID_SPAN_COUNT_2_MARGIN = 5d; // 5dp
        private int spanCount2MarginPx = 0; // 上の5dpをPxに変換

        private int gridSpanCount = 0;

        // 大グリッドビュー用ヘダーTOP:高さ
        private int headerHeightPxBig = 0;

        public GridItemDecoration(int grid_span_count){

            this.gridSpanCount = grid_span_count;
            // At density 3: header (int)(3 * 100.5) = 301px, big header (int)(3 * 110.5) = 331px,
            // footer 180px, side margin 15px.
            headerHeightPx = (int)(metrics.density * GRID_HEADER_HEIGHT_DP);
            footerHeightPx = (int) (metrics.density * GRID_FOOTER_HEIGHT_DP);
            spanCount2MarginPx = (int)(metrics.density * GRID_SPAN_COUNT_2_MARGIN);
            headerHeightPxBig = (int)(metrics.density * (GRID_HEADER_HEIGHT_DP + 10));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first-line test comes first, so when all items fit on one line they get the
            // header space and no footer.
            int position = parent.getChildAdapterPosition(view);

            // 1行目
            if(isFirstLineGridItemPosition(gridSpanCount,position)) {
                if(gridSpanCount == GRID_SPAN_COUNT_2){
                    Rect mlrMargin = new Rect(spanCount2MarginPx,headerHeightPxBig,spanCount2MarginPx,0);
                    outRect.set(mlrMargin);
                }
                else{
                    Rect mlrMargin = new Rect(0,headerHeightPx,0,0);
                    outRect.set(mlrMargin);
                }
            }
            // 最終行
            else if(isLastLineGridItemPosition(gridSpanCount, parent.getAdapter().getItemCount(),position)){
                if(gridSpanCount == GRID_SPAN_COUNT_2){
                    Rect mlrMargin = new Rect(spanCount2MarginPx,0,spanCount2MarginPx, footerHeightPx);
                    outRect.set(mlrMargin);
                }
                else{
                    Rect mlrMargin = new Rect(0,0,0, footerHeightPx);
                    outRect.set(mlrMargin);
                }
            }
            // 中間的な奴は左右のみのマージン
            else{
                // Middle lines of the 4-column grid get no offset; outRect stays as RecyclerView
                // passed it.
                if(gridSpanCount == GRID_SPAN_COUNT_2){
                    Rect mlrMargin = new Rect(spanCount2MarginPx,0,spanCount2MarginPx,0);
                    outRect.set(mlrMargin);
                }
            }
        }

    }


    /**
     * Gives the first row the header space and the last row the footer space, and draws a divider
     * under each attached row.
     */
    private class ListItemDecoration extends RecyclerView.ItemDecoration{

        private static final double LIST_HEADER_HEIGHT_DP = 100.5;
        private static final double LIST_FOOTER_HEIGHT_DP = 60;

        private DisplayMetrics metrics = HpmContext.getInstance().getResources().getDisplayMetrics();
        private int headerHeightPx = 0;
        private int footerHeightPx = 0;

        // 区切り線
        private Drawable divider;

        public ListItemDecoration(){
            // Same heights as the grid decoration: at density 3 the header is 301px and the footer
            // 180px.
            headerHeightPx = (int)(metrics.density * LIST_HEADER_HEIGHT_DP);
            footerHeightPx = (int) (metrics.density * LIST_FOOTER_HEIGHT_DP);

            divider = ResourcesCompat.getDrawable(HpmContext.getInstance().getResources(),R.drawable.list_divider_vertical,null);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // Position 0 is tested first, so a one-row list gets only the header space.
            if(position == 0) {
                Rect mlrMargin = new Rect(0,headerHeightPx,0,0);
                outRect.set(mlrMargin);
            } else if (position == parent.getAdapter().getItemCount() - 1) {
                Rect mlrMargin = new Rect(0,0,0, footerHeightPx);
                outRect.set(mlrMargin);
            }

        }

        // 各アイテムの下に区切り線を描画
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts at the child's bottom plus its bottom margin, is its
                // intrinsic height tall and spans the padded width.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

    }

}
