/*
 * Acts as the Application object and a process-wide store. A static instance plus static and
 * instance fields hold session values, IDs, profile and search entities, server URLs, master-data
 * helpers and UI flags, which screens reach through getters and setters. onCreate sets up
 * Firebase, Picasso's cache, Repro, Adjust and EmojiCompat. initializeHpmContextBySelf, run from
 * the constructor and from initializeHpmContext, empties most cached state. Point purchases pass
 * from Play Billing through handlePurchase, callVerifyPurchase, callPurchasePoint,
 * purchasePointSuccess and onConsumeFinishedWork. Per-order state is kept in preferences so that
 * retryBillingTransactions can resume unfinished orders.
 */
package jp.co.elvirel.happymailapp.context;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.NotificationManagerCompat;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnDeviceIdsRead;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.purchase.ADJPConfig;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.squareup.picasso.LruCache;
import com.twilio.voice.CallInvite;
import com.twilio.voice.CancelledCallInvite;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.Voice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BadgeEntityManager;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseListActivity;
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.TwilioSDKStarterAPI;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.repo.HpmRepo;
import jp.co.elvirel.happymailapp.api.response.GetGenreResponse;
import jp.co.elvirel.happymailapp.api.response.GetInterestBillboardResponse;
import jp.co.elvirel.happymailapp.api.response.GetStartUpInfoResponse;
import jp.co.elvirel.happymailapp.api.response.ListPurchaseItemResponse;
import jp.co.elvirel.happymailapp.api.response.LoginResponse;
import jp.co.elvirel.happymailapp.api.response.LoginTypeResponse;
import jp.co.elvirel.happymailapp.api.response.PurchasePointResponse;
import jp.co.elvirel.happymailapp.api.response.UrlResponse;
import jp.co.elvirel.happymailapp.callback.APIEventCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.EspressoObject;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleIOCallBack;
import jp.co.elvirel.happymailapp.common.MyLifecycleHandler;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.AreaEntity;
import jp.co.elvirel.happymailapp.entity.BadgeEntity;
import jp.co.elvirel.happymailapp.entity.FixWordEntity;
import jp.co.elvirel.happymailapp.entity.GcmPushInfoEntity;
import jp.co.elvirel.happymailapp.entity.GenreYuryoEntity;
import jp.co.elvirel.happymailapp.entity.HowToWriteEntity;
import jp.co.elvirel.happymailapp.entity.InterestBillBoardDefaultSettingEntity;
import jp.co.elvirel.happymailapp.entity.InterestBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.InterestDefaultSettingEntity;
import jp.co.elvirel.happymailapp.entity.InterestEntity;
import jp.co.elvirel.happymailapp.entity.LayoutCommentEntity;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.entity.MqttEntity;
import jp.co.elvirel.happymailapp.entity.MyProfileEntity;
import jp.co.elvirel.happymailapp.entity.NameInterestEntity;
import jp.co.elvirel.happymailapp.entity.PcontentEntity;
import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.entity.ProfItemEntity;
import jp.co.elvirel.happymailapp.entity.ProfLayoutEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.PurchaseItemEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailMovieEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailPictureEntity;
import jp.co.elvirel.happymailapp.model.RegisterDataModel;
import jp.co.elvirel.happymailapp.service.VideoRegistWorker;
import jp.co.elvirel.happymailapp.src.common.entity.GetBadgeNumberMessageEntity;
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity;
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity;
import jp.co.elvirel.happymailapp.src.typelog.TypelistManagerData;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.AsyncExecutor;
import jp.co.elvirel.happymailapp.utils.CrashReportUtils;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.HappyTimeUtils;
import jp.co.elvirel.happymailapp.utils.InterestBillBoardInfoHelper;
import jp.co.elvirel.happymailapp.utils.InterestProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.JavaHpmResultHelper;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.MyProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.PicassoUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ProfItemInfoHelper;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StackTraceLogUtil;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.TimeUtils;
import jp.co.elvirel.happymailapp.utils.UserUniquePreferenceUtils;

import kotlin.Unit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends MultiDexApplication, and attachBaseContext also calls MultiDex.install, so classes
 * outside the main dex file can be loaded before onCreate runs. The constructor stores itself in
 * the static instance, which getInstance and getContext return; both assume the platform has
 * already created this Application.
 */
public class HpmContext extends MultiDexApplication {

    private static HpmContext instance;
    /**
     * Set by setNowActivity and read by the purchase, dialog and age-verification code to decide
     * where to show UI. When it is null, those steps skip their dialogs, and
     * retryBillingTransactions and requestPointBuy return early.
     */
    private static BaseFragmentActivity nowActivity_;
    // Fragmentごとに画像のダウンロードを実行する際のtask_id
    // Fragmentごとに個別に管理する
    private static String nowFragmentName_ = "";
    /**
     * Counter handed out by getImageDownLoadTaskId. It restarts at
     * ApiSendParameters.API_TASK_ID_DOWNLOAD_BMP whenever the fragment name changes and grows by
     * one per call otherwise.
     */
    private static int imageDlTaskId_ = 0;

    // プッシュ通知の受信データ
    private static GcmPushInfoEntity pushReceiveData_;

    // セッショントークン
    private static String session_token_ = "";

    // 一回きりのIDとENCKEY
    private static String one_time_id_ = "";
    private static String one_time_enc_key_ = "";

    // 会員ID
    private static String member_id_ = "";
    // シーケンスID
    private static String seq_id_ = "";

    private static String unique_phone_no_ = "";

    // デバイストークン
    private static String device_token_ = "";

    // アテステーション状態
    private static String atteStationStatus_ = "";

    // アテステーション待ちフラグ("1"で待ち)
    private static String atteStationWait_ = null;

    private static AgeVerificationEntity ageVerification;
    // 登録データモデル
    private static RegisterDataModel registerDataModel_;
    private static String reproAppTextUri_ = "";

    // サーバーからのURL情報
    private static UrlResponse urlResponse = null;

    // ビルボード含むタブ動的表示＆通信用
    public boolean isNeedShowBillboardWebView_ = false;

    // アテステーション含むタブ動的表示＆通信用
    public boolean isNeedShowAttestationMenu_ = false;

    // 似顔絵含むタブ動的表示＆通信用
    public boolean isNeedShowNigaoeMenu_ = false;

    // 合コンタブ動的表示＆通信用
    public boolean isNeedShowGofunMenu_ = false;

    // ハピメ実験場含むタブ動的表示＆通信用
    public boolean isNeedShowHapimeLab_ = false;

    // アプリメンテナンス判定フラグ
    public boolean isNeedShowAppMainte_ = false;

    // デート攻略レポの全体通知を受け取っているかどうか
    public boolean isNeedShowCoupleReport_ = false;

    /**
     * Keyed by an alias the caller chooses. addResponseStringMap overwrites any earlier value for
     * the same alias, getResponseStringMap returns null for an unknown alias, and
     * initializeHpmContextBySelf replaces the map with an empty one.
     */
    private static Map<String, String> responseStringMap_;
    /**
     * Lookup tables read by getWvUrlString and getWvUrlsList, which return null when the map has
     * been set to null or lacks the key.
     */
    private Map<String, String> wvUrlMap_;
    private Map<String, List<String>> wvUrlsMap_;
    /**
     * The five billboard setting maps are static, so every reference to the class shares them.
     * Their setters replace the whole map rather than merging into it, and
     * initializeHpmContextBySelf swaps each one for a new empty HashMap.
     */
    private static Map<String, String> billboardAreaMap_;
    private static Map<String, String> billboardReceiveLimitMap_;
    private static Map<String, String> billboardTransmitMap_;
    private static Map<String, String> billboardSendLocationMap_;
    private static Map<String, String> billboardLocationMarginMap_;
    /**
     * Server product list that drives billing. makeSkuDetails turns each entry's product_id into a
     * SKU query, and getPurchaseData matches purchases back to entries by product_id. An empty
     * list makes retryBillingTransactions fetch it from list_purchase_item.php before it touches
     * Play Billing.
     */
    private List<PurchaseItemEntity> arrayPurchaseItemList_;
    private String stopActivityName_ = "";

    private static String userMessageFromService_ = "";
    private static boolean transferBtnFlg_ = false;

    // トリムした画像パス
    private String photoTrimPath_ = null;

    // 掲示板のジャンル名
    private static String billBoardGenrePureName_ = "";
    private static String billBoardGenreHimitsuName_ = "";

    // マイプロフィール確認テキスト
    private static String myprofile_confirm_text_ = "";

    private PcontentEntity pcontentEntity_ = null;

    // ログイン関連の各項目格納用
    private String login_pass_placefolder_;
    private String login_pass_errmsg_;
    private String login_locked_url;
    private String register_pass_placefolder_;
    private String register_pass_errmsg;
    private int register_pass_length;
    private int register_pass_keyboard;
    private int login_pass_keyboard_;
    private int login_pass_length_;
    private boolean setting_pass_change;
    private String register_pass_text;
    private LayoutCommentEntity layout_comment_entity;
    private HowToWriteEntity howToWriteEntity;

    private List<FixWordEntity> arrayFixWordList_;
    private List<GenreYuryoEntity> arrayGenreYuryoList_;

    private static List<ThumbnailPictureEntity> myProfilePhotoList_;
    private static ThumbnailPictureEntity myProfilePhotoMain_;

    /**
     * setBadgeNumberMessageEntity writes into this object only when it already exists.
     * initializeHpmContextBySelf does not clear it.
     */
    private static BadgeEntity badgeEntity_;

    // アプリ内課金
    private BillingClient billingClient_ = null;
    /**
     * SKU details returned by querySkuDetailsAsync. Null means not yet loaded, which makes
     * initBillingClient query again; clearBillingClient resets it to null on disconnect.
     * getSkuDetails searches it linearly.
     */
    List<SkuDetails> skuDetailList_ = null;
    /**
     * Two in-memory maps keyed by Play order ID. They hold the Purchase and the billing response
     * code between handlePurchase and the later server callbacks. purchasePointSuccess reads both
     * back, and onConsumeFinishedWork removes both once the purchase is consumed. Because they
     * live only in memory, handlePurchase refills them on each retry pass.
     */
    private static Map<String, Purchase> retryPurchaseMap_;
    private static Map<String, Integer> retryBillingResultMap_;

    // 課金リトライ処理用
    private boolean needBillingTransaction_ = false;
    /**
     * Gate for startBillingRetryTransactionTread. The retry loop starts only after
     * changeAppBackGroundFlg(true), and the method clears the flag, so each return from the
     * background starts at most one loop.
     */
    private boolean fromBackGround_ = false;
    private Handler handlerBillingTransaction_;
    private Runnable runnableBillingTransaction_;
    /**
     * Delay between retry passes: 60000 ms is one minute. The first pass is posted after 10
     * seconds instead.
     */
    private static final int TREAD_REPEAT_INTERVAL_ = 60000;    // ミリ秒

    // Repository
    private HpmRepo repo;

    // バージョンアップ情報ポップアップ制御用
    private boolean needShowInfoDialog_ = false;
    private String infoDialogTitle_ = "";
    private String infoDialogMsg_ = "";
    /**
     * Set together with loginTypeDetail_ by setRyouOmoiDialogData and cleared together by
     * clearRyouOmoiDialogData.
     */
    private boolean needShowRyouOmoiDialog_ = false;

    // メールドメインの選択肢
    private List<String> arrayDomainList_ = new ArrayList<>();

    // 重要なお知らせ urls
    private List<String> important_noti_url = null;
    private String important_noti_store_url = "";
    private String important_noti_store_scheme = "";

    // 位置情報について制御用
    private String info_gps_title_ = "";
    private String info_gps_msg_1_ = "";
    private String info_gps_msg_2_ = "";
    private String info_location_title_ = "";
    private String info_location_msg_1_ = "";
    private String info_location_msg_2_ = "";

    //チュートリアル用：プロフィールへのリンク
    private String tutorial_profile_ = "";
    //チュートリアル用：投稿掲示板へのリンク
    private String tutorial_billboard_list_ = "";
    //チュートリアル用：掲示板書き込みへのリンク
    private String tutorial_billboard_write_ = "";
    private String point_service_view_ = "";
    private String profp_url_ = "";

    private String androidVerificationFlag = "";
    // ログインAPIからのレスポンス
    private String android_verification_flag_from_login_ = "";

    // ログインボーナス表示フラグ
    private boolean loginBonus_ = false;

    // ログインタイプフラグ
    private boolean loginType_ = false;

    // 両想いダイアログ用データ
    private LoginTypeResponse loginTypeDetail_ = null;

    // 購入中フラグ
    private boolean inPurchase_ = false;

    // 消耗品 購入完了ダイアログが表示中か否か
    private boolean isConsumeDialog_ = false;

    // 年齢確認完了ダイアログ表示フラグ
    private volatile boolean mNeedShowAgeVfCompDialog = false;

    /**
     * -1 is the value initializeHpmContextBySelf writes back; only setTabNo puts a real tab number
     * here.
     */
    private int tabNo_ = -1;

    /**
     * 購入時完了通知ダイアログ
     */
    private ArrayList<String> consumeDialogList_ = new ArrayList<String>();
    /**
     * Runs when a purchase-complete dialog is dismissed and shows the next queued product title.
     * It passes itself as the callback, so queued titles appear one after another. For example,
     * with titles A and B queued, dismissing the current dialog shows A, and dismissing A shows B.
     */
    private CommonDialogCallBack consumeDialogCallBack_ = new CommonDialogCallBack() {
        @Override
        public void onResultCallBack(int result) {
            if(consumeDialogList_.size() > 0)
            {
                isConsumeDialog_ = true;
                String title = consumeDialogList_.get(0).toString();
                // The head is removed before it is shown, so each queued title is shown once.
                consumeDialogList_.remove(0);
                if(nowActivity_ != null)
                {
                    nowActivity_.showSimpleDialog(getString(R.string.confirm_title_purchase_complete),
                            title + getString(R.string.confirm_msg_purchase_complete), consumeDialogCallBack_);
                }
            }
            isConsumeDialog_ = false;
        }
    };

    public boolean isProfileGofunFlg_ = false;

    // 年齢確認完了時再取得フラグ
    private boolean mIsNeedRefreshForAgeVf = false;

    // 掲示板確認判定時フラグ
    private boolean isRefreshBoard_ = false;

    // アプリ起動状態
    private boolean mIsAppRunning = false;

    // startup_infoから取得した情報を持つ
    private GetStartUpInfoResponse getStartUpInfoResult_ = null;
    // ログインボーナスファイルダウンロード済みフラグ
    public boolean isLoginBonusFileDownload_ = false;
    public boolean isRegisterPushCompleted_ = false;

    // get_genreで取得した情報を持つ
    private GetGenreResponse getGetGenreResult_ = null;

    private GetInterestBillboardResponse getInterestBillboardResult_ = null;

    /**
     * Starts as DISCONNECT and changes only through setCallState; initializeHpmContextBySelf
     * leaves it alone.
     */
    private AppConstants.CallState mCallState = AppConstants.CallState.DISCONNECT;

    /**
     * initializeHpmContextBySelf resets it to the same (false, "", "") value, so
     * setDataTypelistManagerData normally has a non-null value to pass on.
     */
    private TypelistManagerData typelistManagerData_ = new TypelistManagerData(false, "", "");

    /**
     * Advertising and platform IDs filled by updateDeviceIds. Their getters trigger a refresh when
     * the value they need is empty.
     */
    private static String android_id_ = "";
    private static String adjust_device_id_ = "";
    private static String google_ad_id_ = "";

    /**
     * Master-data helpers are created lazily by their getters on first use and then kept for the
     * life of the process; initializeHpmContextBySelf does not drop them.
     */
    private AreaInfoHelper areaInfoHelper_;
    private ProfLayoutInfoHelper profLayoutInfoHelper_;
    private ProfItemInfoHelper profItemInfoHelper_;
    private InterestProfileInfoHelper interestProfileInfoHelper_;
    private InterestBillBoardInfoHelper interestBillBoardInfoHelper_;
    private MyProfileInfoHelper myProfileInfoHelper_;

    /**
     * Raw last known location. getLocation and getLocationConvertString hide it unless the caller
     * ignores the disclosure setting or the self profile allows disclosure.
     */
    private static Location selfLocation_;
    /**
     * Changed only through setAvailablePoint, so registered listeners hear about each change.
     */
    private static int availablePoint_;
    /**
     * Holds weak references, so a registered screen can be collected without unregistering. Dead
     * entries are pruned while adding or notifying, and the list itself is the lock that both of
     * those iterations use.
     */
    private final List<WeakReference<AvailablePointListener>> mPointListeners
            = new ArrayList<WeakReference<AvailablePointListener>>();

    private static InterestEntity interestEntity_;
    private static NameInterestEntity nameInterestEntity_;
    private static InterestDefaultSettingEntity interestDefaultSettingEntity_;

    private static InterestBillBoardEntity interestBillBoardEntity_;
    private static InterestBillBoardDefaultSettingEntity interestBillBoardDefaultSettingEntity_;

    /**
     * setSelfProfile copies this profile's member_seq_id into seq_id_, and setSeqId writes a new
     * ID back into it, which keeps the two in step.
     */
    private static ProfileEntity selfProfile_;
    private List<PictureEntity> arrayStampEntitys_;

    private List<ListProfileEntity> arrayProfileListTutorial_;

    private Map<String, String> mapTutorialValus_;

    private static MyProfileEntity myProfile_;

