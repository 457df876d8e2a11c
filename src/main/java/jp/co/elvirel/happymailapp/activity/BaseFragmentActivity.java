package jp.co.elvirel.happymailapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogAgeVerification;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogCallingRequest;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogConfirm;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogConfirmBeginner;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogImagePreview;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogMenuCenter;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogMenuFromBottom;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogMenuFromTop;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogMessageInput;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogMoviePreview;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogPermissionAccessPhone;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogPermissionAccessPhoneSetting;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogPickerFromBottom;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogPopup;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogSimpleInput;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogSoundPlay;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogSoundRec;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogTemplateInput;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogUpdateNotice;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogWebview;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogWithdraw;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogYesNo;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogYesNo2;
import jp.co.elvirel.happymailapp.activity.fragment.CommonDialogYesNoWithRadioBtn;
import jp.co.elvirel.happymailapp.activity.fragment.LoginBonusWebViewDialog;
import jp.co.elvirel.happymailapp.activity.fragment.MainTabProfSearchFragment;
import jp.co.elvirel.happymailapp.activity.fragment.ProfileSampleWebViewDialog;
import jp.co.elvirel.happymailapp.activity.fragment.UpdateLocationFragment;
import jp.co.elvirel.happymailapp.api.Const;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetStartUpInfoResponse;
import jp.co.elvirel.happymailapp.api.response.PasscodeStatusResponse;
import jp.co.elvirel.happymailapp.api.response.VideoCallStatusResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBackWithVal;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.CommonPickerDialogCallBack;
import jp.co.elvirel.happymailapp.callback.MessageInputDialogCallBack;
import jp.co.elvirel.happymailapp.callback.PermissionResult;
import jp.co.elvirel.happymailapp.callback.PhoneStateCallBack;
import jp.co.elvirel.happymailapp.callback.RequestPermissionCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.callback.SoundRecCallBack;
import jp.co.elvirel.happymailapp.common.ActivityStack;
import jp.co.elvirel.happymailapp.common.PermissionResultHolder;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.RequestPermissionCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CommonHeaderView;
import jp.co.elvirel.happymailapp.customview.PromoPhotoBannerController;
import jp.co.elvirel.happymailapp.entity.HpmRequestPermissionsEntity;
import jp.co.elvirel.happymailapp.model.ProfItem;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.service.IncomingVideoNotificationWorker;
import jp.co.elvirel.happymailapp.src.typelog.TypeLogActivity;
import jp.co.elvirel.happymailapp.utils.ActionTypeUtils;
import jp.co.elvirel.happymailapp.utils.ActivityContractsUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FilePathUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.MyProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.RuntimePermissionUtils;
import jp.co.elvirel.happymailapp.utils.StackTraceLogUtil;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

