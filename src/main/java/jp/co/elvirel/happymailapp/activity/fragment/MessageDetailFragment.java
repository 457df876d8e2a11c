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

/**
 * Message detail screen for one partner. It gets point updates through
 * HpmContext.AvailablePointListener. checkMemberSex casts the host to MessageDetailActivity, so
 * the fragment must be hosted there.
 */
public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {


    private InputMethodManager inputMethodManager_ = null;

    private KeyBoardRelayoutRecyclerView lvMessage_ = null;
    private ListView lvTemplate_ = null;

    private AppCompatTextView tvMessageNotification_ = null;
    private MonitoringEditText etSendText_ = null;

    private MessageDetailResponse listMessageResultWork_ = null;
    private List<MessageDetailEntity> arrayMessageDetail_;
    private MessageDetailResponse latestMsgResponse_;

    private List<PictureEntity> arrayStampEntitys_;
    private PagerAdapter stampPageAdapter_ = null;
    private List<FixWordEntity> arrayFixWordList_; //定型文リスト

    private AddTypeEntity addType_;
    private List<Boolean> arrayMarkerPagerVals_;

    private int inDuration_;
    private int outDuration_;

    private int mGalleryStatus_;
    private int mCameraStatus_;
    private boolean isSendRequesting_ = false;
    private boolean isListRequesting_ = false;
    private boolean isModeChanging_ = false;
    private boolean isPreparing_ = false;

    private boolean isStampDownLoadCompleted_ = false;
    private boolean isAttestationDialogShowed_ = false;
    private int selectStampNo_ = -1;

    private String mySeqId_ = "";
    private String toSeqId_ = "";
    private String nickName_= "";
    private String thumbnail_url_ = "";
    private String to_member_id = "";
    private String memberSex_ = "";
    private String myNickname_ = "";
    private String billBoardId_ = "";
    private String from_member_seq_id_;
    private String to_member_seq_id_;

    private String mTitleName_;

    /**
     * A string flag for saving the message, starting at "0".
     */
    private String messageSaved_ = "0"; //メッセージの保存、しないフラグ
    private String attachTemplate_ = "";
    private String fixwordMessage_ = "";
    private String fixwordNo_ = "0";
    private String callType_; //ビデオとボイスの判別
    private String yc_msg_ = "";
    private String mTmplateBody;

    private String from_page_ = "";

    private static final int MODE_NORMAL = 0;
    private static final int MODE_STAMP = 1;
    private static final int MODE_MENU = 2;

    /**
     * One of MODE_NORMAL, MODE_STAMP, MODE_MENU or MODE_TEMPLATE. Their values must stay distinct.
     */
    private int nowMode_ = MODE_NORMAL; // 現在の動作モード
    private int stampPageMax_ = 0;
    private int stampCountMax_ = 0;
    private int stampCount_ = 0;
    private int nowStampPagePosition_ = 0;
    private boolean checkAgeVerificationFlg = false;

    private static final String TEMP_MSG_TASK_ID = "temp_msg_task_";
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
    private LinearLayout frameBase_;
    private ImageButton btnStamp_;
    private ImageButton btnMenuOpen_;
    private PressableImageButton btnTemplate_;
    private PressableImageButton btnCamera_;
    private PressableImageButton btnVoice_;
    private PressableImageButton btnGalleryPhoto_;
    private PressableImageButton btnGalleryMovie_;
    private ImageButton btnStampClose_;
    private ImageButton btnMenuClose_;
    private ImageButton btnZoom_;
    private PressableImageButton btnMessageSave_;

    private LinearLayout frameMenuSub1_;
    private LinearLayout frameMenuSub2_;
    private ImageButton btnStamp2_;
    private PressableImageButton btnTemplate2_;
    private PressableImageButton btnCamera2_;
    private PressableImageButton btnVoice2_;
    private PressableImageButton btnGalleryPhoto2_;
    private PressableImageButton btnGalleryMovie2_;

    private View mRootView;
    private FrameLayout frameFirstMessageInfo_;
    private LinearLayout footerFirstMessage_;
    private AppCompatTextView tvFirstMessageInfo_;
    private TextView tvNotice_;
    private TextView tvDate_;
    float tvNoticeSize_;
    float tvDateSize_;
    private LinearLayout footerMain_;
    private RelativeLayout frameBottomMain_;

    private GridView markPager_;
    private ViewPager stampPager_;

    private int markerItemWidth_ = 0;
    private int maxRec_;

    private MemberInfoAdapter mMemberInfoAdapter;
    private List<ProfileDataRowModel> mMemberInfoItems;
    private ListView lvProfileInfo_;
    private TextView pointView_;
    private CommonDialogEntity commonDialogEntity_;

    private DataVideoCallAgreeResponse dataVideoCallAgreeResponse_;
    private CallMsgEntity call_video_msg_;
    private CallMsgEntity call_voice_msg_;
    private CallMsgEntity call_video_ng_msg_;
    private CallMsgEntity call_voice_ng_msg_;
    private String call_voice_icon_;
    private String call_video_icon_;
    private String call_voice_button_add_text_;
    private String call_video_button_add_text_;



    private LoaderManager thumbnailLoaderManager_ = null;

    private boolean isAttestationStatusOk_ = false; //年齢認証用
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

    private String mMessageOpenedDate_;
    private String mInitialTimeStamp_;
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
    private int pageCount_;
    private ListAdapter listAdapter_;
    private SceneTagsFlexBoxView sceneTagsLayout_;
    private LinearLayout incBalloon_;
    private ImageButton ivArrow_;
    private ImageButton btnAgeConfirm_;
    private AppCompatTextView tvAgeAttention_;
    private AppCompatButton btnBalloonNo_;
    private AppCompatButton btnBalloonYes_;
    private AppCompatTextView btnBalloonTitle_;
    private TextView tvTemplateCancel_;
    private int perPage_ = 10;
    private int offsetCount_ = 0;
    private boolean toScrollReset = false;
    private int verticalScrollOffset_ = 0;
    private SwipeRefreshLayout refreshLayout_;
    private ImageButton btnFixedMsg_;
    private ImageButton btnChild_;
    private PressableImageButton btnMessageHint_;
    private PressableImageButton btnMessageSave2_;
    private PressableImageButton btnMessageHint2_;
    private PressableImageButton btnInvitePhone_;

    /**
     * Set in onAttach and written back to the window in onDetach.
     */
    private int originSoftInputMode_;

    // 貼り付けフラグ
    private Boolean messagePasteFlg_ = false;
    // 貼り付け回数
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
}
