/*
 * Hosts a WebviewFragment under a header whose title and back button come from the launching
 * intent, and passes the intent's extras plus member_seq_id to the fragment as its arguments. On
 * Android 6 and above, if the app context reports that the app is not running, it shows a restart
 * dialog and skips loading the fragment. Back presses close the activity only when the fragment
 * cannot go back. The activity then returns a "need_update" flag, which
 * pressBackKeyHandle(boolean) can set first. Activity results for request code 610 are passed to
 * the callback registered by setSampleCallback.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.WebviewFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * [WebviewActivity]
 */
public class WebviewActivity extends BaseFragmentActivity {

    private ActivityResultCallBack sampleCallback_ = null;

    protected WebviewFragment wvFragment_ = null;

    /**
     * Overwritten in onCreate from "need_backbtn", where an absent extra gives false; false also
     * stops a back press from closing the screen.
     */
    private boolean needBackBtn_ = true;

    /**
     * Returned to the caller as "need_update"; stays false unless pressBackKeyHandle(boolean) set
     * it.
     */
    private boolean isNeedReload_ = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            Intent intent = getIntent();
            Bundle mBundle = intent.getExtras();
            // The fragment gets this same Bundle, so member_seq_id reaches it alongside every
            // other extra.
            mBundle.putString("member_seq_id", intent.getStringExtra("member_seq_id"));

            if (intent.getBooleanExtra("intent_ignore_passcode", false)) {
                // When the intent asks to ignore the passcode, the passcode check is marked for
                // the next activity before the screen is built.
                this.setPasscodeCheckNextActivity();
            }

            String title = intent.getStringExtra("title_string");
            needBackBtn_ = intent.getBooleanExtra("need_backbtn", false);
            super.createHeader(title, false);
            super.getHeaderView().changeBackBtnVisible(needBackBtn_);
            super.getHeaderView().changeTvBackVisible(needBackBtn_);
            // 戻るボタンもタイトルもない場合、ヘッダーを表示しない。
            if (TextUtils.isEmpty(title) && !needBackBtn_) {
                (this.findViewById(R.id.activity_default_header)).setVisibility(View.GONE);
            }

            // Android OS version 6 以上の場合
            if (isUpperOs6()) {
                // Android OS version 6 以上かつアプリバックグラウンドの場合、アプリ再起動のダイアログを表示する。
                if (!this.getAppContext().isAppRunning()) {
                    this.showSimpleDialog(this.getString(R.string.confirm_title_need_app_restart),
                            this.getString(R.string.confirm_msg_need_app_restart), new CommonDialogCallBack() {
                                @Override
                                public void onResultCallBack(int val) {
                                    restartApplication();
                                }
                            });
                    // Returning here leaves the container empty; the dialog's only action is
                    // restartApplication.
                    return;
                }
            }

            loadFragment(mBundle);

        } catch (Exception ex) {
            // Any failure while building the screen, including in the header or dialog setup, is
            // logged and the activity closes.
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(ex));
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The low 16 bits are compared so that a fragment-started request with code 610 also
        // matches.
        if ((requestCode & 0xffff) == 610) {
            if (resultCode == RESULT_OK) {
                if (this.sampleCallback_ != null) {
                    Bundle bundle = intent.getExtras();
                    this.sampleCallback_.onResultCallBack(bundle);
                }
            }
        }
    }

    public void setSampleCallback(ActivityResultCallBack callback) {
        this.sampleCallback_ = callback;
    }

    protected void loadFragment(Bundle receiveBundle) {
        // [Fragment生成]
        if (mFragmentManager.findFragmentByTag("fragment") == null) {
            wvFragment_ = new WebviewFragment();
            wvFragment_.setArguments(receiveBundle);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.activity_default_container, wvFragment_, "fragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void pressHeaderRightBtn1() {
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    public void pressBackKeyHandle(boolean result) {
        isNeedReload_ = result;
        // The flag is stored first so that the result built by the back handler carries it.
        pressBackKeyHandle();
    }

    @Override
    protected boolean pressBackKeyHandle() {

        if (super.backKeyHandleCheck()) {
            // While the fragment can go back, this handler leaves the activity open.
            if (wvFragment_ == null || !wvFragment_.canGoBack()) {
                if (!needBackBtn_) {
                    // Without a back button the press is consumed and the screen stays.
                    return true;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("need_update", isNeedReload_);
                this.setResult(RESULT_OK, resultIntent);
                this.finish();
                this.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
                final Intent intent = this.getIntent();
                String typeString = intent.getStringExtra("action_type");
                // After finishing, the no-passcode flag is set only for action types that
                // WebviewFragment.isNoNeedPasscode accepts; a missing "action_type" skips it.
                if (typeString != null && WebviewFragment.isNoNeedPasscode(typeString)) {
                    this.setNoNeedPasscodeFlg(true);
                }
            }
        }
        // Always reports the press as handled, whichever branch ran.
        return true;
    }
}
