/*
 * Shows SearchNicknameResultFragment under the nickname-search-result header in the shared default
 * layout. Setup errors are logged and close the screen. A back-key press accepted by
 * backKeyHandleCheck finishes the screen with the slide-out animation.
 */
package jp.co.elvirel.happymailapp.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.SearchNicknameResultFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class SearchNicknameResultActivity extends BaseFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_default);
			super.createHeader(getString(R.string.header_setting_search_condition_nickname_result), false);
			loadEditFragmentNormal(new Bundle());
		}catch(Exception e){
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
			finish();
		}
	}
	
	private void loadEditFragmentNormal(final Bundle extras){
		final SearchNicknameResultFragment fragment = new SearchNicknameResultFragment();
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		// Replacing under the tag "fragment" keeps a single result fragment in the container.
		tran.replace(R.id.activity_default_container, fragment, "fragment");
		tran.commit();

	}

	@Override
	public boolean pressBackKeyHandle() {
		if(super.backKeyHandleCheck()){
			// No setResult call precedes finish, so a caller waiting for a result receives
			// RESULT_CANCELED with no data.
			finish();
			overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
		}
		
		// True marks the key as handled even when the base class check keeps the screen open.
		return true;
	}

	
}
