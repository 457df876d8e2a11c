/*
 * Configures WebViews and routes their URLs. Pages load with a User-Agent request header built
 * from ApiSendParameters plus the app version from TerminalUtils, and setHpmUserAgent prefixes the
 * WebView's own agent string in the same way. initAgeCheckWebView applies initWebViewSettings and
 * installs a WebViewClient that sends each navigation through handleUrl. URLs containing "action"
 * go to the listener as an action string, and all others are reloaded with the custom header. Load
 * start, finish and errors are reported to OnAgeCheckWebViewListener.
 */
package jp.co.elvirel.happymailapp.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * ウェブビューユーティリティクラス
 *
 */
public class WebviewUtils {
    /**
     * URLデコードした結果を返す
     */
    public static String getUrlDecodeStr(String str){
        // Stays "" when decoding fails, for example on a malformed % escape or a null str.
        // URLDecoder also turns '+' into a space.
        String decodeStr = "" ;
        try{
            decodeStr = URLDecoder.decode( str , "UTF-8" ) ;
        }catch (Exception e){
            LogUtils.e( "Mylog","★★★★★★★★★★★★★★★★★★:WebviewUtils@:getUrlDecodeStr@"+ Log.getStackTraceString(e));
        }
        return decodeStr ;
    }

    /**
     * map形式ヘッダーパラメータを返す
     */
    public static Map<String,String> getWebViewHeaderMap(Context context){
        HashMap<String,String> headers = new HashMap<>();
        // Headers passed to loadUrl go only with that one request, which is why handleUrl reloads
        // every plain URL through loadUrlWebView.
        headers.put( ApiSendParameters.USER_AGENT_KEY , ApiSendParameters.USER_AGENT_VALUE + "/" + TerminalUtils.getAppVersionForApiHeader(context));
        return headers ;
    }

    public static void loadUrlWebView(Context context, WebView webView, String url){
        webView.loadUrl(url,WebviewUtils.getWebViewHeaderMap(context));
    }

    /**
     * WebViewのユーザーエージェントにアプリのバージョンを付け加える
     */
    public static void setHpmUserAgent(Context context, WebView webView){
        String baseUserAgent = webView.getSettings().getUserAgentString();
        String customStr  = ApiSendParameters.WV_USER_AGENT + "/" + TerminalUtils.getAppVersionForApiHeader(context);
        // The custom part comes first, then the original agent, joined by "/". Calling this twice
        // on the same WebView adds the prefix twice.
        String userAgent = customStr + "/" + baseUserAgent;
        webView.getSettings().setUserAgentString(userAgent);
    }

    /**
     * WebView初期化用メソッド
     * 画面からの呼出も可
     */
    public static void initWebViewSettings(WebView webView){

        // ズーム操作コントロールのビルドイン使用
        webView.getSettings().setBuiltInZoomControls(false);

        // ワイドビューを有効にしてみる
        webView.getSettings().setUseWideViewPort(true);

        // 最初からズームアウトして表示（ワイドビューが設定されている必要あり）
        webView.getSettings().setLoadWithOverviewMode(true);

        // JavaScript有効化
        webView.getSettings().setJavaScriptEnabled(true);

        // スクロールバーを隠す
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    public interface OnAgeCheckWebViewListener{
        void onStartLoading();
        void onEndLoading();
        void onSelectAction(String s);
    }
    public static String[] getWevActionPrams(String str){
        // Keeps everything after the first occurrence of the fixed host marker. If the marker is
        // absent, indexOf gives -1 and the cut starts at the marker's length minus one.
        String url_str = str.substring(str.indexOf("act.service.example/")+"act.service.example/".length());
        String[] return_strs = null;

        // Returns null when the remainder has no dot. Otherwise it splits on dots, dropping
        // trailing empty parts: "50.1" → {"50","1"}, "50." → {"50"}.
        if(url_str.indexOf(".") >= 0)
            return_strs = url_str.split("\\.");
        return return_strs;
    }

    public static boolean isNeedCallWvApi(String token){
        boolean return_flg = false;

        // Only the seven listed tokens give true; "33" and every other value give false. A null
        // token throws NullPointerException.
        if(token.equals("33")){
            return_flg = false;
        } else if(token.equals("50")
                || token.equals("51")
                || token.equals("52")
                || token.equals("52.40")
                || token.equals("53")
                || token.equals("60")
                || token.equals("61")){
            return_flg = true;
        }
        return return_flg;
    }

    /**
     * アクション毎の遷移先を取得する
     */
    public static Intent handleAction(HpmContext context, String first, String second){
        return ActionTypeUtils.handleAction(context,first,second,null,false);
    }

    /**
     * 年齢確認用WebView初期化メソッド
     */
    public static void initAgeCheckWebView(final Context context, final WebView webView, final OnAgeCheckWebViewListener listener) {
        initWebViewSettings(webView);
        // The progress callback does nothing; start and end are reported by the WebViewClient
        // instead.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        // WebViewClient をset
        webView.setWebViewClient(new WebViewClient() {
            // Both overloads return handleUrl's result, which is always true, so the WebView never
            // navigates by itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(context, webView, url, listener);
            }

            @TargetApi(android.os.Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //API 24以上で呼ばれる
                String url = request.getUrl().toString();
                return handleUrl(context, webView, url, listener);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onStartLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onEndLoading();
                }
            }

            // super.onReceivedSslError cancels the load by default, so the listener is told that
            // loading has ended.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (listener != null) {
                    listener.onEndLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (listener != null) {
                    listener.onEndLoading();
                }
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures are forwarded to the older overload, so a failed image
                // or script does not call onEndLoading.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });

    }

    /**
     * 認証時のURLを判定してアクションを呼び出す
     */
    private static boolean handleUrl(Context context, WebView webView, String url, OnAgeCheckWebViewListener listener){
        // "action" may match anywhere in the URL. Both branches return true; with a null listener
        // the action is dropped.
        if (!url.contains("action")) {
            loadUrlWebView(context, webView, url);
            return true;
        }else{
            // "action" の直後の区切り文字を飛ばした以降をアクションとして渡す
            String str = url.substring(Math.min(url.indexOf("action")+"action".length()+1, url.length()));
            if(listener != null){
                listener.onSelectAction(str);
            }
            return true;
        }
    }
}
