/*
 * Shows PointPurchaseListFragment under the add-point header and passes the launch intent's extras
 * to it as arguments. Back is shared with the fragment: while the fragment reports canGoBack, the
 * activity takes no further step. Only when it cannot does the activity finish with RESULT_OK and
 * slide out. Public wrappers let other code run this back handling and ask the fragment to refresh
 * its available-point view. OK results for request code 610 go to a callback a fragment can
 * register.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PointPurchaseListFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class PointPurchaseListActivity  extends BaseFragmentActivity {
    // Fragment返回用コールバックを設定するメンバ定義
    private ActivityResultCallBack sampleCallback_ = null;

    /**
     * Kept so that back handling and updateTvAvailablePoint can reach the fragment; it is null
     * until loadFragment runs.
     */
    private PointPurchaseListFragment fragment_;


    /**
     * onCreate
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Setup errors are logged with a stack trace and end the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.createHeader(getString(R.string.string_add_point),false);
            // The launch extras become the fragment's arguments; getExtras returns null when the
            // intent carries none, and null is passed on as is.
            Bundle extras = getIntent().getExtras();
            loadFragment(extras);
        }catch (final Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName()
                    + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }


    /**
     * Resume
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * onActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 0xffff mask drops the high bits added to requests started from a fragment, leaving
        // the plain code to compare with 610.
        if ((requestCode & 0xffff) == 610) {
            if (resultCode == RESULT_OK) {
                // The callback gets the extras only for RESULT_OK and only when one has been set.
                if ( sampleCallback_ != null ) {
                    final Bundle extras = data.getExtras();
                    sampleCallback_.onResultCallBack(extras);
                }
            }
        }
    }

    /**
     * * Fragment返回用コールバック 前画面のonActivityResultからFragmentのitemClickを利用する場合に利用する。
     * （Activity.onActivityResult → Fragment.onResultCallBack → Fragment.ItemClick）
     *
     * @param callback 設定先のインタフェース
     */
    public void setSampleCallback(final ActivityResultCallBack callback) {
        // A new callback replaces the old one.
        sampleCallback_ = callback;
    }



    /**
     * 初めてでPointPurchaseListFragment
     *
     * @param extras 遷移するため、と返すため利用するBundle
     */
    private void loadFragment(final Bundle extras) {
        fragment_ = new PointPurchaseListFragment();
        fragment_.setArguments(extras);
        FragmentTransaction transaction
                = mFragmentManager.beginTransaction();
        // replace clears the container before adding the fragment under the tag "fragment".
        transaction.replace(R.id.activity_default_container, fragment_, "fragment");
        transaction.commit();
    }


    /**
     * pressHeaderRightBtn1
     */
    @Override
    protected void pressHeaderRightBtn1() {
        if (mHeaderCallBackFromFragment_ != null) {
            // 上位Fragmentからボタン押下コールバックが設定されている場合
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }



    /**
     * androidのバックキーを押してのイベントを処理するメソッドのoverride to finishActivity
     */
    @Override
    public boolean pressBackKeyHandle() {
        // The base class's backKeyHandleCheck gates the whole step; if it says no, the screen
        // stays and true is still returned.
        if (super.backKeyHandleCheck()) {
            // The fragment's canGoBack answer is checked first. When it is true, this method
            // neither finishes nor sets a result, and the empty branch takes no further action.
            if (fragment_ != null && fragment_.canGoBack()) {
                //ここがwebhistory戻るのすためのもの
            } else {
                //初めてフラグメントの場合、バックスペースを押すとアクティビティを終了
                final Intent intent = new Intent();
                // An empty intent with RESULT_OK tells the caller only that the screen was closed.
                setResult(RESULT_OK, intent);
                finish();
                this.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
            }
        }

        // Always true, so the key is reported as handled in every case.
        return true;
    }
    public void updateTvAvailablePoint() {
        // fragment_ is set only by loadFragment, so this relies on onCreate having reached that
        // step.
        fragment_.updateTvAvailablePoint();
    }
    public void pressBackKeyHandleFromFragment() {
        // Runs the same handling as the back key and drops its result.
        pressBackKeyHandle();
    }
}
