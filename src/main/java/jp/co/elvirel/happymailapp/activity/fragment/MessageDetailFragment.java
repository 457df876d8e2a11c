package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidhuman.circlerefreshlayout.SwipeRefreshLayout;
import java.util.ArrayList;
import java.util.List;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.adapter.MemberInfoAdapter;
import jp.co.elvirel.happymailapp.api.response.DataVideoCallAgreeResponse;
import jp.co.elvirel.happymailapp.api.response.MessageDetailResponse;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.KeyBoardRelayoutRecyclerView;
import jp.co.elvirel.happymailapp.customview.MonitoringEditText;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.customview.SceneTagsFlexBoxView;
import jp.co.elvirel.happymailapp.data.local.UnSentData;
import jp.co.elvirel.happymailapp.data.local.UnSentDataFile;
import jp.co.elvirel.happymailapp.entity.AddTypeEntity;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.CallMsgEntity;
import jp.co.elvirel.happymailapp.entity.FixWordEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.entity.UnSentDataEntity;
import jp.co.elvirel.happymailapp.model.CommonDialogEntity;
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel;
import jp.co.elvirel.happymailapp.model.UnSentDataInfo;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import android.content.Intent;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import jp.co.elvirel.happymailapp.activity.SettingPushActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.DataTalkSettingResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBackWithVal;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import java.io.File;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.response.GetMovieUrlResponse;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.UploadMovieResponse;
import jp.co.elvirel.happymailapp.api.response.UploadPictureResponse;
import jp.co.elvirel.happymailapp.api.response.UploadSoundResponse;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.MovieType;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.constants.SoundType;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import okhttp3.RequestBody;
import org.json.JSONObject;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import jp.co.elvirel.happymailapp.api.response.GetPictureUrlResponse;
import jp.co.elvirel.happymailapp.src.message.SendMessageTempleteData;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import jp.co.elvirel.happymailapp.activity.AttestationTopActivity;
import jp.co.elvirel.happymailapp.callback.MessageInputDialogCallBack;
import jp.co.elvirel.happymailapp.src.message.AgeVerificationFlag;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;
import android.graphics.drawable.Drawable;
import jp.co.elvirel.happymailapp.activity.CallPhoneActivity;
import jp.co.elvirel.happymailapp.activity.InvitePhoneActivity;
import jp.co.elvirel.happymailapp.activity.MoviePreviewActivity;
import jp.co.elvirel.happymailapp.activity.PicturePreviewActivity;
import jp.co.elvirel.happymailapp.callback.SoundRecCallBack;
import android.util.Log;
import com.google.gson.Gson;
import java.util.Collections;
import jp.co.elvirel.happymailapp.src.common.entity.TemplateSendCheckboxEntity;
import jp.co.elvirel.happymailapp.src.common.entity.TemplateSendMessageEntity;
import jp.co.elvirel.happymailapp.src.message.FixedSentenceListActivity;
import jp.co.elvirel.happymailapp.utils.UserUniquePreferenceUtils;
import android.graphics.Bitmap;
import android.widget.AdapterView;
import jp.co.elvirel.happymailapp.api.response.GetDeleteSystemMessageResponse;
import jp.co.elvirel.happymailapp.api.response.GetFixwordResponse;
import jp.co.elvirel.happymailapp.api.response.ListPictureResponse;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.TimeUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;
import java.util.Iterator;
import jp.co.elvirel.happymailapp.api.response.GetSoundUrlResponse;
import jp.co.elvirel.happymailapp.api.response.SendMessageResponse;
import android.content.ClipData;
import android.content.ClipboardManager;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.HashMap;
import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.entity.MemberInfoEntity;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BlurMaskFilter;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.MaskFilterSpan;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import jp.co.elvirel.happymailapp.activity.OutGoingPhoneActivity;
import jp.co.elvirel.happymailapp.activity.OutGoingVideoActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseListActivity;
import jp.co.elvirel.happymailapp.api.response.GetUserPointResponse;
import jp.co.elvirel.happymailapp.callback.RequestPermissionCallBack;
import jp.co.elvirel.happymailapp.customview.RadiusImageView;
import android.text.Layout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import jp.co.elvirel.happymailapp.utils.AndroidHtmlParser;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import android.content.res.Resources;

/**
 * Message detail screen for one partner. It gets point updates through
 * HpmContext.AvailablePointListener. checkMemberSex casts the host to MessageDetailActivity, so
 * the fragment must be hosted there.
 *
 * Message detail screen. The header's right buttons start the voice call flow (button 1) and the
 * video call flow (button 2). Each flow branches on an icon state string from the server.
 *
 * Message detail screen: pushes changed notification settings to the server, uploads photos,
 * movies and voice to the partner in toSeqId_, and prepares movie and voice previews.
 *
 * [画面] メッセージ詳細画面
 *
 * Message detail screen: a message list that pages in older messages at the top, an input footer
 * with text, stamp, media and template modes, and a point counter that listens to HpmContext for
 * non-female users.
 *
 * メッセージ表示
 *
 * Message detail screen. It also receives available point updates through
 * HpmContext.AvailablePointListener.
 *
 * Message detail screen: it sends text, stamp and template messages, keeps one unsent draft per
 * partner, and shows the available point count through AvailablePointListener.
 *
 * メッセージ詳細画面
 *
 * Shows one conversation as a list of message bubbles. It also listens for changes to the
 * available point balance.
 */
