/*
 * Hosts the board search-condition fragment and hands its outcome back to the screen that opened
 * it. onCreate first checks that four profile layout lists (male and female, default and detail)
 * are all non-empty. Only then is the fragment placed in the container; otherwise the cached
 * layout and item version preferences are cleared and an error dialog leads to an application
 * restart. Results from screens the fragment launches go through onActivityResult to callbacks the
 * fragment registers. bundle_ is shared state: backToMainBoardFragment adds a data code to it, and
 * the back handler adds the fragment's update flag and returns it as the result.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BoardConditionFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;

/**
 * @explain
 * @todo 掲示板の検索条件指定
 *
 */
public class BoardConditionActivity extends BaseFragmentActivity {

    //フラグメントインスタンス
    private BoardConditionFragment fragment_;

    /**
     * Created in onCreate and set as the fragment's arguments as the same object; by the time
     * pressBackKeyHandle returns it, it holds "need_update" and, if a condition was chosen,
     * "data_code".
     */
    private Bundle bundle_;

    //コールバック
    //編集
    private ActivityResultCallBack searchConditionEditCallback_ = null;
    //条件指定画面から来たコールバック
    private ActivityResultCallBack boardConditionManageCallback_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any exception during setup is logged with its stack trace and the activity finishes, so
        // a partly built screen is never left open.
        try {

            super.onCreate(savedInstanceState);

            //レイアウト設定
            this.setContentView(R.layout.activity_default);

            //ヘッダー部分タイトル
            super.createHeader(getString(R.string.header_title_search_condition_board), false);

            // The right header button shows a delete icon; presses reach the fragment through
            // pressHeaderRightBtn1, not through this activity.
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_delete);


            // Must exist before loadEditFragmentNormal hands it to the fragment and before
            // backToMainBoardFragment or the back handler write into it.
            bundle_ = new Bundle();


            // ダイアログコールバック　アプリ再起動
            CommonDialogCallBack callback = new CommonDialogCallBack() {

                @Override
                public void onResultCallBack(int selectResult) {
                    // selectResult is ignored: whichever button the user picks in the error
                    // dialog, the application restarts.
                    restartApplication();
                }
            };

            //プロフ項目全てを取得
            List profLayoutInfoList_male_default = getAppContext().getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_BILL_MALE_DEFAULT);

            // The same helper call is repeated with each search layout type; the check below needs
            // all four lists non-empty.
            List profLayoutInfoList_male_detail = getAppContext().getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_BILL_MALE_DETAIL);

            List profLayoutInfoList_female_default = getAppContext().getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_BILL_FEMALE_DEFAULT);

            List profLayoutInfoList_female_detail = getAppContext().getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_BILL_FEMALE_DETAIL);


            //プロフ項目が取得できなかったら
            if ((profLayoutInfoList_male_default.size() == 0) || (profLayoutInfoList_male_detail.size() == 0) || (profLayoutInfoList_female_default.size() == 0) || (profLayoutInfoList_female_detail.size() == 0)) {

                //プロフレイアウト更新バージョン
                PreferenceUtils.updatePreference(getAppContext(), "prof_layout_version", "");

                //プロフ項目更新バージョン
                PreferenceUtils.updatePreference(getAppContext(), "prof_item_version", "");

                // Records the two preference resets made just above.
                LogUtils.v("Mylog", getClass().getSimpleName() + ":" + "updateProfLayoutVersion@");
                LogUtils.v("Mylog", getClass().getSimpleName() + ":" + "updateProfItemVersion@");

                //エラーダイアログ
                showSimpleDialog(getString(R.string.string_error), getString(R.string.error_msg_failed_recieve_data), callback);


            } else {

                //編集画面を表示
                loadEditFragmentNormal();
            }


        } catch (Exception e) {

            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_" + "onCreate" + "_Exception@" + Log.getStackTraceString(e));

            //アクティビティ終了
            finish();

        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests started from a fragment carry the fragment's index in the upper 16 bits, so the
        // masking below recovers the code the fragment passed; for example 0x10064 becomes 0x64.
        super.onActivityResult(requestCode, resultCode, data);

        //下位16ビットを取得
        int requestId = (requestCode & 0xffff);

        //編集画面から来たら
        if (requestId == RequestCodeConstants.REQUEST_SEARCH_CONDITION_EDIT) {

            // Set through setSearchConditionEditCallback; with no callback, or a result other than
            // RESULT_OK, the returned data is dropped.
            if (searchConditionEditCallback_ != null) {

                if (resultCode == RESULT_OK) {

                    //データを取得
                    Bundle bundle = data.getExtras();

                    //コールバック実行
                    searchConditionEditCallback_.onResultCallBack(bundle);
                }
            }

        } else if (requestId == RequestCodeConstants.REQUEST_SEARCH_CONDITION_MANAGE) {

            // Set through setSearchConditionManageCallback, whose name differs from this field's.
            if (boardConditionManageCallback_ != null) {

                if (resultCode == RESULT_OK) {

                    //データを取得
                    Bundle bundle = data.getExtras();

                    //コールバック実行
                    boardConditionManageCallback_.onResultCallBack(bundle);
                }
            }
        }
    }

    /**
     * @todo setter
     * @param callback
     */
    public void setSearchConditionEditCallback(ActivityResultCallBack callback) {
        // Replaces any earlier callback; only one listener per request type is kept.
        searchConditionEditCallback_ = callback;
    }
    public void setSearchConditionManageCallback(ActivityResultCallBack callback) {
        boardConditionManageCallback_ = callback;
    }


    /**
     * Forwards the delete-icon button to the handler the fragment registered; with none registered
     * the press does nothing.
     */
    @Override
    protected void pressHeaderRightBtn1() {

        //フラグメントからセットしたコールバックがある場合、右ボタンを押したコールバックを発行
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }

    }

    /**
     * @todo 編集フラグメントを表示
     */
    private void loadEditFragmentNormal() {

        //フラグメントクラスを生成
        fragment_ = new BoardConditionFragment();

        //ユーザーデータ引き渡す
        fragment_.setArguments(bundle_);

        //トランザクション開始
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        //オブジェクト設定
        fragmentTransaction.replace(R.id.activity_default_container, fragment_, "fragment");

        //コミット
        fragmentTransaction.commit();

    }

    /**
     * 選択してクローズ
     * @param dataCode
     */
    public void backToMainBoardFragment(String dataCode) {

        // Stored in the shared bundle so that the back handler returns it to the caller together
        // with the update flag.
        bundle_.putString("data_code", dataCode);

        //画面を閉じる
        pressBackKeyHandle();
    }


    /**
     * Returns true on every path, so the key counts as handled even when backKeyHandleCheck
     * refuses it. Otherwise it finishes with RESULT_OK, bundle_ as extras, and a slide-out to the
     * right.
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

        //bundle
        bundle_.putBoolean("need_update", fragment_.isUpdated());

        // fragment_ is assigned only in loadEditFragmentNormal, which runs only when all four
        // layout lists were non-empty.
        intent.putExtras(bundle_);

        //前画面に戻る
        this.setResult(RESULT_OK, intent);

        //アクティビティ終了
        finish();

        //遷移アニメーション指定
        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);


        return true;
    }
}
