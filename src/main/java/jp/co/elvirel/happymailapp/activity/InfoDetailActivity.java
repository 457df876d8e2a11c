/*
 * Shows one notice in a fragment. onCreate builds a new bundle holding only the "info_seq_id"
 * string from the intent, so no other extras reach the fragment. Header right-button 1 presses go
 * to the inherited fragment callback. Results for request code 610 with RESULT_OK go to the
 * callback from setSampleCallback. The back key returns RESULT_OK with an empty intent.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.InfoDetailFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * お知らせ詳細画面
 *
 */
public class InfoDetailActivity extends BaseFragmentActivity {
    /**
     * Null until setSampleCallback is called; only one callback is held at a time.
     */
    private ActivityResultCallBack sampleCallback_ = null;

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
            super.createHeader(getString(R.string.header_title_info_detail), false);
            // If "info_seq_id" is missing, null is stored under that key.
            Bundle bundle = new Bundle();
            bundle.putString("info_seq_id", getIntent().getStringExtra("info_seq_id"));

            loadEditFragmentNormal(bundle);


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

        // Masking keeps only the low 16 bits, so a request started from a fragment, which the
        // support library tags in the upper bits, still matches 610.
        if ((requestCode & 0xffff) == 610) {
            // 選択結果チェック
            if (resultCode == RESULT_OK) {
                // Without a registered callback the result is ignored.
                if (sampleCallback_ != null) {

                    // ActivityResultから読み込む場合
                    Bundle mData = data.getExtras();
                    sampleCallback_.onResultCallBack(mData);
                }
            }
        }
    }

    /**
     * _setSampleCallback
     *
     * @param sampleCallback_ sampleCallback_
     */
    public void setSampleCallback(ActivityResultCallBack sampleCallback_) {
        this.sampleCallback_ = sampleCallback_;
    }


    /**
     * _loadFragmentEditNormal
     *
     * @param bundle Bundle
     */
    private void loadEditFragmentNormal(Bundle bundle) {
        InfoDetailFragment f = new InfoDetailFragment();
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
        // Does nothing until mHeaderCallBackFromFragment_ is set.
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }


    /**
     * _pressBackKeyHandle
     *
     * @return boolean
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // RESULT_OK is sent even though the intent carries no data.
        if (super.backKeyHandleCheck()) {
            setResult(RESULT_OK, new Intent());
            finish();

            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }
}
