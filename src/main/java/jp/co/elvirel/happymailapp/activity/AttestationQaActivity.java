/*
 * Hosts an AttestationQaFragment in the shared default layout under a fixed header title, and
 * passes header and activity-result events on to it. onCreate builds the layout, registers the
 * loading view and header, then commits the fragment with an empty argument bundle. The fragment
 * can register an ActivityResultCallBack through setSampleCallback, and onActivityResult hands
 * that callback the extras of a successful result for request code 610. Back ends the screen with
 * RESULT_OK and a slide-out animation.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationQaFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AttestationQaActivity extends BaseFragmentActivity {

    /**
     * Set by the fragment; it stays null until setSampleCallback is called, and while it is null,
     * results for request code 610 are dropped.
     */
    private ActivityResultCallBack sampleCallback_ = null;

	/**
     *  life cycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If any setup step throws, the stack trace is logged and the activity finishes rather
        // than staying on a partly built screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            super.createHeader(getString(R.string.header_title_attestation_qa), false);
            // An empty bundle is passed, so the fragment gets non-null arguments that hold no
            // keys.
            loadFragment(new Bundle());
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // call back from activity (implement)
    @Override
    protected void onActivityResult(int req, int resultCode, Intent data) {
        super.onActivityResult(req, resultCode, data);
        // only the lower 16 bits hold the request code
        if((req & 0xffff) == 610 && sampleCallback_ != null && resultCode == RESULT_OK) {
            // Reached only for a RESULT_OK result whose masked code is 610; for example, a raw
            // code of 0x10262 masks to 0x262, which is 610.
            Bundle bundle = data.getExtras();
            sampleCallback_.onResultCallBack(bundle);
        }
    }

    // call back from fragment (set)
    public void setSampleCallback(ActivityResultCallBack sampleCallback_) {
        this.sampleCallback_ = sampleCallback_;
    }

    /**
     *  fragment
     */
    private void loadFragment(Bundle bundle) {
        AttestationQaFragment fragment = new AttestationQaFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // replace removes whatever the container holds and adds the new fragment under the tag
        // "fragment".
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        transaction.commit();

    }

    /**
     *  header
     */
    @Override
    protected void pressHeaderRightBtn1() {
        // The right header button is forwarded to the callback the fragment registered in the base
        // class; if none is registered, the press does nothing.
        if(mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }


    /**
     *  back key
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // The screen closes with RESULT_OK and empty extras only when the base class's
        // backKeyHandleCheck allows it. Returning true either way marks the key as handled.
        if(super.backKeyHandleCheck()) {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
        }
        return true;
    }
}
