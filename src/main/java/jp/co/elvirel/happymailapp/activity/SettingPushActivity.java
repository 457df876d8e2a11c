/*
 * Hosts SettingPushFragment for push-notification settings. When the user backs out, it returns
 * twelve notification flags read from the fragment as extras of a RESULT_OK intent. It also
 * forwards a successful result for request code 610 to a callback registered through
 * setSampleCallback. The fragment is created in onCreate and held in fragment_ for the back-key
 * handler, and creation errors log and finish the activity.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.SettingPushFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 設定＞プッシュ通知設定画面
 * 
 */
public class SettingPushActivity extends BaseFragmentActivity {
    
    /**
     * Source of every value placed in the back-press result.
     */
    private SettingPushFragment fragment_ = null;
    
    /**
     * Receives the extras of a successful request-610 result; while it is null, such results are
     * dropped.
     */
    private ActivityResultCallBack sampleCallback_ = null;
    
    /* (非 Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            
            super.onCreate(savedInstanceState);
            
            //レイアウト設定
            setContentView(R.layout.activity_default);
            
            //ヘダー設定
            super.createHeader(getString(R.string.string_push_notice_setting), false);
            
            loadEditFragmentNormal(new Bundle());
            
        } catch (Exception e) {
            //想定外のエラーが発生した場合は無条件に画面を終了します。
            LogUtils.e("Mylog", "**********************"
                    + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    public void onResume() {
        
        super.onResume();
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        
        // Masking keeps the low 16 bits, so a code raised in its upper bits, as for
        // fragment-started requests, still matches; for example, 0x10262 & 0xFFFF is 610.
        switch (requestCode & 0xFFFF) {
            
            case 610 :
                if (resultCode == RESULT_OK) {
                    // Another code, a non-OK result or a missing callback all end without any
                    // call.
                    if (sampleCallback_ == null)
                        return;
                    
                    Bundle bundle = data.getExtras();
                    sampleCallback_.onResultCallBack(bundle);
                }
                break;
            
            default :
                break;
        }
    }
    
    /**
     * A later call replaces the earlier callback; null disables delivery.
     */
    public void setSampleCallback(ActivityResultCallBack sampleCallback) {
        
        this.sampleCallback_ = sampleCallback;
    }
    
    private void loadEditFragmentNormal(final Bundle args) {
        
        fragment_ = new SettingPushFragment();
        fragment_.setArguments(args);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, fragment_, "fragment");
        transaction.commit();

    }

    @Override
    protected void pressHeaderRightBtn1() {
        // Forwards the header's right button to the fragment's registered callback, or does
        // nothing if none is set.
        if (this.mHeaderCallBackFromFragment_ != null) {
            // 完了クリック時
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }
    
    @Override
    protected boolean pressBackKeyHandle() {
        // Extras are read from the fragment only at the moment the screen closes, so they reflect
        // its current state; nothing is returned when backKeyHandleCheck refuses.
        if (super.backKeyHandleCheck()) {
            //返すパラメータ取得
            Intent intent = new Intent();
            // Each key pairs with one fragment getter, so the receiver of this result has to read
            // these same twelve key names.
            intent.putExtra("push_status_device_setting",
                    this.fragment_.getDeviceSettingPushStatus());
            intent.putExtra("push_status_message", this.fragment_.getMessagePushStatus());
            intent.putExtra("push_status_footmark", this.fragment_.getFootMarkPushStatus());
            intent.putExtra("push_status_notice", this.fragment_.getNoticePushStatus());
            intent.putExtra("push_status_type", this.fragment_.getTypePushStatus());
            intent.putExtra("push_status_inquery", this.fragment_.getInquirePushStatus());
            intent.putExtra("push_status_gofun", this.fragment_.getGofunPushStatus());
            intent.putExtra("push_status_sound", this.fragment_.getSoundPushStatus());
            intent.putExtra("push_status_vibration", this.fragment_.getVibrationPushStatus());
            intent.putExtra("push_status_disp_content",
                    this.fragment_.getDispContentPushStatus());
            intent.putExtra("push_status_screen_on_popup",
                    this.fragment_.getScreenOnPopupStatus());
            intent.putExtra("push_status_screen_off_popup",
                    this.fragment_.getScreenOffPopupStatus());
            
            setResult(RESULT_OK, intent);
            finish();
            // Requested after finish so the slide-out animation covers the exit.
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        // Returned in both branches.
        return true;
    }
}
