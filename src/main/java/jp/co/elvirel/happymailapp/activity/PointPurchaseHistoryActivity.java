/*
 * Shows PointPurchaseHistoryFragment under the point purchase history header inside the shared
 * default layout. A fragment can register a callback that receives the extras of an OK result for
 * request code 610. The header's first right button is passed to a handler registered from a
 * fragment. Back finishes with RESULT_OK and an empty intent once the base class allows it,
 * sliding out to the right.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PointPurchaseHistoryFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class PointPurchaseHistoryActivity extends BaseFragmentActivity {
    // Fragment返回用コールバックを設定するメンバ定義
    private ActivityResultCallBack sampleCallback_ = null;

    /**
     * Set by loadFragment to the fragment placed in the container; it stays null if onCreate fails
     * before that step.
     */
    private PointPurchaseHistoryFragment fragment_;


    /**
     * onCreate
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // A failure anywhere in setup is logged with its stack trace and closes the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.createHeader(getString(R.string.string_point_buy_history),false);
            // The fragment starts from an empty Bundle and does not see the launch intent's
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
        // Only the low 16 bits are compared, so a 610 request started through a fragment, which
        // has extra high bits, still matches.
        if ((requestCode & 0xffff) == 610) {
            if (resultCode == RESULT_OK) {
                // Other result codes, or a missing callback, leave the result unhandled.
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
        // Each call replaces the previous callback; null turns delivery off.
        sampleCallback_ = callback;
    }



    /**
     * 初めてでPointPurchaseHistoryFragment
     *
     * @param extras 遷移するため、と返すため利用するBundle
     */
    private void loadFragment(final Bundle extras) {
        fragment_ = new PointPurchaseHistoryFragment();
        fragment_.setArguments(extras);
        FragmentTransaction transaction
                = mFragmentManager.beginTransaction();
        // replace swaps out any fragment already in the container, and the tag "fragment" lets it
        // be looked up later.
        transaction.replace(R.id.activity_default_container, fragment_, "fragment");
        transaction.commit();
    }


    /**
     * pressHeaderRightBtn1
     */
    @Override
    protected void pressHeaderRightBtn1() {
        // Without a registered handler the press is ignored.
        if (mHeaderCallBackFromFragment_ != null) {
            // 上位Fragmentからボタン押下コールバックが設定されている場合
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }



    /**
     * androidのバックキーを押してのイベントを処理するメソッドのoverride to finishActivity
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // When the base class's check fails, nothing closes, but the key still counts as handled.
        if (super.backKeyHandleCheck()) {
            final Intent intent = new Intent();
            // The result intent has no extras, so the caller learns only that the screen closed
            // with RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
            this.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        // true is returned on every path, so the back key is always treated as handled.
        return true;
    }
}
