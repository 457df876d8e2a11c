/*
 * Runs the app's launch sequence behind the splash screen and ends by opening the start screen,
 * the main tab screen, a pending push target or an incoming call screen. The flow begins in
 * registerInBackground, started either by onLocationUpdated or by closing the Google Play services
 * resolution dialog, and passes through gotoNext. A session that is already logged in skips to
 * skipStartupWork; otherwise the chain runs passcode status, startup info, an optional notice
 * WebView, the login bonus download, the version-up check, three master datasets, and auto-login.
 * After login, push registration, profile and badge requests run in parallel, and each completion
 * calls gotoMainTabActivity, which moves on only once all three flags are set. A static retry
 * counter gives a failed step one silent retry before a dialog that restarts from
 * callGetStartUpInfoRequest.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.OutGoingPhoneActivity;
import jp.co.elvirel.happymailapp.activity.OutGoingVideoActivity;
import jp.co.elvirel.happymailapp.activity.SplashActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.activity.WebviewActivity;
import jp.co.elvirel.happymailapp.api.RequestHooking;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.event.APIGzipEvent;
import jp.co.elvirel.happymailapp.api.event.APIHtmlEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetBadgeNumberResponse;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.GetStartUpInfoResponse;
import jp.co.elvirel.happymailapp.api.response.LoginResponse;
import jp.co.elvirel.happymailapp.api.response.PasscodeStatusResponse;
import jp.co.elvirel.happymailapp.api.response.RegisterApnsResponse;
import jp.co.elvirel.happymailapp.api.response.ReproUserprofileResponse;
import jp.co.elvirel.happymailapp.api.response.VideoCallStatusResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.common.ActivityStack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.data.local.LoginBonusDataFile;
import jp.co.elvirel.happymailapp.service.IncomingVideoNotificationWorker;
import jp.co.elvirel.happymailapp.utils.BaseUrlUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.GzipUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterHelper;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.PushUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StackTraceLogUtil;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

import org.json.JSONException;

/**
 * Extends UpdateLocationFragment, whose onLocationUpdated hook is the usual trigger for the launch
 * flow when Play services report no problem.
 */
public class SplashFragment extends UpdateLocationFragment {
    /**
     * Each failing step gets one silent retry: with retryCount_ at 0 the check 0 < 1 passes, a
     * retry is posted and the count becomes 1; on a second failure 1 < 1 fails, the count goes
     * back to 0 and a retry dialog is shown.
     */
    private static final int retryMaxCount_ = 1;
    /**
     * A zero delay still posts the retry through a Handler, so the request restarts on a later
     * message-loop pass rather than inside the failing callback.
     */
    private static final int retryMilliseconds_ = 0;
    /**
     * Static, so the count is shared by every step (startup info, area, profile layout, profile
     * item) and by every instance of this fragment; each success path and each dialog path sets it
     * back to 0.
     */
    private static int retryCount_;
    /**
     * Delay in milliseconds that autoLogin waits, once, when the Adjust ad ID is still empty.
     */
    private final int TIMER_SPLASH = 1000;
    private View rootView_;
    /**
     * Read from the "is_transfer" argument; doHpmLoginNormal uses it to reword error 108, and
     * gotoStartActivity forwards it to the start screen.
     */
    private boolean isTransfer_ = false;
    /**
     * Gate for onLocationUpdated: true while the flow may start from a location update, cleared
     * while the Play services resolution dialog is showing.
     */
    private boolean isRunning_ = false;
    /**
     * Makes the resolution dialog start the flow exactly once: the cancel listener sets it before
     * calling registerInBackground, so the dismiss that follows a cancel does nothing, while a
     * plain dismiss sets it and starts the flow itself.
     */
    private boolean isErrorDialogCancelled_ = false;
    /**
     * Display DPI string worked out in onResume and sent with the login request.
     */
    private String displayResolution_;
    /**
     * Credentials copied from the startup info in continueStartUp and sent by doHpmLoginNormal;
     * they stay empty strings until that copy happens.
     */
    private String srvPhoneNo_ = "";
    private String srvPw_ = "";
    private String existDeviceFlg_ = "";

    /**
     * Outcome of comparing a master dataset's saved version with the server's: USE_LOCAL_MASTER
     * loads the gzip bundled as a raw resource, DOWNLOAD_SERVER_MASTER fetches it from the server,
     * ALREADY_UPDATED goes straight to the next stage.
     */
    private enum MasterUpdateType {
        USE_LOCAL_MASTER,
        DOWNLOAD_SERVER_MASTER,
        ALREADY_UPDATED
    }

    /**
     * 以下のタスクに対して完了フラグを設けている
     * <p>
     * pushのデータ登録
     * プロフィール取得
     * バッジ数取得
     * <p>
     * 前述のタスクが全て完了しなければ、メイン画面へ移動はできない
     */
    private boolean isRegisterPushCompleted_ = false;
    private boolean isGetProfileCompleted_ = false;
    private boolean isGetBadgeCountCompleted_ = false;
    /**
     * Set in callGetStartUpInfoRequest just before the request is sent and cleared in both of its
     * callbacks, so only one startup-info request is in flight at a time.
     */
    private boolean isGetStartRequesting_ = false;

    /** メイン画面へ移動済みであればtrue */
    private boolean isGotoMainTabActivity_ = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初期化
        isRegisterPushCompleted_ = false;
        isGetProfileCompleted_ = false;
        isGetBadgeCountCompleted_ = false;
        // getstart/ で複数回同時に呼び出されるのを予防する
        isGetStartRequesting_ = false;
        isGotoMainTabActivity_ = false;
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before the view is built so isTransfer_ is set before any later step
        // can read it.
        initWithArguments(getArguments());

        rootView_ = inflater.inflate(R.layout.fragment_splash, container, false);

        return rootView_;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        super.setRequestLocationPermissionType(RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_NONE);

        GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();
        // The second argument is the minimum Play services version the app accepts; an older or
        // missing install yields a non-SUCCESS status and takes the branch below.
        int status = gaa.isGooglePlayServicesAvailable(HpmContext.getInstance(), 13000000);

