/*
 * Drives the call features through the real screens against the stub server, with one test per
 * flow. The flows are a voice call placed from a conversation, a call request answered through the
 * call-phone screen, the call settings toggle, and an incoming video call delivered as a push.
 * Each test builds its own AppDriver and logs in, either through MessagesDriver or loginToMain. It
 * then judges the outcome by waiting on the screens or on the stub server's state, because the
 * app's network work finishes asynchronously. A call screen is judged by the access-token request
 * it records in the stub's shared "access_tokens" list. The video test is judged by the exception
 * its SDK raises when its native library is missing.
 */
package jp.co.elvirel.happymailapp.messages;

import static jp.co.elvirel.happymailapp.messages.MessagesDriver.HARUKA;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.ME;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.getkeepsafe.relinker.MissingLibraryException;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.CallPhoneActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.OutGoingPhoneActivity;
import jp.co.elvirel.happymailapp.activity.OutGoingVideoActivity;
import jp.co.elvirel.happymailapp.activity.SettingCallActivity;
import jp.co.elvirel.happymailapp.activity.SettingTopActivity;
import jp.co.elvirel.happymailapp.activity.TransparentActivity;
import jp.co.elvirel.happymailapp.service.MyFirebaseMessagingService;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.routes.AccountRoutes;
import stubserver.routes.MessagesRoutes;

