/*
 * Shows a web page inside a retained fragment and routes what the page does back into the app. The
 * start page is chosen once when the view is first built: a WvAPI lookup by action type and
 * sequence id, a report API call driven by an extra Bundle, or a URL taken from the arguments.
 * When isNora is set, that URL can be rebuilt for the register, push or login entry points. Every
 * navigation passes through handleUrl, which sends special links to other screens and loads the
 * rest in place. Uploads run from the page's file input or the "Android" JavaScript bridge,
 * through permission checks and picker or camera intents, to onActivityResult.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.SupportInquireActivity;
import jp.co.elvirel.happymailapp.activity.WebviewActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.SendTuhouResponse;
import jp.co.elvirel.happymailapp.api.response.WvApiResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.common.PermissionResultHolder;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CommonBadgeView;
import jp.co.elvirel.happymailapp.entity.BadgeEntity;
import jp.co.elvirel.happymailapp.entity.HpmRequestPermissionsEntity;
import jp.co.elvirel.happymailapp.utils.ActivityContractsUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PolicyCloseUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.RuntimePermissionUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

/**
 * Relies on BaseFragment for the loading indicator, simple dialogs, slide-in activity transitions
 * and the permission request helpers used below. Because the instance is retained, every field
 * here outlives view recreation on rotation.
 */
public class WebviewFragment extends BaseFragment {

    /**
     * Width and height bounds passed to ImageUtils.getResizeImage in uploadFile before the bitmap
     * is JPEG-encoded for the page.
     */
    public static final int RESIZE_W = 1024;
    public static final int RESIZE_H = 1024;

    /**
     * Action types for which isNoNeedPasscode answers true. checkAppActionPram then sets the host
     * activity's no-passcode flag before starting the next screen. The list comes from
     * Arrays.asList, so its size is fixed.
     */
    private static final List<String> noNeedPasscodeList = Arrays.asList("53", "64", "65", "66");

    private LinearLayout loading_ = null;
    /**
     * Set to null by finishWebview. From then on loadUrlWebView does nothing, which keeps late
     * callbacks away from a destroyed WebView.
     */
    private WebView webView_;

    /**
     * Error text that the WebViewClient makes visible, in place of the WebView, when an SSL error
     * or a main-frame load error arrives.
     */
    private TextView tvHtmlError_;

    /**
     * True only when the arguments carry "action_type". It selects the WvAPI start path in
     * onActivityCreated. It also makes wvApiSuccess load the returned URL here instead of opening
     * a new WebviewActivity.
     */
    private boolean needCallWvApi_ = false;
    /**
     * Stays empty on the direct-URL path. As a result, the footer and badge checks that compare it
     * with "53" or "64" do not match there.
     */
    private String actionType_ = "";
    private String memberSeqId_ = "";
    private String messageSeqId_ = "";

    /**
     * On the direct path, this is the URL loaded in onActivityCreated. When mExpansionData is
     * present, it is passed as the API name to callRequestNormalApi instead.
     */
    private String startUrl_;
    // プッシュ通知からの遷移先（Norアプリのみ）
    private String spUrl_ = "";
    private String pg_ = "";

    private boolean needActivityTransition_ = false;
    /**
     * One-shot flag. The first in-page action "82" seen while it is set triggers back handling and
     * clears the flag. Later "82" actions then take the normal intent path.
     */
    private boolean needCloseActivity_ = false;

    /**
     * True only when the fragment was opened with action type "52" and message seq id "7". In that
     * case intents for action "80" carry the extra is_from_gofun.
     */
    private boolean isGofunWebViewFlg_ = false;

    // APIに渡す追加データ
    private Bundle mExpansionData = null;

    /**
     * Set when onCreateView hands back the retained view. onActivityCreated reads it to skip
     * reloading, so the WebView keeps its current page after rotation.
     */
    private boolean isRetainInstanceFlg_ = false;
    /**
     * Cached root view. Because of setRetainInstance it survives rotation and is returned as is,
     * with the WebView and its history inside it.
     */
    private View mRootView_ = null;

    // 写真・動画投稿カメラ用
    private Uri mCameraImageUri_;
    // 写真・動画投稿ギャラリー用
    // Android5.0未満用
    private ValueCallback<Uri> mUploadMessage;
    // Android5.0以上用
    private ValueCallback<Uri[]> mFilePathCallback;

    // 写真・動画投稿用
    // Norアプリのみ、写真と動画投稿のため
    private Uri mMovieImageUri_;

    // パーミッション要求の結果を onResume() まで保持する
    private PermissionResultHolder mPermissionResultHolder;
    // ファイル選択の要求元のリクエストコード (73: Webのファイル入力, 74: JavaScriptのopenFileChooser)
    private int mFileChooserRequestCode_ = RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER;

    /**
     * These four flags mark help or inquiry screens by (action type, message seq id) pairs.
     * isOtoiawase is ("53","0"), isNoWatchHelp ("64","11"), isBlockHelp ("64","12") and isWebHelp
     * ("64","10"). They select the back rules in canGoBack and turn on title switching in
     * changeTitle.
     */
    private boolean isOtoiawase = false;
    private boolean isWebHelp = false;
    private boolean isBlockHelp = false;
    private boolean isNoWatchHelp = false;

    // フッタータブ
    private CommonBadgeView badgeMessage_;
    private CommonBadgeView badgeMypage_;
    private CommonBadgeView badgeTypelist_;
    /**
     * Footer tab bar. showFooterTab makes it visible only for the ("53","0") and ("64","10")
     * screens.
     */
    private FrameLayout help_footer_;
    private ImageButton ibMypageOn_;
    private ImageButton ibMypageOff_;
    private FrameLayout pickUpFrame_;

    /**
     * Set from outside through setGobackFlag. When true, checkActionType lets canGoBack step back
     * through WebView history whatever the action type is.
     */
    private Boolean gobackFlag_ = false;

