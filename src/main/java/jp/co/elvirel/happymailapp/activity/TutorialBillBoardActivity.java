/*
 * Shows the board tutorial full screen with the header hidden, placing the tutorial fragment with
 * the launch extras as its arguments; the back key does nothing here.
 */
package jp.co.elvirel.happymailapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.TutorialBillboardFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 掲示板チュートリアル画面(一覧 "list_billboard" / 書き込み "writing_billboard")
 */
public class TutorialBillBoardActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            // title非表示
            findViewById(R.id.activity_default_header).setVisibility(View.GONE);
            // Extras are passed as they are, so the fragment receives null arguments when the
            // intent carries none.
            loadFragment(getIntent().getExtras());
        } catch (Exception e) {
            // Any exception while building the screen is logged, and the activity closes.
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    /**
     * "data_key" of the intent tells the fragment which tutorial to show.
     */
    private void loadFragment(Bundle bundle) {
        TutorialBillboardFragment fragment = new TutorialBillboardFragment();
        fragment.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, fragment, "fragment");
        ft.commit();
    }

    /**
     * チュートリアルは完了かスキップで閉じる
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // Returns true without finishing, unlike the other screens' back handlers, so the back key
        // leaves this screen open.
        return true;
    }
}
