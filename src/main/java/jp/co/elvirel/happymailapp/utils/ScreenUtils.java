/*
 * Wakes the screen and shows an activity over the lock screen, and also holds one shared proximity
 * wake lock between acquire and release calls. The activity form of switchOnScreen takes a timed
 * wake lock, turns the screen on, and then calls unlockScreen to add the lock-screen window flags.
 * The context form only takes a wake lock when the device is not interactive.
 * acquireProximityScreen and releaseProximityScreen share one static lock field and guard it with
 * the same monitor.
 */
package jp.co.elvirel.happymailapp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

/**
 * ScreenUtils
 */
public class ScreenUtils {

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    // 画面のロック状態を解除する
    public static void switchOnScreen(Activity activity){
        PowerManager manager = (PowerManager)activity.getSystemService(
                Activity.POWER_SERVICE);

        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and ON_AFTER_RELEASE
        // keeps it on briefly after release.
        PowerManager.WakeLock wl = manager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "disableLock");

        // WakeLockオブジェクトの保持を開始。
        // 引数：WakeLock オブジェクトを保持する上限となるミリ秒
        // → ミリ秒以内に release の呼び出しが必要。（フェールセーフ対策）
        wl.acquire(10000);

        Window window = activity.getWindow();
        // Makes the screen turn on when this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // 画面のロック状態を解除させる
        unlockScreen(activity);
    }

    public static void switchOnScreen(Context context) {
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = false;
        // isInteractive exists from API 20, and older versions fall back to isScreenOn. The
        // variable is true when the screen is not interactive.
        if (Build.VERSION.SDK_INT >= 20) {
            isScreenOn = !powerManager.isInteractive();
        } else {
            isScreenOn = !powerManager.isScreenOn();
        }

        if (isScreenOn) {
            // The two flags are distinct bits, so adding them equals OR-ing them; the lock
            // releases itself after ten seconds.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK + PowerManager.ACQUIRE_CAUSES_WAKEUP, "myApp:notificationLock");
            wakeLock.acquire(10 * 1000L /*10 seconds*/);
        }
    }

    private static PowerManager.WakeLock proximityScreenOffWakeLock = null;
    private static final Object lock = new Object();

    public static void acquireProximityScreen(Context context) {
        synchronized (lock) {
            if (proximityScreenOffWakeLock == null) {
                // Reads the PowerManager constant by reflection and keeps the preset value if the
                // field is missing or inaccessible.
                int PROXIMITY_SCREEN_OFF_WAKE_LOCK = 32;
                try { PROXIMITY_SCREEN_OFF_WAKE_LOCK = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null); } catch (Throwable ignored) { }
                PowerManager pm = ((PowerManager)context.getSystemService(Context.POWER_SERVICE));
                proximityScreenOffWakeLock = pm.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, "myApp:proximityScreenOffWakeLock");
                // Only one lock exists while the field is set, so repeated calls do nothing until
                // releaseProximityScreen clears the field. The timeout frees the lock after ten
                // hours if it is never released.
                if (!proximityScreenOffWakeLock.isHeld()) { proximityScreenOffWakeLock.acquire(10 * 60 * 60 * 1000L /*10 hours*/); }
            }
        }
    }

    public static void releaseProximityScreen() {
        synchronized (lock) {
            // The field is cleared at release; the lock itself is released only if still held.
            if (proximityScreenOffWakeLock != null) {
                if (proximityScreenOffWakeLock.isHeld()) {
                    proximityScreenOffWakeLock.release();
                }
                proximityScreenOffWakeLock = null;
            }
        }
    }

    public static void unlockScreen(final Activity activity){
        Window window = activity.getWindow();
        // FLAG_SHOW_WHEN_LOCKED shows the window over the lock screen, and FLAG_DISMISS_KEYGUARD
        // dismisses a non-secure keyguard.
        int screenBits = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        screenBits |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        window.addFlags(screenBits);
    }
}
