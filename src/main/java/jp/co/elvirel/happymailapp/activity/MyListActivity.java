/*
 * Shows the my-list screen by passing this activity's intent extras straight to a MyListFragment.
 * The fragment can register one callback, and every returned activity result fires it, whatever
 * the request or result code. The callback always receives a null Bundle, so it can only learn
 * that some screen came back. The back key closes the screen with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.MyListFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * マイリスト画面
 */
public class MyListActivity extends BaseFragmentActivity {

    private ActivityResultCallBack mylistCallBack_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);

            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            super.createHeader(getString(R.string.string_mylist),false);

            // The caller's extras become the fragment's arguments unchanged. getExtras returns
            // null when the intent has none.
            loadFragment(getIntent().getExtras());

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() +":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }


    /**
     * onActivityResultの受け取り。
     * 現状はコールバック発動のみ。
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // There is no filtering on requestCode or resultCode, so a cancelled return still triggers
        // the callback.
        if(mylistCallBack_ != null){
            mylistCallBack_.onResultCallBack(null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * マイリストfragmentをロード
     * @param args
     */
    private void loadFragment(Bundle args) {
        MyListFragment myListFragment = new MyListFragment();
        myListFragment.setArguments(args);

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, myListFragment, "fragment");
        ft.commit();
    }


    public void setMylistCallBack(ActivityResultCallBack callback){
        mylistCallBack_ = callback;
    }


    /**
     *	バックキー押下時のhandler
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // The method returns true even when the check fails, so the back press is consumed without
        // leaving the screen.
        if (super.backKeyHandleCheck()) {
            Intent intent = new Intent();
            setResult(RESULT_OK,intent);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }
}