    private static ProfileEntity updateProfile_;
    private Map<String, List<ThumbnailPictureEntity>> mapSelfThumbnailPictureList_;
    private Map<String, List<ThumbnailMovieEntity>> mapSelfThumbnailMovieList_;
    private Map<String, List<String>> mapSelfIgnoreItemList_;
    private static boolean autoLoginWait_;
    /**
     * Fallback that getNeedAutoLogin uses only while no self profile is set.
     */
    private static boolean needAutoLogin_;
    private static MqttEntity mMqttEntity_;

    private static String dih = "";
    /**
     * Cached device ID. getHpmDeviceId loads it through updateDeviceId whenever it is empty, and
     * initializeHpmContextBySelf does not clear it.
     */
    private static String device_id_ = "";
    /**
     * Created in onCreate, sized from the heap class, and handed to Picasso; getPicassoLruCache
     * returns null before onCreate has run.
     */
    private static LruCache mPicassoLruCache;
    /**
     * Each initializeHpmContextBySelf replaces it with a fresh cache, and setLruCacheStamp can
     * swap in a caller's own cache.
     */
    private androidx.collection.LruCache<String, Bitmap> stampCache_;

    public EspressoObject mEspressoObject;

    private APIEventCallBack apiEventCallBack_;
    /**
     * Both are reset to null and 0 by initializeHpmContextBySelf.
     */
    private Uri cameraImageUri;
    private int trimType;

    /**
     * Static and set in onCreate; logEvent silently drops events while it is still null.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The platform builds this Application once per process before onCreate, so the static
     * instance is set before any component runs. Calling initializeHpmContextBySelf here fills
     * every map and list, so the getters don't start out returning null.
     */
    public HpmContext() {
        instance = this;
        initializeHpmContextBySelf();
    }

    public GetStartUpInfoResponse getStartUpInfoResult() {
        return getStartUpInfoResult_;
    }

    public void setStartUpInfoResult(GetStartUpInfoResponse getStartUpInfoResult) {
        this.getStartUpInfoResult_ = getStartUpInfoResult;
    }

