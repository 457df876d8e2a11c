/*
 * Common base for the app's fragments; it extends BaseLifecycleFragment and also serves as the
 * host activity's media attachment callback. Between onResume and onPause it is registered on the
 * shared EventBus. While registered, it routes message, view-update, badge and call events to the
 * visible fragment, often by casting itself to the subclass the event names. Screen changes go
 * through a family of start methods that put screen-specific extras on an Intent and share the
 * host BaseFragmentActivity's transfer flag. That flag is set before each start and cleared in
 * onResume, so repeated taps open one screen. Most dialogs, loading indicators and error handling
 * are forwarded to the host only while it is a BaseFragmentActivity that is not finishing; logout
 * calls reset HpmContext, and badge fetches store their counts there.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationTopActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.GobackWebviewActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.MyListActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.activity.StartActivity;
import jp.co.elvirel.happymailapp.activity.TutorialBillBoardActivity;
import jp.co.elvirel.happymailapp.activity.TutorialProfileFirstActivity;
import jp.co.elvirel.happymailapp.activity.WebviewActivity;
import jp.co.elvirel.happymailapp.activity.WithdrawActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetBadgeNumberResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBackWithVal;
import jp.co.elvirel.happymailapp.callback.CommonPickerDialogCallBack;
import jp.co.elvirel.happymailapp.callback.MessageInputDialogCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.callback.SoundRecCallBack;
import jp.co.elvirel.happymailapp.common.EventBusHolder;
import jp.co.elvirel.happymailapp.common.PermissionResultHolder;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.UserListAction;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CommonHeaderView;
import jp.co.elvirel.happymailapp.customview.UserListActionDialog;
import jp.co.elvirel.happymailapp.entity.BadgeEntity;
import jp.co.elvirel.happymailapp.entity.ErrorEntity;
import jp.co.elvirel.happymailapp.entity.HpmRequestPermissionsEntity;
import jp.co.elvirel.happymailapp.entity.ListBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.ListMemoEntity;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.entity.MessageEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.eventbus.MessageArrivedEvent;
import jp.co.elvirel.happymailapp.eventbus.TwilioPhoneEvent;
import jp.co.elvirel.happymailapp.eventbus.TwilioVideoEvent;
import jp.co.elvirel.happymailapp.eventbus.UpdateViewEvent;
import jp.co.elvirel.happymailapp.model.PickerDialogModel;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.mqtt.MqttHandler;
import jp.co.elvirel.happymailapp.mqtt.UpdateViewController;
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity;
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity;
import jp.co.elvirel.happymailapp.src.typelog.LoginTypeDialogManager;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.src.typelog.TypeLogFragment;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JavaHpmResultHelper;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.RuntimePermissionUtils;
import jp.co.elvirel.happymailapp.utils.StackTraceLogUtil;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 【クラス概要】
 *  フラグメントクラスの基底クラス
 */
public class BaseFragment extends BaseLifecycleFragment implements BaseFragmentActivity.MediaAttachmentCallback{

    /**
     * Holds a permission result captured by onRequestPermissionsResult until onResume hands it to
     * onPermissionsResult. While it is null, results go straight to the superclass instead.
     * onResume clears the field before dispatching, so each stored result is delivered at most
     * once, even if the handler triggers another resume.
     */
    private PermissionResultHolder mPermissionResultHolder;

    /**
     * Requests the runtime permissions that RuntimePermissionUtils still reports as needed among
     * list. Returns true only when a request was actually issued: getValidPermissionsData must
     * return non-null and the API level must be 23 or higher, whether taken from the host or from
     * the device while detached. On false nothing is requested and postProc does not run. The
     * user's answer arrives later through onRequestPermissionsResult carrying the given
     * requestCode.
     */
    protected boolean hpmRequestPermissions(HpmRequestPermissionsEntity[] list, Runnable postProc, int requestCode) {
        HpmRequestPermissionsEntity data = RuntimePermissionUtils.getValidPermissionsData(list);
        if (data != null) if (isUpperOs6()){
            // postProc runs before the system permission dialog is requested, so it cannot rely on
            // the user's answer; anything that needs the answer belongs in the result handling.
            postProc.run();
            // The fragment's own requestPermissions is used, so the answer is delivered to this
            // fragment's onRequestPermissionsResult, where the holder logic below decides whether
            // it is stored or passed on.
            requestPermissions(data.getPermissions(), requestCode);
            return true;
        }
        return false;
    }

    /**
     * Built with this fragment when the instance is constructed, before any attachment;
     * showMatchingPopupIfNeeded and onSendTypeMatching below only delegate to it.
     */
    private LoginTypeDialogManager loginTypeDialogManager_ = new LoginTypeDialogManager(this);

    /**
     * Registers or unregisters this fragment with the shared EventBus by hand. greenrobot EventBus
     * throws when an already registered subscriber registers again. Calls here must therefore fit
     * around the automatic registration in onResume, which checks isRegistered first, and the
     * unregistering in onPause.
     */
    public void registerEventBus(boolean value){
        if (value) {
            EventBusHolder.EVENT_BUS.register(this);
        }else {
            EventBusHolder.EVENT_BUS.unregister(this);
        }
    }

