/*
 * Reports whether the device has an active network that is connected, as ConnectivityManager sees
 * it.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * ネットワーク状態
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network (null) counts as offline, as does one that exists but is still
        // connecting.
        return info != null && info.isConnected();
    }
}