@SuppressWarnings("ConstantConditions")
public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {


    private InputMethodManager inputMethodManager_ = null;

    /** リストView */
    private KeyBoardRelayoutRecyclerView lvMessage_ = null;
    private ListView lvTemplate_ = null;

    /** 新着メッセージ通知 */
    private AppCompatTextView tvMessageNotification_ = null;
    private MonitoringEditText etSendText_ = null;

    /**
     * メッセージリスト
     */
    /**
     * A list message result held back until all stamps are cached, then shown by
     * checkMessageResultStack.
     */
    private MessageDetailResponse listMessageResultWork_ = null;
    /** メッセージリスト（コレクション） */
    //再読み込みチェック用
    private List<MessageDetailEntity> arrayMessageDetail_;
    //最新のメッセージレスポンス
    private MessageDetailResponse latestMsgResponse_;

    /** スタンプリスト. */
    private List<PictureEntity> arrayStampEntitys_;
    private PagerAdapter stampPageAdapter_ = null;
    /** 定型文リスト **/
    private List<FixWordEntity> arrayFixWordList_; //定型文リスト

    /** 画像、ムービーの追加使用状況 */
    private AddTypeEntity addType_;
    /**
     * ページャーマーカーの表示状態リスト
     */
    private List<Boolean> arrayMarkerPagerVals_;

    private int inDuration_;
    private int outDuration_;

    private int mGalleryStatus_;
    /**
     * Camera and gallery status are 0 once the picker is launched and 1 after it returns a file
     * path.
     */
    private int mCameraStatus_;
    /**
     * One flag guards picture, movie and sound uploads together, so only one of them can be in
     * flight. Every success and abort path must clear it, or all later uploads are ignored.
     */
    private boolean isSendRequesting_ = false;
    /** Listがリクエスト中の場合はTrueとし、リクエスト実行不可とする */
    /**
     * Guards against a second message_detail request while one is running.
     */
    //追加読み込み中か否か
    private boolean isListRequesting_ = false;
    private boolean isModeChanging_ = false;
    /**
     * Guards the preview chain (prepare, then fetch). It stays true until the last step of the
     * chain finishes or fails.
     */
    /**
     * Set while a prepare_action chain is in flight. Each callRequest...Prepare returns at once
     * while it is set, so taps during a request are ignored; the ending callbacks clear it.
     */
    private boolean isPreparing_ = false;

    /** 各スタンプダウンロードまで完了したらTrue　スクロール時に利用*/
    private boolean isStampDownLoadCompleted_ = false;
    /** 年齢認証ダイアログ表示済みフラグ（一度だけ表示する）*/
    private boolean isAttestationDialogShowed_ = false;
    /**
     * -1 means no stamp is selected.
     */
    // ------------- member ---------------
	
    /** 選択されているスタンプNo **/
    private int selectStampNo_ = -1;

    /** 自分のSEQ_ID */
    private String mySeqId_ = "";
    /** 相手のSEQ_ID */
    private String toSeqId_ = "";
    /** 相手の名前 */
    /**
     * ニックネーム
     */
    private String nickName_= "";
    /** 相手のサムネイルURL*/
    /**
     * thumbnail(プロフィールサムネ)
     */
    private String thumbnail_url_ = "";
    /** 相手メンバーID */
    private String to_member_id = "";
    /** 相手の性別 */
    /**
     * 性別
     */
    private String memberSex_ = "";
    /** 自分の名前 */
    /**
     * 自分のニックネーム
     */
    private String myNickname_ = "";
    private String billBoardId_ = "";
    /** 自分のSEQ_ID */
    private String from_member_seq_id_;
    /** 相手のSEQ_ID */
    private String to_member_seq_id_;

    /** タイトル名 */
    private String mTitleName_;

    /**
     * A string flag for saving the message, starting at "0".
     */
    /** メッセージ保存状態 */
    // 年齢認証対応 end

    /** メッセージ保存状態 */
    private String messageSaved_ = "0"; //メッセージの保存、しないフラグ
    private String attachTemplate_ = "";
    /** バーに表示する定型文 */
    private String fixwordMessage_ = "";
    /** 定型文番号 */
    private String fixwordNo_ = "0";
    private String callType_; //ビデオとボイスの判別
    /** YCメッセージ */
    /**
     * A non-empty value makes taps on partner content open the showAtteStationDialog dialog with
     * this text.
     */
    private String yc_msg_ = "";
    //定型文
    private String mTmplateBody;

    private String from_page_ = "";

    private static final int MODE_NORMAL = 0;
    private static final int MODE_STAMP = 1;
    private static final int MODE_MENU = 2;

    /**
     * One of MODE_NORMAL, MODE_STAMP, MODE_MENU or MODE_TEMPLATE. Their values must stay distinct.
     */
    private int nowMode_ = MODE_NORMAL; // 現在の動作モード
    /** スタンプ最大ページ数. */
    private int stampPageMax_ = 0;
    private int stampCountMax_ = 0;
    private int stampCount_ = 0;
    /** 現在のスタンプページ位置 **/
    private int nowStampPagePosition_ = 0;
    // 年齢認証対応 start
    private boolean checkAgeVerificationFlg = false;

    private static final String TEMP_MSG_TASK_ID = "temp_msg_task_";
    /**
     * Pending appends, each held as a list of strings. The oldest is at index 0 and is consumed
     * first.
     */
    private ArrayList<ArrayList<String>> canceledappendTask = new ArrayList<ArrayList<String>>();

    private FrameLayout frameList_;
    private ConstraintLayout frameBottomBtn_;
    private LinearLayout frameSendText_;
    private ImageButton btnSendMessage_;
    private ImageButton btnSendAdultMessage_;
    private ImageButton btnSendDummy_;
    private ImageButton btnSendAdultDummy_;
    private LinearLayout frameStamp_;
    private LinearLayout frameTemplate_;
    private LinearLayout frameMenu_;
    /** resource **/
    private LinearLayout frameBase_;
    private ImageButton btnStamp_;
    private ImageButton btnMenuOpen_;
    private PressableImageButton btnTemplate_;
    /** ライブカメラ */
    private PressableImageButton btnCamera_;
    /** ボイス */
    private PressableImageButton btnVoice_;
    /** フォトギャラリー */
    private PressableImageButton btnGalleryPhoto_;
    /** ムービーギャラリー */
    private PressableImageButton btnGalleryMovie_;
    private ImageButton btnStampClose_;
    private ImageButton btnMenuClose_;
    private ImageButton btnZoom_;
    /** メッセージ保存 */
    private PressableImageButton btnMessageSave_;

    /** サブメニュー１ */
    private LinearLayout frameMenuSub1_;
    /** サブメニュー２ */
    private LinearLayout frameMenuSub2_;
    private ImageButton btnStamp2_;
    private PressableImageButton btnTemplate2_;
    /** ライブカメラ2 */
    private PressableImageButton btnCamera2_;
    /** ボイス2 */
    private PressableImageButton btnVoice2_;
    /** フォトギャラリー2 */
    private PressableImageButton btnGalleryPhoto2_;
    /** ムービーギャラリー2 */
    private PressableImageButton btnGalleryMovie2_;

    private View mRootView;
    private FrameLayout frameFirstMessageInfo_;
    //ファーストメッセージUI
    private LinearLayout footerFirstMessage_;
    private AppCompatTextView tvFirstMessageInfo_;
    /** タイムライン */
    private TextView tvNotice_;
    /** 送信日時 */
    /**
     * The row holder declares its own tvDate_, so inside ViewHolderList that name means the row's
     * label. The lookup in the holder constructor assigns the holder's field and never fills this
     * one.
     */
    private TextView tvDate_;
    float tvNoticeSize_;
    /**
     * Hidden inside ListAdapter by its own field of the same name.
     */
    float tvDateSize_;
    private LinearLayout footerMain_;
    private RelativeLayout frameBottomMain_;

    private GridView markPager_;
    /** stamp mode adapter **/
    private ViewPager stampPager_;

    private int markerItemWidth_ = 0;
    /** 最大レコード数 */
    /**
     * Total record count for the conversation, compared with the loaded rows and the page count.
     */
    private int maxRec_;

    /** profile list **/
    private MemberInfoAdapter mMemberInfoAdapter;
    private List<ProfileDataRowModel> mMemberInfoItems;
    private ListView lvProfileInfo_;
    private TextView pointView_;
    private CommonDialogEntity commonDialogEntity_;

    private DataVideoCallAgreeResponse dataVideoCallAgreeResponse_;
    /** ビデオコール利用可メッセージ */
    /**
     * ビデオ通話申請title入りmsg
     */
    private CallMsgEntity call_video_msg_;
    /** ボイスコール利用可メッセージ */
    /**
     * 音声通話申請メッセージ用title入りmsg
     */
    private CallMsgEntity call_voice_msg_;
    /** ビデオコール NG時メッセージ */
    private CallMsgEntity call_video_ng_msg_;
    /** ボイスコール NG時メッセージ */
    // スーパーにゃんにゃん追加対応
    private CallMsgEntity call_voice_ng_msg_;
    /** ボイスコールアイコン */
    // スーパーにゃんにゃん
    private String call_voice_icon_;
    /** ビデオコールアイコン */
    private String call_video_icon_;
    /** ボイスコール ボタン付加テキスト */
    /**
     * 音声通話申請ボタン追加メッセージ
     */
    private String call_voice_button_add_text_;
    /** ビデオコール ボタン付加テキスト */
    /**
     * ビデオ通話申請ボタン追加メッセージ
     */
    private String call_video_button_add_text_;



    private LoaderManager thumbnailLoaderManager_ = null;

    private boolean isAttestationStatusOk_ = false; //年齢認証用
    /** MessageDetailActivity 戻り後のリロード判定用フラグ */
    private boolean toReloadOnFinishActivity = false; // Activity終了時に更新する必要があるかのフラグ

    private static final int MESSAGE_AREA_TYPE_DEFAULT = 0;
    private static final int MESSAGE_AREA_TYPE_FIRST_MESSAGE = 1;

    private static final int FOOTER_AREA_TYPE_DEFAULT = 0;
    private static final int FOOTER_AREA_TYPE_FIRST_MESSAGE = 1;

    private static final String MESSAGE_DETAIL_TYPE_0 = "0";
    private static final String MESSAGE_DETAIL_TYPE_100 = "100";
    private static final String MESSAGE_DETAIL_TYPE_101 = "101";
    private static final String MESSAGE_DETAIL_TYPE_102 = "102";
    private static final String MESSAGE_DETAIL_TYPE_103 = "103";
    private static final String MESSAGE_DETAIL_TYPE_104 = "104";
    private static final String MESSAGE_DETAIL_TYPE_200 = "200";

    private static final String MESSAGE_DETAIL_CALLTYPE_VOICE = "0";
    private static final String MESSAGE_DETAIL_CALLTYPE_VIDEO = "1";

    private static final String MESSAGE_DETAIL_VIDEOCALL_AGREE_DISPLAY = "1";
    private static final String MESSAGE_DETAIL_VIDEOCALL_NO_AGREE_DISPLAY = "0";

    private static final String MESSAGE_DETAIL_BUTTONTYPE_AGREE = "0";
    private static final String MESSAGE_DETAIL_BUTTONTYPE_REJECT = "1";
    private static final String MESSAGE_DETAIL_BUTTONTYPE_PUSH_OFF = "2";

    /** 既読チェック用の日時 */
    private String mMessageOpenedDate_;
    /** 初期表示時の最新メッセージ日時 */
    private String mInitialTimeStamp_;
    /** 初期のメッセージ保存状態 */
    private String mInitialSaveMailStatus_;
    private boolean mMessageArrivedOthers_;

    // 認証ダイアログへ飛ぶアクションタイプ（メニューボタン用）
    private static final int AGE_VERIFICATION_ACTION_TYPE_MENU = 0;

    // 認証ダイアログへ飛ぶアクションタイプ（スタンプボタン用）
    private static final int AGE_VERIFICATION_ACTION_TYPE_STAMP = 1;

    // 認証ダイアログへ飛ぶアクションタイプ（送信用）
    private static final int AGE_VERIFICATION_ACTION_TYPE_SEND = 2;

    private AgeVerificationEntity mAgeVerificationResultModel_1;

    private static final int AGE_VERIFICATION_ACTION_TYPE_FMES_SEND = 4;

    private static final int AGE_VERIFICATION_ACTION_TYPE_FMES_SAVE_AND_SEND = 5;

    private AgeVerificationEntity mAgeVerificationResultModel_2;

    /**
     * Declared apart from the other modes but in the same numbering, so it must not reuse 0 to 2.
     */
    private static final int MODE_TEMPLATE = 3;

    private static final int STAMP_PAGE_SIZE = 8;

    private static final int LIST_SELECTION_DEFAULT = 0; // スクロールせず
    private static final int LIST_SELECTION_BOTTOM = 1; // 最下部へスクロール

    private static final int ADDTYPE_DISABLE = 0;
    private static final int ADDTYPE_ENABLE = 1;
    private static final int ADDTYPE_INVISABLE = 2;

    private static final String TEMPLATE_DISABLE = "1";


    private CommonPagerAdapter markPagerAdapter_;
    /** ページ数  */
    /**
     * Used with maxRec_ to decide whether the first row's date header is hidden while older
     * records remain.
     */
    private int pageCount_;
    /** Message List **/
    /** Adapter */
    private ListAdapter listAdapter_;
    /** シーンタグ表示用*/
    private SceneTagsFlexBoxView sceneTagsLayout_;
    //バルーンUI
    private LinearLayout incBalloon_;
    private ImageButton ivArrow_;
    private ImageButton btnAgeConfirm_;
    private AppCompatTextView tvAgeAttention_;
    private AppCompatButton btnBalloonNo_;
    private AppCompatButton btnBalloonYes_;
    private AppCompatTextView btnBalloonTitle_;
    private TextView tvTemplateCancel_;
    /** 1回に読込む件数 */
    private int perPage_ = 10;
    /** オフセット */
    private int offsetCount_ = 0;
    /** スクロール位置の再設定フラグ */
    private boolean toScrollReset = false;
    /** スクロールのオフセット */
    private int verticalScrollOffset_ = 0;
    private SwipeRefreshLayout refreshLayout_;
    private ImageButton btnFixedMsg_;
    private ImageButton btnChild_;
    /** メッセージヒント */
    private PressableImageButton btnMessageHint_;
    /** メッセージ保存2 */
    private PressableImageButton btnMessageSave2_;
    /** メッセージヒント2 */
    private PressableImageButton btnMessageHint2_;
    /** 電話番号送信 */
    private PressableImageButton btnInvitePhone_;

    /**
     * Set in onAttach and written back to the window in onDetach.
     */
    private int originSoftInputMode_;

    // 貼り付けフラグ
    /**
     * Sent as "1" or "0" and reset to false after every send result.
     */
    private Boolean messagePasteFlg_ = false;
    // 貼り付け回数
    /**
     * Sent as a string and reset to "0" after every send result.
     */
    private String mPasteCount_ = "0";

    // キーボードフラグ
    private Boolean keyboardFlg_ = false;

    // 定型文を使用したか
    private boolean mIsUsedFixedSentence = false;
    /**
     * mUnSentDataFile_ reads the saved file, mUnSentData_ holds what it returned (never null after
     * onCreateView), and mUnSentDataEntity_ is the working copy.
     */
    private UnSentDataFile mUnSentDataFile_;
    private UnSentDataEntity mUnSentDataEntity_;
    private UnSentData mUnSentData_;

    /**
     * Unboxed on every partner row, so it must be non-null before the list binds.
     */
    private Boolean unidentifiedAgeFlg_ = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Save the window's own soft-input mode so that onDetach can put it back once this screen
        // goes away.
        originSoftInputMode_ = activity.getWindow().getAttributes().softInputMode;
        // 調整モードのビットを外してADJUST_RESIZEにする
        activity.getWindow().setSoftInputMode(
                (originSoftInputMode_ & 0xffff0f) | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }



    @Override
    public void onDetach() {
        // Read the activity before super.onDetach(), while the fragment is still attached to it.
        // This restores the mode saved in onAttach.
        Activity activity = getActivity();
        activity.getWindow().setSoftInputMode(originSoftInputMode_);
        super.onDetach();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {

        initLists();

        // 定型文
        arrayFixWordList_ = new ArrayList<>();

        // All these values come from the fragment arguments, so getArguments() must not be null
        // here.
        attachTemplate_ = getArguments().getString("attached_fixed_phrase");
        mySeqId_ = getArguments().getString("my_seq_id");
        // An empty my_seq_id falls back to the signed-in profile. If there is no profile either,
        // the application is restarted.
        if (TextUtils.isEmpty(mySeqId_)) {
            if (HpmContext.getInstance().getSelfProfileEntity() == null) {
                restartApplication();
            } else {
                mySeqId_ = HpmContext.getInstance().getSelfProfileEntity().getMember_seq_id();
            }
        }

        toSeqId_ = getArguments().getString("to_seq_id");
        nickName_ = getArguments().getString("nickname");
        thumbnail_url_ = getArguments().getString("thumbnail");
        memberSex_ = getArguments().getString("member_sex");
        // The default keeps from_page_ at "" when the key is missing or holds null.
        from_page_ = getArguments().getString("from_page", "");

        checkMemberSex(memberSex_);

        billBoardId_ = getArguments().getString("billboard_id");
        thumbnailLoaderManager_ = getActivity().getSupportLoaderManager();

        // ファイルに保存してあるデータを読み込む
        this.mUnSentDataFile_ = new UnSentDataFile();
        this.mUnSentDataEntity_ = new UnSentDataEntity();
        this.mUnSentDataEntity_.data = new ArrayList<UnSentDataInfo>();
        // Read any unsent text saved in the app's file storage.
        this.mUnSentData_ = this.mUnSentDataFile_.load(getActivity().getApplication());
        // 読み込めなかった場合は空のデータ、読み込めた場合は内容をコピーする
        if (this.mUnSentData_ == null) {
            this.mUnSentData_ = new UnSentData();
        } else {
            if (this.mUnSentData_.getData() != null) {
                for (UnSentDataInfo info : this.mUnSentData_.getData()) {
                    // Each entry is copied into a new UnSentDataInfo, so changes to
                    // mUnSentDataEntity_ do not touch the objects in the loaded list.
                    UnSentDataInfo copyer = new UnSentDataInfo();
                    copyer.mySeqId = info.mySeqId;
                    copyer.toSeqId = info.toSeqId;
                    copyer.value = info.value;
                    this.mUnSentDataEntity_.data.add(copyer);
                }
            }
        }

        // attachToRoot is false because the fragment's container adds the returned view itself.
        mRootView = inflater.inflate( R.layout.fragment_message_detail, group, false);
        // Letting the root take focus in touch mode is what allows onPause's requestFocus() to
        // move focus away from the text field.
        mRootView.setFocusable(true);
        mRootView.setFocusableInTouchMode(true);
        ReproUtils.autoMask(mRootView, getClass().getSimpleName());

        initControls(mRootView);

        // These are reset on every view creation, so a recreated view starts without the values of
        // the earlier one.
        checkAgeVerificationFlg = false;
        mInitialTimeStamp_ = null;
        mInitialSaveMailStatus_ = null;
        mMessageArrivedOthers_ = false;
        mMessageOpenedDate_ = null;

        // Both statuses start as CANCEL. resume() loads the message list only while both are
        // CANCEL, so the first resume does load it.
        setCameraStatus(CAMERA_RESULT_CANCEL);
        setGalleryStatus(GALLERY_RESULT_CANCEL);

        return mRootView;
    }

    /**
     * Hide both right header buttons when the partner's sex equals the user's own. An empty sex or
     * a missing profile leaves the header unchanged.
     */
    private void checkMemberSex(String memberSex) {
        if (TextUtils.isEmpty(memberSex)) { return; }
        if (HpmContext.getInstance().getSelfProfileEntity() == null) { return; }

        if (memberSex.equals(HpmContext.getInstance().getSelfProfileEntity().getMember_sex())) {
            MessageDetailActivity activity = (MessageDetailActivity) getActivity();
            activity.getHeaderView().changeRightBtn1Gone();
            activity.getHeaderView().changeRightBtn2Gone();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Start the screen with the keyboard closed.
        hideKeyBoard();
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        boolean isPhotoTrimSelected = false;
        if (activity instanceof BaseFragmentActivity) {
            isPhotoTrimSelected = ((BaseFragmentActivity) activity).isPhotoTrimSelected();
        }

        // Skip the reload while the passcode lock, a permission request or a photo trim is in
        // progress. Resuming from those should not refetch the screen.
        if (!isShowPassCodeLock() && !isRequestPermission() && !isPhotoTrimSelected) {
            resume();
        }
    }

    public void resume() {
        ReproUtils.trackEvent("message_detail_main");
        // Stamps and fixed phrases are taken again from HpmContext on every resume. Both lists
        // must be non-null there, because size() is called on the stamp list.
        arrayStampEntitys_ = HpmContext.getInstance().getArrayStampEntitys();
        // 定型文
        arrayFixWordList_ = HpmContext.getInstance().getArrayFixWordEntitys();
        // The list, stamps and first page load only while the message list frame is shown.
        if (frameList_.getVisibility() == View.VISIBLE) {
            // Load only when no messages are held yet and no camera or gallery result is waiting.
            // Otherwise the returned attachment would be wiped along with the typed text.
            if (arrayMessageDetail_.size() == 0 && getCameraStatus() == CAMERA_RESULT_CANCEL && getGalleryStatus() == GALLERY_RESULT_CANCEL) {
                etSendText_.setText("");

                // The system message is deleted first. Only after that succeeds are the first page
                // (scrolled to the bottom) and the fixed phrases requested. On error nothing is
                // loaded.
                callRequestGetDeleteSystemMessage(new SimpleCallBack() {
                    @Override
                    public void onRequestResult() {
                        callRequestDetailMessage(pageCount_, LIST_SELECTION_BOTTOM);
                        // 定型文取得
                        callRequestGetFixWord();
                    }

                    @Override
                    public void onRequestError() {
                    }
                });
            }
            // Stamps are downloaded again if either the entity list or the image cache is empty.
            // Pages are built from the cache only when both hold data.
            if (arrayStampEntitys_.size() == 0 || HpmContext.getInstance().getLruCacheStamp().size() == 0) {
                isStampDownLoadCompleted_ = false;
                callRequestGetStampInfos();
            } else {
                isStampDownLoadCompleted_ = true;
                makeStampPages();
            }
        }

        // Points are fetched on every resume, even when the list frame is hidden.
        callRequestGetUserPoint();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Take focus back to the root so the text field loses it while paused.
        mRootView.requestFocus();
    }

    /**
     * Close the keyboard on a touch outside the input. x and y must be in the same coordinate
     * space as getGlobalVisibleRect. Nothing happens unless the host is a BaseFragmentActivity and
     * an EditText has focus.
     */
    public void closeKeyBoardWhenTouchOutSide(final int x, final int y) {
        final Activity parentActivity = getActivity();

        if (!(parentActivity instanceof BaseFragmentActivity)) {
            return;
        }
        final View currentForcusView = parentActivity.getCurrentFocus();
        if (!(currentForcusView instanceof EditText)) {
            return;
        }
        // タッチされたxとyがフッター部やヘッダー部だった場合は処理を抜ける
        // これがないとフッター部のボタンタップ時にキーボードのクローズ処理が入るせいで
        // ボタンが機能しない

        if (footerMain_ != null) {
            // Touches on the footer are ignored. Closing the keyboard there would relayout the
            // screen and cancel the footer button tap.
            final Rect headerRectangle = new Rect();
            footerMain_.getGlobalVisibleRect(headerRectangle);

            if (headerRectangle.contains(x, y)) {
                return;
            }
        }

        // Touches on the header are ignored for the same reason.
        View headerView = ((BaseFragmentActivity) parentActivity).getHeaderView();
        if (headerView != null) {
            final Rect headerRectangle = new Rect();
            headerView.getGlobalVisibleRect(headerRectangle);

            if (headerRectangle.contains(x, y)) {
                return;
            }
        }

        // Focus is cleared first, so the field stays unfocused even if the keyboard is not active.
        currentForcusView.clearFocus();

        final InputMethodManager am = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hide only when the input method is active and the view still has a window token. A
        // detached view has no token to pass.
        if (am.isActive()) {
            final IBinder keyBoardLinkedAppToken = currentForcusView.getWindowToken();
            if (keyBoardLinkedAppToken != null) {
                am.hideSoftInputFromWindow(keyBoardLinkedAppToken, 0);
            }
        }
    }



    private static final int REQUEST_TYPE_SEND = 0; // メッセージ送信
    private static final int REQUEST_TYPE_FMES_SEND = 1;
    private static final int REQUEST_TYPE_FMES_SAVE_AND_SEND = 2;

    private static final int REQUEST_TYPE_SEND_TEMPLATE = 3;
    /**
     * Camera and gallery use the same 1/0 values, but each is compared only against its own
     * status.
     */
    private static final int CAMERA_RESULT_OK = 1; // カメラ結果OK
    private static final int CAMERA_RESULT_CANCEL = 0; // カメラ結果キャンセル
    private static final int GALLERY_RESULT_OK = 1; // ギャラリー結果OK
    private static final int GALLERY_RESULT_CANCEL = 0; // ギャラリー結果キャンセル
    private static final int RELOAD_TYPE_DEFAULT = 0;
    private static final int RELOAD_TYPE_REFRESH = 1;
    private static final int RELOAD_TYPE_REPLACE = 2;

    @Override
    protected void setHeaderCallBacks() {
        // 右ボタン1：音声通話、右ボタン2：ビデオ通話
        CommonHeaderCallBack callBack = new CommonHeaderCallBack() {
            @Override
            public void onRightBtn1Press() {
                // A null icon state makes the button do nothing. States other than "0", "1" and
                // "2" also fall through with no action.
                if (call_voice_icon_ == null)  {
                    return;
                } else if (call_voice_icon_.equals("0")) {
                    // State "0": call_voice_ng_msg_ must be non-null here. Only button 0 opens the
                    // support page; the other button just closes the dialog.
                    showYesNoConfirmDialog(new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int btnIndex) {
                            if (btnIndex == 0) {
                                gotoSupportWebviewActivity("52.30");
                            }
                        }
                    }, call_voice_ng_msg_.title, call_voice_ng_msg_.body, HpmContext
                            .getInstance().getResources().getString(R.string.btn_title_ok), HpmContext
                            .getInstance().getResources().getString(R.string.btn_title_for_users));
                } else if (call_voice_icon_.equals("1")) {
                    // State "1": the push check comes before the permission check. If permissions
                    // are missing, this press sends no talk-setting request.
                    if (!areNotificationsEnabled()) {
                        // 端末のプッシュ通知設定がＯＦＦの場合は確認ダイアログを表示する。
                        showYesNoConfirmDialog(new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int btnIndex) {
                                // Only button 1 opens notification settings. Any other button,
                                // including cancel, still goes on to the permission check and
                                // talk-setting request.
                                if (btnIndex == 1) {
                                    openNotificationSettings();
                                } else {
                                    if (!checkPermissionForMicrophoneAndBlueTooth()) {
                                        requestPermissionForMicrophoneAndBlueToothForTalkSetting();
                                    } else {
                                        callRequestDataTalkSetting("0");
                                    }
                                }
                            }
                        }, HpmContext
                                .getInstance().getResources().getString(R.string.confirm_title_push_err), HpmContext
                                .getInstance().getResources().getString(R.string.confirm_msg_push_err), HpmContext
                                .getInstance().getResources().getString(R.string.btn_title_for_noti_setting), HpmContext
                                .getInstance().getResources().getString(R.string.btn_title_cancel));
                    } else {
                        if (!checkPermissionForMicrophoneAndBlueTooth()) {
                            requestPermissionForMicrophoneAndBlueToothForTalkSetting();
                        } else {
                            callRequestDataTalkSetting("0");
                        }
                    }
                } else if (call_voice_icon_.equals("2")) {
                        // 通話リクエストダイアログを表示する。
                        showCallingRequestDialog(new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int btnIndex) {
                                // Button 1 places the voice call. Button 0 reports status "2" with
                                // call type "0", which is sent as type "0".
                                if (btnIndex == 1) {
                                    callVoiceCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                                } else if (btnIndex == 0) {
                                    callRequestUpdateDataCallStatus("2", "0", "");
                                }
                            }
                        }, call_voice_msg_.title, call_voice_msg_.body, call_voice_button_add_text_, true);
                }
            }

            @Override
            public void onRightBtn2Press() {
                // The video flow mirrors the voice flow but checks camera permission as well and
                // uses call type "1". Keep both flows in step when changing one.
                if (call_video_icon_ == null) {
                    return;
                } else if (call_video_icon_.equals("0")) {
                    showYesNoConfirmDialog(new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int btnIndex) {
                            if (btnIndex == 0) {
                                gotoSupportWebviewActivity("52.32");
                            }
                        }
                    }, call_video_ng_msg_.title, call_video_ng_msg_.body, HpmContext
                            .getInstance().getResources().getString(R.string.btn_title_ok), HpmContext
                            .getInstance().getResources().getString(R.string.btn_title_for_users));
                } else if (call_video_icon_.equals("1")) {
                    if (!areNotificationsEnabled()) {
                        // 端末のプッシュ通知設定がＯＦＦの場合は確認ダイアログを表示する。
                        showYesNoConfirmDialog(new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int btnIndex) {
                                if (btnIndex == 1) {
                                    openNotificationSettings();
                                } else {
                                    if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                                        requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting();
                                    } else {
                                        callRequestDataTalkSetting("1");
                                    }
                                }
                            }
                        }, HpmContext
                                .getInstance().getResources().getString(R.string.confirm_title_push_err), HpmContext
                                .getInstance().getResources().getString(R.string.confirm_msg_push_err), HpmContext
                                .getInstance().getResources().getString(R.string.btn_title_for_noti_setting), HpmContext
                                .getInstance().getResources().getString(R.string.btn_title_cancel));
                    } else {
                        if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                            requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting();
                        } else {
                            callRequestDataTalkSetting("1");
                        }
                    }
                } else if (call_video_icon_.equals("2")) {
                    // State "2" does not show the request dialog directly. It first checks the
                    // video call agreement, passing true so the request dialog follows.
                    callRequestDataVideoCallAgree(true);
                }
            }

            @Override
            public void onBackBtnPress() {
            }
        };
        // Callbacks are registered only when hosted by a BaseFragmentActivity. Under any other
        // host the header buttons reach no handler here.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)getActivity()).setHeaderCallBackFromFragment(callBack);
        }
    }

    // 端末のプッシュ通知設定が「1」のときに通知が許可されているとみなす。
    public boolean areNotificationsEnabled() {
        // On API 19 and above, notifications count as enabled only when the stored device push
        // value is exactly "1", so that value must be non-null. Below API 19 this always returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return HpmContext.getInstance().getDevicePush().equals("1");
        }
        return true;
    }

    /**
     * データ：トーク設定の取得
     *
     * @param callType 0：音声　1：ビデオ
     */
    private void callRequestDataTalkSetting(String callType) {
        // callType_ is written before the request is sent. The success handler uses the captured
        // parameter, not this field.
        callType_ = callType;
        Requestor.getInstance().data_talk_setting(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "data_talk_setting.php"), HpmContext.getInstance().getHpmDeviceId(), to_member_seq_id_, callType)
                .enqueue(new APIEvent<DataTalkSettingResponse>() {
            @Override
            public void onSuccess(DataTalkSettingResponse model) {
                // The call type is passed through the closure, so each response keeps the type of
                // its own request even if a newer request overwrote callType_.
                dataTalkSettingSuccess(model, callType);
            }

            @Override
            public void onFailure(BaseModel model) {
                dataTalkSettingAbort(model);
            }
        });
    }

    // トーク設定の取得
    private void dataTalkSettingSuccess(DataTalkSettingResponse model, String callType) {
        // reception_time_list must be non-null. An empty list gives an empty option array.
        String[] array = model.reception_time_list.toArray(new String[0]);
        showYesNoConfirmDialogWithRadioBtn(new CommonDialogCallBackWithVal() {
            @Override
            public void onResultCallBack(int btnIndex, String val) {
                // Only button 1 sends the update, using the selected reception time in val. Cancel
                // sends nothing.
                if (btnIndex == 1) {
                    callRequestUpdateDataTalkSetting(val, callType);
                }
            }
        }, model.title, model.body, model.default_reception_time_index, array, HpmContext
                .getInstance().getResources().getString(R.string.btn_title_for_calling), HpmContext
                .getInstance().getResources().getString(R.string.btn_title_cancel));
    }

    private void dataTalkSettingAbort(BaseModel model) {
        super.showSimpleErrorDialog(model);
    }

    /**
     * データ：トーク設定の変更
     *
     * @param receptionTime 選択された時間
     * @param callType      0：音声　1：ビデオ
     */
    private void callRequestUpdateDataTalkSetting(String receptionTime, String callType) {
        Requestor.getInstance().update_data_talk_setting(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_data_talk_setting.php"), HpmContext.getInstance().getHpmDeviceId(), from_member_seq_id_, to_member_seq_id_, receptionTime, callType)
                .enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // On success the message list reloads from position 0.
                updateDataTalkSettingSuccess();
            }

            @Override
            public void onFailure(BaseModel model) {
                updateDataTalkSettingAbort(model);
            }
        });
    }

    // トーク設定の変更
    private void updateDataTalkSettingSuccess() {
        // トーク設定の変更が成功したら、メッセージリストを再読み込みする。
        reloadMessageList(RELOAD_TYPE_DEFAULT);
    }

    private void updateDataTalkSettingAbort(BaseModel model) {
        super.showSimpleErrorDialog(model);
    }

    /**
     * データ：通話ステータスの変更
     *
     * @param status   ステータス
     * @param callType 通話種類（音声系なら0、ビデオ系なら1として送信）
     * @param reason   理由
     */
    private void callRequestUpdateDataCallStatus(String status, String callType, String reason) {
        String type;
        // Both detailed and plain call types collapse to the two-value type the server takes. For
        // example, "102" is sent as "0" and "104" as "1".
        if (callType.equals("101")
                || callType.equals("102")
                || callType.equals("0")) {
            type = "0";
        } else if (callType.equals("103")
                || callType.equals("104")
                || callType.equals("1")) {
            type = "1";
        } else {
            // An unknown call type returns silently: no request is sent and no error is shown.
            return;
        }
        // The server call takes reason, type, status in that order, which differs from this
        // method's parameter order.
        Requestor.getInstance().update_data_call_status(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_data_call_status.php"), HpmContext.getInstance().getHpmDeviceId(), from_member_seq_id_, to_member_seq_id_, reason, type, status)
                .enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                updateDataCallStatusSuccess();
            }

            @Override
            public void onFailure(BaseModel model) {
                updateDataCallStatusAbort(model);
            }
        });
    }

    private void updateDataCallStatusSuccess() {
        // ステータスの変更が成功したら、メッセージリストを再読み込みする。
        reloadMessageList(RELOAD_TYPE_DEFAULT);
    }

    private void updateDataCallStatusAbort(BaseModel model) {
        super.showSimpleErrorDialog(model);
    }

    /**
     * データ：ビデオ通話同意の取得
     *
     * @param isNeedShowingDialog 通話リクエストダイアログを表示するか
     */
    private void callRequestDataVideoCallAgree(boolean isNeedShowingDialog) {
        Requestor.getInstance().data_video_call_agree(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "data_video_call_agree.php"), HpmContext.getInstance().getHpmDeviceId())
                .enqueue(new APIEvent<DataVideoCallAgreeResponse>() {
            @Override
            public void onSuccess(DataVideoCallAgreeResponse model) {
                dataVideoCallAgreeSuccess(model, isNeedShowingDialog);
            }

            @Override
            public void onFailure(BaseModel model) {
                dataVideoCallAgreeAbort(model);
            }
        });
    }

    /**
     * call_video_first_msg_flag must be non-null. Only "1" starts the first-time guidance; any
     * other value goes straight to the call path.
     */
    private void dataVideoCallAgreeSuccess(DataVideoCallAgreeResponse model, boolean isNeedShowingDialog) {
        // 初回フラグが「1」の場合は3つの案内ダイアログを順に表示し、最後に同意を更新する。
        if (model.call_video_first_msg_flag.equals("1")) {
            // The three dialogs chain in order. Any button on one opens the next, so the user
            // cannot leave partway.
            showSimpleDialog(model.call_video_first_msg_1.title, model.call_video_first_msg_1.body, HpmContext
                    .getInstance().getResources().getString(R.string.string_next), new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int btnIndex) {
                    showSimpleDialog(model.call_video_first_msg_2.title, model.call_video_first_msg_2.body, HpmContext
                            .getInstance().getResources().getString(R.string.string_next), new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int btnIndex) {
                            showSimpleDialog(model.call_video_first_msg_3.title, model.call_video_first_msg_3.body, HpmContext
                                    .getInstance().getResources().getString(R.string.string_withdraw_agree), new CommonDialogCallBack() {
                                @Override
                                public void onResultCallBack(int btnIndex) {
                                    // The agreement update is sent only after the third dialog
                                    // closes, whatever button was pressed. It carries the original
                                    // dialog flag forward.
                                    callRequestUpdateDataVideoCallAgree(isNeedShowingDialog);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // With the dialog flag set, the request dialog is shown. Otherwise camera, microphone
            // and Bluetooth permissions are checked and the call is placed directly.
            if (isNeedShowingDialog) {
                showCallingRequestDialog(new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int btnIndex) {
                        // This is the same handling as in updateDataVideoCallAgreeSuccess. Button
                        // 1 calls; button 0 reports status "2" with type "1".
                        if (btnIndex == 1) {
                            callVideoCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                        } else if (btnIndex == 0) {
                            callRequestUpdateDataCallStatus("2", "1", "");
                        }
                    }
                }, call_video_msg_.title, call_video_msg_.body, call_video_button_add_text_, false);
            } else {
                if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                    // This uses the plain permission request, not the talk-setting variant used
                    // from the header buttons.
                    requestPermissionForCameraAndMicrophoneAndBlueTooth();
                } else {
                    callVideoCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                }
            }
        }
    }

    private void dataVideoCallAgreeAbort(BaseModel model) {
        super.showSimpleErrorDialog(model);
    }

    /**
     * データ：ビデオ通話同意更新
     *
     * @param isNeedShowingDialog 通話リクエストダイアログを表示するか
     */
    private void callRequestUpdateDataVideoCallAgree(boolean isNeedShowingDialog) {
        Requestor.getInstance().update_data_video_call_agree(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_data_video_call_agree.php"), HpmContext.getInstance().getHpmDeviceId())
                .enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                updateDataVideoCallAgreeSuccess(isNeedShowingDialog);
            }

            @Override
            public void onFailure(BaseModel model) {
                updateDataVideoCallAgreeAbort(model);
            }
        });
    }

    /**
     * ビデオ同意の場合は 通話リクエストダイアログを表示する。
     *
     * @param needShowingDialog 通話リクエストダイアログを表示するか
     */
    private void updateDataVideoCallAgreeSuccess(boolean needShowingDialog) {
        // Once agreement is recorded, the branching matches the non-first-time path in
        // dataVideoCallAgreeSuccess.
        if (needShowingDialog) {
            showCallingRequestDialog(new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int btnIndex) {
                    if (btnIndex == 1) {
                        callVideoCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                    } else if (btnIndex == 0) {
                        callRequestUpdateDataCallStatus("2", "1", "");
                    }
                }
            }, call_video_msg_.title, call_video_msg_.body, call_video_button_add_text_, false);
        } else {
            if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                requestPermissionForCameraAndMicrophoneAndBlueTooth();
            } else {
                callVideoCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
            }
        }
    }

    private void updateDataVideoCallAgreeAbort(BaseModel model) {
        super.showSimpleErrorDialog(model);
    }

    /**
     * 端末通知設定のためのビューへ移動する。
     */
    private void openNotificationSettings() {
        // Turning notifications on is delegated to the in-app push settings screen, not the system
        // settings.
        gotoSettingPushActivity();
    }

    /**
     * プッシュ通知設定画面を起動するときのリクエストコード。
     */
    private final static int PUSH_SETTING_REQUEST_CODE = 33;

    /***
    プッシュ通知設定画面へ移動する。
     */
    private void gotoSettingPushActivity() {
        // 現在の端末プッシュ設定をプロフィールに反映する。
        if (HpmContext.getInstance().getSelfProfileEntity() != null) {
            // The profile is updated only when a self profile exists. Its notify_device_push is
            // overwritten with the current device push value before the screen opens.
            HpmContext.getInstance().getSelfProfileEntity().setNotify_device_push(HpmContext.getInstance().getDevicePush());
        }
        Intent intent = new Intent(HpmContext.getInstance(), SettingPushActivity.class);

        ActivityResultCallBack callBack = new ActivityResultCallBack() {

            @Override
            public void onResultCallBack(Bundle bundle) {
                onSettingPushCallback(bundle);
            }
        };
        // 設定画面から戻ったときの結果を受け取るコールバックをアクティビティに登録する。
        if (getActivity() instanceof MessageDetailActivity) {
            ((MessageDetailActivity) getActivity()).setPushSettingCallBack(callBack);
        }
        // The callback is registered on the activity before the screen starts, using request code
        // 33. Outside MessageDetailActivity no callback is registered, so onSettingPushCallback is
        // not reached this way.
        super.callStartActivitySlideInTransition(intent, PUSH_SETTING_REQUEST_CODE);
    }

    private void onSettingPushCallback(Bundle callBackBundle) {
        String push_status_device_setting = callBackBundle.getString("push_status_device_setting");
        String push_status_message = callBackBundle.getString("push_status_message");
        String push_status_footmark = callBackBundle.getString("push_status_footmark");
        String push_status_notice = callBackBundle.getString("push_status_notice");
        String push_status_type = callBackBundle.getString("push_status_type");
        String push_status_inquery = callBackBundle.getString("push_status_inquery");
        String push_status_gofun = callBackBundle.getString("push_status_gofun");
        String push_status_sound = callBackBundle.getString("push_status_sound");
        String push_status_vibration = callBackBundle.getString("push_status_vibration");
        String push_status_disp_content = callBackBundle.getString("push_status_disp_content");
        int push_status_screen_on_popup = callBackBundle.getInt("push_status_screen_on_popup");
        int push_status_screen_off_popup = callBackBundle.getInt("push_status_screen_off_popup");

        ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
        // The profile is only written and re-sent when at least one setting differs, so an
        // unchanged callback costs no request. The profile's getters must not return null, since
        // equals is called on them. A null string from the bundle counts as a change, and a
        // missing popup key reads as 0.
        if (!profileEntity.getNotify_device_push().equals(push_status_device_setting)
                || !profileEntity.getNotify_message().equals(push_status_message)
                || !profileEntity.getNotify_footprint().equals(push_status_footmark)
                || !profileEntity.getNotify_announcement().equals(push_status_notice)
                || !profileEntity.getNotify_type().equals(push_status_type)
                || !profileEntity.getNotify_inquire().equals(push_status_inquery)
                || !profileEntity.getNotify_gofun().equals(push_status_gofun)
                || !profileEntity.getNotify_sound().equals(push_status_sound)
                || !profileEntity.getNotify_vibration().equals(push_status_vibration)
                || !profileEntity.getNotify_disp_content().equals(push_status_disp_content)
                || profileEntity.getNotify_disp_on() != push_status_screen_on_popup
                || profileEntity.getNotify_disp_off() != push_status_screen_off_popup) {
            HpmContext.getInstance().getSelfProfileEntity().setNotify_device_push(push_status_device_setting);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_message(push_status_message);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_footprint(push_status_footmark);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_announcement(push_status_notice);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_type(push_status_type);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_inquire(push_status_inquery);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_gofun(push_status_gofun);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_sound(push_status_sound);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_vibration(push_status_vibration);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_content(push_status_disp_content);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_on(push_status_screen_on_popup);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_off(push_status_screen_off_popup);

            // Vibration, sound and both popup flags are also mirrored into preferences so they can
            // be read without the profile entity.
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "vib_setting",
                    ApiSendParameters.isNotificationSettingTypeOn(push_status_vibration));
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "voice_setting",
                    ApiSendParameters.isNotificationSettingTypeOn(push_status_sound));
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "notify_disp_on",
                    push_status_screen_on_popup);
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "notify_disp_off",
                    push_status_screen_off_popup);

            // The update is sent only after the in-memory profile is changed, because the request
            // body is built from that entity.
            callRequestUpdateProfile();
        }
    }

    /**
     * Shows loading, sends the whole self profile (male or female layout), then re-reads it on
     * success. On failure it shows an error and does not restore the old local values.
     */
    public void callRequestUpdateProfile() {
        super.showLoading();
        JSONObject parameter;
        if (HpmContext.getInstance().isSelfSexMale()) {
            parameter = JsonUtils.getProfileUpdateJsonMale(HpmContext.getInstance().getSelfProfileEntity());
        } else {
            parameter = JsonUtils.getProfileUpdateJsonFemale(HpmContext.getInstance().getSelfProfileEntity());
        }
        API.Request requestCall = Requestor.getInstance();
        requestCall.update_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                "update_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                parameter.toString())
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        updateProfileSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        updateProfileAbort(baseModel);
                    }
                });
    }

    /**
     * Loading is closed before the re-fetch, which runs without a loading indicator.
     */
    private void updateProfileSuccess() {
        super.closeLoading();
        callRequestGetPushProfile();
    }

    private void updateProfileAbort(BaseModel baseModel) {
        super.closeLoading();
        super.showSimpleErrorDialog(baseModel);
    }

    /**
     * Re-reads the self profile so local state matches what the server stored.
     */
    private void callRequestGetPushProfile() {

        String profileJsonStrFld = StringUtils.setFieldListJson(
                JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance()));

        API.Request requestCall = Requestor.getInstance();
        requestCall.get_profile(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                "get_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(),
                "",
                "0",
                profileJsonStrFld,
                "",
                "")
                .enqueue(new APIEvent<GetProfileResponse>() {
                    // Runs successGetProfileWork off the main callback, before onSuccess, so the
                    // context is updated before any UI reacts.
                    @Override
                    public GetProfileResponse doAsyncBeforeCallback() {
                        response.successGetProfileWork(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetProfileResponse baseModel) {
                        getProfileSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        getProfileAbort(baseModel);
                    }
                });
    }

    /**
     * A failed re-fetch is only logged. The update itself already succeeded, so no dialog is
     * shown.
     */
    private void getProfileAbort(BaseModel baseModel) {
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":getProfileAbort_@" + baseModel.error_msg);
    }

    /**
     * Splits on a literal dot (the regex needs escaping). With fewer than two parts nothing
     * happens. With more, only the first two are used, e.g. "a.b.c" opens "a" with "b".
     */
    private void gotoSupportWebviewActivity(String escapeAnchor) {
        String[] data = escapeAnchor.split("\\.");
        if (data.length > 1) {
            gotoWebViewActivityWithCallWvApi(data[0], data[1]);
        }
    }

    private void hideKeyBoard() {
        Activity activity = getActivity();

        if (activity != null) {

            // The manager is looked up again on each call, so it is only set once an activity was
            // attached.
            inputMethodManager_ = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager_.hideSoftInputFromWindow(frameBase_.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Runs even without an activity, so frameBase_ must already be set.
        frameBase_.requestFocus();
    }

    private void showCameraMenuDialog() {

        String[] imageMenu = {HpmContext.getInstance().getResources().getString(R.string.string_take_shot_photo),
                HpmContext.getInstance().getResources().getString(R.string.string_take_shot_movie)};
        // The Taiwan build offers photo only. The color array keeps two entries, which covers both
        // menu lengths.
        if(isTaiwanVerApp()){
            imageMenu = new String[]{HpmContext.getInstance().getResources().getString(R.string.string_take_shot_photo)};
        }
        super.showMenuDialogFromBottom(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                cameraMenuSelect(result);
            }
        }, imageMenu, new int[]{R.color.color_black, R.color.color_black});
    }

    private void cameraMenuSelect(int result) {

        // The result is the index in the menu: 0 is photo, 1 is movie. Any other value does
        // nothing.
        switch (result) {
            case 0:
                //image
                callRequestSendPhotoPrepare(true);
                break;

            case 1:
                //movie
                callRequestSendMoviePrepare(true);
                break;
        }
    }

    private void uploadPictureSuccess(boolean isCamera) {
        super.closeLoading();
        isSendRequesting_ = false;

        // The camera or gallery status is reset on both success and failure, so the source can be
        // used again.
        if (isCamera) {
            setCameraStatus(CAMERA_RESULT_CANCEL);
        } else {
            setGalleryStatus(GALLERY_RESULT_CANCEL);
        }
        reloadMessageList(RELOAD_TYPE_DEFAULT);
    }

    private void uploadPictureAbort(BaseModel baseModel, boolean isCamera) {
        super.closeLoading();
        isSendRequesting_ = false;
        if (isCamera) {
            setCameraStatus(CAMERA_RESULT_CANCEL);
        } else {
            setGalleryStatus(GALLERY_RESULT_CANCEL);
        }
        super.showSimpleErrorDialog(baseModel);
    }

    private void callRequestUploadPicture(String filePathString, final boolean isCamera) {

        // A second tap while an upload is running is dropped, not queued.
        if (isSendRequesting_) {
            return;
        }
        isSendRequesting_ = true;

        // Uploads go to the partner in toSeqId_ as a private picture with an empty title.
        final String pictureType = String.valueOf(PictureType.PICTURETYPE_PRIVATE_IMAGE.getType());
        try {
            API.Request requestCall = Requestor.getInstance();

            RequestBody rb_deviceId = RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId());
            RequestBody rb_sessionToken = RequestFile.makeRequestBody(HpmContext.getSessionToken());
            RequestBody rb_pictureType = RequestFile.makeRequestBody(pictureType);
            RequestBody rb_title = RequestFile.makeRequestBody("");
            RequestBody rb_hopeSeqId = RequestFile.makeRequestBody(toSeqId_);
            RequestBody rb_location = RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString());
            RequestFile mRequestFile = new RequestFile(HpmContext.getInstance(), new File(filePathString));

            requestCall.upload_picture(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                    "upload_picture.php"),
                    rb_deviceId,
                    rb_sessionToken,
                    rb_pictureType,
                    rb_title,
                    rb_hopeSeqId,
                    rb_location,
                    mRequestFile.getFileMultipartBody("upload_file"))
                    .enqueue(new APIEvent<UploadPictureResponse>() {
                        @Override
                        public void onSuccess(UploadPictureResponse baseModel) {
                            // Points are updated before the success handler, so listeners see the
                            // new balance when the list reloads.
                            HpmContext.getInstance().setAvailablePoint(baseModel.available_point);
                            uploadPictureSuccess(isCamera);
                        }

                        @Override
                        public void onFailure(BaseModel baseModel) {
                            uploadPictureAbort(baseModel, isCamera);
                        }
                    });
            // Loading is shown only after the request is queued. If building the file part throws,
            // the abort path runs without a prior showLoading.
            super.showLoading();
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            // Turns a file name without an extension into error 1001, so the user sees the same
            // dialog as for a server failure.
            uploadPictureAbort(new BaseModel(1001, e.getMessage()), isCamera);
        }
    }

    private void uploadMovieSuccess(boolean isCamera) {
        super.closeLoading();
        isSendRequesting_ = false;

        if (isCamera) {
            setCameraStatus(CAMERA_RESULT_CANCEL);
        } else {
            setGalleryStatus(GALLERY_RESULT_CANCEL);
        }
        reloadMessageList(RELOAD_TYPE_DEFAULT);
    }

    private void uploadMovieAbort(BaseModel baseModel, boolean isCamera) {
        super.closeLoading();
        isSendRequesting_ = false;
        if (isCamera) {
            setCameraStatus(CAMERA_RESULT_CANCEL);
        } else {
            setGalleryStatus(GALLERY_RESULT_CANCEL);
        }
        super.showSimpleErrorDialog(baseModel);
    }

    private void callRequestUploadMovie(String filePathString, final boolean isCamera) {

        if (isSendRequesting_) {
            return;
        }
        isSendRequesting_ = true;

        final String movieType = String.valueOf(MovieType.MOVIETYPE_PRIVATE.getType());
        try {
            API.Request requestCall = Requestor.getInstance();

            RequestBody rb_deviceId = RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId());
            RequestBody rb_sessionToken = RequestFile.makeRequestBody(HpmContext.getSessionToken());
            RequestBody rb_movieType = RequestFile.makeRequestBody(movieType);
            RequestBody rb_title = RequestFile.makeRequestBody("");
            RequestBody rb_hopeSeqId = RequestFile.makeRequestBody(toSeqId_);
            RequestBody rb_location = RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString());
            RequestFile mRequestFile = new RequestFile(HpmContext.getInstance(), new File(filePathString));

            requestCall.upload_movie(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                    "upload_movie.php"),
                    rb_deviceId,
                    rb_sessionToken,
                    rb_movieType,
                    rb_title,
                    rb_hopeSeqId,
                    rb_location,
                    mRequestFile.getFileMultipartBody("upload_file"))
                    .enqueue(new APIEvent<UploadMovieResponse>() {
                        @Override
                        public void onSuccess(UploadMovieResponse baseModel) {
                            // Here the success handler runs before the point update, so the list
                            // reload starts with the old balance.
                            uploadMovieSuccess(isCamera);
                            HpmContext.getInstance().setAvailablePoint(baseModel.available_point);
                        }

                        @Override
                        public void onFailure(BaseModel baseModel) {
                            uploadMovieAbort(baseModel, isCamera);
                        }
                    });
            super.showLoading();
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            // Same 1001 mapping as the picture upload.
            uploadMovieAbort(new BaseModel(1001, e.getMessage()), isCamera);
        }
    }

    private void uploadSoundSuccess() {
        // Sound uses the display-lock loading, so closing must use the matching call.
        super.closeDisplayLockLoading();
        isSendRequesting_ = false;
        reloadMessageList(RELOAD_TYPE_DEFAULT);
    }

    private void uploadSoundAbort(BaseModel baseModel) {
        super.closeDisplayLockLoading();
        isSendRequesting_ = false;
        super.showSimpleErrorDialog(baseModel);
    }

    private void callRequestUploadSound() {

        if (isSendRequesting_) {
            return;
        }
        isSendRequesting_ = true;

        final String soundType = String.valueOf(SoundType.SOUNDTYPE_PRIVATE.getType());
        try {
            API.Request requestCall = Requestor.getInstance();

            RequestBody rb_deviceId = RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId());
            RequestBody rb_sessionToken = RequestFile.makeRequestBody(HpmContext.getSessionToken());
            RequestBody rb_soundType = RequestFile.makeRequestBody(soundType);
            RequestBody rb_title = RequestFile.makeRequestBody("");
            RequestBody rb_hopeSeqId = RequestFile.makeRequestBody(toSeqId_);
            RequestBody rb_location = RequestFile.makeRequestBody(HpmContext.getInstance().getLocationConvertString());
            // Always uploads the fixed file tempvoice.wav in the app files directory. Whatever was
            // recorded there last is what gets sent.
            RequestFile mRequestFile = new RequestFile(HpmContext.getInstance(), new File(HpmContext.getInstance().getFilesDir().getPath() + "/tempvoice.wav"));

            requestCall.upload_sound(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                    "upload_sound.php"),
                    rb_deviceId,
                    rb_sessionToken,
                    rb_soundType,
                    rb_title,
                    rb_hopeSeqId,
                    rb_location,
                    mRequestFile.getFileMultipartBody("upload_file"))
                    .enqueue(new APIEvent<UploadSoundResponse>() {
                        @Override
                        public void onSuccess(UploadSoundResponse baseModel) {
                            HpmContext.getInstance().setAvailablePoint(baseModel.available_point);
                            uploadSoundSuccess();
                        }

                        @Override
                        public void onFailure(BaseModel baseModel) {
                            uploadSoundAbort(baseModel);
                        }
                    });
            // Shown after enqueue, as in the other uploads.
            showDisplayLockLoading();
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            uploadSoundAbort(new BaseModel(1001, e.getMessage()));
        }
    }

    /**
     * movie_viewer is passed through unchanged as the movie type parameter.
     */
    private void callRequestGetMovie(final String movieId, String movie_viewer) {

        final String movieType = movie_viewer;

        API.Request requestCall = Requestor.getInstance();
        requestCall.get_movie_url(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                "get_movie_url.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                toSeqId_,
                movieType,
                movieId,
                HpmContext.getInstance().getLocationConvertString())
                .enqueue(new APIEvent<GetMovieUrlResponse>() {
                    // getMovieUrlSuccessWork updates the context before onSuccess runs.
                    @Override
                    public GetMovieUrlResponse doAsyncBeforeCallback() {
                        response.getMovieUrlSuccessWork(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetMovieUrlResponse baseModel) {
                        getMovieUrlSuccess(movieId, baseModel);
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        getMovieUrlAbort(baseModel);
                    }
                });
    }

    /**
     * End of the movie preview chain. This is where isPreparing_ and the loading started by the
     * prepare call are cleared.
     */
    private void getMovieUrlSuccess(String movieId, GetMovieUrlResponse baseModel) {
        isPreparing_ = false;
        super.closeLoading();
        gotoMoviePreviewActivity(movieId, toSeqId_, baseModel.movie_url);
    }

    private void getMovieUrlAbort(BaseModel baseModel) {
        super.closeLoading();
        isPreparing_ = false;
        super.showSimpleErrorDialog(baseModel);
    }

    /**
     * On an accepted prepare, loading and isPreparing_ stay on, because the URL fetch continues
     * the chain. Only a rejected result ends it here.
     */
    private void previewMoviePrepareSuccess(RequestResultModel result, String movieId) {
        if (super.checkPrepareOrActionResult(result)) {
            callRequestGetMovie(movieId, String.valueOf(MovieType.MOVIETYPE_PRIVATE.getType()));
        } else {
            super.closeLoading();
            isPreparing_ = false;
        }
    }

    private void previewMoviePrepareAbort(BaseModel baseModel) {
        super.closeLoading();
        isPreparing_ = false;
        super.showSimpleErrorDialog(baseModel);
    }

    /**
     * Preview step one: asks the server to prepare the action for this movie and partner. The URL
     * fetch follows only if it is accepted.
     */
    private void callRequestPreviewMoviePrepare(final String movieId) {

        // Drops repeated taps while a preview is being prepared or fetched.
        if (isPreparing_) {
            return;
        }
        isPreparing_ = true;

        super.showLoading();

        API.Request requestCall = Requestor.getInstance();
        requestCall.prepare_action(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),
                "prepare_action.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(22),
                toSeqId_,
                movieId,
                "")
                .enqueue(new APIEvent<PrepareActionResponse>() {
                    @Override
                    public void onSuccess(PrepareActionResponse baseModel) {
                        previewMoviePrepareSuccess(baseModel.responseParse(), movieId);
                    }

                    @Override
                    public void onFailure(BaseModel baseModel) {
                        previewMoviePrepareAbort(baseModel);
                    }
                });
    }

    /**
     * Unlike the movie chain, loading and isPreparing_ are cleared before the voice fetch starts,
     * so a new preview can begin while it runs.
     */
    private void previewSoundPrepareSuccess(RequestResultModel result, String soundId) {
        super.closeLoading();
        isPreparing_ = false;
        // The voice is fetched only when the prepare result is accepted.
        if (super.checkPrepareOrActionResult(result)) {
            callRequestGetSound(soundId, toSeqId_);
        }
    }

    private void previewSoundPrepareAbort(BaseModel baseModel) {
        super.closeLoading();
        isPreparing_ = false;
        super.showSimpleErrorDialog(baseModel);
    }

	private void callRequestPreviewSoundPrepare(final String soundId) {

		if (isPreparing_) { return; }
		isPreparing_ = true;
		super.showLoading();

		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				String.valueOf(23),
				toSeqId_,
				soundId,
				"").enqueue(new APIEvent<PrepareActionResponse>() {
			@Override
			public void onSuccess(PrepareActionResponse response) {
				previewSoundPrepareSuccess(response.responseParse(), soundId);
			}

			@Override
			public void onFailure(BaseModel error) {
				previewSoundPrepareAbort(error);
			}
		});
	}

	/**
	 * On success the loading view and isPreparing_ stay up through get_picture_url, whose
	 * callbacks clear them.
	 */
	private void previewPicturePrepareSuccess(RequestResultModel model,final MessageDetailEntity item,final int position) {
		if (super.checkPrepareOrActionResult(model)) {
			callRequestGetPictureUrl(item,position);
		} else {
			super.closeLoading();
			isPreparing_ = false;
		}
	}

	private void callRequestGetPictureUrl(final MessageDetailEntity item,final int position) {
		Requestor.getInstance().get_picture_url(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_picture_url.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				toSeqId_,
				String.valueOf(PictureType.PICTURETYPE_PRIVATE_IMAGE.getType()),
				item.getattached_photo(),
				HpmContext.getInstance().getLocationConvertString()
		).enqueue(new APIEvent<GetPictureUrlResponse>() {
			@Override
			public GetPictureUrlResponse doAsyncBeforeCallback() {
				response.getPictureSuccessWork(HpmContext.getInstance());
				return response;
			}

			@Override
			public void onSuccess(GetPictureUrlResponse response) {
				closeLoading();
				isPreparing_ = false;
				getPictureSuccess(item, response.picture_url,position);
			}

			@Override
			public void onFailure(BaseModel error) {
				closeLoading();
				isPreparing_ = false;
				getPictureAbort(error);
			}
		});
	}

	/**
	 * The URL fills the thumbnail only when it is empty. The row is refreshed only if position is
	 * still inside the adapter, since the list may have changed while the request ran.
	 */
	private void getPictureSuccess(final MessageDetailEntity item, final String url,final int position) {
		super.closeLoading();
		isPreparing_ = false;
		if(TextUtils.isEmpty(item.getattached_thumbnail())){
			item.setattached_thumbnail(url);
			if(listAdapter_.getItemCount() > position){
				listAdapter_.notifyItemChanged(position);
			}
		}
		gotoPicturePreviewActivity(item.getattached_photo(), toSeqId_, url);
	}

	private void getPictureAbort(final BaseModel error) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(error);
	}

	private void callRequestPreviewPicturePrepare(final MessageDetailEntity item,final int position) {

		if (isPreparing_) { return; }
		isPreparing_ = true;
		super.showLoading();

		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),

				String.valueOf(21),
				toSeqId_,
				item.getattached_photo(),
				"").enqueue(new APIEvent<PrepareActionResponse>() {
			@Override
			public void onSuccess(PrepareActionResponse response) {
				previewPicturePrepareSuccess(response.responseParse(),item,position);
			}

			@Override
			public void onFailure(BaseModel error) {
				previewPicturePrepareAbort(error);
			}
		});
	}

	private void previewPicturePrepareAbort(final BaseModel error) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(error);
	}

	private void sendMessagePrepareSuccess(final String sendMsg, final String sendStamp, final boolean withTail, final String actionCode, final int subjectCodeAction, final SendMessageTempleteData templete) {

		super.closeLoading();
		// Action code 30 opens template mode instead of sending. It clears isPreparing_ here
		// because no further request follows.
		if (actionCode.equals(String.valueOf(30))) {
			changeMode(MODE_TEMPLATE);
			isPreparing_ = false;
		} else {
			// Subject codes 1 and 2 go out as a first message, 3 goes out with the chosen
			// template, and others go out as a plain message. A non-empty billBoardId_ is passed
			// as a flag.
			switch (subjectCodeAction) {
				case REQUEST_TYPE_FMES_SEND:
				case REQUEST_TYPE_FMES_SAVE_AND_SEND: {
					callRequestSendFirstMessage(sendMsg, sendStamp, withTail, !TextUtils.isEmpty(billBoardId_), false, subjectCodeAction);
					break;
				}
				case REQUEST_TYPE_SEND_TEMPLATE: {
					callRequestSendMessage(sendMsg, sendStamp, withTail, !TextUtils.isEmpty(billBoardId_), false, templete);
					break;
				}
				default: {
					callRequestSendMessage(sendMsg, sendStamp, withTail, !TextUtils.isEmpty(billBoardId_), false);
					break;
				}
			}
			// Input returns to send-text mode once the send request has been started.
			changeMode(MODE_NORMAL);
		}
	}

	private void sendMessagePrepareAbort(final BaseModel error, final int subjectCodeAction) {
		isPreparing_ = false;
		super.closeLoading();
		super.showSimpleErrorDialog(error, new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				// Subject codes 1 and 2 reopen the template input dialog once the error dialog
				// closes.
				switch (subjectCodeAction) {
					case REQUEST_TYPE_FMES_SEND:
					case REQUEST_TYPE_FMES_SAVE_AND_SEND: {
						showTemplateInputDialog();
						break;
					}
				}
			}
		});
	}

	private void callRequestSendMessagePrepare(final String msg, final String stamp, final boolean withTail, final String actionCode, final int requestType, final SendMessageTempleteData templete) {

		if (isPreparing_) { return; }
		isPreparing_ = true;
		super.showLoading();

		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				actionCode,
				toSeqId_,
				"",
				""
		).enqueue(new APIEvent<PrepareActionResponse>() {
			@Override
			public void onSuccess(PrepareActionResponse response) {
				if (MessageDetailFragment.super.checkPrepareOrActionResult(response.responseParse())) {
					sendMessagePrepareSuccess(msg, stamp, withTail, actionCode, requestType,templete);
				} else {
					closeLoading();
					isPreparing_ = false;
				}
			}

			@Override
			public void onFailure(BaseModel error) {
				sendMessagePrepareAbort(error, requestType);
			}
		});
	}

	private void browsProfPrepareSuccess(RequestResultModel model, final MessageDetailEntity item) {
		isPreparing_ = false;
		super.closeLoading();
		if (super.checkPrepareOrActionResult(model)) {
			gotoOtherProfileActivity(item, mySeqId_, toSeqId_);
		}
	}

	private void browsProfPrepareAbort(final BaseModel error) {
		isPreparing_ = false;
		super.closeLoading();
		super.showSimpleErrorDialog(error);
	}

	private void callRequestBrowsProfPrepare(final MessageDetailEntity item) {

		if (isPreparing_) { return; }
		isPreparing_ = true;
		super.showLoading();

		// The profile is prepared for the item's own to_member_seq_id rather than toSeqId_.
		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				String.valueOf(2),
				item.getto_member_seq_id(),
				"",
				""
		).enqueue(new APIEvent<PrepareActionResponse>() {
			@Override
			public void onSuccess(PrepareActionResponse response) {
				browsProfPrepareSuccess(response.responseParse(), item);
			}

			@Override
			public void onFailure(BaseModel error) {
				browsProfPrepareAbort(error);
			}
		});
	}

	private void callCameraPhoto() {
		setCameraStatus(CAMERA_RESULT_CANCEL);
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).callCameraPhoto(true);
		}
	}

	@Override
	public void onMediaCameraPhotoCallback(final String filePath) {
		setCameraStatus(CAMERA_RESULT_OK);
		callRequestUploadPicture(filePath, true);
	}

	private void callCameraMovie() {
		setCameraStatus(CAMERA_RESULT_CANCEL);
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).callCameraMovie();
		}
	}

	@Override
	public void onMediaCameraMovieCallback(final String filePath) {
		setCameraStatus(CAMERA_RESULT_OK);
		gotoMoviePreviewActivityForSend(filePath, true);
	}

	private void callGalleryPhoto() {
		setGalleryStatus(GALLERY_RESULT_CANCEL);
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).callGalleryPhoto(true);
		}
	}

	@Override
	public void onMediaGalleyPhotoCallback(final String filePath) {
		setGalleryStatus(GALLERY_RESULT_OK);
		callRequestUploadPicture(filePath, false);
	}

	private void callGalleryMovie() {
		setGalleryStatus(GALLERY_RESULT_CANCEL);
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).callGalleryMovie();
		}
	}

	@Override
	public void onMediaGalleyMovieCallback(final String filePath) {
		setGalleryStatus(GALLERY_RESULT_OK);
		gotoMoviePreviewActivityForSend(filePath, false);
	}

	private void setCameraStatus(final int status) {
		mCameraStatus_ = status;
	}

	private int getCameraStatus() {
		return mCameraStatus_;
	}

	private void setGalleryStatus(final int status) {
		mGalleryStatus_ = status;
	}

	private int getGalleryStatus() {
		return mGalleryStatus_;
	}

	private void onClickCommonRightBtn() {
		reloadMessageList(RELOAD_TYPE_DEFAULT);
	}

	// 0: send text, 1: stamp, 2: menu, 3: template
	private LinearLayout getFrame(final int mode) {
		// Any other mode gives null.
		return (mode == MODE_NORMAL) ? frameSendText_ :
				(mode == MODE_STAMP) ? frameStamp_ :
						(mode == MODE_MENU) ? frameMenu_ :
								(mode == MODE_TEMPLATE) ? frameTemplate_ : null;
	}

	/**
	 * Requests that match the current mode, or that arrive while a transition runs, are dropped
	 * rather than queued. The moves 0 to 1 and 1 to 0 set nowMode_ at once; the other moves set it
	 * when their slide-in finishes.
	 */
	private void changeMode(final int mode) {

		if (mode == nowMode_ || isModeChanging_) { return; }
		isModeChanging_ = true;
		hideKeyBoard();
		if (nowMode_ == MODE_NORMAL) {
			if (mode == MODE_MENU) {
				animationFrameOutIn(nowMode_, mode);
			} else if (mode == MODE_STAMP) {
				// The stamp frame is shown before the send-text frame slides up.
				getFrame(MODE_STAMP).setVisibility(View.VISIBLE);
				animationFrameIn(MODE_NORMAL);
				nowMode_ = MODE_STAMP;
			}
		} else if (nowMode_ == MODE_STAMP) {
			if (mode == MODE_MENU) {
				// Leaving stamp mode for the menu slides out frame 0, the frame stamp mode shows,
				// and the stamp frame is hidden after it.
				animationFrameOutIn(MODE_NORMAL, mode);
			} else if (mode == MODE_NORMAL) {
				animationFrameOut(nowMode_);
				nowMode_ = mode;
			}
		} else if (nowMode_ == MODE_TEMPLATE) {
			animationFrameOutIn(MODE_TEMPLATE, mode);
		} else if (nowMode_ == MODE_MENU) {
			if (mode == MODE_TEMPLATE) {
				animationFrameOutIn(nowMode_, mode);
			} else if (mode == MODE_STAMP) {
				// Stamp mode needs its own frame visible, because animationFrameOutIn slides in
				// frame 0 for it.
				getFrame(MODE_STAMP).setVisibility(View.VISIBLE);
				animationFrameOutIn(MODE_MENU, MODE_STAMP);
			} else {
				animationFrameOutIn(MODE_MENU, MODE_NORMAL);
			}
		}
	}

	/**
	 * Slides the frame up from one full height below its place over 300 ms. The mode must be 0 to
	 * 3, since getFrame returns null otherwise.
	 */
	private boolean animationFrameIn(final int mode) {

		final LinearLayout targetFrame = getFrame(mode);

		inDuration_ = 300;

		isModeChanging_ = true;
		targetFrame.setVisibility(View.VISIBLE);
		TranslateAnimation animIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animIn.setDuration(inDuration_);
		animIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isModeChanging_ = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		targetFrame.startAnimation(animIn);
		return true;
	}

	/**
	 * Used for stamp to send text. The send-text frame, not preFrame, slides down by 0.8 of its
	 * height, and preFrame is hidden only when that ends. Without fill-after, the send-text frame
	 * returns to its place once the animation finishes.
	 */
	private boolean animationFrameOut(final int mode) {

		final LinearLayout preFrame = getFrame(mode);
		final LinearLayout nextFrame = getFrame(MODE_NORMAL);
		// Only preFrame is checked, since nextFrame is always frame 0.
		if (preFrame == null) {
			return false;
		}

		outDuration_ = 300;

		isModeChanging_ = true;
		TranslateAnimation animOut = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.8f);
		animOut.setDuration(outDuration_);
		animOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isModeChanging_ = false;
				preFrame.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		nextFrame.startAnimation(animOut);
		return true;
	}

	/**
	 * Swaps the input area: mode_out's frame slides down out of view, then the frame for mode_in
	 * slides up in. nowMode_ changes only when the slide-in ends, so isModeChanging_ stays set
	 * across both animations and changeMode ignores calls made in between.
	 */
	private boolean animationFrameOutIn(final int mode_out, final int mode_in) {

		// the stamp mode slides in the send text frame
		final int mode = mode_in == MODE_STAMP ? MODE_NORMAL : mode_in;

		final LinearLayout preFrame = getFrame(mode_out);
		final LinearLayout nextFrame = getFrame(mode);
		final LinearLayout stampFrame = getFrame(MODE_STAMP);

		if (preFrame == null || nextFrame == null) {
			LogUtils.i("Mylog", getClass().getSimpleName() + ":animationFrameOutIn" + "_@" + "どっちかがない");
			return false;
		}

		// Entering stamp mode or leaving send-text mode gives a 100 ms slide-out, otherwise 300
		// ms. Entering send-text mode gives a 100 ms slide-in, otherwise 300 ms. For example, menu
		// to send text is 300 ms out then 100 ms in, and send text to menu is 100 ms out then 300
		// ms in.
		if (mode_in == MODE_STAMP) {
			outDuration_ = 100;
		} else {
			outDuration_ = mode_out == MODE_NORMAL ? 100 : 300;
		}
		inDuration_ = mode_in == MODE_NORMAL ? 100 : 300;

		isModeChanging_ = true;
		TranslateAnimation animOut = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animOut.setDuration(outDuration_);
		animOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				preFrame.setVisibility(View.GONE);
				// Bringing in the menu from any frame but stamp also hides the stamp frame, which
				// stays visible while stamp mode shows frame 0.
				if (mode_in == MODE_MENU && mode_out != MODE_STAMP) {
					stampFrame.setVisibility(View.GONE);
				}
				// Posting defers the slide-in to a later pass of the UI thread, after the outgoing
				// frame has been set to GONE.
				nextFrame.post(new Runnable() {
					@Override
					public void run() {
						nextFrame.setVisibility(View.VISIBLE);
						TranslateAnimation animIn = new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 1.0f,
								Animation.RELATIVE_TO_SELF, 0.0f);
						animIn.setDuration(inDuration_);
						animIn.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								nowMode_ = mode_in;
								isModeChanging_ = false;
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}
						});
						nextFrame.startAnimation(animIn);
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		preFrame.startAnimation(animOut);
		return true;
	}

    /**
     * Looks up every view, wires the listeners and sets the starting modes. mRootView must already
     * be assigned, because it is focused at the end. arrayMessageDetail_ must be non-null before
     * the list can scroll, since the scroll listener reads it directly.
     */
    private void initControls(View view) {
        // layout
        frameBase_ = view.findViewById(R.id.fragment_messagedetail_frame_base);
        //SceneTags
        sceneTagsLayout_ = view.findViewById(R.id.layout_scene_tags);
        sceneTagsLayout_.setVisibility(View.GONE);
        frameList_ = view.findViewById(R.id.fragment_messagedetail_frame_list);
        frameFirstMessageInfo_ = view.findViewById(R.id.fragment_messagedetail_frame_first_message);
        footerMain_ = view.findViewById(R.id.fragment_messagedetail_footer_main);
        footerFirstMessage_ = view.findViewById(R.id.fragment_messagedetail_footer_first_message);
        incBalloon_ = view.findViewById(R.id.include_messagedetail_confirmation_balloon);
        btnBalloonTitle_ = incBalloon_.findViewById(R.id.parts_confirmation_balloon_title);
        btnBalloonYes_ = incBalloon_.findViewById(R.id.parts_confirmation_balloon_btn_yes);
        btnBalloonYes_.setOnClickListener(v -> gotoFixedSentenceListActivity(latestMsgResponse_));
        btnBalloonNo_ = incBalloon_.findViewById(R.id.parts_confirmation_balloon_btn_no);
        btnBalloonNo_.setOnClickListener((v) -> {
            // ファーストメッセージに対して年齢認証をしたが、未認証でNGだった場合に注意のダイアログを表示する。
            boolean isDenyFirstMessage = TextUtils.equals("5", getLatestAgeAttestationStatus())
                    && getLatestAgeVerificationFlg() == AgeVerificationFlag.NO_SEND_NG;
            if (isDenyFirstMessage) {
                showSimpleDialog("", HpmContext.getInstance().getResources().getString(R.string.string_first_message_warning));
            } else {
                // Any other state returns the footer to type 0.
                changeFooterAreaType(FOOTER_AREA_TYPE_DEFAULT);
            }
        });

        tvFirstMessageInfo_ = view.findViewById(R.id.fragment_messagedetail_first_message_tv_info);
        lvProfileInfo_ = view.findViewById(R.id.fragment_messagedetail_first_message_lv_profile);
        frameSendText_ = view.findViewById(R.id.fragment_messagedetail_frame_sendtext);
        frameStamp_ = view.findViewById(R.id.fragment_messagedetail_frame_stamp);
        frameMenu_ = view.findViewById(R.id.fragment_messagedetail_frame_menu);
        frameTemplate_ = view.findViewById(R.id.fragment_messagedetail_frame_template);

        lvMessage_ = view.findViewById(R.id.fragment_message_lv_message_detail);
        lvTemplate_ = view.findViewById(R.id.fragment_messagedetail_lv_template);

        tvMessageNotification_ = view.findViewById(R.id.fragment_message_tv_message_notification);
        tvMessageNotification_.setVisibility(View.GONE);

        // button
        btnMenuOpen_ = view.findViewById(R.id.fragment_messagedetail_btn_menu_open);
        btnZoom_ = view.findViewById(R.id.fragment_messagedetail_btn_zoom);
        btnStamp_ = view.findViewById(R.id.fragment_messagedetail_btn_stamp);
        btnStamp2_ = view.findViewById(R.id.fragment_messagedetail_btn_stamp2);
        btnSendMessage_ = view.findViewById(R.id.fragment_messagedetail_btn_send);
        btnSendDummy_ = view.findViewById(R.id.fragment_messagedetail_btn_send_dummy);

        btnMenuClose_ = view.findViewById(R.id.fragment_messagedetail_btn_menu_close);
        btnStampClose_ = view.findViewById(R.id.fragment_messagedetail_btn_stamp_close);

        tvNotice_ = view.findViewById(R.id.fragment_messagedetail_notice);

        btnFixedMsg_ = view.findViewById(R.id.fragment_messagedetail_btn_fixed_msg);
        btnAgeConfirm_ = view.findViewById(R.id.fragment_messagedetail_btn_age_confirm);

        tvAgeAttention_ = view.findViewById(R.id.fragment_messagedetail_age_attention);

        frameBottomMain_ = view.findViewById(R.id.fragment_messagedetail_frame_bottom_main);
        frameBottomBtn_ = view.findViewById(R.id.fragment_messagedetail_frame_bottom_btn);
        btnSendAdultMessage_ = view.findViewById(R.id.fragment_messagedetail_adult_btn_send);
        btnSendAdultDummy_ = view.findViewById(R.id.fragment_messagedetail_adult_btn_send_dummy);
        btnChild_ = view.findViewById(R.id.fragment_messagedetail_child_btn);

        frameMenuSub1_ = view.findViewById(R.id.fragment_messagedetail_frame_menu_sub1);
        frameMenuSub2_ = view.findViewById(R.id.fragment_messagedetail_frame_menu_sub2);

        btnCamera_ = view.findViewById(R.id.fragment_messagedetail_btn_take_media);
        btnCamera2_ = view.findViewById(R.id.fragment_messagedetail_btn_take_media2);
        btnGalleryPhoto_ = view.findViewById(R.id.fragment_messagedetail_btn_select_photo);
        btnGalleryPhoto2_ = view.findViewById(R.id.fragment_messagedetail_btn_select_photo2);
        btnGalleryMovie_ = view.findViewById(R.id.fragment_messagedetail_btn_select_movie);
        btnGalleryMovie2_ = view.findViewById(R.id.fragment_messagedetail_btn_select_movie2);
        btnVoice_ = view.findViewById(R.id.fragment_messagedetail_btn_voice);
        btnVoice2_ = view.findViewById(R.id.fragment_messagedetail_btn_voice2);
        btnTemplate_ = view.findViewById(R.id.fragment_messagedetail_btn_template);
        btnTemplate2_ = view.findViewById(R.id.fragment_messagedetail_btn_template2);
        btnMessageSave_ = view.findViewById(R.id.fragment_messagedetail_btn_message_save);
        btnMessageSave2_ = view.findViewById(R.id.fragment_messagedetail_btn_message_save2);
        btnMessageHint_ = view.findViewById(R.id.fragment_messagedetail_btn_message_hint);
        btnMessageHint2_ = view.findViewById(R.id.fragment_messagedetail_btn_message_hint2);
        btnInvitePhone_ = view.findViewById(R.id.fragment_messagedetail_btn_invite_phone);

        tvDate_ = view.findViewById(R.id.messagedetail_tv_date);

        ivArrow_ = view.findViewById(R.id.fragment_message_arrow);
        ivArrow_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delayed by 100ms before scrolling to the last row of the adapter.
                lvMessage_.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvMessage_.smoothScrollToPosition(lvMessage_.getAdapter().getItemCount() - 1);
                    }
                }, 100);
            }
        });
        //台湾版のみビデオアイコンを非表示にする
        if (super.isTaiwanVerApp()) {
            btnGalleryMovie_.setVisibility(View.INVISIBLE);
            btnGalleryMovie2_.setVisibility(View.INVISIBLE);
        }

        tvTemplateCancel_ = view.findViewById(R.id.fragment_messagedetail_btn_template_cancel);

        stampPager_ = view.findViewById(R.id.fragment_messagedetail_pager_stamp);
        markPager_ = view.findViewById(R.id.common_pager_gv_pager);

        // The dummy send buttons are tinted with the alpha white color. The adult one tints its
        // background with SRC_ATOP instead of the image.
        btnSendDummy_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white));
        btnSendAdultDummy_.getBackground().setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white), PorterDuff.Mode.SRC_ATOP);

        btnMenuOpen_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strAge = "";
                if (latestMsgResponse_ != null && latestMsgResponse_.age_attestation_status != null) {
                    strAge = latestMsgResponse_.age_attestation_status;
                }
                // The pending age-verification dialog wins over every status.
                // mAgeVerificationResultModel_2 must be set whenever checkAgeVerificationFlg is
                // true. The last argument tells which button opened the dialog: 0 for menu, 1 for
                // stamp, 2 for send.
                if (checkAgeVerificationFlg) {
                    showAgeVerificationDialog(mAgeVerificationResultModel_2.title, mAgeVerificationResultModel_2.body, mAgeVerificationResultModel_2.button_1, mAgeVerificationResultModel_2.button_2, AGE_VERIFICATION_ACTION_TYPE_MENU);
                } else if (TextUtils.equals(strAge, "3")) {
                    String ycMsg = "";
                    if (latestMsgResponse_ != null && latestMsgResponse_.yc_msg != null) {
                        ycMsg = latestMsgResponse_.yc_msg;
                    }
                    if (ycMsg.isEmpty()) {
                        return;
                    }
                    showAtteStationDialog(ycMsg);
                } else if (TextUtils.equals(strAge, "4")) {
                    String ycMsg = HpmContext.getInstance().getResources().getString(R.string.string_opponent_unchecked);
                    showSimpleDialog("", ycMsg);
                } else {
                    changeMode(MODE_MENU);
                }
            }
        });


        btnMenuClose_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMode(MODE_NORMAL);
            }
        });
        // One listener is shared by each pair of buttons, because the same actions appear in both
        // menu rows (sub1 and sub2).
        View.OnClickListener stampClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkAgeVerificationFlg) {
                    showAgeVerificationDialog(mAgeVerificationResultModel_2.title, mAgeVerificationResultModel_2.body, mAgeVerificationResultModel_2.button_1, mAgeVerificationResultModel_2.button_2, AGE_VERIFICATION_ACTION_TYPE_STAMP);
                } else {
                    changeMode(MODE_STAMP);
                }
            }
        };
        btnStamp_.setOnClickListener(stampClickListener);
        btnStamp2_.setOnClickListener(stampClickListener);

        View.OnClickListener cameraClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCameraMenuDialog();
            }
        };
        btnCamera_.setOnClickListener(cameraClickListener);
        btnCamera2_.setOnClickListener(cameraClickListener);

        View.OnClickListener galleryPhotoClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRequestSendPhotoPrepare(false);
            }
        };
        btnGalleryPhoto_.setOnClickListener(galleryPhotoClickListener);
        btnGalleryPhoto2_.setOnClickListener(galleryPhotoClickListener);

        View.OnClickListener galleryMovieClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRequestSendMoviePrepare(false);
            }
        };
        btnGalleryMovie_.setOnClickListener(galleryMovieClickListener);
        btnGalleryMovie2_.setOnClickListener(galleryMovieClickListener);

        View.OnClickListener voiceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRequestSendSoundPrepare();
            }
        };
        btnVoice_.setOnClickListener(voiceClickListener);
        btnVoice2_.setOnClickListener(voiceClickListener);

        View.OnClickListener messageSaveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRequestSaveMessage();
            }
        };
        btnMessageSave_.setOnClickListener(messageSaveClickListener);
        btnMessageSave2_.setOnClickListener(messageSaveClickListener);

        // The hint buttons start hidden with no data.
        changeBtnMessageHintEnable(null, btnMessageHint_, View.GONE);
        changeBtnMessageHintEnable(null, btnMessageHint2_, View.GONE);

        btnStampClose_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stamp choice is reset before the text check. The TextWatcher only shows the
                // dummy send button when the text is empty and selectStampNo_ is -1.
                selectStampNo_ = -1;

                if (etSendText_.getText().toString().equals("")) {
                    setSendDummyVisible(true);
                }
                if (stampPageAdapter_ != null) {
                    stampPageAdapter_.notifyDataSetChanged();
                }

                changeMode(MODE_NORMAL);
            }
        });

        btnFixedMsg_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialogCallBack callBack = new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int which) {
                        if (which == 1) {
                            // The fixed message is sent only on the dialog's positive result (1).
                            // The fourth argument is true whenever billBoardId_ is non-empty.
                            callRequestSendMessage(fixwordMessage_, "", true, !TextUtils.isEmpty(billBoardId_), true);
                        }
                    }
                };
                showYesNoConfirmDialog(callBack, "", fixwordMessage_, HpmContext.getInstance().getResources().getString(R.string.string_send), HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
            }
        });

        btnAgeConfirm_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While attestation is still being checked, a notice is shown instead of opening
                // the attestation screen. Its result comes back with request code 1011.
                if (HpmContext.isAtteStationWait()) {
                    showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_checking), HpmContext.getInstance().getResources().getString(R.string.notice_attestation_checking));
                } else {
                    Intent intent = new Intent(HpmContext.getInstance(), AttestationTopActivity.class);
                    callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_ATTESTATION_TOP);
                }

            }
        });

        btnZoom_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageInputDialogCallBack messageInputCallBack = new MessageInputDialogCallBack() {
                    @Override
                    public void onResultCallBack(int which, String msg) {
                        if (which == 1) {
                            // The dialog text is unescaped into the input field before sending,
                            // because sendMessage(0) works from the field. On cancel the edited
                            // text is still kept.
                            etSendText_.setText(EmojiUtils.emojiUnescaper(msg));
                            if (checkAgeVerificationFlg) {
                                showAgeVerificationDialog(mAgeVerificationResultModel_1.title, mAgeVerificationResultModel_1.body, mAgeVerificationResultModel_1.button_1, mAgeVerificationResultModel_1.button_2, AGE_VERIFICATION_ACTION_TYPE_SEND);
                            } else {
                                sendMessage(REQUEST_TYPE_SEND);
                            }
                        } else {
                            etSendText_.setText(EmojiUtils.emojiUnescaper(msg));
                        }
                    }
                };
                showMessageInputDialog(messageInputCallBack, etSendText_.getText().toString());
            }
        });


        View.OnClickListener sendMessageClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending follows the same rule as the menu: with the flag set, the model_1 dialog
                // is shown instead. mAgeVerificationResultModel_1 must then be non-null.
                if (checkAgeVerificationFlg) {
                    showAgeVerificationDialog(mAgeVerificationResultModel_1.title, mAgeVerificationResultModel_1.body, mAgeVerificationResultModel_1.button_1, mAgeVerificationResultModel_1.button_2, AGE_VERIFICATION_ACTION_TYPE_SEND);
                } else {
                    sendMessage(REQUEST_TYPE_SEND);
                }
            }
        };
        btnSendMessage_.setOnClickListener(sendMessageClick);
        btnSendAdultMessage_.setOnClickListener(sendMessageClick);

        btnChild_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceLogout();
            }
        });

        changeBtnTemplateEnable(attachTemplate_);

        tvTemplateCancel_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeMode(MODE_NORMAL);
            }
        });

        // Assigned after the click handlers above. They only read it when tapped, which happens
        // after this method returns.
        etSendText_ = view.findViewById(R.id.fragment_messagedetail_et_message);

        ViewUtils.setGlobalLayoutListener(btnMenuOpen_, new ViewUtils.ViewUtilsInterface() {
            @Override
            public void globalLayoutCallback() {
                // Runs after layout, once real sizes exist. The field is at least as tall as the
                // menu button, and its text is 70% of the fitted size. For example, a 40px fit
                // gives 28px.
                etSendText_.setMinHeight(btnMenuOpen_.getHeight());
                float textSize = TextSizeUtils.getVerticalFitTextSize(etSendText_.getWidth(), btnMenuOpen_.getHeight());
                etSendText_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.7f);
            }
        });

        /** 入力時のボタン選択制御 **/
        etSendText_.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field keeps the real send button while a stamp is selected. Any text
                // always shows it.
                if (s.toString().equals("")) {
                    if (selectStampNo_ == -1) {
                        setSendDummyVisible(true);
                    }
                } else {
                    setSendDummyVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSendText_.setOnCutCopyPasteListener(new MonitoringEditText.OnCutCopyPasteListener() {
            @Override
            public void onCut() {
            }

            @Override
            public void onCopy() {
            }

            @Override
            public void onPaste() {
                // Records the field's length as a decimal string, for example "12", and marks that
                // a paste happened. A null text leaves both values unchanged.
                if (etSendText_.getText() == null) {
                    return;
                }
                messagePasteFlg_ = true;
                mPasteCount_ = String.valueOf(etSendText_.getText().toString().length());
            }
        });

        // The scroll and keyboard handlers cast the layout manager to LinearLayoutManager, so it
        // must stay one.
        LinearLayoutManager vglm = new LinearLayoutManager(HpmContext.getInstance());
        vglm.setOrientation(RecyclerView.VERTICAL);
        lvMessage_.setLayoutManager(vglm);
        listAdapter_ = new ListAdapter(HpmContext.getInstance());
        lvMessage_.setAdapter(listAdapter_);

        lvMessage_.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int totalDy = 0;
            boolean arrowsFlg = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 日付の更新
                tvDate_.post(() -> {
                    LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (llm == null) {
                        return;
                    }
                    int idx = llm.findFirstVisibleItemPosition();
                    if (idx >= 0 && arrayMessageDetail_.size() > idx) {
                        String date = arrayMessageDetail_.get(idx).messageDate;
                        if (date != null && !date.isEmpty()) {
                            tvDate_.setText(date);
                            tvDate_.setVisibility(View.VISIBLE);
                        }
                    }
                });


                // ヘッダの再描画
                FragmentActivity activity = getActivity();
                // The header and footer frames are redrawn on every scroll step.
                if (activity instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) activity).getHeaderView().invalidate();
                }

                // リセット指定があれば保持しているオフセット分リストをスクロールさせる
                if (toScrollReset) {
                    // The flag is cleared before scrollBy, because scrollBy calls onScrolled
                    // again. Clearing it afterwards would apply verticalScrollOffset_ a second
                    // time.
                    toScrollReset = false;
                    recyclerView.scrollBy(0, verticalScrollOffset_);
                }

                frameBottomMain_.invalidate();
                frameMenu_.invalidate();
                frameTemplate_.invalidate();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int visibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int childCount = recyclerView.getChildCount();
                    if (visibleItemPosition == 0) {
                        // スクロールが上部に到達 全ての取得が完了していなければリスト取得
                        if (arrayMessageDetail_.size() >= maxRec_ || pageCount_ * 10 >= maxRec_ || isListRequesting_) {
                            return;
                        }
                        callRequestDetailMessage(pageCount_, LIST_SELECTION_DEFAULT);
                    } else if (totalItemCount != 0 && totalItemCount == visibleItemPosition + childCount) {
                        // スクロールが最下部に到達
                        if (tvMessageNotification_.getVisibility() == View.VISIBLE) {
                            showMessageNotification(arrayMessageDetail_, false);
                        }
                    }

                    DisplayMetrics disp = HpmContext.getInstance().getResources().getDisplayMetrics();
                    // 一定以上上にスクロールさせたら
                    totalDy += dy;
                    // totalDy collects the signed scroll distance, and upward scrolls are
                    // negative. On a 1920px-high screen the arrow appears once the net upward
                    // scroll passes 96px, which is 5%.
                    if (!arrowsFlg && totalDy < -disp.heightPixels * 0.05) {
                        arrowsFlg = true;
                    }
                    // 下まで来たらスクロール量0にして、非表示にする
                    if (arrowsFlg && lvMessage_.computeVerticalScrollRange() - (lvMessage_.computeVerticalScrollOffset() + lvMessage_.computeVerticalScrollExtent()) < disp.heightPixels * 0.05) {
                        arrowsFlg = false;
                        totalDy = 0;
                    }
                    // keyboardFlg_ follows the arrow. While the user is reading older messages,
                    // the keyboard listener below will not jump the list to the end.
                    if (arrowsFlg) {
                        ivArrow_.setVisibility(View.VISIBLE);
                        keyboardFlg_ = false;
                    } else {
                        ivArrow_.setVisibility(View.GONE);
                        keyboardFlg_ = true;
                    }
                }
            }
        });
        // キーボードの監視
        lvMessage_.setListener(new KeyBoardRelayoutRecyclerView.OnKeyboardAppearedListener() {
            @Override
            public void onKeyboardAppeared(boolean isKeyboard) {
                if (isKeyboard) {
                    // The list jumps to the last row at once, then smooth-scrolls again after
                    // 300ms. This repeats the move once the keyboard has finished resizing the
                    // view. The delayed scroll only runs when the list has at least one row.
                    if (keyboardFlg_) {
                        lvMessage_.scrollToPosition(listAdapter_.getItemCount() - 1);
                        lvMessage_.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listAdapter_.getItemCount() > 0) {
                                    lvMessage_.smoothScrollToPosition(listAdapter_.getItemCount() - 1);
                                }
                            }
                        }, 300);
                    }
                }
            }
        });

        TextView tvHide = view.findViewById(R.id.fragment_messagedetail_tv_hide);

        Paint paint = new Paint();
        paint.setTextSize(tvHide.getTextSize());

        // The cast applies before the doubling, so the measured width is truncated first. For
        // example, 37.6px becomes 37, then 74.
        markerItemWidth_ = (int) paint.measureText(tvHide.getText().toString()) * 2;
        // プロフィールリスト
        mMemberInfoItems = new ArrayList<>();
        mMemberInfoAdapter = new MemberInfoAdapter(HpmContext.getInstance(), mMemberInfoItems);
        lvProfileInfo_.setAdapter(mMemberInfoAdapter);

        // The message area and the footer both start in type 0.
        changeMessageAreaType(MESSAGE_AREA_TYPE_DEFAULT);
        changeFooterAreaType(FOOTER_AREA_TYPE_DEFAULT);

        initSendForm();
        mRootView.requestFocus();

        tvNoticeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
        tvDateSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);

        refreshLayout_ = view.findViewById(R.id.refreshlayout_refresh);
        // Pulling from the bottom edge runs the same action as the header's right button.
        refreshLayout_.setPullPosition(Gravity.BOTTOM);
        refreshLayout_.setColorSchemeResources(R.color.color_ptr_1, R.color.color_ptr_2,
                R.color.color_ptr_1, R.color.color_ptr_2);
        refreshLayout_.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onClickCommonRightBtn();
            }
        });
        ViewGroup frame_point = view.findViewById(R.id.frame_point);
        // Female users get no point counter. For them pointView_ stays null and no point listener
        // is added.
        if (HpmContext.getInstance().isSelfSexFemale()) {
            frame_point.setVisibility(View.GONE);
        } else {
            pointView_ = view.findViewById(R.id.txt_point);
            pointView_.setText(String.valueOf(HpmContext.getInstance().getAvailablePoint()));
            HpmContext.getInstance().addPointListener(this);
            frame_point.setOnClickListener(view1 -> {
                transToPointPurchaseListActivity();
            });
        }
    }

	/**
	 * 初期化画面にする
	 */
	private void initSendForm() {
		isAttestationStatusOk_ = false;
		frameBottomMain_.setVisibility(View.GONE);
		tvNotice_.setVisibility(View.GONE);
		btnFixedMsg_.setVisibility(View.GONE);
		btnAgeConfirm_.setVisibility(View.GONE);
		tvAgeAttention_.setVisibility(View.GONE);
		frameBottomBtn_.setVisibility(View.GONE);
		btnSendMessage_.setVisibility(View.GONE);
		btnSendDummy_.setVisibility(View.GONE);
	}

	/**
	 * Switches the send form by the age attestation status
	 * @param ageAttestationStatus ageAttestationStatus
	 */
	private void switchSendForm(String ageAttestationStatus) {
		// Only statuses "1", "0" and "4" restore the draft text at the end; "3" also enables
		// sending but leaves the input untouched. A status matching no branch changes no view and
		// keeps the previous isAttestationStatusOk_.
		final String[] codes = {"1", "0", "4"};

		// The Taiwan build takes this branch whatever the status, so it always gets the full send
		// form.
		if (TextUtils.equals("1", ageAttestationStatus) || super.isTaiwanVerApp()) {
			isAttestationStatusOk_ = true;
			frameBottomMain_.setVisibility(View.VISIBLE);
			tvNotice_.setVisibility(View.GONE);
			tvAgeAttention_.setVisibility(View.GONE);
			frameBottomBtn_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.GONE);
			setSendDummyVisible(true);
		} else if (TextUtils.equals("0", ageAttestationStatus)) {
			isAttestationStatusOk_ = false;
			frameBottomMain_.setVisibility(View.VISIBLE);
			tvNotice_.setVisibility(View.GONE);
			tvAgeAttention_.setVisibility(View.VISIBLE);
			frameBottomBtn_.setVisibility(View.VISIBLE);
			btnSendMessage_.setVisibility(View.GONE);
			btnSendDummy_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.GONE);
		} else if (TextUtils.equals("2", ageAttestationStatus)) {
			frameBottomMain_.setVisibility(View.GONE);
			tvNotice_.setVisibility(View.VISIBLE);
			tvAgeAttention_.setVisibility(View.GONE);
			frameBottomBtn_.setVisibility(View.GONE);
			btnSendMessage_.setVisibility(View.GONE);
			btnSendDummy_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.VISIBLE);
		}else if (TextUtils.equals("3", ageAttestationStatus)) {
			isAttestationStatusOk_ = true;
			frameBottomMain_.setVisibility(View.VISIBLE);
			tvNotice_.setVisibility(View.VISIBLE);
			tvAgeAttention_.setVisibility(View.GONE);
			frameBottomBtn_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.GONE);
			setSendDummyVisible(true);
		}else if (TextUtils.equals("4", ageAttestationStatus)) {
			isAttestationStatusOk_ = true;
			frameBottomMain_.setVisibility(View.VISIBLE);
			tvNotice_.setVisibility(View.VISIBLE);
			tvAgeAttention_.setVisibility(View.GONE);
			frameBottomBtn_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.GONE);
			setSendDummyVisible(true);
		}else if (TextUtils.equals("5", ageAttestationStatus)) { // 年齢未確認
			frameBottomMain_.setVisibility(View.GONE);
			tvNotice_.setVisibility(View.VISIBLE);
			tvAgeAttention_.setVisibility(View.GONE);
			frameBottomBtn_.setVisibility(View.GONE);
			btnSendMessage_.setVisibility(View.GONE);
			btnSendDummy_.setVisibility(View.GONE);
			btnFixedMsg_.setVisibility(View.GONE);
			btnAgeConfirm_.setVisibility(View.VISIBLE);
			// Set here but never cleared in this method, so it stays true if the status later
			// changes.
			this.unidentifiedAgeFlg_ = true;
		}

		boolean isInCodes = false;
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(ageAttestationStatus)) {
				isInCodes = true;
				break;
			}
		}
		// Text already typed wins over the saved unsent message. Either one is unescaped once
		// before it is shown, so the saved draft is read only when the field is empty.
		if (isInCodes && etSendText_ != null) {
			String temp = etSendText_.getText().toString();
			if (!TextUtils.isEmpty(temp)) {
				temp = EmojiUtils.emojiUnescaper(temp);
				etSendText_.setText(temp);
			} else {
				temp = getUnSentMessage();
				if (!TextUtils.isEmpty(temp)) {
					temp = EmojiUtils.emojiUnescaper(temp);
					etSendText_.setText(temp);
				}
			}
		}
	}

	private void initLists() {
		arrayMarkerPagerVals_ = new ArrayList<Boolean>();
		arrayMessageDetail_ = new ArrayList<MessageDetailEntity>();
		pageCount_ = 0;
		offsetCount_ = 0;
		selectStampNo_ = -1;
		perPage_ = 10;
	}

	/**
	 * Unlike initLists, this keeps the existing message list unless a loading overlay is
	 * requested. A silent reload therefore appends to or reuses the current entries.
	 */
	private void initMessageParams(boolean isOpenLoadingOverlay) {
		pageCount_ = 0;
		offsetCount_ = 0;
		selectStampNo_ = -1;
		// selectStampNo_ of -1 means no stamp is selected.
		perPage_ = 10;//一度に取得するメッセージの件数

		if (isOpenLoadingOverlay) {
			arrayMessageDetail_ = new ArrayList<>();
		}
	}

	private void saveMessageSuccess() {
		super.closeLoading();

		String title = "";
		// The wording is picked before the toggle below, so it describes the action just
		// requested.
		String saveMsg = messageSaved_.equals("0") ? HpmContext.getInstance().getResources().getString(R.string.string_complete_save_1) : HpmContext.getInstance().getResources().getString(R.string.string_complete_unlock_1);
		showSimpleDialog(title, saveMsg, new CommonDialogCallBack()
		{
			public void onResultCallBack(int clickButton)
			{
				Drawable drawable;
				if (messageSaved_.equals("0")) {
					messageSaved_ = "1";
					drawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.message_save_unlock_btn);
					btnMessageSave_.setImageDrawable(drawable);
					btnMessageSave2_.setImageDrawable(drawable);
				} else {
					messageSaved_ = "0";
					drawable = HpmContext.getInstance().getResources().getDrawable(R.drawable.message_save_btn);
					btnMessageSave_.setImageDrawable(drawable);
					btnMessageSave2_.setImageDrawable(drawable);
				}
				// The guard is released only after the user closes the dialog, so no other save or
				// prepare request can start while it is showing.
				isPreparing_ = false;
			}
		});
	}

	/**
	 * This path must reset the flag itself, because the success path resets it only inside the
	 * dialog callback.
	 */
	private void saveMessageAbort(BaseModel bm) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(bm);
	}

	/**
	 * 保存解除要求
	 */
	private void callRequestSaveMessage() {
		// isPreparing_ is shared by the save, sound, photo and movie requests, so only one of them
		// can be in flight at a time. Every success and abort path must reset it, or all of these
		// actions stay blocked.
		if (isPreparing_) {
			return;
		}
		isPreparing_ = true;

		// The request asks for the opposite of the current state: "0" sends action "1", and
		// anything else sends "0". messageSaved_ must not be null here.
		final String action = (messageSaved_.equals("0")) ? "1" : "0";
		Requestor.getInstance().message_save(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "message_save.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				mySeqId_,
				toSeqId_,
				action
		).enqueue(new APIEvent<BaseModel>()
		{
			public void onSuccess(BaseModel response)
			{
				saveMessageSuccess();
			}

			public void onFailure(BaseModel error)
			{
				saveMessageAbort(error);
			}
		});
	}

	private void sendSoundPrepareSuccess(RequestResultModel result) {
		super.closeLoading();
		// The guard is cleared before the result check, so a rejected prepare still lets the user
		// try again.
		isPreparing_ = false;

		//共通準備判定
		if (super.checkPrepareOrActionResult(result)) {
			SoundRecCallBack soundRecCallBack = new SoundRecCallBack() {
				public void onResultCallBack(int clickButton, String recSound) {
					do {
						// NO
						if (clickButton == 2) {
							return;
						}

						// file upload
						callRequestUploadSound();
					} while (false);
				}
			};

			// Changes the mode first and then opens the recorder. The upload starts only from the
			// recorder callback, and only when it is not dismissed with button 2.
			this.changeMode(MODE_NORMAL);
			this.showSoundRecDialog(soundRecCallBack);
		}
	}

	private void sendSoundPrepareAbort(BaseModel bm) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(bm);
	}

	private void callRequestSendSoundPrepare() {
		if (isPreparing_) {
			return;
		}
		isPreparing_ = true;
		super.showLoading();

		// Each prepare call differs only in this action type: 24 for sound, 8 for photo and 9 for
		// movie.
		final String actionType = String.valueOf(24); //act type
		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				actionType,
				toSeqId_,
				"",
				""
		).enqueue(new APIEvent<PrepareActionResponse>() {
			public void onSuccess(PrepareActionResponse response) {
				sendSoundPrepareSuccess(response.responseParse());
			}

			public void onFailure(BaseModel error) {
				sendSoundPrepareAbort(error);
			}
		});
	}

	private void sendPhotoPrepareSuccess(RequestResultModel result, final boolean isCamera) {
		super.closeLoading();
		isPreparing_ = false;

		//共通準備判定
		if (super.checkPrepareOrActionResult(result)) {
			// Which picker opens is carried from the request through the callback, because the
			// prepare step itself does not depend on it.
			if (isCamera) {
				callCameraPhoto();
			} else {
				callGalleryPhoto();
			}
		}
	}

	private void sendPhotoPrepareAbort(BaseModel bm) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(bm);
	}

	private void callRequestSendPhotoPrepare(final boolean isCamera) {
		if (isPreparing_) {
			return;
		}
		isPreparing_ = true;
		super.showLoading();

		final String actionType = String.valueOf(8); //act type
		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				actionType,
				toSeqId_,
				"",
				""
		).enqueue(new APIEvent<PrepareActionResponse>() {
			public void onSuccess(PrepareActionResponse response) {
				sendPhotoPrepareSuccess(response.responseParse(), isCamera);
			}

			public void onFailure(BaseModel error) {
				sendPhotoPrepareAbort(error);
			}
		});
	}

	private void sendMoviePrepareSuccess(RequestResultModel result, final boolean isCamera) {
		super.closeLoading();
		isPreparing_ = false;

		//共通準備判定
		if (super.checkPrepareOrActionResult(result)) {
			if (isCamera) {
				callCameraMovie();
			} else {
				callGalleryMovie();
			}
		}
	}

	private void sendMoviePrepareAbort(BaseModel bm) {
		super.closeLoading();
		isPreparing_ = false;
		super.showSimpleErrorDialog(bm);
	}

	private void callRequestSendMoviePrepare(final boolean isCamera) {
		if (isPreparing_) {
			return;
		}
		isPreparing_ = true;
		super.showLoading();

		final String actionType = String.valueOf(9); //act type
		Requestor.getInstance().prepare_action(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				actionType,
				toSeqId_,
				"",
				""
		).enqueue(new APIEvent<PrepareActionResponse>() {
			public void onSuccess(PrepareActionResponse response) {
				sendMoviePrepareSuccess(response.responseParse(), isCamera);
			}

			public void onFailure(BaseModel error) {
				sendMoviePrepareAbort(error);
			}
		});
	}

	private void onMapSendLocationResult(Bundle bundle) {

		do {
			// イベント処理判定
			if (bundle.getBoolean("need_update")) {
				this.changeMode(MODE_NORMAL);
				int type = RELOAD_TYPE_DEFAULT;
				reloadMessageList(type);
			}
		} while (false);
	}

	private void gotoPicturePreviewActivity(final String pictureId, final String fromSeqId, final String targetPicturePath) {
		Intent intent = new Intent(HpmContext.getInstance(), PicturePreviewActivity.class);
		intent.putExtra("header_title", "");
		intent.putExtra("header_title", "");

		intent.putExtra("member_seq_id", fromSeqId);
		intent.putExtra("picture_id", pictureId);
		intent.putExtra("picture_url", targetPicturePath);
		intent.putExtra("picture_type", String.valueOf(PictureType.PICTURETYPE_PRIVATE_IMAGE.getType()));
		intent.putExtra("from_message", true);

		// Request code 513 is shared by both picture preview overloads, so the result cannot tell
		// which one opened it.
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PICTURE_PREVIEW);
	}

	/**
	 * Same as the overload above but with no picture URL, so the preview screen gets only the id.
	 */
	private void gotoPicturePreviewActivity(final String pictureId, final String fromSeqId) {
		Intent intent = new Intent(HpmContext.getInstance(), PicturePreviewActivity.class);
		intent.putExtra("header_title", "");
		intent.putExtra("header_title", "");

		intent.putExtra("member_seq_id", fromSeqId);
		intent.putExtra("picture_id", pictureId);
		intent.putExtra("picture_type", String.valueOf(PictureType.PICTURETYPE_PRIVATE_IMAGE.getType()));
		intent.putExtra("from_message", true);

		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PICTURE_PREVIEW);
	}

	private void gotoMoviePreviewActivity(final String movieId, final String fromSeqId, final String targetMoviePath) {
		Intent intent = new Intent(HpmContext.getInstance(), MoviePreviewActivity.class);
		intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_preview));
		intent.putExtra("member_seq_id", fromSeqId);
		intent.putExtra("movie_id", movieId);
		intent.putExtra("movie_url", targetMoviePath);
		intent.putExtra("movie_type", String.valueOf(MovieType.MOVIETYPE_PRIVATE.getType()));
		intent.putExtra("from_message", true);

		// Both movie preview overloads use 533, while the send preview uses 536, so results for
		// viewing and sending stay apart.
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_PREVIEW);
	}

	private void gotoMoviePreviewActivity(final String movieId, final String fromSeqId) {
		Intent intent = new Intent(HpmContext.getInstance(), MoviePreviewActivity.class);
		intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_preview));
		intent.putExtra("member_seq_id", fromSeqId);
		intent.putExtra("movie_id", movieId);
		intent.putExtra("movie_type", String.valueOf(MovieType.MOVIETYPE_PRIVATE.getType()));
		intent.putExtra("from_message", true);

		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_PREVIEW);
	}

	private void gotoMoviePreviewActivityForSend(final String path, final boolean isCamera) {
		Intent intent = new Intent(HpmContext.getInstance(), MoviePreviewActivity.class);
		intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_preview));
		intent.putExtra("from_movie_album_for_send", true);
		intent.putExtra("from_message", true);
		intent.putExtra("movie_url", path);

		ActivityResultCallBack callback = new ActivityResultCallBack() {
			public void onResultCallBack(Bundle bundle) {
				resultCallbackMoviePreview(bundle, path, isCamera);
			}
		};

		// コールバック登録
		FragmentActivity act = getActivity();
		// The callback is registered before the activity starts, so it is in place when the result
		// arrives. Under any other host activity it is never registered and the preview result is
		// dropped.
		if (act instanceof MessageDetailActivity) {
			((MessageDetailActivity)act).setMoviePreviewCallback(callback);
		}
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MOVIE_PREVIEW_FOR_SEND);
	}

	private void resultCallbackMoviePreview(final Bundle b, final String path, final boolean isCamera) {
		do {
			// A missing key counts as false, so the movie is uploaded only when the preview
			// explicitly confirms sending.
			if (b.getBoolean("is_send_ok", false)) {
				callRequestUploadMovie(path, isCamera);
			}
		} while (false);
	}

	private void gotoCallPhoneActivity() {
		Intent intent = new Intent(HpmContext.getInstance(), CallPhoneActivity.class);
		intent.putExtra("to_seq_id", toSeqId_);
		intent.putExtra("my_seq_id", mySeqId_);
		// The phone screens use 4000 and 4001, kept separate from the preview request codes.
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_CALL_PHONE);
	}

	private void gotoInvitePhoneActivity(final String my_seq_id, final String to_seq_id) {
		Intent intent = new Intent(HpmContext.getInstance(), InvitePhoneActivity.class);
		intent.putExtra("my_seq_id", my_seq_id);
		intent.putExtra("to_seq_id", to_seq_id);

		ActivityResultCallBack callback = new ActivityResultCallBack() {
			public void onResultCallBack(Bundle bundle) {
				resultCallbackInvitePhone(bundle);
			}
		};

		// コールバック登録
		FragmentActivity act = getActivity();
		// As with the movie preview, the invite result reaches resultCallbackInvitePhone only when
		// the host is MessageDetailActivity.
		if (act instanceof MessageDetailActivity) {
			((MessageDetailActivity)act).setInvitePhoneCallback(callback);
		}
		super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_CODE_INVITE_PHONE);
	}

    /**
     * 定型文一覧画面へ遷移
     */
    private void gotoFixedSentenceListActivity(MessageDetailResponse response) {
        // Nothing is launched without a response.
        if (response == null) {
            return;
        }
        Intent intent = new Intent(HpmContext.getInstance(), FixedSentenceListActivity.class);
        // The whole response is passed to the list screen as JSON.
        intent.putExtra("fixed_sentence", new Gson().toJson(response));
        if (response.template_flg != null) {
            intent.putExtra("data_type", response.template_flg);
        }
        String genreName = getArguments().getString("genre_name", "");
        // The genre name is forwarded only when the arguments hold a non-empty one.
        if (!genreName.isEmpty()) {
            intent.putExtra("genre_name", genreName);
        }
        intent.putExtra("member_seq_id", toSeqId_);
        intent.putExtra("member_sex", memberSex_);
        // The stored temporary input text is removed before the template list opens.
        UserUniquePreferenceUtils.delete("message_temp_input_text");
        super.launchSlideInTransition(intent, result -> {
            Intent data = result.getData();
            if (data == null) {
                return;
            }
            String jsonText = data.getStringExtra("data_json_text");
            if (jsonText.equals("")) {
                return;
            }
            // The footer is switched before the entity is parsed, so it changes even when parsing
            // yields null.
            changeFooterAreaType(FOOTER_AREA_TYPE_DEFAULT);
            TemplateSendMessageEntity entity = JsonUtils.getEntity(jsonText, TemplateSendMessageEntity.class);
            if (entity == null) {
                return;
            }
            // 先頭のチェック項目の番号（1始まり）、なければ0
            List<TemplateSendCheckboxEntity> checkboxData = entity.getCheckboxData();
            int selectedNo = 0;
            if (checkboxData.size() > 0 && checkboxData.get(0) != null) {
                // The number is 1-based. An original index of 2 sends 3, and no checked item sends
                // 0.
                selectedNo = checkboxData.get(0).getOriginalIndex() + 1;
            }
            sendTemplateMessage(entity.getApiData().getMsg(),
                    new SendMessageTempleteData(selectedNo, entity.getApiData().getId()));
        });
    }

    /**
     * 電話番号送信画面からの戻り処理
     */
    private void resultCallbackInvitePhone(Bundle bundle) {
        // Only a successful update shows the message, marks the screen for reload on finish and
        // reloads with type 0.
        if (bundle.getBoolean("is_update_ok", false)) {
            showSimpleDialog(bundle.getString("update_talk_setting_msg_body"));
            toReloadOnFinishActivity = true;
            reloadMessageList(RELOAD_TYPE_DEFAULT);
        }
    }

    /**
     * メッセージリストの再読込
     */
    private void reloadMessageList(int reloadType) {
        // Type 1 resets paging, refreshes the adapter and loads again. Type 2 replaces as many
        // pages as are already loaded, falling back to the type 1 path when none are. Any other
        // value reinitialises without refreshing the adapter. Each path clears isListRequesting_
        // first so the new request is not blocked.
        if (reloadType == RELOAD_TYPE_REFRESH) {
            initMessageParams(true);
            listAdapter_.notifyDataSetChanged();
            isListRequesting_ = false;
            callRequestDetailMessageReplace(pageCount_, LIST_SELECTION_BOTTOM);
        } else if (reloadType == RELOAD_TYPE_REPLACE) {
            // The page count is copied before initMessageParams runs, so the replace request still
            // covers the pages loaded so far.
            int pageCount = pageCount_;
            if (pageCount > 0) {
                // 読込済みのページ分を置き換える
                initMessageParams(false);
                isListRequesting_ = false;
                callRequestDetailMessageReplace(pageCount, LIST_SELECTION_DEFAULT);
            } else {
                initMessageParams(true);
                listAdapter_.notifyDataSetChanged();
                isListRequesting_ = false;
                callRequestDetailMessageReplace(pageCount_, LIST_SELECTION_BOTTOM);
            }
        } else {
            initMessageParams(false);
            isListRequesting_ = false;
            callRequestDetailMessageReplace(pageCount_, LIST_SELECTION_BOTTOM);
        }
    }

    /**
     * 年齢認証ダイアログ表示
     */
    private void showAtteStationDialog(String message) {
        showYesNoConfirmDialog(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                // 1 is the confirm button; any other result does nothing.
                if (result == 1) {
                    // While age verification is pending, a notice is shown instead of opening the
                    // verification screen again.
                    if (HpmContext.getInstance().isAtteStationWait()) {
                        // 認証確認中
                        showSimpleDialog(HpmContext.getInstance().getResources()
                                        .getString(R.string.string_checking),
                                HpmContext.getInstance().getResources()
                                        .getString(R.string.notice_attestation_checking));
                    } else {
                        Intent intent = new Intent(HpmContext.getInstance(), AttestationTopActivity.class);
                        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_ATTESTATION_TOP);
                    }
                }
            }
        }, HpmContext.getInstance().getResources().getString(R.string.string_addstation), message,
                HpmContext.getInstance().getResources().getString(R.string.string_goto_addstation),
                HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
    }

    /**
     * 添付削除確認ダイアログ表示
     */
    private void showDeleteAppendDialog(String seq_id, String message) {
        showYesNoConfirmDialog(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                // Deletion is requested only after the user confirms.
                if (result == 1) {
                    callRequestDeleteMessageOption(seq_id);
                }
            }
        }, "", message, HpmContext.getInstance().getResources().getString(R.string.btn_title_ok),
                HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
    }

    /**
     * メッセージリストをview描画
     * 新規タイムラインタイプ表示用
     */
    private void getListMessageSuccess(final MessageDetailResponse listMessageResult,
                                       final int scrollMode, final boolean isReload) {

        // 相手のnickname・thumbnailを取得します。
        to_member_id = listMessageResult.to_member_id;
        nickName_ = listMessageResult.member_nickname;
        thumbnail_url_ = listMessageResult.member_thumbnail;

        // 相手の性別
        if (memberSex_ == null) {
            checkMemberSex(listMessageResult.member_sex);
        }

        myNickname_ = listMessageResult.my_nickname;

        // 年齢
        if (listMessageResult != null
                && listMessageResult.age_toast_msg != null
                && !listMessageResult.age_toast_msg.isEmpty()) {
            showPopupDialog("", listMessageResult.age_toast_msg, 5000, null);
        }

        List tagsData = listMessageResult.billboard_scene;
        if (tagsData != null && tagsData.size() > 0) {
            // Tag表示
            sceneTagsLayout_.clearTagView();
            sceneTagsLayout_.addTagView(tagsData);
            sceneTagsLayout_.setVisibility(View.VISIBLE);//表示
        } else {
            sceneTagsLayout_.setVisibility(View.GONE);//非表示
        }

        //voiceボタン、voiceNG時メッセージ更新処理
        MessageDetailActivity activity = (MessageDetailActivity) getActivity();
        // The host activity must be a MessageDetailActivity, because the cast is unconditional.
        call_voice_ng_msg_ = listMessageResult.call_voice_ng_msg_transient;
        call_video_ng_msg_ = listMessageResult.call_video_ng_msg_transient;
        call_voice_icon_ = (listMessageResult.call_voice_icon);
        call_video_icon_ = (listMessageResult.call_video_icon);
        call_video_msg_ = listMessageResult.call_video_msg;
        call_voice_msg_ = listMessageResult.call_voice_msg;

        activity.changeRightBtn1Resource(call_voice_icon_); //VoiceCall icon
        activity.changeRightBtn2Resource(call_video_icon_); //VideoCall icon

        activity.isRightBtn1Visibile(listMessageResult.call_voice_icon_display); //VoiceCall icon表示設定
        activity.isRightBtn2Visibile(listMessageResult.call_video_icon_display); //VideoCall icon表示設定

        call_voice_button_add_text_ = (listMessageResult.call_voice_button_add_text);
        call_video_button_add_text_ = (listMessageResult.call_video_button_add_text);
        // YCメッセージ表示
        String yc_msg = listMessageResult.yc_msg;
        yc_msg_ = yc_msg;
        // The flag is set whenever yc_msg is non-empty, even if the status is not "2". So this
        // dialog is offered at most once and only on the first such response.
        if (isAttestationDialogShowed_ == false & yc_msg != null && TextUtils.equals("",yc_msg) == false) {
            // 年齢認証のダイアログを表示する
            if (listMessageResult != null && listMessageResult.age_attestation_status != null
                    && TextUtils.equals(listMessageResult.age_attestation_status, "2")) {
                showAtteStationDialog(yc_msg_);
            }

            isAttestationDialogShowed_ = true;
        }

        fixwordMessage_ = listMessageResult.fixword;
        fixwordNo_ = listMessageResult.fixword_no;

        // タイムライン
        tvNotice_.setText(listMessageResult.notice_msg);
        tvNotice_.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvNoticeSize_);

        // 送信日時
        tvDate_.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvDateSize_);

        // メッセージ保存ボタン（画像差し替え用）
        messageSaved_ = listMessageResult.message_save;

        // "0" shows the normal save icon and any other value shows the unlock icon, on both button
        // sets.
        if (messageSaved_.equals("0")) {
            btnMessageSave_.setImageDrawable(HpmContext.getInstance().getResources()
                    .getDrawable(R.drawable.message_save_btn));
            btnMessageSave2_.setImageDrawable(HpmContext.getInstance().getResources()
                    .getDrawable(R.drawable.message_save_btn));
        } else {
            btnMessageSave_.setImageDrawable(HpmContext.getInstance().getResources()
                    .getDrawable(R.drawable.message_save_unlock_btn));
            btnMessageSave2_.setImageDrawable(HpmContext.getInstance().getResources()
                    .getDrawable(R.drawable.message_save_unlock_btn));
        }

        // The first response fixes the initial save status. Any value other than "0" is stored as
        // "1", and later responses do not overwrite it.
        if (mInitialSaveMailStatus_ == null) {
            if (messageSaved_.equals("0")) {
                mInitialSaveMailStatus_ = "0";
            } else {
                mInitialSaveMailStatus_ = "1";
            }
        }

        // メッセージ送信エリアのレイアウト切替
        switchSendForm(listMessageResult.age_attestation_status);

        //何もなければ初期化
        List<MessageDetailEntity> allArray = new ArrayList<>();

        from_member_seq_id_ = listMessageResult.my_seq_id;
        to_member_seq_id_ = listMessageResult.to_seq_id;

        // Until stamp downloads finish, this response is only parked in listMessageResultWork_ and
        // the method returns. Header, tags, call buttons, save icons and the send form are already
        // applied, but the list, paging counters, request flag and loading indicator stay
        // untouched.
        if (!isStampDownLoadCompleted_) {
            // スタンプのダウンロード完了まで保持しておく
            this.listMessageResultWork_ = listMessageResult;
            return;
        }

        this.listMessageResultWork_ = null;

        // The request flag and loading indicator are cleared only once the response is really
        // applied to the list.
        isListRequesting_ = false;
        super.closeLoading();

        mTitleName_ = listMessageResult.member_nickname;
        try {
            // Both values are parsed in one try. If all_count fails, per_page is never read, and
            // both fall back to 0 and 10.
            maxRec_ = Integer.parseInt(listMessageResult.all_count);
            perPage_ = Integer.parseInt(listMessageResult.per_page);
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() +
                    ":_Exception perPage_ parseInt error@" + Log.getStackTraceString(e));

            maxRec_ = 0;
            perPage_ = 10; // デフォルトの件数

        }
        // The offset grows by perPage_ on every applied response. If parsing failed, that is the
        // default of 10.
        offsetCount_ += perPage_;

        if (isReload) {
            // オフセットからページ数を再計算する
            pageCount_ = offsetCount_ / 10;
            if (offsetCount_ % 10 != 0) pageCount_ += 1;
            LogUtils.d("Mylog", getClass().getSimpleName() + "\u30ea\u30d7\u30ec\u30a4\u30b9\u306b\u3088\u308b\u30da\u30fc\u30b8\u518d\u8a08\u7b97 = " + pageCount_);
        } else {
            pageCount_ += 1;
        }

        LogUtils.d("Mylog", getClass().getSimpleName() + " offset = " + offsetCount_ +
                " perPage_ = " + perPage_ +
                " \u73fe\u5728\u306e\u30da\u30fc\u30b8\u6570 =  " + pageCount_
        );

        if (arrayMessageDetail_.size() == 0) {
            // 最初はそのまま利用
            arrayMessageDetail_ = listMessageResult.message_list;
            Collections.reverse(arrayMessageDetail_);
        } else {
            // 追加でメッセージ読み込み 先頭に追加する
            final List<MessageDetailEntity> addArray = listMessageResult.message_list;
            // allArray stays empty on the first load. Its size becomes the scroll target when
            // older messages are prepended, so the view stays on the message that was on top
            // before.
            allArray = addArray;

            for (MessageDetailEntity cont : addArray) {
                // Each older message is inserted at index 0 in turn. A batch [a, b, c] therefore
                // ends up as c, b, a above the existing items, matching the reversed order of the
                // first load.
                arrayMessageDetail_.add(0, cont);
            }
        }

        // 日付リスト作成
        makeArrayDateList(false, listMessageResult.message_list.size());

        // 既読チェック
        if (!TextUtils.isEmpty(mMessageOpenedDate_)) {
            // The read check runs once with the stored date, which is then cleared so later page
            // loads skip it.
            checkMessageOpened(mMessageOpenedDate_);
            mMessageOpenedDate_ = null;
        }

        listAdapter_.notifyDataSetChanged();

        // The newest timestamp is taken only once, from the last item after the reversal. Later
        // page loads never change it.
        if (mInitialTimeStamp_ == null && arrayMessageDetail_ != null &&
                arrayMessageDetail_.size() > 0) {
            // 最新の時間を取得する
            mInitialTimeStamp_ = arrayMessageDetail_.get(arrayMessageDetail_.size() - 1).getcreated_on();
        }

        // メディア使用情報の更新　
        addType_ = listMessageResult.add_type;
        if (addType_ != null) {

            // カメラ利用判断
            if (addType_.gettype1() == ADDTYPE_ENABLE) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeMode(MODE_NORMAL);
                        showCameraMenuDialog();
                    }
                };

                changeBtnEnable(ADDTYPE_ENABLE, btnCamera_, onClickListener);
                changeBtnEnable(ADDTYPE_ENABLE, btnCamera2_, onClickListener);

            } else {
                changeBtnEnable(ADDTYPE_DISABLE, btnCamera_, null);
                changeBtnEnable(ADDTYPE_DISABLE, btnCamera2_, null);
            }

            // 写真利用判断
            if (addType_.gettype2() == ADDTYPE_ENABLE) {

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeMode(MODE_NORMAL);
                        callRequestSendPhotoPrepare(false);
                    }
                };

                changeBtnEnable(ADDTYPE_ENABLE, btnGalleryPhoto_, onClickListener);
                changeBtnEnable(ADDTYPE_ENABLE, btnGalleryPhoto2_, onClickListener);
            } else {
                changeBtnEnable(ADDTYPE_DISABLE, btnGalleryPhoto_, null);
                changeBtnEnable(ADDTYPE_DISABLE, btnGalleryPhoto2_, null);
            }

            // ムービー利用判断
            if (addType_.gettype3() == ADDTYPE_ENABLE) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeMode(MODE_NORMAL);
                        callRequestSendMoviePrepare(false);
                    }
                };

                changeBtnEnable(ADDTYPE_ENABLE, btnGalleryMovie_, onClickListener);
                changeBtnEnable(ADDTYPE_ENABLE, btnGalleryMovie2_, onClickListener);
            } else {
                changeBtnEnable(ADDTYPE_DISABLE, btnGalleryMovie_, null);
                changeBtnEnable(ADDTYPE_DISABLE, btnGalleryMovie2_, null);
            }

            // ボイス利用判断
            if (addType_.gettype4() == ADDTYPE_ENABLE) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callRequestSendSoundPrepare();
                    }
                };

                changeBtnEnable(ADDTYPE_ENABLE, btnVoice_, onClickListener);
                changeBtnEnable(ADDTYPE_ENABLE, btnVoice2_, onClickListener);
            } else {
                changeBtnEnable(ADDTYPE_DISABLE, btnVoice_, null);
                changeBtnEnable(ADDTYPE_DISABLE, btnVoice2_, null);
            }

            // 定型文利用判定
            if (addType_.gettype6() == ADDTYPE_ENABLE) {
                changeBtnTemplateEnable("");
            } else {
                changeBtnTemplateEnable(TEMPLATE_DISABLE);
            }

            // サブメニュー表示判断
            if (addType_.gettype7() == 2) {
                frameMenuSub1_.setVisibility(View.VISIBLE);
                frameMenuSub2_.setVisibility(View.GONE);


            } else if (addType_.gettype7() == 1) {
                frameMenuSub1_.setVisibility(View.GONE);
                frameMenuSub2_.setVisibility(View.VISIBLE);

                // 電話番号送信ボタン
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeMode(MODE_NORMAL);

                        gotoInvitePhoneActivity(mySeqId_, toSeqId_);
                    }
                };

                changeBtnEnable(ADDTYPE_ENABLE, btnInvitePhone_, onClickListener);

            } else { // 0の場合＋想定外処理
                frameMenuSub1_.setVisibility(View.GONE);
                frameMenuSub2_.setVisibility(View.VISIBLE);
                changeBtnEnable(ADDTYPE_DISABLE, btnInvitePhone_, null);
            }
        }

        // ヒントボタンの表示変更
        String tips_url = listMessageResult.tips_url;
        // The hint button goes to whichever submenu is currently visible. When add_type is null,
        // that visibility is left from earlier state.
        if (frameMenuSub1_.getVisibility() == View.VISIBLE) {
            changeBtnMessageHintEnable(tips_url, btnMessageHint_, View.INVISIBLE);
        } else {
            changeBtnMessageHintEnable(tips_url, btnMessageHint2_, View.GONE);
        }

        if (isReload) {
            if (scrollMode == LIST_SELECTION_BOTTOM) { // モード1のイベント
                // 最下部にもっていく
                lvMessage_.scrollToPosition(listAdapter_.getItemCount() - 1);
                lvMessage_.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listAdapter_.getItemCount() > 0) {
                            lvMessage_.smoothScrollToPosition(listAdapter_.getItemCount() - 1);
                        }
                    }
                }, 100);
            }
        } else {
            if (scrollMode == LIST_SELECTION_BOTTOM) { // モード1のイベント
                // 最下部にもっていく
                lvMessage_.scrollToPosition(listAdapter_.getItemCount() - 1);
                lvMessage_.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listAdapter_.getItemCount() > 0) {
                            lvMessage_.smoothScrollToPosition(listAdapter_.getItemCount() - 1);
                        }
                    }
                }, 100);
            } else {

                // 追加で読み込んだ件数分の位置へスクロールする
                LinearLayoutManager linearLayout = (LinearLayoutManager) lvMessage_.getLayoutManager();
                if (linearLayout != null) {
                    // Jumps to the first previously shown item, which now sits after the
                    // allArray.size() prepended items. After the first load this is position 0.
                    linearLayout.scrollToPositionWithOffset(allArray.size(), 0);
                }

                // The offset is saved for a later scroll reset only when the view has a measurable
                // scroll range. With a range of 0, nothing is recorded.
                if (lvMessage_.computeVerticalScrollRange() != 0) {
                    verticalScrollOffset_ = lvMessage_.computeVerticalScrollOffset();
                    toScrollReset = true;
                }
            }
        }

        // Header更新
        activity.getHeaderView().refreshHeaders();

        // ヘッダー更新
        if (activity instanceof BaseFragmentActivity) {
            activity.getHeaderView().changeTitle(listMessageResult.member_nickname);
        }
    }

    /**
     * ボタンの有効不可に応じた文字色変化の呼び出し
     *
     * @param iEnableFlag		1：有効、それ以外：無効
     * @param button			設定対象ボタンViewオブジェクト
     * @param listener			設定をクリックイベントリスナー
     */
    private void changeBtnEnable(int iEnableFlag, PressableImageButton button, View.OnClickListener listener) {
        // Only 1 enables. Disabling also removes the click listener, so a disabled button cannot
        // fire an old one.
        if (iEnableFlag == ADDTYPE_ENABLE) {
            button.drawableStateChangedOrigin(R.color.imagebtn_pressed_gray);
            button.setEnabled(true);
            button.setOnClickListener(listener);
        } else {
            button.drawableStateChangedOrigin(R.color.imagebtn_anytime_gray);
            button.setEnabled(false);
            button.setOnClickListener(null);
        }
    }

    private void changeBtnMessageHintEnable(String url, PressableImageButton button,
                                           int iLocation) {
        // A null or empty url hides the button. Location 4 uses INVISIBLE, which keeps its space
        // in the layout; other locations use GONE.
        if (url != null) {
            if (url.isEmpty()) {
                if (iLocation == 4) {
                    button.setVisibility(View.INVISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                }
            } else {
                // The url is parsed once here, and the click listener reuses the two values it
                // holds.
                final String[] typeArray = WebviewUtils.getWevActionPrams(url);
                button.setSelected(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoWebViewActivityWithCallWvApi(typeArray[0], typeArray[1]);

                    }
                });
                button.setVisibility(View.VISIBLE);
            }
        } else {
            if (iLocation == 4) {
                button.setVisibility(View.INVISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * テンプレートボタン表示判定
     *
     * @param buttonUrl
     */
    private void changeBtnTemplateEnable(String buttonUrl) {
        // A null url or the value "1" disables both template buttons; any other value enables
        // them.
        if (buttonUrl != null && !buttonUrl.equals(TEMPLATE_DISABLE)) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callRequestSendMessagePrepare("" , "", true, String.valueOf(30), 0, new SendMessageTempleteData(0,""));
                }
            };
            changeBtnEnable(ADDTYPE_ENABLE, btnTemplate_, clickListener);
            changeBtnEnable(ADDTYPE_ENABLE, btnTemplate2_, clickListener);
        } else {
            changeBtnEnable(ADDTYPE_DISABLE, btnTemplate_, null);
            changeBtnEnable(ADDTYPE_DISABLE, btnTemplate2_, null);
        }
    }

    /*
     *--------------------------
     * 画面設定処理
     *--------------------------
     */

    /**
     * メッセージ：日付セクション欄を作成する
     *
     * @param flag			true：全メッセージ更新  false：追加メッセージ更新
     * @param messageCount	表示メッセージ件数
     */
    private void makeArrayDateList(boolean flag, int messageCount) {
        if (messageCount <= 0) return;
        int displayCount;
        if (flag) {
            displayCount = arrayMessageDetail_.size();
        } else {
            // In partial mode only the first messageCount entries are handled, so messageCount
            // must not exceed the list size or get() throws.
            displayCount = messageCount;
        }
        String sectionDate = "";

        for (int i = 0; i < displayCount; i++) {
            MessageDetailEntity msgDetailEntity  = arrayMessageDetail_.get(i);
            // The first 10 characters of created_on are read as a date, with year, month and day
            // cut at 0-4, 5-7 and 8-10, so every created_on must be at least 10 characters long or
            // substring throws.
            String nowDate = msgDetailEntity.getcreated_on().substring(0, 10);
            // sectionDate starts as "", so the first entry always gets a date header and later
            // entries get one only where the day changes; for example three messages on the same
            // day give a header on the first and "" on the other two.
            if ((sectionDate.equals(nowDate))) {
                //　前と日付が同じ場合
                msgDetailEntity.sectionDate = "";
            } else {
                //　前と日付が異なる場合
                sectionDate = nowDate;
                msgDetailEntity.sectionDate =
                        TimeUtils.getDateTommdd(HpmContext.getInstance(), nowDate.substring(0, 4),
                                nowDate.substring(5, 7), nowDate.substring(8, 10), true, true);
            }
            msgDetailEntity.messageDate =
                    TimeUtils.getDateTommdd(HpmContext.getInstance(), nowDate.substring(0, 4),
                            nowDate.substring(5, 7), nowDate.substring(8, 10), true, true);

            if (!flag) {
                //	現在表示数最終の日付セクション
                if ((i==(displayCount - 1)) && (displayCount < arrayMessageDetail_.size())) {
                    final int iDisplayCount = displayCount;
                    MessageDetailEntity entity2 = arrayMessageDetail_.get(iDisplayCount);
                    String nowDate2 = entity2.getcreated_on().substring(0, 10);
                    if ((sectionDate.equals(nowDate2))) {
                        entity2.sectionDate = "";
                    }
                }
            }
        }
    }

    /*
     *--------------------------
     * スタンプ取得、表示処理
     *--------------------------
     */

    /**
     * スタンプキャッシュの作成完了数をカウントアップして、完了時処理へ
     */
    private void checkMessageResultStack() {
        // Every cached or downloaded stamp, and a failed stamp list request, adds one here. Only
        // when the count reaches stampCountMax_ is a held list message result shown, always as
        // selectionType 1 and not as a replace.
        stampCount_++;
        if (stampCount_ < stampCountMax_){
            return;
        }
        isStampDownLoadCompleted_ = true;
        if (listMessageResultWork_ != null){
            getListMessageSuccess(listMessageResultWork_, LIST_SELECTION_BOTTOM, false);
        }
    }

    /**
     * ピッカー：スタンプピッカーを作成する
     */
    private void makeStampPages() {

        // Eight stamps per page; for example 17 stamps give ceil(2.125) = 3 pages.
        stampPageMax_ = (int)Math.ceil(arrayStampEntitys_.size() / 8.0);
        stampPageAdapter_ = new StampPagerAdapter();
        stampPager_.setAdapter((StampPagerAdapter) stampPageAdapter_);
        stampPager_.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                nowStampPagePosition_ = position;
                makeArrayMakePagerVal();
                markPagerAdapter_.notifyDataSetChanged();
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The counter and its target are set before the loop because cached stamps call
        // checkMessageResultStack straight away. With an empty stamp list the count is completed
        // once here, so a held message result is still replayed.
        stampCountMax_ = arrayStampEntitys_.size();
        stampCount_ = 0;
        if (stampCountMax_ == 0) {
            checkMessageResultStack();
        }
        int i = 100000000;
        //スタンプ取得
        for (PictureEntity pictureEntity : arrayStampEntitys_){
            // Each download gets its own id counting up from 100000000, so no two stamps in this
            // call share one.
            int iId = i++;
            String keyId = pictureEntity.getPicture_id();
            //キャッシュデータ取得
            Bitmap bmp = HpmContext.getInstance().getLruCacheStamp().get(keyId);
            BmpDownloadCallBack callBack = new BmpDownloadCallBack() {
                @Override
                public void onResultCallBack(Bitmap bmp, String id,
                                             String tag) {
                    // The count goes up whatever the download returns, so one stamp that fails to
                    // load still lets the count reach its target.
                    checkMessageResultStack();
                }
            };
            //最新データ取得＆キャッシュに登録
            if (bmp == null){
                BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), thumbnailLoaderManager_,
                        HpmContext.getInstance().getLruCacheStamp(), pictureEntity.getThumbnail_url(), pictureEntity.getPicture_id(), iId, callBack);

            } else {
                checkMessageResultStack();
            }
        }

        stampPager_.setCurrentItem(0);
        markPager_.setNumColumns(stampPageMax_); //横軸の数

        makeArrayMakePagerVal();

        markPagerAdapter_ = new CommonPagerAdapter();
        markPager_.setAdapter(markPagerAdapter_);

        // One column per page, so the marker row is as wide as the page count times
        // markerItemWidth_.
        markPager_.setLayoutParams(new LinearLayout.LayoutParams(
                stampPageMax_ * markerItemWidth_, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * スタンプ：ページング制御処理
     */
    private void makeArrayMakePagerVal() {

        arrayMarkerPagerVals_ = new ArrayList<Boolean>();

        // One marker per page, true only for the current page.
        for (int i=0; i<stampPageMax_; i++) {
            if (nowStampPagePosition_ == i){
                arrayMarkerPagerVals_.add(true);
            } else {
                arrayMarkerPagerVals_.add(false);
            }
        }
    }

    /**
     * スタンプ：スタンプURLからStampIDを返す
     *
     * @param url	スタンプ用URL
     * @return		選択スタンプID
     */
    private String getStampIdFromUrl(String url) {
        String stampId = "";
        // Returns "" when no stamp matches. When several stamps share a URL, the last one wins.
        // Every stamp must have a thumbnail URL, because equals is called on it.
        for (PictureEntity entity : arrayStampEntitys_) {
            String cmpUrl = entity.getThumbnail_url();
            if (cmpUrl.equals(url)) {
                stampId = entity.getPicture_id();
            }
        }

        return stampId;
    }

    /*
     *--------------------------
     * スタンプAPIリクエスト処理
     *--------------------------
     */

    /**
     * APIListPicture
     * @param mResponse レスポンス
     */
    private void getStampsSuccess(ListPictureResponse mResponse) {
        arrayStampEntitys_ = mResponse.picture_list;
        HpmContext.getInstance().setArrayStampEntity(arrayStampEntitys_);
        makeStampPages();
    }

    /**
     * APIListPicture
     * @param mResponseBase レスポンス
     */
    private void getStampsAbort(BaseModel mResponseBase) {
        isStampDownLoadCompleted_ = true;
        //コンテンツ表示 ...スタンプ未取得で表示
        this.checkMessageResultStack();
    }

    /**
     * スタンプ取得処理
     */
    private void callRequestGetStampInfos() {
        Requestor.getInstance().list_picture(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_picture.php"),
                    HpmContext.getInstance().getHpmDeviceId(),
                    HpmContext.getSessionToken(),
                    String.valueOf(PictureType.PICTURETYPE_STAMP.getType()),
                    "0",
                    HpmContext.getInstance().getLocationConvertString(),
                    "0",
                    "0")
                    .enqueue(new APIEvent<ListPictureResponse>() {
                        @Override
                        public void onSuccess(ListPictureResponse mResponse) {
                            getStampsSuccess(mResponse);
                        }

                        @Override
                        public void onFailure(BaseModel mResponseBase) {
                            getStampsAbort(mResponseBase);
                        }

                    });
    }

    /**
     * メッセージ取得：エラー発生時処理
     * @param mResponseBase		Response
     */
    private void getListMessageAbort(BaseModel mResponseBase, boolean isShowError) {
        // The flag is cleared first so the next list request is not blocked after an error or a
        // cancel.
        isListRequesting_ = false;
        super.closeLoading();
        // mResponseBase is null on cancel, so it may only be read when isShowError is true.
        if (isShowError) {
            // Error 193 closes the message detail screen once its dialog is answered; any other
            // error only shows the dialog.
            if (mResponseBase.error_no == ApiSendParameters.API_ERROR_CODE_193) {
                super.showSimpleErrorDialog(mResponseBase, new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int result) {
                        MessageDetailActivity activity = (MessageDetailActivity) getActivity();
                        if (activity != null) {
                            activity.finishMessageDetailActivity();
                        }
                    }
                });
            } else {
                super.showSimpleErrorDialog(mResponseBase);
            }
        }
    }

    public void callRequestGetDeleteSystemMessage(final SimpleCallBack callback) {
        Requestor.getInstance().get_delete_system_message(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(), "get_delete_system_message.php"),
                HpmContext.getInstance().getHpmDeviceId())
                .enqueue(new APIEvent<GetDeleteSystemMessageResponse>() {
                    @Override
                    public void onSuccess(GetDeleteSystemMessageResponse mResponse) {
                        getDeleteSystemMessageSuccess(mResponse, callback);
                    }

                    @Override
                    public void onFailure(BaseModel mResponseBase) {
                        getDeleteSystemMessageAbort(mResponseBase);
                    }
                });
    }

    public void getDeleteSystemMessageSuccess(GetDeleteSystemMessageResponse response, SimpleCallBack back) {
        // The dialog is stored before the callback runs, so the callback sees it.
        commonDialogEntity_ = response.dialog;
        back.onRequestResult();
    }

    public void getDeleteSystemMessageAbort(BaseModel mResponseBase) {
        super.showSimpleErrorDialog(mResponseBase);
    }

    public void callRequestDeleteSystemMessage(String billboardId) {
        Requestor.getInstance().delete_system_message(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(), "delete_system_message.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                from_member_seq_id_,
                to_member_seq_id_,
                billboardId)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel mResponse) {
                        deleteSystemMessageSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel mResponseBase) {
                        getDeleteSystemMessageAbort(mResponseBase);
                    }
                });
    }

    public void deleteSystemMessageSuccess() {
        // After a delete the list is reloaded from index 0.
        reloadMessageList(RELOAD_TYPE_DEFAULT);
    }

    public void deleteSystemMessageAbort(BaseModel mResponseBase) {
        super.showSimpleErrorDialog(mResponseBase);
    }

    /*
     *--------------------------
     * ユーザーメッセージ取得処理
     *--------------------------
     */
    private void callRequestDetailMessage(final int index, final int selectionType)

    {
        // Only one list request runs at a time; a call made while one is in progress is dropped,
        // not queued.
        if (isListRequesting_){
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestListMessage@呼ばれたけど処理中なのでやらん");
            return;
        }
        isListRequesting_ = true;
        String billboardId = "";
        if (!TextUtils.isEmpty(billBoardId_)){
            billboardId = billBoardId_;
        }
        // Paging reads 10 messages starting at offsetCount_.
        String offset = String.valueOf(offsetCount_); //T_MAILのoffset
        String limit = String.valueOf(10); //T_MAILのlimit

        Requestor.getInstance().message_detail(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "message_detail.php"),
                    HpmContext.getInstance().getHpmDeviceId(),
                    HpmContext.getSessionToken(),
                    mySeqId_,
                    toSeqId_,
                    billboardId,
                    HpmContext.getInstance().getLocationConvertString(),
                    offset,
                    limit)
                    .enqueue(new APIEvent<MessageDetailResponse>(this) {
                        @Override
                        public MessageDetailResponse doAsyncBeforeCallback() {
                            response.successMessageDetailWork();
                            checkAgeVerification(response);

                            return response;
                        }
                        @Override
                        public void onSuccess(MessageDetailResponse mResponse) {
                            latestMsgResponse_ = mResponse;
                            getListMessageSuccess(mResponse, selectionType, false);
                            checkFirstMessageEnable(mResponse);
                        }

                        @Override
                        public void onFailure(BaseModel mResponseBase) {
                            getListMessageAbort(mResponseBase, true);
                        }

                        @Override
                        public void onCancel() {
                            getListMessageAbort(null, false);
                        }

                    });

        // The loading view is shown after the request is queued. Every result path reaches
        // getListMessageAbort or getListMessageSuccess, and the abort path closes it.
        super.showLoading();
    }

    private void callRequestDetailMessageReplace(final int index, final int selectionType) {
        if (isListRequesting_){
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestDetailMessageReplace@呼ばれたけど処理中なのでやらん");
            return;
        }
        isListRequesting_ = true;
        super.showLoading();
        String billboardId = "";
        if (!TextUtils.isEmpty(billBoardId_)){
            billboardId = billBoardId_;
        }
        String offset = String.valueOf(0); //T_MAILのoffset
        // Reloads from the top enough messages to cover the pages shown so far; for example index
        // 3 asks for 30, and an index of 0 or less asks for 10.
        String limit = String.valueOf(index > 0 ? index * 10 : 10); //T_MAILのlimit

        Requestor.getInstance().message_detail(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "message_detail.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                mySeqId_,
                toSeqId_,
                billboardId,
                HpmContext.getInstance().getLocationConvertString(),
                offset,
                limit)
                .enqueue(new APIEvent<MessageDetailResponse>(this) {
                    @Override
                    public MessageDetailResponse doAsyncBeforeCallback() {
                        response.successMessageDetailWork();
                        checkAgeVerification(response);

                        return response;
                    }

                    @Override
                    public void onSuccess(MessageDetailResponse mResponse) {
                        latestMsgResponse_ = mResponse;
                        // Every result path stops the pull-to-refresh spinner.
                        refreshLayout_.setRefreshing(false);

                        final int iAction;
                        // selectionType 1 is kept as it is. Any other type is turned into 1 when
                        // the newest message differs from the one shown last.
                        if(selectionType == LIST_SELECTION_BOTTOM) {
                            iAction = selectionType;
                        } else if (checkNewArrivals(arrayMessageDetail_, mResponse)) {
                            iAction = LIST_SELECTION_BOTTOM;
                        } else {
                            iAction = selectionType;
                        }

                        // The held list state is reset before the new result is applied, so the
                        // reply replaces what is shown and is not added to it.
                        initMessageParams(true);
                        getListMessageSuccess(mResponse, iAction, true);
                        checkFirstMessageEnable(mResponse);
                    }

                    @Override
                    public void onFailure(BaseModel mResponseBase) {
                        refreshLayout_.setRefreshing(false);
                        getListMessageAbort(mResponseBase, true);
                    }

                    @Override
                    public void onCancel() {
                        refreshLayout_.setRefreshing(false);
                        getListMessageAbort(null, false);
                    }

                });

    }

    /**
     * 取得したデーターが最新情報か確認する
     * @param listMessages 表示しているデーター
     * @param responseToMessageDetail MessageDetailResponseデーター
     * @return true 更新してよい flase 更新不要
     */
    private boolean checkNewArrivals(List<MessageDetailEntity> listMessages, MessageDetailResponse responseToMessageDetail) {
        if (responseToMessageDetail == null) {
            return false;
        } else if (listMessages == null || responseToMessageDetail.message_list == null) {
            return false;
        } else if (listMessages.size() == 0 || responseToMessageDetail.message_list.size() == 0) {
            return false;
        } else {
            // The response list is copied before reversing, so its own order is not changed. The
            // last reversed entry is the response's first entry, and it is compared with the last
            // shown message.
            List<MessageDetailEntity> sortedMsgList = new ArrayList<>();
            sortedMsgList.addAll(responseToMessageDetail.message_list);
            Collections.reverse(sortedMsgList);

            int msgSize = listMessages.size() - 1;
            int newMsgSize = sortedMsgList.size() - 1;
            LogUtils.e("検証", "旧メッセージ = " +  listMessages.get(msgSize).getmessage_body());
            LogUtils.e("検証", "新着メッセージ = " +  sortedMsgList.get(newMsgSize).getmessage_body());

            String oldTime = listMessages.get(msgSize).getcreated_on();

            // Only created_on strings are compared. Two different messages with the same time
            // count as no new arrival. Null or empty lists above also return false.
            if (!sortedMsgList.get(newMsgSize).getcreated_on().equals(oldTime)) {
                LogUtils.e("検証", "更新時間に差異がある");
                return true;
            } else {
                return false;
            }
        }
    }

    /*
     *--------------------------
     * 固定ワードリスト取得処理
     *--------------------------
     */

    /**
     * 定型文取得
     * @param mResponse		レスポンス
     */
    private void getFixWordSuccess(GetFixwordResponse mResponse) {

        arrayFixWordList_ = mResponse.fixword;
        HpmContext.getInstance().setArrayFixWordList(arrayFixWordList_);
        setFixWordList();
    }

    /**
     * 定型文設定
     */
    private void setFixWordList() {

        TemplateAdapter adapter = new TemplateAdapter();
        lvTemplate_.setAdapter(adapter);

        // The adapter is always set, but clicks are wired only when there is at least one fixed
        // word. arrayFixWordList_ must not be null.
        if (arrayFixWordList_.size() > 0){
            lvTemplate_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    confirmSendTemplate(position);
                }

            });
        }
    }

    /**
     * テンプレート送信の際の確認ダイアログ
     * @param position				配列カウント位置
     */
    private void confirmSendTemplate(int position) {
        final String templateMesage = arrayFixWordList_.get(position).getfixword_body();
        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                // Only result 1 sends the template; any other answer drops it.
                if (result == 1){
                    callRequestSendMessage(templateMesage, "", true);
                    //MessageDetail側としてはアクションコード指定なし
                }
            }
        };
        showYesNoConfirmDialog(callBack, arrayFixWordList_.get(position).getfixword_subject(),
                templateMesage, HpmContext.getInstance().getResources().getString(R.string.string_send),
                HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
    }

	private void getFixWordAbort(BaseModel response) {
		// A failure is only logged: no dialog is shown and the loading state is left unchanged.
		LogUtils.e("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605" + this.getClass().getSimpleName() + ":_getFixWordAbort@" + response.error_msg);
	}

	/**
	 * 定形文取得リクエストを送信する。
	 */
	private void callRequestGetFixWord() {
		String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_fixword.php");

		Requestor.getInstance().get_fixword(
				url,
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getInstance().getSessionToken(),
				toSeqId_)
				.enqueue(new APIEvent<GetFixwordResponse>() {
					@Override
					public void onSuccess(GetFixwordResponse response) {
						getFixWordSuccess(response);
					}

					@Override
					public void onFailure(BaseModel response) {
						getFixWordAbort(response);
					}
				});
	}

	/**
	 * メッセージ送信リクエストが成功した場合に呼び出される関数です。
	 */
	private void sendMessageSuccess() {
		// The paste flag and count go back to "not pasted" here, so the next message does not
		// report this paste.
		etSendText_.setText("");
		isPreparing_ = false;
		isSendRequesting_ = false;
		messagePasteFlg_ = false;
		mPasteCount_ = "0";
		reloadMessageList(RELOAD_TYPE_DEFAULT);
	}

	private void sendMessageAbort(BaseModel response) {
		super.closeLoading();
		isSendRequesting_ = false;
		isPreparing_ = false;
		messagePasteFlg_ = false;
		mPasteCount_ = "0";
		super.showSimpleErrorDialog(response);
	}

	/**
	 * メッセージ送信リクエストを送信する。（default)
	 *
	 * @param msg, stamp, isTemplate
	 */
	private void callRequestSendMessage(String msg, String stamp, boolean isTemplate) {
		// Defaults: not a billboard reply, no fixword, save flag 0 and an empty post id.
		callRequestSendMessage(msg, stamp, isTemplate, false, false);
	}

	/**
	 * メッセージを送信リクエストを送信する。
	 *
	 * @param msg, stamp, isTemplate, isBillBoard, isWithFixword
	 */
	private void callRequestSendMessage(String msg, String stamp, boolean isTemplate, boolean isBillBoard, boolean isWithFixword) {
		callRequestSendMessage(msg, stamp, isTemplate, isBillBoard, isWithFixword, new SendMessageTempleteData(0, ""));
	}

	/**
	 * メッセージを送信リクエストを送信する。
	 *
	 * @param msg, stamp, isTemplate, isBillBoard, isWithFixword, sendMessageTempleteData
	 */
	private void callRequestSendMessage(String msg, String stamp,
	                                    boolean isTemplate, boolean isBillBoard,
	                                    boolean isWithFixword,
	                                    SendMessageTempleteData sendMessageTempleteData) {

		// Nothing to send, or a send is already in progress
		if (isSendRequesting_ || (msg.equals("") && stamp.equals(""))) {
			// Cleared on the early return as well, so the preparing state never stays set when
			// nothing is sent.
			isPreparing_ = false;
			return;
		}

		ReproUtils.trackEvent("message_detail_send");
		changeMode(MODE_NORMAL);
		selectStampNo_ = -1;
		if (stampPageAdapter_ != null) {
			stampPageAdapter_.notifyDataSetChanged();
		}
		// Set before the request is queued and cleared by both the success and the abort path, so
		// a second send while one is in flight is dropped by the check above.
		isSendRequesting_ = true;
		// The draft for this partner is deleted when the request starts, so it is gone even if the
		// send then fails.
		removeUnSentData(mUnSentDataEntity_);
		MessageDetailEntity messageDetailEntity = new MessageDetailEntity();
		messageDetailEntity.setfrom_member_seq_id(mySeqId_);
		messageDetailEntity.setto_member_seq_id(toSeqId_);
		if (isBillBoard) {
			messageDetailEntity.setbillboard_id(billBoardId_);
		}
		messageDetailEntity.setattached_photo("");
		messageDetailEntity.setattached_movie("");
		messageDetailEntity.setattached_stamp(stamp);
		messageDetailEntity.setattached_location("");
		messageDetailEntity.setattached_sound("");

		if (isWithFixword) {
			messageDetailEntity.setfixword_no(fixwordNo_);
		}

		// A template sends its text both as the body and as the attached fixed phrase; a normal
		// message leaves the fixed phrase empty.
		if (isTemplate) {
			messageDetailEntity.setmessage_body(msg);
			messageDetailEntity.setattached_fixed_phrase(msg);
		} else {
			messageDetailEntity.setmessage_body(msg);
			messageDetailEntity.setattached_fixed_phrase("");
		}

		String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "send_message.php");
		Requestor.getInstance().send_message(
				url,
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getInstance().getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				JsonUtils.getSendMessageJson(messageDetailEntity, isBillBoard, isWithFixword).toString(),
				sendMessageTempleteData.getOriginalSaveFlag(),
				messagePasteFlg_ ? "1" : "0",
				mPasteCount_,
				sendMessageTempleteData.getPostId(),
				from_page_
		)
				.enqueue(new APIEvent<SendMessageResponse>() {
					@Override
					public SendMessageResponse doAsyncBeforeCallback() {
						// Hands the response to HpmContext before onSuccess runs, and returns the
						// same response to the callback.
						response.sendMessageSuccessWork(HpmContext.getInstance());
						return response;
					}

					@Override
					public void onSuccess(SendMessageResponse response) {
						sendMessageSuccess();
						// The fixed sentence counts as used whenever a post id was sent, on
						// success and on failure alike.
						if (!sendMessageTempleteData.getPostId().isEmpty()) {
							mIsUsedFixedSentence = true;
						}
					}

					@Override
					public void onFailure(BaseModel response) {
						sendMessageAbort(response);
						if (!sendMessageTempleteData.getPostId().isEmpty()) {
							mIsUsedFixedSentence = true;
						}
					}
				});

		// The loading indicator is shown only after the request has been queued; sendMessageAbort
		// closes it on failure.
		super.showLoading();
	}

	/**
	 * requestType 2 sends with original save flag 1, any other with 0.
	 */
	private void callRequestSendFirstMessage(String msg, String stamp, boolean isTemplate, boolean isBillBoard, boolean isWithFixword, int requestType) {
		if (requestType == REQUEST_TYPE_FMES_SAVE_AND_SEND) {
			callRequestSendMessage(msg, stamp, isTemplate, isBillBoard, isWithFixword, new SendMessageTempleteData(1, ""));
		} else {
			callRequestSendMessage(msg, stamp, isTemplate, isBillBoard, isWithFixword, new SendMessageTempleteData(0, ""));
		}
	}

	/**
	 * メッセージオプション削除リクエストを送信する。
	 *
	 * @param optionId
	 */
	private void callRequestDeleteMessageOption(final String optionId) {
		String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_message_option.php");
		Requestor.getInstance().delete_message_option(
				url,
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getInstance().getSessionToken(),
				HpmContext.getInstance().getLocationConvertString(),
				optionId)
				.enqueue(new APIEvent<BaseModel>() {
					@Override
					public void onSuccess(BaseModel response) {
						getDeleteMessageOptionSuccess();
					}

					@Override
					public void onFailure(BaseModel response) {
						getDeleteMessageOptionAbort(response);
					}
				});
		super.showLoading();
	}

	private void getDeleteMessageOptionSuccess() {
		super.closeLoading();
		reloadMessageList(RELOAD_TYPE_DEFAULT);
	}

	private void getDeleteMessageOptionAbort(BaseModel response) {
		super.closeLoading();
		super.showSimpleErrorDialog(response);
	}

	/**
	 * 音声再生 申請リクエストを送信する。
	 *
	 * @param seqId
	 * @param soundId
	 */
	private void callRequestGetSound(String seqId, String soundId) {
		super.showLoading();

		String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_sound_url.php");
		Requestor.getInstance().get_sound_url(
				url,
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getInstance().getSessionToken(),
				soundId,
				String.valueOf(SoundType.SOUNDTYPE_PRIVATE.getType()),
				seqId,
				HpmContext.getInstance().getLocationConvertString(),
				"")
				.enqueue(new APIEvent<GetSoundUrlResponse>() {
					@Override
					public void onSuccess(GetSoundUrlResponse response) {
						HpmContext.getInstance().setAvailablePoint(response.available_point);
						getSoundSuccess(response);
					}

					@Override
					public void onFailure(BaseModel response) {
						getSoundAbort(response);
					}
				});
	}

	private void getSoundSuccess(GetSoundUrlResponse response) {
		super.closeLoading();
		super.showSoundPlayDialog(response.sound_url);
	}

	private void getSoundAbort(BaseModel response) {
		super.closeLoading();
		super.showSimpleErrorDialog(response);
	}

	/**
	 * Selects the given stamp, or deselects it when it is already selected.
	 *
	 * @param stampNo
	 */
	private void changeSelectStamp(int stampNo) {
		// Stamp taps are ignored while the mode is changing.
		if (isModeChanging_) {
			return;
		}

		if (selectStampNo_ == stampNo) {
			// deselect the stamp
			selectStampNo_ = -1;
			// After a stamp is deselected, the disabled button is shown only if the text field is
			// empty as well.
			if (etSendText_.getText().toString().equals("")) {
				// no text either: show the disabled send button
				setSendDummyVisible(true);
			}
		} else {
			// select the stamp
			selectStampNo_ = stampNo;
			// enable the send button
			setSendDummyVisible(false);
		}

		// redraw the stamp selection state
		stampPageAdapter_.notifyDataSetChanged();
	}

	/**
	 * Switches between the real send button and its disabled dummy, for the adult or normal button set.
	 *
	 * @param is_zero_sendable
	 */
	private void setSendDummyVisible(boolean is_zero_sendable) {
		// Only one button pair is toggled: the normal pair when attestation is OK or the app is
		// the Taiwan build, the adult pair otherwise.
		if (isAttestationStatusOk_ || super.isTaiwanVerApp()) {
			if (is_zero_sendable) {
				btnSendMessage_.setVisibility(View.GONE);
				btnSendDummy_.setVisibility(View.VISIBLE);
			} else {
				btnSendMessage_.setVisibility(View.VISIBLE);
				btnSendDummy_.setVisibility(View.GONE);
			}
		} else {
			if (is_zero_sendable) {
				btnSendAdultMessage_.setVisibility(View.GONE);
				btnSendAdultDummy_.setVisibility(View.VISIBLE);
			} else {
				btnSendAdultMessage_.setVisibility(View.VISIBLE);
				btnSendAdultDummy_.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the delete confirmation message for the given item.
	 *
	 * @param groupItemName
	 * @return
	 */
	private String getDeleteConfirmMsg(String groupItemName) {
		// confirmation message
		String message = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_option);

		// placeholder to be replaced
		String targetStr = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_option_replace_item);

		// put the item name in place of the placeholder
		message = message.replace(targetStr, groupItemName);

		return message;
	}

	@Override
	public void onPointUpdated(int pt) {
		// A point update that arrives while the fragment is hidden or paused is not shown.
		if (isVisible() && isResumed()) {
			pointView_.setText(String.valueOf(pt));
		}
	}

	private String getUnSentMessage() {
		// Returns the first draft for toSeqId_, or "" when none exists.
		if (mUnSentDataEntity_.data.size() > 0) {
			for (UnSentDataInfo unSentDataInfo : mUnSentDataEntity_.data) {
				if (unSentDataInfo.toSeqId.equals(toSeqId_)) {
					return unSentDataInfo.value;
				}
			}
		}
		return "";
	}

	/**
	 * Removes only the first entry for toSeqId_, and writes the file only when an entry was
	 * removed.
	 */
	private void removeUnSentData(UnSentDataEntity entity) {
		if (entity.data.size() < 0) return;
		int index = -1;
		int i = 0;
		for (UnSentDataInfo unSentDataInfo : entity.data) {
			if (unSentDataInfo.toSeqId.equals(toSeqId_)) {
				index = i;
				break;
			}
			i++;
		}
		if (index != -1) {
			entity.data.remove(index);
			mUnSentData_.setData(entity.data);
			mUnSentDataFile_.save(HpmContext.getInstance(), mUnSentData_);
		}
	}

	public void updateUnSentDataExecute() {
		// Returns early when the text field has not been set up yet.
		if (etSendText_ == null) return;
		String text = etSendText_.getText().toString();
		// Empty text deletes the partner's draft instead of storing an empty one.
		if (text == null || TextUtils.isEmpty(text)) {
			removeUnSentData(mUnSentDataEntity_);
			return;
		}
		UnSentDataInfo unSentDataInfo = new UnSentDataInfo();
		unSentDataInfo.mySeqId = mySeqId_;
		unSentDataInfo.toSeqId = toSeqId_;
		// The draft is stored unescaped; sendMessage escapes the text again before sending.
		unSentDataInfo.value = EmojiUtils.emojiUnescaper(text);
		updateUnSentData(mUnSentDataEntity_, unSentDataInfo);
	}

	private void updateUnSentData(UnSentDataEntity entity, UnSentDataInfo dataInfo) {
		if (entity.data.size() < 0) return;
		int index = -1;
		int i = 0;
		for (UnSentDataInfo unSentDataInfo : entity.data) {
			if (unSentDataInfo.toSeqId.equals(dataInfo.toSeqId)) {
				index = i;
				break;
			}
			i++;
		}
		if (index != -1) {
			entity.data.remove(index);
		}

		// an existing entry for the same partner was removed above, so only the newest one is kept
		entity.data.add(dataInfo);
		// keep at most 10 entries, dropping the oldest
		if (entity.data.size() > 10) {
			// For example, when a new partner's draft makes the list 11 entries long, the entry at
			// index 0 (the one added first) is dropped.
			entity.data.remove(0);
		}
		// The trimmed list is written to the file on every update.
		mUnSentData_.setData(entity.data);
		mUnSentDataFile_.save(HpmContext.getInstance(), mUnSentData_);
	}

	/**
	 * Stores age verification dialogs 1 and 2 from the message detail response.
	 *
	 * @param r
	 */
	private void checkAgeVerification(MessageDetailResponse r) {
		checkAgeVerificationFlg = false;
		// Both dialogs must be present; otherwise the flag stays false and the models from an
		// earlier response are kept.
		if (r != null && r.age_verification_1_transient != null && r.age_verification_2_transient != null) {
			checkAgeVerificationFlg = true;
			mAgeVerificationResultModel_1 = r.age_verification_1_transient;
			mAgeVerificationResultModel_2 = r.age_verification_2_transient;
		}
	}

	public void showAgeVerificationDialog(final String title, final String body, final String button1, final String button2, final int actionType) {
		super.showAgeVerificationDialog(new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				// Result 1 confirms with status "3"; any other result logs the user out.
				if (result == 1) {
					callRequestAgeVerification("3", actionType);
				} else {
					callRequestAgeVerificationLogout(actionType);
				}
			}
		}, title, body, button1, button2);
	}

	private void showAgeVerificationErrorDialog(BaseModel response, final int actionType) {
		super.showSimpleErrorDialog(response, new CommonDialogCallBack() {
			@Override
			public void onResultCallBack(int result) {
				// The send actions (2, 4, 5) show dialog 1 again, and every other action shows
				// dialog 2, so the user retries the same step.
				if (actionType == AGE_VERIFICATION_ACTION_TYPE_SEND || actionType == AGE_VERIFICATION_ACTION_TYPE_FMES_SEND || actionType == AGE_VERIFICATION_ACTION_TYPE_FMES_SAVE_AND_SEND) {
					showAgeVerificationDialog(mAgeVerificationResultModel_1.title
							, mAgeVerificationResultModel_1.body
							, mAgeVerificationResultModel_1.button_1
							, mAgeVerificationResultModel_1.button_2
							, actionType);
				} else {
					showAgeVerificationDialog(mAgeVerificationResultModel_2.title
							, mAgeVerificationResultModel_2.body
							, mAgeVerificationResultModel_2.button_1
							, mAgeVerificationResultModel_2.button_2
							, actionType);
				}
			}
		});
	}

	private void callRequestAgeVerification(final String _status, final int actionType) {
		super.callRequestAgeVerification(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel response) {
				checkAgeVerificationFlg = false;
				// resume the action that needed the age verification
				switch (actionType) {
					case AGE_VERIFICATION_ACTION_TYPE_MENU:
						changeMode(MODE_MENU);
						break;
					case AGE_VERIFICATION_ACTION_TYPE_STAMP:
						changeMode(MODE_STAMP);
						break;
					case AGE_VERIFICATION_ACTION_TYPE_SEND:
						sendMessage(REQUEST_TYPE_SEND);
						break;
					case AGE_VERIFICATION_ACTION_TYPE_FMES_SEND:
						sendMessage(REQUEST_TYPE_FMES_SEND);
						break;
					case AGE_VERIFICATION_ACTION_TYPE_FMES_SAVE_AND_SEND:
						sendMessage(REQUEST_TYPE_FMES_SAVE_AND_SEND);
						break;
				}
			}

			@Override
			public void onFailure(BaseModel response) {
				showAgeVerificationErrorDialog(response, actionType);
			}
		}, _status);
	}

	/**
	 * Sends a template message.
	 *
	 * @param msg
	 * @param templeteData
	 */
	private void sendTemplateMessage(String msg, SendMessageTempleteData templeteData) {
		// A template is always sent as text only (action 7), with no stamp and request type 3.
		callRequestSendMessagePrepare(EmojiUtils.emojiEscaper(msg), "", false
				, String.valueOf(7), REQUEST_TYPE_SEND_TEMPLATE
				, templeteData);
	}

	/**
	 * Sends the typed text (or the template body for request types 1 and 2) with the selected stamp.
	 */
	private void sendMessage(int flg) {
		String strMsg = etSendText_.getText().toString();
		String stampId = "";
		String action = "";
		// selectStampNo_ is an index into arrayStampEntitys_; -1 means no stamp is selected.
		if (selectStampNo_ >= 0) {
			// a stamp is selected
			PictureEntity selectStamp = arrayStampEntitys_.get(selectStampNo_);
			stampId = selectStamp.getPicture_id();
			if (strMsg.equals("")) {
				// stamp only
				action = String.valueOf(28);
			} else {
				// text with stamp
				action = String.valueOf(29);
			}
		} else {
			// text only
			action = String.valueOf(7);
		}
		// Request types 1 and 2 send mTmplateBody instead of the typed text, together with any
		// selected stamp.
		if (flg == REQUEST_TYPE_FMES_SEND || flg == REQUEST_TYPE_FMES_SAVE_AND_SEND) {
			callRequestSendMessagePrepare(EmojiUtils.emojiEscaper(mTmplateBody), stampId, false, action, flg, new SendMessageTempleteData(0, ""));
		} else {
			callRequestSendMessagePrepare(EmojiUtils.emojiEscaper(strMsg), stampId, false, action, flg, new SendMessageTempleteData(0, ""));
		}
	}

	/**
	 * Sends the logout request when the age verification dialog was declined.
	 */
	private void callRequestAgeVerificationLogout(final int actionType) {
		super.callRequestAgeVerificationLogout(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel response) {
				checkAgeVerificationFlg = false;
				logoutSuccess();
			}

			@Override
			public void onFailure(BaseModel response) {
				showAgeVerificationErrorDialog(response, actionType);
			}
		});
	}

	private void logoutSuccess() {
		// The context is reset before the start screen opens.
		HpmContext.getInstance().initializeHpmContext();
		gotoStartActivityAfterLogout();
	}

    /**
     * Both areas are reset to the list and main footer first, so every call starts from the same
     * state.
     */
    private void checkFirstMessageEnable(MessageDetailResponse response) {
        //初期化
        changeMessageAreaType(MESSAGE_AREA_TYPE_DEFAULT);
        changeFooterAreaType(FOOTER_AREA_TYPE_DEFAULT);

        if (response != null) {
            //ファーストメッセージ表示判定
            if (response.message_info != null && !response.message_info.isEmpty() && !response.age_attestation_status.equals("2")) {
                changeMessageAreaType(MESSAGE_AREA_TYPE_FIRST_MESSAGE);

                //タイトル・メッセージ
                if (response.message_info != null && !response.message_info.isEmpty()) {
                    String titleStr = response.message_info;
                    tvFirstMessageInfo_.setVisibility(View.VISIBLE);
                    tvFirstMessageInfo_.setText(titleStr);
                } else {
                    tvFirstMessageInfo_.setVisibility(View.GONE);
                    tvFirstMessageInfo_.setText("");
                }

                if (response.member_info != null && response.member_info.isJsonArray()) {
                    if (response.member_info.getAsJsonArray().size() > 0) {
                        // Rows are cleared only when the new array has entries, so an empty array
                        // keeps the previous rows.
                        mMemberInfoItems.clear();
                        Gson gson = new SuperBaseModel().gson();
                        Type jsonType = new TypeToken<List<MemberInfoEntity>>() {
                        }.getType();
                        List<MemberInfoEntity> data = gson.fromJson(response.member_info.getAsJsonArray().toString(), jsonType);

                        for (int i = 0; i < data.size(); i++) {
                            AppConstants.profileDataRowType type = null;
                            String value = "";
                            String content = "";

                            // "text" becomes a comment row with emoji unescaped. "check" becomes a
                            // multi row: a comma-separated value goes through the interest lookup,
                            // a single value through the age lookup. Any other type leaves type
                            // null and adds no row.
                            switch (data.get(i).getType()) {
                                case "text":
                                    type = AppConstants.profileDataRowType.COMMENT;
                                    value = data.get(i).getContent();
                                    content = EmojiUtils.emojiUnescaper(value);

                                    break;

                                case "check":
                                    type = AppConstants.profileDataRowType.MULTI;
                                    value = data.get(i).getContent();
                                    if (value.contains(",")) {
                                        content = MasterDataConverter.getInterestLooksStringFromCodeProfByVal(HpmContext.getInstance(), value, data.get(i).getKey(), 2);
                                    } else {
                                        content = MasterDataConverter.getAgeStringFromCodeProfByVal(HpmContext.getInstance(), value, 2, data.get(i).getKey());
                                    }

                                    break;
                            }

                            if (type != null) {
                                // A title row is added above the value row only when the title is
                                // non-empty.
                                if (data.get(i).getTitle() != null && !data.get(i).getTitle().isEmpty()) {
                                    ProfileDataRowModel profileDataRowModel = new ProfileDataRowModel(AppConstants.profileDataRowType.TITLE,
                                            data.get(i).getKey(), data.get(i).getTitle(), "", "", "");
                                    mMemberInfoItems.add(profileDataRowModel);
                                }

                                //単項目・複数項目表示セット
                                ProfileDataRowModel profileDataRowModel = new ProfileDataRowModel(type,
                                        data.get(i).getKey(), "", "", value, content);
                                mMemberInfoItems.add(profileDataRowModel);

                            }

                        }
                        mMemberInfoAdapter.notifyDataSetChanged();
                    }
                }
            }

            //定型文が設定されている場合は、ユーザーに表示する
            mTmplateBody = response.template_body;
            if (response.template_flg != null && !response.template_flg.isEmpty()) {
                int pattern = -1;
                String param = response.template_flg;
                // Flag "0"→0, "1"→1, "2"→3, "3"→4. Any other value gives -1, which falls to the
                // default title.
                switch (param) {
                    case "0":
                        pattern = 0;
                        break;
                    case "1":
                        pattern = 1;
                        break;
                    case "2":
                        pattern = 3;
                        break;
                    case "3":
                        pattern = 4;
                        break;
                }

                String titleMsg = "";
                switch (pattern) {
                    case 3:
                        titleMsg = getString(R.string.string_title_reply_confirmation_balloon);
                        break;
                    case 4:
                        titleMsg = getString(R.string.string_title_confirmation_balloon_2);
                        break;
                    default:
                        titleMsg = getString(R.string.string_title_confirmation_balloon);
                        break;
                }

                btnBalloonTitle_.setText(titleMsg);
                // The balloon footer is shown for any flag but "0", and only while the input is
                // empty and no fixed sentence has been used.
                if (!param.equals("0")) {
                    if (etSendText_.getText().toString().isEmpty() && mIsUsedFixedSentence == false)
                        changeFooterAreaType(FOOTER_AREA_TYPE_FIRST_MESSAGE);
                }
            }
        }
    }

    /**
     * 0 shows the message list. Any other value shows the first-message panel.
     */
    private void changeMessageAreaType(int type) {
        if (type == MESSAGE_AREA_TYPE_DEFAULT) {
            frameList_.setVisibility(View.VISIBLE);
            frameFirstMessageInfo_.setVisibility(View.GONE);
        } else {
            frameList_.setVisibility(View.GONE);
            frameFirstMessageInfo_.setVisibility(View.VISIBLE);
        }
    }

    private String getLatestAgeAttestationStatus() {
        // Gives "" when there is no response or no status.
        return latestMsgResponse_ != null && latestMsgResponse_.age_attestation_status != null ? latestMsgResponse_.age_attestation_status : "";
    }

    private AgeVerificationFlag getLatestAgeVerificationFlg() {
        if (latestMsgResponse_ == null) {
            return AgeVerificationFlag.OK;
        }

        // Falls back to OK when there is no response or initValue gives null.
        AgeVerificationFlag ageVerificationFlg = AgeVerificationFlag.initValue(latestMsgResponse_.age_verification_flg);
        if (ageVerificationFlg == null) {
            return AgeVerificationFlag.OK;
        }

        return ageVerificationFlg;
    }

    /**
     * Type 0 shows the main footer and hides the balloon. Any other type shows the balloon and the
     * first-message footer. Status "5" hides both input footers, while the balloon still follows
     * type.
     */
    private void changeFooterAreaType(int type) {
        boolean isMain = type == FOOTER_AREA_TYPE_DEFAULT;
        incBalloon_.setVisibility(isMain ? View.GONE : View.VISIBLE);

        // 年齢確認ステータスが「5」の場合は、メッセージ一覧の下の入力エリアを非表示にする
        if (TextUtils.equals("5", getLatestAgeAttestationStatus())) {
            footerMain_.setVisibility(View.GONE);
            footerFirstMessage_.setVisibility(View.GONE);
        } else {
            int main = ViewUtils.visibleOrGone(isMain);
            int first = ViewUtils.visibleOrGone(!isMain);
            footerMain_.setVisibility(main);
            footerFirstMessage_.setVisibility(first);
        }
    }

    //定型文入力
    public void showTemplateInputDialog() {
        showTemplateInputDialog(new MessageInputDialogCallBack() {

            @Override
            public void onResultCallBack(int resultSong, String body) {
                //1か2だとOK
                if (resultSong == 1 || resultSong == 2) {
                    //定型文として設定
                    mTmplateBody = EmojiUtils.emojiUnescaper(body);
                    etSendText_.setText(mTmplateBody);
                    updateUnSentDataExecute();

                    //年齢認証対応
                    if (checkAgeVerificationFlg) {

                        //2の場合
                        int sendKind = AGE_VERIFICATION_ACTION_TYPE_FMES_SEND;
                        if (resultSong == 2) {
                            sendKind = AGE_VERIFICATION_ACTION_TYPE_FMES_SAVE_AND_SEND;
                        }

                        showAgeVerificationDialog(mAgeVerificationResultModel_1.title, mAgeVerificationResultModel_1.body,
                                mAgeVerificationResultModel_1.button_1, mAgeVerificationResultModel_1.button_2, sendKind);
                    } else {
                        // Without that check, the result code is passed straight to sendMessage.
                        if (resultSong == 2) {
                            sendMessage(REQUEST_TYPE_FMES_SAVE_AND_SEND);
                        } else {
                            sendMessage(REQUEST_TYPE_FMES_SEND);
                        }
                    }
                }
            }
        }, EmojiUtils.emojiUnescaper(mTmplateBody));
    }

    private void showCopyTextMenu(TextView tvMessage) {
        String arrStr[] = {HpmContext.getInstance().getResources().getString(R.string.string_select_copy)};
        int[] arrColor = {R.color.color_blue_1};

        super.showMenuDialogFromBottom(
                new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int ret) {
                        // Index 0 is the only entry, "copy". The text goes to the clipboard as
                        // plain text with an empty label.
                        if (ret == 0) {
                            final String Text = tvMessage.getText().toString();
                            ClipboardManager clipboardManager = (ClipboardManager) HpmContext.getInstance()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            final ClipData copyTextData = ClipData.newPlainText("", Text);
                            clipboardManager.setPrimaryClip(copyTextData);
                        }
                    }
                }, arrStr, arrColor, null);

    }

    public boolean checkReload() {
        //年齢認証対応
        if (toReloadOnFinishActivity) {
            return true;
        }

        //ローカルache 最後のデータが違う
        if (arrayMessageDetail_ != null && arrayMessageDetail_.size() > 0) {
            // This check is skipped when nothing is loaded or no initial timestamp was kept.
            if (mInitialTimeStamp_ != null) {
                int last = arrayMessageDetail_.size() - 1;
                if (!arrayMessageDetail_.get(last).getcreated_on().equals(mInitialTimeStamp_)) {
                    return true;
                }
            }
        }

        //保存状態が初期状態と違う場合
        if (messageSaved_ != null && mInitialSaveMailStatus_ != null) {
            if (!messageSaved_.equals(mInitialSaveMailStatus_)) {
                return true;
            }
        }

        if (mMessageArrivedOthers_) {
            return true;
        }

        return false;
    }

    /**
     * SUBSCRIBE：ルームID取得
     *
     * @return キーを所有するRoomID名
     */
    protected HashMap<String, String> getRoomID() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("my_seq_id", mySeqId_);
        hashMap.put("to_seq_id", toSeqId_);
        return hashMap;
    }

    /**
     * SUBSCRIBE：スクリーンイベント
     * message: append
     *
     * @param app_seq_id_ary 追加するサブスクライブイベントスクリーン：app_seq_id_ary
     */
    protected void subscribe_screen_message_append(String[] app_seq_id_ary) {
        ArrayList<String> appSeqIdList = new ArrayList<>();
        if (arrayMessageDetail_ != null && arrayMessageDetail_.size() > 0) {
            //追加されたseq_id
            for (int i = 0; i < app_seq_id_ary.length; i++) {
                appSeqIdList.add(app_seq_id_ary[i]);
            }

            //既に追加されているseq_idを取り除く
            //持っているリストを直接削ると対象場所がずれるのでArrayListに格納
            for (int i = 0; i < arrayMessageDetail_.size(); i++) {
                int index = checkNotAppend(arrayMessageDetail_.get(i).getseq_id(), app_seq_id_ary);
                if (index != -1) {
                    appSeqIdList.remove(app_seq_id_ary[index]);
                }
            }
            // Every id is already shown, so there is nothing to fetch.
            if (appSeqIdList.size() == 0) return;
        }

        // While the first-message panel is shown, or no rows are loaded yet, the whole list is
        // reloaded instead of appended.
        if (frameList_.getVisibility() == View.VISIBLE) {
            if (arrayMessageDetail_ != null && arrayMessageDetail_.size() > 0) {
                messageAppend(appSeqIdList);
            } else {
                reloadMessageList(RELOAD_TYPE_REFRESH);
            }
        } else {
            reloadMessageList(RELOAD_TYPE_REFRESH);
        }
    }

    /**
     * SUBSCRIBE：スクリーンイベント
     * message: append_others
     */
    protected void subscribe_screen_message_append_others() {
        // This only sets a flag, which checkReload reads later.
        mMessageArrivedOthers_ = true;
    }

    /**
     * Returns the index of the first matching id, or -1 on no match or null input.
     */
    private int checkNotAppend(String appId, String[] app_seq_id_ary) {
        if (appId == null || app_seq_id_ary == null) return -1;
        int ret = -1;
        for (int i = 0; i < app_seq_id_ary.length; i++) {
            if (appId.equals(app_seq_id_ary[i])) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * SUBSCRIBE：スクリーンイベント
     * message: opened
     *
     * @param app_seq_id 追加するサブスクライブイベントスクリーン：app_seq_id
     * @param opened_on  追加するサブスクライブイベントスクリーン：opened_on
     */
    protected void subscribe_screen_message_opened(String app_seq_id, String opened_on) {
        mMessageOpenedDate_ = opened_on;
        checkMessageOpenedUpdateView(opened_on);

    }

    private boolean isMessageOpenedDateChecker() {
        return mMessageOpenedDate_ != null;
    }

    /**
     * リストの追加読み込み(SubscribeのPublic予告通知での読み込み)
     *
     * @param appSeqIdList list of seq which append
     */
    private void messageAppend(ArrayList<String> appSeqIdList) {
        // Only one append chain runs at a time. Ids arriving meanwhile are queued in
        // canceledappendTask. The flag is cleared again in messageAppendSuccess or
        // messageAppendAbort.
        if (isListRequesting_) {
            //実行中リクエスト登録
            setCanceledAppendTask(appSeqIdList);
            return;
        }
        //読み込み中のフラグをON
        isListRequesting_ = true;
        callRequestMessageAppend(appSeqIdList, new ArrayList<>(), false);
    }

    /**
     * Fetches the queued seq ids one at a time, always sending element 0, so the list must not be
     * empty. A copy is taken so that trimming for the next call leaves the caller's list alone.
     * When isAborted is set it returns at once and sends nothing.
     */
    private void callRequestMessageAppend(ArrayList<String> appSeqIdList, List<MessageDetailEntity> appendResponses, boolean isAborted) {
        if (isAborted) return;
        //基本非同期
        ArrayList<String> mKeepList = new ArrayList<>();
        mKeepList.addAll(appSeqIdList);
        Requestor.getInstance().message_append(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "message_append.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                mySeqId_,
                toSeqId_,
                appSeqIdList.get(0)
        ).enqueue(new APIEvent<MessageDetailEntity>() {
            @Override
            public void onSuccess(MessageDetailEntity result) {
                //スーパーにゃんにゃん
                call_voice_ng_msg_ = result.call_voice_ng_msg;
                call_video_ng_msg_ = result.call_video_ng_msg;
                call_voice_icon_ = result.call_voice_icon;
                call_video_icon_ = result.call_video_icon;

                //フラグが1の場合、リロード
                if (result.refresh_flag != null && result.refresh_flag.equals("1")) {
                    reloadMessageList(RELOAD_TYPE_DEFAULT);
                }

                MessageDetailActivity parentActivity = (MessageDetailActivity) getActivity();
                if (parentActivity != null) {
                    //アイコンセット
                    parentActivity.changeRightBtn1Resource(call_voice_icon_);
                    parentActivity.changeRightBtn2Resource(call_video_icon_);

                    //右ボタン表示指定
                    parentActivity.isRightBtn1Visibile(result.call_voice_icon_display);
                    parentActivity.isRightBtn2Visibile(result.call_video_icon_display);
                }
                //返ってきた順番に保存していく
                appendResponses.add(result);
                // With more than one id left, it drops the head and recurses with the rest. For
                // ["a","b","c"] it requests a, then b, then c, and only then hands the three
                // results to messageAppendSuccess.
                if (mKeepList.size() > 1) {
                    //次のseq_idを順に読み込む
                    String appId = mKeepList.get(0);
                    mKeepList.remove(appId);
                    callRequestMessageAppend(mKeepList, appendResponses, false);
                } else {
                    //一番末尾だと読み終えたらコールバック
                    messageAppendSuccess(appendResponses);
                }

            }

            @Override
            public void onFailure(BaseModel result) {

                // A failure ends the chain. Results fetched so far are not merged, and the flag is
                // cleared so a later append can start.
                messageAppendAbort(result, true);
            }
        });
    }

    /**
     * 追加読み込み成功処理
     *
     * @param appendModel 読み込みメッセージモデル
     */
    private void messageAppendSuccess(List<MessageDetailEntity> appendModel) {
        //フラグ解除
        isListRequesting_ = false;
        //保留中の追加読み込みを実行
        excuteCanceledAppendTask();

        List<MessageDetailEntity> messageModel = new ArrayList<>();
        //取得件数確認
        maxRec_ += appendModel.size();
        // Both branches store the batch newest-last by reversing it. When the list is empty the
        // batch itself is reversed and becomes the backing list. Otherwise it is appended from the
        // end backwards. Results [a,b,c] end up stored as c,b,a.
        if (arrayMessageDetail_.size() == 0) {
            //1件も無い時点は、そのまま入れる
            //時間順に逆順
            arrayMessageDetail_ = appendModel;
            //更にreverse
            Collections.reverse(arrayMessageDetail_);
        } else {
            //時間順
            messageModel = appendModel;
            if (appendModel != null) {
                for (int i = 0; i < appendModel.size(); i++) {
                    // This runs before the batch is merged, so only rows already shown are
                    // checked. Unread own rows created before an appended message's time are
                    // marked read.
                    checkMessageOpened(appendModel.get(i).getcreated_on());
                }
            }
        }

        // This is measured before the new rows are added, so it tells whether the user was already
        // at the bottom. It stays true when the list is empty and becomes false when there is no
        // layout manager.
        boolean lastVisibleItemVisible = true;
        if (arrayMessageDetail_.size() > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) lvMessage_.getLayoutManager();
            if (layoutManager != null) {
                lastVisibleItemVisible = (layoutManager.findLastCompletelyVisibleItemPosition() == arrayMessageDetail_.size() - 1);
            } else {
                lastVisibleItemVisible = false;
            }
        }
        /*
         * append (追加する場合は直接または逆順のものを基本的に後ろから追加)
         */
        if (messageModel != null) {
            for (int i = messageModel.size() - 1; i >= 0; i--) {
                arrayMessageDetail_.add(messageModel.get(i));
            }
        }
        //追加分の過去時間データの追加
        makeArrayDateList(true, appendModel.size());
        listAdapter_.notifyDataSetChanged();
        // If the user was at the bottom, scroll to the new last row and hide the banner. Otherwise
        // keep the position and show the banner for the newest message.
        if (lastVisibleItemVisible) {
            lvMessage_.scrollToPosition(listAdapter_.getItemCount() - 1);
            showMessageNotification(arrayMessageDetail_, false);
        } else {
            showMessageNotification(arrayMessageDetail_, true);
        }
    }

    /**
     * 追加読み込み失敗処理
     *
     * @param error        　エラーステータス
     * @param isDispDialog 　ダイアログ表示するか否か
     */
    private void messageAppendAbort(BaseModel error, boolean isDispDialog) {
        //フラグ解除
        isListRequesting_ = false;
        if (isDispDialog) {
            super.showSimpleErrorDialog(error);
        }
    }

    /**
     * 既読処理後ViewのUI更新
     *
     * @param date 既読になった日付
     */
    private void checkMessageOpenedUpdateView(String date) {
        // Nothing happens until rows are loaded.
        if (arrayMessageDetail_ == null) return;
        if (arrayMessageDetail_.size() > 0) {
            checkMessageOpened(date);
            listAdapter_.notifyDataSetChanged();
        }
    }

    /**
     * 既読処理
     *
     * @param date 既読処理になった日付
     */
    private void checkMessageOpened(String date) {
        if (arrayMessageDetail_ == null) return;
        for (int i = 0; i < arrayMessageDetail_.size(); i++) {
            // Only own rows (type "0") not yet read are checked. If a date cannot be parsed, that
            // row stays unread and the loop goes on.
            if (arrayMessageDetail_.get(i).getType() == null) continue;
            if (arrayMessageDetail_.get(i).getType().equals("0")) {
                if (!arrayMessageDetail_.get(i).getopened_on().equals("1")) {
                    String dateSub = arrayMessageDetail_.get(i).getcreated_on();
                    //既読の日付より前のデータなら既読処理を行う
                    try {
                        if (TimeUtils.checkBefore(date, dateSub, "yyyy/MM/dd hh:mm:ss")) {
                            arrayMessageDetail_.get(i).setopened_on("1");
                        }
                    } catch (Exception e) {
                        //何もしない
                    }
                }
            }
        }
    }

    /**
     * 新着メッセージ表示
     */
    private void showMessageNotification(List<MessageDetailEntity> array, boolean isNew) {
        if (isNew) {
            if (array.size() > 0) {
                tvMessageNotification_.setVisibility(View.VISIBLE);
                // The banner shows the last row as "nick:body".
                int last = array.size() - 1;
                String nickName = array.get(last).getmember_nickname();
                String body = array.get(last).getmessage_body();

                StringBuilder string = new StringBuilder();
                string.append(nickName).append(":").append(body);
                tvMessageNotification_.setText(string.toString());
            } else {
                tvMessageNotification_.setVisibility(View.GONE);
                tvMessageNotification_.setText("");
            }
        } else {
            tvMessageNotification_.setVisibility(View.GONE);
            tvMessageNotification_.setText("");
        }
    }

    private void setCanceledAppendTask(ArrayList<String> appSeqIdList) {
        // Each queued list is one pending append, run later by excuteCanceledAppendTask.
        canceledappendTask.add(appSeqIdList);
    }

    /**
     * 保留中のメッセージ追加処理を1件実行
     */
    private void excuteCanceledAppendTask() {
        // A queued append runs only while frameList_ is visible, and only one per call, oldest
        // first. The task is removed after messageAppend returns, so if messageAppend throws, the
        // same task stays at the head and is tried again next time. canceledappendTask must
        // already be non-null here.
        if (frameList_ != null && frameList_.getVisibility() == View.VISIBLE) {
            if (canceledappendTask.size() > 0) {
                messageAppend(canceledappendTask.get(0));
                canceledappendTask.remove(0);
            }
        }
    }

    //==================================================================================================================

    /**
     * API呼び出し：音声通話
     */
    private void callVoiceCall(String nickname, String thumbnail, String identity, String member_sex) {
        // The last argument selects the call kind: "0" for voice, "1" for video. The same codes
        // are passed to callRequestUpdateDataCallStatus and callRequestDataTalkSetting.
        Requestor.getInstance().pre_call(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "pre_call.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                from_member_seq_id_,
                to_member_seq_id_,
                "0"
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                Intent intent = new Intent(HpmContext.getInstance(), OutGoingPhoneActivity.class);
                intent.putExtra("nickname", nickname);
                intent.putExtra("thumbnail", thumbnail);
                intent.putExtra("member_sex", member_sex);
                // The identity comes from default shared preferences and is null if "IDENTITY" was
                // never stored.
                intent.putExtra("my_identity", PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance()).getString("IDENTITY", null));
                // to_identity is the to_member_id passed in by the caller, not a seq id.
                intent.putExtra("to_identity", identity);
                intent.putExtra("sender_prof_seq_id", from_member_seq_id_);
                intent.putExtra("receiver_prof_seq_id", to_member_seq_id_);
                MessageDetailFragment.super.callStartActivitySlideInTransition(intent);
            }

            @Override
            public void onFailure(BaseModel model) {
                MessageDetailFragment.super.showSimpleErrorDialog(model);
            }
        });
    }

    /**
     * API呼び出し：ビデオ通話
     */
    private void callVideoCall(String nickname, String thumbnail, String identity, String member_sex) {
        Requestor.getInstance().pre_call(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "pre_call.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                from_member_seq_id_,
                to_member_seq_id_,
                "1"
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                Intent intent = new Intent(HpmContext.getInstance(), OutGoingVideoActivity.class);
                intent.putExtra("nickname", nickname);
                intent.putExtra("thumbnail", thumbnail);
                intent.putExtra("member_sex", member_sex);
                intent.putExtra("my_identity", PreferenceManager.getDefaultSharedPreferences(HpmContext.getInstance()).getString("IDENTITY", null));
                intent.putExtra("to_identity", identity);
                intent.putExtra("sender_prof_seq_id", from_member_seq_id_);
                intent.putExtra("receiver_prof_seq_id", to_member_seq_id_);
                // Only the video screen receives the caller's own nickname, and it can be null if
                // myNickname_ is unset.
                intent.putExtra("sender_nickname", myNickname_);
                MessageDetailFragment.super.callStartActivitySlideInTransition(intent);
            }

            @Override
            public void onFailure(BaseModel model) {
                MessageDetailFragment.super.showSimpleErrorDialog(model);
            }
        });
    }

    /**
     * マイクとBT権限（BT権限はAPI 31未満では不要）
     */
    private boolean checkPermissionForMicrophoneAndBlueTooth() {
        boolean microphonePermission = ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older devices count it as
        // granted.
        boolean blueToolThPermission = (android.os.Build.VERSION.SDK_INT >= 31 ?
                ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED : true);

        return microphonePermission && blueToolThPermission;
    }

    private void requestPermissionForMicrophoneAndBlueTooth(RequestPermissionCallBack requestPermissionCallBack) {
        // If the host activity is not a BaseFragmentActivity (or is null), no request is made and
        // the callback is never called.
        if (getActivity() instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity)getActivity();
            baseFragmentActivity.requestPermissionForMicrophoneAndBlueTooth(requestPermissionCallBack);
        }
    }

    private void requestPermissionForMicrophoneAndBlueTooth() {
        requestPermissionForMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                // Reached only after permission is granted. call_voice_msg_ must be non-null by
                // then, or building the dialog throws.
                showCallingRequestDialog(new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int noOrYes) {
                        // 1 starts the call and 0 reports a refusal with status "2". Any other
                        // result does nothing.
                        if (noOrYes == 1) {
                            callVoiceCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                        } else if (noOrYes == 0) {
                            // 拒否の場合、通話ステータスを更新
                            callRequestUpdateDataCallStatus("2", "0", "");
                        }
                    }
                }, call_voice_msg_.title,  call_voice_msg_.body, call_voice_button_add_text_, true);
            }

            // Denial, the settings path and the result callback are all no-ops, so the user gets
            // no dialog after refusing.
            @Override
            public void onRequestPermissionFailure() {}

            @Override
            public void onSetting() {}

            @Override
            public void onResult() {}
        });
    }

    private void requestPermissionForMicrophoneAndBlueToothForTalkSetting() {
        requestPermissionForMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                // Runs the talk setting for voice ("0") only after permissions are granted.
                callRequestDataTalkSetting("0");
            }

            @Override
            public void onRequestPermissionFailure() {}

            @Override
            public void onSetting() {}

            @Override
            public void onResult() {}
        });
    }

    /**
     * カメラとマイクとBT権限（BT権限はAPI 31未満では不要）
     */
    private boolean checkPermissionForCameraAndMicrophoneAndBlueTooth() {
        boolean cameraPermission = ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean microphonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        boolean blueToolThPermission = (android.os.Build.VERSION.SDK_INT >= 31 ?
                ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED : true);

        return cameraPermission && microphonePermission && blueToolThPermission;
    }

    private void requestPermissionForCameraAndMicrophoneAndBlueTooth(RequestPermissionCallBack requestPermissionCallBack) {
        if (getActivity() instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity)getActivity();
            baseFragmentActivity.requestPermissionForCameraAndMicrophoneAndBlueTooth(requestPermissionCallBack);
        }
    }

    private void requestPermissionForCameraAndMicrophoneAndBlueTooth() {
        requestPermissionForCameraAndMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                showCallingRequestDialog(new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int noOrYes) {
                        if (noOrYes == 1) {
                            callVideoCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                        } else if (noOrYes == 0) {
                            // 拒否の場合、通話ステータスを更新
                            callRequestUpdateDataCallStatus("2", "1", "");

                        }
                    }
                }, call_video_msg_.title,  call_video_msg_.body, call_video_button_add_text_, false);
            }

            @Override
            public void onRequestPermissionFailure() {}

            @Override
            public void onSetting() {}

            @Override
            public void onResult() {}
        });
    }

    private void requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting() {
        requestPermissionForCameraAndMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
            @Override
            public void onRequestPermissionSuccess() {
                // Same as the voice path, but with "1" for video.
                callRequestDataTalkSetting("1");
            }

            @Override
            public void onRequestPermissionFailure() {}

            @Override
            public void onSetting() {}

            @Override
            public void onResult() {}
        });
    }

    //==================================================================================================================
    private void transToPointPurchaseListActivity() {
        callStartActivitySlideInTransition(new Intent(HpmContext.getContext(), PointPurchaseListActivity.class));
    }

    private void getProfileSuccess() {
    }

    /**
     * 保有ポイントの取得
     */
    private void callRequestGetUserPoint() {
        Requestor.getInstance().get_user_point(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_user_point.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken()
        ).enqueue(new APIEvent<GetUserPointResponse>() {
            @Override
            public void onSuccess(GetUserPointResponse response) {
                // The point total is stored in the shared HpmContext rather than in this fragment.
                // On failure the previous value is kept and nothing is shown.
                HpmContext.getInstance().setAvailablePoint(response.getAvailablePoint());
            }

            @Override
            public void onFailure(BaseModel model) {
            }
        });
    }

    //==================================================================================================================
    private class CommonPagerAdapter extends BaseAdapter {
        private LayoutInflater inflater_;
        /**
         * This single holder field is overwritten on every getView. It is only valid during that
         * call.
         */
        private ViewHolderCommonPager holder_;

        public CommonPagerAdapter() {
            inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            try {
                if(convertView==null){
                    // The view is inflated with parent for its layout params but not attached; the
                    // adapter view adds it itself.
                    convertView = inflater_.inflate(R.layout.griditem_common_markerpager, parent, false);
                    holder_ = new ViewHolderCommonPager();
                    holder_.tvMark_ = (TextView) convertView.findViewById(R.id.common_pager_tv_mark);
                    convertView.setTag(holder_);
                }else{
                    holder_ = (ViewHolderCommonPager) convertView.getTag();
                }
                holder_.tvMark_.setText("●");

                // true draws the marker in color_gray_1, false in color_light_gray.
                if (arrayMarkerPagerVals_.get(position)) {
                    holder_.tvMark_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_gray_1));
                } else {
                    holder_.tvMark_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray));
                }
            } catch (Exception e) {
                // Any failure while binding is logged and the view is still returned, possibly
                // without the marker set.
                LogUtils.e("Mylog", getClass().getSimpleName()+":getView@" + Log.getStackTraceString(e));
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // One marker per entry in arrayMarkerPagerVals_. The list must be non-null before the
            // adapter is queried.
            return arrayMarkerPagerVals_.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private class ViewHolderCommonPager {
            private TextView tvMark_;
        }
    }

    //==================================================================================================================
    /**
     * Adapter Class for listview of each data.
     */
    /**
     * Adapter for the conversation list. The size fields are px values applied only once
     * isInitSize_ is set, and until then bind keeps the layout's own sizes.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolderList> {
        private String date_ = "";

        /**
         * This field hides the fragment's tvDateSize_. Inside ListAdapter the name always means
         * this copy, and the outer one is never set here.
         */
        float tvDateSize_;
        float tvNameSize_;
        float tvTempMsgOtherSize_;
        float tvOtherTimeSize_;
        float tvTempMsgSelfSize_;
        float tvStatusSize_;
        float tvSelfTimeSize_;

        //------------------------------------//
        float fontSize_1_;// 14dp
        float fontSize_2_;// 21dp
        float fontSize_3_;// 28dp
        boolean isInitSize_ = false;

        int ivOtherThumbnailSize_;
        int ivOtherMsgBokashiSize_;
        int ivOtherStampSize_;
        int ivTempOtherSize_;
        int ivStampSelfSize_;
        int ivTempSelfSize_;
        int ivDeleteSelfSize_;

        /**
         * Read once when the adapter is built. A later change to the logged-in seq id is not seen
         * by this adapter.
         */
        private String selfId_ = HpmContext.getInstance().getSeqId();

        public ListAdapter(Context context) {

            // isInitSize_ starts false on every new adapter, so this block runs once per instance.
            // Creating a new adapter recomputes all sizes.
            if (!isInitSize_) {
                // ---------------------------HEIGHT_13dp
                tvDateSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);

                tvNameSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
                tvTempMsgOtherSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_9dp);
                tvOtherTimeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);

                tvTempMsgSelfSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_9dp);
                tvStatusSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
                tvSelfTimeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);

                fontSize_1_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);
                fontSize_2_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_21dp);
                fontSize_3_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_28dp);

                ivOtherThumbnailSize_ = ViewUtils.getPxFrom320dpiRatio(45);
                ivOtherMsgBokashiSize_ = ViewUtils.getPxFrom320dpiRatio(60);
                ivOtherStampSize_ = ViewUtils.getPxFrom320dpiRatio(150);
                ivTempOtherSize_ = ViewUtils.getPxFrom320dpiRatio(58);
                ivStampSelfSize_ = ViewUtils.getPxFrom320dpiRatio(150);
                ivTempSelfSize_ = ViewUtils.getPxFrom320dpiRatio(58);
                ivDeleteSelfSize_ = ViewUtils.getPxFrom320dpiRatio(18);

                isInitSize_ = true;
            }
        }

        private void setImage(Bitmap bmp, String tagNo) {
            if (bmp!=null) {
                // findViewWithTag only finds a row that is attached right now. If the row has
                // scrolled away or been rebound under another tag, the bitmap is dropped. A null
                // bitmap is also ignored.
                ImageView image = (ImageView) lvMessage_.findViewWithTag(tagNo);
                if (image != null) {
                    image.setImageBitmap(bmp);
                }
            }
        }

        private void setTempMsgVisibility(String tagNo, boolean isVisibility) {
            TextView statusTextOther = (TextView) lvMessage_.findViewWithTag(tagNo);
            if (statusTextOther!=null) {
                if (isVisibility) {
                    statusTextOther.setVisibility(View.VISIBLE);
                } else {
                    statusTextOther.setVisibility(View.GONE);
                }
            }
        }

        /**
         * スタンプ画像をダウンロードし、タグに一致するImageViewに設定する
         */
        private void downLoadStampBmp (final String imgUrl, final String tagNo) {
            BmpDownloadCallBack bmpDownloadCallBack = new BmpDownloadCallBack() {
                @Override
                public void onResultCallBack(Bitmap bmp, String url, String tagsn) {
                    // The callback ignores the url and tag it is given and uses the tagNo captured
                    // when the download was requested.
                    setImage(bmp, tagNo);
                }
            };

            // tagNo must be a decimal integer string because it is also parsed as the loader id.
            // Non-numeric text throws NumberFormatException before any download starts.
            BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), thumbnailLoaderManager_, HpmContext.getInstance().getLruCacheStamp(), imgUrl, tagNo, Integer.parseInt(tagNo), bmpDownloadCallBack);
        }

        /**
         * 添付サムネイル画像を設定する
         */
        private void showAttachedThumbnailImage(MessageDetailEntity messageDetailEntity, final ImageView sp_ivStampOtherAttachedAlpha_) {
            // Glide.with(fragment) ties the request to this fragment's lifecycle, so it is cleared
            // when the fragment is destroyed. The target is not bound to a view, so the bitmap
            // is set only while the ImageView's tag still holds this URL.
            final String thumbnailUrl = messageDetailEntity.getattached_thumbnail();
            sp_ivStampOtherAttachedAlpha_.setTag(thumbnailUrl);
            Glide.with(MessageDetailFragment.this).
                    asBitmap()
                    .load(thumbnailUrl)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (!thumbnailUrl.equals(sp_ivStampOtherAttachedAlpha_.getTag())) {
                                return;
                            }
                            // Setting the same params again makes the view request a new layout
                            // before the bitmap is set.
                            ViewGroup.LayoutParams sp_ivStampOtherAttachedAlphaLayoutParams = sp_ivStampOtherAttachedAlpha_.getLayoutParams();
                            sp_ivStampOtherAttachedAlpha_.setLayoutParams(sp_ivStampOtherAttachedAlphaLayoutParams);
                            sp_ivStampOtherAttachedAlpha_.setImageBitmap(resource);
                        }
                    });
        }
        @Override
        public ViewHolderList onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.listrow_message_detail, parent, false);
            return new ViewHolderList(view);
        }

        @Override
        public void onBindViewHolder(ViewHolderList holder, int position) {
            // A position past the end of the list leaves the holder with its previous content
            // instead of throwing.
            if (arrayMessageDetail_.size() > position) {
                MessageDetailEntity item = arrayMessageDetail_.get(position);
                holder.bindItem(item, position);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return arrayMessageDetail_.size();
        }

        /**
         * リスト内1行のView名定義
         */
        /**
         * Viewholder class for each row of this listview.
         */
        /**
         * Holds one row. All message kinds share the same views, so every bind must reset whatever
         * an earlier row left visible.
         */
        private class ViewHolderList extends RecyclerView.ViewHolder {
            //Other layout of this row.
            private RelativeLayout frameMessageOther_;
            //Date text view of this row.
            private TextView tvDate_;
            //Self layout of this row.
            private LinearLayout frameMessageSelf_;

            /**
             * Starts false for each new holder.
             */
            //To check view inited or not.
            private boolean isViewInited = false;

            //Other user's thumbnail image view of this row.
            private RadiusImageView ivOtherThumbnail_;

            //Other user's name text view of this row.
            private TextView tvName_;

            //Other user's message time text view of this row.
            private TextView tvOtherTime_;

            //Other user's message text view of this row.
            private TextView tvOtherMessage_;

            //Other user's message bokashi ( image ) view of this row.
            private ImageView ivOtherMsgBokashi_;

            //Self user's message status view of this row.
            private TextView tvStatus_;

            //Self user's message time text view of this row.
            private TextView tvSelfTime_;

            //Self user's message text view of this row.
            private TextView tvSelfMessage_;

            //Other user's stamp image view of this row.
            private ImageView ivOtherStamp_;

            //Self user's stamp image view of this row.
            private ImageView ivStampSelf_;

            //Other user's temp message layout of this row.
            private LinearLayout frameTempOther_;

            //Self user's temp message layout of this row.
            private LinearLayout frameTempSelf_;

            //Other user's temp image view of this row.
            private ImageView ivTempOther_;

            //Self user's temp image view of this row.
            private ImageView ivTempSelf_;

            //Delete button image view of this row.
            private PressableImageButton ivDeleteSelf_;

            //Other user's temp message text view of this row.
            private TextView tvTempMsgOther_;

            //Self user's temp message text view of this row.
            private TextView tvTempMsgSelf_;

            //Other user's phone layout of this row.
            //電話extend
            private LinearLayout framePhoneOther_;

            //Self user's phone layout of this row.
            private LinearLayout framePhoneSelf_;

            //Other user's phone text view of this row.
            private TextView tvPhoneOther_;

            //Self user's phone text view of this row.
            private TextView tvPhoneSelf_;

            //Other user's layout for call person invite row.
            private LinearLayout frameCallingInvitePhoneOther_;

            //Self user layout for call person invite row.
            private LinearLayout frameCallingInvitePhoneSelf_;

            //Other user button for invite call person.
            private PressableImageButton btnCallInvitePhoneOther_;

            //Self user button for invite call person.
            private PressableImageButton btnCallInvitePhoneSelf_;

            //Other user system message layout of this row.
            //システムメッセージ
            //他人
            private LinearLayout sysMsgFrameOther_;

            //Other user's system message text of this row.
            private TextView sysMsgTvOther_;

            //Other user's system message link layout of this row, to display link option.
            private LinearLayout sysMsgTvLinkOtherFrame_;

            //Other user's system message Option 1 button of this row.
            private AppCompatButton sysMsgVerticalOtherBtn1_;

            //Other user's system message Option 2 button of this row.
            private AppCompatButton sysMsgVerticalOtherBtn2_;

            //Other user's system message option for Yes / No button vertical layout.
            private LinearLayout sysMsgYesNoVerticalOther_;

            //Other user's system message Yes button vertical button of this row.
            private AppCompatButton sysMsgYesVerticalOtherBtn_;

            //Other user's system message No button vertical button of this row.
            private AppCompatButton sysMsgNoVerticalOtherBtn_;

            //Other user's system message option for Yes / No button horizon layout.
            private LinearLayout sysMsgYesNoHorizonOther_;

            //Other user's system message Yes button horizon button of this row.
            private AppCompatButton sysMsgYesHorizonOtherBtn_;

            //Other user's system message No button horizon button of this row.
            private AppCompatButton sysMsgNoHorizonOtherBtn_;

            //Self user system message layout of this row.
            //自分
            private LinearLayout sysMsgFrameSelf_;

            //Self user's system message text of this row.
            private TextView sysMsgTvSelf_;

            //Self user's system message link layout of this row, to display link option.
            private LinearLayout sysMsgTvLinkSelfFrame_;

            //Self user's system message Option 1 button of this row.
            private AppCompatButton sysMsgVerticalSelfBtn1_;

            //Self user's system message Option 2 button of this row.
            private AppCompatButton sysMsgVerticalSelfBtn2_;

            //Self user's system message option for Yes / No button vertical layout.
            private LinearLayout sysMsgYesNoVerticalSelf_;

            //Self user's system message Yes button vertical button of this row.
            private AppCompatButton sysMsgYesVerticalSelfBtn_;

            //Self user's system message No button vertical button of this row.
            private AppCompatButton sysMsgNoVerticalSelfBtn_;

            //Self user's system message option for Yes / No button horizon layout.
            private LinearLayout sysMsgYesNoHorizonSelf_;

            //Self user's system message Yes button horizon button of this row.
            private AppCompatButton sysMsgYesHorizonSelfBtn_;

            //Self user's system message No button horizon button of this row.
            private AppCompatButton sysMsgNoHorizonSelfBtn_;

            //Othe user's thumnail frame layout of this row.
            private LinearLayout ivOtherThumbnailFrame_;

            //Upper right cancel button of this row.
            private ImageView rightUpCancelBtn_;

            /**
             * initial constructor.
             *
             * @param itemView parent view.
             */
            public ViewHolderList(View itemView) {
                // RecyclerView.ViewHolder rejects a null itemView. Field initializers such as
                // isViewInited = false run right after this call returns.
                super(itemView);

                // The initializer has just set the flag to false, so this block always runs,
                // exactly once per holder. Every id below must exist in the row layout. A missing
                // id leaves its field null and initViews then throws; a view of another type
                // throws ClassCastException at its cast.
                if(!isViewInited) {
                    tvDate_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_date);
                    frameMessageOther_ = (RelativeLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_message_other);
                    frameMessageSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_message_self);
                    ivOtherThumbnail_ = (RadiusImageView) itemView.findViewById(R.id.listrow_messagedetail_iv_thumbnail_other);
                    tvName_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_name_other);
                    tvOtherTime_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_time_other);
                    tvOtherMessage_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_message_other);
                    ivOtherMsgBokashi_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_iv_message_other_bokashi);

                    tvStatus_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_status_self);
                    tvSelfTime_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_time_self);
                    tvSelfMessage_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_message_self);

                    ivOtherStamp_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_stamp_other);
                    ivStampSelf_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_stamp_self);

                    frameTempOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_temp_other);
                    frameTempSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_temp_self);

                    ivTempOther_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_iv_temp_other);
                    ivTempSelf_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_iv_temp_self);
                    ivDeleteSelf_ = (PressableImageButton) itemView.findViewById(R.id.listrow_messagedetail_iv_delete_self);

                    tvTempMsgOther_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_temp_msg_other);
                    tvTempMsgSelf_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_temp_msg_self);

                    framePhoneOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_phone_other);
                    framePhoneSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_phone_self);

                    tvPhoneOther_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_phone_other);
                    tvPhoneSelf_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_tv_phone_self);

                    frameCallingInvitePhoneOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_ll_calling_invite_phone_other);
                    frameCallingInvitePhoneSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_ll_calling_invite_phone_self);

                    btnCallInvitePhoneOther_ = (PressableImageButton) itemView.findViewById(R.id.listrow_messagedetail_btn_call_invite_phone_other);
                    btnCallInvitePhoneSelf_ = (PressableImageButton) itemView.findViewById(R.id.listrow_messagedetail_btn_call_invite_phone_self);

                    sysMsgFrameOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_frame_other);
                    sysMsgTvOther_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_tv_other);
                    sysMsgTvLinkOtherFrame_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_other_frame);
                    sysMsgVerticalOtherBtn1_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_btn1_other);
                    sysMsgVerticalOtherBtn2_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_btn2_other);

                    sysMsgYesNoVerticalOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_btns_frame1_other);
                    sysMsgYesVerticalOtherBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_ok_btn1_other);
                    sysMsgNoVerticalOtherBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_cancel1_btn_other);
                    sysMsgYesNoHorizonOther_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_btns_frame2_other);
                    sysMsgYesHorizonOtherBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_ok_btn2_other);
                    sysMsgNoHorizonOtherBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_cancel2_btn_other);

                    sysMsgFrameSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_frame_self);
                    sysMsgTvSelf_ = (TextView) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_tv_self);
                    sysMsgTvLinkSelfFrame_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_self_frame);
                    sysMsgVerticalSelfBtn1_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_btn1_self);
                    sysMsgVerticalSelfBtn2_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_link_btn2_self);


                    sysMsgYesNoVerticalSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_btns_frame1_self);
                    sysMsgYesVerticalSelfBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_ok_btn1_self);
                    sysMsgNoVerticalSelfBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_cancel1_btn_self);
                    sysMsgYesNoHorizonSelf_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_btns_frame2_self);
                    sysMsgYesHorizonSelfBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_ok_btn2_self);
                    sysMsgNoHorizonSelfBtn_ = (AppCompatButton) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_cancel2_btn_self);
                    ivOtherThumbnailFrame_ = (LinearLayout) itemView.findViewById(R.id.listrow_messagedetail_frame_thumbnail_other);
                    rightUpCancelBtn_ = (ImageView) itemView.findViewById(R.id.listrow_messagedetail_sys_msg_right_up_cancel_btn);

                    // This is set only after every field is assigned, so initViews can treat true
                    // as meaning all views are present.
                    isViewInited = true; // block for change -> after first init.
                }
            }

            /**
             * Reset all views of this row to their default visibility.
             */
            public void initViews() {

                // This keeps initViews from calling setVisibility on fields that are still null
                // before the constructor's lookups have run.
                if( !isViewInited ) {
                    return;
                }
                // Holders are reused for different rows, so every visibility a bind may change
                // starts from this baseline: both sides shown, shaped as a plain text message. The
                // date label, thumbnail, temp images, phone texts and call-invite buttons are not
                // touched here and keep whatever the previous row set.
                frameMessageOther_.setVisibility(View.VISIBLE);
                frameMessageSelf_.setVisibility(View.VISIBLE);

                // Phone frames start hidden while temp frames start shown. A row that needs the
                // opposite has to set it after this call.
                framePhoneOther_.setVisibility(View.GONE);
                framePhoneSelf_.setVisibility(View.GONE);

                tvName_.setVisibility(View.VISIBLE);
                tvStatus_.setVisibility(View.VISIBLE);
                tvOtherTime_.setVisibility(View.VISIBLE);
                tvSelfTime_.setVisibility(View.VISIBLE);
                frameTempOther_.setVisibility(View.VISIBLE);
                frameTempSelf_.setVisibility(View.VISIBLE);

                // Stamps start hidden so a stamp from an earlier row does not stay on a later row.
                ivOtherStamp_.setVisibility(View.GONE);
                ivStampSelf_.setVisibility(View.GONE);

                tvOtherMessage_.setVisibility(View.VISIBLE);
                tvSelfMessage_.setVisibility(View.VISIBLE);

                // The delete button starts shown on every row. Rows that must not offer it have to
                // hide it again after the reset.
                ivDeleteSelf_.setVisibility(View.VISIBLE);

                ivOtherThumbnailFrame_.setVisibility(View.VISIBLE);


                // The bokashi image starts hidden, so each row that needs it must show it after
                // the reset.
                ivOtherMsgBokashi_.setVisibility(View.GONE);
                frameCallingInvitePhoneOther_.setVisibility(View.GONE);
                frameCallingInvitePhoneSelf_.setVisibility(View.GONE);

                // The other side's system message block starts fully hidden: frame, text, link
                // frame, option buttons and both Yes/No layouts.
                sysMsgFrameOther_.setVisibility(View.GONE);
                sysMsgTvOther_.setVisibility(View.GONE);
                sysMsgTvLinkOtherFrame_.setVisibility(View.GONE);
                sysMsgVerticalOtherBtn1_.setVisibility(View.GONE);
                sysMsgVerticalOtherBtn2_.setVisibility(View.GONE);
                // Only the Yes/No container layouts are reset, not the Yes and No buttons inside
                // them. Those buttons keep the visibility the last bound row gave them and
                // reappear in that state when their container is shown.
                sysMsgYesNoVerticalOther_.setVisibility(View.GONE);
                sysMsgYesNoHorizonOther_.setVisibility(View.GONE);

                // The self side's system message block is reset the same way, with the same limit
                // on its inner Yes and No buttons.
                sysMsgFrameSelf_.setVisibility(View.GONE);
                sysMsgTvSelf_.setVisibility(View.GONE);
                sysMsgTvLinkSelfFrame_.setVisibility(View.GONE);
                sysMsgVerticalSelfBtn1_.setVisibility(View.GONE);
                sysMsgVerticalSelfBtn2_.setVisibility(View.GONE);
                sysMsgYesNoVerticalSelf_.setVisibility(View.GONE);
                sysMsgYesNoHorizonSelf_.setVisibility(View.GONE);

                // The upper right cancel button starts hidden on every row.
                rightUpCancelBtn_.setVisibility(View.GONE);
            }

            /**
             * Binds one message. Ordinary rows (type null or "0") split into partner and own
             * layouts, and system rows are handled by type code. Scaled sizes are applied last.
             */
            public void bindItem(MessageDetailEntity item, int position) {
                // Runs before any view field below is read or set.
                initViews();
                ivTempOther_.setTag(null);
                ivTempSelf_.setTag(null);
                // A null type or "0" is an ordinary message. Other types go to the system-message
                // branch. A type outside 100–104 and 200 changes no views there, and only the size
                // block at the end runs.
                if(item.getType() == null || item.getType().equals("0"))
                {
                    // && binds tighter than ||, so the header hides either when sectionDate is
                    // empty or when all three of these hold: first row, maxRec_ above the loaded
                    // count, and pageCount_ times 10 below maxRec_. Example: maxRec_ 35,
                    // pageCount_ 2 and 20 rows loaded gives 20 < 35, so row 0 shows no date. At
                    // pageCount_ 4, 40 is not below 35, so the date shows. sectionDate must be
                    // non-null.
                    if (position == 0 && maxRec_ > getItemCount() && (pageCount_*10 < maxRec_)|| item.sectionDate.equals("")) {
                        tvDate_.setVisibility(View.GONE);
                    }else{
                        tvDate_.setText(item.sectionDate);
                        tvDate_.setVisibility(View.VISIBLE);
                    }
                    // Only on API level 26 are message bubbles switched to the simple break
                    // strategy. Other levels keep the view's default.
                    if (Build.VERSION.SDK_INT == 26) {
                        tvSelfMessage_.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                        tvOtherMessage_.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                    }
                    ProfileEntity selfProfileEntity = HpmContext.getInstance().getSelfProfileEntity();
                    // Font setting "0", "1" or "2" selects fontSize_1_, fontSize_2_ or
                    // fontSize_3_. Any other non-empty value keeps whatever size the recycled
                    // views last had.
                    if ( selfProfileEntity != null && selfProfileEntity.getFont_size() != null && !selfProfileEntity.getFont_size().equals("")) {
                        switch (selfProfileEntity.getFont_size()){
                            case "0":
                                tvSelfMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                                tvOtherMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                                tvPhoneSelf_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                                tvPhoneOther_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                                break;
                            case "1":
                                tvSelfMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_2_);
                                tvOtherMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_2_);
                                tvPhoneSelf_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_2_);
                                tvPhoneOther_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_2_);
                                break;
                            case "2":
                                tvSelfMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_3_);
                                tvOtherMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_3_);
                                tvPhoneSelf_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_3_);
                                tvPhoneOther_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_3_);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // With no profile or no font setting, only the two message views are
                        // reset. The phone text views keep their previous size.
                        tvSelfMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                        tvOtherMessage_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    }

                    // set background message detail
                    if (item.getmember_sex().equals("1")) {
                        tvOtherMessage_.setBackgroundResource(R.drawable.blue_balloon_l);
                        frameTempOther_.setBackgroundResource(R.drawable.blue_balloon_l);
                        framePhoneOther_.setBackgroundResource(R.drawable.blue_balloon_l);

                        tvSelfMessage_.setBackgroundResource(R.drawable.blue_balloon);
                        frameTempSelf_.setBackgroundResource(R.drawable.blue_balloon);
                        framePhoneSelf_.setBackgroundResource(R.drawable.blue_balloon);
                    } else {
                        tvOtherMessage_.setBackgroundResource(R.drawable.pink_balloon);
                        frameTempOther_.setBackgroundResource(R.drawable.pink_balloon);
                        framePhoneOther_.setBackgroundResource(R.drawable.pink_balloon);

                        tvSelfMessage_.setBackgroundResource(R.drawable.pink_balloon_r);
                        frameTempSelf_.setBackgroundResource(R.drawable.pink_balloon_r);
                        framePhoneSelf_.setBackgroundResource(R.drawable.pink_balloon_r);
                    }

                    // Holders are recycled, so attachment captions are cleared and hidden here.
                    // The branches below turn them on only for a non-empty attached_msg.
                    tvTempMsgOther_.setVisibility(View.GONE);
                    tvTempMsgOther_.setText("");
                    tvTempMsgSelf_.setVisibility(View.GONE);
                    tvTempMsgSelf_.setText("");

                    //call phone
                    framePhoneOther_.setVisibility(View.GONE);
                    framePhoneSelf_.setVisibility(View.GONE);

                    // The row is from the partner when the sender id, as a string, equals item's
                    // member_seq_id. Otherwise it is the member's own message.
                    if (item.getmember_seq_id().equals(String.valueOf(item.getfrom_member_seq_id()))) {
                        //他人
                        if(yc_msg_!=null && !yc_msg_.equals("")) {
                            frameTempOther_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAtteStationDialog(yc_msg_);
                                }
                            });

                            tvOtherMessage_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAtteStationDialog(yc_msg_);
                                }
                            });

                            ivOtherMsgBokashi_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAtteStationDialog(yc_msg_);
                                }
                            });

                            ivOtherStamp_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAtteStationDialog(yc_msg_);
                                }
                            });
                        } else {
                            // With no yc_msg_, the listeners a recycled holder may still carry are
                            // removed.
                            frameTempOther_.setOnClickListener(null);
                            tvOtherMessage_.setOnClickListener(null);
                            ivOtherStamp_.setOnClickListener(null);
                        }

                        String tempMsgStrOther = EmojiUtils.emojiUnescaper(item.getmessage_body());
                        String fixedSuffixMsgOther = item.getfixed_suffix_msg();
                        ivOtherThumbnail_.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callRequestBrowsProfPrepare(item);
                            }
                        });
                        frameMessageSelf_.setVisibility(View.GONE);
                        frameMessageOther_.setVisibility(View.VISIBLE);
                        // The placeholder depends on both the partner's sex and the member's own
                        // sex. It is used both when there is no thumbnail and when loading fails.
                        Drawable noImage;
                        if (item.getmember_sex().equals("1")) {
                            noImage = ImageUtils.getNoImageHolder(item.getmember_sex(), HpmContext.getInstance().isSelfSexMale());
                        } else if (item.getmember_sex().equals("2")) {
                            noImage = ImageUtils.getNoImageHolder(item.getmember_sex(), HpmContext.getInstance().isSelfSexMale());
                        } else {
                            noImage = ImageUtils.getNoImageHolder(item.getmember_sex(), HpmContext.getInstance().isSelfSexMale());
                        }

                        // unidentifiedAgeFlg_ is unboxed here, so it must be set before any
                        // partner row binds. When true, the partner's nickname is shown on each
                        // bubble.
                        if (unidentifiedAgeFlg_) {
                            tvName_.setText(item.getmember_nickname());
                            tvName_.setVisibility(View.VISIBLE);
                        } else {
                            tvName_.setVisibility(View.GONE);
                        }
                        // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" timestamp are "HH:mm". A
                        // shorter string throws StringIndexOutOfBoundsException. Partner rows use
                        // updated_on.
                        tvOtherTime_.setText(item.getupdated_on().substring(11, 16));
                        tvOtherMessage_.setText("");

                        // From API 23 the text is selectable in place. Older levels get a
                        // long-press copy menu instead, and returning true stops the long press
                        // going further.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            tvOtherMessage_.setTextIsSelectable(true);
                        } else {
                            tvOtherMessage_.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    TextView tvCB = (TextView)v;
                                    showCopyTextMenu(tvCB);
                                    return true;
                                }
                            });
                        }

                        // Only one attachment kind is shown per row, tested in this order:
                        // location, stamp, photo, sound, movie, then message_type "1" and "2",
                        // then plain text. Each attached_* getter must return non-null, because
                        // equals is called on it directly.
                        if(!item.getattached_location().equals("")){
                            frameTempOther_.setVisibility(View.VISIBLE);
                            tvOtherMessage_.setVisibility(View.GONE);
                            ivOtherStamp_.setVisibility(View.GONE);
                            ivTempOther_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.location_appended_btn));
                            tvTempMsgOther_.setVisibility(View.GONE);

                            // An empty listener replaces any earlier one on this recycled frame,
                            // including the showAtteStationDialog listener set above. Tapping a
                            // location bubble therefore does nothing.
                            frameTempOther_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }else{
                            if(!item.getattached_stamp().equals("")){
                                frameTempOther_.setVisibility(View.GONE);
                                ivOtherStamp_.setVisibility(View.VISIBLE);
                                tvOtherMessage_.setVisibility(View.GONE);

                                Glide.with(MessageDetailFragment.this)
                                        .load(item.getattached_stamp())
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().into(ivOtherStamp_);
                            }else{
                                if(!item.getattached_photo().equals("")){
                                    frameTempOther_.setVisibility(View.VISIBLE);
                                    tvOtherMessage_.setVisibility(View.GONE);
                                    ivOtherStamp_.setVisibility(View.GONE);
                                    tvOtherMessage_.setText(tempMsgStrOther);

                                    frameTempOther_.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Partner photos go through the prepare call with the
                                            // row position. Own photos open the preview directly.
                                            callRequestPreviewPicturePrepare(item, position);
                                        }
                                    });
                                    ivTempOther_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.photo_appended_btn));
                                    String messageStr = item.getattached_msg();
                                    if (messageStr != null && !messageStr.isEmpty()) {
                                        tvTempMsgOther_.setVisibility(View.VISIBLE);
                                        tvTempMsgOther_.setText(messageStr);
                                    }
                                    // A thumbnail replaces the photo icon and hides the caption
                                    // even when attached_msg is non-empty.
                                    if (item != null && item.getattached_thumbnail() != null && !item.getattached_thumbnail().equals("")) {
                                        showAttachedThumbnailImage(item, ivTempOther_);
                                        tvTempMsgOther_.setVisibility(View.GONE);
                                    }
                                } else {
                                    if(!item.getattached_sound().equals("")) {
                                        frameTempOther_.setVisibility(View.VISIBLE);
                                        tvOtherMessage_.setVisibility(View.GONE);
                                        ivOtherStamp_.setVisibility(View.GONE);
                                        tvOtherMessage_.setText(tempMsgStrOther);
                                        ivTempOther_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.sound_appended_btn));
                                        String messageStr = item.getattached_msg();
                                        if (messageStr != null && !messageStr.isEmpty()) {
                                            tvTempMsgOther_.setVisibility(View.VISIBLE);
                                            tvTempMsgOther_.setText(messageStr);
                                        }
                                        frameTempOther_.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A partner's sound goes through the preview-prepare
                                                // request, not callRequestGetSound.
                                                callRequestPreviewSoundPrepare(item.getattached_sound());
                                            }
                                        });
                                    } else {
                                        if (!item.getattached_movie().equals("")) {
                                            frameTempOther_.setVisibility(View.VISIBLE);
                                            tvOtherMessage_.setVisibility(View.GONE);
                                            ivOtherStamp_.setVisibility(View.GONE);
                                            tvOtherMessage_.setText(tempMsgStrOther);

                                            frameTempOther_.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    callRequestPreviewMoviePrepare(item.getattached_movie());
                                                }
                                            });
                                            ivTempOther_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.movie_appended_btn));
                                            String temp_msg = item.getattached_msg();
                                            if (temp_msg != null && !temp_msg.isEmpty()) {
                                                tvTempMsgOther_.setVisibility(View.VISIBLE);
                                                tvTempMsgOther_.setText(temp_msg);
                                            }
                                            // As with photos, a thumbnail hides the caption shown
                                            // just above.
                                            if (!item.getattached_thumbnail().equals("")) {
                                                showAttachedThumbnailImage(item, ivTempOther_);
                                                tvTempMsgOther_.setVisibility(View.GONE);
                                            }
                                        } else if ("1".equals(item.getmessage_type())) {//電話メッセージ
                                            tvOtherMessage_.setVisibility(View.GONE);
                                            ivOtherMsgBokashi_.setVisibility(View.GONE);
                                            ivOtherStamp_.setVisibility(View.GONE);
                                            frameTempOther_.setVisibility(View.GONE);

                                            framePhoneOther_.setVisibility(View.VISIBLE);
                                            tvPhoneOther_.setVisibility(View.VISIBLE);
                                            tvPhoneOther_.setText(tempMsgStrOther);
                                            frameCallingInvitePhoneOther_.setVisibility(View.GONE);
                                        } else if ("2".equals(item.getmessage_type())) {//通話の依頼
                                            tvOtherMessage_.setVisibility(View.GONE);
                                            ivOtherMsgBokashi_.setVisibility(View.GONE);
                                            ivOtherStamp_.setVisibility(View.GONE);
                                            frameTempOther_.setVisibility(View.GONE);

                                            framePhoneOther_.setVisibility(View.VISIBLE);
                                            tvPhoneOther_.setVisibility(View.VISIBLE);
                                            tvPhoneOther_.setText(tempMsgStrOther);
                                            frameCallingInvitePhoneOther_.setVisibility(View.VISIBLE);
                                            btnCallInvitePhoneOther_.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    gotoCallPhoneActivity();
                                                }
                                            });
                                        } else {
                                            ivOtherStamp_.setVisibility(View.GONE);
                                            frameTempOther_.setVisibility(View.GONE);

                                            // 画像モザイクあるかを確認
                                            if (item.getbokashi() == 1) {
                                                ivOtherMsgBokashi_.setVisibility(View.VISIBLE);
                                                tvOtherMessage_.setVisibility(View.GONE);
                                            } else {
                                                ivOtherMsgBokashi_.setVisibility(View.GONE);

                                                // Without a fixed suffix the body is set as plain
                                                // text. Any tag-like text in it is shown as typed.
                                                if (fixedSuffixMsgOther != null && !fixedSuffixMsgOther.isEmpty()) {
                                                    String processingStr = tempMsgStrOther +
                                                            "<red>" + fixedSuffixMsgOther + "</red>";
                                                    // Only this path parses markup, so the fixed suffix
                                                    // is wrapped in red tags and line breaks are
                                                    // rewritten as <br> first. The alternation lists the
                                                    // two-character pairs before the single characters.
                                                    // As a regex, a CR LF pair then becomes one break,
                                                    // not two: "a\r\nb" becomes "a<br>b".
                                                    tvOtherMessage_.setText(new AndroidHtmlParser(HpmContext.getContext(), 0.0F).replaceAndSpanned(processingStr, "\\r\\n|\\n\\r|\\n|\\r", "<br>"));
                                                } else {
                                                    tvOtherMessage_.setText(tempMsgStrOther);
                                                }
                                                tvOtherMessage_.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The avatar column is always shown for ordinary partner rows, because
                        // system rows may have hidden it on this holder.
                        ivOtherThumbnailFrame_.setVisibility(View.VISIBLE);
                        if (item.getmember_thumbnail().equals("")) {
                            ivOtherThumbnail_.setImageDrawable(noImage);
                        } else {
                            // error(noImage) shows the placeholder when the URL fails to load. An
                            // empty URL skips the load entirely.
                            Glide.with(MessageDetailFragment.this).load(item.getmember_thumbnail()).error(noImage).into(ivOtherThumbnail_);
                        }
                    } else {
                        //自分の場合
                        String tempMsgStr = EmojiUtils.emojiUnescaper(item.getmessage_body());
                        // Own rows have no avatar action, so any listener left from a partner row
                        // is removed.
                        ivOtherThumbnail_.setOnClickListener(null);
                        frameMessageSelf_.setVisibility(View.VISIBLE);
                        frameMessageOther_.setVisibility(View.GONE);
                        tvSelfMessage_.setText("");
                        // Own rows take their time from created_on, not updated_on. The same
                        // "HH:mm" slice applies, and strings must be at least 16 characters.
                        tvSelfTime_.setText(item.getcreated_on().substring(11, 16));
                        tvSelfMessage_.setOnClickListener(null);
                        // The delete button starts hidden. Location, photo, sound and movie show
                        // it only when getable_delete() is 1. Stamps, phone rows and plain text
                        // never do.
                        ivDeleteSelf_.setVisibility(View.GONE);
                        // Same copy behaviour as the partner bubble: selectable from API 23,
                        // long-press menu below it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            tvSelfMessage_.setTextIsSelectable(true);
                        } else {
                            tvSelfMessage_.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    TextView tvCB = (TextView)v;
                                    showCopyTextMenu(tvCB);
                                    return true;
                                }
                            });
                        }
                        // Same priority as on the partner side: location, stamp, photo, sound,
                        // movie, message_type "1" and "2", then plain text.
                        if(!item.getattached_location().equals("")){
                            frameTempSelf_.setVisibility(View.VISIBLE);
                            tvSelfMessage_.setVisibility(View.GONE);
                            ivStampSelf_.setVisibility(View.GONE);
                            ivTempSelf_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.location_appended_btn));
                            tvTempMsgSelf_.setVisibility(View.GONE);

                            // An empty listener overwrites any preview listener left on this
                            // recycled frame, so a location bubble does not react to taps.
                            frameTempSelf_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            // Each kind passes its own label to the confirm text, so the dialog
                            // names what is being removed.
                            if (item.getable_delete() == 1) {
                                ivDeleteSelf_.setVisibility(View.VISIBLE);
                                ivDeleteSelf_.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showDeleteAppendDialog(item.getseq_id(), getDeleteConfirmMsg(HpmContext.getInstance().getResources().getString(R.string.string_location)));
                                    }
                                });
                            }
                        }else{
                            if(!item.getattached_stamp().equals("")){
                                frameTempSelf_.setVisibility(View.GONE);
                                ivStampSelf_.setVisibility(View.VISIBLE);
                                tvSelfMessage_.setVisibility(View.GONE);

                                Glide.with(MessageDetailFragment.this)
                                        .load(item.getattached_stamp())
                                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().into(ivStampSelf_);

                            }else{
                                if(!item.getattached_photo().equals("")){
                                    frameTempSelf_.setVisibility(View.VISIBLE);
                                    tvSelfMessage_.setVisibility(View.GONE);
                                    ivStampSelf_.setVisibility(View.GONE);
                                    tvSelfMessage_.setText(tempMsgStr);
                                    frameTempSelf_.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Own photos skip the prepare step and open the
                                            // preview with the member's own seq id.
                                            gotoPicturePreviewActivity(item.getattached_photo(), HpmContext.getInstance().getSeqId());
                                        }
                                    });
                                    if (item.getable_delete() == 1) {
                                        ivDeleteSelf_.setVisibility(View.VISIBLE);
                                        ivDeleteSelf_.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showDeleteAppendDialog(item.getseq_id(), getDeleteConfirmMsg(HpmContext.getInstance().getResources().getString(R.string.string_image)));
                                            }
                                        });
                                    }
                                    ivTempSelf_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.photo_appended_btn));
                                    String messageStr = item.getattached_msg();
                                    if (messageStr != null && !messageStr.isEmpty()) {
                                        tvTempMsgSelf_.setVisibility(View.VISIBLE);
                                        tvTempMsgSelf_.setText(messageStr);
                                    }
                                    // A thumbnail image takes precedence over the caption for own
                                    // photos too.
                                    if (!item.getattached_thumbnail().equals("")) {
                                        showAttachedThumbnailImage(item, ivTempSelf_);
                                        tvTempMsgSelf_.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (!item.getattached_sound().equals("")) {
                                        frameTempSelf_.setVisibility(View.VISIBLE);
                                        tvSelfMessage_.setVisibility(View.GONE);
                                        ivStampSelf_.setVisibility(View.GONE);
                                        tvSelfMessage_.setText(tempMsgStr);
                                        ivTempSelf_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.sound_appended_btn));
                                        String messageStr = item.getattached_msg();
                                        if (messageStr != null && !messageStr.isEmpty()) {
                                            tvTempMsgSelf_.setVisibility(View.VISIBLE);
                                            tvTempMsgSelf_.setText(messageStr);
                                        }
                                        frameTempSelf_.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Own sound is fetched with flag "0", while partner
                                                // sound uses callRequestPreviewSoundPrepare.
                                                callRequestGetSound(item.getattached_sound(), "0");
                                            }
                                        });
                                        if (item.getable_delete() == 1) {
                                            ivDeleteSelf_.setVisibility(View.VISIBLE);
                                            ivDeleteSelf_.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showDeleteAppendDialog(item.getseq_id(), getDeleteConfirmMsg(HpmContext.getInstance().getResources().getString(R.string.string_sound)));
                                                }
                                            });
                                        }
                                    } else if (!item.getattached_movie().equals("")) {
                                        frameTempSelf_.setVisibility(View.VISIBLE);
                                        tvSelfMessage_.setVisibility(View.GONE);
                                        ivStampSelf_.setVisibility(View.GONE);
                                        tvSelfMessage_.setText(tempMsgStr);
                                        frameTempSelf_.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                gotoMoviePreviewActivity(item.getattached_movie(), HpmContext.getInstance().getSeqId());
                                            }
                                        });
                                        if (item.getable_delete() == 1) {
                                            ivDeleteSelf_.setVisibility(View.VISIBLE);
                                            ivDeleteSelf_.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showDeleteAppendDialog(item.getseq_id(), getDeleteConfirmMsg(HpmContext.getInstance().getResources().getString(R.string.string_movie)));
                                                }
                                            });
                                        }
                                        ivTempSelf_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.movie_appended_btn));
                                        String messageStr = item.getattached_msg();
                                        if (messageStr != null && !messageStr.isEmpty()) {
                                            tvTempMsgSelf_.setVisibility(View.VISIBLE);
                                            tvTempMsgSelf_.setText(messageStr);
                                        }
                                        // An own movie with a thumbnail also hides its caption.
                                        if (!item.getattached_thumbnail().equals("")) {
                                            showAttachedThumbnailImage(item, ivTempSelf_);
                                            tvTempMsgSelf_.setVisibility(View.GONE);
                                        }
                                    } else if ("1".equals(item.getmessage_type())) {//電話メッセージ
                                        tvSelfMessage_.setVisibility(View.GONE);
                                        ivStampSelf_.setVisibility(View.GONE);
                                        frameTempSelf_.setVisibility(View.GONE);

                                        framePhoneSelf_.setVisibility(View.VISIBLE);
                                        tvPhoneSelf_.setVisibility(View.VISIBLE);
                                        tvPhoneSelf_.setText(tempMsgStr);
                                        frameCallingInvitePhoneSelf_.setVisibility(View.GONE);
                                    } else if ("2".equals(item.getmessage_type())) {//通話の依頼
                                        tvSelfMessage_.setVisibility(View.GONE);
                                        ivStampSelf_.setVisibility(View.GONE);
                                        frameTempSelf_.setVisibility(View.GONE);

                                        framePhoneSelf_.setVisibility(View.VISIBLE);
                                        tvPhoneSelf_.setVisibility(View.VISIBLE);
                                        tvPhoneSelf_.setText(tempMsgStr);
                                        frameCallingInvitePhoneSelf_.setVisibility(View.VISIBLE);
                                        btnCallInvitePhoneSelf_.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                gotoCallPhoneActivity();
                                            }
                                        });
                                    } else {
                                        frameTempSelf_.setVisibility(View.GONE);
                                        tvSelfMessage_.setVisibility(View.VISIBLE);
                                        ivStampSelf_.setVisibility(View.GONE);
                                        tvSelfMessage_.setText(tempMsgStr);
                                    }
                                }
                            }
                        }
                        // The label depends on opened_on being "1". Whether it shows at all
                        // depends only on getRead_status() being 1.
                        if(item.getopened_on().equals("1")){
                            tvStatus_.setText(HpmContext.getInstance().getResources().getString(R.string.string_already_read));
                        }else{
                            tvStatus_.setText(HpmContext.getInstance().getResources().getString(R.string.string_no_yet_read));
                        }
                        if (item.getRead_status() == 1) {
                            tvStatus_.setVisibility(View.VISIBLE);
                        }else {
                            tvStatus_.setVisibility(View.GONE);
                        }
                    }
                }else{
                /* システムメッセージ */
                    if (item.getType().equals("100") || item.getType().equals("101") || item.getType().equals("102") ||
                            item.getType().equals("103") || item.getType().equals("104")) {//相手が送信の場合
                        // Same header rule as ordinary messages, written with explicit
                        // parentheses. It gives the same result because && already binds tighter
                        // than ||.
                        if ((position == 0 && maxRec_ > getItemCount() && (pageCount_ * 10 < maxRec_)) || item.sectionDate.equals("")) {
                            tvDate_.setVisibility(View.GONE);
                        } else {
                            tvDate_.setText(item.sectionDate);
                            tvDate_.setVisibility(View.VISIBLE);
                        }
                        // set background message detail
                        tvOtherMessage_.setBackgroundResource(R.drawable.gray_balloon);
                        frameTempOther_.setBackgroundResource(R.drawable.gray_balloon);
                        framePhoneOther_.setBackgroundResource(R.drawable.gray_balloon);
                        sysMsgFrameOther_.setBackgroundResource(R.drawable.gray_balloon);

                        String tempMsgStr = EmojiUtils.emojiUnescaper(item.getmessage_body());

                        // System rows hide every ordinary-message view, because the holder may
                        // last have shown a normal message.
                        frameMessageOther_.setVisibility(View.VISIBLE);
                        frameMessageSelf_.setVisibility(View.GONE);
                        framePhoneOther_.setVisibility(View.GONE);
                        framePhoneSelf_.setVisibility(View.GONE);

                        tvName_.setVisibility(View.GONE);
                        tvStatus_.setVisibility(View.GONE);

                        tvOtherTime_.setVisibility(View.VISIBLE);
                        tvSelfTime_.setVisibility(View.GONE);

                        frameTempOther_.setVisibility(View.GONE);
                        frameTempSelf_.setVisibility(View.GONE);
                        ivOtherStamp_.setVisibility(View.GONE);
                        ivStampSelf_.setVisibility(View.GONE);
                        tvOtherMessage_.setVisibility(View.GONE);
                        tvSelfMessage_.setVisibility(View.GONE);
                        ivDeleteSelf_.setVisibility(View.GONE);
                        // INVISIBLE rather than GONE keeps the thumbnail column's space. The
                        // system bubble therefore keeps the same indent as ordinary partner
                        // messages, with no avatar drawn.
                        ivOtherThumbnailFrame_.setVisibility(View.INVISIBLE);
                        ivOtherMsgBokashi_.setVisibility(View.GONE);

                        frameCallingInvitePhoneOther_.setVisibility(View.GONE);
                        frameCallingInvitePhoneSelf_.setVisibility(View.GONE);

                        sysMsgFrameOther_.setVisibility(View.VISIBLE);
                        sysMsgTvOther_.setVisibility(View.VISIBLE);
                        sysMsgTvOther_.setText(tempMsgStr);
                        // System rows always take the time from created_on.
                        tvOtherTime_.setText(item.getcreated_on().substring(11, 16));

                        //Link Btn
                        if(item.message_body_button1 != null && item.message_body_button1.text != null &&
                                !item.message_body_button1.text.isEmpty() && item.message_body_button1.url != null
                                && !item.message_body_button1.url.isEmpty()){
                            sysMsgTvLinkOtherFrame_.setVisibility(View.VISIBLE);
                            sysMsgVerticalOtherBtn1_.setVisibility(View.VISIBLE);
                            sysMsgVerticalOtherBtn1_.setText(item.message_body_button1.text);
                            sysMsgVerticalOtherBtn1_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoWebViewActivityWithCallWvApiForMemberCommentHint(item.message_body_button1.url);
                                }
                            });
                            // The corner cancel button appears only together with a valid first
                            // link button. A row with only button2 gets no cancel button.
                            rightUpCancelBtn_.setVisibility(View.VISIBLE);
                            rightUpCancelBtn_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no commonDialogEntity_ loaded, tapping the corner
                                    // button does nothing.
                                    if(commonDialogEntity_ != null){
                                        showSimpleDialog(commonDialogEntity_.title, commonDialogEntity_.body, CommonDialogYesNo2.STYLE_MODE.STYLE1, new CommonDialogCallBack() {
                                            @Override
                                            public void onResultCallBack(int result) {
                                                String type = null;
                                                // Dialog result 2 maps to delete type "1" and result
                                                // 1 maps to "0". Any other result sends no delete
                                                // request.
                                                if(result == 2){
                                                    type = "1";
                                                }else if(result == 1){
                                                    type = "0";
                                                }
                                                if(type != null){
                                                    callRequestDeleteSystemMessage(type);
                                                }
                                            }});
                                    }
                                }
                            });
                        }
                        // Button 2 is checked on its own, so it can appear without button 1. The
                        // link frame is shown by whichever button is valid.
                        if(item.message_body_button2 != null && item.message_body_button2.text != null &&
                                !item.message_body_button2.text.isEmpty() && item.message_body_button2.url != null
                                && !item.message_body_button2.url.isEmpty()){
                            sysMsgTvLinkOtherFrame_.setVisibility(View.VISIBLE);
                            sysMsgVerticalOtherBtn2_.setVisibility(View.VISIBLE);
                            sysMsgVerticalOtherBtn2_.setText(item.message_body_button2.text);
                            sysMsgVerticalOtherBtn2_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoWebViewActivityWithCallWvApiForMemberCommentHint(item.message_body_button2.url);
                                }
                            });
                        }
                            //横
                            if (item.getType().equals("101") || item.getType().equals("103") ) {
                                sysMsgYesNoHorizonOther_.setVisibility(View.VISIBLE);
                                sysMsgYesHorizonOtherBtn_.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // With notifications off, no call status is sent. The
                                        // dialog can only send the user to the notification
                                        // settings (result 1), and the user has to tap accept
                                        // again afterwards.
                                        if (areNotificationsEnabled() == false) {
                                            showYesNoConfirmDialog(new CommonDialogCallBack() {
                                                @Override
                                                public void onResultCallBack(int result) {
                                                    if (result == 1) {
                                                        openNotificationSettings();
                                                    }
                                                }
                                            }, HpmContext.getInstance().getResources().getString(R.string.confirm_title_push_err), HpmContext.getInstance().getResources().getString(R.string.confirm_msg_push_err), HpmContext.getInstance().getResources().getString(R.string.btn_title_for_noti_setting), HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
                                        } else {
                                            // Only types 101 and 103 get this listener. In
                                            // practice 101 takes the microphone and Bluetooth
                                            // path, and 103 takes the camera, microphone and
                                            // Bluetooth path.
                                            if (item.getType().equals("101") || item.getType().equals("102") ) {
                                                if (!checkPermissionForMicrophoneAndBlueTooth()) {
                                                    // Only a granted request sends the accept status.
                                                    // Failure, onResult and onSetting do nothing, so a
                                                    // refused permission leaves the call request
                                                    // unanswered.
                                                    requestPermissionForMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
                                                        @Override
                                                        public void onRequestPermissionSuccess() {
                                                            callRequestUpdateDataCallStatus("0", item.getType(), item.getseq_id());
                                                        }

                                                        @Override
                                                        public void onRequestPermissionFailure() {

                                                        }

                                                        @Override
                                                        public void onResult() {

                                                        }

                                                        @Override
                                                        public void onSetting() {

                                                        }
                                                    });
                                                } else {
                                                    callRequestUpdateDataCallStatus("0", item.getType(), item.getseq_id());
                                                }
                                            } else if (item.getType().equals("103") || item.getType().equals("104")) {
                                                if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                                                    // Video requests also need the camera. As with
                                                    // voice, only success sends status "0".
                                                    requestPermissionForCameraAndMicrophoneAndBlueTooth(new RequestPermissionCallBack() {
                                                        @Override
                                                        public void onRequestPermissionSuccess() {
                                                            callRequestUpdateDataCallStatus("0", item.getType(), item.getseq_id());
                                                        }

                                                        @Override
                                                        public void onRequestPermissionFailure() {

                                                        }

                                                        @Override
                                                        public void onResult() {

                                                        }

                                                        @Override
                                                        public void onSetting() {

                                                        }
                                                    });
                                                } else {
                                                    callRequestUpdateDataCallStatus("0", item.getType(), item.getseq_id());
                                                }
                                            }
                                        }
                                    }
                                });
                                sysMsgNoHorizonOtherBtn_.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Decline from the horizontal pair sends status "1". The
                                        // vertical pair sends "2" and accept always sends "0", so
                                        // the pairs cannot share a handler.
                                        callRequestUpdateDataCallStatus("1", item.getType(), item.getseq_id());
                                    }
                                });
                            }
                            //縦
                            if (item.getType().equals("102") ||
                                    item.getType().equals("104")) {
                                sysMsgYesNoVerticalOther_.setVisibility(View.VISIBLE);
                                // Both vertical types use the same reject label. Only the accept
                                // label differs between voice (102) and video (104).
                                if(item.getType().equals("102")){
                                    sysMsgYesVerticalOtherBtn_.setText(HpmContext.getInstance().getResources().getString(R.string.btn_title_confirmation_voicecall));
                                    sysMsgNoVerticalOtherBtn_.setText(HpmContext.getInstance().getResources().getString(R.string.btn_title_confirmation_reject_videocall));
                                }else if(item.getType().equals("104")){

                                    sysMsgYesVerticalOtherBtn_.setText(HpmContext.getInstance().getResources().getString(R.string.btn_title_confirmation_videocall));
                                    sysMsgNoVerticalOtherBtn_.setText(HpmContext.getInstance().getResources().getString(R.string.btn_title_confirmation_reject_videocall));
                                }
                                sysMsgYesVerticalOtherBtn_.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // For 102 without permission, only the request is made,
                                        // with no callback. The voice call starts on a later tap
                                        // once permission is held. 104 goes straight to the agree
                                        // request, with no permission check here.
                                        if (item.getType().equals("102")) {
                                            if (!checkPermissionForMicrophoneAndBlueTooth()) {
                                                requestPermissionForMicrophoneAndBlueTooth();
                                            } else {
                                                // The voice call uses the partner details held by
                                                // the fragment, not values taken from the row.
                                                callVoiceCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                                            }
                                        } else if (item.getType().equals("104")) {
                                            callRequestDataVideoCallAgree(false);
                                        }
                                    }
                                });
                                sysMsgNoVerticalOtherBtn_.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Decline from the vertical layout sends status "2",
                                        // unlike the "1" sent from the horizontal pair.
                                        callRequestUpdateDataCallStatus("2", item.getType(), item.getseq_id());
                                    }
                                });
                            }
                    } else if (item.getType().equals("200")) {//自分が送信の場合
                        // Same header rule as above, applied to a system message sent by the
                        // member.
                        if ((position == 0 && maxRec_ > getItemCount() && (pageCount_ * 10 < maxRec_)) || item.sectionDate.equals("")) {
                            tvDate_.setVisibility(View.GONE);
                        } else {
                            tvDate_.setText(item.sectionDate);
                            tvDate_.setVisibility(View.VISIBLE);
                        }
                        // set background message detail
                        tvSelfMessage_.setBackgroundResource(R.drawable.gray_balloon_r);
                        frameTempSelf_.setBackgroundResource(R.drawable.gray_balloon_r);
                        framePhoneSelf_.setBackgroundResource(R.drawable.gray_balloon_r);
                        sysMsgFrameSelf_.setBackgroundResource(R.drawable.gray_balloon_r);

                        String tempMsgStr = EmojiUtils.emojiUnescaper(item.getmessage_body());

                        frameMessageSelf_.setVisibility(View.VISIBLE);
                        frameMessageOther_.setVisibility(View.GONE);
                        framePhoneOther_.setVisibility(View.GONE);
                        framePhoneSelf_.setVisibility(View.GONE);

                        tvName_.setVisibility(View.GONE);
                        tvStatus_.setVisibility(View.GONE);

                        tvOtherTime_.setVisibility(View.GONE);
                        tvSelfTime_.setVisibility(View.VISIBLE);

                        frameTempOther_.setVisibility(View.GONE);
                        frameTempSelf_.setVisibility(View.GONE);
                        ivOtherStamp_.setVisibility(View.GONE);
                        ivStampSelf_.setVisibility(View.GONE);
                        tvOtherMessage_.setVisibility(View.GONE);
                        tvSelfMessage_.setVisibility(View.GONE);
                        ivDeleteSelf_.setVisibility(View.GONE);
                        // On the member's own side the thumbnail column takes no space at all.
                        ivOtherThumbnailFrame_.setVisibility(View.GONE);
                        ivOtherMsgBokashi_.setVisibility(View.GONE);
                        frameCallingInvitePhoneOther_.setVisibility(View.GONE);
                        frameCallingInvitePhoneSelf_.setVisibility(View.GONE);

                        sysMsgFrameSelf_.setVisibility(View.VISIBLE);
                        sysMsgTvSelf_.setVisibility(View.VISIBLE);
                        // Own system rows show the body and any link buttons, with no yes/no pair.
                        sysMsgTvSelf_.setText(tempMsgStr);
                        tvSelfTime_.setText(item.getcreated_on().substring(11, 16));

                        //Link Btn
                        if(item.message_body_button1 != null && item.message_body_button1.text != null &&
                                !item.message_body_button1.text.isEmpty() && item.message_body_button1.url != null
                                && !item.message_body_button1.url.isEmpty()){
                            sysMsgTvLinkSelfFrame_.setVisibility(View.VISIBLE);
                            sysMsgVerticalSelfBtn1_.setVisibility(View.VISIBLE);
                            sysMsgVerticalSelfBtn1_.setText(item.message_body_button1.text);
                            sysMsgVerticalSelfBtn1_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoWebViewActivityWithCallWvApiForMemberCommentHint(item.message_body_button1.url);
                                }
                            });
                        }
                        if(item.message_body_button2 != null && item.message_body_button2.text != null &&
                                !item.message_body_button2.text.isEmpty() && item.message_body_button2.url != null
                                && !item.message_body_button2.url.isEmpty()){
                            sysMsgTvLinkSelfFrame_.setVisibility(View.VISIBLE);
                            sysMsgVerticalSelfBtn2_.setVisibility(View.VISIBLE);
                            sysMsgVerticalSelfBtn2_.setText(item.message_body_button2.text);
                            sysMsgVerticalSelfBtn2_.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoWebViewActivityWithCallWvApiForMemberCommentHint(item.message_body_button2.url);
                                }
                            });
                        }
                    }
                }

                // Until isInitSize_ is true, every size comes from the layout. The values are
                // applied as raw pixels, so they must already be in px.
                if (isInitSize_) {
                    tvDate_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvDateSize_);
                    tvName_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvNameSize_);
                    tvTempMsgOther_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTempMsgOtherSize_);
                    tvOtherTime_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvOtherTimeSize_);
                    tvTempMsgSelf_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTempMsgSelfSize_);
                    tvStatus_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvStatusSize_);
                    tvSelfTime_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSelfTimeSize_);

                    // System-message buttons on both sides always use the smallest message size,
                    // whatever font setting the member has chosen.
                    sysMsgYesVerticalOtherBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgNoVerticalOtherBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgYesHorizonOtherBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgNoHorizonOtherBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    //自分
                    sysMsgYesVerticalSelfBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgNoVerticalSelfBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgYesHorizonSelfBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    sysMsgNoHorizonSelfBtn_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);

                    ivOtherThumbnail_.getLayoutParams().width = ivOtherThumbnailSize_;
                    ivOtherThumbnail_.getLayoutParams().height = ivOtherThumbnailSize_;
                    ivOtherMsgBokashi_.getLayoutParams().height = ivOtherMsgBokashiSize_;
                    ivOtherStamp_.getLayoutParams().height = ivOtherStampSize_;
                    ivTempOther_.getLayoutParams().width = ivTempOtherSize_;
                    ivStampSelf_.getLayoutParams().height = ivStampSelfSize_;
                    ivTempSelf_.getLayoutParams().width = ivTempSelfSize_;
                    ivDeleteSelf_.getLayoutParams().height = ivDeleteSelfSize_;
                    // The corner cancel button shares the delete button's height.
                    rightUpCancelBtn_.getLayoutParams().height = ivDeleteSelfSize_;
                }
            }
        }

        private SpannableStringBuilder blurMessage(String message) {
            // Blur radius is in pixels, so the blur looks stronger on lower-density screens.
            float minAlphaBlur = 12f;

            BlurMaskFilter filterNormal = new BlurMaskFilter(minAlphaBlur, BlurMaskFilter.Blur.NORMAL);
            MaskFilterSpan span = new MaskFilterSpan(filterNormal);

            SpannableStringBuilder spanStr = new SpannableStringBuilder();
            spanStr.append(message);
            // An empty message makes a zero-length span, which SpannableStringBuilder rejects for
            // SPAN_EXCLUSIVE_EXCLUSIVE by throwing. A null message fails on length(). Callers must
            // pass non-empty text.
            spanStr.setSpan(span, 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spanStr;
        }
    }

	// ------------- adapter ---------------
	
	/**
	 * ViewPagerアダプタ（スタンプ選択用）
	 */
	private class StampPagerAdapter extends PagerAdapter {
		
		/** レイアウトインフレータ. */
		private LayoutInflater inflater_ = null;
		
		/**
		 * コンストラクタ
		 */
		public StampPagerAdapter() {
			super();
			inflater_ = (LayoutInflater)HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		/**
		 * アイテム追加
		 */
		public void add(Integer index_) {
			
		}
		
		@Override
		public Object instantiateItem(ViewGroup container_, int position_) {
			LinearLayout layout = (LinearLayout) inflater_.inflate(R.layout.page_stamp, null);
			Resources resource = HpmContext.getInstance().getResources();
			ImageView ivStamp = null;
			
			nowStampPagePosition_ = position_;
			
			// 1ページに8個のスタンプを表示
			for (int i = 0; i < STAMP_PAGE_SIZE; i++) {
				// Views are found by name, page_stamp_btn_1 to page_stamp_btn_8, so page_stamp
				// must define all eight ids.
				ivStamp = (ImageView)layout.findViewById(resource.getIdentifier("page_stamp_btn_" + String.valueOf(i+1), "id", HpmContext.getInstance().getPackageName()));
				
				// Stamp index across all pages: page 2, slot 3 gives 2 * 8 + 3 = 19. Slots past
				// the end of the stamp list on the last page are hidden.
				int stampNo = (position_ * STAMP_PAGE_SIZE) + i;	// 現在の ImageView がスタンプの何番目かの計算
				if (stampNo >= arrayStampEntitys_.size()) {
					ivStamp.setVisibility(View.INVISIBLE);
					continue;
				}
				
				Bitmap stampBmp = HpmContext.getInstance().getLruCacheStamp().get(arrayStampEntitys_.get(stampNo).getPicture_id());
				ivStamp.setImageBitmap(stampBmp);
				
				if (selectStampNo_ == stampNo) {
					ivStamp.setBackgroundResource(R.drawable.shape_stroke_blue);
				} else {
					ivStamp.setBackgroundResource(R.color.color_zero);
				}
				
				// スタンプ選択イベント
				final int _stampNo = stampNo;
				ivStamp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						changeSelectStamp(_stampNo);
					}
				});
			}

			container_.addView(layout);
			
			return layout;
		}
		
		@Override
		public void destroyItem(ViewGroup container_, int position_, Object object_) {
			container_.removeView((View)object_);
		}
		
		@Override
		public int getCount() {
			return stampPageMax_;
		}
		
		@Override
		public boolean isViewFromObject(View view_, Object object_) {
			// The page key returned by instantiateItem is the inflated layout itself.
			return view_.equals(object_);
		}
		
		@Override 
		public int getItemPosition(Object object_) {
				// Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
				// notifyDataSetChanged, so the selection border is redrawn after the selected
				// stamp changes.
				return POSITION_NONE;
		}		
	}

	private class TemplateAdapter extends BaseAdapter {
		
		/** レイアウトインフレータ. **/
		private LayoutInflater inflater_ = (LayoutInflater)HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// TextView Size
		private float tvTemplateSize_ = 0f;
		
		/**
		 * コンストラクタ
		 */
		public TemplateAdapter() {
			tvTemplateSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);
		}
		
		/** ViewHolder **/
		private ViewHolderTemplate holder_ = null;
        
        private class ViewHolderTemplate{
        	private TextView tvTemplate_;
        }
		
		@Override
		public int getCount() {
			return arrayFixWordList_.size();
		}
		
		@Override
		public Object getItem(int position_) {
			return null;
		}
		
		@Override
		public long getItemId(int position_) {
			return 0;
		}
		
		@Override
		public View getView(final int position_, View convertView_, ViewGroup parent_) {
			try {
				if (convertView_ == null) {
					convertView_ = inflater_.inflate(R.layout.listrow_message_template, parent_, false);
					
					// The holder is kept as the row's tag so reused rows skip findViewById.
					holder_ = new ViewHolderTemplate();
					
					holder_.tvTemplate_ = (TextView)convertView_.findViewById(R.id.listrow_message_template_tv_value);
					
					convertView_.setTag(holder_);
				} else {
					holder_ = (ViewHolderTemplate) convertView_.getTag();
				}
				
				holder_.tvTemplate_.setText(arrayFixWordList_.get(position_).getfixword_subject());
				
				// The size is applied as raw pixels and was computed once in the constructor.
				holder_.tvTemplate_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTemplateSize_);
				
				
			} catch (Exception e) {
				// Any error is only logged, and the row view is returned as it stands.
				LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
			}
			
			return convertView_;
		}
	}
}
