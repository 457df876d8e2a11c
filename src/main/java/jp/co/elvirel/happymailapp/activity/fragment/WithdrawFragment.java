/*
 * Shows server web pages in a WebView and sends selected navigation to native screens and actions.
 * onCreateView reads the fragment arguments and picks the first page from one of three sources: a
 * wv_api.php call keyed by action type, a send_tuhou.php call built from an expansion bundle, or a
 * direct URL. onActivityCreated starts that load only on first creation, because the fragment and
 * its view are kept across rotation. handleUrl intercepts every navigation. File inputs and the
 * JavaScript "Android" bridge open a picker or the camera, and onActivityResult returns the chosen
 * URI to the WebView or a resized base64 JPEG to the page. Permission results are stored in
 * onRequestPermissionsResult and handled later in onResume.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.SupportInquireActivity;
import jp.co.elvirel.happymailapp.activity.WebviewActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.SendTuhouResponse;
import jp.co.elvirel.happymailapp.api.response.UpdateStatusResponse;
import jp.co.elvirel.happymailapp.api.response.WvApiResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.common.PermissionResultHolder;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.HpmRequestPermissionsEntity;
import jp.co.elvirel.happymailapp.utils.ActivityContractsUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PolicyCloseUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.RuntimePermissionUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

/**
 * Because setRetainInstance(true) is used, an instance and all of its fields, including the
 * inflated root view and any pending upload callbacks, survive activity recreation. Initialisation
 * must therefore run only once, and callbacks may arrive after the WebView has been destroyed.
 */
public class WithdrawFragment extends BaseFragment {

    private WebView webView_ = null;
    private TextView tvHtmlError_ = null;
    private LinearLayout loading_ = null;
    /**
     * True when the arguments carry action_type. The first page then comes from wv_api.php, and
     * wvApiSuccess loads the result into this WebView instead of opening another WebviewActivity.
     */
    private boolean needCallWvApi_ = false;
    private String actionType_ = "";
    private String messageSeqId_ = "";
    private String startUrl_ = null;
    private boolean needActivityTransition_ = false;
    private boolean needCloseActivity_ = false;
    /**
     * True only for action type "52" with message id "7". checkAppActionPram later adds
     * is_from_gofun to the intent built for action "80".
     */
    private boolean isGofunWebViewFlg_ = false;
    /**
     * When non-null, onActivityCreated sends startUrl_ and this bundle to callRequestNormalApi and
     * does not load startUrl_ directly.
     */
    private Bundle mExpansionData = null;
    /**
     * Set by onCreateView when it returns the retained view, so that onActivityCreated skips the
     * first load once. onActivityCreated resets it.
     */
    private boolean isRetainInstanceFlg_ = false;
    /**
     * Inflated once and returned again on every later onCreateView, so the WebView and its history
     * survive rotation.
     */
    private View mRootView_ = null;
    public static final String BASE64_PNG = "data:image/png;base64,";
    public static final String BASE64_JPEG = "data:image/jpeg;base64,";
    /**
     * Bounds passed to ImageUtils.getResizeImage before an image is encoded for the page.
     */
    public static final int RESIZE_W = 1024;
    public static final int RESIZE_H = 1024;

    /**
     * Filled by uploadFile and read by the page through Android.imagePath()/imageData(). Each
     * JS-started pick clears both first, so a cancelled or failed pick leaves them null.
     */
    private String mImagePath_;
    private String mImageData_;
    /**
     * Output URI for the camera app. It is set just before the camera intent starts, and
     * onActivityResult reads and clears it so that a later result never reuses an old capture.
     */
    private Uri mCameraImageUri_;
    /**
     * Video-capture output URI. Only the isNora chooser sets it, and onActivityResult clears it
     * together with the camera URI.
     */
    private Uri mMovieImageUri_;
    /**
     * Pending callbacks from the WebView file input: the single-Uri form for older platforms and
     * the array form for Lollipop and later. At most one of each is held; a new request first
     * answers the old one with null.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Created when a permission request is started and filled by onRequestPermissionsResult.
     * onResume takes it, clears the field and replays the stored action.
     */
    private PermissionResultHolder mPermissionResultHolder;
    /**
     * True when the arguments are action type "53" with message id "0". It switches changeTitle
     * and canGoBack to the inquiry/help page rules.
     */
    private boolean isOtoiawase = false;
    private String memberSeqId_ = "";
    private String spUrl_ = "";
    private String pg_ = "";
    /**
     * Remembers which code started the file chooser, so that a granted permission reopens it with
     * the same code (page file input or JS bridge).
     */
    private int mFileChooserRequestCode_ = RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER;

    /**
     * Exposed to page scripts as "Android" by settingWebView. Page scripts start a gallery, camera
     * or chooser pick here, then read the result through imagePath/imageData after the app calls
     * the page's readFile(). Calls arrive on the WebView's JavaScript thread, not the UI thread.
     */
    class WebAppInterface {

        @JavascriptInterface
        public void opengallery() {
            callOpenGallery(RequestCodeConstants.REQUEST_OPEN_FILE_GALLERY_JS);
        }

        @JavascriptInterface
        public void camera() {
            callOpenCamera(RequestCodeConstants.REQUEST_OPEN_FILE_CAMERA_JS);
        }

        @JavascriptInterface
        public void openFileChooser(){
            callOpenFileChooser(RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER_JS);
        }

        @JavascriptInterface
        public String imagePath() {
            return mImagePath_;
        }

        @JavascriptInterface
        public String imageData() {
            // Returns a complete data URI ("data:image/jpeg;base64,…"), not raw base64.
            return mImageData_;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //画面回転のためセッティング
        setRetainInstance(true);
    }

