/*
 * Shows one attestation sample by hosting an AttestationSampleFragment and passing it the sample
 * number and title taken from the launching intent. onCreate builds the shared layout and header,
 * copies those two extras into a fresh bundle and commits the fragment. A result for request code
 * 610 that comes back RESULT_OK is handed, as its extras, to the callback the fragment set through
 * setSampleCallback. Header right-button presses go to the fragment's header callback, and back
 * closes the screen with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationSampleFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AttestationSampleActivity extends BaseFragmentActivity {
    private ActivityResultCallBack sampleCallback_ = null;

	/**
     *  life cycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            Intent intent = getIntent();
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            super.createHeader(getString(R.string.string_addstation), false);

            // Only these two extras are forwarded; no other extras of the launching intent reach
            // the fragment.
            Bundle bundle = new Bundle();
            // A missing "sample_no" becomes 0 and a missing "sample_title" becomes null, so the
            // fragment then sees 0 and null.
            bundle.putInt("sample_no", intent.getIntExtra("sample_no", 0));
            bundle.putString("sample_title", intent.getStringExtra("sample_title"));

            loadFragment(bundle);
        } catch (Exception e) {
            // Any failure during setup, including reading the intent extras, is logged and ends
            // the activity.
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
            Bundle bundle = data.getExtras();
            // The result's whole extras bundle is passed on unchanged; nothing is read from it
            // here.
            sampleCallback_.onResultCallBack(bundle);
        }
    }

    // call back from fragment (set)
    public void setSampleCallback(ActivityResultCallBack sampleCallback_) {
        // Called by the fragment; a later call replaces any earlier callback.
        this.sampleCallback_ = sampleCallback_;
    }

    /**
     *  fragment
     */
    private void loadFragment(Bundle bundle) {
        AttestationSampleFragment fragment = new AttestationSampleFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        transaction.commit();

    }

    /**
     *  header
     */
    @Override
    protected void pressHeaderRightBtn1() {
        if(mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }


    /**
     *  back key
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // Closes with RESULT_OK and empty extras only if the base check passes. The method returns
        // true in every case.
        if(super.backKeyHandleCheck()) {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
        }
        return true;
    }
}
