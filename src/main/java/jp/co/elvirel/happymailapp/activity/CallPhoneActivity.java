/*
 * Hosts a single call-phone fragment inside the shared default layout. onCreate sets up the view,
 * the loading area and the header, then passes the launching intent's extras unchanged to the
 * fragment. Leaving by the back key returns RESULT_OK with an empty intent.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.CallPhoneFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class CallPhoneActivity extends BaseFragmentActivity {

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

            // View
            setContentView(R.layout.activity_default);

            // レイアウト
            // loading表示系レイアウトのID
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            // ヘッダーの生成
            super.createHeader(getString(R.string.header_title_call_phone), true);

            // Fragmentの生成
            loadFragment();

        } catch (Exception e) {
            // Setup errors are not rethrown; the stack trace is logged and the activity finishes,
            // so a half-built screen does not stay open.
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * loadFragment
     */
    private void loadFragment() {
        // Intentから情報を取得
        Intent intent = getIntent();
        // getExtras may return null when the caller sent no extras; the fragment then gets null
        // arguments.
        Bundle bundle = intent.getExtras();

        // Fragmentを生成
        CallPhoneFragment f = new CallPhoneFragment();
        f.setArguments(bundle);

        // 画面遷移
        FragmentTransaction ft = super.mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        // Unlike commit, this does not throw if the activity state was already saved, but the
        // replacement may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * _pressBackKeyHandle
     *
     * @return boolean
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // Returns true whether or not the check passes; only a passing check closes the screen.
        if (super.backKeyHandleCheck()) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();

            // Called after finish so the slide-right animation replaces the default closing
            // transition.
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }
}
