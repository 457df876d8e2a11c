/*
 * Holds the int codes that tag runtime permission requests, so the permission result callback can
 * tell which request answered. It also defines a three-level location permission scale.
 * Fragment-side codes use 2 to 4 and 7 to 12, and the activity-side gallery codes fill 5 and 6.
 */
package jp.co.elvirel.happymailapp.constants;

/**
 * アクセス権取得リクエスト用のコード
 */
public class RequestPermissionCodeConstants {
     /**
     * Log ------------------------->
     */
    public static final int PERMISSION_CODE_READ_PHONE_STATE = 1;
    /**
     *  Log<-------------------------
     */

    public static final int REQUEST_LOCATION_PERMISSION_TYPE_NONE = 0;
    /**
     * These are not request codes but a level scale rising from NONE at 0 to HIGH at 2. Their
     * numbers coincide with request codes such as PERMISSION_CODE_READ_PHONE_STATE.
     */
    public static final int REQUEST_LOCATION_PERMISSION_TYPE_LOW = 1;
    public static final int REQUEST_LOCATION_PERMISSION_TYPE_HIGH = 2;

    /**------------------------->
     * Fragment --> PermissionCode
     */

    public static final int PERMISSION_CODE_MIC = 2;
    /**
     * Fragment codes skip 5 and 6, which the activity-side gallery codes below take.
     */
    public static final int PERMISSION_CODE_FRAGMENT_INDEX = 3;
    public static final int PERMISSION_CODE_CAMERA_PHOTO = 3;
    public static final int PERMISSION_CODE_CAMERA_MOVIE = 4;
    public static final int PERMISSION_CODE_LOCATION = 7;
    public static final int PERMISSION_CODE_WV_CAMERA = 8;
    public static final int PERMISSION_CODE_WV_GALLERY = 9;
    public static final int PERMISSION_CODE_WV_OPEN_FILE = 10;
    public static final int PERMISSION_CODE_CALL_MIC_PERMISSION = 11;
    public static final int PERMISSION_CODE_CALL_CAMERA_MIC_PERMISSION = 12;

    /**<-------------------------
     * Fragment --> PermissionCode
     */

    /**------------------------->
     * Acivity --> PermissionCode
     */

    public static final int PERMISSION_CODE_GALLERY_PHOTO = 5;
    /**
     * Photo before movie, matching the order of the fragment camera codes 3 and 4.
     */
    public static final int PERMISSION_CODE_GALLERY_MOVIE = 6;

    /**
     * Acivity --> PermissionCode<-------------------------
     */
}
