/*
 * Shows the board condition-management fragment in the default container, with an empty argument
 * bundle and a normal loading area. Results from screens started by the fragment are passed on
 * through a single registered callback. The back key closes the screen with RESULT_OK and an
 * intent without extras.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BoardConditionManageFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * @explain
 * @todo 条件指定
 *
 */
public class BoardConditionManageActivity extends BaseFragmentActivity {



    //コールバック
    //サンプル
    private ActivityResultCallBack sampleCallback_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Setup errors are logged with their stack trace and the activity finishes.
        try {

            super.onCreate(savedInstanceState);

            //レイアウト設定
            this.setContentView(R.layout.activity_default);

            //ローディング位置
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            //ヘッダー部分タイトル
            super.createHeader(getString(R.string.header_title_search_query_save), false);

            // Nothing from the launching intent reaches the fragment; it starts from empty
            // arguments.
            Bundle bundle = new Bundle();

            //フラグメント表示
            loadFragment(bundle);


        } catch (Exception e) {

            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_" + "onCreate" + "_Exception@" + Log.getStackTraceString(e));

            //アクティビティ終了
            finish();

        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the upper 16 bits, which hold the fragment index, are masked off, only request
        // code 610 is handled. It reaches the callback from setSampleCallback when the result is
        // RESULT_OK, and every other code is ignored here.
        super.onActivityResult(requestCode, resultCode, data);

        //下位16ビットを取得
        int requestId = (requestCode & 0xffff);


        //編集画面から来たら
        if (requestId == 610) {

            if (sampleCallback_ != null) {

                if (resultCode == RESULT_OK) {

                    //データを取得
                    Bundle bundle = data.getExtras();

                    //コールバック実行
                    sampleCallback_.onResultCallBack(bundle);
                }
            }

        }
    }

    /**
     * @todo setter
     * @param callback
     */
    public void setSampleCallback(ActivityResultCallBack callback) {
        // Replaces any callback set earlier.
        sampleCallback_ = callback;
    }

    /**
     * @todo fragmentを表示
     */
    private void loadFragment(Bundle bundle) {

        //フラグメントクラスを生成
        BoardConditionManageFragment fragment = new BoardConditionManageFragment();

        //ユーザーデータ引き渡す
        fragment.setArguments(bundle);

        //トランザクション開始
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        //オブジェクト設定
        fragmentTransaction.replace(R.id.activity_default_container, fragment, "fragment");

        //コミット
        fragmentTransaction.commit();

    }


    /**
     * Header right-button presses go to the handler the fragment set, if any.
     */
    @Override
    protected void pressHeaderRightBtn1() {

        //フラグメントからセットしたコールバックがある場合、右ボタンを押したコールバックを発行
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }

    }

    /**
     * Always returns true; when backKeyHandleCheck refuses, nothing else happens. Otherwise the
     * result carries no extras and the screen slides out to the right.
     */
    @Override
    public boolean pressBackKeyHandle() {

        //戻るキー処理が可能かチェック
        boolean canUse = super.backKeyHandleCheck();

        //処理できない場合は何もしない
        if (!canUse) {
            return true;
        }

        //intent
        Intent intent = new Intent();

        //前画面に戻る
        setResult(RESULT_OK, intent);

        //アクティビティ終了
        finish();

        //遷移アニメーション指定
        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);


        return true;
    }
}