    /**
     * Forwards a newly arrived message to UpdateViewController only while this fragment is
     * attached and not hidden. Inside MainTabActivity, when a current fragment is reported, only
     * the fragment whose class simple name equals that current fragment's gets the update and the
     * rest return. In any other host, or when no current fragment is reported, each visible
     * registered BaseFragment forwards it.
     */
    @Subscribe
    public void onEvent(MessageArrivedEvent mMessageArrivedEvent) {
        // A detached fragment ignores the event, which also keeps the getActivity() calls below
        // from returning null.
        if (getActivity() == null) return;
        boolean b = !isHidden();
        if (this.isAdded() && b) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainTabActivity) {
                MainTabActivity mainTabActivity = (MainTabActivity) activity;
                if (mainTabActivity.getCurrentFragment() != null) {
                    // Class simple names are compared rather than instances, so two instances of
                    // the same fragment class both count as the current one.
                    String lName = mainTabActivity.getCurrentFragment().getClass().getSimpleName();
                    if (lName.equals(getClass().getSimpleName())) {
                        UpdateViewController.controller(this, mMessageArrivedEvent);
                    }
                    // Returns even when the names differ, so the fallback call below is reached
                    // only outside MainTabActivity or when it reports no current fragment.
                    return;
                }
            }
            UpdateViewController.controller(this, mMessageArrivedEvent);
        }
    }

    /**
     * Dispatches a view-update request by the bundle's update_view_type, only in the visible,
     * attached fragment whose class simple name equals the event's getCurrentFragment(). Several
     * types assume this fragment is a particular subclass and cast to it, so the sender must name
     * a fragment of the matching class or a ClassCastException follows. The bundle must carry
     * update_view_type, because equals is called on it directly.
     */
    @Subscribe
    public void onEvent(UpdateViewEvent mUpdateViewEvent) {
        if (getActivity() == null) return;
        boolean b = !isHidden();

        if (this.isAdded() && b) {
            if (getClass().getSimpleName().equals(mUpdateViewEvent.getCurrentFragment())) {
                UpdateViewEvent event = mUpdateViewEvent;
                String lType = event.getBundle().getString("update_view_type");

                // badge and badge_message_append both refresh badges from MqttHandler's last
                // stored result instead of calling the server. Only the append type passes true,
                // which lets checkNotificationSoundAndVibrate sound even when the message count
                // did not rise.
                if (lType.equals(AppConstants.UpdateViewType.badge.getValue()) || lType.equals(AppConstants.UpdateViewType.badge_message_append.getValue())) {
                    if (lType.equals(AppConstants.UpdateViewType.badge_message_append.getValue())) {
                        subscribeBadgeLastResult(true);
                    } else {
                        subscribeBadgeLastResult(false);
                    }
                } else if (lType.equals(AppConstants.UpdateViewType.screen_message.getValue())) {
                    // screen_message is only expected for MainTabMessageFragment; the cast throws
                    // for any other fragment class.
                    MainTabMessageFragment mMainTabMessageFragment = (MainTabMessageFragment) this;
                    mMainTabMessageFragment.subscribe_screen_message();
                } else if (lType.equals(AppConstants.UpdateViewType.screen_message_append.getValue())) {
                    // update_view_message holds comma-separated ids with the own id first and the
                    // partner id second; for example "12,34" gives myUid "12" and toUid "34". The
                    // value must carry at least two fields or reading the second index throws.
                    String mbr_ids = event.getBundle().getString("update_view_message");
                    String[] lAppUidParam = mbr_ids.split(",");//myid,toid
                    String myUid = lAppUidParam[0];
                    String toUid = lAppUidParam[1];

                    // SequenceId一覧
                    String seqIdString = event.getBundle().getString("update_view_seq_id_list");
                    // update_view_seq_id_list is split the same way into the sequence ids to
                    // append; for "7,8" the detail fragment receives the array ["7", "8"].
                    String[] seqIdList = seqIdString.split(",");

                    MessageDetailFragment mMessageDetailFragment = (MessageDetailFragment) this;
                    // The room currently shown is identified by the detail fragment's getRoomID()
                    // map under my_seq_id and to_seq_id; both ids must match the event for the
                    // message to belong to this room.
                    String myRoomId = mMessageDetailFragment.getRoomID().get("my_seq_id");
                    String toRoomId = mMessageDetailFragment.getRoomID().get("to_seq_id");

                    // 選択中の部屋だった場合
                    if (myUid.equals(myRoomId) == true && toUid.equals(toRoomId) == true) {
                        mMessageDetailFragment.subscribe_screen_message_append(seqIdList);
                    }
                    // 別の部屋だったらメッセージを取りに行く
                    else {
                        // For a message in another room the fragment fetches that room's messages
                        // separately, and the badge is read again from the server with
                        // isMessageAppend true, so the notification sound can play even though the
                        // counts may not have grown.
                        mMessageDetailFragment.subscribe_screen_message_append_others();
                        subscribe_badge(true);
                    }
                } else if (lType.equals(AppConstants.UpdateViewType.screen_message_open.getValue())) {
                    // screen_message_open expects four comma-separated fields: own id, partner id,
                    // sequence id and opened-at value; for example "12,34,99,5" yields seqId "99"
                    // and openedAt "5". Fewer than four fields throw on the missing index.
                    String mbr_ids = event.getBundle().getString("update_view_message");
                    String[] lAppUidParam = mbr_ids.split(",");//myid,toid
                    String myUid = lAppUidParam[0];
                    String toUid = lAppUidParam[1];
                    String seqId = lAppUidParam[2];
                    String openedAt = lAppUidParam[3];

                    MessageDetailFragment mMessageDetailFragment = (MessageDetailFragment) this;
                    String myRoomId = mMessageDetailFragment.getRoomID().get("my_seq_id");
                    String toRoomId = mMessageDetailFragment.getRoomID().get("to_seq_id");

                    // The opened mark is applied only when the event is for the room currently
                    // shown; events for other rooms are dropped here without any badge refresh.
                    if (myUid.equals(myRoomId) == true && toUid.equals(toRoomId) == true) {
                        mMessageDetailFragment.subscribe_screen_message_opened(seqId, openedAt);
                    }
                } else if (lType.equals(AppConstants.UpdateViewType.screen_type.getValue())) {
                    ((TypeLogFragment) this).subscribeScreenType();
                }
            }
        }
    }

    @Subscribe
    public void onEvent(TwilioPhoneEvent twilioPhoneEvent) {

        if (getActivity() != null) {
            if (this instanceof OutGoingPhoneFragment) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((OutGoingPhoneFragment) BaseFragment.this).onNewIntent(twilioPhoneEvent.getBundle());
                    }
                });
            }
        }
    }

    /**
     * Video counterpart of the phone handler: only OutGoingVideoFragment instances react, and
     * onNewIntent is called on the UI thread.
     */
    @Subscribe
    public void onEvent(TwilioVideoEvent twilioVideoEvent) {

        if (getActivity() != null) {
            if (this instanceof OutGoingVideoFragment) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bundle is read inside the Runnable, at the moment it runs on the UI
                        // thread, rather than when the event arrives.
                        Bundle bundle = twilioVideoEvent.getBundle();
                        ((OutGoingVideoFragment) BaseFragment.this).onNewIntent(bundle);
                    }
                });
            }
        }
    }


    /**
     * Deprecated Activity overload; it passes the application context, not the activity itself, to
     * onAttachWork.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        Context context = activity.getApplicationContext();
        onAttachWork(context);
    }

    /**
     * Context overload; both overloads route through onAttachWork so the header callbacks are
     * installed whichever of them the framework calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachWork(context.getApplicationContext());
    }

    /**
     * Only calls the setHeaderCallBacks hook; nothing is kept from the context passed in.
     */
    private void onAttachWork(Context context) {
        setHeaderCallBacks();
    }


    /**
     * Empty default for BaseFragmentActivity.MediaAttachmentCallback: the path of a camera video
     * is ignored unless a subclass overrides this.
     */
    @Override
    public void onMediaCameraMovieCallback(String path) {

    }

    /**
     * Empty default: a camera photo's path is ignored unless a subclass overrides this.
     */
    @Override
    public void onMediaCameraPhotoCallback(String path) {

    }

    /**
     * Empty default: the path of a video picked from the gallery is ignored unless a subclass
     * overrides this.
     */
    @Override
    public void onMediaGalleyMovieCallback(String path) {

    }

    /**
     * Empty default: the path of a photo picked from the gallery is ignored unless a subclass
     * overrides this.
     */
    @Override
    public void onMediaGalleyPhotoCallback(String path) {

    }

    /**
     * Hook called from every attach; empty here, and subclasses override it to wire their header
     * views to callbacks.
     */
    protected void setHeaderCallBacks() {

    }


    /**
     * Records in Crashlytics which fragment class was last hidden and which was last shown, under
     * two separate custom keys, so a crash report carries both names at once.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            FirebaseCrashlytics.getInstance().setCustomKey("hidden_on_fragment", getClass().getSimpleName());
        } else {
            FirebaseCrashlytics.getInstance().setCustomKey("hidden_off_fragment", getClass().getSimpleName());
        }
    }

    /**
     * フラグメントresume時に呼び出し
     */
    @Override
    public void onResume() {
        // super.onResume() runs outside the try, so its own failures still propagate. Every later
        // step is caught and logged, and a failing step skips the steps after it in this method.
        super.onResume();
        try {
            LogUtils.d("Mylog", "**********************" + getClass().getSimpleName() + ":onResume()");

            // Registers only when not yet registered, since a second register throws in EventBus;
            // together with onPause this limits event delivery to the time between resume and
            // pause.
            if (!EventBusHolder.EVENT_BUS.isRegistered(this)) {
                EventBusHolder.EVENT_BUS.register(this);
            }
            // fragment遷移中フラグ
            FragmentActivity fc = this.getActivity();
            // Clears the host's transfer guard that the start and launch methods set before
            // opening a screen. Without this reset, once a started screen returned, every later
            // start call from that host would return early and open nothing.
            if (fc instanceof BaseFragmentActivity) {
                BaseFragmentActivity bfa = (BaseFragmentActivity) fc;
                bfa.setFragmentTrasfering(false);
            }
            FirebaseCrashlytics.getInstance().setCustomKey("resume_fragment", getClass().getSimpleName());

            // A stored permission result is delivered only while the host reports
            // isRequestPermission(). The field is cleared before the call, so a nested resume
            // cannot deliver the same result twice.
            if (isRequestPermission()) {
                if ( mPermissionResultHolder != null){
                    PermissionResultHolder lWork = mPermissionResultHolder;
                    mPermissionResultHolder = null;
                    onPermissionsResult(lWork);
                }
            }

            // Only fragments implementing ShowMatchingPopupView check for the matching popup when
            // they resume.
            if(this instanceof ShowMatchingPopupView) {
                showMatchingPopupIfNeeded();
            }
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":onResume@" + Log.getStackTraceString(e));
        }
    }


    /**
     * Delegates to the LoginTypeDialogManager created for this fragment.
     */
    public void showMatchingPopupIfNeeded() {
        loginTypeDialogManager_.showMatchingPopupIfNeeded();
    }
    /**
     * Delegates the matching send to the same LoginTypeDialogManager.
     */
    public void onSendTypeMatching() {
        loginTypeDialogManager_.onSendTypeMatching();
    }

    /**
     * Unregisters from EventBus on pause, so a paused fragment receives no message, view-update or
     * call events until the next onResume registers it again. Failures, including those from
     * super.onPause(), are caught and logged instead of propagating.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            LogUtils.d("Mylog", "**********************" + getClass().getSimpleName() + ":onPause()");

            EventBusHolder.EVENT_BUS.unregister(this);

        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":onPause@" + Log.getStackTraceString(e));
        }
    }

    /**
     * Returns true only when the result's adult_flg parses as the integer 1: "1" and "01" give
     * true, "0" gives false. A missing or non-numeric value is caught, logged at verbose level and
     * gives false.
     */
    protected boolean checkAdultFlg(RequestResultModel lResult){
        try {
            if (Integer.parseInt(lResult.getResultMapValue("adult_flg")) == 1) return true;
        } catch (Exception ex) {
            LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":parse error!!");
        }
        return false;
    }

    /**
     * メイン画面に遷移
     */
    protected void gotoMainTabActivity(Intent intent) {
        // The tutorial profile screen is chosen only when HpmContext's tutorial_profile is
        // something other than null, "0" or the empty string. The tutorial_flg_need_prof
        // preference must also still be true, and it defaults to true when never set. In every
        // other case the given intent goes through callStartActivitySimple.
        if (HpmContext.getInstance().getTutorial_profile() != null &&
                !HpmContext.getInstance().getTutorial_profile().equals("0") &&
                !HpmContext.getInstance().getTutorial_profile().equals("")) {


            if (PreferenceUtils.getPreference(HpmContext.getInstance(),
                    "tutorial_flg_need_prof", true)) {
                gotoTutorialProfActivity();
            } else {
                callStartActivitySimple(intent);
            }

        } else {

            callStartActivitySimple(intent);
        }
    }

    /**
     * Switches to tab tabNo. Inside MainTabActivity the tab changes in place and no activity
     * starts; from any other host MainTabActivity is started with currentTabNo in its extras,
     * subject to the transfer guard.
     */
    public void gotoMainTabActivity(int tabNo) {

        FragmentActivity fc = this.getActivity();

        if ( fc instanceof MainTabActivity){
            MainTabActivity temp = (MainTabActivity) fc;
            temp.changeFragment(tabNo, false, null);
        } else {
            Intent mainTabIntent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
            mainTabIntent.putExtra("currentTabNo", tabNo);
            mainTabIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainTabIntent.setClass(HpmContext.getInstance(), MainTabActivity.class);
            callStartActivitySimple(mainTabIntent);
        }
    }

    /**
     * Opens the bill-board tutorial carrying data_key, started for result with request code 12 and
     * without a transition animation override.
     */
    protected void gotoTutorialBillBoardActivity(@NonNull String data_key) {
        Intent mTutorialBillBoardIntent = new Intent(HpmContext.getInstance(), TutorialBillBoardActivity.class);
        mTutorialBillBoardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mTutorialBillBoardIntent.putExtra("data_key", data_key);
        callStartActivitySimple(mTutorialBillBoardIntent, 12);
    }

    /**
     * チュートリアルプロフィールアクティビティ呼び出し
     */
    protected void gotoTutorialProfActivity() {
        // Started through callStartActivitySimple, so no result is expected and no animation
        // override is applied.
        Intent tutorialIntent = new Intent(HpmContext.getInstance(), TutorialProfileFirstActivity.class);
        tutorialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callStartActivitySimple(tutorialIntent);
    }

    /**
     * アクティビティがOS6以上かどうか判断
     */
    protected boolean isUpperOs6() {
        // While detached it falls back to the device API level, 23 or higher. Once attached it
        // asks the host, which must be a BaseFragmentActivity or the cast throws
        // ClassCastException.
        if ( getActivity() == null )
            return Build.VERSION.SDK_INT >= 23;
        return ((BaseFragmentActivity) getActivity()).isUpperOs6();
    }

    /**
     * フラグメント名を取得
     * @return フラグメント名
     */
    protected String getFragmentName() {
        // The class simple name, the same value used for event routing and the Crashlytics keys in
        // this class.
        return this.getClass().getSimpleName();
    }

    /**
     * 相手プロフィール表示画面へ遷移
     *
     * @param profile_data プロフィールエンティティ
     */
    protected void gotoOtherProfileActivity(ProfileEntity profile_data) {

        // A null profile does nothing; any other profile is treated as member_dao data and
        // converted to display strings before opening.
        if (profile_data == null) return;
        gotoOtherProfileActivity(profile_data, true);
    }

    protected boolean isTaiwanVerApp(){
        // True when the package name contains "zh." anywhere; the check is a plain substring
        // search, not a match on a whole segment.
        String packageName = HpmContext.getInstance().getPackageName();

        return packageName.indexOf("zh.") >= 0 ? true : false;
    }

    /**
     * 相手プロフィール表示画面へ遷移
     *
     * @param profile_data    プロフィールエンティティ
     * @param isFromMemberDao member_daoから取得したデータか
     */
    protected void gotoOtherProfileActivity(ProfileEntity profile_data, boolean isFromMemberDao) {

        // Builds OtherProfileActivity's extras from a ProfileEntity; a null profile does nothing.
        // The self profile in HpmContext must be non-null, because equals is called on it to
        // compute force_self_flg. That flag is true when the shown profile equals the user's own.
        if (profile_data == null) return;

        HpmContext context = HpmContext.getInstance();

        ProfileEntity prof = profile_data;
        ProfileEntity selfProf = context.getSelfProfileEntity();

        // Compared against the unconverted profile, before a member_dao conversion replaces prof.
        boolean isForceSelfFlg = selfProf.equals(prof);
        // 変換前の性別を渡す
        final String sex = prof.getMember_sex();
        if (isFromMemberDao) {
            // Replaces prof with HpmContext's display-string conversion; the original profile_data
            // stays untouched for the comparisons above.
            prof = HpmContext.getInstance().getConvertProfileEntityToString(profile_data, true, false, false);
        }


        Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);

        // A null location becomes the empty string.
        String location = prof.getMember_location() != null ? prof.getMember_location() : "";
        // プロフのnicknameがない場合、member_nameから取得
        String nickname = prof.getMember_nickname() != null ? prof.getMember_nickname() : prof.getMember_name();

        intent.putExtra("member_seq_id", prof.getMember_seq_id());
        intent.putExtra("member_thumbnail", prof.getMember_thumbnail());
        intent.putExtra("member_nickname", nickname);
        intent.putExtra("member_age", prof.getMember_age());
        intent.putExtra("member_sex", sex);
        intent.putExtra("member_area", prof.getMember_area());
        intent.putExtra("member_location", location);
        intent.putExtra("member_last_loged_in", prof.getMember_last_loged_in());
        // pict and data_from_check_myprofile are set to true by this overload only.
        intent.putExtra("pict", true);
        intent.putExtra("data_from_check_myprofile", true);
        intent.putExtra("force_self_flg", isForceSelfFlg);

        // Started for result with REQUEST_OTHER_PROFILE_BROWS; the start goes through the
        // activity, so the result reaches the host activity's onActivityResult.
        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS);
    }

    /**
     * ListProfileEntity defaults to isFromMemberDao false, so the data_from_search extra is left
     * out.
     */
    protected void gotoOtherProfileActivity(ListProfileEntity profile_data) {
        gotoOtherProfileActivity(profile_data, false);
    }

    /**
     * 相手プロフィール表示画面へ遷移 リスト用プロフィールエンティティ用
     *
     * @param listProfileEntity リスト用プロフィールエンティティ
     * @param isFromMemberDao   member_daoから取得したデータか
     */
    protected void gotoOtherProfileActivity(ListProfileEntity listProfileEntity, boolean isFromMemberDao) {

        // Sends HpmContext's display-string conversion of the entity for every extra except
        // member_location. That one is read from the unconverted entity and defaults to the empty
        // string. data_from_search is added only when isFromMemberDao is true and is otherwise
        // absent, not false.
        if (listProfileEntity == null) return;


        Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);

        ListProfileEntity listProfileEntity2 = HpmContext.getInstance().getConvertListProfileEntityToString(listProfileEntity, true);

        String location = listProfileEntity.getMember_location() != null ? listProfileEntity.getMember_location() : "";

        intent.putExtra("member_seq_id", listProfileEntity2.getMember_seq_id());
        intent.putExtra("member_thumbnail", listProfileEntity2.getMember_thumbnail());
        intent.putExtra("member_nickname", listProfileEntity2.getMember_nickname());
        intent.putExtra("member_age", listProfileEntity2.getMember_age());
        intent.putExtra("member_sex", listProfileEntity2.getMember_sex());
        intent.putExtra("member_residence", listProfileEntity2.getMember_residence());
        intent.putExtra("member_location", location);
        intent.putExtra("member_last_loged_in", listProfileEntity2.getMember_last_loged_in());
        if (isFromMemberDao) {
            intent.putExtra("data_from_search", true);
        }

        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS);
    }

    /**
     * Maps the host activity's class simple name to a from_activity value: only TypeLogActivity
     * maps to type_list, and any other host, or no host, gives the empty string.
     */
    protected String fromCurrentActivityName() {
        FragmentActivity fc = getActivity();
        String ret = "";
        if ( fc != null ){
            String className = fc.getClass().getSimpleName();
            switch(className){
                case "TypeLogActivity":
                    ret = "type_list" ;
                    break;
            }
        }
        return ret;
    }

    /**
     * 相手プロフィール表示画面へ遷移 リスト用プロフィールエンティティ用
     *
     * @param listProfileEntity リスト用プロフィールエンティティ
     */
    protected void gotoOtherProfileActivity(NewListProfileEntity listProfileEntity ) {
        // Passes isFromMemberDao false and the from_activity name derived from the current host.
        gotoOtherProfileActivity( listProfileEntity, false, fromCurrentActivityName() );
    }

    /**
     * 相手プロフィール表示画面へ遷移 リスト用プロフィールエンティティ用
     *
     * @param listProfileEntity リスト用プロフィールエンティティ
     * @param isFromMemberDao   member_daoから取得したデータか
     */
    protected void gotoOtherProfileActivity(NewListProfileEntity listProfileEntity, boolean isFromMemberDao, String activityName) {

        // Same extras as the ListProfileEntity version plus from_activity, which carries
        // activityName exactly as given, possibly empty.
        if (listProfileEntity == null) return;


        Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);

        NewListProfileEntity listProfileEntity2 = HpmContext.getInstance().getConvertListProfileEntityToString(listProfileEntity, true);

        String location = listProfileEntity.getMember_location() != null ? listProfileEntity.getMember_location() : "";

        intent.putExtra("member_seq_id", listProfileEntity2.getMember_seq_id());
        intent.putExtra("member_thumbnail", listProfileEntity2.getMember_thumbnail());
        intent.putExtra("member_nickname", listProfileEntity2.getMember_nickname());
        intent.putExtra("member_age", listProfileEntity2.getMember_age());
        intent.putExtra("member_sex", listProfileEntity2.getMember_sex());
        intent.putExtra("member_residence", listProfileEntity2.getMember_residence());
        intent.putExtra("member_location", location);
        intent.putExtra("member_last_loged_in", listProfileEntity2.getMember_last_loged_in());
        intent.putExtra("from_activity", activityName);
        if (isFromMemberDao) {
            intent.putExtra("data_from_search", true);
        }

        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS);
    }

    /**
     * 相手プロフィール表示画面へ遷移　
     * 検索画面からコールされた場合にページングのため余分のパラメーターを加える。
     *
     * @param profile_data リスト用プロフィールエンティティ
     * @param offset       ページングのオッフセット
     * @param all_count    カウント
     * @param isProf       プロフィル用か
     */
    protected void gotoOtherProfileActivityFromSearch(ListProfileEntity profile_data, int offset, int all_count, boolean isProf) {

        // Profile opened from a search list. data_from_search is always true here, and offset and
        // all_count are forwarded for the profile screen's paging. from_list_name is prof when
        // isProf is true and profp otherwise. Member fields come from the converted copy, location
        // from the original entity.
        if (profile_data == null) return;

        Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);

        ListProfileEntity convertData = HpmContext.getInstance().getConvertListProfileEntityToString(profile_data, true);
        String location = profile_data.getMember_location() != null ? profile_data.getMember_location() : "";

        intent.putExtra("member_seq_id", convertData.getMember_seq_id());
        intent.putExtra("member_thumbnail", convertData.getMember_thumbnail());
        intent.putExtra("member_nickname", convertData.getMember_nickname());
        intent.putExtra("member_age", convertData.getMember_age());
        intent.putExtra("member_sex", convertData.getMember_sex());
        intent.putExtra("member_residence", convertData.getMember_residence());
        intent.putExtra("member_location", location);
        intent.putExtra("member_last_loged_in", convertData.getMember_last_loged_in());
        intent.putExtra("data_from_search", true);

        // paging対応
        intent.putExtra("offset", offset);
        intent.putExtra("all_count", all_count);
        intent.putExtra("from_list_name", isProf ? "prof" : "profp");

        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS);
    }


    /**
     * 相手プロフィール表示画面へ遷移
     *
     * @param billboard_data プロフィールエンティティ
     */
    protected void gotoOtherProfileActivity(ListBillBoardEntity billboard_data) {

        // Bill-board entries give no residence, location or last login, so those extras are empty
        // strings and data_from_search is false. The age code is turned into display text by
        // MasterDataConverter, with the second argument passed through unchanged.
        if (billboard_data == null) return;

        Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);

        intent.putExtra("member_seq_id", billboard_data.getmember_seq_id());
        intent.putExtra("member_thumbnail", billboard_data.getmember_thumbnail());
        intent.putExtra("member_nickname", billboard_data.getmember_name());
        intent.putExtra("member_age", MasterDataConverter.getAgeStringFromCodeProf(
                HpmContext.getInstance(), billboard_data.getmember_age(), 2));
        intent.putExtra("member_sex", billboard_data.getmember_sex());
        intent.putExtra("member_residence", "");
        intent.putExtra("member_location", "");
        intent.putExtra("member_last_loged_in", "");
        intent.putExtra("data_from_search", false);

        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS);
    }


    /**
     * プロフィール表示画面へ遷移(アクティビティ分岐)
     *
     * @param profile_data プロフィールエンティティ
     */
    protected void gotoOtherProfileActivityFromBillBoardDetail(ProfileEntity profile_data, boolean isFromMemberDao, String billboard_id) {

        // Like the ProfileEntity overload but without force_self_flg, pict or
        // data_from_check_myprofile, and with billboard_id added. Here sex is read after
        // conversion when isFromMemberDao is true.
        if (profile_data == null) return;

        Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);

        if (isFromMemberDao) {
            profile_data = HpmContext.getInstance().getConvertProfileEntityToString(profile_data, true, false, false);
        }
        String location = profile_data.getMember_location() != null ? profile_data.getMember_location() : "";
        // プロフのnicknameがない場合、member_nameから取得
        String nickname = profile_data.getMember_nickname() != null ? profile_data.getMember_nickname() : profile_data.getMember_name();
        intent.putExtra("member_seq_id", profile_data.getMember_seq_id());
        intent.putExtra("member_thumbnail", profile_data.getMember_thumbnail());
        intent.putExtra("member_nickname", nickname);
        intent.putExtra("member_age", profile_data.getMember_age());
        intent.putExtra("member_sex", profile_data.getMember_sex());
        intent.putExtra("member_area", profile_data.getMember_area());
        intent.putExtra("member_location", location);
        intent.putExtra("member_last_loged_in", profile_data.getMember_last_loged_in());
        intent.putExtra("billboard_id", billboard_id);

        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS);
    }


    /**
     * 相手プロフィール表示画面へ遷移(アクティビティ分岐)
     *
     * @param msg_data プロフィールエンティティ
     */
    protected void gotoOtherProfileActivity(MessageEntity msg_data) {

        // The partner shown is the message's to_seq_id, sent both as member_seq_id and as
        // to_seq_id together with my_seq_id. from_activity is list_message; residence, location
        // and last login are empty strings.
        if (msg_data == null) return;

        Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);

        intent.putExtra("member_seq_id", msg_data.getto_seq_id());
        intent.putExtra("member_thumbnail", msg_data.getmember_thumbnail());
        intent.putExtra("member_nickname", msg_data.getmember_nickname());
        intent.putExtra("member_age", MasterDataConverter.getAgeStringFromCodeProf(
                HpmContext.getInstance(), msg_data.getmember_age(), 2));
        intent.putExtra("member_sex", msg_data.getmember_sex());
        intent.putExtra("member_residence", "");
        intent.putExtra("member_location", "");
        intent.putExtra("member_last_loged_in", "");
        intent.putExtra("from_activity", "list_message");
        intent.putExtra("data_from_search", false);

        intent.putExtra("my_seq_id", msg_data.getmy_seq_id());
        intent.putExtra("to_seq_id", msg_data.getto_seq_id());

        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS);
    }

    /**
     * 相手プロフィール表示画面へ遷移(アクティビティ分岐)
     *
     * @param message_detail_data プロフィールエンティティ
     */
    protected void gotoOtherProfileActivity(MessageDetailEntity message_detail_data, String my_seq_id, String to_seq_id) {

        // The shown member is the detail entry's sender, from_member_seq_id, turned into a String;
        // the room ids come from the arguments rather than from the entity.
        if (message_detail_data == null) return;

        Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);

        intent.putExtra("member_seq_id", String.valueOf(message_detail_data.getfrom_member_seq_id()));
        intent.putExtra("member_thumbnail", message_detail_data.getmember_thumbnail());
        intent.putExtra("member_nickname", message_detail_data.getmember_nickname());
        intent.putExtra("member_age", MasterDataConverter.getAgeStringFromCodeProf(
                HpmContext.getInstance(), message_detail_data.getmember_age(), 2));
        intent.putExtra("member_sex", message_detail_data.getmember_sex());
        intent.putExtra("member_residence", "");
        intent.putExtra("member_location", "");
        intent.putExtra("member_last_loged_in", "");
        intent.putExtra("data_from_search", false);

        intent.putExtra("my_seq_id", my_seq_id);
        intent.putExtra("to_seq_id", to_seq_id);

        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS);
    }

    /**
     * プロフィール表示画面へ遷移
     *
     * @param profile_data プロフィールエンティティ
     */
    protected void gotoOtherProfileActivity(ListMemoEntity profile_data) {

        // Memo entries pass member_name as the nickname and their own age and residence values
        // without conversion; neither data_from_search nor from_activity is set.
        if (profile_data == null) return;

        Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);

        intent.putExtra("member_seq_id", profile_data.getmember_seq_id());
        intent.putExtra("member_thumbnail", profile_data.getmember_thumbnail());
        intent.putExtra("member_nickname", profile_data.getmember_name());
        intent.putExtra("member_age", profile_data.getmember_age());
        intent.putExtra("member_sex", profile_data.getmember_sex());
        intent.putExtra("member_residence", profile_data.getmember_residence());
        intent.putExtra("member_location", "");
        intent.putExtra("member_last_loged_in", "");

        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS);
    }


    /**
     * 相手プロフィール表示画面へ遷移(アクティビティ分岐)
     *
     * @param list_type_data プロフィールエンティティ
     */
    protected void gotoOtherProfileActivity(TypeLogProfileEntity list_type_data, @NonNull ActivityResultCallback<ActivityResult> callback) {

        // Type-log entries are converted through HpmContext first. member_seq_id is the partner's
        // to_member_seq_id, my_member_seq_id is added with need_my_member_id true, and
        // from_activity is type_list. Launching through launchSlideInTransition delivers the
        // outcome to callback instead of a request code.
        if (list_type_data == null) return;

        Intent intent = new Intent(HpmContext.getInstance(), OtherProfileActivity.class);

        TypeLogProfileEntity list_type_data_new = HpmContext.getInstance().getConvertTypeProfileEntityToString(list_type_data);

        intent.putExtra("member_seq_id", list_type_data_new.getTo_member_seq_id());
        intent.putExtra("member_thumbnail", list_type_data_new.getMember_thumbnail());
        intent.putExtra("member_nickname", list_type_data_new.getMember_name());
        intent.putExtra("member_age", list_type_data_new.getMember_age());
        intent.putExtra("member_sex", list_type_data_new.getMember_sex());
        intent.putExtra("member_residence", list_type_data_new.getMember_residence());
        intent.putExtra("my_member_seq_id", list_type_data_new.getMy_member_seq_id());

        intent.putExtra("member_location", "");
        intent.putExtra("member_last_loged_in", "");
        intent.putExtra("from_activity", "type_list");

        intent.putExtra("need_my_member_id", true);

        launchSlideInTransition(intent, callback);
    }

    /**
     * メッセージ送信画面へ遷移
     *
     * @param list_type_data プロフィールエンティティ
     * @param callback callback
     */
    protected void gotoMessageDetailActivity(TypeLogProfileEntity list_type_data, @NonNull ActivityResultCallback<ActivityResult> callback) {
        // When confirmBeginnerDisplay says so, a confirmation dialog with the entry's beginner
        // message is shown first. The message screen then opens only when the dialog reports
        // button id 1, and any other id leaves the user where they are. Otherwise the screen opens
        // at once.
        if (list_type_data == null) {
            return;
        }

        if (confirmBeginnerDisplay(list_type_data)) {
            showConfirmBeginnerDialog(new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int id) {
                    if (id == 1) {
                        gotoMessageDetail(list_type_data, callback);
                    }
                }
            }, list_type_data.getBeginner_msg());
        }
        else {
            gotoMessageDetail(list_type_data, callback);
        }
    }


    /**
     * メッセージ送信画面へ遷移
     *
     * @param list_type_data プロフィールエンティティ
     */
    protected void gotoMessageDetail(TypeLogProfileEntity list_type_data, @NonNull ActivityResultCallback<ActivityResult> callback) {

        // Opens MessageDetailActivity for the type-log partner with my_seq_id, to_seq_id,
        // nickname, member_sex, thumbnail and from_page type_list; the outcome reaches callback. A
        // null entry does nothing.
        if (list_type_data == null) return;

        Intent intent = new Intent(HpmContext.getInstance(), MessageDetailActivity.class);

        intent.putExtra("my_seq_id", list_type_data.getMy_member_seq_id());
        intent.putExtra("to_seq_id", list_type_data.getTo_member_seq_id());
        intent.putExtra("nickname", list_type_data.getMember_name());
        intent.putExtra("member_sex", list_type_data.getMember_sex());
        intent.putExtra("thumbnail", list_type_data.getMember_thumbnail());
        intent.putExtra("from_page", "type_list");

        launchSlideInTransition(intent, callback);
    }

    /**
     * Decides whether the beginner confirmation is needed. The confirm_beginner_not_display
     * preference, false when never set, turns it off entirely. Otherwise it is needed only for a
     * non-null, non-empty beginner message whose flag is not "0". A null flag counts as not "0",
     * so message "hi" with flag null gives true.
     */
    private boolean confirmBeginnerDisplay(TypeLogProfileEntity list_type_data){
        String beginner_msg = list_type_data.getBeginner_msg();
        String beginner_flg = list_type_data.getBeginner_flg();
        boolean is_not_confirm = PreferenceUtils.getPreference(HpmContext.getInstance(),
                "confirm_beginner_not_display",
                false);
        if (is_not_confirm) {
            return false;
        }

        return beginner_msg !=null && !beginner_msg.isEmpty() && !"0".equals(beginner_flg);
    }

    /**
     * アクティビティ呼び出しアニメーションセット(インアウトが横方向）
     *
     * @param intent       Intent
     * @param requestCode  requestCode
     */
    protected void callStartActivitySlideInTransition(Intent intent, int requestCode) {

        // Starts intent for result with a left slide animation. The host's transfer guard makes
        // any call before onResume clears it return silently, so a double tap opens one screen.
        // The guard is set before starting and reset here only when starting throws. Without a
        // BaseFragmentActivity host nothing happens.
        FragmentActivity fc = this.getActivity();

        if (fc instanceof BaseFragmentActivity) {
            BaseFragmentActivity ba = (BaseFragmentActivity) fc;
            if (ba.isFragmentTrasfering())
                return;

            try {
                // fragment遷移中フラグ
                ((BaseFragmentActivity) fc).setFragmentTrasfering(true);

                ((BaseFragmentActivity) fc).startActivityForResult(intent, requestCode);
                ((BaseFragmentActivity) fc).overridePendingTransition(R.anim.slidein_left, R.anim.slideout_left);

            } catch (Exception e) {
                // A failed start releases the guard so later navigation is not refused; the
                // exception itself is only logged.
                ba.setFragmentTrasfering(false);

                LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":callStartActivitySlideInTransition:_Exception@" + Log.getStackTraceString(e));
            }

        }
    }

    /**
     * Same guard and slide animation as callStartActivitySlideInTransition, but the host's
     * launchIntent delivers the outcome to callback instead of a request code.
     */
    protected void launchSlideInTransition(Intent intent, @NonNull ActivityResultCallback<ActivityResult> callback) {

        FragmentActivity fc = this.getActivity();

        if (fc instanceof BaseFragmentActivity) {
            BaseFragmentActivity ba = (BaseFragmentActivity) fc;
            if (ba.isFragmentTrasfering())
                return;

            try {
                // fragment遷移中フラグ
                ((BaseFragmentActivity) fc).setFragmentTrasfering(true);

                ((BaseFragmentActivity) fc).launchIntent(intent, callback);
                ((BaseFragmentActivity) fc).overridePendingTransition(R.anim.slidein_left, R.anim.slideout_left);

            } catch (Exception e) {
                ba.setFragmentTrasfering(false);

                LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":launchSlideInTransition:_Exception@" + Log.getStackTraceString(e));
            }

        }
    }


    /**
     * アクティビティ呼び出しアニメーションセット（フェードイン・アウト）
     *
     * @param intent Intent
     */
    protected void callStartActivityFadeInTransition(Intent intent, int requestCode) {

        // Same guarded start for result as the slide variant, with fade-in and fade-out animations
        // instead.
        FragmentActivity fc = this.getActivity();

        if (fc instanceof BaseFragmentActivity) {
            BaseFragmentActivity ba = (BaseFragmentActivity) fc;
            if (ba.isFragmentTrasfering())
                return;

            try {
                // fragment遷移中フラグ
                ((BaseFragmentActivity) fc).setFragmentTrasfering(true);

                ((BaseFragmentActivity) fc).startActivityForResult(intent, requestCode);
                ((BaseFragmentActivity) fc).overridePendingTransition(R.anim.fadein, R.anim.fadeout);

            } catch (Exception e) {
                ba.setFragmentTrasfering(false);

                LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":callStartActivitySlideInTransition:_Exception@" + Log.getStackTraceString(e));
            }

        }
    }


    /**
     * アクティビティ呼び出しアニメーションセットなし
     *
     * @param intent Intent
     */
    protected void callStartActivitySimple(Intent intent, int requestCode) {

        // Guarded start for result with no animation override; the intent's flags stay as the
        // caller set them. A StackTraceLogUtil entry carrying this fragment's toString is added
        // before the start.
        FragmentActivity fc = this.getActivity();

        if (fc instanceof BaseFragmentActivity) {
            BaseFragmentActivity ba = (BaseFragmentActivity) fc;
            if (ba.isFragmentTrasfering())
                return;

            try {
                StackTraceLogUtil.INSTANCE.addLog("issue 1702 callStartActivitySimple:" + toString());
                ((BaseFragmentActivity) fc).setFragmentTrasfering(true);
                ((BaseFragmentActivity) fc).startActivityForResult(intent, requestCode);

            } catch (Exception e) {
                ba.setFragmentTrasfering(false);

                LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":callStartActivitySimple:_Exception@" + Log.getStackTraceString(e));
            }

        }
    }

    /**
     * アクティビティ呼び出しアニメーションセット(インアウトが横方向）
     *
     * @param intent Intent
     */
    public void callStartActivitySlideInTransition(Intent intent) {

        // Guarded start without a result, using the left slide animation; setFlags replaces
        // whatever flags the caller set, leaving only FLAG_ACTIVITY_NEW_TASK.
        FragmentActivity fc = this.getActivity();

        if (fc instanceof BaseFragmentActivity) {
            BaseFragmentActivity ba = (BaseFragmentActivity) fc;
            if (ba.isFragmentTrasfering())
                return;

            try {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // fragment遷移中フラグ
                ((BaseFragmentActivity) fc).setFragmentTrasfering(true);

                ((BaseFragmentActivity) fc).startActivity(intent);
                ((BaseFragmentActivity) fc).overridePendingTransition(R.anim.slidein_left, R.anim.slideout_left);

            } catch (Exception e) {
                ba.setFragmentTrasfering(false);

                LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":callStartActivitySlideInTransition:_Exception@" + Log.getStackTraceString(e));
            }

        }
    }

    /**
     * アクティビティ呼び出しアニメーションセット(インアウトが横方向）
     * タスク新規追加しない
     *
     * @param intent Intent
     */
    protected void callStartActivitySlideInTransitionByPickup(Intent intent) {

        // Slide-in start without a result; unlike the public variant it leaves the intent's flags
        // untouched.
        FragmentActivity fc = this.getActivity();

        if (fc instanceof BaseFragmentActivity) {
            BaseFragmentActivity ba = (BaseFragmentActivity) fc;
            if (ba.isFragmentTrasfering())
                return;

            try {

                // fragment遷移中フラグ
                ((BaseFragmentActivity) fc).setFragmentTrasfering(true);

                ((BaseFragmentActivity) fc).startActivity(intent);
                ((BaseFragmentActivity) fc).overridePendingTransition(R.anim.slidein_left, R.anim.slideout_left);

            } catch (Exception e) {
                ba.setFragmentTrasfering(false);

                LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":callStartActivitySlideInTransition:_Exception@" + Log.getStackTraceString(e));
            }

        }
    }

    /**
     * アニメーションなしでのスタート
     *
     * @param intent 　Intent
     */
    protected void callStartActivityNoAnimationTransition(Intent intent) {

        // Guarded start without a result; overridePendingTransition(0, 0) suppresses both the
        // enter and the exit animation.
        FragmentActivity fc = this.getActivity();

        if (fc instanceof BaseFragmentActivity) {
            BaseFragmentActivity ba = (BaseFragmentActivity) fc;
            if (ba.isFragmentTrasfering())
                return;

            try {

                // fragment遷移中フラグ
                ((BaseFragmentActivity) fc).setFragmentTrasfering(true);

                ((BaseFragmentActivity) fc).startActivity(intent);
                ((BaseFragmentActivity) fc).overridePendingTransition(0, 0);

            } catch (Exception e) {
                ba.setFragmentTrasfering(false);

                LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":callStartActivitySlideInTransition:_Exception@" + Log.getStackTraceString(e));
            }

        }
    }


    /**
     * アクティビティ呼び出しアニメーションセットなし
     *
     * @param intent Intent
     */
    protected void callStartActivitySimple(Intent intent) {

        // Guarded start without a result or animation override; setFlags leaves
        // FLAG_ACTIVITY_NEW_TASK as the intent's only flag.
        FragmentActivity fc = this.getActivity();

        if (fc instanceof BaseFragmentActivity) {
            BaseFragmentActivity ba = (BaseFragmentActivity) fc;
            if (ba.isFragmentTrasfering())
                return;

            try {

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((BaseFragmentActivity) fc).setFragmentTrasfering(true);

                ((BaseFragmentActivity) fc).startActivity(intent);

            } catch (Exception e) {
                ba.setFragmentTrasfering(false);

                LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":callStartActivitySimple:_Exception@" + Log.getStackTraceString(e));
            }
        }
    }


    /**
     * アプリ共通コンテキスト取得
     */
    protected HpmContext getHpmContext() {
        // Returns the host's app context, or null when detached or hosted by another activity
        // type, so callers must check for null.
        FragmentActivity fc = this.getActivity();
        if (fc instanceof BaseFragmentActivity) {
            return ((BaseFragmentActivity) fc).getAppContext();
        } else {
            return null;
        }
    }

    /**
     * アプリ再起動
     */
    protected void restartApplication() {
        // Does nothing unless the host is a BaseFragmentActivity.
        FragmentActivity fc = this.getActivity();
        if (fc instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) fc).restartApplication();
        }
    }

    /**
     * アプリ終了
     */
    protected void finishApplication() {
        // Does nothing unless the host is a BaseFragmentActivity.
        FragmentActivity fc = this.getActivity();
        if (fc instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) fc).finishApplication();
        }
    }


    /**
     * 身分証明TOPアクティビティ呼び出し
     */
    protected void gotoAttestationTopActivity() {

        // Opens the identity verification top screen unless HpmContext reports verification is
        // still waiting. In that case a checking notice dialog is shown instead and no screen
        // opens.
        boolean sendtoAttestationTop = false;

        // 審査中は飛べないようにする
        boolean isWaitingAttestation = HpmContext.isAtteStationWait();
        if (isWaitingAttestation == true) {

            showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_checking), HpmContext.getInstance().getResources().getString(R.string.notice_attestation_checking));
        } else {
            sendtoAttestationTop = true;
        }

        if (sendtoAttestationTop == true) {
            Intent confirmIntent = new Intent(HpmContext.getInstance(), AttestationTopActivity.class);
            callStartActivitySlideInTransition(confirmIntent, RequestCodeConstants.REQUEST_ATTESTATION_TOP);
        }
    }

    /**
     * 子クラスでオーバーライドする
     * @return getDataCode
     */
    public String getDataCode() {

        // Default for subclasses that do not override it: logs an error naming the class and
        // returns the empty string.
        LogUtils.e("Mylog", getClass().getSimpleName() + ":_子クラスでgetDataCodeが実装されていません！");
        return "";
    }

    /**
     * トーストをだす
     * @param message message
     */
    protected void showToast(String message) {
        // Shown only while attached, but through HpmContext's application context; the last
        // argument goes to TerminalUtils unchanged.
        if (getActivity() != null) {

            TerminalUtils.showToast(HpmContext.getInstance(), message, 2);
        }
    }

    /**
     * エラーダイアログ表示
     * @param lResult 結果
     */
    protected void showSimpleErrorDialog(RequestResultModel lResult) {
        // An insufficient-points error, API_ERROR_CODE_110 in the error entity, opens the point
        // purchase confirmation. Any other result goes to the generic error dialog with no
        // callback.
        if ( checkPointErrorResult(lResult) ) {
            showNeedPointBuyConfirm(lResult.getErrorEntity().getErrorMsg());
        } else {
            showSimpleErrorDialog(lResult, null);
        }
    }

    /**
     * BaseModel counterpart; its point-error check also requires error_msg to be non-null.
     */
    public void showSimpleErrorDialog(BaseModel base) {
        if ( checkPointErrorResult(base) ) {
            showNeedPointBuyConfirm(base.error_msg);
        } else {
            showSimpleErrorDialog(base, null);
        }
    }

    /**
     * エラーダイアログ表示
     * @param lResult 結果
     * @param callback コールバック
     */
    protected void showSimpleErrorDialog(RequestResultModel lResult, CommonDialogCallBack callback) {
        // Null results and results without an error entity show nothing.
        if (lResult == null) return;

        ErrorEntity header = lResult.getErrorEntity();
        if ( header != null ) {
            showSimpleErrorDialog(header.getErrorNo(), header.getErrorMsg(), callback);
        }
    }

    /**
     * A null model shows nothing.
     */
    protected void showSimpleErrorDialog(BaseModel base, CommonDialogCallBack callback) {
        if ( null != base ) {
            showSimpleErrorDialog(base.error_no, base.error_msg, callback);
        }
    }

    /**
     * Error handling keyed on error_no. -1 shows a fixed server-response message; 0 and unlisted
     * codes show error_msg, prefixed by the number on test devices, so 0 and "Bad" read "0Bad".
     * 101, 107 and 401 restart the app, after a dialog when the app is not running. 110 opens
     * point purchase; 400 finishes the app after its dialog.
     */
    private void showSimpleErrorDialog(int error_no, String error_msg, CommonDialogCallBack callback) {
        Activity activity = getActivity();
        switch (error_no) {
            case -1:
                if (activity != null && !activity.isFinishing())
                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error), HpmContext.getInstance().getResources().getString(R.string.error_msg_failed_server_response), callback);
                break;

            case 0:
                if (activity != null && !activity.isFinishing())
                    if (TerminalUtils.TestDevices.isTestable()) {
                        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error), error_no + error_msg, callback);
                    } else {
                        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error), error_msg, callback);
                    }
                break;

            // The callback argument is not used by this branch: any button on the dialog restarts
            // the application, and when the app is already running it restarts at once. With no
            // host, or a finishing one, nothing happens.
            case ApiSendParameters.API_ERROR_CODE_101:
            case ApiSendParameters.API_ERROR_CODE_107:
                if (activity != null && !activity.isFinishing())
                    if (!HpmContext.getInstance().isAppRunning()) {
                        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_app_restart), HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_app_restart),
                                new CommonDialogCallBack() {
                                    @Override
                                    public void onResultCallBack(int buttonId) {
                                        restartApplication();
                                    }
                                });

                    } else {
                        restartApplication();
                    }
                break;

            // No host check here; showNeedPointBuyConfirm performs its own.
            case ApiSendParameters.API_ERROR_CODE_110:
                showNeedPointBuyConfirm(error_msg);
                break;

            // Untitled dialog showing error_msg whose dismissal by any button finishes the
            // application; the caller's callback is not invoked.
            case ApiSendParameters.API_ERROR_CODE_400:
                if (activity != null && !activity.isFinishing())
                    showSimpleDialog("", error_msg, new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int buttonId) {
                            finishApplication();
                        }
                    });
                break;

            case ApiSendParameters.API_ERROR_CODE_401:
                if (activity != null && !activity.isFinishing())
                    if (!HpmContext.getInstance().isAppRunning()) {
                        showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.confirm_title_need_app_restart), HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_app_restart),
                                new CommonDialogCallBack() {
                                    @Override
                                    public void onResultCallBack(int buttonId) {
                                        restartApplication();
                                    }
                                });
                    } else {
                        restartApplication();
                    }
                break;

            // Unlisted codes show error_msg with an empty title, prefixed by the number on test
            // devices.
            default:
                if (activity != null && !activity.isFinishing())
                    if (TerminalUtils.TestDevices.isTestable()) {
                        showSimpleDialog("", error_no + error_msg, callback);
                    } else {
                        showSimpleDialog("", error_msg, callback);
                    }
                break;
        }
    }

    /**
     * シンプルダイアログ表示
     * @param message message
     */
    protected void showSimpleDialog(String message) {
        // Single-argument form: null title and no callback.
        if ( getActivity() == null ) {
            return;
        }

        Activity activity = getActivity();
        if ( activity == null || activity.isFinishing() ) {
            return;
        }

        showSimpleDialog(null, message, null);
    }

    /**
     * シンプルダイアログ表示
     *
     * @param title     タイトル
     * @param message   メッセージ
     */
    protected void showSimpleDialog(String title, String message) {
        // Two-argument form: no callback.
        if ( getActivity() == null ) {
            return;
        }

        Activity activity = getActivity();
        if ( activity == null || activity.isFinishing() ) {
            return;
        }

        showSimpleDialog(title, message, null);
    }

    /**
     * シンプルダイアログ表示
     *
     * @param title    タイトル
     * @param message  メッセージ
     * @param callback コールバック
     */
    protected void showSimpleDialog(String title, String message, CommonDialogCallBack callback) {
        // Most dialog and loading wrappers from here on follow this shape. They act only when the
        // host is a BaseFragmentActivity that is not finishing; otherwise they return without
        // showing anything and without telling the caller.
        FragmentActivity fc = getActivity();

        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showSimpleDialog(title, message, callback);
        }
    }

    /**
     * シンプルダイアログ表示
     *
     * @param title    タイトル
     * @param message  メッセージ
     * @param callback コールバック
     */
    protected void showSimpleDialog(String title, String message, CommonDialogYesNo2.STYLE_MODE messageStyle, CommonDialogCallBack callback) {
        // Passes a CommonDialogYesNo2 style mode through to the host's dialog.
        FragmentActivity fc = getActivity();

        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showSimpleDialog(title, message, messageStyle, callback);
        }
    }

    /**
     * Passes a caller-chosen button text through to the host's dialog.
     */
    protected void showSimpleDialog(String title, String message, String button, CommonDialogCallBack callback) {
        FragmentActivity fc = getActivity();

        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showSimpleDialog(title, message, button, callback);
        }
    }

    /**
     * displayOnceOnly defaults to false.
     */
    protected void showAppPermissionDialog(CommonDialogCallBack callBack, String leftText, String rightText, String images, String comment) {
        showAppPermissionDialog(callBack, leftText, rightText, images, comment, false);
    }

    protected void showAppPermissionDialog(CommonDialogCallBack callBack, String leftText, String rightText, String images, String comment, boolean displayOnceOnly) {
        FragmentActivity fc = getActivity();

        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showAppPermissionDialog(callBack, leftText, rightText, images, comment, displayOnceOnly);
        }
    }

    /**
     * ローディングの表示
     */
    protected void showLoading() {

        // Ordinary loading indicator shown by the host; closeLoading hides it.
        FragmentActivity fc = getActivity();

        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showLoading();
        }

    }

    /**
     * ローディング終了
     */
    protected void closeLoading() {

        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).closeLoading();
        }
    }

    /**
     * Display Lock Loading部呼び出し
     */
    public void showDisplayLockLoading() {

        // Display-locking loading indicator; closeDisplayLockLoading and its timed overload hide
        // it.
        FragmentActivity fc = getActivity();

        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showDisplayLockLoading();
        }
    }

    /**
     * Display Lock Loading 終了
     */
    public void closeDisplayLockLoading() {
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).closeDisplayLockLoading();
        }
    }

    /**
     * Display Lock Loading 終了
     * @param startTime  loadingが始まった時間
     * @param currentTime　試行の時間
     * @param needWaitTime　最小の時間, 上記の時間を超えるとその場で, 　これ以下の場合は最小の時間まで待ってローディングを閉じる。
     */
    protected void closeDisplayLockLoading(long startTime, long currentTime, long needWaitTime){

        // Keeps the lock loading visible for at least needWaitTime. With startTime 1000,
        // currentTime 1300 and needWaitTime 500, elapsed is 300, so the close is posted 200 later.
        // With currentTime 1600, elapsed 600 is not below 500, so it closes now. Zero or negative
        // elapsed time, a missing header view or a foreign host also close now.
        long elapsTime = currentTime - startTime;

        if ( 0 < elapsTime && elapsTime < needWaitTime ) {

            elapsTime = needWaitTime - elapsTime;
            FragmentActivity fc = getActivity();
            if (fc instanceof BaseFragmentActivity) {
                Activity activity = getActivity();
                // A finishing host returns here without closing or scheduling anything.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                CommonHeaderView commonHeaderView =  ((BaseFragmentActivity) fc).getHeaderView();
                if (commonHeaderView != null) {
                    // postDelayed runs the Runnable on the UI thread after the delay; it calls the
                    // untimed closeDisplayLockLoading, which checks the host again at that time.
                    commonHeaderView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeDisplayLockLoading();
                        }
                    }, elapsTime);
                } else {
                    closeDisplayLockLoading();
                }
            } else {
                closeDisplayLockLoading();
            }
        }else{
            closeDisplayLockLoading();
        }
    }


    /**
     * 簡単入力バナーの表示
     * @param simpleStringCallBack　クールバック
     * @param title_text　　タイトルテキスト
     * @param place_text　　テキストフィールドのもと表示
     * @param comment_text  コメントテキストフィールド
     * @param ok_text       終了ボタン
     * @param cancel_text   キャンセルボタン
     * @param input_type    インプットタイプ
     */
    protected void showSimpleInputDialog(SimpleStringCallBack simpleStringCallBack, String title_text,
                                         String place_text, String comment_text,  String ok_text, String cancel_text, int input_type) {
        // Simple text-input dialog; every text and the input type are passed to the host
        // unchanged, and the entered string comes back through simpleStringCallBack.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showSimpleInputDialog(simpleStringCallBack, title_text, place_text,
                    comment_text, ok_text, cancel_text, input_type);
        }
    }

    /**
     * Update notice dialog; the image and redirect values are passed to the host unchanged.
     */
    protected void showUpdateNoticeDialog(CommonDialogCallBack callBack, String imageUrl, String redirectUrl) {
        FragmentActivity fc = getActivity();

        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showUpdateNoticeDialog(callBack, imageUrl, redirectUrl);
        }
    }

    /**
     * False when the host is not a BaseFragmentActivity.
     */
    protected boolean isWebviewDialogShowing() {

        FragmentActivity fc = getActivity();

        if ( fc instanceof BaseFragmentActivity ) {
            return ((BaseFragmentActivity)fc).isWebviewDialogShowing();
        }

        return false;
    }

    /**
     * Unlike most wrappers this one does not check whether the host is finishing.
     */
    protected void showWebviewDialog(String url, WebViewClient client){

        FragmentActivity fc = getActivity();

        if ( fc instanceof BaseFragmentActivity ) {
            ((BaseFragmentActivity)fc).showWebviewDialog(url, client);
        }
    }



    /**
     * YES-No ダイアログ表示
     */
    protected void showYesNoConfirmDialog(CommonDialogCallBack callBack, String mainText, String yesText) {
        // Form without button texts: empty strings and centered gravity are passed to the
        // six-argument overload.
        showYesNoConfirmDialog(callBack, mainText, yesText, "", "", Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    /**
     * Caller-chosen gravity with empty button texts.
     */
    protected void showYesNoConfirmDialog(CommonDialogCallBack callBack, String mainText, String yesText, int gravity) {
        showYesNoConfirmDialog(callBack, mainText, yesText, "", "", gravity);
    }
    /**
     * Caller-chosen button texts with centered gravity.
     */
    protected void showYesNoConfirmDialog(CommonDialogCallBack callBack, String mainText, String yesText, String yesBtnTxt, String noBtnTxt) {
        showYesNoConfirmDialog(callBack, mainText, yesText, yesBtnTxt, noBtnTxt, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    protected void showYesNoConfirmDialog(CommonDialogCallBack callBack, String mainText, String yesText, String yesBtnTxt, String noBtnTxt, int gravity){
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showYesNoConfirmDialog(callBack, mainText, yesText, yesBtnTxt, noBtnTxt, gravity);
        }
    }

    /**
     * YES、NO　ボタン＋ラドィオボタンn個
     * @param callBack callback
     * @param mainText main text
     * @param tabs tabs
     * @param checkedIdx checkedIdx
     * @param yesBtnTxt yes Btn Text
     * @param noBtnTxt no Btn Text
     */
    protected void showYesNoConfirmDialogWithRadioBtn(CommonDialogCallBackWithVal callBack,
                                                      String mainText, String yesText, int checkedIdx, String[] tabs,
                                                      String yesBtnTxt, String noBtnTxt){
        // Yes/No dialog with one radio button per entry of tabs and checkedIdx preselected;
        // CommonDialogCallBackWithVal lets the dialog hand a value back along with the result.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showYesNoConfirmDialogWithRadioBtn(callBack, mainText, yesText, checkedIdx, tabs,
                    yesBtnTxt, noBtnTxt);
        }
    }

    /**
     * 確認ダイアログ表示
     *
     * @param message   メッセージ
     * @param okText    OKテキスト
     * @param callback  コールバック
     */
    protected void showConfirmDialog(CommonDialogCallBack callback, String message, String okText, String subText) {
        // Confirmation dialog; message, okText and subText are passed to the host unchanged.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showConfirmDialog(callback, message, okText, subText);
        }
    }

    /**
     * ポップアップダイアログ表示
     *
     * @param message     メッセージ
     * @param title     ポップアップタイトル
     */
    protected void showPopupDialog(String message, String title) {
        // Popup with message and title; the host receives a null callback.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showPopupDialog(null, message, title);
        }
    }

    /**
     * Goes through runBaseFragmentActivity, which applies the same host and finishing checks; type
     * is passed to the host unchanged.
     */
    protected void showPopupDialog(String url, String title, int type, CommonDialogCallBack callback) {
        runBaseFragmentActivity(a -> a.showPopupDialog(callback, url, title, type));
    }

    /**
     * Popup for a url with a callback, without a type argument.
     */
    protected void showPopupDialog(String url, String title, CommonDialogCallBack callback) {
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showPopupDialog(callback, url, title);
        }
    }

    /**
     * Age verification dialog; image and button texts are passed to the host unchanged.
     */
    protected void showAgeVerificationDialog(CommonDialogCallBack callBack, String imageSrc, String yes_btn_txt, String no_btn_txt, String comment){
        FragmentActivity fc = getActivity();

        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showAgeVerificationDialog(callBack, imageSrc, yes_btn_txt, no_btn_txt, comment);
        }
    }

    /**
     * メニュー選択ダイアログ表示
     *
     * @param menuTitles    メニュータイトル
     * @param callback      コールバック
     */
    protected void showMenuDialogFromTop(CommonDialogCallBack callback, String[] menuTitles, int[] iconIds, int[] imageIds) {
        // Top menu; titles, icon ids and image ids are passed to the host unchanged.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showMenuDialogTop(callback, menuTitles, iconIds, imageIds);
        }
    }


    /**
     * メニュー選択ダイアログ表示 Center
     *
     * @param menuTitles    メニュータイトル
     * @param callback      コールバック
     */
    protected void showMenuDialogFromCenter(CommonDialogCallBack callback, String[] menuTitles, int[] iconIds) {

        // Centered menu without image ids.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showMenuDialogCenter(callback, menuTitles, iconIds);
        }
    }

    /**
     * メニュー選択ダイアログ表示
     *
     * @param menuTitles    メニュータイトル
     * @param callback      コールバック
     */
    protected void showMenuDialogFromBottom(CommonDialogCallBack callback, String[] menuTitles, int[] iconIds) {
        // Checks only that the activity exists and is not finishing; the four-argument overload
        // then adds the host-type check and passes a null title.
        Activity acti = getActivity();
        if (acti == null || acti.isFinishing()) return;

        showMenuDialogFromBottom(callback, menuTitles, iconIds, null);
    }

    /**
     * メニュー選択ダイアログ表示
     *
     * @param menuTitles    メニュータイトル
     * @param iconIds       アイコンid
     * @param callback      コールバック
     */
    protected void showMenuDialogFromBottom(CommonDialogCallBack callback, String[] menuTitles, int[] iconIds, String title) {

        // Bottom menu that is not cancelable; the five-argument overload lets the caller choose.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showMenuDialogBottom(callback, menuTitles, iconIds, title, false);
        }
    }

    protected void showMenuDialogFromBottom(CommonDialogCallBack callback, String[] menuTitles, int[] iconIds, String title, boolean isCancelable) {

        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showMenuDialogBottom(callback, menuTitles, iconIds, title, isCancelable);
        }
    }

    /**
     * ピッカーダイアログ表示
     */
    public void showPickerDialogFromBottom(PickerDialogModel picDialog, CommonPickerDialogCallBack callback) {
        // Unpacks a PickerDialogModel into the nine-argument overload in the model getters' order.
        showPickerDialogFromBottom(callback, picDialog.getPickerTitle(), picDialog.getMenuTitles(), picDialog.getSelectRow(), picDialog.isHideFirstRow(), picDialog.getBackBtnVisible(), picDialog.getNextBtnVisible(), picDialog.getDoneBtnVisible(), picDialog.getSingleTapSelectMode());
    }
    /**
     * ピッカーダイアログ表示
     *
     * @param menuTitles    メニュータイトル
     * @param callback      コールバック
     * @param selectRow      選択行
     * @param flg           最初の行を使わない
     */
    public void showPickerDialogFromBottom(CommonPickerDialogCallBack callback, String title, String[] menuTitles, int selectRow, boolean flg) {
        // Five-argument form: back and next buttons on, done button off, and the title shown
        // through the next overload.
        showPickerDialogFromBottom(callback, title, menuTitles, selectRow, flg, true, true, false);
    }

    /**
     * ピッカーダイアログ表示
     *
     * @param menuTitles    メニュータイトル
     * @param callback      コールバック
     * @param selectRow     選択行
     * @param flg           最初の行を使わない
     */
    protected void showPickerDialogFromBottom(CommonPickerDialogCallBack callback, String title, String[] menuTitles, int selectRow, boolean flg, boolean backBtnFlg, boolean nextBtnFlg, boolean doneBtnFlg) {
        // Passes showTitleFlg true, so the title is always shown from this overload.
        showPickerDialogFromBottom(callback, title, menuTitles, selectRow, flg, true, backBtnFlg, nextBtnFlg,  doneBtnFlg);
    }

    /**
     * ピッカーダイアログ表示
     *
     * @param menuTitles    メニュータイトル
     * @param callback      コールバック
     * @param selectRow     選択行
     * @param hideFirstRow           最初の行を使わない
     * @param showTitleFlg  タイトルの表示・非表示
     */
    protected void showPickerDialogFromBottom(CommonPickerDialogCallBack callback, String title, String[] menuTitles, int selectRow, boolean hideFirstRow, boolean showTitleFlg, boolean backBtnFlg, boolean nextBtnFlg, boolean doneBtnFlg) {

        // Final overload that the picker forms funnel into before reaching the host.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showPickerDialogBottom(callback, title, menuTitles, selectRow, hideFirstRow, showTitleFlg, backBtnFlg, nextBtnFlg,  doneBtnFlg);
        }
    }

    /**
     * ムービーダイアログの表示
     */
    protected void showMovieDialog(String movie_path){

        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showMovieDialog(movie_path);
        }
    }

    protected void showMovieDialog(Uri uri) {
        String path = uri.toString();
        if (path.startsWith("file:///")) {
            path = path.replace("file:///", "");
        }

        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showMovieDialog(path);
        }
    }


    /**
     * 画像ダイアログ表示
     */
    protected void showImageDialog(String img_path){

        // Image dialog from a path, passed to the host unchanged.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity) fc).showImageDialog(img_path);
        }
    }


    /**
     * 画像ダイアログ表示
     */
    protected void showImageDialog(Bitmap bitmap){

        // Image dialog from an in-memory Bitmap.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showImageDialog(bitmap);
        }
    }

    /**
     * サウンドプレイダイアログ表示
     */
    protected void showSoundPlayDialog(String sound_path){

        // Sound play dialog for a path, passed to the host unchanged.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showSoundPlayDialog(sound_path);
        }
    }

    /**
     * Returns the host's sound play dialog, or null without a BaseFragmentActivity host.
     */
    protected CommonDialogSoundPlay getCommonSoundPlayDialog() {

        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            return ((BaseFragmentActivity)fc).getCommonSoundPlayDialog();
        }

        return null;
    }


    /**
     * サウンドレコードダイアログ表示
     */
    protected void showSoundRecDialog(SoundRecCallBack callback){

        // Recording dialog; the outcome comes back through callback.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showSoundRecDialog(callback);
        }
    }

    /**
     * Withdraw dialog with the host's usual checks.
     */
    protected void showWithdrawDialog(CommonDialogCallBack callback){

        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showWithdrawDialog(callback);
        }

    }

    /**
     * Calling request dialog; the three button texts and the cancel flag go to the host unchanged.
     */
    protected void showCallingRequestDialog(CommonDialogCallBack callback, String leftString, String middleString, String rightString, boolean cancel){

        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showCallingRequestDialog(callback, leftString, middleString, rightString, cancel);
        }
    }

    /**
     * Runs the action with the host cast to BaseFragmentActivity, only when the host is one and is
     * not finishing; ActivityResultCallback serves here as a one-argument action type, not as an
     * activity result handler.
     */
    private void runBaseFragmentActivity(ActivityResultCallback<BaseFragmentActivity> callback) {
        Activity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {

            if ( fc == null || fc.isFinishing() ) {
                return;
            }
            callback.onActivityResult((BaseFragmentActivity)fc);
        }
    }

    /**
     * 身分証明確認ダイアログ表示
     *
     * @param title     タイトル
     * @param message   メッセージ
     * @param negText   NegativeButtonテキスト
     * @param posText   PositiveButtonテキスト
     */
    protected void showNeedCertificationConfirm(String title, String message, String negText, String posText) {

        // All four texts go to the host unchanged.
        runBaseFragmentActivity(a -> a.showNeedCertificationConfirm(title, message, negText, posText));
    }

    /**
     * 身分証明確認ダイアログ表示
     *
     * @param message   メッセージ
     */
    protected void showNeedCertificationConfirm(String message) {

        // Title comes from the confirm_title_do_attestation string, with the given message and
        // blank button texts.
        runBaseFragmentActivity(a -> a.showNeedCertificationConfirm(getString(R.string.confirm_title_do_attestation), message, "", ""));
    }

    /**
     * ポイント購入確認ダイアログ表示
     *
     * @param message   メッセージ
     */
    protected void showNeedPointBuyConfirm(String message) {

        // Point purchase confirmation with the given message; this is also where error code 110
        // ends up.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showNeedPointBuyConfirm(message);
        }
    }

    /**
     * @param action_params  WebView用アクションパラメーター
     */
    protected void gotoWebViewActivityWithCallWvApiForMemberCommentHint(String action_params) {

        // Splits action_params with WebviewUtils and opens the web view only when at least two
        // parts come back, using the first as action type, the second as parameter and need_finish
        // true; fewer parts open nothing.
        String[] wevActionPrams = WebviewUtils.getWevActionPrams(action_params);
        if(wevActionPrams.length > 1) {
            gotoWebViewActivityWithCallWvApi(wevActionPrams[0], wevActionPrams[1], true);
        }
    }

    /**
     * messageseqIdとかactionParamsと命名混乱があるので修正必要
     *
     * @param messageseqId : [action_condition(.action_parm)]
     */
    protected void gotoGobackWebViewActivityWithCallWvApi(String messageseqId) {

        // Parses action_condition or action_condition.action_parm: "abc.12" gives "abc" and "12",
        // "abc" alone keeps parameter "0", and "a.b.c" uses "a" and "b" and drops the rest. The
        // dot is escaped because split takes a regular expression.
        String action_parm = "0";
        String action_text = messageseqId;
        String[] wav_params = action_text.split("\\.");// [action_condition(.action_parm)]
        if(wav_params.length > 1) {
            action_text = wav_params[0];
            action_parm = wav_params[1];
        }

        gotoGobackWebViewActivityWithCallWvApi(action_text, action_parm);
    }

    /**
     * Open Go Back webview
     *
     * @param action_text  action text
     * @param action_parm  action param
     */
    protected void gotoGobackWebViewActivityWithCallWvApi(String action_text, String action_parm) {

        // Opens GobackWebviewActivity with the action under action_type and the parameter under
        // message_seq_id. The back button is on and need_activity_transition and
        // need_activity_close are false; it is started for result REQUEST_WEBVIEW with the slide
        // animation.
        Intent intentWebViewActivity = new Intent(HpmContext.getInstance(), GobackWebviewActivity.class);

        intentWebViewActivity.putExtra("action_type", action_text);
        intentWebViewActivity.putExtra("message_seq_id", action_parm);

        // backbtn表示
        intentWebViewActivity.putExtra("need_backbtn", true);
        // スライドアニメーションは必要か
        intentWebViewActivity.putExtra("need_activity_transition", false);

        intentWebViewActivity.putExtra("need_activity_close", false);

        callStartActivitySlideInTransition(intentWebViewActivity, RequestCodeConstants.REQUEST_WEBVIEW);

    }

    /**
     * Open webview
     *
     * @param action_text   action text
     * @param action_parm   action param
     */
    protected void gotoWebViewActivityWithCallWvApi(String action_text, String action_parm) {
        // need_finish defaults to false.
        gotoWebViewActivityWithCallWvApi(action_text, action_parm, false);
    }

    /**
     * Open webview
     *
     * @param action_text       action text
     * @param action_parm       action param
     */
    protected void gotoWebViewActivityWithCallWvApi(String action_text, String action_parm, boolean need_finish) {

        // Same extras as the go-back variant but for WebviewActivity, with need_activity_close
        // taken from need_finish.
        Intent intentWebViewActivity = new Intent(HpmContext.getInstance(), WebviewActivity.class);

        intentWebViewActivity.putExtra("action_type", action_text);
        intentWebViewActivity.putExtra("message_seq_id", action_parm);

        // backbtn表示
        intentWebViewActivity.putExtra("need_backbtn", true);
        // スライドアニメーションは必要か
        intentWebViewActivity.putExtra("need_activity_transition", false);

        intentWebViewActivity.putExtra("need_activity_close", need_finish);

        callStartActivitySlideInTransition(intentWebViewActivity, RequestCodeConstants.REQUEST_WEBVIEW);

    }

    /**
     * Open webview
     *
     * @param action_text       action text
     * @param action_parm       action param
     */
    protected void gotoWithdrawActivityWithCallWvApi(String action_text, String action_parm) {
        // need_finish defaults to false.
        gotoWithdrawActivityWithCallWvApi(action_text, action_parm, false);
    }

    /**
     * Open webview
     *
     * @param action_text       action text
     * @param action_parm       action param
     */
    protected void gotoWithdrawActivityWithCallWvApi(String action_text, String action_parm, boolean need_finish) {

        // Same extras and request code as the web view variant, sent to WithdrawActivity instead.
        Intent intentWithdrawActivity = new Intent(HpmContext.getInstance(), WithdrawActivity.class);

        intentWithdrawActivity.putExtra("action_type", action_text);
        intentWithdrawActivity.putExtra("message_seq_id", action_parm);

        // backbtn表示
        intentWithdrawActivity.putExtra("need_backbtn", true);
        // スライドアニメーションは必要か
        intentWithdrawActivity.putExtra("need_activity_transition", false);

        intentWithdrawActivity.putExtra("need_activity_close", need_finish);

        callStartActivitySlideInTransition(intentWithdrawActivity, RequestCodeConstants.REQUEST_WEBVIEW);

    }

    /**
     * Open webview
     *
     * @param title_string      タイトル
     * @param url_string        url
     * @param need_back_btn     Back Btn 表示設定  true/false
     * @param slidein_anim      スライドインアニメーションのオンオフ設定。　true/false
     */
    protected  void gotoWebViewActivity(String title_string, String url_string, boolean need_back_btn, boolean slidein_anim) {

        // No expansion data, request code REQUEST_WEBVIEW.
        gotoWebViewActivity(title_string, url_string, null, need_back_btn, slidein_anim, RequestCodeConstants.REQUEST_WEBVIEW);

    }

    /**
     * 拡張データを付加
     */
    protected void gotoWebViewActivity(String title_string, String url_string, Bundle expansion_data, boolean need_back_btn, boolean slidein_anim, int call_num) {

        // A null or empty URL is logged and nothing opens.
        if (url_string == null || url_string.equals("")) {
            LogUtils.e("Mylog", "***********"+getClass().getSimpleName()+":gotoWebViewActivity_@urlがカラです");
            return;
        }

        Intent intentWebViewActivity = new Intent(HpmContext.getInstance(), WebviewActivity.class);

        intentWebViewActivity.putExtra("title_string", title_string);
        intentWebViewActivity.putExtra("data_url", url_string);

        // backbtn表示
        intentWebViewActivity.putExtra("need_backbtn", need_back_btn);
        // スライドアニメーションは必要か
        intentWebViewActivity.putExtra("need_activity_transition", slidein_anim);

        // The expansion bundle is attached only when given, under webview_expansion_data.
        if (expansion_data != null) {
            intentWebViewActivity.putExtra("webview_expansion_data", expansion_data);
        }

        callStartActivitySlideInTransition(intentWebViewActivity, call_num);
    }

    /**
     * Open webview
     *
     * @param title_string    タイトル
     * @param url_string      url
     */
    protected void gotoWebViewActivity(String title_string, String url_string) {

        // Back button shown, slide-in extra false.
        gotoWebViewActivity(title_string, url_string, true,false);
    }

    /**
     * Open webview
     *
     * @param title_string      タイトル
     * @param url_string        url
     * @param need_back_btn     Back Btn 表示設定  true/false
     */
    protected void gotoWebViewActivity(String title_string, String url_string, boolean need_back_btn) {

        // Slide-in extra false; back button as given.
        gotoWebViewActivity(title_string, url_string, need_back_btn,false);
    }

    /**
     * 各種サービスのpositionが決まってるか
     *
     * @param result 認証・支払用結果クラス
     * @return positionチェック結果
     */
    protected boolean checkPrepareOrActionResult(RequestResultModel result) {

        // Reads require_type. "0" returns true so the caller may proceed. "38" closes both loaders
        // and shows the certification confirmation with the error entity's message, else
        // require_msg, else an empty text. "37" closes both loaders and opens point purchase with
        // require_msg. Other values show an unknown-error dialog. Every non-"0" case returns
        // false; require_type must be present.
        boolean bRet = false;

        if (result.getResultMapValue("require_type").equals("0")) {
            bRet = true;
        } else if(result.getResultMapValue("require_type").equals("38")) {
            closeLoading();
            closeDisplayLockLoading();

            if(result.getErrorEntity() == null) {
                if(result.getResultMapValue("require_msg") == null) {
                    showNeedCertificationConfirm("");
                } else {
                    showNeedCertificationConfirm(result.getResultMapValue("require_msg"));
                }
            } else {
                showNeedCertificationConfirm(result.getErrorEntity().getErrorMsg());
            }


        } else if(result.getResultMapValue("require_type").equals("37")) {
            closeLoading();
            closeDisplayLockLoading();
            showNeedPointBuyConfirm(result.getResultMapValue("require_msg"));
        } else {
            showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),HpmContext.getInstance().getResources().getString(R.string.string_unknown_error));
        }

        return bRet;
    }

    /**
     * Same decision for a PrepareActionResponse; the numeric require_type is compared as text, so
     * 38 becomes "38". For 38 the response's error_msg is shown, or the
     * confirm_msg_need_attestation string when it is null.
     */
    protected boolean checkPrepareOrActionResult(PrepareActionResponse response) {
        boolean bRet = false;
        String require_type = String.valueOf(response.getRequire_type());

        if (require_type.equals("0")) {
            bRet = true;
        } else if(require_type.equals("38")) {
            closeLoading();
            closeDisplayLockLoading();

            if(response.error_msg == null) {
                showNeedCertificationConfirm(HpmContext.getInstance().getResources().getString(R.string.confirm_msg_need_attestation));
            } else {
                showNeedCertificationConfirm(response.error_msg);
            }


        } else if(require_type.equals("37")) {
            closeLoading();
            closeDisplayLockLoading();
            showNeedPointBuyConfirm(response.getRequire_msg());
        } else {
            showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),HpmContext.getInstance().getResources().getString(R.string.string_unknown_error));
        }

        return bRet;
    }


    /**
     * ポイント不足エラーか
     */
    protected boolean checkPointErrorResult(RequestResultModel lResult) {
        // True only for a non-null result whose error entity carries API_ERROR_CODE_110.
        if ( lResult == null ) {
            return false;
        }

        if ( lResult.getErrorEntity() == null ) {
            return false;
        }

        return lResult.getErrorEntity().getErrorNo() == ApiSendParameters.API_ERROR_CODE_110;
    }

    /**
     * True only when error_msg is non-null and error_no equals API_ERROR_CODE_110; a model with
     * that number but no message counts as no point error.
     */
    protected boolean checkPointErrorResult(BaseModel base) {
        if ( base == null ) {
            return false;
        }

        if ( base.error_msg == null ) {
            return false;
        }

        return base.error_no == ApiSendParameters.API_ERROR_CODE_110;
    }

    /**
     * ログアウトAPIをコールする
     */
    protected void callRequestLogout(APIEvent callEvent) {

        // Shows the lock loading and calls logout.php with the device id and session token. On
        // success HpmContext is reset before callEvent sees the result. On failure the loading
        // closes, an error dialog appears and then callEvent is told. callEvent may be null.
        showDisplayLockLoading();

        Requestor.getInstance().logout(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "logout.php")
                                        , HpmContext.getInstance().getHpmDeviceId()
                                        , HpmContext.getSessionToken())
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel result) {
                        HpmContext.getInstance().initializeHpmContext();
                        if(callEvent!=null) callEvent.onSuccess(result);
                    }

                    @Override
                    public void onFailure(BaseModel result) {
                        closeDisplayLockLoading();

                        showSimpleErrorDialog(result);

                        if(callEvent!=null) callEvent.onFailure(result);
                    }
                });
    }

    /**
     * ログアウト後のスタート画面へ遷移
     */
    protected void gotoStartActivityAfterLogout() {

        // Opens StartActivity with CLEAR_TOP and from_logout true, for result REQUEST_START, after
        // adding a stack log entry.
        StackTraceLogUtil.INSTANCE.addStackLog("issue 1702 StartActivity");
        Intent startIntent = new Intent(HpmContext.getInstance(), StartActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.putExtra("from_logout", true);
        callStartActivitySimple(startIntent, RequestCodeConstants.REQUEST_START);
    }

    /**
     * 強制ログアウト処理
     */
    protected void forceLogout() {

        // ログアウトリクエストを飛ばす
        callRequestLogout(new APIEvent() {
            // Only a successful logout moves to the start screen; on failure callRequestLogout's
            // error dialog is all that happens and the user stays where they are.
            @Override
            public void onSuccess(BaseModel result) {

                gotoStartActivityAfterLogout();
            }

            @Override
            public void onFailure(BaseModel result) {
            }
        });
    }

    /**
     *
     * 18歳以上確認APIをコールする
     */
    protected void callRequestAgeVerification(APIEvent callBack, String age_flg) {

        // Sends age_flg with device id, session token and location string to age_verification.php;
        // the lock loading closes on both outcomes before callBack, which may be null.
        showDisplayLockLoading();

        Requestor.getInstance().age_verification(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "age_verification.php")
                , HpmContext.getInstance().getHpmDeviceId()
                , HpmContext.getSessionToken()
                , HpmContext.getInstance().getLocationConvertString()
                , age_flg)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel result) {
                        closeDisplayLockLoading();
                        if ( callBack != null ) callBack.onSuccess(result);
                    }

                    @Override
                    public void onFailure(BaseModel result) {
                        closeDisplayLockLoading();
                        if ( callBack != null ) callBack.onFailure(result);
                    }
                });
    }


    /**
     * ログアウトAPIをコールする
     */
    protected void callRequestAgeVerificationLogout(APIEvent callEvent) {

        // Logout variant that closes the lock loading on both outcomes and shows no error dialog
        // itself, leaving failure handling to callEvent.
        showDisplayLockLoading();

        Requestor.getInstance().logout(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "logout.php")
                , HpmContext.getInstance().getHpmDeviceId()
                , HpmContext.getSessionToken())
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel result) {
                        closeDisplayLockLoading();

                        HpmContext.getInstance().initializeHpmContext();
                        if(callEvent!=null) callEvent.onSuccess(result);
                    }

                    @Override
                    public void onFailure(BaseModel result) {
                        closeDisplayLockLoading();
                        if ( callEvent != null) callEvent.onFailure(result);
                    }
                });
    }

    /**
     *
     * ログインボーナスWebViewダイアログの表示
     * @param callBack コールバック
     * @param url       Web URL
     */
    protected void showLoginBonusWebView(CommonDialogCallBack callBack, String url) {

        // Login bonus web view dialog for url, with the host's usual checks.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showLoginBonusWebViewDialog(callBack, url);
        }
    }

    /**
     * Message input dialog
     * @param callBack callback
     * @param placeText first text
     */
    protected void showMessageInputDialog(MessageInputDialogCallBack callBack, @NonNull String placeText) {

        // Message input dialog; placeText is the text it starts with.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showMessageInputDialog(callBack, placeText);
        }

    }

    /**
     * Template input dialog
     * @param callBack callback
     * @param placeText first text
     */
    protected void showTemplateInputDialog(MessageInputDialogCallBack callBack, @NonNull String placeText) {

        // Template input dialog; placeText is the text it starts with.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showTemplateInputDialog(callBack, placeText);
        }

    }
