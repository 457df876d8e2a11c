/*
 * Hosts RegisterFourthFragment in the default container and sets a loading layout id, but creates
 * no header here. RESULT_OK replies under request code 610 go, as their extras, to the callback
 * set by setSampleCallback. Presses on the header's right button are forwarded to
 * mHeaderCallBackFromFragment_. The back key returns true with no other action.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.RegisterFourthFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class RegisterFourthActivity extends BaseFragmentActivity {
    /**
     * Null until setSampleCallback is called; after that, only the last callback set receives
     * replies.
     */
    private ActivityResultCallBack sampleCallback_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            loadFragment(new Bundle());
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************"
                    + getClass().getSimpleName() + ":_onCreate_Exception@"
                    + Log.getStackTraceString(e));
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
        // Keeps the low 16 bits, so a request code with extra high bits, such as 0x00020005, is
        // compared as 5.
        int _requestType = requestCode & 0xffff;
        switch (_requestType) {
            case 610:
                if (sampleCallback_ != null) {
                    if (resultCode == RESULT_OK) {
                        Bundle b = data.getExtras();
                        sampleCallback_.onResultCallBack(b);
                    }
                }
                break;
        }
    }

    public void setSampleCallback(ActivityResultCallBack callBack) {
        this.sampleCallback_ = callBack;
    }

    private void loadFragment(Bundle bundle) {
        // Builds a new fragment on each call. The replace call swaps out any fragment already in
        // the container, and the commit runs asynchronously.
        RegisterFourthFragment mFragment = new RegisterFourthFragment();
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
     * Always returns true and neither finishes nor sets a result.
     */
    @Override
    protected boolean pressBackKeyHandle() {
        return true;
    }
}
