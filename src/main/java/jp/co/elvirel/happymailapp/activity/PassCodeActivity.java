/*
 * Shows a PassCodeFragment, passing it all intent extras, under a header whose title and back
 * controls depend on the integer extra passcode_mode. Mode 0 hides both back controls and also
 * ignores the hardware back key, so the user cannot leave by going back. Other modes finish with
 * RESULT_OK through finishPassCodeInputActivity. Presses of the header's first right button go to
 * whatever callback the fragment registered in the base class. A result for request 610 is
 * forwarded to the callback set with setSampleCallback.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PassCodeFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * PassCodeActivity.
 */
public class PassCodeActivity extends BaseFragmentActivity {
    /**
     * Set by setSampleCallback; while it is null, incoming results are dropped.
     */
    private ActivityResultCallBack sampleCallback_ = null;
    /**
     * Decides both the header layout and whether the back key may close the screen.
     */
    private int mode_;

    /**
     * onCreate.
     * @param savedInstanceState : save instance
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            // Loading Normal View Id set
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            final Intent intent = getIntent();
            // Defaults to 1 when the extra is absent; 1 is neither 0 nor 3, so the generic
            // passcode title branch runs.
            mode_ = intent.getIntExtra("passcode_mode", 1);

            // header設定
            if (mode_ == 0) {
                final String headerTitle = getString(R.string.string_input_passcode);
                super.createHeader(headerTitle, false);
                // Mode 0 removes both back controls from the header, which matches the back-key
                // block in pressBackKeyHandle.
                super.getHeaderView().changeTvBackVisible(false);
                super.getHeaderView().changeBackBtnVisible(false);
            } else if (mode_ == 3) {
                final String headerTitle = getString(R.string.string_unlock_passcode);
                super.createHeader(headerTitle, false);
            } else {
                final String headerTitle = getString(R.string.string_passcode);
                super.createHeader(headerTitle, false);
            }

            // fragment読み込み
            loadFragment(intent.getExtras());

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // isNeedPasscodeCheck and setPasscodeCheckNextActivity come from the base class; the check
        // runs again each time the screen comes back to the foreground.
        if (isNeedPasscodeCheck()) {
            setPasscodeCheckNextActivity();
        }
    }

    /**
     * onActivityResult.
     * @param requestCode : request code
     * @param resultCode  : result code
     * @param data        : data
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The low-16-bit mask lets codes from fragment-started requests still equal 610.
        final int requestId = requestCode & 0xffff;
        if (requestId == 610) {
            if (resultCode == RESULT_OK) {
                if (sampleCallback_ != null) {
                    final Bundle b = data.getExtras();
                    sampleCallback_.onResultCallBack(b);
                }
            }
        }

    }

    public void setSampleCallback(final ActivityResultCallBack callback_) {
        this.sampleCallback_ = callback_;
    }

    /**
     * fragmentの読み込み
     */
    private void loadFragment(final Bundle args) {
        // fragmentをnewする
        final PassCodeFragment fragment = new PassCodeFragment();
        // fragmentにバンドルを設定する（不要の場合は外す）
        fragment.setArguments(args);
        // fragmentManagerを取得する
        final FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // 必要なviewと置き換える
        fragmentTransaction.replace(R.id.activity_default_container, fragment, "fragment");

        // replaceの中身を実行させる
        fragmentTransaction.commit();
    }

    /**
     * HeaderRightBtnを押す
     */
    @Override
    protected void pressHeaderRightBtn1() {
        // Null when no fragment has registered a header callback; the press is then ignored.
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * アクティビティを終える
     */
    public void finishPassCodeInputActivity() {
        // Public, so it can be called from outside this class as well as from pressBackKeyHandle;
        // it finishes with RESULT_OK and an empty Intent, then slides out to the right.
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
    }

    /**
     * 物理back key 処理
     *
     * @return true: 処理完了
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // モード0の場合は戻る無効
            if (mode_ == 0) {
                // Returning true consumes the key without finishing, so in mode 0 the screen can
                // only close through another path such as finishPassCodeInputActivity.
                return true;
            }
            // アクティビティを終える
            finishPassCodeInputActivity();
        }

        return true;
    }
}
