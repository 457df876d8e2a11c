/*
 * Hosts an AttestationSendPhotoFragment and forwards the launching intent's extras to it as its
 * arguments. A result for REQUEST_ATTESTATION_PHOTO_PAINT that comes back RESULT_OK is passed, as
 * its extras, to the callback the fragment registered with setPhotoPaintCallback. Header
 * right-button presses go to the fragment's header callback. Back finishes with RESULT_OK and a
 * slide-out animation. pressBackKeyHandle is public here, so code outside the class can trigger
 * the same exit.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationSendPhotoFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AttestationSendPhotoActivity extends BaseFragmentActivity {
    private ActivityResultCallBack photoPaintCallback_ = null;

	/**
     *  life cycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            super.createHeader(getString(R.string.verify_attestation_send_photo_header), false);
            // Intent.getExtras returns null when the intent carries no extras, and the fragment
            // then gets null arguments.
            Bundle bundle = getIntent().getExtras();
            loadFragment(bundle);
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int req, int resultCode, Intent data) {
        super.onActivityResult(req, resultCode, data);
        // only the lower 16 bits hold the request code
        if((req & 0xffff) == RequestCodeConstants.REQUEST_ATTESTATION_PHOTO_PAINT && photoPaintCallback_ != null && resultCode == RESULT_OK) {
            // The code is masked before the comparison, so a request code carrying extra high bits
            // still matches. A result other than RESULT_OK, or one that arrives with no callback
            // set, is ignored.
            Bundle bundle = data.getExtras();
            photoPaintCallback_.onResultCallBack(bundle);
        }
    }

    /**
     * Called by the fragment to receive photo-paint results; the latest call replaces any earlier
     * callback.
     */
    public void setPhotoPaintCallback(ActivityResultCallBack photoPaintCallback_) {
        this.photoPaintCallback_ = photoPaintCallback_;
    }

    /**
     *  fragment
     */
    private void loadFragment(Bundle bundle) {
        AttestationSendPhotoFragment fragment = new AttestationSendPhotoFragment();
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
        // Does nothing until the fragment has registered a header callback in the base class.
        if(mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     *  back key
     */

    @Override
    public boolean pressBackKeyHandle() {
        // Only a passing backKeyHandleCheck closes the screen; true is returned whether or not it
        // closes.
        if(super.backKeyHandleCheck()) {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
        }
        return true;
    }
}
