/*
 * Lets the user pick an entry from a list and returns the pick to the caller. onCreate keeps the
 * launching extras in bundle_, takes the header title from its "title_string", and gives the same
 * bundle to the selector fragment. On back, the fragment's current code and string are written
 * into that bundle. The caller therefore receives its own extras plus "data_code" and
 * "data_string", with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.CommonListSelectorFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 共通リスト選択画面
 *
 */
public class CommonListSelectorActivity extends BaseFragmentActivity {
    // 編集Fragment
    private Fragment editFragment_;
    // intentの中身
    private Bundle bundle_;

    /**
     * _onCreate
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // intent取得
            bundle_ = getIntent().getExtras();

            // Viewセット
            setContentView(R.layout.activity_default);

            // レイアウト
            // loading表示系レイアウトのID
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            // ヘッダーの生成
            super.createHeader(bundle_.getString("title_string"), false);

            // If the activity was started without extras, bundle_ is null. The getString call
            // above then throws, and the catch logs and finishes before any fragment loads.
            loadFragment(bundle_);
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
     * _loadFragment
     */
    private void loadFragment(Bundle bundle) {
        // Delegates straight to the normal-select loader.
        loadEditFragmentNormalSelect(bundle);
    }

    /**
     * _loadEditFragmentNormalSelect
     *
     * @param bundle Bundle
     */
    private void loadEditFragmentNormalSelect(Bundle bundle) {
        CommonListSelectorFragment f = new CommonListSelectorFragment();
        f.setArguments(bundle);

        FragmentTransaction ft = super.mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, f, "fragment");
        ft.commit();

        // Stored as a plain Fragment, but here it always holds a CommonListSelectorFragment, which
        // keeps the casts in pressBackKeyHandle valid.
        editFragment_ = f;

    }
    /**
     * _pressBackKeyHandle
     *
     * @return boolean
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            // 選択された内容
            bundle_.putString("data_code", ((CommonListSelectorFragment) editFragment_).getDataCode());
            bundle_.putString("data_string", ((CommonListSelectorFragment) editFragment_).getDataString());
            // Intent
            Intent intent = new Intent();
            intent.putExtras(bundle_);

            setResult(RESULT_OK, intent);
            finish();

            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }

        return true;
    }

}
