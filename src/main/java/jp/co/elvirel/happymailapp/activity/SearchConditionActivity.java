/*
 * Hosts SearchConditionFragment and keeps a reference to it so other code can ask it to refresh
 * its nickname display or report whether anything changed. onCreate copies only the
 * "disp_search_tab" flag from the intent into a fresh argument bundle. Results for request code
 * 610 go to the callback set with setSearchConditionEditCallback when the result is RESULT_OK. On
 * back, the fragment's isUpdated value is returned to the caller as "need_update" together with
 * RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.SearchConditionFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 検索条件アクティビティ
 */
public class SearchConditionActivity extends BaseFragmentActivity{
	/**
	 * Set through setSearchConditionEditCallback; while null, results for code 610 are ignored.
	 */
	private ActivityResultCallBack searchConditionEditCallback_ = null;
	/**
	 * Assigned in loadEditFragmentNormal, so it stays null if onCreate throws before that point.
	 */
	private SearchConditionFragment searchConditionFragment_;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_default);
			super.createHeader(getString(R.string.header_setting_search_condition_profile), false);
			final Bundle bundle = new Bundle();
			// Only this flag is forwarded, so other intent extras never reach the fragment; a
			// missing flag becomes false.
			bundle.putBoolean("disp_search_tab", getIntent().getBooleanExtra("disp_search_tab",false) );
			loadEditFragmentNormal(bundle);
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

		// Same low-16-bit mask as the other screens, so a fragment-started request still matches
		// 610.
		if( (requestCode & 0xffff) == 610 ){
			if(searchConditionEditCallback_ != null && resultCode == RESULT_OK){
				final Bundle bundle = data.getExtras();
				searchConditionEditCallback_.onResultCallBack(bundle);
			}
		}
	}

	/**
	 * コールバック設定
	 * @param callback
	 */
	public void setSearchConditionEditCallback(ActivityResultCallBack callback){
		searchConditionEditCallback_ = callback;
	}


	private void loadEditFragmentNormal(final Bundle extras){
		searchConditionFragment_ = new SearchConditionFragment();
		searchConditionFragment_.setArguments(extras);
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		tran.replace(R.id.activity_default_container, searchConditionFragment_, "fragment");
		tran.commit();
	}

	/**
	 * 検索条件Fragmentのニックネーム表示を更新
	 */
	public void updateNicknameFragment() {
		// Skips the refresh when the fragment has not been created yet.
		if( null != searchConditionFragment_ ) {
			searchConditionFragment_.updateNicknameFragment();
		}
	}

	@Override
	public boolean pressBackKeyHandle() {
		if(super.backKeyHandleCheck()){
			final Intent intent = new Intent();
			// The caller reads "need_update" to learn whether the search conditions changed on
			// this screen.
			intent.putExtra("need_update", searchConditionFragment_.isUpdated());
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
		}
		
		return true;
	}
}
