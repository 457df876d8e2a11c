/*
 * Shows a PasswordCheckFragment under the change-password header, then calls IntegrityApiUtils'
 * excuteIfNeeded. When a REQUEST_CHANGE_PASSWORD result comes back with RESULT_OK, this screen
 * also finishes with RESULT_OK. The back key finishes with RESULT_CANCELED. Both exits go through
 * the overridden finishActivity, which sets the result and finishes.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PasswordCheckFragment;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * PasswordCheckActivity.
 */
public class PasswordCheckActivity extends BaseFragmentActivity {

    /**
     * onCreate
     *
     * @param savedInstanceState : save instance
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            // header設定
            String headerTitle = getString(R.string.string_change_password);
            super.createHeader(headerTitle, false);

            // fragment読み込み
            loadFragment();

            // Runs after the fragment transaction has been queued; an exception here is caught
            // below and ends the activity.
            IntegrityApiUtils.INSTANCE.excuteIfNeeded();

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * onActivityResult
     *
     * @param requestCode : request code
     * @param resultCode  : result code
     * @param data        : data
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is compared as received, without the & 0xffff mask used by the other
        // screens, so it matches only when the code arrives unchanged.
        if (requestCode == RequestCodeConstants.REQUEST_CHANGE_PASSWORD && resultCode == RESULT_OK) {
            finishActivity(RESULT_OK);
        }
    }

    /**
     * fragmentの読み込み
     */
    private void loadFragment() {
        // fragmentをnewする
        final PasswordCheckFragment passwordCheckFragment = new PasswordCheckFragment();

        // fragmentManagerを取得する
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // 必要なviewと置き換える
        fragmentTransaction.replace(R.id.activity_default_container, passwordCheckFragment, "fragment");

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
            // On the cancel path the caller sees RESULT_CANCELED, and the slide-out animation is
            // applied after finish.
            finishActivity(RESULT_CANCELED);
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }

    /**
     * Overrides Activity.finishActivity(int), which normally finishes a child activity started
     * with that request code; here the argument is used as this activity's own result code
     * instead.
     */
    @Override
    public void finishActivity(int resultCode) {
        setResult(resultCode, new Intent());
        finish();
    }
}
