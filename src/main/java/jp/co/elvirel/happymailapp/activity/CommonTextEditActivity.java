/*
 * Hosts a text-edit fragment and returns the edited value when the user leaves. The header title
 * comes from the "title_string" extra, and all extras go to the fragment. Header right-button 1
 * presses go to the inherited mHeaderCallBackFromFragment_ when it is set. Results for request
 * code 610 go to a callback registered through setSampleCallback. On back, a new bundle holding
 * the fragment's values under "data_string" and "data_key" is returned with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.CommonTextEditFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 共通テキスト入力画面
 *
 */
public class CommonTextEditActivity extends BaseFragmentActivity {
    // 編集Fragment
    private CommonTextEditFragment fragment_;
    // callback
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

            // レイアウト
            // loading表示系レイアウトのID
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            // getStringExtra gives null when "title_string" is absent; getExtras may also be null,
            // and either is passed on as is.
            Intent intent = getIntent();

            // ヘッダーの生成
            super.createHeader(intent.getStringExtra("title_string"), true);

            loadFragment(intent.getExtras());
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

        // Masking with 0xffff keeps the low 16 bits, so the code still matches when the support
        // library has tagged a fragment-started request in the upper bits.
        if ((requestCode & 0xffff) == 610) {
            // 選択結果チェック
            if (resultCode == RESULT_OK) {
                // If no callback is registered, the result is dropped without notice.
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
        // Holds only one callback; a later call replaces the earlier one.
        this.sampleCallback_ = sampleCallback_;
    }

    /**
     * _loadFragment
     */
    private void loadFragment(Bundle bundle) {

        fragment_ = new CommonTextEditFragment();
        fragment_.setArguments(bundle);

        FragmentTransaction ft = super.mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, fragment_, "fragment");
        ft.commit();
    }

    /**
     * ヘッダーボタン（右ボタン１）押下
     */
    @Override
    protected void pressHeaderRightBtn1() {
        // Does nothing while mHeaderCallBackFromFragment_ is null.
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
        // Only the fragment's two values are returned; the launching extras are not copied back.
        if (super.backKeyHandleCheck()) {
            // intentの中身
            Bundle intentBundle_ =  new Bundle();
            // 入力された内容
            intentBundle_.putString("data_string", fragment_.getDataCode());
            // keyの名前
            intentBundle_.putString("data_key", fragment_.getDataKey());

            // Intent
            Intent intent = new Intent();
            intent.putExtras(intentBundle_);

            setResult(RESULT_OK, intent);
            finish();

            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }

}
