/*
 * Hosts the attestation certificate list screen inside the default layout, with a header and a
 * loading layout registered with the base activity. On first creation it adds the list fragment to
 * the container under the tag "fragment". Results for request 610 are passed to whatever receiver
 * was registered through setSampleCallback. The first right header button is forwarded to the
 * handler the fragment registered in the base class. Back finishes the screen with RESULT_OK when
 * the base check allows.
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationCertificateListFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AttestationCertificateListActivity extends BaseFragmentActivity {

    /**
     * Set through setSampleCallback; while it is null, results for request 610 are dropped.
     */
    private ActivityResultCallBack sampleCallback_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            super.createHeader(getString(R.string.string_addstation), false);
            // Only on first creation, because after recreation the fragment manager restores the
            // earlier fragment and adding again would stack a second copy.
            if (savedInstanceState == null) {
                Bundle bundle = new Bundle();
                loadFragment(bundle);
            }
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
        // Masking keeps the low 16 bits, so a code carrying extra upper bits, such as 0x10262,
        // still reduces to 0x262 = 610 and matches.
        switch (requestCode & 0xffff) {
            case 610:
                if (sampleCallback_ != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // Only OK results reach this point; the extras may be null and are passed
                        // to the callback unchanged.
                        Bundle callbackBundle = data.getExtras();
                        sampleCallback_.onResultCallBack(callbackBundle);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setSampleCallback(ActivityResultCallBack callBack){
        sampleCallback_ = callBack;
    }

    @Override
    protected void pressHeaderRightBtn1(){

        // The handler is inherited and is set from the fragment side; with none registered, the
        // press is ignored.
        if (mHeaderCallBackFromFragment_ != null){
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    private void loadFragment(Bundle bundle){

        AttestationCertificateListFragment fragment = new AttestationCertificateListFragment();
        fragment.setArguments(bundle);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.activity_default_container, fragment, "fragment");
        transaction.commit();
    }

    @Override
    protected boolean pressBackKeyHandle() {
        // Returns true in both branches, so the back key always counts as handled even when the
        // base check keeps the screen open.
        if (super.backKeyHandleCheck()) {
            final Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
            // Runs after finish so that closing plays the slide-out-right animation.
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
            return true;
        }
        return true;
    }
}
