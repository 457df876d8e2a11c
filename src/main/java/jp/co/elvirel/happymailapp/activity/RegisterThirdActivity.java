/*
 * Hosts RegisterThirdFragment, with no header created here. Replies from activities started under
 * two request codes, REQUEST_REGISTER_LIST_SELECTOR and 51, go to the single callback set by
 * setSelectorCallback. Each reply reaches it only when the result is RESULT_OK and a callback is
 * set. Presses on the header's right button go to mHeaderCallBackFromFragment_. The back key only
 * logs and returns true.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.RegisterThirdFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class RegisterThirdActivity extends BaseFragmentActivity {
    /**
     * One callback serves both request codes and receives only the extras, not the code they came
     * from.
     */
    private ActivityResultCallBack selectorCallback_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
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
        // Only the low 16 bits are compared, so a request code tagged in its high bits still
        // matches; for example 0x00020005 is read as 5.
        int _requestType = requestCode & 0xffff;
        switch (_requestType) {
            case RequestCodeConstants.REQUEST_REGISTER_LIST_SELECTOR:
                if (selectorCallback_ != null) {
                    if (resultCode == RESULT_OK) {
                        Bundle b = data.getExtras();
                        selectorCallback_.onResultCallBack(b);
                    }
                }
                break;
            // Handled exactly like the selector case above.
            case 51:
                if (selectorCallback_ != null) {
                    if (resultCode == RESULT_OK) {
                        Bundle b = data.getExtras();
                        selectorCallback_.onResultCallBack(b);
                    }
                }
                break;
        }
    }

    private void loadFragment(Bundle bundle) {
        RegisterThirdFragment mFragment = new RegisterThirdFragment();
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

    @Override
    protected boolean pressBackKeyHandle() {
        // Each back press is logged at error level through LogUtils. True is then returned, with
        // no finish and no result set.
        LogUtils.e("Mylog", getClass().getSimpleName() + ":pressBackKeyHandle@");
        return true;
    }

    public void setSelectorCallback(ActivityResultCallBack callBack) {
        this.selectorCallback_ = callBack;
    }
}
