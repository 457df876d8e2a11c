/*
 * Checks and requests Android runtime permissions. hasSelfPermissions is the base check:
 * checkGrantResults uses it after a request returns, and getValidPermissionsData uses it to choose
 * which permission set still needs asking for. requestPushIfNeeded asks for the notification
 * permission through the hosting activity.
 */
package jp.co.elvirel.happymailapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.callback.PermissionResult;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.HpmRequestPermissionsEntity;

/**
 * ランタイムパーミッションユーティル
 */
public class RuntimePermissionUtils {

    /**
     * Static helpers only; the private constructor prevents instances.
     */
    private RuntimePermissionUtils() {

    }

    /**
     * 許可リストにあるパーミッションが許可されているかを取得
     * @param context コンテキスト
     * @param permissions 要求するパーミッション
     * @return すべての許可されていれば true
     */
    public static boolean hasSelfPermissions(final Context context, final String... permissions) {
        // api 23 未満の場合はチェックしない
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23, permissions are granted at install, so all count as held. An empty
            // permission list also yields true.
            return true;
        }
        for (final String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * パーミッション要求の結果を確認する
     * @param context コンテキスト
     * @param permissions 要求したパーミッション
     * @param grantResults 許可した結果
     * @return すべて許可されたら true
     */
    public static boolean checkGrantResults(final Context context, final String[] permissions, final int[] grantResults) {

        // An empty result array throws instead of being counted as granted.
        if (grantResults.length == 0) {
            // grantResults is empty.
            throw new IllegalArgumentException("grantResults is empty");
        }

        // 許可しなかったパーミッションがないか確認
        for (final int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        // すべて許可されているか実際にチェックする
        for (final String permission : permissions) {
            // Re-checks against the live permission state, so the result still fails if the grant
            // array disagrees with it.
            if (!hasSelfPermissions(context, permission)) {
                return false;
            }
        }

        return true;
    }

    private static boolean isUpperOs6() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return true;

        return false;
    }

    public static HpmRequestPermissionsEntity getValidPermissionsData(HpmRequestPermissionsEntity[] entityList) {
        // Arrays.asList is a view of entityList, so the sort and reverse reorder the caller's
        // array. The order follows the entity's compareTo. After the reversal, the first entity
        // whose support version is at most SDK_INT wins: on SDK 30 with support versions 33, 29,
        // 23 in that order, the 29 entry is taken.
        List<HpmRequestPermissionsEntity> list = Arrays.asList(entityList);
        Collections.sort(list);
        Collections.reverse(list);

        HpmRequestPermissionsEntity taget = null;
        for(HpmRequestPermissionsEntity entity : list) {
            if (Build.VERSION.SDK_INT >= entity.getSupportVesrion()) {
                taget = entity;
                break;
            }
        }

        // Returns the entity only when some of its permissions are still missing; null means there
        // is nothing to request.
        if ((taget != null) && isUpperOs6() && !hasSelfPermissions(HpmContext.getInstance(), taget.getPermissions())) {
            return taget;
        }

        return null;
    }

    public static void requestPushIfNeeded(BaseFragment fragment) {
        // The notification permission is only requested on API 33 and above.
        if (Build.VERSION.SDK_INT < 33) {
            return;
        }

        if (fragment == null) {
            return;
        }

        BaseFragmentActivity baseActivity = (BaseFragmentActivity)fragment.getActivity();
        if (baseActivity == null) {
            return;
        }

        // Marked as shown before the permission check, so it is set even when the permission is
        // already granted.
        PreferenceUtils.updatePreference(HpmContext.getInstance(), "noti_confirm_showed", true);

        PermissionResult permitRet = baseActivity.checkPermission(Manifest.permission.POST_NOTIFICATIONS);
        if (permitRet == PermissionResult.GRANTED) {
            return;
        }

        // The result callback is empty; nothing follows the user's answer here.
        baseActivity.requestPermission(Manifest.permission.POST_NOTIFICATIONS, ret -> {
        });
    }
}
