/*
 * Hosts a BirthDateCheckFragment, passing it the launching intent's extras, under a header titled
 * with the change-password string. After the fragment is committed, onCreate runs the Play
 * Integrity helper. When a REQUEST_CHANGE_PASSWORD result comes back RESULT_OK, the activity
 * closes itself with RESULT_CANCELED. Back does the same and adds a slide-out animation.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BirthDateCheckFragment;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class BirthDateCheckActivity extends BaseFragmentActivity {

    /**
     *  life cycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.createHeader(getString(R.string.string_change_password), false);
            // This is null when the intent has no extras, and it is passed on unchanged.
            Bundle bundle = getIntent().getExtras();
            loadFragment(bundle);

            // play integrity api
            IntegrityApiUtils.INSTANCE.excuteIfNeeded();
        } catch (Exception e) {
            // An exception from the fragment load or the integrity helper ends up here and
            // finishes the activity.
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    public void onActivityResult(int req, int resultCode, Intent data) {
        super.onActivityResult(req, resultCode, data);
        if(req == RequestCodeConstants.REQUEST_CHANGE_PASSWORD && resultCode == RESULT_OK) {
            // A successful password-change result closes this screen too, reporting
            // RESULT_CANCELED to whoever launched it.
            finishActivity(RESULT_CANCELED);
        }
    }

    /********************************************************************
     * fragment
     *******************************************************************/
    private void loadFragment(Bundle bundle) {
        BirthDateCheckFragment fragment = new BirthDateCheckFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        transaction.commit();
    }

    /********************************************************************
     * back key
     *******************************************************************/
    @Override
    protected boolean pressBackKeyHandle() {
        if(super.backKeyHandleCheck()) {
            // Back reports RESULT_CANCELED through finishActivity; no path in this class sets
            // RESULT_OK.
            finishActivity(RESULT_CANCELED);
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }

    /**
     * Overrides Activity.finishActivity, whose argument the platform treats as a child activity's
     * request code. Here the argument is used as this activity's own result code, set with empty
     * extras before finishing.
     */
    @Override
    public void finishActivity(int resultCode) {
        setResult(resultCode, new Intent());
        finish();
    }
}
