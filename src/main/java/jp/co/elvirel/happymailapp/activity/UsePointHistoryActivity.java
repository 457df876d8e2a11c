/*
 * Shows the point-usage history screen by placing a new UsePointHistoryFragment, given an empty
 * argument Bundle, in the default container under a fixed header title. Results from activities
 * started with request code 610 go to the callback registered through setSampleCallback. A back
 * press that passes the base-class check closes the screen with RESULT_OK and a slide-out
 * animation.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.UsePointHistoryFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class UsePointHistoryActivity extends BaseFragmentActivity {

    private UsePointHistoryFragment fragment_;

    /**
     * Stays null until setSampleCallback is called; while null, matching activity results are
     * dropped.
     */
    private ActivityResultCallBack sampleCallback_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_default);

            super.createHeader(this.getString(R.string.string_use_point_history), false);

            Bundle mBundle = new Bundle();
            loadFragment(mBundle);

        } catch (Exception ex) {
            // Any failure while building the screen is logged with its stack trace, and the
            // activity closes rather than staying half built.
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(ex));
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Masking keeps only the low 16 bits, so a request code started through a fragment, which
        // androidx packs with extra high bits, still matches 610.
        if ((requestCode & 0xffff) == 610) {
            if (resultCode == RESULT_OK) {
                if (this.sampleCallback_ != null) {
                    Bundle bundle = intent.getExtras();
                    this.sampleCallback_.onResultCallBack(bundle);
                }
            }
        }
    }

    public void setSampleCallback(ActivityResultCallBack callback) {
        this.sampleCallback_ = callback;
    }

    private void loadFragment(Bundle receiveBundle) {

        // [Fragment生成]
        fragment_ = new UsePointHistoryFragment();
        fragment_.setArguments(receiveBundle);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Replace runs on every creation without looking for an existing "fragment" tag, so a
        // recreated activity swaps any restored fragment for a new one.
        fragmentTransaction.replace(R.id.activity_default_container, fragment_, "fragment");
        fragmentTransaction.commit();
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
            Intent resultIntent = new Intent();
            this.setResult(RESULT_OK, resultIntent);
            this.finish();
            this.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        // Returns true whether or not the check passed, so the back press counts as handled either
        // way.
        return true;
    }
}
