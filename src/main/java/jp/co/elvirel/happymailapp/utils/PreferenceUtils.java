/*
 * Static helpers over one SharedPreferences file named "saveData" that read and write boolean,
 * int, long and String values. The handle is opened lazily from whichever Context makes the first
 * call and is then reused, so later contexts are ignored. Every write uses commit(), which blocks
 * until the value is on disk. Some methods catch and log exceptions while others let them
 * propagate, and the int, long and String getters return 0, 0L or "" on failure rather than the
 * supplied default.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import jp.co.elvirel.happymailapp.context.HpmContext;

public class PreferenceUtils
{
    /**
     * Shared cached handle, set on first use by any method except sendAndroidCrash and never
     * reset.
     */
    private static SharedPreferences myPref;

    private static void setMyPref(Context context) {
        myPref = context.getSharedPreferences("saveData", Context.MODE_PRIVATE);
    }

    public static void updatePreference(Context context, String key, boolean newValue)
    {
        try
        {
            if(myPref==null)
                setMyPref(context);

            SharedPreferences.Editor editor = myPref.edit();
            editor.putBoolean(key, newValue);
            // commit() writes synchronously and returns whether it succeeded; that result is
            // discarded here.
            editor.commit();
        }
        catch(Exception e)
        {
            LogUtils.e("Mylog", "********************** updatePreference:_@" + Log.getStackTraceString(e));
        }
    }

    public static void deletePreference(Context context, String key)
    {
        try
        {
            try
            {
                if(myPref==null)
                    setMyPref(context);

                SharedPreferences.Editor editor = myPref.edit();
                editor.remove(key);
                editor.commit();
            }
            catch(Exception e)
            {
                LogUtils.e("Mylog", "**********************:deletePreference_@" + Log.getStackTraceString(e));
            }
        }
        finally{}
    }

    /**
     * Unlike the boolean overload, these setters have no try/catch, so a failure reaches the
     * caller.
     */
    public static void updatePreference(Context context, String key, int newValue)
    {
        if(myPref==null)
            setMyPref(context);

        SharedPreferences.Editor editor = myPref.edit();
        editor.putInt(key, newValue);
        editor.commit();
    }


    public static void updatePreference(Context context, String key, long newValue)
    {
        if(myPref==null)
            setMyPref(context);

        SharedPreferences.Editor editor = myPref.edit();
        editor.putLong(key, newValue);
        editor.commit();
    }


    public static void updatePreference(Context context, String key, String newValue)
    {
        if(myPref==null)
            setMyPref(context);

        SharedPreferences.Editor editor = myPref.edit();
        editor.putString(key, newValue);
        editor.commit();
    }


    public static boolean getPreference(Context context, String key, boolean defaultValue)
    {
        if(myPref==null)
            setMyPref(context);

        return myPref.getBoolean(key, defaultValue);
    }


    public static String getPreference(Context context, String key, String defaultValue)
    {
        // Stays "" if reading throws, so the caller gets "" instead of defaultValue.
        String key_char = "";

        try
        {
            if(myPref==null)
                setMyPref(context);

            key_char = myPref.getString(key, defaultValue);
        }
        catch(Exception e)
        {
            LogUtils.e("Mylog", ":" + Log.getStackTraceString(e));
        }
        return key_char;
    }



    public static int getPreference(Context context, String key, int defaultValue)
    {
        // Stays 0 when reading throws; for example, a key holding a String makes getInt throw
        // ClassCastException and 0 is returned even if defaultValue is 5.
        int result=0;

        try
        {
            if(myPref==null)
                setMyPref(context);

            result = myPref.getInt(key, defaultValue);
        }
        catch(Exception e)
        {
            LogUtils.e("Mylog", "getPreference_Int:" + Log.getStackTraceString(e));
        }
        return result;
    }


    public static long getPreference(Context context, String key, long defaultValue)
    {
        long result=0L;

        try
        {
            if(myPref==null)
                setMyPref(context);

            result = myPref.getLong(key, defaultValue);
        }
        catch(Exception e)
        {
            LogUtils.e("Mylog", "getPreference_Long:" + Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Opens "saveData" directly rather than through myPref, stores the converted log under
     * "crash_report" and returns it; if the conversion throws, nothing is stored and "" is
     * returned.
     */
    public static String sendAndroidCrash(Context context, Throwable expe)
    {
        String crashReport = "";
        try
        {
            SharedPreferences.Editor pref = context.getSharedPreferences("saveData", Context.MODE_PRIVATE).edit();
            crashReport = CrashReportUtils.convertThrowableToErrorLog( expe );

            pref.putString("crash_report", crashReport);
            pref.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return crashReport;
    }

    /**
     * A null value is skipped, so the stored value is kept; passing null to putString would remove
     * the key instead.
     */
    private static void updatePreferenceIfNotNull(Context context, String key, String newValue) {
        if (newValue == null)
            return;
        updatePreference(context, key, newValue);
    }

    public static void updateLoginInfo(String passwordFlag) {
        // HpmContext serves as the Context here; if its instance is null, nothing is written.
        HpmContext context = HpmContext.getInstance();
        if (context == null) {
            return;
        }
        updatePreferenceIfNotNull(context, "password_return_flg", passwordFlag);
    }

}
