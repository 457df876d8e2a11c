/*
 * Device and app helpers. They build camera output files and their Uris, and read identifiers,
 * display metrics, SIM state and storage space. They also open settings or browser screens, delete
 * files, return fixed version strings and recognize listed test devices in debug builds.
 * getDeviceID feeds both validateDeviceID and TestDevices.isTestable. The storage methods reuse
 * StringUtils.changeMathByteToMega to report whole megabytes.
 */
package jp.co.elvirel.happymailapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class TerminalUtils {
    /**
     * Type codes accepted by getOutputMediaFile; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int MEDIA_TYPE_ATTESTATION_IMAGE = 3;

    /** Create a file Uri for saving an image or video */
    public static Uri getOutputMediaFileUri(Context context, int type){
        return Uri.fromFile(getOutputMediaFile(context, type));
    }

    /** Create a file Uri for saving an image or video(to select) */
    public static Uri getOutputMediaFileUri(Context context, File imgFile){
        return Uri.fromFile(imgFile);
    }

    /** Create a file uri for using FileProvider */
    public static Uri getFileProviderFileUri(Context context, File imgFile){
        // Builds a content Uri through FileProvider. The authority must match a provider declared
        // in the manifest, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "jp.co.elvirel.suteki_happy.fileprovider", imgFile);
    }

    /** Create a File for saving an image or video */
    public static File getOutputMediaFile(Context context, int type){
        File mediaStorageDir = FileUtils.getAppWritingDirectory(context);

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        // A null or missing directory returns null. Only the path is built here; no file is
        // created.
        if(mediaStorageDir != null && mediaStorageDir.exists()) {
            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "camera_image_" + timeStamp + ".jpg");
            } else if (type == MEDIA_TYPE_VIDEO) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "camera_movie_" + timeStamp + ".mp4");
            } else if (type == MEDIA_TYPE_ATTESTATION_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "attestation_image_" + timeStamp + ".jpg");
            } else {
                return null;
            }
        } else {
            LogUtils.e("Mylog", "************** getOutputMediaFile:mediaStorageDir_@not exists");
            return null;
        }

        return mediaFile;
    }

    /**
     * AndroidIDの取得
     * @return
     */
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * アプリのバージョンを取得します
     * @return
     */
    public static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String version = "";
        try {
            // If the package lookup fails, the error is logged and "" is returned.
            version = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("Mylog", "**********************getAppVersion:_@"+ Log.getStackTraceString(e));
        }
        return version;
    }

    /**
     *
     * @param wm
     * @return
     */
    public static String getDisplayDpi(WindowManager wm) {
        String terminalDpi = "";
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // Buckets by lower bound: 640 and up is xxxhdpi, 480 and up is xxhdpi, 320 and up is
        // xhdpi, and everything lower is reported as hdpi. For example, 420 dpi gives "xhdpi".
        if (displayMetrics.densityDpi >= 640) {
            terminalDpi = "xxxhdpi";
        } else if (displayMetrics.densityDpi >= 480) {
            terminalDpi = "xxhdpi";
        } else if (displayMetrics.densityDpi >= 320) {
            terminalDpi = "xhdpi";
        } else {
            terminalDpi = "hdpi";
        }
        return terminalDpi;
    }

    /**
     *
     * @param wm
     * @return
     */
    public static Point getDisplaySize(WindowManager wm){
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    /**
     *ランダム取得
     * @param makeRange
     * @param plusNum
     * @return
     */
    public static int makeRamdom(int makeRange,int plusNum) {
        Random rnd = new Random();
        // The result lies from plusNum to plusNum + makeRange - 1, so (10, 1) gives 1 to 10.
        // makeRange must be positive or nextInt throws.
        return rnd.nextInt(makeRange) + plusNum;
    }

    // アプリ毎の設定画面を表示
    public static void gotoAppSetting(Context context){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK is required to start an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package",context.getPackageName(), null);
        intent.setData(uri);
        try{
            context.startActivity(intent);
        } catch(Exception ex ) {
            TerminalUtils.showToast(context, context.getString(R.string.error_msg_app_not_found), 2);
        }
    }

    /**
     * TelephonyManagerからSimの状態を取得します
     * @param context
     * @return
     */
    public static boolean haveSimSlotDevice(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        LogUtils.e("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605:_haveSimSlotDevice@:" + simState);
        boolean isHaveSim = false;
        // Ready, PIN-required, absent, PUK-required and network-locked states return true. All
        // other states, such as unknown, return false.
        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                isHaveSim = true;
                break;
            default:
                break;
        }
        return isHaveSim;
    }

    /**
     * デバイスID取得
     * @param context
     * @return
     */
    public static String getDeviceID(Context context) {
        String deviceID = "";
        try {
            // There are three cases. API 29 and up returns ANDROID_ID followed by its
            // HashUtils.hash. API 23 to 28 without READ_PHONE_STATE returns the fixed "null58".
            // Otherwise the telephony device id is returned with "58" appended, and a null id
            // concatenates to "null58". Any exception leaves "".
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //Android version は 10.0以上(API29)
                String androidId = getAndroidID(context);
                String hashText = HashUtils.hash(androidId);
                deviceID = androidId + hashText;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    !RuntimePermissionUtils.hasSelfPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceID = "null58";
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceID = tm.getDeviceId();
                deviceID += "58";
            }
        } catch(SecurityException ex) {
            LogUtils.e("Mylog", "getDeviceID SecurityException@"+Log.getStackTraceString(ex));
        } catch(Exception ex) {
            LogUtils.e("Mylog", "getDeviceID Exception@"+ Log.getStackTraceString(ex));
        }
        return deviceID;
    }

    /**
     * 残容量・内部容量を取得します。
     * @return
     */
    public static long getResidualQuantityMemorySize() {
        //内部ストレージの空き容量をByteで取得する
        File record = Environment.getDataDirectory();
        long remainValue = -1;
        if(record != null) {
            StatFs recordStats = new StatFs(record.getPath());
            long blockSize = recordStats.getBlockSize();
            long blocks = recordStats.getAvailableBlocks();
            // Both counts are held as long before multiplying, so large volumes do not overflow
            // int. The -1 above remains only when there is no data directory.
            long remainByte = blockSize * blocks;
            remainValue = StringUtils.changeMathByteToMega(remainByte);
        }
        return remainValue;
    }

    /**
     * 内部メモリのトータルサイズを取得
     * @return
     */
    public static long getInternalMemorySize() {
        File tmpFile = Environment.getDataDirectory();
        long size = -1;
        if(tmpFile != null) {
            StatFs stat = new StatFs(tmpFile.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long totalSize = blockSize * totalBlocks;
            // Uses the same byte-to-megabyte truncation as the free-space method, but with total
            // blocks instead of available ones.
            size = StringUtils.changeMathByteToMega(totalSize);
        }
        return size;
    }

    /**
     * トーストの表示
     * @param context
     * @param message
     * @param length
     */
    public static void showToast (Context context, String message, int length) {
        Toast.makeText(context, message, length).show();
    }

    /**
     *
     * @param context
     * @param url
     */
    public static void openDefaultBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // There is no try here, so an ActivityNotFoundException for an unhandled URL reaches the
        // caller, unlike in gotoAppSetting.
        context.startActivity(intent);
    }

    /**
     * プレイストアへ接続
     * @param context
     * @param urlStr
     */
    public static void gotoPlayStore(Context context, String urlStr) {
        Intent ie = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
        ie.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ie);
    }

    /**
     *
     * @param fullPath
     * @return
     */
    public static boolean checkFileExist(String fullPath) {
        File f = new File(fullPath);
        return f.exists();
    }

    /**
     *
     * @param fullPath
     * @return
     */
    public static void deleteFile(String fullPath) {
        File f = new File(fullPath);
        // The boolean result of delete is ignored, so a missing file is silently a no-op.
        f.delete();
    }

    /**
     *
     * @param dir
     * @return
     */
    public static boolean checkAndDeleteFolder2(File dir) {
        // Deletes depth-first, removing children before their directory, and stops at the first
        // failed delete, leaving the rest in place. A plain file skips the loop and is deleted
        // directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // 指定したディレクトリ内のファイル・ディレクトリを全て削除する
            for (int i = 0; i < children.length; i++) {
                boolean success = checkAndDeleteFolder2(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * DeviceIDのバリデーションチェックを行う
     * @param deviceID
     * @return
     */
    public static boolean validateDeviceID(String deviceID) {
        //Android 端末でDeviceIdが発行されない端末はデバイスID欄がnullから始まる文字列になる
        return deviceID != null && !TextUtils.isEmpty(deviceID) && (!deviceID.startsWith("null") || deviceID.length() >= 10);
    }

    /**
     * APIURLのバージョン文字列の取得を行う
     * @param context
     * @return
     */
    public static String getApiVersionForApiUrl(Context context) {
        // This method and the five after it return fixed literals and ignore context.
        return "9.24.0";
    }

    /**
     * APIPOSTのバージョン文字列の取得を行う
     * @param context
     * @return
     */
    public static String getAppVersionForApiParameter(Context context) {
        return "9.24.1";
    }

    /**
     * HeaderバージョンtoAPIのバージョン文字列の取得を行う
     * @param context
     * @return
     */
    public static String getAppVersionForApiHeader(Context context) {
        return "9.24.1";
    }

    /**
     * エリア情報のバージョン文字列の取得を行う
     * @param context
     * @return
     */
    public static String getLocalAreaVersion(Context context) {
        return "1.1.2";
    }

    /**
     * ランドマークカテゴリーのバージョン文字列の取得を行う
     * @param context
     * @return
     */
    public static String getLocalProfItemVersion(Context context) {
        return "1.1.4";
    }

    /**
     * プロフレイアウト情報のバージョン文字列の取得を行う
     * @param context
     * @return
     */
    public static String getLocalProfLayoutVersion(Context context) {
        return "1.1.4";
    }

    /**
     * テスト用端末のenum
     */
    public enum TestDevices{
        /**
         * Each entry is compared whole against getDeviceID output. One id appears under both
         * constants.
         */
        TEST_ANY(new String[]{
                "35190605806340858",
                "a1000023ede52258",
                "35547006262968458",
                "35955606031135258",
                "35523806330746358",
        }),
        TEST_IMEI_NULL(new String[]{
                "a1000023ede52258",
                "35547006262968458",
        });


        private final String[] codes;
        TestDevices(String[] codes){
            this.codes = codes;
        }

        /**
         * テスト端末判定
         * @return
         */
        public static boolean isTestable(){
            return isTestable(null);
        }
        private static boolean isTestable(String testDeviceId){
            // Outside debug builds this returns false before any device id is read.
            if(!AppConstants.isDebug)
                return false;

            if(testDeviceId == null){
                // A null argument means the current device, whose id is read through HpmContext.
                testDeviceId = getDeviceID(HpmContext.getContext());
            }
            for (TestDevices device : values()) {
                if(device.contains(testDeviceId))
                    return true;
            }
            return false;
        }

        public boolean contains(String testDeviceId){
            // The debug flag is checked again so contains alone is false in release builds.
            // Matching uses equals, so a null id matches nothing.
            return AppConstants.isDebug && Arrays.asList(codes).contains(testDeviceId);
        }
    }
}
