/*
 * Wraps the Repro SDK so the rest of the app can use static calls to set up the SDK, identify the
 * user, send events, change push and in-app message settings and set user profile attributes.
 * Every public call except the two log helpers returns at once when AppConstants.enableRepro is
 * false, and each call that reaches the SDK then writes a line through recordReproLog. The event
 * methods share static last-event names so that an event identical to the one just sent is
 * dropped. recordReproLog and getRecordReprolog together keep a debug-only history of these calls
 * as a JSON string list in preferences.
 */
package jp.co.elvirel.happymailapp.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import io.repro.android.Repro;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReproUtils {
    /**
     * Name of the last event sent by the event methods without parameters; a repeat of it is
     * dropped unless the call skips the check.
     */
    private static String prevEventName = "";
    /**
     * Separate last-event name for the JSONObject variant, so events with and without parameters
     * don't suppress each other.
     */
    private static String prevEventNameJ = "";
    private static String currentMaskName = "";

    private static final String[] noneMaskTargets = {"SplashActivity", "StartActivity", "MainTabActivity"};

    public static void disableInAppMessagesOnForegroundTransition() {
        if (!AppConstants.enableRepro) { return; }
        Repro.disableInAppMessagesOnForegroundTransition();
        recordReproLog("disableInAppMessagesOnForegroundTransition");
    }

    public static void setUp(Application application) {
        if (!AppConstants.enableRepro) { return; }
        Repro.setup(application, AppConstants.REPRO_API_KEY);
        recordReproLog("setUp");
    }

    public static void setUserId(String userId) {
        if (!AppConstants.enableRepro) { return; }
        Repro.setUserID(userId);
        recordReproLog("setUserID..." + userId);
    }

    public static void setUserId() {
        if (!AppConstants.enableRepro) { return; }
        // Uses the SDK's own device ID as the user ID, and logs that same ID.
        Repro.setUserID(Repro.getDeviceID());
        recordReproLog("setUserID..." + Repro.getDeviceID());
    }

    public static void autoMask(View view, String name) {
        if (!AppConstants.enableRepro) { return; }
        currentMaskName = name;

        if (Arrays.asList(noneMaskTargets).contains(currentMaskName)) {
            // マスクなし
        }
    }

    public static void trackEvent(String eventName) {
        if (!AppConstants.enableRepro) { return; }
        // Only back-to-back repeats are dropped: the calls A, A, B, A send A, B, A.
        if (prevEventName.equals(eventName)) { return; }

        prevEventName = eventName;
        Repro.track(eventName);
        recordReproLog("Tracking..." + eventName);
    }

    public static void trackEvent(String eventName, boolean isEmergency) {
        if (!AppConstants.enableRepro) { return; }
        // An emergency call skips the repeat check but still records its name, so a normal call
        // with the same name right after it is dropped.
        if (!isEmergency) {
            if (prevEventName.equals(eventName)) { return; }
        }

        prevEventName = eventName;
        Repro.track(eventName);
        recordReproLog("Tracking..." + eventName);
    }

    public static void noCheckPreEventAndTrackEvent(String eventName) {
        if (!AppConstants.enableRepro) { return; }

        // Always sends, yet still updates prevEventName, so the next trackEvent(String) with this
        // name is suppressed.
        prevEventName = eventName;
        Repro.track(eventName);
        recordReproLog("Tracking..." + eventName);
    }

    public static void trackEvent(String eventName, JSONObject param) {
        if (!AppConstants.enableRepro) { return; }
        // Only the name is compared, so the same event sent again at once with different
        // parameters is dropped.
        if (prevEventNameJ.equals(eventName)) { return; }

        prevEventNameJ = eventName;
        Repro.track(eventName, param);
        recordReproLog("Tracking..." + eventName);
    }

    public static void enableInAppMessagesOnForegroundTransition(Activity activity) {
        if (!AppConstants.enableRepro) { return; }
        Repro.enableInAppMessagesOnForegroundTransition(activity);
        recordReproLog("enableInAppMessagesOnForegroundTransition" + activity.getLocalClassName());
    }

    public static void enablePushNotification() {
        if (!AppConstants.enableRepro) { return; }
        Repro.enablePushNotification();
        recordReproLog("enablePushNotification");
    }

    public static void trackNotificationOpened(String pushId) {
        if (!AppConstants.enableRepro) { return; }
        Repro.trackNotificationOpened(pushId);
        recordReproLog("trackNotificationOpened..." + pushId);
    }

    public static void setUserProfile(LinkedTreeMap<String, Object> myProfInfo) {
        if (!AppConstants.enableRepro) { return; }
        try {
            // Each value is expected as a two-element list of type tag then value; for example age
            // mapped to [int, 25] becomes setIntUserProfile(age, 25). Values that are not an
            // ArrayList are skipped. One try wraps the loop, so the first exception stops the
            // remaining keys.
            for (String  reproSetting: myProfInfo.keySet()) {
                 Object reproParams = myProfInfo.get(reproSetting);
                if (reproParams instanceof ArrayList) {
                    String type = String.valueOf(((ArrayList<?>) reproParams).get(0));
                    Object reproParam = ((ArrayList<?>) reproParams).get(1);
                    setReproUserParam(reproSetting, type, reproParam);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserProfile(JSONObject myProfInfo) {
        if (!AppConstants.enableRepro) { return; }
        try {
            Iterator<String> keys = myProfInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optJSONArray gives null for a non-array value, which then throws at get(0);
                // through the catch below, this ends the loop for the remaining keys.
                JSONArray reproParams = myProfInfo.optJSONArray(key);
                String type = String.valueOf(reproParams.get(0));
                Object reproParam = reproParams.get(1);
                setReproUserParam(key, type, reproParam);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the type tag. int and float need a Number value, or a ClassCastException
     * reaches the callers' catch. An unknown tag sets nothing and logs nothing.
     */
    private static void setReproUserParam(String key, String type, Object value) throws ParseException {
        if (type.equals("int")) {
            int intValue = ((Number)value).intValue();
            Repro.setIntUserProfile(key, intValue);
            recordReproLog("Prof(Int)..." + key + " > " + intValue);
        } else if (type.equals("string")) {
            Repro.setStringUserProfile(key, String.valueOf(value));
            recordReproLog("Prof(String)..." + key + " > " + value);
        } else if (type.equals("date")) {
            Date date = null;
            // Picks the pattern by string length: 16 characters parse down to the minute, and 19
            // characters down to the second.
            if (String.valueOf(value).length() == 16) { // yyyy/MM/dd HH:mm
                date = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(String.valueOf(value));
            } else if (String.valueOf(value).length() == 19) { // yyyy/MM/dd HH:mm:ss
                date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(String.valueOf(value));
            }
            Repro.setDateUserProfile(key, date);
            recordReproLog("Prof(Date)..." + key + " > " + value);
        } else if (type.equals("float")) {
            // The float value is widened when it is passed to the double profile setter.
            Repro.setDoubleUserProfile(key, ((Number) value).floatValue());
            recordReproLog("Prof(Float)..." + key + " > " + value);
        }
    }

    public static void recordReproLog(String param) {
        // Only debug builds keep the history.
        if (!AppConstants.isDebug) { return; }
        try {
            String ymd0 = TimeUtils.getTodayStryyyymmdd(true);
            String time = TimeUtils.getNowTimehhmmss(true, false);
            String cookieVal = ymd0 + " " + time + "&" + param;

            // Reads the whole stored list, puts the new entry first so the newest sits at index 0,
            // and writes the list back, so each call rewrites the full history. Each entry is the
            // date, a space, the time, then & and the message.
            List<String> cookieStaList = getRecordReprolog(HpmContext.getContext());
            cookieStaList.add(0, cookieVal);

            String json = new Gson().toJson(cookieStaList);
            PreferenceUtils.updatePreference(HpmContext.getContext(), "profile_repro_log_list", json);
        } catch (Exception e) {
            LogUtils.e("Mylog", ":recordReproLog@" + Log.getStackTraceString(e));
        }
    }

    public static List<String> getRecordReprolog(Context context) {
        List<String> ret = null;
        Gson gson = new Gson();
        String json = "";
        try {
            json = PreferenceUtils.getPreference(context, "profile_repro_log_list", "");
            ret = gson.fromJson(json,  new TypeToken<ArrayList<String>>(){}.getType());
        } catch (Exception e) {
            LogUtils.e("Mylog", ":getRecordReprolog@" + Log.getStackTraceString(e));
        }

        // A missing preference, unreadable JSON or a caught exception all leave ret null, so
        // callers get an empty list they can add to.
        if (ret == null) {ret = new ArrayList<>();}
        return ret;
    }
}
