/*
 * Builds the settings top screen: it inflates a layout, wires rows that open other settings
 * screens, web pages, the withdrawal flow and the passcode flow, and mirrors three profile-backed
 * switches. The location, footmark and auto-login switches write "1" or "0" into the shared self
 * profile held by HpmContext and post that single key to update_function_setting.php. The push,
 * call and font screens return their results through callbacks registered on SettingTopActivity.
 * Each callback compares the returned values with the profile, and only when something differs
 * does it copy them in, post the whole profile to update_profile.php and then re-fetch it with
 * get_profile. Passcode state lives in preferences and is reapplied on every onResume.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BirthDateCheckActivity;
import jp.co.elvirel.happymailapp.activity.PassCodeActivity;
import jp.co.elvirel.happymailapp.activity.SettingCallActivity;
import jp.co.elvirel.happymailapp.activity.SettingFontActivity;
import jp.co.elvirel.happymailapp.activity.SettingPublishProfileActivity;
import jp.co.elvirel.happymailapp.activity.SettingPushActivity;
import jp.co.elvirel.happymailapp.activity.SettingTopActivity;
import jp.co.elvirel.happymailapp.activity.WithdrawActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.LocationResultCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomSwitch;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends UpdateLocationFragment so that turning location disclosure on can use
 * locationClientConnect to check permission and location service.
 */
public class SettingTopFragment extends UpdateLocationFragment {
	/**
	 * Bundled asset page opened by the license row.
	 */
	private final static String LICENSES_HTML_PATH = "file:///android_asset/licenses.html";
	private CustomSwitch tglPublishLocation_;
	private CustomSwitch tglAutoLogin_;
	private CustomSwitch tglFootmark_;
	private CustomSwitch tglPasscode_;
	private LinearLayout settingTop_;
	private LinearLayout settingPassword_;
	private LinearLayout mChangePasscodeFrame;
	/**
	 * Read from the fragment arguments; only the exact value "1" shows the call settings row, and
	 * null or any other value leaves the layout's default visibility.
	 */
	private String call_setting_flg_;
	/**
	 * Only "1" makes the change-password row visible; its click listener is attached whatever the
	 * value.
	 */
	private String password_change_flg_;
	/**
	 * Set true in initView and cleared once onActivityCreated has run.
	 */
	private boolean isInit_ = true;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isInit_ = true;
		// The arguments must be read before initControls, because it checks both flags to decide
		// which optional rows to show.
		Bundle data = getArguments();
		if (data != null) {
			call_setting_flg_ = data.getString("call_setting_flg");
			password_change_flg_ = data.getString("password_change_flg");
		}
		View view = inflater.inflate(R.layout.fragment_setting_top, container, false);
		initControls(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Passes the NONE permission type to the base class; in this class the location request is
		// made only in checkPublishLocationTglStatus, with the LOW type.
		super.setRequestLocationPermissionType(RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_NONE);
		isInit_ = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the passcode preference on every resume, so that returning from
		// PassCodeActivity shows the state that screen saved.
		updatePasscodeLayout();
	}

