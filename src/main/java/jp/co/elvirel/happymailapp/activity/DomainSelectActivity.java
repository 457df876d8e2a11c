/*
 * Lets the user pick a domain through DomainSelectFragment and hands the choice back to the
 * activity that started this one. onCreate copies the caller's "domain" extra into the fragment's
 * arguments. The back key ends the screen by reading the fragment's current code and returning it
 * under the same "domain" key with RESULT_OK. RESULT_OK replies under request code 610 are passed,
 * as their extras, to the callback set through setSampleCallback.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.DomainSelectFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class DomainSelectActivity extends BaseFragmentActivity {
    /**
     * Receives replies under request code 610. It is null until setSampleCallback is called, and
     * replies that arrive while it is null are dropped.
     */
    private ActivityResultCallBack sampleCallback_ = null;
    /**
     * Kept so the back key can read the current selection; loadFragment sets it during onCreate.
     */
    private DomainSelectFragment domainFragment_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.createHeader(getString(R.string.header_title_select_domain), false);

            Bundle b = new Bundle();
            // If the extra is missing, getStringExtra gives null, so the fragment gets a null
            // "domain" argument.
            b.putString("domain", getIntent().getStringExtra("domain"));
            loadFragment(b);
        } catch (Exception err) {
            // Any setup failure is logged with its stack trace and the activity closes instead of
            // showing a half-built screen.
            LogUtils.e("Mylog", "**********************"
                    + getClass().getSimpleName() + ":_onCreate_Exception@"
                    + Log.getStackTraceString(err));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps only the low 16 bits, so a request code carrying higher bits still matches its
        // case; for example 0x00020005 is compared as 5.
        int _requestType = requestCode & 0xffff;
        switch (_requestType) {
            case 610:
                if (resultCode == RESULT_OK) {
                    if (sampleCallback_ != null) {
                        Bundle b = data.getExtras();
                        sampleCallback_.onResultCallBack(b);
                    }
                }
                break;
        }
    }

    public void setSampleCallback(ActivityResultCallBack callBack) {
        sampleCallback_ = callBack;
    }

    private void loadFragment(Bundle bundle) {
        domainFragment_ = new DomainSelectFragment();
        domainFragment_.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, domainFragment_, "fragment");
        ft.commit();
    }

    @Override
    protected void pressHeaderRightBtn1() {
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * Only when backKeyHandleCheck allows it does this return the fragment's current data code as
     * "domain" with RESULT_OK and slide out to the right. True is returned in either case.
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            String select_code = domainFragment_.getDataCode();

            Bundle b = new Bundle();
            b.putString("domain", select_code);
            Intent i = new Intent();
            i.putExtras(b);

            setResult(RESULT_OK, i);
            finish();
            overridePendingTransition(R.anim.slidein_right,
                    R.anim.slideout_right);
        }
        return true;
    }
}
