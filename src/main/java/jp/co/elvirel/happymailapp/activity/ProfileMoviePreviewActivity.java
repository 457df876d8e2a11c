/*
 * Hosts the profile movie preview fragment, giving it the launching intent's extras as arguments
 * and titling the header from "header_title". The fragment can mark that the caller should refresh
 * with setIsNeedRefresh, trigger the exit with pressBackKeyHandleFromFragment, and register an
 * ActivityResultCallBack for results of request 610. On leaving, the activity always reports
 * is_need_refresh with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.ProfileMoviePreviewFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * プロフ動画の管理切替プレビュー
 *
 */
public class ProfileMoviePreviewActivity extends BaseFragmentActivity {

    /**
     * Sent back as is_need_refresh; false unless setIsNeedRefresh changed it.
     */
    private boolean isNeedRefresh = false;

    /**
     * Null until setSampleCallback; successful 610 results are dropped until then.
     */
    private ActivityResultCallBack sampleCallback_ = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);

            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();

            // The fragment is committed before the title is read, so with no extras the commit is
            // queued, bundle.getString then throws, and the catch closes the activity.
            loadFragment(bundle);

            String title = bundle.getString("header_title");

            super.createHeader(title, false);

        } catch (Exception e) {
            LogUtils.e("Mylog","**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Comparing only the low 16 bits lets fragment-started requests, which carry routing bits
        // above, match 610. Cancelled results are skipped.
        if ((requestCode & 0xFFFF) == 610) {
            if (resultCode == RESULT_OK  && sampleCallback_ != null) {
                Bundle bundle = data.getExtras();
                sampleCallback_.onResultCallBack(bundle);
            }
        }
    }

    //コールバック
    public void setSampleCallback (ActivityResultCallBack callback) {
        sampleCallback_ = callback;
    }

    public void setIsNeedRefresh(boolean flg) {
        isNeedRefresh = flg;
    }

    private void loadFragment(Bundle bundle) {
        Fragment f = new ProfileMoviePreviewFragment();
        f.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
    }

    /**
     * Gives the fragment the same exit as the back key, still subject to backKeyHandleCheck.
     */
    public void pressBackKeyHandleFromFragment() {
        pressBackKeyHandle();
    }

    @Override
    protected void pressHeaderRightBtn1() {
        if(mHeaderCallBackFromFragment_ != null)
            mHeaderCallBackFromFragment_.onRightBtn1Press();
    }

    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            Intent i = new Intent();
            // Included even when false, so the caller always finds the key.
            i.putExtra("is_need_refresh", isNeedRefresh);
            setResult(RESULT_OK, i);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }
}
