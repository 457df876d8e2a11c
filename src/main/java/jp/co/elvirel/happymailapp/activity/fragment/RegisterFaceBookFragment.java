/*
 * Hosts the registration web pages for a Facebook sign-up, then logs the user in and moves on to
 * the main screen. In onCreateView the Facebook fields are read from the arguments and the WebView
 * is configured. In onActivityCreated the registration URL is built from those fields and loaded.
 * Every navigation is intercepted and re-issued with custom headers until the
 * registration-finished URL appears; that URL triggers the login request. A successful login,
 * after an optional Repro profile fetch, fires three independent requests (push registration,
 * profile and badge count). Their completion flags are shared and checked together so that the
 * next screen is launched exactly once.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.WebviewActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetBadgeNumberResponse;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.LoginResponse;
import jp.co.elvirel.happymailapp.api.response.RegisterApnsResponse;
import jp.co.elvirel.happymailapp.api.response.ReproUserprofileResponse;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

/**
 * FacebookwebView表示のためのFragment
 */
public class RegisterFaceBookFragment extends BaseFragment {
    /**
     * WebViewのコントロール
     **/
    private WebView webView_ = null;
    /**
     * FacebookのID
     **/
    private String fbSnsId_ = "";
    /**
     * Facebookのアドレス
     **/
    private String fbEmail_ = "";
    /**
     * FacebookのFirst名
     **/
    private String fbFirstName_ = "";
    /**
     * FacebookのLast名
     **/
    private String fbLastName_ = "";
    /**
     * Facebookの性別
     **/
    private String fbGender_ = "";
    /**
     * Facebookのlocation
     **/
    private String fbLocationName_ = "";
    /**
     * Facebookの誕生日
     **/
    private String fbBirthday_ = "";
    /**
     * ディスプレー解像度
     **/
    private String displayResolution_;
    /**
     * 状態を持っている　true:_push登録完了　false:未完了_push
     */
    private boolean isRegisterPushCompleted_ = false;
    /**
     * 状態を持っている　true:ユーザー情報取得完了　false:未完了ユーザー情報取得
     */
    private boolean isGetProfileCompleted_ = false;
    /**
     * 状態を持っている　true:未読バッジ数取得完了　false:未読バッジ数未完了
     */
    private boolean isGetBadgeCountCompleted_ = false;
    /**
     * true:すでにメインタブフラグメントページ起動済み  false:未起動
     */
    private boolean isGotoMainTabActivity_ = false;

    /**
     * Resets all four progress flags, so a newly created fragment again waits for all three
     * follow-up requests and may navigate once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRegisterPushCompleted_ = false;
        isGetProfileCompleted_ = false;
        isGetBadgeCountCompleted_ = false;
        isGotoMainTabActivity_ = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Computed here, before any page loads, because the login request sends it as a parameter;
        // nothing refreshes it afterwards.
        displayResolution_ = TerminalUtils.getDisplayDpi(this.getActivity().getWindowManager());
        // Must run before onActivityCreated builds the registration URL, since that URL encodes
        // these fields.
        getArgumentDatas();
        View root = inflater.inflate(R.layout.fragment_register_facebook, container, false);
        ReproUtils.autoMask(root, getClass().getSimpleName());
        // Sets webView_, which doFaceBookRegistger and every later reload rely on, so the view
        // must exist before onActivityCreated runs.
        initControls(root);
        return root;
    }

    /**
     * 戻るパラメータを取得
     */
    private void getArgumentDatas() {
        // A missing key yields null here, and URLEncoder.encode throws a NullPointerException on
        // null when the URL is built. Callers therefore need to supply all seven keys, and
        // getArguments() must not be null.
        fbSnsId_ = getArguments().getString("fb_register_snsid");
        fbEmail_ = getArguments().getString("fb_register_email");
        fbFirstName_ = getArguments().getString("fb_register_firstname");
        fbLastName_ = getArguments().getString("fb_register_lastname");
        fbGender_ = getArguments().getString("fb_register_gender");
        fbLocationName_ = getArguments().getString("fb_register_location");
        fbBirthday_ = getArguments().getString("fb_register_birthday");
    }

