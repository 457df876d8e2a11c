/*
 * Hosts the forwarding phone number settings fragment under a titled header and passes it the
 * launch extras; on back it returns RESULT_OK and slides out to the right.
 */
package jp.co.elvirel.happymailapp.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.TransNumberEditFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * メニュー＞転送電話番号設定画面
 *
 */
public class TransNumberEditActivity extends BaseFragmentActivity {

    private TransNumberEditFragment fragment_ = null;

    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);

            //レイアウト設定
            setContentView(R.layout.activity_default);

            //ヘダー設定
            super.createHeader(getString(R.string.string_setting_transmit_number), false);

            // Null extras are replaced with an empty Bundle, so the fragment's arguments are never
            // null.
            loadEditFragmentNormal(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());

        } catch (Exception e) {
            //想定外のエラーが発生した場合は無条件に画面を終了します。
            LogUtils.e("Mylog", "**********************"
                    + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * fragment展開
     * @param args
     */
    private void loadEditFragmentNormal(final Bundle args) {

        // Kept in a field so the instance placed in the container stays reachable from the
        // activity; replace swaps out whatever fragment the container held before.
        fragment_ = new TransNumberEditFragment();
        fragment_.setArguments(args);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, fragment_, "fragment");
        transaction.commit();
    }

    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // The result is set before finish because a result set after finish would not reach
            // the caller.
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }
}
