/*
 * Hosts RegisterProfileFirstFragment and reports back to its caller with a result code that
 * depends on how the screen was opened. onCreate reads the "intent_from_sms_auth" flag before
 * loading the fragment, and pressBackKeyHandle uses that flag to choose between RESULT_CANCELED
 * and RESULT_OK. Both the header back key and the system back button go through that same handler.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.RegisterProfileFirstFragment;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 会員登録ウィザード　プロフィール画面アクティビティ
 */
public class RegisterProfileFirstActivity extends BaseFragmentActivity {

	/**
	 * Defaults to false when the extra is absent, which makes back return RESULT_OK.
	 */
	private boolean mFromSmsAuth = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_default);
			super.createHeader("", false);
			
			final Intent intent = getIntent();
			mFromSmsAuth = intent.getBooleanExtra("intent_from_sms_auth", false);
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
		final RegisterProfileFirstFragment fragment = new RegisterProfileFirstFragment();
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		tran.replace(R.id.activity_default_container, fragment, "fragment");
		tran.commit();
	}
	
	@Override
	protected boolean pressBackKeyHandle() {
		if(super.backKeyHandleCheck()){
            final Intent intent = new Intent();
            // For example, opened with intent_from_sms_auth set to true, back returns
            // RESULT_CANCELED; opened without it, RESULT_OK.
            final int result = (mFromSmsAuth)?RESULT_CANCELED:RESULT_OK;
            setResult(result, intent);
            finish();
            overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
		}
		
		return true;
	}


	@Override
	public void onBackPressed() {
		pressBackKeyHandle();
	}
}
