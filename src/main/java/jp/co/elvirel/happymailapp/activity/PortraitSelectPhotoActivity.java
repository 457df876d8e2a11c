/*
 * Shows PortraitSelectPhotoFragment under the portrait service header and gives it the launch
 * intent's extras as arguments. Unlike the list and preview screens, it registers no loading view.
 * A callback that a fragment registers receives the extras of OK results for request code 610. The
 * header's first right button goes to a handler registered from a fragment. Back finishes with
 * RESULT_OK and an empty intent once the base class's check passes.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PortraitSelectPhotoFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class PortraitSelectPhotoActivity extends BaseFragmentActivity {
    // Fragment返回用コールバックを設定するメンバ定義
    private ActivityResultCallBack sampleCallback_ = null;

    /**
     * 【概要】onCreate<br>
     * 【備考】<br>
     *
     * @return なし
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // If any setup step throws, the exception is logged with its stack trace and the activity
        // finishes, so a half-built screen is never left open.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            // The header title comes from the header_portrait_service string, the same one the
            // portrait list and preview screens use.
            super.createHeader(getString(R.string.header_portrait_service),false);

            // 写真選択画面Fragmentを設定する
            loadEditFragmentNormal(getIntent().getExtras());
        }catch (final Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName()
                    + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * 【概要】Resume<br>
     * 【備考】<br>
     *
     * @return なし
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 【概要】onActivityResult<br>
     * 【備考】<br>
     *
     * @return なし
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 0xffff mask strips the high bits added to fragment-started requests; for example
        // 0x00010262 becomes 0x262, which is 610.
        if ((requestCode & 0xffff) == 610) {
            if (resultCode == RESULT_OK) {
                // Results other than RESULT_OK, or with no callback set, are dropped.
                if ( sampleCallback_ != null ) {
                    final Bundle extras = data.getExtras();
                    sampleCallback_.onResultCallBack(extras);
                }
            }
        }
    }

    /**
     * 【概要】Fragment返回用コールバック<br>
     * 【備考】 前画面のonActivityResultからFragmentのitemClickを<br>
     *         利用する場合に利用する。<br>
     *         （Activity.onActivityResult → Fragment.onResultCallBack → Fragment.ItemClick）<br>
     *
     * @param callback 設定先のインタフェース
     * @return なし
     */
    public void setSampleCallback(final ActivityResultCallBack callback) {
        // Replaces any earlier callback; passing null stops delivery for the 610 request.
        sampleCallback_ = callback;
    }

    /**
     * 【概要】PortraitSelectPhotoFragmentを設定する<br>
     * 【備考】<br>
     *
     * @param extras 遷移するため、と返すため利用するBundle
     * @return なし
     */
    private void loadEditFragmentNormal(final Bundle extras) {
        PortraitSelectPhotoFragment fragment = new PortraitSelectPhotoFragment();
        // The extras may be null when the launch intent has none, and are passed through
        // unchanged.
        fragment.setArguments(extras);
        FragmentTransaction transaction
                = mFragmentManager.beginTransaction();
        // replace removes any fragment already in the container, so a repeated call does not stack
        // them.
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        transaction.commit();
    }

    /**
     * 【概要】pressHeaderRightBtn1<br>
     * 【備考】<br>
     *
     * @return なし
     */
    @Override
    protected void pressHeaderRightBtn1() {
        // Without a registered handler the button press is ignored.
        if (mHeaderCallBackFromFragment_ != null) {
            // 上位Fragmentからボタン押下コールバックが設定されている場合
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * 【概要】androidのバックキーを押してのイベントを処理するメソッド<br>
     *         finishActivity<br>
     * 【備考】<br>
     *
     * @return なし
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // The screen closes only when the base class's backKeyHandleCheck passes.
        if (super.backKeyHandleCheck()) {
            final Intent intent = new Intent();
            // The result intent is empty, so the caller gets RESULT_OK and nothing else.
            setResult(RESULT_OK, intent);
            finish();
            this.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        // true is returned on both paths, marking the back key as handled.
        return true;
    }
}
