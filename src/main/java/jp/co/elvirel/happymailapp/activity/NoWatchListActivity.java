/*
 * Shows the no-watch list in a NoWatchListFragment. The header's first right button gets an edit
 * icon, and both right header buttons are forwarded to the fragment's header handler. The fragment
 * registers callbacks for the movie-sample and profile-view returns, which onActivityResult routes
 * by the low 16 bits of the request code. On back, the fragment's noWatchCount is handed to the
 * caller as board_no_watch_count unless it is -1, and the screen closes with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.NoWatchListFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * ノーウォッチリスト画面
 */
public class NoWatchListActivity extends BaseFragmentActivity {

    private ActivityResultCallBack sampleCallback_ = null;
    private ActivityResultCallBack otherProfBrowsCallback_ = null;
    /**
     * This reference is kept so the back handler reads noWatchCount from the same fragment
     * instance that was committed.
     */
    private NoWatchListFragment fragment_ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);

            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            super.createHeader(this.getString(R.string.header_nowatch_list), true);

            // This runs after createHeader because the header view must exist before its button
            // icon can be changed.
            super.getHeaderView().changeRightBtn1DrawableId(R.drawable.icon_edit);

            loadFragment(new Bundle());

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() +":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // 下位16bitを取得
        int results = requestCode & 0x0000ffff;
        // RESULT_OK is only logged here. The sample callback runs whatever the result code is.
        if(results == 610){	// 動画サンプル確認
            if (resultCode == RESULT_OK) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":_result ok!!!!@");
            }

            if(sampleCallback_ != null){
                sampleCallback_.onResultCallBack(intent.getExtras());
            }
        }

        if(results == RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS){
            // The profile-view handler, by contrast, runs only on RESULT_OK.
            if(otherProfBrowsCallback_ != null && resultCode == RESULT_OK){
                otherProfBrowsCallback_.onResultCallBack(intent.getExtras());
            }
        }
    }


    /**
     * サンプル動画の後返るコールバック
     * @param callback
     */
    public void setSampleCallback(ActivityResultCallBack callback){
        sampleCallback_ = callback;
    }


    /**
     * プロフィール閲覧から戻った時のコールバック
     * @param callback
     */
    public void setOtherProfBrowsCallback(ActivityResultCallBack callback){
        otherProfBrowsCallback_ = callback;
    }


    /**
     * ノーウォッチリストfragmentをロード
     * @param args
     */
    private void loadFragment(Bundle args) {
        fragment_ = new NoWatchListFragment();
        fragment_.setArguments(args);

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, fragment_, "fragment");
        ft.commit();
    }


    /**
     *	ヘッダ右ボタン1押下時のhandler
     */
    @Override
    protected void pressHeaderRightBtn1() {
        if(mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }


    @Override
    protected void pressHeaderRightBtn2() {
        if(mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn2Press();
        }
    }


    /**
     *	ヘッダ左ボタン(戻る)押下時のhandler
     */
    @Override
    protected boolean pressBackKeyHandle() {
        if (super.backKeyHandleCheck()) {
            Intent intent = new Intent();

            // -1 is treated as "no count", so the extra is left out. Any other value, including 0,
            // is returned to the caller.
            if(fragment_.noWatchCount != -1){
                intent.putExtra("board_no_watch_count", fragment_.noWatchCount);
            }

            setResult(RESULT_OK,intent);
            finish();
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }
}
