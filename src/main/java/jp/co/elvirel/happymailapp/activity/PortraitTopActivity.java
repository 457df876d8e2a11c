/*
 * Shows the portrait service top fragment in the shared default layout and passes selected
 * activity results on to a registered callback. onCreate sets the layout and header, then places
 * the fragment with an empty argument Bundle; a setup exception is logged and finishes the screen.
 * Whoever calls setSampleCallback receives the extras of successful results for request 610. The
 * header's right button is handed to the header callback the base class holds, and back closes
 * with RESULT_OK and a right-slide animation.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PortraitTopFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class PortraitTopActivity extends BaseFragmentActivity {

    /**
     * Null until setSampleCallback runs; results arriving before then are not delivered anywhere.
     */
    private ActivityResultCallBack sampleCallback_ = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.createHeader(getString(R.string.header_portrait_service), false);
            Bundle bundle = new Bundle();
            loadEditFragmentNormal(bundle);
        } catch (Exception e) {
            LogUtils.e("Mylog","**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Masking to the low 16 bits lets codes from fragment-started requests, which carry
        // routing bits above, match 610. Cancelled results are skipped.
        if ((requestCode & 0xFFFF) == 610) {
            if (resultCode == RESULT_OK  && sampleCallback_ != null) {
                Bundle bundle = data.getExtras();
                sampleCallback_.onResultCallBack(bundle);
            }
        }
    }

    //コールバック
    public void setSampleCallback (ActivityResultCallBack callback) {
        sampleCallback_ = callback;
    }

    private void loadEditFragmentNormal(Bundle bundle) {
        Fragment f = new PortraitTopFragment();
        f.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // replace clears the container before adding, leaving a single fragment tagged "fragment".
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
    }

    @Override
    protected void pressHeaderRightBtn1() {
        // Without a registered header callback the button press is ignored.
        if(mHeaderCallBackFromFragment_ != null)
            mHeaderCallBackFromFragment_.onRightBtn1Press();
    }

    @Override
    protected boolean pressBackKeyHandle() {
        // The screen closes only if the base-class check passes; either way the key counts as
        // handled by returning true.
        if (super.backKeyHandleCheck()) {
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }

}