    /**
     * Returns the retained view when one exists. Otherwise it reads the arguments into either
     * wv_api mode (action_type present) or URL mode (data_url, optional expansion data).
     * getArguments() must be non-null, because it is dereferenced without a check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared on every call and set again only in the retained-view branch, so the flag
        // reflects only the current creation pass.
        isRetainInstanceFlg_ = false;
        if (mRootView_ != null) {
            //すでにビューが生成済みの場合は、予めリテインを許可しているので、生成済みのビューを返します。
            isRetainInstanceFlg_ = true;
            return mRootView_;
        }
        isGofunWebViewFlg_ = false;
        if (getArguments().containsKey("action_type")) {
            needCallWvApi_ = true;
            actionType_ = getArguments().getString("action_type");
            messageSeqId_ = getArguments().getString("message_seq_id");
			//アクションタイプ="53"、message_seq_id="0"の場合はお問い合わせページとして扱う
            if(actionType_ != null){
            	// Null checks run before equals, so a missing action_type or message_seq_id leaves
            	// isOtoiawase false instead of throwing.
            	if(actionType_.equals("53")){
            		if(messageSeqId_ != null){
            			if(messageSeqId_.equals("0")){
            				isOtoiawase = true;
            			}
            		}
            	}
            }

            // The pair is split from a string: "52,7".split(",") gives ["52","7"], so action_type
            // "52" with message_seq_id "7" sets the flag and every other pair leaves it false.
            if(actionType_ != null && messageSeqId_ != null){
		 		String actions = "52,7";
		 		String[] actArr = actions.split(",");
		 		if(actionType_.equals(actArr[0]) == true && messageSeqId_.equals(actArr[1]) == true){
		 			isGofunWebViewFlg_ = true;
		 		}
            }

            // Read only in wv_api mode. checkAppActionPram uses it to close the activity once when
            // action "82" arrives.
            if (getArguments().containsKey("need_activity_close")) {
                needCloseActivity_ = getArguments().getBoolean("need_activity_close");
            }

            LogUtils.v("Mylog", "------------" + getClass().getSimpleName() + ":needCallWvApi_@" + needCallWvApi_);
            LogUtils.v("Mylog", "------------" + getClass().getSimpleName() + ":actionType_@" + actionType_);
            LogUtils.v("Mylog", "------------" + getClass().getSimpleName() + ":messageSeqId_@" + messageSeqId_);
        } else {
            // URL mode: the page comes from data_url. In isNora builds, sp_url may replace it.
            needCallWvApi_ = false;
            startUrl_ = getArguments().getString("data_url");
            if(AppConstants.isNora){
            	spUrl_ = getArguments().getString("sp_url");
            	pg_ = getArguments().getString("pg");
            	memberSeqId_ = getArguments().getString("member_seq_id");
            	messageSeqId_ = getArguments().getString("message_seq_id");
            	// A missing sp_url becomes "" so that the equals checks below cannot throw. With
            	// any value other than register, push or login, startUrl_ stays the data_url
            	// argument.
            	if(spUrl_ == null){
            		spUrl_ = "";
            	}
            	if(spUrl_.equals("register")){
                	// Registration page. Device id, device token, advertising ids and pg=1 are put
                	// straight into the query string.
                	startUrl_ = AppConstants.NO_WEB_URL + "wv_regist.php"+"?"+"pg=1"+"&device_id="+getHpmContext().getHpmDeviceId()+"&dtoken="+getHpmContext().getDeviceToken()+"&gpsadid="+getHpmContext().getGoogleAdId()+"&adid="+getHpmContext().getRegistAdId();
            	}else if(spUrl_.equals("push")){
                	// Push landing page. The session token, page and the member/message ids from
                	// the arguments are passed as UID, pg, to and from.
                	startUrl_ = AppConstants.NO_WEB_URL + "wv_push_redirect.php"+"?"+"UID="+HpmContext.getSessionToken()+"&pg="+pg_+"&to="+memberSeqId_+"&from="+messageSeqId_;
            	}else if(spUrl_.equals("login")){
            		// Menu page for a signed-in session, identified only by the session token in
            		// UID.
            		startUrl_ =  AppConstants.NO_WEB_URL + "mbmenu.php?"+"UID="+HpmContext.getSessionToken();
            	}
            }

            if (getArguments().containsKey("need_activity_transition")) {
                needActivityTransition_ = getArguments().getBoolean("need_activity_transition");
            }
            if (getArguments().containsKey("webview_expansion_data")) {
                mExpansionData = getArguments().getBundle("webview_expansion_data");
            }

            LogUtils.v("Mylog", "------------" + getClass().getSimpleName() + ":needCallWvApi_@" + needCallWvApi_);
            LogUtils.v("Mylog", "------------" + getClass().getSimpleName() + ":startUrl_@" + startUrl_);
            LogUtils.v("Mylog", "------------" + getClass().getSimpleName() + ":needActivityTransition_@" + needActivityTransition_);
        }
        //レイアウト生成
        final View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // Stored before initControls so that the next onCreateView returns this exact view instead
        // of inflating a new WebView.
        mRootView_ = view;
        initControls(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Returning the retained view means the page is already loaded, so only the first
        // onActivityCreated starts a request.
        if (isRetainInstanceFlg_) {
            //ビューが再生成済みの場合は、何もしません
            isRetainInstanceFlg_ = false;
            return;
        }
        //初回生成時のみ
        if(mExpansionData != null){
        	// With expansion data present, nothing loads if startUrl_ is null or "".
        	// callRequestNormalApi then acts only when startUrl_ is exactly "send_tuhou.php".
        	if(startUrl_ != null && !startUrl_.equals("")){
        		callRequestNormalApi(startUrl_,mExpansionData);
        	}
        }else{
	        // Without expansion data, wv_api mode asks the server for the URL; otherwise a
	        // non-empty startUrl_ loads with the app headers.
	        if (needCallWvApi_) {
	            callRequestWvApi(actionType_, messageSeqId_);
	        } else {
	            if (startUrl_ != null && !startUrl_.equals("")) {
	                loadUrlWebView(startUrl_);
	            }
	        }
        }
    }

    /**
     * Permission results are applied here instead of in onRequestPermissionsResult. The holder
     * filled earlier is taken and replayed through onPermissionsResult.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isRequestPermission() == true){
            if(mPermissionResultHolder != null){
                // The field is cleared before the handler runs. A handler that starts a new
                // permission request creates a new holder, and that holder survives because
                // nothing clears it afterwards.
                PermissionResultHolder holder = mPermissionResultHolder;
                //パーミッション要求結果をクリア
                mPermissionResultHolder = null;
                onPermissionsResult(holder);
            }
        }
    }


    @Override
    public void onDestroy() {
        // The WebView is torn down before the base class finishes destruction, so that late page
        // callbacks find no client attached.
        finishWebview();
        super.onDestroy();
    }

    @Override
    protected void setHeaderCallBacks() {
        //戻るボタンは独自処理するので、ここではno処理。
        final Activity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            final BaseFragmentActivity a = (BaseFragmentActivity) getActivity();
            // Registers empty handlers, so the header back and right buttons do nothing through
            // this fragment.
            a.setHeaderCallBackFromFragment(new CommonHeaderCallBack() {
                @Override
                public void onBackBtnPress() {

                }

                @Override
                public void onRightBtn1Press() {

                }

                @Override
                public void onRightBtn2Press() {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Four request codes are handled. REQUEST_OPEN_FILE_CHOOSER answers the WebView's file
        // input callbacks through handleOpenFileChooser. The three JS codes encode the image for
        // the page through createGalleryData/createCameraData.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER){
            //ファイル選択用リクエストコードの場合
            Uri cameraImageUri = mCameraImageUri_;
            // Both capture URIs are copied to locals and cleared at once, so every branch below
            // works on this result's URIs and the next pick starts clean.
            mCameraImageUri_ = null;
            Uri movieImageUri = mMovieImageUri_;
            mMovieImageUri_ = null;
            if (resultCode == Activity.RESULT_OK) {
                // A result carrying a data URI counts as a gallery/document pick. A result without
                // one counts as a return from the camera or video capture intent, whose output
                // went to the prepared URI.
                if(data != null && data.getData() != null){
                    //ギャラリー等から選択
                    if(AppConstants.isNora == false){
                        //非ノーラはファイルが存在する場合のみ返却
                        String selectedImagePath = FileUtils.getMediaPath(HpmContext.getInstance(), data);
                        // Outside isNora, the picked item is returned only if FileUtils resolves
                        // it to a path that exists on disk. An unresolved or missing file is
                        // answered as "nothing selected".
                        if (selectedImagePath != null) {
                            File selectedFile = new File(selectedImagePath);
                            if (selectedFile.exists()) {
                                //ギャラリーからファイル取得
                                Intent gallery = data;
                                handleOpenFileChooser(gallery, null);
                            }else{
                                //選択なしとして返却
                                handleOpenFileChooser(null, null);
                            }
                        }else{
                            //選択なしとして返却
                            handleOpenFileChooser(null, null);
                        }
                    }else{
                        //ノーラはそのまま返却
                        Intent gallery = data;
                        handleOpenFileChooser(gallery, null);
                    }
                }else{
                    if (cameraImageUri != null) {
                        // A camera result counts only if the file behind the prepared URI now
                        // exists. In isNora builds a missing image file means the video intent was
                        // used, so the video URI is returned.
                        File imageFile = FileUtils.getFileFromUri(HpmContext.getInstance(), cameraImageUri);
                        if (imageFile.exists()) {
                            //カメラフロー画像
                            handleOpenFileChooser(null, cameraImageUri);
                        }else{
                            if(AppConstants.isNora == false){
                                //選択なしとして返却
                                handleOpenFileChooser(null, null);
                            }else{
                                //カメラフロー動画
                                handleOpenFileChooser(null, movieImageUri);
                            }
                        }
                    }else{
                        //選択なしとして返却
                        handleOpenFileChooser(null, null);
                    }
                }
            }else{
                //選択なしとして返却
                handleOpenFileChooser(null, null);
            }
        }else if(requestCode == RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER_JS){
            // The image fields are cleared first, so the page reads null after a cancel or a
            // failed read.
            Uri cameraImageUri = mCameraImageUri_;
            mCameraImageUri_ = null;
            mImagePath_ = null;
            mImageData_ = null;
            if (resultCode == Activity.RESULT_OK) {
                if(data != null && data.getData() != null){
                    //ギャラリーからファイル取得
                    createGalleryData(data);
                }else{
                    //カメラフロー
                    createCameraData(cameraImageUri);
                }
            }
        }else if(requestCode == RequestCodeConstants.REQUEST_OPEN_FILE_CAMERA_JS){
            // The camera-only path has no data to inspect, so only the prepared URI is used.
            Uri cameraImageUri = mCameraImageUri_;
            mCameraImageUri_ = null;
            mImagePath_ = null;
            mImageData_ = null;
            if (resultCode == Activity.RESULT_OK) {
                //カメラフロー
                createCameraData(cameraImageUri);
            }
        }else if(requestCode == RequestCodeConstants.REQUEST_OPEN_FILE_GALLERY_JS){
            // Unlike the chooser path, a cancelled gallery pick does not reach createGalleryData
            // at all.
            mImagePath_ = null;
            mImageData_ = null;
            if (resultCode == Activity.RESULT_OK) {
                //ギャラリーからファイル取得
                createGalleryData(data);
            }
        }
    }

    private void initControls(View view) {
        // settingWebView needs both views, so it runs after the lookups.
        webView_ = (WebView) view.findViewById(R.id.fragment_webview_webview);
        tvHtmlError_ = (TextView) view.findViewById(R.id.fragment_webview_tv_error);
        settingWebView();
    }

    //ヘッダー付きでURLを読み込む
    private void loadUrlWebView(String uri) {
        // Returns without effect once finishWebview has nulled the view, so late API callbacks
        // after destruction cannot crash. Every app load goes through here to attach the header
        // map from WebviewUtils.
        if (webView_ == null) {
            return;
        }
        webView_.loadUrl(uri, WebviewUtils.getWebViewHeaderMap(HpmContext.getInstance()));
    }


    private void settingWebView() {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //タッチで拡大参照を削除
        webView_.getSettings().setBuiltInZoomControls(false);
        //画面に合わせる
        webView_.getSettings().setUseWideViewPort(true);
        // Together with wide view port, this zooms the page out to fit the screen width.
        webView_.getSettings().setLoadWithOverviewMode(true);
        //JavaScript許可
        webView_.getSettings().setJavaScriptEnabled(true);
        //スクロールバーを表示しない
        webView_.setVerticalScrollBarEnabled(false);
        webView_.setHorizontalScrollBarEnabled(false);

        if (AppConstants.isDebug) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Debug builds only: remote inspection is enabled and the cache is cleared, so
                // each page is fetched fresh.
                WebView.setWebContentsDebuggingEnabled(true);
                webView_.clearCache(true);
            }
        }

        if(AppConstants.isNora){
            String defaultUserAgent = webView_.getSettings().getUserAgentString();
            // isNora builds append a fixed marker to the platform user agent, so servers can tell
            // this client apart.
            webView_.getSettings().setUserAgentString(defaultUserAgent + " NORA/9.24.1");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // Pages loaded from file URLs may not read other files or other origins.
            webView_.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView_.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        // The bridge name must match the page scripts, which call window.Android.
        webView_.addJavascriptInterface(new WebAppInterface(), "Android");

        // The three openFileChooser overloads carry no @Override. They match the callback names
        // older WebView releases look up, and each one passes empty strings for the arguments it
        // lacks.
        webView_.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                openFileChooser(filePathCallback, "");
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
                openFileChooser(filePathCallback, acceptType, "");
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                // The previous pending callback is answered with null, so the page is not left
                // waiting, before the new one replaces it.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = filePathCallback;
                callOpenFileChooser(RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The same single-pending rule applies to the Lollipop-and-later array callback.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                callOpenFileChooser(RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER);
                // Returning true tells the WebView the app will call filePathCallback later.
                // handleOpenFileChooser or the photo picker does so, with null on cancel.
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        webView_.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.v("Mylog", "------------" + getClass().getSimpleName() + "WithdrawFragment:shouldOverrideUrlLoading_@" + url);
                return handleUrl(view, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();
                return handleUrl(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                LogUtils.v("Mylog", getClass().getSimpleName() + ":_onLoadResource@" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading indicator is shown for each page start, subframes included, and
                // hidden in onPageFinished or on error.
                super.onPageStarted(view, url, favicon);
                LogUtils.v("Mylog", getClass().getSimpleName() + ":_onPageStarted@" + url);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.v("Mylog", getClass().getSimpleName() + ":_onPageFinished@" + url);
                closeLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // After the base handling, the page is hidden and the static error text is shown
                // instead.
                super.onReceivedSslError(view, handler, error);
                LogUtils.i("Mylog", getClass().getSimpleName() + ":_@");
                closeLoading();
                webView_.setVisibility(View.GONE);
                tvHtmlError_.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any main-frame failure swaps the WebView for the error text view. Nothing in
                // this class switches it back.
                super.onReceivedError(view, errorCode, description, failingUrl);
                closeLoading();
                webView_.setVisibility(View.GONE);
                tvHtmlError_.setVisibility(View.VISIBLE);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images, scripts and other subresources are ignored. Only main-frame
                // errors reach the legacy overload that shows the error view.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }
        });
    }

    private boolean handleUrl(WebView view, String url) {
        // Without an attached activity no intent can start, and the URL is swallowed.
        final Activity a = getActivity();
        if (a == null) {
            return true;
        }
        // Branches are checked top to bottom and the first match wins. Scheme links go to system
        // apps, marker URLs to the browser or native actions, and everything else loads inside
        // this WebView.
        if (url.startsWith("mailto:")) {
            Uri emailUri = Uri.parse(url);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
            a.startActivity(emailIntent);
            return true;
        } else if (url.startsWith("tel:") || url.startsWith("TEL:")) {
            // Only lower- and upper-case "tel:" are matched. The dialer opens with the number
            // filled in and is not called directly.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            a.startActivity(intent);
            return true;
        } else if (url.substring(0, 4).equals("sms:")) {
            //SMS送信画面を開く
            final Uri telUri = Uri.parse(url);
            // The SMS composer opens with the recipient from the link and a preset body from the
            // string resources.
            final Intent smsIntent = new Intent(Intent.ACTION_SENDTO, telUri);
            smsIntent.putExtra("sms_body", HpmContext.getInstance().getResources().getString(R.string.notice_send_sms_message));
            a.startActivity(smsIntent);
            return true;
        } else if (url.indexOf(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url()) >= 0) { //DEF_WEB_BROWSER_OPEN_LINK
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + "WithdrawFragment:DEF_WEB_BROWSER_OPEN_LINK@:" + url);
            int idx = url.indexOf(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url());
            idx = idx + HpmContext.getInstance().getUrlResponse().getWebview_redirect_url().length();
            String url_str = url.substring(idx);
            //リダイレクトURL以降を外部ブラウザで開く
            TerminalUtils.openDefaultBrowser(HpmContext.getInstance(), WebviewUtils.getUrlDecodeStr(url_str));
            return true;
        } else if (url.indexOf("act.service.example/") >= 0) {
            // App-action links hand control to native code. A "back" path closes the host
            // activity; any other action is parsed in checkAppActionPram.
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + "WithdrawFragment:APP_ACTION_LINK@:" + url);
            if (url.indexOf("act.service.example/back") > 0) {
                pressBackKeyHandle(true);
            } else {
                checkAppActionPram(url);
            }
            return true;
        } else if (url.indexOf("https://play.google.com/store/apps/details?") >= 0 || url.indexOf("market://details?") >= 0) {
            // Play Store detail links, web or market scheme, go to the store app through
            // TerminalUtils.
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + "WithdrawFragment:LINK_GOOGLE_PLAY@:" + url);
            TerminalUtils.gotoPlayStore(HpmContext.getInstance(), url);
            return true;
        } else if (url.indexOf("https://store") >= 0) {
            //from the store
            try {
                // Opens the store through the configured scheme. If no activity handles it and
                // startActivity throws, the configured store URL is opened instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HpmContext.getInstance().getImportant_noti_store_scheme() + ":"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                a.startActivity(intent);
            } catch (Exception e) {
                TerminalUtils.gotoPlayStore(HpmContext.getInstance(), HpmContext.getInstance().getImportant_noti_store_url());
            }
        } else if (url.indexOf("https://close") >= 0) {
            pressBackKeyHandle(true);
        } else if (PolicyCloseUtils.isLinkPopupClosePolicy(url)) {
            //同意ボタン押下APIの実行＆画面を閉じる
           	PolicyCloseUtils.callRequestPolicyClose();
            pressBackKeyHandle(true);
        } else {
            // Ordinary pages are logged for analytics, the header title is set from the URL, and
            // the page is loaded with the app headers.
            reproProc(url);
            changeTitle(url);
            loadUrlWebView(url);
        }

        return true;
    }


    public void reproProc(String url) {
        // Sends the menu_taikai analytics event only when the withdrawal survey page is opened.
        if (url.contains("leave_questions.php")) {
        	ReproUtils.trackEvent("menu_taikai");
        }
    }

    private void changeBackTitle() {
        // Called just before goBack, so the title matches the page being returned to. For example,
        // at history index 2 the title comes from the URL of item 1.
        final WebBackForwardList webLog = webView_.copyBackForwardList();
        final int idx = webLog.getCurrentIndex() - 1;
        final String url = webLog.getItemAtIndex(idx).getUrl();
        changeTitle(url);
    }

    private void gotoMainTabMypage() {
        // Tab index 3 is requested. CLEAR_TOP with SINGLE_TOP reuses an existing MainTabActivity
        // instead of stacking a new one.
        Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
        intent.putExtra("currentTabNo", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(HpmContext.getInstance(), MainTabActivity.class);
        super.callStartActivitySlideInTransitionByPickup(intent);
    }

    private void callUpdateStatusWithDraw() {
        super.showDisplayLockLoading();
        // Sends status "99" to update_status.php with the device id, session token and location
        // string. A display lock stays on until withDrawSuccess or withDrawAbort removes it.
        Requestor.getInstance().update_status(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"update_status.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                "99",
                HpmContext.getInstance().getLocationConvertString()).enqueue(new APIEvent<UpdateStatusResponse>() {
            @Override
            public void onSuccess(UpdateStatusResponse data) {
                withDrawSuccess(data);
            }

            @Override
            public void onFailure(BaseModel error) {
                withDrawAbort(error);
            }
        });
    }

    private void withDrawSuccess(UpdateStatusResponse data) {
        super.closeDisplayLockLoading();
        // The server's leave_finish_url is URL-decoded, and the stored billboard parameters are
        // deleted.
        final String url_str = WebviewUtils.getUrlDecodeStr(data.leave_finish_url);
        HpmContext.getInstance().deleteBillboardParam();

        final Activity a = getActivity();
        // The completion page loads only when the host is a BaseFragmentActivity. Its header back
        // frame is hidden first.
        if (a instanceof BaseFragmentActivity) {
            final BaseFragmentActivity ba = (BaseFragmentActivity) a;
            ba.getHeaderView().changeBackFrameGone();
            loadUrlWebView(url_str);
        }
        // The withdrawal analytics event is sent whether or not the page was loaded.
        Adjust.trackEvent(
                new AdjustEvent(HpmContext.getInstance().getResources().getString(R.string.adjust_parame_id_withdraw))
        );
    }

    private void withDrawAbort(BaseModel error) {
        // The lock is released before the error dialog, so the dialog stays usable.
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(error);
    }

    private void gotoStartActivity() {
        // Resets the context and login data and creates a new integrity token before returning to
        // the start screen.
        HpmContext.getInstance().initializeHpmContext();
        HpmContext.getInstance().clearLoginInfo();
        IntegrityApiUtils.INSTANCE.initIntegrityToken();
        gotoStartActivityAfterLogout();
    }

    private void callRequestLogout() {
        // On success the screen is locked while the context is reset and the start screen opens. A
        // failed logout is ignored and the current page stays.
        super.callRequestLogout(new APIEvent() {
            @Override
            public void onSuccess(BaseModel data) {
                showDisplayLockLoading();
                logoutSuccess();
            }

            @Override
            public void onFailure(BaseModel error) {

            }

        });
    }

    private void logoutSuccess() {
        HpmContext.getInstance().initializeHpmContext();
        gotoStartActivityAfterLogout();
    }

    private void checkAppActionPram(String url) {
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_ url @:" + url);
        // WebviewUtils turns the link into an action code (prams[0]) and a parameter (prams[1]).
        // An empty array does nothing. When handleAction builds no intent, the pair goes to
        // wv_api.php instead.
        final String[] prams = WebviewUtils.getWevActionPrams(url);

        if (prams.length > 0) {
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_ prams[0] @:" + prams[0]);
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_ prams[1] @:" + prams[1]);
            //文字列からIntentを生成する
            Intent intent = WebviewUtils.handleAction(HpmContext.getInstance(), prams[0], prams[1]);

            // In isNora builds, action "99" logs out locally and goes to the start screen without
            // calling the logout API.
            if(AppConstants.isNora && prams[0].equals("99")) {
            //ノーラの場合はログアウトの時、スタート画面へ
                super.getHpmContext().initializeHpmContext();
                super.getHpmContext().clearLoginInfo();
                gotoStartActivityAfterLogout();
            }else if(needCloseActivity_ && prams[0].equals("82")){
            	//82の場合はWebviewActivityを閉じる
            	needCloseActivity_ = false;
            	// The flag is cleared before closing, so only the first "82" closes the activity.
            	// Later "82" links fall through to the intent handling.
            	pressBackKeyHandle(true);
            }else if (intent != null) {
                //80の場合はgofun経由フラグを付与
            	if(prams[0].equals("80") && isGofunWebViewFlg_){
                	// Marks screens opened by "80" as coming from the 52/7 page, following
                	// isGofunWebViewFlg_.
                	intent.putExtra("is_from_gofun", true);
                }

                // Action "76" sends inpurchase_main only while no app maintenance notice is
                // pending.
                if(prams[0].equals("76")){
                	if(HpmContext.getInstance().isNeedShowAppMainte_ == false){
                		//メンテナンス中で無い場合はinpurchase_mainイベント送信
                		ReproUtils.trackEvent("inpurchase_main");
                	}
                }

                // These codes get special routing even when an intent was built: "83" uses the
                // pickup transition, "99" calls the logout API, "79" opens tab 3, "97" withdraws,
                // and "98" resets URLs and goes to start. All other codes start the intent with
                // the normal slide-in.
                if (prams[0].equals("83")) {
                    //内部ブラウザー(83)の場合
                    super.callStartActivitySlideInTransitionByPickup(intent);
                } else if (prams[0].equals("99")) {
                    //ログアウト(99)の場合共通化処理へ
                    callRequestLogout();
                } else if (prams[0].equals("79")) {
                    gotoMainTabMypage();
                } else if (prams[0].equals("97")) {
                    //退会の場合
                    callUpdateStatusWithDraw();
                } else if (prams[0].equals("98")) {
                    //URL初期化の場合
                    gotoStartActivity();
                }else{
                    super.callStartActivitySlideInTransition(intent);
                }
            } else {
                //wv_api.php を呼び出す。
                callRequestWvApi(prams[0], prams[1]);
            }
        }
    }

    private void gotoSupportInquireActivity() {
        // Opens the support inquiry screen with the standard slide-in transition.
        final Intent intent = new Intent(HpmContext.getInstance(), SupportInquireActivity.class);
        super.callStartActivitySlideInTransition(intent);
    }

    // ****************************************************************
    // Webview APIコール
    // ****************************************************************
    private void wvApiSuccess(WvApiResponse data) {
        // Handles the wv_api.php reply: it hides the loading indicator and URL-decodes the
        // returned wv_url.
        super.closeLoading();
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_wvApiSuccess@:");
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★ header:" + data.header_title);
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★ wv_url:" + data.wv_url);
        String url_str = WebviewUtils.getUrlDecodeStr(data.wv_url);
        // If this fragment was opened for an action type, the reply replaces the current header
        // title and page. Otherwise, when the call came from an app-action link, the reply opens a
        // new WebviewActivity.
        if (needCallWvApi_) {
            final Activity a = getActivity();
            if (a instanceof BaseFragmentActivity) {
                final BaseFragmentActivity ba = (BaseFragmentActivity) a;
                ba.getHeaderView().changeTitle(data.header_title);
                loadUrlWebView(url_str);
            }
        } else {
            gotoWebViewActivity(data.header_title, url_str);
        }
    }

    private void wvApiAbort(BaseModel error) {
        // A failed wv_api.php call only clears the loading indicator and logs; the user sees no
        // dialog.
        super.closeLoading();
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★"+getClass().getSimpleName()+":wvApiAbort@" + error.error_msg);
    }

    private void callRequestWvApi(String prams0, String prams1) {
        // The loading indicator shown here is cleared by wvApiSuccess or wvApiAbort.
        super.showLoading();
        Requestor.getInstance().wv_api(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"wv_api.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                prams0,
                prams1).enqueue(new APIEvent<WvApiResponse>() {
            @Override
            public void onSuccess(WvApiResponse data) {
                wvApiSuccess(data);
            }

            @Override
            public void onFailure(BaseModel error) {
                wvApiAbort(error);
            }
        });
    }

    // ****************************************************************
    // 汎用API コール (send_tuhou.php)
    // ****************************************************************
    private void normalApiSuccess(SendTuhouResponse data) {
        // The report URL from send_tuhou.php is decoded and loaded here.
        super.closeLoading();
        LogUtils.v("Mylog", getClass().getSimpleName() + ":normalApiSuccess KEY_TUHOU_URL@:" + data.tuhou_url);
        loadUrlWebView(WebviewUtils.getUrlDecodeStr(data.tuhou_url));
    }

    private void normalApiAbort(BaseModel error) {
        super.closeLoading();
        // After any dismissal of the error dialog the host closes itself. The cast assumes the
        // host is a WebviewActivity.
        super.showSimpleErrorDialog(error, new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int resultCode) {
                final WebviewActivity a = (WebviewActivity) getActivity();
                a.pressBackKeyHandle(false);
            }
        });
        LogUtils.e("Mylog", getClass().getSimpleName() + ":normalApiAbort@" + error.error_msg);
    }

    private void callRequestNormalApi(String url, Bundle expansion_data) {
        // The loading indicator is shown before the URL is checked. Only the literal
        // "send_tuhou.php" sends a request.
        super.showLoading();
        if (url.equals("send_tuhou.php")) {
            String oppId = "";
            String typeId = "";
            String nickName = "";
            String displayFrom = "";
            String billboardId = "";
            int billboardType = -1;
            oppId = expansion_data.getString("member_seq_id");
            typeId = expansion_data.getString("member_sex");
            nickName = expansion_data.getString("member_nickname");
            displayFrom = expansion_data.getString("data_from_scene");

            // The billboard id is sent only for scene "1"; every other scene sends "".
            if (displayFrom.equals("1")) {
                billboardId = expansion_data.getString("billboard_id");
            }
            billboardType = expansion_data.getInt("data_type");
            // Scene "3" becomes "0" before sending, so a report started from a web page goes out
            // as a profile report.
            if (displayFrom.equals("3")) {
                //WebView経由はプロフィール扱い
                LogUtils.d("Mylog",getClass().getSimpleName()+":Rxjava CallRequestSendTuhou Webview経由 displayFrom を プロフィールに変更");
                displayFrom = "0";
            }
            // Sends the device, session, location and own seq id with the scene, the reported
            // member and the billboard id. The last two arguments are always empty.
            Requestor.getInstance().send_tuhou(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"send_tuhou.php"),
                    HpmContext.getInstance().getHpmDeviceId(),
                    HpmContext.getSessionToken(),
                    HpmContext.getInstance().getLocationConvertString(),
                    HpmContext.getInstance().getSeqId(),
                    displayFrom,
                    oppId,
                    billboardId,
                    "",
                    "").enqueue(new APIEvent<SendTuhouResponse>() {
                @Override
                public void onSuccess(SendTuhouResponse data) {
                    normalApiSuccess(data);
                }

                @Override
                public void onFailure(BaseModel error) {
                    normalApiAbort(error);
                }
            });
        }
    }

    public void changeTitle(String url) {
        final Activity a = getActivity();
        // In inquiry mode, inquiry.php gets the inquiry title and every other URL gets the help
        // title. Outside inquiry mode only the withdrawal survey and withdrawal pages change the
        // title; other URLs keep the current one.
        if(isOtoiawase) {
            String strTitle = "";
            if (url.contains("inquiry.php")) {
                //問い合わせページの場合
            	strTitle = HpmContext.getInstance().getResources().getString(R.string.header_inquiry);
            } else {
                //ヘルプページの場合
            	strTitle = HpmContext.getInstance().getResources().getString(R.string.header_inquiry_help);
            }
            if (a instanceof BaseFragmentActivity) {
                final BaseFragmentActivity ba = (BaseFragmentActivity) a;
                ba.getHeaderView().changeTitle(strTitle);
            }
        }else if (url.contains("leave_questions.php")) {
            //退会アンケートページタイトル
            String strTitle = HpmContext.getInstance().getResources().getString(R.string.string_ok_withdraw);
            if (a instanceof BaseFragmentActivity) {
                final BaseFragmentActivity ba = (BaseFragmentActivity) a;
                ba.getHeaderView().changeTitle(strTitle);
            }
		} else if (url.contains("leave.php")) {
            //退会手続きページタイトル

            String strTitle = HpmContext.getInstance().getResources().getString(R.string.string_operation_withdraw);
            if (a instanceof BaseFragmentActivity) {
                final BaseFragmentActivity ba = (BaseFragmentActivity) a;
                ba.getHeaderView().changeTitle(strTitle);
            }
		}
    }

    public boolean canGoBack() {
    	// Returns true when the back press was handled here, and false when the caller should
    	// close the screen. In inquiry mode, back navigation is fixed rather than taken from
    	// history.
    	if(isOtoiawase == true){
    		//Webviewの戻るボタンは独自処理
    		if(HpmContext.getInstance().getWvUrlMap().containsKey("inquiry_base_url")){
                // Without inquiry_base_url in the URL map, or with no current URL, nothing happens
                // but true is still returned.
                final String baseUrl = HpmContext.getInstance().getWvUrlString("inquiry_base_url");
                final String currentUrl = webView_.getUrl();
                //ヘルプ系ページからの戻り先はローカルで決める
                String inquiryUrl = baseUrl+"/inquiry.php?UID="+HpmContext.getSessionToken();
                String helpUrl = baseUrl+"/help.php";
                // With base B: B/inquiry.php closes, B/help.php goes to B/inquiry.php with the
                // session UID, B/help_mid.php goes to B/help.php, and any other page steps back
                // through history or closes if there is none.
                if(currentUrl != null){
                	if(currentUrl.contains("inquiry.php")){
                		//問い合わせページのときはフラグメントを閉じる
                		return false;
            		}
                	else if(currentUrl.contains("help.php")){
                        loadUrlWebView(inquiryUrl);
                        changeTitle(inquiryUrl);
                	}
                	else if(currentUrl.contains("help_mid.php")){
                        loadUrlWebView(helpUrl);
                        changeTitle(helpUrl);
                	}else{
                		if(!webView_.canGoBack()){
                			return false;
                		}
                        webView_.goBack();
                	}
                }
    		}
            return true;
    	}else{
    		//ノーラ版の場合は通常の戻る処理
        	if(AppConstants.isNora && webView_.canGoBack()){
                webView_.goBack();
                return true;
        	}
            // In isNora builds the earlier branch goes back without changing the title. Otherwise
            // the title is first set from the previous history entry, then the WebView steps back.
            if (webView_.canGoBack()) {
                changeBackTitle();
                webView_.goBack();
                return true;
            }
            return false;
    	}
    }

    private void pressBackKeyHandle(boolean isTouch) {
        // Only acts when the host is a WebviewActivity. The flag is passed on to the activity's
        // own back handling.
        final Activity a = getActivity();
        if (a instanceof WebviewActivity) {
            final WebviewActivity wa = (WebviewActivity) getActivity();
            wa.pressBackKeyHandle(isTouch);
        }
    }

    private void finishWebview() {
        // Clients are detached before destroy so that no further callbacks reach this fragment.
        // The field is then nulled, which turns later loadUrlWebView calls into no-ops.
        if (webView_ != null) {
            webView_.stopLoading();
            webView_.setWebChromeClient(null);
            webView_.setWebViewClient(null);
            webView_.removeAllViews();
            webView_.destroy();
            webView_ = null;
        }
    }

    // OPEN FILE CHOOSER

    private void handleOpenFileChooser(Intent gallery, Uri cameraImageUri){
        // Answers exactly one pending file-input callback and then clears it. Without a pending
        // callback it returns at once. A camera URI takes priority over a gallery intent, and a
        // null answer tells the page nothing was chosen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(mFilePathCallback == null){
                return;
            }
            Uri[] resultArray = null;
            if(cameraImageUri != null){
                resultArray = new Uri[]{Uri.parse(cameraImageUri.toString())};
            }else if(gallery != null){
                String dataString = gallery.getDataString();
                if (dataString != null) {
                    resultArray = new Uri[]{Uri.parse(dataString)};
                }
            }
            LogUtils.d("ファイルアップロード","Android 5.0 以上 --------------> URI result = " + resultArray);
            mFilePathCallback.onReceiveValue(resultArray);
            mFilePathCallback = null;
        }else{
            // The pre-Lollipop callback takes a single Uri. Before KitKat the gallery result is
            // resolved to a media path first; from KitKat on the intent's data URI is used
            // directly.
            if(mUploadMessage == null){
                return;
            }
            Uri uri = cameraImageUri;
            if(uri == null){
                if(gallery != null){
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                        uri = Uri.parse(FileUtils.getMediaPath(HpmContext.getInstance(), gallery));
                    }else{
                        uri = gallery.getData();
                    }
                }
            }
            LogUtils.d("ファイルアップロード","Android 4.4 以下 --------------> URI result = " + uri);
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }

    /**
     * Answers both pending callbacks with null and clears them, so the page leaves its waiting
     * state before a new request or permission dialog.
     */
    private void initReceiveValue(){
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * SDK 33以上のファイルアップロード
     * @return true　対応デバイス
     *         false　非対応デバイス
     */
    private boolean callOpenFileChooserSdk33(int requestCode){
        // Uses the platform photo picker through the host activity when it is available. It
        // returns false to send the caller to the older intent path: no activity, a host that is
        // not a BaseFragmentActivity, or no picker.
        final Activity activity = getActivity();
        if(activity == null)return false;

        if(activity instanceof BaseFragmentActivity == false)return false;
        final BaseFragmentActivity base = (BaseFragmentActivity)activity;

        //フォトピッカーが対応しているか確認
        if(ActivityContractsUtils.isPhotoPickerAvailable() == false)return false;

        base.callGalleryPhotoSdk33(result -> {
            // JS-bridge picks are encoded for the page. Only a non-null result is processed; a
            // cancel leaves both image fields null.
            if(requestCode == RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER_JS){
                //JavaScriptからの要求はページ側へ画像データを渡す
                mImagePath_ = null;
                mImageData_ = null;
                if(result != null) createGalleryData(new Intent().setData(result));
                return;
            }
            // WebView file-input picks answer the array callback only. A cancel goes through
            // initReceiveValue, which also clears any single-Uri callback.
            if(mFilePathCallback == null)return;
            if(result == null){
                //キャンセル時
                initReceiveValue();
            }else {
                //選択時
                mFilePathCallback.onReceiveValue(new Uri[]{result});
                mFilePathCallback = null;
            }
        });

        return true;
    }

    private boolean requestImage(int requestCode, Runnable r){
        // Requests READ_EXTERNAL_STORAGE through the base class. Callers stop when it returns true
        // and rely on onResume to repeat the action after the result.
        final HpmRequestPermissionsEntity[] entities = new HpmRequestPermissionsEntity[]{
                new HpmRequestPermissionsEntity(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0)
        };
        return super.hpmRequestPermissions(entities, r , requestCode);
    }

    private boolean requestImage(int requestCode){
        // The default pre-request step cancels pending file callbacks and creates the holder that
        // will capture the result.
        return requestImage(requestCode, new Runnable(){
            @Override
            public void run() {
                initReceiveValue();
                mPermissionResultHolder = new PermissionResultHolder();
            }
        });
    }

    private void callOpenGallery(int requestCode){
        // The permission code decides which action onPermissionsResult repeats. The gallery is
        // reopened there with REQUEST_OPEN_FILE_GALLERY_JS.
        if(requestImage(RequestPermissionCodeConstants.PERMISSION_CODE_WV_GALLERY))return;
        //ファイル領域の一時ファイルを削除
        FileUtils.deleteFilesFromDirectory(HpmContext.getInstance().getFilesDir().getPath(), "upload_temporary_file");
        // Old upload temp files are deleted first. Before KitKat a GET_CONTENT intent is used;
        // later, an openable document request limited to images.
        Intent intent = new Intent();
        intent.setType("image/*");

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }else{
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        startActivityForResult(intent, requestCode);
    }

    private void callOpenCamera(int requestCode){
        if(requestImage(RequestPermissionCodeConstants.PERMISSION_CODE_WV_CAMERA))return;
        //アプリ書き込みフォルダのカメラ画像を削除
        FileUtils.deleteFilesFromDirectory(FileUtils.getAppWritingDirectory(HpmContext.getInstance()).getPath(),"camera_image_");
        //ファイル領域の一時ファイルを削除
        FileUtils.deleteFilesFromDirectory(HpmContext.getInstance().getFilesDir().getPath(), "upload_temporary_file");
        // Old camera images are deleted first, then a new image file is created. Its URI is kept
        // for onActivityResult.
        File cameraFile = TerminalUtils.getOutputMediaFile(HpmContext.getInstance(), TerminalUtils.MEDIA_TYPE_IMAGE);
        mCameraImageUri_ = TerminalUtils.getOutputMediaFileUri(HpmContext.getInstance(),cameraFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri_);
        }else{
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, TerminalUtils.getFileProviderFileUri(HpmContext.getInstance(),cameraFile));
        }

