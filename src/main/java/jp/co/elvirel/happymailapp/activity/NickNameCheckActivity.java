/*
 * Shows the nickname check step in a NickNameCheckFragment with no arguments, under the
 * change-password header, then runs IntegrityApiUtils' excuteIfNeeded. When the password-change
 * screen started from here returns RESULT_OK, this screen also closes with RESULT_OK, so a
 * successful change is passed back through it. The back key instead closes the screen with
 * RESULT_CANCELED. finishActivity is overridden to set its argument as the result code and finish.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.NickNameCheckFragment;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * ニックネームチェック画面
 */
public class NickNameCheckActivity  extends BaseFragmentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);

            super.createHeader(getString(R.string.string_change_password),false);

            loadFragment();

            IntegrityApiUtils.INSTANCE.excuteIfNeeded();

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() +":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }


    /**
     * onActivityResultの受け取り。
     * リクエストコード6000がOKで戻った場合はOKで画面を閉じる。
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is compared unmasked, so this matches a request started by the activity
        // itself. Any other code, or any result other than OK, leaves the screen open.
        if (requestCode == RequestCodeConstants.REQUEST_CHANGE_PASSWORD && resultCode == RESULT_OK) {
            finishActivity(RESULT_OK);
        }
    }


    /**
     * NickNameCheckFragmentをロード。
     */
    private void loadFragment()
    {
        NickNameCheckFragment nickNameCheckFragment = new NickNameCheckFragment();

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, nickNameCheckFragment, "fragment");
        ft.commit();
    }


    /**
     *	ヘッダ左ボタン(戻る)押下時のhandler
     */
    @Override
    protected boolean pressBackKeyHandle()
    {
        if (super.backKeyHandleCheck()) {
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
        // The argument is used as the result code despite its name, and no extras are added to the
        // intent.
        Intent intent = new Intent();
        this.setResult(requestCode, intent);
        finish();
    }
}
