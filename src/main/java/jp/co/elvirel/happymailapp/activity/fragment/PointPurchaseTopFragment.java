/*
 * Hosts a WebView point-purchase menu whose start URL is the "pmenu" web URL from HpmContext with
 * the session token appended as a query. Every link the page follows is intercepted. Mail and
 * phone links go to system apps, and in-app purchase links open PointPurchaseListActivity.
 * Redirect links open the default browser, and app action links become intents or a wv_api call.
 * All other URLs are reloaded through loadUrlAddCustomHeader so each request carries the shared
 * header map. Page start and finish callbacks share mShowBackFrameFlg to decide whether the
 * back-to-top frame shows, and load errors swap the WebView for an error view.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseListActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.WvApiResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

public class PointPurchaseTopFragment
		extends BaseFragment
{
	private WebView mWebView;					// WebViewクラス
	private LinearLayout mFrameBack;
	/**
	 * Error view shown in place of the WebView after a main-frame load error or SSL error;
	 * changeBackFrameVisible reads its visibility to keep the back frame hidden while it shows.
	 */
	private ConstraintLayout mTvHtmlError;
	/**
	 * Set in onPageStarted from the URL and read in onPageFinished, so the frame only changes once
	 * a page has finished loading.
	 */
	private boolean mShowBackFrameFlg = false;	// 戻るボタン枠を出すかどうかのフラグ
	/**
	 * Full start URL with its query, reloaded on first resume and by the back frame's button.
	 */
	private String mStartUrl;

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pointpurchase_top, container, false);

		ReproUtils.autoMask(view, getClass().getSimpleName());

		initControls(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Assigned after onCreateView has run, so this value is the one onResume and the back
		// button load.
		mStartUrl = HpmContext.getInstance().getWvUrlString("pmenu");
		if(mStartUrl != null)
			mStartUrl += "?UID=" + HpmContext.getSessionToken() + "&siki=999";
	}

	@Override
	public void onResume()
	{
		super.onResume();

		ReproUtils.trackEvent("pointmenu_main");

		// A null URL means nothing has been loaded yet, so only the first resume loads the start
		// page; later resumes keep whatever page the user reached.
		if (mWebView.getUrl() == null)
		{
			movePointTopPage();
		}
	}

	@Override
	public void onDestroy() {
		// Tears down the WebView before the base class runs; afterwards mWebView is null, which
		// canGoBack checks for.
		finishWebview();
		super.onDestroy();
	}

	@Override
	protected void setHeaderCallBacks() {
		// Registers handlers that do nothing, so presses of the host's header buttons are ignored;
		// the call is skipped for hosts that are not a BaseFragmentActivity.
		CommonHeaderCallBack callBack = new CommonHeaderCallBack() {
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
			((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(callBack);
		}
	}

	private void initControls(View view)
	{
		mWebView = (WebView)view.findViewById(R.id.fragment_pointpurchasetop_webview);
		mFrameBack = (LinearLayout)view.findViewById(R.id.fragment_pointpurchasetop_frame_back);
		mTvHtmlError = view.findViewById(R.id.fragment_pointpurchasetop_tv_error);

		// The back frame's button returns to the start page through movePointTopPage.
		view.findViewById(R.id.fragment_pointpurchasetop_btn_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				movePointTopPage();
			}
		});

		mStartUrl += "?UID=" + HpmContext.getSessionToken() + "&siki=999";

		settingWebView();
	}

	/**
	 * Used on the first resume and by the back button; clears the WebView history, then loads
	 * mStartUrl with the custom headers.
	 */
	private void movePointTopPage()
	{
		mWebView.clearHistory();
		loadUrlAddCustomHeader(mStartUrl);
	}

	private void gotoPointPurchaseListActivity()
	{
		Intent intent = new Intent(HpmContext.getInstance(), PointPurchaseListActivity.class);

		ReproUtils.trackEvent("inpurchase_main");
		super.callStartActivitySlideInTransition(intent, 82);
	}

	private void loadUrlAddCustomHeader(String url) {
		// One analytics event is chosen by the first matching substring in this order, so a URL
		// containing both "ecredit" and "bitcash" records only eic_main; a URL with none of them
		// loads with no event.
		if( url.contains("ecredit")) {
			ReproUtils.trackEvent("eic_main");
		} else if( url.contains("bitcash")) {
			ReproUtils.trackEvent("bitcash_main");
		} else if( url.contains("ccheck")) {
			ReproUtils.trackEvent("ccheck_main");
		} else if( url.contains("cdirect")) {
			ReproUtils.trackEvent("cdirect_main");
		}

		// Every load in this class goes through here so the header map from WebviewUtils is
		// attached; links the page follows come back here through
		// internal_shouldOverrideUrlLoading.
		mWebView.loadUrl(url, WebviewUtils.getWebViewHeaderMap(HpmContext.getInstance()));
	}

	private void settingWebView()
	{
		// Dialogの準備
		ProgressDialog mDialog = new ProgressDialog( getActivity() );
		mDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );

		// Cookies are accepted so the loaded pages can set and read them.
		CookieSyncManager.createInstance(HpmContext.getInstance());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// Webviewの設定
		WebSettings settings = mWebView.getSettings();					// WebView設定

		settings.setBuiltInZoomControls( false );						// ズーム設定
		settings.setJavaScriptEnabled( true );							// JavaScript設定

		mWebView.setVerticalScrollbarOverlay(true);						// スクロールバーをコンテンツに重ねる
		mWebView.setVerticalScrollBarEnabled(true);

		// クライアントの設定
		mWebView.setWebChromeClient( new WebChromeClient()
		{
			@Override
			public void onProgressChanged( WebView view, int newProgress)
			{

			}
		});
		// Both shouldOverrideUrlLoading overloads delegate to internal_shouldOverrideUrlLoading;
		// the request-based one also logs each request header.
		mWebView.setWebViewClient( new WebViewClient()
		{

			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url )
			{
				return internal_shouldOverrideUrlLoading( url );
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String url = request.getUrl().toString();
				Map< String, String > headers = request.getRequestHeaders();
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					LogUtils.d("Mylog",entry.getKey() + " : " + entry.getValue() );
				}
				return internal_shouldOverrideUrlLoading( url );
			}

			@Override
			public void onPageStarted( WebView view, String url, Bitmap favicon )
			{
				// URLによって戻るボタン枠を表示するかを判別する
				super.onPageStarted(view, url, favicon);
				// Decides the back-frame flag from the URL before loading starts; the frame itself
				// is updated in onPageFinished.
				setShowBackFrameFlg(url);
				PointPurchaseTopFragment.super.showLoading();
			}

			@Override
			public void onPageFinished( WebView view, String url )
			{
				super.onPageFinished( view, url );
				// Closes the loading indicator opened in onPageStarted, then applies the flag; the
				// frame stays hidden while the error view is showing.
				PointPurchaseTopFragment.super.closeLoading();

				// 戻るボタン枠の表示を切り替える
				changeBackFrameVisible();

				mWebView.requestFocus(View.FOCUS_DOWN);
			}

			@Override
			public void onReceivedSslError( WebView view,
											SslErrorHandler handler,
											SslError error )
			{
				super.onReceivedSslError( view, handler, error );
				PointPurchaseTopFragment.super.closeLoading();
				// An SSL error hides the WebView and shows the error view; nothing in this class
				// makes the WebView visible again, so setShowBackFrameFlg and canGoBack stop
				// acting after this.
				mWebView.setVisibility(View.GONE);
				mTvHtmlError.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view,int errorCode,String description,String failingUrl)
			{
				super.onReceivedError( view, errorCode, description, failingUrl );

				if (view != null && view.getTitle() != null)
					LogUtils.v("Mylog", "" + getClass().getSimpleName() + ":getTitle@" + view.getTitle().toString());
				PointPurchaseTopFragment.super.closeLoading();
				// Same swap as for SSL errors, after the loading indicator is closed.
				mWebView.setVisibility(View.GONE);
				mTvHtmlError.setVisibility(View.VISIBLE);
			}

			// Android 6.0以上用の処理
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
			{
				// mainFrameのときのみエラーとする
				if (request.isForMainFrame()) {
					// Only main-frame failures reach the older overload, so a failing image or
					// script inside a page does not replace the page with the error view.
					onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
				}
			}

			@Override
			public void onLoadResource(WebView view, String url)
			{

			}
		});
	}

	/**
	 * Always returns true, so the WebView never navigates by itself; ordinary URLs are reloaded
	 * through loadUrlAddCustomHeader to keep the custom headers. With no attached activity the
	 * link is dropped.
	 */
	private boolean internal_shouldOverrideUrlLoading( String url )
	{
		Activity activity = getActivity();
		if (activity != null) {
			// Checks run in order and the first match wins: mailto, tel or TEL, IN_APP_PURCHASE,
			// the configured redirect prefix, then app action links.
			if (url.startsWith("mailto:")) {
				Uri uri = Uri.parse(url);
				activity.startActivity(new Intent(Intent.ACTION_SENDTO,uri));
			} else if (url.startsWith("tel:") || url.startsWith("TEL:")) {
				final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} else if (url.contains("IN_APP_PURCHASE")) {
				ReproUtils.trackEvent("inpurchase_main");
				gotoPointPurchaseListActivity();
			} else if( url.indexOf( HpmContext.getInstance().getUrlResponse().getWebview_redirect_url() ) >= 0 ) {
				// 外部ブラウザ起動呼び出しあり
				LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + "WebviewFragment:DEF_WEB_BROWSER_OPEN_LINK@:" + url);
				// Keeps only the text after the redirect prefix; for example, a prefix of length
				// 20 found at index 30 leaves the substring from index 50, which goes through
				// getUrlDecodeStr and opens in the default browser.
				url = url.substring(url.indexOf(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url()) + HpmContext.getInstance().getUrlResponse().getWebview_redirect_url().length());
				TerminalUtils.openDefaultBrowser(HpmContext.getInstance(), WebviewUtils.getUrlDecodeStr(url));
			} else if( url.indexOf("act.service.example/") >= 0 ) {
				// アプリ内アクションの呼び出し
				LogUtils.v("Mylog","★★★★★★★★★★★★★★★★★★"+getClass().getSimpleName()+"WebviewFragment:APP_ACTION_LINK@:"+ url);
				// A back action is passed to the host; any other action URL is split into type and
				// id by checkAppActionPram.
				if (url.indexOf("act.service.example/back") > 0) {
					pressBackKeyHandle();
				} else {
					checkAppActionPram(url);
				}
			} else {
				loadUrlAddCustomHeader(url);
			}
		}
		return true;
	}

	/**
	 * Shows the back frame only when the last started page was not a point.php or point_noeic.php
	 * page and the error view is hidden.
	 */
	private void changeBackFrameVisible()
	{
		// 戻るボタン枠を表示させるか判定
		if( mShowBackFrameFlg && mTvHtmlError.getVisibility() != View.VISIBLE )
			mFrameBack.setVisibility(View.VISIBLE);
		else
			mFrameBack.setVisibility(View.GONE);
	}

	// URLによって、戻るボタン枠を表示するかしないかを決定する
	private void setShowBackFrameFlg( String url )
	{
		// While the error view replaces the WebView, the flag is left unchanged.
		if( mWebView.getVisibility() == View.GONE )
			return;

		if( !url.contains("point.php") && !url.contains("point_noeic.php")  )
		{
			mShowBackFrameFlg = true;
		}
		else
		{
			mShowBackFrameFlg = false;
			// On those top pages the frame is hidden at once rather than waiting for
			// onPageFinished.
			mFrameBack.setVisibility(View.GONE);
		}
	}

	public boolean canGoBack()
	{
		// Acts only on a non-top page with a visible WebView and history to return to; returns
		// true after stepping back, and false in every other case.
		if( mWebView != null && mWebView.getUrl() != null && !mWebView.getUrl().contains("point.php")  && !mWebView.getUrl().contains("point_noeic.php") && mWebView.getVisibility() == View.VISIBLE )
		{
			if( mWebView.canGoBack() )
			{
				mWebView.goBack();
				return true;
			}
		}
		return false;
	}

	private void finishWebview()
	{
		mWebView.stopLoading();
		// Clients are detached before destroy so no page callback runs against this fragment
		// during or after teardown.
		mWebView.setWebChromeClient( null );
		mWebView.setWebViewClient( null );
		mWebView.removeAllViews();
		mWebView.destroy();
		mWebView = null;
	}

	private void pressBackKeyHandle() {
		FragmentActivity activity = getActivity();
		// Back actions are forwarded only when the host is a PointPurchaseListActivity; in other
		// hosts they are ignored.
		if (activity instanceof PointPurchaseListActivity){
			((PointPurchaseListActivity)activity).pressBackKeyHandle();
		}
	}

	/* アプリ内アクション */
	private void checkAppActionPram(String url)
	{
		LogUtils.v("Mylog","★★★★★★★★★★★★★★★★★★"+getClass().getSimpleName()+":_ url @:"+ url );
		String[] prams = WebviewUtils.getWevActionPrams(url);
		// An empty parameter array means the URL is ignored. Otherwise element 0 is the type and
		// element 1 the id, and a null intent from handleAction sends them to wv_api instead.
		if( prams.length > 0 )
		{
			LogUtils.v("Mylog","★★★★★★★★★★★★★★★★★★"+getClass().getSimpleName()+":_ prams[0] @:"+ prams[0] );
			LogUtils.v("Mylog","★★★★★★★★★★★★★★★★★★"+getClass().getSimpleName()+":_ prams[1] @:"+ prams[1] );
			Intent intent = WebviewUtils.handleAction(HpmContext.getInstance(),prams[0],prams[1]);
			if( intent != null ) {
				super.callStartActivitySlideInTransition(intent);
			} else {
				callRequestWvApi(prams[0],prams[1]);
			}

		}
	}

	/* handleActionで扱えないアプリ内アクション対応 */
	private void callRequestWvApi(String type,String id)
	{
		// The loading indicator is closed by both the success and the failure handler.
		super.showLoading();
		Requestor.getInstance().wv_api(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "wv_api.php"), HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(), HpmContext.getInstance().getLocationConvertString(), type, id).enqueue(new APIEvent<WvApiResponse>() {
			@Override
			public void onSuccess(WvApiResponse response) {
				wvApiSuccess(response);
			}

			@Override
			public void onFailure(BaseModel errorTh) {
				wvApiAbort(errorTh);
			}
		});
	}

	private void wvApiSuccess(WvApiResponse response)
	{
		super.closeLoading();
		LogUtils.v("Mylog","★★★★★★★★★★★★★★★★★★"+getClass().getSimpleName()+":_wvApiSuccess@:");
		LogUtils.v("Mylog","★★★★★★★★★★★★★★★★★★ header:"+response.header_title );
		LogUtils.v("Mylog","★★★★★★★★★★★★★★★★★★ wv_url:"+response.wv_url );

		// The returned URL is decoded before loading; the title change and the load happen only
		// when the host is a BaseFragmentActivity.
		String wv_url = WebviewUtils.getUrlDecodeStr(response.wv_url);
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).getHeaderView().changeTitle(response.header_title);
			loadUrlAddCustomHeader(wv_url);
		}
	}

	private void wvApiAbort(BaseModel error)
	{
		super.closeLoading();
		// A failure only logs the message; the current page stays as it was.
		LogUtils.e("Mylog","★★★★★★★★★★★★★★"+getClass().getSimpleName()+":wvApiAbort@"+error.error_msg );
	}
}