        startActivityForResult(cameraIntent, requestCode);
    }

    private void callOpenFileChooser(int requestCode){
        // The code is stored before any early return, so a permission grant can call back with the
        // same code.
        mFileChooserRequestCode_ = requestCode;
        // Order of attempts: photo picker first, then a permission request, then the chooser built
        // below.
        if(callOpenFileChooserSdk33(requestCode))return;
        // Before the permission dialog, non-isNora builds cancel pending file callbacks. isNora
        // builds keep them so that the chooser reopened after the grant can still answer them.
        if(requestImage(RequestPermissionCodeConstants.PERMISSION_CODE_WV_OPEN_FILE, new Runnable(){
            @Override
            public void run() {
                if(AppConstants.isNora == false){
                    initReceiveValue();
                }
                //画面回転に備えて、リクエスト許可時は要求元を保存
                mPermissionResultHolder = new PermissionResultHolder();
            }
        }))return;

        // Only non-isNora builds delete earlier camera images before a new capture file is made.
        if(AppConstants.isNora == false){
            //アプリ書き込みフォルダのカメラ画像を削除
            FileUtils.deleteFilesFromDirectory(FileUtils.getAppWritingDirectory(HpmContext.getInstance()).getPath(),"camera_image_");
        }
        //ファイル領域の一時ファイルを削除
        FileUtils.deleteFilesFromDirectory(HpmContext.getInstance().getFilesDir().getPath(), "upload_temporary_file");
        File cameraFile = TerminalUtils.getOutputMediaFile(HpmContext.getInstance(), TerminalUtils.MEDIA_TYPE_IMAGE);
        mCameraImageUri_ = TerminalUtils.getOutputMediaFileUri(HpmContext.getInstance(),cameraFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri_);
        }else{
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, TerminalUtils.getFileProviderFileUri(HpmContext.getInstance(),cameraFile));
        }

        // Non-isNora builds show a chooser led by the camera, with an image picker as the extra
        // choice. isNora builds lead with an image-or-video picker and add both camera and video
        // capture.
        if(AppConstants.isNora == false){
            //ギャラリーを作成
            Intent intent = new Intent();
            intent.setType("image/*");

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                intent.setAction(Intent.ACTION_GET_CONTENT);
            }else{
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }

            Intent chooserIntent = Intent.createChooser(cameraIntent, HpmContext.getInstance().getResources().getString(R.string.open_file_chooser));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,new Intent[] { intent });
            startActivityForResult(chooserIntent, requestCode);
        }else{
            //ノーラ用動画作成
            final File movieFile = TerminalUtils.getOutputMediaFile(HpmContext.getInstance(), TerminalUtils.MEDIA_TYPE_VIDEO);
            // A separate video output file is prepared. onActivityResult returns it when no image
            // file was written.
            mMovieImageUri_ = TerminalUtils.getOutputMediaFileUri(HpmContext.getInstance(), movieFile);
            final Intent movieIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                movieIntent.putExtra(MediaStore.EXTRA_OUTPUT, mMovieImageUri_);
            }else{
                movieIntent.putExtra(MediaStore.EXTRA_OUTPUT, TerminalUtils.getFileProviderFileUri(HpmContext.getInstance(),movieFile));
            }


            //フォトライブラリ選択
            final Intent intent = new Intent();
            // Some providers ignore a combined type string, so the image and video MIME types are
            // also listed in EXTRA_MIME_TYPES.
            intent.setType("image/*, video/*");

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                intent.setAction(Intent.ACTION_GET_CONTENT);
            }else{
                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            String[] mimetType = new String[]{"image/*", "video/*"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetType);

            Intent chooserIntent = Intent.createChooser(intent, HpmContext.getInstance().getResources().getString(R.string.open_file_chooser_nora));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,new Intent[] { cameraIntent, movieIntent });
            startActivityForResult(chooserIntent, requestCode);
        }
    }

    /**
     * カメラ画像ファイル作成
     * @param cameraImageUri
     */
    private void createCameraData(Uri cameraImageUri){
        // Encodes the camera image for the page. A null URI or a missing file does nothing; an
        // exception shows the image-failure dialog.
        if (cameraImageUri != null) {
            try {
                File imageFile = FileUtils.getFileFromUri(HpmContext.getInstance(), cameraImageUri);
                if (imageFile.exists()) {
                    final String fullFilePath = imageFile.getPath();
                    String filePath = fullFilePath;
                    if (fullFilePath.indexOf("file:///") >= 0) {
                        //file:/// 形式の場合はパスに変換
                        filePath = fullFilePath.replace("file:///", "/");
                    }
                    uploadFile(HpmContext.getInstance(), filePath);
                }
            } catch (Exception e) {
                LogUtils.e("Mylog", getClass().getSimpleName() + ":createCameraData@" + e.getMessage());
                showImageFailedDialog();
            }
        }
    }

    /**
     * ギャラリー画像ファイル作成
     * @param i
     */
    private void createGalleryData(Intent i){
        // Resolves the picked item to a media path and encodes it only if that file exists. A
        // missing or unresolved path does nothing; an exception shows the image-failure dialog.
        try {
            String gFilePath = FileUtils.getMediaPath(HpmContext.getInstance(), i);
            if(gFilePath != null){
                File selectedFile = new File(gFilePath);
                if(selectedFile.exists()){
                    uploadFile(HpmContext.getInstance(), gFilePath);
                }
            }
        }catch(Exception e){
            LogUtils.e("Mylog", getClass().getSimpleName() + ":createGalleryData@" + e.getMessage());
            showImageFailedDialog();
        }
    }

    /**
     * Shows the fixed image-failure title and message from the string resources.
     */
    private void showImageFailedDialog(){
        showSimpleDialog(
                HpmContext.getInstance().getResources().getString(R.string.notice_get_image_path_failed_1),
                HpmContext.getInstance().getResources().getString(R.string.notice_get_image_path_failed_2));
    }


    /**
     * WebViewにファイル送信
     * @param appContext
     * @param filePath
     */
    private void uploadFile(Context appContext, String filePath) {
        // Passes the image with bounds 1024×1024 to ImageUtils for resizing and saves a resized
        // copy. It then stores a ".jpg" name and the JPEG data URI, and tells the page to read
        // them. For example, "IMG_1.png" is offered as "IMG_1.jpg", because the data is always
        // re-encoded as JPEG.
        if (filePath == null) return;
        File file = new File(filePath);
        if (!file.exists()) return;
        //対象のファイル読込・リサイズ
        Bitmap resizeBmp = ImageUtils.getResizeImage(filePath, RESIZE_W, RESIZE_H);
        //アップロードの為のファイルを保存
        ImageUtils.saveWebViewUploadFile(appContext, resizeBmp);
        //ファイル名＆データセット
        mImagePath_ = getPreffix(file.getName()) + ".jpg";
        mImageData_ = encodeToBase64String(resizeBmp);
        LogUtils.d("Mylog", "mImagePath_ = " + mImagePath_);
        LogUtils.d("Mylog", "mImageData_ = " + mImageData_);
        // The page's readFile() is expected to pull the data back through
        // Android.imagePath()/imageData(), so both fields must be set before this call.
        webView_.loadUrl("javascript:readFile();");
    }

    //JPEGのBase64データURI文字列を作成
    public static String encodeToBase64String(Bitmap bmp){
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 with NO_WRAP gives one unbroken base64 line, which can follow the JPEG
        // data-URI prefix directly.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return BASE64_JPEG + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    public static String getPreffix(String fileName) {
        if (fileName == null) return null;
        // Strips from the last dot: "a.b.png" gives "a.b", "name" without a dot is unchanged, and
        // ".png" gives "".
        final int point = fileName.lastIndexOf(".");
        if (point != -1) {
            return fileName.substring(0, point);
        }
        return fileName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is only stored in the holder and acted on in onResume. Without a holder the
        // result is dropped.
        if(mPermissionResultHolder != null) {
            mPermissionResultHolder.setResultParams(requestCode, permissions, grantResults);
        }
    }

    private void onPermissionsResult(PermissionResultHolder holder){
        // On a grant the original action runs again; on a denial a dialog names the missing
        // permission, with the app name put in place of the placeholder string. The camera and
        // gallery codes reopen with their JS request codes, and the file chooser reopens with the
        // remembered code.
        if(holder == null)return;
        final int requestCode = holder.getRequestCode();
        LogUtils.d("Mylog",getClass().getSimpleName()+" --- onPermissionsResult パーミッション要求 Fragment経由 requestCode = " + requestCode);
        if(requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_WV_CAMERA){
            // An empty grant array counts as a denial and shows the dialog.
            if(holder.getGrantResults().length > 0 && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(),holder.getPermissions(),holder.getGrantResults())){
                callOpenCamera(RequestCodeConstants.REQUEST_OPEN_FILE_CAMERA_JS);
            }else{
                showSimpleDialog(
                        HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_permission),
                        HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_permission_camera)
                                .replace(
                                        HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname),
                                        HpmContext.getInstance().getResources().getString(R.string.app_name)
                                )
                );
            }
        }else if(requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_WV_GALLERY){
            if(holder.getGrantResults().length > 0 && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(),holder.getPermissions(),holder.getGrantResults())){
                callOpenGallery(RequestCodeConstants.REQUEST_OPEN_FILE_GALLERY_JS);
            }else{
                showSimpleDialog(
                        HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_permission),
                        HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_permission_gallery)
                                .replace(
                                        HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname),
                                        HpmContext.getInstance().getResources().getString(R.string.app_name)
                                )
                );
            }
        }else if(requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_WV_OPEN_FILE){
            if(holder.getGrantResults().length > 0 && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(),holder.getPermissions(),holder.getGrantResults())){
                callOpenFileChooser(mFileChooserRequestCode_);
            }else{
                showSimpleDialog(
                        HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_permission),
                        HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_permission_open_file)
                                .replace(
                                        HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname),
                                        HpmContext.getInstance().getResources().getString(R.string.app_name)
                                )
                );
            }
        }
    }

}
