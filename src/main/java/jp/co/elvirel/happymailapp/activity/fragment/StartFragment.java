/*
 * Runs the start screen: it loops a three-image crossfade, fetches startup info from the server,
 * and then walks a callback chain. The chain downloads the login-bonus file, checks for a forced
 * version-up or a notice, prepares three master tables (area, profile layout, profile item), and
 * finally copies the server-issued phone number, password and device flag. Each master table is
 * either unpacked from a bundled gzip raw resource, downloaded, or skipped by comparing version
 * strings. Login results (normal or Facebook) may first upload numeric-keyed memos read from a
 * saveData.xml preference file, then fire push registration, profile and badge requests, whose
 * three completion flags together allow one transition to the main tab screen. Failing stages
 * share the static retryCount_, retry once, and then show a dialog whose dismissal restarts from
 * the startup-info request; cached startup info and URL maps live in the HpmContext singleton.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.LoginActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.RegisterAccountActivity;
import jp.co.elvirel.happymailapp.activity.RegisterFaceBookActivity;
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
import jp.co.elvirel.happymailapp.api.response.RegisterApnsResponse;
import jp.co.elvirel.happymailapp.api.response.ReproUserprofileResponse;
import jp.co.elvirel.happymailapp.api.response.StartImageChangeResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.FaceBoolRequestResult;
import jp.co.elvirel.happymailapp.callback.RequestPermissionCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.common.ActivityStack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.data.local.LoginBonusDataFile;
import jp.co.elvirel.happymailapp.model.FbUserInfoModel;
import jp.co.elvirel.happymailapp.utils.BaseUrlUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FaceBookUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.GzipUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterHelper;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StackTraceLogUtil;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

/**
 * The startup chain starts from onLocationUpdated, which the UpdateLocationFragment base is
 * expected to invoke, so nothing here calls startupWork directly on creation.
 */
public class StartFragment extends UpdateLocationFragment {

    /**
     * With a maximum of 1, each failing stage gets exactly one automatic retry: the first failure
     * sees count 0 < 1 and retries (count becomes 1), the second sees 1 < 1 false, resets to 0 and
     * shows the error dialog.
     */
    private final static int retryMaxCount_ = 1;
    /**
     * A zero delay still goes through Handler.postDelayed, so the retry runs on a later pass of
     * the looper rather than inside the failing callback.
     */
    private final static int retryMilliseconds_ = 0;
    /**
     * Static, so it is shared by the startup-info, area, layout and item retries and by every
     * instance of this fragment; each stage's success path resets it to 0 before moving on.
     */
    private static int retryCount_ = 0;
    @Nullable
    private FbUserInfoModel fbUserInfo_ = null;
    private ImageButton btnLogin_;
    /**
     * Taken from the "from_logout" argument in initView and forwarded to LoginActivity, where the
     * gotoLoginActivity parameter can override it.
     */
    private boolean isFromLogout_ = false;
    private boolean isTransfer_ = false;
    /**
     * Copied from the cached startup info in continueStartUpAfter; stays "" until the startup
     * chain gets that far, and is sent as the credential in doHpmLoginNormal and passed to
     * LoginActivity.
     */
    private String srvPhoneNo_ = "";
    private String srvPw_ = "";
    /**
     * Compared with "1" by the register button; while it is still "" the button goes down the
     * registration path.
     */
    private String existDeviceFlg_ = "";
    /**
     * Refreshed on every onResume so the normal login sends the density of the current display.
     */
    private String displayResolution_;
    /**
     * Maps a memo's member sequence id to whether its send has finished, successfully or not;
     * created in initLists so uploadMemos can write to it without a null check.
     */
    private Map<String, Boolean> sendMemoStatusMap_ = null;
    /**
     * Together with the next two flags, gates gotoMainTabActivity: each is set on both success and
     * failure of its request, so the transition waits for all three responses, not for three
     * successes.
     */
    private boolean isRegisterPushCompleted_ = false;
    private boolean isGetProfileCompleted_ = false;
    private boolean isGetBadgeCountCompleted_ = false;
    /**
     * Set while a startup-info request is in flight so repeated callGetStartUpInfoRequest calls
     * (retries, dialog taps, permission callbacks) issue no duplicate request.
     */
    private boolean isGetStartRequesting_ = false;
    /**
     * Forces startupWork to refetch startup info even when a cached result exists; set by the
     * permission callbacks and cleared when the refetch begins.
     */
    private boolean isUpdateStartInfo_ = false;
    /**
     * One-shot guard so the main tab screen is started at most once even if completion handlers
     * call gotoMainTabActivity again.
     */
    private boolean isGotoMainTabActivity_ = false;
    @Nullable
    private CallbackManager mCallbackManager_ = null;

    /**
     * Cancelled before leaving for another screen and restarted in onActivityResult; its end
     * listener restarts it so the slideshow loops.
     */
    AnimatorSet animatorSet;
    /**
     * Kept as a field because the start-image-change response may swap its drawable after
     * initPhoto has returned.
     */
    private ImageView loginView2;

