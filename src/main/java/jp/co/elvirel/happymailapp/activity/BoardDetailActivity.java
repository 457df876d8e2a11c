/*
 * Opens the detail screen for one board post. The launching intent's extras go unchanged to the
 * detail fragment, and its string extra "billboard_genre_name" becomes the header title. The
 * fragment registers callbacks for memo editing, block editing and notification settings through
 * setters; onActivityResult calls the matching one when that screen returns RESULT_OK. Back closes
 * the screen with RESULT_OK and no extras.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BoardDetailFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * @explain
 * @todo 掲示板詳細画面
 *
 */
public class BoardDetailActivity extends BaseFragmentActivity {



    //コールバック
    //メモ編集
    private ActivityResultCallBack memoEditCallback_ = null;
    //ブロック編集
    private ActivityResultCallBack blockEditCallback_ = null;

    //プッシュ通知設定コールバック
    private ActivityResultCallBack pushSettingCallBack_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any failure during setup is logged and the activity finishes.
        try {

            super.onCreate(savedInstanceState);

            //レイアウト設定
            this.setContentView(R.layout.activity_default);

            //ローディング位置
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            //前の画面から引き渡すデータを取得
            Intent intent = getIntent();
            // Null when the intent has no extras; it is passed as is to the fragment's
            // setArguments.
            Bundle bundle = intent.getExtras();

            //掲示板ジャンル
            String genreName = intent.getStringExtra("billboard_genre_name");

            //ジャンル名をヘッダータイトルに設定
            super.createHeader(genreName, false);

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
        // The request code is masked to its low 16 bits because fragments' requests carry the
        // fragment index above them; the result then goes to one of three callbacks.
        super.onActivityResult(requestCode, resultCode, data);

        //下位16ビットを取得
        int requestId = (requestCode & 0xffff);

        //メモ編集画面から来たら
        if (requestId == RequestCodeConstants.REQUEST_OTHER_PROFILE_MEMO_EDIT) {

            // Registered through setMemoEditCallback; without it, or without RESULT_OK, the memo
            // result is discarded.
            if (memoEditCallback_ != null) {

                if (resultCode == RESULT_OK) {

                    //データを取得
                    Bundle bundle = data.getExtras();

                    //コールバック実行
                    memoEditCallback_.onResultCallBack(bundle);
                }
            }

        } else if (requestId == RequestCodeConstants.REQUEST_BLOCK_EDIT) {

            // Registered through setOtherBlockEditCallback.
            if (blockEditCallback_ != null) {

                if (resultCode == RESULT_OK) {

                    //データを取得
                    Bundle bundle = data.getExtras();

                    //コールバック実行
                    blockEditCallback_.onResultCallBack(bundle);
                }
            }
        } else if (requestId == RequestCodeConstants.REQUEST_SETTING_NOTICE) {

            //通知設定画面から来たら

            if (pushSettingCallBack_ != null) {

                // Registered through setPushSettingCallBack; only RESULT_OK results are forwarded.
                if (resultCode == RESULT_OK) {

                    //データを取得
                    Bundle bundle = data.getExtras();

                    //コールバック実行
                    pushSettingCallBack_.onResultCallBack(bundle);
                }
            }
        }
    }

    /**
     * @todo setter
     * @param callback
     */
    public void setMemoEditCallback(ActivityResultCallBack callback) {
        // Each setter replaces the previous callback of its kind.
        memoEditCallback_ = callback;
    }
    public void setOtherBlockEditCallback(ActivityResultCallBack callback) {
        blockEditCallback_ = callback;
    }
    public void setPushSettingCallBack(ActivityResultCallBack callback) {
        pushSettingCallBack_ = callback;
    }

    /**
     * @todo fragmentを表示
     */
    private void loadFragment(Bundle bundle) {

        //フラグメントクラスを生成
        BoardDetailFragment fragment = new BoardDetailFragment();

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
     * Passes the header right-button press to the fragment's handler when one was set.
     */
    @Override
    protected void pressHeaderRightBtn1() {

        //フラグメントからセットしたコールバックがある場合、右ボタンを押したコールバックを発行
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }

    }

    /**
     * Always returns true. When the base check allows it, finishes with RESULT_OK, an intent
     * without extras and a slide-out to the right.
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
}
