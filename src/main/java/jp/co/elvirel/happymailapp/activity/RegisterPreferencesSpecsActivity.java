/*
 * Shows RegisterPreferencesSpecsFragment inside the shared default layout under an empty header,
 * then runs IntegrityApiUtils. If setup throws, the error is logged with its stack trace and the
 * activity finishes. A back-key press that passes the base class check closes the screen with
 * RESULT_OK and a slide-out animation.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.RegisterPreferencesSpecsFragment;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 会員登録ウィザード　好み画面アクティビティ
 */
public class RegisterPreferencesSpecsActivity extends BaseFragmentActivity{
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_default);
			super.createHeader("", false);
			loadFragment();
			IntegrityApiUtils.INSTANCE.excuteIfNeeded();
		}catch(Exception e){
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
			finish();
		}
	}

	/**
	 * Fragment読み込み
	 */
	private void loadFragment() {
		final RegisterPreferencesSpecsFragment fragment = new RegisterPreferencesSpecsFragment();
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		// Replacing under the tag "fragment" leaves a single content fragment in the container.
		tran.replace(R.id.activity_default_container, fragment, "fragment");
		tran.commit();
	}
	
	@Override
	protected boolean pressBackKeyHandle() {
		if(super.backKeyHandleCheck()){
			
			final Intent intent = new Intent();
			// The result intent carries no extras; the caller only learns that the screen closed
			// normally.
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
		}
		
		// Returning true even when the check fails keeps the key press consumed.
		return true;
	}
}
