package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.SupportInquireActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.ListProfileResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.LocationResultCallBack;
import jp.co.elvirel.happymailapp.constants.ActionTypeListProfile;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.InterestProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LocationUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MyProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.PolicyCloseUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;
import org.json.JSONObject;

/**
 * Profile search tab. It loads the profile list 48 rows per page, updates the location disclosure
 * setting, and shows the queued startup popups one at a time.
 */
public class MainTabProfSearchFragment extends UpdateLocationTabFragment implements ShowMatchingPopupView {

	private boolean isRequestingList_, isRequestingUpdate_;
	private int pageCountLv_;
	private int viewMode_;

	private TextView resultNoneTv_;
	private ImageButton gridBtnViewGroup_;
	private SwipeRefreshLayout swipeRefreshLayoutList_;

	/**
	 * プロフィール一覧　取得・表示
	 */
	private void callRequestListProfileList(final int viewGroup, final boolean isRefreshView) {

		// Loads one page of the profile list. A refresh restarts from page 0 and clears the old
		// rows when the response arrives.
		final InterestProfileInfoHelper interestProfileInfoHelper = HpmContext.getInstance().getInterestProfileInfoHelper();
		// With no interest profile items there is nothing to search for, so no request is sent and
		// no loading indicator is shown.
		if (interestProfileInfoHelper.getInterestProfileListAll(InterestProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM).size() == 0) {
			return;
		}

		// Only one list request runs at a time. A call made while one is in flight is dropped, not
		// queued.
		if (isRequestingList_) {
			LogUtils.e("Mylog", getClass().getSimpleName() + ":callRequestListProfileList@呼ばれたけど処理中なのでやらん" + viewMode_);
			return;
		}else if(!checkOrderSelectAndGpsSetting()){
			return;
		}

		// The page index becomes a row offset below at 48 rows per page. For example, page 2 asks
		// for rows 96 to 143.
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
				// On refresh the old rows are cleared before the new page is added, so the list
				// never mixes old and new results.
				if (isRefreshView) {
					initLvLists();
				}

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

		// Fire-and-forget: both callbacks ignore the result, and a failure is not shown to the
		// user.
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

	/**
	 * The new value is written into the cached self profile so later screens see it. The pending
	 * update entity is cleared, and the literal "status" in the message is replaced by ON for "1"
	 * and OFF for anything else.
	 */
	private void locationSettingUpdateSuccess(final String tempDiscloseLocation) {
		super.closeLoading();
		isRequestingUpdate_ = false;

		final ProfileEntity entity = HpmContext.getInstance().getSelfProfileEntity();
		entity.setDisclose_location(tempDiscloseLocation);
		HpmContext.getInstance().setSelfProfile(entity);

		HpmContext.getInstance().setUpdateProfileEntity(null);

		String status = tempDiscloseLocation.equals("1") ? HpmContext.getInstance().getResources().getString(R.string.string_on) : HpmContext.getInstance().getResources().getString(R.string.string_off);
		String message = HpmContext.getInstance().getResources().getString(R.string.notice_complete_location_publish_change).replace("status", status);
		showPopupDialog(null, message);
	}

	private void locationSettingUpdateAbort(final BaseModel errorModel) {
		isRequestingUpdate_ = false;
		super.closeLoading();
		super.showSimpleErrorDialog(errorModel);
	}

	public void callRequestLocationSettingUpdate(final String tempDiscloseLocation) {

		// The flag set below blocks a second update until the success or abort handler resets it.
		if (isRequestingUpdate_) {
			LogUtils.e("Mylog", getClass().getSimpleName() + ":callRequestLocationSettingUpdate@呼ばれたけど処理中なのでやらん" + viewMode_);
			return;
		}else if(!checkOrderSelectAndGpsSetting()){
			return;
		}
		isRequestingUpdate_ = true;
		callRequestGetProfile(tempDiscloseLocation);
	}

	/**
	 * 自分のプロフィールを取得してから位置情報公開設定を更新する
	 *
	 * @param discloseLocation
	 */
	private void callRequestGetProfile(final String discloseLocation) {

		// The self profile is fetched first so that the update request below is built from current
		// server data, not a stale local copy.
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
		// The new disclose_location is written into the helper before the update JSON is built
		// from the same context, so the request carries the new value.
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

		// The loading indicator stays up until locationSettingUpdateSuccess or
		// locationSettingUpdateAbort closes it.
		super.showLoading();
	}

	private void getProfileAbort(final BaseModel errorModel) {
		LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":getProfileAbort@" + errorModel.error_msg);
	}

	private boolean isLastLineGridItemPosition(final int spaneNum, final int listSize, final int position) {
		// Returns true when the position falls in the bottom row of the grid.
		return this.getGridNotLastItemCount(spaneNum, listSize) <= position;
	}

