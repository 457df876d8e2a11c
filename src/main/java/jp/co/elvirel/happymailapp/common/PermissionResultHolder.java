/*
 * Carries one permission request from its start to its result. A constructor stores the single
 * callback to notify, and setResultParams later adds the request code, permissions and grant
 * results. Every constructor calls init first, so each field it does not set stays null, zero or
 * false, and at most one of the four callbacks is non-null. Getters expose the stored values.
 */
package jp.co.elvirel.happymailapp.common;

import jp.co.elvirel.happymailapp.callback.PhoneStateCallBack;
import jp.co.elvirel.happymailapp.callback.RequestPermissionCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.callback.SoundRecCallBack;

/**
 * パーミッション許可に関するステータスとコールバックを保持するクラス
 */
public class PermissionResultHolder {
    private int requestCode;
    private int[] grantResults;
    private String[] permissions;
    private RequestPermissionCallBack requestPermissionCallBack;
    private PhoneStateCallBack phoneStateCallBack;
    private SimpleStringCallBack simpleStringCallBack;
    private SoundRecCallBack soundRecCallBack;
    /**
     * Only the two-argument SimpleStringCallBack constructor sets this to true; it is read through
     * IsTrim.
     */
    private boolean isTrim;

    public PermissionResultHolder() {
        init();
    }

    public PermissionResultHolder(RequestPermissionCallBack requestPermissionCallBack) {
        init();
        this.requestPermissionCallBack = requestPermissionCallBack;
    }

    public PermissionResultHolder(PhoneStateCallBack phoneStateCallBack) {
        init();
        this.phoneStateCallBack = phoneStateCallBack;
    }

    public PermissionResultHolder(SimpleStringCallBack simpleStringCallBack) {
        init();
        this.simpleStringCallBack = simpleStringCallBack;
    }

    public PermissionResultHolder(SimpleStringCallBack simpleStringCallBack, boolean isTrim) {
        init();
        this.simpleStringCallBack = simpleStringCallBack;
        this.isTrim = isTrim;
    }

    public PermissionResultHolder(SoundRecCallBack soundRecCallBack) {
        init();
        this.soundRecCallBack = soundRecCallBack;
    }

    /**
     * Field defaults would already give these values; calling init starts every constructor from
     * the same reset state.
     */
    private void init() {
        requestCode = 0;
        grantResults = null;
        permissions = null;
        requestPermissionCallBack = null;
        phoneStateCallBack = null;
        simpleStringCallBack = null;
        soundRecCallBack = null;
        isTrim = false;
    }

    /**
     * Stores the arrays as passed, without copying, so later changes made by the caller show
     * through the getters; until this is called, getRequestCode returns 0 and both arrays are
     * null.
     */
    public void setResultParams(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int[] getGrantResults() {
        return grantResults;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public RequestPermissionCallBack getRequestPermissionCallBack() {
        return requestPermissionCallBack;
    }

    public PhoneStateCallBack getPhoneStateCallBack() {
        return phoneStateCallBack;
    }

    public SimpleStringCallBack getSimpleStringCallBack() {
        return simpleStringCallBack;
    }

    public boolean IsTrim() { return isTrim; }

    public SoundRecCallBack getSoundRecCallBack() {
        return soundRecCallBack;
    }
}
