/*
 * Shows the registration-complete fragment with no header and no arguments, then calls
 * IntegrityApiUtils.excuteIfNeeded; a setup exception is logged and finishes the screen. The back
 * key is disabled here.
 */
package jp.co.elvirel.happymailapp.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.RegisterAccountCompletedFragment;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * アカウント登録完了Activity
 *
 */
public class RegisterAccountCompletedActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            loadFragment();

            IntegrityApiUtils.INSTANCE.excuteIfNeeded();
        } catch (Exception e) {
            LogUtils.e("Mylog","**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    private void loadFragment() {
        Fragment f = new RegisterAccountCompletedFragment();
        // The fragment gets no arguments, so launching extras are not passed on.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
    }

    // 戻るキーは無効
    @Override
    public void onBackPressed() {
        // Not calling super means a back press neither pops a fragment nor finishes the activity.
        return;
    }
}
