/*
 * Shows a point-purchase screen made of three web views: a header page, a purchase page and a
 * second list page, plus an error layout that replaces them when loading fails. On resume it
 * fetches the purchase item list once if the shared list in HpmContext is empty, then loads the
 * purchase page and the header with session or device parameters. Links tapped in either list page
 * go through handleUrl, which turns a product_id link into a purchase. That path checks billing
 * readiness, looks up the item, marks the purchase as started and sends a start log, and only when
 * the log succeeds hands the item to requestPointBuy. Every abort path ends the purchase state and
 * clears the held item, and canGoBack decides whether a back press is used up by web history.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseListActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListPurchaseItemResponse;
import jp.co.elvirel.happymailapp.api.response.PurchasePointLogResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.HpmWebView;
import jp.co.elvirel.happymailapp.entity.PurchaseItemEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.UrlUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

public class PointPurchaseListFragment extends BaseFragment {

    /**
     * Tab ids compared in changList; any id other than LIST_BUY falls through to the second list.
     */
    private static final int LIST_BUY = 0;
    private static final int LIST_GENZAN = 1;

    // true:通信判断の為の変数
    private boolean getItemListComplete_ = false;

    /**
     * wvPointBuy_ shows the purchase page, lvGenzan shows the pg=genzan page, headerView shows the
     * header page whose height is set from JavaScript, and tvHtmlError_ is the error layout that
     * replaces them.
     */
    private WebView wvPointBuy_ = null;
    private HpmWebView lvGenzan = null;
    private WebView headerView = null;
    private ConstraintLayout tvHtmlError_;

    /**
     * Item of the purchase in progress: set in callRequestPurchaseBeforeLog, read in
     * executePointBy, and set back to null by each purchaseAbort overload.
     */
    private PurchaseItemEntity purchaseItem_ = null;
    /**
     * Starts as LIST_BUY, so changList(LIST_BUY) does nothing until another tab has been chosen.
     */
    private int currentListId_ = LIST_BUY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initLists();
        View rootView = inflater.inflate(R.layout.fragment_pointpurchase_list, container, false);
        ReproUtils.autoMask(rootView, getClass().getSimpleName());
        // Must run before onResume, because onResume and the web view callbacks dereference the
        // view fields it assigns.
        initControls(rootView);
        return rootView;
    }

    private void initLists() {
        HpmContext.getInstance().initArrayPurchaseItemList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Billing setup starts once the activity exists. A false result only shows an error dialog
        // and does not block the screen, so handleUrl checks isAblebillingClient again before each
        // purchase.
        HpmContext.getInstance().initBillingClient(new SimpleBooleanCallBack() {
            @Override
            public void onResultCallBack(Boolean result) {
                if (!result) {
                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                            HpmContext.getInstance().getResources().getString(R.string.confirm_msg_error_billing_preparation));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the item list only when no earlier request has succeeded and the shared list is
        // empty; a list that was already filled skips the network call.
        if (!getItemListComplete_ && HpmContext.getInstance().getArrayPurchaseItemList().size() == 0) {
            callRequestPurchaseItem();
        }
        // The query string passed in the arguments under intent_query_params becomes the base
        // parameter map; with no arguments the string stays empty.
        Bundle extras = getArguments();
        String extractQueryParams = "";
        if (extras != null) {
            extractQueryParams = extras.getString("intent_query_params", "");
        }
        Map<String, String> params = UrlUtils.extractQueryParams(extractQueryParams);
        // When isTaiwanVerApp is true the session token is sent, otherwise the device id, added to
        // whatever parameters came from the arguments.
        if (isTaiwanVerApp()) {
            params.put("token", HpmContext.getSessionToken());
        } else {
            params.put("device_id", HpmContext.getInstance().getHpmDeviceId());
        }

        // 購入ページ
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                "wv_point_purchase.php", params);
        LogUtils.v("Mylog", "****************************" + getClass().getSimpleName() + ":_@:" + url);
        // Both pages load on every resume, so coming back to the fragment reloads the purchase
        // page from its start and fetches the header with the current point count.
        loadUrlWebView(wvPointBuy_, url);

        // ヘッダー
        url = getHeaderUrl();
        loadUrlWebView(headerView, url);

    }

    /**
     * The header URL carries the current available points and the session token; for example, 120
     * points gives point=120.
     */
    private String getHeaderUrl() {
        Map<String, String> params = new HashMap<>();
        params.put("point", String.valueOf(HpmContext.getInstance().getAvailablePoint()));
        params.put("token", HpmContext.getSessionToken());
        return EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "tab_header.php", params);
    }

    /**
     * Every page load goes through here, so each request carries the extra headers from
     * WebviewUtils.getWebViewHeaderMap.
     */
    private void loadUrlWebView(WebView webview, String url) {
        LogUtils.i(PurchasePointLogResponse.class.toString(), url);
        webview.loadUrl(url, WebviewUtils.getWebViewHeaderMap(HpmContext.getInstance()));
    }

    /**
     * Picks a title and passes it to the header page's changeTitleTab JavaScript function. With
     * isBackPressPress true it reads the purchase page's history entry before the current one and
     * ignores url. Otherwise it matches url: pg=confirm or android_last_card.php gives
     * string_request_point, and anything else keeps string_select_point. For example,
     * ...wv_point_purchase.php?pg=confirm gives the request title, and
     * ...wv_point_purchase.php?device_id=x gives the select title.
     */
    private void updateHeaderView(Boolean isBackPressPress, String url) {
        LogUtils.i("PointPurchaseListFragment", url == null ? "" : url);
        //初期化
        String headerStr = HpmContext.getInstance().getResources().getString(R.string.string_select_point);
        if (isBackPressPress) {
            WebBackForwardList mWebBackForwardList = wvPointBuy_.copyBackForwardList();
            // Must be read before goBack, while the current index still points at the page being
            // left. canGoBack calls this only after wvPointBuy_.canGoBack() is true, so the index
            // minus one exists.
            String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
            if (historyUrl.contains("wv_point_purchase.php")
                    && !historyUrl.contains("pg=")) {
                headerStr = HpmContext.getInstance().getResources().getString(R.string.string_select_point);
            }
        } else if (url.contains("wv_point_purchase.php")
                && !url.contains("pg=")) {

            headerStr = HpmContext.getInstance().getResources().getString(R.string.string_select_point);
        } else if (url.contains("pg=confirm")
                || url.contains("android_last_card.php")) {

            headerStr = HpmContext.getInstance().getResources().getString(R.string.string_request_point);
        }
        // The title reaches the header page as a JavaScript call, so it only takes effect if the
        // loaded header page defines changeTitleTab.
        headerView.loadUrl("javascript:changeTitleTab(\"" + headerStr + "\")");
    }

    /**
     * The header buttons get empty handlers, so back and both right buttons do nothing on this
     * screen. They are registered only when the host is a BaseFragmentActivity.
     */
    @Override
    protected void setHeaderCallBacks() {
        CommonHeaderCallBack headerCallBack = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {
            }

            @Override
            public void onRightBtn1Press() {

            }

            @Override
            public void onRightBtn2Press() {

            }
        };
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(headerCallBack);
        }
    }

    /**
     * Both list views get the link-handling client, while the header gets its own client and the
     * JavaScript bridge.
     */
    private void initControls(View rootView) {
        wvPointBuy_ = rootView.findViewById(R.id.fragment_pointpurchaselist_wv_purchase);
        lvGenzan = rootView.findViewById(R.id.fragment_pointpurchaselist_lv_genzan);
        headerView = rootView.findViewById(R.id.fragment_pointpurchaselist_header);
        tvHtmlError_ = rootView.findViewById(R.id.fragment_pointpurchaselist_tv_error);

        settingWebView(wvPointBuy_);
        settingWebView(lvGenzan);
        settingHeader(headerView);
    }

    /**
     * Settings shared by all three views. JavaScript is on because the title, point and height
     * calls need it. Wide viewport with overview mode fits pages to the screen width, and zoom
     * controls and scroll bars are off.
     */
    private void defaultSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();

        // Disable zoom controls
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);

        // Remove scroll bars
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // setWebContentsDebuggingEnabled is static and so applies to every web view in the
        // process; it exists from API 19. In debug builds this view's cache is also cleared, so
        // pages are fetched fresh.
        if (AppConstants.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
            webView.clearCache(true);
        }
    }

    /**
     * Every navigation in a list view runs updateHeaderView and then handleUrl. Because handleUrl
     * always returns true, the WebView never follows a link on its own, and plain links are
     * reloaded through loadUrlWebView with the extra headers.
     */
    private void settingWebView(WebView webview) {
        defaultSettings(webview);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                updateHeaderView(false, url);
                return handleUrl(view, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                updateHeaderView(false, url);
                return handleUrl(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Loading display is paired with page start and finish; the error callbacks below
                // also call closeLoading, so failures dismiss it too.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                closeLoading();
                // The failing list view is hidden and the error layout shown. changList and
                // canGoBack check tvHtmlError_ visibility, so while it shows, neither list is made
                // visible again.
                view.setVisibility(View.GONE);
                tvHtmlError_.setVisibility(View.VISIBLE);
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                closeLoading();
                view.setVisibility(View.GONE);
                tvHtmlError_.setVisibility(View.VISIBLE);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures switch to the error layout, so a failed image or script
                // inside a page is ignored; these are passed on to the older overload.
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
     * After each header page finishes, the injected script measures the body scroll height and
     * passes it to the bridge's toString method, which resizes headerView to fit. Load or SSL
     * errors in the header go to showMessageError.
     */
    private void settingHeader(WebView webview) {
        defaultSettings(webview);

        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.loadUrl("javascript:(" +
                        "function () { " +
                        "var h = document.body.scrollHeight; " +
                        "window.Android.toString(h); " +
                        "}" +
                        ") ()");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                showMessageError();
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                showMessageError();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }

        });
        // Registered as window.Android, the same name the injected script calls; on API 17 and
        // later only methods marked @JavascriptInterface can be reached.
        webview.addJavascriptInterface(new JavaScriptInterface(), "Android");
    }

    /**
     * JSON target for onUrlSuccess; tab is the list id passed to changList.
     */
    private static class PointPurchaseEntity {
        private final int tab;

        PointPurchaseEntity(int tab) {
            this.tab = tab;
        }
    }

    /**
     * Bridge methods are called on a WebView background thread rather than the UI thread, so each
     * one posts its view work to the main thread.
     */
    private class JavaScriptInterface {
        @JavascriptInterface
        public void onUrlSuccess(final String str) {
            final FragmentActivity mActivity = getActivity();
            if (mActivity == null) {
                return;
            }
            mActivity.runOnUiThread(() -> {
                try {
                    PointPurchaseEntity entity = (PointPurchaseEntity) JsonUtils.getEntity(str, PointPurchaseEntity.class);
                    changList(entity.tab);
                } catch (Exception e) {
                    LogUtils.e("PointPurchaseListFragment", e.toString());
                }
            });
        }

        @JavascriptInterface
        public void toString(final String height) {
            if (height == null || height.isEmpty()) return;
            int pixels;
            try {
                pixels = Math.round(Integer.parseInt(height) * getResources().getDisplayMetrics().density);
            } catch (Exception e) {
                return;
            }
            final int finalPixels = pixels;
            headerView.post(() -> {
                LinearLayout.LayoutParams webviewParams = null;
                // Existing params are cast to LinearLayout.LayoutParams, so the header's parent
                // must be a LinearLayout. When no params are set yet, new match-parent-width ones
                // are made.
                if (headerView.getLayoutParams() == null) {
                    webviewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, finalPixels);
                } else {
                    webviewParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
                }
                webviewParams.height = finalPixels;
                headerView.setLayoutParams(webviewParams);
            });
        }
    }

    /**
     * Hides all three pages at once and is called only from the header's error callbacks, so a
     * header failure also hides the list pages.
     */
    private void showMessageError() {
        wvPointBuy_.setVisibility(View.GONE);
        lvGenzan.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        tvHtmlError_.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the current point count to the header page's updatePoint function. It runs on the UI
     * thread so it can be called from any thread, and does nothing while detached.
     */
    public void updateTvAvailablePoint() {
        Activity mActivity = getActivity();
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> headerView.loadUrl("javascript:updatePoint(\"" + HpmContext.getInstance().getAvailablePoint() + "\")"));
        }
    }

    /**
     * Checks each list-page link in order: product_id purchase, mailto, tel or TEL, the browser
     * redirect prefix, app action links, and otherwise a reload in the same view. Each path
     * returns true, including when detached, where nothing else happens.
     */
    private boolean handleUrl(WebView view, String url) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // product_id があれば ポイント購入処理
            String trigerStr = "product_id";
            if (url.indexOf(trigerStr) >= 0) {
                // ログ
                LogUtils.v("Mylog", "trigerStr handle:_@:" + url);
                // Item id is everything after product_id plus one character:
                // ".../buy?product_id=p500" gives "p500". Math.min keeps the index within the
                // string when the URL ends in product_id, and any parameters after the id stay
                // part of it.
                String selectItem = url.substring(Math.min(url.indexOf(trigerStr) + trigerStr.length() + 1, url.length()));
                // ログ
                LogUtils.v("Mylog", "-----------" + getClass().getSimpleName() + ":_@shouldOverrideUrlLoading:selectItem:" + selectItem);
                LogUtils.v("Mylog", "-----------" + getClass().getSimpleName() + ":_@shouldOverrideUrlLoading:getItemListComplete_:" + getItemListComplete_);

                // 課金情報が揃っていない場合
                if (!HpmContext.getInstance().isAblebillingClient()
                        || !HpmContext.getInstance().isAbleArrayPurchaseItemList()
                        || !HpmContext.getInstance().isAbleSkuDetailList()) {
                    purchaseAbort(HpmContext.getInstance().getResources().getString(R.string.confirm_msg_failed_get_billing_info), new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int messageIdBtnPress) {
                            finishActivity();
                        }
                    });
                    return true;
                }

                PurchaseItemEntity item = getPurchaseItem(selectItem);
                // An unknown id only shows a dialog; no purchase state has been started yet, so
                // there is nothing to end.
                if (item == null) {
                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_msg_error_billing_preparation));
                    return true;
                }

                // ログ
                LogUtils.v("Mylog", "--------------" + getClass().getSimpleName() + ":_shouldOverrideUrlLoading@:" + item.getseq_id());

                // While a purchase is in progress, further product taps are ignored. startPurchase
                // below sets this state and each purchaseAbort overload ends it.
                if (HpmContext.getInstance().inPurchase()) {
                    // ログ
                    LogUtils.v("Mylog", "--------------" + getClass().getSimpleName() + ": 課金処理中なので無視する");
                    return true;
                }

                // 購入開始
                HpmContext.getInstance().startPurchase();

                // 購入APIからの購入　開始通知
                callRequestPurchaseBeforeLog(item);
                return true;
            }

            String mailTo = "mailto:";
            if (url.startsWith(mailTo)) {
                Uri uri = Uri.parse(url);
                Intent goMail = new Intent(Intent.ACTION_SENDTO, uri);
                activity.startActivity(goMail);
                return true;
            }

            String tel = "tel:";
            String TEL = "TEL:";
            if ((url.startsWith(tel)) || (url.startsWith(TEL))) {
                Intent tellto = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                // ACTION_DIAL opens the dialer with the number filled in without placing the call.
                tellto.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(tellto);
                return true;
            }

            // The redirect prefix comes from the server URL response. Everything after it is
            // URL-decoded and opened in the external browser.
            String DEF_WEB_BROWSER_OPEN_LINK = HpmContext.getInstance().getUrlResponse().getWebview_redirect_url();
            if (url.indexOf(DEF_WEB_BROWSER_OPEN_LINK) >= 0) {
                LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★"
                        + getClass().getSimpleName() + "WebviewFragment:DEF_WEB_BROWSER_OPEN_LINK@:" + url);

                String newUrl = url.substring(url.indexOf(DEF_WEB_BROWSER_OPEN_LINK)
                        + DEF_WEB_BROWSER_OPEN_LINK.length());

                TerminalUtils.openDefaultBrowser(HpmContext.getInstance(), WebviewUtils.getUrlDecodeStr(newUrl));
                return true;
            }

            String APP_ACTION_LINK = "act.service.example/";
            if (url.indexOf(APP_ACTION_LINK) >= 0) {
                LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★"
                        + getClass().getSimpleName() + "WebviewFragment:APP_ACTION_LINK@:" + url);

                String DEF_WEB_BROWSER_OPEN_LINK_BACK = APP_ACTION_LINK + "back";
                // A back marker right after the prefix runs the activity's back handling; any
                // other action link is parsed by checkAppActionPram.
                if (url.indexOf(DEF_WEB_BROWSER_OPEN_LINK_BACK) > 0) {
                    pressBackKeyHandle();
                } else {
                    checkAppActionPram(url);
                }
                return true;
            }

            loadUrlWebView(view, url);
        }
        return true;
    }

    /**
     * Linear search of the shared item list by product_id. The first match wins, and null comes
     * back when nothing matches or the list is empty. equals is called on the item's id, so a null
     * itemId simply matches nothing.
     */
    private PurchaseItemEntity getPurchaseItem(String itemId) {
        PurchaseItemEntity ret = null;

        for (PurchaseItemEntity purchaseItemEntity : HpmContext.getInstance().getArrayPurchaseItemList()) {
            if (purchaseItemEntity.getproduct_id().equals(itemId)) {
                ret = purchaseItemEntity;
                break;
            }
        }
        return ret;
    }

    /**
     * A repeated id returns early, so tapping the current tab reloads nothing. The buy page is
     * shown only while the error layout is hidden. Any other id hides the buy page and, unless the
     * error layout shows, displays the second list and loads its pg=genzan page each time.
     */
    private void changList(int addListId) {
        if (currentListId_ == addListId) {
            return;
        }
        currentListId_ = addListId;
        switch (currentListId_) {
            case LIST_BUY:
                if (tvHtmlError_.getVisibility() == View.GONE) {
                    wvPointBuy_.setVisibility(View.VISIBLE);
                }
                lvGenzan.setVisibility(View.GONE);
                break;

            default:
                wvPointBuy_.setVisibility(View.GONE);
                if (tvHtmlError_.getVisibility() == View.GONE) {
                    lvGenzan.setVisibility(View.VISIBLE);

                    // 購入ページ
                    Map<String, String> params = new HashMap<>();
                    params.put("pg", "genzan");
                    params.put("device_id", HpmContext.getInstance().getHpmDeviceId());
                    String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "wv_point_purchase.php", params);
                    loadUrlWebView(lvGenzan, url);
                }
                break;
        }

    }

    /**
     * Reached only after the start log request succeeded.
     */
    private void purchaseBeforeLogSuccess() {
        // 購入処理 ここから
        executePointBy();

    }

    private void purchaseBeforeLogAbort(BaseModel ErrorInf) {
        purchaseAbort(ErrorInf);
    }

    /**
     * The three abort overloads share the same cleanup: unlock the display, end the purchase state
     * and drop the held item. They differ only in the dialog: a plain message, a message with a
     * button callback, or an error model.
     */
    private void purchaseAbort(String errorMsg) {
        super.closeDisplayLockLoading();

        // 購入処理終了
        HpmContext.getInstance().finishPurchase();

        this.purchaseItem_ = null;

        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error), errorMsg);
    }

    private void purchaseAbort(String errorMsg, CommonDialogCallBack callBack) {
        super.closeDisplayLockLoading();

        // 購入処理終了
        HpmContext.getInstance().finishPurchase();

        this.purchaseItem_ = null;

        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error), errorMsg, callBack);
    }

    private void purchaseAbort(BaseModel ErrorInf) {
        super.closeDisplayLockLoading();

        // 購入処理終了
        HpmContext.getInstance().finishPurchase();

        this.purchaseItem_ = null;

        // Error表示
        super.showSimpleErrorDialog(ErrorInf);
    }

    /**
     * Locks the display, stores the item and posts the start log with seq_id. Success leads to
     * executePointBy and failure to purchaseAbort. The success path does not close the display
     * lock here.
     */
    private void callRequestPurchaseBeforeLog(PurchaseItemEntity selectItem) {
        super.showDisplayLockLoading();

        // ログ
        String logText = String.format("callRequestPurchaseBeforeLog() seq_id:%s product_id:%s product_point:%s"
                , selectItem.getseq_id()
                , selectItem.getproduct_id()
                , selectItem.getproduct_point());
        LogUtils.d("Mylog", logText);

        // 購入ポイント情報保持
        this.purchaseItem_ = selectItem;

        // purchase_point_log.php に開始ログを送信する
        Requestor.getInstance()
                .purchase_point_log(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "purchase_point_log.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        "1",
                        selectItem.getseq_id(),
                        HpmContext.getInstance().getLocationConvertString()
                )
                .enqueue(new APIEvent<PurchasePointLogResponse>() {
                    @Override
                    public void onSuccess(PurchasePointLogResponse object) {
                        purchaseBeforeLogSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel errorInfo) {
                        purchaseBeforeLogAbort(errorInfo);
                    }
                });
    }

    //***************************************************************
    // 商品一覧の取得処理　ここから
    //***************************************************************
    private void listPurchaseItemSuccess(ListPurchaseItemResponse responseValue) {
        // Progress終了
        super.closeDisplayLockLoading();

        getItemListComplete_ = true;

        // データ格納
        HpmContext.getInstance().setArrayPurchaseItemList(responseValue.item_list);

    }

    /**
     * Leaves the flag false, so the next resume retries while the shared list is still empty.
     */
    private void listPurchaseItemAbort(BaseModel ErrorInf) {
        // Progress終了
        super.closeDisplayLockLoading();
        getItemListComplete_ = false;

        // Error表示
        super.showSimpleErrorDialog(ErrorInf);
    }

    /**
     * The display lock covers the request, and both outcomes close it.
     */
    private void callRequestPurchaseItem() {

        getItemListComplete_ = false;

        super.showDisplayLockLoading();

        // list_purchase_item.php
        Requestor.getInstance()
                .list_purchase_item(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_purchase_item.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        "1",
                        HpmContext.getInstance().getLocationConvertString()
                )
                .enqueue(new APIEvent<ListPurchaseItemResponse>() {
                    @Override
                    public void onSuccess(ListPurchaseItemResponse object) {
                        listPurchaseItemSuccess(object);
                    }

                    @Override
                    public void onFailure(BaseModel errorInfo) {
                        listPurchaseItemAbort(errorInfo);
                    }
                });

    }
    //***************************************************************
    // 商品一覧の取得処理　ここまで
    //***************************************************************

    private void executePointBy() {

        FragmentActivity activity = getActivity();
        if (activity == null) {
            purchaseAbort(HpmContext.getInstance().getResources().getString(R.string.confirm_msg_failed_get_billing_info));
            return;
        }

        // 商品IDの取得
        String productId = purchaseItem_.getproduct_id();
        HpmContext.getInstance().requestPointBuy(activity, productId, purchaseItem_);
    }

    /**
     * Closes the display lock and, only when hosted by PointPurchaseListActivity, runs its
     * fragment-started back handling; other hosts get nothing.
     */
    private void finishActivity() {
        super.closeDisplayLockLoading();

        // Activityの終了
        FragmentActivity mActivity = getActivity();
        if (mActivity instanceof PointPurchaseListActivity) {
            ((PointPurchaseListActivity) mActivity).pressBackKeyHandleFromFragment();
        }
    }

    private void pressBackKeyHandle() {
        FragmentActivity mActivity = getActivity();
        if (mActivity instanceof PointPurchaseListActivity) {
            ((PointPurchaseListActivity) mActivity).pressBackKeyHandle();
        }
    }

    /**
     * WebviewUtils splits the action URL into parameters; when any are found, the first two go to
     * handleAction and the result is started with the slide-in transition.
     */
    private void checkAppActionPram(String url) {
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_ url @:" + url);
        String[] prams = WebviewUtils.getWevActionPrams(url);
        if (prams.length > 0) {
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_ prams[0] @:" + prams[0]);
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_ prams[1] @:" + prams[1]);
            callStartActivitySlideInTransition(WebviewUtils.handleAction(HpmContext.getInstance(), prams[0], prams[1]));
        }
    }

    /**
     * Returns false when the visible list is on its top page (the purchase page without pg=, or
     * the genzan page), when it has no history, when the error layout shows, or when neither list
     * is visible. It steps the visible list back one page and returns true when it has history. It
     * also returns true when the views or the current URL are not available yet. Example: on
     * ...wv_point_purchase.php?pg=confirm with history, the header title is updated, the page goes
     * back and true is returned.
     */
    public boolean canGoBack() {
        boolean ret = true; // defaultは反応

        if (tvHtmlError_ == null) {
            return ret;
        }
        if (tvHtmlError_.getVisibility() == View.GONE) {
            if (wvPointBuy_ == null || lvGenzan == null) {
                return ret;
            }

            if (wvPointBuy_.getVisibility() == View.VISIBLE) {
                String currUrl = wvPointBuy_.getUrl();
                if (currUrl == null) {
                    return ret;
                }
                if (currUrl.contains("wv_point_purchase.php")
                        && !currUrl.contains("pg=")) {
                    ret = false;
                } else if (wvPointBuy_.canGoBack()) {
                    updateHeaderView(true, null);
                    wvPointBuy_.goBack();
                    ret = true;
                } else {
                    ret = false;
                }
            } else if (lvGenzan.getVisibility() == View.VISIBLE) {
                String currUrl = lvGenzan.getUrl();
                if (currUrl == null) {
                    return ret;
                }
                if (currUrl.contains("wv_point_purchase.php")
                        && currUrl.contains("pg=genzan")) {
                    ret = false;
                } else if (lvGenzan.canGoBack()) {
                    lvGenzan.goBack();
                    ret = true;
                } else {
                    ret = false;
                }
            } else {
                ret = false;
            }
        } else {
            ret = false;
        }
        return ret;
    }
}
