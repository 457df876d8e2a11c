/*
 * Runs the login screen: it lays out and scales the ID and password fields, validates password
 * length, and sends the entered credentials to login.php, with a location-triggered auto-login as
 * a second entry point. A reply with error_no 0 moves to the post-login chain. If a saveData.xml
 * preferences file still holds memos, they are uploaded first. Then goLogin fires three
 * independent requests: push registration, profile and badge count. Each reply sets its own
 * completion flag and calls gotoMainTabActivity, which only moves on once all three flags are set,
 * choosing a pending incoming voice or video call screen or the main tab.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.facebook.CallbackManager;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.LoginActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.OutGoingPhoneActivity;
import jp.co.elvirel.happymailapp.activity.OutGoingVideoActivity;
import jp.co.elvirel.happymailapp.activity.RegisterFaceBookActivity;
import jp.co.elvirel.happymailapp.activity.WebviewActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.AlertStringsResponse;
import jp.co.elvirel.happymailapp.api.response.GetBadgeNumberResponse;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.LoginResponse;
import jp.co.elvirel.happymailapp.api.response.RegisterApnsResponse;
import jp.co.elvirel.happymailapp.api.response.ReproUserprofileResponse;
import jp.co.elvirel.happymailapp.api.response.VideoCallStatusResponse;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.model.FbUserInfoModel;
import jp.co.elvirel.happymailapp.service.IncomingVideoNotificationWorker;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LinkTouchMovementMethod;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.TouchableSpan;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

import retrofit2.Call;

/**
 * Login screen fragment. The base class supplies location updates, the loading lock, dialogs and
 * the navigation helpers called through super.
 */
public class LoginFragment extends UpdateLocationFragment {

    /**
     * Login ID input. It is filled from the srv_phone_no argument and read by doHpmLoginNormal and
     * the auto-login check.
     */
    private EditText etPhoneNo_;

    /**
     * Passed as the login request's SNS type. "0" is what the normal ID and password login sends,
     * while doHpmLoginFaceBook passes "1" directly.
     */
    private String snsType_ = "0";

    /**
     * SNS id sent with the normal login. It stays empty because that path uses the ID and password
     * instead.
     */
    private String snsId_ = "";

    /**
     * Password input. Its filters and input type come from the HpmContext login password settings
     * in initControls.
     */
    private EditText etPw_;

    private LinearLayout frameBase_;

    /**
     * Pixel text size for the ID field, derived from the screen height ratio so the fields scale
     * with the display.
     */
    private float etPhoneNoSize_;

    private float etPwSize_;

    private float tvHelpSize_;

    private float tvTokenSize_;

    /**
     * Pixel height shared by both input fields, derived from a 50-unit value on the 320dpi ratio
     * scale.
     */
    private int llFrameHeight_;

    /**
     * URL scheme of the first installed app that can handle the token-transfer link. It stays null
     * when none is found or the transfer button flag is off, and then the token button is hidden.
     */
    private String oldAppScheme_;

    /**
     * Display DPI string refreshed in onResume and sent with each login request.
     */
    private String displayResolution_;

    /**
     * True while the password is shown as plain text. The eye button flips it after switching the
     * transformation method.
     */
    private boolean isPasswordDisplay = false;

    /**
     * Completion flags for the three post-login requests. Each is set on success or failure alike,
     * and gotoMainTabActivity waits until all three are true.
     */
    private boolean isRegisterPushCompleted_ = false;

    private boolean isGetProfileCompleted_ = false;

    private boolean isGetBadgeCountCompleted_ = false;

    /**
     * Guards against starting a second destination. postGotoMainTabActivity returns early once it
     * is set, and every branch that starts a call screen sets it too.
     */
    private boolean isGotoMainTabActivity_ = false;

    /**
     * Credentials handed in through the fragment arguments. Empty strings mean none were given,
     * and loadUserAccount then clears the fields.
     */
    private String srvPhoneNo_ = "";

    private String srvPw_ = "";

    /**
     * Upload state per member seq id for the memo migration. An entry is false while its send_memo
     * request is outstanding and becomes true when it finishes, whether it succeeded or failed.
     */
    private Map<String, Boolean> sendMemoStatusMap_ = null;

    /**
     * Kept in a field so the listener can remove itself from the view tree observer once the two
     * help links have been equalised.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener_ = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset every flag on creation so a recreated fragment starts the post-login chain from
        // scratch rather than skipping a step.
        isRegisterPushCompleted_ = false;
        isGetProfileCompleted_ = false;
        isGetBadgeCountCompleted_ = false;
        isGotoMainTabActivity_ = false;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The memo status map must exist before any login reply can reach uploadMemos, so it is
        // created first.
        initLists();
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        // リスナーをビューに登録
        v.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finished tap is handled. It hides the keyboard when the touch lands
                // outside both input fields, so tapping a field does not dismiss it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (etPhoneNo_ != null && etPw_ != null) {
                        Rect rect1 = new Rect();
                        etPhoneNo_.getHitRect(rect1);
                        Rect rect2 = new Rect();
                        etPw_.getHitRect(rect2);

                        if (!rect1.contains((int) event.getX(), (int) event.getY())
                                && !rect2.contains((int) event.getX(), (int) event.getY())) {
                            // hide keyboard
                            hideKeyBoard();
                        }
                    }
                }

                // Returning false lets the touch keep propagating, so child views still get their
                // own handling.
                return false;
            }
        });
        // Passes the root view and this class's simple name to ReproUtils.autoMask.
        ReproUtils.autoMask(v, getClass().getSimpleName());
        initControls(v);

        // getArguments() is dereferenced without a null check, so this fragment must always be
        // created with an arguments bundle, even an empty one.
        if (getArguments().containsKey("srv_phone_no")) {
            srvPhoneNo_ = getArguments().getString("srv_phone_no");
        }
        if (getArguments().containsKey("srv_password")) {
            srvPw_ = getArguments().getString("srv_password");
        }
        // Must run after initControls because it writes into etPhoneNo_ and etPw_, which are
        // looked up there.
        loadUserAccount();
        setFaceBookLoginStateManage(savedInstanceState);

        // Runs last because it needs the inflated token button view.
        initTransferBtn(v);

        return v;
    }

    /**
     * Recreated on every initView, so memo state from an earlier view is discarded.
     */
    private void initLists() {
        sendMemoStatusMap_ = new HashMap<>();
    }

