/*
 * Hosts one memo-category editing fragment in the default layout and tells its caller whether
 * categories changed. onCreate builds the header and places the fragment, passing the launch
 * extras as its arguments. Header button presses go to the inherited header callback. A child
 * result with request code 610 goes to the callback set through setSampleCallback. On back, if the
 * base check allows it, the fragment's update flag is returned as "need_update" with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.MemoCategoryEditFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 功能：メモカテゴリ編集
 */
public class MemoCategoryEditActivity extends BaseFragmentActivity {

    // コールバック
    private ActivityResultCallBack sampleCallback_ = null;

    /****************
     * 各種フラグメント
     ****************/
    // メモカテゴリ編集
    private MemoCategoryEditFragment fragment_ = null;

    /**
     * Activityが起動する際に呼ばれる。
     * 初期起動処理とか。
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged with its full stack trace and the activity
        // finishes, so a failed launch closes the screen instead of leaving it half built.
        try {
            // 常に実行する基本処理
            super.onCreate(savedInstanceState);
            // レイアウト設定
            setContentView(R.layout.activity_default);
            // ベース画面の通常ローディングのレイアウトIDをセットする。
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            // ヘッダ生成
            super.createHeader(getString(R.string.string_edit_memocategory), false);
            // フラグメント紐付け
            Bundle intent_bundle = getIntent().getExtras();
            // The layout has to be set first because the fragment goes into
            // activity_default_container inside it. The fragment receives the launch extras
            // unchanged, which may be null if the caller passed none.
            loadFragment(intent_bundle);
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
        if ((requestCode & 0xffff) == 610) {
            // コールバックに結果を渡す
            if (sampleCallback_ != null && resultCode == Activity.RESULT_OK) {
                // A request started from a fragment carries extra bits above the low 16, so the
                // code is masked before it is compared; for example 66146 (1 << 16 plus 610) masks
                // to 610. Extras are passed on only for RESULT_OK with a callback set.
                Bundle bundle = intent.getExtras();
                sampleCallback_.onResultCallBack(bundle);
            }
        }
    }

    /**
     * アクティビティ結果を受け取るコールバックをセット
     * @param commonCallback 実行したいコールバック
     */
    public void setSampleCallback(ActivityResultCallBack commonCallback) {
        sampleCallback_ = commonCallback;
    }

    /**
     * このアクティビティに紐づいているフラグメントを設置
     *
     * @param bundle 渡したいbundle
     */
    private void loadFragment(Bundle bundle) {
        // メモカテゴリ編集フラグメント
        fragment_ = new MemoCategoryEditFragment();
        // パラメータを渡す
        fragment_.setArguments(bundle);
        // replace removes whatever was in the container, so only this fragment remains, tagged
        // "fragment". commit schedules the change rather than running it at once.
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
     * ヘッダ右ボタン２押下したことをフラグメントにまわす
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
            // Reached only when the base check allows leaving. fragment_ is read here, so it must
            // have been created in onCreate.
            intent.putExtra("need_update", fragment_.isCategoryUpdated());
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
