/*
 * Hosts the like list screen in the default layout, with edit and read-all images on the two right
 * header buttons. It adds the like list fragment under the tag "fragment" when none exists yet. It
 * forwards header button presses to the handler the fragment registered. Back closes the screen
 * with RESULT_OK and no data.
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.LikeListBaseFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class LikeListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.createHeader(getString(R.string.string_like), true);
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.edit_btn);
            super.getHeaderView().changeRightBtn2DrawableId(R.drawable.all_read_btn);
            // Called on every creation; the tag check inside stops a restored fragment from being
            // doubled.
            createLikeFragment();
        } catch (Exception e) {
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
    protected void pressHeaderRightBtn1() {

        // No registered handler means the press is ignored.
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    @Override
    protected void pressHeaderRightBtn2() {

        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn2Press();
        }
    }

    private void createLikeFragment() {
        Bundle bundle = new Bundle();
        LikeListBaseFragment fragment = new LikeListBaseFragment();
        fragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        // An existing tagged fragment wins, and the newly built one is dropped unused.
        if (manager.findFragmentByTag("fragment") != null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.activity_default_container, fragment, "fragment");
        // The add may go ahead after state saving, at the price of not surviving a restore from
        // that state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // With a null intent the caller gets RESULT_OK and no extras.
            final Intent intent = null;
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
            return true;
        }
        // Returns true either way, so the back key is always consumed.
        return true;
    }
}