/**
     * showConfirmBeginnerDialog
     */
    protected void showConfirmBeginnerDialog(CommonDialogCallBack callBack, String message) {

        // Beginner confirmation dialog used by gotoMessageDetailActivity; the message is passed to
        // the host unchanged.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

        ((BaseFragmentActivity)fc).showConfirmBeginnerDialog(callBack, message);


        }
    }

    /**
     * showProfileSampleWebViewDialog
     */
    protected void showProfileSampleWebViewDialog(CommonDialogCallBack callBack, @NonNull String message) {

        // Profile sample web view dialog; the message is passed to the host unchanged.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            Activity activity = getActivity();
            if ( activity == null || activity.isFinishing() ) {
                return;
            }

            ((BaseFragmentActivity)fc).showProfileSampleWebViewDialog(callBack, message);
        }

    }

    /**
     * ロックがアクティブの時(passcode)
     * @return lock開いている状況か
     */
    protected boolean isShowPassCodeLock() {
        // False without a BaseFragmentActivity host.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            return ((BaseFragmentActivity)fc).isShowPassCodeLock();
        }
        return false;
    }

    /**
     * バッジ表示を行う。
     *
     * @param isMessageAppend isMessageAppend
     */
    private void subscribe_badge(boolean isMessageAppend) {

        // Fetches fresh badge counts from the server, unlike subscribeBadgeLastResult, which
        // reuses MqttHandler's stored result.
        callRequestGetBadgeCount(isMessageAppend);
    }

    /**
     * last result badge
     * @param isMessageAppend isMessageAppend
     */
    private void subscribeBadgeLastResult(boolean isMessageAppend) {

        // Replays MqttHandler's last badge result through the same success and failure handlers as
        // a server fetch, without any network call.
        JavaHpmResultHelper.INSTANCE.handleResult(MqttHandler.getInstance().getBadgeCountResult(),
                successModel -> getBadgeCountSuccess(successModel, isMessageAppend),
                this::getBadgeCountFailure);
    }


    /**
     * バッジ　正常
     *
     * @param result GetBadgeNumberModel
     */
    private void getBadgeCountSuccess(GetBadgeNumberResponse result, boolean isMessageAppend) {

        // 通知の音と振動
        if ( checkNotificationSoundAndVibrate(result.number, isMessageAppend) ) {
            // Sound and vibration follow the user's preferences inside
            // playNotificationSoundAndVibrate.
            playNotificationSoundAndVibrate();
        }

        // The new counts are stored only after the comparison above, since
        // checkNotificationSoundAndVibrate compares against the stored BadgeEntity; storing first
        // would make the counts equal, leaving only isMessageAppend able to trigger a sound.
        if ( HpmContext.getInstance() != null ) {
            // バッジ値をコンテキストにセットして保持しておく
            HpmContext.getInstance().setBadgeEntity(result.number);
        }

        // Host-specific refresh. In MainTabActivity the tab badge updates, and
        // MainTabMypageFragment also refreshes its menu badge. In MyListActivity or
        // WebviewActivity this fragment is cast to MyListFragment or WebviewFragment, so any other
        // class there throws ClassCastException. Other hosts get no view refresh.
        FragmentActivity fc = getActivity();
        if ( fc instanceof MainTabActivity ) {
            String fclname = getClass().getSimpleName();
            if (fclname.equals("MainTabMypageFragment")) {
                MainTabMypageFragment mainTabMypageFragment = (MainTabMypageFragment) this;
                mainTabMypageFragment.subscribe_menu_badge();
            }

            MainTabActivity mainTabActivity = (MainTabActivity) fc;
            mainTabActivity.updateBadgeCount();

        } else if ( fc instanceof MyListActivity) {
            MyListFragment myListFragment = (MyListFragment)this;
            myListFragment.subscribe_menu_badge();

        } else if ( fc instanceof WebviewActivity) {
            WebviewFragment webviewFragment = (WebviewFragment)this;
            webviewFragment.subscribe_menu_badge();
        }
    }


    /**
     * バッジ　エラー
     *
     * @param result GetBadgeNumberModel
     */
    private void getBadgeCountFailure(BaseModel result) {

        // Clears the stored badge, so the next successful fetch finds no previous counts and
        // checkNotificationSoundAndVibrate returns false for it, with no sound or vibration.
        if ( HpmContext.getInstance() != null ) {
            HpmContext.getInstance().setBadgeEntity(null);
        }
    }

    /**
     * calling requesting
     * @param isMessageAppend isMessageAppend
     */
    private void callRequestGetBadgeCount(boolean isMessageAppend) {

        // Calls get_badge_number.php with device id, session token and location string; results go
        // to the same handlers as the cached path.
        Requestor.getInstance().get_badge_count(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_badge_number.php")
                , HpmContext.getInstance().getHpmDeviceId()
                , HpmContext.getSessionToken()
                , HpmContext.getInstance().getLocationConvertString())
                .enqueue(new APIEvent<GetBadgeNumberResponse>() {
                    @Override
                    public void onSuccess(GetBadgeNumberResponse result) {
                        getBadgeCountSuccess(result, isMessageAppend);
                    }

                    @Override
                    public void onFailure(BaseModel result) {
                        getBadgeCountFailure(result);
                    }
                });
    }

    /**
     * 通知の音と振動
     */
    private void playNotificationSoundAndVibrate() {
        // Sound and vibration each follow their preference, voice_setting and vib_setting, and
        // both count as off when never set.
        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {
            boolean voiceFlg = PreferenceUtils.getPreference(HpmContext.getInstance(), "voice_setting", false);
            boolean vibFlg = PreferenceUtils.getPreference(HpmContext.getInstance(), "vib_setting", false);
            ((BaseFragmentActivity)fc).playNotificationSoundAndVibrate(voiceFlg, vibFlg);
        }
    }


    /**
     * 通知の音と振動を確認
     *
     * @param entity BadgeEntity
     * @return 鳴らす場合は true
     */
    public boolean checkNotificationSoundAndVibrate(BadgeEntity entity, boolean isMessageAppend) {

        // True when an enabled category grew against the stored BadgeEntity; false without a self
        // profile, stored badge or new badge. Categories run in order message, type, announcement,
        // inquiry, each only when its notify setting is "1". Stored message 3 and new 5 with
        // notify_message "1" gives true; isMessageAppend alone also fires the message category.
        if (HpmContext.getInstance() == null) {
            return false;
        }

        if (HpmContext.getInstance().getSelfProfileEntity() == null) {
            return false;
        }

        BadgeEntity nowBadge = HpmContext.getInstance().getBadgeEntity();
        if (nowBadge == null || entity == null) {
            return false;
        }

        // count比較
        if (HpmContext.getInstance().getSelfProfileEntity().getNotify_message() != null) {
            if (HpmContext.getInstance().getSelfProfileEntity().getNotify_message().equals("1")) {

                if ( entity.getmessage() > nowBadge.getmessage() || isMessageAppend ) {
                    return true;
                }
            }
        }

        if (HpmContext.getInstance().getSelfProfileEntity().getNotify_type() != null) {
            if (HpmContext.getInstance().getSelfProfileEntity().getNotify_type().equals("1")) {
                if (entity.gettype() > nowBadge.gettype()) {
                    return true;
                }
            }
        }

        if (HpmContext.getInstance().getSelfProfileEntity().getNotify_announcement() != null) {
            if (HpmContext.getInstance().getSelfProfileEntity().getNotify_announcement().equals("1")) {
                if (entity.getinfo() > nowBadge.getinfo()) {
                    return true;
                }
            }
        }

        if (HpmContext.getInstance().getSelfProfileEntity().getNotify_inquire() != null) {
            if (HpmContext.getInstance().getSelfProfileEntity().getNotify_inquire().equals("1")) {
                if (entity.getSupport() > nowBadge.getSupport()) {
                    return true;
                }
            }
        }

        return false;
    }


    // runtime permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // While a holder exists the result is stored for onResume to deliver; otherwise the
        // superclass handles it as usual.
        if ( mPermissionResultHolder != null ) {
            mPermissionResultHolder.setResultParams(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Delegates to the host's isRequestPermission; false without a BaseFragmentActivity host.
     */
    protected boolean isRequestPermission() {

        FragmentActivity fc = getActivity();
        if ( fc instanceof BaseFragmentActivity ) {

            return ((BaseFragmentActivity)fc).isRequestPermission();
        }

        return false;
    }

    /**
     * Logs the request code of a delivered permission result; a null holder is ignored.
     */
    private void onPermissionsResult(PermissionResultHolder permissionResultHolder) {
        if (permissionResultHolder == null) {
            return;
        }

        int requestCode = permissionResultHolder.getRequestCode();

        LogUtils.d("Mylog", getClass().getSimpleName() + " --- onPermissionsResult パーミッション要求 Fragment経由 requestCode = " + requestCode);
    }


    /**
     * True only while the fragment is added, not being removed, not detached, has a host activity
     * and has a created view; work arriving after an async call can check this before touching the
     * UI.
     */
    protected boolean isSafe() {
        if ( isRemoving() || getActivity() == null || isDetached() || !isAdded() || getView() == null ) {
            return false;
        }
        return true;
    }

    /**
     * Adds a UserListActionDialog through the host's support fragment manager under the tag
     * UserListActionDialog and returns it, or null when detached. commitAllowingStateLoss avoids
     * the IllegalStateException that commit throws after the host saved its state, and in that
     * case the addition can be lost on restore.
     */
    protected UserListActionDialog showUserListActionDialog(UserListAction[][] userListActionDialogList, UserListActionDialog.ItemDelegate delegate) {
        FragmentActivity activity = getActivity();
        if ( activity == null ) return null;

        UserListActionDialog dialog;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(dialog = new UserListActionDialog(userListActionDialogList, delegate), "UserListActionDialog");
        transaction.commitAllowingStateLoss();

        return dialog;
    }

    /**
     * Rx の購読をこのフラグメントの破棄 (onDestroy) までに限る Transformer。メインスレッドで呼ぶこと
     */
    public <T> rx.Observable.Transformer<T, T> bindToLifecycle() {
        // Each call creates its own subject and lifecycle observer. When this fragment's lifecycle
        // reaches onDestroy the subject emits, and takeUntil completes the composed Observable and
        // unsubscribes upstream, so subscriptions made through compose(bindToLifecycle()) end with
        // the fragment. Lifecycle.addObserver must be called on the main thread.
        final rx.subjects.PublishSubject<Boolean> destroyed = rx.subjects.PublishSubject.create();
        getLifecycle().addObserver(new androidx.lifecycle.DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull androidx.lifecycle.LifecycleOwner owner) {
                destroyed.onNext(true);
            }
        });
        return observable -> observable.takeUntil(destroyed);
    }
}
