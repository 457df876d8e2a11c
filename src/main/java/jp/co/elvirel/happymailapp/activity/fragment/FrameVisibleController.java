/*
 * Keeps a frame INVISIBLE, still taking up its space, until its WebView has a non-zero height,
 * then shows it. All the work starts in the constructor; it polls through
 * HpmThreadUtils.doTaskWhenFinish.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import jp.co.elvirel.happymailapp.utils.HpmThreadUtils;

/***
 * WebViewの枠の表示、非表示を制御するクラス
 */
class FrameVisibleController {

    private WebView webView_      = null;
    private LinearLayout frame_   = null;

    /**
     * コンストラクタ
     * WebViewの高さが定まるまでの間Frameは非表示にする
     */
    public FrameVisibleController(@Nullable WebView webView,@Nullable LinearLayout frame){

        webView_ = webView;
        frame_   = frame;

        // If either view is null, nothing is hidden or polled, and the frame keeps its current
        // visibility.
        if(webView_ == null || frame_ == null){
            return;
        }

        // The frame is hidden before polling starts, so it stays out of sight until the show task
        // runs.
        showFrame(false);

        checkLoadFinish();
    }

    private void checkLoadFinish(){

        // Polls up to 20 times with a 100L interval, in the units HpmThreadUtils uses.
        final int retryMax = 20;

        HpmThreadUtils.doTaskWhenFinish(retryMax,100L,() -> {
            showFrame(true);
        },(count) -> {
            // The wait ends when the WebView has a non-zero height or when count reaches 0. Either
            // way the frame is then shown.
            return nowWebHeight() != 0 || count == 0;
        });
    }
    private int nowWebHeight() {
        if(webView_ == null){
            return 0;
        }

        // Height is taken from bottom minus top, which stays 0 until the WebView has been laid
        // out.
        return webView_.getBottom() - webView_.getTop();
    }

    private void showFrame(boolean visible) {
        if(frame_ == null){
            return;
        }

        frame_.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
