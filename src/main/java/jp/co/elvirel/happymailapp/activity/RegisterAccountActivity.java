/*
 * Hosts the account registration fragment under a header with an empty title, then calls
 * IntegrityApiUtils.excuteIfNeeded; any setup exception is logged and closes the screen. The back
 * key, when the base-class check allows, closes with RESULT_OK, an empty intent and a right-slide
 * animation.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.RegisterAccountFragment;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * アカウント登録Activity
 *
 */
public class RegisterAccountActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.createHeader("", false);

            loadFragment();

            IntegrityApiUtils.INSTANCE.excuteIfNeeded();
        } catch (Exception e) {
            LogUtils.e("Mylog","**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    private void loadFragment() {
        Fragment f = new RegisterAccountFragment();
        // No arguments are set, so extras from the launching intent do not reach the fragment.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
    }

    @Override
    protected boolean pressBackKeyHandle() {
        // Closes only when the check passes; true is returned either way, so the key counts as
        // handled.
        if (super.backKeyHandleCheck()) {
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }
}
