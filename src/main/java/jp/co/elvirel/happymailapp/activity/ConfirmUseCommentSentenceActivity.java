/*
 * Shows one example sentence so the user can confirm it before use. The header title is built from
 * the R.string.string_sentences format with the "no" extra, and the extras go unchanged to the
 * fragment. This class itself only ever sets RESULT_CANCELED, on the back key.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.ConfirmUseCommentSentenceFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 文例使用確認画面Activity
 */
public class ConfirmUseCommentSentenceActivity extends BaseFragmentActivity {

    /**
     * _onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Super
            super.onCreate(savedInstanceState);

            // View
            setContentView(R.layout.activity_default);

            // レイアウト
            // loading表示系レイアウトのID
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            // This bundle must not be null: getInt on null throws, and the catch below then logs
            // and finishes. A missing "no" falls back to 0, so the title shows "0".
            Bundle bundle = getIntent().getExtras();

            // ヘッダーの生成
            super.createHeader(getString(R.string.string_sentences, String.valueOf(bundle.getInt("no", 0))), false);

            // Fragmentの生成
            loadFragment(bundle);

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * _loadFragment
     */
    private void loadFragment(Bundle bundle) {
        // Fragmentを生成
        ConfirmUseCommentSentenceFragment f = new ConfirmUseCommentSentenceFragment();
        f.setArguments(bundle);

        // 画面遷移
        FragmentTransaction ft = super.mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
    }

    /**
     * _pressBackKeyHandle
     *
     * @return boolean
     */
    @Override
    public boolean pressBackKeyHandle() {
        // Returns true either way; a failed check keeps the screen open.
        if (super.backKeyHandleCheck()) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();

            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }
}
