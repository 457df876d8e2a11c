/*
 * Shows the main menu tab as a ListView built from two parallel resource arrays, one of row titles
 * and one of icon names, and opens another tab, activity or dialog when a row is tapped, chosen by
 * that row's icon name. On each resume it requests badge counts and the attestation status. The
 * attestation reply calls makeMenuList, which rebuilds the adapter only when the status flag or a
 * forced redraw asks for it. needAttestation_ is shared by the request, the rebuild decision and
 * the adapter's row rendering. Settings results are written into the shared self profile and sent
 * to the server, and the earlier disclose values are put back if that call fails.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardEditActivity;
import jp.co.elvirel.happymailapp.activity.BoardHistoryActivity;
import jp.co.elvirel.happymailapp.activity.InfoListActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MovieTopActivity;
import jp.co.elvirel.happymailapp.activity.MyProfileActivity;
import jp.co.elvirel.happymailapp.activity.PictureTopActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseHistoryActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseListActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseTopActivity;
import jp.co.elvirel.happymailapp.activity.PortraitTopActivity;
import jp.co.elvirel.happymailapp.activity.ReproLogActivity;
import jp.co.elvirel.happymailapp.activity.SearchConditionActivity;
import jp.co.elvirel.happymailapp.activity.SettingTopActivity;
import jp.co.elvirel.happymailapp.activity.TransNumberEditActivity;
import jp.co.elvirel.happymailapp.activity.TypeSearchActivity;
import jp.co.elvirel.happymailapp.activity.UsePointHistoryActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.CheckAttestationResponse;
import jp.co.elvirel.happymailapp.api.response.GetBadgeNumberResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CommonBadgeView;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.src.footmark.FootMarkActivity;
import jp.co.elvirel.happymailapp.src.likelist.LikeListActivity;
import jp.co.elvirel.happymailapp.src.typelog.TypeLogActivity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

import org.json.JSONObject;

/**
 * The fragment owns the list, its adapter and the request flags. Menu content comes from the
 * mainmenu_title and mainmenu_icon arrays, and per-user state is read from the HpmContext
 * singleton.
 */
public class MainTabMenuFragment extends BaseTabFragment {
	/**
	 * These are icon-name markers compared with menuIcons_ entries in getView. The header marker
	 * is matched as a prefix, while the thumbnail, space, info, new-info and contact markers must
	 * match exactly.
	 */
	private static final String MENU_ROW_NULL = "space_row";
	private static final String MENU_ROW_THUMBNAIL = "thumbnail";
	private static final String MENU_ROW_HEADER = "header_row";
	private static final String MENU_ROW_MESSAGE = "icon_menu_message";
	private static final String MENU_ROW_FOOTMARK = "icon_menu_footprints";
	private static final String MENU_ROW_LIKE = "icon_menu_like";
	private static final String MENU_ROW_INFO = "icon_menu_info";
	private static final String MENU_ROW_NEW_INFO = "icon_menu_new_info";
	private static final String MENU_ROW_INQUIRE = "icon_menu_contact";
	private static final String MENU_ROW_TYPE = "icon_type";

	private ListView menuListView_;
	private MenuDataAdapter adapter_ = null;
	private ImageView thumbnailImage_ = null;

	/**
	 * menuTitles_ and menuIcons_ are parallel arrays indexed by list position. getCount uses the
	 * length of menuTitles_, so menuIcons_ must be at least as long or getView and gotoNextScene
	 * will index past its end.
	 */
	private String[] menuTitles_;
	private String[] menuIcons_;
	/**
	 * This is true while an attestation request is in flight. callRequestCheckAttestation returns
	 * early while it is set, and both the success and the abort handler clear it, so only one
	 * check runs at a time.
	 */
	private boolean isRequesting_ = false;
	/**
	 * This is true when the stored attestation status is "0". getView then shows the
	 * string_addstation row instead of an empty spacer row, and makeMenuList compares it with the
	 * new status to decide whether to rebuild.
	 */
	private boolean needAttestation_ = false;
	/**
	 * These hold the disclose values from before a settings update, so that updateProfileAbort can
	 * restore them on the shared profile if the server call fails.
	 */
	private String prevDiscloseLocation_ = null;
	private String prevDiscloseProfile_ = null;
	private String prevDiscloseAshiato_ = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with attachToRoot false because the fragment framework adds the
		// returned view to the container itself.
		View view = inflater.inflate(R.layout.fragment_maintab_menu, container, false);

		// 初期化
		initControls(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		//バッジ取得処理
		callRequestGetBadgeCount();

		//アテステーション審査ステータスチェック(未取得時のみローディング表示)
		boolean isattestation = false;
		// An empty attestation status is read as "not fetched yet". Only in that case does the
		// check show the loading view, so later resumes refresh silently.
		String status = HpmContext.getInstance().getAtteStationStatus();
		if(status.equals("")){
			isattestation = true;
		}
		// The adapter is not built here. It is first created in makeMenuList after this request
		// succeeds, so the list stays empty until then.
		callRequestCheckAttestation(isattestation);
	}