/**
 * FragmentActivityのベースクラス
 */
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Cached in onCreate and set to null in onDestroy. The media fan-out helpers and the popup
     * lookup after a passcode match iterate its fragment list, so they need it to be set when they
     * run.
     */
    protected FragmentManager mFragmentManager;

    /**
     * Message codes for mHandler_, which sets the visibility of the passcode-checking overlay. The
     * three values map to GONE, INVISIBLE and VISIBLE, and VISIBLE also hides the passcode field.
     */
    private static final int MSG_GONE = 0;
    private static final int MSG_INVISIBLE = 1;
    private static final int MSG_VISIBLE = 2;

    /**
     * Non-null only while the passcode input screen is up. showPassCodeLockLayout assigns it and
     * finishPassCodeLayout resets it, so backKeyHandleCheck, onPause and the isShow methods read
     * null as "no input screen".
     */
    private ConstraintLayout passcodeLockLayout_ = null;
    /**
     * Looked up when the input screen is first built. changePassCodeMasks writes one dot per typed
     * digit into the four boxes, which only display digits and never take input themselves.
     */
    private TextView tvInfo_ = null;
    private TextView tvPass1_ = null;
    private TextView tvPass2_ = null;
    private TextView tvPass3_ = null;
    private TextView tvPass4_ = null;
    /**
     * The hidden field that actually receives the digits. It is looked up only while null, so its
     * TextWatcher is attached once and stays in place across repeated show and finish cycles of
     * the lock screen.
     */
    private EditText etPassCode_ = null;

    protected LoaderManager mLoaderManager;
    /**
     * A header callback a fragment hands over through setHeaderCallBackFromFragment. This class
     * stores it and drops it in onDestroy.
     */
    protected CommonHeaderCallBack mHeaderCallBackFromFragment_ = null;
    /**
     * Each dialog field holds the instance its show helper created and doubles as a "showing"
     * flag. The helper returns early while it is non-null, and its wrapper callback sets it back
     * to null before the caller's callback runs.
     */
    protected CommonDialogSimpleInput mSimpleInputDialog = null;
    protected CommonDialogYesNo mYesNoDialog = null;
    protected CommonDialogConfirm mConfirmDialog = null;
    protected CommonDialogYesNoWithRadioBtn mYesNoDialogWithRadioBtn = null;
    protected CommonDialogYesNo2 mSimpleDialog2 = null;
    protected CommonDialogPopup mPopupDialog = null;
    protected CommonDialogAgeVerification mAgeVerificationDialog = null;
    protected CommonDialogUpdateNotice mUpdateNoticeDialog = null;
    protected CommonDialogWebview mWebviewDialog = null;
    protected CommonDialogMenuFromTop mMenuDialogFromTop = null;
    protected CommonDialogMenuCenter mMenuDialogCenter = null;
    protected CommonDialogMenuFromBottom mMenuDialogFromBottom = null;
    protected CommonDialogPickerFromBottom mPickerDialogFromBottom = null;
    protected LoginBonusWebViewDialog mLoginBonusWebViewDialog = null;
    protected CommonDialogMessageInput mMessageInputDialog = null;
    protected CommonDialogTemplateInput mTemplateInputDialog = null;
    protected CommonDialogConfirmBeginner mConfirmBeginnerDialog = null;
    protected ProfileSampleWebViewDialog mProfileSampleWebViewDialog = null;
    protected CommonDialogPermissionAccessPhone mCommonDialogPermissionAccessPhone = null;
    protected CommonDialogPermissionAccessPhoneSetting mCommonDialogPermissionAccessPhoneSetting = null;

    /**
     * Private dialogs that follow the same one-instance rule. soundPlayDialog_ differs: it is
     * cleared only by the next showSoundPlayDialog or by onDestroy, not when the dialog closes.
     */
    private CommonDialogCallingRequest mCallingRequestDialog_;
    private CommonDialogSoundRec soundRecDialog_;
    private CommonDialogSoundPlay soundPlayDialog_;
    private CommonDialogWithdraw mWithdrawDialog_;

    /**
     * System services fetched in onCreate. playNotificationSoundAndVibrate reads the ringer mode
     * from the audio manager and drives the vibrator.
     */
    private AudioManager mAudioManager;
    private RingtoneManager mRingtoneManager;
    private Vibrator mVibrator;
    /**
     * Main-looper handler built in onCreate that applies MSG_* codes to the checking overlay.
     * Every sender in this class posts with a 100 ms delay, so the messages take effect in the
     * order they were sent.
     */
    private Handler mHandler_;

    /**
     * Set only by createHeader and null on screens that never call it.
     * changeHeaderRightBtnDrawable, changeRightBtn1Enable and both setHeaderCallbacks versions
     * skip their work while it is null.
     */
    private CommonHeaderView mHeaderView_ = null;
    /**
     * Non-null exactly while the matching overlay is showing. showLoading and
     * showDisplayLockLoading use that to avoid showing twice, and onBackPressed and
     * backKeyHandleCheck use it to block back navigation.
     */
    private LinearLayout loadingNormalLayout_ = null;
    private LinearLayout loadingLockLayout_ = null;
    /**
     * Layout ids of the overlays, where zero means not configured and makes the show methods log
     * and return. onCreate installs default ids, and a subclass may replace them through the
     * setters after super.onCreate.
     */
    private int loadingNormalLayoutId_ = 0;
    private int loadingLockLayoutId_ = 0;
    private int passCodeLockLayoutId_ = 0;
    private int passCodeLockLoadingLayoutId_ = 0;
    /**
     * One-resume switch that makes isNeedPasscodeCheck return false. It is set from the launching
     * intent's "from_logout" extra and by onActivityResult and onRequestPermissionsResult, and
     * cleared at the end of each onResume.
     */
    private boolean isFromLogout_ = false;
    /**
     * Static, so it is shared by every instance of this class and its subclasses. When true the
     * passcode check may run on any screen; when false it runs only on the screen whose simple
     * name matches the stop name recorded in onPause. A correct entry or a "0" server status
     * clears it.
     */
    private static boolean IS_CHECKED_PASSCODE = false; //passcode 確認済にする
    /**
     * Static one-shot skip for the next onResume of any activity. The photo-picker launches and
     * setNoNeedPasscodeFlg set it, and the first onResume that sees it resets it.
     */
    private static boolean noNeedPasscodeFlg_ = false; //パスコードチェックを必要としない場合
    /**
     * Per-instance opt-out that setPasscodeCheckNextActivity and setIgnorePasscodeCheck turn off.
     * While false, isNeedPasscodeCheck returns false at its first gate.
     */
    private boolean mNeedPasscodeCheckActivity = true;

    /**
     * Set by the start-activity helpers and cleared in onResume. While true, dispatchKeyEvent and
     * dispatchTouchEvent drop all input, so a start that fails has to clear it again.
     */
    private boolean isFragmentTrasfering_ = false;      //フラグメント遷移中
    /**
     * Drops touch input only, while keys still pass, for as long as a subclass marks a fragment as
     * busy through setFragmentLoading.
     */
    private boolean isFragmentLoading_ = false;         //フラグメント処理中

    // 写真/動画 ギャラリーアプリ対応の為
    public ActivityContractsUtils activityContractsUtils_ = new ActivityContractsUtils(this);
    /**
     * Created lazily by addPromoPhotoBanner and nulled by removePromoPhotoBanner. The other banner
     * methods do nothing while it is null.
     */
    private PromoPhotoBannerController mPhotoBannerController;

    /**
     * Carries a permission request until its result can be acted on. It is built by the request
     * callback just before requestPermissions, filled with codes and results in
     * onRequestPermissionsResult, and consumed once in onResume, which nulls it before
     * dispatching.
     */
    private PermissionResultHolder mPermissionResultHolder;
    /**
     * True from onRequestPermissionsResult until the next onPause. onResume replays
     * mPermissionResultHolder only while this is true.
     */
    private boolean isRequestPermission_;

    /**
     * ActivityRequestPermissionsの代替処理<br>
     * 権限が付与されているかを返す
     * @param permission Manifestに記載したPermission
     * @return PermissionResult
     */
    public PermissionResult checkPermission(String permission) {
        // Returns one of three results: GRANTED when the permission is held, otherwise SHOW_EDU_UI
        // when the system asks for an explanation, else NOT_GRANTED.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return PermissionResult.GRANTED;
        } else {
            // shouldShowRequestPermissionRationale exists on the activity only from API 23, hence
            // the version check. Older versions fall through to NOT_GRANTED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permission)) {
                return PermissionResult.SHOW_EDU_UI;
            }
            return PermissionResult.NOT_GRANTED;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the fragment manager and lifecycle exist before they are
        // read below.
        super.onCreate(savedInstanceState);
        LogUtils.d("Mylog", "onCreate@%s", getClass().getSimpleName());
        // Registers this instance as the current activity in the shared context. onResume
        // registers again, because onCreate runs once while an activity may resume many times.
        HpmContext.getInstance().setNowActivity(this);
        // Pushes this activity onto the app's activity history. onDestroy removes it, so the two
        // calls must stay paired.
        ActivityStack.stackHistory(this);
        ActivityStack.getHistory();
        // requestWindowFeature must be called before the content view is set, so subclasses may
        // call setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both managers are cached for later methods. mFragmentManager is read by the media
        // callbacks and the passcode-success popup lookup.
        mLoaderManager = getSupportLoaderManager();
        mFragmentManager = getSupportFragmentManager();

        //ログアウトからActivityから起動された場合
        isFromLogout_ = getIntent().getBooleanExtra("from_logout", false);

        // Default overlay ids taken from the shared activity layout. They work only when the
        // subclass layout includes those views, and a subclass can override any of them after this
        // call.
        setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
        setLoadingLockLayoutId(R.id.activity_default_loading_lock);
        setPasscodeLockLayoutId(R.id.activity_default_passcode_lock);
        setPasscodeLockLoadingLayoutId(R.id.activity_default_passcode_lock_loading);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mRingtoneManager = new RingtoneManager(this);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // パスコード確認中画面の表示切替
        mHandler_ = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                StackTraceLogUtil.INSTANCE.addStackLog("issue 1733 BaseFragmentActivity passcode handler");
                // A message can arrive before an id is set or after the layout changed. A zero id,
                // or a view missing from the current layout, turns the message into a no-op
                // instead of a crash.
                if (passCodeLockLoadingLayoutId_ == 0) {
                    StackTraceLogUtil.INSTANCE.addLog("issue 1733 BaseFragmentActivity passCodeLockLoadingLayoutId_ 0");
                    return;
                }

                ConstraintLayout lockingScreen = findViewById(passCodeLockLoadingLayoutId_);
                if (lockingScreen == null) {
                    StackTraceLogUtil.INSTANCE.addLog("issue 1733 BaseFragmentActivity lockingScreen null");
                    return;
                }

                switch (msg.what) {
                    case MSG_GONE:
                        lockingScreen.setVisibility(View.GONE);
                        break;
                    case MSG_INVISIBLE:
                        lockingScreen.setVisibility(View.INVISIBLE);
                        break;
                    // Showing the checking overlay also takes focus from the passcode field and
                    // hides it, so no keyboard opens while the server answer is pending.
                    case MSG_VISIBLE:
                        lockingScreen.setVisibility(View.VISIBLE);
                        EditText ed_passcode = findViewById(R.id.fragment_passcode_ed_passcode);
                        if (ed_passcode != null) {
                            ed_passcode.setFocusable(false);
                            ed_passcode.setFocusableInTouchMode(false);
                            ed_passcode.setVisibility(View.GONE);
                        }
                        break;
                }

                StackTraceLogUtil.INSTANCE.addLog("issue 1733 BaseFragmentActivity msg.what: " + msg.what);
            }
        };
    }

    public CommonHeaderView getHeaderView() {
        // Null until createHeader has run.
        return mHeaderView_;
    }

    /**
     * パスコードチェックしないActivityの場合
     */
    protected void setPasscodeCheckNextActivity() {
        // For a screen that hands off to another: it skips the check itself but copies the stored
        // "need_input_passcode" preference into the static flag. When that preference is true, the
        // next screen's isNeedPasscodeCheck passes the flag gate even though its name differs from
        // the recorded stop name.
        mNeedPasscodeCheckActivity = false;
        IS_CHECKED_PASSCODE = PreferenceUtils.getPreference(getApplicationContext(), "need_input_passcode", false);
    }

    /**
     * パスコードチェックがいらない場合
     */
    protected void setIgnorePasscodeCheck() {
        // Unlike setPasscodeCheckNextActivity, this leaves the static flag untouched, so only this
        // instance is affected.
        mNeedPasscodeCheckActivity = false;
    }

    /**
     * 通常ロード画面のLayoutをセットする
     *
     * @param loadingLayoutId
     */
    protected void setLoadingNormalLayoutId(int loadingLayoutId) {
        loadingNormalLayoutId_ = loadingLayoutId;
    }

    public void setFragmentContainerBackGroundColor(int colorCode) {
        // Requires a view with id activity_default_container in the current layout. Without it,
        // findViewById returns null and this call throws.
        LinearLayout mainLayout = findViewById(R.id.activity_default_container);
        mainLayout.setBackgroundColor(colorCode);
    }

    /**
     * 共通のstartActivity
     * フラグメントのトラジションなし
     */
    protected void callStartActivitySimpleByBfa(Intent toIntent) {
        try {
            // setFlags replaces any flags the caller put on the intent with FLAG_ACTIVITY_NEW_TASK
            // alone.
            toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Input is blocked from here until an onResume of this class clears the flag, which
            // this screen's own onResume does on return.
            setFragmentTrasfering(true);
            startActivity(toIntent);
        } catch (Exception e) {
            // If startActivity throws, the flag is cleared so this screen does not keep ignoring
            // touches and keys.
            setFragmentTrasfering(false);
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":callStartActivitySimpleByBfa_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
     * 共通のstartActivity
     * アクティビティのトラジション付き
     */
    protected void callStartActivitySlideInTransitionByBfa(Intent toIntent) {
        try {
            toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            setFragmentTrasfering(true);
            startActivity(toIntent);
            // overridePendingTransition has to follow startActivity to apply to that transition,
            // where the slide animations replace the default ones.
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_left);
        } catch (Exception e) {
            setFragmentTrasfering(false);
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":callStartActivitySlideInTransitionByBfa_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
     * 共通のstartActivity
     * メインタブからのアクティビティ起動
     */
    protected void callStartActivitySlideTransitionByMainTab(Intent toIntent) {
        try {
            // This pair overwrites any flags the caller set, so a CLEAR_TOP the caller added
            // beforehand, as in the deep-link code, adds nothing. CLEAR_TOP finishes the
            // activities above an existing instance of the target.
            toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setFragmentTrasfering(true);
            startActivity(toIntent);
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_left);
        } catch (Exception e) {
            setFragmentTrasfering(false);
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":callStartActivitySlideInTransition_Exception@" + Log.getStackTraceString(e));
        }
    }

    public boolean isFragmentTrasfering() {
        return isFragmentTrasfering_;
    }

    public void setFragmentTrasfering(boolean isFragmentTrasfering) {
        isFragmentTrasfering_ = isFragmentTrasfering;
    }

    public boolean isFragmentLoading() {
        return isFragmentLoading_;
    }

    public void setFragmentLoading(boolean isFragmentLoading) {
        isFragmentLoading_ = isFragmentLoading;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        try {
            // While a transition is in progress, every key event, back included, is reported as
            // unhandled and never reaches the activity. An exception during dispatch is logged and
            // the event is dropped.
            if (isFragmentTrasfering_) {
                return false;
            } else {
                return super.dispatchKeyEvent(keyEvent);
            }
        } catch (Exception e) {
            LogUtils.e("Mylog", "*************** Exception dispatchTouchEvent:" + Log.getStackTraceString(e));
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        try {
            // Touches are dropped both during a transition and while a fragment reports it is
            // loading.
            if (isFragmentTrasfering_|| isFragmentLoading_) {
                return false;
            } else {
                final int action = motionEvent.getAction();

                switch (action) {
                    // Only ACTION_DOWN checks the keyboard, so the check runs once per gesture.
                    // The event still continues to super afterwards.
                    case MotionEvent.ACTION_DOWN:{
                        this.closeKeyBoardWhenTouchOutSide((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                    }
                }
                return super.dispatchTouchEvent(motionEvent);
            }
        } catch (Exception e) {
            LogUtils.e("Mylog", "*************** Exception dispatchTouchEvent:" + Log.getStackTraceString(e));
            return false;
        }
    }

    /*
     * ViewがTouchされた時にEditTextをうちに無いならフォカス解除とキーBoardを閉じる
     */
    protected void closeKeyBoardWhenTouchOutSide(int touch_x, int touch_y) {
        // Clears focus and hides the soft keyboard when a touch lands outside the focused
        // EditText. Any other focused view, or no focus at all, leaves things as they are.
        View current_focus = this.getCurrentFocus();

        if (!(current_focus instanceof EditText)) {
            return;
        }

        Rect bound = new Rect();
        current_focus.getGlobalVisibleRect(bound);

        // Compares the touch's raw position with the field's global visible rect. For a field at
        // (0,100)-(1080,200), a touch at (500,150) keeps the keyboard, while one at (500,400)
        // closes it.
        if (bound.contains(touch_x, touch_y)) {
            return;
        }

        current_focus.clearFocus();
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token. A detached view returns null, and then
        // only the focus is cleared.
        if (inputManager.isActive()) {
            IBinder binder = current_focus.getWindowToken();
            if (binder != null) {
                inputManager.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    /**
     * Activityにロードを制限ロード用のLayoutをセットする
     *
     * @param loadingLayoutId
     */
    protected void setLoadingLockLayoutId(int loadingLayoutId) {
        loadingLockLayoutId_ = loadingLayoutId;
    }

    /**
     * パスコードロック用のLayoutをセットする
     *
     * @param loadingLayoutId
     */
    protected void setPasscodeLockLayoutId(int loadingLayoutId) {
        passCodeLockLayoutId_ = loadingLayoutId;
    }

    /**
     * Passcodeチェック向けのLayoutをセットする
     *
     * @param loadingLayoutId
     */
    protected void setPasscodeLockLoadingLayoutId(int loadingLayoutId) {
        passCodeLockLoadingLayoutId_ = loadingLayoutId;
    }

    /**
     * Headerを生成する
     *
     * @param title
     * @param needRenge1Btn
     */
    protected void createHeader(String title, boolean needRenge1Btn) {
        // Requires activity_default_header in the layout. Call it before onResume, because the
        // header button callbacks are attached there and only while the header exists.
        mHeaderView_ = findViewById(R.id.activity_default_header);
        mHeaderView_.setVisibility(View.VISIBLE);
        mHeaderView_.changeTitle(title);
        mHeaderView_.changeRightBtn1Visible(needRenge1Btn);
    }

    /**
     * Headerを生成する
     * @param title
     * @param needRenge1Btn
     * @param needBack
     */
    protected void createHeader(String title, boolean needRenge1Btn, boolean needBack) {
        createHeader(title, needRenge1Btn);
        if (!needBack) {
            mHeaderView_.changeBackFrameGone();
        }
    }

    protected void setHeaderTextColor(int textColor) {
        // Has no null check, so it throws unless createHeader ran first.
        mHeaderView_.changeTitleTextColor(textColor);
    }

    /**
     * ヘッダーのコールバック
     */
    private void setHeaderCallbacks() {
        // Runs on every onResume and routes the three header buttons to the overridable hooks. It
        // replaces any callback the protected setHeaderCallbacks overload installed earlier.
        if (mHeaderView_ == null) {
            return;
        }

        CommonHeaderCallBack headerCallback = new CommonHeaderCallBack() {

            @Override
            public void onBackBtnPress() {
                // The back button calls only the hook, and its boolean result is ignored. Unlike
                // onBackPressed, no default back handling follows.
                pressBackKeyHandle();
            }

            @Override
            public void onRightBtn1Press() {
                pressHeaderRightBtn1();
            }

            @Override
            public void onRightBtn2Press() {
                pressHeaderRightBtn2();
            }
        };

        mHeaderView_.setBackBtnCallBack(headerCallback);
    }

    /**
     * FragmentからのHeaderコールバックを保持する
     *
     * @param headerCallBack
     */
    public void setHeaderCallBackFromFragment(CommonHeaderCallBack headerCallBack) {
        // Stored for subclasses; this class itself only clears it in onDestroy.
        mHeaderCallBackFromFragment_ = headerCallBack;
    }

    public void setIsFromLogout(boolean isFromLogout) {
        // Setting true skips the passcode check on the next onResume only, because onResume resets
        // it afterwards.
        isFromLogout_ = isFromLogout;
    }

    /**
     * 次画面で不要な場合
     * @param setFlg
     */
    public void setNoNeedPasscodeFlg(boolean setFlg) {
        // Writes the static one-shot flag, so it affects the next onResume of whichever activity
        // resumes first, not necessarily this one.
        noNeedPasscodeFlg_ = setFlg;
    }

    @Override
    protected void onResume() {
        // The resume sequence is wrapped so that an exception in any step is logged instead of
        // crashing. The steps after the failing one are then skipped.
        try {
            super.onResume();
            // TransparentActivity gets only the framework resume. It is not made the current
            // activity and runs no call, passcode, permission or deep-link step.
            if (!this.getClass().getSimpleName().equals("TransparentActivity")) {
                LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":BaseActivity:onResume@:" );

                // Runs before the deep-link step so that the log parameter from the same VIEW
                // intent is stored first.
                handleSchemeLogParameter();

                // Re-enables input that a start helper blocked on this screen or an earlier one.
                setFragmentTrasfering(false);
                HpmContext.getInstance().setNowActivity(this);

                //Headerコールバック
                setHeaderCallbacks();

                //着信処理
                boolean callTakedFlg = handleCall();

                //パスコードチェック
                boolean isCheckPassCode = isNeedPasscodeCheck();

                // 着信画面に遷移した場合はパスコードチェックしない
                if (noNeedPasscodeFlg_) {
                    // The one-shot flag is consumed here. isNeedPasscodeCheck already read it
                    // above and returned false, so the check is skipped for exactly this resume.
                    noNeedPasscodeFlg_ = false;
                } else if (callTakedFlg && isCheckPassCode) {
                    // A call screen was just started, so the lock is not shown behind it.
                    isCheckPassCode = false;
                }

                // Without a cached status, the checking overlay goes up and the server is asked. A
                // status already cached in the shared context is applied at once with -1 and then
                // cleared, so it is used a single time.
                if (isCheckPassCode) {
                    LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":NEED PASSCODE CHECK!!!@:");

                    if (HpmContext.getInstance().getPasscodeFlg().isEmpty()) {
                        hidePassCodeLockLayout();
                        callRequestPasscodeStatus();
                    } else {
                        passcodeStatusWork(HpmContext.getInstance().getPasscodeFlg(), -1L);
                        HpmContext.getInstance().setPasscodeFlg("");
                    }

                } else {
                    LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":PASSCODE CHECK いらない!!!@:");
                }

                // Reset after the decision, so a logout or return-from-result skip applies to this
                // one resume.
                isFromLogout_ = false;
                // After the stop name is cleared, the same-screen gate in isNeedPasscodeCheck can
                // match again only once a new onPause records a name.
                HpmContext.getInstance().setStopActivityName("");

                // Activity-level permission results are acted on here, once the activity is
                // resumed and can show dialogs or start screens, rather than in
                // onRequestPermissionsResult.
                if (isRequestPermission()) {
                    if (mPermissionResultHolder != null) {
                        // The field is cleared before dispatch because handlers such as
                        // callCameraPhoto may request again and install a new holder, which must
                        // not be wiped afterwards.
                        PermissionResultHolder defer = mPermissionResultHolder;
                        mPermissionResultHolder = null;
                        onPermissionsResult(defer);
                    }
                }
                // Deep links open last, after the passcode decision has been made for this resume.
                handleDeepLink();
            }
        } catch (Exception e) {
            LogUtils.e("Mylog", "BaseActivity_onResume:" + Log.getStackTraceString(e));
        }
    }

    private boolean handleCall() {
        // Returns true when it launched, or began launching, a call screen, which makes onResume
        // skip the passcode check. The transparent, splash, start and login screens never route
        // calls here.
        if (this instanceof TransparentActivity || this instanceof SplashActivity || this instanceof StartActivity || this instanceof LoginActivity) return false;

        Intent incomingCallIntent = HpmContext.getInstance().getIncomingCallIntent();
        final Intent incomingVideoIntent = HpmContext.getInstance().getIncomingVideoIntent();

        // Voice call: the state moves to its started value before the intent launches, so a second
        // onResume does not start the call screen again. super.startActivity bypasses the helper
        // flags and the input blocking.
        if (incomingCallIntent != null && HpmContext.getInstance().getCallState() == AppConstants.CallState.VOICE_INCOMING) {
            HpmContext.getInstance().setCallState(AppConstants.CallState.VOICE_INCOMING_START_ACTIVITY);
            super.startActivity(incomingCallIntent);
            return true;
        } else if (incomingVideoIntent != null && HpmContext.getInstance().getCallState() == AppConstants.CallState.VIDEO_INCOMING) {
            // Video call: the state is advanced the same way, then the server is asked whether the
            // call is still live before anything is shown.
            HpmContext.getInstance().setCallState(AppConstants.CallState.VIDEO_INCOMING_START_ACTIVITY);
            // Requires the stored intent to carry extras. getExtras returns null otherwise, and
            // the exception lands in onResume's catch.
            String senderId = incomingVideoIntent.getExtras().getString("INCOMING_CALL_SENDER_SEQ_ID");
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance());
            // Receiver id read from default preferences. It may be null if it was never stored,
            // and it is passed on unchanged.
            final String receiverId = pref.getString("IDENTITY", null);
            final String finalSenderId = senderId;

            Requestor.getInstance().video_call_status(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "video_call_status.php"),
                    HpmContext.getInstance().getHpmDeviceId(),
                    receiverId,
                    senderId)
                    .enqueue(new APIEvent<VideoCallStatusResponse>() {
                        @Override
                        public void onSuccess(VideoCallStatusResponse response) {
                            videoCallStatusSuccess(response, incomingVideoIntent, receiverId, finalSenderId);
                        }

                        @Override
                        public void onFailure(BaseModel fail) {
                            // A failed status request is treated the same as a call that is no
                            // longer live.
                            videoCallStatusAbort(
                                    receiverId,
                                    finalSenderId,
                                    AppConstants.HangUpStatus.CALLER_CANCEL.getValue());
                        }
                    });

            // Returns true before the server answers, so the passcode is skipped even when the
            // call later turns out to be over.
            return true;
        }

        return false;
    }

    private void videoCallStatusSuccess(VideoCallStatusResponse response, Intent incomingVideoIntent, String receiverId, String senderId) {
        // Only a status equal to the in-progress value opens the incoming video screen. Any other
        // value ends the call as a caller cancel.
        if (response.video_status == AppConstants.VideoCallStatus.VIDEO_CALL_IN_PROGRESS.getValue()) {
            startActivity(incomingVideoIntent);
        } else {
            videoCallStatusAbort(
                    receiverId,
                    senderId,
                    AppConstants.HangUpStatus.CALLER_CANCEL.getValue());
        }
    }

    private void videoCallStatusAbort(String receiverId, String senderId, int hangupStatus) {
        // Marks the call disconnected and hands the rejection to IncomingVideoNotificationWorker
        // through WorkManager, with both ids and the hang-up status as input data.
        HpmContext.getInstance().setCallState(AppConstants.CallState.DISCONNECT);
        Data.Builder builder = new Data.Builder();
        builder.putString("intent_action", "ACTION_REJECT");
        builder.putString("receiver_seq_id", receiverId);
        builder.putString("sender_seq_id", senderId);
        builder.putInt("hangup_status", hangupStatus);

        // Requested as expedited work. When the expedited quota is used up, WorkManager runs it as
        // ordinary work instead of dropping it.
        WorkRequest request = new OneTimeWorkRequest.Builder(IncomingVideoNotificationWorker.class)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(builder.build())
                .build();

        // Uses the shared application context, so the enqueued work does not depend on this
        // activity staying alive.
        WorkManager.getInstance(HpmContext.getInstance()).enqueue(request);
    }

    private void handleSchemeLogParameter() {
        Intent intent = getIntent();
        String action = intent.getAction();

        // Only VIEW intents carry scheme links. Any other launch leaves the stored log parameter
        // and the auto-login wait flag untouched.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();

            if (uri != null) {
                Pattern pattern = Pattern.compile("Log=(.*)");
                Matcher matcher = pattern.matcher(uri.toString());
                if (matcher.find()) {
                    // Use group(1) to get the value after "Log="
                    String logParameter = matcher.group(1);
                    LogUtils.d("Mylog", "Schema Log Parameter: " + logParameter);
                    HpmContext.getInstance().setLoginLogParameter(logParameter);
                } else {
                    LogUtils.d("Mylog", "Schema Log Parameter: none");
                }
            }
            // Cleared for every VIEW intent, whether or not it carries data or a log parameter.
            HpmContext.getInstance().setAutoLoginWait(false);
        }
    }

    private void handleDeepLink() {
        // Reads the launching intent on each resume. After a successful handle the data is nulled,
        // so the same link is not processed twice.
        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();

            if (uri != null) {
                try {
                    String originalUri = String.valueOf(uri);
                    String contentUri;

                    // Strips the app scheme plus one of two fixed host prefixes, chosen by whether
                    // the first host appears in the string. What remains is the dotted path used
                    // below.
                    if (originalUri.contains("repro.service.example/")) {
                        contentUri = originalUri.replace(getResources().getString(R.string.url_scheme) + "://repro.service.example/", "");
                    } else {
                        contentUri = originalUri.replace(getResources().getString(R.string.url_scheme) + "://act.service.example/", "");
                    }
                    // The remainder is split on dots. "75.123" yields ["75","123"]: the first part
                    // picks the target screen, the second is its id, and a third part, when
                    // present, is the tab name.
                    String[] result = contentUri.split("\\.");

                    // Links whose first part the utility rejects are ignored and left on the
                    // intent.
                    if (ActionTypeUtils.isValidActionType(result[0])) {
                        // The link is handled at once only with a non-empty session token.
                        // Otherwise the whole URI is stored in the shared context and the intent
                        // data is kept.
                        if (HpmContext.getInstance().getSessionToken() != null && !HpmContext.getInstance().getSessionToken().equals("")) {
                            String tab_select = result.length > 2 ? result[2] : "";
                            String type = result.length > 0 ? result[0] : "";
                            // Reports the member id, tab part and type for the link before the
                            // screen opens.
                            HpmContext.getInstance().callRequestReproPush(HpmContext.getInstance().getMemberId(), tab_select, type);
                            goDeepLinkIntent(intent, result);
                            // The stored link and the intent data are cleared once handled, so
                            // the link is not opened a second time.
                            intent.setData(null);
                            HpmContext.setreproAppTextUri("");
                        } else {
                            HpmContext.setreproAppTextUri(originalUri);
                        }
                    }
                } catch (Exception e) {
                    // Any exception is logged here, including one thrown in goDeepLinkIntent when
                    // the link lacks a part a branch reads.
                    LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":handleDeepLink@" + Log.getStackTraceString(e));
                }
            }
        }
    }

    protected void goDeepLinkIntent(Intent intent, String[] result) {
        // Maps the first dotted part to a screen. Most branches read result[1], so a link with
        // only one part throws ArrayIndexOutOfBoundsException, which handleDeepLink catches. Every
        // branch starts its screen through a helper, so input is blocked until the next resume.
        if (result[0].equals("33")) {
            LogUtils.e("---------", "お問い合わせ");
            Intent intent1 = new Intent(getApplicationContext(), SupportInquireActivity.class);
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("50") || result[0].equals("51") || result[0].equals("52") || result[0].equals("52.40") || result[0].equals("53") || result[0].equals("60") || result[0].equals("61")) {
            LogUtils.e("---------", "WebView");
            Intent intent1 = new Intent(getApplicationContext(), WebviewActivity.class);
            intent1.putExtra("action_type", result[0]);
            intent1.putExtra("message_seq_id", result[1]);
            intent1.putExtra("need_backbtn", true);
            intent1.putExtra("need_activity_transition", false);
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("70")) {
            LogUtils.e("---------", "ポイント購入履歴");
            Intent intent1 = new Intent(getApplicationContext(), PointPurchaseHistoryActivity.class);
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("71")) {
            LogUtils.e("---------", "プロフ詳細");
            // Only the member id comes from the link; every other profile extra is passed as an
            // empty string.
            Intent intent1 = new Intent(getApplicationContext(), OtherProfileActivity.class);
            intent1.putExtra("member_seq_id", result[1]);
            intent1.putExtra("member_thumbnail", "");
            intent1.putExtra("member_nickname", "");
            intent1.putExtra("member_age", "");
            intent1.putExtra("member_sex", "");
            intent1.putExtra("member_residence", "");
            intent1.putExtra("member_location", "");
            intent1.putExtra("member_last_loged_in", "");
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("72")) {
            LogUtils.e("---------", "募集書き込み");
            Intent intent1 = new Intent(getApplicationContext(), BoardEditActivity.class);
            // Opens the board editor in mode 0 with the genre code taken from the link.
            intent1.putExtra("edit_mode", 0);
            intent1.putExtra("genre_code", result[1]);
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("73")) {
            LogUtils.e("---------", "タイプ");
            Intent intent1 = new Intent(getApplicationContext(), TypeLogActivity.class);
            intent1.putExtra("tab_select", result[1]);
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("74")) {
            LogUtils.e("---------", "メッセージ一覧");
            Intent intent1 = new Intent(getApplicationContext(), MainTabActivity.class);
            intent1.putExtra("currentTabNo", 2);
            // The main-tab helper overwrites this flag with NEW_TASK | CLEAR_TOP, so this explicit
            // setFlags does not change the result.
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            callStartActivitySlideTransitionByMainTab(intent1);
        } else if (result[0].equals("75")) {
            LogUtils.e("---------", "メッセージ詳細");
            Intent intent1 = new Intent(getApplicationContext(), MessageDetailActivity.class);
            intent1.putExtra("to_seq_id", result[1]);
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("76")) {
            LogUtils.e("---------", "ポイント購入");
            Intent intent1;
            // With the maintenance flag set, the purchase top screen opens. Otherwise a tracking
            // event is sent and the purchase list screen opens.
            if (HpmContext.getInstance().isNeedShowAppMainte_) {
                intent1 = new Intent(getApplicationContext(), PointPurchaseTopActivity.class);
            } else {
                ReproUtils.trackEvent("inpurchase_main");
                intent1 = new Intent(getApplicationContext(), PointPurchaseListActivity.class);
            }
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("77")) {
            LogUtils.e("---------", "写真アップロード");
            Intent intent1 = new Intent(getApplicationContext(), PictureTopActivity.class);
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("78")) {
            LogUtils.e("---------", "マイプロフィール");
            Intent intent1 = new Intent(getApplicationContext(), MyProfileActivity.class);
            intent1.putExtra("handle_action_myprofile", true);
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("79")) {
            LogUtils.e("---------", "マイページ");
            Intent intent1 = new Intent(getApplicationContext(), MainTabActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.putExtra("currentTabNo", 3);
            callStartActivitySlideTransitionByMainTab(intent1);
        } else if (result[0].equals("80")) {
            LogUtils.e("---------", "通報");
            Intent intent1 = new Intent(getApplicationContext(), WebviewActivity.class);
            intent1.putExtra("title_string", HpmContext.getInstance().getResources().getString(R.string.string_alert));
            // Opens the report form page in the web view. The member id goes into a nested bundle
            // together with fixed scene and type values.
            intent1.putExtra("data_url", "send_tuhou.php");
            intent1.putExtra("need_backbtn", true);
            intent1.putExtra("need_activity_transition", true);

            Bundle expansionData = new Bundle();
            expansionData.putString("member_seq_id", result[1]);
            expansionData.putString("member_sex", "");
            expansionData.putString("member_nickname", "");
            expansionData.putString("data_from_scene", "3");
            expansionData.putInt("data_type", 2);
            intent1.putExtra("webview_expansion_data", expansionData);
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("81")) {
            LogUtils.e("---------", "年齢確認");
            Intent intent1 = new Intent(getApplicationContext(), AttestationTopActivity.class);
            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("82")) {
            LogUtils.e("---------", "自己紹介");
            // Opens the self-introduction editor, with its title, current text and limits taken
            // from the locally cached profile data.
            Intent intent1 = new Intent(getApplicationContext(), ProfileEditActivity.class);

            String memberCommentPassCodeLock = null;
            // Own sex value from the cached profile: "1" selects the male profile layout, and
            // anything else selects the female one.
            String myProfileSex = MasterDataConverter.getProfileValue(HpmContext.getInstance(), MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "member_sex");

            ProfLayoutInfoHelper.PROF_LAYOUT_TYPE setProfLayoutType =
                    myProfileSex.equals("1") ? ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_MALE : ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_FEMALE;

            List<ProfLayoutInfo> profLayoutInfoList = HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(setProfLayoutType);

            // Each layout's content is JSON for an array of items. Every layout that holds a
            // member_comment item sets the title to its obi, and because the loop does not stop,
            // the last match wins; no match leaves the title null.
            for (ProfLayoutInfo layoutInfo : profLayoutInfoList) {
                String contentStr = layoutInfo.content.toString();
                // Malformed layout JSON makes Gson throw, and handleDeepLink catches it before any
                // screen starts.
                ProfItem[] profItemArray = new Gson().fromJson(contentStr, ProfItem[].class);
                for (ProfItem profItem : profItemArray) {
                    if (profItem.item.equals("member_comment")) {
                        memberCommentPassCodeLock = layoutInfo.obi;
                    }
                }
            }

            String tableLayoutKey = "member_comment";

            List<ProfItemInfo> profItemList = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList(tableLayoutKey);
            String memberCommentString = MasterDataConverter.getProfileValue(HpmContext.getInstance(), MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, tableLayoutKey);
            // Converts the stored comment with mode 1 before it is passed as both the code and the
            // display string.
            memberCommentString = MasterDataConverter.getProfComment(memberCommentString, 1);

            intent1.putExtra("title_string", memberCommentPassCodeLock);
            intent1.putExtra("data_key", tableLayoutKey);
            intent1.putExtra("data_code", memberCommentString);
            intent1.putExtra("data_string", memberCommentString);
            // Needs at least one item definition for the key and a numeric maxlength. An empty
            // list or a non-numeric value throws before the screen starts.
            intent1.putExtra("max_text_size", Integer.parseInt(profItemList.get(0).maxlength.toString()));
            intent1.putExtra("notice_text", profItemList.get(0).notice.toString());
            intent1.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.COMMENT));

            callStartActivitySlideInTransitionByBfa(intent1);
        } else if (result[0].equals("83")) {
            // Sends a tracking event, then opens the main tab on index 4.
            ReproUtils.noCheckPreEventAndTrackEvent("pickup_main_total");
            LogUtils.e("---------", "PickUP");
            Intent intent1 = new Intent(getApplicationContext(), MainTabActivity.class);
            intent1.putExtra("currentTabNo", 4);
            // Like 74 and 79, this uses the main-tab helper so that CLEAR_TOP is kept together
            // with NEW_TASK.
            callStartActivitySlideTransitionByMainTab(intent1);
        } else {
            LogUtils.e("---------", "WebView");
            // Any other accepted action type falls back to the web view variant that supports
            // going back. It passes the same extras as the dedicated web view branch, so it also
            // reads result[1].
            Intent intent1 = new Intent(getApplicationContext(), GobackWebviewActivity.class);
            intent1.putExtra("action_type", result[0]);
            intent1.putExtra("message_seq_id", result[1]);
            intent1.putExtra("need_backbtn", true);
            intent1.putExtra("need_activity_transition", false);
            callStartActivitySlideInTransitionByBfa(intent1);
        }
    }

    /**
     * パスコードチェックが必要かどうか
     *
     * @return
     */
    protected boolean isNeedPasscodeCheck() {
        // Gates are checked in order, and the first failing one returns false. A screen that opted
        // out stops here. Next, a logout or media return skips, then the static flag or a
        // stop-name match is needed, then the stored preference, then the one-shot flag must be
        // clear.
        if (!mNeedPasscodeCheckActivity) return false;

        if (isFromLogout_) {
            return false;
        }

        // With the static flag false, the check goes on only when this is the screen that was
        // paused last. Returning from the background to the same screen therefore locks it, while
        // arriving on a different screen does not.
        if (!IS_CHECKED_PASSCODE && !HpmContext.getInstance().getStopActivityName().equals(this.getClass().getSimpleName())) {
            return false;
        }

        //passcodeが必要かチェックする
        if (PreferenceUtils.getPreference(getApplicationContext(), "need_input_passcode", false) == false) {
            // Without the "need_input_passcode" preference, no lock is shown. A server status of
            // "0" deletes this preference.
            return false;
        }

        // Read before onResume resets the flag, which is how the one-shot skip takes effect.
        if (noNeedPasscodeFlg_) {
            return false;
        }

        return true;
    }

    // -----------------------------------------------------------------------------------------------------
    /**
     * 写真トリムする
     *
     * @return
     */
    public boolean isPhotoTrimSelected() {
        // True while a trimming step is pending: 2 after a gallery image went to the trimmer, 4
        // after a camera image did. The value is read from the shared context.
        return (HpmContext.getInstance().getTrimType() == 2
                || HpmContext.getInstance().getTrimType() == 4) ? true : false;
    }

    private boolean hpmRequestPermissions(HpmRequestPermissionsEntity[] entities, Runnable callback, int operation) {
        // Shared request step for the media and call helpers. The utility chooses one permission
        // set from the candidates, and when it returns one on API 23 or later, the request is sent
        // and true tells the caller to stop and wait.
        HpmRequestPermissionsEntity entity = RuntimePermissionUtils.getValidPermissionsData(entities);

        if (entity != null && isUpperOs6()) {
            // The holder must exist before requestPermissions, because onRequestPermissionsResult
            // stores results only into a non-null holder.
            callback.run();
            requestPermissions(entity.getPermissions(), operation);
            return true;
        }

        // False means nothing was requested, and the caller goes on with its action right away.
        return false;
    }

    /**
     * カメラで写真をとる
     *
     * @param isTrim
     */
    public void callCameraPhoto(boolean isTrim) {

        // Candidate permission sets, each paired with a number. The utility picks the set that
        // applies.
        HpmRequestPermissionsEntity[] entities = {
                new HpmRequestPermissionsEntity(new String[]{"android.permission.CAMERA"},
                        33),
                new HpmRequestPermissionsEntity(new String[]{"android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE"}, 0)
        };

        Runnable callback = new Runnable() {
            @Override
            public void run() {
                // The holder keeps isTrim, so a granted retry in onPermissionsResult calls this
                // method again with the same choice.
                mPermissionResultHolder = new PermissionResultHolder(null, isTrim);
            }
        };

        if (hpmRequestPermissions(entities, callback, RequestPermissionCodeConstants.PERMISSION_CODE_CAMERA_PHOTO)) return;

        // Old camera_image_ files are deleted before each capture, so earlier shots do not pile up
        // in the app's writing folder.
        File imageDirectory = FileUtils.getAppWritingDirectory(HpmContext.getInstance());
        if (imageDirectory != null) {
            FileUtils.deleteFilesFromDirectory(imageDirectory.getPath(), "camera_image_");
        }

        // The output file and its Uri are stored in the shared context, because onActivityResult
        // reads the Uri back to find the photo.
        File imageFile = TerminalUtils.getOutputMediaFile(HpmContext.getInstance(), 1);
        Uri imageUri = TerminalUtils.getOutputMediaFileUri(HpmContext.getInstance(), imageFile);
        HpmContext.getInstance().setCameraImageUri(imageUri);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, HpmContext.getInstance().getCameraImageUri());
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, TerminalUtils.getFileProviderFileUri(HpmContext.getInstance(), imageFile));
        }

        // Trim type 3 tells onActivityResult to send the capture to the trimmer before delivering
        // it.
        if (isTrim) HpmContext.getInstance().setTrimType(3);

        try {
            // A failure to start the camera, for example when no app handles the action, is only
            // logged. A trim type set just above is left in place.
            startActivityForResult(intent, RequestCodeConstants.REQUEST_CAMERA_PHOTO);
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_Exception callCameraPhoto startActivityForResult@" + Log.getStackTraceString(e));
        }
    }

    /**
     * カメラで動画を撮る
     */
    public void callCameraMovie() {
        HpmRequestPermissionsEntity[] entities = {
                new HpmRequestPermissionsEntity(new String[]{"android.permission.CAMERA"},
                        33),
                new HpmRequestPermissionsEntity(new String[]{"android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE"}, 0)
        };

        Runnable callback = new Runnable() {
            @Override
            public void run() {
                // Video needs no extra state, so the holder is empty and a grant simply calls this
                // method again.
                mPermissionResultHolder = new PermissionResultHolder();
            }
        };

        if (hpmRequestPermissions(entities, callback, RequestPermissionCodeConstants.PERMISSION_CODE_CAMERA_MOVIE)) return;

        // No output Uri is supplied, so onActivityResult takes the video location from the
        // returned intent data.
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);

        startActivityForResult(intent, RequestCodeConstants.REQUEST_CAMERA_MOVIE);
    }

    /**
     * getMediaPathを呼び出した場合、パスが取得出来なければ、ダイアログでエラーを出す
     *
     * @param uri
     * @param title
     * @param message
     * @return パスが空の場合null そうでなければ正しいパス
     */
    private String getPathOrShowDialog(Uri uri, String title, String message) {
        // Resolves a content Uri to a file path and accepts it only if the file exists. Otherwise
        // it shows an ok-only dialog built from the two message parts and returns null.
        String path = FilePathUtils.getPathFromUri(HpmContext.getInstance(), uri);

        if (path == null || !new File(path).exists()) {
            String confirmMsg = "\n" + title + "\n\n" + message;
            showSimpleDialog("", confirmMsg);
            return null;
        }

        return path;
    }

    public void launchIntent(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        this.activityContractsUtils_.launchIntent(intent, callback);
    }

    public void requestPermission(String permission, ActivityResultCallback<Boolean> callback) {
        this.activityContractsUtils_.launchPermission(permission, callback);
    }

    private void callGalleryPhotoSdk33(boolean isTrim) {
        // Picker result handler, where a null Uri means nothing was chosen and is ignored.
        this.callGalleryPhotoSdk33(uri -> {
            if (uri != null) {
                // Resets any trim state left over from an earlier pick before this one is handled.
                HpmContext.getInstance().setTrimType(0);
                String path = this.getPathOrShowDialog(uri, this.getString(R.string.notice_get_image_path_failed_1), this.getString(R.string.notice_get_image_path_failed_2));
                if (path == null) {
                    return;
                }

                // トリミングチェック
                if (!isTrim) {
                    // トリミング無し
                    this.mediaGalleyPhotoCallback(path);
                } else {
                    // Marks the pending trim and launches the trimmer with the gallery request
                    // code, so onActivityResult picks up the trimmed file in its type-2 branch.
                    HpmContext.getInstance().setTrimType(2);

                    Intent intent = new Intent(HpmContext.getInstance(), PhotoTrimActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("what_screen", this.getClass().getSimpleName());

                    this.startActivityForResult(intent, RequestCodeConstants.REQUEST_GALLEY_PHOTO);
                }
            }
        });
    }

    public void callGalleryPhotoSdk33(ActivityResultCallback<Uri> callback) {
        // The picker returns to this activity, and the one-shot skip keeps its onResume from
        // showing the passcode lock over the result.
        this.setNoNeedPasscodeFlg(true);
        this.activityContractsUtils_.launchPhotoPicker(ActivityContractsUtils.MediaType.Image.INSTANCE, callback);
    }

    /**
     * 写真を選ぶ
     *
     * @param isTrim ﾄﾘﾐﾝｸﾞ実施するかどうか
     */
    public void callGalleryPhoto(boolean isTrim) {
        // Where the system photo picker is available, no storage permission is needed, and the
        // picker replaces the document intent below.
        if (ActivityContractsUtils.isPhotoPickerAvailable()) {
            this.callGalleryPhotoSdk33(isTrim);
            return;
        }

        HpmRequestPermissionsEntity[] entities = {
                new HpmRequestPermissionsEntity(new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                        0),
        };

        Runnable callback = new Runnable() {
            @Override
            public void run() {
                // Stores isTrim for a retry after the permission is granted.
                mPermissionResultHolder = new PermissionResultHolder(null, isTrim);
            }
        };

        if (hpmRequestPermissions(entities, callback, RequestPermissionCodeConstants.PERMISSION_CODE_GALLERY_PHOTO)) return;
        Intent filePickerIntent = new Intent();
        filePickerIntent.setType("image/*");

        // Below API 19 the generic content chooser is used. Newer versions use the document picker
        // and ask only for openable items.
        if (Build.VERSION.SDK_INT < 19) {
            filePickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            filePickerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            filePickerIntent.addCategory("android.intent.category.OPENABLE");
        }

        // トリミングする場合、呼び出し元で分岐
        if (isTrim) HpmContext.getInstance().setTrimType(1);

        // The result arrives in onActivityResult, where trim type 1, set above when trimming was
        // asked for, routes the image through the trimmer first.
        startActivityForResult(filePickerIntent, RequestCodeConstants.REQUEST_GALLEY_PHOTO);
    }

    private void callGalleryMovieSdk33() {
        // Same one-shot passcode skip as the photo picker.
        this.setNoNeedPasscodeFlg(true);

        this.activityContractsUtils_.launchPhotoPicker(ActivityContractsUtils.MediaType.Video.INSTANCE, uri -> {
            if (uri != null) {
                String path = this.getPathOrShowDialog(uri, this.getString(R.string.notice_get_movie_path_failed_1), this.getString(R.string.notice_get_movie_path_failed_2));
                if (path == null) {
                    return;
                }
                // Picked videos are delivered through the camera-movie callback, not the
                // gallery-movie one, so fragments receive them in onMediaCameraMovieCallback.
                this.mediaCameraMovieCallback(path);
            }
        });
    }

    /**
     * 動画を選ぶ
     */
    public void callGalleryMovie() {
        // Picker first; the storage permission and document intent are used only where the picker
        // is unavailable.
        if (ActivityContractsUtils.isPhotoPickerAvailable()) {
            this.callGalleryMovieSdk33();
            return;
        }

        HpmRequestPermissionsEntity[] entities = {
                new HpmRequestPermissionsEntity(new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                        0)
        };

        Runnable callback = new Runnable() {
            @Override
            public void run() {
                mPermissionResultHolder = new PermissionResultHolder();
            }
        };

        if (hpmRequestPermissions(entities, callback, RequestPermissionCodeConstants.PERMISSION_CODE_GALLERY_MOVIE)) return;
        Intent filePickerIntent = new Intent();
        filePickerIntent.setType("video/*");

        if (Build.VERSION.SDK_INT < 19) {
            filePickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            filePickerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        // Read back in onActivityResult under REQUEST_GALLEY_MOVIE, which hands the path to
        // onMediaGalleyMovieCallback.
        startActivityForResult(filePickerIntent, RequestCodeConstants.REQUEST_GALLEY_MOVIE);
    }


    public void requestPermissionForMicrophoneAndBlueTooth(final RequestPermissionCallBack rcb) {
        // On API 23 and later, the outcome arrives later through onPermissionsResult under the
        // call-mic code. Below that there is no runtime request, and success is reported at once.
        if (isUpperOs6()) {
            HpmRequestPermissionsEntity[] entities = {
                    new HpmRequestPermissionsEntity(new String[]{"android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT"},
                            31),
                    new HpmRequestPermissionsEntity(new String[]{"android.permission.RECORD_AUDIO"},
                    0)
            };

            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    mPermissionResultHolder = new PermissionResultHolder(rcb);
                }
            };

            // The boolean result is not checked. When a request does go out, the stored callback
            // receives success or failure on the resume that follows.
            this.hpmRequestPermissions(entities, callback, RequestPermissionCodeConstants.PERMISSION_CODE_CALL_MIC_PERMISSION);
        } else {
            rcb.onRequestPermissionSuccess();
        }
    }

    public void requestPermissionForCameraAndMicrophoneAndBlueTooth(final RequestPermissionCallBack rcb) {
        // Same flow with the camera added; results come back under the camera-mic call code.
        if (isUpperOs6()) {
            HpmRequestPermissionsEntity[] entities = {
                    new HpmRequestPermissionsEntity(new String[]{"android.permission.CAMERA",
                            "android.permission.RECORD_AUDIO",
                            "android.permission.BLUETOOTH_CONNECT"},
                            31),
                    new HpmRequestPermissionsEntity(
                            new String[]{"android.permission.CAMERA",
                            "android.permission.RECORD_AUDIO"},
                            0)
            };

            Runnable callback = new Runnable() {
                @Override
                public void run() {
                    mPermissionResultHolder = new PermissionResultHolder(rcb);
                }
            };

            this.hpmRequestPermissions(entities, callback, RequestPermissionCodeConstants.PERMISSION_CODE_CALL_CAMERA_MIC_PERMISSION);
        } else {
            // Below API 23 there is no runtime request, so success is reported synchronously,
            // before this method returns.
            rcb.onRequestPermissionSuccess();
        }
    }

    @Override
    protected void onActivityResult(int requestCode_, int resultCode, Intent data) {
        // Request codes from fragments carry the fragment index in their upper 16 bits, and the
        // mask recovers the plain code. Only the location-settings check uses the masked value,
        // while the media checks compare the raw code.
        int requestCode = requestCode_ & 0xFFFF;
        if (requestCode == RequestCodeConstants.REQUEST_CODE_LOCATION_CHECK_SETTINGS) {
            // The location result goes to the update-location fragment when it is attached under
            // its tag, and otherwise to MainTabActivity's current fragment. Either way, the next
            // resume skips the passcode.
            UpdateLocationFragment f = (UpdateLocationFragment) getSupportFragmentManager().findFragmentByTag(AppConstants.HandleFragmentTags.UPDATE_LOCATION.tag());

            if (f != null) {
                setIsFromLogout(true);
                f.onActivityResult(requestCode, resultCode, data);

            } else if (this.getClass().getSimpleName().equals("MainTabActivity")) {
                setIsFromLogout(true);
                ((MainTabActivity) this).getCurrentFragment().onActivityResult(requestCode, resultCode, data);
            }
        }

        // This chain is separate from the location check above, so a location result also passes
        // through it.
        if (requestCode_ == RequestCodeConstants.REQUEST_GALLEY_PHOTO) {
            // 戻り時のパスコードチェックを回避する
            setIsFromLogout(true);

            // A cancelled pick leaves the trim type as it was set before launching.
            if (resultCode == RESULT_OK) {
                LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + "onActivityResult:REQUEST_GALLEY_PHOTO@");

                // Type 1 is a legacy gallery pick with trimming. The path is resolved, the type
                // becomes 2, and the trimmer starts with the same request code. Trace: pick → type
                // 1 → trimmer → type 2 → trimmed path delivered.
                if (HpmContext.getInstance().getTrimType() == 1) {
                    // Reset first, so an early return below leaves no pending trim.
                    HpmContext.getInstance().setTrimType(0);

                    if (data == null || data.getData() == null) {
                        return;
                    }

                    String path = FileUtils.getMediaPath(HpmContext.getInstance(), data);

                    // A path that cannot be resolved or points to no file shows the image-path
                    // notice and ends the flow.
                    if (path == null || !new File(path).exists()) {
                        String confirmMsg = "\n" + this.getString(R.string.notice_get_image_path_failed_1) + "\n\n" + this.getString(R.string.notice_get_image_path_failed_2);
                        showSimpleDialog("", confirmMsg);
                        return;
                    }

                    // トリミング
                    HpmContext.getInstance().setTrimType(2);

                    Intent intent = new Intent(HpmContext.getInstance(), PhotoTrimActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("what_screen", this.getClass().getSimpleName());

                    // Reusing REQUEST_GALLEY_PHOTO brings the trimmer's result back into this same
                    // branch, now with type 2.
                    startActivityForResult(intent, RequestCodeConstants.REQUEST_GALLEY_PHOTO);
                } else if (HpmContext.getInstance().getTrimType() == 2) {
                    HpmContext.getInstance().setTrimType(0);

                    // The trimmer leaves its output path in the shared context. It is read and
                    // cleared at once, so it cannot be delivered twice.
                    String path = HpmContext.getInstance().getPhotoTrimPath();
                    HpmContext.getInstance().setPhotoTrimPath("");

                    // An empty path means no trimmed file was stored, and the flow ends with no
                    // message.
                    if (path.equals("")) {
                        return;
                    }

                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        String confirmMsg = "\n" + this.getString(R.string.notice_get_image_path_failed_1) + "\n\n" + this.getString(R.string.notice_get_image_path_failed_2);
                        showSimpleDialog("", confirmMsg);
                        return;
                    }

                    this.mediaGalleyPhotoCallback(path);
                } else if (HpmContext.getInstance().getTrimType() == 0) {
                    // Type 0 means no trimming: the picked image goes straight to the fragments.
                    String path = FileUtils.getMediaPath(HpmContext.getInstance(), data);

                    if (path == null || !new File(path).exists()) {
                        String confirmMsg = "\n" + this.getString(R.string.notice_get_image_path_failed_1) + "\n\n" + this.getString(R.string.notice_get_image_path_failed_2);
                        showSimpleDialog("", confirmMsg);
                        return;
                    }

                    this.mediaGalleyPhotoCallback(path);
                }
            }
        } else if (requestCode_ == RequestCodeConstants.REQUEST_CAMERA_PHOTO) {
            // 戻り時のパスコードチェックを回避する
            setIsFromLogout(true);

            if (resultCode == RESULT_OK) {
                LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName()  + "onActivityResult:REQUEST_CAMERA_PHOTO@");

                // Type 3 is a camera shot with trimming. The stored capture Uri is turned into a
                // file and cleared, the type becomes 4, and the trimmer starts with the camera
                // request code, so the next result lands in the type-4 branch.
                if (HpmContext.getInstance().getTrimType() == 3) {
                    HpmContext.getInstance().setTrimType(0);

                    File file = FileUtils.getFileFromUri(HpmContext.getInstance(), HpmContext.getInstance().getCameraImageUri());

                    HpmContext.getInstance().setCameraImageUri(null);

                    // A missing capture file ends the flow without a message, with the stored Uri
                    // already cleared.
                    if (!file.exists()) {
                        return;
                    }

                    String path = file.getPath();
                    if (path.indexOf("file:///") >= 0) {
                        path = path.replace("file:///", "/");
                    }

                    HpmContext.getInstance().setTrimType(4);

                    // トリミング
                    Intent intent = new Intent(HpmContext.getInstance(), PhotoTrimActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("what_screen", this.getClass().getSimpleName());

                    startActivityForResult(intent, RequestCodeConstants.REQUEST_CAMERA_PHOTO);
                } else if (HpmContext.getInstance().getTrimType() == 4) {
                    // Type 4: the trimmed camera image is read from the shared context, cleared,
                    // and delivered through the camera-photo callback.
                    HpmContext.getInstance().setTrimType(0);

                    String path = HpmContext.getInstance().getPhotoTrimPath();
                    HpmContext.getInstance().setPhotoTrimPath("");

                    if (path.equals("")) {
                        return;
                    }

                    if (path != null && new File(path).exists()) {
                        this.mediaCameraPhotoCallback(path);
                    } else {
                        String confirmMsg = "\n" + this.getString(R.string.notice_get_image_path_failed_1) + "\n\n" + this.getString(R.string.notice_get_image_path_failed_2);
                        showSimpleDialog("", confirmMsg);
                    }
                } else if (HpmContext.getInstance().getTrimType() == 0) {
                    // Type 0 means no trimming. Without a stored capture Uri there is nothing to
                    // deliver.
                    if (HpmContext.getInstance().getCameraImageUri() == null) {
                        return;
                    }

                    File file = FileUtils.getFileFromUri(HpmContext.getInstance(), HpmContext.getInstance().getCameraImageUri());

                    HpmContext.getInstance().setCameraImageUri(null);

                    if (!file.exists()) {
                        return;
                    }

                    String path = file.getPath();

                    if (path.indexOf("file:///") >= 0) {
                        path = path.replace("file:///", "/");
                    }

                    this.mediaCameraPhotoCallback(path);
                }
            }
        } else if (requestCode_ == RequestCodeConstants.REQUEST_CAMERA_MOVIE) {
            // 戻り時のパスコードチェックを回避する
            setIsFromLogout(true);
            if (resultCode == RESULT_OK) {
                LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + "onActivityResult:REQUEST_CAMERA_MOVIE@");
                // The video location comes from the returned data, since the capture intent was
                // started without an output Uri.
                if (data == null || data.getData() == null) return;

                String path = FileUtils.getMediaPath(HpmContext.getInstance(), data);

                if (path == null || !new File(path).exists()) {
                    String confirmMsg = "\n" + this.getString(R.string.notice_get_movie_path_failed_1) + "\n\n" + this.getString(R.string.notice_get_movie_path_failed_2);
                    showSimpleDialog("", confirmMsg);
                    return;
                }

                this.mediaCameraMovieCallback(path);

            }
        } else if (requestCode_ == RequestCodeConstants.REQUEST_GALLEY_MOVIE) {
            // 戻り時のパスコードチェックを回避する
            setIsFromLogout(true);
            if (resultCode == RESULT_OK) {
                LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + "onActivityResult:REQUEST_GALLEY_MOVIE@");

                // Both a returned intent and a data Uri are required; if either is missing, the
                // flow ends without a message.
                if (data == null || data.getData() == null) return;

                String path = FileUtils.getMediaPath(HpmContext.getInstance(), data);

                if (path == null || !new File(path).exists()) {
                    String confirmMsg = "\n" + this.getString(R.string.notice_get_movie_path_failed_1) + "\n\n" + this.getString(R.string.notice_get_movie_path_failed_2);
                    showSimpleDialog("", confirmMsg);
                    return;
                }

                // Gallery videos use the gallery-movie callback, while picker videos use the
                // camera-movie one.
                this.mediaGalleyMovieCallback(path);
            }
        } else if (requestCode_ == RequestCodeConstants.REQUEST_ATTESTATION_MASK_PHOTO) {

            // A cancelled result shows the camera permission notice, with the app name substituted
            // for its placeholder.
            if (resultCode == RESULT_CANCELED) {	//許可を与えずに戻ってきた場合
                showSimpleDialog(getString(R.string.confirm_title_need_permission),
                        getString(R.string.confirm_msg_need_permission_camera)
                                .replace(getString(R.string.replace_from_string_appname), getString(R.string.app_name)));
            }

        } else if (AppConstants.isNora) {
            // With this build flag set, unmatched codes go to super without the log line.
            super.onActivityResult(requestCode_, resultCode, data);

        } else {
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":_該当RequestCodeなし@");
            super.onActivityResult(requestCode_, resultCode, data);
        }
    }

    private void mediaCameraPhotoCallback(String path) {
        // Delivers the path to every fragment in the manager's list that is a BaseFragment,
        // visible or not, and each fragment decides whether the result concerns it.
        for (Fragment f : mFragmentManager.getFragments()) {
            if (f instanceof BaseFragment)
                ((BaseFragment) f).onMediaCameraPhotoCallback(path);
        }
    }

    private void mediaCameraMovieCallback(String path) {
        // Same fan-out for camera videos and for videos from the photo picker.
        for (Fragment f : mFragmentManager.getFragments()) {
            if (f instanceof BaseFragment)
                ((BaseFragment) f).onMediaCameraMovieCallback(path);
        }
    }

    private void mediaGalleyPhotoCallback(String path) {
        // Same fan-out for gallery images, trimmed or not.
        for (Fragment f : mFragmentManager.getFragments()) {
            if (f instanceof BaseFragment)
                ((BaseFragment) f).onMediaGalleyPhotoCallback(path);
        }
    }

    private void mediaGalleyMovieCallback(String path) {
        // Same fan-out for videos picked through the legacy document intent.
        for (Fragment f : mFragmentManager.getFragments()) {
            if (f instanceof BaseFragment)
                ((BaseFragment) f).onMediaGalleyMovieCallback(path);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // When the app is in the foreground and isSelfSexMale reports true, the billing retry flag
        // is turned on and the retry thread is started.
        if (HpmContext.getInstance().checkAppForeGround() && HpmContext.getInstance().isSelfSexMale()) {
            HpmContext.getInstance().changeNeedBillingTransactionFlg(true);
            HpmContext.getInstance().startBillingRetryTransactionTread();
        }
    }

    @Override
    protected void onPause() {

        if (!this.getClass().getSimpleName().equals("TransparentActivity")) {
            // The recorded name lets isNeedPasscodeCheck on the next onResume tell whether the
            // same screen is coming back.
            HpmContext.getInstance().setStopActivityName(this.getClass().getSimpleName());

            // Moving focus onto the lock layout takes it from the passcode field, so the keyboard
            // is not left open.
            if (passcodeLockLayout_!= null) {
                passcodeLockLayout_.requestFocus();
            }

            // When this screen will need the passcode on return, the field is hidden now, so it
            // stays hidden until the lock logic runs again.
            if (isNeedPasscodeCheck()) {
                //パスコード入力を非表示にする
                EditText ed_passcode = findViewById(R.id.fragment_passcode_ed_passcode);
                if (ed_passcode != null) {
                    ed_passcode.setFocusable(false);
                    ed_passcode.setFocusableInTouchMode(false);
                    ed_passcode.setVisibility(View.GONE);
                }
            }

            // Closes the window in which onResume may replay a permission result. A holder still
            // stored after this pause waits until another permission result sets the flag again.
            if (isRequestPermission()) {
                isRequestPermission_ = false;
            }
        }

        // super.onPause runs after the app work, so the views are still attached while they are
        // changed.
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Records in the shared context whether the app has left the foreground as this activity
        // stops.
        boolean resFlgBool = !HpmContext.getInstance().checkAppForeGround();
        HpmContext.getInstance().changeAppBackGroundFlg(resFlgBool);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Removed from the history after the framework teardown, then the references below are
            // released.
            ActivityStack.removeStack(this);
            // 各オブジェクトの解放
            mLoaderManager = null;
            mFragmentManager = null;
            loadingNormalLayout_ = null;
            loadingLockLayout_ = null;
            mHeaderView_ = null;
            mHeaderCallBackFromFragment_ = null;
            mYesNoDialog = null;
            mPopupDialog = null;
            mAgeVerificationDialog = null;
            mMenuDialogFromBottom = null;
            mMenuDialogFromTop = null;
            soundPlayDialog_ = null;
            mLoginBonusWebViewDialog = null;
            mMessageInputDialog = null;
            mTemplateInputDialog = null;
            mConfirmBeginnerDialog = null;
            mProfileSampleWebViewDialog = null;
            mCommonDialogPermissionAccessPhone = null;
            mCommonDialogPermissionAccessPhoneSetting = null;
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onDestroy@" + Log.getStackTraceString(e));
        }
    }

    public void showToast(String msg) {
        TerminalUtils.showToast(getApplicationContext(), msg, 2);
    }

    public HpmContext getAppContext() {
        return HpmContext.getInstance();
    }

    public void showSimpleDialog(String title, String msg) {
        // An ok-only dialog with no callback.
        this.showSimpleDialog(title, msg, null);
    }

    public void showSimpleDialog(String title, String msg, CommonDialogCallBack callBack) {
        // Only one simple dialog exists at a time across all three overloads. A call made while
        // one is showing is dropped, not queued.
        if (mSimpleDialog2 != null) {
            return;
        }

        getSupportFragmentManager();

        // Posted to the main looper so the helper can be called from any thread. The field is
        // checked again inside, because two calls made before the post runs both pass the first
        // check.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Skipped if the activity is not at least CREATED when the post runs, for instance
                // after it was destroyed.
                if (mSimpleDialog2 == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title_string", title);
                    bundle.putString("message_string", msg);
                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            // A second result after the first one cleared the field is ignored, so
                            // the caller's callback runs at most once per dialog.
                            if (mSimpleDialog2 == null)
                                return;

                            try {
                                // Dismissal may happen after state was saved, so the state-loss
                                // variant is used, and a failure is only printed.
                                mSimpleDialog2.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Cleared before the caller's callback, so that callback can open a
                            // new simple dialog.
                            mSimpleDialog2 = null;

                            if (callBack != null) {
                                // Posted again, so the caller's code runs after the dismissal has
                                // been queued.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }

                    };
                    mSimpleDialog2 = new CommonDialogYesNo2();
                    mSimpleDialog2.setArguments(bundle);
                    // Back and outside taps do not close it; the button is the only way out.
                    mSimpleDialog2.setCancelable(false);
                    mSimpleDialog2.setSelectCallBacks(callBack2);
                    mSimpleDialog2.setOkOnly(true);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mSimpleDialog2, "");
                    // Allows the commit even after onSaveInstanceState, at the cost of the dialog
                    // not being restored with the saved state.
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    public void showSimpleDialog(String title, String msg, CommonDialogYesNo2.STYLE_MODE styleMode, CommonDialogCallBack callBack) {
        // Styled variant with the same lifecycle as above. It does not call setOkOnly and passes
        // the style mode to the dialog instead.
        if (mSimpleDialog2 != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mSimpleDialog2 == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title_string", title);
                    bundle.putString("message_string", msg);
                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mSimpleDialog2 == null)
                                return;

                            try {
                                mSimpleDialog2.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mSimpleDialog2 = null;

                            if (callBack != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }

                    };
                    mSimpleDialog2 = new CommonDialogYesNo2();
                    mSimpleDialog2.setArguments(bundle);
                    mSimpleDialog2.setCancelable(false);
                    mSimpleDialog2.setSelectCallBacks(callBack2);
                    mSimpleDialog2.setStyleMode(styleMode);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mSimpleDialog2, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    public void showSimpleDialog(String title, String msg, String okBtnTitle, CommonDialogCallBack callBack) {
        // Variant with a custom ok label. It shares mSimpleDialog2 with the other overloads, so
        // only one of them can show at a time.
        if (mSimpleDialog2 != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mSimpleDialog2 == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title_string", title);
                    bundle.putString("message_string", msg);
                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mSimpleDialog2 == null)
                                return;

                            try {
                                mSimpleDialog2.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mSimpleDialog2 = null;

                            if (callBack != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }

                    };
                    mSimpleDialog2 = new CommonDialogYesNo2();
                    mSimpleDialog2.setArguments(bundle);
                    mSimpleDialog2.setCancelable(false);
                    mSimpleDialog2.setSelectCallBacks(callBack2);
                    mSimpleDialog2.setOkOnly(true);
                    mSimpleDialog2.setOkBtnTitle(okBtnTitle);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mSimpleDialog2, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    public void showSimpleErrorDialog(BaseModel error, CommonDialogCallBack callBack) {
        // Chooses the reaction from error_no. A null error is only logged, and the callback is
        // then not called.
        if (error != null) {
            int errorNo = error.error_no;
            // -1 shows a generic server-failure message with the error title.
            if (errorNo == -1) {
                String errorTitle = HpmContext.getInstance().getResources().getString(R.string.string_error);
                String errorMsg = HpmContext.getInstance().getResources().getString(R.string.error_msg_failed_server_response);
                showSimpleDialog(errorTitle, errorMsg, callBack);

            } else if (errorNo == ApiSendParameters.API_ERROR_CODE_101 || errorNo == ApiSendParameters.API_ERROR_CODE_107 || errorNo == ApiSendParameters.API_ERROR_CODE_401) {
                //アプリが起動中でない場合
                if (!HpmContext.getInstance().isAppRunning()) {
                    // For the restart codes, when the app is not marked running, the user sees a
                    // restart notice and the app restarts on dismissal. Otherwise the restart
                    // happens at once, and the caller's callback is not called.
                    String errorTitle = HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_app_restart);
                    String errorMsg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_app_restart);
                    showSimpleDialog(errorTitle, errorMsg, new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            restartApplication();
                        }
                    });
                } else {
                    restartApplication();
                }

            } else if (errorNo == ApiSendParameters.API_ERROR_CODE_400) {
                // Shows the server's message and then ends the whole app; the caller's callback is
                // not used.
                showSimpleDialog("", error.error_msg, new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int selectId) {
                        finishApplication();
                    }
                });

            } else {
                if (errorNo != 0) {
                    // On test devices the number is prefixed to the message with no separator:
                    // error_no 5 with message "Bad" shows "5Bad".
                    if (TerminalUtils.TestDevices.isTestable()) {
                        showSimpleDialog("", error.error_no +  error.error_msg, callBack);
                    } else {
                        showSimpleDialog("", error.error_msg, callBack);
                    }
                } else {
                    // A zero number adds the error title, while other numbers show an untitled
                    // dialog.
                    if (TerminalUtils.TestDevices.isTestable()) {
                        String errorTitle = HpmContext.getInstance().getResources().getString(R.string.string_error);
                        showSimpleDialog(errorTitle, error.error_no + error.error_msg, callBack);
                    } else {
                        String errorTitle = HpmContext.getInstance().getResources().getString(R.string.string_error);
                        showSimpleDialog(errorTitle, error.error_msg, callBack);
                    }
                }
            }
        } else {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":showSimpleErrorDialog_エラー内容不明@");
        }
    }

    public void showDisplayLockLoading() {
        // Covers the screen with the lock overlay. It does nothing when no id is configured or the
        // overlay is already up, and the id must exist in the layout or the next call throws.
        if (loadingLockLayoutId_ == 0) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":showLoading_loadingLayoutId_が設定されていません@");
            return;
        }

        if (loadingLockLayout_ != null) {
            return;
        }

        loadingLockLayout_ = findViewById(loadingLockLayoutId_);
        loadingLockLayout_.setVisibility(View.VISIBLE);
        // The empty click listener makes the overlay consume taps, so the views below cannot be
        // pressed.
        loadingLockLayout_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ;
            }
        });
    }

    /**
     * 制限ロードを閉じる
     */
    public void closeDisplayLockLoading() {
        // Removing the listener before hiding lets touches reach the screen again, and the field
        // reset allows the next show.
        if (loadingLockLayout_ != null) {
            try {
                loadingLockLayout_.setOnClickListener(null);
                loadingLockLayout_.setVisibility(View.GONE);
                loadingLockLayout_ = null;
            } catch (Exception e) {
                LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_closeDisplayLockLoading@" + Log.getStackTraceString(e));
            }
        }
    }

    public boolean isShowPasscodeLockLayout() {
        // True only when the input screen has been built and its view is currently visible.
        if (passcodeLockLayout_ == null) return false;

        if (passcodeLockLayout_.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }

    /**
     * パスコード確認中の画面を表示し、パスコード入力を隠す
     */
    public void hidePassCodeLockLayout() {
        // Shows the checking overlay after 100 ms through the handler, which also hides the
        // passcode field. Without a configured id, nothing happens.
        if (passCodeLockLoadingLayoutId_ == 0) {
            LogUtils.e("Mylog", "##############" + this.getClass().getSimpleName() + ":showPassCodeLockTest_passCodeLockLayoutId__が設定されていません@");
            return;
        }

        mHandler_.sendMessageDelayed(mHandler_.obtainMessage(MSG_VISIBLE, 0), 100);
    }

    /**
     * パスコード入力レイアウトを設定する
     */
    public void showPassCodeLockLayout(){
        // Needs both the input layout id and the checking overlay id.
        if (passCodeLockLayoutId_ == 0 || passCodeLockLoadingLayoutId_ == 0) {
            LogUtils.e("Mylog", "##############" + this.getClass().getSimpleName() + ":showPassCodeLockTest_passCodeLockLayoutId__が設定されていません@");
            return;
        }

        // The overlay is hidden with the same 100 ms delay as the show message, so a show still
        // queued from earlier runs first and is then overridden.
        mHandler_.sendMessageDelayed(mHandler_.obtainMessage(MSG_GONE, 0), 100);

        // The field must exist in the layout. It is made visible again after MSG_VISIBLE or
        // onPause hid it.
        EditText ed_passcode = findViewById(R.id.fragment_passcode_ed_passcode);
        ed_passcode.setVisibility(View.VISIBLE);

        // Already showing: only the keyboard is requested again after 200 ms, and the digits typed
        // so far are kept.
        if (passcodeLockLayout_ != null) {
            LogUtils.e("Mylog", "##############" + this.getClass().getSimpleName() + ":表示中なので、キーボードを表示する");

            // ｷｰﾎﾞｰﾄﾞ出したい為
            passcodeLockLayout_.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       showKeyBoardForPassCodeInput();
                                                   }
                                               }
                    , 200);

            return;
        }

        passcodeLockLayout_ = findViewById(passCodeLockLayoutId_);
        passcodeLockLayout_.setVisibility(View.VISIBLE);
        // As with the lock overlay, an empty listener makes the layout absorb taps.
        passcodeLockLayout_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ;
            }
        });

        // 初期化
        tvInfo_ = findViewById(R.id.fragment_passcode_tv_info);
        tvPass1_ = findViewById(R.id.fragment_passcode_tv_passcode_1);
        tvPass2_ = findViewById(R.id.fragment_passcode_tv_passcode_2);
        tvPass3_ = findViewById(R.id.fragment_passcode_tv_passcode_3);
        tvPass4_ = findViewById(R.id.fragment_passcode_tv_passcode_4);

        // The watcher is attached only when the field is first found; later calls reuse the same
        // field and listener.
        if (etPassCode_ == null) {
            etPassCode_ = findViewById(R.id.fragment_passcode_ed_passcode);
            etPassCode_.setText("");
            etPassCode_.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Each change redraws the masks from the current length, and at four
                    // characters the check runs.
                    if (s != null) changePassCodeMasks(s.length());
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // do nothing
                }

                public void afterTextChanged(Editable s) {
                    // do nothing
                }
            });

        }

        ((TextView)findViewById(R.id.fragment_passcode_tv_notice_title)).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.fragment_passcode_tv_notice_msg)).setVisibility(View.GONE);

        // サポートボタン
        Button btn_support = findViewById(R.id.fragment_passcode_btn_support);
        btn_support.setVisibility(View.VISIBLE);
        // The support button opens the passcode inquiry page in a web view, with the
        // intent_ignore_passcode extra set.
        btn_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 問い合わせURLが無い場合は何もしない
                if (!HpmContext.getInstance().getWvUrlMap().containsKey("passcodeinq")){
                    // Without an inquiry URL in the shared map, the button does nothing.
                    return;
                }

                Intent intent = new Intent(HpmContext.getInstance(), WebviewActivity.class);
                intent.putExtra("title_string", "");
                intent.putExtra("data_url", HpmContext.getInstance().getWvUrlString("passcodeinq"));
                intent.putExtra("need_backbtn", true);
                intent.putExtra("need_activity_transition", false);
                intent.putExtra("intent_ignore_passcode", true);
                callStartActivitySlideInTransitionByBfa(intent);
            }
        });
        // パスコード入力メッセージ
        String noticeTextPasscodeInput = getString(R.string.notice_passcode_info_1);
        ((TextView)findViewById(R.id.fragment_passcode_tv_info)).setText(noticeTextPasscodeInput);

        LinearLayout layout_header = findViewById(R.id.fragment_passcode_header_frame);
        layout_header.setVisibility(View.VISIBLE);

        // Set on every show, replacing the earlier listener. Gaining focus forces the soft
        // keyboard open, and losing it hides the keyboard.
        etPassCode_.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.i("Mylog", this.getClass().getSimpleName() + ":FocusChangeListener_@" + hasFocus);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (hasFocus) {
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        // The four visible boxes only display digits. Tapping any of them refocuses the hidden
        // field, which brings the keyboard back.
        View ll_passcode_1 = findViewById(R.id.fragment_passcode_frame_passcode_1);
        ll_passcode_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBoardForPassCodeInput();
            }
        });

        View ll_passcode_2 = findViewById(R.id.fragment_passcode_frame_passcode_2);
        ll_passcode_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBoardForPassCodeInput();
            }
        });
        View ll_passcode_3 = findViewById(R.id.fragment_passcode_frame_passcode_3);
        ll_passcode_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBoardForPassCodeInput();
            }
        });
        View ll_passcode_4 = findViewById(R.id.fragment_passcode_frame_passcode_4);
        ll_passcode_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBoardForPassCodeInput();
            }
        });

        // First focus goes to the layout. The field is focused after 500 ms, so the keyboard opens
        // once the layout is on screen.
        passcodeLockLayout_.requestFocus();

        passcodeLockLayout_.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showKeyBoardForPassCodeInput();
                                                }
                                            }
                , 500);
    }

    /**
     * 管理者へメール
     * @param aContext
     * @param title
     * @param sendMailTo
     */
    public void sendEmailToAdmin(Context aContext, String title, String[] sendMailTo) {
        // Opens a mail composer with subject, recipients and a fixed body, without a chooser.
        // ActivityNotFoundException is thrown if no app handles message/rfc822, and from a
        // non-activity Context this start would need FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_EMAIL, sendMailTo);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.passcode_mail_msg));
        intent.setType("message/rfc822");
        aContext.startActivity(intent);
    }

    public boolean isShowPassCodeLock(){
        // Same test as isShowPasscodeLockLayout.
        if (passcodeLockLayout_ == null) return false;

        if (passcodeLockLayout_.getVisibility() == View.VISIBLE) {
            return true;
        }

        return false;
    }


    private void changePassCodeMasks(int len){
        // Shows one dot per typed digit in the four boxes. For length 2, the first two boxes show
        // a dot and the last two are empty; lengths above 4 match no case and leave the boxes
        // unchanged.
        switch (len) {
            case 0:
                tvPass1_.setText("");
                tvPass2_.setText("");
                tvPass3_.setText("");
                tvPass4_.setText("");
                break;
            case 1:
                tvPass1_.setText("●");
                tvPass2_.setText("");
                tvPass3_.setText("");
                tvPass4_.setText("");
                break;
            case 2:
                tvPass1_.setText("●");
                tvPass2_.setText("●");
                tvPass3_.setText("");
                tvPass4_.setText("");
                break;
            case 3:
                tvPass1_.setText("●");
                tvPass2_.setText("●");
                tvPass3_.setText("●");
                tvPass4_.setText("");
                break;
            case 4:
                tvPass1_.setText("●");
                tvPass2_.setText("●");
                tvPass3_.setText("●");
                tvPass4_.setText("●");
                // At four digits the field stops taking focus and the entry is checked at once,
                // without a confirm button.
                etPassCode_.setFocusable(false);
                checkInputedPassCode();
                break;
        }
    }

    /**
     * パスコード入力完了
     */
    private void checkInputedPassCode() {
        // Compares against the passcode stored in preferences, with an empty string as the
        // default.
        String checkPass = PreferenceUtils.getPreference(getApplicationContext(), "passcode", "");

        String patPass = etPassCode_.getText().toString();

        // Under four characters nothing happens, and exactly four requires the input screen to
        // still be up. Five or more are cut to the first four, so "12345" is checked as "1234".
        if (patPass.length() < 5) {
            if (patPass.length() < 4) return;
            if (this.passcodeLockLayout_ == null) return;
        } else {
            patPass = patPass.substring(0,4);
        }

        // On a match the static flag is cleared. After 100 ms the lock closes and the first
        // visible profile-search fragment shows its popup.
        if (patPass.equals(checkPass)) {
            IS_CHECKED_PASSCODE = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    finishPassCodeLayout();
                    for (Fragment f : mFragmentManager.getFragments()) {
                        if (f instanceof MainTabProfSearchFragment && f.isVisible()) {
                            ((MainTabProfSearchFragment) f).showDialogPopup();
                            break;
                        }
                    }
                }
            }, 100);
        } else {
            // On a mismatch an error dialog appears. Dismissing it empties the field, which resets
            // the masks through the watcher, and refocuses it for another try.
            CommonDialogCallBack comCallBack = new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int resultStatus) {
                    etPassCode_.setText("");
                    showKeyBoardForPassCodeInput();
                }
            };
            showSimpleDialog(getString(R.string.string_error), getString(R.string.confirm_msg_failed_passcode_input), comCallBack);
        }
    }

    private void showKeyBoardForPassCodeInput() {
        // Turning focusability off drops any current focus, so the requestFocus below is a real
        // focus change and the focus listener opens the keyboard again.
        etPassCode_.setFocusable(false);
        etPassCode_.setFocusableInTouchMode(false);

        etPassCode_.setFocusable(true);
        etPassCode_.setFocusableInTouchMode(true);
        etPassCode_.requestFocus();
    }

    /**
     * PassCodeLockLayoutを閉じる
     */
    public void finishPassCodeLayout() {
        // Closes the input screen if it is up; if it is not, only the checking overlay is hidden.
        if (passcodeLockLayout_ != null) {
            try {
                passcodeLockLayout_.setOnClickListener(null);
                passcodeLockLayout_.setVisibility(View.GONE);
                // Clearing the text also clears the masks through the watcher before the screen
                // goes away.
                etPassCode_.setText("");
                // Reset before the hook runs, so a subclass sees the lock as closed inside
                // completedPassCodeInput.
                passcodeLockLayout_ = null;
                completedPassCodeInput();
                etPassCode_.setVisibility(View.GONE);
            } catch (Exception e) {
                LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_closeLoading@" + Log.getStackTraceString(e));
            }
        } else {
            // Hides the checking overlay with the usual 100 ms delay.
            mHandler_.sendMessageDelayed(mHandler_.obtainMessage(MSG_GONE, 0), 100);
        }
    }

    /**
     * Hook for subclasses, called only when finishPassCodeLayout closes an input screen that was
     * up.
     */
    protected void completedPassCodeInput(){}

    /**
     * ロード
     */
    public void showLoading() {
        // Shows the normal loading overlay, ignored without an id or while already up. If the view
        // is missing from the layout, the field stays null and a later call looks it up again.
        if (loadingNormalLayoutId_ == 0) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":showLoading_loadingLayoutId_が設定されていません@");
            return;
        }

        if (loadingNormalLayout_ != null) {
            return;
        }

        loadingNormalLayout_ = findViewById(loadingNormalLayoutId_);

        if (loadingNormalLayout_ != null) {
            loadingNormalLayout_.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ロード
     */
    public void closeLoading() {
        // Resetting the field lets the next showLoading show the overlay again.
        if (loadingNormalLayout_ != null) {
            try {
                loadingNormalLayout_.setVisibility(View.GONE);
                loadingNormalLayout_ = null;
            } catch (Exception e) {
                LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_closeLoading@" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * ロードの有無、返回可能性を確認するFunction
     *
     * @return
     */
    protected boolean backKeyHandleCheck() {
        // ロード中の場合返回出来ない
        if (loadingNormalLayout_ != null) return false;
        // 制限ロード中の場合返回出来ない
        if (loadingLockLayout_ != null) return false;
        // PasscodeInputLayout出ている場合、反回出来ない
        if (passcodeLockLayout_ != null) return false;

        // Reached only when no loading overlay, lock overlay or passcode screen is up.
        return true;
    }

    /**
     * Headerの右ボタン1の画像をかえる
     * @param changedDrawableResourceId
     */
    public void changeHeaderRightBtnDrawable(int changedDrawableResourceId) {
        // Logs and skips when no header was created.
        if (mHeaderView_ == null) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":changeHeaderRightBtnDrawable_@headerFragment_が設定されていません");
            return;
        }

        mHeaderView_.changeRightBtn1DrawableId(changedDrawableResourceId);
    }

    public void changeRightBtn1Enable(boolean enable) {
        if (mHeaderView_ != null) {
            mHeaderView_.changeRightBtn1Enable(enable);
        }
    }

    /**
     * Headerにコールバック登録
     */
    protected void setHeaderCallbacks(CommonHeaderCallBack headerCallBack) {
        // The private setHeaderCallbacks overwrites this on the next onResume, so it must be
        // called after super.onResume to stay in place.
        if (mHeaderView_ == null) {
            LogUtils.e("Mylog", this.getClass().getSimpleName() + ":setHeaderCallbacks@headerFragment_が設定されていません");
            return;
        }

        mHeaderView_.setBackBtnCallBack(headerCallBack);
    }

    /**
     * ActivityのBackKey処理を禁止する場合Override
     *
     * @return
     */
    protected boolean pressBackKeyHandle() {
        // The default handles nothing. A subclass returns true to consume back, both from the key
        // and from the header button.
        return false;
    }

    /**
     * 返回キーの押下メソッド
     */
    @Override
    public void onBackPressed() {
        // While the lock overlay is up, back is ignored, except in debug builds.
        if (!AppConstants.isDebug && loadingLockLayout_ != null) {
            return;
        }

        if (pressBackKeyHandle()) {
            return;
        }

        // Reached only when the hook did not consume back.
        super.onBackPressed();
    }

    /**
     * ヘッダーの右ボタン①を押下
     */
    protected void pressHeaderRightBtn1() {

    }

    /**
     * ヘッダーの右ボタン②を押下
     */
    protected void pressHeaderRightBtn2() {

    }

    /**
     * アプリを再開する
     */
    public void restartApplication() {
        // Resets the shared context first, then starts the splash screen in a fresh task.
        getAppContext().initializeHpmContext();
        StackTraceLogUtil.INSTANCE.addStackLog("issue 1702 SplashActivity");
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.putExtra("is_transfer", false);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task before the splash
        // screen starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * アプリを終了する
     */
    public void finishApplication() {
        finishAffinity();
        // finishAffinity closes this task's activities, then System.exit(0) ends the process.
        System.exit(0);
    }

    /**
     * 一言入力用のダイアログを表示する
     *
     * @param callBack
     * @param title
     *            :　ダイアログのタイトル
     * @param message
     *            : ダイアログのメッセージ
     * @param okBtnTitle
     *            : ダイアログのYesボタンのタイトル
     * @param cancelBtnTitle
     *            : ダイアログのNoボタンのタイトル
     * @param defInputText
     *            : ダイアログのEditTextに表示する初期文字列
     * @param editTextRange
     *            : ダイアログのEditTextに入力可能な文字数範囲
     */
    public void showSimpleInputDialog(final SimpleStringCallBack callBack, final String title, final String message,
                                      final String okBtnTitle, final String cancelBtnTitle, final String defInputText, final int editTextRange) {

        // Posted to the main looper. The dialog is created only when no input dialog is up and the
        // activity is at least RESUMED, and calls outside that state are dropped.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mSimpleInputDialog == null
                    && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                String strTitle = title;
                String strMsg = message;
                Bundle bundle = new Bundle();
                bundle.putString("title_string", strTitle);
                bundle.putString("message_string", strMsg);

                // Wrapper that acts once per dialog: it closes the dialog, clears the field and
                // posts the entered text to the caller.
                SimpleStringCallBack callBack2 = inputStr -> {
                    if (mSimpleInputDialog == null) {
                        return;
                    }

                    try {
                        mSimpleInputDialog.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mSimpleInputDialog = null;

                    if (callBack != null) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            callBack.onResultCallBack(inputStr);
                        });
                    }
                };

                mSimpleInputDialog = new CommonDialogSimpleInput();
                mSimpleInputDialog.setArguments(bundle);
                mSimpleInputDialog.setCancelable(false);
                mSimpleInputDialog.setSelectCallBacks(callBack2);

                // Empty strings keep the dialog defaults. None of the three texts may be null,
                // since equals is called on them.
                if (!okBtnTitle.equals("")) {
                    mSimpleInputDialog.setBtnYesTitle(okBtnTitle);
                }
                if (!cancelBtnTitle.equals("")) {
                    mSimpleInputDialog.setBtnNoTitle(cancelBtnTitle);
                }
                if (!defInputText.equals("")) {
                    mSimpleInputDialog.setDefInputText(defInputText);
                }

                // The input range is passed through unchanged.
                mSimpleInputDialog.setEditTextRange(editTextRange);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(mSimpleInputDialog, "");
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * 確認用yesNoダイアログを表示する
     *
     * @param callBack
     * @param title
     *            :　ダイアログのタイトル
     * @param message
     *            : ダイアログのメッセージ
     * @param okBtnTitle
     *            : ダイアログのYesボタンのタイトル
     * @param cancelBtnTitle
     *            : ダイアログのNoボタンのタイトル
     */
    public void showYesNoConfirmDialog(final CommonDialogCallBack callBack, final String title, final String message,
                                       final String okBtnTitle, final String cancelBtnTitle) {
        // Uses centred message text by default.
        showYesNoConfirmDialog(callBack, title, message, okBtnTitle, cancelBtnTitle, Gravity.CENTER);
    }

    public void showYesNoConfirmDialog(final CommonDialogCallBack callBack, final String title, final String message,
                                       final String okBtnTitle, final String cancelBtnTitle, final int textAlignment) {
        // runOnUiThread runs the block immediately when already on the main thread, so
        // mYesNoDialog is set before this method returns. showAppPermissionDialog relies on that.
        runOnUiThread(() -> {
            if (mYesNoDialog != null) return;

            // Requires RESUMED; in earlier states the request is dropped.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;

            mYesNoDialog = new CommonDialogYesNo();
            Bundle bundle = new Bundle();

            // A null title or message is left out of the bundle instead of being stored as null.
            if (title != null) bundle.putString("title_string", title);
            if (message != null) bundle.putString("message_string", message);

            mYesNoDialog.setArguments(bundle);

            CommonDialogCallBack selectCallBack = new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int id) {

                    // Unlike the other wrappers, the caller's callback runs directly and also when
                    // the field was already cleared.
                    try {
                        if (mYesNoDialog != null) {
                            mYesNoDialog.dismissAllowingStateLoss();
                            mYesNoDialog = null;
                        }
                    } catch (Exception e) {
                    }

                    if (callBack != null) callBack.onResultCallBack(id);
                }
            };

            mYesNoDialog.setSelectCallBack(selectCallBack);
            mYesNoDialog.setCancelable(false);

            // Null or empty labels keep the dialog's defaults.
            if (okBtnTitle != null && !okBtnTitle.isEmpty()) {
                mYesNoDialog.setBtnYesTitle(okBtnTitle);
            }

            if (cancelBtnTitle != null && !cancelBtnTitle.isEmpty()) {
                mYesNoDialog.setBtnNoTitle(cancelBtnTitle);
            }

            mYesNoDialog.setMsgGravity(textAlignment);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mYesNoDialog, "");
            transaction.commitAllowingStateLoss();
        });
    }

    /**
     * 確認用yesNoダイアログを表示する
     *
     * @param callBack
     * @param title
     *            :　ダイアログのタイトル
     * @param message
     *            : ダイアログのメッセージ
     * @param okBtnTitle
     *            : ダイアログのYesボタンのタイトル
     * @param cancelBtnTitle
     *            : ダイアログのNoボタンのタイトル
     */
    public void showAppPermissionDialog(final CommonDialogCallBack callBack, final String title, final String message,
                                       final String okBtnTitle, final String cancelBtnTitle, boolean btnYesPriority) {

        // メイン処理
        new Handler(Looper.getMainLooper()).post(() -> {
            // Runs on the main thread, so the nested call below creates the yes/no dialog
            // synchronously, and mYesNoDialog is non-null for the style call that follows.
            if (mYesNoDialog != null) return;

            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;

            showYesNoConfirmDialog(callBack, title, message, okBtnTitle, cancelBtnTitle, Gravity.CENTER);

            // true makes the yes label bold and the no label normal; false does the reverse.
            if (btnYesPriority) {
                mYesNoDialog.setBtnTextStyle(Typeface.BOLD, Typeface.NORMAL);
            } else {
                mYesNoDialog.setBtnTextStyle(Typeface.NORMAL, Typeface.BOLD);
            }
        });
    }

    /**
     * ラジオボタン選択可のyesNoダイアログを表示する
     * @param defaultSelectId
     */
    public void showYesNoConfirmDialogWithRadioBtn(final CommonDialogCallBackWithVal callBack, final String title, final String message,
                                                   final int defaultSelectId, final String[] btnTitle, final String okBtnTitle, final String cancelBtnTitle) {

        // メイン処理
        new Handler(Looper.getMainLooper()).post(() -> {
            // No lifecycle check here, unlike most helpers.
            if (mYesNoDialogWithRadioBtn != null) return;

            Bundle bundle = new Bundle();
            bundle.putString("title_string", title);
            bundle.putString("message_string", message);
            bundle.putInt("default_index", defaultSelectId);
            bundle.putStringArray("radio_string", btnTitle);

            // Passes on both the selected index and its text.
            CommonDialogCallBackWithVal callBack2 = (selectId, text) -> {
                if (mYesNoDialogWithRadioBtn == null) {
                    return;
                }

                try {
                    mYesNoDialogWithRadioBtn.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mYesNoDialogWithRadioBtn = null;

                if (callBack != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callBack.onResultCallBack(selectId, text));
                }
            };

            mYesNoDialogWithRadioBtn = new CommonDialogYesNoWithRadioBtn();
            mYesNoDialogWithRadioBtn.setArguments(bundle);
            mYesNoDialogWithRadioBtn.setCancelable(false);
            mYesNoDialogWithRadioBtn.setSelectCallBacks(callBack2);

            // Empty labels keep the defaults; a null label throws.
            if (!okBtnTitle.equals("")) mYesNoDialogWithRadioBtn.setBtnYesTitle(okBtnTitle);
            if (!cancelBtnTitle.equals("")) mYesNoDialogWithRadioBtn.setBtnNoTitle(cancelBtnTitle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mYesNoDialogWithRadioBtn, "");
            transaction.commitAllowingStateLoss();
        });
    }

    /**
     * 確認用confirmダイアログを表示する
     *
     * @param callBack
     * @param title
     *            :　ダイアログのタイトル
     * @param message
     *            : ダイアログのメッセージ
     * @param okBtnTitle
     *            : ダイアログのYesボタンのタイトル
     */
    public void showConfirmDialog(final CommonDialogCallBack callBack, final String title, final String message,
                                        final String okBtnTitle) {

        // メイン処理
        new Handler(Looper.getMainLooper()).post(() -> {
            // No lifecycle check; the ok label is passed exactly as given.
            if (mConfirmDialog != null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("title_string", title);
            bundle.putString("message_string", message);

            CommonDialogCallBack callBack2 = selectId -> {
                if (mConfirmDialog == null) {
                    return;
                }

                try {
                    mConfirmDialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mConfirmDialog = null;

                if (callBack != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callBack.onResultCallBack(selectId));
                }
            };

            mConfirmDialog = new CommonDialogConfirm();
            mConfirmDialog.setArguments(bundle);
            mConfirmDialog.setCancelable(false);
            mConfirmDialog.setSelectCallBacks(callBack2);
            mConfirmDialog.setOkBtnTitle(okBtnTitle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mConfirmDialog, "");
            transaction.commitAllowingStateLoss();
        });
    }

    /**
     ポップアップダイアログを表示する（表示時間は既定で2000ms）
     */
    public void showPopupDialog(CommonDialogCallBack callback, String title, String msg) {
        // Uses a 2000 ms display time.
        showPopupDialog(callback, title, msg, 2000);
    }

    public void showPopupDialog(CommonDialogCallBack callback, String title, String msg, int delayTime) {
        if (mPopupDialog != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPopupDialog == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title_string", title);
                    bundle.putString("message_string", msg);
                    // The display time reaches the dialog under the "data_code" key.
                    bundle.putInt("data_code", delayTime);

                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mPopupDialog == null)
                                return;

                            try {
                                mPopupDialog.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mPopupDialog = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }

                    };
                    mPopupDialog = new CommonDialogPopup();
                    mPopupDialog.setArguments(bundle);
                    mPopupDialog.setCancelable(false);
                    mPopupDialog.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mPopupDialog, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     年齢確認を促すダイアログを表示する
     */
    public void showAgeVerificationDialog(CommonDialogCallBack callback, String title, String msg, String okBtnTitle, String cancelBtnTitle) {
        // Both button labels are set without an empty check, unlike the yes/no helpers.
        if (mAgeVerificationDialog != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAgeVerificationDialog == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title_string", title);
                    bundle.putString("message_string", msg);

                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mAgeVerificationDialog == null)
                                return;

                            try {
                                mAgeVerificationDialog.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mAgeVerificationDialog = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }

                    };
                    mAgeVerificationDialog = new CommonDialogAgeVerification();
                    mAgeVerificationDialog.setArguments(bundle);
                    mAgeVerificationDialog.setCancelable(false);
                    mAgeVerificationDialog.setSelectCallBacks(callBack2);
                    mAgeVerificationDialog.setBtnYesTitle(okBtnTitle);
                    mAgeVerificationDialog.setBtnNoTitle(cancelBtnTitle);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mAgeVerificationDialog, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * OSのバージョンがAndroid6以上か
     *
     * @return
     */
    public boolean isUpperOs6() {
        // Build.VERSION_CODES.M is API 23, where runtime permissions start.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * OSのバージョンがAndroid7以上か
     *
     * @return
     */
    public boolean isUpperOs7() {
        // Build.VERSION_CODES.N is API 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * アップデートを促すダイアログを表示する
     */
    public void showUpdateNoticeDialog(CommonDialogCallBack callback, String message, String url) {
        // The bundle stays empty; only the URL and the callback are set on the dialog.
        if (mUpdateNoticeDialog != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mUpdateNoticeDialog == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mUpdateNoticeDialog == null)
                                return;

                            try {
                                mUpdateNoticeDialog.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mUpdateNoticeDialog = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }

                    };
                    mUpdateNoticeDialog = new CommonDialogUpdateNotice();
                    mUpdateNoticeDialog.setArguments(bundle);
                    mUpdateNoticeDialog.setCancelable(false);
                    mUpdateNoticeDialog.setLoadUrl(url);
                    mUpdateNoticeDialog.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mUpdateNoticeDialog, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    public boolean isWebviewDialogShowing() {
        // Reflects only the field, which closeWebviewDialog alone resets.
        if (mWebviewDialog != null) {
            return true;
        } else {
            return false;
        }
    }

    public void showWebviewDialog(final String url, WebViewClient webViewClient) {
        // No wrapper callback clears this field; only closeWebviewDialog does. Each show must
        // therefore be paired with it, or later calls are ignored.
        if (mWebviewDialog != null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mWebviewDialog == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    mWebviewDialog = new CommonDialogWebview();
                    mWebviewDialog.setCancelable(false);
                    mWebviewDialog.setLoadUrl(url);
                    // The caller's client is handed to the dialog together with the URL.
                    mWebviewDialog.setWebViewClient(webViewClient);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mWebviewDialog, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    public void closeWebviewDialog() {
        if (mWebviewDialog != null) {
            try {
                mWebviewDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mWebviewDialog = null;
        }
    }

    /**
     * コンテンツメニューを画面 上から出現するダイアログを表示する
     *
     * @param callback
     * @param menu
     *            : 　表示させるリストの文字列化
     * @param menuIcons
     *            : 　表示させるリストのアイコン
     * @param menuColors
     *            : 　表示させるリストの背景色
     */
    public void showMenuDialogTop(CommonDialogCallBack callback, String[] menu, int[] menuIcons, int[] menuColors) {
        if (mMenuDialogFromTop != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mMenuDialogFromTop == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    // The three arrays go into the arguments as given. The dialog is added under
                    // the tag "fragment", like the other menu and picker dialogs.
                    bundle.putStringArray("menu_titles", menu);
                    bundle.putIntArray("menu_icons", menuIcons);
                    bundle.putIntArray("menu_colors", menuColors);

                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mMenuDialogFromTop == null)
                                return;

                            try {
                                mMenuDialogFromTop.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mMenuDialogFromTop = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }

                    };
                    mMenuDialogFromTop = new CommonDialogMenuFromTop();
                    mMenuDialogFromTop.setArguments(bundle);
                    mMenuDialogFromTop.setCancelable(false);
                    mMenuDialogFromTop.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mMenuDialogFromTop, "fragment");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * コンテンツメニューを画面 center」から出現するダイアログを表示する
     *
     * @param callback
     * @param menu
     * @param menuColors
     */
    public void showMenuDialogCenter(CommonDialogCallBack callback, String[] menu, int[] menuColors) {
        // Same pattern as the top menu, without icons.
        if (mMenuDialogCenter != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mMenuDialogCenter == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("menu_titles", menu);
                    bundle.putIntArray("menu_colors", menuColors);

                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mMenuDialogCenter == null)
                                return;

                            try {
                                mMenuDialogCenter.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mMenuDialogCenter = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }

                    };
                    mMenuDialogCenter = new CommonDialogMenuCenter();
                    mMenuDialogCenter.setArguments(bundle);
                    mMenuDialogCenter.setCancelable(false);
                    mMenuDialogCenter.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mMenuDialogCenter, "fragment");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Pickerモードを画面「下」から出現するダイアログを表示する
     *
     * @param callback
     * @param menu
     */
    public void showPickerDialogBottom(CommonPickerDialogCallBack callback, String titleString, String[] menu, int selectRow, boolean isHideFirstRow, boolean showBackBtn, boolean showNextBtn, boolean showDoneBtn, boolean singleSelectModelOn) {
        // Forwards the chosen index plus whether next or back was pressed.
        if (mPickerDialogFromBottom != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mPickerDialogFromBottom == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("menu_titles", menu);
                    bundle.putString("title_string", titleString);
                    bundle.putInt("selected_row", selectRow);
                    // selectRow marks the row chosen at start, and isHideFirstRow is passed
                    // unchanged.
                    bundle.putBoolean("is_hide_first_row", isHideFirstRow);

                    CommonPickerDialogCallBack callBack2 = new CommonPickerDialogCallBack() {
                        @Override
                        public void onResultCallBack(int returnIndex, boolean isNext, boolean isBack) {
                            if (mPickerDialogFromBottom == null)
                                return;

                            try {
                                mPickerDialogFromBottom.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mPickerDialogFromBottom = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(returnIndex, isNext, isBack);
                                    }
                                });
                            }
                        }

                    };
                    mPickerDialogFromBottom = new CommonDialogPickerFromBottom();
                    mPickerDialogFromBottom.setArguments(bundle);
                    mPickerDialogFromBottom.setCancelable(false);
                    mPickerDialogFromBottom.setBackBtnVisible(showBackBtn);
                    mPickerDialogFromBottom.setNextBtnVisible(showNextBtn);
                    mPickerDialogFromBottom.seDoneBtnVisible(showDoneBtn);
                    mPickerDialogFromBottom.setSingleTapSelectMode(singleSelectModelOn);
                    mPickerDialogFromBottom.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mPickerDialogFromBottom, "fragment");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 選択型のダイアログを下部から出現するダイアログを表示する
     *
     * @param callback
     * @param menu
     * @param menuColors
     * @param noticeMessage
     */
    public void showMenuDialogBottom(CommonDialogCallBack callback, String[] menu, int[] menuColors, String noticeMessage, boolean needEllipsized) {

        // メイン処理
        new Handler(Looper.getMainLooper()).post(() -> {
            // Unlike the other helpers, a bottom menu that is already up is replaced instead of
            // kept.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }

            if (mMenuDialogFromBottom != null) {
                // Plain dismiss is used because the RESUMED check above ran in the same
                // main-thread pass.
                mMenuDialogFromBottom.dismiss();
                mMenuDialogFromBottom = null;
            }

            Bundle bundle = new Bundle();
            bundle.putStringArray("menu_titles", menu);
            bundle.putIntArray("menu_colors", menuColors);
            bundle.putBoolean("need_ellipsis", needEllipsized);

            // The notice is added only when one is given.
            if (noticeMessage != null) {
                bundle.putString("menu_notice", noticeMessage);
            }

            CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int selectId) {
                    if (mMenuDialogFromBottom == null)
                        return;

                    try {
                        mMenuDialogFromBottom.dismissAllowingStateLoss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mMenuDialogFromBottom = null;

                    if (callback != null) {

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResultCallBack(selectId);
                            }
                        });
                    }
                }

            };

            mMenuDialogFromBottom = new CommonDialogMenuFromBottom();
            mMenuDialogFromBottom.setArguments(bundle);
            // setCancelable is not called here, so this dialog keeps the default.
            mMenuDialogFromBottom.setSelectCallback(callBack2);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mMenuDialogFromBottom, "fragment");
            transaction.commitAllowingStateLoss();
        });
    }

    /**
     * 動画プレビュー
     * @param moviePath
     */
    public void showMovieDialog(String moviePath) {
        // Preview dialogs are not tracked: each call adds a new one, with no tag and no lifecycle
        // check.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                CommonDialogMoviePreview df = new CommonDialogMoviePreview();
                df.setArguments(bundle);
                df.setCancelable(false);
                df.setMovieFromPath(moviePath);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(df, null);
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * 画像プレビュー
     * @param bitmap
     */
    public void showImageDialog(Bitmap bitmap) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                CommonDialogImagePreview df = new CommonDialogImagePreview();
                df.setArguments(bundle);
                df.setCancelable(false);
                df.setImageFromBitmap(bitmap);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(df, null);
                transaction.commitAllowingStateLoss();
            }
        });
    }

    public void showImageDialog(String path) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                CommonDialogImagePreview df = new CommonDialogImagePreview();
                df.setArguments(bundle);
                df.setCancelable(false);
                df.setImageFromPath(path);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(df, null);
                transaction.commitAllowingStateLoss();
            }
        });
    }

    public void showSoundPlayDialog(String recWaveFilePath) {
        // メイン処理
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;

        // Runs directly rather than posted, so it must be called on the main thread. A dialog
        // already up is dismissed and replaced.
        if (soundPlayDialog_ != null) {
            soundPlayDialog_.dismiss();
            soundPlayDialog_ = null;
        }

        // ロード制限
        showDisplayLockLoading();

        // The lock overlay is shown before the dialog and removed when the dialog reports back,
        // blocking the screen behind it in between.
        CommonDialogCallBack dcb = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int i) {
                // ロード解除
                closeDisplayLockLoading();
            }
        };

        Bundle bundle = new Bundle();
        soundPlayDialog_= new CommonDialogSoundPlay();
        soundPlayDialog_.setArguments(bundle);
        soundPlayDialog_.setCancelable(false);
        soundPlayDialog_.setContext(getApplicationContext());
        soundPlayDialog_.setSoundUrl(recWaveFilePath);
        soundPlayDialog_.setDialogCallBack(dcb);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(soundPlayDialog_, "CommonDialogSoundPlay");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the last created instance, which is not cleared when that dialog closes.
     */
    public CommonDialogSoundPlay getCommonSoundPlayDialog() {
        return soundPlayDialog_;
    }

    /**
     * マイク権限確認後、SoundRecダイアログを表示する
     * @param dcb : 録音結果のコールバック
     */
    public void showSoundRecDialog(final SoundRecCallBack dcb) {

        // One recorder at a time, and only once the activity is at least CREATED.
        if (soundRecDialog_ != null) return;

        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) return;

        HpmRequestPermissionsEntity[] entities = {
                new HpmRequestPermissionsEntity(new String[]{"android.permission.RECORD_AUDIO",
                        "android.permission.READ_MEDIA_AUDIO"}, 33),
                new HpmRequestPermissionsEntity(new String[]{"android.permission.RECORD_AUDIO",
                        "android.permission.READ_EXTERNAL_STORAGE"},
                        0)
        };

        Runnable callback = new Runnable() {
            @Override
            public void run() {
                // The caller's callback is kept so that onPermissionsResult can call this method
                // again after a grant.
                mPermissionResultHolder = new PermissionResultHolder(dcb);
            }
        };

        // When a request goes out, the dialog opens later from onPermissionsResult instead of now.
        if (hpmRequestPermissions(entities, callback, RequestPermissionCodeConstants.PERMISSION_CODE_MIC)) return;

        Bundle bundle = new Bundle();

        if (soundRecDialog_ == null) soundRecDialog_= new CommonDialogSoundRec();

        // Wrapper that closes the dialog, clears the field and posts the result code and file name
        // to the caller.
        SoundRecCallBack dcb2 = new SoundRecCallBack() {
            @Override
            public void onResultCallBack(int selectId, String resultRecFileName) {
                if (soundRecDialog_ == null)
                    return;

                try {
                    soundRecDialog_.dismissAllowingStateLoss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                soundRecDialog_ = null;

                if (dcb != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dcb.onResultCallBack(selectId, resultRecFileName);
                        }
                    });
                }
            }

        };

        soundRecDialog_.setDialogCallBack(dcb2);
        soundRecDialog_.setArguments(bundle);
        soundRecDialog_.setCancelable(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(soundRecDialog_, null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * パスコード状態に応じた処理（リクエスト開始から最低1秒待つ）
     * @param flg
     * @param sendingMililSec -1の場合は即時処理
     */
    private void passcodeStatusWork(String flg, long sendingMililSec) {
        // -1 marks a cached status and is applied at once. Otherwise the result waits until at
        // least one second has passed since the request started.
        if (sendingMililSec == -1) {
            passcodeStatusSubWork(flg);
        } else {
            // 結果を受けた時間を取得
            long curMilSec = System.currentTimeMillis();

            // Common処理 1000ミリ秒未満の場合1秒
            long leftMilSec = (1000 - (curMilSec - sendingMililSec));

            // Example: a request sent at t and answered at t+300 ms waits 700 ms more. One
            // answered at t+1500 ms gives -500, which is clamped to 0, so it runs at once.
            if (leftMilSec < 0) leftMilSec = 0;

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    passcodeStatusSubWork(flg);
                }
            }, leftMilSec);
        }
    }

    private void passcodeStatusSubWork(String flg) {
        // "0" means no passcode is needed. The preference is deleted so later checks stop at the
        // preference gate, the overlay is hidden, the static flag is cleared, and after 100 ms the
        // lock closes and the profile-search popup is shown.
        if (flg.equals( "0")) {
            PreferenceUtils.deletePreference(this, "need_input_passcode");
            mHandler_.sendMessageDelayed(mHandler_.obtainMessage(MSG_GONE, 0), 100);

            IS_CHECKED_PASSCODE = false;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    finishPassCodeLayout();
                    for (Fragment f : mFragmentManager.getFragments()) {
                        if (f instanceof MainTabProfSearchFragment && f.isVisible()) {
                            ((MainTabProfSearchFragment) f).showDialogPopup();
                            break;
                        }
                    }
                }
            }, 100);

        } else {
            // Any other value, including the "1" used after a failed request, shows the input
            // screen.
            checkPasscode();
        }
    }

    /**
     * パスコード確認リクエスト
     */
    private void callRequestPasscodeStatus() {

        // リクエスト開始時刻を記録
        final long curTime = System.currentTimeMillis();

        // The start time travels with the response to passcodeStatusWork, which keeps the overlay
        // up for at least one second.
        Requestor.getInstance().passcode_status(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "passcode_status.php"),
                HpmContext.getInstance().getHpmDeviceId())
        .enqueue(new APIEvent<PasscodeStatusResponse>() {
            @Override
            public void onSuccess(PasscodeStatusResponse result) {
                passcodeStatusWork(result.flg, curTime);
            }

            @Override
            public void onFailure(BaseModel error) {
                // 取得出来なかったので、とりあえず自動でかけてみる
                passcodeStatusWork("1", curTime);
            }
        });
    }

    /**
     * Only shows the passcode input screen.
     */
    private void checkPasscode() {
        // パスコード入力画面をロックレイアウトで出す。
        showPassCodeLockLayout();
    }


    /**
     * 年齢認証確認Dialog
     *
     * @param dialogTitle
     * @param dialogMsg
     */
    public void showNeedCertificationConfirm(String dialogTitle, String dialogMsg, String okButtonMsg, String cancelBtnMsg) {
        // Opens the age verification screen when the dialog reports 1; other results do nothing.
        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int selectId) {
                if (selectId == 1) {
                    Intent intent = new Intent(getApplicationContext(), AttestationTopActivity.class);
                    callStartActivitySlideInTransitionByBfa(intent);
                }
            }
        };

        showYesNoConfirmDialog(callBack, dialogTitle, dialogMsg, okButtonMsg, cancelBtnMsg, Gravity.CENTER);
    }

    /**
     * ポイント購入 確認Dialog
     *
     * @param dialogMsg
     */
    public void showNeedPointBuyConfirm(String dialogMsg) {
        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int selectId) {
                if (selectId == 1) {
                    Intent intent;
                    // With the maintenance flag set, the purchase top screen opens. Otherwise a
                    // tracking event is sent and the list screen opens, with query params from the
                    // start-up info when they exist.
                    if (HpmContext.getInstance().isNeedShowAppMainte_) {
                        intent = new Intent(getApplicationContext(), PointPurchaseTopActivity.class);
                    } else {
                        ReproUtils.trackEvent("inpurchase_main");
                        intent = new Intent(getApplicationContext(), PointPurchaseListActivity.class);
                        GetStartUpInfoResponse startUpInfoRsp = HpmContext.getInstance().getStartUpInfoResult();
                        // Without start-up info the params are empty, and no extra is added.
                        String queryParams = startUpInfoRsp == null ? "" : startUpInfoRsp.point_shortage_ok_url;
                        if (queryParams != null && !queryParams.isEmpty()) {
                            intent.putExtra("intent_query_params", queryParams);
                        }
                    }
                    callStartActivitySlideInTransitionByBfa(intent);
                }
            }
        };

        String dialogTitle = getString(R.string.confirm_title_shortage_point);
        // Empty labels keep the dialog's own button texts.
        showYesNoConfirmDialog(callBack, dialogTitle, dialogMsg, "", "", Gravity.CENTER);
    }

    /**
     * 退会確認ダイアログを表示する
     */
    public void showWithdrawDialog(CommonDialogCallBack callback) {
        // The lifecycle is checked before posting rather than inside; the posted block repeats
        // only the null check.
        if (mWithdrawDialog_ != null
                || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) return;

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mWithdrawDialog_ != null) return;

                Bundle bundle = new Bundle();

                CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int selectId) {
                        if (mWithdrawDialog_ == null)
                            return;

                        try {
                            mWithdrawDialog_.dismissAllowingStateLoss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mWithdrawDialog_ = null;

                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResultCallBack(selectId);
                                }
                            });
                        }
                    }

                };
                mWithdrawDialog_ = new CommonDialogWithdraw();
                mWithdrawDialog_.setArguments(bundle);
                mWithdrawDialog_.setCancelable(false);
                mWithdrawDialog_.setSelectCallBacks(callBack2);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(mWithdrawDialog_, "");
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * 通話・ビデオ通話リクエストダイアログを表示する
     */
    public void showCallingRequestDialog(CommonDialogCallBack callback, String argTitle, String argMsg, String argNotice, boolean isVoice) {

        // Same pattern as the withdraw dialog, with the lifecycle checked before posting.
        if (mCallingRequestDialog_ != null
        || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) return;
        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallingRequestDialog_ != null) return;

                Bundle bundle = new Bundle();
                bundle.putString("title_string", argTitle);
                bundle.putString("message_string", argMsg);
                bundle.putString("notice_text", argNotice);

                CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int selectId) {
                        if (mCallingRequestDialog_ == null)
                            return;

                        try {
                            mCallingRequestDialog_.dismissAllowingStateLoss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mCallingRequestDialog_ = null;

                        if (callback != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResultCallBack(selectId);
                                }
                            });
                        }
                    }

                };
                mCallingRequestDialog_ = new CommonDialogCallingRequest();
                // The voice or video mode is set on the dialog before its arguments.
                mCallingRequestDialog_.setVoiceMode(isVoice);
                mCallingRequestDialog_.setArguments(bundle);
                mCallingRequestDialog_.setCancelable(false);
                mCallingRequestDialog_.setSelectCallBacks(callBack2);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(mCallingRequestDialog_, "");
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * ログインボーナス受け取りようWebviewDialogを表示する
     */
    public void showLoginBonusWebViewDialog(CommonDialogCallBack callback, String webviewUrl) {
        // One login-bonus dialog at a time, with the URL passed in its arguments.
        if (mLoginBonusWebViewDialog != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mLoginBonusWebViewDialog == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_bonus_url", webviewUrl);

                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mLoginBonusWebViewDialog == null)
                                return;

                            try {
                                mLoginBonusWebViewDialog.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mLoginBonusWebViewDialog = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }

                    };
                    mLoginBonusWebViewDialog = new LoginBonusWebViewDialog();
                    mLoginBonusWebViewDialog.setArguments(bundle);
                    mLoginBonusWebViewDialog.setCancelable(false);
                    mLoginBonusWebViewDialog.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mLoginBonusWebViewDialog, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * メッセージ入力ダイアログを表示する
     */
    public void showMessageInputDialog(MessageInputDialogCallBack callback, String definedInputText) {
        // One message-input dialog at a time, prefilled with the given text.
        if (mMessageInputDialog != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mMessageInputDialog == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("input_edit_text", definedInputText);

                    MessageInputDialogCallBack callBack2 = new MessageInputDialogCallBack() {
                        @Override
                        public void onResultCallBack(int returnIndex, String returnMsg) {
                            if (mMessageInputDialog == null)
                                return;

                            try {
                                mMessageInputDialog.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mMessageInputDialog = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(returnIndex, returnMsg);
                                    }
                                });
                            }
                        }

                    };
                    mMessageInputDialog = new CommonDialogMessageInput();
                    mMessageInputDialog.setArguments(bundle);
                    mMessageInputDialog.setCancelable(false);
                    mMessageInputDialog.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mMessageInputDialog, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * テンプレートメッセージ入力ダイアログを表示する
     */
    public void showTemplateInputDialog(MessageInputDialogCallBack callback, String definedInputText) {
        // Same pattern as the message-input dialog, using its own field.
        if (mTemplateInputDialog != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mTemplateInputDialog == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("input_edit_text", definedInputText);

                    MessageInputDialogCallBack callBack2 = new MessageInputDialogCallBack() {
                        @Override
                        public void onResultCallBack(int returnIndex, String returnMsg) {
                            if (mTemplateInputDialog == null)
                                return;

                            try {
                                mTemplateInputDialog.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mTemplateInputDialog = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(returnIndex, returnMsg);
                                    }
                                });
                            }
                        }

                    };
                    mTemplateInputDialog = new CommonDialogTemplateInput();
                    mTemplateInputDialog.setArguments(bundle);
                    mTemplateInputDialog.setCancelable(false);
                    mTemplateInputDialog.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mTemplateInputDialog, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 初心者向け確認ダイアログを表示する
     */
    public void showConfirmBeginnerDialog(CommonDialogCallBack callback, String definedInputText) {
        // One beginner confirmation at a time, with the text passed as its message.
        if (mConfirmBeginnerDialog != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mConfirmBeginnerDialog == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message_string", definedInputText);

                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mConfirmBeginnerDialog == null)
                                return;

                            try {
                                mConfirmBeginnerDialog.dismissAllowingStateLoss();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mConfirmBeginnerDialog = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }

                    };
                    mConfirmBeginnerDialog = new CommonDialogConfirmBeginner();
                    mConfirmBeginnerDialog.setArguments(bundle);
                    mConfirmBeginnerDialog.setCancelable(false);
                    mConfirmBeginnerDialog.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mConfirmBeginnerDialog, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * プロフサンプルWebviewDialogを表示する
     */
    public void showProfileSampleWebViewDialog(CommonDialogCallBack callback, String webviewUrl) {
        // One profile-sample dialog at a time, with the URL passed in its arguments.
        if (mProfileSampleWebViewDialog != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mProfileSampleWebViewDialog == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("prof_sample_url", webviewUrl);
                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mProfileSampleWebViewDialog == null) {
                                return;
                            }

                            try {
                                mProfileSampleWebViewDialog.dismissAllowingStateLoss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mProfileSampleWebViewDialog = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }
                    };
                    mProfileSampleWebViewDialog = new ProfileSampleWebViewDialog();
                    mProfileSampleWebViewDialog.setArguments(bundle);
                    mProfileSampleWebViewDialog.setCancelable(false);
                    mProfileSampleWebViewDialog.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mProfileSampleWebViewDialog, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 電話権限の説明ダイアログを表示する
     * @param callback
     */
    private void showCommonDialogPermissionAccessPhone(CommonDialogCallBack callback) {
        // Private; checkPermissionAccessPhone shows it before asking for the phone permission.
        if (mCommonDialogPermissionAccessPhone != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCommonDialogPermissionAccessPhone == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mCommonDialogPermissionAccessPhone == null) {
                                return;
                            }

                            try {
                                mCommonDialogPermissionAccessPhone.dismissAllowingStateLoss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mCommonDialogPermissionAccessPhone = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }
                    };
                    mCommonDialogPermissionAccessPhone = new CommonDialogPermissionAccessPhone();
                    mCommonDialogPermissionAccessPhone.setArguments(bundle);
                    mCommonDialogPermissionAccessPhone.setCancelable(false);
                    mCommonDialogPermissionAccessPhone.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mCommonDialogPermissionAccessPhone, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 電話権限の設定案内ダイアログを表示する
     * @param callback
     */
    public void showCommonDialogPermissionAccessPhoneSetting(CommonDialogCallBack callback) {
        // Public counterpart for the settings guidance, following the same one-instance pattern.
        if (mCommonDialogPermissionAccessPhoneSetting != null) {
            return;
        }

        getSupportFragmentManager();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCommonDialogPermissionAccessPhoneSetting == null
                        && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Bundle bundle = new Bundle();
                    CommonDialogCallBack callBack2 = new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (mCommonDialogPermissionAccessPhoneSetting == null) {
                                return;
                            }

                            try {
                                mCommonDialogPermissionAccessPhoneSetting.dismissAllowingStateLoss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mCommonDialogPermissionAccessPhoneSetting = null;

                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResultCallBack(selectId);
                                    }
                                });
                            }
                        }
                    };
                    mCommonDialogPermissionAccessPhoneSetting = new CommonDialogPermissionAccessPhoneSetting();
                    mCommonDialogPermissionAccessPhoneSetting.setArguments(bundle);
                    mCommonDialogPermissionAccessPhoneSetting.setCancelable(false);
                    mCommonDialogPermissionAccessPhoneSetting.setSelectCallBacks(callBack2);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(mCommonDialogPermissionAccessPhoneSetting, "");
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 着信通知の音とバイブを行う
     * サイレントモード時はバイブしない
     * @param isNeedSound
     * @param isNeedVibrator
     */
    public void playNotificationSoundAndVibrate(boolean isNeedSound, boolean isNeedVibrator) {
        // Plays the default notification sound, vibrates, or both. A failure, such as no ringtone
        // being available, is caught and printed.
        try {
            if (isNeedSound) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                ringtone.play();
            }
            if (isNeedVibrator) {
                // Silent ringer mode skips vibration, while vibrate and normal modes both vibrate.
                if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    // サイレントモード
                } else {
                    long[] pattern = {400, 200, 200, 200};
                    // The pattern alternates wait and on times in milliseconds, and -1 means no
                    // repeat: wait 400 ms, vibrate 200, pause 200, vibrate 200.
                    mVibrator.vibrate(pattern, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 電話権限を確認し、結果をコールバックで返す
     * @param phoneStateCallBack
     */
    public void checkPermissionAccessPhone(PhoneStateCallBack phoneStateCallBack) {
        // Below API 23, onResult(true) is reported at once. A device without a SIM slot gets
        // onResult(false), and when access already counts as allowed it gets onResult(true).
        if (isUpperOs6()) {
            //osが6以上の場合
            if (!TerminalUtils.haveSimSlotDevice(getApplicationContext())) {
                //simslotがない場合
                phoneStateCallBack.onResult(false);
                return;
            }
            // Access counts as allowed when the permission is held or a device id is already
            // stored in preferences. Otherwise, a "confirm_request_access_phone" value that is
            // true (the default) shows the explanation first, while false reports
            // onRequestPermissionFailure at once.
            if (!RuntimePermissionUtils.hasSelfPermissions(getApplicationContext(), "android.permission.READ_PHONE_STATE")
                    && !HpmContext.getInstance().haveDeviceIdFromPreference()) {
                //未許可の場合
                if (PreferenceUtils.getPreference(getApplicationContext(), "confirm_request_access_phone", true)) {
                    //初回許可要求の場合
                    mPermissionResultHolder = new PermissionResultHolder(phoneStateCallBack);
                    // The holder is set before the explanation dialog, so the eventual result
                    // finds it. If the dialog returns anything but 1, no request is sent.
                    showCommonDialogPermissionAccessPhone(new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int selectId) {
                            if (selectId == 1) {
                                if (isUpperOs6()) {
                                    requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"},
                                            RequestPermissionCodeConstants.PERMISSION_CODE_READ_PHONE_STATE);
                                }
                            }
                        }
                    });
                } else {
                    //一度拒否された場合、はじめの確認ダイアログも表示せずコールバックを返す
                    phoneStateCallBack.onRequestPermissionFailure();
                }
            } else {
                //許可済の場合
                phoneStateCallBack.onResult(true);
            }
        } else {
            //osが6以上でない場合
            phoneStateCallBack.onResult(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode_, String[] permissions, int[] grantResults) {
        // The system permission dialog pauses this activity, so the resume that follows is marked
        // to skip the passcode.
        setIsFromLogout(true);
        isRequestPermission_ = true;

        int requestCode = requestCode_ & 0xFFFF;
        if (mPermissionResultHolder != null) {
            // Results are only stored here; onResume acts on them through onPermissionsResult.
            mPermissionResultHolder.setResultParams(requestCode_, permissions, grantResults);
        }
        // Codes at or above the fragment index constant go to super, which routes them to the
        // requesting fragment.
        if (requestCode >= RequestPermissionCodeConstants.PERMISSION_CODE_FRAGMENT_INDEX) {
            super.onRequestPermissionsResult(requestCode_, permissions, grantResults);
        }
    }

    public boolean isRequestPermission() {
        return isRequestPermission_;
    }

    private void onPermissionsResult(PermissionResultHolder permissionResultHolder) {
        // Dispatches a stored result by request code, and each branch treats an empty result array
        // as a denial. A grant in a media branch calls the original media method again with the
        // stored arguments.
        if(permissionResultHolder == null) return;

        int requestCode = permissionResultHolder.getRequestCode();
        LogUtils.d("Mylog", getClass().getSimpleName() + " --- onPermissionsResult パーミッション要求 Activity経由 requestCode = " + requestCode);
        if (requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_READ_PHONE_STATE) {
            PhoneStateCallBack phoneStateCallBack = permissionResultHolder.getPhoneStateCallBack();
            if (permissionResultHolder.getGrantResults().length > 0
                    && RuntimePermissionUtils.checkGrantResults(getApplicationContext(), permissionResultHolder.getPermissions(), permissionResultHolder.getGrantResults())) {
                //許可要求が許可に応じた場合
                if (phoneStateCallBack != null) phoneStateCallBack.onRequestPermissionSuccess();
            } else {
                //許可要求が拒否された場合
                boolean isFirstTimeRequestAccessPhone;
                if (isUpperOs6()) {
                    // After a denial, the rationale flag is false when the user chose not to be
                    // asked again. Storing it makes the next checkPermissionAccessPhone report
                    // failure without a dialog.
                    isFirstTimeRequestAccessPhone = shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE");
                } else {
                    isFirstTimeRequestAccessPhone = true;
                }
                PreferenceUtils.updatePreference(getApplicationContext(), "confirm_request_access_phone", isFirstTimeRequestAccessPhone);
                if (phoneStateCallBack != null) phoneStateCallBack.onRequestPermissionFailure();
            }
        } else if (requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_MIC) {
            // On a grant, showSoundRecDialog runs again with the saved callback. A denial shows a
            // notice with the app name filled in.
            if (permissionResultHolder.getGrantResults().length > 0
                    && RuntimePermissionUtils.checkGrantResults(getApplicationContext(), permissionResultHolder.getPermissions(), permissionResultHolder.getGrantResults())) {
                //許可要求が許可に応じた場合
                showSoundRecDialog(permissionResultHolder.getSoundRecCallBack());
            } else {
                //許可要求が拒否された場合
                // ダイアログ表示
                String confirmTitle = getString(R.string.confirm_title_need_permission);
                String confirmMsg = getString(R.string.confirm_msg_need_permission_mic).replace(getString(R.string.replace_from_string_appname), getString(R.string.app_name));
                showSimpleDialog(confirmTitle, confirmMsg);
            }

        } else if (requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_CAMERA_PHOTO) {
            // CAMERA/ギャラリー アテンション
            if (permissionResultHolder.getGrantResults().length > 0
                    && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(), permissionResultHolder.getPermissions(), permissionResultHolder.getGrantResults())) {
                //許可要求が許可に応じた場合
                callCameraPhoto(permissionResultHolder.IsTrim());
            } else {
                //許可要求が拒否された場合
                // ダイアログ表示
                String confirmTitle = getString(R.string.confirm_title_need_permission);
                // Camera photo and camera movie denials share this camera notice, and the two
                // gallery branches share the gallery one.
                String confirmMsg = getString(R.string.confirm_msg_need_permission_camera).replace(getString(R.string.replace_from_string_appname), getString(R.string.app_name));
                showSimpleDialog(confirmTitle, confirmMsg);
            }
        } else if (requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_CAMERA_MOVIE) {
            // CAMERA/ギャラリー アテンション
            if (permissionResultHolder.getGrantResults().length > 0
                    && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(), permissionResultHolder.getPermissions(), permissionResultHolder.getGrantResults())) {
                //許可要求が許可に応じた場合
                callCameraMovie();
            } else {
                //許可要求が拒否された場合
                // ダイアログ表示
                String confirmTitle = getString(R.string.confirm_title_need_permission);
                String confirmMsg = getString(R.string.confirm_msg_need_permission_camera).replace(getString(R.string.replace_from_string_appname), getString(R.string.app_name));
                showSimpleDialog(confirmTitle, confirmMsg);
            }
        } else if (requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_GALLERY_PHOTO) {
            // CAMERA/ギャラリー アテンション
            if (permissionResultHolder.getGrantResults().length > 0
                    && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(), permissionResultHolder.getPermissions(), permissionResultHolder.getGrantResults())) {
                //許可要求が許可に応じた場合
                callGalleryPhoto(permissionResultHolder.IsTrim());
            } else {
                //許可要求が拒否された場合
                // ダイアログ表示
                String confirmTitle = getString(R.string.confirm_title_need_permission);
                String confirmMsg = getString(R.string.confirm_msg_need_permission_gallery).replace(getString(R.string.replace_from_string_appname), getString(R.string.app_name));
                showSimpleDialog(confirmTitle, confirmMsg);
            }
        } else if (requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_GALLERY_MOVIE) {
            // CAMERA/ギャラリー アテンション
            if (permissionResultHolder.getGrantResults().length > 0
                    && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(), permissionResultHolder.getPermissions(), permissionResultHolder.getGrantResults())) {
                //許可要求が許可に応じた場合
                callGalleryMovie();
            } else {
                //許可要求が拒否された場合
                // ダイアログ表示
                String confirmTitle = getString(R.string.confirm_title_need_permission);
                String confirmMsg = getString(R.string.confirm_msg_need_permission_gallery).replace(getString(R.string.replace_from_string_appname), getString(R.string.app_name));
                showSimpleDialog(confirmTitle, confirmMsg);
            }
        } else if(requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_CALL_MIC_PERMISSION) {
            if (permissionResultHolder.getGrantResults().length > 0
                    && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(), permissionResultHolder.getPermissions(), permissionResultHolder.getGrantResults())){
                //許可要求が許可に応じた場合
                RequestPermissionCallBack requestPermissionCallBack = permissionResultHolder.getRequestPermissionCallBack();
                if (requestPermissionCallBack != null) {
                    requestPermissionCallBack.onRequestPermissionSuccess();
                }
            } else {
                //許可要求が拒否された場合
                final RequestPermissionCallBack rcb = permissionResultHolder.getRequestPermissionCallBack();
                String message;

                // Below API 31 the message mentions only the microphone. From 31 it also mentions
                // Bluetooth, matching the permission sets requested.
                if(Build.VERSION.SDK_INT < 31){
                    message = getString(R.string.confirm_msg_need_permission_call_mic);
                } else {
                    message = getString(R.string.confirm_msg_need_permission_call_mic_bluetooth);
                }

                // Failure reaches the caller only after the notice has been dismissed.
                showSimpleDialog(getString(R.string.confirm_title_need_permission),
                        message.replace(getString(R.string.replace_from_string_appname), getString(R.string.app_name)),
                        new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int selectId) {
                                if (rcb != null) {
                                    rcb.onRequestPermissionFailure();
                                }
                            }
                        });
            }
        } else if (requestCode == RequestPermissionCodeConstants.PERMISSION_CODE_CALL_CAMERA_MIC_PERMISSION) {
            if (permissionResultHolder.getGrantResults().length > 0 && RuntimePermissionUtils.checkGrantResults(HpmContext.getInstance(), permissionResultHolder.getPermissions(), permissionResultHolder.getGrantResults())) {
                //許可要求が許可に応じた場合
                RequestPermissionCallBack requestPermissionCallBack = permissionResultHolder.getRequestPermissionCallBack();
                if (requestPermissionCallBack != null) {
                    requestPermissionCallBack.onRequestPermissionSuccess();
                }
            } else {
                //許可要求が拒否された場合
                final RequestPermissionCallBack rcb = permissionResultHolder.getRequestPermissionCallBack();
                String message;

                // Same split by API level as the microphone-only case, with the camera added to
                // both messages.
                if(Build.VERSION.SDK_INT < 31){
                    message = getString(R.string.confirm_msg_need_permission_call_camera_mic);
                } else {
                    message = getString(R.string.confirm_msg_need_permission_call_camera_mic_bluetooth);
                }

                showSimpleDialog(getString(R.string.confirm_title_need_permission),
                        message.replace(getString(R.string.replace_from_string_appname), getString(R.string.app_name)),
                        new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int selectId) {
                                if (rcb != null) {
                                    rcb.onRequestPermissionFailure();
                                }
                            }
                        });
            }
        }
    }

    /**
     * プロモバナーを追加する
     * @param controllerPos
     * @param bannerHeight
     * @param callback
     */
    public void addPromoPhotoBanner(PromoPhotoBannerController.BANNER_POS controllerPos, int bannerHeight, PromoPhotoBannerController.BannerOperationCallback callback) {
        // Created lazily with this activity; later adds reuse the same controller.
        if (mPhotoBannerController == null) {
            mPhotoBannerController = new PromoPhotoBannerController(this);
        }
        mPhotoBannerController.add(controllerPos, bannerHeight, callback);
    }

    /**
     * プロモバナー除去する
     */
    public void removePromoPhotoBanner() {
        if (mPhotoBannerController != null) {
            mPhotoBannerController.remove();
            // The next add creates a fresh controller.
            mPhotoBannerController = null;
        }
    }

    /**
     * プロモバナー表示する
     */
    public void showPromoPhotoBanner() {
        if (mPhotoBannerController != null) {
            mPhotoBannerController.show();
        }
    }

    /**
     * プロモバナー非表示する
     */
    public void hidePromoPhotoBanner() {
        if (mPhotoBannerController != null) {
            mPhotoBannerController.hide();
        }
    }

    /**
     * プロモバナーのTextを更新する
     * @param newtext
     */
    public void changePromoPhotoBannerText(String newtext) {
        if (mPhotoBannerController != null) {
            mPhotoBannerController.changeBannerText(newtext);
        }
    }


    protected void callRequestUpdateDisplayOnce(Const.DISPLAY_ONCE_TYPE type) {
        // Sends the display-once update for the given type through the repository's remote source.
        HpmContext.getInstance().getRepo().getRemote().update_display_once(type);
    }

    public void transToPictureTopActivity() {
        Intent intent = new Intent(this, PictureTopActivity.class);
        callStartActivitySlideInTransitionByBfa(intent);
    }

    /**
     * Declares the four media-result callbacks, whose names match those the fan-out helpers call
     * on BaseFragment.
     */
    public interface MediaAttachmentCallback {
        void onMediaCameraPhotoCallback(String path);
        void onMediaCameraMovieCallback(String path);
        void onMediaGalleyPhotoCallback(String path);
        void onMediaGalleyMovieCallback(String path);
    }
}
