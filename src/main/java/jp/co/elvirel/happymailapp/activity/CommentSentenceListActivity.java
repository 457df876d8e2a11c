/*
 * Shows a list of example sentences in a fragment and passes the chosen one back to the caller.
 * mFragment is kept so that, when the confirmation screen started with
 * REQUEST_CONFIRM_USE_COMMENT_SENTENCE returns RESULT_OK, the activity can read the fragment's
 * selected sentence, return it under "data_string" with RESULT_OK, and finish. A back press
 * returns RESULT_CANCELED, so the caller gets text only after a confirmation.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.CommentSentenceListFragment;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 設定画面・フレーズ（文例）リストActivity
 */
public class CommentSentenceListActivity extends BaseFragmentActivity {

    // Fragment
    private CommentSentenceListFragment mFragment;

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

            // ヘッダーの生成
            super.createHeader(getString(R.string.string_use_example_sentence), false);

            // Fragmentの生成
            loadFragment(getIntent().getExtras());

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * _onActivityResult
     *
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first lets the base class and the fragments see the result before this
        // activity may finish.
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is compared without masking. Any other request code, or a result other
        // than RESULT_OK, leaves the list open.
        if (requestCode == RequestCodeConstants.REQUEST_CONFIRM_USE_COMMENT_SENTENCE) {
            if (resultCode == RESULT_OK) {
                // Depends on loadFragment having run in onCreate, because mFragment is assigned
                // only there.
                String selectedText = mFragment.getSelectedSentence();
                setResult(resultCode, new Intent().putExtra("data_string", selectedText));
                finish();
            }
        }
    }

    /**
     * _loadFragment
     */
    private void loadFragment(Bundle bundle) {
        // Fragmentを生成
        mFragment = new CommentSentenceListFragment();
        // The extras are forwarded unchanged and may be null.
        mFragment.setArguments(bundle);

        // 画面遷移
        FragmentTransaction ft = super.mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, mFragment, "fragment");
        ft.commit();
    }

    /**
     * _pressBackKeyHandle
     *
     * @return boolean
     */
    @Override
    public boolean pressBackKeyHandle() {
        // Returns true in both branches; if the check fails, the screen stays open.
        if (super.backKeyHandleCheck()) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();

            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }
}
