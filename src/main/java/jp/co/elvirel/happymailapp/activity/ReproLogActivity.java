/*
 * Displays ReproLogFragment under a header titled from R.string.string_repro_log, passing the
 * launching intent's extras to the fragment unchanged. Results for
 * RequestCodeConstants.REQUEST_MAP are forwarded to mapCallback_ when it is set and the result is
 * RESULT_OK. Any setup exception is logged and the activity finishes. A back-key press accepted by
 * backKeyHandleCheck closes the screen with RESULT_OK and a slide-out animation.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.ReproLogFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * Reproログアクティビティ
 */
public class ReproLogActivity extends BaseFragmentActivity{
	/**
	 * Checked for null before each use; while it is null, map results are ignored.
	 */
	private ActivityResultCallBack mapCallback_ = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_default);
			// Read before the header is built so the same extras can be handed to the fragment
			// below.
			final Bundle extras = getIntent().getExtras();
			
			super.createHeader(getResources().getString(R.string.string_repro_log), true);
			loadEditFragmentNormal(extras);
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
		
		// Masking to the low 16 bits lets a request started from a fragment, whose code the
		// fragment library extends with higher bits, still match REQUEST_MAP.
		if( (requestCode & 0xffff) == RequestCodeConstants.REQUEST_MAP ){
			if(mapCallback_ != null && resultCode == RESULT_OK){
			final Bundle bundle = data.getExtras();
			mapCallback_.onResultCallBack(bundle);
			}
		}
	}
	
	private void loadEditFragmentNormal(final Bundle extras){
		final ReproLogFragment fragment = new ReproLogFragment();
		fragment.setArguments(extras);
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		tran.replace(R.id.activity_default_container, fragment, "fragment");
		tran.commit();
	}
	
	@Override
	protected boolean pressBackKeyHandle() {
		if(super.backKeyHandleCheck()){
			final Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
		}
		
		// True marks the key as handled whether or not the screen actually closed.
		return true;
	}

	
	
}
