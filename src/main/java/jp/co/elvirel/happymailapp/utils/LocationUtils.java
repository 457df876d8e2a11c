/*
 * Decides whether location features apply by combining the device location switch, the member's
 * own disclosure flag, and whether another member, as a list entry or a full profile, has a
 * distance to show.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.location.LocationManagerCompat;

import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;

/**
 * 位置情報の判定 (device location setting and the member's location disclosure)
 */
public class LocationUtils {

    /**
     * 端末の位置情報(GPS/ネットワーク)が有効かどうか
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager service counts as location being off.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * 端末の位置情報が有効で、かつ自分の位置情報公開設定がONかどうか
     */
    public static boolean isLocationDoubleCheck(Context context, ProfileEntity selfProfile) {
        return isLocationEnabled(context) && isDisclosed(selfProfile);
    }

    /**
     * 一覧の相手との距離を表示できるか (自分の位置情報が使え、相手の距離がある場合)
     */
    public static boolean isNeedOtherLocationEnabled(Context context, ProfileEntity selfProfile, ListProfileEntity other) {
        // False when other is null, location is off, the own profile is null or its disclosure
        // flag is anything but "1", or the distance is null or empty.
        return other != null && isLocationDoubleCheck(context, selfProfile) && !TextUtils.isEmpty(other.getMember_distance());
    }

    /**
     * プロフィールの相手との距離を表示できるか (自分の位置情報が使え、相手の距離がある場合)
     */
    public static boolean isNeedOtherLocationEnabled(Context context, ProfileEntity selfProfile, ProfileEntity other) {
        return other != null && isLocationDoubleCheck(context, selfProfile) && !TextUtils.isEmpty(other.getMember_distance());
    }

    private static boolean isDisclosed(ProfileEntity profile) {
        return profile != null && "1".equals(profile.getDisclose_location());
    }
}