    public static void logEvent(String event, Bundle bundle){
        if(mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }

    /**
     * True only for the exact string "1"; null, "" and any other value count as not waiting.
     */
    public static boolean isAtteStationWait(){
        return (atteStationWait_ != null && atteStationWait_.equals("1"))? true : false;
    }

    public static void setAtteStationWait(String atteStationWait){
        atteStationWait_ = atteStationWait;
    }

    public static void setMyprofileConfirmText(String text){
        myprofile_confirm_text_ = text;
    }

    public static String getMyprofileConfirmText(){
        return myprofile_confirm_text_;
    }

    public static String getAtteStationStatus(){
        return atteStationStatus_;
    }

    public static void setAtteStationStatus(String status){
        atteStationStatus_ = status;
    }

    public static HpmContext getInstance() {
        return instance;
    }

    /**
     * Assumes the constructor has already run. Before that, instance is null and this call throws
     * a NullPointerException.
     */
    public static final Context getContext() {
        return instance.getApplicationContext();
    }

    public static Activity getNowActivity() {
        return nowActivity_;
    }

    /**
     * Passing null clears the reference but leaves the last Crashlytics keys as they were, so
     * crash reports keep naming the previous screen.
     */
    public void setNowActivity(BaseFragmentActivity activity) {
        nowActivity_ = activity;
        if (activity != null) {
            setCrashlyticsInfoForNowActivity(activity);
        }
    }

    /**
     * Records the activity's simple class name and a JSON array of the simple names of its
     * BaseFragment children as Crashlytics custom keys. Fragments that don't extend BaseFragment
     * are left out; for example, two BaseFragment children give a two-element array string.
     */
    private void setCrashlyticsInfoForNowActivity(final BaseFragmentActivity activity) {
        FirebaseCrashlytics.getInstance().setCustomKey("now_activity", activity.getClass().getSimpleName());
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final JsonArray array = new JsonArray();
        final List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (final Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    array.add(fragment.getClass().getSimpleName());
                }
            }
        }
        FirebaseCrashlytics.getInstance().setCustomKey("now_fragments", array.toString());
    }

    public static GcmPushInfoEntity getPushReceiveData() {
        return pushReceiveData_;
    }

    public static void setPushReceiveData(GcmPushInfoEntity entity) {
        pushReceiveData_ = entity;
    }

    public static String getSessionToken() {
        return session_token_;
    }

    public void setSessionToken(String tokens) {
        session_token_ = tokens;
    }

    /**
     * MultiDex.install must run here, before onCreate, so that classes outside the main dex file
     * can be loaded from onCreate onward.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * TypelistManagerDataがあればコールバックに渡す。
     */
    public void setDataTypelistManagerData(JavaHpmResultHelper.SimpleCallBack<TypelistManagerData> onCreate) {
        // Skips the callback when the data is null, although initializeHpmContextBySelf sets a
        // non-null value each time it runs.
        if (typelistManagerData_ == null) {return;}
        onCreate.onResult(typelistManagerData_);
    }

    public TypelistManagerData getTypelistManagerData() {
        return typelistManagerData_;
    }

    public boolean isNeedShowLoginBonus() {
        return loginBonus_;
    }

    public void setLoginBonus(boolean bool) {
        loginBonus_ = bool;
    }

    public boolean getLoginType() {return loginType_;}

    public void setLoginType(boolean t) {loginType_ = t;}

    /**
     * AppName取得
     * @return
     */
    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    /**
     * プロフィールレイアウトのupdate日時判定
     * 7種そろっているか
     * @return
     */
    public boolean cheackUpdateProfLayout() {
        // 7種そろっているか
        if (getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_MALE_DEFAULT).size()==0
                || getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_MALE_DETAIL).size() == 0
                || getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_FEMALE_DEFAULT).size() == 0
                || getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_FEMALE_DETAIL).size() == 0
                || getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_NICKNAME).size() == 0
                || getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_UNISEX_DEFAULT).size() == 0
                || getProfLayoutInfoHelper().getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.SEARCH_PROF_UNISEX_DETAIL).size() == 0) {
            // Any one of the seven layout types having an empty list makes this true, meaning the
            // layouts need refreshing. The result is false only when all seven hold at least one
            // entry.
            return true;
        }
        return false;
    }

    /**
     * プロフィール項目マスターテーブルの存在判定
     * @return
     */
    public boolean checkMasterTableProfItemInfo() {
        // Delegates to the helper, which is created on first use by getProfItemInfoHelper.
        return getProfItemInfoHelper().checkTableProfItemInfo();
    }

    /**
     * Created on the first call and reused afterwards; the other helper getters below follow the
     * same pattern.
     */
    public AreaInfoHelper getAreaInfoHelper() {
        if(areaInfoHelper_ == null) {
            areaInfoHelper_ = new AreaInfoHelper(this);
        }
        return areaInfoHelper_;
    }

    public ProfLayoutInfoHelper getProfLayoutInfoHelper() {
        if(profLayoutInfoHelper_ == null) {
            profLayoutInfoHelper_ = new ProfLayoutInfoHelper(this);
        }
        return profLayoutInfoHelper_;
    }

    public ProfItemInfoHelper getProfItemInfoHelper() {
        if(profItemInfoHelper_ == null) {
            profItemInfoHelper_ = new ProfItemInfoHelper(this);
        }
        return profItemInfoHelper_;
    }

    public InterestProfileInfoHelper getInterestProfileInfoHelper() {
        if(interestProfileInfoHelper_ == null) {
            interestProfileInfoHelper_ = new InterestProfileInfoHelper(this);
        }
        return interestProfileInfoHelper_;
    }

    public InterestBillBoardInfoHelper getInterestBillBoardInfoHelper() {
        if(interestBillBoardInfoHelper_ == null) {
            interestBillBoardInfoHelper_ = new InterestBillBoardInfoHelper(this);
        }
        return interestBillBoardInfoHelper_;
    }

    public MyProfileInfoHelper getMyProfileInfoHelper() {
        if(myProfileInfoHelper_ == null) {
            myProfileInfoHelper_ = new MyProfileInfoHelper(this);
        }
        return myProfileInfoHelper_;
    }

    public static String getreproAppTextUri() {
        return reproAppTextUri_;
    }

    public static void setreproAppTextUri(String text) {
        reproAppTextUri_ = text;
    }

    // ビルボードトリム画像のpathをセットする。
    public void setPhotoTrimPath(String path) {
        photoTrimPath_ = path;
    }
    public String getPhotoTrimPath() {
        return photoTrimPath_;
    }


    /**
     * instanceの中身を全て初期化し、何も値の入っていないインスタンスに戻す。
     */
    public void initializeHpmContextBySelf() {
        // Each collection is replaced with a new empty one rather than cleared, so anyone still
        // holding an old collection keeps its old contents. Fields not listed here, such as
        // seq_id_, device_id_, badgeEntity_, urlResponse and the helpers, keep their values across
        // this reset.
        responseStringMap_ = new HashMap<String, String>();
        wvUrlMap_ = new HashMap<>();
        wvUrlsMap_ = new HashMap<>();
        billboardAreaMap_ = new HashMap<>();
        billboardReceiveLimitMap_ = new HashMap<>();
        billboardTransmitMap_ = new HashMap<>();
        billboardSendLocationMap_ = new HashMap<>();
        billboardLocationMarginMap_ = new HashMap<>();

        mapSelfThumbnailPictureList_ = new HashMap<String, List<ThumbnailPictureEntity>>();
        mapSelfThumbnailMovieList_ = new HashMap<String, List<ThumbnailMovieEntity>>();
        mapSelfIgnoreItemList_ = new HashMap<String, List<String>>();
        retryPurchaseMap_ = new HashMap<String, Purchase>();
        retryBillingResultMap_ = new HashMap<String, Integer>();

        mapTutorialValus_ = new HashMap<String, String>();

        arrayStampEntitys_ = new ArrayList<PictureEntity>();
        arrayFixWordList_ = new ArrayList<FixWordEntity>();
        arrayGenreYuryoList_ = new ArrayList<GenreYuryoEntity>();
        arrayProfileListTutorial_ = new ArrayList<ListProfileEntity>();
        // An empty purchase item list makes the next retryBillingTransactions request the items
        // from the server before it touches Play Billing.
        initArrayPurchaseItemList();
        atteStationStatus_ = "";
        atteStationWait_ = null;
        // androidx LruCache counts each entry as size 1 unless sizeOf is overridden, and it isn't
        // here. So this limit of 2*1024*1024 is a count of 2,097,152 entries, not bytes.
        stampCache_ = new androidx.collection.LruCache<String,Bitmap>(2*1024*1024);
        pushReceiveData_ = null;
        session_token_ = "";
        registerDataModel_ = null;
        interestBillBoardEntity_ = null;
        interestEntity_ = null;
        nameInterestEntity_ = null;
        selfProfile_ = null;
        ageVerification = null;
        updateProfile_ = null;
        myProfile_ = null;
        selfLocation_ = null;
        // Goes through setAvailablePoint, so registered listeners are told only when the previous
        // balance was not 0; a balance already at 0 triggers no notification.
        setAvailablePoint(0);
        pcontentEntity_ = null;
        reproAppTextUri_ = "";
        tabNo_ = -1;
        interestDefaultSettingEntity_ = null;
        interestBillBoardDefaultSettingEntity_ = null;
        mMqttEntity_ = null;
        member_id_ = "";
        cameraImageUri = null;
        trimType = 0;

        StackTraceLogUtil.INSTANCE.addStackLog("issue 1660");

        getStartUpInfoResult_ = null;

        isLoginBonusFileDownload_ = false;
        isRegisterPushCompleted_ = false;
        getGetGenreResult_ = null;
        getInterestBillboardResult_ = null;
        mIsNeedRefreshForAgeVf = false;

        typelistManagerData_ = new TypelistManagerData(false, "", "");

        // The badge manager is held weakly and may already be gone. On the call from the
        // constructor it is still null, so this step is skipped.
        if (badgeEntityManager_ != null) {
            badgeEntityManager_.clear();
        }
    }

    /**
     * リソース文字列を取得する。
     * @param id
     * @return
     */
    public String hpmGetSTring(int id) {
        return getString(id);
    }

    /**
     * インスタンスを初期化する。
     */
    public void initializeHpmContext() {
        // HappyTimeUtils is re-initialized only after appRunning(true) has been recorded; onCreate
        // starts that flag at false.
        initializeHpmContextBySelf();

        // アプリ起動中ならハッピータイムを初期化
        if (mIsAppRunning) {
            HappyTimeUtils.INSTANCE.init();
        }
    }

    /**
     * 自動ログイン、パスコードのデータを消す
     */
    public void clearLoginInfo() {
        // Overwrites the four saved login keys instead of deleting them: autologin and passcode
        // become empty, password_return_flg becomes "0", and need_input_passcode becomes false.
        PreferenceUtils.updatePreference(getApplicationContext(), "autologin", "");
        PreferenceUtils.updatePreference(getApplicationContext(), "passcode", "");
        PreferenceUtils.updatePreference(getApplicationContext(), "password_return_flg", "0");
        PreferenceUtils.updatePreference(getApplicationContext(), "need_input_passcode", false);
    }


    /**
     * リポジトリを生成し、返す
     * @return
     */
    public synchronized HpmRepo getRepo() {
        // The method is synchronized, so concurrent first calls share a single HpmRepo.
        if (repo == null) {
            repo = new HpmRepo();
        }
        return repo;
    }

    /**
     * Order matters here. Firebase must be initialized before Analytics and Crashlytics are used,
     * the Picasso cache is sized before any image load, and the Adjust config is completed before
     * Adjust.onCreate and the lifecycle callbacks that forward resume and pause to it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Repro無効化判定
        String locale = Locale.getDefault().toString();
        // Only the first two characters of the default locale string decide Repro use. For
        // example, "ja_JP" gives "ja" and keeps Repro enabled, while "en_US" gives "en" and turns
        // AppConstants.enableRepro off before ReproUtils.setUp runs.
        if(locale != null) {
            String country = locale.substring(0, 2);
            if(country != null) {
                if(! country.toLowerCase().equals("ja")) {
                    AppConstants.enableRepro = false;
                }
            }
        }

        //Firebase初期化
        FirebaseApp.initializeApp(this);
        // アプリ起動状態初期化
        mIsAppRunning = false;
        // Stored in the static field so that logEvent can reach Analytics from anywhere after this
        // point.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // アプリ起動時刻を保存
        FirebaseCrashlytics.getInstance().setCustomKey(
                "application_created_time",
                TimeUtils.getStringCurrentTime(System.currentTimeMillis()));

        //Picasso キャッシュサイズ変更
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Apps whose manifest requests a large heap use getLargeMemoryClass for the calculation
        // below instead of the normal memory class.
        boolean largeHeap = (getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = activityManager.getMemoryClass();
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = activityManager.getLargeMemoryClass();
        }

        // memoryClass is in megabytes, so this gives one twentieth (5%) of the heap in bytes. With
        // a 256 MB class, 1024*1024*256/20 = 13,421,772 bytes.
        final int cacheSize = 1024 * 1024 * memoryClass / 20;
        mPicassoLruCache = new LruCache(cacheSize);
        PicassoUtils.setMemoryCache(this, mPicassoLruCache);

        // プッシュ通知の表示設定
        ReproUtils.disableInAppMessagesOnForegroundTransition();
        // repro SDK初期化
        ReproUtils.setUp(this);
        // プッシュ通知ON
        ReproUtils.enablePushNotification();


        // Adjust
        String app_id = getString(R.string.adjust_app_token);
        String environment = AppConstants.isDebug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, app_id, environment);

        // Purchase verification and the signed SDK secret are set up only when AppConstants.isNora
        // is false.
        if (!AppConstants.isNora) {
            AdjustPurchase.init(new ADJPConfig(app_id, environment));
            // The five secret parts are read from string resources as longs. If any is missing or
            // not a number, parsing throws, the error is logged, and the config goes on without a
            // secret.
            try {
                long secretId = Long.parseLong(getString(R.string.adjust_secret_id));
                long info1 = Long.parseLong(getString(R.string.adjust_secret_info1));
                long info2 = Long.parseLong(getString(R.string.adjust_secret_info2));
                long info3 = Long.parseLong(getString(R.string.adjust_secret_info3));
                long info4 = Long.parseLong(getString(R.string.adjust_secret_info4));
                config.setAppSecret(secretId, info1, info2, info3, info4);
                LogUtils.d("Mylog", "Adjust SDK signature setting");
            } catch (Exception e) {
                LogUtils.e("Mylog", "Adjust SDK signature setting error: "+e.toString());
            }
        }

        // The success and failure listeners only log each tracked event's result at debug level.
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
                Log.d("Mylog", "Adjust Event success data: " + adjustEventSuccess.toString());
            }
        });

        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
                Log.d("Mylog", "Adjust Event failure data: " + adjustEventFailure.toString());
            }
        });

        Adjust.onCreate(config);
        // AdjustLifecycleCallbacks forwards each activity resume and pause to Adjust;
        // MyLifecycleHandler is registered as a second, separate observer.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // ライフサイクルモニタリングを管理
        registerActivityLifecycleCallbacks(MyLifecycleHandler.getInstance());

        //絵文字互換
        EmojiCompat.Config configEmoji = new BundledEmojiCompatConfig(this);
        // setReplaceAll(true) makes EmojiCompat render every emoji it supports with the bundled
        // font, not only those the system font lacks.
        configEmoji.setReplaceAll(true);
        EmojiCompat.init(configEmoji);

        // Log lines collected by StackTraceLogUtil are forwarded to the Crashlytics log.
        // setReadyForLog(true) is set only after the sender exists.
        StackTraceLogUtil.INSTANCE.setLogSender(new ActivityResultCallback<String>() {
            @Override
            public void onActivityResult(String result) {
                FirebaseCrashlytics.getInstance().log(result);
            }
        });
        StackTraceLogUtil.INSTANCE.setReadyForLog(true);
    }

    public int getTabNo() {
        return tabNo_;
    }

    public void setTabNo(int no) {
        tabNo_ = no;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static LruCache getPicassoLruCache() {
        return mPicassoLruCache;
    }

    public boolean isNeedShowInfoDialog() {
        return needShowInfoDialog_;
    }

    public String getInfoDialogTitle() {
        return infoDialogTitle_;
    }

    public String getInfoDialogMsg() {
        return infoDialogMsg_;
    }

    /**
     * Versionアップ時に表示させるダイアログ情報を保持する
     */
    public void setInfoDialogData(String title, String msg) {
        // 表示フラグをONに
        needShowInfoDialog_ = true;

        infoDialogTitle_ = title;
        infoDialogMsg_ = msg;
    }

    /**
     * 格納したダイアログ情報を消す
     */
    public void clearInfoDialogData() {
        needShowInfoDialog_ = false;
        infoDialogTitle_ = "";
        infoDialogMsg_ = "";
    }

    public boolean isNeedShowRyouOmoiDialog() {
        return needShowRyouOmoiDialog_;
    }

    /**
     * 両想いダイアログに必要な情報詰め
     * @param data
     */
    public void setRyouOmoiDialogData(LoginTypeResponse data) {
        // 表示フラグをONに
        needShowRyouOmoiDialog_ = true;

        loginTypeDetail_ = data;
    }

    /**
     * 両想いダイアログ情報クリア
     */
    public void clearRyouOmoiDialogData() {
        needShowRyouOmoiDialog_ = false;
        loginTypeDetail_ = null;
    }

    /**
     * 両想いダイアログに必要な情報取り出し
     * @return
     */
    public LoginTypeResponse getRyouOmoiDialogData() {
        return loginTypeDetail_;
    }

    /**
     * 重要なお知らせをポップアップさせる必要があるかどうか
     * @return
     */
    public boolean isNeedShowImportantNotiPopup() {
        // A null list and an empty list are treated alike. getOneItemOfImportantNotiUrl and
        // clearOneItemOfImportantNotiUrl both check this first, so reading returns null and
        // clearing does nothing when no URL is queued.
        boolean success = false;

        if(important_noti_url != null && important_noti_url.size() > 0) {
            success = true;
        }

        return success;
    }

    /**
     * 取得したURLを保持する。
     */
    public void setImportantNotiUrl(List<String> list) {
        // Stores the caller's list itself, so clearOneItemOfImportantNotiUrl later removes entries
        // from that same list; the list must therefore support remove.
        important_noti_url = list;
    }

    /**
     * 格納しているURl一つを取得する。
     * @return
     */
    public String getOneItemOfImportantNotiUrl() {
        String url = null;
        if(isNeedShowImportantNotiPopup()) {
            // Peeks without removing. The caller must call clearOneItemOfImportantNotiUrl to
            // advance to the next URL.
            url = important_noti_url.get(0);
        }
        return url;
    }

    /**
     * 配列の先頭を一つ削除する。
     */
    public void clearOneItemOfImportantNotiUrl() {
        if(isNeedShowImportantNotiPopup()) {
            important_noti_url.remove(0);
        }
    }

    /**
     * ストアURLの取得
     * @return
     */
    public String getImportant_noti_store_url() {
        return important_noti_store_url;
    }

    public void setImportant_noti_store_url(String important_noti_store_url) {
        this.important_noti_store_url = important_noti_store_url;
    }

    /**
     * ストアURL先のスキームを取得
     * @return
     */
    public String getImportant_noti_store_scheme() {
        return important_noti_store_scheme;
    }
    public void setImportant_noti_store_scheme(String important_noti_store_scheme) {
        this.important_noti_store_scheme = important_noti_store_scheme;
    }

    public String getInfo_gps_title_() {
        return info_gps_title_;
    }

    public void setInfo_gps_title_(String info_gps_title_) {
        this.info_gps_title_ = info_gps_title_;
    }

    public String getInfo_gps_msg_1_() {
        return info_gps_msg_1_;
    }

    public void setInfo_gps_msg_1_(String info_gps_msg_1_) {
        this.info_gps_msg_1_ = info_gps_msg_1_;
    }

    public String getInfo_gps_msg_2_() {
        return info_gps_msg_2_;
    }

    public void setInfo_gps_msg_2_(String info_gps_msg_2_) {
        this.info_gps_msg_2_ = info_gps_msg_2_;
    }

    public String getInfo_location_title_() {
        return info_location_title_;
    }

    public void setInfo_location_title_(String info_location_title_) {
        this.info_location_title_ = info_location_title_;
    }

    public String getInfo_location_msg_1_() {
        return info_location_msg_1_;
    }

    public void setInfo_location_msg_1_(String info_location_msg_1_) {
        this.info_location_msg_1_ = info_location_msg_1_;
    }

    public String getInfo_location_msg_2_() {
        return info_location_msg_2_;
    }

    public void setInfo_location_msg_2_(String info_location_msg_2_) {
        this.info_location_msg_2_ = info_location_msg_2_;
    }
    public String getTutorial_profile(){
        return tutorial_profile_;
    }
    public void setTutorial_profile(String tutorial_profile) {
        this.tutorial_profile_ = tutorial_profile;
    }
    public String getTutorial_billboard_list(){
        return tutorial_billboard_list_;
    }
    public void setTutorial_billboard_list(String tutorial_billboard_list) {
        this.tutorial_billboard_list_ = tutorial_billboard_list;
    }
    public String getTutorial_billboard_write(){
        return tutorial_billboard_write_;
    }
    public void setTutorial_billboard_write(String tutorial_billboard_write) {
        this.tutorial_billboard_write_ = tutorial_billboard_write;
    }
    public String getPoint_service_view(){
        return point_service_view_;
    }

    public void setPoint_service_view(String url) {
        point_service_view_ = url;
    }
    public  String getProfp_url() {
        return profp_url_;
    }

    public void setProfp_url(String url) {
        profp_url_ = url;
    }

    public String getLogin_pass_placefolder() {
        return login_pass_placefolder_;
    }

    public void setLogin_pass_placefolder(String login_pass_placefolder) {
        this.login_pass_placefolder_ = login_pass_placefolder;
    }

    public int getLogin_pass_keyboard() {
        return login_pass_keyboard_;
    }

    public void setLogin_pass_keyboard(int login_pass_keyboard) {
        this.login_pass_keyboard_ = login_pass_keyboard;
    }

    public String getLogin_pass_errmsg() {
        return login_pass_errmsg_;
    }

    public void setLogin_pass_errmsg(String login_pass_errmsg) {
        this.login_pass_errmsg_ = login_pass_errmsg;
    }

    public int getLogin_pass_length() {
        return login_pass_length_;
    }

    public void setLogin_pass_length(int login_pass_length) {
        this.login_pass_length_ = login_pass_length;
    }

    public void setLogin_locked_url(String login_locked_url){
        this.login_locked_url = login_locked_url;
    }
    public String getLogin_locked_url(){
        return login_locked_url;
    }

    public boolean getSetting_pass_change(){
        return setting_pass_change;
    }
    public void setSetting_pass_change(boolean flg){
        this.setting_pass_change = flg;
    }

    public String getRegister_pass_placefolder() {
        return register_pass_placefolder_;
    }

    public void setRegister_pass_placefolder(String register_pass_placefolder) {
        this.register_pass_placefolder_ = register_pass_placefolder;
    }

    public int getRegister_pass_keyboard() {
        return register_pass_keyboard;
    }

    public void setRegister_pass_keyboard(int register_pass_keyboard) {
        this.register_pass_keyboard = register_pass_keyboard;
    }

    public String getRegister_pass_errmsg() {
        return register_pass_errmsg;
    }

    public void setRegister_pass_errmsg(String register_pass_errmsg) {
        this.register_pass_errmsg = register_pass_errmsg;
    }

    public int getRegister_pass_length() {
        return register_pass_length;
    }

    public void setRegister_pass_length(int register_pass_length) {
        this.register_pass_length = register_pass_length;
    }

    public String getRegister_pass_text() {
        return register_pass_text;
    }

    public void setRegister_pass_text(String text) {
        register_pass_text = text;
    }

    public LayoutCommentEntity getLayout_comment_entity() {
        return layout_comment_entity;
    }

    public void setLayout_comment_entity(LayoutCommentEntity layout_comment_entity) {
        this.layout_comment_entity = layout_comment_entity;
    }

    public HowToWriteEntity getHow_to_write_entity() {return howToWriteEntity;}

    public void setHow_to_write_entity(HowToWriteEntity entity) {
        this.howToWriteEntity = entity;
    }

    /**
     * アプリのフォアグランド判定
     * @return
     */
    public boolean checkAppForeGround() {
        boolean isFore = false;

        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, in which case the app is reported as not in the
        // foreground.
        if(procInfos == null || procInfos.iterator() == null) return isFore;
        for(ActivityManager.RunningAppProcessInfo procInfo:procInfos) {
            // Only this app's own process counts, and only with importance IMPORTANCE_FOREGROUND;
            // any lower importance, such as visible, gives false.
            if(procInfo.processName.equals(getPackageName())
                    && procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isFore = true;
                break;
            }
        }

        return isFore;
    }

    /**
     * 購入判定のバックグランド用フラグを設定する。
     * @param bool
     */
    public void changeAppBackGroundFlg(boolean bool) {
        fromBackGround_ = bool;
    }

    /**
     * 購入判定のRepeatTaskのループ解除用フラグを設定する。
     * @param bool
     */
    public void changeNeedBillingTransactionFlg(boolean bool) {
        needBillingTransaction_ = bool;
    }

    /**
     * Does nothing unless changeAppBackGroundFlg(true) was called since the last start, and the
     * flag is cleared at once. The Handler binds to the calling thread's Looper, so this must be
     * called from a thread that has one.
     */
    public void startBillingRetryTransactionTread() {
        if(! fromBackGround_) return;

        changeAppBackGroundFlg(false);

        // Each start creates a new Handler and Runnable, and the fields point to the newest pair.
        handlerBillingTransaction_ = new Handler();
        try {
            runnableBillingTransaction_ = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each pass retries pending purchases and re-posts itself 60 seconds
                        // later, but only while needBillingTransaction_ is true and the app is in
                        // the foreground. Once either is false the loop ends, and it does not
                        // restart until the next start call.
                        if (needBillingTransaction_ && checkAppForeGround()) {
                            retryBillingTransactions();

                            try {
                                handlerBillingTransaction_.postDelayed(runnableBillingTransaction_, TREAD_REPEAT_INTERVAL_);
                            } catch (Exception e) {
                                LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
                    }
                }
            };
            // The first pass waits 10 seconds (10 * 1000 ms) after the start call.
            handlerBillingTransaction_.postDelayed(runnableBillingTransaction_, 10 * 1000);
        }catch(Exception e){
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
     * Ready means the client exists and its connection setup has completed.
     */
    public boolean isAblebillingClient(){
        return billingClient_ != null && billingClient_.isReady();
    }

    public boolean isAbleArrayPurchaseItemList() {
        return arrayPurchaseItemList_ != null && arrayPurchaseItemList_.size() != 0;
    }

    public boolean isAbleSkuDetailList(){
        return skuDetailList_ != null;
    }

    /**
     * billingclientを初期化し、skuDetailを取得した結果を返す。
     * @param result
     */
    public void initBillingClient(final SimpleBooleanCallBack result){
        // Three cases. With no client, it builds one and connects, and the SKU query runs only
        // when setup reports OK. With a client but no SKU details, it queries the details. With
        // both, it reports true at once. If setup fails, result is never called.
        if(billingClient_ == null){

            billingClient_ = BillingClient.newBuilder(getApplicationContext())
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult,
                                                       List<Purchase> purchases) {
                            // Purchases made through launchBillingFlow land here and are processed
                            // as new ones (isFromRetryBilling false). finishPurchase then unlocks
                            // the screen whatever the outcome.
                            handlePurchase(purchases, billingResult.getResponseCode(), false);
                            finishPurchase();
                        }
                    }).enablePendingPurchases().build();
            billingClient_.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        makeSkuDetails(result);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A lost connection drops the client and the SKU details, so the next
                    // initBillingClient call builds a fresh client and connects again.
                    clearBillingClient();
                }
            });

        }else if(! isAbleSkuDetailList()) {
            makeSkuDetails(result);
        }else{
            result.onResultCallBack(true);
        }
    }

    /**
     * Also unlocks the screen through finishPurchase, so a purchase interrupted by the disconnect
     * doesn't leave the loading lock in place.
     */
    private void clearBillingClient(){
        billingClient_ = null;
        skuDetailList_ = null;

        finishPurchase();
    }

    private void makeSkuDetails(final SimpleBooleanCallBack result){

        // Reports false without querying when the client isn't ready, the details already exist,
        // or there are no purchase items to ask about.
        if(! isAblebillingClient() || isAbleSkuDetailList() || ! isAbleArrayPurchaseItemList()){
            result.onResultCallBack(false);
            return;
        }

        // Adds one SKU per purchase item, in list order; a product_id that appears twice is passed
        // twice.
        List<String> skuList = new ArrayList<>();
        for (PurchaseItemEntity entity : arrayPurchaseItemList_) {
            skuList.add(entity.getproduct_id());
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient_.querySkuDetailsAsync(params.build(),

                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // 0 is BillingResponseCode.OK. On any other code the details stay null and
                        // false is reported.
                        if (billingResult.getResponseCode() != 0) {
                            result.onResultCallBack(false);
                        }else{
                            skuDetailList_ = skuDetailsList;
                            result.onResultCallBack(true);
                        }
                    }
                }
        );
    }

    /**
     * Unlocks the screen first, then shows the error message if an activity is current; a null
     * activity skips only the dialog.
     */
    private void purchaseAbort(String errMsg){

        finishPurchase();

        BaseFragmentActivity activity = (BaseFragmentActivity)getNowActivity();
        if(activity != null){
            activity.showSimpleDialog(getString(R.string.string_error), errMsg);
        }
        FirebaseCrashlytics.getInstance().log("Phase" + this.getClass().getSimpleName() + ":purchaseAbort");
    }

    private void purchasePointAbort(BaseModel result_model) {
        this.purchaseAbort(result_model.error_msg);
    }

    private void listPurchaseItemAbort(){
    }

    /**
     * ポイント購入完了の永続化
     */
    private void onConsumeFinishedWork(String orderId){

        // Clearing this flag ends the background retry loop once a purchase has been consumed.
        needBillingTransaction_ = false;

        String sku;
        try {
            // The SKU comes from the Purchase saved in the retry map. If the map has no entry for
            // this order, or the purchase lists no SKUs, the method returns here and leaves the
            // screen lock and the dialogs untouched.
            sku = getRetryPurchaseMap(orderId).getSkus().get(0);
        } catch (Exception e) {
            return;
        }
        // A SKU that is no longer in the purchase item list also stops the work here, before the
        // retry maps are cleared.
        PurchaseItemEntity purchaseItemEntity = getPurchaseData(sku);
        if (purchaseItemEntity == null) {
            return;
        }

        LogUtils.d("Mylog",
                "**********************" + this.getClass().getSimpleName() + ":onConsumeFinishedWork:deletePreference@orderId: " + orderId);

        // 永続化データの削除
        deleteRetryPurchaseMap(orderId);
        deleteRetryBillingResultMap(orderId);

        // 現在の所持ポイントの更新
        try {
            // Only PointPurchaseListActivity shows the balance, so only that activity is
            // refreshed. Any error is logged and does not stop the dialog below.
            if (getNowActivity() instanceof PointPurchaseListActivity) {
                ((PointPurchaseListActivity) getNowActivity()).updateTvAvailablePoint();
            }
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":onConsumeFinishedWork_PointPurchaseListActivity:updateTvAvailablePoint@" + Log.getStackTraceString(e));
            FirebaseCrashlytics.getInstance().log("Phase" + this.getClass().getSimpleName() + ":onConsumeFinishedWork");
        }

        // 購入完了ダイアログを表示
        if (! isConsumeDialog_) {
            // When no completion dialog is showing, this one is shown with consumeDialogCallBack_
            // so that dismissing it drains the queue; otherwise the title is queued. For example,
            // two purchases consumed back to back show the first and queue the second.
            isConsumeDialog_ = true;
            // 購入完了通知ダイアログ表示
            String title = purchaseItemEntity.getproduct_title();
            BaseFragmentActivity activity = (BaseFragmentActivity)getNowActivity();
            if(activity != null){
                activity.showSimpleDialog(getString(R.string.confirm_title_purchase_complete),
                        title + getString(R.string.confirm_msg_purchase_complete), consumeDialogCallBack_);
            }
        }
        else
        {
            // ダイアログ表示バッファに詰める
            consumeDialogList_.add(purchaseItemEntity.getproduct_title());
        }

        finishPurchase();

    }

    /**
     * Asks the server to add the points for a verified purchase. An unknown SKU clears the stored
     * state and stops. The currency code comes from the SKU details and is sent as an empty string
     * when the details are missing.
     */
    private void callPurchasePoint(final Purchase purchase, final String sku) {

        PurchaseItemEntity purchaseItemEntity = getPurchaseData(sku);
        if (purchaseItemEntity == null) {
            deletePurchaseState(purchase);
            return;
        }

        SkuDetails skuDetail = getSkuDetails(sku);
        String priceCurrencyCode = "";
        if(skuDetail != null){
            priceCurrencyCode = skuDetail.getPriceCurrencyCode();
        }

        Requestor.getInstance().purchase_point(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "purchase_point.php"),
                getHpmDeviceId(),
                getSessionToken(),
                "1",
                purchaseItemEntity.getseq_id(),
                purchase.getOrderId(),
                getLocationConvertString(),
                priceCurrencyCode)
                .enqueue(new APIEvent<PurchasePointResponse>() {
                    @Override
                    public void onSuccess(PurchasePointResponse response) {
                        // The stored state is deleted on both success and failure. After success,
                        // the purchase is consumed using the Purchase and response code that
                        // handlePurchase saved in the retry maps.
                        deletePurchaseState(purchase);
                        response.purchasePointSuccessWork(HpmContext.getInstance());
                        purchasePointSuccess(
                                getRetryPurchaseMap(purchase.getOrderId()),
                                getRetryBillingResultMap(purchase.getOrderId()));
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        deletePurchaseState(purchase);
                        purchasePointAbort(error);
                    }
                });

    }

    /**
     * Moves a purchase forward according to its stored state. SuccessBilling first sends the
     * original JSON and signature to verify_purchase.php, then records VerifiedPurchase and goes
     * on to callPurchasePoint. VerifiedPurchase skips straight to callPurchasePoint, so a retry
     * between the two server calls does not verify twice. With no stored state, nothing happens.
     */
    private void callVerifyPurchase(final Purchase purchase, final String sku, final double price, final String currency) {

        String originalJson = purchase.getOriginalJson();
        String signature = purchase.getSignature();

        PurchaseState purchaseState = getPurchaseState(purchase);

        if (purchaseState == PurchaseState.SuccessBilling) {
            Requestor.getInstance().verify_purchase(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "verify_purchase.php"),
                    getHpmDeviceId(),
                    getSessionToken(),
                    "1",
                    originalJson,
                    signature,
                    getLocationConvertString())
                    .enqueue(new APIEvent<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel response) {

                            // Adjust
                            AdjustPurchase.verifyPurchase(sku, purchase.getPurchaseToken(), purchase.getDeveloperPayload(), info -> {});
                            // Adjust receives a revenue event built from the purchase item's price
                            // and the SKU details' currency, for example 480.0 with the currency
                            // code Play reports.
                            AdjustEvent event = new AdjustEvent(HpmContext.this.getString(R.string.adjust_parame_id_purchase_complete));
                            event.setRevenue(price, currency);
                            Adjust.trackEvent(event);

                            // The state is saved before the points call, so a retry resumes at
                            // callPurchasePoint.
                            setPurchaseState(purchase, PurchaseState.VerifiedPurchase);
                            callPurchasePoint(purchase, sku);

                        }

                        @Override
                        public void onFailure(BaseModel error) {
                            // A failed verification clears the state, so a later pass starts again
                            // at SuccessBilling.
                            deletePurchaseState(purchase);
                            purchaseAbort(error.error_msg);
                        }
                    });
        } else if (purchaseState == PurchaseState.VerifiedPurchase){
            callPurchasePoint(purchase, sku);
        }
    }

    /**
     * Persisted progress of one order. The value strings are what setPurchaseState stores in
     * preferences under the order ID, so renaming them would leave previously saved states
     * unrecognized.
     */
    private enum PurchaseState {

        SuccessBilling("purchase_state_success_billing"),
        VerifiedPurchase("purchase_state_verify_purchase");

        final String value;

        PurchaseState(String value) {
            this.value = value;
        }

        /**
         * Maps a stored string back to its state. null, "" (the default getPurchaseState reads
         * when nothing is stored) and any unknown string all give null.
         */
        static PurchaseState getState(String value) {
            if (value == null){
                return null;
            }
            for(PurchaseState state : values()) {
                if (state.value.equals(value)) {
                    return state;
                }
            }
            return null;
        }
    }

    /**
     * Once the items arrive, the retry starts over so that purchases can now be matched to SKUs.
     */
    private void listPurchaseItemSuccess(ListPurchaseItemResponse response) {
        setArrayPurchaseItemList(response.item_list);
        retryBillingTransactions();
    }

    /**
     * Failures go to listPurchaseItemAbort, which does nothing, so a failed fetch leaves the list
     * empty until the next retry pass.
     */
    private void callRequestPurchaseItem() {
        Requestor.getInstance().list_purchase_item(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_purchase_item.php"),
                getHpmDeviceId(),
                getSessionToken(),
                "1",
                getLocationConvertString())
                .enqueue(new APIEvent<ListPurchaseItemResponse>() {
                    @Override
                    public void onSuccess(ListPurchaseItemResponse response) {
                        listPurchaseItemSuccess(response);
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        listPurchaseItemAbort();
                    }
                });
    }

    /**
     * アプリ内課金対応
     * 購入完了確認呼び出し(GooglePlayでの決済を見て、当サーバでのポイント加算処理を行う。)
     */
    public synchronized void retryBillingTransactions() {

        // Nothing is retried while no activity is current. With no purchase items, it fetches them
        // and lets listPurchaseItemSuccess call back in. Otherwise it makes sure the client and
        // SKU details exist, then asks Play for owned in-app purchases and hands them to
        // handlePurchase as a retry.
        if(getNowActivity() == null) return;

        if(arrayPurchaseItemList_ == null || arrayPurchaseItemList_.size() == 0){
            callRequestPurchaseItem();
            return;
        }

        // A false result, from a failed SKU query or from makeSkuDetails declining to query, ends
        // this pass after a Crashlytics log.
        initBillingClient(new SimpleBooleanCallBack() {
            @Override
            public void onResultCallBack(Boolean result) {
                if(! result){
                    FirebaseCrashlytics.getInstance().log("Phase" + this.getClass().getSimpleName() + ":retryBillingTransactions@onResultCallBack");
                    return;
                }
                LogUtils.v("Mylog", "-----------------------------" + this.getClass().getSimpleName() + ":_retryTransactions@initBillingClient Success!!");

                QueryPurchasesParams.Builder params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP);
                billingClient_.queryPurchasesAsync(params.build(), new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        handlePurchase(list, billingResult.getResponseCode(), true);
                    }
                });
            }
        });
    }

    /**
     * Opens the Play purchase screen for one product. It assumes initBillingClient has completed,
     * so billingClient_ must be set and the product's SKU details loaded. The screen stays locked
     * while the flow is open. Sixty seconds later the lock is released and a retry pass runs,
     * whether or not the purchase callback arrived.
     */
    public synchronized void requestPointBuy(Activity activity, String productId, PurchaseItemEntity entity) {

        if(HpmContext.getNowActivity() == null){

            finishPurchase();

            return;
        }

        BillingFlowParams.Builder params = BillingFlowParams.newBuilder();
        params.setSkuDetails(getSkuDetails(entity.getproduct_id()));
        // The result of the purchase itself arrives later in the PurchasesUpdatedListener set in
        // initBillingClient, not in this return value.
        BillingResult billingResult = billingClient_.launchBillingFlow(activity, params.build());

        // Any code other than OK unlocks at once; the delayed retry below is still scheduled
        // either way.
        boolean abort = billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK;

        if (abort) {
            finishPurchase();
        }

        if (!abort) {
            BaseFragmentActivity nowActivity = (BaseFragmentActivity)getNowActivity();
            if(nowActivity != null){
                nowActivity.showDisplayLockLoading();
            }
        }

        Handler re_check_reference_handler = new Handler();
        re_check_reference_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 一定時間後に処理中ロックを解除し、購入状態を再確認する
                finishPurchase();
                retryBillingTransactions();
            }
        }, 60 * 1000);
    }

    /**
     * Consumes a purchase whose points the server has added, so the product can be bought again.
     * It gives up and unlocks the screen if the client is gone, the saved response code is missing
     * or not OK, or the saved Purchase is missing.
     */
    private synchronized void purchasePointSuccess(
            final Purchase purchase,
            final Integer responseCode) {


        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override public void onConsumeResponse(BillingResult billingResult, String outToken) {
                // Only a successful consume finishes the work. A failed one leaves the retry map
                // entries in place and the screen lock as it was.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onConsumeFinishedWork(purchase.getOrderId());
                }
            }
        };

        boolean isAbort =
                billingClient_ == null ||
                        responseCode == null ||
                        responseCode != BillingClient.BillingResponseCode.OK ||
                        purchase == null;

        if (isAbort) {
            LogUtils.e("Mylog",
                    this.getClass().getSimpleName() + ":purchasePointSuccess@isAbort");

            FirebaseCrashlytics.getInstance().log("Phase" + this.getClass().getSimpleName() + ":purchasePointSuccess");
            finishPurchase();
            return;
        }

        ConsumeParams.Builder params = ConsumeParams.newBuilder().setPurchaseToken(
                purchase.getPurchaseToken()

        );

        // The consume result arrives asynchronously in the listener defined above.
        billingClient_.consumeAsync(params.build(), listener);

    }

    /**
     * The preference key is the order ID itself, so each order has at most one stored state.
     */
    private void setPurchaseState(Purchase purchase, PurchaseState purchaseState) {
        PreferenceUtils.updatePreference(instance, purchase.getOrderId(), purchaseState.value);
    }

    private PurchaseState getPurchaseState(Purchase purchase) {
        String preferenceValue = PreferenceUtils.getPreference(instance, purchase.getOrderId(), "");
        return PurchaseState.getState(preferenceValue);
    }

    private void deletePurchaseState(Purchase purchase) {
        PreferenceUtils.deletePreference(instance, purchase.getOrderId());
    }

    /**
     * Shared handler for new purchases and retries. A null or empty list ends the retry loop. On
     * OK, each purchase gets a SuccessBilling state if it has none. Only PURCHASED purchases with
     * a known item, SKU details and a numeric price go on to verification. On any other code,
     * stored states for all listed purchases are deleted, and a log is sent unless the code is 1.
     */
    private void handlePurchase(List<Purchase> purchases, int billingResponseCode, boolean isFromRetryBilling){

        if(purchases == null || purchases.isEmpty()){
            needBillingTransaction_ = false;
            return;
        }

        int responseCode = billingResponseCode;

        if(responseCode == BillingClient.BillingResponseCode.OK){

            for(Purchase purchase : purchases){

                String orderId = purchase.getOrderId();

                PurchaseState purchaseState = getPurchaseState(purchase);
                // A purchase already in progress keeps its state, so a verified one resumes at
                // callPurchasePoint.
                if (purchaseState == null) {
                    setPurchaseState(purchase, PurchaseState.SuccessBilling);
                }

                String sku;
                try {
                    // Only the first SKU is used, and a purchase that lists none is skipped.
                    sku = purchase.getSkus().get(0);
                } catch (Exception e) {
                    continue;
                }

                // A purchase that is not yet PURCHASED, such as a pending one, is logged and keeps
                // its SuccessBilling state, so a later retry can pick it up once it completes.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {

                    // ログ送信
                    try{
                        JSONObject error_object = new JSONObject();
                        error_object.put("func", "HpmContext-handlePurchase-getPurchaseState is not OK");
                        error_object.put("prof_id", HpmContext.getInstance().getSeqId());
                        error_object.put("billingClient-response_code", responseCode);
                        error_object.put("purchase-purchaseState", purchase.getPurchaseState());
                        error_object.put("purchases", purchases);
                        error_object.put("isFromRetryBilling", isFromRetryBilling);

                        CrashReportUtils.sendLogMsg(error_object.toString());

                    }catch (Exception e){

                    }
                } else {
                    PurchaseItemEntity purchaseItemEntity = getPurchaseData(sku);
                    if (purchaseItemEntity == null) {
                        continue;
                    }

                    SkuDetails skuDetail = getSkuDetails(sku);

                    // Without SKU details there is no currency for the revenue event, so the
                    // purchase is logged and left for a later retry.
                    if (skuDetail == null) {

                        // ログ送信
                        try{
                            JSONObject error_object = new JSONObject();
                            error_object.put("func", "HpmContext-handlePurchase-issue 1076");
                            error_object.put("prof_id", HpmContext.getInstance().getSeqId());
                            error_object.put("billing_client is null", billingClient_ == null);
                            error_object.put("sku param", sku);
                            error_object.put("skuDetailList_ is null", skuDetailList_ == null);

                            CrashReportUtils.sendLogMsg(error_object.toString());

                        }catch (Exception e){

                        }
                    } else {

                        double price = -1;
                        try {
                            // product_price is parsed as a double, so "480" gives 480.0. A value
                            // that doesn't parse skips this purchase.
                            price = Double.parseDouble(purchaseItemEntity.getproduct_price());
                        } catch (Exception e) {
                            continue;
                        }

                        // 購入オブジェクトの管理
                        setRetryPurchaseMap(orderId, purchase);
                        // Both retry maps must be filled before callVerifyPurchase, because
                        // purchasePointSuccess reads them back by order ID after the server calls
                        // finish.
                        setRetryBillingResultMap(orderId, responseCode);

                        callVerifyPurchase(purchase, sku, price, skuDetail.getPriceCurrencyCode());
                    }
                }
            }

        } else {
            // On a non-OK code, the stored state of every listed purchase is removed, so the next
            // pass starts each of them over at SuccessBilling.
            for (Purchase purchase : purchases) {
                deletePurchaseState(purchase);
            }
            // Only a direct purchase callback has a locked screen to release; a retry pass just
            // logs.
            if (isFromRetryBilling) {
                FirebaseCrashlytics.getInstance().log("Phase" + this.getClass().getSimpleName() + ":handlePurchase-retryBillingTransactions@Exception");
            } else {
                FirebaseCrashlytics.getInstance().log("Phase" + this.getClass().getSimpleName() + ":handlePurchase-onPurchasesUpdated");
                // 画面ロックを解除する
                BaseFragmentActivity activity = (BaseFragmentActivity)getNowActivity();
                if(activity != null){
                    activity.closeDisplayLockLoading();
                }
            }

            // Code 1 is BillingResponseCode.USER_CANCELED in the billing library, so a user
            // cancelling is not reported as an error.
            if(responseCode != 1){

                // ログ送信
                try{
                    JSONObject error_object = new JSONObject();
                    error_object.put("func", "HpmContext-handlePurchase-responseCode err");
                    error_object.put("prof_id", HpmContext.getInstance().getSeqId());
                    error_object.put("billingClient-response_code", responseCode);
                    error_object.put("purchases", purchases);
                    error_object.put("isFromRetryBilling", isFromRetryBilling);

                    CrashReportUtils.sendLogMsg(error_object.toString());

                }catch (Exception e){

                }
            }
        }
    }

    private void reproPushSuccess(final BaseModel response) {

    }

    private void reproPushAbort(final BaseModel response) {
        BaseFragmentActivity activity = (BaseFragmentActivity)getNowActivity();
        if(activity != null){
            activity.showSimpleDialog(getString(R.string.string_error), response.error_msg);
        }
    }

    /**
     * Linear search that returns the first item whose product_id equals the SKU, or null when none
     * does.
     */
    public PurchaseItemEntity getPurchaseData(String sku){
        PurchaseItemEntity entity = null;
        for(PurchaseItemEntity item : arrayPurchaseItemList_){
            if(item.getproduct_id().equals(sku)){
                entity = item;
                break;
            }
        }
        return entity;
    }

    /**
     * Returns null while the SKU details are not loaded or when the SKU is absent from them.
     */
    private SkuDetails getSkuDetails(String sku){
        SkuDetails detail = null;
        if(skuDetailList_ != null) {
            for(SkuDetails item : skuDetailList_){
                if(sku.equals(item.getSku())){
                    detail = item;
                    break;
                }
            }
        }
        return detail;
    }

    // responseStringMapの中身をセット
    public void addResponseStringMap(String alias, String response){
        responseStringMap_.put(alias, response);
    }

    // responseStringMapの中身を出す
    public String getResponseStringMap(String alias){
        return responseStringMap_.get(alias);
    }

    // 投稿掲示板受信制限
    public Map<String, String> getBillboardReceiveLimitMap() {
        return billboardReceiveLimitMap_;
    }

    public void setBillboardReceiveLimitMap(Map<String, String> billboardReceiveLimitMap) {
        billboardReceiveLimitMap_ = billboardReceiveLimitMap;
    }

    /**
     * When a profile exists, its member_auto_login decides ("1" means true, anything else false);
     * needAutoLogin_ is used only when there is no profile.
     */
    public boolean getNeedAutoLogin() {
        if(getSelfProfileEntity() != null) {
            if("1".equals(getSelfProfileEntity().getMember_auto_login())) {
                return true;
            } else {
                return false;
            }
        } else {
            return needAutoLogin_;
        }
    }

    public void setNeedAutoLogin(String value) {
        // Only the exact string "1" turns the flag on; value must not be null.
        if (value.equals("1")){
            setNeedAutoLogin(true);
        } else {
            setNeedAutoLogin(false);
        }
    }

    /**
     * Writes both the fallback field and, when a profile exists, its member_auto_login as "1" or
     * "0", so the two sources agree.
     */
    public void setNeedAutoLogin(boolean value) {
        needAutoLogin_ = value;
        if(getSelfProfileEntity() != null) {
            if(value){
                getSelfProfileEntity().setmember_auto_login("1");
            } else{
                getSelfProfileEntity().setmember_auto_login("0");
            }
        }
    }

    // 投稿掲示板送信可能項目
    public Map<String, String> getBillboardTransmitMap() {
        return billboardTransmitMap_;
    }

    public void setBillboardTransmitMap(Map<String, String> billboardTransmitMap) {
        billboardTransmitMap_ = billboardTransmitMap;
    }

    // 投稿掲示板地域投稿
    public Map<String, String> getBillboardSendLocationMap() {
        return billboardSendLocationMap_;
    }

    public void setBillboardSendLocationMap(Map<String, String> billboardSendLocationMap) {
        billboardSendLocationMap_ = billboardSendLocationMap;
    }

    // 投稿掲示板の位置情報マージン
    public Map<String, String> getBillboardLocationMarginMap() {
        return billboardLocationMarginMap_;
    }

    public void setBillboardLocationMarginMap(Map<String, String> billboardLocationMarginMap) {
        billboardLocationMarginMap_ = billboardLocationMarginMap;
    }

    public List<PurchaseItemEntity> getArrayPurchaseItemList() {
        return arrayPurchaseItemList_;
    }

    public void setArrayPurchaseItemList(List<PurchaseItemEntity> itemList) {
        arrayPurchaseItemList_ = itemList;
    }

    public void initArrayPurchaseItemList(){
        arrayPurchaseItemList_  = new ArrayList<PurchaseItemEntity>();
    }

    public List<ListProfileEntity> getArrayProfileListTutorial() {
        return arrayProfileListTutorial_;
    }

    public void setArrayProfileListTutorial(List<ListProfileEntity> listEntity) {
        arrayProfileListTutorial_ = listEntity;
    }

    // 値の取得
    public String getTutorialMap(String key) {
        // Returns an empty string for a null map or a missing key; a key explicitly mapped to null
        // still returns null.
        if(mapTutorialValus_ == null) {return "";}
        if(mapTutorialValus_.containsKey(key)) {
            return mapTutorialValus_.get(key);
        } else {
            return "";
        }
    }

    public void setTutorialMap(String key, String val) {
        mapTutorialValus_.put(key, val);
    }

    public Map<String, String> getWvUrlMap() {return wvUrlMap_;}
    public void setWvUrlMap(Map<String, String> map) {this.wvUrlMap_ = map;}

    public String getWvUrlString(String key) {
        return (wvUrlMap_ != null && wvUrlMap_.containsKey(key)) ? wvUrlMap_.get(key) : null;
    }

    public Map<String, List<String>> getWvUrlsMap() {return wvUrlsMap_;}
    public void setWvUrlsMap(Map<String, List<String>> map) {this.wvUrlsMap_ = map;}

    public List<String> getWvUrlsList(String key) {
        return (wvUrlsMap_ != null && wvUrlsMap_.containsKey(key)) ? wvUrlsMap_.get(key) : null;
    }

    public String getUserMessageFromService() {return userMessageFromService_;}
    public void setUserMessageFromService(String str) {userMessageFromService_ = str;}

    public boolean isTransferBtnFlg(){ return transferBtnFlg_;}
    public void setTransferBtnFlg(boolean flg){ transferBtnFlg_ = flg;}

    public void deleteResponceStringMap(String alias){
        responseStringMap_.remove(alias);
    }

    // 投稿掲示板受信エリア
    public Map<String, String> getWriteAreaMap() {
        return billboardAreaMap_;
    }

    public void setWriteAreaMap(Map<String, String> billboardAreaMap) {
        billboardAreaMap_ = billboardAreaMap;
    }

    // 掲示板のジャンル名(表)
    public String getBillBoardGenrePureName() {
        return billBoardGenrePureName_;
    }

    public void setBillBoardGenrePureName(String temp) {
        billBoardGenrePureName_ = temp;
    }

    // 掲示板のジャンル名(裏)
    public String getBillBoardGenreHimitsuName() {
        return billBoardGenreHimitsuName_;
    }

    public void setBillBoardGenreHimitsuName(String temp) {
        billBoardGenreHimitsuName_ = temp;
    }

    // 電話番号のユニークキーの取得
    public String getUniquePhoneNo() {
        return unique_phone_no_;
    }

    public void setUniquePhoneNo(String tem) {
        unique_phone_no_ = tem;
    }

    // ワンタイムIDの取得
    public String getOneTimeID() {
        return one_time_id_;
    }

    public void setOneTimeId(String key) {
        one_time_id_ = key;
    }

    // ワンタイムIDの暗号キーの取得
    public String getOneTimeEncKey() {
        return one_time_enc_key_;
    }

    public void setOneTimeEncKey(String key) {
        one_time_enc_key_ = key;
    }

    /**
     * 自分のプロフィールとシーケンスIDのセット
     */
    public void setSelfProfile(ProfileEntity profile) {
        // profile must not be null. Its member_seq_id becomes seq_id_, which getSeqId then
        // returns.
        selfProfile_ = profile;
        seq_id_ = profile.getMember_seq_id();
    }

    public void setAgeVerification(AgeVerificationEntity ageVerification) {
        HpmContext.ageVerification = ageVerification;
    }

    public AgeVerificationEntity getAgeVerification() {
        return ageVerification;
    }


    /**
     * マイプロフィールセットと取得
     * @param entity
     */
    public void setMyProfileEntity(MyProfileEntity entity) {
        myProfile_ = entity;
    }

    public MyProfileEntity getMyProfileEntity() {
        return myProfile_;
    }

    /**
     * マイプロフィールサムネイル画像セットと取得(main)
     * @param entity
     */
    public void setMyProfilePhotoMainEntity(ThumbnailPictureEntity entity) {
        myProfilePhotoMain_ = entity;
    }

    public ThumbnailPictureEntity getMyProfilePhotoMainEntity() {
        return myProfilePhotoMain_;
    }

    /**
     * マイプロフィールサムネイル画像セットと取得(list)
     * @param entityList
     */
    public void setMyProfilePhotoListEntity(List<ThumbnailPictureEntity> entityList) {
        myProfilePhotoList_ = entityList;
    }

    public List<ThumbnailPictureEntity> getMyProfilePhotoListEntity() {
        return myProfilePhotoList_;
    }

    /**
     * プロフィール更新用のエンティティ
     */
    public ProfileEntity getUpdateProfileEntity() {
        return updateProfile_;
    }

    public void setUpdateProfileEntity(ProfileEntity entity){updateProfile_ = entity;}

    /**
     * バッジ情報
     */
    public BadgeEntity getBadgeEntity() {
        return badgeEntity_;
    }

    public void setBadgeEntity(BadgeEntity entity) {
        badgeEntity_ = entity;
    }

    /**
     * メッセージ
     */
    public void setBadgeNumberMessageEntity(GetBadgeNumberMessageEntity entity) {
        // Only the message part of the badge is updated, and only when the badge, the new entity
        // and its message are all non-null.
        if (badgeEntity_ == null) {
            return;
        }
        if (entity == null) {
            return;
        }
        if (entity.getMessage() == null) {
            return;
        }
        badgeEntity_.setmessage(entity.getMessage());
    }

    /**
     * スタンプLIST
     * @param entityList
     */
    public void setArrayStampEntity(List<PictureEntity> entityList) {
        arrayStampEntitys_ = entityList;
    }

    /**
     * 定型文
     */
    public List<FixWordEntity> getArrayFixWordEntitys() {
        return arrayFixWordList_;
    }

    public void setArrayFixWordList(List<FixWordEntity> entityList) {
        arrayFixWordList_ = entityList;
    }

    /**
     * 料率
     */
    public List<GenreYuryoEntity> getArrayGenreYuryoList() {
        return arrayGenreYuryoList_;
    }

    public void setArrayGenreYuryoList(List<GenreYuryoEntity> entityList) {
        arrayGenreYuryoList_ = entityList;
    }

    /**
     * スタンプ取得
     * @return
     */
    public List<PictureEntity> getArrayStampEntitys() {
        return arrayStampEntitys_;
    }

    public androidx.collection.LruCache<String, Bitmap> getLruCacheStamp() {
        return stampCache_;
    }

    public void setLruCacheStamp(androidx.collection.LruCache<String, Bitmap> cache){
        stampCache_ = cache;
    }

    public void setRetryPurchaseMap(String orderId, Purchase purchase) {
        retryPurchaseMap_.put(orderId, purchase);
    }

    /**
     * Returns null for an order that was never stored or whose purchase has already been consumed.
     */
    public Purchase getRetryPurchaseMap(String orderId) {
        return retryPurchaseMap_.get(orderId);
    }

    public void deleteRetryPurchaseMap(String orderId) {
        retryPurchaseMap_.remove(orderId);
    }


    public void setRetryBillingResultMap(String orderId, Integer responseCode) {
        retryBillingResultMap_.put(orderId, responseCode);
    }

    public Integer getRetryBillingResultMap(String orderId) {
        return retryBillingResultMap_.get(orderId);
    }

    public void deleteRetryBillingResultMap(String orderId) {
        retryBillingResultMap_.remove(orderId);
    }

    public PcontentEntity getPcontentEntity() {
        return pcontentEntity_;
    }

    public void setPcontentEntity(PcontentEntity entity) {
        pcontentEntity_ = entity;
    }

    /**
     * 自分のプロフィールを取得
     * @return
     */
    public ProfileEntity getSelfProfileEntity() {
        return selfProfile_;
    }

    /**
     * 画像ダウンロード時のタスクIDを渡す
     * @return
     */
    public int getImageDownLoadTaskId(String now_fragment_name) {

        // 現在のfragment名とstatic変数に持っているfragment名が異なる場合は
        // 新規fragment画面と判定し，タスクidをリセットする
        if(nowFragmentName_.equals(now_fragment_name)) {
            // The same fragment name gets the next ID. With base B from API_TASK_ID_DOWNLOAD_BMP,
            // calls for fragment X, X, X return B, B+1, B+2, and a following call for Y returns B
            // again. The counter is static and shared, so alternating between two fragments resets
            // it on every switch.
            imageDlTaskId_++;
        } else {
            nowFragmentName_ = now_fragment_name;
            imageDlTaskId_ = ApiSendParameters.API_TASK_ID_DOWNLOAD_BMP;
        }
        return imageDlTaskId_;
    }

    public String getStopActivityName() {
        return stopActivityName_;
    }

    public void setStopActivityName(String act_name) {
        stopActivityName_ = act_name;
    }

    /**
     * 位置情報をセットする。
     * @param location
     */
    public void setLocationData(Location location) {
        selfLocation_ = location;
    }

    public Location getLocation() {
        return getLocation(false);
    }

    public Location getLocation(boolean ignoreDisclosePref) {
        // Unless told to ignore the setting, returns null when there is no self profile or its
        // disclose_location is not "1"; getDisclose_location must then be non-null.
        if(!ignoreDisclosePref && (selfProfile_ == null  || !selfProfile_.getDisclose_location().equals("1"))) {
            return null;
        }

        return selfLocation_;
    }

    public String getLocationConvertString() {
        return getLocationConvertString(false);
    }

    public String getLocationConvertString(boolean ignoreDisclosePref) {
        // A hidden location and a missing one are both sent as "0.0,0.0". A known one becomes
        // "latitude,longitude", so 35.5 and 139.25 give "35.5,139.25".
        if(!ignoreDisclosePref && (selfProfile_ == null  || !selfProfile_.getDisclose_location().equals("1"))) {
            return "0.0,0.0";
        }

        if (selfLocation_ == null) {
            return "0.0,0.0";
        }
        return String.valueOf(selfLocation_.getLatitude()) + "," + String.valueOf(selfLocation_.getLongitude());
    }

    /**
     * プロフィール検索の条件を持つ
     * @return
     */
    public InterestEntity getSearchInterest() {
        return interestEntity_;
    }

    public void setSearchInterest(InterestEntity entity) {
        interestEntity_  = entity;
    }

    public NameInterestEntity getSearchNameInterest() {
        return nameInterestEntity_;
    }

    public void setSearchNameInterest(NameInterestEntity entity) {
        nameInterestEntity_ = entity;
    }


    public InterestDefaultSettingEntity getSearchInterestDefaultSetting() {
        return interestDefaultSettingEntity_;
    }

    public void setSearchInterestDefaultSetting(InterestDefaultSettingEntity entity) {
        interestDefaultSettingEntity_ = entity;
    }

    /**
     * 掲示板検索の条件を持つ
     * @return
     */
    public InterestBillBoardEntity getInterestBillBoardEntity() {
        return interestBillBoardEntity_;
    }

    public void setInterestBillBoardEntity(InterestBillBoardEntity entity) {
        interestBillBoardEntity_  = entity;
    }

    public InterestBillBoardDefaultSettingEntity getInterestBillBoardDefaultSettingEntity () {
        return interestBillBoardDefaultSettingEntity_;
    }

    public void setInterestBillBoardDefaultSettingEntity(InterestBillBoardDefaultSettingEntity entity) {
        interestBillBoardDefaultSettingEntity_ = entity;
    }

    public String getDeviceToken() {
        return device_token_;
    }

    public void setDeviceToken(String token) {
        device_token_ = token;
    }

    /**
     * 自分の性別男性判定
     * @return 男性ならtrue 男性以外false
     */
    public boolean isSelfSexMale(){
        // Member sex "1" counts as male here and "2" as female in isSelfSexFemale; with no
        // profile, both return false.
        if(getSelfProfileEntity() != null && getSelfProfileEntity().getMember_sex().equals("1"))
        {
            return true;
        }
        return false;
    }

    /**
     * 自分の性別女性判定
     * @return 女性ならtrue 女性以外false
     */
    public boolean isSelfSexFemale(){
        if(getSelfProfileEntity() != null && getSelfProfileEntity().getMember_sex().equals("2"))
        {
            return true;
        }
        return false;
    }

    public String getSeqId() {
        return seq_id_;
    }

    public void setSeqId(String id) {
        seq_id_ = id;

        // seq_idが更新された場合、SelfProfileもあわせて更新する
        if(selfProfile_ != null) selfProfile_.setMember_seq_id(seq_id_);
    }

    public String getMemberId() {
        return member_id_;
    }

    /**
     * twilioに使用するIdentityをセットする
     * @param memberId
     */
    public void setMemberId(String memberId) {
        // Registration runs only for a non-empty ID that differs from the current one. The ID is
        // saved under the IDENTITY preference, a Twilio token is fetched for call-invite
        // registration, and video-invite registration is queued. The field is set afterwards even
        // when the ID is empty or unchanged.
        if (!TextUtils.isEmpty(memberId)){
            if (!memberId.equals(member_id_)) {
                PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance()).edit()
                        .putString("IDENTITY", memberId).apply();
                retrieveAccessToken(memberId, registrationListener());
                registerForVideoInvites(memberId);
            }
        }
        member_id_ = memberId;
    }

    public RegisterDataModel getRegisterDataModel() {
        // Creates an empty model on first use, so callers never get null;
        // initializeHpmContextBySelf sets it back to null so the next call starts fresh.
        if(registerDataModel_ == null) {
            registerDataModel_ = new RegisterDataModel();
        }

        return registerDataModel_;
    }

    public void setRegisterDataModel(RegisterDataModel model) {
        registerDataModel_ = model;
    }

    public String getAreaStringFull(String area, int selectType, AreaInfoHelper.AREA_TYPE areaType){
        return getAreaInfoHelper().getAreaNames(area, selectType, areaType, true);
    }

    public String getAreaStringShort(String area, int selectType){
        return getAreaInfoHelper().getAreaNames(area, selectType, AreaInfoHelper.AREA_TYPE.AREA_1, false);
    }

    public String getAreaStringShort(String area, int selectType, AreaInfoHelper.AREA_TYPE areaType){
        return getAreaInfoHelper().getAreaNames(area, selectType, areaType, false);
    }

    public String getAreaStringShort2(String area, int selectType, AreaInfoHelper.AREA_TYPE areaType){
        return getAreaInfoHelper().getAreaNames2(area, selectType, areaType);
    }

    /**
     * プロフィール検索用
     * @param area
     * @return
     */
    public String getAreaStringProfSearch(String area) {
        String retAreaName;
        // Tries the AREA_2 name first. When that comes back as the no-selection text for select
        // type 2, it falls back to the AREA_3 name.
        retAreaName = getAreaInfoHelper().getAreaNames2(area, 2, AreaInfoHelper.AREA_TYPE.AREA_2);
        if (retAreaName.equals(MasterDataConverter.getNoSelectString(this, 2))) {
            retAreaName = getAreaInfoHelper().getAreaNames2(area, 2, AreaInfoHelper.AREA_TYPE.AREA_3);
        }
        return retAreaName;
    }

    public void setAreaMap(AreaEntity entity, SimpleCallBack callBack){
        getAreaInfoHelper().setAreaEntity(entity, callBack);
    }

    public void setProfLayoutMap(ProfLayoutEntity entity, SimpleCallBack callBack){
        getProfLayoutInfoHelper().setProfLayoutEntity(entity, callBack);
    }

    public void setProfItemMap(ProfItemEntity entity, SimpleCallBack callBack){
        getProfItemInfoHelper().setProfItemEntity(entity, callBack);
    }

    public void createTableFromProfItemInfo(ProfItemEntity entity, SimpleCallBack callBack){
        getProfItemInfoHelper().createTableFromProfItemInfo(entity, callBack);
    }

    public int getAvailablePoint() {
        return availablePoint_;
    }

    /**
     * Listeners hear only real changes. Setting 300 when the balance is already 300 does nothing,
     * while going from 300 to 250 notifies them with 250.
     */
    public void setAvailablePoint(int point) {
        if(availablePoint_ != point) {
            availablePoint_ = point;
            notifyPointListenerEventAll(point);
        }
    }

    public void setAvailablePoint(String point) {
        // null and "" are ignored. Any other non-numeric text, such as "1,000", makes
        // Integer.parseInt throw NumberFormatException to the caller.
        if (point == null) return;
        if (point.isEmpty()) return;

        int intPoint = Integer.parseInt(point);

        setAvailablePoint(intPoint);
    }

    public Map<String, List<ThumbnailPictureEntity>> getSelfMapThumbnailPictureList() {
        return mapSelfThumbnailPictureList_;
    }

    public void setMapSelfThumbnailPictureList(Map<String, List<ThumbnailPictureEntity>> list) {
        mapSelfThumbnailPictureList_ = list;
    }

    public Map<String, List<ThumbnailMovieEntity>> getSelfMapThumbnailMovieList() {
        return mapSelfThumbnailMovieList_;
    }

    public void setMapSelfThumbnailMovieList(Map<String, List<ThumbnailMovieEntity>> list) {
        mapSelfThumbnailMovieList_ = list;
    }

    public Map<String, List<String>> getSelfMapIgnoreItemList() {
        return mapSelfIgnoreItemList_;
    }

    public void setMapSelfIgnoreItemList(Map<String, List<String>> list) {
        mapSelfIgnoreItemList_ = list;
    }

    /**
     * プリファレンス上にデバイスIDが保持されているかどうかの判定
     * @return
     */
    public boolean haveDeviceIdFromPreference() {
        // Both an empty value and the literal "null58" count as having no stored ID.
        String str = PreferenceUtils.getPreference(getApplicationContext(), "device_id","");
        boolean bool = true;
        if(str.equals("") || str.equals("null58")) {
            bool = false;
        }
        return bool;
    }

    /**
     * デバイスIDの更新
     */
    public void updateDeviceId() {
        String device_id = "";

        // On test devices in new-entry debug builds, the ID is built by concatenating the decimal
        // strings of two generated numbers instead of reading a stored one.
        if(AppConstants.isNewEntryDebug && TerminalUtils.TestDevices.isTestable()) {
            int makeIdId1 = TerminalUtils.makeRamdom(355238063,355238063);
            int makeIdId2 = TerminalUtils.makeRamdom(30746358,30746358);
            device_id += String.valueOf(makeIdId1) + String.valueOf(makeIdId2);
            device_id_ = device_id;
        } else {

            device_id = PreferenceUtils.getPreference(getApplicationContext(), "device_id","");
            // プリファレンスから取得できなかった場合は、新規に取得
            if(TextUtils.isEmpty(device_id)) {
                // An ID newly obtained from TerminalUtils is only cached in device_id_; this
                // method does not write it to preferences.
                device_id = TerminalUtils.getDeviceID(getApplicationContext());
                device_id_ = device_id;
                LogUtils.w("Mylog",
                        "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":updateDeviceId_@:" + device_id_);
            } else {
                device_id_ = device_id;
            }
        }
    }

    /**
     * デバイスIDを返す
     * @return
     */
    public String getHpmDeviceId() {
        // Loads the ID lazily the first time it is empty and reuses it afterwards.
        if (TextUtils.isEmpty(device_id_)) {
            updateDeviceId();
        }
        return device_id_;
    }

    public List<String> getArrayDomainList() {
        return arrayDomainList_;
    }

    public void setArrayDomainList(List<String> list) {
        // A null argument is replaced by an empty list, so getArrayDomainList never returns null.
        arrayDomainList_ = list == null ? new ArrayList<>() : list;
    }

    /**
     * API に送るデバイスID (getHpmDeviceId と同じ)
     */
    public String getDeviceId_2() {
        return getHpmDeviceId();
    }

    /**
     * 各種デバイスIDの更新
     */
    public void updateDeviceIds() {
        // The Adjust ID and the Android ID are read right away, but the Google advertising ID
        // arrives through a callback, so it may still be empty when this method returns.
        adjust_device_id_ = Adjust.getAdid();
        android_id_ = TerminalUtils.getAndroidID(this);
        Adjust.getGoogleAdId(this, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                google_ad_id_ = googleAdId;
            }
        });
    }

    /**
     * 各種デバイスIDをJSON文字列で返す
     * @return
     */
    public String getDeviceIds() {
        // Refreshes when any of the three IDs is empty, then builds the JSON from the values
        // present at that moment. On a first call, that can include an empty advertising ID.
        if (TextUtils.isEmpty(adjust_device_id_) || TextUtils.isEmpty(android_id_) || TextUtils.isEmpty(google_ad_id_)) {
            updateDeviceIds();
        }
        return JsonUtils.getDeviceIdsJson(adjust_device_id_, android_id_, google_ad_id_).toString();
    }

    public String getGoogleAdId() {
        // Triggers a refresh when empty, but because the advertising ID arrives through a
        // callback, the value returned right after that refresh may still be empty.
        if (TextUtils.isEmpty(google_ad_id_)) {
            updateDeviceIds();
        }
        return google_ad_id_;
    }

    public String getRegistAdId() {
        // Unlike getAdjustAdId, refreshes the IDs first when the Adjust ID is empty.
        if (TextUtils.isEmpty(adjust_device_id_)) {
            updateDeviceIds();
        }
        return adjust_device_id_;
    }

    public String getAdjustAdId() {
        return adjust_device_id_;
    }

    /**
     * 通知許可の設定の取得
     * @return
     */
    public String getDevicePush() {

        // プッシュ通知の許可状態を判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0, the app-level switch is checked first, then each channel. A single
            // blocked channel (IMPORTANCE_NONE) makes the result "0" even when others are on.
            // Older versions have only the app-level switch.
            NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            if (!notificationManager.areNotificationsEnabled()) {
                return "0"; // 通知許可がオフ
            }
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for(NotificationChannel channel: channels)
            {
                if(channel.getImportance() == NotificationManager.IMPORTANCE_NONE)
                {
                    // 一つでも IMPORTANCE_NONE の場合は通知許可オフ
                    return "0";
                }
            }
            return "1"; // 通知許可がオン
        }
        // OS26未満
        boolean push_enabled = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
        return push_enabled ? "1" : "0";
    }

    /**
     * ログイン検証項目を返す
     * @return
     */
    public String getLoginLogParameter(){
        return PreferenceUtils.getPreference(instance, "login_log","");
    }

    /**
     * ログイン検証項目をセットする
     * @param value
     */
    public void setLoginLogParameter(String value){
        PreferenceUtils.updatePreference(instance, "login_log", value);
    }

    /**
     * ログイン検証を消す。
     */
    public void clearLoginLogParameter(){
        PreferenceUtils.updatePreference(instance, "login_log", "");
    }

    public static boolean getAutoLoginWait(){
        return autoLoginWait_;
    }

    public static void setAutoLoginWait(boolean wait){
        autoLoginWait_ = wait;
    }

    /**
     * プロフィールデータ端末表示用への変換
     * @param srcProfileEntity
     * @param allArea
     * @param onlyNicknameAsName
     * @param removeComment
     * @return
     */
    public ProfileEntity getConvertProfileEntityToString(ProfileEntity srcProfileEntity, boolean allArea, boolean onlyNicknameAsName, boolean removeComment) {
        // displaySelectType is passed to each MasterDataConverter call: 2 by default, and 1 when
        // only the nickname is to be used as the name. Member area and city use select type 4
        // instead.
        int displaySelectType = 2;
        if (onlyNicknameAsName) {
            displaySelectType = 1;
        }

        // A new entity is filled field by field, so any field not copied below stays at its
        // default value in the result.
        ProfileEntity distProfileEntity = new ProfileEntity();

        distProfileEntity.setMember_seq_id(srcProfileEntity.getMember_seq_id());
        distProfileEntity.setMember_sex(MasterDataConverter.getInterestSexStringByVal(this, srcProfileEntity.getMember_sex(), "member_sex"));
        distProfileEntity.setMember_nickname(srcProfileEntity.getMember_nickname());
        distProfileEntity.setMember_age(MasterDataConverter.getAgeStringFromCodeProfByVal(this, srcProfileEntity.getMember_age(), displaySelectType, "member_age"));
        distProfileEntity.setMember_name(srcProfileEntity.getMember_name());
        // allArea chooses the full residence name over the short one.
        if(allArea)
            distProfileEntity.setMember_residence(getAreaStringFull(srcProfileEntity.getMember_residence(), displaySelectType, AreaInfoHelper.AREA_TYPE.AREA_1));
        else
            distProfileEntity.setMember_residence(getAreaStringShort(srcProfileEntity.getMember_residence(), displaySelectType, AreaInfoHelper.AREA_TYPE.AREA_1));
        distProfileEntity.setMember_area(getAreaStringShort(srcProfileEntity.getMember_area(), 4, AreaInfoHelper.AREA_TYPE.AREA_2));
        // A null city is copied as null rather than looked up.
        if(srcProfileEntity.getMember_city() != null) {
            distProfileEntity.setMember_city(getAreaStringShort(srcProfileEntity.getMember_city(), 4, AreaInfoHelper.AREA_TYPE.AREA_3));
        } else {
            distProfileEntity.setMember_city(srcProfileEntity.getMember_city());
        }
        distProfileEntity.setMember_blood_type(MasterDataConverter.getInterestBloodTypeStringFormCodeByVal(this, srcProfileEntity.getMember_blood_type(), "member_blood_type", displaySelectType));
        distProfileEntity.setMember_constellation(MasterDataConverter.getInterestConstellationStringFromRowByVal(this, srcProfileEntity.getMember_constellation(), "member_constellation", displaySelectType));
        distProfileEntity.setMember_height(MasterDataConverter.getAgeStringFromCodeProfByVal(this, srcProfileEntity.getMember_height(), displaySelectType, "member_height"));
        distProfileEntity.setMember_weight(MasterDataConverter.getInterestStyleStringFromCodeProfByVal(this, srcProfileEntity.getMember_weight(), "member_weight", displaySelectType));
        distProfileEntity.setMember_weight_male(MasterDataConverter.getInterestStyleStringFromCodeProfByVal(this, srcProfileEntity.getMember_weight_male(), "member_weight_male", displaySelectType));
        distProfileEntity.setMember_weight_female(MasterDataConverter.getInterestStyleStringFromCodeProfByVal(this, srcProfileEntity.getMember_weight_female(), "member_weight_female", displaySelectType));
        distProfileEntity.setMember_body_size_b(MasterDataConverter.getInterestBodySizeStringByVal(this, srcProfileEntity.getMember_body_size_b(), "member_body_size_b", displaySelectType));
        distProfileEntity.setMember_body_size_w(MasterDataConverter.getInterestBodySizeStringByVal(this, srcProfileEntity.getMember_body_size_w(), "member_body_size_w", displaySelectType));
        distProfileEntity.setMember_body_size_h(MasterDataConverter.getInterestBodySizeStringByVal(this, srcProfileEntity.getMember_body_size_h(), "member_body_size_h", displaySelectType));
        distProfileEntity.setMember_brassiere_size(MasterDataConverter.getBustSizeStringFromCodeByVal(this, srcProfileEntity.getMember_brassiere_size(), "member_brassiere_size", displaySelectType));
        distProfileEntity.setMember_looks_male(MasterDataConverter.getInterestLooksStringFromCodeProfByVal(this, srcProfileEntity.getMember_looks_male(), "member_looks_male", displaySelectType));
        distProfileEntity.setMember_looks_female(MasterDataConverter.getInterestLooksStringFromCodeProfByVal(this, srcProfileEntity.getMember_looks_female(), "member_looks_female", displaySelectType));
        distProfileEntity.setMember_occupation_male(MasterDataConverter.getInterestOccupationStringFromRowProfByVal(this, srcProfileEntity.getMember_occupation_male(), "member_occupation_male", displaySelectType));
        distProfileEntity.setMember_occupation_female(MasterDataConverter.getInterestOccupationStringFromRowProfByVal(this, srcProfileEntity.getMember_occupation_female(), "member_occupation_female", displaySelectType));
        distProfileEntity.setMember_income(MasterDataConverter.getIncomeStringFromValByVal(this, srcProfileEntity.getMember_income(), "member_income", displaySelectType));
        distProfileEntity.setMember_interesting_age_low(MasterDataConverter.getAgeStringFromCodeProfByVal(this, srcProfileEntity.getMember_interesting_age_low(), displaySelectType, "member_interesting_age_low"));
        distProfileEntity.setMember_interesting_age_high(MasterDataConverter.getAgeStringFromCodeProfByVal(this, srcProfileEntity.getMember_interesting_age_high(), displaySelectType, "member_interesting_age_high"));
        distProfileEntity.setMember_favorite_style_low(MasterDataConverter.getInterestLooksStringFromCodeProfByVal(this, srcProfileEntity.getMember_favorite_style_low(), "member_favorite_style_low", displaySelectType));
        distProfileEntity.setMember_favorite_style_high(MasterDataConverter.getInterestLooksStringFromCodeProfByVal(this, srcProfileEntity.getMember_favorite_style_high(), "member_favorite_style_high", displaySelectType));
        distProfileEntity.setMember_marital_status(MasterDataConverter.getIncomeStringFromValByVal(this, srcProfileEntity.getMember_marital_status(), "member_marital_status", displaySelectType));
        distProfileEntity.setMember_children(MasterDataConverter.getInterestChildrenStringFromRowByVal(this, srcProfileEntity.getMember_children(), "member_children", displaySelectType));
        distProfileEntity.setMember_smorking_status(MasterDataConverter.getInterestSmorkingStringFromCodeByVal(this, srcProfileEntity.getMember_smorking_status(), "member_smorking_status", displaySelectType));
        distProfileEntity.setMember_drinking_status(MasterDataConverter.getDrinkStringFromCodeByVal(this, srcProfileEntity.getMember_drinking_status(), displaySelectType, "member_drinking_status"));
        distProfileEntity.setMember_have_car(MasterDataConverter.getInterestHaveCarStringFromRowByVal(this, srcProfileEntity.getMember_have_car(), "member_have_car", displaySelectType));
        // コメント非表示の場合は空文字をセット
        if(!removeComment) {
            // With removeComment set, the comment is an empty string instead.
            distProfileEntity.setMember_comment(MasterDataConverter.getProfComment(srcProfileEntity.getMember_comment(), displaySelectType));
        } else {
            distProfileEntity.setMember_comment("");
        }

        distProfileEntity.setMember_interest(MasterDataConverter.getInterestingStrFromCodeByVal(this, srcProfileEntity.getMember_interest(), displaySelectType,"member_interest"));

        distProfileEntity.setMember_location(srcProfileEntity.getMember_location());

        distProfileEntity.setMember_lovely_grade(srcProfileEntity.getMember_lovely_grade());
        distProfileEntity.setMember_cool_grade(srcProfileEntity.getMember_cool_grade());
        distProfileEntity.setMember_sexy_grade(srcProfileEntity.getMember_sexy_grade());
        distProfileEntity.setMember_smart_grade(srcProfileEntity.getMember_smart_grade());
        distProfileEntity.setMember_clever_grade(srcProfileEntity.getMember_clever_grade());
        distProfileEntity.setMember_style_grade(srcProfileEntity.getMember_style_grade());
        distProfileEntity.setMember_rich_grade(srcProfileEntity.getMember_rich_grade());
        distProfileEntity.setMember_kindness_grade(srcProfileEntity.getMember_kindness_grade());
        distProfileEntity.setMember_lewd_grade(srcProfileEntity.getMember_lewd_grade());
        distProfileEntity.setMember_sadist_grade(srcProfileEntity.getMember_sadist_grade());
        distProfileEntity.setMember_masochist_grade(srcProfileEntity.getMember_masochist_grade());

        distProfileEntity.setMember_memo(srcProfileEntity.getMember_memo());

        // 最終ログイン日時が有効な場合のみセット
        if(srcProfileEntity.getMember_last_loged_in() != null && !srcProfileEntity.getMember_last_loged_in().equals("")
                && !srcProfileEntity.getMember_last_loged_in().equals("null")) {
            distProfileEntity.setMember_last_loged_in(srcProfileEntity.getMember_last_loged_in());
        }

        // 会員アイコン
        distProfileEntity.setMember_login_icon_color(srcProfileEntity.getMember_login_icon_color());

        distProfileEntity.setMember_carrier(MasterDataConverter.getCarrierStringFromRowByVal(this, srcProfileEntity.getMember_carrier(), "member_carrier"));

        return distProfileEntity;
    }

    /**
     * プロフィールレイアウト（旧タイプ）データ端末表示用への変換
     * @param srcListProfileEntity
     * @param allArea
     * @return
     */
    public ListProfileEntity getConvertListProfileEntityToString(ListProfileEntity srcListProfileEntity, boolean allArea) {

        // Sex is copied as stored here, unlike in getConvertProfileEntityToString, which converts
        // it. Every master-data lookup in this converter uses select type 2.
        ListProfileEntity distListProfileEntity = new ListProfileEntity();

        distListProfileEntity.setMember_seq_id(srcListProfileEntity.getMember_seq_id());
        distListProfileEntity.setMember_sex(srcListProfileEntity.getMember_sex());
        distListProfileEntity.setMember_nickname(srcListProfileEntity.getMember_nickname());
        distListProfileEntity.setAlbum_movies(srcListProfileEntity.getAlbum_movies());
        distListProfileEntity.setMember_age(MasterDataConverter.getAgeStringFromCodeProfByVal(this, srcListProfileEntity.getMember_age(), 2, "member_age"));
        if(allArea)
            distListProfileEntity.setMember_residence(getAreaStringFull(srcListProfileEntity.getMember_residence(), 2, AreaInfoHelper.AREA_TYPE.AREA_1));
        else
            distListProfileEntity.setMember_residence(getAreaStringShort(srcListProfileEntity.getMember_residence(), 2, AreaInfoHelper.AREA_TYPE.AREA_1));
        distListProfileEntity.setCreated_on(srcListProfileEntity.getCreated_on());
        distListProfileEntity.setUpdated_on(srcListProfileEntity.getUpdated_on());
        distListProfileEntity.setMember_distance(srcListProfileEntity.getMember_distance());
        distListProfileEntity.setMember_location(srcListProfileEntity.getMember_location());
        distListProfileEntity.setMember_comment(EmojiUtils.emojiUnescaper(srcListProfileEntity.getMember_comment()));
        distListProfileEntity.setMember_interest(MasterDataConverter.getInterestingStrFromCodeByVal(this, srcListProfileEntity.getMember_interest(), 2, "member_interest"));
        distListProfileEntity.setMember_status(srcListProfileEntity.getMember_status());
        distListProfileEntity.setMember_thumbnail(srcListProfileEntity.getMember_thumbnail());
        distListProfileEntity.setProfile_movies(srcListProfileEntity.getProfile_movies());
        distListProfileEntity.setMember_memo(srcListProfileEntity.getMember_memo());


        // The six optional fields are converted only when present and non-empty; otherwise they
        // stay unset in the result.
        if(srcListProfileEntity.getMember_occupation_male() != null && ! srcListProfileEntity.getMember_occupation_male().isEmpty()) distListProfileEntity.setMember_occupation_male(MasterDataConverter.getInterestOccupationStringFromRowProfByVal(this, srcListProfileEntity.getMember_occupation_male(), "member_occupation_male", 2));
        if(srcListProfileEntity.getMember_occupation_female() != null && ! srcListProfileEntity.getMember_occupation_female().isEmpty()) distListProfileEntity.setMember_occupation_female(MasterDataConverter.getInterestOccupationStringFromRowProfByVal(this, srcListProfileEntity.getMember_occupation_female(), "member_occupation_female", 2));
        if(srcListProfileEntity.getMember_height() != null && ! srcListProfileEntity.getMember_height().isEmpty()) distListProfileEntity.setMember_height(MasterDataConverter.getAgeStringFromCodeProfByVal(this, srcListProfileEntity.getMember_height(), 2, "member_height"));
        if(srcListProfileEntity.getMember_income() != null && ! srcListProfileEntity.getMember_income().isEmpty()) distListProfileEntity.setMember_income(MasterDataConverter.getIncomeStringFromValByVal(this, srcListProfileEntity.getMember_income(), "member_income", 2));
        if(srcListProfileEntity.getMember_weight_male() != null && ! srcListProfileEntity.getMember_weight_male().isEmpty()) distListProfileEntity.setMember_weight_male(MasterDataConverter.getInterestStyleStringFromCodeProfByVal(this, srcListProfileEntity.getMember_weight_male(), "member_weight_male", 2));
        if(srcListProfileEntity.getMember_weight_female() != null && ! srcListProfileEntity.getMember_weight_female().isEmpty()) distListProfileEntity.setMember_weight_female(MasterDataConverter.getInterestStyleStringFromCodeProfByVal(this, srcListProfileEntity.getMember_weight_female(), "member_weight_female", 2));
        // 最終ログイン日時を"02-10 19:47"のようにする。
        if(srcListProfileEntity.getMember_last_loged_in() != null && srcListProfileEntity.getMember_last_loged_in().length() > 0) distListProfileEntity.setMember_last_loged_in(srcListProfileEntity.getMember_last_loged_in().substring(5, 16));
        distListProfileEntity.setopened_on(srcListProfileEntity.getopened_on());
        distListProfileEntity.setReplied_on(srcListProfileEntity.getReplied_on());
        distListProfileEntity.setAshiato_info(srcListProfileEntity.getAshiato_info());

        // 会員アイコン
        distListProfileEntity.setMember_login_icon_color(srcListProfileEntity.getMember_login_icon_color());
        return distListProfileEntity;
    }

    /**
     * プロフィールレイアウト（新タイプ）データ端末表示用への変換
     * @param srcListProfileEntity
     * @param allArea
     * @return
     */
    public NewListProfileEntity getConvertListProfileEntityToString(NewListProfileEntity srcListProfileEntity, boolean allArea) {

        // Starts from a deep copy made through JSON, so fields not set below keep their source
        // values. If copying fails, the unconverted source itself is returned.
        NewListProfileEntity distListProfileEntity = JsonUtils.deepCopy(srcListProfileEntity, NewListProfileEntity.class);
        if (distListProfileEntity == null) {
            return srcListProfileEntity;
        }

        distListProfileEntity.setMember_seq_id(srcListProfileEntity.getMember_seq_id());
        distListProfileEntity.setMember_sex(srcListProfileEntity.getMember_sex());
        distListProfileEntity.setMember_nickname(srcListProfileEntity.getMember_nickname());
        distListProfileEntity.setAlbum_movies(srcListProfileEntity.getAlbum_movies());
        distListProfileEntity.setMember_age(MasterDataConverter.getAgeStringFromCodeProfByVal(this, srcListProfileEntity.getMember_age(), 2, "member_age"));
        if(allArea)
            distListProfileEntity.setMember_residence(getAreaStringFull(srcListProfileEntity.getMember_residence(), 2, AreaInfoHelper.AREA_TYPE.AREA_1));
        else
            distListProfileEntity.setMember_residence(getAreaStringShort(srcListProfileEntity.getMember_residence(), 2, AreaInfoHelper.AREA_TYPE.AREA_1));
        distListProfileEntity.setCreated_on(srcListProfileEntity.getCreated_on());
        distListProfileEntity.setUpdated_on(srcListProfileEntity.getUpdated_on());
        distListProfileEntity.setMember_distance(srcListProfileEntity.getMember_distance());
        distListProfileEntity.setMember_location(srcListProfileEntity.getMember_location());
        // Escaped emoji in the comment are turned back into characters by
        // EmojiUtils.emojiUnescaper.
        distListProfileEntity.setMember_comment(EmojiUtils.emojiUnescaper(srcListProfileEntity.getMember_comment()));
        distListProfileEntity.setMember_interest(MasterDataConverter.getInterestingStrFromCodeByVal(this, srcListProfileEntity.getMember_interest(), 2, "member_interest"));
        distListProfileEntity.setMember_status(srcListProfileEntity.getMember_status());
        distListProfileEntity.setMember_thumbnail(srcListProfileEntity.getMember_thumbnail());
        distListProfileEntity.setProfile_movies(srcListProfileEntity.getProfile_movies());
        distListProfileEntity.setMember_memo(srcListProfileEntity.getMember_memo());
        // 最終ログイン日時を"02-10 19:47"のようにする。
        if(srcListProfileEntity.getMember_last_loged_in() != null && srcListProfileEntity.getMember_last_loged_in().length() > 0) distListProfileEntity.setMember_last_loged_in(srcListProfileEntity.getMember_last_loged_in().substring(5, 16));
        distListProfileEntity.setOpened_on(srcListProfileEntity.getOpened_on());
        distListProfileEntity.setReplied_on(srcListProfileEntity.getReplied_on());
        distListProfileEntity.setAshiato_info(srcListProfileEntity.getAshiato_info());

        return distListProfileEntity;
    }

    public TypeLogProfileEntity getConvertTypeProfileEntityToString(TypeLogProfileEntity srcTypeLogProfileEntity) {

        // Like the list converter, starts from a JSON deep copy and returns the source unchanged
        // if the copy fails.
        TypeLogProfileEntity distTypeLogProfileEntity = JsonUtils.deepCopy(srcTypeLogProfileEntity, TypeLogProfileEntity.class);
        if (distTypeLogProfileEntity == null) {
            return srcTypeLogProfileEntity;
        }

        distTypeLogProfileEntity.setMember_date(srcTypeLogProfileEntity.getMember_date());
        distTypeLogProfileEntity.setMember_mikakunin_flg(srcTypeLogProfileEntity.getMember_mikakunin_flg());
        distTypeLogProfileEntity.setMember_mikakunin_msg(srcTypeLogProfileEntity.getMember_mikakunin_msg());
        distTypeLogProfileEntity.setMember_name(srcTypeLogProfileEntity.getMember_name());
        distTypeLogProfileEntity.setMember_sex(srcTypeLogProfileEntity.getMember_sex());
        distTypeLogProfileEntity.setMember_btflag(srcTypeLogProfileEntity.getMember_btflag());

        // city
        if(srcTypeLogProfileEntity.getMember_city() != null && ! srcTypeLogProfileEntity.getMember_city().isEmpty()) {
            distTypeLogProfileEntity.setMember_city(getAreaStringShort(srcTypeLogProfileEntity.getMember_city(), 4, AreaInfoHelper.AREA_TYPE.AREA_3));
        } else {
            distTypeLogProfileEntity.setMember_city(srcTypeLogProfileEntity.getMember_city());
        }

        // 地域
        if(!srcTypeLogProfileEntity.getMember_residence().startsWith("A")) {
            // The prefixed code is written back into the source entity, so callers see the changed
            // residence afterwards; for example, "12" becomes "A12" in both. The residence must be
            // non-null.
            srcTypeLogProfileEntity.setMember_residence("A" + srcTypeLogProfileEntity.getMember_residence());
        }
        distTypeLogProfileEntity.setMember_residence(getAreaStringShort(srcTypeLogProfileEntity.getMember_residence(), 2, AreaInfoHelper.AREA_TYPE.AREA_1));

        // Age goes through getAgeStringFromCodeProf with the application context, not the ByVal
        // variant used by the other converters.
        distTypeLogProfileEntity.setMember_age(MasterDataConverter.getAgeStringFromCodeProf(getApplicationContext(), srcTypeLogProfileEntity.getMember_age(), 2));

        if(srcTypeLogProfileEntity.getMember_occupation_male() != null && ! srcTypeLogProfileEntity.getMember_occupation_male().isEmpty()) distTypeLogProfileEntity.setMember_occupation_male(MasterDataConverter.getInterestOccupationStringFromRowProfByVal(this, srcTypeLogProfileEntity.getMember_occupation_male(), "member_occupation_male", 2));
        if(srcTypeLogProfileEntity.getMember_occupation_female() != null && ! srcTypeLogProfileEntity.getMember_occupation_female().isEmpty()) distTypeLogProfileEntity.setMember_occupation_female(MasterDataConverter.getInterestOccupationStringFromRowProfByVal(this, srcTypeLogProfileEntity.getMember_occupation_female(), "member_occupation_female", 2));
        if(srcTypeLogProfileEntity.getMember_height() != null && ! srcTypeLogProfileEntity.getMember_height().isEmpty()) distTypeLogProfileEntity.setMember_height(MasterDataConverter.getAgeStringFromCodeProfByVal(this, srcTypeLogProfileEntity.getMember_height(), 2, "member_height"));
        if(srcTypeLogProfileEntity.getMember_income() != null && ! srcTypeLogProfileEntity.getMember_income().isEmpty()) distTypeLogProfileEntity.setMember_income(MasterDataConverter.getIncomeStringFromValByVal(this, srcTypeLogProfileEntity.getMember_income(), "member_income", 2));
        if(srcTypeLogProfileEntity.getMember_weight_male() != null && ! srcTypeLogProfileEntity.getMember_weight_male().isEmpty()) distTypeLogProfileEntity.setMember_weight_male(MasterDataConverter.getInterestStyleStringFromCodeProfByVal(this, srcTypeLogProfileEntity.getMember_weight_male(), "member_weight_male", 2));
        if(srcTypeLogProfileEntity.getMember_weight_female() != null && ! srcTypeLogProfileEntity.getMember_weight_female().isEmpty()) distTypeLogProfileEntity.setMember_weight_female(MasterDataConverter.getInterestStyleStringFromCodeProfByVal(this, srcTypeLogProfileEntity.getMember_weight_female(), "member_weight_female", 2));
        distTypeLogProfileEntity.setBeginner_msg(srcTypeLogProfileEntity.getBeginner_msg());
        distTypeLogProfileEntity.setBeginner_flg(srcTypeLogProfileEntity.getBeginner_flg());
        distTypeLogProfileEntity.setMember_thumbnail(srcTypeLogProfileEntity.getMember_thumbnail());
        distTypeLogProfileEntity.setMy_member_seq_id(srcTypeLogProfileEntity.getMy_member_seq_id());
        distTypeLogProfileEntity.setTo_member_seq_id(srcTypeLogProfileEntity.getTo_member_seq_id());
        distTypeLogProfileEntity.setMember_memo(srcTypeLogProfileEntity.getMember_memo());
        distTypeLogProfileEntity.setMember_memocategory(srcTypeLogProfileEntity.getMember_memocategory());
        distTypeLogProfileEntity.setMember_comment(srcTypeLogProfileEntity.getMember_comment());
        distTypeLogProfileEntity.setOpened_on(srcTypeLogProfileEntity.getOpened_on());
        distTypeLogProfileEntity.setReplied_on(srcTypeLogProfileEntity.getReplied_on());

        // 会員アイコン
        distTypeLogProfileEntity.setMember_login_icon_color(srcTypeLogProfileEntity.getMember_login_icon_color());

        return distTypeLogProfileEntity;
    }

    public NewListProfileEntity getConvertNewListProfileEntityToString(NewListProfileEntity newListProfileEntity) {

        // Returns the input unchanged when the deep copy fails. Interest is copied as stored
        // rather than converted.
        NewListProfileEntity distProfileEntity = JsonUtils.deepCopy(newListProfileEntity, NewListProfileEntity.class);
        if (distProfileEntity == null) {
            return newListProfileEntity;
        }
        distProfileEntity.setAlbum_movies(newListProfileEntity.getAlbum_movies());
        distProfileEntity.setCreated_on(newListProfileEntity.getCreated_on());
        distProfileEntity.setMember_age(MasterDataConverter.getAgeStringFromCodeProf(getApplicationContext(), newListProfileEntity.getMember_age(), 2));
        distProfileEntity.setMember_distance(newListProfileEntity.getMember_distance());
        distProfileEntity.setMember_interest(newListProfileEntity.getMember_interest());
        distProfileEntity.setMember_last_loged_in(newListProfileEntity.getMember_last_loged_in());
        distProfileEntity.setMember_location(newListProfileEntity.getMember_location());
        distProfileEntity.setMember_nickname(newListProfileEntity.getMember_nickname());

        // residence
        if(!newListProfileEntity.getMember_residence().startsWith("A")) {
            // As in the type-log converter, the "A" prefix is written into the input entity
            // itself.
            newListProfileEntity.setMember_residence("A" + newListProfileEntity.getMember_residence());
        }
        distProfileEntity.setMember_residence(getAreaStringShort(newListProfileEntity.getMember_residence(), 2, AreaInfoHelper.AREA_TYPE.AREA_1));

        distProfileEntity.setMember_seq_id(newListProfileEntity.getMember_seq_id());
        distProfileEntity.setMember_sex(newListProfileEntity.getMember_sex());
        distProfileEntity.setMember_status(newListProfileEntity.getMember_status());
        distProfileEntity.setMember_thumbnail(newListProfileEntity.getMember_thumbnail());
        distProfileEntity.setMember_comment(newListProfileEntity.getMember_comment());
        distProfileEntity.setMember_memo(newListProfileEntity.getMember_memo());
        distProfileEntity.setProfile_movies(newListProfileEntity.getProfile_movies());
        distProfileEntity.setAshiato_info(newListProfileEntity.getAshiato_info());
        distProfileEntity.setOpened_on(newListProfileEntity.getOpened_on());
        distProfileEntity.setMember_memocategory(newListProfileEntity.getMember_memocategory());
        distProfileEntity.setReplied_on(newListProfileEntity.getReplied_on());
        distProfileEntity.setUpdated_on(newListProfileEntity.getUpdated_on());
        distProfileEntity.setAction_created_on(newListProfileEntity.getAction_created_on());
        distProfileEntity.setAction_updated_on(newListProfileEntity.getAction_updated_on());
        distProfileEntity.setBeginner_flg(newListProfileEntity.getBeginner_flg());
        distProfileEntity.setProf_icon(newListProfileEntity.getProf_icon());
        distProfileEntity.setMember_high_quality_thumbnail(newListProfileEntity.getMember_high_quality_thumbnail());

        if(newListProfileEntity.getMember_height() != null && ! newListProfileEntity.getMember_height().isEmpty()) distProfileEntity.setMember_height(MasterDataConverter.getAgeStringFromCodeProfByVal(this, newListProfileEntity.getMember_height(), 2, "member_height"));
        if(newListProfileEntity.getMember_weight_male() != null && ! newListProfileEntity.getMember_weight_male().isEmpty()) distProfileEntity.setMember_weight_male(MasterDataConverter.getInterestStyleStringFromCodeProfByVal(this, newListProfileEntity.getMember_weight_male(), "member_weight_male", 2));
        if(newListProfileEntity.getMember_weight_female() != null && ! newListProfileEntity.getMember_weight_female().isEmpty()) distProfileEntity.setMember_weight_female(MasterDataConverter.getInterestStyleStringFromCodeProfByVal(this, newListProfileEntity.getMember_weight_female(), "member_weight_female", 2));
        if(newListProfileEntity.getMember_income() != null && ! newListProfileEntity.getMember_income().isEmpty()) distProfileEntity.setMember_income(MasterDataConverter.getIncomeStringFromValByVal(this, newListProfileEntity.getMember_income(), "member_income", 2));
        if(newListProfileEntity.getMember_occupation_male() != null && ! newListProfileEntity.getMember_occupation_male().isEmpty()) distProfileEntity.setMember_occupation_male(MasterDataConverter.getInterestOccupationStringFromRowProfByVal(this, newListProfileEntity.getMember_occupation_male(), "member_occupation_male", 2));
        if(newListProfileEntity.getMember_occupation_female() != null && ! newListProfileEntity.getMember_occupation_female().isEmpty()) distProfileEntity.setMember_occupation_female(MasterDataConverter.getInterestOccupationStringFromRowProfByVal(this, newListProfileEntity.getMember_occupation_female(), "member_occupation_female", 2));

        if(newListProfileEntity.getMember_city() != null && ! newListProfileEntity.getMember_city().isEmpty()) {
            distProfileEntity.setMember_city(getAreaStringShort(newListProfileEntity.getMember_city(), 4, AreaInfoHelper.AREA_TYPE.AREA_3));
        } else {
            distProfileEntity.setMember_city(newListProfileEntity.getMember_city());
        }

        // 会員アイコン
        distProfileEntity.setMember_login_icon_color(newListProfileEntity.getMember_login_icon_color());

        return distProfileEntity;
    }

    public void setMqttEntity(MqttEntity entity) {
        mMqttEntity_ = entity;
    }

    public MqttEntity getMqttEntity() {
        return mMqttEntity_;
    }

    /**
     * 購入ステータス関連
     */
    public void startPurchase() {
        // Only sets the flag; the screen lock itself comes from requestPointBuy.
        LogUtils.d("Mylog", "----startPurchase()");
        inPurchase_ = true;
    }

    /**
     * Called from many billing paths, often more than once for the same purchase. Repeated calls
     * just clear the flag again and close the lock on the current activity again.
     */
    public void finishPurchase() {
        LogUtils.d("Mylog", "----finishPurchase()");
        inPurchase_ = false;
        BaseFragmentActivity activity = (BaseFragmentActivity)getNowActivity();
        if(activity != null){
            activity.closeDisplayLockLoading();
        }
    }

    public boolean inPurchase() {
        return inPurchase_;
    }

    /**
     * OS7以上かつ、dpiごとに一定以上の画面サイズかどうかの判定
     * @param activity
     * @return
     */
    public boolean upperOs7Check(Activity activity) {
        // activity must be a BaseFragmentActivity because of the cast below. The result is true
        // only when isUpperOs7 holds and the display meets the size for its density bucket. For
        // example, xxhdpi needs at least 1440 by 2390 pixels, so a 1080 by 1920 xxhdpi screen
        // gives false. Densities other than the four listed always give false.
        boolean upOsLevel7 = false;

        // 画像サイズの取得
        String dpi = TerminalUtils.getDisplayDpi(activity.getWindowManager());
        Point pp = TerminalUtils.getDisplaySize(activity.getWindowManager());
        BaseFragmentActivity baseActivity = (BaseFragmentActivity)activity;

        if(	(baseActivity.isUpperOs7() && dpi.equals("xxxhdpi") && pp.x >= 2160 && pp.y >=3640)
                ||
                (baseActivity.isUpperOs7() && dpi.equals("xxhdpi") && pp.x >= 1440 && pp.y >=2390)
                ||
                (baseActivity.isUpperOs7() && dpi.equals("xhdpi") && pp.x >= 1080 && pp.y >=1790)
                ||
                (baseActivity.isUpperOs7() && dpi.equals("hdpi") && pp.x >= 720 && pp.y >=1190)
        ) {
            upOsLevel7 = true;
        }

        return upOsLevel7;
    }

    /*
     * アプリ起動状態
     */
    public void appRunning(boolean runningFlg) {
        mIsAppRunning = runningFlg;
    }

    public boolean isAppRunning() {
        return mIsAppRunning;
    }

    /*
     * 掲示板確認判定
     */
    public void setRefreshBoard(boolean flg) {
        isRefreshBoard_ = flg;
    }
    public boolean isRefreshBoard() {
        return isRefreshBoard_;
    }



    public void setCallState(AppConstants.CallState callState) {
        mCallState = callState;
    }

    public AppConstants.CallState getCallState() {
        return mCallState;
    }

    private String list_profile_type;
    public void setListProfileType(String listProfileType){
        this.list_profile_type = listProfileType;
    }
    public String getList_profile_type(){
        return list_profile_type;
    }

    public void setCameraImageUri(Uri uri){
        this.cameraImageUri = uri;
    }
    public Uri getCameraImageUri(){
        return this.cameraImageUri;
    }

    public void setTrimType(int type){
        this.trimType = type;
    }
    public int getTrimType(){
        return this.trimType;
    }

    public void setAPIEventCallBack(APIEventCallBack rCallBack){
        this.apiEventCallBack_ = rCallBack;
    }
    public APIEventCallBack getAPIEventCallBack(){
        return this.apiEventCallBack_;
    }

    public String getDih() {
        return dih;
    }
    public void setDih(String s) {
        HpmContext.dih = s;
    }

    public String getAndroidVerificationFlag(){
        return this.androidVerificationFlag;
    }

    public void setAndroidVerificationFlag(String flg) {
        this.androidVerificationFlag = flg;
    }

    public  String getAndroidVerificationFlagFromLogin() { return this.android_verification_flag_from_login_; }

    public void setAndroidVerificationFlagFromLogin(String flg) {
        this.android_verification_flag_from_login_ = flg;
    }

    public void setGetGenreResult(GetGenreResponse result) {
        getGetGenreResult_ = result;
    }

    public GetGenreResponse getGetGenreResult() {
        return getGetGenreResult_;
    }

    public void setGetInterestBillboardResult(GetInterestBillboardResponse result) {
        getInterestBillboardResult_ = result;
    }

    public GetInterestBillboardResponse getGetInterestBillboardResult() {
        return getInterestBillboardResult_;
    }

    /**
     * 年齢確認完了ダイアログ表示制御
     */
    public void setNeedShowAgeVfCompDialog(boolean bool) {
        // Setting true tries to show the popup at once. If the current screen is not a resumed
        // MainTabActivity, the flag stays true so that isNeedShowAgeVfCompDialog can trigger the
        // popup later. The field is volatile, so a write on one thread is visible to others.
        mNeedShowAgeVfCompDialog = bool;

        if(mNeedShowAgeVfCompDialog) {
            showAgeVfCompDialogIfCan();
        }
    }

    private void showAgeVfCompDialogIfCan() {
        Activity activity = getNowActivity();
        if(activity instanceof MainTabActivity) {
            MainTabActivity mainTabActivity = (MainTabActivity) activity;
            // The RESUMED check keeps the popup off a screen that is paused or stopping.
            if(mainTabActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                mainTabActivity.showAgeVerificationCompletePopup();
            }
        }
    }

    public boolean isNeedShowAgeVfCompDialog() { return mNeedShowAgeVfCompDialog; }

    /**
     * 年齢確認完了時再取得フラグ
     */
    public void setRefreshForAgeVf(boolean bool) {
        mIsNeedRefreshForAgeVf = bool;
    }

    public boolean isNeedRefreshForAgeVf() { return mIsNeedRefreshForAgeVf; }

    /**
     * Get an access token from your Twilio access token server
     */
    public void retrieveAccessToken(final String myIdentity, RegistrationListener registrationListener) {
        // The static urlResponse must already be set, because it is read directly rather than
        // through getUrlResponse. A failed fetch or an unsuccessful response is dropped without a
        // retry.
        TwilioSDKStarterAPI.fetchToken(HpmContext.urlResponse.getTwilio_url(), myIdentity, null).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()) {
                    registerForCallInvites(response.body(), myIdentity, registrationListener);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    private void registerForCallInvites(final String accessToken, final String identity, RegistrationListener registrationListener) {
        // Registration waits for the FCM token, then registers with Twilio Voice on the FCM
        // channel using the fetched access token.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            String fcmToken = instanceIdResult.getToken();
            Voice.register(accessToken, Voice.RegistrationChannel.FCM, fcmToken, registrationListener);
        });
    }

    private RegistrationListener registrationListener() {
        return new RegistrationListener() {
            @Override
            public void onRegistered(String accessToken, String fcmToken) {
            }

            @Override
            public void onError(RegistrationException error, String accessToken, String fcmToken) {
                String message = String.format(Locale.US, "Registration Error: %d, %s", error.getErrorCode(), error.getMessage());
            }
        };
    }

    public CallInvite incomingCallInvite;
    public CallInvite acceptCallInvite;
    public CancelledCallInvite cancelledCallInvite;
    public CallInvite rejectCallInvite;

    private Intent incomingCallIntent;

    private Intent incomingVideoIntent;

    private void registerForVideoInvites(String roomName) {
        // Waits for the Firebase instance ID before queuing the registration worker.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> register(roomName));
    }

    private void register(final String roomName) {

        Data.Builder builder = new Data.Builder();
        builder.putString("registration_room_name", roomName);

        // Expedited work that falls back to ordinary work when the expedited quota is used up. The
        // room name reaches VideoRegistWorker as input data under registration_room_name.
        WorkRequest registrationWorkRequest =
                new OneTimeWorkRequest.Builder(VideoRegistWorker.class)
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .setInputData(builder.build())
                        .build();

        WorkManager.getInstance(HpmContext.getInstance()).enqueue(registrationWorkRequest);
    }

    public void saveIncomingCallIntent(Intent intent) {
        this.incomingCallIntent = intent;
    }

    public Intent getIncomingCallIntent() {
        return this.incomingCallIntent;
    }

    public void saveIncomingVideoIntent(Intent intent) {
        this.incomingVideoIntent = intent;
    }

    public Intent getIncomingVideoIntent() {
        return this.incomingVideoIntent;
    }

    public void callRequestReproPush(String name, String distProfId, String jumpTargetTab) {

        // Sends without a session token. A failure shows the server's error message in a dialog if
        // an activity is current, while success does nothing further.
        Requestor.getInstance().repro_push(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "repro_push.php"),
                getHpmDeviceId(),
                name,
                distProfId,
                jumpTargetTab)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        reproPushSuccess(response);
                    }

                    @Override
                    public void onFailure(BaseModel error) {
                        reproPushAbort(error);
                    }
                });
    }

    private String login_ng_ = "";

    private String login_ng_title_ = "";

    private String login_ng_msg_ = "";

    private String passcode_flg_ = "";

    public String getLoginNg(){
        // These getters map null to an empty string, so callers can compare with equals without a
        // null check.
        return login_ng_ == null ? "" : login_ng_;
    }
    public void setLoginNg(String flg) {
        login_ng_ = flg;
    }

    public String getLoginNgTitle(){
        return login_ng_title_ == null ? "" : login_ng_title_;
    }
    public void setLoginNgTitle(String flg) {
        login_ng_title_ = flg;
    }

    public String getLoginNgMsg(){
        return login_ng_msg_ == null ? "" : login_ng_msg_;
    }
    public void setLoginNgMsg(String flg) {
        login_ng_msg_ = flg;
    }

    public String getPasscodeFlg(){
        return passcode_flg_ == null ? "" : passcode_flg_;
    }
    public void setPasscodeFlg(String flg) {
        passcode_flg_ = flg;
    }

    private LoginResponse loginResponse_;
    public void setLoginResponse(LoginResponse response) {
        loginResponse_ = response;
    }
    public LoginResponse getLoginResponse() {
        return loginResponse_;
    }

    private WeakReference<BadgeEntityManager> badgeEntityManager_;

    public void setBadgeEntityManager(BadgeEntityManager manager) {
        // Held weakly, so this Application does not keep the manager alive after its owner is
        // gone.
        badgeEntityManager_ = new WeakReference<>(manager);
    }

    public void badgeEntityManagerTask(SimpleIOCallBack<BadgeEntityManager, Unit> task) {
        // Runs task only while a manager is registered and still reachable; otherwise the call
        // does nothing.
        if (badgeEntityManager_ == null) {return;}
        BadgeEntityManager manager = badgeEntityManager_.get();
        if (manager == null) {return;}
        task.onResultCallBack(manager);
    }

    public String getPickupFlg() {
        // Defaults to "0" when there is no login response or the response has no pickup_flg.
        String pickupFlg = "0";
        if (loginResponse_ != null && loginResponse_.pickup_flg != null) {
            pickupFlg = loginResponse_.pickup_flg;
        }
        return pickupFlg;
    }

    private String happytime_popup_flg_ = "0";
    public void setHappytime_popup_flg(String flg) {
        happytime_popup_flg_ = flg;
    }

    public String getHappytime_popup_flg(){
        // null reads back as "0", the same value clearHappytime_popup_flg writes.
        return happytime_popup_flg_ == null ? "0" : happytime_popup_flg_;
    }
    public void clearHappytime_popup_flg(){
        happytime_popup_flg_ = "0";
    }

    private String happytime_end_time_ = "";
    public void setHappytime_end_time(String time) {
        happytime_end_time_ = time;
    }

    public String getHappytime_end_time(){
        return happytime_end_time_ == null ? "" : happytime_end_time_;
    }
    public void clearHappytime_end_time(){
        happytime_end_time_ = "";
    }

    private String pickup_badge_flag_ = "0";
    public void setPickup_badge_flag(String flag) {
        pickup_badge_flag_ = flag;
    }

    public String getPickup_badge_flag(){
        return pickup_badge_flag_ == null ? "0" : pickup_badge_flag_;
    }

    private String age_certificate_notice_popup_flg_ = "";
    public void setAgeCertificateNoticePopupFlg(String flag) {
        age_certificate_notice_popup_flg_ = flag;
    }

    /**
     * サーバから取得するURLをセットする
     * @param response
     */
    public void setUrlResponse(UrlResponse response) {
        urlResponse = response;
    }

    /**
     * サーバからURLを取得できていない場合はリソースから初期値をセットする
     * @return
     */
    public UrlResponse getUrlResponse() {
        // Builds a default UrlResponse from string resources the first time one is needed without
        // a server value; a later setUrlResponse replaces it.
        if(urlResponse == null) {
            urlResponse = new UrlResponse();
            urlResponse.setBase_url(getString(R.string.api_hpm_default_base_url));
            urlResponse.setTwilio_url(getString(R.string.api_hpm_default_twilio_url));
            urlResponse.setWebview_redirect_url(getString(R.string.api_hpm_default_webview_redirect_url));
            urlResponse.setWebview_redirect_purchase_url(getString(R.string.api_hpm_default_webview_redirect_purchase_url));
            urlResponse.setMail_domain(getString(R.string.api_hpm_default_support_url));
            urlResponse.setBase_url_v2(getString(R.string.api_hpm_default_base_url_v2));
        }
        return urlResponse;
    }


    /**
     * Espressoテスト用オブジェクト格納用
     */
    public void setEspressoObject(EspressoObject object){
        mEspressoObject = object;
    }

    /**
     * ビルボード一時保存関連
     */
    public void deleteBillboardParam() {
        // Removes the three saved billboard draft keys for the current user through
        // UserUniquePreferenceUtils.
        UserUniquePreferenceUtils.delete("board_unconfirm_genrecode");
        UserUniquePreferenceUtils.delete("board_unconfirm_title");
        UserUniquePreferenceUtils.delete("board_unconfirm_body");
    }

    /**
     * 退会状態
     */
    private static int unSubscribed;

    public void setUnSubscribed(int value){
        HpmContext.unSubscribed = value;
    }

    public boolean isUnsubscribed(){
        // Only the value 1 means unsubscribed; 0, the static field's starting value, and any other
        // value give false.
        if(unSubscribed == 1){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Registered in onCreate, so it sees every activity. Only resume and pause are forwarded,
     * which Adjust uses to track when the app is in use.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(final Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(final Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(final Activity activity) {

        }
    }

    /**
     * Registration happens asynchronously under the list lock. Cleared references are pruned, and
     * a listener equal to one already present is not added twice. Only a weak reference is stored,
     * so the caller must hold the listener strongly for it to keep receiving updates.
     */
    public void addPointListener(AvailablePointListener listener) {

        AsyncExecutor.runAsync(() -> {

            synchronized (mPointListeners) {
                Iterator<WeakReference<AvailablePointListener>> itor = mPointListeners.iterator();

                while (itor.hasNext()) {
                    AvailablePointListener l = itor.next().get();

                    // インスタンスが破棄されていたらイテレータから取り除く
                    if (l == null) {
                        itor.remove();
                        continue;
                    }

                    // 重複チェック(線形探索)
                    if (l.equals(listener)) {
                        // This return leaves only the lambda, ending registration for the
                        // duplicate.
                        return;
                    }
                }

                // 登録
                mPointListeners.add(new WeakReference<AvailablePointListener>(listener));
            }
        });
    }

    /**
     * Works in two steps. First, under the lock, live listeners are copied into temp and dead ones
     * are pruned. Then, without the lock, each copied listener is called with the new balance, so
     * a slow listener does not hold up addPointListener.
     */
    public void notifyPointListenerEventAll(int point) {

        final List<AvailablePointListener> temp = new ArrayList<>();

        Runnable iteration = () -> {

            synchronized (mPointListeners) {
                Iterator<WeakReference<AvailablePointListener>> itor = mPointListeners.iterator();
                while (itor.hasNext()) {
                    AvailablePointListener l = itor.next().get();

                    // インスタンスが破棄されていたらイテレータから取り除く
                    if (l == null) {
                        itor.remove();
                        continue;
                    }
                    temp.add(l);
                }
            }
        };

        Runnable notify = () -> {

            for (AvailablePointListener l : temp) {
                l.onPointUpdated(point);
            }
            // temp is a fresh list for each call, and clearing it drops the strong references
            // taken in the first step.
            temp.clear();
        };

        AsyncExecutor.runAsync(iteration).then(notify);
    }

    /**
     * Implemented by screens that show the balance. They register through addPointListener and
     * receive each new value passed to setAvailablePoint.
     */
    @FunctionalInterface
    public interface AvailablePointListener {

        void onPointUpdated(int availablePoint);
    }
}
