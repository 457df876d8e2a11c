/*
 * Hosts the phone-book invite fragment and carries the outcome of a notification-setting update
 * back to the caller. On OS 6.0 or later, if the app context reports that the app is not running,
 * a restart dialog is shown instead of the fragment. The fragment reports success through
 * updateTalkSettingSuccess. It can also trigger the same exit as the back key through
 * pressBackKeyHandleFromFragment.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.InvitePhoneFragment;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;

/**
 * 電話帳招待
 */
public class InvitePhoneActivity extends BaseFragmentActivity {

    // 招待Fragment
    private InvitePhoneFragment fragment_;

    /**
     * Stays null, and isUpdateOK stays false, unless updateTalkSettingSuccess is called before the
     * screen is left.
     */
    private String updateTalkSettingMsgBody;
    private boolean isUpdateOK = false;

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

            // ヘッダーの生成
            createHeader(getString(R.string.header_title_invite_phone), false);


            // OSバージョンが6.0以上 かつ アプリが起動していない場合
            if(super.isUpperOs6() && !getAppContext().isAppRunning()){
                // アプリ再起動の確認
                String title =  getString(R.string.confirm_title_need_app_restart) ;
                String message = getString(R.string.confirm_msg_need_app_restart);
                // The callback ignores which, so any answer restarts the application; the fragment
                // is never loaded on this path.
                showSimpleDialog(title, message, new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int which) {
                        InvitePhoneActivity.this.restartApplication();
                    }
                });
            } else {
                // Fragmentの生成
                loadInvitePhoneFragment(getIntent().getExtras());
            }
        } catch (Exception e) {
            // Unlike the other screens' setup, exceptions here are not logged before finishing.
            finish();
        }

    }

    /**
     * ＜招待・Fragment＞ロード
     */
    private void loadInvitePhoneFragment(Bundle bundle) {
        // Fragmentを生成
        fragment_ = new InvitePhoneFragment();
        fragment_.setArguments(bundle);
        // 画面遷移
        FragmentTransaction ft = super.mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, fragment_, "fragment");
        ft.commit();
    }


    /**
     * 通知設定更新成功
     */
    public void updateTalkSettingSuccess(String msg) {
        isUpdateOK = true;
        updateTalkSettingMsgBody = msg;
    }

    public void pressBackKeyHandleFromFragment() {
        // Routes the fragment through the same result-building exit; the boolean result is
        // discarded.
        pressBackKeyHandle();
    }


    /**
     * _pressBackKeyHandle
     *
     * @return boolean
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            Intent intent = new Intent();
            // Both extras are always written; the message may be null when no update succeeded.
            intent.putExtra("is_update_ok", isUpdateOK);
            intent.putExtra("update_talk_setting_msg_body", updateTalkSettingMsgBody);

            setResult(RESULT_OK, intent);

            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }

}
