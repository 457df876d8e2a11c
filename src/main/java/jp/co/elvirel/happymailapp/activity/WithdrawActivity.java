/*
 * Hosts the withdrawal screen: WithdrawFragment receives the launching intent's extras plus
 * member_seq_id as arguments and sits under a header built from "title_string" and "need_backbtn".
 * A back press closes the screen only when the fragment cannot go back and a back button is shown.
 * It then returns RESULT_OK with a "need_update" flag that pressBackKeyHandle(boolean) can set
 * beforehand. Activity results for request code 610 go to the callback set through
 * setSampleCallback.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.WithdrawFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * [WithdrawActivity]
 */
public class WithdrawActivity extends BaseFragmentActivity {

    private ActivityResultCallBack sampleCallback_ = null;

    /**
     * Set only when loadFragment adds a new fragment; stays null after a recreation that restored
     * the existing one.
     */
    private WithdrawFragment wvFragment_ = null;

    /**
     * Overwritten in onCreate, where an absent "need_backbtn" extra gives false.
     */
    private boolean needBackBtn_ = true;

    private boolean isNeedReload_ = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            Intent intent = getIntent();
            Bundle mBundle = intent.getExtras();
            // The same Bundle becomes the fragment's arguments, so member_seq_id travels with all
            // the other extras.
            mBundle.putString("member_seq_id", intent.getStringExtra("member_seq_id"));

            String title = intent.getStringExtra("title_string");
            needBackBtn_ = intent.getBooleanExtra("need_backbtn", false);
            super.createHeader(title, false);
            super.getHeaderView().changeBackBtnVisible(needBackBtn_);
            super.getHeaderView().changeTvBackVisible(needBackBtn_);
            // 戻るボタンもタイトルもない場合、ヘッダーを表示しない。
            if (TextUtils.isEmpty(title) && !needBackBtn_) {
                (this.findViewById(R.id.activity_default_header)).setVisibility(View.GONE);
            }
            loadFragment(mBundle);

        } catch (Exception ex) {
            // A failure anywhere in setup is logged with its stack trace and the activity closes.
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

        // Only the low 16 bits are compared, so a request started through a fragment with code 610
        // still matches.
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
        if (mFragmentManager.findFragmentByTag("fragment") == null) {
            wvFragment_ = new WithdrawFragment();
            wvFragment_.setArguments(receiveBundle);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.activity_default_container, wvFragment_, "fragment");
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void pressHeaderRightBtn1() {
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    public void pressBackKeyHandle(boolean result) {
        isNeedReload_ = result;
        // Storing the flag before delegating puts it into the "need_update" extra if the screen
        // closes.
        pressBackKeyHandle();
    }

    @Override
    protected boolean pressBackKeyHandle() {

        if (super.backKeyHandleCheck()) {
            // A null fragment is treated like one that cannot go back, so the screen can still
            // close.
            if (wvFragment_ == null || !wvFragment_.canGoBack()) {
                if (!needBackBtn_) {
                    // With no back button shown, the press is swallowed and the screen stays open.
                    return true;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("need_update", isNeedReload_);
                this.setResult(RESULT_OK, resultIntent);
                this.finish();
                this.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
            }
        }
        // Always true, so the press never falls through to default back handling here.
        return true;
    }
}