	/**
	 * Counts the items above the bottom row. spaneNum must be positive. Examples: spans 3 and size
	 * 7 give 6, leaving 1 in the last row. Spans 3 and size 6 give 3, because a full last row
	 * still counts as the last row. Spans 3 and size 2 give 0. Size 0 gives 0.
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

	private int getGridLastItemCount(final int spaneNum, final int listSize) {
		return listSize - this.getGridNotLastItemCount(spaneNum, listSize);
	}

	private void checkLocationConfirmDialog() {
		// Button 1 grants location disclosure and any other button refuses it. On API 33 and
		// later, a refusal also starts the notification permission flow. Either answer marks the
		// confirm dialog as shown, so it is not asked again.
		showAppPermissionDialog(new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int buttonId) {
				boolean permitted;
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
		// This is a reference comparison, so only the literal "0" passed by
		// callUpdateDiscloseLocation takes this branch. Turning disclosure off needs no location
		// fix.
		if (discloseLocation == "0") {
			callRequestLocationSettingUpdate(discloseLocation);
		} else {
			// Turning disclosure on needs location services enabled and a location result before
			// the setting is sent.
			if (LocationUtils.isLocationEnabled(HpmContext.getInstance())) {
				super.locationClientConnect(1, new LocationResultCallBack() {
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

	/**
	 * Shows at most one popup per call, in priority order. Each dialog's callback calls this again
	 * to show the next pending one. Nothing is shown while the passcode lock screen is up.
	 */
	public synchronized void showDialogPopup() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			if (((BaseFragmentActivity) activity).isShowPasscodeLockLayout()) {
				return;
			}
		}
		final String loginNg = HpmContext.getInstance().getLoginNg();
		final String loginNgTitle = HpmContext.getInstance().getLoginNgTitle();
		final String loginNgMsg = HpmContext.getInstance().getLoginNgMsg();
		if (loginNg != null && loginNg.equals("1")) {
			showSimpleDialog(loginNgTitle, loginNgMsg, CommonDialogYesNo2.STYLE_MODE.STYLE2,
					new CommonDialogCallBack() {
						@Override
						public void onResultCallBack(int buttonId) {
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
							// These run for both buttons, so the other queued popups are discarded
							// once the login-NG dialog is answered.
							HpmContext.getInstance().clearOneItemOfImportantNotiUrl();
							HpmContext.getInstance().clearInfoDialogData();
							HpmContext.getInstance().setLoginBonus(false);
							HpmContext.getInstance().clearRyouOmoiDialogData();
						}
					});
		} else if (HpmContext.getInstance().isNeedShowImportantNotiPopup()) {//重要なお知らせをWebviewのポップアップで表示する
			// Important notices are shown one URL at a time. handleUrl clears the current one when
			// an in-app action link is followed.
			String url = HpmContext.getInstance().getOneItemOfImportantNotiUrl();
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
									HpmContext.getInstance().clearInfoDialogData();
													// The data is cleared before the re-call, so the
													// same info dialog is not shown again.
													showDialogPopup();
										}
									}
								);
		} else {
			if (HpmContext.getInstance().isNeedShowLoginBonus()) {
				super.showLoginBonusWebView(new CommonDialogCallBack() {
					@Override
					public void onResultCallBack(int btnId) {
						HpmContext.getInstance().setLoginBonus(false);
						showDialogPopup();
					}
				},
						HpmContext.getInstance().getPoint_service_view());

			} else if (HpmContext.getInstance().isNeedShowRyouOmoiDialog()) {
				HpmContext.getInstance().setDataTypelistManagerData(data -> {
					data.setNeedCheckMatchingPopup(true);
					data.setLoginTypeKbn("");
				});
				showMatchingPopupIfNeeded();
				HpmContext.getInstance().setLoginType(false);
				HpmContext.getInstance().clearRyouOmoiDialogData();
			} else if (HpmContext.getInstance().getHappytime_popup_flg().equals("1")){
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

	/**
	 * Always returns true, so the WebView never follows a link itself, and a link that matches no
	 * branch is simply dropped. With no activity attached, nothing happens.
	 */
	private boolean handleUrl(WebView view, String url) {
		Activity activity = getActivity();
		if (activity != null) {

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
				// Everything up to and including the redirect prefix is removed. The rest is
				// URL-decoded and opened in the external browser.
				url = url.substring(url.indexOf(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url()) + HpmContext.getInstance().getUrlResponse().getWebview_redirect_url().length());
				TerminalUtils.openDefaultBrowser(HpmContext.getInstance(), WebviewUtils.getUrlDecodeStr(url));
				return true;
			}else if(url.indexOf("act.service.example/") >= 0) {
				HpmContext.getInstance().clearOneItemOfImportantNotiUrl();
				// A back link closes the notice and goes on to the next popup. Any other action
				// link is handed to checkAppActionPram.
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
				// Tries the store app through its scheme first. If that intent cannot be started,
				// it falls back to the store URL.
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
				PolicyCloseUtils.callRequestPolicyClose();
				handleCloseUrl();
			}
		}
		return true;
	}
}