    private void initControls(View v) {
        frameBase_ = (LinearLayout) v.findViewById(R.id.fragment_login_frame_base);

        final TextView tvForgetPassword = (TextView) v.findViewById(R.id.fragment_login_tv_forget_password);
        final TextView tvWhatMemberNo = (TextView) v.findViewById(R.id.fragment_login_tv_what_memberNo);

        TextView tvGetToken = (TextView) v.findViewById(R.id.fragment_login_get_onetime_token);

        // Makes the "forgot password" and "what is my member number" links the same width. The
        // wider view's measured width becomes the narrower view's layout width.
        onGlobalLayoutListener_ = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reduces to tvWhatMemberNo having a width above zero. It keeps the listener
                // waiting until layout has measured that view, and only then equalises and
                // unregisters.
                if (tvForgetPassword.getWidth() + tvWhatMemberNo.getWidth()
                        > tvForgetPassword.getWidth()) {
                    if (tvForgetPassword.getWidth() > tvWhatMemberNo.getWidth()) {
                        tvWhatMemberNo.getLayoutParams().width = tvForgetPassword.getWidth();
                    } else {
                        tvForgetPassword.getLayoutParams().width = tvWhatMemberNo.getWidth();
                    }
                    // removeOnGlobalLayoutListener exists from JELLY_BEAN on. Older releases only
                    // have the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tvForgetPassword.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener_);
                    } else {
                        tvForgetPassword.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener_);
                    }
                }
            }
        };
        tvForgetPassword.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener_);

        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the web view URL map has no passforget entry, for example
                // before the URL table has been loaded.
                if (!HpmContext.getInstance().getWvUrlMap().containsKey("passforget")) return;
                String url = HpmContext.getInstance().getWvUrlString("passforget");
                gotoWebViewActivity("", url);
            }
        });

        // 会員番号
        tvWhatMemberNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard for the membernum page. A missing key makes the tap a no-op instead
                // of opening an empty URL.
                if (!HpmContext.getInstance().getWvUrlMap().containsKey("membernum")) return;
                String url = HpmContext.getInstance().getWvUrlString("membernum");
                gotoWebViewActivity("", url);
            }
        });

        // 利用規約ーーーーーーーーーーーーーーーーーーーーーーーーー
        if (PreferenceUtils.getPreference(
                HpmContext.getInstance(),
                "need_showing_notice",
                true
        )) {
            TextView tvPolicyLink = (TextView) v.findViewById(R.id.fragment_login_policy_link);
            tvPolicyLink.setVisibility(View.VISIBLE);
            // The layout must supply the text as a Spannable, or this cast fails. The spans below
            // are added in place on that text.
            Spannable spannableText = (Spannable) tvPolicyLink.getText();

            /* 利用規約 */
            spannableText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_blue_4)),
                    0,
                    4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            /* プライバシーポリシー */
            spannableText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_blue_4)),
                    5,
                    15,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            /* 利用規約 */
            spannableText.setSpan(
                    new UnderlineSpan(),
                    0,
                    4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            /* プライバシーポリシー */
            spannableText.setSpan(
                    new UnderlineSpan(),
                    5,
                    15,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            // offset Start～End endはEndの手前まで
            int clickStart = 0;
            // End offsets are inclusive here and get +1 at setSpan. For example, clickEnd 3 gives
            // [0, 4), the same range as the colour and underline spans above, and clickEnd2 14
            // gives [5, 15).
            int clickEnd = 3;

            int clickStart2 = 5;
            int clickEnd2 = 14;

            /* 利用規約 */
            spannableText.setSpan(new TouchableSpan(getResources().getColor(R.color.color_blue_4)) {
                @Override
                public void onClick(View widget) {
                    // Opens the membership agreement with a title from resources. Like the help
                    // links, it is a no-op if the agreement URL key is missing.
                    if (!HpmContext.getInstance().getWvUrlMap().containsKey("agreement")) return;
                    String url = HpmContext.getInstance().getWvUrlString("agreement");
                    String title = HpmContext.getInstance().getResources().getString(R.string.string_membership_agreement);
                    gotoWebViewActivity(title, url);
                }
            },            // クリックイベントを登録
                    clickStart,        // click char list start point
                    clickEnd + 1,    // click char list end point
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            /* プライバシーポリシー */
            spannableText.setSpan(new TouchableSpan(getResources().getColor(R.color.color_blue_4)) {
                @Override
                public void onClick(View widget) {
                    if (!HpmContext.getInstance().getWvUrlMap().containsKey("top_privacy_policy")) return;
                    String url = HpmContext.getInstance().getWvUrlString("top_privacy_policy");
                    String title = HpmContext.getInstance().getResources().getString(R.string.string_membership_privacy_policy);
                    gotoWebViewActivity(title, url);
                }
            },            // クリックイベントを登録
                    clickStart2,    // click char list start point
                    clickEnd2 + 1,    // click char list end point
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A movement method is needed for the TouchableSpan clicks to fire. Without it, the
            // text view ignores taps on spans.
            tvPolicyLink.setMovementMethod(new LinkTouchMovementMethod());
        }

        etPhoneNo_ = (EditText) v.findViewById(R.id.fragment_login_id_input);
        etPw_ = (EditText) v.findViewById(R.id.fragment_login_pw_input);
        etPw_.setHint(HpmContext.getInstance().getLogin_pass_placefolder());

        // The filter allows one character more than the configured maximum so that
        // afterTextChanged can see the overflow and show the error message. For example, with a
        // limit of 8 the filter accepts 9, and the ninth character triggers the dialog and is
        // trimmed.
        final InputFilter.LengthFilter lengthFilter =
                new InputFilter.LengthFilter(HpmContext.getInstance().getLogin_pass_length() + 1);

        InputFilter[] inputFilters;

        // Keyboard mode 1 means a numeric password. The number-only filter and a numeric password
        // input type are applied together, and the length filter is kept in both branches.
        if (HpmContext.getInstance().getLogin_pass_keyboard() == 1) {
            inputFilters = new InputFilter[]{StringUtils.getInputFilterNumberOnly(), lengthFilter};
            etPw_.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            inputFilters = new InputFilter[]{lengthFilter};
            etPw_.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }

        View pwDisplay = v.findViewById(R.id.fragment_login_pw_display);
        PressableImageButton ibPwDisplay = (PressableImageButton) pwDisplay;
        ibPwDisplay.setOnClickListener(v1 -> {
            // The icon is chosen from the state before the toggle: while the password is hidden it
            // switches to login_hidden, the same moment the text becomes visible.
            ibPwDisplay.setImageDrawable(HpmContext.getInstance().getDrawable(
                    isPasswordDisplay ? R.drawable.login_display : R.drawable.login_hidden
            ));

            // Changing the transformation method moves the cursor, so the selection is saved and
            // restored to keep the caret where the user left it.
            int position = etPw_.getSelectionStart();
            if (isPasswordDisplay) {
                etPw_.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                etPw_.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            }
            etPw_.setSelection(position);

            isPasswordDisplay = !isPasswordDisplay;
        });

        etPw_.setFilters(inputFilters);

        etPw_.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The eye button only shows while the field has text, so an empty field has
                // nothing to reveal.
                pwDisplay.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
                // Truncating with setText fires this watcher again. At that point the length
                // equals the limit, so the check is false and the dialog is not shown twice.
                if (s.toString().length() > HpmContext.getInstance().getLogin_pass_length()) {
                    showSimpleDialog(HpmContext.getInstance().getLogin_pass_errmsg());
                    String str = s.toString().substring(0, HpmContext.getInstance().getLogin_pass_length());
                    etPw_.setText(str);
                    etPw_.setSelection(str.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        View btnLogin = v.findViewById(R.id.fragment_login_btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty login ID is rejected here. Password checks are left to the
                // server's reply in onLogin.
                if (etPhoneNo_.getText().toString().equals("")) {
                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_msg_please_input_login_id));
                    return;
                }
                // hide keyboard
                hideKeyBoard();
                // The keyboard is hidden before the request, and doHpmLoginNormal then shows the
                // loading lock.
                doHpmLoginNormal();
            }
        });

        // FONTサイズ設定
        etPhoneNoSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);
        etPwSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);

        // The help text size comes from a custom ratio pair rather than the 320dpi height table,
        // and the two links below use three quarters of it.
        tvHelpSize_ = TextSizeUtils.getVerticalAutoTextSize(0.5f, 0.07f);

        tvTokenSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_18dp);

        // ＤＰサイズ設定
        llFrameHeight_ = ViewUtils.getPxFrom320dpiRatio(50);
        // ＤＰサイズ反映
        etPhoneNo_.setTextSize(TypedValue.COMPLEX_UNIT_PX, etPhoneNoSize_);
        // The layout heights are set directly, before the first layout pass, so no requestLayout
        // call is needed.
        etPhoneNo_.getLayoutParams().height = llFrameHeight_;
        etPw_.setTextSize(TypedValue.COMPLEX_UNIT_PX, etPwSize_);
        etPw_.getLayoutParams().height = llFrameHeight_;

        tvForgetPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvHelpSize_ * 0.75f);
        tvWhatMemberNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvHelpSize_ * 0.75f);
        tvGetToken.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTokenSize_);
    }

    private void initTransferBtn(View v) {
        // The installed-app probe only runs when the transfer button flag is on. Otherwise
        // oldAppScheme_ stays null and the button is hidden.
        if (HpmContext.getInstance().isTransferBtnFlg()) {
            oldAppScheme_ = getOnetimeTokenScheme();
        }
        View getOnetimeToken = v.findViewById(R.id.fragment_login_get_onetime_token);
        // The click listener is only attached when a handling app was found, so a visible button
        // always has a target scheme.
        if (!TextUtils.isEmpty(oldAppScheme_)) {
            getOnetimeToken.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoGetOnetimeToken();
                }
            });
            getOnetimeToken.setVisibility(View.VISIBLE);
        } else {
            getOnetimeToken.setVisibility(View.GONE);
        }
    }

    /**
     * Tries each comma-separated scheme from resources in order and returns the first one that an
     * installed activity can open. It returns null when none resolves.
     */
    private String getOnetimeTokenScheme() {
        String schemesStr = HpmContext.getInstance().getResources().getString(R.string.old_app_get_token_schemes);
        String[] schemes = schemesStr.split(",");
        for (String scheme : schemes) {
            Intent intent = getOldAppIntent(scheme);
            if (haveOldApp(intent)) {
                return scheme;
            }
        }
        return null;
    }

    private boolean haveOldApp(Intent intent) {
        PackageManager packageManager = HpmContext.getInstance().getPackageManager();
        // MATCH_DEFAULT_ONLY limits the check to activities accepting the default category, which
        // is what startActivity with this implicit intent needs.
        List<ResolveInfo> list = packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
        );
        return list.size() > 0;
    }

    private Intent getOldAppIntent(String scheme) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The link is built from the get_transfer_token_url format string, with the target scheme
        // as the first argument and this app's own set_token_scheme as the second.
        intent.setData(Uri.parse(
                HpmContext.getInstance().getResources().getString(
                        R.string.get_transfer_token_url,
                        scheme,
                        HpmContext.getInstance().getResources().getString(R.string.set_token_scheme)
                )
        ));
        // NEW_TASK lets the intent start from a non-activity context; it is also used when
        // starting from the activity in gotoGetOnetimeToken.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This screen asks for no location permission, yet location updates still arrive through
        // onLocationUpdated when available.
        super.setRequestLocationPermissionType(RequestPermissionCodeConstants.REQUEST_LOCATION_PERMISSION_TYPE_NONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume so that a login sent later carries the current display DPI.
        displayResolution_ = TerminalUtils.getDisplayDpi(getActivity().getWindowManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to the Facebook callback manager when one exists. Either way
        // it only logs which case applied.
        if (mCallbackManager_ != null) {
            LogUtils.decoW("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_onActivityResult@:exits");
            mCallbackManager_.onActivityResult(requestCode, resultCode, data);
        } else {
            LogUtils.decoW("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":_onActivityResult@:null");
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {

    }

    @Override
    protected void onLocationUpdated() {
        // Auto-login triggered by a location update. It is skipped after an explicit logout, when
        // the autologin preference is off, or when no ID is filled in.
        try {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // ログアウト時のオートログインについて
                boolean fromLogout = ((LoginActivity) activity).isFromLogout();
                if (!fromLogout && PreferenceUtils.getPreference(
                        HpmContext.getInstance(),
                        "autologin",
                        false
                ) && !etPhoneNo_.getText().toString().equals("")) {
                    doHpmLoginNormal();
                }
            }
        } catch (Exception e) {
            LogUtils.i("Mylog", "**********************" + getClass().getSimpleName() + ":onResume@" + Log.getStackTraceString(e));
        }
    }

    /**
     * Looks for the saveData.xml file in the app preferences directory. When it is absent,
     * memo_upload_completed is set to true so later logins skip the migration check entirely.
     */
    private boolean checkPrefFileExists() {
        // /preferenceファイル読み込み
        File shPref;
        shPref = new File(FileUtils.getAppPrefPath(HpmContext.getInstance()) + File.separator + "saveData.xml");
        if (shPref.exists()) {
            return true;
        }
        PreferenceUtils.updatePreference(HpmContext.getInstance(), "memo_upload_completed", true);
        return false;
    }

    /**
     * Extracts numeric-keyed string entries from saveData.xml line by line and uploads them as
     * memos. If it finds none, it marks the migration done and continues straight to goLogin.
     */
    private void uploadPrefMemoData() {
        // /preferenceファイル読み込み
        File shPref;
        shPref = FileUtils.getAppPrefPath(HpmContext.getInstance());
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(shPref.getPath() + File.separator + "saveData.xml"), "UTF-8"));
            // 一行ずつ読み出します

            Map<String, String> memoParamsMap = new HashMap<>();

            String line;
            while ((line = reader.readLine()) != null) {
                // Worked example for a line like <string name="123">hi</string>. After cutting at
                // name=, the id runs from index 6 up to one before ">", giving 123. The remainder
                // hi</string> then yields the memo text hi.
                if (line.indexOf("<string") > -1 && line.indexOf("name=") > -1) {
                    line = line.substring(line.indexOf("name="));
                    String memberSeqId = line.substring(line.indexOf("name=") + 6, line.indexOf(">") - 1);
                    line = line.substring(line.indexOf(">") + 1);
                    if (line.indexOf("<") >= 0) {
                        // Lines whose value starts with "<" (an empty value) are skipped. So are
                        // values without a "<" on the same line, since only one-line values are
                        // read.
                        if (!line.substring(0, 1).equals("<")) {
                            String memo = line.substring(0, line.indexOf("<"));
                            // Only purely numeric names are treated as member seq ids. Other keys
                            // stored in the same file are ignored.
                            if (StringUtils.isNumber(memberSeqId)) {
                                memoParamsMap.put(memberSeqId, memo);
                            }
                        }
                    }
                }
            }

            // With at least one memo, finishing is left to the send callbacks through
            // sendMemoEndWork. Otherwise goLogin runs immediately.
            if (memoParamsMap.size() > 0) {
                uploadMemos(memoParamsMap);
            } else {
                PreferenceUtils.updatePreference(HpmContext.getInstance(), "memo_upload_completed", true);
                goLogin();
            }
        } catch (FileNotFoundException e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_FileNotFoundException@" + Log.getStackTraceString(e));
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_UnsupportedEncodingException@" + Log.getStackTraceString(e));
        } catch (IOException e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Marks every id as pending and enqueues one send_memo request per entry. The ids are the map
     * keys, so each member gets at most one request.
     */
    private void uploadMemos(Map<String, String> memoParamsMap) {
        int count = 0;
        for (Map.Entry<String, String> entry : memoParamsMap.entrySet()) {
            String memberSeqId = entry.getKey();
            String memo = entry.getValue();
            sendMemoStatusMap_.put(memberSeqId, false);
            callRequestSendMemo(memberSeqId, memo, count);
            count--;
        }
    }

    /**
     * Returns true when the map is null or empty, or when every entry is true. One outstanding
     * send is enough to return false.
     */
    private boolean checkAllMemoSendCompleted() {
        if (sendMemoStatusMap_ != null && sendMemoStatusMap_.size() > 0) {
            for (Map.Entry<String, Boolean> status : sendMemoStatusMap_.entrySet()) {
                if (!status.getValue()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void testReadPreferenceXml() {
        // /preferenceファイル読み込み
        File shPref;
        shPref = new File(HpmContext.getInstance().getFilesDir().getPath() + File.separator);
        shPref = new File(shPref.getParent() + File.separator + "shared_prefs" + File.separator);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(shPref.getPath() + File.separator + "saveData.xml"), "UTF-8"));
            // 一行ずつ読み出します
            String line;
            while ((line = reader.readLine()) != null) {
                // 全文出力
                LogUtils.i("Mylog", getClass().getSimpleName() + ":_@" + line);
            }
        } catch (FileNotFoundException e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_FileNotFoundException@" + Log.getStackTraceString(e));
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_UnsupportedEncodingException@" + Log.getStackTraceString(e));
        } catch (IOException e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_IOException@" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Shared by success and failure, so a failed upload still counts as finished. The preference
     * keyed by the member id is deleted, and goLogin runs only when the last outstanding memo
     * completes.
     */
    private void sendMemoEndWork(String memberSeqId) {
        sendMemoStatusMap_.put(memberSeqId, true);
        PreferenceUtils.deletePreference(HpmContext.getInstance(), memberSeqId);
        if (checkAllMemoSendCompleted()) {
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "memo_upload_completed", true);
            goLogin();
        }
    }

    private void sendMemoSuccess(String memberSeqId) {
        sendMemoEndWork(memberSeqId);
    }

    /**
     * Failure is logged with the server error message and then treated as done, so one bad memo
     * cannot block the login chain.
     */
    private void sendMemoAbort(BaseModel baseModel, String memberSeqId) {
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":memberSeqId@" + memberSeqId +
                " ErrMsg@" + baseModel.error_msg);
        sendMemoEndWork(memberSeqId);
    }

    private void callRequestSendMemo(String memberSeqId, String memo, int count) {
        // The memo and member id go into a JSON body. It is sent with the device id, session token
        // and location string, so it relies on the session created by the preceding login.
        JSONObject joUId = JsonUtils.getSendMemoJson(memberSeqId, memo);
        String jsonStr = joUId.toString();

        API.Request requestor = Requestor.getInstance();
        Call<String> call = requestor.send_memo(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "send_memo.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                jsonStr
        );
        call.enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                sendMemoSuccess(memberSeqId);
            }

            @Override
            public void onFailure(@NonNull BaseModel response) {
                sendMemoAbort(response, memberSeqId);
            }
        });
    }

    /**
     * Opens the token-transfer link in the other app. It re-checks the scheme and the activity
     * because the click can arrive after detach.
     */
    private void gotoGetOnetimeToken() {
        Activity activity = getActivity();
        if (!TextUtils.isEmpty(oldAppScheme_) && activity != null) {
            activity.startActivity(getOldAppIntent(oldAppScheme_));
        }
    }

    private void saveLoginInfo() {
        // Records the login state through PreferenceUtils with the value "1", before the
        // post-login requests start.
        PreferenceUtils.updateLoginInfo("1");
    }

    private void loadUserAccount() {
        // The password is only prefilled when both ID and password were supplied. A password
        // without an ID leaves both fields empty.
        if (!srvPhoneNo_.equals("")) {
            etPhoneNo_.setText(srvPhoneNo_);
        } else {
            etPhoneNo_.setText("");
        }

        if (!srvPw_.equals("") && !srvPhoneNo_.equals("")) {
            etPw_.setText(srvPw_);
        } else {
            etPw_.setText("");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void hideKeyBoard() {
        // hide keyboard
        InputMethodManager imm = (InputMethodManager) HpmContext.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly alone. Focus then
        // moves to the base frame so that neither input stays focused.
        imm.hideSoftInputFromWindow(frameBase_.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        frameBase_.requestFocus();
    }

    /**
     * Synchronized because all three post-login callbacks call it, and the flag check plus the
     * choice of destination must not interleave. Nothing happens until all three flags are set,
     * except in the Nora build, which goes straight to the web view.
     */
    private synchronized void gotoMainTabActivity() {
        if (AppConstants.isNora) {
            Intent intent = new Intent(HpmContext.getInstance(), WebviewActivity.class);
            intent.putExtra("sp_url", "login");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            super.gotoMainTabActivity(intent);

        } else {
            if (isRegisterPushCompleted_
                    && isGetProfileCompleted_
                    && isGetBadgeCountCompleted_
            ) {
                Bundle bundle = getArguments();
                // A voice call notification forwarded in the arguments wins when the shared call
                // state is still VOICE_INCOMING. The state is advanced so that other code knows
                // the call screen is starting.
                if (bundle != null &&
                        "ACTION_INCOMING_CALL_NOTIFICATION".equals(getArguments().getString("action_type"))
                        && HpmContext.getInstance().getCallState() == AppConstants.CallState.VOICE_INCOMING) {
                    HpmContext.getInstance().setCallState(AppConstants.CallState.VOICE_INCOMING_START_ACTIVITY);
                    Intent intent = new Intent(HpmContext.getInstance(), OutGoingPhoneActivity.class);
                    intent.setAction("ACTION_INCOMING_CALL_NOTIFICATION");
                    intent.putExtras(getArguments());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    isGotoMainTabActivity_ = true;
                    super.startActivity(intent);
                } else if (bundle != null &&
                        "video_notification".equals(getArguments().getString("action_type"))
                        && HpmContext.getInstance().getCallState() == AppConstants.CallState.VIDEO_INCOMING) {
                    HpmContext.getInstance().setCallState(AppConstants.CallState.VIDEO_INCOMING_START_ACTIVITY);
                    Intent intent = new Intent(HpmContext.getInstance(), OutGoingVideoActivity.class);
                    intent.setAction("video_notification");
                    intent.putExtras(getArguments());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String senderSeqId = bundle.getString("INCOMING_CALL_SENDER_SEQ_ID");
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance());
                    // The receiver id is read from the IDENTITY default preference and may be null
                    // if it was never stored. It is passed as given.
                    String receiverSeqId = sharedPreferences.getString("IDENTITY", null);
                    Call<String> call = Requestor.getInstance().video_call_status(
                            EndPointUrlUtils.INSTANCE.getEndPointUrl(
                                    HpmContext.getInstance().getUrlResponse(),
                                    "video_call_status.php"
                            ),
                            HpmContext.getInstance().getHpmDeviceId(),
                            receiverSeqId,
                            senderSeqId
                    );
                    call.enqueue(new APIEvent<VideoCallStatusResponse>() {
                        @Override
                        public void onSuccess(VideoCallStatusResponse videoCallStatusResponse) {
                            videoCallStatusSuccess(videoCallStatusResponse, intent, receiverSeqId, senderSeqId);
                        }

                        @Override
                        public void onFailure(@NonNull BaseModel response) {
                            videoCallStatusAbort(
                                    receiverSeqId,
                                    senderSeqId,
                                    AppConstants.HangUpStatus.CALLER_CANCEL.getValue()
                            );
                        }
                    });
                } else {
                    // With no notification arguments, pending call intents kept in HpmContext are
                    // checked next, voice first. They are used only when the call state still
                    // matches.
                    Intent incomingCallIntent = HpmContext.getInstance().getIncomingCallIntent();
                    Intent videoCallIntent = HpmContext.getInstance().getIncomingVideoIntent();
                    if (incomingCallIntent != null && HpmContext.getInstance().getCallState() == AppConstants.CallState.VOICE_INCOMING) {
                        HpmContext.getInstance().setCallState(AppConstants.CallState.VOICE_INCOMING_START_ACTIVITY);
                        isGotoMainTabActivity_ = true;
                        super.startActivity(incomingCallIntent);
                    } else if (videoCallIntent != null && HpmContext.getInstance().getCallState() == AppConstants.CallState.VIDEO_INCOMING) {
                        HpmContext.getInstance().setCallState(AppConstants.CallState.VIDEO_INCOMING_START_ACTIVITY);
                        String senderSeqId = videoCallIntent.getExtras().getString("INCOMING_CALL_SENDER_SEQ_ID");
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance());
                        String receiverSeqId = sharedPreferences.getString("IDENTITY", null);
                        Call<String> call = Requestor.getInstance().video_call_status(
                                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                                        HpmContext.getInstance().getUrlResponse(),
                                        "video_call_status.php"
                                ),
                                HpmContext.getInstance().getHpmDeviceId(),
                                receiverSeqId,
                                senderSeqId
                        );
                        call.enqueue(new APIEvent<VideoCallStatusResponse>() {
                            @Override
                            public void onSuccess(VideoCallStatusResponse videoCallStatusResponse) {
                                videoCallStatusSuccess(videoCallStatusResponse, videoCallIntent, receiverSeqId, senderSeqId);
                            }

                            @Override
                            public void onFailure(@NonNull BaseModel response) {
                                videoCallStatusAbort(
                                        receiverSeqId,
                                        senderSeqId,
                                        AppConstants.HangUpStatus.CALLER_CANCEL.getValue()
                                );
                            }
                        });
                    } else {
                        // With no call to resume, navigation falls through to the main tab.
                        postGotoMainTabActivity();
                    }
                }
            }
        }
    }

    private void videoCallStatusSuccess(
            VideoCallStatusResponse response,
            Intent intent,
            String receiverSeqId,
            String senderSeqId
    ) {
        // Only a call still in progress opens the call screen and finishes the login activity. Any
        // other status goes through the same reject path as a failed status request.
        if (response.video_status == AppConstants.VideoCallStatus.VIDEO_CALL_IN_PROGRESS.getValue()) {
            isGotoMainTabActivity_ = true;
            startActivity(intent);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            videoCallStatusAbort(
                    receiverSeqId,
                    senderSeqId,
                    AppConstants.HangUpStatus.CALLER_CANCEL.getValue()
            );
        }
    }

    private void videoCallStatusAbort(
            String receiverSeqId,
            String senderSeqId,
            int hangUpStatus
    ) {
        // Marks the call disconnected and hands a reject action with both seq ids and the hang-up
        // status to IncomingVideoNotificationWorker through WorkManager. It then continues to the
        // main tab.
        HpmContext.getInstance().setCallState(AppConstants.CallState.DISCONNECT);
        Data.Builder builder = new Data.Builder();
        builder.putString("intent_action", "ACTION_REJECT");
        builder.putString("receiver_seq_id", receiverSeqId);
        builder.putString("sender_seq_id", senderSeqId);
        builder.putInt(
                "hangup_status",
                hangUpStatus
        );
        // Asks for expedited execution and falls back to a normal work request when the app has no
        // expedited quota left.
        OneTimeWorkRequest rejectVideoWorkRequest = new OneTimeWorkRequest.Builder(IncomingVideoNotificationWorker.class)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(builder.build())
                .build();
        WorkManager.getInstance(HpmContext.getInstance()).enqueue(rejectVideoWorkRequest);
        postGotoMainTabActivity();
    }

    private void postGotoMainTabActivity() {
        // Makes this idempotent: the first caller sets the flag, and any later call, including
        // after a call screen was started, returns without starting MainTabActivity again.
        if (isGotoMainTabActivity_) return;
        isGotoMainTabActivity_ = true;
        Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
        intent.putExtra("data", "data");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.gotoMainTabActivity(intent);
    }

    private void getProfileSuccess() {
        // Success and failure both dismiss the loading lock and mark the profile step done, so a
        // profile error does not hold up navigation.
        super.closeDisplayLockLoading();
        isGetProfileCompleted_ = true;
        gotoMainTabActivity();
    }

    private void getProfileAbort(BaseModel baseModel) {
        super.closeDisplayLockLoading();
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★" +
                getClass().getSimpleName() + ":getProfileAbort@" + baseModel.error_msg);
        isGetProfileCompleted_ = true;
        gotoMainTabActivity();
    }

    private CallbackManager mCallbackManager_ = null;

    private void setFaceBookLoginStateManage(Bundle savedInstanceState) {
    }

    /**
     * Also sets the app-wide HpmContext flag, so later logins in the same process skip
     * register_apns entirely.
     */
    private void registerPushSuccess() {
        // メインタブへ遷移
        isRegisterPushCompleted_ = true;
        HpmContext.getInstance().isRegisterPushCompleted_ = true;
        gotoMainTabActivity();
    }

    /**
     * Failure only logs, with no error dialog, and marks the step done. The shared flag stays
     * false so the next login retries registration.
     */
    private void registerPushAbort(BaseModel responseTemp) {
        // 共通エラーは出さない
        LogUtils.e("Mylog", "" + getClass().getSimpleName() + ":_push設定失敗@" + responseTemp.error_msg);

        // メインタブへ遷移
        isRegisterPushCompleted_ = true;
        gotoMainTabActivity();
    }

    private void callRequestRegisterPush() {

        // push登録済み判定
        if (!HpmContext.getInstance().isRegisterPushCompleted_) {
            Call<String> call = Requestor.getInstance().register_apns(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(
                            HpmContext.getInstance().getUrlResponse(),
                            "register_apns.php"
                    ),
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
            );

            // successRegisterPushWork runs on the response in the doAsyncBeforeCallback hook of
            // APIEvent, separately from the onSuccess handler.
            call.enqueue(new APIEvent<RegisterApnsResponse>() {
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
                public void onFailure(@NonNull BaseModel response) {
                    registerPushAbort(response);
                }
            });
        } else {
            isRegisterPushCompleted_ = true;
            gotoMainTabActivity();
        }
    }

    private void loginSuccess() {
        // Clears the push-popup marker so that later logins report fromPushPopup as "0".
        PreferenceUtils.updatePreference(HpmContext.getInstance(), "from_pushpopup", false);

        // Evaluation order matters: when the completed flag is already true, checkPrefFileExists
        // is never called. Otherwise a missing file sets the flag and goes straight to goLogin.
        if (PreferenceUtils.getPreference(HpmContext.getInstance(), "memo_upload_completed", false)
                || !checkPrefFileExists()) {
            goLogin();
        } else {
            uploadPrefMemoData();
        }
    }

    private void getNoticeStringPushSuccess() {
        super.closeDisplayLockLoading();
    }

    private void getNoticeStringPushAbort(BaseModel responseTemp) {
        super.closeDisplayLockLoading();

        showSimpleErrorDialog(responseTemp);
    }

    private void callRequestGetNoticeStringPush() {

        // Asks alert_strings for the register_end set, then shows the loading lock, which either
        // callback dismisses. A failure also shows the error dialog.
        Call<String> call = Requestor.getInstance().alert_strings(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "alert_strings.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                "register_end"
        );
        call.enqueue(new APIEvent<AlertStringsResponse>() {
            @Override
            public void onSuccess(AlertStringsResponse response) {
                getNoticeStringPushSuccess();
            }

            @Override
            public void onFailure(@NonNull BaseModel response) {
                getNoticeStringPushAbort(response);
            }
        });

        super.showDisplayLockLoading();
    }

    /**
     * Saves the login state and, outside the Nora build, starts push registration, profile and
     * badge requests without waiting between them. Their callbacks can arrive in any order, and
     * gotoMainTabActivity acts on whichever completes last.
     */
    private void goLogin() {
        saveLoginInfo();

        if (!AppConstants.isNora) {
            // 次へ：push登録
            callRequestRegisterPush();
            // profile取得
            callRequestGetProfile();
            // バッジ数取得
            callRequestGetBadgeCount();
        } else {
            gotoMainTabActivity();
        }
    }

    private void loginAbort(BaseModel responseTemp) {
        // Dismisses the lock and shows the server error in a dialog, leaving the user on the login
        // screen to retry.
        super.closeDisplayLockLoading();
        // エラー表示
        showSimpleErrorDialog(responseTemp);
    }

    private void loginAbortFaceBook() {
        super.closeDisplayLockLoading();
        gotoRegisterFaceBookActivity();
    }

    private FbUserInfoModel fbUserInfo_ = null;

    // / アカウント登録画面へ
    private void gotoRegisterFaceBookActivity() {
        // Copies the Facebook profile fields into extras for the registration screen, with
        // from_logout false. It starts the screen for a result under REQUEST_REGISTER_FIRST.
        Intent intent = new Intent(HpmContext.getInstance(), RegisterFaceBookActivity.class);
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
     * Stores the badge number in HpmContext. A failure stores null, and the step counts as done in
     * both cases.
     */
    private void getBadgeCountSuccess(GetBadgeNumberResponse response) {
        isGetBadgeCountCompleted_ = true;
        HpmContext.getInstance().setBadgeEntity(response.number);
        gotoMainTabActivity();
    }

    private void getBadgeCountAbort() {
        isGetBadgeCountCompleted_ = true;
        HpmContext.getInstance().setBadgeEntity(null);
        gotoMainTabActivity();
    }

    private void callRequestGetBadgeCount() {
        Call<String> call = Requestor.getInstance().get_badge_count(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "get_badge_number.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString()
        );
        call.enqueue(new APIEvent<GetBadgeNumberResponse>() {
            @Override
            public void onSuccess(GetBadgeNumberResponse response) {
                getBadgeCountSuccess(response);
            }

            @Override
            public void onFailure(@NonNull BaseModel response) {
                getBadgeCountAbort();
            }
        });
    }

    private void callRequestGetProfile() {
        // The requested profile fields are serialised into one JSON list string. The request
        // targets the user's own seq id from HpmContext.
        String[] profileFieldList = JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance());
        String fields = StringUtils.setFieldListJson(profileFieldList);

        Call<String> call = Requestor.getInstance().get_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "get_profile.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(),
                "",
                "0",
                fields,
                "",
                ""
        );
        call.enqueue(new APIEvent<GetProfileResponse>() {
            @Override
            public GetProfileResponse doAsyncBeforeCallback() {
                // successGetProfileWork applies the profile to HpmContext in the APIEvent
                // doAsyncBeforeCallback hook, separately from getProfileSuccess.
                response.successGetProfileWork(HpmContext.getInstance());
                return response;
            }

            @Override
            public void onSuccess(GetProfileResponse response) {
                getProfileSuccess();
            }

            @Override
            public void onFailure(@NonNull BaseModel response) {
                getProfileAbort(response);
            }
        });
    }

    // ******************** login関連 ********************

    /**
     * HPMログイン(通常)
     */
    private void doHpmLoginNormal() {
        String id = etPhoneNo_.getText().toString();
        String pw = etPw_.getText().toString();
        // Tells the server whether this login follows a push popup. loginSuccess later resets the
        // preference.
        Boolean fromPushPopup = PreferenceUtils.getPreference(HpmContext.getInstance(), "from_pushpopup", false);

        AdjustAttribution attribution = Adjust.getAttribution();
        // Uses the Adjust attribution campaign when one is present and non-empty. Otherwise it
        // sends the literal "none", so the parameter is never empty.
        String adjustCampaign = (
                attribution != null
                        && attribution.campaign != null
                        && !attribution.campaign.isEmpty()
        ) ? attribution.campaign : "none";

        // The positional parameters follow the Requestor.login signature. The ID and password go
        // in the id and password slots, and snsType_ and snsId_ carry the normal-login values.
        Call<String> call = Requestor.getInstance().login(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "login.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                snsType_,
                snsId_,
                id,
                "",
                pw,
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
                fromPushPopup ? "1" : "0",
                "2",
                "",
                HpmContext.getInstance().getDih(),
                Locale.getDefault().toString(),
                "UTC" + new SimpleDateFormat("Z", Locale.getDefault()).format(System.currentTimeMillis()),
                "",
                adjustCampaign,
                ""
        );
        call.enqueue(new APIEvent<LoginResponse>() {
            @Override
            public LoginResponse doAsyncBeforeCallback() {
                // successLoginWork stores the login results in HpmContext. The seq id, when
                // present, is also registered with ReproUtils as the user id, in the
                // doAsyncBeforeCallback hook.
                response.successLoginWork(HpmContext.getInstance());
                if (response.seq_id != null) {
                    ReproUtils.setUserId(response.seq_id);
                }
                return response;
            }

            @Override
            public void onSuccess(LoginResponse response) {
                // Success and failure both go to onLogin, which branches on error_no. Login mode
                // "0" marks the ID and password path.
                onLogin(response, "0");
            }

            @Override
            public void onFailure(@NonNull BaseModel response) {
                onLogin(response, "0");
            }
        });
        // The loading lock goes up after the request is enqueued, and the branches in onLogin and
        // the post-login chain dismiss it.
        super.showDisplayLockLoading();

        // 今までのログイン履歴をクリア
        HpmContext.getInstance().clearLoginLogParameter();
    }

    /**
     * error_no 0 continues the login, 171 opens the locked-account page, and API_ERROR_CODE_203
     * opens the birthday lock page. Anything else is routed by loginMode: "1" goes to the Facebook
     * registration flow, and every other value shows the error dialog.
     */
    private void onLogin(BaseModel baseModel, String loginMode) {
        if (baseModel.error_no == 0) {
            // After the first successful login, the terms and privacy notice on this screen stays
            // hidden.
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "need_showing_notice", false);

            // When Repro is enabled, its user profile is fetched before continuing. loginSuccess
            // runs whether that fetch succeeds or fails, so it never blocks login.
            if (AppConstants.enableRepro) {
                API.Request requestor = Requestor.getInstance();
                String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "repro_userprofile.php"
                );
                String hpmDeviceId = HpmContext.getInstance().getHpmDeviceId();
                String sessionToken = HpmContext.getSessionToken();
                Call<String> call = requestor.repro_userprofile(
                        url,
                        hpmDeviceId,
                        sessionToken
                );
                call.enqueue(new APIEvent<ReproUserprofileResponse>() {
                    @Override
                    public void onSuccess(ReproUserprofileResponse response) {
                        ReproUtils.setUserProfile(response.userprofile);
                        loginSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":callRequestReproUserProfile@");
                        loginSuccess();
                    }
                });
            } else {
                loginSuccess();
            }
        } else if (baseModel.error_no == 171) {
            super.closeDisplayLockLoading();

            // Both lock cases dismiss the loading lock and only open a web page. The post-login
            // chain does not start.
            gotoWebViewActivity("", HpmContext.getInstance().getLogin_locked_url());
        } else if (baseModel.error_no == ApiSendParameters.API_ERROR_CODE_203) {
            super.closeDisplayLockLoading();
            gotoWebViewActivity("", HpmContext.getInstance().getWvUrlString("birthday_locked_url"));
        } else {
            if ("0".equals(loginMode)) {
                loginAbort(baseModel);
            } else if ("1".equals(loginMode)) {
                loginAbortFaceBook();
            } else {
                loginAbort(baseModel);
            }
        }
    }

    /**
     * HPMログイン(FaceBook)
     *
     * @param tmpFacebook_userid_ Facebookユーザid
     */
    private void doHpmLoginFaceBook(String tmpFacebook_userid_) {

        // fb_user_idが存在しなかった場合、ダイアログのみ出す
        if (tmpFacebook_userid_.equals("")) {
            showSimpleDialog(
                    HpmContext.getInstance().getResources().getString(R.string.confirm_title_failed_login_fb),
                    HpmContext.getInstance().getResources().getString(R.string.confirm_msg_failed_login_fb)
            );
            return;
        }

        Boolean fromPushPopup = PreferenceUtils.getPreference(HpmContext.getInstance(), "from_pushpopup", false);

        AdjustAttribution attribution = Adjust.getAttribution();
        String adjustCampaign = (
                attribution != null
                        && attribution.campaign != null
                        && !attribution.campaign.isEmpty()
        ) ? attribution.campaign : "none";

        // Same request as the normal login, except SNS type "1" with the Facebook user id, and
        // empty ID and password slots.
        Call<String> call = Requestor.getInstance().login(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "login.php"
                ),
                HpmContext.getInstance().getHpmDeviceId(),
                "1",
                tmpFacebook_userid_,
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
                fromPushPopup ? "1" : "0",
                "2",
                "",
                HpmContext.getInstance().getDih(),
                Locale.getDefault().toString(),
                "UTC" + new SimpleDateFormat("Z", Locale.getDefault()).format(System.currentTimeMillis()),
                "",
                adjustCampaign,
                ""
        );
        call.enqueue(new APIEvent<LoginResponse>() {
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
                // Login mode "1" makes an unrecognised error code in onLogin lead to the Facebook
                // registration screen instead of an error dialog.
                onLogin(response, "1");
            }

            @Override
            public void onFailure(@NonNull BaseModel response) {
                onLogin(response, "1");
            }
        });
        super.showDisplayLockLoading();

        // 今までのログイン履歴をクリア
        HpmContext.getInstance().clearLoginLogParameter();
    }
}
