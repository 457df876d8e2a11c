/*
 * Screen for the user's push notification settings. It mirrors the self profile held by HpmContext
 * onto a set of switches and sends each switch change as its own update_notify request, while a
 * pause row opens a list dialog whose choice goes to update_pause. initControls finds the views
 * and fills the switches from the profile before it attaches the listeners. onResume then calls
 * changeUI, which re-reads the device push flag and either clears the topic switches and shows the
 * settings guide, or restores the switches from the profile. deviceNotice_ is shared state read by
 * every switch listener: while it is false, turning a switch on is undone with a dialog, and
 * nothing is saved or sent.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.repro.android.Repro;

import java.util.LinkedHashMap;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.UpdateNotifyResponse;
import jp.co.elvirel.happymailapp.api.response.UpdatePauseResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomSwitch;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPushFragment extends BaseFragment implements CommonDialogListItems.OnItemClickListener {

	// プッシュ通知停止チェックボックス チェック未設定
	public static final int SETTING_PUSH_PAUSE_VALUE_NOT_SET = 0;
	// プッシュ通知停止チェックボックス １時間停止
	public static final int SETTING_PUSH_PAUSE_VALUE_STOP_1HOUR = 1;
	// プッシュ通知停止チェックボックス 次の８時まで停止
	public static final int SETTING_PUSH_PAUSE_VALUE_STOP_UNTIL_8PM= 2;

	// "プッシュ通知の停止"表示項目リスト 選択リスト
	private static final int DIALOG_REQUEST_CODE_PAUSE = 10000;

	 // デバイス設定ボタン
	private ImageButton btnDeviceSetting_ = null;

	// プッシュ通知案内メッセージ
	private TextView pushNotifyGuideTxt_;

	// デバイス設定案内画像
	private ImageView ivDeviceSetting_;

	// 新着情報プッシュ通知 ON/OFF ITEM
	private CustomSwitch tglNotice_;
	// 新着情報 表示ラベル
	private TextView textNoticeInfo_;

	// プッシュ通知表示設定
	private ViewGroup viewgroupNoticeDispSetting_;

	/**
	 * Result of the last setShowNoticeDispSetting call. The shared switch listener compares a new
	 * switch value with it and skips the recompute when nothing can change.
	 */
	private boolean isShowNoticeDispSetting_;

	private CustomSwitch tglVibration_;
	private CustomSwitch tglDispContent_;

	// プッシュ停止時間を表示
	private TextView textPauseStatus_;

	// デバイス設定からのプッシュ通知可否フラグ
	private boolean deviceNotice_ = true;

	// 表示項目リスト
	private final LinkedHashMap<String /* key */, Integer> mPauseItemList = new LinkedHashMap<>();

	// 画面ロック解除時 通知表示状態
	private int screenOnPopupStatus_ = 2;
	// 画面ロック時 通知表示状態
	private int screenOffPopupStatus_ = 2;

	/**
	 * Holds the gofun switch and is shown only when HpmContext.isProfileGofunFlg_ is set.
	 * setShowNoticeDispSetting counts that switch under the same flag.
	 */
	private LinearLayout frameTglGofun_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 表示項目リスト
		mPauseItemList.put(getString(R.string.string_stop_1hour), SETTING_PUSH_PAUSE_VALUE_STOP_1HOUR);
		// The map keeps insertion order, and that order fixes the dialog rows: row 0 sends 1, row
		// 1 sends 2 and row 2 sends 0. The labels are the keys, so two equal label strings would
		// leave only one row.
		mPauseItemList.put(getString(R.string.string_stop_until_8am), SETTING_PUSH_PAUSE_VALUE_STOP_UNTIL_8PM);
		mPauseItemList.put(getString(R.string.string_not_set), SETTING_PUSH_PAUSE_VALUE_NOT_SET);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_setting_push, container, false);
		initControls(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		changeUI();
	}

	public void changeUI() {
		// Only the exact string "1" counts as device push on; any other value takes the off
		// branch.
		deviceNotice_ = HpmContext.getInstance().getDevicePush().equals("1");
		// With device push off the topic switches are cleared. The listeners see deviceNotice_ as
		// false, so these changes are neither saved to the profile nor sent with update_notify.
		// The sound, vibration and content switches keep their state.
		if(!deviceNotice_){
			pushNotifyGuideTxt_.setVisibility(View.VISIBLE);
			ivDeviceSetting_.setVisibility(View.VISIBLE);
			btnDeviceSetting_.setVisibility(View.VISIBLE);
			tglMessage_.setChecked(false);
			tglFootMark_.setChecked(false);
			tglType_.setChecked(false);
			tglMatching_.setChecked(false);
			tglNotice_.setChecked(false);
			textNoticeInfo_.setVisibility(View.GONE);
			tglInquire_.setChecked(false);
			tglGofun_.setChecked(false);
		}else{
			pushNotifyGuideTxt_.setVisibility(View.GONE);
			ivDeviceSetting_.setVisibility(View.GONE);
			btnDeviceSetting_.setVisibility(View.GONE);
			// The listeners are attached by now, so any switch whose state changes here fires
			// them. For example, after a resume that finds device push back on, each topic switch
			// that the profile has on flips from off to on, is saved again and sends its own
			// update request.
			initializeTglButton();
		}
	}

	@Override
	protected void setHeaderCallBacks() {

		// All three handlers are empty, so the header buttons run no code of this fragment.
		CommonHeaderCallBack headerCallBack = new CommonHeaderCallBack() {

			@Override
			public void onRightBtn2Press() {

			}

			@Override
			public void onRightBtn1Press() {

			}

			@Override
			public void onBackBtnPress() {
			}

		};

		// ヘッダーのコールバックをセット
		FragmentActivity parentActivity = getActivity();
		if (parentActivity instanceof BaseFragmentActivity) {
			BaseFragmentActivity activity = (BaseFragmentActivity) parentActivity;
			activity.setHeaderCallBackFromFragment(headerCallBack);
		}

	}

	private CustomSwitch tglMessage_,tglFootMark_,tglType_,tglMatching_, tglInquire_,tglSound_,tglGofun_;

	private void initControls(View v) {

		pushNotifyGuideTxt_ = (TextView) v.findViewById(R.id.txt_guide_push_notify);
		ivDeviceSetting_ = (ImageView) v.findViewById(R.id.fragment_setting_push_top_image);
		btnDeviceSetting_ = (ImageButton) v.findViewById(R.id.fragment_setting_push_btn_device_setting);
		// The button is visible only while device push is off, as set in changeUI.
		btnDeviceSetting_.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoDeviceDetailsSettingsActivity();
			}
		});

		tglMessage_ = (CustomSwitch) v.findViewById(R.id.fragment_settingpush_tgl_message);
		tglFootMark_ = (CustomSwitch) v.findViewById(R.id.fragment_settingpush_tgl_footmark);
		tglNotice_ = (CustomSwitch) v.findViewById(R.id.fragment_settingpush_tgl_notice);
		tglType_ = (CustomSwitch) v.findViewById(R.id.fragment_settingpush_tgl_type);
		tglMatching_ = (CustomSwitch) v.findViewById(R.id.fragment_settingpush_tgl_matching);
		textNoticeInfo_ = (TextView) v.findViewById(R.id.fragment_settingpush_text_notice_info);
		tglInquire_ = (CustomSwitch) v.findViewById(R.id.fragment_settingpush_tgl_inquire);
		frameTglGofun_ = (LinearLayout) v.findViewById(R.id.fragment_settingpush_tgl_gofun_frame);
		if(HpmContext.getInstance().isProfileGofunFlg_){
			frameTglGofun_.setVisibility(View.VISIBLE);
		}else {
			frameTglGofun_.setVisibility(View.GONE);
		}
		tglGofun_ = (CustomSwitch) v.findViewById(R.id.fragment_settingpush_tgl_gofun);
		// 通知表示設定
		viewgroupNoticeDispSetting_ = (ViewGroup) v.findViewById(R.id.fragment_settingpush_viewgroup_notice_disp_setting);
		textPauseStatus_ = (TextView) v.findViewById(R.id.fragment_settingpush_text_pause_states);
		tglSound_ = (CustomSwitch) v.findViewById(R.id.fragment_settingpush_tgl_sound);
		tglVibration_ = (CustomSwitch) v.findViewById(R.id.fragment_settingpush_tgl_vibration);
		tglDispContent_ = (CustomSwitch) v.findViewById(R.id.fragment_settingpush_tgl_disp_content);
		// プロフィールが無い場合はアプリを再起動する
		final HpmContext appContext = HpmContext.getInstance();
		ProfileEntity profile = appContext.getSelfProfileEntity();
		// With a missing profile the method returns before any listener is attached, so neither
		// the pause row nor the switches react afterwards.
		if (profile == null) {
			restartApplication();
			return;
		}
		// 通知表示設定は初期状態で非表示
		viewgroupNoticeDispSetting_.setVisibility(View.GONE);

		// The pause row shows the stored message until update_pause returns a new one.
		textPauseStatus_.setText(profile.getNotify_pause_msg());

		// プッシュ通知停止
		v.findViewById(R.id.fragment_settingpush_item_pause_states).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The labels come from the map's key set in insertion order, which matches the
				// index lookup in onDialogItemClick.
				showSelectListDialog(mPauseItemList.keySet().toArray(new String[0]),
						appContext.getResources().getString(R.string.string_push_pause_message),
						DIALOG_REQUEST_CODE_PAUSE);
			}
		});

		// Switch states are set before the listeners below are attached, so this first fill sends
		// no update requests.
		initializeTglButton();

		// スイッチの状態に合わせて通知表示設定の表示を切り替える
		setShowNoticeDispSetting();

		// Shared by every switch except tglNotice_, which reaches it through its own wrapper
		// listener. It works out which switch changed by comparing buttonView with each field.
		final CompoundButton.OnCheckedChangeListener noticeSettingChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Device push is off and the user turned a switch on. setChecked(false) undoes
				// this, which re-enters this listener with isChecked false and takes the else
				// branch.
				if (!deviceNotice_ && isChecked == true) {
					buttonView.setChecked(false);
					showSimpleDialog(appContext.getResources().getString(R.string.string_push_device_setting_off));
				} else {
					// Recompute only when the new value differs from the cached flag. With the
					// group shown, switching one topic off leaves the group shown if another topic
					// is still on; switching a topic on while the group is already shown changes
					// nothing.
					if(isShowNoticeDispSetting_ != isChecked) {
						setShowNoticeDispSetting();
					}
				}

				// Saving and sending happen only with device push on. The value is read back from
				// the switch rather than from isChecked, and it is stored in the self profile
				// before the request goes out. Neither request callback restores the profile
				// value.
				if(deviceNotice_){
					if (buttonView == tglMessage_) {
						String isAllowMessage = getMessagePushStatus();
						HpmContext.getInstance().getSelfProfileEntity().setNotify_message(isAllowMessage);
						callRequestUpdateNotify("notify_message", isAllowMessage);
					} else if (buttonView == tglFootMark_) {
						String isAllowFootprint = getFootMarkPushStatus();
						HpmContext.getInstance().getSelfProfileEntity().setNotify_footprint(isAllowFootprint);
						callRequestUpdateNotify("notify_footprint", isAllowFootprint);
					} else if (buttonView == tglType_) {
						String isAllowType = getTypePushStatus();
						HpmContext.getInstance().getSelfProfileEntity().setNotify_type(isAllowType);
						callRequestUpdateNotify("notify_type", isAllowType);
					} else if (buttonView == tglMatching_) {
						String isAllowMatching= getMatchingPushStatus();
						HpmContext.getInstance().getSelfProfileEntity().setNotify_matching(isAllowMatching);
						callRequestUpdateNotify("notify_matching", isAllowMatching);
					} else if (buttonView == tglNotice_) {
						String isAllowAnnouncement= getNoticePushStatus();
						HpmContext.getInstance().getSelfProfileEntity().setNotify_announcement(isAllowAnnouncement);
						callRequestUpdateNotify("notify_announcement", isAllowAnnouncement);
					} else if (buttonView == tglInquire_) {
						String isAllowInquire= getInquirePushStatus();
						HpmContext.getInstance().getSelfProfileEntity().setNotify_inquire(isAllowInquire);
						callRequestUpdateNotify("notify_inquire", isAllowInquire);
					} else if (buttonView == tglGofun_) {
						String isAllowGofun= getGofunPushStatus();
						HpmContext.getInstance().getSelfProfileEntity().setNotify_gofun(isAllowGofun);
						callRequestUpdateNotify("notify_gofun", isAllowGofun);
					} else if (buttonView == tglSound_) {
						String isAllowSound = getSoundPushStatus();
						HpmContext.getInstance().getSelfProfileEntity().setNotify_sound(isAllowSound);
						callRequestUpdateNotify("notify_sound", isAllowSound);
					}else if (buttonView == tglVibration_) {
						String isAllowVibration = getVibrationPushStatus();
						HpmContext.getInstance().getSelfProfileEntity().setNotify_vibration(isAllowVibration);
						callRequestUpdateNotify("notify_vibration", isAllowVibration);
				} else if (buttonView == tglDispContent_) {
					String isAllowDispContent = getDispContentPushStatus();
					HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_content(isAllowDispContent);
					callRequestUpdateNotify("notify_disp_content", isAllowDispContent);
				}
				}
			}
		};

		// tglNotice_ is left out here because its own listener below calls this one.
		tglMessage_.setOnCheckedChangeListener(noticeSettingChangeListener);
		tglFootMark_.setOnCheckedChangeListener(noticeSettingChangeListener);
		tglType_.setOnCheckedChangeListener(noticeSettingChangeListener);
		tglMatching_.setOnCheckedChangeListener(noticeSettingChangeListener);
		tglInquire_.setOnCheckedChangeListener(noticeSettingChangeListener);
		tglGofun_.setOnCheckedChangeListener(noticeSettingChangeListener);
		tglSound_.setOnCheckedChangeListener(noticeSettingChangeListener);
		tglVibration_.setOnCheckedChangeListener(noticeSettingChangeListener);
		tglDispContent_.setOnCheckedChangeListener(noticeSettingChangeListener);

		// 新着情報はReproのユーザープロフィールも更新する
		tglNotice_.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This runs before the shared listener and regardless of the device setting. A
				// switch that is turned on and then reverted therefore sets the attribute to "on"
				// and then to "off".
				Repro.setStringUserProfile("allow_message", isChecked ? "on" : "off");

				// 通知のオプションをON/OFFにする時は新着情報ラベル表示
				// デバイス設定のプッシュ通知をONにしている場合のみ
				if (deviceNotice_) {
					textNoticeInfo_.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
				// Delegating keeps the revert, panel and update-request logic in one place for
				// this switch too.
				noticeSettingChangeListener.onCheckedChanged(buttonView, isChecked);
			}
		});
	}

	/**
	 * プッシュ通知表示設定出す
	 */
	private void setShowNoticeDispSetting() {

		// The gofun switch counts only when its frame is visible, so a hidden but checked switch
		// cannot keep the group shown.
		if(HpmContext.getInstance().isProfileGofunFlg_) {
			isShowNoticeDispSetting_ = tglMessage_.isChecked()
					|| tglNotice_.isChecked()
					|| tglType_.isChecked()
					|| tglMatching_.isChecked()
					|| tglInquire_.isChecked()
					|| tglGofun_.isChecked();
		}else{
			isShowNoticeDispSetting_ = tglMessage_.isChecked()
					|| tglNotice_.isChecked()
					|| tglType_.isChecked()
					|| tglMatching_.isChecked()
					|| tglInquire_.isChecked();
		}
		// The sound, vibration and content switches do not count, so the group hides once all
		// topic switches are off even if those three are on.
		viewgroupNoticeDispSetting_.setVisibility(isShowNoticeDispSetting_ ? View.VISIBLE : View.GONE);
	}

	private void initializeTglButton() {
		// プロフィールが無い場合はアプリを再起動する
		ProfileEntity profile = HpmContext.getInstance().getSelfProfileEntity();
		// A null profile restarts the application and leaves every switch as it was.
		if (profile == null) {
			restartApplication();
			return;
		}

		tglMessage_.setChecked(isPublishTypeOpen(profile.getNotify_message()));
		tglFootMark_.setChecked(isPublishTypeOpen(profile.getNotify_footprint()));
		tglType_.setChecked(isPublishTypeOpen(profile.getNotify_type()));
		tglMatching_.setChecked(isPublishTypeOpen(profile.getNotify_matching()));
		// The new-info label follows the stored announcement value here; changeUI hides it again
		// when device push is off.
		boolean showMessageFlg = isPublishTypeOpen(profile.getNotify_announcement());
		tglNotice_.setChecked(showMessageFlg);
		textNoticeInfo_.setVisibility(showMessageFlg ? View.VISIBLE : View.GONE);

		tglInquire_.setChecked(isPublishTypeOpen(profile.getNotify_inquire()));
		// getNotify_gofun is passed through String.valueOf so that it fits the String parameter of
		// isPublishTypeOpen.
		tglGofun_.setChecked(isPublishTypeOpen(String.valueOf(profile.getNotify_gofun())));
		// Sound, vibration and content use the notification-setting encoding, while the topic
		// switches above use the publish-type encoding. Each switch must be written back with the
		// matching helper below.
		tglSound_.setChecked(isNotificationSettingTypeOn(profile.getNotify_sound()));
		tglVibration_.setChecked(isNotificationSettingTypeOn(profile.getNotify_vibration()));

		tglDispContent_.setChecked(isNotificationSettingTypeOn(profile.getNotify_disp_content()));
	}

	/*
	 * 一つのアイテムを選択リストダイアログ表示
	 * 
	 * @param items String[] - 項目の配列
	 * @param title String  - ダイアログタイトル
	 * @param requestcode int - 要求コード
	 */
	private void showSelectListDialog(String[] items, String title, int requestcode)
	{
		// The target fragment and request code let the dialog report the chosen row back to
		// onDialogItemClick, which dispatches on getTargetRequestCode.
		final CommonDialogListItems fragment = CommonDialogListItems.create(items, title);
		fragment.setTargetFragment(this, requestcode);
		// 元のダイアログを表示する
		fragment.show(getFragmentManager(), null);
		fragment.setCancelable(false);
	}

	/**
	 * Reads and writes for the topic switches go through the publish-type pair of
	 * ApiSendParameters, and the sound, vibration and content switches use the
	 * notification-setting pair. This way the stored and sent strings share one encoding.
	 */
	private boolean isPublishTypeOpen(String typeNumber) {
		return ApiSendParameters.isPublishTypeOpen(typeNumber);
	}

	private String getApiSendPublishType(CustomSwitch tglPublishOptions) {
		return ApiSendParameters.getPublishType(tglPublishOptions.isChecked());
	}

	private boolean isNotificationSettingTypeOn(String typeNumber) {
		return ApiSendParameters.isNotificationSettingTypeOn(typeNumber);
	}

	private String getNotificationSettingType(CustomSwitch tglNotificationSettingOption) {
		return ApiSendParameters.getNotificationSettingType(tglNotificationSettingOption.isChecked());
	}


	// 端末設定プッシュ通知ステータス：KitKat未満は空文字
	public String getDeviceSettingPushStatus() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? deviceNotice_ ? "1" : "0" : "";
	}

	// メッセージプッシュステータス
	public String getMessagePushStatus() {
		return getApiSendPublishType(tglMessage_);
	}

	// 足跡プッシュステータス
	public String getFootMarkPushStatus() {
		return getApiSendPublishType(tglFootMark_);
	}

	// 新着情報プッシュステータス
	public String getNoticePushStatus() {
		return getApiSendPublishType(tglNotice_);
	}

	// タイププッシュステータス
	public String getTypePushStatus() {
		return getApiSendPublishType(tglType_);
	}

	// マッチングプッシュステータス
	public String getMatchingPushStatus() {
		return getApiSendPublishType(tglMatching_);
	}

	// 問い合わせプッシュステータス
	public String getInquirePushStatus() {
		return getApiSendPublishType(tglInquire_);
	}

	// サウンドプッシュステータス
	public String getSoundPushStatus() {
		return getNotificationSettingType(tglSound_);
	}

	// 振動プッシュステータス
	public String getVibrationPushStatus() {
		return getNotificationSettingType(tglVibration_);
	}
	public String getDispContentPushStatus() {
		return getNotificationSettingType(tglDispContent_);
	}

	// 画面ロック解除時 通知表示状態
	public int getScreenOnPopupStatus() {
		return screenOnPopupStatus_;
	}

	// 画面ロック時 通知表示状態
	public int getScreenOffPopupStatus() {
		return screenOffPopupStatus_;
	}

	// ごふんプッシュステータス
	public String getGofunPushStatus() {
		return getApiSendPublishType(tglGofun_);
	}

	/** 項目選択リストでのアイテムをクリックリスナ */
	@Override
	public void onDialogItemClick(CommonDialogListItems whichFrg, int which) {
		// Only the pause dialog uses a request code here; any other code is ignored.
		switch (whichFrg.getTargetRequestCode()) {
		case DIALOG_REQUEST_CODE_PAUSE: {
			// プッシュ通知の停止
			if (which >= 0 && which < mPauseItemList.size()) {
				// Rows outside the map are skipped. Otherwise the row index picks the value in the
				// same insertion order; for example, row 1 sends 2.
				updatePause((Integer) mPauseItemList.values().toArray()[which]);
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * プッシュ通知停止APIを投げる
	 * @param value 停止種別
	 */
	private void updatePause(final int value) {
		super.showLoading();

		API.Request request = Requestor.getInstance();
		String endPointUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_pause.php");
		String deviceId = HpmContext.getInstance().getHpmDeviceId();
		HpmContext context = HpmContext.getInstance();
		String sessionToken = HpmContext.getSessionToken();
		String location = context.getLocationConvertString();
		// The chosen value goes to update_pause together with the device id, session token and
		// location.
		request.update_pause(endPointUrl, deviceId, sessionToken, location, value).enqueue(new APIEvent<UpdatePauseResponse>() {
			@Override
			public void onSuccess(UpdatePauseResponse response) {

				// ローディング解除
				closeLoading();

				// The label shows the server's message. The profile keeps both that message and
				// the sent value, so a rebuilt view shows the same text.
				String msg = response.msg;
				textPauseStatus_.setText(msg);
				HpmContext.getInstance().getSelfProfileEntity().setNotify_pause_msg(msg);
				HpmContext.getInstance().getSelfProfileEntity().setNotify_pause(value);
			}

			@Override
			public void onFailure(BaseModel response) {
				closeLoading();
				// On failure the label and profile keep their previous pause state.
				showSimpleErrorDialog(response);
			}
		});
	}

	private void gotoDeviceDetailsSettingsActivity() {
		Intent goToSettingIntent = new Intent();
		goToSettingIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		goToSettingIntent.addCategory(Intent.CATEGORY_DEFAULT);
		goToSettingIntent.setData(Uri.parse("package:" + HpmContext.getInstance().getPackageName()));
		// Opens the system app details settings for this package. The intent is started through
		// HpmContext rather than the fragment's activity, and FLAG_ACTIVITY_NEW_TASK is what
		// Android requires for a start from a non-Activity context. The other two flags keep the
		// settings screen out of history and recents.
		goToSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		goToSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		goToSettingIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		HpmContext.getInstance().startActivity(goToSettingIntent);
	}

	/** プッシュ通知設定更新 */
	private void callRequestUpdateNotify(String keyName, String value) {

		// This is called once per switch change, so each change locks the display for its own
		// request.
		showDisplayLockLoading();

		JSONObject json = new JSONObject();
		try {
			// The body carries one key, for example {"notify_sound": value}. put throws only for a
			// null name or a non-finite number, and neither is possible with these literal keys
			// and String values.
			json.put(keyName, value);
		} catch (JSONException e) {
		}

		// Taken before the request so that both callbacks can pass the start and end times to
		// closeDisplayLockLoading.
		final long startTimeMillis = System.currentTimeMillis();

		// APIを投げる
		Requestor.getInstance().update_notify(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_notify.php"),
				HpmContext.getInstance().getHpmDeviceId(), json.toString()).enqueue(new APIEvent<UpdateNotifyResponse>() {
			@Override
			public void onSuccess(UpdateNotifyResponse response) {

				closeDisplayLockLoading(startTimeMillis, System.currentTimeMillis(), 500L);
				// The server may attach a popup; it is shown only when present.
				if (response.repro_info_popup != null) {
					showSimpleDialog(response.repro_info_popup.title, response.repro_info_popup.body);
				}
			}

			@Override
			public void onFailure(BaseModel response) {
				// A failed update only unlocks the display; the switch and the profile keep the
				// new value.
				closeDisplayLockLoading(startTimeMillis, System.currentTimeMillis(), 500L);
			}
		});
	}

}