    /**
     * A null action type yields false. Otherwise the answer is membership in noNeedPasscodeList:
     * "64" gives true and "50" gives false.
     */
    public static Boolean isNoNeedPasscode(String actionType) {
        if (actionType == null){
            return false;
        } else {
            return noNeedPasscodeList.contains(actionType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 画面回転時もインスタンスを保持する
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        isRetainInstanceFlg_ = false;
        // A retained instance already owns an inflated view with a loaded page. Returning it early
        // skips argument parsing and inflation, and the flag tells onActivityCreated not to
        // reload.
        if(mRootView_ != null){
            isRetainInstanceFlg_ = true;
            return mRootView_;
        }

        isGofunWebViewFlg_ = false;

        // The presence of "action_type" picks the WvAPI path. Otherwise the page URL comes from
        // "data_url", which the isNora branch may replace. getArguments() must be non-null on the
        // first creation.
        if (getArguments().containsKey("action_type")) {
            needCallWvApi_ = true;

            actionType_ = getArguments().getString("action_type");
            messageSeqId_ = getArguments().getString("message_seq_id");

            // Each of the four checks requires both values to be non-null and to match exactly.
            // For example, ("64","12") sets only isBlockHelp.
            if ((actionType_ != null && actionType_.equals("53") &&
                    messageSeqId_ != null && messageSeqId_.equals("0") )){
                isOtoiawase = true;
            }

            if ((actionType_ != null && actionType_.equals("64") &&
                    messageSeqId_ != null && messageSeqId_.equals("11") )){
                isNoWatchHelp = true;
            }

            if ((actionType_ != null && actionType_.equals("64") &&
                    messageSeqId_ != null && messageSeqId_.equals("12"))){
                isBlockHelp = true;
            }

            if ((actionType_ != null && actionType_.equals("64") &&
                    messageSeqId_ != null && messageSeqId_.equals("10") )){
                isWebHelp = true;
            }

            if(actionType_ != null && messageSeqId_ != null){
                // Splitting "52,7" gives {"52","7"}. Both the action type and the message seq id
                // must equal these for the flag to be set.
                String[] edpm = "52,7".split(",");
                if(	actionType_.equals(edpm[0]) && messageSeqId_.equals(edpm[1])){
                    isGofunWebViewFlg_ = true;
                }
            }

            // need_activity_close is read only on the WvAPI path. When absent, needCloseActivity_
            // keeps its false default.
            if (getArguments().containsKey("need_activity_close")) {
                needCloseActivity_ = getArguments().getBoolean("need_activity_close");
            }

            LogUtils.v("Mylog", "------------" + this.getClass().getSimpleName() + ":" + "needCallWvApi_@" + needCallWvApi_);
            LogUtils.v("Mylog", "------------" + this.getClass().getSimpleName() + ":" + "actionType_@" + actionType_);
            LogUtils.v("Mylog", "------------" + this.getClass().getSimpleName() + ":" + "messageSeqId_@" + messageSeqId_);

        } else {
            needCallWvApi_ = false;

            startUrl_ = getArguments().getString("data_url");

            // When isNora is set, startUrl_ is rebuilt from sp_url. Any other sp_url value,
            // including empty, keeps the data_url value.
            if (AppConstants.isNora) {
                // プッシュ通知からの遷移先（Norアプリのみ）
                spUrl_ = getArguments().getString("sp_url");
                pg_ = getArguments().getString("pg");
                memberSeqId_ = getArguments().getString("member_seq_id");
                messageSeqId_ = getArguments().getString("message_seq_id");

                // A missing sp_url becomes "" so that the equals calls below cannot throw, and no
                // rebuild happens.
                spUrl_ = spUrl_ == null ? "" : spUrl_;

                // The register URL carries the device id, device token and two ad ids as query
                // values, appended in this order after pg=1.
                if (spUrl_.equals("register")) {
                    startUrl_ = AppConstants.NO_WEB_URL + "wv_regist.php";

                    startUrl_ += "?pg=1";
                    startUrl_ += "&device_id=" + super.getHpmContext().getHpmDeviceId();
                    startUrl_ += "&dtoken=" + super.getHpmContext().getDeviceToken();
                    startUrl_ += "&gpsadid=" + super.getHpmContext().getGoogleAdId();
                    startUrl_ += "&adid=" + super.getHpmContext().getRegistAdId();

                } else if (spUrl_.equals("push")) {
                    // The push redirect URL carries the session token as UID, then pg, with
                    // memberSeqId_ sent as "to" and messageSeqId_ sent as "from".
                    startUrl_ = AppConstants.NO_WEB_URL + "wv_push_redirect.php";

                    startUrl_ += "?UID=" + super.getHpmContext().getSessionToken();
                    startUrl_ += "&pg=" + pg_;
                    startUrl_ += "&to=" + memberSeqId_;
                    startUrl_ += "&from=" + messageSeqId_;

                } else if (spUrl_.equals("login")) {
                    startUrl_ = AppConstants.NO_WEB_URL + "mbmenu.php";

                    startUrl_ += "?UID=" + super.getHpmContext().getSessionToken();
                }
            }

            // need_activity_transition and webview_expansion_data are read only on the direct
            // path. Each keeps its default when the key is absent.
            if (getArguments().containsKey("need_activity_transition")) {
                needActivityTransition_ = getArguments().getBoolean("need_activity_transition");
            }

            if (getArguments().containsKey("webview_expansion_data")) {
                mExpansionData = getArguments().getBundle("webview_expansion_data");
            }

            LogUtils.v("Mylog", "------------" + this.getClass().getSimpleName() + ":" + "needCallWvApi_@" + needCallWvApi_);
            LogUtils.v("Mylog", "------------" + this.getClass().getSimpleName() + ":" + "startUrl_@" + startUrl_);
            LogUtils.v("Mylog", "------------" + this.getClass().getSimpleName() + ":" + "needActivityTransition_@" + needActivityTransition_);
        }

        // mRootView_ is assigned before initControls runs, because showFooterTab reads mRootView_
        // to toggle the typelist tab. With attachToRoot set to false, the framework attaches the
        // returned view itself.
        mRootView_ = inflater.inflate(R.layout.fragment_webview, container, false);
        initControls(mRootView_);

        return mRootView_;
    }
    /*
    ** 親Activityが生成された後に呼ばれる
    ** 画面の回転等でFragmentが生き残った場合は、処理しない
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a retained instance the flag is only reset, so the page already shown is kept.
        // Otherwise the first matching path loads the page: expansion data, then WvAPI, then
        // direct URL. A null or empty startUrl_ loads nothing.
        if(isRetainInstanceFlg_) {	//画面が回転した場合にも、Fragmentが生き残っている場合
            isRetainInstanceFlg_ = false;
        }else{
            if (mExpansionData != null) {
                if (startUrl_ != null && !startUrl_.equals("")) {
                    callRequestNormalApi(startUrl_, mExpansionData);
                }
            } else if (needCallWvApi_) {
                callRequestWvApi(actionType_, messageSeqId_);
            } else {
                if (startUrl_ != null && !startUrl_.equals("")) {
                    loadUrlWebView(startUrl_);
                }
            }
        }
    }
    /**
     * Permission results are not handled in onRequestPermissionsResult. They are recorded there
     * and replayed here once the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isRequestPermission()) {
            // The field is cleared before the result is handled. callOpenCamera, callOpenGallery
            // or callOpenFileChooser, re-entered by onPermissionsResult, may then install a new
            // holder for a follow-up request.
            PermissionResultHolder holder = mPermissionResultHolder;
            if (holder != null) {
                mPermissionResultHolder = null;
                onPermissionsResult(holder);
            }
        }

        // The condition is the same as in showFooterTab. Badges are refreshed on each resume only
        // for the two screens that show the footer.
        if (actionType_!= null && ((actionType_.equals("53") && messageSeqId_.equals("0")) ||
                (actionType_.equals("64") && messageSeqId_.equals("10")))) {
            updateBadgeCount();
        }
    }



    /**
     * The WebView is torn down before super.onDestroy, while the fragment still holds it.
     */
    @Override
    public void onDestroy() {
        finishWebview();
        super.onDestroy();
    }

    /**
     * Installs a header callback whose three buttons do nothing. This is done only when the host
     * is a BaseFragmentActivity, so header presses have no effect on this screen.
     */
    @Override
    protected void setHeaderCallBacks() {
        Activity activity = getActivity();

        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity activityMap = (BaseFragmentActivity)activity;

            activityMap.setHeaderCallBackFromFragment(new CommonHeaderCallBack() {
                @Override
                public void onBackBtnPress() {
                    // Nothing To Do
                }

                @Override
                public void onRightBtn1Press() {
                    // Nothing To Do
                }

                @Override
                public void onRightBtn2Press() {
                    // Nothing To Do
                }
            });
        }
    }

    /*
     ** OnActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code matches one way of starting a picker. REQUEST_OPEN_FILE_CHOOSER
        // answers a WebView file input callback. The three _JS codes build upload data for the
        // JavaScript bridge.
        super.onActivityResult(requestCode, resultCode, data);

        // Both capture URIs are copied out and cleared first, so a later result cannot pick up a
        // file from an earlier capture.
        if (requestCode == RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER) {
            Uri tmpCameraImageUri = mCameraImageUri_;
            mCameraImageUri_ = null;
            Uri tmpMovieImageUri = mMovieImageUri_;
            mMovieImageUri_ = null;
            // Every branch below ends in handleOpenFileChooser, so a pending WebView callback is
            // always answered. (null, null) delivers null, which the page receives as a cancelled
            // selection.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    // Without isNora, the picked media must resolve to a path of an existing file,
                    // or the selection is cancelled. With isNora, the returned intent is passed on
                    // without that check.
                    if (!AppConstants.isNora) {
                        String dataPath = FileUtils.getMediaPath(HpmContext.getInstance(), data);
                        if (dataPath == null) {
                            handleOpenFileChooser(null, null);
                        } else {
                            File dataFile = new File(dataPath);
                            if (dataFile.exists()) {
                                handleOpenFileChooser(data, null);
                            } else {
                                handleOpenFileChooser(null, null);
                            }
                        }
                    } else {
                        handleOpenFileChooser(data, null);
                    }
                } else if (tmpCameraImageUri != null) {
                    // No data URI means the camera was used. An existing camera file is sent.
                    // Otherwise isNora falls back to the video URI, because its chooser also
                    // offered video capture, and the other build cancels.
                    File tmpCameraImageFile = FileUtils.getFileFromUri(HpmContext.getInstance(), tmpCameraImageUri);
                    if (tmpCameraImageFile.exists()) {
                        handleOpenFileChooser(null, tmpCameraImageUri);
                    } else {
                        if (!AppConstants.isNora) {
                            handleOpenFileChooser(null, null);
                        } else {
                            handleOpenFileChooser(null, tmpMovieImageUri);
                        }
                    }
                } else {
                    handleOpenFileChooser(null, null);
                }
            } else {
                handleOpenFileChooser(null, null);
            }
        } else if (requestCode == RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER_JS) {
            // Previous upload data is cleared first, so the page cannot read a stale image.
            // Gallery data takes priority over the camera file. A cancelled result leaves both
            // values null.
            Uri tmpCameraImageUri = mCameraImageUri_;
            mCameraImageUri_ = null;
            mImagePath_ = null;
            mImageData_ = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    createGalleryData(data);
                } else if (tmpCameraImageUri != null) {
                    createCameraData(tmpCameraImageUri);
                }
            }
        } else if (requestCode == RequestCodeConstants.REQUEST_OPEN_FILE_CAMERA_JS) {
            // The camera-only bridge path. Only a successful result builds upload data from the
            // URI saved by callOpenCamera.
            Uri tmpCameraImageUri = mCameraImageUri_;
            mCameraImageUri_ = null;
            mImagePath_ = null;
            mImageData_ = null;
            if (resultCode == Activity.RESULT_OK) {
                createCameraData(tmpCameraImageUri);
            }
        } else if (requestCode == RequestCodeConstants.REQUEST_OPEN_FILE_GALLERY_JS) {
            // The gallery-only bridge path. The data intent is turned into upload data only on
            // RESULT_OK.
            mImagePath_ = null;
            mImageData_ = null;
            if (resultCode == Activity.RESULT_OK) {
                createGalleryData(data);
            }
        }
    }

    /*
    ** ControlsオブジェクトをFindし、設定
    */
    private void initControls(View rootView) {

        // Every view lookup must finish before showFooterTab and settingWebView run, because both
        // use these fields.
        badgeMessage_ = (CommonBadgeView) rootView.findViewById(R.id.maintab_footer_badge_message);
        badgeMypage_ = (CommonBadgeView) rootView.findViewById(R.id.maintab_footer_badge_mypage);
        badgeTypelist_ = (CommonBadgeView) rootView.findViewById(R.id.maintab_footer_badge_typelist);

        webView_ = (WebView) rootView.findViewById(R.id.fragment_webview_webview);
        tvHtmlError_ = (TextView) rootView.findViewById(R.id.fragment_webview_tv_error);

        help_footer_ = (FrameLayout) rootView.findViewById(R.id.help_footer);
        ibMypageOn_ = (ImageButton) rootView.findViewById(R.id.maintab_footer_image_mypage_on);
        ibMypageOff_ = (ImageButton) rootView.findViewById(R.id.maintab_footer_image_mypage_off);
        pickUpFrame_ = (FrameLayout) rootView.findViewById(R.id.footer_maintab_recommend);


        showFooterTab();

        // Each footer tab reopens MainTabActivity on a tab index passed as currentTabNo. Search is
        // 0, board 1, message 2, mypage 3, recommend 4 and typelist 5.
        tabSetOnClickListener(rootView, R.id.maintab_footer_frame_search, 0);
        tabSetOnClickListener(rootView, R.id.maintab_footer_frame_recommend, 4);
        tabSetOnClickListener(rootView, R.id.maintab_footer_frame_typelist, 5);
        tabSetOnClickListener(rootView, R.id.maintab_footer_frame_board, 1);
        tabSetOnClickListener(rootView, R.id.maintab_footer_frame_message, 2);
        tabSetOnClickListener(rootView, R.id.maintab_footer_frame_mypage, 3);

        settingWebView();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainTabActivity to the front rather than
     * stacking a new one. The tag chosen when the listener was set becomes the tab index.
     */
    private void tabSetOnClickListener(View rootView, int targetViewId, final int tag) {
        View targetView = rootView.findViewById(targetViewId);
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("currentTabNo", tag);
                callStartActivityNoAnimationTransition(intent);
            }
        });
    }

    /**
     * For the two footer screens, this shows the bar with the mypage "on" image. The pickup tab
     * appears only when getPickupFlg() equals "1". The typelist tab appears only when the login
     * response has typelist_flg == 1.
     */
    private void showFooterTab(){
        if ( actionType_ != null && ((actionType_.equals("53") && messageSeqId_.equals("0")) ||
                (actionType_.equals("64") && messageSeqId_.equals("10")))) {
            help_footer_ .setVisibility(View.VISIBLE);
            ibMypageOn_ .setVisibility(View.VISIBLE);
            ibMypageOff_ .setVisibility(View.GONE);

            // ピックアップ表示
            int pickupFlg = HpmContext.getInstance().getPickupFlg().equals("1") ? View.VISIBLE:View.GONE;
            pickUpFrame_.setVisibility(pickupFlg);

            if (mRootView_ != null){
                boolean isShow = (HpmContext.getInstance().getLoginResponse() != null && HpmContext.getInstance().getLoginResponse().typelist_flg == 1);
                mRootView_.findViewById(R.id.footer_maintab_typelist).setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        } else {
            help_footer_ .setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes badges under the same two-screen condition used in onResume and showFooterTab.
     */
    protected void subscribe_menu_badge(){
        if ( actionType_!= null && ((actionType_.equals("53") && messageSeqId_.equals("0")) ||
                (actionType_.equals("64") && messageSeqId_.equals("10")))) {
            updateBadgeCount();
        }
    }

    /**
     * Returns without change while any badge view or the badge entity is null. The mypage badge is
     * the sum of six counts: footprints 2, info 1, support 0, new info 3, attestation 0 and gofun
     * 0 give 6.
     */
    public void updateBadgeCount(){
        BadgeEntity badgeEntity = HpmContext.getInstance().getBadgeEntity();
        if (badgeMessage_==null || badgeMypage_==null || badgeEntity==null) {
            return;
        }
        if (badgeTypelist_==null) {
            return;
        }

        badgeMessage_.setBadgeCount(badgeEntity.getmessage());
        int mypageBadge = badgeEntity.getashiato()+badgeEntity.getinfo()+badgeEntity.getSupport()+badgeEntity.getnew_info()+badgeEntity.getAttestation()+badgeEntity.getGofun();
        badgeMypage_.setNewBadge(mypageBadge);
        badgeTypelist_.setNewBadge(badgeEntity.gettype());
    }

    /**
     * Every load goes through here so it gets the extra headers from WebviewUtils. That includes
     * links re-loaded by handleUrl and the back steps in canGoBack.
     */
    private void loadUrlWebView(String url) {
        if (webView_ == null) {
            return;
        }
        webView_.loadUrl(url, WebviewUtils.getWebViewHeaderMap(HpmContext.getInstance()));
    }

    /**
     * Enables JavaScript and registers the bridge as "Android". Pages in this WebView can
     * therefore call window.Android.camera(), opengallery(), openFileChooser(), imagePath() and
     * imageData().
     */
    @SuppressLint("AddJavascriptInterface")
    private void settingWebView() {
        ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        WebSettings webSetting = webView_.getSettings();
        webView_.getSettings().setBuiltInZoomControls(false);

        // 画面の拡大縮小の設定
        webView_.getSettings().setUseWideViewPort(true);
        webView_.getSettings().setLoadWithOverviewMode(true);

        // JavaScript 有効化
        webView_.getSettings().setJavaScriptEnabled(true);
        // スクロールバーを非表示にする設定
        webView_.setVerticalScrollBarEnabled(false);
        webView_.setHorizontalScrollBarEnabled(false);

        // In debug builds on KitKat and later, this turns on WebView remote debugging and clears
        // the cache so each page is fetched fresh.
        if (AppConstants.isDebug){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
                webView_.clearCache(true);
            }
        }

        // When isNora is set, a fixed client token is appended to the default user agent string
        // and sent with every request.
        if (AppConstants.isNora){
            // クライアントユーザーエージェント
            String targetUA = webSetting.getUserAgentString();
            String clientUA = targetUA + " NORA/9.24.1";
            webSetting.setUserAgentString(clientUA);
        }

        // For Android 4.1 or later.　ローカルHTMLファイルから相対パスでのJS・CSS読み込みはそのまま行い、スクリプトからのファイル読み出しは行わせない
        if (Build.VERSION.SDK_INT >= 16) {
            // file URL から他オリジンへのアクセスは許可しない
            webSetting.setAllowUniversalAccessFromFileURLs(false);
            // file URL のスクリプトから他のファイルへのアクセスは許可しない
            webSetting.setAllowFileAccessFromFileURLs(false);
        }

        webView_.addJavascriptInterface(new WebAppInterface(), "Android");

        // ファイル選択の処理
        webView_.setWebChromeClient(new WebChromeClient() {

            // For Android 5.0以下
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            // For Android 5.0以下
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, "");
            }

            // Both shorter overloads funnel into this one. A still-pending callback is answered
            // with null before being replaced, so the earlier file input does not wait forever.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                callOpenFileChooser(RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER);
            }

            // For Android 5.0以上
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app owns the callback. It must be answered
                // later, which handleOpenFileChooser, the photo-picker lambda or initReceiveValue
                // does.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                callOpenFileChooser(RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });

        // ページ遷移・エラーの処理
        webView_.setWebViewClient(new WebViewClient() {

            // Both overloads defer to handleUrl, which always returns true. The WebView never
            // navigates by itself, and ordinary links are reloaded through loadUrlWebView with the
            // custom headers.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.v("Mylog", "------------" + this.getClass().getSimpleName() + "WebviewFragment:shouldOverrideUrlLoading_@" + url);
                return handleUrl(view, url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return handleUrl(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                LogUtils.v("Mylog", this.getClass().getSimpleName() + ":_onLoadResource@" + url);
            }

            // The loading indicator shown here is closed in onPageFinished or in either error
            // callback.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.v("Mylog", this.getClass().getSimpleName() + ":_onPageStarted@" + url);
                WebviewFragment.super.showLoading();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.v("Mylog", this.getClass().getSimpleName() + ":_onPageFinished@" + url);
                WebviewFragment.super.closeLoading();

            }

            // super is called before the error view is shown. The default WebViewClient behaviour
            // cancels the load, so the page is not shown after an SSL error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

                LogUtils.i("Mylog", this.getClass().getSimpleName() + ":_" + "@");
                WebviewFragment.super.closeLoading();
                webView_.setVisibility(View.GONE);
                tvHtmlError_.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the WebView with the error text. Nothing in this class switches the
                // views back, so the error state lasts for this fragment's life.
                super.onReceivedError(view, errorCode, description, failingUrl);

                WebviewFragment.super.closeLoading();
                webView_.setVisibility(View.GONE);
                tvHtmlError_.setVisibility(View.VISIBLE);
            }

            // Only main-frame failures are forwarded to the older overload. Failing images or
            // scripts inside a page do not replace it with the error view.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    this.onReceivedError(view,
                            error.getErrorCode(),
                            error.getDescription().toString(),
                            request.getUrl().toString());
                }
            }
        });
    }

    private boolean handleUrl(WebView view, String url) {
        Activity activity = getActivity();

        if (activity != null) {
            if (url.startsWith("mailto:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                activity.startActivity(intent);

            } else if (url.startsWith("tel:") || url.startsWith("TEL:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            } else if (url.substring(0, 4).equals("sms:")){
                // SMS連携対応
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

                // The SMS composer opens for the given number with a prefilled body taken from a
                // string resource.
                intent.putExtra("sms_body", HpmContext.getInstance().getResources().getString(R.string.notice_send_sms_message));

                activity.startActivity(intent);
            } else if (url.indexOf(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url()) >= 0) {
                LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + "WebviewFragment:DEF_WEB_BROWSER_OPEN_LINK@:" + url);

                String linkUrl = ((String) url.subSequence(url.indexOf(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url())
                        + HpmContext.getInstance().getUrlResponse().getWebview_redirect_url().length(),url.length()));
                TerminalUtils.openDefaultBrowser(HpmContext.getInstance(), WebviewUtils.getUrlDecodeStr(linkUrl));

            } else if (url.indexOf("act.service.example/") >= 0) {
                LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + "WebviewFragment:APP_ACTION_LINK@:" + url);
                // ".../back" triggers back handling. Any other act.service.example/ URL is parsed
                // as an in-app action by checkAppActionPram.
                if (url.indexOf("act.service.example/back") > 0) {
                    pressBackKeyHandle(true);
                } else {
                    checkAppActionPram(url);
                }
            } else if (url.indexOf("https://play.google.com/store/apps/details?") >= 0 || url.indexOf("market://details?") >= 0) {
                LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + "WebviewFragment:LINK_GOOGLE_PLAY@:" + url);
                TerminalUtils.gotoPlayStore(HpmContext.getInstance(), url);

            } else if (url.indexOf("https://store") >= 0){
                // Tries the store scheme configured in HpmContext, followed by ":". If starting it
                // throws, for example because no app handles the scheme, the configured store URL
                // is opened instead.
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HpmContext.getInstance().getImportant_noti_store_scheme() + ":"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }catch(Exception e){
                    TerminalUtils.gotoPlayStore(HpmContext.getInstance(), HpmContext.getInstance().getImportant_noti_store_url());
                }
            } else if (url.indexOf("https://close") >= 0) {
                pressBackKeyHandle(true);
            } else if (PolicyCloseUtils.isLinkPopupClosePolicy(url)) {
                // The policy-close request is sent first, then the screen is closed through back
                // handling.
                PolicyCloseUtils.callRequestPolicyClose();
                pressBackKeyHandle(true);
            } else {
                // The title is updated before loading, so the help screens show the right header
                // for the new page.
                changeTitle(url);
                loadUrlWebView(url);
            }
        }
        return true;
    }

    /**
     * Turns an in-app action URL into a screen change. The action code is prams[0] and its value
     * is prams[1]. An empty array does nothing. handleAction is called before any branch, so its
     * intent is built even when the logout or close branches ignore it.
     */
    private void checkAppActionPram(String url) {
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_" + " url @:" + url);
        String[] prams = WebviewUtils.getWevActionPrams(url);
        if (prams.length > 0) {
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_" + " prams[0] @:" + prams[0]);
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_" + " prams[1] @:" + prams[1]);

            Intent intent = WebviewUtils.handleAction(HpmContext.getInstance(), prams[0], prams[1]);
            // When isNora is set, action "99" resets the app context and login info, then leaves
            // for the start screen.
            if (AppConstants.isNora && prams[0].equals("99")) {
                super.getHpmContext().initializeHpmContext();
                super.getHpmContext().clearLoginInfo();
                gotoStartActivityAfterLogout();

            } else if (needCloseActivity_ && prams[0].equals("82")) {
                needCloseActivity_ = false;
                pressBackKeyHandle(true);
            } else {
                if (intent != null) {
                    // The is_from_gofun extra is added only when this WebView was opened as the
                    // ("52","7") screen.
                    if (prams[0].equals("80") && isGofunWebViewFlg_) {
                        intent.putExtra("is_from_gofun", true);
                    }

                    // Action "76" records an in-app purchase event through ReproUtils, except
                    // while the app maintenance screen is flagged to show.
                    if(prams[0].equals("76")){
                        if(!HpmContext.getInstance().isNeedShowAppMainte_){
                            ReproUtils.trackEvent("inpurchase_main");
                        }
                    }
                    // Action "83" uses the pickup slide-in transition. Passcode-free actions set
                    // the activity flag first and start nothing if the fragment is detached. All
                    // others use the plain slide-in.
                    if (prams[0].equals("83")) {
                        super.callStartActivitySlideInTransitionByPickup(intent);
                    } else if (isNoNeedPasscode(prams[0])) {
                        BaseFragmentActivity activity = (BaseFragmentActivity)getActivity();
                        if (activity != null) {
                            activity.setNoNeedPasscodeFlg(true);
                            super.callStartActivitySlideInTransition(intent);
                        }
                    } else {
                        super.callStartActivitySlideInTransition(intent);
                    }
                } else {
                    // 画面遷移先がない場合は WvAPI で遷移先を取得する
                    callRequestWvApi(prams[0], prams[1]);
                }
            }
        }
    }

    private void gotoSupportInquireActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), SupportInquireActivity.class);
        super.callStartActivitySlideInTransition(intent);
    }

    /**
     * Closes the indicator that callRequestWvApi opened. The returned URL is decoded before use.
     */
    private void wvApiSuccess(WvApiResponse response) {

        super.closeLoading();

        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_" + "wvApiSuccess@:");
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★ header:" + response.header_title);
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★ wv_url:" + response.wv_url);

        String wvUrl = WebviewUtils.getUrlDecodeStr(response.wv_url);

        // On the WvAPI start path, the header title is set and the URL loaded here, but only when
        // the host is a BaseFragmentActivity. A lookup triggered by an in-page action opens a new
        // WebviewActivity instead.
        if (needCallWvApi_) {
            Activity activity = getActivity();
            if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity activityMap = (BaseFragmentActivity)activity;
                activityMap.getHeaderView().changeTitle(response.header_title);
                loadUrlWebView(wvUrl);
            }
        } else {
            gotoWebViewActivity(response.header_title, wvUrl);
        }

    }

    /**
     * Only closes the indicator and logs. The current page stays and no dialog is shown.
     */
    private void wvApiAbort(BaseModel baseModel) {
        super.closeLoading();
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":" + "wvApiAbort@" + baseModel.error_msg);

    }

    /*
     ** WvAPI を呼び出し、表示する URL を取得する
     */
    private void callRequestWvApi(String actionType, String seqId) {
        // Requests the page URL for an action type and seq id from the wv_api.php endpoint. It
        // sends the device id, session token and location string. The call is queued
        // asynchronously, and either callback closes the indicator shown here.
        super.showLoading();

        API.Request apiRequest = Requestor.getInstance();
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "wv_api.php");
        String devId = HpmContext.getInstance().getHpmDeviceId();
        String uid = HpmContext.getSessionToken();
        String geoStr = HpmContext.getInstance().getLocationConvertString();
        String action = actionType;
        String wkData = seqId;

        apiRequest.wv_api(url, devId, uid, geoStr, action, wkData).enqueue(new APIEvent<WvApiResponse>() {
            @Override
            public void onSuccess(WvApiResponse response) {
                wvApiSuccess(response);
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                wvApiAbort(baseModel);
            }
        });
    }

    /**
     * Loads the URL returned by the report API, decoded first. The indicator from
     * callRequestNormalApi is closed before loading.
     */
    private void normalApiSuccess(SendTuhouResponse response) {

        super.closeLoading();
        LogUtils.v("Mylog", this.getClass().getSimpleName() + ":" + "normalApiSuccess KEY_TUHOU_URL@:" + response.tuhou_url);

        String normalUrl = WebviewUtils.getUrlDecodeStr(response.tuhou_url);
        loadUrlWebView(normalUrl);
    }

    private void normalApiAbort(BaseModel baseModel) {
        super.closeLoading();

        // Shows the error, and when the dialog reports back, asks the host activity to handle back
        // with false, leaving the screen.
        super.showSimpleErrorDialog(baseModel, new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int errCode) {
                ((WebviewActivity)getActivity()).pressBackKeyHandle(false);
            }
        });
        LogUtils.e("Mylog", this.getClass().getSimpleName() + ":" + "normalApiAbort@" + baseModel.error_msg);
    }

    /*
     ** 通報APIを呼び出す
     */
    private void callRequestNormalApi(String apiName, Bundle extras) {
        // Only "send_tuhou.php" sends a request. It uses the extras' member_seq_id as the target
        // uid and data_from_scene as displayFrom.
        super.showLoading();

        if (apiName.equals("send_tuhou.php")) {
            String memberSeqId = extras.getString("member_seq_id");
            extras.getString("member_sex");
            extras.getString("member_nickname");
            String dataFromScene = extras.getString("data_from_scene");

            String billBoardId = "";

            // A billboard id is sent as photo_seq_id only when data_from_scene is "1". For any
            // other scene it is sent as "".
            if (dataFromScene.equals("1")) {
                billBoardId = extras.getString("billboard_id");
            }

            extras.getInt("data_type");

            // displayFrom "3" は "0" として送信する
            if (dataFromScene.equals("3")) {
                LogUtils.d("Mylog", this.getClass().getSimpleName() + ":" +"Rxjava CallRequestSendTuhou Webview経由 displayFrom を プロフィールに変更");
                dataFromScene = "0";
            }

            API.Request apiRequest = Requestor.getInstance();
            String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "send_tuhou.php");
            String devId = HpmContext.getInstance().getHpmDeviceId();
            String uid = HpmContext.getSessionToken();
            String geoStr = HpmContext.getInstance().getLocationConvertString();
            String displayFrom = dataFromScene;
            String targetUid = memberSeqId;
            String photo_seq_id = billBoardId;

            // The request also sends HpmContext's seq id and two empty trailing values. Results go
            // to normalApiSuccess or normalApiAbort. For example, scene "3" with member "123"
            // sends displayFrom "0", targetUid "123" and photo_seq_id "".
            apiRequest.send_tuhou(url, devId, uid, geoStr, HpmContext.getInstance().getSeqId(), displayFrom, targetUid, photo_seq_id, "", "")
                    .enqueue(new APIEvent<SendTuhouResponse>() {
                        @Override
                        public void onSuccess(SendTuhouResponse response) {
                            normalApiSuccess(response);
                        }

                        @Override
                        public void onFailure(BaseModel baseModel) {
                            normalApiAbort(baseModel);
                        }
                    });
        }
    }

    /**
     * Acts only on the four help or inquiry screens. A URL containing inquiry.php gets the inquiry
     * header and anything else gets the help header: ".../help_mid.php?id=16" shows the help
     * title.
     */
    public void changeTitle(String url) {
        if (isOtoiawase || isWebHelp || isNoWatchHelp || isBlockHelp) {
            String title = url.contains("inquiry.php") ?
                    HpmContext.getInstance().getResources().getString(R.string.header_inquiry) :
                    HpmContext.getInstance().getResources().getString(R.string.header_inquiry_help);
            Activity activity = getActivity();

            if (activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity activityMap = (BaseFragmentActivity) activity;
                activityMap.getHeaderView().changeTitle(title);
            }
        }
    }

    /**
     * Returns true when back was handled inside this fragment and false when the caller should
     * handle it. On the inquiry screen, true is also returned with no action when the base URL or
     * the current URL is unknown.
     */
    public boolean canGoBack(){
        if (isOtoiawase){
            // Without an inquiry_base_url entry, back is reported as handled and nothing is
            // navigated.
            if (!HpmContext.getInstance().getWvUrlMap().containsKey("inquiry_base_url")) {
                return true;
            }
            String base_url = HpmContext.getInstance().getWvUrlString("inquiry_base_url");
            String url = webView_.getUrl();
            // With base "B" and token "T", inquiry_url is "B/inquiry.php?UID=T" and help_url is
            // "B/help.php".
            String inquiry_url = base_url + "/inquiry.php?UID=" + super.getHpmContext().getSessionToken();
            String help_url = base_url + "/help.php";

            // The inquiry screen steps up a fixed chain: help_mid.php goes to help.php, help.php
            // goes to inquiry.php, and inquiry.php is the root, which returns false.
            // "help_mid.php" does not contain "help.php", so these checks do not overlap.
            if (url == null) {
                return true;
            } else if (url != null && url.contains("inquiry.php")) {
                return false;
            } else if (url != null && url.contains("help.php")) {
                loadUrlWebView(inquiry_url);
                changeTitle(inquiry_url);
                return true;
            } else if (url != null && url.contains("help_mid.php")) {
                loadUrlWebView(help_url);
                changeTitle(help_url);
                return true;
            } else {
                if (webView_.canGoBack()) {
                    webView_.goBack();
                    return true;
                } else {
                    return false;
                }
            }

        } else if (isWebHelp) {
            // On the web help screen, any URL containing help.php is the root. A null URL is
            // treated the same way.
            if (webView_.getUrl() == null || webView_.getUrl().contains("help.php")){
                return false;
            } else {
                if (webView_.canGoBack()) {
                    // Because canGoBack() is true, an entry exists at currentIndex - 1. Its URL
                    // sets the title before goBack, so the header matches the page being returned
                    // to.
                    WebBackForwardList webBackForwardList = webView_.copyBackForwardList();
                    int currentIndex = webBackForwardList.getCurrentIndex();
                    WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(currentIndex - 1);

                    changeTitle(webHistoryItem.getUrl());
                    webView_.goBack();

                    return true;
                } else {
                    return false;
                }
            }
        } else if (isNoWatchHelp || isBlockHelp) {
            // The block help root is help_mid.php?id=16 and the no-watch help root is id=17.
            // Reaching the root or a null URL returns false.
            String url = isBlockHelp ? "/help_mid.php?id=16" : "/help_mid.php?id=17";

            if (webView_.getUrl() == null || webView_.getUrl().contains(url)) {
                return false;
            } else {
                if (webView_.canGoBack()) {
                    WebBackForwardList webBackForwardList = webView_.copyBackForwardList();
                    int currentIndex = webBackForwardList.getCurrentIndex();
                    WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(currentIndex - 1);

                    changeTitle(webHistoryItem.getUrl());
                    webView_.goBack();
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            // When isNora is set, back steps through WebView history whenever possible. Otherwise
            // it does so only when checkActionType allows it.
            if (AppConstants.isNora && webView_.canGoBack()) {
                webView_.goBack();
                return true;
            } else if (webView_.canGoBack() && checkActionType()) {
                webView_.goBack();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Later read by checkActionType whenever canGoBack reaches its default branch.
     */
    public void setGobackFlag(Boolean flag){
        gobackFlag_ = flag;
    }

    /**
     * Allows history back when gobackFlag_ is set or when the action type is "50". Any other case,
     * including a null action type, returns false.
     */
    private boolean checkActionType(){

        if (gobackFlag_){
            return true;
        } else if (actionType_ != null && actionType_.equals("50")){
            return true;
        } else {
            return false;
        }
    }

    /*
     ** WebViewを破棄する
     */
    private void finishWebview() {
        // Stops loading and detaches both clients before destroy, so no page or chooser callback
        // reaches the fragment afterwards.
        if (webView_ != null) {
            webView_.stopLoading();
            webView_.setWebChromeClient(null);
            webView_.setWebViewClient(null);
            webView_.removeAllViews();
            webView_.destroy();
            webView_ = null;
        }
    }


    /**
     * Acts only when the host is a WebviewActivity. In any other activity the call is ignored.
     */
    private void pressBackKeyHandle(boolean isFromWebView) {
        Activity activity = getActivity();
        if (activity instanceof WebviewActivity) {
            WebviewActivity activityMap = (WebviewActivity)activity;
            activityMap.pressBackKeyHandle(isFromWebView);
        }
    }

	/*
     ** SDKバージョンによって
	 ** ギャラリーからの選択・撮影からの選択を処理する
	 */

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleOpenFileChooser(Intent intent, Uri cameraUri) {
        // API 21 and later answer mFilePathCallback with an array, and older versions answer
        // mUploadMessage with a single URI. Either way, a camera URI takes priority over the
        // intent's data. The callback is cleared after delivery so the next chooser starts fresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //SDK21以上
            if (mFilePathCallback == null) {
                return;
            }

            Uri[] results = null;

            // Uri.parse(cameraUri.toString()) yields an equal URI, wrapped as the single element
            // of the result array. No camera URI and no data string leave results null, which
            // cancels.
            if(cameraUri != null) {
                results = new Uri[]{Uri.parse(cameraUri.toString())};
            }else {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            LogUtils.d("ファイルアップロード", "Android 5.0 以上 --------------> URI result = " + results);

            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }else { //SDK21未満
            if (mUploadMessage == null) {
                return;
            }

            Uri result = null;

            if (cameraUri != null) {
                result = cameraUri;
            }else {
                if (intent != null) {
                    // KitKat and later hand back the content URI directly. Older versions resolve
                    // the media to a file path string and parse that string as the URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        result = intent.getData();
                    } else {
                        String dataString = FileUtils.getMediaPath(HpmContext.getInstance(), intent);
                        result = Uri.parse(dataString);
                    }
                }
            }
            LogUtils.d("ファイルアップロード", "Android 4.4 以下 --------------> URI result = " + result);
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /*
     **Filepathcallback.onReceiveValue、Uploadmessage.onReceiveValue を初期化する
     */
    private void initReceiveValue() {
        // Answers both pending callbacks with null, which the page sees as a cancelled selection,
        // and clears them so neither is answered twice.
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
     * Returns true only when the system photo picker was launched through the host
     * BaseFragmentActivity, so the caller stops there. No storage permission is requested on this
     * path. The result arrives later in the lambda.
     */
    private boolean callOpenFileChooserSdk33(int requestCode) {
        Activity activity = getActivity();
        if (activity == null) return false;

        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseActivity = (BaseFragmentActivity) activity;
            if(ActivityContractsUtils.isPhotoPickerAvailable()) {
                baseActivity.callGalleryPhotoSdk33((uri) -> {
                    // For the bridge request, a picked URI is wrapped in an Intent and turned into
                    // upload data. Picking nothing just leaves the cleared values null.
                    if (requestCode == RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER_JS) {
                        mImagePath_ = null;
                        mImageData_ = null;
                        if (uri != null) createGalleryData(new Intent().setData(uri));
                        return;
                    }
                    // For a web file input, the picked URI is delivered to mFilePathCallback.
                    // Picking nothing cancels all pending callbacks through initReceiveValue.
                    if(mFilePathCallback == null)return;
                    if(uri == null) {
                        initReceiveValue();
                        return;
                    }
                    mFilePathCallback.onReceiveValue(new Uri[]{uri});
                    mFilePathCallback = null;
                });
                return true;
            }
        }
        return false;
    }

    /**
     * 写真へのストレージ権限をリクエストする
     */
    private boolean requestImage(final int requestCode, Runnable permissionDeniedRunnable) {

        // Asks for READ_EXTERNAL_STORAGE through BaseFragment's hpmRequestPermissions, passing
        // along the given Runnable and request code. Callers return at once when this yields true.
        // The work resumes when onPermissionsResult replays the stored result with the same code.
        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        HpmRequestPermissionsEntity entity = new HpmRequestPermissionsEntity(permissions.toArray(new String[]{}), 0);
        return hpmRequestPermissions(new HpmRequestPermissionsEntity[]{ entity }, permissionDeniedRunnable, requestCode);
    }

    /**
     * The default Runnable cancels any pending chooser callback and installs an empty holder for
     * the result.
     */
    private boolean requestImage(int requestCode) {
        return requestImage(requestCode, new Runnable() {
            @Override
            public void run() {
                initReceiveValue();
                // onRequestPermissionsResult records a result only when this holder exists.
                // onResume then passes it to onPermissionsResult.
                mPermissionResultHolder = new PermissionResultHolder();
            }
        });
    }

    private void callOpenGallery(int requestCode) {
        // The permission code, not the activity request code, is what onPermissionsResult matches
        // to call this method again.
        if(requestImage(RequestPermissionCodeConstants.PERMISSION_CODE_WV_GALLERY)) return;

        // Old upload temp files are deleted before each pick.
        FileUtils.deleteFilesFromDirectory(HpmContext.getInstance().getFilesDir().getPath(), "upload_temporary_file");

        Intent i = new Intent();
        i.setType("image/*");
        // KitKat and later use ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE. Earlier versions use
        // ACTION_GET_CONTENT. Both are limited to images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            i.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            i.setAction(Intent.ACTION_OPEN_DOCUMENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
        }
        startActivityForResult(i, requestCode);
    }

    /**
     * Re-entered from onPermissionsResult with REQUEST_OPEN_FILE_CAMERA_JS after a grant. Old
     * camera images and upload temps are deleted first, so only the new capture remains.
     */
    private void callOpenCamera(int requestCode) {
        if(requestImage(RequestPermissionCodeConstants.PERMISSION_CODE_WV_CAMERA)) return;

        // 撮影の写真なら毎回内部一時ファイルを削除する。
        FileUtils.deleteFilesFromDirectory(FileUtils.getAppWritingDirectory(HpmContext.getInstance()).getPath(), "camera_image_");
        FileUtils.deleteFilesFromDirectory(HpmContext.getInstance().getFilesDir().getPath(), "upload_temporary_file");

        // 撮影画像の保存先
        File imageTmpFile = TerminalUtils.getOutputMediaFile(HpmContext.getInstance(), TerminalUtils.MEDIA_TYPE_IMAGE);
        // The saved URI is how onActivityResult finds the photo, because a camera app that writes
        // to EXTRA_OUTPUT usually returns no data URI.
        mCameraImageUri_ = TerminalUtils.getOutputMediaFileUri(HpmContext.getInstance(), imageTmpFile);

        // 撮影の実行
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri_);
        } else {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TerminalUtils.getFileProviderFileUri(HpmContext.getInstance(), imageTmpFile));
        }
        startActivityForResult(takePictureIntent, requestCode);
    }

    private void callOpenFileChooser(int requestCode) {
        // The request code is saved so that a permission grant can replay this call with the same
        // code from onPermissionsResult.
        mFileChooserRequestCode_ = requestCode;
        // The photo picker is tried first. Only when it is unavailable does the flow fall back to
        // the storage permission and a chooser intent.
        if(callOpenFileChooserSdk33(requestCode)) return;

        // Without isNora, a denied or interrupted request cancels the pending callbacks. With
        // isNora, they stay pending for the replay. Either way a holder is installed to catch the
        // result.
        if(requestImage(RequestPermissionCodeConstants.PERMISSION_CODE_WV_OPEN_FILE, new Runnable() {
            @Override
            public void run() {
                if (!AppConstants.isNora) {
                    initReceiveValue();
                }
                mPermissionResultHolder = new PermissionResultHolder();
            }
        })) return;



        // Without isNora, old camera images are deleted before each chooser. With isNora, they are
        // left in place, while upload temps are deleted for both builds.
        if (!AppConstants.isNora) {
            // 撮影の写真なら毎回内部一時ファイルを削除する。
            FileUtils.deleteFilesFromDirectory(FileUtils.getAppWritingDirectory(HpmContext.getInstance()).getPath(), "camera_image_");
        }
        FileUtils.deleteFilesFromDirectory(HpmContext.getInstance().getFilesDir().getPath(), "upload_temporary_file");

        // 撮影画像の保存先
        File imageTmpFile = TerminalUtils.getOutputMediaFile(HpmContext.getInstance(), TerminalUtils.MEDIA_TYPE_IMAGE);
        mCameraImageUri_ = TerminalUtils.getOutputMediaFileUri(HpmContext.getInstance(), imageTmpFile);

        // 撮影の実行
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri_);
        } else {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, TerminalUtils.getFileProviderFileUri(HpmContext.getInstance(), imageTmpFile));
        }

        // Without isNora, the chooser's main intent is the camera, with the image document picker
        // offered as an extra option. The result returns under the saved requestCode.
        if (!AppConstants.isNora) {
            Intent contentSelectionIntent = new Intent();
            contentSelectionIntent.setType("image/*");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                contentSelectionIntent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                contentSelectionIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            }

            // 撮影とファイル選択の選択ダイアログ
            Intent chooser = Intent.createChooser(takePictureIntent, HpmContext.getInstance().getResources().getString(R.string.open_file_chooser));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{ contentSelectionIntent });

            startActivityForResult(chooser, requestCode);
        } else { // Norアプリのみ、写真と動画投稿
            // 動画の保存先
            File videoTmpFile = TerminalUtils.getOutputMediaFile(HpmContext.getInstance(), TerminalUtils.MEDIA_TYPE_VIDEO);
            // When isNora is set, a second output URI is prepared for video capture.
            // onActivityResult falls back to it when no photo file exists.
            mMovieImageUri_ = TerminalUtils.getOutputMediaFileUri(HpmContext.getInstance(), videoTmpFile);

            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mMovieImageUri_);
            } else {
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, TerminalUtils.getFileProviderFileUri(HpmContext.getInstance(), videoTmpFile));
            }


            Intent contentSelectionIntent = new Intent();
            // The combined type string and the EXTRA_MIME_TYPES list together let the document
            // picker offer both images and videos.
            contentSelectionIntent.setType("image/*, video/*");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                contentSelectionIntent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                contentSelectionIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            }

            String[] mimeTypes = { "image/*", "video/*" };
            contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

            Intent chooser = Intent.createChooser(contentSelectionIntent, HpmContext.getInstance().getResources().getString(R.string.open_file_chooser_nora));
            // When isNora is set, the document picker is the main intent, with photo and video
            // capture offered as extra options.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{ takePictureIntent, takeVideoIntent });

            startActivityForResult(chooser, requestCode);
        }
    }

    /*
     ** 撮影・添付ファイルのアップロード用データ（JavaScriptから参照される）
     */
    private String mImagePath_;
    /**
     * Holds the latest upload as a "data:image/jpeg;base64,..." string. mImagePath_ above holds
     * its file name. Both are cleared before every new pick and read by the page through
     * imagePath() and imageData().
     */
    private String mImageData_;
    public static final String BASE64_PNG = "data:image/png;base64,";
    /**
     * This prefix turns the Base64 text into a data URL that the page can use directly, for
     * example as an image source.
     */
    public static final String BASE64_JPEG = "data:image/jpeg;base64,";

    /**
     * Exposed to page scripts as "Android". WebView calls these methods on its own background
     * thread, not the UI thread. The first three start a pick or capture, and the last two return
     * the values that uploadFile stored.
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
        public void openFileChooser() {
            callOpenFileChooser(RequestCodeConstants.REQUEST_OPEN_FILE_CHOOSER_JS);
        }

        /**
         * Returns null until an upload has been prepared, and again after a new pick clears the
         * value.
         */
        @JavascriptInterface
        public String imagePath() {
            return mImagePath_;
        }

        @JavascriptInterface
        public String imageData() {
            return mImageData_;
        }
    }

    /**
     * A null URI does nothing. If the file does not exist, no upload data is built. Any exception
     * while resolving or encoding shows the image failure dialog.
     */
    private void createCameraData(Uri cameraUri) {
        if (cameraUri != null) {
            try {
                File writingFile = FileUtils.getFileFromUri(HpmContext.getInstance(), cameraUri);
                if (writingFile.exists()) {
                    String writingFilePath = writingFile.getPath();
                    if (writingFilePath.indexOf("file:///") >= 0) { // uriか判断
                        writingFilePath = writingFilePath.replace("file:///", "/");
                    }
                    uploadFile(HpmContext.getInstance(), writingFilePath);
                }
            } catch (Exception e) {
                showImageFailedDialog();
            }
        }
    }

    /**
     * Resolves the picked media to a path and builds upload data only for an existing file. A null
     * path or missing file does nothing, and an exception shows the failure dialog.
     */
    private void createGalleryData(Intent data) {
        try {
            String dataPath = FileUtils.getMediaPath(HpmContext.getInstance(), data);
            if (dataPath != null) {
                File dataFile = new File(dataPath);
                if (dataFile.exists()) {
                    uploadFile(HpmContext.getInstance(), dataPath);
                }
            }
        } catch (Exception e) {
            showImageFailedDialog();
        }
    }

    private void showImageFailedDialog() {
        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.notice_get_image_path_failed_1),
                HpmContext.getInstance().getResources().getString(R.string.notice_get_image_path_failed_2));
    }

    /*
     ** リサイズの処理
     */
    private void uploadFile(Context con, String writingFilePath) {
        // Resizes the image, saves a copy through ImageUtils, then sets the name and Base64 data.
        // It ends by running readFile() in the page. The fields must be set before that call
        // because readFile is expected to pull them back through the bridge.
        if (writingFilePath == null) {
            return;
        }

        File writingFile = new File(writingFilePath);
        if (writingFile != null && writingFile.exists()) {
            // リサイズ
            Bitmap bitmap = ImageUtils.getResizeImage(writingFilePath, RESIZE_W, RESIZE_H);
            ImageUtils.saveWebViewUploadFile(con, bitmap);

            // The upload name is the original base name with ".jpg" appended, because the data is
            // always re-encoded as JPEG: "IMG_1.png" becomes "IMG_1.jpg".
            String name = getPreffix(writingFile.getName()) + ".jpg";
            mImagePath_ = name;
            mImageData_ = encodeToBase64String(bitmap);

            LogUtils.d("Mylog", "mImagePath_ = " + mImagePath_);
            LogUtils.d("Mylog", "mImageData_ = " + mImageData_);

            // ページ側の読み込み処理を呼び出す
            webView_.loadUrl("javascript:readFile();");
        }
    }

    /**
     * Compresses as JPEG at quality 100. NO_WRAP keeps the Base64 text on one line, so the data
     * URL contains no line breaks.
     */
    public static String encodeToBase64String(Bitmap bitmap) {
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArray);
        byte[] imageByte = byteArray.toByteArray();
        String prefix = BASE64_JPEG;
        return prefix + Base64.encodeToString(imageByte, Base64.NO_WRAP);
    }

    /**
     * Removes the text from the last dot onward. "a.b.jpg" gives "a.b", ".hidden" gives "", a name
     * without a dot is returned unchanged, and null gives null.
     */
    public static String getPreffix(String filename) {
        if (filename == null) {
            return null;
        }

        int dot = filename.lastIndexOf(".");
        if (dot != -1) {
            return filename.substring(0, dot);
        }
        return filename;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is stored only when a holder was installed by one of the request Runnables.
        // Handling waits for onResume.
        if (mPermissionResultHolder != null) {
            mPermissionResultHolder.setResultParams(requestCode, permissions, grantResults);

        }
    }

    /**
     * Each permission code re-enters the method that asked for it. A grant needs a non-empty
     * result array that passes RuntimePermissionUtils.checkGrantResults. Otherwise a dialog
     * explains the missing permission, with the app name placeholder replaced.
     */
    private void onPermissionsResult(PermissionResultHolder holder) {
        if (holder == null) return;

        int requestCode = holder.getRequestCode();
        LogUtils.d("Mylog", getClass().getSimpleName() + " --- onPermissionsResult パーミッション要求 Fragment経由 requestCode = " + requestCode);

        if (requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_WV_CAMERA) {
            // カメラの権限リクエスト結果
            if(holder.getGrantResults().length > 0 && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(), holder.getPermissions(), holder.getGrantResults())) {
                // The camera is reopened with the camera bridge code, the only code callOpenCamera
                // is called with here.
                callOpenCamera(RequestCodeConstants.REQUEST_OPEN_FILE_CAMERA_JS);
            } else {
                String title = HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_permission);
                String message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_permission_camera)
                        .replace(HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname),
                                HpmContext.getInstance().getResources().getString(R.string.app_name));

                showSimpleDialog(title, message);
            }
        } else if (requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_WV_GALLERY) {
            // ギャラリーの権限リクエスト結果
            if(holder.getGrantResults().length > 0 && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(), holder.getPermissions(), holder.getGrantResults())) {
                callOpenGallery(RequestCodeConstants.REQUEST_OPEN_FILE_GALLERY_JS);
            } else {
                String title = HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_permission);
                String message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_permission_gallery)
                        .replace(HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname),
                                HpmContext.getInstance().getResources().getString(R.string.app_name));

                showSimpleDialog(title, message);
            }
        } else if (requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_WV_OPEN_FILE) {
            // 写真の権限リクエスト結果
            if(holder.getGrantResults().length > 0 && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(), holder.getPermissions(), holder.getGrantResults())) {
                // The saved request code is reused, so a grant resumes the same chooser flow, web
                // input or bridge, that asked for permission.
                callOpenFileChooser(mFileChooserRequestCode_);
            } else {
                String title = HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_permission);
                String message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_permission_open_file)
                        .replace(HpmContext.getInstance().getResources().getString(R.string.replace_from_string_appname),
                                HpmContext.getInstance().getResources().getString(R.string.app_name));

                showSimpleDialog(title, message);
            }
        }

    }
}