        // Set before the check, so when the status is SUCCESS the flag stays true and the next
        // onLocationUpdated call starts the flow.
        isRunning_ = true;
        if (ConnectionResult.SUCCESS != status) {
            try {
                if (gaa.isUserResolvableError(status)) {

                    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isErrorDialogCancelled_ = true;
                            // インスタンス取得
                            registerInBackground();
                        }
                    };

                    // isRunning_ is cleared while the resolution dialog is up, so
                    // onLocationUpdated does not start the flow; cancelling or otherwise closing
                    // the dialog starts it directly. A non-resolvable status is only logged, and the flow still starts
                    // when onLocationUpdated fires.
                    isRunning_ = false;
                    // The dialog is built on the hosting activity; if showing it throws, the catch
                    // below only logs, and isRunning_ has already been cleared by then.
                    Dialog errorDialog = gaa.getErrorDialog(getActivity(), status, 1,
                            onCancelListener);
                    // Covers closes that do not go through cancel, such as the user pressing the
                    // dialog's resolution button, so the flow still starts in that case.
                    errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (!isErrorDialogCancelled_) {
                                isErrorDialogCancelled_ = true;
                                registerInBackground();
                            }
                        }
                    });
                    errorDialog.show();

                } else {
                    LogUtils.e("Mylog", getClass().getSimpleName() + ":_status@" + status);
                    LogUtils.i("Mylog", getClass().getSimpleName() + ":_@this device is not supported.");
                }
            } catch (Exception e) {
                // Any exception from building or showing the dialog is logged and swallowed here.
                LogUtils.e("Mylog", "------------_GooglePlayServiceUtil:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Runs on every resume: it records the splash event, refreshes displayResolution_ for the
     * login request, and retries any stored crash report.
     */
    @Override
    public void onResume() {
        super.onResume();
        ReproUtils.trackEvent("splash");
        displayResolution_ = TerminalUtils.getDisplayDpi(getActivity().getWindowManager());
        sendCrashReportIfNeeded();
    }

    private void sendCrashReportIfNeeded() {
        // The report lives under "crash_report" in the private "saveData" preferences; a missing
        // key means there is nothing to send.
        final SharedPreferences pref = HpmContext.getInstance().getSharedPreferences("saveData", Context.MODE_PRIVATE);
        final String strCrashReport = pref.getString("crash_report", null);
        if (strCrashReport == null) return;

        // Sends the stored report together with device ID, app version, app name and build fields.
        Requestor.getInstance().android_clash(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "android_clash.php")
                ,HpmContext.getInstance().getHpmDeviceId()
                ,strCrashReport
                ,TerminalUtils.getAppVersionForApiParameter(HpmContext.getInstance())
                ,HpmContext.getInstance().getAppName()
                ,Build.DEVICE
                ,Build.MODEL
                ,Build.VERSION.RELEASE
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel res) {
                SharedPreferences.Editor editor = pref.edit();
                // The key is removed only after the server accepts the report; a failed send
                // leaves it in place, so the next onResume sends it again.
                editor.remove("crash_report");
                editor.commit();
            }

            @Override
            public void onFailure(BaseModel error) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hook from the parent fragment; while isRunning_ is false the resolution dialog's listeners
     * own the start of the flow instead.
     */
    @Override
    protected void onLocationUpdated() {
        // 実行中でなければ、なにもしない
        if (!isRunning_) return;

        registerInBackground();
    }

    /**
     * With null arguments or no "is_transfer" key, the flag ends up false.
     */
    private void initWithArguments(Bundle arguments) {
        if (arguments != null) {
            isTransfer_ = arguments.getBoolean("is_transfer", false);
        } else {
            isTransfer_ = false;
        }
    }

    /**
     * Fetches the Firebase instance token and then always moves on to gotoNext. Success stores the
     * token in HpmContext for the login and push-registration requests. Cancellation continues
     * without storing anything new. Failure shows a retry dialog whose callback calls gotoNext for
     * any button, without fetching the token again.
     */
    private void registerInBackground() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String token = instanceIdResult.getToken();
                        // hpmContext_にいれておく
                        HpmContext.getInstance().setDeviceToken(token);
                        gotoNext();
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        gotoNext();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // 失敗時に実行する処理
                        CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int idx) {
                                // もう一度、やってみる
                                gotoNext();
                            }
                        };

                        showSimpleDialog(HpmContext.getInstance().getResources().getString(
                                R.string.string_error),
                                HpmContext.getInstance().getResources().getString(
                                        R.string.error_msg_retry_recieve_data),
                                commonDialogCallBack);
                    }
                });
    }

    /**
     * Path for a session that is already logged in. It clears "from_pushpopup" and finishes the
     * splash activity. If push data is pending, it turns that data into an intent and starts it.
     * The push data is set to null before the start, so it is consumed once; a null intent returns
     * early and leaves the data in place.
     */
    private void skipStartupWork() {
        PreferenceUtils.updatePreference(HpmContext.getContext(), "from_pushpopup", false);

        final Activity activity = getActivity();
        if (activity != null) {
            // Finishing happens before the push target is started; with no pending push data
            // nothing else is launched here, so the splash just closes.
            activity.finish();

            if (HpmContext.getPushReceiveData() != null) {

                Intent intent = PushUtils.getFromPushIntent(HpmContext.getInstance(), HpmContext.getPushReceiveData());

                if (intent == null) {
                    return;
                }

                String actionType = HpmContext.getPushReceiveData().getaction_type();

                // 遷移後、NULLにする
                HpmContext.setPushReceiveData(null);

                // Routing order: an intent with the "maintab_activity" extra goes through the
                // parent's gotoMainTabActivity(Intent); action type "83" keeps the intent's own
                // flags; "7" adds clear-top, single-top and new-task; every other type gets
                // new-task only.
                if (intent.getBooleanExtra("maintab_activity", false)) {
                    gotoMainTabActivity(intent);
                } else if (actionType != null && actionType.equals("83")) {
                    activity.startActivity(intent);
                } else if (actionType != null && actionType.equals("7")) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Needs both a loaded self profile and more than one entry in ActivityStack; on a cold start
     * the count is 1, so this returns false even if a profile object exists.
     */
    private Boolean isLoggedIn() {
        Boolean isLoggedIn = HpmContext.getInstance().getSelfProfileEntity() != null;
        return (ActivityStack.stackCount() > 1 && isLoggedIn);
    }

    /**
     * Chooses between the short path for a running session and the full startup chain for
     * everything else.
     */
    private void gotoNext() {
        if (isLoggedIn()) {
            // When a passcode is required, the passcode status is refreshed first; both callbacks
            // continue the same way, so a failed status request never blocks the launch.
            if (PreferenceUtils.getPreference(getActivity(), "need_input_passcode", false))
                callRequestPasscodeStatus(new SimpleCallBack() {
                    @Override
                    public void onRequestResult() {
                        skipStartupWork();
                    }

                    @Override
                    public void onRequestError() {
                        skipStartupWork();
                    }
                });
            else
                // ログイン済みの場合
                skipStartupWork();
        } else {
            startupWork();


        }
    }

    /**
     * Checks the base URL before calling the server. Only idx 1 sends the passcode status request;
     * for any other idx this method ends without calling callBack. On success the server flag is
     * stored in HpmContext before the callback runs.
     */
    void callRequestPasscodeStatus(final SimpleCallBack callBack) {
        BaseUrlUtils.INSTANCE.checkBaseUrl(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int idx) {

                if (idx == 1) {

                    Requestor.getInstance().passcode_status(
                                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "passcode_status.php")
                                    , HpmContext.getInstance().getHpmDeviceId()
                    ).enqueue(new APIEvent<PasscodeStatusResponse>() {
                        @Override
                        public void onSuccess(PasscodeStatusResponse res) {
                            HpmContext.getInstance().setPasscodeFlg(res.flg);
                            callBack.onRequestResult();
                        }

                        @Override
                        public void onFailure(BaseModel error) {
                            callBack.onRequestError();
                        }
                    });

                }
            }
        });

    }

    /**
     * Same optional passcode pre-step as gotoNext's logged-in branch, here leading into the full
     * startup chain.
     */
    private void startupWork() {
        if (PreferenceUtils.getPreference(getActivity(), "need_input_passcode", false)) {
            callRequestPasscodeStatus(new SimpleCallBack() {
                @Override
                public void onRequestResult() {
                    startupNextWork();
                }

                @Override
                public void onRequestError() {
                    startupNextWork();
                }
            });
        } else {
            startupNextWork();
        }
    }

    private void startupNextWork() {
        // A pass made while a getstart request is in flight does nothing; that request's
        // callbacks clear the flag and carry the flow on.
        if (isGetStartRequesting_) return;
        // Fetches startup info only when there is no cached result or the WebView URL map is
        // empty; if both are present from an earlier run, the cached result goes straight to
        // getStartUpInfoSuccess without a network call.
        if (HpmContext.getInstance().getStartUpInfoResult() == null
                || HpmContext.getInstance().getWvUrlMap().isEmpty()) {
            callGetStartUpInfoRequest();
        } else {
            // 再スタート時には、API呼び出しを行わない
            if (HpmContext.getInstance().getStartUpInfoResult() != null) {
                getStartUpInfoSuccess(HpmContext.getInstance().getStartUpInfoResult());
            }
        }
    }

    /**
     * Shared restart point: every retry dialog in the chain calls back here, so a failure at any
     * later step re-runs the chain from startup info onward.
     */
    private void callGetStartUpInfoRequest() {
        HpmContext.getInstance().getResources().getString(R.string.api_hpm_base_url);

        BaseUrlUtils.INSTANCE.checkBaseUrl(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int idx) {

                if (idx == 1) {
                    // Checked again inside the callback, because two calls can both pass
                    // startupNextWork's check before either one sets the flag.
                    if (isGetStartRequesting_) {
                        return;
                    }
                    isGetStartRequesting_ = true;

                    RequestHooking.get_startup_info(new APIEvent<GetStartUpInfoResponse>() {
                        @Override
                        public GetStartUpInfoResponse doAsyncBeforeCallback() {
                            // Parsing and applying the result to HpmContext happen in this hook,
                            // so later steps that read HpmContext see the new startup data.
                            response.responseParse();
                            response.successGetStartUpInfoWork(HpmContext.getInstance());

                            return response;
                        }

                        @Override
                        public void onSuccess(GetStartUpInfoResponse res) {
                            // Cleared before moving on, so any call to callGetStartUpInfoRequest
                            // made further down the chain is not blocked by a stale flag.
                            isGetStartRequesting_ = false;
                            getStartUpInfoSuccess(res);
                        }

                        @Override
                        public void onFailure(BaseModel error) {
                            // Also cleared on failure, so the retry posted by getStartUpInfoAbort
                            // can actually send a new request.
                            isGetStartRequesting_ = false;
                            getStartUpInfoAbort(error);
                        }
                    });

                } else {
                    // When the base URL check does not return idx 1, a generic error dialog is
                    // shown and any button ends the application.
                    showSimpleErrorDialog(new BaseModel(), new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int idx) {
                            finishApplication();
                        }
                    });
                }
            }
        });
    }

    /**
     * Caches the result in HpmContext so a later startupNextWork can skip the network, and resets
     * the retry count. With a non-empty important_noti_url, the chain pauses on a WebView dialog
     * until that page navigates; otherwise it goes straight to the login bonus step.
     */
    private void getStartUpInfoSuccess(final GetStartUpInfoResponse resultModel) {
        HpmContext.getInstance().setStartUpInfoResult(resultModel);

        retryCount_ = 0;

        if (resultModel.important_noti_url == null || resultModel.important_noti_url.isEmpty()) {
            callLoginBonusFileDownload(resultModel);
        } else {
            // Both overrides are given: the String form is used by older platform versions and the
            // WebResourceRequest form by newer ones, and both send the URL through handleUrl.
            showWebviewDialog(resultModel.important_noti_url, new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return handleUrl(view, url, resultModel);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Android N and above
                    String url = request.getUrl().toString();
                    return handleUrl(view, url, resultModel);
                }
            });
        }
    }

    /**
     * Decides what happens when the notice page navigates, and always returns true so the WebView
     * never loads the navigation itself. If the URL contains the configured redirect prefix, the
     * text after its first occurrence is URL-decoded and opened in the default browser, and the
     * dialog stays open. For example, with prefix P and URL "a" + P + "b%2Fc", the browser gets
     * "b/c". Any other navigation closes the dialog and continues to the login bonus step. With no
     * activity, nothing happens.
     */
    private boolean handleUrl(WebView view, String url, GetStartUpInfoResponse resultModel) {
        // Cast to BaseFragmentActivity, which supplies closeWebviewDialog; the host activity has
        // to be that type.
        BaseFragmentActivity bfa = (BaseFragmentActivity) getActivity();
        if (bfa != null) {
            if (url.indexOf(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url()) >= 0) {
                String redirect_url = url.substring(url.indexOf(HpmContext.getInstance().getUrlResponse().getWebview_redirect_url()) + HpmContext.getInstance().getUrlResponse().getWebview_redirect_url().length());

                TerminalUtils.openDefaultBrowser(HpmContext.getInstance(), WebviewUtils.getUrlDecodeStr(redirect_url));

                return true;
            }

            bfa.closeWebviewDialog();
            callLoginBonusFileDownload(resultModel);
        }

        return true;
    }

    /**
     * Routes a startup-info failure by error number. 400 shows an error dialog without a callback.
     * 401 carrying a GetStartUpInfoResponse shows the connection-failed dialog built from that
     * response. A 401 of any other type, and every other error number, gets one posted retry and
     * then a retry dialog.
     */
    private void getStartUpInfoAbort(BaseModel error) {
        switch (error.error_no) {
            case ApiSendParameters.API_ERROR_CODE_400:
                showSimpleErrorDialog(error);
                break;
            case ApiSendParameters.API_ERROR_CODE_401:
                if (error instanceof GetStartUpInfoResponse) {
                    showConnectionFailedDialog((GetStartUpInfoResponse) error);
                } else {
                    // Trace: first failure, retryCount_ 0, retry posted and count set to 1; second
                    // failure, 1 is not below 1, so the count is reset and the user decides
                    // whether to try again.
                    if (retryCount_ < retryMaxCount_) {
                        callGetStartUpInfoRequestRetry();
                        retryCount_++;
                    } else {
                        retryCount_ = 0;
                        CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int idx) {
                                callGetStartUpInfoRequest();
                            }
                        };

                        showSimpleDialog(HpmContext.getInstance().getResources().getString(
                                R.string.string_error),
                                HpmContext.getInstance().getResources().getString(
                                        R.string.error_msg_retry_recieve_data),
                                commonDialogCallBack);
                    }
                }
                break;
            default :
                if (retryCount_ < retryMaxCount_) {
                    callGetStartUpInfoRequestRetry();
                    retryCount_++;
                } else {
                    retryCount_ = 0;
                    CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int idx) {
                            callGetStartUpInfoRequest();
                        }
                    };

                    showSimpleDialog(HpmContext.getInstance().getResources().getString(
                            R.string.string_error),
                            HpmContext.getInstance().getResources().getString(
                                    R.string.error_msg_retry_recieve_data),
                            commonDialogCallBack);
                }
                break;
        }
    }

    /**
     * Skips the download when point_service_view is empty or HpmContext already records a download
     * in this process. Otherwise the HTML is fetched, the flag is set and the page is saved
     * through LoginBonusDataFile before updateWork runs. On failure the flag is cleared and the
     * retry dialog restarts from startup info.
     */
    private void callLoginBonusFileDownload(final GetStartUpInfoResponse getStartUpInfoResponse) {
        String point_service_view = getStartUpInfoResponse.point_service_view;
        if (TextUtils.isEmpty(point_service_view) || HpmContext.getInstance().isLoginBonusFileDownload_) {
            updateWork(getStartUpInfoResponse);
        } else {
            Requestor.getHtmlRequest(point_service_view).get_web_view().enqueue(new APIHtmlEvent() {
                @Override
                public void onSuccess(String html) {
                    HpmContext.getInstance().isLoginBonusFileDownload_ = true;
                    LoginBonusDataFile loginBonusDataFile = new LoginBonusDataFile();
                    loginBonusDataFile.save(HpmContext.getInstance(), html);
                    updateWork(getStartUpInfoResponse);
                }

                @Override
                public void onFailure(String html) {
                    HpmContext.getInstance().isLoginBonusFileDownload_ = false;
                    CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int idx) {
                            callGetStartUpInfoRequest();
                        }
                    };

                    showSimpleDialog(HpmContext.getInstance().getResources().getString(
                            R.string.string_error),
                            HpmContext.getInstance().getResources().getString(
                                    R.string.error_msg_failed_recieve_data),
                            commonDialogCallBack);
                }
            });
        }
    }

    /**
     * Gate between startup info and login. A non-empty "versionup" URL forces the update dialog
     * and stops the chain. The isNora build goes straight to continueStartUp. Otherwise the
     * auto-login flag is set from srv_auto_login, and the info message type picks the path. Only
     * the auto-login paths run the three master stages; manual login goes directly to
     * continueStartUp.
     */
    private void updateWork(final GetStartUpInfoResponse getStartUpInfoResponse) {
        if (HpmContext.getInstance().getWvUrlMap().containsKey("versionup")
                && !(HpmContext.getInstance().getWvUrlMap().get("versionup").equals(""))) {
            CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int idx) {
                    // Only idx 1 opens the store page, but every button finishes the activity, so
                    // startup never continues past a required update.
                    if (idx == 1) {
                        String url = HpmContext.getInstance().getWvUrlMap().get("versionup");
                        TerminalUtils.gotoPlayStore(HpmContext.getInstance(), url);
                    }
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            };
            String versionUpMsg = HpmContext.getInstance().getStartUpInfoResult().versionup_msg;
            // A server-supplied versionup_msg gets the update-notice dialog; an empty or null one
            // falls back to the yes/no dialog with the bundled text.
            if (versionUpMsg != null && !versionUpMsg.equals("")) {
                showUpdateNoticeDialog(commonDialogCallBack
                        , HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_app_version_up)
                        , versionUpMsg);
            } else {
                showYesNoConfirmDialog(commonDialogCallBack
                        , HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_app_version_up)
                        , HpmContext.getInstance().getResources().getString(R.string.notice_version_up_msg));
            }
        } else {
            if (AppConstants.isNora) {
                continueStartUp();
            } else {
                // 自動ログインフラグが保存される位置
                if (HpmContext.getInstance().getStartUpInfoResult().srv_auto_login.equals("1")) {
                    HpmContext.getInstance().setNeedAutoLogin(true);
                } else {
                    HpmContext.getInstance().setNeedAutoLogin(false);
                }
                if (getStartUpInfoResponse.info_msg_title != null
                        && !getStartUpInfoResponse.info_msg_title.equals("")) {
                    // Message type "0" is informational and lets startup continue; type "1" shows
                    // the message and finishes the activity after any button. Any other type with
                    // a non-empty title does nothing further here.
                    if (getStartUpInfoResponse.info_msg_type.equals("0")) {
                        // 通常ログイン
                        if (checkAutoLoginFlg()) {
                            // 自動ログインする前にinfoMsg/有
                            HpmContext.getInstance().setInfoDialogData(getStartUpInfoResponse.info_msg_title
                                    , getStartUpInfoResponse.info_msg_body);

                            startUpRegisterExecuteFirst();
                        } else {
                            // 手動ログインの場合は、アプリ終了しない
                            continueStartUp();
                        }
                    } else if (getStartUpInfoResponse.info_msg_type.equals("1")) {
                        CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int idx) {
                                final Activity activity = getActivity();
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        };

                        showSimpleDialog(getStartUpInfoResponse.info_msg_title
                                , getStartUpInfoResponse.info_msg_body
                                , commonDialogCallBack);
                    }
                } else {
                    // 自動ログインする前にinfoMsg/無
                    if (checkAutoLoginFlg()) {
                        startUpRegisterExecuteFirst();
                    } else {
                        // 手動ログインの場合は、アプリ終了しない
                        continueStartUp();
                    }
                }
            }

        }
    }

    /**
     * First of three chained master stages, in the order area, profile layout, profile item. A
     * stage's loader success or an ALREADY_UPDATED result moves on to the next stage, and the last
     * stage ends in continueStartUp.
     */
    private void startUpRegisterExecuteFirst() {
        MasterUpdateType masterUpdateType = isNeedUpdateArea();

        if (masterUpdateType == MasterUpdateType.USE_LOCAL_MASTER) {
            useLocalRegisterAreaList();
        } else if (masterUpdateType == MasterUpdateType.DOWNLOAD_SERVER_MASTER) {
            callRequestRegisterAreaList();
        } else {
            startUpRegisterExecuteSecond();
        }
    }

    private void startUpRegisterExecuteSecond() {
        MasterUpdateType masterUpdateType = isNeedUpdateProfLayout();

        if (masterUpdateType == MasterUpdateType.USE_LOCAL_MASTER) {
            useLocalRegisterProfLayoutList();
        } else if (masterUpdateType == MasterUpdateType.DOWNLOAD_SERVER_MASTER) {
            callRequestRegisterProfLayoutList();
        } else {
            startUpRegisterExecuteThird();
        }
    }

    private void startUpRegisterExecuteThird() {
        MasterUpdateType masterUpdateType = isNeedUpdateProfItem();

        if (masterUpdateType == MasterUpdateType.USE_LOCAL_MASTER) {
            useLocalRegisterProfItemList();
        } else if (masterUpdateType == MasterUpdateType.DOWNLOAD_SERVER_MASTER) {
            callRequestRegisterProfItemList();
        } else {
            continueStartUp();
        }
    }

    /**
     * Compares the saved area version with the server's. First run means nothing is saved yet and
     * the bundled version equals the server's: the bundled version is saved and the bundled data
     * is used. Example: saved "", bundled "5", server "5" gives USE_LOCAL_MASTER and saves "5".
     * Saved "", bundled "5", server "6" gives DOWNLOAD_SERVER_MASTER. Saved "6", server "6" gives
     * ALREADY_UPDATED.
     */
    private MasterUpdateType isNeedUpdateArea() {
        String apiAreaVersion = HpmContext.getInstance().getStartUpInfoResult().area_version;
        String prefAreaVersion = PreferenceUtils.getPreference(HpmContext.getInstance(), "area_version", "");

        if (prefAreaVersion.equals("") && TerminalUtils.getLocalAreaVersion(HpmContext.getInstance()).equals(apiAreaVersion)) { // 初回
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "area_version",
                    TerminalUtils.getLocalAreaVersion(HpmContext.getInstance()));
            prefAreaVersion = PreferenceUtils.getPreference(HpmContext.getInstance(), "area_version", "");

            LogUtils.v("Mylog", getClass().getSimpleName() + ":localAreaVersion@" + prefAreaVersion);

            return MasterUpdateType.USE_LOCAL_MASTER;
        }

        LogUtils.v("Mylog", getClass().getSimpleName() + ":apiAreaVersion@" + apiAreaVersion);
        LogUtils.v("Mylog", getClass().getSimpleName() + ":prefAreaVersion@" + prefAreaVersion);

        // TextUtils.equals treats two nulls as equal and a null against a non-null as different,
        // so a null server version against a saved value means a download.
        if (TextUtils.equals(prefAreaVersion, apiAreaVersion)) {
            return MasterUpdateType.ALREADY_UPDATED;
        } else {
            return MasterUpdateType.DOWNLOAD_SERVER_MASTER;
        }
    }

    /**
     * Loads the bundled area gzip and passes the unpacked text to the same loader the server path
     * uses. If opening the resource throws, the method logs and returns without calling any next
     * stage.
     */
    private void useLocalRegisterAreaList() {
        GZIPInputStream resultGis;

        try {
            resultGis = new GZIPInputStream(HpmContext.getInstance().getResources().openRawResource(R.raw.get_area_php_gz));
        } catch (IOException e) {
            LogUtils.e("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
            return;
        }

        try {
            // The stream is closed only after extraction and the loader call return normally.
            callLoadAreaEntity(GzipUtils.extract(resultGis));

            resultGis.close();
        } catch (Exception e) {
            LogUtils.e("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
     * Downloads the gzipped area master; a success resets the retry count before loading. A
     * failure gets one posted retry of this download, then a dialog that restarts from startup
     * info rather than from this step.
     */
    private void callRequestRegisterAreaList() {
        Requestor.getInstance().get_area(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_area.php.gz")
        ).enqueue(new APIGzipEvent() {
            @Override
            public void onSuccess(String html){
                retryCount_ = 0;
                callLoadAreaEntity(html);
            }

            @Override
            public void onFailure(String html) {
                LogUtils.v("Mylog", getClass().getSimpleName() + ":callRequestRegisterAreaList@onRequestError");

                if (retryCount_ < retryMaxCount_) {
                    callRequestRegisterAreaListRetry();
                    retryCount_++;
                } else {
                    retryCount_ = 0;

                    CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int idx) {
                            callGetStartUpInfoRequest();
                        }
                    };

                    showSimpleDialog(HpmContext.getInstance().getResources().getString(
                            R.string.string_error),
                            HpmContext.getInstance().getResources().getString(
                                    R.string.error_msg_retry_recieve_data),
                            commonDialogCallBack);
                }
            }
        });
    }

    /**
     * Posts to the main looper explicitly, so the retry lands on the main thread whichever thread
     * reports the failure.
     */
    private void callGetStartUpInfoRequestRetry() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callGetStartUpInfoRequest();
            }
        }, retryMilliseconds_);
    }

    private void callRequestRegisterAreaListRetry() {
        // new Handler() binds to the looper of the calling thread, so these retry helpers have to
        // be called from a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callRequestRegisterAreaList();
            }
        }, retryMilliseconds_);
    }

    private void callRequestRegisterProfLayoutListRetry() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callRequestRegisterProfLayoutList();
            }
        }, retryMilliseconds_);
    }

    private void callRequestRegisterProfItemListRetry() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callRequestRegisterProfItemList();
            }
        }, retryMilliseconds_);
    }

    /**
     * Hands the area text to MasterHelper. On success, the server version is saved only now, after
     * the data has loaded, and the chain moves to the profile layout stage. On a load error the
     * retry re-downloads from the server, even when the text came from the bundled resource.
     */
    private void callLoadAreaEntity(String resultGzip) {
        MasterHelper.callLoadAreaEntity(HpmContext.getInstance(), resultGzip, new SimpleCallBack() {
            @Override
            public void onRequestResult() {
                retryCount_ = 0;
                updateAreaVersion();
                startUpRegisterExecuteSecond();
            }

            @Override
            public void onRequestError() {
                LogUtils.v("Mylog", getClass().getSimpleName() + ":callLoadAreaEntity@onLoadError");

                if (retryCount_ < retryMaxCount_) {
                    callRequestRegisterAreaListRetry();
                    retryCount_++;
                } else {
                    retryCount_ = 0;

                    CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int idx) {
                            callGetStartUpInfoRequest();
                        }
                    };

                    showSimpleDialog(HpmContext.getInstance().getResources().getString(
                            R.string.string_error),
                            HpmContext.getInstance().getResources().getString(
                                    R.string.error_msg_retry_recieve_data),
                            commonDialogCallBack);
                }
            }
        });
    }

    /**
     * Skips the save when there is no startup result or its area_version is null or empty, so the
     * saved version then stays as it was.
     */
    private void updateAreaVersion() {
        if (HpmContext.getInstance().getStartUpInfoResult() == null) {
            return;
        }

        if (HpmContext.getInstance().getStartUpInfoResult().area_version == null || HpmContext.getInstance().getStartUpInfoResult().area_version.isEmpty()) {
            return;
        }

        String apiAreaVersion = HpmContext.getInstance().getStartUpInfoResult().area_version;
        PreferenceUtils.updatePreference(HpmContext.getInstance(), "area_version", apiAreaVersion);

        LogUtils.v("Mylog", getClass().getSimpleName() + ":updateAreaVersion@" + apiAreaVersion);
    }

    /**
     * Decides the profile layout source. When HpmContext reports a layout update, the saved layout
     * and item versions are both cleared. That makes this stage and the item stage after it fall
     * back to their first-run or download checks. The comparison then follows the same rules as
     * isNeedUpdateArea.
     */
    private MasterUpdateType isNeedUpdateProfLayout() {
        LogUtils.e("Mylog", getClass().getSimpleName() + ": --------------- isNeedUpdateProfLayout");
        if (HpmContext.getInstance().cheackUpdateProfLayout()) {
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_layout_version", "");
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_item_version", "");

            LogUtils.e("Mylog", getClass().getSimpleName() + ": --------------- isNeedUpdateProfLayout レイアウト更新@");
        }

        String apiProfLayoutVersion = HpmContext.getInstance().getStartUpInfoResult().layout_version;
        String prefProfLayoutVersion = PreferenceUtils.getPreference(HpmContext.getInstance(), "prof_layout_version", "");

        if (prefProfLayoutVersion.equals("") && TerminalUtils.getLocalProfLayoutVersion(HpmContext.getInstance()).equals(HpmContext.getInstance().getStartUpInfoResult().layout_version)) { // 初回
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_layout_version",
                    TerminalUtils.getLocalProfLayoutVersion(HpmContext.getInstance()));
            prefProfLayoutVersion = PreferenceUtils.getPreference(HpmContext.getInstance(), "prof_layout_version", "");

            LogUtils.v("Mylog", getClass().getSimpleName() + ":localProfLayoutVersion@" + prefProfLayoutVersion);

            return MasterUpdateType.USE_LOCAL_MASTER;
        }

        LogUtils.v("Mylog", getClass().getSimpleName() + ":apiProfLayoutVersion@" + apiProfLayoutVersion);
        LogUtils.v("Mylog", getClass().getSimpleName() + ":prefprofLayoutVersion@" + prefProfLayoutVersion);

        if (TextUtils.equals(prefProfLayoutVersion, apiProfLayoutVersion)) {
            return MasterUpdateType.ALREADY_UPDATED;
        } else {
            return MasterUpdateType.DOWNLOAD_SERVER_MASTER;
        }
    }

    /**
     * Bundled profile layout loader; it has the same open, extract and close steps as the area
     * version and also stops the chain if the resource cannot be opened.
     */
    private void useLocalRegisterProfLayoutList() {
        GZIPInputStream resultGis;

        try {
            resultGis = new GZIPInputStream(HpmContext.getInstance().getResources().openRawResource(R.raw.prof_layout_php_gz));
        } catch (IOException e) {
            LogUtils.e("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
            return;
        }

        try {
            callLoadProfLayoutEntity(GzipUtils.extract(resultGis));

            resultGis.close();
        } catch (Exception e) {
            LogUtils.e("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
     * Downloads the gzipped profile layout master, with one posted retry and then a dialog that
     * restarts from startup info.
     */
    private void callRequestRegisterProfLayoutList() {
        Requestor.getInstance().prof_layout(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prof_layout.php.gz")
        ).enqueue(new APIGzipEvent() {
            @Override
            public void onSuccess(String html){
                retryCount_ = 0;
                callLoadProfLayoutEntity(html);
            }

            @Override
            public void onFailure(String html) {
                LogUtils.v("Mylog", getClass().getSimpleName() + ":callRequestRegisterProfLayoutList@onRequestError");

                if (retryCount_ < retryMaxCount_) {
                    callRequestRegisterProfLayoutListRetry();
                    retryCount_++;
                } else {
                    retryCount_ = 0;

                    CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int idx) {
                            callGetStartUpInfoRequest();
                        }
                    };

                    showSimpleDialog(HpmContext.getInstance().getResources().getString(
                            R.string.string_error),
                            HpmContext.getInstance().getResources().getString(
                                    R.string.error_msg_retry_recieve_data),
                            commonDialogCallBack);
                }
            }
        });
    }

    /**
     * Downloads the gzipped profile item master, with the same one-retry-then-dialog handling as
     * the other master downloads.
     */
    private void callRequestRegisterProfItemList() {
        Requestor.getInstance().prof_item(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prof_item.php.gz")
        ).enqueue(new APIGzipEvent() {
            @Override
            public void onSuccess(String html){
                retryCount_ = 0;
                callLoadProfItemEntity(html);
            }

            @Override
            public void onFailure(String html) {
                LogUtils.v("Mylog", getClass().getSimpleName() + ":callRequestRegisterProfItemList@onRequestError");

                if (retryCount_ < retryMaxCount_) {
                    callRequestRegisterProfItemListRetry();
                    retryCount_++;
                } else {
                    retryCount_ = 0;

                    CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int idx) {
                            callGetStartUpInfoRequest();
                        }
                    };

                    showSimpleDialog(HpmContext.getInstance().getResources().getString(
                            R.string.string_error),
                            HpmContext.getInstance().getResources().getString(
                                    R.string.error_msg_retry_recieve_data),
                            commonDialogCallBack);
                }
            }
        });
    }

    /**
     * On success, saves the server layout version and moves to the item stage. On a load error it
     * retries by downloading the layout from the server, then shows the restart dialog.
     */
    private void callLoadProfLayoutEntity(String resultJson) {
        MasterHelper.callLoadProfLayoutEntity(HpmContext.getInstance(), resultJson, new SimpleCallBack() {
            @Override
            public void onRequestResult() {
                retryCount_ = 0;
                updateProfLayoutVersion();
                startUpRegisterExecuteThird();
            }

            @Override
            public void onRequestError() {
                LogUtils.v("Mylog", getClass().getSimpleName() + ":callLoadProfLayoutEntity@onLoadError");

                if (retryCount_ < retryMaxCount_) {
                    callRequestRegisterProfLayoutListRetry();
                    retryCount_++;
                } else {
                    retryCount_ = 0;

                    CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int idx) {
                            callGetStartUpInfoRequest();
                        }
                    };

                    showSimpleDialog(HpmContext.getInstance().getResources().getString(
                            R.string.string_error),
                            HpmContext.getInstance().getResources().getString(
                                    R.string.error_msg_retry_recieve_data),
                            commonDialogCallBack);
                }
            }
        });
    }

    /**
     * Saves the server layout version only when it is non-empty, mirroring updateAreaVersion.
     */
    private void updateProfLayoutVersion() {
        if (HpmContext.getInstance().getStartUpInfoResult() == null) {
            return;
        }

        if (HpmContext.getInstance().getStartUpInfoResult().layout_version == null || HpmContext.getInstance().getStartUpInfoResult().layout_version.isEmpty()) {
            return;
        }

        PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_layout_version", HpmContext.getInstance().getStartUpInfoResult().layout_version);

        LogUtils.v("Mylog", getClass().getSimpleName() + ":updateProfLayoutVersion@" + HpmContext.getInstance().getStartUpInfoResult().layout_version);
    }

    /**
     * Same first-run, equal and different rules as isNeedUpdateArea, applied to the profile item
     * version. A version cleared by isNeedUpdateProfLayout is compared here as an empty saved
     * value.
     */
    private MasterUpdateType isNeedUpdateProfItem() {
        String apiProfItemVersion = HpmContext.getInstance().getStartUpInfoResult().item_version;
        String prefProfItemVersion = PreferenceUtils.getPreference(HpmContext.getInstance(), "prof_item_version", "");

        if (prefProfItemVersion.equals("") && TerminalUtils.getLocalProfItemVersion(HpmContext.getInstance()).equals(HpmContext.getInstance().getStartUpInfoResult().item_version)) { // 初回
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_item_version",
                    TerminalUtils.getLocalProfItemVersion(HpmContext.getInstance()));
            prefProfItemVersion = PreferenceUtils.getPreference(HpmContext.getInstance(), "prof_item_version", "");

            LogUtils.v("Mylog", getClass().getSimpleName() + ":localProfItemVersion@" + prefProfItemVersion);

            return MasterUpdateType.USE_LOCAL_MASTER;
        }

        LogUtils.v("Mylog", getClass().getSimpleName() + ":apiProfItemVersion@" + apiProfItemVersion);
        LogUtils.v("Mylog", getClass().getSimpleName() + ":prefprofItemVersion@" + prefProfItemVersion);

        if (TextUtils.equals(prefProfItemVersion, apiProfItemVersion)) {
            return MasterUpdateType.ALREADY_UPDATED;
        } else {
            return MasterUpdateType.DOWNLOAD_SERVER_MASTER;
        }
    }

    /**
     * Bundled profile item loader; a failure to open the resource logs and stops the chain here.
     */
    private void useLocalRegisterProfItemList() {
        GZIPInputStream resultGis;

        try {
            resultGis = new GZIPInputStream(HpmContext.getInstance().getResources().openRawResource(R.raw.prof_item_php_gz));
        } catch (IOException e) {
            LogUtils.e("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
            return;
        }

        try {
            callLoadProfItemEntity(GzipUtils.extract(resultGis));

            resultGis.close();
        } catch (Exception e) {
            LogUtils.e("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
     * Last master stage: a success saves the item version and ends the chain in continueStartUp.
     * An error retries by downloading the items from the server.
     */
    private void callLoadProfItemEntity(String resultJson) {
        MasterHelper.callLoadProfItemEntity(HpmContext.getInstance(), resultJson, new SimpleCallBack() {
            @Override
            public void onRequestResult() {
                retryCount_ = 0;
                updateProfItemVersion();
                continueStartUp();
            }

            @Override
            public void onRequestError() {
                LogUtils.v("Mylog", getClass().getSimpleName() + ":callLoadProfItemEntity@onLoadError");

                if (retryCount_ < retryMaxCount_) {
                    callRequestRegisterProfItemListRetry();
                    retryCount_++;
                } else {
                    retryCount_ = 0;

                    CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int idx) {
                            callGetStartUpInfoRequest();
                        }
                    };

                    showSimpleDialog(HpmContext.getInstance().getResources().getString(
                            R.string.string_error),
                            HpmContext.getInstance().getResources().getString(
                                    R.string.error_msg_retry_recieve_data),
                            commonDialogCallBack);
                }
            }
        });
    }

    /**
     * Saves the server item version when present; a null or empty one leaves the saved value
     * unchanged.
     */
    private void updateProfItemVersion() {
        if (HpmContext.getInstance().getStartUpInfoResult() == null) {
            return;
        }

        if (HpmContext.getInstance().getStartUpInfoResult().item_version == null || HpmContext.getInstance().getStartUpInfoResult().item_version.isEmpty()) {
            return;
        }

        PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_item_version", HpmContext.getInstance().getStartUpInfoResult().item_version);

        LogUtils.v("Mylog", getClass().getSimpleName() + ":updateProfItemVersion@" + HpmContext.getInstance().getStartUpInfoResult().item_version);
    }

    /**
     * Without a non-empty "top" URL, login is skipped and the start screen opens. With one, the
     * server credentials are copied into fields for the login request, and the auto-login flag is
     * worked out again before autoLogin runs.
     */
    private void continueStartUp() {
        LogUtils.d("Mylog", " --- " + getClass().getSimpleName() + ":continueStartUp@");

        if (HpmContext.getInstance().getWvUrlMap().containsKey("top") && !(HpmContext.getInstance().getWvUrlMap().get("top").equals(""))) {
            srvPhoneNo_ = HpmContext.getInstance().getStartUpInfoResult().srv_phone_no;
            srvPw_ = HpmContext.getInstance().getStartUpInfoResult().srv_password;
            existDeviceFlg_ = HpmContext.getInstance().getStartUpInfoResult().exist_device_flg;

            final FragmentActivity context = getActivity();
            // Auto-login needs srv_auto_login "1" and either Android 10 or later or a
            // SplashActivity host that holds the phone permission. Example: Android 9 without that
            // permission sets the flag false even when the server sends "1", so autoLogin opens
            // the start screen.
            if (HpmContext.getInstance().getStartUpInfoResult().srv_auto_login.equals("1")
                    && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) || (context instanceof SplashActivity && ((SplashActivity) context).isHaveAccessPhonePermission()))) {
                // 自動ログインフラグが戻る位置
                HpmContext.getInstance().setNeedAutoLogin(true);
            } else {
                HpmContext.getInstance().setNeedAutoLogin(false);
            }

            autoLogin();
        } else {
            gotoStartActivity();
        }
    }

    /**
     * Logs in only when checkAutoLoginFlg passes, otherwise opens the start screen. If the Adjust
     * ad ID is missing, the login waits TIMER_SPLASH once and then goes ahead whether or not the
     * ID has arrived.
     */
    private void autoLogin() {
        LogUtils.d("Mylog", " --- " + getClass().getSimpleName() + ":checkAutoLogin@"
                + " HpmContext.getInstance().getNeedAutoLogin():" + HpmContext.getInstance().getNeedAutoLogin());

        LogUtils.d("Mylog", " --- " + getClass().getSimpleName() + ":checkAutoLogin@"
                + " isTransfer:" + isTransfer_);

        if (checkAutoLoginFlg()) {
            if (HpmContext.getInstance().getAdjustAdId() != null
                    && !HpmContext.getInstance().getAdjustAdId().isEmpty()) {
                doHpmLoginNormal(isTransfer_);
            } else {
                // Adjust の広告IDが未取得の場合は１秒待ってからログイン
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doHpmLoginNormal(isTransfer_);
                    }
                }, TIMER_SPLASH);
            }
        } else {
            gotoStartActivity();
        }
    }

    /**
     * True only when auto-login is needed and HpmContext is not asking to wait.
     */
    private boolean checkAutoLoginFlg() {
        if (HpmContext.getInstance().getNeedAutoLogin() && !HpmContext.getAutoLoginWait()) {
            return true;
        }
        return false;
    }

    /**
     * Builds and sends the login request. The Adjust campaign becomes the channel; a null
     * attribution or an empty campaign gives "none". The time zone is "UTC" plus the "Z" pattern,
     * so an offset of +09:00 gives "UTC+0900". The flags, status, read-receipt and sequence values
     * are fixed here.
     */
    private void doHpmLoginNormal(boolean isTransfer) {
        String serviceTypeStr = "2";
        String loginStatus = "0";
        String supportReadReceipt = "";
        String seqId = "";

        Boolean fromPushPopup = PreferenceUtils.getPreference(HpmContext.getInstance(), "from_pushpopup", false);

        AdjustAttribution attribution = Adjust.getAttribution();
        String channel = "none";
        if(null != attribution){
            String campaign = attribution.campaign;
            if(null != campaign && !campaign.isEmpty()){
                channel = campaign;
            }
        }

        Requestor.getInstance().login(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "login.php")
                , HpmContext.getInstance().getHpmDeviceId()
                , loginStatus
                , ""
                , srvPhoneNo_
                , ""
                , srvPw_
                , HpmContext.getInstance().getLocationConvertString(true)
                , TerminalUtils.getAppVersionForApiParameter(HpmContext.getInstance())
                , displayResolution_
                , HpmContext.getInstance().getLoginLogParameter()
                , HpmContext.getInstance().getAppName()
                , HpmContext.getInstance().getDeviceToken()
                , Build.DEVICE
                , Build.MODEL
                , Build.VERSION.RELEASE
                , HpmContext.getInstance().getDeviceIds()
                , HpmContext.getInstance().getDevicePush()
                , fromPushPopup ? "1" : "0"
                , serviceTypeStr
                , seqId
                , HpmContext.getInstance().getDih()
                , Locale.getDefault().toString()
                , "UTC" + (new SimpleDateFormat("Z", Locale.getDefault())).format(System.currentTimeMillis())
                , supportReadReceipt
                , channel
                , ""
        ).enqueue(new APIEvent<LoginResponse>() {
            @Override
            public LoginResponse doAsyncBeforeCallback() {
                // The login result is applied to HpmContext in this hook, and a non-null seq_id
                // becomes the analytics user ID, before onSuccess continues the flow.
                response.successLoginWork(HpmContext.getInstance());
                if (response.seq_id != null) {
                    ReproUtils.setUserId(response.seq_id);
                }
                return response;
            }

            @Override
            public void onSuccess(LoginResponse res) {
                // When AppConstants.enableRepro is set, a user-profile request runs first and its
                // result goes to ReproUtils; both its success and its failure go on to
                // loginSuccess, so the extra request never blocks the launch.
                if (AppConstants.enableRepro) {
                    Requestor.getInstance().repro_userprofile(
                            EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "repro_userprofile.php")
                            ,HpmContext.getInstance().getHpmDeviceId()
                            ,HpmContext.getSessionToken()
                    ).enqueue(new APIEvent<ReproUserprofileResponse>() {
                        @Override
                        public void onSuccess(ReproUserprofileResponse res) {

                            ReproUtils.setUserProfile(res.userprofile);
                            loginSuccess();
                        }

                        @Override
                        public void onFailure(BaseModel error) {
                            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":callRequestReproUserProfile@");
                            loginSuccess();
                        }
                    });
                } else {
                    loginSuccess();
                }
            }

            @Override
            public void onFailure(BaseModel error) {
                // For a transfer, error 108 gets a transfer-specific message before the dialog
                // that leads to the start screen.
                if (isTransfer && error.error_no == ApiSendParameters.API_ERROR_CODE_108) {
                    error.error_msg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_transfer_no_login_data);
                }

                loginAbort(error);
            }
        });

        // These are cleared right after the request is enqueued, not when it completes; their
        // values were already read into the request above.
        PreferenceUtils.updatePreference(HpmContext.getInstance(), "from_pushpopup", false);

        HpmContext.getInstance().clearLoginLogParameter();
    }

    private void loginSuccess() {
        goLogin();
    }

    private void loginAbort(BaseModel error) {
        CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int idx) {
                gotoStartActivity();
            }
        };

        super.showSimpleErrorDialog(error, commonDialogCallBack);
    }

    /**
     * Saves the login marker, then, outside the isNora build, starts push registration, the
     * profile request and the badge request together. Each completion calls gotoMainTabActivity,
     * and only the last one to finish gets past its flag check.
     */
    private void goLogin() {
        saveLoginInfo();

        if (!AppConstants.isNora) {
            callRequestRegisterPush();
            callRequestGetProfile();
            callRequestGetBadgeCount();
        } else {
            gotoMainTabActivity();
        }
    }

    private void saveLoginInfo() {
        PreferenceUtils.updateLoginInfo("1");
    }

    /**
     * HpmContext keeps a process-wide flag, so push registration runs once per process. Later
     * launches only mark the local flag and let gotoMainTabActivity check the other two.
     */
    private void callRequestRegisterPush() {
        if (!HpmContext.getInstance().isRegisterPushCompleted_) {
            Requestor.getInstance().register_apns(
                  EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "register_apns.php")
                    , HpmContext.getInstance().getAppName()
                    , TerminalUtils.getAppVersionForApiParameter(HpmContext.getInstance())
                    , HpmContext.getInstance().getHpmDeviceId()
                    , HpmContext.getInstance().getDeviceToken()
                    , Build.DEVICE
                    , Build.MODEL
                    , Build.VERSION.RELEASE
                    , "0"
                    , "0"
                    , "0"
                    , JsonUtils.getMetaData(HpmContext.getInstance())
            ).enqueue(new APIEvent<RegisterApnsResponse>() {
                @Override
                public RegisterApnsResponse doAsyncBeforeCallback() {
                    response.successRegisterPushWork(HpmContext.getInstance());
                    return response;
                }

                @Override
                public void onSuccess(RegisterApnsResponse res) {
                    registerPushSuccess();
                }

                @Override
                public void onFailure(BaseModel error) {
                    registerPushAbort(error);
                }
            });
        } else {
            isRegisterPushCompleted_ = true;
            gotoMainTabActivity();
        }
    }

    private void registerPushSuccess() {
        isRegisterPushCompleted_ = true;
        HpmContext.getInstance().isRegisterPushCompleted_ = true;
        gotoMainTabActivity();
    }

    /**
     * A failed registration still counts as complete, so it never blocks the main screen; the
     * HpmContext flag stays false, so a later launch tries again.
     */
    private void registerPushAbort(BaseModel error) {
        LogUtils.e("Mylog", getClass().getSimpleName() + ":_push設定失敗@" + error.error_msg);
        isRegisterPushCompleted_ = true;
        gotoMainTabActivity();
    }

    /**
     * Requests the user's own profile with the field list from JsonUtils. The response is applied
     * to HpmContext in the pre-callback hook, before getProfileSuccess sets its completion flag.
     */
    private void callRequestGetProfile() {
        String reqFields = StringUtils.setFieldListJson(JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance()));

        Requestor.getInstance().get_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php")
                , HpmContext.getInstance().getHpmDeviceId()
                , HpmContext.getSessionToken()
                , HpmContext.getInstance().getLocationConvertString()
                , HpmContext.getInstance().getSeqId()
                , ""
                , "0"
                , reqFields
                , ""
                , ""
        ).enqueue(new APIEvent<GetProfileResponse>(2) {
            @Override
            public GetProfileResponse doAsyncBeforeCallback() {
                response.successGetProfileWork(HpmContext.getInstance());
                return response;
            }

            @Override
            public void onSuccess(GetProfileResponse res) {
                getProfileSuccess();
            }

            @Override
            public void onFailure(BaseModel error) {
                getProfileAbort(error);
            }
        });
    }

    private void getProfileSuccess() {
        isGetProfileCompleted_ = true;
        gotoMainTabActivity();
    }

    /**
     * A profile failure shows an error dialog and counts as complete only after the user closes
     * it, so the main screen waits on that dialog.
     */
    private void getProfileAbort(BaseModel error) {
        CommonDialogCallBack commonDialogCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int idx) {
                isGetProfileCompleted_ = true;
                gotoMainTabActivity();
            }
        };

        showSimpleErrorDialog(error, commonDialogCallBack);
    }

    private void callRequestGetBadgeCount() {
        Requestor.getInstance().get_badge_count(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_badge_number.php")
                , HpmContext.getInstance().getHpmDeviceId()
                , HpmContext.getSessionToken()
                , HpmContext.getInstance().getLocationConvertString()
        ).enqueue(new APIEvent<GetBadgeNumberResponse>() {
            @Override
            public void onSuccess(GetBadgeNumberResponse res) {
                getBadgeCountSuccess(res);
            }

            @Override
            public void onFailure(BaseModel error) {
                getBadgeCountAbort();
            }
        });
    }

    /**
     * Stores the badge number in HpmContext before marking the step complete.
     */
    private void getBadgeCountSuccess(GetBadgeNumberResponse response) {
        isGetBadgeCountCompleted_ = true;
        HpmContext.getInstance().setBadgeEntity(response.number);
        gotoMainTabActivity();
    }

    /**
     * A failed badge request stores a null badge and still counts as complete.
     */
    private void getBadgeCountAbort() {
        isGetBadgeCountCompleted_ = true;
        HpmContext.getInstance().setBadgeEntity(null);
        gotoMainTabActivity();
    }

    /**
     * Opens the start screen with clear-top and finishes the splash. Arguments from an incoming
     * voice or video call notification are forwarded, so that screen receives the call data.
     * isTransfer_ is always passed along.
     */
    private void gotoStartActivity() {
        StackTraceLogUtil.INSTANCE.addStackLog("issue 1702 StartActivity");

        final Intent intent = new Intent(HpmContext.getInstance(), StartActivity.class);

        if (getArguments() != null && "ACTION_INCOMING_CALL_NOTIFICATION".equals(getArguments().getString("action_type"))) {
            intent.putExtras(getArguments());
        } else if (getArguments() != null && "video_notification".equals(getArguments().getString("action_type"))) {
            intent.putExtras(getArguments());
        }

        intent.putExtra("is_transfer", isTransfer_);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        callStartActivitySimple(intent);

        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Synchronized because up to three completion callbacks call it. The isNora build always opens
     * the WebView login page. Otherwise nothing happens until all three completion flags are true.
     * From there the order is: a voice call from the arguments, a video call from the arguments, a
     * stored incoming voice or video intent in HpmContext, and finally the main tab screen.
     */
    private synchronized void gotoMainTabActivity() {
        if (AppConstants.isNora) {
            Intent intent = new Intent(HpmContext.getInstance(), WebviewActivity.class);
            intent.putExtra("sp_url", "login");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            super.gotoMainTabActivity(intent);
        } else if (isRegisterPushCompleted_ && isGetProfileCompleted_ && isGetBadgeCountCompleted_) {
            Bundle bundle = getArguments();
            // A voice notification opens the call screen only while the call state is still
            // VOICE_INCOMING. The state changes first, so a later pass does not open the screen
            // again.
            if (bundle != null && "ACTION_INCOMING_CALL_NOTIFICATION".equals(getArguments().getString("action_type")) && HpmContext.getInstance().getCallState() == AppConstants.CallState.VOICE_INCOMING) {
                // 音声着信通知押下処理
                HpmContext.getInstance().setCallState(AppConstants.CallState.VOICE_INCOMING_START_ACTIVITY);

                final Intent intent = new Intent(HpmContext.getInstance(), OutGoingPhoneActivity.class);
                intent.setAction("ACTION_INCOMING_CALL_NOTIFICATION");
                intent.putExtras(getArguments());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Set before starting the call screen, so postGotoMainTabActivity will not also
                // open the main tabs.
                isGotoMainTabActivity_ = true;
                super.startActivity(intent);

                final Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            } else if (bundle != null && "video_notification".equals(getArguments().getString("action_type")) && HpmContext.getInstance().getCallState() == AppConstants.CallState.VIDEO_INCOMING) {
                HpmContext.getInstance().setCallState(AppConstants.CallState.VIDEO_INCOMING_START_ACTIVITY);

                final Intent intent = new Intent(HpmContext.getInstance(), OutGoingVideoActivity.class);
                intent.setAction("video_notification");
                intent.putExtras(getArguments());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                final String senderSeqId = bundle.getString("INCOMING_CALL_SENDER_SEQ_ID");
                final SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance());
                final String receiverSeqId = mPref.getString("IDENTITY", null);

                Requestor.getInstance().video_call_status(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "video_call_status.php")
                        , HpmContext.getInstance().getHpmDeviceId()
                        , receiverSeqId
                        , senderSeqId
                ).enqueue(new APIEvent<VideoCallStatusResponse>() {
                    @Override
                    public void onSuccess(VideoCallStatusResponse res) {
                        videoCallStatusSuccess(res, intent, receiverSeqId, senderSeqId);
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        videoCallStatusAbort(receiverSeqId, senderSeqId, AppConstants.HangUpStatus.CALLER_CANCEL.getValue());
                    }
                });
            } else {
                // No call in the arguments, so any incoming call intents saved in HpmContext are
                // checked, each one only while its matching incoming state still holds.
                final Intent outGoingPhoneActivityIntent = HpmContext.getInstance().getIncomingCallIntent();
                final Intent outGoingVideoActivityIntent = HpmContext.getInstance().getIncomingVideoIntent();

                if (outGoingPhoneActivityIntent != null && HpmContext.getInstance().getCallState() == AppConstants.CallState.VOICE_INCOMING) {
                    HpmContext.getInstance().setCallState(AppConstants.CallState.VOICE_INCOMING_START_ACTIVITY);

                    isGotoMainTabActivity_ = true;
                    super.startActivity(outGoingPhoneActivityIntent);

                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                } else if (outGoingVideoActivityIntent != null && HpmContext.getInstance().getCallState() == AppConstants.CallState.VIDEO_INCOMING) {
                    HpmContext.getInstance().setCallState(AppConstants.CallState.VIDEO_INCOMING_START_ACTIVITY);

                    // Same status check as the notification path, but the sender ID is read from
                    // the saved video intent's extras.
                    final Bundle outgoingVideoBundle = outGoingVideoActivityIntent.getExtras();
                    final String senderSeqId = outgoingVideoBundle.getString("INCOMING_CALL_SENDER_SEQ_ID");
                    final SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance());
                    final String receiverSeqId = mPref.getString("IDENTITY", null);

                    Requestor.getInstance().video_call_status(
                            EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "video_call_status.php")
                            , HpmContext.getInstance().getHpmDeviceId()
                            , receiverSeqId
                            , senderSeqId
                    ).enqueue(new APIEvent<VideoCallStatusResponse>() {
                        @Override
                        public void onSuccess(VideoCallStatusResponse res) {
                            videoCallStatusSuccess(res, outGoingVideoActivityIntent, receiverSeqId, senderSeqId);
                        }

                        @Override
                        public void onFailure(BaseModel error) {
                            videoCallStatusAbort(receiverSeqId, senderSeqId, AppConstants.HangUpStatus.CALLER_CANCEL.getValue());
                        }
                    });
                } else {
                    postGotoMainTabActivity();
                }
            }
        }
    }

    /**
     * Opens the video call screen only when the server reports the call as in progress; any other
     * status rejects the call and goes to the main tabs.
     */
    private void videoCallStatusSuccess(VideoCallStatusResponse response, final Intent intent, String receiverSeqId, String senderSeqId) {
        if (response.video_status == AppConstants.VideoCallStatus.VIDEO_CALL_IN_PROGRESS.getValue()) {
            isGotoMainTabActivity_ = true;
            startActivity(intent);

            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            videoCallStatusAbort(receiverSeqId, senderSeqId, AppConstants.HangUpStatus.CALLER_CANCEL.getValue());
        }
    }

    /**
     * Marks the call disconnected and hands the rejection to a background worker with
     * caller-cancel as the hang-up status, then continues to the main tabs. When the expedited
     * quota is used up, WorkManager runs the request as ordinary work.
     */
    private void videoCallStatusAbort(String receiverSeqId, String senderSeqId, int hangUpStatus) {
        HpmContext.getInstance().setCallState(AppConstants.CallState.DISCONNECT);
        Data.Builder builder = new Data.Builder();
        builder.putString("intent_action", "ACTION_REJECT");
        builder.putString("receiver_seq_id", receiverSeqId);
        builder.putString("sender_seq_id", senderSeqId);
        builder.putInt("hangup_status", hangUpStatus);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(IncomingVideoNotificationWorker.class)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(builder.build())
                .build();

        WorkManager.getInstance(HpmContext.getInstance())
                .enqueue(request);
        // Runs right after the worker is enqueued, without waiting for the rejection to finish.
        postGotoMainTabActivity();
    }

    /**
     * One-shot entry to the main tab screen: the flag blocks repeat calls, including those after a
     * call screen has already been opened. It opens MainTabActivity with clear-top and finishes
     * the splash.
     */
    private void postGotoMainTabActivity() {
        if (isGotoMainTabActivity_) return;
        isGotoMainTabActivity_ = true;

        final Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
        intent.putExtra("data", "data");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        super.gotoMainTabActivity(intent);

        final Activity activity = getActivity();

        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Converts the failed response into a Bundle for the connection-failed dialog. The dialog is
     * added with commitAllowingStateLoss, so it can appear even after the activity state is saved.
     * A JSONException is only logged and no dialog appears; requireActivity throws when the
     * fragment is detached.
     */
    private void showConnectionFailedDialog(GetStartUpInfoResponse error) {
        ConnectionFailedDialog ecd = new ConnectionFailedDialog();
        try {
            Bundle bundle = JsonUtils.toBundle(error);
            ecd.setArguments(bundle);
            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(ecd, "");
            fragmentTransaction.commitAllowingStateLoss();
        } catch (JSONException e) {
            Log.e("", "", e);
        }
    }

    /**
     * Connection suspension is ignored here; no step of the launch flow reacts to it.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }
}