    // ======================================================
    // フィールド-Override
    // ======================================================
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // All progress flags are reset here so a new fragment instance begins with no request
        // marked in flight or complete.
        super.onCreate(savedInstanceState);
        isRegisterPushCompleted_ = false;
        isGetProfileCompleted_ = false;
        isGetBadgeCountCompleted_ = false;
        isGetStartRequesting_ = false;
        isGotoMainTabActivity_ = false;
        isUpdateStartInfo_ = false;

    }

    @Override
    protected View initView(@NonNull final LayoutInflater inflater,
                            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Only an explicit "from_logout" key sets the flag; with no arguments or no key the
        // fragment treats the arrival as a normal start.
        if (getArguments() != null && getArguments().containsKey("from_logout")) {
            //ログアウトからの遷移
            isFromLogout_ = getArguments().getBoolean("from_logout");
            // Called only on the logout path, with true, before the view is built.
            ActivityStack.removeAndKeepHistory(getActivity(), true);
        } else {
            //ログアウト以外での遷移
            isFromLogout_ = false;
        }

        //引き継ぎボタンからの遷移のときtrue
        isTransfer_ = getArguments() != null ? getArguments().getBoolean("is_transfer", false) : false;

        // The warning dialog appears only when the debug-connection constant is on and the current
        // device passes the test-device check.
        if (AppConstants.isConnectIosDebug && TerminalUtils.TestDevices.isTestable()) {
            //開発環境接続アラート
            showSimpleDialog("警告！！！", "特定端末のみIOS開発環境へ接続中！！！");
        }

        // Must run before any memo upload, because uploadMemos and sendMemoEndWork write to the
        // map directly.
        initLists();

        // The view is inflated, its buttons wired, and then initPhoto starts the animation and the
        // image-change request on the new view.
        final View rootView = inflater.inflate(R.layout.fragment_start, container, false);
        initControls(rootView);
        initPhoto(rootView);
        return rootView;
    }

    private void initLists() {
        sendMemoStatusMap_ = new HashMap<>();
    }

    /**
     * Builds a looping timeline over three stacked images: at 0 ms image 1 zooms from 1.0 to 1.05
     * over 4500 ms; at 4500 ms image 1 fades out over 500 ms while image 2 fades in and starts its
     * own 4500 ms zoom; at 9000 ms image 2 fades out while image 3 fades in and zooms; at 13500 ms
     * image 3 fades out and image 1 fades back in.
     */
    private void initPhoto(final View rootView) {
        final ImageView loginView1 =(ImageView) rootView.findViewById(R.id.img_login_tutorial_01);
        loginView2 =(ImageView) rootView.findViewById(R.id.img_login_tutorial_02);
        final ImageView loginView3 =(ImageView) rootView.findViewById(R.id.img_login_tutorial_03);
        // Sent before the animators are built; loginView2 is already assigned, so the response
        // handler can swap its image whenever the reply arrives.
        callRequestStartImageChange();

        // The same two holders drive the zoom of all three images; each zoom ends 5% larger than
        // it started.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat (View.SCALE_X,1.0f ,1.05f );
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat (View.SCALE_Y,1.0f ,1.05f );

        ObjectAnimator scaleAnimator1 = ObjectAnimator.ofPropertyValuesHolder(loginView1,scaleX,scaleY );
        scaleAnimator1.setDuration(4500);
        // This fade-in and the other fade-ins (22, 32) set no duration, so they use the
        // ObjectAnimator default of 300 ms instead of the 500 ms of the fade-outs.
        ObjectAnimator alphaAnimator11 = ObjectAnimator.ofFloat(loginView1, View.ALPHA, 0f, 1f);
        ObjectAnimator alphaAnimator12 = ObjectAnimator.ofFloat(loginView1, View.ALPHA, 1f, 0f);
        // After image 1 has faded out, its scale is put back to 1.0 so the next loop zooms it from
        // its normal size again.
        alphaAnimator12.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                loginView1.setScaleX(1.0f);
                loginView1.setScaleY(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        alphaAnimator12.setDuration(500);


        ObjectAnimator scaleAnimator2 = ObjectAnimator.ofPropertyValuesHolder(loginView2,scaleX,scaleY );
        scaleAnimator2.setDuration(4500);
        ObjectAnimator alphaAnimator21 = ObjectAnimator.ofFloat(loginView2, View.ALPHA, 1f, 0f);
        alphaAnimator21.setDuration(500);
        ObjectAnimator alphaAnimator22 = ObjectAnimator.ofFloat(loginView2, View.ALPHA, 0f, 1f);

        ObjectAnimator scaleAnimator3 = ObjectAnimator.ofPropertyValuesHolder(loginView3,scaleX,scaleY );
        scaleAnimator3.setDuration(4500);
        ObjectAnimator alphaAnimator31 = ObjectAnimator.ofFloat(loginView3, View.ALPHA, 1f, 0f);
        alphaAnimator31.setDuration(500);
        ObjectAnimator alphaAnimator32 = ObjectAnimator.ofFloat(loginView3, View.ALPHA, 0f, 1f);

        // play(a).before(b) starts b when a ends; play(a).with(b) starts them together;
        // play(a).after(b) starts a when b ends, which gives the 4500 ms steps traced above.
        animatorSet = new AnimatorSet();
        animatorSet.play(scaleAnimator1).before(alphaAnimator12);
        animatorSet.play(alphaAnimator12).with(alphaAnimator22).with(scaleAnimator2);
        animatorSet.play(alphaAnimator21).after(scaleAnimator2).with(alphaAnimator32).with(scaleAnimator3);
        animatorSet.play(alphaAnimator31).after(scaleAnimator3).with(alphaAnimator11);
        // Loops the whole set: Animator.cancel calls onAnimationCancel and then onAnimationEnd, so
        // the flag tells the end handler not to restart after a cancel.
        animatorSet.addListener(new Animator.AnimatorListener() {
            boolean isCanceled = false;
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isCanceled) {
                    // The flag is cleared so that a later start(), such as the one in
                    // onActivityResult, loops normally again.
                    isCanceled = false;
                } else {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isCanceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animatorSet.start();

    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the location-permission request type to none, so the base class gets no
        // location-permission request from this screen.
        super.setRequestLocationPermissionType(RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_NONE);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records a "top_main" tracking event each time the screen returns to the foreground.
        ReproUtils.trackEvent("top_main");

        // getActivity() is assumed non-null here; the value is used by the normal login request.
        displayResolution_ = TerminalUtils.getDisplayDpi(getActivity().getWindowManager());
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every route that leaves this screen cancels the animation first, so it is restarted when
        // any launched activity returns.
        animatorSet.start();
        // The Facebook callback manager must see the result for its login callback in
        // callFaceBookLogin to fire.
        if (mCallbackManager_ != null) {
            mCallbackManager_.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onLocationUpdated() {
        // While the pass-code lock is showing, a location update does not start the startup chain.
        if (super.isShowPassCodeLock()) {
            return;
        }
        // Location updates are what start the startup chain, so it can run more than once; the
        // in-flight guard and the cached startup info limit repeat requests.
        startupWork();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    // ======================================================
    // フィールド-RequestMethods
    // ======================================================


    private void callRequestStartImageChange() {
        // Asks the server, by device id, whether the second tutorial image should change; a
        // failure is ignored and the default image stays.
        Requestor.getInstance().start_image_change(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                        "start_image_change.php"),
                HpmContext.getInstance().getHpmDeviceId())
                .enqueue(new APIEvent<StartImageChangeResponse>() {

                    @Override
                    public void onSuccess(StartImageChangeResponse response) {
                        changeImageOnSuccess(response);
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                    }
                });
    }

    private void changeImageOnSuccess(StartImageChangeResponse response) {
        // Only the flag value "1" swaps the image; any other value leaves the layout's drawable in
        // place.
        if (response.getImage_change_flg().equals("1")) {
            loginView2.setImageResource(R.drawable.img_login_tutorial_change_02);
        }
    }

    /**
     * Entry point of the startup chain, called from onLocationUpdated and from the
     * phone-permission callbacks.
     */
    public void startupWork() {
        final Activity activity = getActivity();
        // When the host is not StartActivity, or StartActivity reports isConfirmAccessPhone as
        // true, this call does nothing.
        if (activity instanceof StartActivity) {
            if (!((StartActivity) activity).isConfirmAccessPhone()) {
                // The guard is left as the pending startup-info request set it, so this pass does
                // not issue a second request while one is in flight.
                // A request is made when nothing is cached, when the web view URL map is empty, or
                // when a permission change set isUpdateStartInfo_. The flag is consumed below, so
                // one permission change causes one refetch. Otherwise the cached result is
                // replayed without a request.
                if (HpmContext.getInstance().getStartUpInfoResult() == null ||
                        HpmContext.getInstance().getWvUrlMap().isEmpty() || isUpdateStartInfo_) {

                    //各種マスタ更新/StartUpInfo更新確認
                    isUpdateStartInfo_ = false;
                    // The device id is refreshed before the request, so the startup-info call
                    // carries the current id.
                    HpmContext.getInstance().updateDeviceId();
                    callGetStartUpInfoRequest();

                } else {
                    if (HpmContext.getInstance().getStartUpInfoResult() != null) {
                        // Replaying the cached response runs the rest of the chain (bonus file,
                        // notices, masters) without a network call for startup info.
                        getStartUpInfoSuccess(HpmContext.getInstance().getStartUpInfoResult());
                    }
                }
            }
        }
    }

    // ======================================================
    // フィールド-ログイン
    // ======================================================
    private void callRequestGetProfile() {

        // The requested profile fields come from the context's own-profile field list, encoded as
        // a JSON field list.
        final String fields = StringUtils.setFieldListJson(
                JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance())
        );

        Requestor.getInstance().get_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(),
                "", "0", fields, "", "")
                .enqueue(new APIEvent<GetProfileResponse>(2) {
                    // Stores the profile into the shared context before onSuccess runs, so the
                    // main tab screen finds it already saved when the transition fires.
                    @Override
                    public GetProfileResponse doAsyncBeforeCallback() {
                        response.successGetProfileWork(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetProfileResponse response) {
                        getProfileSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        getProfileAbort(error);
                    }
                });

    }

    /**
     * Synchronized and called by each of the three completion handlers; the last one to arrive
     * performs the transition. For example, badge done gives (push F, profile F, badge T) and
     * returns, push done gives (T, F, T) and returns, and profile done gives all true, sets the
     * guard and starts MainTabActivity.
     */
    private synchronized void gotoMainTabActivity() {
        // In the isNora build the three flags are ignored and the web view is opened with "sp_url"
        // = "login".
        if(AppConstants.isNora) {
            final Intent intent = new Intent(HpmContext.getInstance(), WebviewActivity.class);
            intent.putExtra("sp_url","login");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            super.gotoMainTabActivity(intent);
        } else {
            if (isRegisterPushCompleted_ && isGetProfileCompleted_ && isGetBadgeCountCompleted_) {
                //念のため二重処理防止
                if (isGotoMainTabActivity_) {
                    return;
                } else {
                    isGotoMainTabActivity_ = true;
                }
                final Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
                intent.putExtra("data", "data");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                super.gotoMainTabActivity(intent);
            }
        }
    }

    /**
     * The loading overlay is closed before the flag is set; the transition still waits on the
     * other two flags.
     */
    private void getProfileSuccess() {

        super.closeDisplayLockLoading();
        isGetProfileCompleted_ = true;
        gotoMainTabActivity();
    }

    /**
     * A profile failure is not fatal: after the user dismisses the error dialog the profile step
     * counts as complete and the transition check runs.
     */
    private void getProfileAbort(@NonNull final BaseModel error) {

        super.closeDisplayLockLoading();
        this.showSimpleErrorDialog(error, new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(final int which) {
                isGetProfileCompleted_ = true;
                gotoMainTabActivity();
            }
        });
    }

    /**
     * Final step after the masters. From Android 10 (API 29) on, the phone-permission check is
     * skipped; on older versions StartActivity is asked to check it first.
     */
    private void continueStartUp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            continueStartUpAfter();
        } else {
            final Activity activity = getActivity();
            if (activity instanceof StartActivity) {
                ((StartActivity) activity).checkAccessPhone(new RequestPermissionCallBack() {
                    @Override
                    public void onResult() {
                        continueStartUpAfter();
                    }

                    @Override
                    public void onRequestPermissionSuccess() {
                        // A newly granted permission forces a fresh startup-info fetch, so the
                        // whole chain runs again with the new access.
                        isUpdateStartInfo_ = true;
                        startupWork();
                    }

                    @Override
                    public void onRequestPermissionFailure() {
                        // A denied permission does not block startup; the server values are still
                        // copied.
                        continueStartUpAfter();
                    }

                    @Override
                    public void onSetting() {
                        // The flag is set before opening the app settings screen, so the next
                        // startupWork after returning refetches startup info.
                        isUpdateStartInfo_ = true;
                        TerminalUtils.gotoAppSetting(HpmContext.getInstance());
                    }
                });
            }
        }
    }

    /**
     * Copies the server phone number, password and device flag only when the URL map has a
     * non-empty "top" entry; otherwise it only logs them as unavailable and the fields keep their
     * previous values.
     */
    private void continueStartUpAfter() {
        if (HpmContext.getInstance().getWvUrlMap().containsKey("top") && !HpmContext.getInstance().getWvUrlMap().get("top").equals("")) {
            //アップデート通知不要時のみ継続
            srvPhoneNo_ = HpmContext.getInstance().getStartUpInfoResult().srv_phone_no;
            srvPw_ = HpmContext.getInstance().getStartUpInfoResult().srv_password;
            existDeviceFlg_ = HpmContext.getInstance().getStartUpInfoResult().exist_device_flg;
        } else {
            LogUtils.e("Mylog","★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":getStartUpInfoSuccess_@" + "バージョンアップもなにもない");
        }
    }

    /**
     * Caches the response in the context so later startupWork calls can replay it, and resets the
     * shared retry count because the startup-info stage succeeded.
     */
    private void getStartUpInfoSuccess(@NonNull final GetStartUpInfoResponse response) {
        HpmContext.getInstance().setStartUpInfoResult(response);
        retryCount_ = 0;

        super.closeDisplayLockLoading();

        //ポイントサービスファイルダウンロード
        callLoginBonusFileDownload(response);
    }

    /**
     * Downloads the login-bonus page at most once per process, using the context flag; an empty
     * URL or an earlier success both count as done and go straight to updateWork.
     */
    private void callLoginBonusFileDownload(@NonNull final GetStartUpInfoResponse info) {
        final String url = info.point_service_view;
        if (TextUtils.isEmpty(url) || HpmContext.getInstance().isLoginBonusFileDownload_) {
            //DLない場合はOK扱い
            updateWork(info);
            return;
        }
        super.showDisplayLockLoading();
        StackTraceLogUtil.INSTANCE.addStackLog("issue 1660");
        Requestor.getHtmlRequest(url).get_web_view()
                .enqueue(new APIHtmlEvent() {
                    @Override
                    public void onSuccess(String responseHtml) {
                        closeDisplayLockLoading();
                        // The flag is set before saving and continuing, so a later replay of the
                        // chain skips the download.
                        HpmContext.getInstance().isLoginBonusFileDownload_ = true;
                        new LoginBonusDataFile().save(HpmContext.getInstance(), responseHtml);
                        StackTraceLogUtil.INSTANCE.addStackLog("issue 1660");
                        updateWork(info);
                    }

                    @Override
                    public void onFailure(String error) {
                        closeDisplayLockLoading();
                        // On failure the flag is cleared and the error dialog's dismissal restarts
                        // the whole chain from the startup-info request, not just the download.
                        HpmContext.getInstance().isLoginBonusFileDownload_ = false;
                        final CommonDialogCallBack callBack = new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int which) {
                                callGetStartUpInfoRequest();
                            }
                        };
                        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                                HpmContext.getInstance().getResources().getString(R.string.error_msg_failed_recieve_data),
                                callBack);
                    }
                });
    }

    /**
     * Checks for a forced version-up first: a non-empty "versionup" URL shows a dialog and
     * returns, so no masters, notices or login data are processed.
     */
    private void updateWork(@NonNull final GetStartUpInfoResponse response) {
        if(HpmContext.getInstance().getWvUrlMap().containsKey("versionup")
                && !HpmContext.getInstance().getWvUrlMap().get("versionup").equals("")) {
            //アップデート通知を行う
            final CommonDialogCallBack callBack = new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int which) {
                    // which == 1 opens the store URL; with any answer the activity is then
                    // finished, so the user cannot continue on this version.
                    if(which == 1) {
                        //ストアのURLに遷移
                        TerminalUtils.gotoPlayStore(HpmContext.getInstance(), HpmContext.getInstance().
                                getWvUrlMap().get("versionup"));
                    }
                    //終了
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            };

            final String message = HpmContext.getInstance().getStartUpInfoResult().versionup_msg;

            // A non-empty server message is shown in the update-notice dialog; a null or empty one
            // falls back to the bundled yes/no text.
            if(message != null && !message.equals("")) {
                //サーバ上にアップデートメッセージが存在する場合はそのメッセージを表示する。
                showUpdateNoticeDialog(callBack,
                        HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_app_version_up), message);
            } else {
                showYesNoConfirmDialog(callBack,
                        HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_app_version_up),
                        HpmContext.getInstance().getResources().getString(R.string.notice_version_up_msg));
            }

            return;
        }

        // The isNora build skips notices and master tables and goes straight to the permission
        // step.
        if(AppConstants.isNora) {
            closeDisplayLockLoading();
            continueStartUp();
        } else {
            //お知らせ
            if(response.info_msg_title != null && !response.info_msg_title.equals("")) {
                // Type "0" stores the title and body in the context for display after startup and
                // keeps the chain going; type "1" shows the notice now and finishes the activity
                // when it is dismissed; any other type neither shows a dialog nor continues the
                // chain.
                if (response.info_msg_type.equals("0")) {
                    //アプリ起動後にdialog表示
                    HpmContext.getInstance().setInfoDialogData(response.info_msg_title, response.info_msg_body);
                    startUpRegisterExecuteFirst();
                } else {
                    if(response.info_msg_type.equals("1")) {
                        //アプリ起動前にdialog表示
                        showSimpleDialog(response.info_msg_title, response.info_msg_body,
                                new CommonDialogCallBack() {
                                    @Override
                                    public void onResultCallBack(int which) {
                                        final Activity activity = getActivity();
                                        if (activity != null) {
                                            activity.finish();
                                        }
                                    }
                                });
                    }
                }
            } else {
                //各種マスタ更新処理へ
                startUpRegisterExecuteFirst();
            }
        }
    }

    /**
     * First master stage (area). USE_LOCAL_MASTER and DOWNLOAD_SERVER_MASTER both advance to the
     * second stage from their load callback; ALREADY_UPDATED advances at once.
     */
    private void startUpRegisterExecuteFirst() {
        final MasterUpdateType type = isNeedUpdateArea();
        if (type == MasterUpdateType.USE_LOCAL_MASTER) {
            useLocalRegisterAreaList();
        } else if (type == MasterUpdateType.DOWNLOAD_SERVER_MASTER) {
            callRequestRegisterAreaList();
        } else {
            startUpRegisterExecuteSecond();
        }
    }

    /**
     * Second master stage (profile layout), same three-way choice; it advances to the third stage.
     */
    private void startUpRegisterExecuteSecond() {
        final MasterUpdateType type = isNeedUpdateProfLayout();
        if (type == MasterUpdateType.USE_LOCAL_MASTER) {
            useLocalRegisterProfLayoutList();
        } else if (type == MasterUpdateType.DOWNLOAD_SERVER_MASTER) {
            callRequestRegisterProfLayoutList();
        } else {
            startUpRegisterExecuteThird();
        }
    }

    /**
     * Third master stage (profile item), same three-way choice; it advances to continueStartUp.
     */
    private void startUpRegisterExecuteThird() {
        final MasterUpdateType type = isNeedUpdateProfItem();
        if (type == MasterUpdateType.USE_LOCAL_MASTER) {
            useLocalRegisterProfItemList();
        } else if (type == MasterUpdateType.DOWNLOAD_SERVER_MASTER) {
            callRequestRegisterProfItemList();
        } else {
            continueStartUp();
        }
    }

    // ======================================================
    // フィールド-エリアマスタ（更新要否/展開）
    // ======================================================
    private enum MasterUpdateType {
        USE_LOCAL_MASTER,
        DOWNLOAD_SERVER_MASTER,
        ALREADY_UPDATED
    }

    /**
     * Picks the area source. The bundled copy is used only when no version is stored yet and the
     * bundled version equals the server's. For example, stored "" with bundled and server both "5"
     * gives local and stores "5"; stored "" with server "6" gives download; stored "6" with server
     * "6" gives already-updated.
     */
    private MasterUpdateType isNeedUpdateArea() {
        StackTraceLogUtil.INSTANCE.addStackLog("issue 1660");
        if (getActivity() != null) {
            StackTraceLogUtil.INSTANCE.addLog("issue 1660 StartFragment activity " + getActivity());
        }
        // The diagnostic lines are added only when the stack-trace logger reports itself ready.
        if (StackTraceLogUtil.INSTANCE.isReadyForLog()) {
            if (HpmContext.getInstance() != null) {
                StackTraceLogUtil.INSTANCE.addLog("getStartUpInfoResult() is " +
                        (HpmContext.getInstance().getStartUpInfoResult() == null ? "null" : "not null"));
            }
            StackTraceLogUtil.INSTANCE.addLog("HpmContext is " +
                    (HpmContext.getInstance() != null ? "not null" : "null"));
            StackTraceLogUtil.INSTANCE.addLog("issue 1660");
        }
        // Assumes the cached startup info is non-null by this point, since the chain only gets
        // here after getStartUpInfoSuccess stored it.
        final String apiAreaVersion = HpmContext.getInstance().getStartUpInfoResult().area_version;
        final String prefAreaVersion = PreferenceUtils.getPreference(HpmContext.getInstance(), "area_version", "");

        //端末内部マスタ適用
        if (prefAreaVersion.equals("") && TerminalUtils.getLocalAreaVersion(HpmContext.getInstance()).equals(apiAreaVersion)) {
            // The bundled version is written to preferences as soon as the local source is chosen,
            // before the data is loaded.
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "area_version", TerminalUtils.getLocalAreaVersion(HpmContext.getInstance()));
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":localAreaVersion@" + PreferenceUtils.getPreference(HpmContext.getInstance(), "area_version", ""));
            return MasterUpdateType.USE_LOCAL_MASTER;

        } else {
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":apiAreaVersion@" + apiAreaVersion);
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":prefAreaVersion@" + prefAreaVersion);
            return TextUtils.equals(prefAreaVersion, apiAreaVersion) ?
                    MasterUpdateType.ALREADY_UPDATED : MasterUpdateType.DOWNLOAD_SERVER_MASTER;
        }
    }

    /**
     * Opens the bundled gzip raw resource, decompresses it to a string with GzipUtils, and passes
     * it to the same loader a download uses.
     */
    private void useLocalRegisterAreaList() {
        GZIPInputStream gzipReader;
        try {
            gzipReader = new GZIPInputStream(HpmContext.getInstance().getResources().openRawResource(R.raw.get_area_php_gz));
        } catch (final IOException e) {
            LogUtils.e("Mylog","★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
            return;
        }
        try {
            callLoadAreaEntity(GzipUtils.extract(gzipReader));
            gzipReader.close();
        } catch (final Exception e) {
            LogUtils.e("Mylog","★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
     * Downloads the gzip-compressed area table; the gzip event hands back the content already as a
     * string.
     */
    private void callRequestRegisterAreaList() {
        showDisplayLockLoading();
        Requestor.getInstance().get_area(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                        "get_area.php.gz"))
                .enqueue(new APIGzipEvent() {
                    @Override
                    public void onSuccess(String response) {
                        closeDisplayLockLoading();
                        retryCount_ = 0;
                        // The counter is reset on a successful download, so a later parse failure
                        // gets its own retry.
                        callLoadAreaEntity(response);
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.v("Mylog", this.getClass().getSimpleName() + ":callRequestRegisterAreaList@onRequestError");
                        // The retry is posted before the increment, but because the post runs on a
                        // later looper pass, the count is already 1 when the second attempt
                        // starts.
                        if (retryCount_ < retryMaxCount_) {
                            callRequestRegisterAreaListRetry();
                            retryCount_++;
                        } else {
                            retryCount_ = 0;
                            final CommonDialogCallBack callBack = new CommonDialogCallBack() {
                                @Override
                                public void onResultCallBack(int which) {
                                    // After the retries are used up, dismissing the dialog
                                    // restarts from the startup-info request, which runs the whole
                                    // chain again.
                                    callGetStartUpInfoRequest();
                                }
                            };
                            showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                                    HpmContext.getInstance().getResources().getString(R.string.error_msg_retry_recieve_data),
                                    callBack);
                            closeDisplayLockLoading();
                        }
                    }
                });
    }

    /**
     * Loads the area JSON through MasterHelper; on success it stores the server's area version and
     * moves to the profile-layout stage.
     */
    private void callLoadAreaEntity(@NonNull final String catalogJson) {
        showDisplayLockLoading();
        MasterHelper.callLoadAreaEntity(HpmContext.getInstance(), catalogJson, new SimpleCallBack() {

            @Override
            public void onRequestResult() {
                retryCount_ = 0;
                updateAreaVersion();
                closeDisplayLockLoading();
                startUpRegisterExecuteSecond();
            }

            @Override
            public void onRequestError() {
                LogUtils.v("Mylog", this.getClass().getSimpleName() + ":callLoadAreaEntity@onLoadError");
                if (retryCount_ < retryMaxCount_) {
                    // A load error always retries with a server download, even when the data came
                    // from the bundled resource.
                    callRequestRegisterAreaListRetry();
                    retryCount_++;
                } else {
                    retryCount_ = 0;
                    final CommonDialogCallBack callBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int which) {
                            callGetStartUpInfoRequest();
                        }
                    };
                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                            HpmContext.getInstance().getResources().getString(R.string.error_msg_retry_recieve_data),
                            callBack);
                    closeDisplayLockLoading();
                }
            }
        });
    }

    /**
     * Stores the server's area version only when it is non-null and non-empty, so an empty version
     * never overwrites the stored one.
     */
    private void updateAreaVersion() {
        if (HpmContext.getInstance().getStartUpInfoResult() != null &&
                HpmContext.getInstance().getStartUpInfoResult().area_version != null &&
                !HpmContext.getInstance().getStartUpInfoResult().area_version.isEmpty()) {
            final String areaVersion = HpmContext.getInstance().getStartUpInfoResult().area_version;
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "area_version", areaVersion);
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":updateAreaVersion@" + areaVersion);
        }
    }

    // ======================================================
    // フィールド-プロフィールレイアウトマスタ（更新要否/展開）
    // ======================================================
    private MasterUpdateType isNeedUpdateProfLayout() {
        LogUtils.e("Mylog", this.getClass().getSimpleName() + ": --------------- isNeedUpdateProfLayout");
        if (HpmContext.getInstance().cheackUpdateProfLayout()) {
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_layout_version", "");
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_item_version", "");
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ": --------------- isNeedUpdateProfLayout レイアウト更新@");
        }
        final String apiprofLayoutVersion = HpmContext.getInstance().getStartUpInfoResult().layout_version;
        final String prefprofLayoutVersion = PreferenceUtils.getPreference(HpmContext.getInstance(), "prof_layout_version", "");

        //端末内部マスタ適用
        if (prefprofLayoutVersion.equals("") && TerminalUtils.getLocalProfLayoutVersion(HpmContext.getInstance()).equals(apiprofLayoutVersion)) {
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_layout_version", TerminalUtils.getLocalProfLayoutVersion(HpmContext.getInstance()));
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":localProfLayoutVersion@" + PreferenceUtils.getPreference(HpmContext.getInstance(), "prof_layout_version", ""));
            return MasterUpdateType.USE_LOCAL_MASTER;

        } else {
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":apiProfLayoutVersion@" + HpmContext.getInstance().getStartUpInfoResult().layout_version);
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":prefprofLayoutVersion@" + prefprofLayoutVersion);
            return TextUtils.equals(prefprofLayoutVersion, apiprofLayoutVersion) ? MasterUpdateType.ALREADY_UPDATED : MasterUpdateType.DOWNLOAD_SERVER_MASTER;
        }
    }

    /**
     * Decompresses the bundled profile-layout resource and loads it like a downloaded copy.
     */
    private void useLocalRegisterProfLayoutList() {
        GZIPInputStream gzipReader;
        try {
            gzipReader = new GZIPInputStream(HpmContext.getInstance().getResources().openRawResource(R.raw.prof_layout_php_gz));
        } catch (final IOException e) {
            LogUtils.e("Mylog","★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
            return;
        }
        try {
            callLoadProfLayoutEntity(GzipUtils.extract(gzipReader));
            gzipReader.close();
        } catch (final Exception e) {
            LogUtils.e("Mylog","★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
     * Downloads the gzip profile-layout table, with the same single retry and dialog fallback as
     * the area download.
     */
    private void callRequestRegisterProfLayoutList() {
        showDisplayLockLoading();
        Requestor.getInstance().prof_layout(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                        "prof_layout.php.gz"))
                .enqueue(new APIGzipEvent()  {

                    @Override
                    public void onSuccess(String response) {
                        closeDisplayLockLoading();
                        retryCount_ = 0;
                        callLoadProfLayoutEntity(response);
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.v("Mylog", getClass().getSimpleName() + ":callRequestRegisterProfLayoutList@onRequestError");
                        if (retryCount_ < retryMaxCount_) {
                            callRequestRegisterProfLayoutListRetry();
                            retryCount_++;
                        } else {
                            retryCount_ = 0;
                            final CommonDialogCallBack callBack = new CommonDialogCallBack() {
                                @Override
                                public void onResultCallBack(int which) {
                                    callGetStartUpInfoRequest();
                                }
                            };
                            showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                                    HpmContext.getInstance().getResources().getString(R.string.error_msg_retry_recieve_data),
                                    callBack);
                            closeDisplayLockLoading();
                        }
                    }
                });
    }

    /**
     * On success stores the layout version and moves to the profile-item stage; load errors retry
     * with a server download.
     */
    private void callLoadProfLayoutEntity(@NonNull final String catalogJson) {
        showDisplayLockLoading();
        MasterHelper.callLoadProfLayoutEntity(HpmContext.getInstance(), catalogJson, new SimpleCallBack() {

            @Override
            public void onRequestResult() {
                retryCount_ = 0;
                updateProfLayoutVersion();
                closeDisplayLockLoading();
                startUpRegisterExecuteThird();
            }

            @Override
            public void onRequestError() {
                LogUtils.v("Mylog", this.getClass().getSimpleName() + ":callLoadProfLayoutEntity@onLoadError");
                if (retryCount_ < retryMaxCount_) {
                    callRequestRegisterProfLayoutListRetry();
                    retryCount_++;
                } else {
                    retryCount_ = 0;
                    final CommonDialogCallBack callBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int which) {
                            callGetStartUpInfoRequest();
                        }
                    };
                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                            HpmContext.getInstance().getResources().getString(R.string.error_msg_retry_recieve_data),
                            callBack);
                    closeDisplayLockLoading();
                }
            }
        });
    }

    /**
     * Writes the layout version only when the cached startup info carries a non-empty value.
     */
    private void updateProfLayoutVersion() {
        if (HpmContext.getInstance().getStartUpInfoResult() != null &&
                HpmContext.getInstance().getStartUpInfoResult().layout_version != null &&
                !HpmContext.getInstance().getStartUpInfoResult().layout_version.isEmpty()) {
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_layout_version", HpmContext.getInstance().getStartUpInfoResult().layout_version);
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":updateProfLayoutVersion@" + HpmContext.getInstance().getStartUpInfoResult().layout_version);
        }
    }

    // ======================================================
    // フィールド-プロフィ－ルアイテムマスタ（更新要否/展開）
    // ======================================================
    private MasterUpdateType isNeedUpdateProfItem() {
        final String apiprofItemVersion = HpmContext.getInstance().getStartUpInfoResult().item_version;
        final String prefprofItemVersion = PreferenceUtils.getPreference(HpmContext.getInstance(), "prof_item_version", "");

        //端末内部マスタ適用
        if (prefprofItemVersion.equals("") && TerminalUtils.getLocalProfItemVersion(HpmContext.getInstance()).equals(apiprofItemVersion)) {
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_item_version", TerminalUtils.getLocalProfItemVersion(HpmContext.getInstance()));
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":localProfItemVersion@" + PreferenceUtils.getPreference(HpmContext.getInstance(), "prof_item_version", ""));
            return MasterUpdateType.USE_LOCAL_MASTER;
        } else {
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":apiProfItemVersion@" + HpmContext.getInstance().getStartUpInfoResult().item_version);
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":prefprofItemVersion@" + prefprofItemVersion);
            return TextUtils.equals(prefprofItemVersion, apiprofItemVersion) ? MasterUpdateType.ALREADY_UPDATED : MasterUpdateType.DOWNLOAD_SERVER_MASTER;
        }
    }

    /**
     * Decompresses the bundled profile-item resource and loads it like a downloaded copy.
     */
    private void useLocalRegisterProfItemList() {
        GZIPInputStream gzipReader;
        try {
            gzipReader = new GZIPInputStream(HpmContext.getInstance().getResources().openRawResource(R.raw.prof_item_php_gz));
        } catch (final IOException e) {
            LogUtils.e("Mylog","★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
            return;
        }
        try {
            callLoadProfItemEntity(GzipUtils.extract(gzipReader));
            gzipReader.close();
        } catch (final Exception e) {
            LogUtils.e("Mylog","★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
     * Downloads the gzip profile-item table, with one retry and then a dialog that restarts from
     * startup info.
     */
    private void callRequestRegisterProfItemList() {
        showDisplayLockLoading();
        Requestor.getInstance().prof_item(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                        "prof_item.php.gz"))
                .enqueue(new APIGzipEvent() {

                    @Override
                    public void onSuccess(String response) {
                        closeDisplayLockLoading();
                        retryCount_ = 0;
                        callLoadProfItemEntity(response);
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtils.v("Mylog", getClass().getSimpleName() + ":callRequestRegisterProfItemList@onRequestError");
                        if (retryCount_ < retryMaxCount_) {
                            callRequestRegisterProfItemListRetry();
                            retryCount_++;
                        } else {
                            retryCount_ = 0;
                            final CommonDialogCallBack callBack = new CommonDialogCallBack() {
                                @Override
                                public void onResultCallBack(int which) {
                                    callGetStartUpInfoRequest();
                                }
                            };
                            showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                                    HpmContext.getInstance().getResources().getString(R.string.error_msg_retry_recieve_data),
                                    callBack);
                            closeDisplayLockLoading();
                        }
                    }
                });
    }

    /**
     * On success stores the item version and finishes the master stages by calling
     * continueStartUp.
     */
    private void callLoadProfItemEntity(@NonNull final String catalogJson) {
        showDisplayLockLoading();
        MasterHelper.callLoadProfItemEntity(HpmContext.getInstance(), catalogJson, new SimpleCallBack() {
            @Override
            public void onRequestResult() {
                retryCount_ = 0;
                updateProfItemVersion();
                closeDisplayLockLoading();
                continueStartUp();
            }

            @Override
            public void onRequestError() {
                LogUtils.v("Mylog", this.getClass().getSimpleName() + ":callLoadProfItemEntity@onLoadError");
                if (retryCount_ < retryMaxCount_) {
                    callRequestRegisterProfItemListRetry();
                    retryCount_++;
                } else {
                    retryCount_ = 0;
                    final CommonDialogCallBack callBack = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int which) {
                            callGetStartUpInfoRequest();
                        }
                    };
                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                            HpmContext.getInstance().getResources().getString(R.string.error_msg_retry_recieve_data),
                            callBack);
                    closeDisplayLockLoading();
                }
            }
        });
    }

    /**
     * Writes the item version only when the cached startup info carries a non-empty value.
     */
    private void updateProfItemVersion() {
        if (HpmContext.getInstance().getStartUpInfoResult() != null &&
                HpmContext.getInstance().getStartUpInfoResult().item_version != null &&
                !HpmContext.getInstance().getStartUpInfoResult().item_version.isEmpty()) {
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_item_version", HpmContext.getInstance().getStartUpInfoResult().item_version);
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":updateProfItemVersion@" + HpmContext.getInstance().getStartUpInfoResult().item_version);
        }
    }

    // ======================================================
    // フィールド-Abort
    // ======================================================
    private void getStartUpInfoAbort(@NonNull final BaseModel error) {

        if (error.error_no == ApiSendParameters.API_ERROR_CODE_400) {
            super.closeDisplayLockLoading();
            showSimpleErrorDialog(error);
        } else {
            //通信失敗はリトライ
            if (retryCount_ < retryMaxCount_) {
                callGetStartUpInfoRequestRetry();
                retryCount_++;
            } else {
                retryCount_ = 0;
                final CommonDialogCallBack callBack = new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int which) {
                        callGetStartUpInfoRequest();
                    }
                };
                showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                        HpmContext.getInstance().getResources().getString(R.string.error_msg_retry_recieve_data),
                        callBack);
                // The loading overlay is closed after the dialog is requested, so the dialog is
                // left for the user to tap.
                super.closeDisplayLockLoading();
            }
        }
    }

    // ======================================================
    // フィールド-リトライ系
    // ======================================================
    private void callGetStartUpInfoRequestRetry() {

        // The no-argument Handler binds to the looper of the calling thread, so the retry runs on
        // that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callGetStartUpInfoRequest();
            }
        }, retryMilliseconds_);
    }

    /**
     * Reruns the area download after the shared zero delay.
     */
    private void callRequestRegisterAreaListRetry() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callRequestRegisterAreaList();
            }
        }, retryMilliseconds_);
    }

    /**
     * Reruns the profile-layout download after the shared zero delay.
     */
    private void callRequestRegisterProfLayoutListRetry() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callRequestRegisterProfLayoutList();
            }
        }, retryMilliseconds_);
    }

    /**
     * Reruns the profile-item download after the shared zero delay.
     */
    private void callRequestRegisterProfItemListRetry() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callRequestRegisterProfItemList();
            }
        }, retryMilliseconds_);
    }

    // ======================================================
    // フィールド-RequestMethods
    // ======================================================
    private void callGetStartUpInfoRequest() {
        // The base URL is checked first; only a which of 1 lets the request go ahead, any other
        // value shows an error whose dismissal finishes the application.
        BaseUrlUtils.INSTANCE.checkBaseUrl(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(final int which) {
                if (which == 1) {
                    if (isGetStartRequesting_) {
                        return;
                    }

                    // The guard is set before enqueueing and cleared in both the success and
                    // failure callbacks, so only one startup-info request can be pending.
                    isGetStartRequesting_ = true;
                    RequestHooking.get_startup_info(new APIEvent<GetStartUpInfoResponse>() {
                        @Override
                        public GetStartUpInfoResponse doAsyncBeforeCallback() {
                            response.responseParse();
                            response.successGetStartUpInfoWork(HpmContext.getInstance());
                            return response;
                        }

                        @Override
                        public void onSuccess(GetStartUpInfoResponse response) {
                            isGetStartRequesting_ = false;
                            getStartUpInfoSuccess(response);
                        }

                        @Override
                        public void onFailure(BaseModel error) {
                            isGetStartRequesting_ = false;
                            getStartUpInfoAbort(error);
                        }
                    });
                    // The loading overlay is shown after enqueueing; getStartUpInfoSuccess or
                    // getStartUpInfoAbort closes it.
                    showDisplayLockLoading();
                }else {
                    showSimpleErrorDialog(new BaseModel(), new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int which) {
                            finishApplication();
                        }
                    });
                }
            }
        });

    }

    /**
     * The back button is ignored on this screen and both right header buttons do nothing.
     */
    @Override
    protected void setHeaderCallBacks() {
        CommonHeaderCallBack callBack = new CommonHeaderCallBack() {
            @Override
            public void onBackBtnPress() {

                //無視

            }

            @Override
            public void onRightBtn1Press() {

            }

            @Override
            public void onRightBtn2Press() {

            }
        };

        final Activity activity = getActivity();
        // Header callbacks are installed only when the host is a BaseFragmentActivity.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setHeaderCallBackFromFragment(callBack);
        }
    }

    // ======================================================
    // フィールド-Controls
    // ======================================================
    private void initControls(@NonNull final View view) {

        view.findViewById(R.id.fragment_start_tv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gotoWebviewAcvitityAgree();
            }
        });

        view.findViewById(R.id.fragment_start_tv_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                gotoWebviewAcvitityPrivacyPolicy();
            }
        });

        // The login button always passes true, so LoginActivity receives from_logout = true from
        // this screen.
        btnLogin_ = (ImageButton) view.findViewById(R.id.fragment_start_btn_login);
        btnLogin_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull final View view) {

                gotoLoginActivity(true);

            }
        });

        view.findViewById(R.id.fragment_start_btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // With the server device flag "1", registration is refused and the dialog leads to
                // the login screen instead.
                if(existDeviceFlg_.equals("1")) {
                    showSimpleDialog(null,
                            HpmContext.getInstance().getResources().
                                    getString(R.string.confirm_msg_already_account_exists),
                            new CommonDialogCallBack() {
                                @Override
                                public void onResultCallBack(int which) {
                                    gotoLoginActivity(true);
                                }
                            });
                } else {
                    // From Android 10 on, registration opens directly; below that, the phone
                    // permission is checked first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        transToRegisterAccountActivity();
                    } else {
                        final Activity activity = getActivity();
                        if (activity instanceof StartActivity) {
                            ((StartActivity) activity).checkAccessPhone(new RequestPermissionCallBack() {
                                @Override
                                public void onResult() {
                                    final Activity activity = getActivity();
                                    if (activity instanceof StartActivity) {
                                        // Even on the plain result callback, registration opens
                                        // only when the permission is actually held.
                                        if (((StartActivity) activity).isHaveAccessPhonePermission()) {
                                            transToRegisterAccountActivity();
                                        }
                                    }
                                }

                                @Override
                                public void onRequestPermissionSuccess() {
                                    // Granting the permission here refetches startup info instead
                                    // of opening registration; the user taps register again
                                    // afterwards.
                                    isUpdateStartInfo_ = true;
                                    startupWork();
                                }

                                @Override
                                public void onRequestPermissionFailure() {
                                }

                                @Override
                                public void onSetting() {
                                    isUpdateStartInfo_ = true;
                                    TerminalUtils.gotoAppSetting(HpmContext.getInstance());
                                }
                            });
                        }
                    }
                }

            }
        });

        // Created after the buttons are wired; onActivityResult forwards to it whenever it is
        // non-null.
        mCallbackManager_ = CallbackManager.Factory.create();
    }

    /**
     * Cancels the animation, runs the Facebook login, and on success turns off the
     * "need_showing_notice" preference and logs in with the returned SNS id; a cancel does
     * nothing.
     */
    private void callFaceBookLogin() {
        animatorSet.cancel();
        FaceBookUtils.doFaceBookLogin(getActivity(), mCallbackManager_, new FaceBoolRequestResult() {
            @Override
            public void onRequestResult(FbUserInfoModel obj) {

                PreferenceUtils.updatePreference(HpmContext.getInstance(), "need_showing_notice", false);

                fbUserInfo_ = obj;
                doHpmLoginFaceBook(fbUserInfo_.getFbSnsId());
            }

            @Override
            public void onRequestError(FacebookException e) {
                showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_title_failed_login_fb),
                        e.getMessage());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Does nothing until startup info has put an "agreement" URL into the map.
     */
    private void gotoWebviewAcvitityAgree() {
        if(!HpmContext.getInstance().getWvUrlMap().containsKey("agreement")) {
            return;
        }
        animatorSet.cancel();
        super.gotoWebViewActivity(HpmContext.getInstance().getResources().getString(R.string.string_membership_agreement),
                HpmContext.getInstance().getWvUrlString("agreement"));
    }

    /**
     * Does nothing until startup info has put a "top_privacy_policy" URL into the map.
     */
    private void gotoWebviewAcvitityPrivacyPolicy() {
        if(!HpmContext.getInstance().getWvUrlMap().containsKey("top_privacy_policy")) {
            return;
        }
        animatorSet.cancel();
        super.gotoWebViewActivity(HpmContext.getInstance().getResources().getString(R.string.string_membership_privacy_policy),
                HpmContext.getInstance().getWvUrlString("top_privacy_policy"));
    }

    /**
     * The isNora build opens the web view with "sp_url" = "register" under the same request code
     * used for native registration.
     */
    private void transToRegisterAccountActivity() {
        if (AppConstants.isNora) {
            final Intent intent = new Intent(HpmContext.getInstance(), WebviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("sp_url", "register");
            super.callStartActivitySimple(intent, RequestCodeConstants.REQUEST_REGISTER_FIRST);
        } else {
            animatorSet.cancel();
            final Intent intent = new Intent(HpmContext.getInstance(), RegisterAccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("from_logout", false);
            super.callStartActivitySimple(intent, RequestCodeConstants.REQUEST_REGISTER_FIRST);
        }
    }

    /**
     * Starts LoginActivity with the server phone, password and device flag; for the two
     * notification action types the whole argument bundle is copied so the payload reaches the
     * login screen.
     */
    private void gotoLoginActivity(final boolean isFromLogout) {
        animatorSet.cancel();
        final Intent intent = new Intent(HpmContext.getInstance(), LoginActivity.class);
        if(getArguments() != null) {
            if ("ACTION_INCOMING_CALL_NOTIFICATION".equals(getArguments().getString("action_type"))) {
                intent.putExtras(getArguments());
            } else if ("video_notification".equals(getArguments().getString("action_type"))) {
                intent.putExtras(getArguments());
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The field value is written first; a true parameter then overwrites it, so a field of
        // false with a parameter of true sends true.
        intent.putExtra("from_logout", isFromLogout_);
        intent.putExtra("srv_phone_no", srvPhoneNo_);
        intent.putExtra("srv_password", srvPw_);
        intent.putExtra("exist_device_flg", existDeviceFlg_);
        if(isFromLogout) {
            intent.putExtra("from_logout", true);
        }
        super.callStartActivitySimple(intent, RequestCodeConstants.REQUEST_LOGIN_FORM_SETTING);
    }


    /**
     * ログイン状態を保存
     */
    private void saveLoginInfo() {
        // Stores the login state as "1" before the post-login requests fire.
        PreferenceUtils.updateLoginInfo("1");
    }

    /**
     * Reads saveData.xml line by line. For the line <string name="123">hi</string>, the text from
     * "name=" is name="123">hi</string>; the id is the text from index 6 up to one before the
     * first '>', giving 123; the value after '>' is cut at '<', giving hi; the pair is kept only
     * when the id is numeric.
     */
    private void uploadPrefMemoData() {
        final File prefPath = FileUtils.getAppPrefPath(HpmContext.getInstance());

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(prefPath.getPath() +
                    File.separator + "saveData.xml"), "UTF-8"));

            String strLine = null;
            final Map<String, String> prefMap = new HashMap<>();
            while ((strLine = br.readLine()) != null) {
                if (strLine.indexOf("<string") > -1) {
                    if (strLine.indexOf("name=") > -1) {
                        //name属性を取得
                        final String str = strLine.substring(strLine.indexOf("name="));
                        final String strUuid = str.substring(str.indexOf("name=") + 6, str.indexOf(">") - 1);

                        //valueから">ﾀｸﾞを除去
                        String strValue = str.substring(str.indexOf(">") + 1);

                        if (strValue.indexOf("<") >= 0) {
                            //valueが空の場合は飛ばす
                            if (!strValue.substring(0, 1).equals("<")) {
                                strValue = strValue.substring(0, strValue.indexOf("<"));

                                if (StringUtils.isNumber(strUuid)) {
                                    prefMap.put(strUuid, strValue);
                                }
                            }
                        }
                    }
                }
            }

            // With no usable memos the upload is marked complete so later logins skip the file,
            // and login continues at once.
            if (prefMap.size() > 0) {
                uploadMemos(prefMap);

            } else {
                PreferenceUtils.updatePreference(HpmContext.getInstance(), "memo_upload_completed", true);
                goLogin();

            }

        } catch (FileNotFoundException e) {
            LogUtils.e("Mylog","**********************" + this.getClass().getSimpleName() + ":_FileNotFoundException@" + Log.getStackTraceString(e));
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("Mylog","**********************" + this.getClass().getSimpleName() + ":_UnsupportedEncodingException@" + Log.getStackTraceString(e));
        } catch (IOException e) {
            LogUtils.e("Mylog","**********************" + this.getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                LogUtils.e("Mylog","**********************" + this.getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
            }
        }

    }

    /**
     * Marks each memo as pending in the status map just before sending it; every send reports back
     * through sendMemoEndWork.
     */
    private void uploadMemos(@NonNull final Map<String, String> memos) {
        int count = 0;

        for (final Map.Entry<String, String> entry : memos.entrySet()) {
            sendMemoStatusMap_.put(entry.getKey(), false);
            callRequestSendMemo(entry.getKey(), entry.getValue(), count);
            count--;
        }
    }

    private boolean checkAllMemoSendCompleted() {
        // A null or empty status map counts as all sent.
        if (sendMemoStatusMap_ == null || sendMemoStatusMap_.size() <= 0) {
            return true;
        }

        for (final Map.Entry<String, Boolean> entry : sendMemoStatusMap_.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Success and failure both count as finished, and each finished memo's preference entry is
     * deleted; only the last finishing memo marks the upload complete and continues the login.
     */
    private void sendMemoEndWork(@NonNull final String memberSeqId) {
        sendMemoStatusMap_.put(memberSeqId, true);

        PreferenceUtils.deletePreference(HpmContext.getInstance(), memberSeqId);

        if (!checkAllMemoSendCompleted()) {
            return;
        }

        PreferenceUtils.updatePreference(HpmContext.getInstance(), "memo_upload_completed", true);
        goLogin();
    }

    private void sendMemoSuccess(@NonNull final String memberSeqId) {
        sendMemoEndWork(memberSeqId);
    }

    private void sendMemoAbort(@NonNull final BaseModel error, @NonNull final String memberSeqId) {
        LogUtils.e("Mylog","★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":memberSeqId@" + memberSeqId + " ErrMsg@" + error.error_msg);
        sendMemoEndWork(memberSeqId);
    }

    private void callRequestSendMemo(@NonNull final String memberSeqId,
                                     @NonNull final String memo, final int reqestDelayCount) {

        // The request body is the member id and memo wrapped as JSON by JsonUtils.
        final String jsonStr = JsonUtils.getSendMemoJson(memberSeqId, memo).toString();

        Requestor.getInstance().send_memo(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                        "send_memo.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                jsonStr)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        sendMemoSuccess(memberSeqId);
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        sendMemoAbort(error, memberSeqId);
                    }
                });
    }

    /**
     * The memo upload runs only once: skipped when already marked complete or when saveData.xml
     * does not exist.
     */
    private void loginSuccess() {

        if (PreferenceUtils.getPreference(HpmContext.getInstance(), "memo_upload_completed", false) || !checkPrefFileExists()) {
            goLogin();
        } else {
            uploadPrefMemoData();
        }
    }

    /**
     * Besides answering, a missing file marks the memo upload complete so later logins skip the
     * check.
     */
    private boolean checkPrefFileExists() {
        final File prefPath = FileUtils.getAppPrefPath(HpmContext.getInstance());
        final String fileStr = prefPath.getPath() + File.separator + "saveData.xml";

        final File prefFile = new File(fileStr);
        if (prefFile.exists()) {
            return true;
        }

        PreferenceUtils.updatePreference(HpmContext.getInstance(), "memo_upload_completed", true);
        return false;
    }

    /**
     * Saves the login state, then in the normal build fires push registration, profile and badge
     * requests together; their completion handlers meet in gotoMainTabActivity.
     */
    private void goLogin() {
        //ログイン状態を保存
        saveLoginInfo();

        if(!AppConstants.isNora) {
            callRequestRegisterPush();
            callRequestGetProfile();
            callRequestGetBadgeCount();
        } else {
            gotoMainTabActivity();
        }
    }

    /**
     * The badge count is stored in the context and the badge flag is set before the transition
     * check.
     */
    private void getBadgeCountSuccess(@NonNull final GetBadgeNumberResponse response) {
        isGetBadgeCountCompleted_ = true;
        HpmContext.getInstance().setBadgeEntity(response.number);

        gotoMainTabActivity();
    }

    /**
     * A badge failure stores null as the badge entity but still counts the badge step as done.
     */
    private void getBadgeCountAbort(@NonNull final BaseModel error) {
        LogUtils.e("Mylog","★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":getBadgeCountAbort_@" + error.error_msg);
        isGetBadgeCountCompleted_ = true;
        HpmContext.getInstance().setBadgeEntity(null);

        gotoMainTabActivity();
    }

    private void callRequestGetBadgeCount() {

        Requestor.getInstance().get_badge_count(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                        "get_badge_number.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString())
                .enqueue(new APIEvent<GetBadgeNumberResponse>() {
                    @Override
                    public void onSuccess(GetBadgeNumberResponse response) {
                        getBadgeCountSuccess(response);
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        getBadgeCountAbort(error);
                    }
                });
    }

    /**
     * Success also marks the context, so later logins in the same process skip the push
     * registration request.
     */
    private void registerPushSuccess() {

        isRegisterPushCompleted_ = true;
        HpmContext.getInstance().isRegisterPushCompleted_ = true;
        gotoMainTabActivity();
    }

    /**
     * A push failure completes this screen's step but leaves the context flag false, so the next
     * login tries registration again.
     */
    private void registerPushAbort(@NonNull final BaseModel error) {
        LogUtils.e("Mylog", this.getClass().getSimpleName() + ":_push設定失敗@" + error.error_msg);
        isRegisterPushCompleted_ = true;
        gotoMainTabActivity();
    }

    /**
     * Sends push registration with the device token, device name, model, OS release and app
     * metadata; when the context already records it, the step completes immediately.
     */
    private void callRequestRegisterPush() {

        if (!HpmContext.getInstance().isRegisterPushCompleted_) {
            Requestor.getInstance().register_apns(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                            "register_apns.php"),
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
                    JsonUtils.getMetaData(HpmContext.getInstance()))
                    .enqueue(new APIEvent<RegisterApnsResponse>() {
                        @Override
                        public RegisterApnsResponse doAsyncBeforeCallback() {
                            response.successRegisterPushWork(HpmContext.getInstance());
                            return response;
                        }

                        @Override
                        public void onSuccess(RegisterApnsResponse response) {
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

    // ======================================================
    // フィールド-ログイン
    // ======================================================

    private void loginAbort(@NonNull final BaseModel error) {

        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(error);
    }

    /**
     * Logs in with the server-issued phone number and password as login type "0"; the campaign is
     * the Adjust attribution campaign when present and non-empty, otherwise "none".
     */
    private void doHpmLoginNormal(final boolean isTransfer) {
        // Read before the request is built; the preference is reset to false right after
        // enqueueing, so only this one login reports that the app came from a push popup.
        final Boolean isFromPushNotifyNotPopup = PreferenceUtils.getPreference(HpmContext.getInstance(), "from_pushpopup", false);

        AdjustAttribution attribution = Adjust.getAttribution();
        String campaign = "none";
        if (attribution != null && attribution.campaign != null && !attribution.campaign.isEmpty()) {
            campaign = attribution.campaign;
        }
        Requestor.getInstance().login(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                        "login.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                "0",
                "",
                srvPhoneNo_,
                "",
                srvPw_,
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
                isFromPushNotifyNotPopup ? "1" : "0",
                "2",
                "",
                HpmContext.getInstance().getDih(),
                Locale.getDefault().toString(),
                ("UTC" + (new SimpleDateFormat("Z", Locale.getDefault())).format(System.currentTimeMillis())),
                "",
                campaign,
                "")
                .enqueue(new APIEvent<LoginResponse>() {
                    @Override
                    public LoginResponse doAsyncBeforeCallback() {
                        response.successLoginWork(HpmContext.getInstance());
                        if (response.seq_id != null) {
                            ReproUtils.setUserId(response.seq_id);
                        }
                        return response;
                    }

                    @Override
                    public void onSuccess(LoginResponse response) {
                        // Success and failure both go to onLogin with type "0", which checks
                        // error_no to tell them apart.
                        onLogin(response, "0", isTransfer);
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        onLogin(error, "0", isTransfer);
                    }
                });

        // These steps run right after enqueueing: the popup preference is cleared, the loading
        // overlay shown, and the login log parameter, already read into the request, is cleared.
        PreferenceUtils.updatePreference(HpmContext.getInstance(), "from_pushpopup", false);

        super.showDisplayLockLoading();

        HpmContext.getInstance().clearLoginLogParameter();
    }

    /**
     * error_no 0 is success: when enableRepro is on, the user profile is fetched first and
     * loginSuccess runs whether that fetch succeeds or fails. error_no 171 opens the web view at
     * the login-locked URL. Other errors depend on the login type.
     */
    private void onLogin(BaseModel model, String loginType, boolean isTransfer) {
        if (model.error_no == 0) {
            if (AppConstants.enableRepro) {
                Requestor.getInstance().repro_userprofile(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                                "repro_userprofile.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken())
                        .enqueue(new APIEvent<ReproUserprofileResponse>() {
                            @Override
                            public void onSuccess(ReproUserprofileResponse response) {
                                ReproUtils.setUserProfile(response.userprofile);
                                loginSuccess();
                            }

                            @Override
                            public void onFailure(BaseModel error) {
                                LogUtils.e("Mylog","**********************" + this.getClass().getSimpleName() + ":callRequestReproUserProfile@");
                                loginSuccess();
                            }
                        });
            } else {
                loginSuccess();
            }
        } else {
            if(model.error_no == 171) {
                super.closeDisplayLockLoading();
                super.gotoWebViewActivity("", HpmContext.getInstance().getLogin_locked_url());
            } else {
                if ("0".equals(loginType)) {
                    //通常ログイン

                    //引き継ぎボタンからの遷移&データなし
                    if (isTransfer && model.error_no == ApiSendParameters.API_ERROR_CODE_108) {
                        model.error_msg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_transfer_no_login_data);
                    }

                    loginAbort(model);

                } else if ("1".equals(loginType)) {
                    //facebook
                    loginAbortFaceBook();
                } else {
                    loginAbort(model);
                }
            }
        }
    }

    /**
     * Closes the loading overlay and sends the user to account registration prefilled from the
     * Facebook profile.
     */
    private void loginAbortFaceBook() {
        super.closeDisplayLockLoading();

        //アカウント誘導
        gotoRegisterFaceBookActivity();
    }

    /**
     * Relies on fbUserInfo_ having been set by the Facebook login result that led here.
     */
    private void gotoRegisterFaceBookActivity() {
        final Intent intent = new Intent(HpmContext.getInstance(), RegisterFaceBookActivity.class);
        intent.putExtra("fb_register_snsid", fbUserInfo_.getFbSnsId());
        intent.putExtra("fb_register_email", fbUserInfo_.getFbEmail());
        intent.putExtra("fb_register_firstname", fbUserInfo_.getFbFirstName());
        intent.putExtra("fb_register_lastname", fbUserInfo_.getFbLastName());
        intent.putExtra("fb_register_gender", fbUserInfo_.getFbGender());
        intent.putExtra("fb_register_location", fbUserInfo_.getFbLocationName());
        intent.putExtra("fb_register_birthday", fbUserInfo_.getFbBirthday());
        intent.putExtra("from_logout", false);
        super.callStartActivitySimple(intent, RequestCodeConstants.REQUEST_REGISTER_FIRST);
    }

    /**
     * Logs in with a Facebook SNS id as login type "1"; an empty id shows a failure dialog and
     * sends no request.
     */
    private void doHpmLoginFaceBook(@NonNull final String loginId) {

        if (loginId.equals("")) {
            //失敗
            showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_title_failed_login),
                    HpmContext.getInstance().getResources().getString(R.string.confirm_msg_failed_login_fb));
            return;
        }

        final Activity activity = getActivity();
        String displayResolution = "";
        // The resolution is read fresh from the current activity and stays "" when the fragment is
        // detached.
        if (activity != null) {
            displayResolution = TerminalUtils.getDisplayDpi(activity.getWindowManager());
        }
        final Boolean isFromPushNotifyNotPopup = PreferenceUtils.getPreference(HpmContext.getInstance(), "from_pushpopup", false);

        AdjustAttribution attribution = Adjust.getAttribution();
        String campaign = "none";
        if (attribution != null && attribution.campaign != null && !attribution.campaign.isEmpty()) {
            campaign = attribution.campaign;
        }

        Requestor.getInstance().login(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                        "login.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                "1",
                loginId,
                "",
                "",
                "",
                HpmContext.getInstance().getLocationConvertString(true),
                TerminalUtils.getAppVersionForApiParameter(HpmContext.getInstance()),
                displayResolution,
                HpmContext.getInstance().getLoginLogParameter(),
                HpmContext.getInstance().getAppName(),
                HpmContext.getInstance().getDeviceToken(),
                Build.DEVICE,
                Build.MODEL,
                Build.VERSION.RELEASE,
                HpmContext.getInstance().getDeviceIds(),
                HpmContext.getInstance().getDevicePush(),
                isFromPushNotifyNotPopup ? "1" : "0",
                "2",
                "",
                HpmContext.getInstance().getDih(),
                Locale.getDefault().toString(),
                ("UTC" + (new SimpleDateFormat("Z", Locale.getDefault())).format(System.currentTimeMillis())),
                "",
                campaign,
                "")
                .enqueue(new APIEvent<LoginResponse>() {
                    @Override
                    public LoginResponse doAsyncBeforeCallback() {
                        response.successLoginWork(HpmContext.getInstance());
                        if (response.seq_id != null) {
                            ReproUtils.setUserId(response.seq_id);
                        }
                        return response;
                    }

                    @Override
                    public void onSuccess(LoginResponse response) {
                        // Facebook logins never count as transfers, so false is always passed.
                        onLogin(response, "1", false);
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        onLogin(error, "1", false);
                    }
                });

        // As in the normal login, the push-popup preference, loading overlay and login log
        // parameter are handled right after enqueueing.
        PreferenceUtils.updatePreference(HpmContext.getInstance(), "from_pushpopup", false);

        super.showDisplayLockLoading();

        HpmContext.getInstance().clearLoginLogParameter();
    }
}
