/*
 * Shows the memo list fragment with an edit icon on the first header button and passes both
 * right-button presses to the inherited header callback. The fragment starts with an empty Bundle
 * as its arguments, so it gets none of the launch extras. A result from the category-edit screen,
 * matched on the low 16 bits of the request code, goes to the callback set through
 * setmemoCategoryEditCallback. On back the caller gets RESULT_OK with an empty result intent.
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.MemoListFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 功能：メモリスト
 */
public class MemoListActivity extends BaseFragmentActivity {

    // コールバック
    private ActivityResultCallBack memoCategoryEditCallback_ = null;

    /**
     * Activityが起動する際に呼ばれる。
     * 初期起動処理とか。
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure anywhere in setup is logged with its stack trace and closes the activity.
        try {
            // 常に実行する基本処理
            super.onCreate(savedInstanceState);
            // レイアウト設定
            setContentView(R.layout.activity_default);
            // ベース画面の通常ローディングのレイアウトIDをセットする。
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            // ヘッダ生成
            super.createHeader(getString(R.string.header_memolist), true);
            // Only the first right button gets a new icon here; its press is forwarded by
            // pressHeaderRightBtn1.
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_edit);
            // フラグメント紐付け
            loadFragment(new Bundle());
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * Activityが再表示された時に動作
     */
    @Override
    public void onResume() {
        // 親のonResumeを呼び出す
        super.onResume();
    }

    /**
     * リクエストが来た場合
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 共通の戻りデータ処理を呼ぶ。（子が重複して書く必要はなし）
        super.onActivityResult(requestCode, resultCode, intent);
        // リクエスト区別
        if ((requestCode & 0xffff) == RequestCodeConstants.REQUEST_MEMO_CATEGORY_EDIT) {
            // コールバック
            if (resultCode == Activity.RESULT_OK && memoCategoryEditCallback_ != null) {
                // The request code is masked to its low 16 bits so that codes from
                // fragment-started requests still match. Only RESULT_OK with a callback set passes
                // the returned extras on; other results get only the base handling.
                Bundle bundle = intent.getExtras();
                memoCategoryEditCallback_.onResultCallBack(bundle);
            }
        }
    }

    /**
     * アクティビティ結果を受け取るコールバックをセット
     * @param commonCallback 実行したいコールバック
     */
    public void setmemoCategoryEditCallback(ActivityResultCallBack commonCallback) {
        memoCategoryEditCallback_ = commonCallback;
    }

    /**
     * このアクティビティに紐づいているフラグメントを設置
     *
     * @param bundle 渡したいbundle
     */
    private void loadFragment(Bundle bundle) {
        // メモリスト
        MemoListFragment fragment = new MemoListFragment();
        // パラメータを渡す
        fragment.setArguments(bundle);
        // replace leaves this fragment alone in the container, tagged "fragment", and commit
        // schedules the change.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // フラグメントを追加、表示
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        // コミット
        transaction.commit();
    }

    /**
     * ヘッダ右ボタン１を押下したことをフラグメントにまわす
     * */
    @Override
    protected void pressHeaderRightBtn1() {
        // The press is ignored while no header callback is set; the same holds for button two
        // below.
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * ヘッダ右ボタン２を押下したことをフラグメントにまわす
     * */
    @Override
    protected void pressHeaderRightBtn2() {
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn2Press();
        }
    }

    /**
     * バックキーが押下されたハンドル
     *
     * @return 常にtrue
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // バック許可かをチェックする。
        if (super.backKeyHandleCheck()) {
            // 結果インテント
            Intent intent = new Intent();
            // No extras are added, so the caller can read only the OK result code.
            setResult(Activity.RESULT_OK, intent);
            // アクティビティ終了
            finish();
            // 遷移アニメーション
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        // true is returned whether or not the screen closed.
        return true;
    }
}
