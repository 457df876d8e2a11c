/*
 * Hosts the movie-upload top screen. onCreate sets the shared default layout, the loading layout
 * id and the header, then places a MovieTopFragment in the container. Fragments register up to
 * four ActivityResultCallBack handlers through the setters. onActivityResult routes each returned
 * request code to its matching handler and passes the result extras only when the result is
 * RESULT_OK and that handler is set. A result that comes back before its handler is registered is
 * dropped, so registration must come first. The back key closes the screen with RESULT_OK and an
 * empty intent.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.MovieTopFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * 動画アップロードトップ。動画サンプルなどを経由した結果の通知など。
 */
public class MovieTopActivity extends BaseFragmentActivity {
    /**
     * Each field holds the handler last passed to its setter. A later call replaces it, and
     * passing null switches that route off.
     */
    private ActivityResultCallBack sampleCallback_ = null;
    private ActivityResultCallBack moviePreviewCallback = null;
    private ActivityResultCallBack profileMoviePreviewCallback = null;
    private ActivityResultCallBack movieAlbumCallback = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Any exception during setup is logged with its stack trace and the activity finishes,
        // rather than staying open with a partly built screen.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_default);

            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);

            super.createHeader(getString(R.string.header_upload_movie),false);

            // An empty Bundle is passed, so the fragment gets none of this activity's intent
            // extras.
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
        // Masking keeps only the low 16 bits because a request started from a fragment comes back
        // with the fragment's index packed above them. For example, 610 sent from a fragment can
        // arrive as 66146 (65536 + 610), and masking turns it back into 610.
        if(results == 610){		// 動画サンプル確認
            // Cancelled and other result codes are ignored in every branch, so handlers see only
            // RESULT_OK returns.
            if (resultCode == RESULT_OK) {
                if(sampleCallback_ != null){
                    Bundle bundle = intent.getExtras();
                    sampleCallback_.onResultCallBack(bundle);
                }
            }
        }
        else if(results == RequestCodeConstants.REQUEST_MOVIE_PREVIEW_FOR_SEND){
            if (resultCode == RESULT_OK) {
                if(moviePreviewCallback != null){
                    Bundle bundle = intent.getExtras();
                    moviePreviewCallback.onResultCallBack(bundle);
                }
            }
        }
        else if(results == RequestCodeConstants.REQUEST_MOVIE_PREVIEW){
            if (resultCode == RESULT_OK) {
                if(profileMoviePreviewCallback != null){
                    Bundle bundle = intent.getExtras();
                    profileMoviePreviewCallback.onResultCallBack(bundle);
                }
            }
        }
        else if(results == RequestCodeConstants.REQUEST_MOVIE_ALBUM_TOP){
            if (resultCode == RESULT_OK) {
                if(movieAlbumCallback != null){
                    Bundle bundle = intent.getExtras();
                    movieAlbumCallback.onResultCallBack(bundle);
                }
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


    public void setMoviePreviewCallback(ActivityResultCallBack callback){
        moviePreviewCallback = callback;
    }

    public void setProfileMoviePreviewCallback(ActivityResultCallBack callback){
        profileMoviePreviewCallback = callback;
    }


    public void setMovieAlbumPreviewCallback(ActivityResultCallBack callback){
        movieAlbumCallback = callback;
    }

    /**
     * 動画アップロードトップのfragmentを表示
     * @param bundle
     */
    private void loadFragment(Bundle bundle)
    {
        MovieTopFragment movieTopFragment = new MovieTopFragment();
        movieTopFragment.setArguments(bundle);

        // mFragmentManager comes from the base class. replace removes whatever fragment is already
        // in the container, and the tag "fragment" is the same one the other activities here use.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, movieTopFragment, "fragment");
        // commit throws if it runs after the state has been saved. Here it runs from onCreate,
        // before that point.
        ft.commit();
    }


    /**
     *	ヘッダ右ボタン 1押下
     */
    @Override
    protected void pressHeaderRightBtn1() {
        // The right header button is forwarded to whatever handler the fragment has set in
        // mHeaderCallBackFromFragment_. With no handler set, the press does nothing.
        if(mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }


    /**
     *	バックキー押下時のhandler
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // The screen closes only when the base class check passes. Returning true either way marks
        // the back press as handled.
        if (super.backKeyHandleCheck()) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            // This is applied right after finish, so the closing uses the slide-out-to-right
            // animation.
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_right);
        }
        return true;
    }
}
