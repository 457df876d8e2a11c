/*
 * Shows the board history fragment with empty arguments, under a header with the filter title and
 * a delete icon on its right button. Results from the edit screen that the fragment opens go to
 * one registered callback on RESULT_OK. Right-button presses go to the fragment, and back closes
 * the screen with RESULT_OK and no extras.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BoardHistoryFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * @explain
 * @todo 掲示板履歴
 *
 */
public class BoardHistoryActivity extends BaseFragmentActivity {



    //コールバック
    //リスト表示→編集
    private ActivityResultCallBack boardEditCallback_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Setup errors are logged with their stack trace and the activity finishes.
        try {

            super.onCreate(savedInstanceState);


            //レイアウト設定
            this.setContentView(R.layout.activity_default);

            //ヘッダー部分タイトル
            super.createHeader(getString(R.string.string_filter_pure), true);

            // The right button shows a delete icon; its presses are forwarded to the fragment in
            // pressHeaderRightBtn1.
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_delete);

            //編集画面を表示
            loadEditFragmentNormal(new Bundle());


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
        // The request code is masked to its low 16 bits to drop the fragment index; only the
        // history-edit code is handled.
        super.onActivityResult(requestCode, resultCode, data);

        //下位16ビットを取得
        int requestId = (requestCode & 0xffff);

        //掲示板編集画面から来たら
        if (requestId == RequestCodeConstants.REQUEST_BOARD_HISTORY_EDIT) {

            // Unlike the condition and detail screens, the result code is checked before the
            // callback; either failing drops the returned data.
            if (resultCode == RESULT_OK) {

                if (boardEditCallback_ != null) {

                    //データを取得
                    Bundle bundle = data.getExtras();

                    //コールバック実行
                    boardEditCallback_.onResultCallBack(bundle);
                }
            }

        }
    }



    /**
     * @todo 編集フラグメントを表示
     */
    private void loadEditFragmentNormal(Bundle data) {

        //フラグメントクラスを生成
        BoardHistoryFragment fragment = new BoardHistoryFragment();

        //ユーザーデータ引き渡す
        fragment.setArguments(data);

        //トランザクション開始
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        //オブジェクト設定
        fragmentTransaction.replace(R.id.activity_default_container, fragment, "fragment");

        //コミット
        fragmentTransaction.commit();

    }


    /**
     * Forwards the delete button to the fragment's handler, if one was registered.
     */
    @Override
    protected void pressHeaderRightBtn1() {

        //フラグメントからセットしたコールバックがある場合、右ボタンを押したコールバックを発行
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }

    }

    /**
     * Always returns true; when the base check allows it, finishes with an empty RESULT_OK intent
     * and a slide-out to the right.
     */
    @Override
    protected boolean pressBackKeyHandle() {

        //戻るキー処理が可能かチェック
        boolean canUse = super.backKeyHandleCheck();

        //処理できない場合は何もしない
        if (!canUse) {
            return true;
        }

        //intent
        Intent intent = new Intent();

        //前画面に戻る
        this.setResult(RESULT_OK, intent);

        //アクティビティ終了
        finish();

        //遷移アニメーション指定
        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);


        return true;
    }

    /**
     * @todo setter
     * @param callback
     */
    public void setBoardEditCallback(ActivityResultCallBack callback) {
        // Replaces any earlier edit callback.
        boardEditCallback_ = callback;
    }
}
