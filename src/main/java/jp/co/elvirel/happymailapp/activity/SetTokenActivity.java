/*
 * Shows a full-screen SetTokenFragment for a one-time token taken from the query string of a VIEW
 * intent's data URI. onCreate first decides whether the base class enforces passcode checking. It
 * then sets the default layout, extracts the token, swaps the fragment into the container and
 * hides the default header. Any exception in that sequence is logged, and the activity finishes
 * instead of showing a partial screen.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.SetTokenFragment;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class SetTokenActivity  extends BaseFragmentActivity {
    
    /* (非 Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {
        try {
            
            super.onCreate(savedInstanceState);
            
            //レイアウト設定
            setContentView(R.layout.activity_default);
            
            //Get from intent.
            final boolean needPassCodeCheck = getIntent().getBooleanExtra("need_passcode_check", true);
            // The extra defaults to true, so passcode checking is skipped only when the caller
            // explicitly passes false.
            if (needPassCodeCheck) {
                //Passcode認証は必須です。
                setPasscodeCheckNextActivity();
            } else {
                //Passcode認証不要。
                setIgnorePasscodeCheck();
            }
            
            //パラメータ受け取り
            String onetimeToken = this.getOnetimeToken(getIntent());
            
            // The token may be null here; it is passed to newInstance unchanged.
            loadFragment(onetimeToken);
            
            //ヘダー非表示。
            findViewById(R.id.activity_default_header).setVisibility(View.GONE);
            
        } catch (Exception e) {
            //想定外のエラーが発生した場合は無条件に画面を終了します。
            LogUtils.e("Mylog", "**********************"
                    + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }
    
    /* (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    protected void onResume() {
        
        super.onResume();
        
    }
    
    /**
     * intentからワンタイムトークンを取得します。
     * 
     * @param intent
     *            呼び出し元からの引数
     * @return ワンタイムトークン
     */
    private String getOnetimeToken(final Intent intent) {
    
        // Only an ACTION_VIEW intent with a data URI yields a token. For example, a URI ending in
        // ?token=abc returns "abc", while a missing parameter, another action or no data returns
        // null.
        String token = null;
        final String action = intent.getAction();
        final Uri uri = intent.getData();
        if (Intent.ACTION_VIEW.equals(action)) {
            if (uri != null) {
                token = uri.getQueryParameter("token");
            }
        }
        return token;
    }
    
    /**
     * fragment展開
     */
    private void loadFragment(final String token) {
        
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, SetTokenFragment.newInstance(token), "fragment");
        transaction.commit();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest one; onCreate has
        // already run, so the fragment shown is not rebuilt here.
        setIntent(intent);
    }
    
    /* (非 Javadoc)
     * @see jp.co.elvirel.happymailapp.activity.BaseFragmentActivity#pressBackKeyHandle()
     */
    protected boolean pressBackKeyHandle() {
        // Returns true without calling setResult or finish, so this override itself never closes
        // the screen.
        return true;
    }
    
}
