/*
 * Hosts the received type-log list screen, with a loading layout and an edit image on the first
 * right header button. It passes the launching intent's extras straight to the list fragment as
 * its arguments, and adds the fragment only when none is tagged "fragment". Results for request
 * 701 go to the receiver registered through setOtherPforBrowsCallback. Back is logged, then closes
 * the screen with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.TypeLogListFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class TypeLogListActivity extends BaseFragmentActivity {

	/**
	 * While this is null, OK results for request 701 are discarded.
	 */
	private ActivityResultCallBack otherPforBrowsCallback_ = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_default);
			super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
			super.createHeader(getString(R.string.header_title_typelist_receive), true);
			super.getHeaderView().changeRightBtn1DrawableId(R.drawable.edit_btn);

			final Intent intent = getIntent();
			// Null when the activity was started without extras; the fragment then gets null
			// arguments.
			final Bundle bundle = intent.getExtras();

	        /*
	         * 画面を開く
	         */
	        loadFragment(bundle);
		}
		catch (Exception e) {
			// Any failure while building the screen is logged with its stack trace, and the
			// activity closes.
			LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the low 16 bits, so a code such as 0x102BD reduces to 0x2BD = 701 and matches.
        switch ((int) (requestCode & 0xffff)) {
            case 701:
                if (resultCode == Activity.RESULT_OK){
                    if (otherPforBrowsCallback_ != null){
                        // Only OK results get here; the extras may be null and are handed over as
                        // they are.
                        otherPforBrowsCallback_.onResultCallBack(data.getExtras());
                    }
                }
                // Any other request code falls out of the switch with nothing done beyond the base
                // handling.
                return;
        }
    }

	public void setOtherPforBrowsCallback(ActivityResultCallBack callBack){
		
		otherPforBrowsCallback_ = callBack;
	}
	
    @Override
    protected void pressHeaderRightBtn1() {

        // Forwards to the fragment-registered handler; with none registered, the press is ignored.
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }
	
	private void loadFragment(Bundle bundle){

        // onCreate calls this on every creation, so the check keeps a restored fragment from being
        // added twice.
        if (mFragmentManager.findFragmentByTag("fragment") != null) {
            return;
        }

        final TypeLogListFragment fragment = new TypeLogListFragment();
        fragment.setArguments(bundle);

        final FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.activity_default_container, fragment, "fragment");
        transaction.commit();
	}

    @Override
    protected boolean pressBackKeyHandle() {				
    	// Logs every back press at error level before the close check.
    	LogUtils.e("Mylog", this.getClass().getSimpleName() + ":pressBackKeyHandle@");

    	if (super.backKeyHandleCheck()) {
            final Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);

            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
            return true;
        }
        // The back key is always reported as handled, even when closing is blocked.
        return true;
    }
}
