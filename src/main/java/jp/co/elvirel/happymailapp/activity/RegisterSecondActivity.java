/*
 * Shows the easy-entry step held by RegisterSecondFragment, with the header's back button and back
 * text hidden. A RESULT_OK reply for REQUEST_REGISTER_LIST_SELECTOR is forwarded as its extras to
 * the callback set with setSelectorCallback. Presses on the header's right button go to
 * mHeaderCallBackFromFragment_. The back key is answered with true and nothing else.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.RegisterSecondFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class RegisterSecondActivity extends BaseFragmentActivity {
    /**
     * Null until setSelectorCallback is called; selector replies received before then are dropped.
     */
    private ActivityResultCallBack selectorCallback_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.createHeader(getString(R.string.title_easy_entry), false);
            // Hiding both back controls after createHeader leaves the header with no back control
            // on this step.
            super.getHeaderView().changeBackBtnVisible(false);
            super.getHeaderView().changeTvBackVisible(false);
            loadFragment(new Bundle());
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
        // Masking keeps the low 16 bits, so higher bits added to a request code do not stop it
        // matching; for example 0x00020005 becomes 5.
        int _requestType = requestCode & 0xffff;
        switch (_requestType) {
            case RequestCodeConstants.REQUEST_REGISTER_LIST_SELECTOR:
                // A reply passes on only when a callback is set and the result is RESULT_OK;
                // anything else is ignored.
                if (selectorCallback_ != null) {
                    if (resultCode == RESULT_OK) {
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
        RegisterSecondFragment mFragment = new RegisterSecondFragment();
        mFragment.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, mFragment, "fragment");
        ft.commit();
    }

    @Override
    protected void pressHeaderRightBtn1() {
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * No finish and no result here; the back key only yields true.
     */
    @Override
    protected boolean pressBackKeyHandle() {
        return true;
    }
}
