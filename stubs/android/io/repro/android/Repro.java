package io.repro.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Repro SDK (io.repro.android.Repro), an analytics and push service that no
 * registry serves. It keeps what the app hands it in memory and sends nothing anywhere: the user
 * id, a device id made at setup, user profile values, tracked event names, and the pushes already
 * received (so a repeated push is recognised). In-app messages are never shown.
 */
public final class Repro {

    private static String deviceId_ = null;
    private static String userId_ = null;
    private static String pushRegistrationId_ = null;
    private static boolean pushEnabled_ = false;
    private static final Map<String, Object> userProfile_ = new HashMap<>();
    private static final Set<String> receivedPushes_ = new HashSet<>();
    private static String lastEvent_ = null;

    private Repro() {
    }

    public static synchronized void setup(Application application, String apiKey) {
        if (deviceId_ == null) {
            deviceId_ = UUID.randomUUID().toString();
        }
    }

    public static synchronized String getDeviceID() {
        return deviceId_;
    }

    public static synchronized void setUserID(String userId) {
        userId_ = userId;
    }

    public static synchronized void track(String eventName) {
        lastEvent_ = eventName;
    }

    public static synchronized void track(String eventName, JSONObject properties) {
        lastEvent_ = eventName;
    }

    public static void enableInAppMessagesOnForegroundTransition(Activity activity) {
    }

    public static void disableInAppMessagesOnForegroundTransition() {
    }

    public static synchronized void enablePushNotification() {
        pushEnabled_ = true;
    }

    public static synchronized void setPushRegistrationID(String registrationId) {
        pushRegistrationId_ = registrationId;
    }

    public static synchronized void trackNotificationOpened(String pushId) {
        lastEvent_ = "notification_opened:" + pushId;
    }

    public static synchronized void setIntUserProfile(String key, int value) {
        userProfile_.put(key, value);
    }

    public static synchronized void setStringUserProfile(String key, String value) {
        userProfile_.put(key, value);
    }

    public static synchronized void setDoubleUserProfile(String key, double value) {
        userProfile_.put(key, value);
    }

    public static synchronized void setDateUserProfile(String key, Date value) {
        userProfile_.put(key, value);
    }

    /** The app shows every push itself: nothing is displayed by this stand-in. */
    public static boolean applicationShouldHandlePushNotification(Context context, Map data) {
        return true;
    }

    public static synchronized boolean isAlreadyReceivedPushNotification(Context context, Map data) {
        return receivedPushes_.contains(pushKey(data));
    }

    public static synchronized void markPushNotificationReceived(Context context, Map data) {
        receivedPushes_.add(pushKey(data));
    }

    private static String pushKey(Map data) {
        return String.valueOf(data.get("repro"));
    }
}
