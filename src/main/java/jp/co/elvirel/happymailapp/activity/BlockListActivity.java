/*
 * Hosts a BlockListFragment under a header whose right button shows an edit icon, and forwards
 * that button's presses to the fragment's header callback. The fragment receives an empty argument
 * bundle. Two callbacks the fragment may register receive result extras on RESULT_OK: one for
 * request code 610 and one for REQUEST_OTHER_PROFILE_BROWS. Back closes the screen with RESULT_OK
 * and empty extras.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BlockListFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class BlockListActivity extends BaseFragmentActivity {

    private ActivityResultCallBack sampleCallback_ = null;
    /**
     * Receives REQUEST_OTHER_PROFILE_BROWS results; it stays null until setOtherProfBrowsCallback
     * is called.
     */
    private ActivityResultCallBack otherProfBrowsCallback_ = null;

	/**
     *  life cycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            // The header is created first because getHeaderView is used right after it to swap the
            // right button's icon to the edit drawable.
            super.createHeader(getString(R.string.string_ignore), true);
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_edit);

            // The fragment gets an empty, non-null argument bundle.
            loadFragment(new Bundle());
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // call back from activity (implement)
    @Override
    protected void onActivityResult(int req, int resultCode, Intent data) {
        super.onActivityResult(req, resultCode, data);
        // only the lower 16 bits hold the request code
        if((req & 0xffff) == 610 && sampleCallback_ != null && resultCode == RESULT_OK) {
            // The masked code 610 with RESULT_OK passes the result extras to the sample callback
            // unchanged.
            Bundle bundle = data.getExtras();
            sampleCallback_.onResultCallBack(bundle);
        }

        // This is a separate check, not an else branch of the one above. A result other than
        // RESULT_OK, or one with no callback set, is ignored.
        if((req & 0xffff) == RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS) {
            if(otherProfBrowsCallback_ != null && resultCode == RESULT_OK) {
                otherProfBrowsCallback_.onResultCallBack(data.getExtras());
            }
        }
    }

    // call back from fragment (set)
    public void setSampleCallback(ActivityResultCallBack sampleCallback_) {
        this.sampleCallback_ = sampleCallback_;
    }

    public void setOtherProfBrowsCallback(ActivityResultCallBack otherProfBrowsCallback_) {
        // The fragment registers this to receive profile-browse results; a later call replaces it.
        this.otherProfBrowsCallback_ = otherProfBrowsCallback_;
    }

    /**
     *  fragment
     */
    private void loadFragment(Bundle bundle) {
        BlockListFragment fragment = new BlockListFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        transaction.commit();

    }

    /**
     *  header
     */
    @Override
    protected void pressHeaderRightBtn1() {
        // Presses on the edit-icon button reach the fragment only if it has registered a header
        // callback.
        if(mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }


    /**
     *  back key
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // Closes with RESULT_OK and empty extras only if the base check passes; true is returned
        // either way.
        if(super.backKeyHandleCheck()) {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
        }
        return true;
    }
}