	/**
	 * Runs when this tab becomes visible. It starts a background attestation check with no loading
	 * view, and if a status is already known it rebuilds the list at once with a forced redraw.
	 * That way a status changed elsewhere shows up without waiting for the reply.
	 */
	@Override
	protected void tabShow() {
		//Show処理(バックグラウンドで処理)
		callRequestCheckAttestation(false);
		ReproUtils.trackEvent("menu_main");
		String status = HpmContext.getInstance().getAtteStationStatus();
		// With no status stored yet, nothing is rebuilt here; the check's success path builds the
		// list once the status arrives.
		if(!status.equals("")){
			//審査後のステータス変更時の画面も即変わるように
			makeMenuList(true);
		}
	}

	private void initControls(View view){
		//========リストメニュー==========
		menuTitles_ = HpmContext.getInstance().getResources().getStringArray(R.array.mainmenu_title);
		menuIcons_ = HpmContext.getInstance().getResources().getStringArray(R.array.mainmenu_icon);
		// Only the list view and the arrays are prepared here; the adapter and its click listener
		// are attached later by makeMenuList.
		this.menuListView_ = (ListView)view.findViewById(R.id.maintab_menu_lv_menu);
		// Debug builds replace the title text with the debug label followed by a fixed build tag.
		if(AppConstants.isDebug){
			//デバッグ版の表示
			TextView tv = (TextView)view.findViewById(R.id.maintab_menu_tv_title);
			tv.setText(HpmContext.getInstance().getResources().getString(R.string.string_menu_debug_version) + "#199(API:9.17.0)");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Maps the tapped position to an action by comparing menuIcons_[position] with icon-name
	 * string resources, one after another; the first match wins. Search, board, message and
	 * own-profile rows switch tabs through MainTabActivity.changeFragment with a fixed index, and
	 * do nothing when the host is some other activity. An icon that matches nothing does nothing.
	 */
	private void gotoNextScene(int position){
		FragmentActivity activity = getActivity();
		// The resource string is fetched again for every branch, so a tap on a late row such as
		// unregister runs every earlier comparison first.
		if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_thumbnail) )){
			//自身のプロフィール表示
			if(activity instanceof MainTabActivity){
				((MainTabActivity)activity).changeFragment(3, false, null);
			}
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_verification) )){
			//アテステーション情報登録
			super.gotoAttestationTopActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_pict) )){
			//画像アップロード
			gotoPictureTopActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_movie) )){
			//動画アップロード
			gotoMovieTopActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_portrait) )){
			//プロフィール画像登録
			gotoPortraitServiceTop();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_info) )){
			//コンテンツ表示WEBVIEW画面（サポート情報） お知らせ
			ReproUtils.trackEvent("oshirase_main");
			// The info, new-info and contact rows each pass their own fixed type code to the same
			// web view launcher; the info and new-info rows also send a Repro tracking event
			// first.
			gotoSupportWebviewActivity("50");
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_new_info) )){
			//コンテンツ表示WEBVIEW画面（サポート情報） 新着情報
			ReproUtils.trackEvent("newinfo_main");
			gotoSupportWebviewActivity("51");
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_search) )){
			//検索
			if(activity instanceof MainTabActivity){
				((MainTabActivity)activity).changeFragment(0, false, null);
			}
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_type_search) )){
			//タイプ検索 -----------------------------------
			gotoTypeSearchActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_search_setting) )){
			//検索条件設定画面
			gotoSearchConditionEditActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_board) )){
			//掲示板
			if(activity instanceof MainTabActivity){
				((MainTabActivity)activity).changeFragment(1, false, null);
			}
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_board_write) )){
			//掲示板書き込み
			gotoBoardWritingActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_board_history) )){
			//掲示板履歴
			gotoBoardHistoryActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_message) )){
			//メッセージ
			if(activity instanceof MainTabActivity){
				((MainTabActivity)activity).changeFragment(2, false, null);
			}
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_footprints) )){
			//足あと一覧
			gotoFootMarkActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_like) )){
			//お気に入り一覧
			gotoLikeListActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_type) ) ) {
			//その他------------------------------------------------------------------------------------
			//タイプ履歴
			gotoTypeListActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_setting) )){
			//設定
			gotoSettingActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_phone) )){
			//携帯番号設定
			gotoTransNumberEditActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_point) ) ) {
			// The point row opens the purchase top screen when the context's isNeedShowAppMainte_
			// flag is set, and the purchase list screen otherwise. Only the list path records the
			// inpurchase_main event.
			if (HpmContext.getInstance().isNeedShowAppMainte_) {
				gotoPointPurchaseTopActivity();
			} else {
				gotoPointPurchaseListActivity();
			}
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_buy_point) ) ) {
			gotoPointPurchaseHistoryActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_use_point))){
			gotoPointUseHistoryActivity();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_contact) ) ) {
			//コンテンツ表示WEBVIEW画面（サポート情報） お問合せ
			gotoSupportWebviewActivity("53");
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_logout) ) ) {
			//ログアウト
			callRequestLogout();
		}else if(menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.menu_icon_menu_unregister) )){
			//退会
			showConfirmWithDrawDialog();
		}

		// In debug builds this title check runs after the icon chain and apart from it, so a row
		// whose title is string_repro_log opens the Repro log even if its icon also matched an
		// action above.
		if(AppConstants.isDebug && menuTitles_[position].equals(HpmContext.getInstance().getResources().getString(R.string.string_repro_log))) {
			gotoReproLogActivity();
		}

	}

	/**
	 * 電話番号の編集
	 */
	private void gotoTransNumberEditActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), TransNumberEditActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_TRANS_NUMBER_EDIT);
	}

	/**
	 * サポートWEBVIEW画面表示
	 * @param type
	 */
	private void gotoSupportWebviewActivity(String type) {
		// Every support page goes through gotoWebViewActivityWithCallWvApi with the caller's type
		// code and a fixed second argument of "0".
		gotoWebViewActivityWithCallWvApi(type, "0");
	}

	/**
	 * ムービートップ画面表示
	 */
	private void gotoMovieTopActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), MovieTopActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_TOP_FORM_MENU);
	}

	/**
	 * 画像トップ画面表示
	 */
	private void gotoPictureTopActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), PictureTopActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PICTURE_TOP_FORM_MEMU);
	}

	/**
	 * ポイント購入画面表示
	 */
	private void gotoPointPurchaseTopActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), PointPurchaseTopActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_POINT_PURCHASE_TOP_FORM_MEMU);
	}

	/**
	 * ポイント購入一覧画面表示
	 */
	private void gotoPointPurchaseListActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), PointPurchaseListActivity.class);
		ReproUtils.trackEvent("inpurchase_main");
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_POINT_PURCHASE_LIST);
	}

	/**
	 * ポイント購入履歴表示画面表示
	 */
	private void gotoPointPurchaseHistoryActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), PointPurchaseHistoryActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_POINT_PURCHASE_HISTORY_FROM_MEMU);
	}

	/**
	 * ポイント利用履歴表示画面表示
	 */
	private void gotoPointUseHistoryActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), UsePointHistoryActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_POINT_USE_HISTORY_FROM_MEMU);
	}

	/**
	 * プロフィール画像トップ画面表示
	 */
	private void gotoPortraitServiceTop() {
		Intent intent = new Intent(HpmContext.getInstance(), PortraitTopActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PORTRAIT_TOP);
	}

	/**
	 * 掲示板履歴
	 */
	private void gotoBoardHistoryActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), BoardHistoryActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_HISTORY);
	}


	/**
	 * タイプ検索画面表示
	 */
	private void gotoTypeSearchActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), TypeSearchActivity.class);
		super.callStartActivitySlideInTransition(intent);
	}

	private void gotoNoticeListActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), InfoListActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_NOTICE_LIST);
	}

	private void gotoBoardWritingActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), BoardEditActivity.class);
		intent.putExtra("edit_mode", 0);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_WRITING_FROM_MENU);
	}

	private void gotoMyProfileActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), MyProfileActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MYPROFILE);
	}

	/**
	 * The callback is registered on MainTabActivity before the settings screen starts, so the host
	 * can pass the returned Bundle on to onSettingTopCallback. If the host is not MainTabActivity,
	 * no callback is set and settings results never reach this fragment.
	 */
	private void gotoSettingActivity() {
		//Activityの戻り値をもらうためのコールバック登録
		ActivityResultCallBack callBack = new ActivityResultCallBack(){
			@Override
			public void onResultCallBack(Bundle bundle) {
				onSettingTopCallback(bundle);
			}
		};
		FragmentActivity activity = getActivity();
		if(activity instanceof MainTabActivity){
			((MainTabActivity) activity).setSettingTopCallback(callBack);
		}
		//Activits呼び出し
		Intent intent = new Intent(HpmContext.getInstance(), SettingTopActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SETTING);
	}

	private void gotoLikeListActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), LikeListActivity.class);
		super.callStartActivitySlideInTransition(intent, 506);
	}
	/**
	 * 足あと一覧画面表示
	 */
	private void gotoFootMarkActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), FootMarkActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PROFILE_FOOTMARK);
	}

	/**
	 * タイプ検索履歴一覧画面表示
	 */
	private void gotoTypeListActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), TypeLogActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_TYPE_LIST);
	}

	/**
	 * 検索条件編集画面表示
	 */
	private void gotoSearchConditionEditActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), SearchConditionActivity.class);
		intent.putExtra("disp_search_tab", true);	//検索タブから表示
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SEARCH_CONDITION_FROM_MENU);
	}

	/**
	 * Reproログ画面表示
	 */
	private void gotoReproLogActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), ReproLogActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_REPROLOGLIST);
	}

	/**
	 * Applies the settings result only when isChangeSettingTop finds a difference. The current
	 * disclose values are saved first and then overwritten, so a failed update can put them back.
	 * The auto-login value goes to HpmContext, not into the profile.
	 */
	private void onSettingTopCallback(Bundle bundle) {
		if(isChangeSettingTop(HpmContext.getInstance().getSelfProfileEntity(), bundle)){
			//設定更新
			prevDiscloseLocation_ = HpmContext.getInstance().getSelfProfileEntity().getDisclose_location();
			prevDiscloseProfile_ = HpmContext.getInstance().getSelfProfileEntity().getDisclose_profile();
			prevDiscloseAshiato_ = HpmContext.getInstance().getSelfProfileEntity().getDisclose_ashiato();
			HpmContext.getInstance().getSelfProfileEntity().setDisclose_location(bundle.getString("publish_location"));
			HpmContext.getInstance().getSelfProfileEntity().setDisclose_profile(bundle.getString("publish_profile"));
			HpmContext.getInstance().getSelfProfileEntity().setDisclose_ashiato(bundle.getString("setting_footmark"));
			// The auto-login setting is stored through setNeedAutoLogin. The rollback in
			// updateProfileAbort restores only the three disclose fields, not this value.
			HpmContext.getInstance().setNeedAutoLogin(bundle.getString("auto_login"));
			callRequestUpdateProfile();
		}
	}

	/**
	 * 変更があるか判定
	 * @param profile
	 * @param bundle
	 * @return
	 */
	private boolean isChangeSettingTop(ProfileEntity profile, Bundle bundle) {
		// Returns true at the first of four fields whose Bundle value differs from the profile.
		// Because it is an else-if chain, later fields are not checked once one differs. Each key
		// must be present in the Bundle, because equals is called on the value getString returns.
		boolean rtn = false;
		if(!bundle.getString("publish_location").equals(profile.getDisclose_location())){
			//位置情報公開設定
			rtn = true;
		}else if(!bundle.getString("publish_profile").equals(profile.getDisclose_profile())){
			//プロフィール公開設定
			rtn = true;
		}else if(!bundle.getString("auto_login").equals(profile.getMember_auto_login())){
			rtn = true;
		}else if(!bundle.getString("setting_footmark").equals(profile.getDisclose_ashiato())){
			rtn = true;
		}
		return rtn;
	}




	/**
	 * Success needs no profile change here, because the shared profile already holds the new
	 * values from onSettingTopCallback.
	 */
	private void updateProfileSuccess() {
		super.closeLoading();
	}
	/**
	 * On failure the loading view is closed, the three disclose fields are reset from the prev
	 * values, and the server's error is shown.
	 */
	private void updateProfileAbort(BaseModel responce){
		super.closeLoading();
		//更新前の設定に戻す
		HpmContext.getInstance().getSelfProfileEntity().setDisclose_location(prevDiscloseLocation_);
		HpmContext.getInstance().getSelfProfileEntity().setDisclose_profile(prevDiscloseProfile_);
		HpmContext.getInstance().getSelfProfileEntity().setDisclose_ashiato(prevDiscloseAshiato_);
		//エラーダイアログ表示
		super.showSimpleErrorDialog(responce);
	}

	/**
	 * プロフィール更新
	 */
	private void callRequestUpdateProfile() {
		// Builds the update body from the current self profile, which already carries the new
		// settings, using the male or female JSON builder depending on the user's sex. The body is
		// sent as a string together with device id, session token and location.
		JSONObject params = null;
		if(HpmContext.getInstance().isSelfSexMale()){
			params = JsonUtils.getProfileUpdateJsonMale(HpmContext.getInstance().getSelfProfileEntity());
		}else{
			params = JsonUtils.getProfileUpdateJsonFemale(HpmContext.getInstance().getSelfProfileEntity());
		}
		API.Request request = Requestor.getInstance();
		request.update_profile(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_profile.php"),
				HpmContext.getInstance().getDeviceId_2(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				params.toString())
		.enqueue(new APIEvent<BaseModel>(){
			@Override
			public void onSuccess(BaseModel response) {
				updateProfileSuccess();
			}
			@Override
			public void onFailure(BaseModel response) {
				updateProfileAbort(response);
			}
		});
		// The loading view is shown right after the request is queued; both the success and the
		// abort handler close it.
		super.showLoading();
	}





	/**
	 * 自身のバッジ取得
	 * 自身のバッジ情報を取得する。
	 */
	private void getBadgeCountSuccess(GetBadgeNumberResponse response) {
		//Pushマークの設定
		HpmContext.getInstance().setBadgeEntity(response.number);
		// The adapter exists only after the first makeMenuList, so a badge reply that comes
		// earlier is just stored and shown when the list is first built. notifyDataSetChanged
		// makes getView read the new badge entity.
		if(adapter_ != null){
			adapter_.notifyDataSetChanged();
		}
		//下部タブのPush表示
		FragmentActivity activity = getActivity();
		if(activity instanceof MainTabActivity){
			((MainTabActivity)activity).updateBadgeCount();
		}
	}
	private void getBadgeCountAbort(BaseModel response){
		// リクエストを飛ばしても何もせずにそのうちまた取得に来る感じで
		// ログ出力だけ
		LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":getBadgeCountAbort_@" + response.error_msg );
		// Clearing the badge entity makes getView skip all badge drawing until a later fetch
		// succeeds. The next onResume asks again.
		HpmContext.getInstance().setBadgeEntity(null);

	}
	/**
	 * バッジを取得する。
	 */
	private void callRequestGetBadgeCount(){
		// Badge fetch is fire-and-forget, with no loading view and no in-flight guard, so every
		// onResume sends a new request.
		API.Request request = Requestor.getInstance();
		request.get_badge_count(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_badge_number.php"),
				HpmContext.getInstance().getDeviceId_2(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString())
		.enqueue(new APIEvent<GetBadgeNumberResponse>(){
			@Override
			public void onSuccess(GetBadgeNumberResponse response) {
				getBadgeCountSuccess(response);
			}
			@Override
			public void onFailure(BaseModel response) {
				getBadgeCountAbort(response);
			}
		});
	}

	/**
	 * アテステーション判定
	 */
	private void makeMenuList(boolean isneeddisplay) {
		// リストの更新
		boolean neeUpdate = true;
		// Decides whether to recreate the adapter. If no adapter exists it always builds one. If
		// the status is "0", it rebuilds when forced, when the flag was false, or when the list is
		// empty, then sets the flag true. For any other status it skips only when not forced, the
		// flag was false and the list has rows, then sets the flag false. For example, status "1",
		// not forced, flag false and 30 rows means nothing is redrawn.
		String status = HpmContext.getInstance().getAtteStationStatus();
		if(adapter_ != null){
			if(status.equals("0")){
				//審査中の時のみ、このメニューを変更する
				//表示する条件
				neeUpdate = isneeddisplay || !needAttestation_ || adapter_.getCount() <= 0;
				needAttestation_  = true;
			}else{
				if(!isneeddisplay && !needAttestation_ && adapter_.getCount() > 0){
					//更新不要
					neeUpdate = false;
				}
				needAttestation_  = false;
			}
		}
		if(neeUpdate){
			// A new adapter and a new click listener are set on each rebuild, so the row layout
			// (including the attestation row chosen by needAttestation_) is worked out again from
			// scratch.
			adapter_ = new MainTabMenuFragment.MenuDataAdapter(HpmContext.getInstance());
			menuListView_.setAdapter(adapter_);
			menuListView_.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					gotoNextScene(position);
				}

			});
		}
	}

	/**
	 * リストViewアダプター
	 *
	 */
	private class MenuDataAdapter extends BaseAdapter {
		/**
		 * Renders each position from the fragment's parallel arrays. Rows hidden for the user or
		 * state come back as an empty listrow_null view; the rest fill a fresh listrow_mainmenu
		 * view. holder_ is overwritten on each call and only tagged onto the new view.
		 */
		private LayoutInflater inflater_;
		private ViewHolder holder_;
		private Context context_;
		private int thumbnailHeight_;
		private class ViewHolder {
			private LinearLayout frame_;
			private LinearLayout iconFrame_;
			private ImageView ivMenuIcon;
			private TextView tvMenuTitle;
			private ImageView ivMenuArrow;
			private CommonBadgeView badgeView_;
			private FrameLayout frameBottomPadding_;
		}
		public MenuDataAdapter(Context context) {
			this.inflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.context_ = context;
			//サムネイル画像サイズ判定
			Resources r = HpmContext.getInstance().getResources();
			// The header row height is 20 dp converted to pixels and rounded. For example, density
			// 2.0 gives 20 × 2.0 + 0.5 = 40.5, stored as 40, and density 1.5 gives 30.5, stored as
			// 30.
			this.thumbnailHeight_ = (int) (20 * r.getDisplayMetrics().density +0.5f);
		}
		@Override
		public int getCount() {
			// The count is the full title array even for users whose rows are hidden, because
			// hidden rows still take a position as empty views; this keeps positions aligned with
			// gotoNextScene.
			return menuTitles_.length;
		}
		@Override
		public Object getItem(int position) {
			// The click handler uses only the position, so no item object or stable id is
			// provided.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view= convertView;

			try{
				//女性の場合、ポイント関連の行は空行を表示する
				if(!HpmContext.getInstance().isSelfSexMale() && menuTitles_[position].equals(HpmContext.getInstance().getResources().getString(R.string.string_add_point2))) {
					view = this.inflater_.inflate(R.layout.listrow_null, null);
					return view;
				} else if(!HpmContext.getInstance().isSelfSexMale() && menuIcons_[position].equals(HpmContext.getInstance().getResources().getString(R.string.string_add_point_header))) {
					view = this.inflater_.inflate(R.layout.listrow_null, null);
					return view;
				} else if(!HpmContext.getInstance().isSelfSexMale() && menuTitles_[position].equals(HpmContext.getInstance().getResources().getString(R.string.string_point_buy_history))) {
					view = this.inflater_.inflate(R.layout.listrow_null, null);
					return view;
				} else if(!HpmContext.getInstance().isSelfSexMale() && menuTitles_[position].equals(HpmContext.getInstance().getResources().getString(R.string.string_use_point_history))){
					view = this.inflater_.inflate(R.layout.listrow_null, null);
					return view;
				} else if(!needAttestation_ && menuTitles_[position].equals(HpmContext.getInstance().getResources().getString(R.string.string_addstation))){
					view = this.inflater_.inflate(R.layout.listrow_null, null);
					return view;
				}

				// A new row is inflated for every call rather than reusing convertView; this means
				// no visibility or height change from an earlier row can carry over to this one.
				view = this.inflater_.inflate(R.layout.listrow_mainmenu, parent, false);
				this.holder_ = new ViewHolder();
				this.holder_.frame_ = (LinearLayout)view.findViewById(R.id.listrow_mainmenu_row);
				this.holder_.iconFrame_ = (LinearLayout)view.findViewById(R.id.listrow_mainmenu_ll_icon);
				this.holder_.ivMenuIcon = (ImageView)view.findViewById(R.id.listrow_mainmenu_iv_icon);
				this.holder_.tvMenuTitle = (TextView)view.findViewById(R.id.listrow_mainmenu_tv_title);
				this.holder_.ivMenuArrow = (ImageView)view.findViewById(R.id.listrow_mainmenu_iv_arrow);
				this.holder_.badgeView_ = (CommonBadgeView)view.findViewById(R.id.listrow_mainmenu_badge);
				this.holder_.frameBottomPadding_ = (FrameLayout)view.findViewById(R.id.listrow_mainmenu_bottom_padding);
				view.setTag(this.holder_);

				// Only the last position gets the bottom padding frame, giving extra space below
				// the final menu entry.
				if(position == menuTitles_.length - 1){
					this.holder_.frameBottomPadding_.setVisibility(View.VISIBLE);
				}else{
					this.holder_.frameBottomPadding_.setVisibility(View.GONE);
				}

				this.holder_.tvMenuTitle.setText(menuTitles_[position]);
				// Header rows hide the icon and its frame, keep the arrow's space with INVISIBLE,
				// and use the 20 dp height, the second-header color and bold text.
				if(menuIcons_[position].startsWith(MENU_ROW_HEADER)){
					this.holder_.ivMenuIcon.setVisibility(View.GONE);
					this.holder_.iconFrame_.setVisibility(View.GONE);
					this.holder_.ivMenuArrow.setVisibility(View.INVISIBLE);
					// Adding 0.5 to a value that is already an int and casting back leaves it
					// unchanged; for example 40 stays 40.
					int height = (int) (this.thumbnailHeight_ + 0.5f);
					this.holder_.frame_.getLayoutParams().height = height;
					this.holder_.frame_.setBackgroundColor(HpmContext.getInstance().getResources().getColor(R.color.color_second_header));
					this.holder_.tvMenuTitle.setTypeface(Typeface.DEFAULT_BOLD);
				}else if(menuIcons_[position].toString().equals(MENU_ROW_THUMBNAIL)){
					//プロ画指定
					ProfileEntity profile = HpmContext.getInstance().getSelfProfileEntity();
					//サムネイルサイズ指定
					float dp = HpmContext.getInstance().getResources().getDisplayMetrics().density;
					// The thumbnail icon is set to 30 dp tall in pixels. For example, density 3.0
					// gives 90.5, stored as 90.
					this.holder_.ivMenuIcon.getLayoutParams().height = (int) (30 * dp +0.5f);
					Drawable defaltImg = null;
					// A member_sex of "2" picks avatar_female_d as the placeholder; any other
					// value picks avatar_male_d.
					if(profile.getMember_sex().equals("2")){
						//女性のデフォルト画像
						defaltImg = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_female_d);
					}else{
						//男性のデフォルト画像
						defaltImg = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_male_d);
					}

					// The image view is kept in the fragment field thumbnailImage_ so it can be
					// reached outside the adapter. The placeholder is set before Glide starts, so
					// it shows until the thumbnail URL loads into the same view.
					thumbnailImage_ = this.holder_.ivMenuIcon;
					this.holder_.ivMenuIcon.setImageDrawable(defaltImg);
					this.holder_.tvMenuTitle.setVisibility(View.VISIBLE);
					Glide.with(MainTabMenuFragment.this)
							.load(profile.getMember_thumbnail())
							.into(thumbnailImage_);

				}else if(menuIcons_[position].toString().equals(MENU_ROW_NULL)){
					// Space rows hide every part of the row. In debug builds with Repro enabled,
					// all parts are made visible again so the row can serve as a tappable dummy
					// entry.
					this.holder_.ivMenuIcon.setVisibility(View.GONE);
					this.holder_.iconFrame_.setVisibility(View.GONE);
					this.holder_.ivMenuArrow.setVisibility(View.GONE);
					this.holder_.tvMenuTitle.setVisibility(View.GONE);
					// ReproLog用ダミー
					if (AppConstants.isDebug && AppConstants.enableRepro) {
						this.holder_.ivMenuIcon.setVisibility(View.VISIBLE);
						this.holder_.iconFrame_.setVisibility(View.VISIBLE);
						this.holder_.ivMenuArrow.setVisibility(View.VISIBLE);
						this.holder_.tvMenuTitle.setVisibility(View.VISIBLE);
					}
				}else {
					// Badges are drawn only once a badge entity is stored. The info and new-info
					// rows use the new-mark style and the contact row shows a count, while other
					// rows get no badge.
					if (HpmContext.getInstance().getBadgeEntity() == null) {
						//バッジ未取得時はバッジを表示しない
					}else if (menuIcons_[position].toString().equals(MENU_ROW_INFO)) {
						//お知らせ
						this.holder_.badgeView_.setNewBadge(HpmContext.getInstance().getBadgeEntity().getinfo());
					}else if (menuIcons_[position].toString().equals(MENU_ROW_NEW_INFO)) {
						//新着情報
						this.holder_.badgeView_.setNewBadge(HpmContext.getInstance().getBadgeEntity().getnew_info());
					}else if(menuIcons_[position].toString().equals(MENU_ROW_INQUIRE)){
						//お問い合わせ
						this.holder_.badgeView_.setBadgeCount(HpmContext.getInstance().getBadgeEntity().getSupport());
					}
					//その他のアイコン
					//メッセージ・足あと・お気に入り
					int id = HpmContext.getInstance().getResources().getIdentifier(menuIcons_[position], "drawable", context_.getPackageName());
					// The drawable id is looked up by using the icon string itself as a drawable
					// resource name in this package. A name with no matching drawable gives id 0,
					// and getDrawable(0) then throws, which the catch below logs.
					Drawable iconImg = HpmContext.getInstance().getResources().getDrawable(id);
					this.holder_.ivMenuIcon.setImageDrawable(iconImg);
				}
			}catch(Exception e){
				// Any exception while filling a row is logged, and whatever view was assigned so
				// far is returned: the partly filled row, or convertView if inflation itself
				// failed.
				LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@"+ Log.getStackTraceString(e));
			}

			return view;
		}
	}

	/**
	 * 退会ダイアログ表示
	 */
	private void showConfirmWithDrawDialog() {
		// Withdrawal needs confirmation first: only a dialog result of 1 sends the request, and
		// any other result closes the dialog with no action.
		super.showWithdrawDialog(new CommonDialogCallBack(){
			@Override
			public void onResultCallBack(int result) {
				if(result == 1){
					//退会実行
					callUpdateStatusWithDraw();
				}
			}
		});
	}

	private void withDrawSuccess() {
		super.closeDisplayLockLoading();
		// An Adjust event is recorded after the lock loading is closed and before the completion
		// dialog appears.
		Adjust.trackEvent(new AdjustEvent(HpmContext.getInstance().getResources().getString(R.string.adjust_parame_id_withdraw)));

		//退会完了ダイアログ表示
		super.showSimpleDialog(
				HpmContext.getInstance().getResources().getString(R.string.confirm_title_complete_withdraw),
				HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_withdraw),
				new CommonDialogCallBack(){
					@Override
					public void onResultCallBack(int result) {
						//ログイン画面遷移
						HpmContext.getInstance().initializeHpmContext();
						// Whatever the user taps on the completion dialog, the context is reset
						// and the stored login info is cleared before the start screen is shown,
						// so the next launch does not reuse the session.
						HpmContext.getInstance().clearLoginInfo();
						gotoStartActivityAfterLogout();
					}
				});

	}

	private void withDrawAbort(BaseModel response) {
		super.closeDisplayLockLoading();
		//エラーダイアログ表示
		super.showSimpleErrorDialog(response);
	}

	/**
	 * ステータス変更API呼び出し(退会)
	 */
	private void callUpdateStatusWithDraw() {
		// The screen-locking loading view is shown before the request is queued, which blocks
		// further taps until withDrawSuccess or withDrawAbort closes it.
		super.showDisplayLockLoading();
		API.Request request = Requestor.getInstance();
		// The status endpoint is called with the fixed status value "99" along with device id,
		// session token and location.
		request.update_status(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_status.php"),
				HpmContext.getInstance().getDeviceId_2(),
				HpmContext.getSessionToken(),
				"99",
				HpmContext.getInstance().getLocationConvertString())
		.enqueue(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel response) {
				withDrawSuccess();
			}
			@Override
			public void onFailure(BaseModel response) {
				withDrawAbort(response);
			}
		});
	}

	private void callRequestLogout() {
		// Sends the logout through the base class. Only success continues here, and a failed
		// logout leaves the user on this screen with no handling in this method.
		super.callRequestLogout(new APIEvent() {
			@Override
			public void onSuccess(BaseModel response) {
				// The lock loading is shown just before the context is reset, so nothing on this
				// screen can be tapped during the move to the start screen.
				showDisplayLockLoading();
				logoutSuccess();
			}
			@Override
			public void onFailure(BaseModel response) {
			}
		});
	}

	/**
	 * ログアウト後処理
	 */
	private void logoutSuccess() {
		//ログイン画面遷移
		HpmContext.getInstance().initializeHpmContext();
		// Unlike withdrawal, logout resets the context but does not call clearLoginInfo.
		gotoStartActivityAfterLogout();
	}




	/**
	 * アテステーションのチェック
	 */
	private void checkAttestationSuccess(boolean isneeddisplay) {
		// The loading view is closed on every success, including silent checks that never opened
		// it, and the in-flight flag is cleared before the list is rebuilt.
		super.closeLoading();
		isRequesting_  = false;
		//アテステーション情報更新後のみ、自動的にUI変更
		makeMenuList(isneeddisplay);

	}
	/**
	 * A failed check clears the in-flight flag so a later resume or tab show can try again, and it
	 * leaves the list as it was.
	 */
	private void checkAttestationAbort(BaseModel response) {
		super.closeLoading();
		isRequesting_  = false;
		//エラーダイアログ表示
		super.showSimpleErrorDialog(response);
	}

	/**
	 * アテステーション状態取得
	 * 自身のアテステーション情報を取得する。
	 */
	private void callRequestCheckAttestation(final boolean needLoadingView) {
		// A second call while a request is pending is dropped, so tabShow and onResume running
		// close together send only one check, and a later call's loading flag has no effect.
		if(isRequesting_){
			return;//処理中なら実行しない。表示上の二重表示を防ぐ
		}
		isRequesting_ = true;
		//アテステーション情報取得API
		String status = HpmContext.getInstance().getAtteStationStatus();
		// The flag is set from the status stored before this request, so makeMenuList compares the
		// fresh status against this earlier state to decide whether to rebuild.
		if(status.equals("0")){
			//アテステーション非申請となったとき、画面を更新できるようにする
			needAttestation_ = true;
		}else{
			needAttestation_ = false;
		}
        API.Request request = Requestor.getInstance();
        request.check_attestation(
        		EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "check_attestation.php"),
				HpmContext.getInstance().getDeviceId_2(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getSeqId())
        .enqueue(new APIEvent<CheckAttestationResponse>(){
            @Override
            public CheckAttestationResponse doAsyncBeforeCallback(CheckAttestationResponse response) {
            	// The response is passed to successCheckAttestationWork with the app context and
            	// then returned; makeMenuList later reads the attestation status from HpmContext,
            	// which is where the new status is expected to be stored.
            	response.successCheckAttestationWork(HpmContext.getInstance());
            	return response;
            }
        	@Override
			public void onSuccess(CheckAttestationResponse response) {
				checkAttestationSuccess(needLoadingView);
			}
			@Override
			public void onFailure(BaseModel response) {
				checkAttestationAbort(response);
			}
		});
        // The loading view is shown after the request is queued, and only when the caller asked
        // for it, which onResume does only while no status is stored.
        if(needLoadingView){
           //ローディング表示
            super.showLoading();
        }
	}






	/**
	 * サムネイル画像設定
	 * @param bitmap
	 */
	private void setThumbnailImage(Bitmap bitmap) {
		//サムネがある場合
		if(bitmap != null && thumbnailImage_ != null){
			thumbnailImage_.setImageBitmap(bitmap);
		}
	}

}
