/*
 * Shows login bonus content in a WebView inside a borderless square dialog whose sides are 95% of
 * the screen width. onCreateDialog prefers HTML saved by LoginBonusDataFile and otherwise loads
 * the login_bonus_url argument. A progress bar stays up until the page finishes loading. Every tap
 * release on the page is reported as 1 to the callback set with setSelectCallBacks, and the
 * fragment's resume, pause and destroy steps drive the WebView's timers and teardown.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.data.local.LoginBonusDataFile;

public class LoginBonusWebViewDialog extends DialogFragment {

    private WebView mWebView = null;
    private LinearLayout mDialogFrame = null;
    private CommonDialogCallBack mSelectCallback = null;
    private Dialog mDialog = null;
    private ProgressBar mProgressBar = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.CommonDialogYesNo);

        HpmContext context = HpmContext.getInstance();
        // For a screen 1080 pixels wide this gives 1026, which is used for both width and height.
        int maxwidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);

        // The title feature has to be requested before setContentView below, which is why the
        // window setup comes first.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent background lets only the layout's own frame show.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mDialog.setContentView(R.layout.login_bonus_webview_dialog);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = maxwidth;
        params.height = maxwidth;

        mDialogFrame = (LinearLayout) mDialog.findViewById(R.id.login_bonus_wv_dialog_frame);
        mProgressBar = (ProgressBar) mDialog.findViewById(R.id.login_bonus_wv_dialog_progress);
        mWebView = (WebView) mDialog.findViewById(R.id.login_bonus_wv_dialog_webview);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override public void onProgressChanged(WebView view, int progress) {

            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once loading completes the page is revealed and the spinner hidden; until then
                // the view is kept GONE by the settings at the end of onCreateDialog.
                mWebView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer index bits, so any finger lifting counts. Returning
                // true consumes every touch, so the page never scrolls or receives taps itself,
                // and each release reports 1.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    selectDialogMenu(1);
                }
                return true;
            }
        });

        initWebSetting(mWebView);

        LoginBonusDataFile data = new LoginBonusDataFile();
        String htmlData = data.load(mDialog.getContext());
        // Saved HTML takes priority and is loaded with no base URL; only when none is stored is
        // the url argument fetched.
        if (htmlData != null) {
            mWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
        } else {
            String url = getArguments().getString("login_bonus_url");
            mWebView.loadUrl(url);
        }

        mDialogFrame.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);

        return mDialog;
    }


    /**
     * pauseTimers and resumeTimers act on all WebViews in the process, not just this one.
     */
    public void onResume(){
        super.onResume();
        if ( mWebView != null ) {
            mWebView.resumeTimers();
        }
    }

    public void onPause(){
        super.onPause();
        if ( mWebView != null ) {
            mWebView.pauseTimers();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if(mWebView != null) {
            mWebView.stopLoading();
            // Timers are resumed before the destroy so a pause left over from onPause does not
            // stay in effect for other WebViews.
            mWebView.resumeTimers();
            mWebView.setWebChromeClient( null );
            mWebView.setWebViewClient( null );
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * The value is forwarded unchanged; with no callback set the call does nothing.
     */
    public void selectDialogMenu(int which) {

        if ( mSelectCallback != null ) {
            mSelectCallback.onResultCallBack(which);
        }
    }

    public void setSelectCallBacks(CommonDialogCallBack callback) {
        mSelectCallback = callback;
    }


    private void initWebSetting(WebView webView) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Scale 1, together with overview mode and a wide viewport, lets the page zoom out to fit
        // the dialog width.
        webView.setInitialScale(1);
    }
}