	private void initControls(View view) {
		tglPublishLocation_ = view.findViewById(R.id.fragment_setting_tgl_publish_location);
		tglAutoLogin_ = view.findViewById(R.id.fragment_setting_tgl_autologin);
		tglFootmark_ = view.findViewById(R.id.fragment_setting_tgl_footmark);
		tglPasscode_ = view.findViewById(R.id.fragment_setting_tgl_passcode);
		settingTop_ = view.findViewById(R.id.fragment_setting_row_call);
		settingPassword_ = view.findViewById(R.id.fragment_setting_row_change_password);
		view.findViewById(R.id.fragment_setting_row_push).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSettingPushActivity();
			}
		});
		// With any value other than "1" the row gets no click listener, so it cannot open the call
		// settings even if the layout shows it.
		if (call_setting_flg_ != null && call_setting_flg_.equals("1")) {
			settingTop_.setVisibility(View.VISIBLE);
			settingTop_.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoSettingCallActivity();
				}
			});
		}
		// The click is taken on the surrounding frame rather than the switch. If the passcode is
		// on, clearing the stored passcode and need_input_passcode turns it off at once; if it is
		// off, PassCodeActivity opens in mode 1 and the switch is updated later by onResume.
		view.findViewById(R.id.frame_passcode).setOnClickListener(v -> {
			if (tglPasscode_.isChecked()) {
				PreferenceUtils.updatePreference(HpmContext.getInstance(), "passcode", "");
				PreferenceUtils.updatePreference(HpmContext.getInstance(), "need_input_passcode", false);
				updatePasscodeLayout();
			} else {
				gotoPasscodeActivity(1);
			}
		});
		mChangePasscodeFrame = view.findViewById(R.id.fragment_setting_row_change_passcode);
		// Changing the passcode uses the same mode 1 as turning it on.
		mChangePasscodeFrame.setOnClickListener(v -> gotoPasscodeActivity(1));
		view.findViewById(R.id.fragment_setting_row_font).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSettingFontActivity();
			}
		});
		view.findViewById(R.id.fragment_setting_row_publish_profile).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSettingPublishProfileActivity();
			}
		});
		view.findViewById(R.id.fragment_setting_row_license).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoWebViewActivity(
					HpmContext.getInstance().getResources().getString(R.string.string_license_info),
					LICENSES_HTML_PATH);
			}
		});
		view.findViewById(R.id.fragment_confirm_withdrawal).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// "63" has no dot, so gotoWithdrawActivity sends it as ("63", "0").
				gotoWithdrawActivity("63");
			}
		});
		view.findViewById(R.id.fragment_setting_row_members_rule).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// If the web view URL map has no "agreement" entry, the tap does nothing; the two
				// rows below follow the same rule with their own keys.
				if (!HpmContext.getInstance().getWvUrlMap().containsKey("agreement")) return;
				gotoWebViewActivity(HpmContext.getInstance().getResources().getString(R.string.string_membership_agreement), HpmContext.getInstance().getWvUrlString("agreement"));
			}
		});
		view.findViewById(R.id.fragment_setting_row_privacy_policy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!HpmContext.getInstance().getWvUrlMap().containsKey("top_privacy_policy")) return;
				gotoWebViewActivity(HpmContext.getInstance().getResources().getString(R.string.string_membership_privacy_policy), HpmContext.getInstance().getWvUrlString("top_privacy_policy"));
			}
		});
		view.findViewById(R.id.fragment_setting_row_user_information).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Codes in "major.minor" form are passed whole to the base class helper; the two
				// rows below use the same call.
				gotoGobackWebViewActivityWithCallWvApi("66");
			}
		});
		view.findViewById(R.id.fragment_setting_row_specific_policy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!HpmContext.getInstance().getWvUrlMap().containsKey("tokutei")) return;
				gotoWebViewActivity(HpmContext.getInstance().getResources().getString(R.string.string_specific_policy), HpmContext.getInstance().getWvUrlString("tokutei"));
			}
		});
		view.findViewById(R.id.fragment_setting_row_safety_center).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoGobackWebViewActivityWithCallWvApi("65.1");
			}
		});
		view.findViewById(R.id.fragment_setting_row_community_guidelines).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoGobackWebViewActivityWithCallWvApi("65.2");
			}
		});
		TextView tvVersion = view.findViewById(R.id.fragment_setting_tv_version);
		// Shows the version label string followed by the installed app version.
		tvVersion.setText(HpmContext.getInstance().getResources().getString(R.string.string_version_coron) + TerminalUtils.getAppVersion(HpmContext.getInstance()));
		ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
		// The switches are set before any listeners are attached further down, so these setChecked
		// calls do not fire the footmark or auto-login listeners and send no requests. With no
		// self profile, all three switches keep their layout defaults.
		if (profileEntity != null) {
			// A missing disclose_location shows the switch as off.
			changePublishLocationTglSelectStatus(HpmContext.getInstance().getSelfProfileEntity().getDisclose_location());
			changeAutoLoginTglSelectStatus();
			changeFootmarkTglSelectStatus(HpmContext.getInstance().getSelfProfileEntity().getDisclose_ashiato());
		}
		//パスワード変更申請画面
		if (HpmContext.getInstance().getSetting_pass_change()) {
			// The row appears only when HpmContext's pass-change setting is true. "52.22" is split
			// by gotoSupportWebviewActivity into ("52", "22").
			view.findViewById(R.id.fragment_setting_pass_change).setVisibility(View.VISIBLE);
			view.findViewById(R.id.fragment_setting_pass_change).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					gotoSupportWebviewActivity("52.22");
				}
			});
		} else {
			view.findViewById(R.id.fragment_setting_pass_change).setVisibility(View.GONE);
		}

		// Uses a click listener rather than a checked-change listener, so only user taps post a
		// value; the setChecked(false) calls in the location callbacks do not come back through
		// here. The value is read after the location check has started, so it is the switch state
		// at the moment of the tap.
		tglPublishLocation_.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPublishLocationTglStatus(tglPublishLocation_.isChecked());
				String disclose_location = getPublishLocation();
				HpmContext.getInstance().getSelfProfileEntity().setDisclose_location(disclose_location);
				callRequestUpdateFunctionSetting("disclose_location", disclose_location);
			}
		});
		// Fires on every checked change made after this point, programmatic ones included, and
		// does nothing while there is no self profile.
		tglFootmark_.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (HpmContext.getInstance().getSelfProfileEntity() != null) {
					String disclose_ashiato = getFootmark();
					HpmContext.getInstance().getSelfProfileEntity().setDisclose_ashiato(disclose_ashiato);
					callRequestUpdateFunctionSetting("disclose_ashiato", disclose_ashiato);
				}
			}
		});
		// The order is fixed: the autologin preference is saved first, then the profile field is
		// set, then the value is posted to the server.
		tglAutoLogin_.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (HpmContext.getInstance().getSelfProfileEntity() != null) {
					changeAutoLogin(isChecked);
					String member_auto_login = getAutoLogin();
					HpmContext.getInstance().getSelfProfileEntity().setmember_auto_login(member_auto_login);
					callRequestUpdateFunctionSetting("member_auto_login", member_auto_login);
				}
			}
		});
		if (password_change_flg_ != null && password_change_flg_.equals("1")) {
			settingPassword_.setVisibility(View.VISIBLE);
		}
		settingPassword_.setOnClickListener(v -> transToBirthDayCheckActivity());
	}

	/**
	 * Posts a one-key JSON object, for example {"disclose_location":"1"}, under the display lock.
	 * The start time is kept so that closing the lock can be given the start time, the finish time
	 * and 500 ms. Success and failure both just close the lock: no error is shown, and the local
	 * profile change stays in place.
	 */
	private void callRequestUpdateFunctionSetting(String key, String value) {
		showDisplayLockLoading();
		//送信データ
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(key, value);
		} catch (JSONException e) {
		}
		final long start_time = System.currentTimeMillis();
		Requestor.getInstance().update_function_setting
			(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_function_setting.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				jsonObject.toString()
			).enqueue(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel baseModel) {
				closeDisplayLockLoading(start_time, System.currentTimeMillis(), 500L);
			}

			@Override
			public void onFailure(BaseModel baseModel) {
				closeDisplayLockLoading(start_time, System.currentTimeMillis(), 500L);
			}
		});
	}

	/**
	 * Intentionally empty: the profile data is already applied in doAsyncBeforeCallback of
	 * callRequestGetPushProfile.
	 */
	private void getProfileSuccess(GetProfileResponse responce) {

	}

	private void getProfileAbort(BaseModel responce) {
		// Only logs the class name and the server error message; the user sees nothing.
		LogUtils.e("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605" + this.getClass().getSimpleName() + ":getProfileAbort_@" + responce.error_msg);
	}

	//SetActivityからの戻りSuccess
	private void updateProfileSuccess() {
		// Runs after update_profile succeeds: it closes the loading indicator and re-fetches the
		// profile.
		closeLoading();
		callRequestGetPushProfile();
	}

	//SetActivityからの戻りFailure
	private void updateProfileAbort(BaseModel responce) {
		closeLoading();
		// The error dialog is built from the failed response.
		showSimpleErrorDialog(responce);
	}

	private void gotoSupportWebviewActivity(String code) {
		// Splits on a literal dot, since split takes a regex. "52.22" gives ("52", "22"); a code
		// without a dot opens nothing.
		String[] arrCode = code.split("\\.");
		if (arrCode.length > 1) {
			gotoWebViewActivityWithCallWvApi(arrCode[0], arrCode[1]);
		}
	}

	private void gotoWithdrawActivity(String code) {
		// Unlike gotoSupportWebviewActivity, a code without a dot still opens the page, with "0"
		// as the second part.
		String[] arrCode = code.split("\\.");
		if (arrCode.length > 1) {
			gotoWithdrawActivityWithCallWvApi(arrCode[0], arrCode[1]);
		} else {
			gotoWithdrawActivityWithCallWvApi(code, "0");
		}
	}

	/**
	 * Maps the switch to the "1"/"0" strings used by the profile and the server;
	 * getPublishLocation and getFootmark follow the same rule.
	 */
	public String getAutoLogin() {
		if (tglAutoLogin_.isChecked()) {
			return "1";
		} else {
			return "0";
		}
	}

	public String getPublishLocation() {
		if (tglPublishLocation_.isChecked()) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * Falls back to "1" when there is no self profile or its disclose_profile is null; otherwise
	 * it returns the stored value unchanged.
	 */
	public String getPublishProfile() {
		if (HpmContext.getInstance().getSelfProfileEntity() == null) return "1";
		if (HpmContext.getInstance().getSelfProfileEntity().getDisclose_profile() == null)
			return "1";
		return HpmContext.getInstance().getSelfProfileEntity().getDisclose_profile();
	}

	public String getFootmark() {
		if (tglFootmark_.isChecked()) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * No result callback is registered here; the outcome is picked up from preferences by
	 * updatePasscodeLayout in onResume.
	 */
	private void gotoPasscodeActivity(int passcodeMode) {
		Intent intent = new Intent(HpmContext.getInstance(), PassCodeActivity.class);
		intent.putExtra("passcode_mode", passcodeMode);
		callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SETTING_PASSCODE);
	}

	private void gotoSettingFontActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), SettingFontActivity.class);
		ActivityResultCallBack callBack = new ActivityResultCallBack() {
			@Override
			public void onResultCallBack(Bundle data) {
				onSettingFontCallback(data);
			}
		};
		// The callback is handed to SettingTopActivity before launching. Under any other host
		// activity no callback is registered, though the screen still opens.
		FragmentActivity activity = getActivity();
		if (activity instanceof SettingTopActivity) {
			((SettingTopActivity) activity).setFontSettingCallBack(callBack);
		}
		callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SETTING_FONT);
	}

	private void gotoSettingPublishProfileActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), SettingPublishProfileActivity.class);
		callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SETTING_PUBLISH_PROFILE);
	}

	private void gotoSettingPushActivity() {
		// Copies the device push state from HpmContext into the profile first, so the push screen
		// and the later comparison in onSettingPushCallback start from that value.
		if (HpmContext.getInstance().getSelfProfileEntity() != null)
			HpmContext.getInstance().getSelfProfileEntity().setNotify_device_push(HpmContext.getInstance().getDevicePush());
		Intent intent = new Intent(HpmContext.getInstance(), SettingPushActivity.class);
		ActivityResultCallBack callBack = new ActivityResultCallBack() {
			@Override
			public void onResultCallBack(Bundle data) {
				onSettingPushCallback(data);
			}
		};
		FragmentActivity activity = getActivity();
		if (activity instanceof SettingTopActivity) {
			((SettingTopActivity) activity).setPushSettingCallBack(callBack);
		}
		callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SETTING_NOTICE);
	}

	private void gotoSettingCallActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), SettingCallActivity.class);
		ActivityResultCallBack callBack = new ActivityResultCallBack() {
			@Override
			public void onResultCallBack(Bundle data) {
				onSettingCallCallback(data);
			}
		};
		FragmentActivity activity = getActivity();
		if (activity instanceof SettingTopActivity) {
			((SettingTopActivity) activity).setCallSettingCallBack(callBack);
		}
		callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SETTING_CALL);
	}

	private void gotoOperationWithdrawalCallActivity() {
		// Opens WithdrawActivity directly under the REQUEST_WITHDRAW code, with no web view call.
		Intent intent = new Intent(HpmContext.getInstance(), WithdrawActivity.class);
		callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_WITHDRAW);
	}

	private void transToBirthDayCheckActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), BirthDateCheckActivity.class);
		// Launched with the literal request code 36 and no result callback.
		callStartActivitySlideInTransition(intent, 36);
	}

	//SetPushからのコールバック
	private void onSettingPushCallback(Bundle data) {
		// getString returns null for a missing key and getInt returns 0. A null matches only a
		// null profile value, so otherwise a missing string key counts as a change.
		String push_status_device_setting = data.getString("push_status_device_setting");
		String push_status_message = data.getString("push_status_message");
		String push_status_footmark = data.getString("push_status_footmark");
		String push_status_notice = data.getString("push_status_notice");
		String push_status_type = data.getString("push_status_type");
		String push_status_inquery = data.getString("push_status_inquery");
		String push_status_gofun = data.getString("push_status_gofun");
		String push_status_sound = data.getString("push_status_sound");
		String push_status_vibration = data.getString("push_status_vibration");
		String push_status_disp_content = data.getString("push_status_disp_content");
		// A missing int key reads as 0, and 0 is then compared with the profile's popup values.
		int push_status_screen_on_popup = data.getInt("push_status_screen_on_popup");
		int push_status_screen_off_popup = data.getInt("push_status_screen_off_popup");
		//設定画面の値がプロフィールと違っていれば更新する
		ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
		// With no self profile the returned settings are dropped and no request is sent.
		if (profileEntity == null) return;
		// All twelve values must match for nothing to happen. Any single difference, such as only
		// vibration changing, overwrites all twelve profile fields with the returned values.
		if (TextUtils.equals(profileEntity.getNotify_device_push(), push_status_device_setting) &&
			TextUtils.equals(profileEntity.getNotify_message(), push_status_message) &&
			TextUtils.equals(profileEntity.getNotify_footprint(), push_status_footmark) &&
			TextUtils.equals(profileEntity.getNotify_announcement(), push_status_notice) &&
			TextUtils.equals(profileEntity.getNotify_type(), push_status_type) &&
			TextUtils.equals(profileEntity.getNotify_inquire(), push_status_inquery) &&
			TextUtils.equals(profileEntity.getNotify_gofun(), push_status_gofun) &&
			TextUtils.equals(profileEntity.getNotify_sound(), push_status_sound) &&
			TextUtils.equals(profileEntity.getNotify_vibration(), push_status_vibration) &&
			TextUtils.equals(profileEntity.getNotify_disp_content(), push_status_disp_content) &&
			profileEntity.getNotify_disp_on() == push_status_screen_on_popup &&
			profileEntity.getNotify_disp_off() == push_status_screen_off_popup) {
			//No action
		} else {
			HpmContext.getInstance().getSelfProfileEntity().setNotify_device_push(push_status_device_setting);
			HpmContext.getInstance().getSelfProfileEntity().setNotify_message(push_status_message);
			HpmContext.getInstance().getSelfProfileEntity().setNotify_footprint(push_status_footmark);
			HpmContext.getInstance().getSelfProfileEntity().setNotify_announcement(push_status_notice);
			HpmContext.getInstance().getSelfProfileEntity().setNotify_type(push_status_type);
			HpmContext.getInstance().getSelfProfileEntity().setNotify_inquire(push_status_inquery);
			HpmContext.getInstance().getSelfProfileEntity().setNotify_gofun(push_status_gofun);
			HpmContext.getInstance().getSelfProfileEntity().setNotify_sound(push_status_sound);
			HpmContext.getInstance().getSelfProfileEntity().setNotify_vibration(push_status_vibration);
			HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_content(push_status_disp_content);
			HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_on(push_status_screen_on_popup);
			HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_off(push_status_screen_off_popup);
			//プリファレンスに設定を保存
			PreferenceUtils.updatePreference(HpmContext.getInstance(), "vib_setting", ApiSendParameters.isNotificationSettingTypeOn(push_status_vibration));
			PreferenceUtils.updatePreference(HpmContext.getInstance(), "voice_setting", ApiSendParameters.isNotificationSettingTypeOn(push_status_sound));
			PreferenceUtils.updatePreference(HpmContext.getInstance(), "notify_disp_on", push_status_screen_on_popup);
			PreferenceUtils.updatePreference(HpmContext.getInstance(), "notify_disp_off", push_status_screen_off_popup);

			// Sends the whole profile, not just the push fields.
			callRequestUpdateProfile();
		}
	}

	//SetCallからのコールバック
	private void onSettingCallCallback(Bundle data) {
		String call_status_voice = data.getString("call_status_voice");
		String call_status_video = data.getString("call_status_video");
		boolean update = false;

		ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
		// A null voice-call value in the profile always counts as a change, even when the returned
		// value is also null. Voice and video are checked separately, but at most one update
		// request is sent.
		if (profileEntity != null && (profileEntity.getPermission_voice_call() == null || !profileEntity.getPermission_voice_call().equals(call_status_voice))) {
			HpmContext.getInstance().getSelfProfileEntity().setPermission_voice_call(call_status_voice);
			//ボイスコール調整用
			PreferenceUtils.updatePreference(HpmContext.getInstance(), "set_permission_voice_call", call_status_voice);
			update = true;
		}
		if (profileEntity != null && (profileEntity.getPermission_video_call() == null || !profileEntity.getPermission_video_call().equals(call_status_video))) {
			HpmContext.getInstance().getSelfProfileEntity().setPermission_video_call(call_status_video);
			//ビデオコール調整用
			PreferenceUtils.updatePreference(HpmContext.getInstance(), "set_permission_video_call", call_status_video);
			update = true;
		}
		if (update) callRequestUpdateProfile();
	}

	//SetFontからのコールバック
	private void onSettingFontCallback(Bundle data) {
		// A missing key reads as 0. The comparison is by string, so 2 matches a stored "2" but not
		// "02".
		int font_size = data.getInt("font_size");
		//設定画面の値がプロフィールと違っていれば更新する
		ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
		if (profileEntity != null && (profileEntity.getFont_size() == null || !profileEntity.getFont_size().equals(String.valueOf(font_size)))) {
			HpmContext.getInstance().getSelfProfileEntity().setFont_size(String.valueOf(font_size));
			callRequestUpdateProfile();
		}
	}

	@Override
	public void onConnectionSuspended(int code) {
	}

	/**
	 * Only turning the switch on triggers a check; turning it off needs no permission. The
	 * onResult callback is empty because only the permission and service outcomes matter here.
	 */
	private void checkPublishLocationTglStatus(boolean on) {
		if (on) {
			// 位置情報のパーミッションが許可されているかとスイッチ状態,どちらかがサービスステータスを表していない場合戻す
			super.locationClientConnect(RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_LOW, new LocationResultCallBack() {
				@Override
				public void onResult(Location location) {
				}

				@Override
				public void onPermissionError() {
					// Resets the switch when permission is missing; because the switch uses a
					// click listener, this reset is not posted to the server.
					tglPublishLocation_.setChecked(false);
					// The message has its app-name placeholder replaced with the real app name
					// before it is shown.
					showSimpleDialog(
						HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_permission),
						HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_permission_location)
							.replace(
								HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname)
								, HpmContext.getInstance().getResources().getString(R.string.app_name)));
				}

				@Override
				public void onLocationDisabled() {
					// Same reset as above, for when the device's location service is off.
					tglPublishLocation_.setChecked(false);
					showSimpleDialog(
						HpmContext.getInstance().getResources().getString(R.string.confirm_title_location_not_enabled),
						HpmContext.getInstance().getResources().getString(R.string.confirm_msg_location_not_enabled));
				}
			});
		}
	}

	@Override
	protected void onLocationUpdated() {
	}

	private void changePublishLocationTglSelectStatus(String status) {
		// Only "1" means on. Any other value, or null, is off.
		boolean onStatus = "1".equals(status);
		// setChecked is called only when the state actually differs.
		if (tglPublishLocation_.isChecked() != onStatus) {
			tglPublishLocation_.setChecked(onStatus);
		}
	}

	private void changeAutoLoginTglSelectStatus() {
		// The auto-login switch follows HpmContext.getNeedAutoLogin rather than the profile's
		// member_auto_login field.
		boolean onStatus = HpmContext.getInstance().getNeedAutoLogin();
		if (tglAutoLogin_.isChecked() != onStatus) {
			tglAutoLogin_.setChecked(onStatus);
		}
	}

	private void changeFootmarkTglSelectStatus(String status) {
		// Only "1" turns the footmark switch on; null or any other value turns it off.
		tglFootmark_.setChecked(TextUtils.equals(status, "1"));
	}

	private void changeAutoLogin(boolean onStatus) {
		// Stored in preferences under "autologin"; the profile field and the server are updated by
		// the caller.
		PreferenceUtils.updatePreference(HpmContext.getInstance(), "autologin", onStatus);
	}

	private void callRequestGetPushProfile() {
		// The requested fields come from the self-profile field list that JsonUtils builds, packed
		// into a string by StringUtils.
		final String fields = StringUtils.setFieldListJson(JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance()));

		Requestor.getInstance().get_profile
			(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getInstance().getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				HpmContext.getInstance().getSeqId(),
				"",
				"0",
				fields,
				"",
				""
			).enqueue(new APIEvent<GetProfileResponse>() {

			@Override
			public GetProfileResponse doAsyncBeforeCallback() {
				// Applies the fetched profile through the response's successGetProfileWork with
				// the app context in this hook, then returns the same response for the success
				// callback.
				this.response.successGetProfileWork(HpmContext.getInstance());
				return this.response;
			}

			@Override
			public void onSuccess(GetProfileResponse responce) {
				getProfileSuccess(responce);
			}

			@Override
			public void onFailure(BaseModel responce) {
				getProfileAbort(responce);
			}
		});
	}

	//プロフィールを更新する
	public void callRequestUpdateProfile() {
		// Uses the normal loading indicator rather than the display lock, and closes it in
		// updateProfileSuccess or updateProfileAbort.
		showLoading();
		//送信データ
		String editJson = null;
		// The update JSON is built from the entire self profile, with separate builders for male
		// and female members.
		if (HpmContext.getInstance().isSelfSexMale()) {
			editJson = JsonUtils.getProfileUpdateJsonMale(HpmContext.getInstance().getSelfProfileEntity()).toString();
		} else {
			editJson = JsonUtils.getProfileUpdateJsonFemale(HpmContext.getInstance().getSelfProfileEntity()).toString();
		}

		Requestor.getInstance().update_profile
			(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_profile.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getInstance().getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				editJson
			).enqueue(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel responce) {
				updateProfileSuccess();
			}

			@Override
			public void onFailure(BaseModel responce) {
				updateProfileAbort(responce);
			}
		});
	}

	private void updatePasscodeLayout() {
		// A missing need_input_passcode preference reads as false. This one value controls both
		// whether the change-passcode row is shown and the passcode switch state; no listener is
		// attached to tglPasscode_ in this class, so setChecked here has no side effects.
		boolean needInput = PreferenceUtils.getPreference(HpmContext.getInstance(), "need_input_passcode", false);
		mChangePasscodeFrame.setVisibility(needInput ? LinearLayout.VISIBLE : LinearLayout.GONE);
		tglPasscode_.setChecked(needInput);
	}
}
