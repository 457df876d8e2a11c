/*
 * Builds and drives the my-page tab: a profile header with nickname, member number, points or
 * mileage and thumbnail, a grid of menu icons, a banner web view, a happy-time countdown and a
 * location-publish toggle. Showing the tab first redraws from the profile cached in HpmContext,
 * then callRequestGetProfile fetches a fresh one, and its success chains into
 * callRequestGetBadgeCount, whose result fills the menu badges. The inRequesting_ flag is shared
 * by the get-profile, profile-update and location-toggle paths, so at most one of them runs at a
 * time. Screens opened for a result register callbacks on MainTabActivity, and those callbacks
 * start their own refresh.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BadgeEntityManager;
import jp.co.elvirel.happymailapp.activity.BlockListActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MyListActivity;
import jp.co.elvirel.happymailapp.activity.MyProfileActivity;
import jp.co.elvirel.happymailapp.activity.PictureTopActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseListActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseTopActivity;
import jp.co.elvirel.happymailapp.activity.PortraitTopActivity;
import jp.co.elvirel.happymailapp.activity.ReproLogActivity;
import jp.co.elvirel.happymailapp.activity.SettingTopActivity;
import jp.co.elvirel.happymailapp.activity.SupportInquireActivity;
import jp.co.elvirel.happymailapp.activity.TransNumberEditActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetBadgeNumberResponse;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.WvApiResponse;
import jp.co.elvirel.happymailapp.board.GenreInfoView;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.LocationResultCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.BannerWebView;
import jp.co.elvirel.happymailapp.customview.CommonBadgeView;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.customview.ScrollViewInGridView;
import jp.co.elvirel.happymailapp.entity.BadgeEntity;
import jp.co.elvirel.happymailapp.entity.MyPageMenuEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.src.footmark.FootMarkActivity;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.src.typelog.TypeLogActivity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.HappyTimeUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LocationUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MyProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.RuntimePermissionUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst;
import jp.co.elvirel.happymailapp.utils.ViewUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

import org.json.JSONObject;

/**
 * Fragment for the my-page tab, registered with HpmContext as the BadgeEntityManager in initView,
 * so other code can ask it to reload badge counts through callRequestGetBadgeCount.
 */
@SuppressWarnings("deprecation")
public class MainTabMypageFragment extends UpdateLocationTabFragment implements BadgeEntityManager, ShowMatchingPopupView {

	/**
	 * Menu keys. createMypageMenu matches entries of R.array.mypage_menu_icons against these keys,
	 * the adapter uses each key as a drawable resource name, and gotoNextActivity and
	 * updateMenuBadgeCount branch on the same strings.
	 */
	private static final String BTN_PROF = "mypage_prof_btn";
	private static final String BTN_INFO = "mypage_info_btn";
	private static final String BTN_NEW_INFO = "mypage_new_info_btn";
	private static final String BTN_FOOTPRINT = "mypage_footprints_btn";
	private static final String BTN_TYPE = "mypage_type_btn";
	private static final String BTN_GOFUN = "mypage_gofun_btn";
	private static final String BTN_NEGLECT = "mypage_neglect_btn";
	private static final String BTN_PORTRAIT = "mypage_portrait_btn";
	private static final String BTN_CONTACT = "mypage_contact_btn";
	private static final String BTN_LAB = "mypage_lab_btn";
	private static final String BTN_PHONE = "mypage_phone_btn";
	private static final String BTN_VERIFICATION = "mypage_verification_btn";
	private static final String BTN_SETTING = "mypage_setting_btn";
	private static final String BTN_LOGOUT = "mypage_logout_btn";
	private static final String BTN_REPRO = "mypage_repro_btn";
	private static final String BTN_COUPLE_REPORT = "mypage_couple_report_btn";
	private static final String BTN_MYLIST = "mypage_mylist_btn";
	/**
	 * Filler key used to pad the grid. gotoNextActivity has no branch for it, so tapping a padding
	 * cell does nothing.
	 */
	private static final String BTN_EMPTY = "mypage_empty_btn";
	private TextView tvTitle_, tvSupport_;
	private TextView tvName_;
	private ShapeableImageView ivThumbnail_;
	private LinearLayout frameSufficiency_;
	private TextView tvChangeView_;
	private TextView tvMemberNo_;
	private TextView tvMemberNoNotice_;
	private TextView tvMemberHavePoint_;
	private TextView tvHappyPoint_;
	private TextView tvHappyPointPt_;
	private ConstraintLayout supportFrame_;
	private ImageView ivReload_;
	private CommonBadgeView ivSupportBadge_;
	private ImageButton btnPublishLocation_;
	private ImageButton btnPointBuy_ = null;
	private BannerWebView bannerWebView_;
	private FrameLayout bannerWebViewWrapper_;
	private FrameLayout myProfileView_;
	private GenreInfoView tvHappytime_;
	private LinearLayout happytimeFrame_;
	private HappyTimeUtils.HappyTimeListener happyTimeListener_;
	private ViewGroup mVerificationFloatBtn;
	/**
	 * Screen Y of the profile header's bottom edge, recomputed at the end of every
	 * showSelfBasicProfile and read through getMyProfileViewBottomY.
	 */
	private int myProfileViewBottomY_;
	/**
	 * Busy flag. callRequestGetProfile and changePublishLocationStatus return early while it is
	 * set. It is set when a get-profile or profile-update request starts, and cleared by the badge
	 * success and abort handlers, getProfileAbort, and updateProfileSuccess/Abort. A successful
	 * get-profile leaves it set until the chained badge request ends. Callers that must refresh
	 * regardless clear it first.
	 */
	private boolean inRequesting_ = false;
	/**
	 * Backing list for the menu grid, rebuilt in place by createMypageMenu. Cell positions index
	 * into it directly, both in the adapter and in gotoNextActivity.
	 */
	private List<MyPageMenuEntity> arrayMypageMenuList_ = null;
	private ScrollViewInGridView gvMypageMenu_ = null;
	private ScrollView scrollView_;

