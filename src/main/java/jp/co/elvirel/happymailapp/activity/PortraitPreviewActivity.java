/*
 * Shows PortraitPreviewFragment under the portrait service header, after registering the layout's
 * normal loading view with the base class. The extras of the launch intent become the fragment's
 * arguments. OK results for request code 610 are passed to a callback a fragment can register. The
 * header's first right button goes to a handler registered from a fragment. Back finishes with
 * RESULT_OK and an empty intent once the base class allows it.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PortraitPreviewFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class PortraitPreviewActivity extends BaseFragmentActivity {
    // Fragment返回用コールバックを設定するメンバ定義
    private ActivityResultCallBack sampleCallback_ = null;


    /**
     * onCreate
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Setup failures are logged with their stack trace and end the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            {
                // Registers the normal loading view with the base class before the header and
                // fragment are built.
                super.setLoadingNormalLayoutId( R.id.activity_default_loading_normal );
            }

            super.createHeader(getString(R.string.header_portrait_service),false);
            // The launch intent's extras are passed through as the fragment's arguments; getExtras
            // gives null when the intent has none.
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
        // Comparing the masked low 16 bits lets a fragment-started 610 request match despite its
        // high bits.
        if ((requestCode & 0xffff) == 610) {
            if (resultCode == RESULT_OK) {
                // The callback fires only for RESULT_OK and only when one has been set.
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
        // A later call replaces the current callback.
        sampleCallback_ = callback;
    }



    /**
     * 初めてでPortraitPreviewFragment
     *
     * @param extras 遷移するため、と返すため利用するBundle
     */
    private void loadFragment(final Bundle extras) {
        PortraitPreviewFragment fragment = new PortraitPreviewFragment();
        fragment.setArguments(extras);
        FragmentTransaction transaction
                = mFragmentManager.beginTransaction();
        // replace clears the container and adds this fragment under the tag "fragment".
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        transaction.commit();
    }


    /**
     * pressHeaderRightBtn1
     */
    @Override
    protected void pressHeaderRightBtn1() {
        // Nothing happens when no handler has been registered.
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
        // backKeyHandleCheck in the base class must pass before the screen can close; otherwise it
        // stays open.
        if (super.backKeyHandleCheck()) {
            final Intent intent = new Intent();
            // The caller receives RESULT_OK with no extras, so it learns only that the screen
            // closed.
            setResult(RESULT_OK, intent);
            finish();
            this.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        // true is returned even when the check fails, so the key never falls through.
        return true;
    }
}
