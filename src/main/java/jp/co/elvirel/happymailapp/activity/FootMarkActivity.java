/*
 * Hosts the footmark screen, with a header whose two right buttons get edit and read-all images.
 * It adds the footmark fragment under the tag "fragment" unless one is already present. Presses on
 * both right buttons go to the handler the fragment registered in the base class. Back returns
 * RESULT_OK with no data and slides out.
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.FootMarkBaseFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class FootMarkActivity extends BaseFragmentActivity {
    private ActivityResultCallBack foormarkCallback_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.createHeader(getString(R.string.string_footmark), true);
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.edit_btn);
            super.getHeaderView().changeRightBtn2DrawableId(R.drawable.all_read_btn);
            // Runs on every creation, including recreation, because the method itself skips the
            // add when a tagged fragment already exists.
            createFootMarkFragment();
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
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setFootMarkCallback(ActivityResultCallBack callBack) {
        foormarkCallback_ = callBack;
    }

    @Override
    protected void pressHeaderRightBtn1() {

        // Forwards to the fragment-registered header handler; with none registered, the press does
        // nothing.
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    @Override
    protected void pressHeaderRightBtn2() {

        // Same forwarding as button 1, but for the second right button.
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn2Press();
        }
    }

    private void createFootMarkFragment() {
        getIntent();
        Bundle bundle = new Bundle();
        FootMarkBaseFragment fragment = new FootMarkBaseFragment();
        fragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        // A fragment found under "fragment", for example one restored after recreation, is kept;
        // the fragment built above is then discarded.
        if (manager.findFragmentByTag("fragment") != null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.activity_default_container, fragment, "fragment");
        // Allowing state loss lets the add go ahead after the state is saved, but the add is not
        // part of that saved state and can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // A null intent means the caller receives RESULT_OK with no extras.
            final Intent intent = null;
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
            return true;
        }
        // The back key is reported as handled even when the base check blocks closing.
        return true;
    }
}
