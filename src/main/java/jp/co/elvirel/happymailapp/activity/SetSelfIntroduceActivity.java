/*
 * Hosts SetSelfIntroduceFragment for changing the self-introduction and keeps it in mFragment so
 * that activity results reach it. onCreate inflates the default layout without building a header,
 * loads the fragment and runs IntegrityApiUtils. Setup errors are logged and the screen finishes.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.SetSelfIntroduceFragment;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 自己紹介変更画面
 */
public class SetSelfIntroduceActivity extends BaseFragmentActivity {

	/**
	 * Set in loadFragment and read by onActivityResult; left without an access modifier, so other
	 * classes in this package can reach it too.
	 */
	SetSelfIntroduceFragment mFragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_default);
			loadFragment();
			IntegrityApiUtils.INSTANCE.excuteIfNeeded();
		} catch (Exception e) {
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
			finish();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mFragment != null) {
			// Every result is forwarded without filtering by request code, so the fragment has to
			// pick out the codes it asked for.
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Fragment読み込み
	 */
	private void loadFragment() {
		mFragment = new SetSelfIntroduceFragment();
		final FragmentTransaction tran = mFragmentManager.beginTransaction();
		tran.replace(R.id.activity_default_container, mFragment, "fragment");
		tran.commit();
	}

	@Override
	public void onBackPressed(){
		// バックボタンの無効化
	}
}
