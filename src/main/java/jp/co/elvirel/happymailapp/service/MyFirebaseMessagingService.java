/*
 * Receives Firebase Cloud Messaging pushes and routes each one. Twilio Voice call payloads and
 * video-call pushes are handed to WorkManager workers, while other data pushes become an in-app
 * popup or a system notification. onMessageReceived drops every push while notifications are
 * disabled, then picks a branch from the twi_message_type key and from the notification_message
 * text inside the JSON held under "message". Ordinary pushes go through payload, which copies the
 * message into a Bundle, and then handleNow, which parses it with parsePushJson and chooses popup
 * or notification through getPopupStatus. Call invites reach the workers through fields on the
 * shared HpmContext instance, because the work request's Data carries only simple values.
 */
package jp.co.elvirel.happymailapp.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.twilio.voice.CallException;
import com.twilio.voice.CallInvite;
import com.twilio.voice.CancelledCallInvite;
import com.twilio.voice.MessageListener;
import com.twilio.voice.Voice;

import io.repro.android.Repro;

import java.util.Map;
import java.util.Set;

import jp.co.elvirel.happymailapp.activity.PopupActivity;
import jp.co.elvirel.happymailapp.common.EventBusHolder;
import jp.co.elvirel.happymailapp.common.MyLifecycleHandler;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.GcmPushInfoEntity;
import jp.co.elvirel.happymailapp.eventbus.TwilioPhoneEvent;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.NotificationUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ScreenUtils;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	private static final String TAG = "MyFirebaseMsgService";
	private static final String NOTIFY_BODY_KEY = "twi_body";
	private static final String NOTIFY_TITLE_KEY = "twi_title";
	/**
	 * Data key whose value "twilio.voice.call" sends a push down the Twilio Voice branch of
	 * onMessageReceived.
	 */
	private static final String NOTIFY_MESSAGE_TYPE_KEY = "twi_message_type";
	private static final String NOTIFY_INVITE_FROM_IDENTITY_KEY = "fromIdentity";
	private static final String NOTIFY_INVITE_ROOM_NAME_KEY = "roomName";

	/**
	 * push json tag
	 */
	private static final String KEY_ACTION_TYPE = "action_type";
	/**
	 * The KEY_ constants name fields of the JSON string carried under the "message" data key;
	 * parsePushJson reads each of them and stores "" for any that is absent.
	 */
	private static final String KEY_NOTIFICATION_MESSAGE = "notification_message";
	private static final String KEY_FROM_MEMBER_SEQ_ID = "from_member_seq_id";
	private static final String KEY_MESSAGE_SEQ_ID = "message_seq_id";
	private static final String KEY_DIALOG_API = "dialog_api";
	private static final String KEY_DATA = "data";

	/**
	 * FirebaseMessagingServiceでpayloadデータを受信した際に呼ばれるcallback関数
	 */
    // [START ] Receive payload data
	@Override
	public void onMessageReceived(@NonNull RemoteMessage message) {
        LogUtils.d(TAG, "From: " + message.getFrom());

        // areNotificationsEnabled reflects the user's app-level switch, so while it is off no push
        // of any kind, calls included, is processed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !NotificationManagerCompat
                .from(this).areNotificationsEnabled()) {
            return;
        }
        Map<String, String> map = message.getData();
        Set<String> keys = map.keySet();
        String twilioMsgType = map.get(NOTIFY_MESSAGE_TYPE_KEY);
        String value = map.get("message");
        JSONObject jsonObject = null;
        String notificationMessage = null;
        try {
            // The JSON is parsed here only to get notification_message for the video-call test; if
            // "message" is missing or not JSON the exception is swallowed and notificationMessage
            // stays null, which skips the video branch.
            jsonObject = new JSONObject(value);
            notificationMessage = jsonObject.get("notification_message").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Casting keeps only the low 32 bits of the millisecond clock, so the id can be negative;
        // it only needs to differ between pushes received at different times.
        int notificationId = (int) System.currentTimeMillis();

        if ("twilio.voice.call".equals(twilioMsgType)) {

            // The stored setting defaults to "" when it was never saved, and isCallPermissionOn
            // decides whether that counts as allowed.
            String setting_incoming_call_permission = PreferenceUtils.getPreference(HpmContext.getInstance(), "set_permission_voice_call", "");


            // An invite is handled only when calls are permitted and no call is in progress;
            // otherwise it is dropped without any notification.
            if (ApiSendParameters.isCallPermissionOn(setting_incoming_call_permission) && HpmContext.getInstance().getCallState() == AppConstants.CallState.DISCONNECT) {

			/*
			 * If the incoming message represents an incoming call, is it will contain a new call invite
			 */

                if (message.getData().size() > 0) {
                    // handleMessage returns false when the data is not a Twilio Voice payload; for
                    // a valid one it calls back onCallInvite or onCancelledCallInvite.
                    if (!Voice.handleMessage(this, message.getData(), new MessageListener() {
                        @Override
                        public void onCallInvite(@NonNull CallInvite callInvite) {
                            handleInvite(callInvite, notificationId);

                        }

                        @Override
                        public void onCancelledCallInvite(@NonNull CancelledCallInvite cancelledCallInvite,
                                                          @Nullable CallException callException) {
                            handleCanceledCallInvite(cancelledCallInvite);
                        }
                    })) {
                        Log.e(TAG, "The message was not a valid Twilio Voice SDK payload: " +
                                message.getData());
                    }
                }
            }
        } else if (!TextUtils.isEmpty(notificationMessage) && notificationMessage.contains("さんからビデオ通話の着信があります。")) {
            String setting_incoming_video_call_permission = PreferenceUtils.getPreference(HpmContext.getInstance(), "set_permission_video_call", "");
            if (ApiSendParameters.isCallPermissionOn(setting_incoming_video_call_permission) && HpmContext.getInstance().getCallState() == AppConstants.CallState.DISCONNECT) {
                handleInviteVideo(notificationMessage, notificationId);
            }
        } else {
            // フォアグランド時にはPOP UPは表示しない
            MyLifecycleHandler.getInstance();
            // Ordinary pushes are not shown while the app is in the foreground; the call branches
            // above bypass this check.
            if (MyLifecycleHandler.isApplicationInForeground()) {
                return;
            }

            Map data = message.getData();
            if (data.containsKey("repro")) {

                // The Repro checks run in order: skip pushes the SDK handles itself, skip
                // duplicates, then mark the push as received before showing it so that a
                // redelivery is caught by the duplicate check.
                if (!Repro.applicationShouldHandlePushNotification(MyFirebaseMessagingService.this, data)) {
                    LogUtils.d(TAG, "Ignore push notification: it will be handled by SDK: " + data.toString());
                    return;
                }

                if (Repro.isAlreadyReceivedPushNotification(MyFirebaseMessagingService.this, data)) {
                    LogUtils.d(TAG, "Ignore push notification: it is already received: " + data.toString());
                    return;
                }

                LogUtils.d(TAG, "Mark push notification as received: " + data.toString());
                Repro.markPushNotificationReceived(MyFirebaseMessagingService.this, data);
                payload(data,true);

            } else {
                // not Repro
                payload(data,false);

            }

        }
    }
    // [END ] Receive payload data

    // [START ] Short lived task
	private void handleNow(Bundle bundle) {

		LogUtils.d(TAG, "Short lived task is done.");

		// payload
		String message = bundle.getString("message");

		// get current notification setting
		int fromPushPopup = getPopupStatus(getApplicationContext());

		// Emoji escapes are converted back before parsing, so the popup and notification text come
		// from the unescaped JSON.
		GcmPushInfoEntity info = parsePushJson(EmojiUtils.emojiUnescaper(message));
		// An empty dialog_api, including the "" that parsePushJson stores when the key is absent,
		// suppresses both popup and notification.
		String api_url = info.getdialog_api();
		/**
		 * dialog_api判定で処理を分岐する。
		 *    <br/> ・dialog_api:表示区分
		 *    <br/> ・「空（””）」の場合：ポップアップ及びシステム通知を表示しない
		 *    <br/>
		 */
		if(api_url.isEmpty()){
			// ignore it as notification (not post anything)
			return;
		}

		// popup status other than 2 - show push popup
		// popup status 2 - show system notification
		if (message != null && fromPushPopup != ApiSendParameters.NOTIFY_POPUP_TYPE_OFF) {
			// The Repro notification id is forwarded only when payload put it in the bundle;
			// otherwise "" is passed, and startPopupActivity omits the extra.
			if (bundle.containsKey("repro-notification-id")) {
				startPopupActivity(info, fromPushPopup, bundle.getString("repro-notification-id"));
			} else {
				startPopupActivity(info, fromPushPopup, "");
			}
		} else if (message != null && fromPushPopup == ApiSendParameters.NOTIFY_POPUP_TYPE_OFF) {
			// When popups are off, a system notification is posted with the notification text and
			// a show intent built from the parsed info, always under the fixed id 1000.
			NotificationUtils.notify(this,
					info.getnotification_message(),
					NotificationUtils.getShowIntent(this, info, true),
					NotificationUtils.getChannelId(this), 1000);

		}
	}
	// [END ] Short lived task

	/**
	 * トークンが生成された場合にコールバックされる
	 * <p/>
	 * このイベントはトークンが更新された時に呼び出されます。 しかし、トークンが生成されたときに常に呼び出されるわけではありません。
	 */
	// [START ] on refresh token
	@Override
	public void onNewToken(String token) {
		// The new token is registered with Repro and Adjust first, and then an ACTION_FCM_TOKEN
		// event is posted so that bus subscribers learn of the change; the token itself is not in
		// the event bundle.
		super.onNewToken(token);
		LogUtils.d(TAG, "Refreshed token: " + token);
		sendRegistrationToServer(token);
		Bundle bundle = new Bundle();
		bundle.putString("action_type", "ACTION_FCM_TOKEN");
		EventBusHolder.EVENT_BUS.post(new TwilioPhoneEvent(bundle));
	}
	// [END ] on refresh token
	/**
	 * インストールトークンをRepro及びAdjustへ登録する
	 *
	 * @param apiToken インストール トークン
	 */
	// [START ] send server to create push tokens
	private void sendRegistrationToServer(String apiToken) {
		Repro.setPushRegistrationID(apiToken);
		Adjust.setPushToken(apiToken, this);
	}
    // [END ] send server to create push tokens

    private void payload(Map<String, String> data, boolean fromRepro) {
        // An empty data map produces nothing; otherwise only the "message" value and, for Repro
        // pushes, the "repro" value are carried forward.
        if (data.size() > 0) {
            LogUtils.d(TAG, "Message data payload: " + data);

            Bundle bundle = new Bundle();

            // payload
            String message = data.get("message");

            bundle.putString("message", message);
            if(fromRepro){
                String reproNotificationId = data.get("repro");
                LogUtils.e(TAG, "Repro notificationId " + reproNotificationId);
                if (reproNotificationId != null) {
                    bundle.putString("repro-notification-id", reproNotificationId);
                }
            }

            handleNow(bundle);
        }
    }

    private void startPopupActivity(final GcmPushInfoEntity info, final int fromPushPopup, final String notificationId) {
        // The from_pushpopup preference is set to true before the popup launches.
        PreferenceUtils.updatePreference(getApplicationContext(), "from_pushpopup", true);
        final Intent intent = new Intent(this, PopupActivity.class);
        intent.putExtra("gcm_push_info", info);
        intent.putExtra("gcm_push_popup_type", fromPushPopup);
        if (notificationId != null && !notificationId.isEmpty()) {
            intent.putExtra("repro-notification-id", notificationId);
        }
        String stopActivityName = ((HpmContext) getApplicationContext()).getStopActivityName();
        // A non-empty stop activity name tells PopupActivity to require a passcode check.
        intent.putExtra("need_passcode_check", !TextUtils.isEmpty(stopActivityName));
        // NEW_TASK is needed because a Service has no task of its own. MULTIPLE_TASK, NO_HISTORY
        // and EXCLUDE_FROM_RECENTS keep the popup as a transient screen that leaves no entry
        // behind.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

		startActivity(intent);

    }

	/**
	 * ディスプレイの状態によって通知設定を切り替えて返します。
	 * <p/>
	 * ディスプレイがONであれば「設定(ON時)」の状態を返す。
	 * ディスプレイがOFFであれば「設定(OFF時)」の状態を返す。
	 *
	 * @param context activityContext
	 * @return 通知設定
	 */
    private int getPopupStatus(Context context) {
        // On API 26 the stored setting is ignored and OFF is returned, so those devices always get
        // a system notification instead of a popup.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) { // run this only on SDK26 devices
            return ApiSendParameters.NOTIFY_POPUP_TYPE_OFF;
        } else {
            // get current notification setting
            return PreferenceUtils.getPreference(
                    context,
                    ScreenUtils.isScreenOn(this.getApplicationContext()) ? "notify_disp_on" : "notify_disp_off",
                    ApiSendParameters.NOTIFY_POPUP_TYPE_OFF);
        }
    }

	/**
	 * jsonをパースしてセットする:GcmPushInfo
	 *
	 * @param json リモートメッセージ
	 */
	private GcmPushInfoEntity parsePushJson(String json) {
		// Fields are filled one at a time, so if parsing fails partway the entity is still
		// returned, with only the fields set before the failure.
		GcmPushInfoEntity info = new GcmPushInfoEntity();

		try {
			JSONObject contentObj = new JSONObject(json);

            if (contentObj.has(KEY_ACTION_TYPE)) {
                info.setaction_type(contentObj.getString(KEY_ACTION_TYPE));
			} else {
                info.setaction_type("");
			}
            if (contentObj.has(KEY_NOTIFICATION_MESSAGE)) {
                info.setnotification_message(contentObj.getString(KEY_NOTIFICATION_MESSAGE));
			} else {
                info.setnotification_message("");
			}
            if (contentObj.has(KEY_FROM_MEMBER_SEQ_ID)) {
                info.setfrom_member_seq_id(contentObj.getString(KEY_FROM_MEMBER_SEQ_ID));
			} else {
                info.setfrom_member_seq_id("");
			}
            if (contentObj.has(KEY_MESSAGE_SEQ_ID)) {
                info.setmessage_seq_id(contentObj.getString(KEY_MESSAGE_SEQ_ID));
			} else {
                info.setmessage_seq_id("");
			}
            if (contentObj.has(KEY_DIALOG_API)) {
                info.setdialog_api(contentObj.getString(KEY_DIALOG_API));
			} else {
                info.setdialog_api("");
			}
		} catch (Exception e) {
            // Parse failures are only logged; handleNow then goes on with the partly filled
            // entity.
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":showLocalNotification_@" + Log.getStackTraceString(e));
		}
		return info;
	}

    private void handleInvite(CallInvite incomingCallInvite, int notificationId) {
        Data.Builder builder = new Data.Builder();
        builder.putString("intent_action", "ACTION_INCOMING_CALL");
        // The invite object is kept on the application instance because Data holds only primitives
        // and strings; the worker picks it up from there.
        HpmContext.getInstance().incomingCallInvite = incomingCallInvite;
        builder.putInt("INCOMING_CALL_NOTIFICATION_ID", notificationId);

        // Expedited work that is out of quota falls back to normal work instead of failing, so the
        // incoming-call worker still runs, possibly later.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(IncomingCallNotificationWorker.class).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).setInputData(builder.build()).build();

        WorkManager.getInstance(HpmContext.getInstance()).enqueue(workRequest);
    }

    /**
     * The cancel request carries no notification id, only the action; the cancelled invite itself
     * goes through HpmContext.
     */
    private void handleCanceledCallInvite(CancelledCallInvite cancelledCallInvite) {
        Data.Builder builder = new Data.Builder();
        builder.putString("intent_action", "ACTION_CANCEL_CALL");
        HpmContext.getInstance().cancelledCallInvite = cancelledCallInvite;

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(IncomingCallNotificationWorker.class).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).setInputData(builder.build()).build();

        WorkManager.getInstance(HpmContext.getInstance()).enqueue(workRequest);
    }

    /**
     * The video worker receives the full notification text under video_notification_twi_body,
     * together with the time-based notification id.
     */
    private void handleInviteVideo(String twi_body, int notificationId) {
        Data.Builder builder = new Data.Builder();
        builder.putString("intent_action", "video_notification");
        builder.putInt("INCOMING_CALL_NOTIFICATION_ID", notificationId);
        builder.putString("video_notification_twi_body", twi_body);

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(IncomingVideoNotificationWorker.class).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).setInputData(builder.build()).build();

        WorkManager.getInstance(HpmContext.getInstance()).enqueue(workRequest);
    }

}
