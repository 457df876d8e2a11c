/*
 * Hosts the token fragment with the header hidden. onCreate decides whether a passcode check
 * applies from "need_passcode_check", which defaults to a check when the extra is missing. It then
 * takes the "from" query parameter of a VIEW intent's data URI and passes it to
 * GetTokenFragment.newInstance. The back key is consumed without closing the screen.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.GetTokenFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class GetTokenActivity extends BaseFragmentActivity {

    /**
     * _onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);
            Intent intent = getIntent();
            // パスコードチェック要否
            if (intent.getBooleanExtra("need_passcode_check", true)) {
                setPasscodeCheckNextActivity();
            } else {
                setIgnorePasscodeCheck();
            }

            // getNewAppScheme returns null for a non-VIEW intent, for a VIEW intent without data,
            // or for a URI without "from"; the fragment then receives null.
            loadFragment(getNewAppScheme(intent));
            // title非表示
            findViewById(R.id.activity_default_header).setVisibility(View.GONE);

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * _onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * _getNewAppScheme
     * @param intent intent
     * @return String
     */
    private String getNewAppScheme(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            final Uri uri = intent.getData();
            if (uri != null) {
                return uri.getQueryParameter("from");
            }
        }
        return null;
    }

    /**
     * _loadFragment
     */
    private void loadFragment(String newAppScheme) {
        FragmentTransaction ft = super.mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, GetTokenFragment.newInstance(newAppScheme), "fragment");
        ft.commit();
    }

    /**
     * _onNewIntent
     * @param intent intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest intent. The loaded fragment is not
        // rebuilt here, so a new "from" value does not reach it through this method.
        setIntent(intent);
    }

    /**
     * _pressBackKeyHandle
     *
     * @return boolean
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // Returns true without finishing, so the back key has no effect through this override.
        return true;
    }
}
