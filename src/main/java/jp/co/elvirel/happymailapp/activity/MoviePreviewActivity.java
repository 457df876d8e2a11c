/*
 * Plays back a movie in a fragment. When it was opened from the movie album for sending, it tells
 * the caller whether sending was confirmed. The launch extras supply the header title and become
 * the fragment's arguments. isSendOK is set through setIsSendOK and read only on leaving.
 * pressBackKeyHandleFromFragment takes the same leaving path as the back key.
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.MoviePreviewFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 功能：動画プレビュー
 */
public class MoviePreviewActivity extends BaseFragmentActivity {

    // コールバック
    private ActivityResultCallBack sampleCallback_ = null;
    // 送信OKフラグ（結果インテントで返す）
    private boolean isSendOK = false;

    /**
     * Activityが起動する際に呼ばれる。
     * 初期起動処理とか。
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // 常に実行する基本処理
            super.onCreate(savedInstanceState);
            // レイアウト設定
            setContentView(R.layout.activity_default);
            // With no extras this is null and the next call throws; the catch turns that into a
            // logged error and finish().
            Bundle intent_bundle = getIntent().getExtras();
            // ヘッダ生成
            super.createHeader(intent_bundle.getString("header_title"), false);
            // フラグメント紐付け
            loadFragment(intent_bundle);
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * アクティビティ結果を受け取るコールバックをセット
     * @param commonCallback 実行したいコールバック
     */
    public void setSampleCallback(ActivityResultCallBack commonCallback) {
        sampleCallback_ = commonCallback;
    }

    public void setIsSendOK(boolean val) {
        isSendOK = val;
    }

    /**
     * このアクティビティに紐づいているフラグメントを設置
     *
     * @param bundle 渡したいbundle
     */
    private void loadFragment(Bundle bundle) {
        // 動画プレビュー
        MoviePreviewFragment fragment = new MoviePreviewFragment();
        // パラメータを渡す
        fragment.setArguments(bundle);
        // replace places the fragment alone in the container, tagged "fragment", and commit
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
        // The press is ignored while no header callback is set.
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * A public entry point for the fragment, since pressBackKeyHandle itself is protected.
     */
    public void pressBackKeyHandleFromFragment() {
        pressBackKeyHandle();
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
            // The launch intent is read again here to decide what the result carries.
            Intent activity_intent = this.getIntent();
            // インテントがチェック
            if (activity_intent != null) {
                Bundle intent_bundle = activity_intent.getExtras();
                if (intent_bundle != null) {
                    // 動画アルバムから送信用に来た場合
                    if (intent_bundle.getBoolean("from_movie_album_for_send", false)) {
                        // "is_send_ok" is added only when the launch extras hold
                        // "from_movie_album_for_send" as true. Otherwise the result has no extras,
                        // and a caller reading "is_send_ok" gets its own default.
                        intent.putExtra("is_send_ok", isSendOK);
                    }
                }
            }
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
