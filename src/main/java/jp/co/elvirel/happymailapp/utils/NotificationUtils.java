/*
 * Builds, posts and cancels system notifications on one app channel. getShowIntent packs push info
 * into an intent for SplashActivity, makeNotification wraps an intent in a PendingIntent that
 * opens it on tap, and notify posts the result under a caller-chosen id that cancel later removes.
 * Both notification builders call createChannels first, so on Android O and later the channel
 * exists before anything is posted to it.
 */
package jp.co.elvirel.happymailapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.entity.GcmPushInfoEntity;

/**
 * システム通知の作成・表示・取消し。通知をタップすると SplashActivity がプッシュ情報
 * ("gcm_push_info") を受け取って遷移先を開く。
 */
public class NotificationUtils {

    /** アプリ既定の通知チャンネル */
    private static final String DEFAULT_CHANNEL_ID = "hpm_notification_channel";

    /**
     * The context is not consulted; every caller gets the same default id.
     */
    public static String getChannelId(Context context) {
        return DEFAULT_CHANNEL_ID;
    }

    /**
     * 既定チャンネルを作る(O 以降。既にあれば何もしない)。
     */
    public static void createChannels(Context context) {
        // Notification channels exist only from API 26 (O); earlier versions post without one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel that is already registered is not created again, so this can run before every
        // build.
        if (manager == null || manager.getNotificationChannel(DEFAULT_CHANNEL_ID) != null) return;
        manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * プッシュ情報を SplashActivity に渡す Intent。
     */
    public static Intent getShowIntent(Context context, GcmPushInfoEntity info, boolean needPasscodeCheck) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("gcm_push_info", info);
        intent.putExtra("need_passcode_check", needPasscodeCheck);
        // NEW_TASK lets the intent start an activity from a context that is not an activity, such
        // as a service; CLEAR_TOP reuses a SplashActivity already in the task and drops the
        // screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * タップで intent を開く通知を作る。
     */
    public static Notification makeNotification(Context context, String message, Intent intent, String channelId) {
        createChannels(context);
        // The request code is the current time cut to an int, so notifications built at different
        // times get distinct PendingIntents; with the same code, FLAG_UPDATE_CURRENT would
        // overwrite the extras of an earlier one for an equal intent. FLAG_IMMUTABLE is required
        // from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // BigTextStyle lets a long message expand to its full text; auto-cancel removes the
        // notification once it is tapped.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
    }

    /**
     * 通話用ワーカーのフォアグラウンド通知。
     */
    public static Notification makeCallForegroundServiceNoti(Context context, String title, String channelId) {
        createChannels(context);
        // Ongoing keeps the user from swiping it away while the call worker runs; it sets no
        // content intent.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .build();
    }

    public static void notify(Context context, String message, Intent intent, String channelId, int notificationId) {
        Notification notification = makeNotification(context, message, intent, channelId);
        try {
            // Posting again with the same id replaces the notification shown under that id.
            NotificationManagerCompat.from(context).notify(notificationId, notification);
        } catch (SecurityException e) {
            // POST_NOTIFICATIONS が許可されていない
            LogUtils.w("NotificationUtils", "notify@" + e.getMessage());
        }
    }

    public static void cancel(Context context, int notificationId) {
        NotificationManagerCompat.from(context).cancel(notificationId);
    }
}
