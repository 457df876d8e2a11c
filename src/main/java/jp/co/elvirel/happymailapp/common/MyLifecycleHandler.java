/*
 * Counts started and resumed activities across the whole app to tell whether it is visible or in
 * the foreground, and ties the MQTT connection to those states. As a singleton
 * ActivityLifecycleCallbacks, it reconnects MQTT on resume when there is a session token and MQTT
 * settings but no client handle. It publishes and disconnects when an activity stops while none is
 * resumed, and disconnects when MainTabActivity is destroyed. The static queries read the counters
 * directly, while isVisible and isInForeground only record changes for logging.
 */
package jp.co.elvirel.happymailapp.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.mqtt.MqttHandler;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.NetworkUtils;

/**
 * アプリケーションのライフサイクルを監視し、表示・フォアグラウンド状態とMQTT接続を管理するクラス
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onActivityResumed and onActivityPaused; above zero means the
     * app is in the foreground.
     */
    private int resumed;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; above zero means the
     * app is visible.
     */
    private int started;
    private boolean isVisible = false;
    private boolean isInForeground = false;

    private static MyLifecycleHandler instance;

    private MyLifecycleHandler() {
    }

    /**
     * Creates the shared instance lazily on the first call, so the counters live as long as the
     * process.
     */
    public static MyLifecycleHandler getInstance() {
        if (instance == null) {
            instance = new MyLifecycleHandler();
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // MainTabActivity 破棄時に接続中であれば切断
        if (activity.getClass().getSimpleName().equals("MainTabActivity")) {
            // Checks that the handle exists before calling isConnected on it.
            if (MqttHandler.getInstance().clientHandleExists()
                    && MqttHandler.getInstance().getClientHandle().isConnected()) {
                LogUtils.v("Mylog",
                        "onActivityResumed -> MQTT ログアウト 切断 (" + activity.getClass() + ")");

                MqttHandler.getInstance().disconnect();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
        LogUtils.v("Mylog",
                "onActivityResumed -> application is in foreground: " + (resumed > 0) + " ("
                        + activity.getClass() + ")");
        setForeground(resumed > 0);
        // MQTT接続チェック
        String token = HpmContext.getInstance().getSessionToken();

        LogUtils.d("Mylog",
                "onActivityResumed -> MQTT 接続チェック token " + (token != null ? "****" : null) + " ("
                        + activity.getClass() + ")");
        // PopupActivity はスキップ
        if (activity.getClass().getSimpleName().equals("PopupActivity")) {
            return;
        }
        // Reconnects only when the device is online, a non-empty session token and MQTT settings
        // exist, and no client handle exists yet; an existing handle, connected or not, is left
        // alone.
        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext()) && (token != null)
                && !token.isEmpty() && HpmContext.getInstance().getMqttEntity() != null
                && !MqttHandler.getInstance().clientHandleExists()) {
            // MQTT未接続の場合、クライアント設定内容を再設定
            String host = HpmContext.getInstance().getMqttEntity().getHost();
            String port = HpmContext.getInstance().getMqttEntity().getPort();
            String user = HpmContext.getInstance().getMqttEntity().getUser();
            String pass = HpmContext.getInstance().getMqttEntity().getPass();
            String memId = HpmContext.getInstance().getMemberId();
            LogUtils.d("Mylog",
                    "onActivityResumed -> MQTT 接続 host " + host + " (" + activity.getClass() + ")");
            LogUtils.d("Mylog",
                    "onActivityResumed -> MQTT 接続 port " + port + " (" + activity.getClass() + ")");
            LogUtils.d("Mylog",
                    "onActivityResumed -> MQTT 接続 user " + user + " (" + activity.getClass() + ")");
            LogUtils.d("Mylog",
                    "onActivityResumed -> MQTT 接続 pass " + (pass != null ? "****" : null) + " ("
                            + activity.getClass() + ")");
            MqttHandler.getInstance().getClient(activity.getApplicationContext(), host, port, user,
                    pass, memId);
            MqttHandler.getInstance().connect(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed--;
        LogUtils.v("Mylog",
                "onActivityPaused -> application is in foreground: " + (resumed > 0) + " ("
                        + activity.getClass() + ")");
        setForeground(resumed > 0);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A counter rather than a flag: when A opens B, B starts before A stops, so started goes
        // 1, 2, 1 and never reaches 0 during the switch.
        started++;
        LogUtils.v("Mylog",
                "onActivityStarted -> application is visible: " + (started > 0) + " ("
                        + activity.getClass() + ")");
        setVisible(started > 0);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        LogUtils.v("Mylog",
                "onActivityStopped -> application is visible: " + (started > 0) + " ("
                        + activity.getClass() + ")");
        setVisible(started > 0);

        // アプリケーション全体がバックグラウンドの場合
        if (!isApplicationInForeground()) {
            LogUtils.v("Mylog",
                    "onActivityStopped -> バックグラウンド application is visible: "
                            + (started > 0) + " (" + activity.getClass() + ")");
            MqttHandler.getInstance().publish_and_disconnect();
        }
    }

    /**
     * Only logs when the value actually changes; the public checks read started directly instead.
     */
    private void setVisible(boolean visible) {
        if (isVisible == visible) return;
        isVisible = visible;
        LogUtils.v("Mylog", "App Visiblility Changed -> application is visible: " + isVisible);
    }

    private void setForeground(boolean foreground) {
        if (isInForeground == foreground) return;
        isInForeground = foreground;
        LogUtils.v("Mylog", "App In Foreground Changed -> application is in foreground: " + isInForeground);
    }

    /**
     * 現在アプリケーションが見えるか否かのステータス
     *
     * @return
     */
    public static boolean isApplicationVisible() {
        return MyLifecycleHandler.getInstance().started > 0;
    }

    /**
     * 現在アプリケーションがフォーカスされているか否かのステータス
     *
     * @return
     */
    public static boolean isApplicationInForeground() {
        return MyLifecycleHandler.getInstance().resumed > 0;
    }
}
