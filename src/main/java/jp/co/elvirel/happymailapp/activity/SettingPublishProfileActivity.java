/*
 * Hosts SettingPublishProfileFragment under the profile settings header and, on back press, closes
 * with RESULT_OK. onCreate builds the layout and header before committing the fragment, and any
 * exception during creation logs and finishes the activity.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.SettingPublishProfileFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 設定＞プロフィール利用設定画面
 *
 */
public class SettingPublishProfileActivity extends BaseFragmentActivity {
    
    private SettingPublishProfileFragment fragment_ = null;
    
    /* (非 Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            
            super.onCreate(savedInstanceState);
            
            //レイアウト設定
            setContentView(R.layout.activity_default);
            
            //ヘダー設定
            super.createHeader(getString(R.string.string_publish_profile), false);
            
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
    
    private void loadEditFragmentNormal(final Bundle args) {
        
        fragment_ = new SettingPublishProfileFragment();
        fragment_.setArguments(args);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, fragment_, "fragment");
        // commit schedules the replacement, so the fragment's views exist only after the
        // transaction runs.
        transaction.commit();
    }
    
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // The result intent carries no extras; the caller gets only RESULT_OK, and only when
            // backKeyHandleCheck allows closing.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            // Called after finish so the slide-out animation applies to this screen's exit.
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        // true is returned whether or not the screen closed.
        return true;
    }
    
}
