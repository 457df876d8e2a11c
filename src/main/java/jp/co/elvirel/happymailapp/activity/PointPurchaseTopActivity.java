/*
 * Shows PointPurchaseTopFragment under the add-point header and registers the layout's normal
 * loading view with the base class. Closing goes through finishActivity, which sets RESULT_OK with
 * an empty intent, finishes and slides out to the right. The back key calls it only when the base
 * class allows back and the fragment reports that it cannot go back itself. finishActivity is
 * public, so code outside this class can close the screen the same way. A callback a fragment
 * registers receives OK results for request code 610.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PointPurchaseTopFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class PointPurchaseTopActivity  extends BaseFragmentActivity {
    // Fragment返回用コールバックを設定するメンバ定義
    private ActivityResultCallBack sampleCallback_ = null;

    /**
     * The fragment placed by loadFragment; back handling asks it whether it can go back, and
     * treats a null value as "cannot".
     */
    private PointPurchaseTopFragment fragment_;


    /**
     * onCreate
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // If any setup step throws, the error is logged with its stack trace and the activity
        // finishes.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            // Tells the base class which view in the layout is its normal loading view, before the
            // header and fragment are created.
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            super.createHeader(getString(R.string.string_add_point),false);
            // An empty Bundle is passed, so the fragment does not receive the launch intent's
            // extras.
            loadFragment(new Bundle());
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
        // Comparing only the low 16 bits lets a 610 request started from a fragment match despite
        // its extra high bits.
        if ((requestCode & 0xffff) == 610) {
            if (resultCode == RESULT_OK) {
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
        // Replaces any earlier callback; null disables delivery.
        sampleCallback_ = callback;
    }



    /**
     * 初めてでPointPurchaseTopFragment
     *
     * @param extras 遷移するため、と返すため利用するBundle
     */
    private void loadFragment(final Bundle extras) {
        fragment_ = new PointPurchaseTopFragment();
        fragment_.setArguments(extras);
        FragmentTransaction transaction
                = mFragmentManager.beginTransaction();
        // replace leaves just this fragment in the container, tagged "fragment".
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
     * This exit does no backKeyHandleCheck of its own, so a direct call closes the screen
     * unconditionally with RESULT_OK and no extras.
     */
    public void finishActivity() {
        final Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        // Setting the animation right after finish makes the closing transition slide out to the
        // right.
        this.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
    }


    /**
     * androidのバックキーを押してのイベントを処理するメソッドのoverride to finishActivity
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // While the fragment says it can go back, the activity stays open and sets no result;
            // only a null fragment or a false answer leads to finishActivity.
            if (fragment_ != null && fragment_.canGoBack()) {
                //ここがwebhistory戻るのすためのもの
            } else {
                //初めてフラグメントの場合、バックスペースを押すとアクティビティを終了
                finishActivity();
            }
        }

        // true on every path marks the back key as consumed.
        return true;
    }
}
