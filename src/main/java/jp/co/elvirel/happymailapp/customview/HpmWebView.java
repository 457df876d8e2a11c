/*
 * Installs its own WebViewClient in init and treats any client given to setWebViewClient as a
 * delegate called after its own handling. Each navigation first goes through handleUrl. URLs
 * containing the configured redirect marker open in the system browser, store detail links go to
 * the Play Store, and one host is handed to mCallWvApiCallback. Otherwise the delegate decides.
 * Page-finished and load-error events go to mLoadErrorCallBack first. When it is set, errors
 * replace the page with a blank one and report onRequestError instead of reaching the delegate.
 * The callbacks and delegate are read when each event arrives, so they can be set at any time.
 */
package jp.co.elvirel.happymailapp.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.UrlUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

public class HpmWebView  extends BaseWebView{
    /**
     * Receives URLs on the special host instead of the WebView loading them, but only when
     * non-null.
     */
    private SimpleStringCallBack mCallWvApiCallback = null;
    private SimpleStringCallBack mCallCutomWebViewCallBack = null;
    /**
     * Its presence switches error handling: if set, errors blank the page and are reported here,
     * and the delegate is not called.
     */
    private SimpleCallBack mLoadErrorCallBack = null;


    /**
     * Filled only by the overridden setWebViewClient, which stores rather than installs, so the
     * internal client set in init stays in place.
     */
    private WebViewClient mWebViewClient;

    // コンストラクタ
    public HpmWebView(Context context) {
        super(context);
        init();
    }

    public HpmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HpmWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor. super.setWebViewClient bypasses this class's override so that
     * the internal client is actually installed.
     */
    protected void init(){
        WebviewUtils.initWebViewSettings(this);

        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                if(handleUrl(view, url)){
                    return true;
                }
                // With no delegate this returns false, and the WebView loads the URL itself.
                return mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (handleUrl(view, url)) {
                    return true;
                }
                // 上のstring版呼び出す
                return shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(final WebView view, final String url) {
                super.onLoadResource(view, url);
                if(mWebViewClient != null){
                    mWebViewClient.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mWebViewClient != null) {
                    mWebViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Also runs for the blank page loaded after an error, so onRequestResult can
                // follow onRequestError.
                if (mLoadErrorCallBack != null) {
                    mLoadErrorCallBack.onRequestResult();
                }
                if (mWebViewClient != null) {
                    mWebViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.e("■■■■■■■■■■■■--onReceivedSslError", String.valueOf(error));
                // With an error callback, loading stops, a blank page is shown and the error is
                // reported. Otherwise the default handling runs, followed by the delegate if there
                // is one.
                if(mLoadErrorCallBack != null){
                    stopLoading();
                    loadUrl("about:blank");
                    mLoadErrorCallBack.onRequestError();
                }else if(mWebViewClient != null){
                    super.onReceivedSslError(view, handler, error);
                    mWebViewClient.onReceivedSslError(view, handler, error);
                }else{
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.e("■■■■■■■■■■■■--onReceivedError", failingUrl);
                LogUtils.e("■■■■■■■■■■■■--onReceivedError", description);
                LogUtils.e("■■■■■■■■■■■■--onReceivedError", String.valueOf(errorCode));
                // When neither the error callback nor a delegate is set, nothing beyond the
                // logging happens.
                if(mLoadErrorCallBack != null){
                    stopLoading();
                    loadUrl("about:blank");
                    mLoadErrorCallBack.onRequestError();
                }else if(mWebViewClient != null){
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                if(req.isForMainFrame()){
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                }
            }
        });
    }

    /**
     * The order of the checks matters: the browser redirect wins over a store link, and the
     * special host is intercepted only when its callback is set; otherwise this falls through to
     * false.
     */
    private boolean handleUrl(final WebView view, final String url){
        // システムブラウザへ遷移するかどうかはrequest_url受信時のJSONで指定する
        // システムブラウザへ飛ばすのは無条件ではない
        if(isNeedOpenBrowser(url)){
            TerminalUtils.openDefaultBrowser(getContext(), getOpenBrowserUrl(url));
            return true;
        }

        // 基本はwebviewが直接遷移する。直接遷移はfalseを返す。
        if((url.indexOf("https://play.google.com/store/apps/details?") >=0 )  || (url.indexOf("market://details?") >= 0)){
            TerminalUtils.gotoPlayStore(getContext(), url);
            return true;
        }

        // 特別なルールで遷移する場合。
        if(url.indexOf("act.happymail.co.jp/") >=0 ){
            if(mCallWvApiCallback != null){
                mCallWvApiCallback.onResultCallBack(url);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient){
        mWebViewClient = webViewClient;
    }

    //　持っているurlの中にjsonの"webview_redirect_url"で指定したURLがあった場合システムブラウザへ遷移させる。
    private boolean isNeedOpenBrowser(final String url){
        // Plain substring match against the redirect value held by HpmContext's URL response.
        return !TextUtils.isEmpty(url) && (url.contains(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url()));
    }

    //　"webview_redirect_url"より後ろの部分をデコードしてシステムブラウザで開くURLとする。
    private String getOpenBrowserUrl(final String url){
        // For a URL made of "pre", then the marker, then "enc", this returns
        // UrlUtils.decode("enc"). It cuts at the first occurrence of the marker.
        String str = url.substring(url.indexOf(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url()) + HpmContext.getInstance().getUrlResponse().getWebview_redirect_url().length());
        return UrlUtils.decode(str);
    }

    public void setLoadErrorCallBack(SimpleCallBack callBack){
        mLoadErrorCallBack = callBack;
    }

    public void setCallWvApiCallback(SimpleStringCallBack callBack){
        mCallWvApiCallback = callBack;
    }

    public void setCallCustomWebViewCallBack(SimpleStringCallBack callBack){
        mCallCutomWebViewCallBack = callBack;
    }
}