    /**
     * Runs after onCreateView, so webView_ is already set up when the first page load is issued.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Facebook登録分岐処理
        doFaceBookRegistger();
    }

    @Override
    protected void setHeaderCallBacks() {
        // Every header button handler is empty, so back and right buttons do nothing on this
        // screen; the callbacks are installed only when the host activity is a
        // BaseFragmentActivity.
        CommonHeaderCallBack headerCallBack;
        headerCallBack = new CommonHeaderCallBack() {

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
        FragmentActivity ac = getActivity();
        if (ac instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) ac).setHeaderCallBackFromFragment(headerCallBack);
        }
    }

    private void initControls(View root) {
        webView_ = (WebView) root.findViewById(R.id.fragment_register_facebook_webview);
        settingWebView();
    }

    /**
     * Facebook登録分岐処理
     */
    private void doFaceBookRegistger() {
        // Stays empty when the URL map has no "reg" entry, and in that case an empty URL is handed
        // to the WebView.
        String url = "";
        if (HpmContext.getInstance().getWvUrlMap().containsKey("reg")) {
            url = HpmContext.getInstance().getWvUrlMap().get("reg");
            try {
                // Each value is URL-encoded as UTF-8; for example, a first name "Ann Lee" is sent
                // as first_name=Ann+Lee. If the catch ever ran, the URL would keep only the
                // parameters appended before the failing call.
                url += "?device_id=" + URLEncoder.encode(HpmContext.getInstance().getHpmDeviceId(), "UTF-8");
                url += "&sns_type=" + "1";// Facebook
                url += "&sns_id=" + URLEncoder.encode(fbSnsId_, "UTF-8");
                url += "&email=" + URLEncoder.encode(fbEmail_, "UTF-8");
                url += "&first_name=" + URLEncoder.encode(fbFirstName_, "UTF-8");
                url += "&last_name=" + URLEncoder.encode(fbLastName_, "UTF-8");
                url += "&gender=" + URLEncoder.encode(fbGender_, "UTF-8");
                url += "&location_name=" + URLEncoder.encode(fbLocationName_, "UTF-8");
                url += "&birthday=" + URLEncoder.encode(fbBirthday_, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        webViewLoadUrlAddHeader(url);
    }

    /**
     * ヘッダー移行で loadUrl()実行
     */
    private void webViewLoadUrlAddHeader(String targetUrl) {
        // Every load, including each intercepted navigation, goes through here so the header map
        // from WebviewUtils accompanies each request.
        webView_.loadUrl(targetUrl, WebviewUtils.getWebViewHeaderMap(HpmContext.getInstance()));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void settingWebView() {
        // Read once, when the WebView is set up; later changes to the stored "regfin" URL do not
        // reach the captured value.
        final String mRegfinUrl = HpmContext.getInstance().getWvUrlString("regfin");
        webView_.getSettings().setBuiltInZoomControls(false);
        // Wide viewport together with overview mode fits the page width to the screen; JavaScript
        // is enabled for the registration pages.
        webView_.getSettings().setUseWideViewPort(true);
        webView_.getSettings().setLoadWithOverviewMode(true);
        webView_.getSettings().setJavaScriptEnabled(true);
        webView_.setVerticalScrollBarEnabled(false);
        webView_.setHorizontalScrollBarEnabled(false);

        webView_.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        webView_.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This overload serves older platforms; the request-based one below is used from
                // API 24 on, and both defer to handleUrl.
                return handleUrl(view, url, mRegfinUrl);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return handleUrl(view, url, mRegfinUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading spinner is shown at each page start and closed on finish or in any
                // of the error callbacks below.
                RegisterFaceBookFragment.super.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                RegisterFaceBookFragment.super.closeLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base WebViewClient cancels the request on an SSL error, so the spinner is
                // closed here as well.
                super.onReceivedSslError(view, handler, error);
                RegisterFaceBookFragment.super.closeLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                RegisterFaceBookFragment.super.closeLoading();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures are forwarded to the older overload, which closes the
                // spinner; errors for images, scripts and other sub-resources are ignored.
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }
        });
    }

    private boolean handleUrl(WebView view, String url, String mRegfinUrl) {
        // Matched by whole-string, case-insensitive equality: a URL differing only in letter case
        // matches, but one with an extra query string or trailing slash does not and is loaded
        // like any other page.
        if (url.equalsIgnoreCase(mRegfinUrl)) {
            // The new-entry event is sent before login starts, so it is recorded even if the login
            // then fails.
            Adjust.trackEvent(new AdjustEvent(HpmContext.getInstance().getString(R.string.adjust_parame_id_new_entry)));
            callLoginRequest();
            // Returning true keeps the WebView from opening the completion page itself.
            return true;
        }
        // Every other URL is also claimed and re-issued through webViewLoadUrlAddHeader, so each
        // navigation carries the custom headers instead of being loaded by the WebView directly.
        webViewLoadUrlAddHeader(url);
        return true;
    }

    /**
     * 登録成功後、ログインの状態はtrueになります。
     */
    private void saveLoginInfo() {
        // Stores "1" as the logged-in flag, right after login succeeds and before the follow-up
        // requests start.
        PreferenceUtils.updateLoginInfo("1");
    }

    /**
     * MainTabActivityに遷移
     * _push登録完了＆Userデータの取得＆未読バッジ数取得の時点で遷移
     */
    private synchronized void gotoMainTabActivity() {
        // Navigation waits until all three follow-up requests have reported back, whether they
        // succeeded or failed. Each completion handler calls this method, so the last one to
        // finish triggers the launch.
        if (isRegisterPushCompleted_ && isGetProfileCompleted_ && isGetBadgeCountCompleted_) {
            // Stops a second launch if completion calls arrive again; synchronized makes the check
            // and set of isGotoMainTabActivity_ atomic across threads.
            if (isGotoMainTabActivity_) {
                return;
            }
            isGotoMainTabActivity_ = true;
            // When AppConstants.isNora is set, WebviewActivity is opened with "sp_url" = "login"
            // instead of MainTabActivity; both branches use FLAG_ACTIVITY_CLEAR_TOP.
            if (!AppConstants.isNora) {
                Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
                intent.putExtra("data", "data");
                // 既にアクティビティが起動されたことのある場合
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                super.gotoMainTabActivity(intent);
            } else {
                // 既にアクティビティが起動されたことのある場合
                Intent intent = new Intent(HpmContext.getInstance(), WebviewActivity.class);
                intent.putExtra("sp_url", "login");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                super.gotoMainTabActivity(intent);
            }
        }
    }

    /**
     * getProfile成功だった場合
     */
    private void getProfileSuccess() {
        // Closes the lock overlay opened in callLoginRequest; among the three follow-ups, only the
        // profile step closes it.
        super.closeDisplayLockLoading();
        isGetProfileCompleted_ = true;
        gotoMainTabActivity();
    }

    /**
     * getProfile失敗だった場合
     */
    private void getProfileAbort(BaseModel model) {
        super.closeDisplayLockLoading();
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":getProfileAbort" + "@" + model.error_msg);
        // A failed profile fetch still counts as complete, so it does not block navigation.
        isGetProfileCompleted_ = true;
        gotoMainTabActivity();
    }

    /**
     * register_pushの_push登録成功だった場合
     */
    private void registerPushSuccess() {
        isRegisterPushCompleted_ = true;
        // Also sets the flag on the shared context, which makes callRequestRegisterPush skip the
        // request on later logins while that instance lives.
        HpmContext.getInstance().isRegisterPushCompleted_ = true;
        gotoMainTabActivity();
    }

    /**
     * register_pushの_push登録失敗だった場合
     */
    private void registerPushAbort(BaseModel model) {
        LogUtils.e("Mylog", getClass().getSimpleName() + ":_push設定失敗" + "@" + model.error_msg);
        // Unlike the success path, the shared context flag stays false, so a later login tries
        // registration again.
        isRegisterPushCompleted_ = true;
        gotoMainTabActivity();
    }

    /**
     * ユーザー情報取得の取得リクエスト
     **/
    private void callRequestGetProfile() {
        // The field list from JsonUtils is serialised into JSON and passed to get_profile as its
        // field-list argument.
        String ptagJson = StringUtils.setFieldListJson(JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance()));
        API.Request request = Requestor.getInstance();
        request.get_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(),
                "",
                "0",
                ptagJson,
                "",
                "").enqueue(new APIEvent<GetProfileResponse>() {
            @Override
            public GetProfileResponse doAsyncBeforeCallback() {
                // Runs before onSuccess and lets the response store the fetched profile in the
                // shared context; onSuccess only marks completion.
                response.successGetProfileWork(HpmContext.getInstance());
                return response;
            }

            @Override
            public void onSuccess(GetProfileResponse r) {
                getProfileSuccess();
            }

            @Override
            public void onFailure(BaseModel model) {
                getProfileAbort(model);
            }
        });
    }

    /**
     * _push登録のリクエスト
     */
    private void callRequestRegisterPush() {
        // Skips the network call when push registration already succeeded, yet still marks this
        // step complete so navigation is not left waiting.
        if (!HpmContext.getInstance().isRegisterPushCompleted_) {
            API.Request request = Requestor.getInstance();
            request.register_apns(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "register_apns.php"),
                    HpmContext.getInstance().getAppName(),
                    TerminalUtils.getAppVersionForApiParameter(HpmContext.getInstance()),
                    HpmContext.getInstance().getHpmDeviceId(),
                    HpmContext.getInstance().getDeviceToken(),
                    Build.DEVICE,
                    Build.MODEL,
                    Build.VERSION.RELEASE,
                    "0",
                    "0",
                    "0",
                    JsonUtils.getMetaData(HpmContext.getInstance())
            ).enqueue(new APIEvent<RegisterApnsResponse>() {
                @Override
                public RegisterApnsResponse doAsyncBeforeCallback() {
                    response.successRegisterPushWork(HpmContext.getInstance());
                    return response;
                }

                @Override
                public void onSuccess(RegisterApnsResponse r) {
                    registerPushSuccess();
                }

                @Override
                public void onFailure(BaseModel model) {
                    registerPushAbort(model);
                }
            });
        } else {
            isRegisterPushCompleted_ = true;
            gotoMainTabActivity();
        }
    }

    /**
     * 未読バッジ数の取得
     **/
    private void getBadgeCountSuccess(GetBadgeNumberResponse r) {
        isGetBadgeCountCompleted_ = true;
        // The received number becomes the badge entity; the failure path sets it to null instead.
        HpmContext.getInstance().setBadgeEntity(r.number);
        gotoMainTabActivity();
    }

    /**
     * 未読バッジ数の取得abortだった場合
     **/
    private void getBadgeCountAbort(BaseModel model) {
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":getBadgeCountAbort_" + "@" + model.error_msg);
        isGetBadgeCountCompleted_ = true;
        HpmContext.getInstance().setBadgeEntity(null);
        gotoMainTabActivity();
    }

    /**
     * 未読バッジ数の取得リクエスト
     **/
    private void callRequestGetBadgeCount() {
        API.Request request = Requestor.getInstance();
        request.get_badge_count(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_badge_number.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString()
        ).enqueue(new APIEvent<GetBadgeNumberResponse>() {
            @Override
            public void onSuccess(GetBadgeNumberResponse r) {
                getBadgeCountSuccess(r);
            }

            @Override
            public void onFailure(BaseModel model) {
                getBadgeCountAbort(model);
            }
        });
    }

    /**
     * Stores the unique phone number and marks the user logged in. It then fires the three
     * follow-up requests without waiting between them. Their completions may arrive in any order,
     * and each one calls gotoMainTabActivity.
     */
    private void loginSuccess(LoginResponse r) {
        HpmContext.getInstance().setUniquePhoneNo(r.unique_phone_no);
        saveLoginInfo();
        callRequestRegisterPush();
        callRequestGetProfile();
        callRequestGetBadgeCount();
    }

    /**
     * ログインAbortだった場合
     */
    private void loginAbort(BaseModel model) {
        // Closes the lock overlay and shows the server error; nothing else runs, so the user stays
        // on the web page.
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(model);
    }

    /**
     * ログインのリクエスト
     */
    private void callLoginRequest() {
        // Read before the flag is reset at the end of this method, and sent as "1" or "0".
        Boolean isFromPushPopup = PreferenceUtils.getPreference(HpmContext.getInstance(), "from_pushpopup", false);

        final AdjustAttribution adjustAttribution = Adjust.getAttribution();
        String campaign;
        // Falls back to "none" when the attribution or its campaign is null or the campaign text
        // is empty.
        if (adjustAttribution != null && adjustAttribution.campaign != null && !adjustAttribution.campaign.isEmpty()) {
            campaign = adjustAttribution.campaign;
        } else {
            campaign = "none";
        }

        API.Request request = Requestor.getInstance();
        // Arguments are positional; "1" marks a Facebook login keyed by fbSnsId_. The timezone is
        // "UTC" plus the SimpleDateFormat "Z" offset, so a device nine hours ahead of UTC sends
        // "UTC+0900".
        request.login(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "login.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                "1",//FBログイン
                fbSnsId_,
                "",
                "",
                "",
                HpmContext.getInstance().getLocationConvertString(true),
                TerminalUtils.getAppVersionForApiParameter(HpmContext.getInstance()),
                displayResolution_,
                HpmContext.getInstance().getLoginLogParameter(),
                HpmContext.getInstance().getAppName(),
                HpmContext.getInstance().getDeviceToken(),
                Build.DEVICE,
                Build.MODEL,
                Build.VERSION.RELEASE,
                HpmContext.getInstance().getDeviceIds(),
                HpmContext.getInstance().getDevicePush(),
                isFromPushPopup ? "1" : "0",//push通知どうぞ
                "2",//Android
                "",
                HpmContext.getInstance().getDih(),
                Locale.getDefault().toString(),
                "UTC" + new SimpleDateFormat("Z", Locale.getDefault()).format(System.currentTimeMillis()),
                "",
                campaign,
                IntegrityApiUtils.INSTANCE.getIntegrityToken()
        ).enqueue(new APIEvent<LoginResponse>() {
            @Override
            public LoginResponse doAsyncBeforeCallback() {
                // Lets the response apply its login data to the shared context and, when seq_id is
                // present, sets it as the Repro user ID before onSuccess runs.
                response.successLoginWork(HpmContext.getInstance());
                if (response.seq_id != null) {
                    ReproUtils.setUserId(response.seq_id);
                }
                return response;
            }

            @Override
            public void onSuccess(final LoginResponse r) {
                // With Repro enabled, the Repro user profile is fetched first; loginSuccess runs
                // after it either way, so a failure there only logs and does not block login.
                if (AppConstants.enableRepro) {
                    API.Request request = Requestor.getInstance();
                    request.repro_userprofile(
                            EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "repro_userprofile.php"),
                            HpmContext.getInstance().getHpmDeviceId(),
                            HpmContext.getSessionToken()
                    ).enqueue(new APIEvent<ReproUserprofileResponse>() {
                        @Override
                        public void onSuccess(ReproUserprofileResponse response) {
                            ReproUtils.setUserProfile(response.userprofile);
                            loginSuccess(r);
                        }

                        @Override
                        public void onFailure(BaseModel model) {
                            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":callRequestReproUserProfile" + "@");
                            loginSuccess(r);
                        }
                    });
                } else {
                    loginSuccess(r);
                }
            }

            @Override
            public void onFailure(BaseModel model) {
                loginAbort(model);
            }
        });
        // Runs as soon as the request is queued, not when it completes: the push-popup flag is
        // reset, the lock overlay is shown, and the login log parameter, already copied into the
        // request, is cleared.
        PreferenceUtils.updatePreference(HpmContext.getInstance(), "from_pushpopup", false);
        super.showDisplayLockLoading();
        HpmContext.getInstance().clearLoginLogParameter();
    }

}
