/*
 * Hosts an OtherProfileBoardFragment in the activity_default container under a board-list header.
 * The launching intent's extras are passed to the fragment as its arguments. A fragment or other
 * caller can register a callback through setBoardDetailCallback. When a REQUEST_BOARD_DETAIL
 * result comes back with RESULT_OK, the result extras are handed to that callback. The back key,
 * once the base class's backKeyHandleCheck allows it, finishes with RESULT_OK and no data and
 * slides the screen out to the right.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.OtherProfileBoardFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * OtherProfileBoardActivity.
 */
public class OtherProfileBoardActivity extends BaseFragmentActivity {
    private OtherProfileBoardFragment mFragment_ = null;
    /**
     * Null until setBoardDetailCallback is called; only one callback is held, so a later call
     * replaces the earlier one.
     */
    private ActivityResultCallBack boardDetailCallback_ = null;

    /**
     * onCreate.
     * @param savedInstanceState : save instance
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Any exception during setup is logged with its stack trace and the activity finishes
        // rather than staying on a half-built screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);

            // header設定
            final String headerTitle = getString(R.string.string_board_list);
            super.createHeader(headerTitle, false);

            // fragment読み込み
            loadFragment();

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
    }

    /**
     * setBoardDetailCallback.
     * @param callback_ : callback
     */
    public void setBoardDetailCallback(final ActivityResultCallBack callback_) {
        this.boardDetailCallback_ = callback_;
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
        // Requests started from a fragment carry extra bits above the low 16, so masking recovers
        // the code the fragment used; e.g. 0x10262 & 0xffff gives 0x262.
        final int requestId = requestCode & 0xffff;
        if (requestId == RequestCodeConstants.REQUEST_BOARD_DETAIL) {
            if (resultCode == RESULT_OK) {
                if (boardDetailCallback_ != null) {
                    // With no result Intent the callback receives null, so it must accept a null
                    // Bundle.
                    final Bundle b = data != null ? data.getExtras() : null;
                    boardDetailCallback_.onResultCallBack(b);
                }
            }
        }

    }

    /**
     * fragmentの読み込み
     */
    private void loadFragment() {
        // バンドルを取得する
        final Bundle args = getIntent().getExtras();
        // fragmentをnewする
        mFragment_ = new OtherProfileBoardFragment();
        // fragmentにバンドルを設定する
        mFragment_.setArguments(args);
        // fragmentManagerを取得する
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 必要なviewと置き換える
        ft.replace(R.id.activity_default_container, mFragment_, "fragment");

        // replaceの中身を実行させる
        ft.commitAllowingStateLoss();
    }

    /**
     * 物理back key 処理
     *
     * @return true: 処理完了
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // The base class's backKeyHandleCheck gates the exit; when it returns false nothing
        // happens here.
        if (super.backKeyHandleCheck()) {
            setResult(RESULT_OK, null);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        // Returns true whether or not the activity finished, so the key is always reported as
        // handled.
        return true;
    }
}
