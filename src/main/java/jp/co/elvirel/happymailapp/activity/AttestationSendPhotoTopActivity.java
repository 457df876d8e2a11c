/*
 * Hosts an AttestationSendPhotoTopFragment, with the launching intent's extras as its arguments,
 * and passes photo-paint results on to it. onCreate builds the shared layout, loading view and
 * header before it commits the fragment. When a REQUEST_ATTESTATION_PHOTO_PAINT result returns
 * RESULT_OK, its extras go to the callback set by setPhotoPaintCallback. The header right button
 * is not overridden here, so its presses follow the base class's behaviour.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationSendPhotoTopFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AttestationSendPhotoTopActivity extends BaseFragmentActivity {
    /**
     * Null until the fragment registers it; while it is null, photo-paint results are dropped.
     */
    private ActivityResultCallBack mPhotoPaintCallback = null;
    /**
     *  life cycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            super.createHeader(getString(R.string.verify_attestation_send_photo_top_header), false);

            // This may be null if the intent has no extras; it is passed to the fragment as is.
            Bundle bundle = getIntent().getExtras();

            loadFragment(bundle);
        } catch (Exception e) {
            // A setup exception is logged with its stack trace and the activity is finished.
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int req, int resultCode, Intent data) {
        super.onActivityResult(req, resultCode, data);

        // only the lower 16 bits hold the request code
        if((req & 0xffff) == RequestCodeConstants.REQUEST_ATTESTATION_PHOTO_PAINT && mPhotoPaintCallback != null && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // Only a RESULT_OK result with the masked photo-paint code gets here, and its extras
            // go to the fragment unchanged.
            mPhotoPaintCallback.onResultCallBack(bundle);
        }
    }

    public void setPhotoPaintCallback(ActivityResultCallBack photoPaintCallback) {
        // The last callback set wins; no earlier one is kept.
        mPhotoPaintCallback = photoPaintCallback;
    }

    /********************************************************************
     * fragment
     *******************************************************************/
    private void loadFragment(Bundle bundle) {
        AttestationSendPhotoTopFragment fragment = new AttestationSendPhotoTopFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        transaction.commit();

    }

    @Override
    public boolean pressBackKeyHandle() {
        // Closes with RESULT_OK and empty extras only when the base class's check passes. The
        // method always returns true.
        if(super.backKeyHandleCheck()) {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
        }
        return true;
    }
}
