/*
 * Shows the registration step held by RegisterFifthFragment under a one-comment header. The
 * header's back controls are hidden and its first right button shows a skip image. Presses on that
 * button go to mHeaderCallBackFromFragment_, and the back key does nothing here. A RESULT_OK reply
 * for REQUEST_REGISTER_COMMENT_INPUT is passed as its extras to the callback set through
 * setCommentEditCallback.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.RegisterFifthFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class RegisterFifthActivity extends BaseFragmentActivity {
    /**
     * Holds the last callback set through setCommentEditCallback; while it is null, comment-input
     * replies are dropped.
     */
    private ActivityResultCallBack commentEditCallback_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            super.createHeader(getString(R.string.string_one_comment), true);
            // Hiding both the back button and its text, after createHeader, leaves the header with
            // no back control on this step.
            super.getHeaderView().changeBackBtnVisible(false);
            super.getHeaderView().changeTvBackVisible(false);
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.skip_btn);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the low 16 bits are compared, so higher bits added to a request code do not stop
        // the match; for example 0x00020005 is read as 5.
        int _requestType = requestCode & 0xffff;
        switch (_requestType) {
            case RequestCodeConstants.REQUEST_REGISTER_COMMENT_INPUT:
                // Cancelled replies are ignored, and so are replies that arrive before a callback
                // is set.
                if (resultCode == RESULT_OK) {
                    if (commentEditCallback_ != null) {
                        Bundle bundle = data.getExtras();
                        commentEditCallback_.onResultCallBack(bundle);
                    }
                }
                break;
        }
    }

    public void setCommentEditCallback(ActivityResultCallBack commentEditCallback) {
        this.commentEditCallback_ = commentEditCallback;
    }

    private void loadFragment(Bundle bundle) {
        RegisterFifthFragment mFragment = new RegisterFifthFragment();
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
     * Always returns true and neither finishes nor sets a result, so the back key causes no action
     * in this class.
     */
    @Override
    protected boolean pressBackKeyHandle() {
        return true;
    }
}
