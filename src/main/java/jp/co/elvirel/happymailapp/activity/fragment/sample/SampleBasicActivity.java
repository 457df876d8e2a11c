/*
 * Hosts SampleBasicFragment in activity_default's container under a fixed header title, and
 * finishes itself if setup throws. Header right-button presses are passed to the callback a
 * fragment registered through mHeaderCallBackFromFragment_. Results for request code 610 go to the
 * callback set with setSampleCallback. The back key finishes with RESULT_OK and a slide-out
 * animation when the base class allows it.
 */
package jp.co.elvirel.happymailapp.activity.fragment.sample;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * SampleBasicActivity
 *
 *
 */
public class SampleBasicActivity extends BaseFragmentActivity {
    /**
     * Set by setSampleCallback; while it is null, results for request 610 are ignored.
     */
    private ActivityResultCallBack sampleCallback_= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and the activity finishes instead of staying on a
        // half-built screen.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);

            //ローディングレイアウトIDを登録
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            //ヘッダー生成
            super.createHeader("ヘッダタイトルを指定", false);

            //フラグメント生成
            Bundle bundle = new Bundle();

            loadFragment(bundle);

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":" + "_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    /**
     * onActivityResult
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //上位16ビットを切り捨てる
        requestCode = requestCode & 0x0000FFFF;

        // Because of the mask above, a code with extra high bits still matches case 610, e.g.
        // 66146 (65536 + 610) & 0xFFFF is 610.
        switch(requestCode){
            case 610:
                if (resultCode == RESULT_OK && sampleCallback_ != null) {
                    // Only the extras Bundle is passed on, and only for RESULT_OK with a callback
                    // set.
                    Bundle bundle = data.getExtras();
                    sampleCallback_.onResultCallBack(bundle);
                }
                break;
        }
    }

    public void setSampleCallback(ActivityResultCallBack entryEventCallBack){
        this.sampleCallback_ = entryEventCallBack;
    }

    @Override
    protected void pressHeaderRightBtn1() {
        // フラグメントからヘッダーイベントコールバックを生成している場合はそちらへコールバック
        if (mHeaderCallBackFromFragment_ != null) {
            // Returning right after forwarding means nothing else runs when a fragment has
            // registered handlers.
            mHeaderCallBackFromFragment_.onRightBtn1Press();
            return;
        }

    }

    @Override
    protected void pressHeaderRightBtn2() {
        // フラグメントからヘッダーイベントコールバックを生成している場合はそちらへコールバック
        if (mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn2Press();
            return;
        }

    }

    /**
     * Activityのフラグメント生成
     */
    private void loadFragment(Bundle bundle) {

        String fragmentTag = "fragment";

        SampleBasicFragment sampleFragment = new SampleBasicFragment();

        sampleFragment.setArguments(bundle);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // replace removes any fragment already in the container, so the sample fragment is the
        // only one shown under the tag "fragment".
        transaction.replace(R.id.activity_default_container, sampleFragment, fragmentTag);

        transaction.commit();
    }

    @Override
    protected boolean pressBackKeyHandle(){
        LogUtils.e("Mylog", getClass().getSimpleName() + ":" + "pressBackKeyHandle@");

        //戻るキー処理可否チェック
        if(super.backKeyHandleCheck()){

            //インテント
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();

            //戻るアニメーション
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        // True is returned whether or not backKeyHandleCheck let the activity finish.
        return true;
    }
}
