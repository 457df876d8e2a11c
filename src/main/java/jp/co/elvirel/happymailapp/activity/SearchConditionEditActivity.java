/*
 * Edits one search-condition item and hands the edited value back to the caller. The launching
 * intent names the item ("data_key"), its row type ("data_type"), its current code and its display
 * string. onCreate picks an editor fragment by matching data_type against the String.valueOf form
 * of AppConstants.profileDataRowType values and keeps it in editFragment_. When back is accepted,
 * pressBackKeyHandle casts editFragment_ to the type chosen for that data_type, takes the new code
 * from it and returns key, type, code and string with RESULT_OK. The two type checks must stay in
 * step, because a mismatch would make the cast fail.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BodySizeScopeEditFragment;
import jp.co.elvirel.happymailapp.activity.fragment.CommonListSelectorFragment;
import jp.co.elvirel.happymailapp.activity.fragment.CommonScopeSelectorFragment;
import jp.co.elvirel.happymailapp.activity.fragment.CommonTextEditFragment;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 検索条件編集アクティビティ
 */
public class SearchConditionEditActivity extends BaseFragmentActivity{
	/**
	 * Holds the editor created in onCreate; its concrete class follows data_type, and
	 * pressBackKeyHandle relies on that when it casts.
	 */
	private Fragment editFragment_;
	/**
	 * Taken from the "data_key" extra and echoed back unchanged in the result.
	 */
	private String titleKey_;
	private String dataType_;
	/**
	 * Starts as the code passed in and is replaced on back by the value read from the editor.
	 */
	private String dataCode_;
	/**
	 * Returned exactly as it arrived; only dataCode_ changes during editing.
	 */
	private String dataString_;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.activity_default);
			final Intent intent = getIntent();
			
			titleKey_ = intent.getStringExtra("data_key");
			dataType_ = intent.getStringExtra("data_type");
			
			final String titleString = intent.getStringExtra("title_string");

			dataCode_ = intent.getStringExtra("data_code");

			dataString_ = intent.getStringExtra("data_string");
			
			super.createHeader(titleString, false);

			// The intent's own extras are extended with editor settings below and then given to
			// the fragment as its arguments.
			final Bundle extra = intent.getExtras();
			// NORMAL and MULTI share the list selector; the comparison is by string, so data_type
			// must hold the String.valueOf form of the row type.
			if(	dataType_.equals(String.valueOf(AppConstants.profileDataRowType.NORMAL)) ||
				dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))){
				loadEditFragmentNormal(extra);
			}else if(dataType_.equals(String.valueOf(AppConstants.profileDataRowType.SCOPE))){
				loadEditFragmentScopeSelect(extra);
			}else if(dataType_.equals(String.valueOf(AppConstants.profileDataRowType.BODY_SIZE_SCOPE))){
				loadBodySizeScopeEditFragment(extra);
			}else if(dataType_.equals(String.valueOf(AppConstants.profileDataRowType.COMMENT))){
				// max_text_size arrives as a string and is parsed here; a missing or non-numeric
				// value throws, and the catch below logs it and finishes the screen.
				final int maxSize = Integer.parseInt(intent.getStringExtra("max_text_size"));
				extra.putInt("max_text_size", maxSize);
				// COMMENT rows are edited on a single line.
				extra.putInt("line_count", 1);
				loadStringEditFragment(extra);
			}else if(dataType_.equals(String.valueOf(AppConstants.profileDataRowType.NAME))){
				final int maxSize = Integer.parseInt(intent.getStringExtra("max_text_size"));
				extra.putInt("max_text_size", maxSize);
				// NAME rows also pass a notice text and request focus on the edit field when the
				// screen opens.
				extra.putString("notice_text", intent.getStringExtra("notice_text"));
				extra.putInt("line_count", 1);
				extra.putBoolean("edit_text_focus_on", true);
				loadStringEditFragment(extra);
			}else{
				//エラー
				LogUtils.e("Mylog", getClass().getSimpleName() + ":該当するタイプなし・・・@");
			}
		}catch(Exception e){
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
    }

	private void loadBodySizeScopeEditFragment(final Bundle extras){
		final BodySizeScopeEditFragment fragment = new BodySizeScopeEditFragment();
		fragment.setArguments(extras);
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		tran.replace(R.id.activity_default_container, fragment, "fragment");
		tran.commit();
		editFragment_ = fragment;
	}
	
	private void loadEditFragmentNormal(final Bundle extras){
		final CommonListSelectorFragment fragment = new CommonListSelectorFragment();

		fragment.setArguments(extras);
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		tran.replace(R.id.activity_default_container, fragment, "fragment");
		tran.commit();
		editFragment_ = fragment;
	}

	private void loadEditFragmentScopeSelect(final Bundle extra){
		final CommonScopeSelectorFragment fragment = new CommonScopeSelectorFragment();
		
		fragment.setArguments(extra);
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		tran.replace(R.id.activity_default_container, fragment, "fragment");
		tran.commit();
		editFragment_ = fragment;
	}
	
	private void loadStringEditFragment(final Bundle extra){
		final CommonTextEditFragment fragment = new CommonTextEditFragment();
		fragment.setArguments(extra);
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		tran.replace(R.id.activity_default_container, fragment, "fragment");
		tran.commit();
		editFragment_ = fragment;
	}
	
	@Override
	protected boolean pressBackKeyHandle() {
		if(super.backKeyHandleCheck()){

			
			// Must mirror the branches in onCreate, because each cast assumes the fragment class
			// that onCreate chose for this data_type.
			if(	dataType_.equals(String.valueOf(AppConstants.profileDataRowType.NORMAL)) ||
				dataType_.equals(String.valueOf(AppConstants.profileDataRowType.MULTI))){
				dataCode_ = ((CommonListSelectorFragment)editFragment_).getDataCode();
			}else if(dataType_.equals(String.valueOf(AppConstants.profileDataRowType.BODY_SIZE_SCOPE))){
				dataCode_ = ((BodySizeScopeEditFragment)editFragment_).getDataCode();
			}else if(dataType_.equals(String.valueOf(AppConstants.profileDataRowType.NAME))||
					 dataType_.equals(String.valueOf(AppConstants.profileDataRowType.COMMENT))){
				dataCode_ = ((CommonTextEditFragment)editFragment_).getDataCode();
			}else if(dataType_.equals(String.valueOf(AppConstants.profileDataRowType.SCOPE))){
				// For SCOPE the two selected values are joined with a slash, for example codes 3
				// and 7 give "3/7".
				dataCode_ = (((CommonScopeSelectorFragment)editFragment_).getDataCode1())+"/"+
						(((CommonScopeSelectorFragment)editFragment_).getDataCode2());
			}else{
				//エラー
				LogUtils.e("Mylog", getClass().getSimpleName() + ":該当するタイプなし・・・@");
			}			
			
			// For an unmatched type dataCode_ still holds the value from the intent, so the caller
			// gets its original code back.
			final Bundle extras = new Bundle();
			extras.putString("data_key", titleKey_);
			extras.putString("data_type", dataType_);
			extras.putString("data_code", dataCode_);
			extras.putString("data_string", dataString_);

			final Intent intent = new Intent();
			intent.putExtras(extras);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
		}
		
		return true;
	}
}