	private float tvNameSize_;
	private float tvMemberNoSize_;
	private float tvMemberNoNoticeSize_;
	private float tvMemberHavePointSize_;
	private float tvHappyPointSize_;
	private float tvHappyPointPtSize_;
	private float tvSupportSize_;
	/**
	 * Makes the banner's scroll-to-top happen only once. The delayed runnable in showBannerWebView
	 * clears it.
	 */
	private boolean scrollViewUpFlg_ = true;
	/**
	 * One-shot skip flags. When either is set, the next tabShow/tabShow3 resets both and skips its
	 * automatic profile fetch, because the result callback has already started one or the tab is
	 * only being reshown after a location permission prompt.
	 */
	private boolean isActivityResultCallback = false;
	private boolean isRequestPermission = false;
	/**
	 * Pull-to-refresh clears the busy flag before fetching, so the guard in callRequestGetProfile
	 * cannot swallow the gesture. The spinner is stopped by the badge success/abort handlers or by
	 * getProfileAbort.
	 */
	private SwipeRefreshLayout.OnRefreshListener stopOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			inRequesting_ = false;
			callRequestGetProfile(false);
		}
	};

	/**
	 * Copied from the latest get-profile response and forwarded as extras to SettingTopActivity.
	 * Both stay null until a fetch succeeds.
	 */
	private String call_setting_flg_;
	private String password_change_flg_;
	private SwipeRefreshLayout swipeRefreshLayoutList_;
	/**
	 * Static, so it is shared by every instance. When non-null, it is told about get-profile
	 * success, and on failure it replaces the error dialog.
	 */
	private static SimpleCallBack profileGetCallback_;

	/**
	 * Redraws immediately from the cached profile, passing a null mileage so the mileage area
	 * stays hidden for non-male users until the response arrives. Then it shows the countdown
	 * frame if happy time is running, and either consumes the skip flags or forces a fresh fetch.
	 */
	@Override
	protected void tabShow() {
		super.tabShow();
		ReproUtils.trackEvent("mypage_main");
		showSelfBasicProfile(null);
		if (HappyTimeUtils.INSTANCE.getStatus() == HappyTimeUtils.Status.START) {
			if (null != happytimeFrame_) {
				happytimeFrame_.setVisibility(View.VISIBLE);
			}
		}
		if (isActivityResultCallback || isRequestPermission) {
			isActivityResultCallback = false;
			isRequestPermission = false;
		} else {
			inRequesting_ = false;
			callRequestGetProfile(false);
		}
	}

	/**
	 * Same sequence as tabShow, except it forwards resumeFragment to the tracking call and does
	 * not call super.tabShow.
	 */
	@Override
	protected void tabShow3(boolean resumeFragment) {
		ReproUtils.trackEvent("mypage_main", resumeFragment);
		showSelfBasicProfile(null);
		if (HappyTimeUtils.INSTANCE.getStatus() == HappyTimeUtils.Status.START) {
			if (null != happytimeFrame_) {
				happytimeFrame_.setVisibility(View.VISIBLE);
			}
		}
		if (isActivityResultCallback || isRequestPermission) {
			isActivityResultCallback = false;
			isRequestPermission = false;
		} else {
			inRequesting_ = false;
			callRequestGetProfile(false);
		}
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initDatas must run before initControls, because initControls attaches the adapter, and
		// the adapter's getCount reads arrayMypageMenuList_.
		View view = inflater.inflate(R.layout.fragment_maintab_mypage, container, false);
		initDatas();
		initControls(view);

		// Registers this fragment so HpmContext can route badge reload requests here.
		HpmContext.getInstance().setBadgeEntityManager(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the points text from HpmContext on every resume, independent of any profile
		// request.
		updateAvailablePoint();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the listener added in initControls, so the HappyTimeUtils singleton no longer
		// calls into this fragment's destroyed views.
		HappyTimeUtils.INSTANCE.getList().remove(happyTimeListener_);
	}

	@Override
	protected void onLocationUpdated() {
	}

	private void initDatas() {
		arrayMypageMenuList_ = new ArrayList<>();
	}

	private void createMypageMenu() {
		// Clears and refills the list on each call, because showSelfBasicProfile calls this every
		// time the profile is redrawn.
		arrayMypageMenuList_.clear();
		String[] iconList = HpmContext.getInstance().getResources().getStringArray(R.array.mypage_menu_icons);
		String icon;
		for (String s : iconList) {
			icon = s;
			if (checkNeedDisplayedIcon(icon)) {
				arrayMypageMenuList_.add(new MyPageMenuEntity(icon));
			} else {
				LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":createMypageMenu@ not display:" + icon);
			}
		}

		//AppConstants.isDebugの場合のみReproのログ取得画面を表示
		if (AppConstants.isDebug) {
			arrayMypageMenuList_.add(new MyPageMenuEntity(BTN_REPRO));
		}

		// Pads the list to whole rows. With 4 columns and 10 items, 10 % 4 = 2, so margin = 4 - 2
		// = 2 and the grid holds 12 cells. With 8 items the margin stays 0.
		int cnt = gvMypageMenu_.getNumColumns();
		int margin = (arrayMypageMenuList_.size() % cnt);
		if (margin != 0) {
			margin = cnt - margin;
		} else {
			margin = 0;
		}
		// アプチェ用のフロートボタン分の空きを追加
		if (HpmContext.getInstance().isNeedShowAttestationMenu_) {
			// Adds one more full row of empty cells, for example 12 + 4 = 16, keeping space under
			// the grid for the floating verification button made visible just below.
			margin += cnt;
		}
		for (int i = 0; i < margin; i++) {
			arrayMypageMenuList_.add(new MyPageMenuEntity(BTN_EMPTY));
		}
		mVerificationFloatBtn.setVisibility(HpmContext.getInstance().isNeedShowAttestationMenu_ ? View.VISIBLE : View.GONE);
	}


	/**
	 * Returns false for a null or empty key. Otherwise each listed key is gated by a flag in
	 * HpmContext: the type log is shown unless a login response exists with typelist_flg 1, and
	 * the verification key is never placed in the grid. Any key not listed in the switch is always
	 * shown.
	 */
	private boolean checkNeedDisplayedIcon(String icon) {
		if ((icon == null) || (icon.isEmpty())) {
			return false;
		}

		switch (icon) {
			case BTN_TYPE:
				return (HpmContext.getInstance().getLoginResponse() == null || HpmContext.getInstance().getLoginResponse().typelist_flg != 1);
			case BTN_PORTRAIT:
				return HpmContext.getInstance().isNeedShowNigaoeMenu_;
			case BTN_COUPLE_REPORT:
				return HpmContext.getInstance().isNeedShowCoupleReport_;
			case BTN_LAB: //hapime lab
				return HpmContext.getInstance().isNeedShowHapimeLab_;
			case BTN_GOFUN:
				return HpmContext.getInstance().isNeedShowGofunMenu_;
			case BTN_VERIFICATION: // アプチェのメニューアイコン表示しない
				return false;
		}

		return true;
	}

	private void initControls(View view) {
		tvTitle_ = (TextView) view.findViewById(R.id.maintab_mypage_tv_title);
		if (AppConstants.isDebug) {
			// Debug builds append a build label to the title text.
			tvTitle_.setText(HpmContext.getInstance().getResources().getString(R.string.string_mypage_debug_version) + "#199(API:9.24.0)");
		}
		ivThumbnail_ = (ShapeableImageView) view.findViewById(R.id.maintab_mypage_iv_thumbnail);
		tvChangeView_ = (TextView) view.findViewById(R.id.maintab_mypage_tv_battery);
		btnPublishLocation_ = (ImageButton) view.findViewById(R.id.maintab_mypage_btn_publish_location);
		swipeRefreshLayoutList_ = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget_mypage);
		swipeRefreshLayoutList_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2);
		swipeRefreshLayoutList_.setOnRefreshListener(stopOnRefreshListener);
		swipeRefreshLayoutList_.setEnabled(true);
		scrollView_ = (ScrollView) view.findViewById(R.id.maintab_mypage_scrollview_detail);
		myProfileView_ = (FrameLayout) view.findViewById(R.id.maintab_mypage_layout_profile);
		FragmentActivity activity = getActivity();
		DisplayMetrics dm = HpmContext.getInstance().getResources().getDisplayMetrics();
		// Picks one of two banner views in the layout depending on upperOs7Check. Only the chosen
		// view is made visible and kept in bannerWebView_. With no activity, the second one is
		// used.
		if (activity != null && HpmContext.getInstance().upperOs7Check(activity)) {
			bannerWebView_ = (BannerWebView) view.findViewById(R.id.maintab_mypage_banner_upper_os7);
			bannerWebView_.setVisibility(View.VISIBLE);
		} else {
			bannerWebView_ = (BannerWebView) view.findViewById(R.id.maintab_mypage_banner);
			bannerWebView_.setVisibility(View.VISIBLE);
		}
		// The banner takes the full screen width in pixels.
		bannerWebView_.getLayoutParams().width = (int) (dm.widthPixels * 1.0f);
		float imageHeight;
		// Banner height in dp, derived from the width in dp. On a 360dp phone: 360 * 0.85 = 306,
		// 306 / 520 * 120 ≈ 70.6, plus 29 ≈ 99.6dp, which is 298px at density 3. From 600dp up,
		// the scale is 0.91 and the two constant terms grow with width: at 800dp this gives 168 +
		// 26.7 + 12 ≈ 206.7dp, which is 413px at density 2.
		if((dm.widthPixels / dm.density) >= 600){
			imageHeight = (((dm.widthPixels / dm.density) * 0.91f) / 520f) * 120f
					+ (((dm.widthPixels / dm.density) / 600f) * 20f)
					+ (((dm.widthPixels / dm.density) / 600f) * 9f);
		} else {
			imageHeight = (((dm.widthPixels / dm.density) * 0.85f) / 520f) * 120f
					+ 20f
					+ 9f;

		}
		bannerWebView_.getLayoutParams().height = (int) (imageHeight * dm.density);
		bannerWebViewWrapper_ = (FrameLayout) view.findViewById(R.id.maintab_mypage_banner_wrapper);
		gvMypageMenu_ = (ScrollViewInGridView) view.findViewById(R.id.maintab_mypage_svingv_menu);

		// Plain banner links open in the in-app web view with an empty header title.
		bannerWebView_.setCallCustomWebViewCallBack(new SimpleStringCallBack() {
			@Override
			public void onResultCallBack(String url) {
				gotoWebViewActivity("", url);
			}
		});
		ivThumbnail_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPictureTopActivity();
			}
		});
		frameSufficiency_ = (LinearLayout) view.findViewById(R.id.maintab_mypage_frame_sufficiency);
		setProfileEnhance();
		// Whether an app-action link opens a native screen or goes through the wv_api lookup is
		// decided in checkAppActionPram.
		bannerWebView_.setCallWvApiCallback(new SimpleStringCallBack() {
			// バナーにアプリアクションパラメータが付与されている場合、リンク動作をwebviewではなく、起動画面で行う
			@Override
			public void onResultCallBack(String url) {
				checkAppActionPram(url);
			}
		});
		bannerWebView_.setScrollType(3);
		ivReload_ = (ImageView) view.findViewById(R.id.maintab_mypage_btn_reload);
		// Manual reload clears the busy flag and runs a non-silent fetch, which also spins this
		// icon until the request chain ends.
		ivReload_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inRequesting_ = false;
				callRequestGetProfile(false);
			}
		});
		btnPublishLocation_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored until a profile is cached. The current disclose_location value decides
				// which direction the toggle goes.
				if (HpmContext.getInstance().getSelfProfileEntity() != null) {
					changePublishLocationStatus(HpmContext.getInstance().getSelfProfileEntity().getDisclose_location());
				}
			}
		});
		btnPointBuy_ = (ImageButton) view.findViewById(R.id.maintab_mypage_btn_pointbuy);
		btnPointBuy_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Male users get the point purchase screens, choosing the top screen when the
				// maintenance flag is set. Everyone else reaches mileage purchase, where the
				// dotted id is split into the code and value for the wv_api request.
				if (HpmContext.getInstance().isSelfSexMale()) {
					if (HpmContext.getInstance().isNeedShowAppMainte_) {
						gotoPointPurchaseTopActivity();
					} else {
						ReproUtils.trackEvent("inpurchase_main");
						gotoPointPurchaseListActivity();
					}
				} else {
					gotoMileagePurchaseWebviewActivity("52.62");
				}
			}
		});
		// The adapter starts over an empty list. createMypageMenu fills it later, from
		// showSelfBasicProfile.
		MypageMenuAdapter adapter = new MypageMenuAdapter();
		gvMypageMenu_.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		tvName_ = (TextView) view.findViewById(R.id.maintab_mypage_tv_name);
		tvMemberNo_ = (TextView) view.findViewById(R.id.maintab_mypage_tv_member_no);
		tvMemberNoNotice_ = (TextView) view.findViewById(R.id.maintab_mypage_tv_member_no_notice);
		tvMemberHavePoint_ = (TextView) view.findViewById(R.id.maintab_mypage_tv_member_havepoint_label);
		tvHappyPoint_ = (TextView) view.findViewById(R.id.maintab_mypage_tv_havepoint);
		tvHappyPointPt_ = (TextView) view.findViewById(R.id.maintab_mypage_tv_havepoint_pt);
		supportFrame_ = (ConstraintLayout) view.findViewById(R.id.mypage_support_frame);
		supportFrame_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), SupportInquireActivity.class);
				callStartActivitySlideInTransition(intent);
			}
		});
		ivSupportBadge_ = (CommonBadgeView) view.findViewById(R.id.mypage_support_badge);
		tvSupport_ = (TextView) view.findViewById(R.id.mypage_support_textview);
		tvSupport_.setText(HpmContext.getInstance().getResources().getString(R.string.string_mypage_support_banner));

		// Must come after the findViewById calls above, since it sets text sizes on those views.
		setUserInfoTextSize();

		tvHappytime_ = (GenreInfoView) view.findViewById(R.id.maintab_mypage_happytime_time);
		tvHappytime_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the countdown asks MainTabActivity to switch to tab index 4, and only
				// when the host is that activity.
				MainTabActivity mainActivity = (MainTabActivity) getActivity();
				if (mainActivity != null) {
					mainActivity.changeFragment(4, false, "MainTabMypageFragment");
				}
			}
		});
		happytimeFrame_ = (LinearLayout) view.findViewById(R.id.maintab_mypage_happytime_frame);
		// The listener is added to the HappyTimeUtils singleton list until the view is destroyed,
		// and it updates this fragment's views on every tick and on finish.
		HappyTimeUtils.INSTANCE.getList().add(happyTimeListener_ = new HappyTimeUtils.HappyTimeListener() {
			@Override
			public void onTick(long millisUntilFinished) {
				// Formats the remaining time as mm:ss, where seconds are the total seconds minus
				// whole minutes. For example, 125000ms gives 2 minutes and 125 - 120 = 5 seconds,
				// shown as "02:05". Minutes are not capped: 3725000ms shows "62:05".
				String remainTime = HpmContext.getInstance().getResources().getString(R.string.string_maintab_recommend_remain_time) + " "
						+ String.format("%02d:%02d",
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
								TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + ">";

				DisplayMetrics dm = HpmContext.getInstance().getResources().getDisplayMetrics();
				// The 25dp text size is converted to pixels with the screen density.
				tvHappytime_.setGenreInfo(remainTime, 25 * dm.density);
			}

			@Override
			public void finish() {
				// Hides the frame when the countdown ends. tabShow shows it again only while the
				// status is START.
				happytimeFrame_.setVisibility(View.GONE);
			}
		});
		mVerificationFloatBtn = (ViewGroup) view.findViewById(R.id.float_btn_verification);
		// The floating button replaces the grid entry for verification, which
		// checkNeedDisplayedIcon always hides.
		mVerificationFloatBtn.setOnClickListener(view1 -> gotoAttestationTopActivity());

		ViewUtils.setPressableViewTouchListener(mVerificationFloatBtn);
	}

	// WebViewApi処理成功時のコールバック

	private void wvApiSuccess(WvApiResponse response) {
		super.closeLoading();
		LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_wvApiSuccess@:");
		LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★ header:" + response.header_title);
		LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★ wv_url:" + response.wv_url);
		String wvUrl = WebviewUtils.getUrlDecodeStr(response.wv_url);
		gotoWebViewActivity(response.header_title, wvUrl);
	}

	/**
	 * Only closes the loading indicator and logs. No dialog is shown to the user.
	 */
	private void wvApiAbort(BaseModel response) {
		super.closeLoading();
		LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":wvApiAbort@" + response.error_msg);
	}

	/**
	 * Resolves a code/value pair to a web view URL through wv_api.php. The loading indicator shown
	 * here is closed by whichever of the two handlers runs.
	 */
	private void callRequestWvApi(String code, String value) {
		super.showLoading();
		API.Request request = Requestor.getInstance();
		request.wv_api(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "wv_api.php"),
				HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(), code, value).enqueue(new APIEvent<WvApiResponse>() {
			@Override
			public void onSuccess(WvApiResponse response) {
				wvApiSuccess(response);
			}

			@Override
			public void onFailure(BaseModel response) {
				wvApiAbort(response);
			}
		});
	}

	/**
	 * Leaves the support frame as it is when no badge entity is stored, for example after
	 * getBadgeCountAbort cleared it. A non-zero support count shows the frame with a "new" style
	 * badge.
	 */
	private void showSupportBanner() {
		BadgeEntity entity = HpmContext.getInstance().getBadgeEntity();
		if (entity == null) {
			return;
		}
		if (entity.getSupport() != 0) {
			supportFrame_.setVisibility(View.VISIBLE);
			ivSupportBadge_.setNewBadge(entity.getSupport());
		} else {
			supportFrame_.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty parameter array does nothing. When handleAction returns an intent, the matching
	 * screen opens natively: profile intents register the edit callback and start for a result,
	 * code "83" uses the pickup transition, and all others slide in normally. When no intent is
	 * returned, the pair is sent to wv_api instead.
	 */
	private void checkAppActionPram(String url) {
		String[] prams = WebviewUtils.getWevActionPrams(url);
		if (prams.length > 0) {
			Intent intent = WebviewUtils.handleAction(HpmContext.getInstance(), prams[0], prams[1]);
			if (intent != null) {
				if (intent.hasExtra("handle_action_myprofile")) {
					intent.putExtra("from_mypage", true);
					ActivityResultCallBack resultCallBack = new ActivityResultCallBack() {
						@Override
						public void onResultCallBack(Bundle returnBundle) {
							onProfileEditCallback(returnBundle);
						}
					};
					FragmentActivity activity = getActivity();
					if (activity instanceof MainTabActivity) {
						((MainTabActivity) activity).setMyPageProfileEditCallback(resultCallBack);
					}
					// Code "76" records the purchase tracking event unless the maintenance flag is
					// set.
					if (prams[0].equals("76") && !HpmContext.getInstance().isNeedShowAppMainte_) {
						ReproUtils.trackEvent("inpurchase_main");
					}
					super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MYPROFILE);
				} else if (prams[0] != null && prams[0].equals("83")) {
					super.callStartActivitySlideInTransitionByPickup(intent);
				} else {
					super.callStartActivitySlideInTransition(intent);
				}
			} else {
				callRequestWvApi(prams[0], prams[1]);
			}
		}
	}

	/**
	 * A null or empty URI hides the banner wrapper.
	 */
	private void showBannerWebView(String uri) {

		if (!TextUtils.isEmpty(uri)) {
			bannerWebView_.loadUrl(uri);
			bannerWebViewWrapper_.setVisibility(View.VISIBLE);
			// On the first load, scrolls the page back to the top after 1000ms. The flag is
			// cleared only when the runnable runs, so calls within that second each post another
			// scroll.
			if (scrollViewUpFlg_) {
				scrollView_.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView_.fullScroll(ScrollView.FOCUS_UP);
						scrollViewUpFlg_ = false;
					}
				}, 1000);
			}
		} else {
			bannerWebViewWrapper_.setVisibility(View.GONE);
		}
	}

	/**
	 * Always hides the sufficiency frame, both at setup and on every profile redraw.
	 */
	private void setProfileEnhance() {
		frameSufficiency_.setVisibility(View.GONE);
	}

	private void gotoMyListActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), MyListActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MYLIST);
	}

	private void gotoPictureTopActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), PictureTopActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PICTURE_TOP_FORM_MYPAGE);
	}

	private void gotoPointPurchaseTopActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), PointPurchaseTopActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_POINT_PURCHASE_TOP_FORM_MYPAGE);
	}

	private void gotoPointPurchaseListActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), PointPurchaseListActivity.class);
		ReproUtils.trackEvent("inpurchase_main");
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_POINT_PURCHASE_LIST);
	}

	/**
	 * Splits on a literal dot, escaped because split takes a regex, so "52.62" becomes code "52"
	 * and value "62". An id without a dot opens nothing.
	 */
	private void gotoMileagePurchaseWebviewActivity(String bannerId) {
		String[] param_list = bannerId.split("\\.");
		if (param_list.length > 1) {
			gotoWebViewActivityWithCallWvApi(param_list[0], param_list[1]);
		}
	}

	private void gotoBlockListActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), BlockListActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BLOCK_LIST);
	}

	private void gotoTypeListActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), TypeLogActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_TYPE_LIST);
	}

	/**
	 * The result is delivered through MainTabActivity, so the callback is registered there before
	 * launch. Under any other host no callback is set.
	 */
	private void gotoMyProfileActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), MyProfileActivity.class);
		intent.putExtra("from_mypage", true);
		ActivityResultCallBack resultCallBack = new ActivityResultCallBack() {
			@Override
			public void onResultCallBack(Bundle returnBundle) {
				onProfileEditCallback(returnBundle);
			}
		};
		FragmentActivity activity = getActivity();
		if (activity instanceof MainTabActivity) {
			((MainTabActivity) activity).setMyPageProfileEditCallback(resultCallBack);
		}
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MYPROFILE);
	}

	/**
	 * Acts only when the returned bundle has need_update set to true. It redraws the toggle from
	 * the cached profile, forces a fetch, and sets the skip flag so the tab reshow that follows
	 * does not fetch again. A profile must be cached when this runs.
	 */
	private void onProfileEditCallback(Bundle returnBundle) {
		if (returnBundle.containsKey("need_update") && returnBundle.getBoolean("need_update")) {
			changePublishLocationBtnImage(HpmContext.getInstance().getSelfProfileEntity().getDisclose_location());
			inRequesting_ = false;
			callRequestGetProfile(false);
			isActivityResultCallback = true;
		}
	}

	private void gotoFootMarkActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), FootMarkActivity.class);
		// When the footprint screen returns, marks area "2" as read through update_read_on, with
		// lock loading shown while the request runs.
		super.launchSlideInTransition(intent, result -> callRequestUpdateReadOn("2"));
	}

	private void gotoPortraitServiceTop() {
		Intent intent = new Intent(HpmContext.getInstance(), PortraitTopActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PORTRAIT_TOP);
	}

	private void gotoTransNumberEditActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), TransNumberEditActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_TRANS_NUMBER_EDIT);
	}

	/**
	 * Registers the settings callback on MainTabActivity, then opens settings with the two flags
	 * from the last profile response, which are null before any fetch succeeds.
	 */
	private void gotoSettingActivity() {
		ActivityResultCallBack resultCallBack = new ActivityResultCallBack() {
			@Override
			public void onResultCallBack(Bundle returnBundle) {
				onSettingTopCallback(returnBundle);
			}
		};
		FragmentActivity activity = getActivity();
		if (activity instanceof MainTabActivity) {
			((MainTabActivity) activity).setSettingTopCallback(resultCallBack);
		}

		Intent intent = new Intent(HpmContext.getInstance(), SettingTopActivity.class);
		intent.putExtra("call_setting_flg", call_setting_flg_);
		intent.putExtra("password_change_flg", password_change_flg_);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SETTING);
	}

	/**
	 * Sends an update only when one of the four compared settings differs. Setting inRequesting_
	 * first makes overlapping get-profile calls return early until the update finishes.
	 */
	private void onSettingTopCallback(Bundle bundle) {
		if (isChangeSettingTop(HpmContext.getInstance().getSelfProfileEntity(), bundle)) {
			inRequesting_ = true;
			callRequestUpdateProfileFromSetting(bundle);
			isActivityResultCallback = true;
		}
	}

	/**
	 * A null cached profile counts as unchanged. All four keys must be present in the bundle,
	 * because each getString result is dereferenced.
	 */
	private boolean isChangeSettingTop(ProfileEntity entity, Bundle bundle) {
		if (entity == null) return false;
		if (!bundle.getString("publish_location").equals(entity.getDisclose_location())
				|| !bundle.getString("publish_profile").equals(entity.getDisclose_profile())
				|| !bundle.getString("auto_login").equals(entity.getMember_auto_login())
				|| !bundle.getString("setting_footmark").equals(entity.getDisclose_ashiato())) {
			return true;
		}
		return false;
	}

	private void callRequestLogout() {
		// On success, shows lock loading, resets HpmContext and returns to the start screen. On
		// failure, this handler does nothing further.
		super.callRequestLogout(new APIEvent() {
			@Override
			public void onSuccess(BaseModel response) {
				showDisplayLockLoading();
				logoutSuccess();
			}

			@Override
			public void onFailure(BaseModel response) {
			}
		});
	}

	private void logoutSuccess() {
		HpmContext.getInstance().initializeHpmContext();
		gotoStartActivityAfterLogout();
	}

	/**
	 * Records the Adjust withdraw event, then shows a completion dialog. Any dialog result resets
	 * HpmContext, clears the stored login info, resets the integrity token and returns to the
	 * start screen. This goes beyond logoutSuccess, which only resets HpmContext.
	 */
	private void withDrawSuccess() {
		super.closeDisplayLockLoading();
		//Adjust 退会完了
		Adjust.trackEvent(new AdjustEvent(HpmContext.getInstance().getResources().getString(R.string.adjust_parame_id_withdraw)));
		showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_title_complete_withdraw),
				HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_withdraw),
				new CommonDialogCallBack() {
					@Override
					public void onResultCallBack(int resultCode) {
						HpmContext.getInstance().initializeHpmContext();
						HpmContext.getInstance().clearLoginInfo();
						IntegrityApiUtils.INSTANCE.initIntegrityToken();
						gotoStartActivityAfterLogout();
					}
				});
	}

	private void withDrawAbort(BaseModel response) {
		super.closeDisplayLockLoading();
		super.showSimpleErrorDialog(response);
	}

	/**
	 * Accepts "code,value" or a bare code. For example, "64,10" sends code 64 with value 10, and
	 * "50" sends code 50 with value "0".
	 */
	private void gotoSupportWebviewActivity(String bannerId) {
		String[] param_list = bannerId.split(",");
		if (param_list.length > 1) {
			gotoWebViewActivityWithCallWvApi(param_list[0], param_list[1]);
		} else {
			gotoWebViewActivityWithCallWvApi(bannerId, "0");
		}
	}

	private void gotoReproLogActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), ReproLogActivity.class);
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_REPROLOGLIST);
	}

	private void changePublishLocationStatus(String status) {
		// Ignored while any profile request is in flight.
		if (inRequesting_) {
			return;
		}
		// Status "0" means location is currently hidden. Turning it on needs a confirm dialog and
		// a location fix. Any other value turns it off at once, with no dialog.
		if (status.equals("0")) {
			CommonDialogCallBack callBack = new CommonDialogCallBack() {
				@Override
				public void onResultCallBack(int resultCode) {
					// Result code 1 is treated as consent. When location services are off or
					// either location permission is missing, isRequestPermission is set so the tab
					// reshow after the system prompt skips its fetch.
					if (resultCode == 1) {
						if (!LocationUtils.isLocationEnabled(HpmContext.getInstance()) ||
								!RuntimePermissionUtils.hasSelfPermissions(HpmContext.getInstance(),
										"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
							isRequestPermission = true;
						} else {
							isRequestPermission = false;
						}
						locationClientConnect(RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_LOW, new LocationResultCallBack() {
							@Override
							public void onResult(Location location) {
								// After a location fix, the button image, the cached entity and
								// the profile helper all switch to "1" before the server confirms.
								// updateProfileAbort's retry resends the same cached state.
								changePublishLocationBtnImage("1");
								inRequesting_ = true;
								HpmContext.getInstance().getSelfProfileEntity().setDisclose_location("1");
								HpmContext.getInstance().getMyProfileInfoHelper().updateMyProfileInfo(MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "disclose_location", "1");
								callRequestUpdateProfile(HpmContext.getInstance().getSelfProfileEntity(), true);
							}

							@Override
							public void onPermissionError() {
								showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_permission),
										HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_permission_location).replace(HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname), HpmContext.getInstance().getResources().getString(R.string.app_name)));
							}

							@Override
							public void onLocationDisabled() {
								showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_title_location_not_enabled),
										HpmContext.getInstance().getResources().getString(R.string.confirm_msg_location_not_enabled));
							}
						});
					}
				}
			};
			showYesNoConfirmDialog((callBack),
					HpmContext.getInstance().getInfo_location_title_(),
					HpmContext.getInstance().getInfo_location_msg_1_(),
					HpmContext.getInstance().getResources().getString(R.string.btn_title_permit),
					HpmContext.getInstance().getResources().getString(R.string.btn_title_dont_permit));
		} else {
			// Turning off follows the same update path as turning on, with "0" and no location
			// request.
			changePublishLocationBtnImage("0");
			inRequesting_ = true;
			HpmContext.getInstance().getSelfProfileEntity().setDisclose_location("0");
			HpmContext.getInstance().getMyProfileInfoHelper().updateMyProfileInfo(MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "disclose_location", "0");
			callRequestUpdateProfile(HpmContext.getInstance().getSelfProfileEntity(), true);
		}
	}

	/**
	 * Last step of the refresh chain. It clears the busy flag, stops both spinners and the lock,
	 * stores the counts, copies them onto the menu entries and tells MainTabActivity to refresh
	 * its own badges.
	 */
	private void getBadgeCountSuccess(GetBadgeNumberResponse response) {
		inRequesting_ = false;
		ivReload_.clearAnimation();
		swipeRefreshLayoutList_.setRefreshing(false);
		super.closeDisplayLockLoading();
		HpmContext.getInstance().setBadgeEntity(response.number);
		updateMenuBadgeCount();
		((MypageMenuAdapter) gvMypageMenu_.getAdapter()).notifyDataSetChanged();

		FragmentActivity activity = getActivity();
		if (activity instanceof MainTabActivity) {
			((MainTabActivity) activity).updateBadgeCount();
		}
	}


	/**
	 * Dispatches on the key stored at the tapped position. Keys with no branch, such as BTN_EMPTY,
	 * do nothing.
	 */
	private void gotoNextActivity(int position) {
		if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_PROF)) {// プロフィール
			gotoMyProfileActivity();
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_INFO)) {// 運営からのお知らせ
			// The info and new-info entries open web views through wv_api with a bare code, so the
			// value sent is "0".
			ReproUtils.trackEvent("oshirase_main");
			gotoSupportWebviewActivity("50");
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_NEW_INFO)) {
			ReproUtils.trackEvent("newinfo_main");
			gotoSupportWebviewActivity("51"); // 新着情報webview
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_FOOTPRINT)) {// 足あと
			gotoFootMarkActivity();
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_TYPE)) {// タイプログ
			gotoTypeListActivity();
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_GOFUN)) {
			gotoSupportWebviewActivity("52,7");
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_NEGLECT)) {
			gotoBlockListActivity();
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_PORTRAIT)) {// 似顔絵
			gotoPortraitServiceTop();
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_CONTACT)) {// お問い合せ
			gotoSupportWebviewActivity("64,10");
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_LAB)) {// ハピメラボ
			gotoSupportWebviewActivity("52,25");
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_PHONE)) {
			gotoTransNumberEditActivity();
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_SETTING)) {// 設定
			gotoSettingActivity();
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_LOGOUT)) {// ログアウト
			callRequestLogout();
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_REPRO)) {// Repro ログ画面
			gotoReproLogActivity();
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_COUPLE_REPORT)) {// カップルレポート
			gotoSupportWebviewActivity("52,5");
		} else if (arrayMypageMenuList_.get(position).getMenu_image().equals(BTN_MYLIST)) {
			gotoMyListActivity();
		}
	}

	private void getBadgeCountAbort(BaseModel response) {
		LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":getBadgeCountAbort@" + response.error_msg);
		// Clears the stored counts, so later calls to showSupportBanner and updateMenuBadgeCount
		// return without changing anything.
		HpmContext.getInstance().setBadgeEntity(null);
		inRequesting_ = false;
		ivReload_.clearAnimation();
		swipeRefreshLayoutList_.setRefreshing(false);
		super.closeDisplayLockLoading();
		super.showSimpleErrorDialog(response);
	}

	/**
	 * Also callable from outside through BadgeEntityManager. It does not set inRequesting_ itself,
	 * but both handlers clear it, which ends any get-profile chain that led here.
	 */
	@Override
	public void callRequestGetBadgeCount() {
		API.Request request = Requestor.getInstance();
		request.get_badge_count(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_badge_number.php"),
				HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString()).enqueue(new APIEvent<GetBadgeNumberResponse>() {
			@Override
			public void onSuccess(GetBadgeNumberResponse response) {
				swipeRefreshLayoutList_.setRefreshing(false);
				ivReload_.clearAnimation();
				closeLoading();
				getBadgeCountSuccess(response);
			}

			@Override
			public void onFailure(BaseModel response) {
				getBadgeCountAbort(response);
				swipeRefreshLayoutList_.setRefreshing(false);
				ivReload_.clearAnimation();
				closeLoading();
			}
		});
	}

	/**
	 * Clears the busy flag and the pending update entity in HpmContext. A location change closes
	 * the loading indicator and shows a popup with "status" replaced by the on or off label, then
	 * refetches with the spinner after the popup is dismissed. Otherwise it refetches silently,
	 * and the lock from the update request stays up until the badge chain closes it. The settings
	 * path passes a null entity and only reaches the branch that does not read it.
	 */
	private void updateProfileSuccess(ProfileEntity profileEntity, boolean isLocationPublishChange) {
		inRequesting_ = false;
		HpmContext.getInstance().setUpdateProfileEntity(null);
		if (isLocationPublishChange) {
			final String final_status = profileEntity.getDisclose_location();
			super.closeLoading();
			String status = final_status.equals("1") ? HpmContext.getInstance().getResources().getString(R.string.string_on)
					: HpmContext.getInstance().getResources().getString(R.string.string_off);
			showPopupDialog(null, HpmContext.getInstance().getResources().getString(R.string.notice_complete_location_publish_change).replace(
							"status", status),
					new CommonDialogCallBack() {
						@Override
						public void onResultCallBack(int resultCode) {
							callRequestGetProfile(false);
						}
					});
		} else {
			callRequestGetProfile(true);
		}
	}

	/**
	 * "1" shows the on image. Any other value shows the off image.
	 */
	private void changePublishLocationBtnImage(String status) {
		Drawable draw;
		if (status.equals("1")) {
			draw = HpmContext.getInstance().getResources().getDrawable(R.drawable.mypage_location_on_btn);
		} else {
			draw = HpmContext.getInstance().getResources().getDrawable(R.drawable.mypage_location_off_btn);

		}
		btnPublishLocation_.setImageDrawable(draw);
	}

	/**
	 * Clears the busy flag and closes whichever loading UI the request opened. error_no 140 gets a
	 * plain error dialog, and any other error offers a retry that sets the busy flag and resends.
	 * On the settings path, the retry goes through callRequestUpdateProfile(), which builds its
	 * JSON from HpmContext.
	 */
	private void updateProfileAbort(final BaseModel response, boolean isLocationPublishChange) {
		inRequesting_ = false;
		if (isLocationPublishChange) {
			super.closeLoading();
			if (response.error_no != 140) { // 140以外はリトライ付きのエラーダイアログ
				super.showSimpleErrorDialog(response, new CommonDialogCallBack() {
					@Override
					public void onResultCallBack(int resultCode) {
						inRequesting_ = true;
						callRequestUpdateProfile(HpmContext.getInstance().getSelfProfileEntity(), true);
					}
				});
			} else {
				super.showSimpleErrorDialog(response);
			}
		} else {
			ivReload_.clearAnimation();
			super.closeDisplayLockLoading();
			if (response.error_no != 140) { // 140以外はリトライ付きのエラーダイアログ
				super.showSimpleErrorDialog(response, new CommonDialogCallBack() {
					@Override
					public void onResultCallBack(int resultCode) {
						inRequesting_ = true;
						callRequestUpdateProfile();
					}
				});
			} else {
				super.showSimpleErrorDialog(response);
			}
		}
	}

	private void callRequestUpdateProfile() {
		callRequestUpdateProfile(HpmContext.getInstance().getSelfProfileEntity(), false);
	}

	/**
	 * The request body comes from HpmContext, not from profileEntity. The entity is only handed to
	 * updateProfileSuccess. The loading UI is started after enqueueing: a plain indicator for
	 * location changes, or the spinner plus lock otherwise.
	 */
	private void callRequestUpdateProfile(final ProfileEntity profileEntity, final boolean isLocationPublishChange) {
		JSONObject object = JsonUtils.getProfileUpdateJson(HpmContext.getInstance());
		API.Request request = Requestor.getInstance();
		request.update_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_profile.php"),
				HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(), object.toString()).enqueue(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel response) {
				updateProfileSuccess(profileEntity, isLocationPublishChange);
			}

			@Override
			public void onFailure(BaseModel response) {
				updateProfileAbort(response, isLocationPublishChange);
			}
		});
		if (isLocationPublishChange) {
			super.showLoading();
		} else {
			rotateReloadBtn();
			super.showDisplayLockLoading();
		}
	}

	/**
	 * Builds the body from HpmContext merged with the settings bundle. Success passes a null
	 * entity with isLocationPublishChange false.
	 */
	private void callRequestUpdateProfileFromSetting(final Bundle bundle) {
		JSONObject object = JsonUtils.getProfileUpdateJsonFromSetting(HpmContext.getInstance(), bundle);
		API.Request request = Requestor.getInstance();
		request.update_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_profile.php"),
				HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(), object.toString()).enqueue(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel response) {
				updateProfileSuccess(null, false);
			}

			@Override
			public void onFailure(BaseModel response) {
				updateProfileAbort(response, false);
			}
		});
		rotateReloadBtn();
		super.showDisplayLockLoading();
	}

	/**
	 * Holds the lock until the request ends. Failure closes it and shows the error.
	 */
	private void callRequestUpdateReadOn(String scr_area) {
		showDisplayLockLoading();
		API.Request request = Requestor.getInstance();
		request.update_read_on(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_read_on.php"),
				HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
				"", "", scr_area, UserListActionApiConst.ReadType.All.getValue(), "").enqueue(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel response) {
				closeDisplayLockLoading();
			}

			@Override
			public void onFailure(BaseModel response) {
				updateReadOnAbort(response);
			}
		});
	}

	private void updateReadOnAbort(BaseModel response) {
		super.closeDisplayLockLoading();
		showSimpleErrorDialog(response);
	}

	private void callRequestGetProfile(boolean silent) {
		// Returns early while another request holds the flag.
		if (inRequesting_) {
			return;
		}
		// The banner URL is reloaded on every fetch attempt, before the request is sent.
		showBannerWebView(HpmContext.getInstance().getWvUrlString("wv_url"));
		inRequesting_ = true;
		String[] json_fields = JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance());
		String json_field_list = StringUtils.setFieldListJson(json_fields);
		API.Request request = Requestor.getInstance();
		request.get_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php"),
				HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(), HpmContext.getInstance().getSeqId(),
				"", "1", json_field_list, "", "").enqueue(new APIEvent<GetProfileResponse>() {
			// Passes the response to successGetProfileWork with HpmContext before onSuccess runs,
			// so the redraw in getProfileSuccess reads the stored profile data.
			@Override
			public GetProfileResponse doAsyncBeforeCallback() {
				response.successGetProfileWork(HpmContext.getInstance());
				return response;
			}

			@Override
			public void onSuccess(GetProfileResponse response) {
				getProfileSuccess(response);
			}

			@Override
			public void onFailure(BaseModel response) {
				getProfileAbort(response);
			}
		});
		// A silent fetch shows no spinner and no lock. It is used after a settings update whose
		// lock is already showing.
		if (!silent) {
			rotateReloadBtn();
			super.showDisplayLockLoading();
		}
	}

	private void getProfileSuccess(GetProfileResponse response) {
		// A detached fragment returns before the badge request is sent, so inRequesting_ stays set
		// until tabShow, reload or swipe clears it.
		if (isDetached()) {
			return;
		}
		call_setting_flg_ = response.call_setting_flg;
		password_change_flg_ = response.password_change_flg;
		showSelfBasicProfile(response.mileage_display);
		callRequestGetBadgeCount();
		// The static callback is told about success, in addition to the normal redraw.
		if (null != profileGetCallback_) {
			profileGetCallback_.onRequestResult();
		}

		// The promo photo banner appears only when the response asks for it and the verification
		// menu is hidden. Otherwise it is removed.
		if (response.isNeedPromoPhotoBanner() && !HpmContext.getInstance().isNeedShowAttestationMenu_) {
			addPromoPhotoBanner();
		} else {
			removePromoPhotoBanner();
		}
	}

	/**
	 * Ends the refresh chain on failure. The static callback, when set, replaces the error dialog.
	 */
	private void getProfileAbort(BaseModel response) {
		inRequesting_ = false;
		ivReload_.clearAnimation();
		swipeRefreshLayoutList_.setRefreshing(false);
		super.closeDisplayLockLoading();
		if (null != profileGetCallback_) {
			profileGetCallback_.onRequestError();
		} else {
			super.showSimpleErrorDialog(response);
		}
	}

	private void rotateReloadBtn() {
		// Assumes the reload icon is a BitmapDrawable. The pivot scales the bitmap size from its
		// own density to the screen density: a 48px bitmap at 160dpi on a 480dpi screen gives a
		// scale of 3 and a pivot of (72, 72). A bitmap density of 0 skips the animation.
		Bitmap bm = ((BitmapDrawable) ivReload_.getDrawable()).getBitmap();
		int bmDensity = bm.getDensity();
		if (bmDensity > 0) {
			float scale = (float) HpmContext.getInstance().getResources().getDisplayMetrics().densityDpi / bmDensity;
			float pivotX = bm.getWidth() * scale / 2;
			float pivotY = bm.getHeight() * scale / 2;
			RotateAnimation animation = new RotateAnimation(0, 360, pivotX, pivotY);
			animation.setDuration(1000);
			animation.setInterpolator(new LinearInterpolator());
			// Spins at one turn per second until a completion handler calls clearAnimation.
			animation.setRepeatCount(RotateAnimation.INFINITE);
			ivReload_.startAnimation(animation);
		}
	}

	/**
	 * Sizes come back in pixels from TextSizeUtils and are applied with COMPLEX_UNIT_PX, so the
	 * system does not scale them again.
	 */
	private void setUserInfoTextSize() {
		tvNameSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);
		tvMemberNoSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);
		tvMemberNoNoticeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_9dp);
		tvMemberHavePointSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
		tvHappyPointSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_17dp);
		tvHappyPointPtSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_10dp);
		tvSupportSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
		tvName_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvNameSize_);
		tvMemberNo_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvMemberNoSize_);
		tvMemberNoNotice_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvMemberNoNoticeSize_);
		tvMemberHavePoint_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvMemberHavePointSize_);
		tvHappyPoint_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvHappyPointSize_);
		tvHappyPointPt_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvHappyPointPtSize_);
		tvSupport_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSupportSize_);
	}

	private void updateAvailablePoint() {
		// Looks the view up through the activity on each call. Without an activity, nothing is
		// updated.
		Activity activity = getActivity();
		if (activity != null) {
			TextView tvHavePoint = (TextView) activity.findViewById(R.id.maintab_mypage_tv_havepoint);
			tvHavePoint.setText(String.valueOf(HpmContext.getInstance().getAvailablePoint()));
		}
	}

	private void showSelfBasicProfile(String mileageDisplay) {
		ProfileEntity entity = HpmContext.getInstance().getSelfProfileEntity();
		Activity activity = getActivity();
		// Does nothing when no profile is cached or the fragment has no activity.
		if (entity == null || activity == null) {
			return;
		}
		setProfileEnhance();
		// The menu is rebuilt on every redraw, so flag changes in HpmContext take effect at the
		// next tab show or fetch.
		createMypageMenu();
		if (entity.getDisclose_location() != null) {
			changePublishLocationBtnImage(entity.getDisclose_location());
		}
		((TextView) activity.findViewById(R.id.maintab_mypage_tv_name)).setText(entity.getMember_nickname());
		((TextView) activity.findViewById(R.id.maintab_mypage_tv_member_no)).setText(
				HpmContext.getInstance().getResources().getString(R.string.string_member_number) + HpmContext.getInstance().getUniquePhoneNo());
		updateAvailablePoint();

		Drawable noImage = ImageUtils.getNoImageHolder(entity.getMember_sex(), HpmContext.getInstance().isSelfSexMale());
		// An empty thumbnail string gets the placeholder with 8dp rounded corners and the battery
		// background. Any other value is loaded by Glide, with the same placeholder on error. The
		// thumbnail must be non-null.
		if (entity.getMember_thumbnail().equals("")) {
			DisplayMetrics dm = HpmContext.getInstance().getResources().getDisplayMetrics();
			float corner = 8 * dm.density;
			ivThumbnail_.setShapeAppearanceModel(ivThumbnail_.getShapeAppearanceModel().toBuilder()
					.setTopLeftCorner(CornerFamily.ROUNDED, corner)
					.setTopRightCorner(CornerFamily.ROUNDED, corner)
					.setBottomLeftCorner(CornerFamily.ROUNDED, corner)
					.setBottomRightCorner(CornerFamily.ROUNDED, corner)
					.build());
			ivThumbnail_.setImageDrawable(noImage);
			Drawable batteryDraw = HpmContext.getInstance().getResources().getDrawable(R.drawable.selector_mypage_battery);
			tvChangeView_.setBackground(batteryDraw);
		} else {
			Glide.with(this)
					.load(entity.getMember_thumbnail())
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
					.error(noImage)
					.into(ivThumbnail_);
		}

		TextView tvHavePointLabel = (TextView) activity.findViewById(R.id.maintab_mypage_tv_member_havepoint_label);
		TextView tvHavePointUnit = (TextView) activity.findViewById(R.id.maintab_mypage_tv_havepoint_pt);
		PressableImageButton btnBuy = (PressableImageButton) activity.findViewById(R.id.maintab_mypage_btn_pointbuy);
		// Male users always see points. Other users see mileage only when the verification menu is
		// hidden and mileageDisplay is present and not "0". Otherwise the area is made INVISIBLE,
		// not GONE, so the header keeps its layout.
		if (HpmContext.getInstance().isSelfSexMale()) {
			tvHavePointLabel.setText(HpmContext.getInstance().getResources().getString(R.string.string_have_point));
			tvHavePointUnit.setText(HpmContext.getInstance().getResources().getString(R.string.unit_point));
			btnBuy.setImageResource(R.drawable.mypage_point_buy_btn);
			btnBuy.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.maintab_mypage_frame_havepoint).setVisibility(View.VISIBLE);
		} else if (!HpmContext.getInstance().isNeedShowAttestationMenu_ && mileageDisplay != null && !mileageDisplay.equals("0")) {
			tvHavePointLabel.setText(HpmContext.getInstance().getResources().getString(R.string.string_have_mileage));
			tvHavePointUnit.setText(HpmContext.getInstance().getResources().getString(R.string.unit_mileage));
			btnBuy.setImageResource(R.drawable.mypage_mileage_buy_btn);
			btnBuy.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.maintab_mypage_frame_havepoint).setVisibility(View.VISIBLE);
		} else {
			btnBuy.setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.maintab_mypage_frame_havepoint).setVisibility(View.INVISIBLE);
		}

		// getLocationOnScreen reflects the current scroll position, and before layout the height
		// is 0, so the stored value is only as current as the last redraw.
		int[] location = new int[2];
		myProfileView_.getLocationOnScreen(location);
		myProfileViewBottomY_ = location[1] + myProfileView_.getHeight();
	}

	/**
	 * Reads arrayMypageMenuList_ directly, so createMypageMenu and updateMenuBadgeCount change
	 * what it shows once notifyDataSetChanged is called.
	 */
	private class MypageMenuAdapter extends BaseAdapter {

		private LayoutInflater inflater_;
		/**
		 * A single holder field, overwritten at each getView call with the holder of the cell
		 * being bound.
		 */
		private ViewHolder holder_;

		private class ViewHolder {
			PressableImageButton btnMenu_;
			CommonBadgeView badge_;
		}

		public MypageMenuAdapter() {
			inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return arrayMypageMenuList_.size();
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
		public View getView(final int position, View view, ViewGroup parent) {
			try {
				// New cells inflate the item layout. Recycled cells reuse the holder stored in
				// their tag.
				if (view == null) {
					holder_ = new ViewHolder();
					view = inflater_.inflate(R.layout.griditem_mypage_menu, parent, false);
					holder_.btnMenu_ = (PressableImageButton) view.findViewById(R.id.griditem_mypage_menu_button);
					holder_.badge_ = (CommonBadgeView) view.findViewById(R.id.griditem_mypage_menu_badge);
				} else {
					holder_ = (ViewHolder) view.getTag();
				}
				MyPageMenuEntity entity = arrayMypageMenuList_.get(position);
				// Resolves the drawable by the key's name at runtime. If no drawable has that
				// name, getDrawable throws, the catch below logs it, and the cell is returned
				// without its icon set.
				holder_.btnMenu_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(HpmContext.getInstance().getResources().getIdentifier(entity.getMenu_image(), "drawable", HpmContext.getInstance().getPackageName())));
				// The listener is replaced on each bind, so a tap dispatches on the position this
				// cell was last bound to.
				holder_.btnMenu_.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":btnMenu_touch@:" + position);
						gotoNextActivity(position);
					}
				});
				// The info, new-info, type and my-list keys show a "new" style badge. Every other
				// key shows a numeric count.
				if (entity.getMenu_image().equals(BTN_INFO) || entity.getMenu_image().equals(BTN_NEW_INFO) || entity.getMenu_image().equals(BTN_TYPE) || entity.getMenu_image().equals(BTN_MYLIST)) {
					holder_.badge_.setNewBadge(entity.getBadge_count());
				} else {
					holder_.badge_.setBadgeCount(entity.getBadge_count());
				}
				// The tag is set after binding, for new and recycled cells alike, so the next
				// recycle finds the holder.
				view.setTag(holder_);
			} catch (Exception e) {
				LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
			}
			return view;
		}

	}

	/**
	 * Enabling always applies. Disabling is skipped while a refresh is in progress, so an active
	 * pull-to-refresh is not cut off.
	 */
	public void setSwipeRefreshEnabled(Boolean val) {
		if (val) {
			swipeRefreshLayoutList_.setEnabled(val);
		} else {
			if (!swipeRefreshLayoutList_.isRefreshing()) {
				swipeRefreshLayoutList_.setEnabled(val);
			}
		}
	}

	public int getMyProfileViewBottomY() {
		return myProfileViewBottomY_;
	}

	/**
	 * Current vertical scroll offset of the page, read with getMyProfileViewBottomY to place
	 * content relative to the header.
	 */
	public int getMyProfileScrollY() {
		return scrollView_.getScrollY();
	}

	/**
	 * Hook that copies the stored badge counts onto the menu entries without sending a request.
	 */
	protected void subscribe_menu_badge() {
		updateMenuBadgeCount();
	}

	/**
	 * Returns without changes when no counts are stored. Otherwise it copies counts onto the
	 * footprint, type, info, new-info and gofun entries, leaving every other entry's count
	 * untouched.
	 */
	private void updateMenuBadgeCount() {
		BadgeEntity entity = HpmContext.getInstance().getBadgeEntity();
		if ( entity == null ){
			return;
		}
		String menu_image;
		for (int i = 0, size = arrayMypageMenuList_.size(); i < size; i++) {
			menu_image = arrayMypageMenuList_.get(i).getMenu_image();
			if (menu_image.equals(BTN_FOOTPRINT)) {
				arrayMypageMenuList_.get(i).setBadge_count(entity.getashiato());
			} else if (menu_image.equals(BTN_TYPE)) {
				arrayMypageMenuList_.get(i).setBadge_count(entity.gettype());
			} else if (menu_image.equals(BTN_INFO)) {
				arrayMypageMenuList_.get(i).setBadge_count(entity.getinfo());
			} else if (menu_image.equals(BTN_NEW_INFO)) {
				arrayMypageMenuList_.get(i).setBadge_count(entity.getnew_info());
			} else if (menu_image.equals(BTN_GOFUN)) {
				arrayMypageMenuList_.get(i).setBadge_count(entity.getGofun());
			}
		}
		((MypageMenuAdapter) gvMypageMenu_.getAdapter()).notifyDataSetChanged();
		// The support banner is refreshed after the grid, from the same stored counts.
		showSupportBanner();
	}
}
