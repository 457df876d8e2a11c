/*
 * Reports a permission grant or denial, and a boolean telling whether the phone state is idle.
 */
package jp.co.elvirel.happymailapp.callback;

public interface PhoneStateCallBack {
    void onRequestPermissionSuccess();

    void onResult(boolean isIdle);

    void onRequestPermissionFailure();
}
