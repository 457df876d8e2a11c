/*
 * Hosts SettingCallFragment under a header and hands the fragment's voice and video call settings
 * back to the caller when the screen is left. onCreate builds the layout and header, then creates
 * the fragment and keeps it in fragment_ so the back-key handler can read its current values. The
 * header's right button is forwarded to whatever callback the fragment registered with the base
 * class. Failures during creation log and finish the activity.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.SettingCallFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 設定＞通話利用設定画面
 *
 */
public class SettingCallActivity extends BaseFragmentActivity {
    
    /**
     * Assigned once in loadEditFragmentNormal; the back-key handler reads both call statuses from
     * it.
     */
    private SettingCallFragment fragment_ = null;
    
    /*
     * (非 Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            
            super.onCreate(savedInstanceState);
            
            //レイアウト設定
            setContentView(R.layout.activity_default);
            
            //ヘダー設定
            super.createHeader(getString(R.string.string_call_setting), false);
            
            loadEditFragmentNormal(new Bundle());
            
        } catch (Exception e) {
            //想定外のエラーが発生した場合は無条件に画面を終了します。
            LogUtils.e("Mylog", "**********************"
                    + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }
    
    /*
     * (非 Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    public void onResume() {
        
        super.onResume();
    }
    
    /*
     * (非 Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * fragment展開
     * @param args
     */
    private void loadEditFragmentNormal(final Bundle args) {
        
        fragment_ = new SettingCallFragment();
        fragment_.setArguments(args);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // replace removes whatever fragment currently occupies the container and tags the new one
        // "fragment"; commit schedules the change rather than applying it immediately.
        transaction.replace(R.id.activity_default_container, fragment_, "fragment");
        transaction.commit();
    }
    
    @Override
    protected void pressHeaderRightBtn1() {
        // If the fragment has registered no callback, a press on the right header button does
        // nothing.
        if (this.mHeaderCallBackFromFragment_ != null) {
            // 完了クリック時
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }
    
    /*
     * (非 Javadoc)
     * 
     * @see jp.co.elvirel.happymailapp.activity.BaseFragmentActivity#pressBackKeyHandle()
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // The result is built and the screen closed only when the base class's backKeyHandleCheck
        // allows it; true is returned either way.
        if (super.backKeyHandleCheck()) {
            //返すパラメータ取得
            Intent intent = new Intent();
            intent.putExtra("call_status_voice", this.fragment_.getCallVoiceStatus());
            intent.putExtra("call_status_video", this.fragment_.getCallVideoStatus());
            
            setResult(RESULT_OK, intent);
            finish();
            // The slide-out animation is requested after finish, where overridePendingTransition
            // takes effect for the closing transition.
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }
    
}
