/*
 * Shows the movie album fragment with a delete icon on the first header button and passes that
 * button's press to the inherited header callback. Child results are matched on the low 16 bits of
 * the request code. Code 610 goes to the callback from setSampleCallback, and the send-preview
 * code goes to the one from setMoviePreviewCallback. isNeedRefresh starts false and can be set at
 * any time through setIsNeedRefresh. Its value at the moment of leaving is returned as
 * "is_need_refresh" with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.MovieAlbumFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 功能：動画アルバム
 */
public class MovieAlbumActivity extends BaseFragmentActivity {

    // コールバック
    private ActivityResultCallBack sampleCallback_ = null;
    // 動画再生コールバック
    private ActivityResultCallBack moviePreviewCallback = null;

    // 動画アルバムリフレッシュ
    private boolean isNeedRefresh = false;

    /**
     * Activityが起動する際に呼ばれる。
     * 初期起動処理とか。
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup failures are logged with the stack trace and close the activity.
        try {
            // 常に実行する基本処理
            super.onCreate(savedInstanceState);
            // レイアウト設定
            setContentView(R.layout.activity_default);
            // ベース画面の通常ローディングのレイアウトIDをセットする。
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            // ヘッダ生成
            super.createHeader(getString(R.string.string_movie_album), true);
            // Only the first right button gets an icon here, and only its press is forwarded
            // below.
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_delete);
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
        if ((requestCode & 0xffff) == 610) {
            // コールバックに結果を渡す
            if (resultCode == Activity.RESULT_OK && sampleCallback_ != null) {
                // The mask drops the high bits carried by requests started from a fragment, so
                // 66146 (1 << 16 plus 610) matches this branch. Extras go on only for RESULT_OK
                // with a callback set.
                Bundle bundle = intent.getExtras();
                sampleCallback_.onResultCallBack(bundle);
            }
        } else if((requestCode & 0xffff) == RequestCodeConstants.REQUEST_MOVIE_PREVIEW_FOR_SEND) {
            // The same rule, RESULT_OK with a callback set, applies to the preview result.
            if (resultCode == Activity.RESULT_OK && moviePreviewCallback != null) {
                Bundle bundle = intent.getExtras();
                moviePreviewCallback.onResultCallBack(bundle);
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
     * アクティビティ結果を受け取るコールバックをセット（動画再生用）
     * @param commonCallback 実行したいコールバック
     */
    public void setMoviePreviewCallback(ActivityResultCallBack commonCallback) {
        moviePreviewCallback = commonCallback;
    }

    /**
     * Nothing in this class resets the flag, so once it is set to true it is reported on back
     * unless it is set false again.
     */
    public void setIsNeedRefresh(boolean val) {
        isNeedRefresh = val;
    }

    /**
     * このアクティビティに紐づいているフラグメントを設置
     *
     * @param bundle 渡したいbundle
     */
    private void loadFragment(Bundle bundle) {
        // 動画アルバム
        MovieAlbumFragment fragment = new MovieAlbumFragment();
        // パラメータを渡す
        fragment.setArguments(bundle);
        // The fragment starts with an empty Bundle, so none of the launch extras reach it. replace
        // leaves it alone in the container, tagged "fragment".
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
            // The flag is read at the moment back is allowed, so the latest setIsNeedRefresh value
            // is the one returned.
            intent.putExtra("is_need_refresh", isNeedRefresh);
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
