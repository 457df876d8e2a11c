/*
 * Shows the list of notices. onCreate puts a delete icon on header right-button 1 and starts the
 * list fragment with an empty bundle, so no launching extras reach it. Both header right buttons
 * are forwarded to the inherited fragment callback, button 1 to onRightBtn1Press and button 2 to
 * onRightBtn2Press. When a detail screen started with REQUEST_NOTICE_DETAIL returns RESULT_OK, its
 * extras go to the callback set by setDetailCallback. The back key returns RESULT_OK with an empty
 * intent.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.InfoListFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * お知らせ一覧画面
 *
 */
public class InfoListActivity extends BaseFragmentActivity {
    /**
     * Null until setDetailCallback is called; a later call replaces the earlier callback.
     */
    private ActivityResultCallBack detailCallback_ = null;

    /**
     * _onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Viewセット
            setContentView(R.layout.activity_default);

            // ヘッダーの生成
            super.createHeader(getString(R.string.header_title_info), true);
            // 右ボタン1
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_delete);

            // An empty Bundle rather than null is passed, so the fragment always has an arguments
            // object.
            loadEditFragmentNormal(new Bundle());

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * _onResume
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * _onActivityResult
     *
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Masking with 0xffff keeps the low 16 bits, so a fragment-started request still matches
        // REQUEST_NOTICE_DETAIL.
        if ((requestCode & 0xffff) == RequestCodeConstants.REQUEST_NOTICE_DETAIL) {
            // 選択結果チェック
            if (resultCode == RESULT_OK) {
                // Without a callback, neither the log line nor the handoff runs.
                if (detailCallback_ != null) {
                    LogUtils.v("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605" + this.getClass().getSimpleName() + ":onActivityResult_@REQUEST_NOTICE_DETAIL");

                    // ActivityResultから読み込む場合
                    Bundle mData = data.getExtras();
                    detailCallback_.onResultCallBack(mData);
                }
            }
        }
    }

    /**
     * _setDetailCallback
     *
     * @param detailCallback_ detailCallback_
     */
    public void setDetailCallback(ActivityResultCallBack detailCallback_) {
        this.detailCallback_ = detailCallback_;
    }

    /**
     * _loadFragmentEditNormal
     *
     * @param bundle Bundle
     */
    private void loadEditFragmentNormal(Bundle bundle) {
        InfoListFragment f = new InfoListFragment();
        f.setArguments(bundle);

        FragmentTransaction ft = super.mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();
    }

    /**
     * ヘッダーボタン（右ボタン１）押下
     */
    @Override
    protected void pressHeaderRightBtn1() {
        if (mHeaderCallBackFromFragment_ != null) {
            // Does nothing while the inherited callback is null.
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * ヘッダーボタン（右ボタン２）押下
     */
    @Override
    protected void pressHeaderRightBtn2() {
        if (mHeaderCallBackFromFragment_ != null) {
            // Same as button 1, but for button 2 and onRightBtn2Press.
            mHeaderCallBackFromFragment_.onRightBtn2Press();
        }
    }


    /**
     * _pressBackKeyHandle
     *
     * @return boolean
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // RESULT_OK is returned whether or not anything changed on this screen.
            setResult(RESULT_OK, new Intent());
            finish();

            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }

}
