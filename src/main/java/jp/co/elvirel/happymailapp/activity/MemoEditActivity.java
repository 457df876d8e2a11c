/*
 * Hosts the memo-editing fragment and returns the edited memo to its caller together with
 * everything the caller sent in. The header title and the fragment's arguments both come from the
 * launch intent, and the extras are kept in bundle_ for the result. Child results are split by
 * masked request code between a category-selection callback and a memo-edit callback, each set
 * through its own setter. On back, when the base check allows it, the fragment's current memo text
 * is written into bundle_ and returned with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.MemoEditFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 功能：メモ編集
 */
public class MemoEditActivity extends BaseFragmentActivity {

    // コールバック
    // カテゴリ選択コールバック
    private ActivityResultCallBack selectCategoryCallback_ = null;
    // メモ編集コールバック
    private ActivityResultCallBack editMemoCallback_ = null;

    /****************
     * 各種フラグメント
     ****************/
    // メモ編集
    private MemoEditFragment fragment_ = null;

    // 起動時インテントのバンドル（結果返却に使う）
    private Bundle bundle_ = null;

    /**
     * Activityが起動する際に呼ばれる。
     * 初期起動処理とか。
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any setup exception is logged with its stack trace and the activity finishes.
        try {
            // 常に実行する基本処理
            super.onCreate(savedInstanceState);
            // レイアウト設定
            setContentView(R.layout.activity_default);
            // ベース画面の通常ローディングのレイアウトIDをセットする。
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            // ヘッダ生成
            // インテントからタイトルなどを取り出す
            Intent intent = getIntent();
            // If "title_string" is absent, getStringExtra yields null and the header receives
            // null.
            super.createHeader(intent.getStringExtra("title_string"), false);
            // フラグメント紐付け
            bundle_ = intent.getExtras();
            // The same Bundle object serves as the fragment's arguments and is later filled in for
            // the result.
            loadFragment(bundle_);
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
        if ((requestCode & 0xffff) == RequestCodeConstants.REQUEST_CATEGORY_SELECT) {
            // カテゴリ選択コールバックに結果を渡す
            if (selectCategoryCallback_ != null && resultCode == Activity.RESULT_OK) {
                // Each branch compares only the low 16 bits of the request code, which removes the
                // extra bits carried by requests started from a fragment. Extras are forwarded
                // only for RESULT_OK with that branch's callback set. A code that matches neither
                // branch gets only the base handling above.
                Bundle bundle = intent.getExtras();
                selectCategoryCallback_.onResultCallBack(bundle);
            }
        } else if ((requestCode & 0xffff) == RequestCodeConstants.REQUEST_OTHER_PROFILE_MEMO_EDIT) {
            // メモ編集コールバックに結果を渡す
            if (editMemoCallback_ != null && resultCode == Activity.RESULT_OK) {
                Bundle bundle = intent.getExtras();
                editMemoCallback_.onResultCallBack(bundle);
            }
        }
    }

    /**
     * アクティビティ結果を受け取るコールバックをセット（カテゴリ選択コールバック用）
     * @param commonCallback 実行したいコールバック
     */
    public void setSelectCategoryCallback(ActivityResultCallBack commonCallback) {
        selectCategoryCallback_ = commonCallback;
    }

    /**
     * アクティビティ結果を受け取るコールバックをセット（メモ編集コールバック用）
     * @param commonCallback 実行したいコールバック
     */
    public void setEditMemoCallback_(ActivityResultCallBack commonCallback) {
        editMemoCallback_ = commonCallback;
    }

    /**
     * このアクティビティに紐づいているフラグメントを設置
     *
     * @param bundle 渡したいbundle
     */
    private void loadFragment(Bundle bundle) {
        // メモ編集
        fragment_ = new MemoEditFragment();
        // パラメータを渡す
        fragment_.setArguments(bundle);
        // replace leaves only this fragment in the container, tagged "fragment", and commit
        // schedules the change.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // フラグメントを追加、表示
        transaction.replace(R.id.activity_default_container, fragment_, "fragment");
        // コミット
        transaction.commit();
    }

    /**
     * ヘッダ右ボタン１を押下したことをフラグメントにまわす
     * */
    @Override
    protected void pressHeaderRightBtn1() {
        // The press is ignored while no header callback is set.
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * バックキーが押下されたハンドル
     *
     * @return 常にtrue
     */
    @Override
    public boolean pressBackKeyHandle() {
        // バック許可かをチェックする。
        if (super.backKeyHandleCheck()) {
            // 結果インテント
            Intent intent = new Intent();
            // The memo is written into the launch bundle, so the caller gets all its original
            // extras plus "memo". A second pass overwrites the same key.
            bundle_.putString("memo", fragment_.getMemoSting());
            intent.putExtras(bundle_);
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
