/*
 * Tests live updates the app receives while it runs, plus the push a new message produces, all
 * driven through the stub server. One test writes a new message into the stub and expects the open
 * tab and its badge to update without any user action. Other tests act as a second device with raw
 * POSTs (login.php, then send_type.php or get_profile.php), and wait for the logged-in screen to
 * reflect the change. The push test delivers the stub's queued push to the messaging service twice
 * under different notify_disp_on settings. It then launches the resulting notification's intent
 * through the full start-and-login path into the conversation.
 */
package jp.co.elvirel.happymailapp.messages;

import static jp.co.elvirel.happymailapp.messages.MessagesDriver.HARUKA;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.ME;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.activity.PopupActivity;
import jp.co.elvirel.happymailapp.entity.GcmPushInfoEntity;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.service.MyFirebaseMessagingService;
import jp.co.elvirel.happymailapp.src.typelog.TypeLogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.routes.AccountRoutes;
import stubserver.routes.MessagesRoutes;

/** Real-time updates over MQTT, and the push a message sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealtimeTest {
    @Test
    public void newMessageUpdatesListAndBadgeLive() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d);
        // はるか has not written yet, so her row must be absent before the stub records her message.
        assertFalse(shows(main, "はるか"));
        MessagesRoutes.send(AppDriver.state(), HARUKA, ME, "いま何してる？");
        AppDriver.waitUntil(() -> shows(main, "いま何してる？"), 10000);
        // The message tab's footer badge must read "1" for the one unread message.
        AppDriver.waitUntil(() -> shows(main.findViewById(R.id.maintab_footer_badge_message), "1"), 10000);
    }

    /**
     * On the type log, a type from あや's device shows her row at once; as I typed her before (from
     * her profile), it makes a mutual type, and its popup shows.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void typeReceivedOnTheTypeLogShowsLiveWithTheMutualPopup() throws Exception {
        AppDriver d = new AppDriver();
        MessagesDriver.newProcess();
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true);
        MainTabActivity main = d.loginToMain("08000000005", "takumi2024");
        // The row with this text opens the profile described in the comment above; it is tapped
        // until an activity starts.
        AppDriver.waitUntil(() -> AppDriver.texts(main).contains("30代半ば 福岡県"), 10000);
        AppDriver.tapUntilStarted(main, "30代半ば 福岡県");
        OtherProfileActivity profile = d.follow(OtherProfileActivity.class, 10000);
        AppDriver.waitUntil(() -> AppDriver.texts(profile).contains("料理が得意です。"), 10000);
        View type = profile.findViewById(R.id.other_profile_base_btn_type);
        AppDriver.click(type);
        // The type button turns disabled once the type is sent, which is awaited before going
        // back.
        AppDriver.waitUntil(() -> !type.isEnabled(), 10000);
        d.back(profile, main);
        AppDriver.tapMypageMenu(main, "mypage_type_btn");
        TypeLogActivity log = d.follow(TypeLogActivity.class, 10000);
        AppDriver.settle(1000);
        // The type log must not show あや before her own device sends the type.
        assertFalse(shows(log, "あや"));
        // A second device logs in as あや through a raw POST, and its token is used to send a type
        // to me.
        String token = AppDriver.post("login.php", "phone_no", "08000000004", "password", "aya67890", "device_id", "aya").get("token").getAsString();
        AppDriver.post("send_type.php", "token", token, "device_id", "aya", "member_seq_id", ME, "from_page", "profile");
        AppDriver.waitUntil(() -> AppDriver.texts(log).contains("あや"), 10000);
        // The mutual type popup follows because my earlier type to her was already recorded.
        AppDriver.waitUntil(() -> shows(log, "あやさんと相互タイプになりました！"), 10000);
    }

    /** While あや is on my page, a footmark and a type from たくみ's device raise its footmark cell's badge and her type list tab's. */
    @Test
    public void footmarkAndTypeFromAnotherDeviceRaiseBadgesLive() throws Exception {
        AppDriver d = new AppDriver();
        MessagesDriver.newProcess();
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true);
        // Here あや is the logged-in user and たくみ is the other device.
        MainTabActivity main = d.loginToMain("08000000004", "aya67890");
        View footmarks = AppDriver.mypageMenuCell(main, "mypage_footprints_btn"), tab = main.findViewById(R.id.maintab_footer_badge_typelist);
        AppDriver.settle(1000);
        // Neither badge is raised before the other device acts.
        assertFalse(shows(footmarks, "1") || shows(tab, "N"));
        String token = AppDriver.post("login.php", "phone_no", "08000000005", "password", "takumi2024", "device_id", "takumi").get("token").getAsString();
        // たくみ's device fetching member 100004's profile leaves a footmark, which must raise the
        // footmark cell's badge to "1".
        AppDriver.post("get_profile.php", "token", token, "device_id", "takumi", "member_seq_id", "100004");
        AppDriver.waitUntil(() -> shows(footmarks, "1"), 10000);
        // A type from the same device must show "N" on the type list tab's badge.
        AppDriver.post("send_type.php", "token", token, "device_id", "takumi", "member_seq_id", "100004", "from_page", "profile");
        AppDriver.waitUntil(() -> shows(tab, "N"), 10000);
    }

    /** A push shows the popup or, as the user's setting says, a notification that starts the app into the conversation. */
    @Test
    public void pushOpensPopupOrTheConversation() throws Exception {
        AppDriver d = new AppDriver();
        MessagesDriver.newProcess();
        // The stub server is started without logging in, so the push is received before any screen
        // exists.
        AppDriver.server();
        MessagesRoutes.send(AppDriver.state(), HARUKA, ME, "今夜空いてる？");
        List<Map<String, String>> pushes = AccountRoutes.pushes(AppDriver.state(), AppDriver.state().member(ME));
        Bundle data = new Bundle();
        // The newest push queued for my member is copied into a Bundle as string extras.
        pushes.get(pushes.size() - 1).forEach(data::putString);
        // With notify_disp_on set to 0, the service starts PopupActivity, carrying はるか's seq id in
        // the "gcm_push_info" extra.
        PreferenceUtils.updatePreference(AppDriver.app(), "notify_disp_on", 0);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Intent popup = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(HARUKA, ((GcmPushInfoEntity) popup.getSerializableExtra("gcm_push_info")).getfrom_member_seq_id());

        // With notify_disp_on set to 2, the same push posts a notification instead; its intent
        // targets SplashActivity.
        PreferenceUtils.updatePreference(AppDriver.app(), "notify_disp_on", 2);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("はるかさんからメッセージが届きました", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

        // Starting the app with the notification's intent and logging in must lead on to はるか's
        // conversation showing her message.
        MessagesDriver.startAndLogin(d, open);
        MessageDetailActivity detail = d.follow(MessageDetailActivity.class, 10000);
        AppDriver.waitUntil(() -> shows(detail, "今夜空いてる？"), 10000);
    }
}
