/*
 * Opens the easy-entry registration with RegisterFirstFragment, then calls
 * IntegrityApiUtils.INSTANCE.excuteIfNeeded. The fragment is tagged through
 * AppConstants.HandleFragmentTags.UPDATE_LOCATION so it can be found by that tag. A RESULT_OK
 * reply for REQUEST_REGISTER_LIST_SELECTOR is passed as its extras to the callback set with
 * setSelectorCallback. When backKeyHandleCheck allows it, the back key finishes with RESULT_OK and
 * an empty intent and slides out to the right.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.RegisterFirstFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class RegisterFirstActivity extends BaseFragmentActivity {
    /**
     * Holds the last callback set through setSelectorCallback; while it is null, selector replies
     * are dropped.
     */
    private ActivityResultCallBack selectorCallback_ = null;
    private RegisterFirstFragment fragment_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.createHeader(getString(R.string.title_easy_entry), false);
            loadFragment(new Bundle());

            // Runs after the fragment transaction is queued. If it throws, the catch below logs
            // the error and closes the activity like any other setup failure.
            IntegrityApiUtils.INSTANCE.excuteIfNeeded();
        } catch (Exception err) {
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
        // Only the low 16 bits are compared, so bits that the framework places above them do not
        // hide the request; for example 0x00020005 is treated as 5.
        int _requestType = requestCode & 0xffff;
        switch (_requestType) {
            case RequestCodeConstants.REQUEST_REGISTER_LIST_SELECTOR:
                if (resultCode == RESULT_OK) {
                    if (selectorCallback_ != null) {
                        Bundle b = data.getExtras();
                        selectorCallback_.onResultCallBack(b);
                    }
                }
                break;
        }
    }

    public void setSelectorCallback(ActivityResultCallBack callBack) {
        this.selectorCallback_ = callBack;
    }

    private void loadFragment(Bundle bundle) {
        fragment_ = new RegisterFirstFragment();
        fragment_.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, fragment_,
                AppConstants.HandleFragmentTags.UPDATE_LOCATION.tag());
        ft.commit();
    }

    @Override
    protected void pressHeaderRightBtn1() {
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            Intent i = new Intent();

            // RESULT_OK is sent with an intent that holds no extras.
            setResult(RESULT_OK, i);
            finish();
            overridePendingTransition(R.anim.slidein_right,
                    R.anim.slideout_right);
        }
        return true;
    }
}
