/*
 * Shows the fax attestation fragment under a fixed header, and returns RESULT_OK with an empty
 * intent when the user backs out. The fragment starts with an empty arguments bundle, because
 * nothing is read from the launching intent. onActivityResult passes the extras of a successful
 * request 610 to the callback set through setSampleCallback, if there is one.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationFaxFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class AttestationFaxActivity extends BaseFragmentActivity {
    private ActivityResultCallBack sampleCallback_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            super.createHeader(getString(R.string.string_addstation), false);

            Bundle bundle = new Bundle();

            loadFragment(bundle);
        } catch (Exception e) {
            // Any exception during setup is logged and closes the activity rather than leaving a
            // partly built screen.
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Masking to the low 16 bits lets 610 match even when higher bits are set on the request
        // code.
        int activityCode = requestCode & 0xFFFF;
        switch (activityCode) {
            case 610:
                if (sampleCallback_ != null && resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    sampleCallback_.onResultCallBack(extras);
                }
                break;
        }
    }

    public void setSampleCallback(ActivityResultCallBack sampleCallback) {
        this.sampleCallback_ = sampleCallback;
    }

    private void loadFragment(Bundle bun) {
        Fragment frag = new AttestationFaxFragment();
        frag.setArguments(bun);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, frag, "fragment");
        transaction.commit();
    }

    @Override
    protected void pressHeaderRightBtn1() {
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    @Override
    protected boolean pressBackKeyHandle() {
        // Only when backKeyHandleCheck passes is RESULT_OK set, with no extras, and the screen
        // closed. Otherwise the activity stays open, though true is still returned.
        if (super.backKeyHandleCheck()) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }
}
