/*
 * Shows the settings top screen, but first offers an application restart when isUpperOs6() holds
 * and the app context reports that the app is not running. Otherwise it loads SettingTopFragment
 * with the launching intent's extras and keeps it in fragment_. Results from the push, call and
 * font settings screens arrive in onActivityResult and are passed, by request code, to the
 * callback registered for each. On back press it returns the fragment's location, profile,
 * auto-login and footmark settings.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.SettingTopFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 設定TOP画面
 * 
 */
public class SettingTopActivity extends BaseFragmentActivity {
    
    private SettingTopFragment fragment_ = null;
    
    /**
     * There is one callback per child settings screen; each stays null until its setter is called,
     * and a null callback drops that screen's result.
     */
    private ActivityResultCallBack pushSettingCallBack_ = null;
    private ActivityResultCallBack callSettingCallBack_ = null;
    private ActivityResultCallBack fontSettingCallBack_ = null;
    
    /* (非 Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.activity_default);
            createHeader(getString(R.string.header_app_setting_and_help), false);
            
            // In this branch only the dialog is shown and no fragment is loaded, so fragment_
            // stays null.
            if (super.isUpperOs6() && !this.getAppContext().isAppRunning()){
                this.showSimpleDialog(getString(R.string.confirm_title_need_app_restart),
    			 					  getString(R.string.confirm_msg_need_app_restart),
    			 					  new CommonDialogCallBack() {
				
					@Override
					public void onResultCallBack(int tag) {
						// The tag passed to the callback is ignored; every invocation of it
						// restarts the application.
						restartApplication();
					}
				});
                LogUtils.e("検証", "あああああああああああああああああ　ここにはいる");
    		}else{
    		    // getExtras() returns null when the intent has no extras, and that null becomes
    		    // the fragment's arguments.
    		    loadSetteingFragment(getIntent().getExtras());
    		}
    		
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
    
    public void setPushSettingCallBack(ActivityResultCallBack pushSettingCallBack) {
        
        this.pushSettingCallBack_ = pushSettingCallBack;
    }
    
    public void setCallSettingCallBack(ActivityResultCallBack callSettingCallBack) {
    
        this.callSettingCallBack_ = callSettingCallBack;
    }
    
    public void setFontSettingCallBack(ActivityResultCallBack fontSettingCallBack) {
        
        this.fontSettingCallBack_ = fontSettingCallBack;
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only the low 16 bits are compared, so request codes raised in their upper bits, as for
        // fragment-started requests, still match the constants.
        switch (requestCode & 0xFFFF) {
            
            case RequestCodeConstants.REQUEST_SETTING_NOTICE :
                // Each case follows the same pattern: only RESULT_OK with a registered callback
                // delivers the extras, and an unknown code falls to default and is ignored.
                if (resultCode == RESULT_OK) {
                    if (pushSettingCallBack_ == null)
                        return;
                    
                    Bundle bundle = data.getExtras();
                    pushSettingCallBack_.onResultCallBack(bundle);
                }
                break;
            
            case RequestCodeConstants.REQUEST_SETTING_CALL :
                if (resultCode == RESULT_OK) {
                    if (callSettingCallBack_ == null)
                        return;
                    
                    Bundle bundle = data.getExtras();
                    callSettingCallBack_.onResultCallBack(bundle);
                }
                break;
            
            case RequestCodeConstants.REQUEST_SETTING_FONT :
                if (resultCode == RESULT_OK) {
                    if (fontSettingCallBack_ == null)
                        return;
                    
                    Bundle bundle = data.getExtras();
                    fontSettingCallBack_.onResultCallBack(bundle);
                }
                break;
            
            default :
                break;
        }
    }
    
    private void loadSetteingFragment(final Bundle args) {
        
        fragment_ = new SettingTopFragment();
        fragment_.setArguments(args);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The fragment is tagged with the UPDATE_LOCATION tag rather than "fragment", so lookups
        // by that tag find this fragment.
        transaction.replace(R.id.activity_default_container,
                fragment_,
                AppConstants.HandleFragmentTags.UPDATE_LOCATION.tag());
        transaction.commit();
    }
    
    @Override
    protected boolean pressBackKeyHandle() {
        // Four extras are read from the fragment and returned with RESULT_OK only when
        // backKeyHandleCheck passes; the animation call follows finish so it shapes the exit.
        if (super.backKeyHandleCheck()) {
            //返すパラメータ取得
            Intent intent = new Intent();

            intent.putExtra("publish_location", this.fragment_.getPublishLocation());
            intent.putExtra("publish_profile", this.fragment_.getPublishProfile());
            intent.putExtra("auto_login", this.fragment_.getAutoLogin());
            intent.putExtra("setting_footmark", this.fragment_.getFootmark());
            
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        // Returned in both branches.
        return true;
    }
}
