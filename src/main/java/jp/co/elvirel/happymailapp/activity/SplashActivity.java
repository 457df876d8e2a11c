/*
 * Starts the app. It marks the app as running in HpmContext, chooses passcode checking, sets the
 * splash layout, refreshes device IDs and creates notification channels on Android 8.0 and later.
 * It then records whether push data is present before loading SplashFragment with the intent's
 * extras. onStart recomputes whether phone information may be read, and the result is exposed
 * through isHaveAccessPhonePermission. Creation errors log and finish the activity.
 */
package jp.co.elvirel.happymailapp.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.SplashFragment;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.GcmPushInfoEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.NotificationUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.RuntimePermissionUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

/**
 * SplashActivity
 * スプラッシュ画面Activity　
 * 
 * 
 */
public class SplashActivity extends BaseFragmentActivity {
    
    /**
     * False until onStart first runs checkPermissionAccessPhone, and recomputed on every later
     * onStart.
     */
    private boolean haveAccessPhonePermission_ = false;
    
    public boolean isHaveAccessPhonePermission(){
    	return haveAccessPhonePermission_;
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            
            super.onCreate(savedInstanceState);
            
            //appをRunning状態にする。
            HpmContext.getInstance().appRunning(true);
            
            //Get from intent.
            final boolean needPassCodeCheck = getIntent().getBooleanExtra("need_passcode_check", true);
            // The extra defaults to true, so only an explicit false skips the passcode check.
            if (needPassCodeCheck) {
                //Passcode認証は必須です。
                setPasscodeCheckNextActivity();
            } else {
                //Passcode認証不要。
                setIgnorePasscodeCheck();
            }
            
            setContentView(R.layout.activity_splash);
            
            //初期化
            HpmContext.getInstance().updateDeviceIds();
            
            // SDKバージョンが26以上の場合
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //NotificationChannel  Create
                NotificationUtils.createChannels(getApplicationContext());
            }

            //PUSH通知からのIntent受取時
            if (getIntent().hasExtra("gcm_push_info")) {
                // PUSHの情報格納
                HpmContext.setPushReceiveData((GcmPushInfoEntity)getIntent().getSerializableExtra(
                        "gcm_push_info"));
            }
            // This reads the static push data, not the intent, so data already held in HpmContext
            // sets from_pushpopup to true even when this intent has no gcm_push_info.
            if (HpmContext.getPushReceiveData() != null) {
                PreferenceUtils.updatePreference(HpmContext.getContext(), "from_pushpopup", true);
            } else {
                PreferenceUtils.updatePreference(HpmContext.getContext(), "from_pushpopup", false);
            }            
            
            // Extras, including gcm_push_info when present, become the fragment's arguments; a
            // null Bundle is passed when the intent has none.
            loadFragment(getIntent().getExtras());
            
        } catch (Exception e) {
            //想定外のエラーが発生した場合は無条件に画面を終了します。
            LogUtils.e("Mylog", "**********************"
                    + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        // Running the check in onStart rather than onCreate refreshes the flag whenever the
        // activity becomes visible again, for example after returning from another activity.
        checkPermissionAccessPhone();
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    public void onResume() {
        
        super.onResume();
        
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls see this newer intent; the splash fragment is not reloaded here.
        this.setIntent(intent);
    }
    
    /**
     * fragment展開
     * 
     * @param args Fragment引数
     */
    private void loadFragment(final Bundle args) {
        
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container,
                fragment,
                AppConstants.HandleFragmentTags.UPDATE_LOCATION.tag());
        transaction.commit();
    }
    
    /* (非 Javadoc)
     * @see jp.co.elvirel.happymailapp.activity.BaseFragmentActivity#pressBackKeyHandle()
     */
    protected boolean pressBackKeyHandle() {
        
        // The result of backKeyHandleCheck is ignored, and true is always returned.
        super.backKeyHandleCheck();

        return true;
    }

    /* (非 Javadoc)
     * @see jp.co.elvirel.happymailapp.activity.BaseFragmentActivity#pressHeaderRightBtn1()
     */
    @Override
    protected void pressHeaderRightBtn1() {
    }
    
    /**
     * Build.VERSION.SDK_INT がAndroid　６以上の場合、端末情報取得が許可判断する。
     */
    private void checkPermissionAccessPhone(){
    
	    // When isUpperOs6() is false the flag is true. Otherwise a device without a SIM slot gets
	    // false, and a device with one gets true if READ_PHONE_STATE is granted or a device ID is
	    // already stored in preferences, and false in every other case.
	    if (super.isUpperOs6()) {
	        // SIMスロットを持たない端末
	        if (!TerminalUtils.haveSimSlotDevice(getApplicationContext())) {
	            haveAccessPhonePermission_ = false;
	            return;
	        }
	        if ((RuntimePermissionUtils.hasSelfPermissions(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) || HpmContext.getInstance().haveDeviceIdFromPreference()) {
	            haveAccessPhonePermission_ = true;
	            return;
	        }
	        haveAccessPhonePermission_ = false;
	        
	    } else {
	        haveAccessPhonePermission_ = true;
	    }
	}


}