/**
 * Voice and video calls. The Twilio SDKs are the real ones; their media needs native
 * libraries and Play services that this host lacks, so the screens open and ask the call service
 * for their access token, and no call connects.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallsTest {
    @Test
    public void voiceCallFromTheConversation() throws Exception {
        // The audio and Bluetooth-connect permissions are granted on the shadow application before
        // any activity starts, so the call screen's permission checks find them already held.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "電話しない？");
        MessageDetailActivity detail = MessagesDriver.open(d, main, "はるか");
        // A reply is sent and confirmed on screen before the call button is used, so the
        // conversation holds messages in both directions by then.
        AppDriver.type(detail, R.id.fragment_messagedetail_et_message, "いいよ");
        AppDriver.click(detail.findViewById(R.id.fragment_messagedetail_btn_send));
        AppDriver.waitUntil(() -> shows(detail, "いいよ"), 10000);
        AppDriver.settle(500);
        // The stub's shared "access_tokens" list is fetched, or created empty if absent, after the
        // settle, and its size is kept. The later wait then counts only a token request made after
        // the call was started.
        List<Object> tokens = AppDriver.state().shared("access_tokens", java.util.ArrayList::new);
        int before = tokens.size();

        // The header's first right button opens the call request dialog, and its call button
        // starts the outgoing voice screen.
        AppDriver.click(detail.findViewById(R.id.common_header_view_btn_right_1));
        AppDriver.click(AppDriver.dialog().findViewById(R.id.common_calling_request_btn_call));
        OutGoingPhoneActivity call = d.follow(OutGoingPhoneActivity.class, 10000);
        assertTrue(shows(call, "はるか"));
        // Passes only once the call screen has asked the stub for a new token; the newest entry
        // must equal the expected value.
        AppDriver.waitUntil(() -> tokens.size() > before, 10000);
        assertEquals("5100005", tokens.get(tokens.size() - 1));
    }

    /**
     * はるか asks for a voice call; 電話をかける opens CallPhone, which dials only from a registered
     * number: registered there, the dialer gets the service's line to her.
     */
    @Test
    public void callRequestOpensCallPhoneWhichDialsHerLine() throws Exception {
        // The stub records the call request after the tab is open but before the conversation is,
        // so the request row comes with the detail's first load; "いつでも" is the reception time the
        // call screen repeats.
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "電話しない？");
        MessagesRoutes.requestCall(AppDriver.state(), HARUKA, ME, "0", "いつでも");
        MessageDetailActivity detail = MessagesDriver.open(d, main, "はるか");
        View root = detail.getWindow().getDecorView();
        // The invite row sits inside the message list, so it is looked up under the decor view and
        // awaited until AppDriver.shown finds it visible.
        AppDriver.waitUntil(() -> AppDriver.shown(root, R.id.listrow_messagedetail_btn_call_invite_phone_other) != null, 10000);
        AppDriver.click(AppDriver.shown(root, R.id.listrow_messagedetail_btn_call_invite_phone_other));
        CallPhoneActivity call = d.follow(CallPhoneActivity.class, 10000);
        AppDriver.waitUntil(() -> shows(call, "電話番号が登録されていません。"), 10000);
        assertTrue(shows(call, "はるかさん（受付時間: いつでも）に通話料金の上限つきの番号で発信します。"));

        // With no number registered, the limited-rate button only raises a dialog; peekStarted
        // staying null shows that no dial intent went out.
        AppDriver.click(call.findViewById(R.id.fragment_call_phone_limited_btn));
        AppDriver.waitUntil(() -> shows(call, "電話番号を登録してから発信してください。"), 10000);
        assertNull(AppDriver.peekStarted());
        AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));
        AppDriver.type(call, R.id.fragment_call_phone_chage_number_input, "09012345678");
        // The click goes to the inner button view of the custom pressable button, not to its
        // wrapper id.
        AppDriver.click(call.findViewById(R.id.fragment_call_phone_chage_number_btn).findViewById(R.id.cutsom_pressble_button_btn));
        AppDriver.waitUntil(() -> AppDriver.dialog() != null, 10000);
        // Registering asks for confirmation in a yes/no dialog; its OK is tapped once that dialog
        // appears.
        AppDriver.click(AppDriver.dialog().findViewById(R.id.common_yesnodialog_tv_ok));
        AppDriver.waitUntil(() -> shows(call, "登録済みの電話番号: 09012345678（この番号から発信してください）"), 10000);
        // The second tap, made with the number registered, must start ACTION_DIAL with the
        // service's line as a tel: URI.
        AppDriver.click(call.findViewById(R.id.fragment_call_phone_limited_btn));
        AppDriver.waitUntil(() -> AppDriver.peekStarted() != null, 10000);
        assertEquals(Intent.ACTION_DIAL, AppDriver.peekStarted().getAction());
        assertEquals("tel:05005100001", AppDriver.peekStarted().getDataString());
    }

    /** はるか's own flag shows the call settings row; there she stops taking voice calls. */
    @Test
    public void callSettingsFromMyPage() throws Exception {
        AppDriver d = new AppDriver();
        // The location question is marked as answered, so that prompt does not stand in front of
        // the main screen after login.
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true);
        // Logs in with はるか's own credentials, since it is her flag that makes the call settings
        // row appear.
        MainTabActivity main = d.loginToMain("08000000001", "haruka2024");
        AppDriver.tapMypageMenu(main, "mypage_setting_btn");
        SettingTopActivity top = d.follow(SettingTopActivity.class, 10000);
        AppDriver.click(AppDriver.shown(top.getWindow().getDecorView(), R.id.fragment_setting_row_call));
        SettingCallActivity settings = d.follow(SettingCallActivity.class, 10000);
        AppDriver.click(settings.findViewById(R.id.fragment_settingpush_tgl_voice));
        // The toggle is checked on the stub member record: permission_voice_call must become "0".
        AppDriver.waitUntil(() -> "0".equals(AppDriver.state().member(HARUKA).get("permission_voice_call")), 10000);
    }

    @Test
    public void incomingVideoCallRingsAndOpensTheCallScreen() throws Exception {
        // Video also needs the camera permission, granted together with audio and
        // Bluetooth-connect.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.CAMERA);
        AppDriver d = new AppDriver();
        MessagesDriver.messageTab(d);
        // The app is sent home before the push arrives; the test then expects the push to post a
        // notification.
        AppDriver.home();
        Notification n = ring();
        assertEquals("はるかさんからビデオ通話の着信があります。", shadowOf(n).getContentText().toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TransparentActivity.class.getName(), tap.getComponent().getClassName());
        // The notification's saved intent targets TransparentActivity and is launched as a tap
        // would launch it.
        d.launch(TransparentActivity.class, tap);
        try {
            // Opening the video screen must fail with the SDK's MissingLibraryException naming
            // twilio_video; if the follow returns normally, the AssertionError fails the test.
            d.follow(OutGoingVideoActivity.class, 10000);
            throw new AssertionError("the video SDK's media loaded on a host without its native library");
        } catch (MissingLibraryException e) {
            assertTrue(e.getMessage().contains("twilio_video"));
        }
    }

    /** Haruka calls by video; the push is delivered as the platform would; the worker's notification is returned. */
    private static Notification ring() {
        // The stub records a video call from はるか to me, which queues a push for my member; the
        // newest queued push is the one delivered.
        MessagesRoutes.callByVideo(AppDriver.state(), HARUKA, ME);
        List<Map<String, String>> pushes = AccountRoutes.pushes(AppDriver.state(), AppDriver.state().member(ME));
        Bundle data = new Bundle();
        // Each key/value pair of the push becomes a string extra, giving the Bundle that
        // RemoteMessage wraps.
        pushes.get(pushes.size() - 1).forEach(data::putString);
        // A freshly created messaging service receives the message directly, as the platform would
        // hand it over.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 10000);
        // Waits for at least one notification, then returns the first one posted.
        return shadowOf(nm).getAllNotifications().get(0);
    }
}
