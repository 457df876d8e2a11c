/*
 * Shows the login fragment and sends the back key to StartActivity. onCreate restarts the
 * application when HpmContext holds an empty web-view URL map. It then builds the header, marked
 * with the debug environment when AppConstants.isDebug is set, records the "from_logout" flag for
 * isFromLogout, and passes the extras to the fragment. Activity results are forwarded to the
 * fragment explicitly.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.LoginFragment;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.StackTraceLogUtil;

/**
 * ログイン画面
 */
public class LoginActivity extends BaseFragmentActivity {
    // ログインフラグメント
    private LoginFragment loginFragment_;

    private boolean fromLogout_;

    /**
     * _onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Super
            super.onCreate(savedInstanceState);
            // restartApplication is called, but onCreate does not return here, so the rest of the
            // setup still runs.
            if (HpmContext.getInstance().getWvUrlMap().isEmpty()) {
                restartApplication();
            }
            // View
            setContentView(R.layout.activity_default);
            // With isDebug true, the title is the login string followed by the debug-environment
            // string in parentheses; otherwise it is the login string alone.
            String title = AppConstants.isDebug ? getString(R.string.string_login) + "(" + getString(R.string.string_debug_environment) + ")" : getString(R.string.string_login);
            // ヘッダーの生成
            super.createHeader(title, false);
            super.getHeaderView().changeTvBackVisible(true);
            Bundle bundle = getIntent().getExtras();
            // getBoolean on a null bundle throws, which ends in the catch and finish; a missing
            // key gives false.
            fromLogout_ = bundle.getBoolean("from_logout", false);

            loadFragment(bundle);
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * 画面ロード
     */
    private void loadFragment(Bundle bundle) {
        loginFragment_ = new LoginFragment();
        loginFragment_.setArguments(bundle);
        // 画面遷移
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // The login fragment is registered under the UPDATE_LOCATION tag, so a lookup by that tag
        // finds it.
        ft.replace(R.id.activity_default_container, loginFragment_, AppConstants.HandleFragmentTags.UPDATE_LOCATION.tag());
        ft.commit();
    }

    /**
     * Reflects only the launching extras, and stays false until onCreate has read them.
     */
    public boolean isFromLogout() {
        return fromLogout_;
    }

    /**
     * Activity遷移処理
     */
    private void gotoStartActivity() {
        StackTraceLogUtil.INSTANCE.addStackLog("issue 1702 StartActivity");
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        // Tells StartActivity, through "from_logout" set to true, that it was reached from this
        // screen.
        intent.putExtra("from_logout", true);
        // If StartActivity is already in the task, the activities above it, this one included, are
        // closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callStartActivitySimpleByBfa(intent);
    }

    /**
     * _pressBackKeyHandle
     *
     * @return boolean
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // The screen is left through StartActivity rather than through finish.
            gotoStartActivity();
        }
        return true;
    }

    /**
     * _onActivityResult
     *
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != loginFragment_) {
            // Forwarding by hand passes every result to the fragment, whether or not the fragment
            // started the request.
            loginFragment_.onActivityResult(requestCode, resultCode, data);
        }
    }
}
