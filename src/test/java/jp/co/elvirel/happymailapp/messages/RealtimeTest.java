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

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.PopupActivity;
import jp.co.elvirel.happymailapp.entity.GcmPushInfoEntity;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.parts.AccountRoutes;
import stubserver.parts.MessagesRoutes;

/** Job 16: real-time updates over MQTT, and the push a message sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealtimeTest {
    @Test
    public void newMessageUpdatesListAndBadgeLive() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d);
        assertFalse(shows(main, "はるか"));
        MessagesRoutes.send(AppDriver.state(), HARUKA, ME, "いま何してる？");
        AppDriver.waitUntil(() -> shows(main, "いま何してる？"), 10000);
        AppDriver.waitUntil(() -> shows(main.findViewById(R.id.maintab_footer_badge_message), "1"), 10000);
    }

    /** A push shows the popup or, as the user's setting says, a notification that starts the app into the conversation. */
    @Test
    public void pushOpensPopupOrTheConversation() throws Exception {
        AppDriver d = new AppDriver();
        MessagesDriver.newProcess();
        AppDriver.server();
        MessagesRoutes.send(AppDriver.state(), HARUKA, ME, "今夜空いてる？");
        List<Map<String, String>> pushes = AccountRoutes.pushes(AppDriver.state(), AppDriver.state().member(ME));
        Bundle data = new Bundle();
        pushes.get(pushes.size() - 1).forEach(data::putString);
        PreferenceUtils.updatePreference(AppDriver.app(), "notify_disp_on", 0);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        Intent popup = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(HARUKA, ((GcmPushInfoEntity) popup.getSerializableExtra("gcm_push_info")).getfrom_member_seq_id());

        PreferenceUtils.updatePreference(AppDriver.app(), "notify_disp_on", 2);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager nm = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("はるかさんからメッセージが届きました", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

        MessagesDriver.startAndLogin(d, open);
        MessageDetailActivity detail = d.follow(MessageDetailActivity.class, 10000);
        AppDriver.waitUntil(() -> shows(detail, "今夜空いてる？"), 10000);
    }
}
