/*
 * Shows RegisterProfileSecondFragment in the shared default layout with an empty header and runs
 * IntegrityApiUtils once setup succeeds. Setup errors are logged and close the screen. A back-key
 * press that passes backKeyHandleCheck finishes with RESULT_OK and an empty intent, then plays the
 * slide-out animation; a press that fails the check is still consumed.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.RegisterProfileSecondFragment;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 会員登録ウィザード　プロフィール２画面アクティビティ
 */
public class RegisterProfileSecondActivity extends BaseFragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_default);
			super.createHeader("", false);
			loadFragment();
			IntegrityApiUtils.INSTANCE.excuteIfNeeded();
		} catch (Exception e) {
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
			finish();
		}
	}

	/**
	 * Fragment読み込み
	 */
	private void loadFragment() {
		final RegisterProfileSecondFragment fragment = new RegisterProfileSecondFragment();
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		// The tag "fragment" is the same one the other screens here use for their single content
		// fragment.
		tran.replace(R.id.activity_default_container, fragment, "fragment");
		tran.commit();
	}
	
	@Override
	protected boolean pressBackKeyHandle() {
		
		if(super.backKeyHandleCheck()){
			
			final Intent intent = new Intent();
			// No extras are attached, so the caller can rely only on the result code.
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
		}
		
		return true;
	}

}
