/*
 * Hosts RegisterFaceBookFragment as one registration step, passing the launching intent's extras
 * straight through as the fragment's arguments. onCreate inflates the shared default layout,
 * registers the loading view, builds an empty header, swaps the fragment into the container and
 * then runs IntegrityApiUtils. Any exception along the way is logged with its stack trace and the
 * activity finishes. Results for request code 610 are relayed to the callback registered through
 * setSampleCallback. A back-key press that passes the base class check closes the screen with
 * RESULT_OK and a slide-out animation.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.RegisterFaceBookFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * Facebook登録アクティビティ
 */
public class RegisterFaceBookActivity extends BaseFragmentActivity{
	/**
	 * Set by setSampleCallback and read only in onActivityResult; while it stays null, results are
	 * dropped.
	 */
	private ActivityResultCallBack sampleCallback_ = null;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_default);
			// Registers the loading view id with the base class before the header and fragment are
			// created.
			super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
			super.createHeader("", false);			
			loadFragment(getIntent().getExtras());
			IntegrityApiUtils.INSTANCE.excuteIfNeeded();
		}catch(Exception e){
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
    }
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Masking keeps the low 16 bits, so a request started from a fragment, which the fragment
		// library marks with higher bits, still compares equal to 610.
		if( (requestCode & 0xffff) == 610 ){
			if(sampleCallback_ != null && resultCode == RESULT_OK){
				final Bundle bundle = data.getExtras();
				sampleCallback_.onResultCallBack(bundle);
			}
		}
	}

	/**
	 * コールバック設定
	 * @param callback
	 */
	public void setSampleCallback(ActivityResultCallBack callback){
		sampleCallback_ = callback;
	}
	
	/**
	 * Fragment読み込み
	 * @param extras
	 */
	private void loadFragment(final Bundle extras){
		final RegisterFaceBookFragment fragment = new RegisterFaceBookFragment();
		fragment.setArguments(extras);
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		tran.replace(R.id.activity_default_container, fragment, "fragment");
		tran.commit();
	}
	
	@Override
	protected void pressHeaderRightBtn1(){
		if(mHeaderCallBackFromFragment_ != null) mHeaderCallBackFromFragment_.onRightBtn1Press();
	}

	@Override
	protected boolean pressBackKeyHandle() {
		// Only closes when the base class check passes; true is returned either way, so the key
		// press always counts as handled.
		if(super.backKeyHandleCheck()){
			final Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
		}
		
		return true;
	}
}
