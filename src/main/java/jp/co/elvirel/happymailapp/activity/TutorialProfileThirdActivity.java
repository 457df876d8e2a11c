/*
 * Shows the profile tutorial's third screen full screen: the default layout with its header hidden
 * and a new third-step fragment with no arguments in the container; the back key does nothing.
 */
package jp.co.elvirel.happymailapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.TutorialProfileThirdFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * プロフィール画面チュートリアルのサード画面(検索一覧)
 */
public class TutorialProfileThirdActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            // title非表示
            findViewById(R.id.activity_default_header).setVisibility(View.GONE);
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.replace(R.id.activity_default_container, new TutorialProfileThirdFragment(), "fragment");
            ft.commit();
        } catch (Exception e) {
            // Any exception while building the screen is logged, and the activity closes.
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * チュートリアルは完了かスキップで閉じる
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // Returns true and does not finish, so back leaves the tutorial open.
        return true;
    }
}
