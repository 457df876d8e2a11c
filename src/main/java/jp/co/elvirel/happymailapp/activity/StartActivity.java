/*
 * Hosts the start fragment on the default layout with the header hidden, and runs a
 * phone-permission check for callers through checkAccessPhone. That method raises a pending flag
 * and asks the base activity to check phone access. Each of the three callback paths clears the
 * flag, records whether access is held and passes the outcome on to the caller's callback.
 * Activity results are forwarded to the fragment, and the back key finishes the activity when the
 * base check allows.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.StartFragment;
import jp.co.elvirel.happymailapp.callback.PhoneStateCallBack;
import jp.co.elvirel.happymailapp.callback.RequestPermissionCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * スタート画面(ログイン・新規登録の入口)
 */
public class StartActivity extends BaseFragmentActivity {
    // スタートフラグメント
    private StartFragment startFragment_;
    // 電話権限の確認中
    private boolean isConfirmAccessPhone_ = false;
    /**
     * Only the checkAccessPhone callbacks set this: true on success, the reported idle value on a
     * result, and false on failure; it stays false until a check ends.
     */
    private boolean haveAccessPhonePermission_ = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            // title非表示
            findViewById(R.id.activity_default_header).setVisibility(View.GONE);
            loadFragment(getIntent().getExtras());
        } catch (Exception e) {
            // Any exception while building the screen is logged with its stack trace, and the
            // activity then closes.
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * 画面ロード
     */
    private void loadFragment(Bundle bundle) {
        startFragment_ = new StartFragment();
        startFragment_.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // StartFragment is an UpdateLocationFragment, found by this tag like the splash screen's.
        ft.replace(R.id.activity_default_container, startFragment_, AppConstants.HandleFragmentTags.UPDATE_LOCATION.tag());
        ft.commit();
    }

    public boolean isConfirmAccessPhone() {
        return isConfirmAccessPhone_;
    }

    public boolean isHaveAccessPhonePermission() {
        return haveAccessPhonePermission_;
    }

    /**
     * 電話権限を確認し、結果をコールバックで返す
     */
    public void checkAccessPhone(final RequestPermissionCallBack callBack) {
        // Raised before the request, so isConfirmAccessPhone() reads true while the check is
        // outstanding; every callback below lowers it before notifying the caller.
        isConfirmAccessPhone_ = true;
        super.checkPermissionAccessPhone(new PhoneStateCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                isConfirmAccessPhone_ = false;
                haveAccessPhonePermission_ = true;
                callBack.onRequestPermissionSuccess();
            }

            @Override
            public void onResult(boolean isIdle) {
                isConfirmAccessPhone_ = false;
                haveAccessPhonePermission_ = isIdle;
                callBack.onResult();
            }

            @Override
            public void onRequestPermissionFailure() {
                isConfirmAccessPhone_ = false;
                haveAccessPhonePermission_ = false;
                callBack.onRequestPermissionFailure();
            }
        });
    }

    @Override
    protected boolean pressBackKeyHandle() {
        // 最初の画面なので戻るキーでアプリを閉じる
        if (super.backKeyHandleCheck()) {
            finish();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is still null if onCreate failed before loadFragment ran, and the forward
        // is skipped in that case.
        if (null != startFragment_) {
            startFragment_.onActivityResult(requestCode, resultCode, data);
        }
    }
}
