/*
 * Shows a PasswordCheckErrorFragment under the change-password header and calls IntegrityApiUtils'
 * excuteIfNeeded once the fragment is queued. It handles no activity results of its own. When the
 * base class allows it, the back key finishes with RESULT_OK and an empty Intent.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PasswordCheckErrorFragment;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * PasswordCheckErrorActivity.
 */
public class PasswordCheckErrorActivity extends BaseFragmentActivity {

    /**
     * onCreate
     *
     * @param savedInstanceState : save instance
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Setup failures, including any thrown from excuteIfNeeded, are logged and end the
        // activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            // header設定
            String headerTitle = getString(R.string.string_change_password);
            super.createHeader(headerTitle, false);

            // fragment読み込み
            loadFragment();

            IntegrityApiUtils.INSTANCE.excuteIfNeeded();
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * fragmentの読み込み
     */
    private void loadFragment() {
        // fragmentをnewする
        final PasswordCheckErrorFragment passwordCheckErrorFragment = new PasswordCheckErrorFragment();
        // fragmentManagerを取得する
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // 必要なviewと置き換える
        fragmentTransaction.replace(R.id.activity_default_container, passwordCheckErrorFragment, "fragment");

        // replaceの中身を実行させる
        fragmentTransaction.commit();
    }

    /**
     * 物理back key 処理
     *
     * @return true: 処理完了
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // RESULT_OK, not RESULT_CANCELED, is reported even though the user went back, so the
            // caller cannot use the result code to tell that the user left by back.
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        // Always true, so the key counts as handled even when backKeyHandleCheck refuses.
        return true;
    }
}
