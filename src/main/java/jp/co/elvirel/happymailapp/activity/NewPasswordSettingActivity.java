/*
 * Shows the new-password screen by passing the intent extras to a NewPasswordSettingFragment, then
 * runs IntegrityApiUtils' excuteIfNeeded once the fragment has been queued. The back key closes
 * the screen through finishActivity with RESULT_CANCELED. Here that means setting RESULT_CANCELED
 * as this screen's result, with an empty intent, and finishing.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.NewPasswordSettingFragment;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 新規パスワード設定画面
 */
public class NewPasswordSettingActivity  extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);

            super.createHeader(getString(R.string.string_change_password),false);

            loadFragment(getIntent().getExtras());

            // This runs after loadFragment. If either call throws, the catch logs the error and
            // finishes the activity.
            IntegrityApiUtils.INSTANCE.excuteIfNeeded();
            
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() +":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }


    /**
     * NewPasswordSettingFragmentをロード。
     * @param args
     */
    private void loadFragment(Bundle args) {
        NewPasswordSettingFragment newPasswordSettingFragment = new NewPasswordSettingFragment();
        newPasswordSettingFragment.setArguments(args);

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, newPasswordSettingFragment, "fragment");
        ft.commit();
    }

    /**
     *	ヘッダ左ボタン(戻る)押下時のhandler
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // This goes through the override below, so RESULT_CANCELED becomes the result the
            // caller receives.
            finishActivity(RESULT_CANCELED);
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }


    /**
     * 引数を結果コードとして設定して画面を閉じる
     */
    @Override
    public void finishActivity(int requestCode)
    {
        // This override replaces the framework meaning of finishActivity, which closes a child
        // started for a result. Here the argument becomes this screen's own result code.
        Intent intent = new Intent();
        this.setResult(requestCode, intent);
        finish();
    }
}
