/*
 * Hosts the type search fragment below a header titled from the type search menu string, created
 * with its second flag true unlike the other screens here; back closes the screen with a slide to
 * the right.
 */
package jp.co.elvirel.happymailapp.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.TypeSearchFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * タイプ検索画面 (host of TypeSearchFragment; the header's right button opens the condition frame)
 */
public class TypeSearchActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_default);
			super.createHeader(getString(R.string.menu_icon_type_search), true);
			final FragmentTransaction tran = mFragmentManager.beginTransaction();
			tran.replace(R.id.activity_default_container, new TypeSearchFragment(), "fragment");
			tran.commit();
		} catch (Exception e) {
			// Any exception while building the screen is logged, and the activity closes.
			LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
			finish();
		}
	}

	@Override
	public boolean pressBackKeyHandle() {
		if (super.backKeyHandleCheck()) {
			finish();
			// This must follow finish so the right slide replaces the default closing animation.
			overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
		}
		return true;
	}
}
