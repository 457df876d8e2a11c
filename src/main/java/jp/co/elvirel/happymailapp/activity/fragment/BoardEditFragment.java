/*
 * Drives the screen for writing a new bulletin-board post or editing an existing one. In new-entry
 * mode, onResume fetches the genre list and then the edit_billboard defaults; the form is finished
 * only when both responses have arrived. In edit mode, onResume fetches the saved post instead.
 * Genre, title, body, area, transfer, receive limit and meal items are picked on child screens,
 * whose results come back through callbacks registered on BoardEditActivity; scene tags, photo and
 * voice are handled in place. The write button runs validation, then a prepare_action call, then a
 * multipart writing_billboard call, and an extra upload call when media is attached; unsent genre,
 * title and body are kept as drafts in UserUniquePreferenceUtils.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AreaSelectExpandableActivity;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.BoardEditActivity;
import jp.co.elvirel.happymailapp.activity.CommonListSelectorActivity;
import jp.co.elvirel.happymailapp.activity.CommonTextEditActivity;
import jp.co.elvirel.happymailapp.activity.NoWatchListActivity;
import jp.co.elvirel.happymailapp.activity.SettingPushActivity;
import jp.co.elvirel.happymailapp.api.RequestFile;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.EditBillboardResponse;
import jp.co.elvirel.happymailapp.api.response.GetGenreResponse;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.WritingBillboardResponse;
import jp.co.elvirel.happymailapp.api.response.WvApiResponse;
import jp.co.elvirel.happymailapp.board.GenreInfoView;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.RequestPermissionCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.callback.SoundRecCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.HpmWebView;
import jp.co.elvirel.happymailapp.customview.SceneTagsFlexBoxView;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.BillBoardMealMstEntity;
import jp.co.elvirel.happymailapp.entity.BoardWiringMediaEntity;
import jp.co.elvirel.happymailapp.entity.EditBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.GenreEntity;
import jp.co.elvirel.happymailapp.entity.GenreYuryoEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.SceneTagEntity;
import jp.co.elvirel.happymailapp.model.BillboardMealEatDataModel;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.FileUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.UserUniquePreferenceUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The writing billboard fragment
 */
public class BoardEditFragment extends BaseFragment {

    /**
     * Value of the "edit_mode" argument. MODE_EDIT loads an existing post by its "data_code"
     * argument, hides the genre and detail groups and shows the edit notice; MODE_NEW_ENTRY shows
     * the entry form and keeps drafts.
     */
    public static final int MODE_NEW_ENTRY = 0;
    public static final int MODE_EDIT = 1;

    /**
     * Passed to checkPhotoMenu. PHOTO_EDIT comes from tapping the thumbnail; in edit mode it opens
     * a delete confirmation instead of the library/camera menu, while PHOTO_NEW_ENTRY comes from
     * the upload button and opens the menu.
     */
    public static final int PHOTO_NEW_ENTRY = 0;
    public static final int PHOTO_EDIT = 1;

    /**
     * Fixed carrier value written into the carrier slot of both the new-entry and update JSON; it
     * is final, so no choice made on screen changes what is sent.
     */
    private final String nowCarrier_ = "docomo";
    /**
     * Genre code compared against the selected or loaded genre. When it matches, transfer titles
     * switch to the video wording and the write path asks for camera permission in addition to
     * microphone and Bluetooth.
     */
    public static final String VIDEO_DATE_GENRE_CODE = "116";

    /**
     * Enforced only in onSceneTagSelected; tags the server marks as already selected are added by
     * updateGenreSceneTags without checking this limit.
     */
    private static final int SCENE_TAG_MAX_SELECTION = 5; // シーンタグの選択上限数

    /**
     * Sent as the send-location and margin codes of every new entry. SEND_LOCATION_CODE_NONE is
     * also the key used to find the default row in the transfer code list.
     */
    private static final String SEND_LOCATION_CODE_NONE = "0";
    private static final String SEND_LOCATION_MARGIN_CODE_NONE = "0";

    /**
     * Fixed in onCreateView from the fragment arguments and read throughout to choose between the
     * new-entry and edit branches.
     */
    private int editMode_;
    /**
     * genreCode_ comes from the "genre_code" argument and wins over genreCodeFromBillboard_
     * whenever it is non-empty, both for the request genre and for the starting selection.
     */
    private String genreCode_;
    private String genreCodeFromBillboard_;
    /**
     * Id of the post being edited, empty for new entries. It is wrapped as a one-element JSON
     * array for delete and status calls, parsed as an int for voice deletion, and passed as a key
     * to the bitmap download.
     */
    private String editBoardId_ = "";

    /**
     * Yuryo list copied from HpmContext in parseGenreDataList; checkGenreNeedPoint looks up a
     * genre's point value in it.
     */
    private List<GenreYuryoEntity> arrayGenreYuryoList_;
    /**
     * Genres from get_genre, in selector order; the genre selector returns a row index into this
     * list, so it must not be reordered between opening the selector and handling its result.
     */
    private List<GenreEntity> arrayGenrePureList_;
    /**
     * Code and label lists are filled pairwise from the same map iteration, so index i of a code
     * list and index i of its label list describe the same entry.
     */
    private List<String> arrayAreaStringList_;
    private List<String> arrayGenreStringList_;
    private List<String> arrayGenreCodeList_;
    private List<String> arrayAreaCodeList_;
    private List<String> arrayTransmitCodeList_;
    private List<String> arrayTransmitStringList_;
    private List<String> arrayReceiveLimitCodeList_;
    private List<String> arrayReceiveLimitStringList_;

    /**
     * Row indexes into the transfer and receive-limit lists; -1 means nothing is chosen yet. A
     * female new entry needs selectReceiveLimitRow_ >= 0 before it is sent, and initSelectRows
     * sets it.
     */
    private int selectTransmitRow_;
    private int selectReceiveLimitRow_;

    /**
     * Messages from the server's age-attestation fields. A non-empty value blocks the transfer
     * selector (first) or photo and voice editing (second) and is shown in a dialog instead.
     */
    private String transmitCantUseMsg_ = "";
    private String mediaUpdateCantUseMsg_ = "";

    /**
     * Fixed location in the app files directory where recordings are written; set in onCreateView
     * and compared with the media entity's voice path to tell a local recording from a server
     * file.
     */
    private String voiceFilePath_ = null;

    /**
     * Filled from each edit_billboard response; carrierInfo_ is what changeCarrier renders into
     * tvCarrierInfo_.
     */
    private String leftCarrierStr_ = "";
    private String rightCarrierStr_ = "";
    private String carrierInfo_ = "";

    /**
     * Holds the photo and voice paths to send. A value may be a local file path or a server
     * address; callRequestWriteBoardUpdate clears paths starting with "http" so only local files
     * are uploaded.
     */
    private BoardWiringMediaEntity boardWiringMediaEntity_ = null;

    /**
     * isRequesting_ stops a second edit-detail fetch while one is running; isPrepareing_ stops a
     * second submit and stays true from the prepare call until the write or upload finishes or
     * fails.
     */
    private boolean isRequesting_ = false;
    /**
     * Both flags must be true before inspectWriteCheckResult fills the default selections. The
     * abort handlers set them too, so the loading lock is released even on failure.
     */
    private boolean isNewEntryStandby_ = false;
    private boolean isGetGenreComplete_ = false;
    private boolean isPrepareing_ = false;
    /**
     * True while the voice path points to a local recording rather than a server file;
     * deleteSelectVoice removes the local file only when it is set.
     */
    private boolean isEditModeAndSoundTemp_ = false;
    private boolean isCheckWritingBillBoard_ = false;
    /**
     * Entity from the latest edit_billboard response in either mode; null until the first
     * response, so the publish button handler returns early and checkIsVideoGenre returns false
     * while it is null.
     */
    private EditBillBoardEntity editBillBoardEntity_ = null;
    /**
     * Starts from the draft genre code if one is stored, else from the arguments, and then follows
     * the genre selector. The new-entry JSON sends this value, not the genre text on screen.
     */
    private String selectedGenreCode_ = "";      //新規作成時の　選択されたジャンルコード
    /**
     * Stored without a leading "A"; getSelectPrefectureCode adds the prefix back for display and
     * for the area selector.
     */
    private String selectAreaCode_ = null;

    /**
     * Age-verification dialog data taken from the response; showAgeVerificationDialog reads its
     * title, body and button labels.
     */
    private AgeVerificationEntity mAgeVerificationResultModel;

    /**
     * Tags currently chosen; their scene codes are sent as a JSON array with each write. The list
     * is final and is cleared and refilled rather than replaced.
     */
    private final List<SceneTagEntity> mSelectedSceneTagList = new ArrayList<>();
    /**
     * Meal ids sent with both writes; initMealEatDataAndContents resets and refills it whenever
     * the genre changes.
     */
    private final BillboardMealEatDataModel mMealEatData = new BillboardMealEatDataModel();

    //Content Views
    private GenreInfoView mGenreInfoView;
    private EmojiTextView tvTitle_;
    private TextView tvGenre_;
    private TextView tvArea_;
    private EmojiTextView tvBody_;
    private TextView tvTransmit_;
    private TextView tvReceiveLimit_;
    private TextView tvNowatchCount_;
    private HpmWebView hpmWebView_;
    private AppCompatTextView tvWebError_;
    private AppCompatTextView tvTitleGenre_;
    private AppCompatTextView tvPostTime_;
    private AppCompatTextView tvReadCount_;
    private AppCompatTextView tvLastReadTime_;
    private TextView tvTransmitNotice_;
    private AppCompatTextView tvAcceptTitle_;
    private AppCompatTextView tvPublishStatus_;
    private AppCompatTextView tvNoticePoint_;
    private TextView tvCarrierInfo_;

    private ConstraintLayout frameFreeDayFirst_;
    private ConstraintLayout frameNeedPayPoint_;
    private ConstraintLayout frameHeaderTransmit_;

    private AppCompatTextView tvTransmitLimit_;
    private TextView tvUploadVoiceTime_;

    private ImageView ivUploadVoice_;
    private ImageView ivUploadPhoto_;
    private ImageView ivArrow_;

    private ImageButton btnWriting_;
    private ImageButton btnAdultWriting_;
    private ImageButton btnChild_;
    private ImageButton btnChangePublish_;
    private ImageButton btnPhotoUpload_;

    private LinearLayout frameInfoGroup_;
    private LinearLayout frameGenreGroup_;
    private LinearLayout frameDetailGroup_;

    private LinearLayout frameUploadPhoto_;
    private LinearLayout frameUploadVoice_;
    private LinearLayout frameTransmitLimit_;
    private LinearLayout frameReceiveLimit_;
    private LinearLayout frameCarrierSelect_;
    private LinearLayout frameTransmit_;
    private LinearLayout frameEntryAttention_;
    private LinearLayout frameEditNotice_;
    private LinearLayout frameNoWatch_;

    /**
     * Loader manager of the host activity, passed to BmpDownLoadUtils to load an existing photo.
     */
    private LoaderManager photoLoaderManager_;

    /**
     * Text sizes in pixels, derived in initControls from screen height by TextSizeUtils and
     * applied with COMPLEX_UNIT_PX.
     */
    private float tvBodySize_;
    private float tvRowValueSize_;
    private float tvTransmitNoticeSize_;
    private float tvCarrierNoticeSize_;

    /**
     * Status sent by callRequestUpdateBoardHistory, which copies the current interested flag into
     * it; updateHistorySuccess reads it back to pick the completion message.
     */
    private String changeStatus_;

    //twillio設定フラグ
    private String twilio_flag_;

    /**
     * Set to false when the server reports the phone-transfer setting as fixed ("1"); the transfer
     * row is locked in that case.
     */
    public boolean isNeedTransmit = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The recording path is fixed here, before any voice dialog can open, so every recording
        // overwrites the same file.
        voiceFilePath_ = HpmContext.getInstance().getFilesDir().getPath() + "/tempvoice.wav";
        editMode_ = this.getArguments().getInt("edit_mode");
        genreCode_ = this.getArguments().getString("genre_code", "");
        genreCodeFromBillboard_ = this.getArguments().getString("genre_code_from_billboard", "");

        // Draft genre code wins over the arguments. For example, with no draft, genre_code "" and
        // genre_code_from_billboard "5", the starting selection is "5"; with a stored draft, the
        // draft is used whatever the arguments say.
        String unconfirmGenreCode = UserUniquePreferenceUtils.get("board_unconfirm_genrecode");

        if (unconfirmGenreCode.isEmpty()) {
            selectedGenreCode_ = !genreCode_.isEmpty() ? genreCode_ : genreCodeFromBillboard_;
        } else {
            selectedGenreCode_ = unconfirmGenreCode;
        }

        // Must be set before any edit response arrives, because showEditBillBoardDetail passes it
        // to the bitmap download.
        photoLoaderManager_ = this.getActivity().getSupportLoaderManager();

        boardWiringMediaEntity_ = new BoardWiringMediaEntity();
        // Only edit mode reads "data_code"; new entries keep the empty id, so later calls that
        // build the id array are reached only through edit-mode controls.
        if (editMode_ == MODE_EDIT) {
            //フラグメント遷移時に渡されてくるのはdata_codeで来る。
            editBoardId_ = this.getArguments().getString("data_code");
        }

        // Lists start empty and are filled by initBoardDatas after an edit_billboard response.
        // Until then the empty area list makes the transfer, photo and voice taps return early.
        initLists();
        View fragmentView = inflater.inflate(R.layout.fragment_board_edit, container, false);
        ReproUtils.autoMask(fragmentView, getClass().getSimpleName());
        // Binds views and listeners; it also reads editMode_, so the fields above must already be
        // set.
        initControls(fragmentView);

        return fragmentView;
    }

    /**
     * Resets every lookup list to empty and marks both selectable rows as unset (-1).
     */
    private void initLists() {
        arrayGenrePureList_ = new ArrayList<>();
        arrayGenreYuryoList_ = new ArrayList<>();
        arrayAreaCodeList_ = new ArrayList<>();
        arrayAreaStringList_ = new ArrayList<>();
        arrayGenreStringList_ = new ArrayList<>();
        arrayGenreCodeList_ = new ArrayList<>();
        arrayTransmitCodeList_ = new ArrayList<>();
        arrayTransmitStringList_ = new ArrayList<>();
        arrayReceiveLimitCodeList_ = new ArrayList<>();
        arrayReceiveLimitStringList_ = new ArrayList<>();
        selectTransmitRow_ = -1;
        selectReceiveLimitRow_ = -1;
    }

    /**
     * Sets the defaults once both new-entry responses are in: the area from the member profile,
     * transfer to the row whose code is SEND_LOCATION_CODE_NONE, and receive limit to the row
     * whose code is "20". searchRowFromCode falls back to row 0, so the lists must already hold at
     * least one entry each. The transfer text is written only when isSetEntryDataText is true, so
     * a server-fixed transfer label set earlier is kept.
     */
    private void initSelectRows(boolean isSetEntryDataText) {
        setSelectAreaCode(HpmContext.getInstance().getSelfProfileEntity().getMember_area());
        selectTransmitRow_ = searchRowFromCode(arrayTransmitCodeList_, SEND_LOCATION_CODE_NONE);
        selectReceiveLimitRow_ = searchRowFromCode(arrayReceiveLimitCodeList_, "20");
        tvArea_.setText(HpmContext.getInstance().getAreaStringShort(getSelectPrefectureCode(), -1, AreaInfoHelper.AREA_TYPE.AREA_2));
        tvReceiveLimit_.setText(getReceiveLimitText(arrayReceiveLimitStringList_.get(selectReceiveLimitRow_)));
        if (isSetEntryDataText) {
            tvTransmit_.setText(arrayTransmitStringList_.get(selectTransmitRow_));
        }
    }

    private void setSelectAreaCode(String areaCode) {
        // Strips a leading "A": "A5" becomes "5" and "5" stays "5". An "A" in any other position
        // is kept.
        if (areaCode.indexOf('A') == 0) {
            selectAreaCode_ = areaCode.substring(1);
        } else {
            selectAreaCode_ = areaCode;
        }
    }

    private String getSelectPrefectureCode() {
        // Inverse of setSelectAreaCode: the stored "5" becomes "A5" for getAreaStringShort and for
        // the area selector's data_code.
        return "A" + selectAreaCode_;
    }

    /**
     * Reads the maps that the edit_billboard success handlers have just stored in HpmContext, so
     * it must run after those setters. Each call appends to the lists as they stand.
     */
    private void initBoardDatas() {
        parseAreaDataList();
        parseGenreDataList();
        parseTransmitDataList();
        parseReceiveLimitDataList();
    }

    private void parseAreaDataList() {
        // Keys become area codes and values become labels at the same index, in the map's
        // iteration order.
        Map<String, String> areaMap = HpmContext.getInstance().getWriteAreaMap();
        for (Map.Entry<String, String> area : areaMap.entrySet()) {
            arrayAreaCodeList_.add(area.getKey());
            arrayAreaStringList_.add(area.getValue());
        }
    }

    private void parseTransmitDataList() {
        // Transfer codes and labels paired by position; selectTransmitRow_ indexes both lists.
        Map<String, String> transmitMap = HpmContext.getInstance().getBillboardTransmitMap();
        for (Map.Entry<String, String> transmit : transmitMap.entrySet()) {
            arrayTransmitCodeList_.add(transmit.getKey());
            arrayTransmitStringList_.add(transmit.getValue());
        }
    }

    private void parseReceiveLimitDataList() {
        // Receive-limit codes and labels paired by position; callRequestWriteBoardNewEntry sends
        // the code at selectReceiveLimitRow_.
        Map<String, String> receiveLimitMap = HpmContext.getInstance().getBillboardReceiveLimitMap();
        for (Map.Entry<String, String> receiveLimit : receiveLimitMap.entrySet()) {
            arrayReceiveLimitCodeList_.add(receiveLimit.getKey());
            arrayReceiveLimitStringList_.add(receiveLimit.getValue());
        }
    }

    /**
     * Builds the selector labels from arrayGenrePureList_ and rebuilds arrayGenreCodeList_ in the
     * same order, so the row index the selector returns lines up with arrayGenrePureList_.
     */
    private String[] getSelectGenreList() {
        arrayGenreCodeList_ = new ArrayList<>();
        String[] strGenreArray = new String[arrayGenrePureList_.size()];
        int setCount = 0;
        for (GenreEntity genre : arrayGenrePureList_) {
            strGenreArray[setCount] = genre.getGenre_name();
            arrayGenreCodeList_.add(genre.getGenre_code());
            setCount++;
        }
        return strGenreArray;
    }

    /**
     * Linear search of the get_genre list; returns the first genre with an equal code, or null
     * when none matches or the list is still empty.
     */
    private GenreEntity getGenreEntity(String genreCode) {
        for (GenreEntity genreEntity : arrayGenrePureList_) {
            if (genreEntity.getGenre_code().equals(genreCode)) {
                return genreEntity;
            }
        }

        return null;
    }

    /**
     * Only male users see a banner. A point value of "0", which is also the result for a genre
     * missing from the yuryo list, shows the free banner; any other value shows the paid-points
     * banner.
     */
    private void checkYuryoPoint(String genreCode) {
        if (HpmContext.getInstance().isSelfSexMale()) {
            if (checkGenreNeedPoint(genreCode).equals("0")) {
                frameFreeDayFirst_.setVisibility(View.VISIBLE);
                frameNeedPayPoint_.setVisibility(View.GONE);
            } else {
                frameFreeDayFirst_.setVisibility(View.GONE);
                frameNeedPayPoint_.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For each yuryo entry, scans the parallel resource arrays genre_array_code and
     * genre_array_string and adds the label and code at the first matching index. Codes that do
     * not appear in the resource arrays are skipped.
     */
    private void parseGenreDataList() {
        arrayGenreYuryoList_ = HpmContext.getInstance().getArrayGenreYuryoList();
        String[] strGenreCodeArray = HpmContext.getInstance().getResources().getStringArray(R.array.genre_array_code);
        String[] strGenreArray = HpmContext.getInstance().getResources().getStringArray(R.array.genre_array_string);
        int maxGenreYuryo = strGenreCodeArray.length;
        for (GenreYuryoEntity genreYuryo : arrayGenreYuryoList_) {
            //ジャンル　コード　名前みれ直し
            for (int i = 0; i < maxGenreYuryo; i++) {
                if (strGenreCodeArray[i].equals(genreYuryo.getgenre_code())) {
                    arrayGenreStringList_.add(strGenreArray[i]);
                    arrayGenreCodeList_.add(strGenreCodeArray[i]);
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ReproUtils.trackEvent("billboard_write_main");

        // Edit mode fetches only until the entity has loaded, so returning from a child screen
        // does not reload the post. New entry refetches while either response is still missing.
        if (editMode_ == MODE_EDIT && editBillBoardEntity_ == null) {
            callRequestEditBillBoardDetail();
        } else if (editMode_ == MODE_NEW_ENTRY && (!isNewEntryStandby_ || !isGetGenreComplete_)) {
            callRequestGetGenre();
        }
    }

    @Override
    public void onDestroy() {
        // Tears the web view down before the base class runs its own destroy logic.
        finishWebView();
        super.onDestroy();
    }

    private void finishWebView() {
        // Stops loading and detaches both clients before destroy, so no callbacks reach the
        // fragment afterwards; the field is then nulled.
        hpmWebView_.stopLoading();
        hpmWebView_.setWebChromeClient(null);
        hpmWebView_.setWebViewClient(null);
        hpmWebView_.removeAllViews();
        hpmWebView_.destroy();
        hpmWebView_ = null;
    }

    private void inspectWriteCheckResult(boolean isSetEntryDataText) {
        // Called by both new-entry responses; only the second arrival, when both flags are true,
        // applies the defaults and releases the display lock.
        if (isNewEntryStandby_ && isGetGenreComplete_) {
            initSelectRows(isSetEntryDataText);
            super.closeDisplayLockLoading();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opens the tutorial only for non-male users whose tutorial flag is non-null, not "0" and
        // not empty, and whose stored preference (default true) still asks for it.
        if (HpmContext.getInstance().getTutorial_billboard_write() != null
            && !HpmContext.getInstance().getTutorial_billboard_write().equals("0")
            && !HpmContext.getInstance().getTutorial_billboard_write().equals("")
            && !HpmContext.getInstance().isSelfSexMale()
            && PreferenceUtils.getPreference(HpmContext.getInstance(), "tutorial_flg_need_board_write", true)) {
            super.gotoTutorialBillBoardActivity("writing_billboard");
        }
    }

    private void initControls(View fragmentView) {

        frameReceiveLimit_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_receive_limit_group);
        frameEditNotice_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_edit_notice);
        frameEntryAttention_ = fragmentView.findViewById(R.id.fragment_boardedit_entry_attention);
        frameInfoGroup_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_infogroup);
        frameGenreGroup_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_genregroup);
        frameDetailGroup_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_detailgroup);
        frameFreeDayFirst_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_free_dayfirst);
        frameNeedPayPoint_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_need_point);
        frameUploadPhoto_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_photo_upload);
        frameUploadVoice_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_voice_upload);
        frameTransmitLimit_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_transmit_limit);
        frameCarrierSelect_ = fragmentView.findViewById(R.id.fragment_boardedit_framegroup_carrier_select);
        frameHeaderTransmit_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_header_transmit);
        frameTransmit_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_transmit);
        frameNoWatch_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_no_watch);

        // Males never see the receive-limit row, and callRequestWriteBoardNewEntry sends "0" for
        // them instead of reading selectReceiveLimitRow_.
        if (HpmContext.getInstance().isSelfSexMale()) {
            frameReceiveLimit_.setVisibility(View.GONE);
        } else {
            frameReceiveLimit_.setVisibility(View.VISIBLE);
        }

        // Taiwan builds hide both the transfer header and the transfer row, which also takes the
        // permission branch out of the write listener.
        if (super.isTaiwanVerApp()) {
            frameHeaderTransmit_.setVisibility(View.GONE);
            frameTransmit_.setVisibility(View.GONE);
        }

        if (editMode_ == MODE_EDIT) {
            frameInfoGroup_.setVisibility(View.GONE);
        }

        mGenreInfoView = fragmentView.findViewById(R.id.fragment_boardedit_tv_info);
        tvTitle_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_title);
        tvGenre_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_genre);
        tvArea_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_write_area);
        tvBody_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_body);
        tvTransmit_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_transmit);
        tvReceiveLimit_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_receive_limit);

        hpmWebView_ = fragmentView.findViewById(R.id.fragment_boardedit_hpmwv);
        tvWebError_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_web_error);

        tvTitleGenre_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_title_genre);
        tvPostTime_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_time);
        tvReadCount_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_readcount);
        tvLastReadTime_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_lastreadtime);
        tvAcceptTitle_ = fragmentView.findViewById(R.id.fragment_boardedit_frame_header_transmit_tv);
        tvPublishStatus_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_status);
        tvNoticePoint_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_notice_need_point);
        tvTransmitNotice_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_transmit_notice);
        tvTransmitLimit_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_transmit_limit_time);
        tvUploadVoiceTime_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_voice_upload_time);

        ivUploadPhoto_ = fragmentView.findViewById(R.id.fragment_boardedit_iv_photo_upload);
        ivUploadVoice_ = fragmentView.findViewById(R.id.fragment_boardedit_iv_voice_upload);

        ivArrow_ = fragmentView.findViewById(R.id.fragment_boardedit_transmit_arrow);

        String textInfo = HpmContext.getInstance().getResources()
                .getString(R.string.notice_board_writing_info_1);
        // The notice strings hold HTML markup, so they are parsed with Html.fromHtml before being
        // shown.
        CharSequence styledTextInfo = Html.fromHtml(textInfo);
        ((TextView) fragmentView.findViewById(R.id.fragment_boardedit_tv_free_dayfirst)).setText(styledTextInfo);

        textInfo = HpmContext.getInstance().getResources()
                .getString(R.string.notice_board_writing_info_2);
        styledTextInfo = Html.fromHtml(textInfo);
        ((TextView) fragmentView.findViewById(R.id.fragment_boardedit_tv_need_point)).setText(styledTextInfo);

        btnWriting_ = fragmentView.findViewById(R.id.fragment_boardedit_btn_write);
        btnAdultWriting_ = fragmentView.findViewById(R.id.fragment_boardedit_adult_btn_write);
        btnChild_ = fragmentView.findViewById(R.id.fragment_boardedit_child_btn);
        btnChangePublish_ = fragmentView.findViewById(R.id.fragment_boardedit_btn_stop);
        btnPhotoUpload_ = fragmentView.findViewById(R.id.fragment_boardedit_btn_photo_upload);
        tvCarrierInfo_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_carrier_info);

        tvNowatchCount_ = fragmentView.findViewById(R.id.fragment_boardedit_tv_no_watch);

        View.OnClickListener clickWriteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until an edit_billboard response has set twilio_flag_. With "0" it
                // submits directly; otherwise it checks permissions first when the transfer row is
                // visible and its text differs from the map's "0" label, that is, when transfer
                // was turned on.
                if (twilio_flag_ == null) {
                    return;
                }
                if (twilio_flag_.equals("0")) {

                    submitProc();

                } else {
                    String tel_setting_value = tvTransmit_.getText().toString();
                    if (frameTransmit_.getVisibility() == View.VISIBLE && !tel_setting_value.equals(HpmContext.getInstance().getBillboardTransmitMap().get("0"))) {
                        checkPermissions();
                    } else {
                        submitProc();
                    }
                }
            }
        };

        // Both write buttons share one listener; setWriteBtn decides which of them is visible.
        btnWriting_.setOnClickListener(clickWriteListener);
        btnAdultWriting_.setOnClickListener(clickWriteListener);

        btnChild_.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses forceLogout from BaseFragment; this button is shown only by setWriteBtn
                // when age attestation is missing.
                forceLogout();
            }
        });

        fragmentView.findViewById(R.id.fragment_boardedit_frame_genre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectGenreActivity();
            }
        });

        fragmentView.findViewById(R.id.fragment_boardedit_frame_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectTitleEditActivity(true);
            }
        });

        fragmentView.findViewById(R.id.fragment_boardedit_frame_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectBodyEditActivity(true);
            }
        });

        fragmentView.findViewById(R.id.fragment_boardedit_frame_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAreaSelectActivity();
            }
        });


        frameTransmit_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty until an edit_billboard response has filled the lists, so early taps do
                // nothing. A non-empty attestation message replaces the selector with a dialog.
                if (arrayAreaCodeList_.size() == 0) {
                    return;
                }
                if (transmitCantUseMsg_.equals("")) {
                    gotoSelectTransmitActivity();
                } else {
                    showSimpleDialog(transmitCantUseMsg_);
                }
            }
        });

        frameNoWatch_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HpmContext.getInstance(), NoWatchListActivity.class);
                ((BoardEditActivity) getActivity()).setNowatchSettingCallBack(new ActivityResultCallBack() {
                    @Override
                    public void onResultCallBack(Bundle bundle) {
                        if (bundle != null) {
                            int no_watch_count = bundle.getInt("board_no_watch_count", -1);
                            if (no_watch_count != -1) {
                                String resultDesc = HpmContext.getInstance().getResources()
                                        .getString(R.string.string_board_no_watch_counting_info) + " " + no_watch_count + " "
                                        + HpmContext.getInstance().getResources()
                                        .getString(R.string.unit_man_count);

                                // Example: a count of 3 gives the counting label, then " 3 ", then
                                // the people unit.
                                tvNowatchCount_.setText(resultDesc);
                            }
                        }
                    }
                });
                callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_NOWATCH_LIST);
            }
        });

        fragmentView.findViewById(R.id.fragment_boardedit_frame_receive_limit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSelectReceiveLimit();
            }
        });

        // The upload button starts visible; deleteSelectPhoto shows it again after a photo is
        // removed in edit mode.
        btnPhotoUpload_.setVisibility(View.VISIBLE);

        btnPhotoUpload_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhotoMenu(PHOTO_NEW_ENTRY);
            }
        });

        ivUploadPhoto_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhotoMenu(PHOTO_EDIT);
            }
        });

        fragmentView.findViewById(R.id.fragment_boardedit_btn_voice_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the voice icon open the same menu; checkVoiceMenu decides between
                // recording directly and offering record or delete.
                checkVoiceMenu();
            }
        });

        ivUploadVoice_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVoiceMenu();
            }
        });

        btnChangePublish_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the loaded entity with a non-empty interested flag. "0" is the publishing
                // state, so the tap asks to stop; any other value goes through the republish
                // prepare flow.
                if (editBillBoardEntity_ == null) {
                    return;
                }

                if (editBillBoardEntity_.getbillboard_interested().equals("")) {
                    return;
                }

                if (editBillBoardEntity_.getbillboard_interested().equals("0")) {
                    confirmBoardStop();
                } else {
                    prepareBoardRePublish();
                }
            }
        });

        fragmentView.findViewById(R.id.fragment_boardedit_btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the user confirms with the positive answer (result 1).
                confirmBoardDelete();
            }
        });

        // Visibility is set here from editMode_ alone; the response handlers adjust the rest
        // later.
        visibletySetting();
        // Shows the web view and hides the error text before the first load; the load-error
        // callback below reverses this.
        changeWebErrorTextView(false);
        String noticePureUrl = HpmContext.getInstance().getWvUrlString("billboard_notice_and_pure");
        hpmWebView_.loadUrl(noticePureUrl);
        tvGenre_.setText("");

        // Both point banners stay hidden until checkYuryoPoint runs for a chosen genre.
        frameFreeDayFirst_.setVisibility(View.GONE);
        frameNeedPayPoint_.setVisibility(View.GONE);

        hpmWebView_.setLoadErrorCallBack(new SimpleCallBack() {
            @Override
            public void onRequestError() {
                changeWebErrorTextView(true);
            }

            @Override
            public void onRequestResult() {
            }
        });

        hpmWebView_.setCallWvApiCallback(new SimpleStringCallBack() {
            @Override
            public void onResultCallBack(String url) {
                // Links tapped inside the web view come back as URLs and may trigger wv_api.
                checkAppActionPram(url);
            }
        });

        mSceneTagsLayout = fragmentView.findViewById(R.id.layout_scene_tags);
        // Tag taps toggle selection through onSceneTagSelected, which enforces
        // SCENE_TAG_MAX_SELECTION.
        mSceneTagsLayout.setOnItemClickListener(this::onSceneTagSelected);

        mContentsMealEat = fragmentView.findViewById(R.id.contents_meal_eat);

        // Each row passes its own request code; selectMealItems uses it to choose the list, title
        // and current id, and onSelectMealItems uses it to store the result.
        fragmentView.findViewById(R.id.layout_meal_eat).setOnClickListener(view -> selectMealItems(RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_EAT));
        fragmentView.findViewById(R.id.layout_meal_shop).setOnClickListener(view -> selectMealItems(RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_SHOP));
        fragmentView.findViewById(R.id.layout_meal_people).setOnClickListener(view -> selectMealItems(RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_PEOPLE));
        fragmentView.findViewById(R.id.layout_meal_pay).setOnClickListener(view -> selectMealItems(RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_PAY));

        mSelectedMealEatTxt = fragmentView.findViewById(R.id.txt_selected_meal_eat);
        mSelectedMealShopTxt = fragmentView.findViewById(R.id.txt_selected_meal_shop);
        mSelectedMealPeopleTxt = fragmentView.findViewById(R.id.txt_selected_meal_people);
        mSelectedMealPayTxt = fragmentView.findViewById(R.id.txt_selected_meal_pay);

        mRepostStatusTxt = fragmentView.findViewById(R.id.txt_repost_status);
        mRepostAttentionTxt = fragmentView.findViewById(R.id.txt_repost_attention);

        // set auto text size
        tvBodySize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);
        tvRowValueSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_18dp);
        tvTransmitNoticeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
        tvCarrierNoticeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);

        // Sizes were computed in pixels above, so they are applied with COMPLEX_UNIT_PX to avoid
        // being scaled a second time.
        tvGenre_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvRowValueSize_);
        tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvRowValueSize_);
        tvBody_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvBodySize_);
        tvArea_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvRowValueSize_);
        tvTransmit_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvRowValueSize_);
        tvTransmitNotice_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTransmitNoticeSize_);
        tvReceiveLimit_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvRowValueSize_);
        tvNowatchCount_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvRowValueSize_);
        tvCarrierInfo_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvCarrierNoticeSize_);
    }

    private void checkPermissions() {
        // With notifications off, a dialog offers the push settings; answer 1 opens them and does
        // not submit, and any other answer continues to the permission check. The video genre
        // needs camera, microphone and Bluetooth; other genres need microphone and Bluetooth.
        // Missing permissions are requested, and the request's success callback calls submitProc.
        if (!areNotificationsEnabled()) {
            //ダイアログ表示
            CommonDialogCallBack confirmDialogCallBack = new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int result) {
                    if (result == 1) {
                        openNotificationSettings();
                    } else {
                        if (checkIsVideoGenre()) {
                            if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                                requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting();
                            } else {
                                submitProc();
                            }
                        } else {
                            if (!checkPermissionForMicrophoneAndBlueTooth()) {
                                requestPermissionForMicrophoneAndBlueTooth();
                            } else {
                                submitProc();
                            }
                        }
                    }
                }
            };

            showYesNoConfirmDialog(confirmDialogCallBack,
                    HpmContext.getInstance().getResources().getString(R.string.confirm_title_push_err),
                    HpmContext.getInstance().getResources().getString(R.string.confirm_msg_push_err),
                    HpmContext.getInstance().getResources().getString(R.string.btn_title_for_noti_setting),
                    HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
        } else {
            if (checkIsVideoGenre()) {
                if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                    requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting();
                } else {
                    submitProc();
                }
            } else {
                if (!checkPermissionForMicrophoneAndBlueTooth()) {
                    requestPermissionForMicrophoneAndBlueTooth();
                } else {
                    submitProc();
                }
            }
        }
    }

    private void submitProc() {
        // Collects one entry per empty required field. Only genre empty gives errorCount 1 with
        // genreUnselected and the genre-specific message; genre and title both empty give
        // errorCount 2 and the generic message. errorString itself is only tested for emptiness.
        String errorString = "";
        int errorCount = 0;
        boolean genreUnselected = false;

        if (tvGenre_.getText().toString().equals("")) {
            genreUnselected = true;
            errorString += "\n" + HpmContext.getInstance().getResources()
                    .getString(R.string.string_jenre);
            errorCount++;
        }
        if (tvTitle_.getText().toString().equals("")) {
            errorString += "\n" + HpmContext.getInstance().getResources()
                    .getString(R.string.string_title);
            errorCount++;
        }
        if (tvBody_.getText().toString().equals("")) {
            errorString += "\n" + HpmContext.getInstance().getResources()
                    .getString(R.string.string_body);
            errorCount++;
        }

        if (errorString.equals("")) {
            callRequestWriteBillBoardPrepare();
        } else {
            if (errorCount == 1 && genreUnselected) {
                showSimpleDialog(null, HpmContext.getInstance().getResources()
                        .getString(R.string.confirm_msg_register_required_item_jenre));
            } else {
                showSimpleDialog(null, HpmContext.getInstance().getResources()
                        .getString(R.string.confirm_msg_register_required_item));
            }
        }
    }

    private void wvApiSuccess(WvApiResponse response) {
        super.closeLoading();
        // The returned wv_url is URL-decoded before being opened with the response's header title.
        String decodeStr = WebviewUtils.getUrlDecodeStr(response.wv_url);
        gotoWebViewActivity(response.header_title, decodeStr);
    }

    private void wvApiAbort() {
        super.closeLoading();
    }

    private void callRequestWvApi(String userSearchMode, String searchKey) {
        // Normal loading is shown here and closed by either result handler.
        super.showLoading();
        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "wv_api.php");
        Requestor.getInstance().wv_api(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                userSearchMode,
                searchKey)
                .enqueue(new APIEvent<WvApiResponse>() {
                    @Override
                    public void onSuccess(WvApiResponse response) {
                        wvApiSuccess(response);
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        wvApiAbort();
                    }
                });
    }

    private void checkAppActionPram(String url) {
        // Only the first parameter is tested; when it names a key needing wv_api, the second
        // parameter is read as the search key, so such URLs must carry at least two parameters.
        String[] params = WebviewUtils.getWevActionPrams(url);
        if (params.length > 0) {
            String key = params[0];
            if (WebviewUtils.isNeedCallWvApi(key)) {
                callRequestWvApi(params[0], params[1]);
            }
        }
    }

    private void changeWebErrorTextView(boolean isError) {
        if (isError) {
            // Loads about:blank before hiding the view, so the failed page does not reappear if
            // the view is shown again.
            hpmWebView_.loadUrl("about:blank");
            hpmWebView_.setVisibility(View.GONE);
            tvWebError_.setVisibility(View.VISIBLE);
        } else {
            hpmWebView_.setVisibility(View.VISIBLE);
            tvWebError_.setVisibility(View.GONE);
        }
    }

    private void showConfirmPhotoDelete() {
        CommonDialogCallBack confirmDialogCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                if (result == 1) {
                    deleteSelectPhoto();
                }
            }
        };

        // Only the positive answer (1) clears the photo; in edit mode that also sends the server
        // delete.
        showYesNoConfirmDialog(confirmDialogCallBack, null,
                HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_temp_image));
    }

    private void checkPhotoMenu(int mode) {
        // Blocked until the lists are loaded; an attestation message is shown in place of any
        // menu.
        if (arrayAreaCodeList_.size() == 0) {
            return;
        }
        if (mediaUpdateCantUseMsg_.equals("")) {
            if (editMode_ == MODE_EDIT && mode == PHOTO_EDIT) {
                showConfirmPhotoDelete();
            } else {
                //追加　編集
                showMenuDialogPhoto();
            }
        } else {
            //問題時
            showSimpleDialog(mediaUpdateCantUseMsg_);
        }
    }

    private void checkVoiceMenu() {
        if (arrayAreaCodeList_.size() == 0) {
            return;
        }
        // Same gate as the photo menu: empty lists do nothing, and an attestation message replaces
        // the voice menu.
        if (mediaUpdateCantUseMsg_.equals("")) {
            showMenuDialogVoice();
        } else {
            showSimpleDialog(mediaUpdateCantUseMsg_);
        }
    }

    private void writeBillBoardPrepareSuccess(RequestResultModel resultModel) {
        // checkPrepareOrActionResult is inherited from BaseFragment; on success the write call
        // starts and isPrepareing_ stays true with the lock open until the write result handler
        // clears them. On failure both are cleared here.
        if (super.checkPrepareOrActionResult(resultModel)) {
            if (editMode_ == MODE_NEW_ENTRY) {
                callRequestWriteBoardNewEntry();
            } else {
                callRequestWriteBoardUpdate();
            }
        } else {
            isPrepareing_ = false;
            super.closeDisplayLockLoading();
        }
    }

    private void writeBillBoardPrepareAbort(BaseModel response) {
        // Clears the guard so the user can try again, then shows the server error.
        isPrepareing_ = false;
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(response);
    }

    private void callRequestWriteBillBoardPrepare() {

        // A second tap while a submit is in flight returns here, so only one prepare-and-write
        // chain runs at a time.
        if (isPrepareing_) {
            return;
        }
        isPrepareing_ = true;
        showDisplayLockLoading();
        String sendActionCode;

        //アクションコード　掲示板登録　編集
        if (editMode_ == MODE_EDIT) {
            // Edit mode sends action code 63 and new entry sends 62; the same prepare endpoint
            // serves both.
            sendActionCode = String.valueOf(63);
        } else {
            sendActionCode = String.valueOf(62);
        }

        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php");
        Requestor.getInstance().prepare_action(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                sendActionCode,
                HpmContext.getInstance().getSeqId(),
                "",
                "")
                .enqueue(new APIEvent<PrepareActionResponse>() {
                    @Override
                    public void onSuccess(PrepareActionResponse response) {
                        writeBillBoardPrepareSuccess(response.responseParse());
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        writeBillBoardPrepareAbort(response);
                    }
                });
    }

    private void prepareRePublishSuccess() {
        // Normal loading is closed before callRequestUpdateBoardHistory opens the display lock, so
        // the two indicators do not overlap.
        super.closeLoading();
        callRequestUpdateBoardHistory();
    }

    private void prepareRePublishAbort(BaseModel response) {
        super.closeLoading();
        super.showSimpleErrorDialog(response);
    }

    private void callRequestPrepareRePublish() {
        super.showLoading();

        //アクションコード　掲示板編集
        String sendActionCode = String.valueOf(63);

        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php");
        Requestor.getInstance().prepare_action(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                sendActionCode,
                HpmContext.getInstance().getSeqId(),
                "",
                "")
                .enqueue(new APIEvent<PrepareActionResponse>() {
                    @Override
                    public void onSuccess(PrepareActionResponse response) {
                        // The point balance from the prepare response is stored before the status
                        // change is sent.
                        HpmContext.getInstance().setAvailablePoint(response.available_point);
                        prepareRePublishSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        prepareRePublishAbort(response);
                    }
                });
    }

    private void getGenreSuccess(RequestResultModel resultModel) {
        // The genre list must be stored before the edit_billboard response, because
        // showEditBillBoardDetail looks up the draft genre in it.
        arrayGenrePureList_ = resultModel.getArrayGenrePureList();
        isGetGenreComplete_ = true;
        inspectWriteCheckResult(true);
    }

    private void getGenreAbort(BaseModel response) {
        // Marks genre loading as finished even on failure so the lock can close. The
        // edit_billboard request is not sent on this path, so the next onResume retries while
        // isNewEntryStandby_ is still false.
        isGetGenreComplete_ = true;
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(response);
    }

    private void callRequestGetGenre() {
        // Resetting the flag means inspectWriteCheckResult cannot fire until this request
        // completes again.
        isGetGenreComplete_ = false;
        showDisplayLockLoading();

        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_genre.php");

        Requestor.getInstance().get_genre(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                "1",
                "")
                .enqueue(new APIEvent<GetGenreResponse>() {
                    @Override
                    public GetGenreResponse doAsyncBeforeCallback() {
                        // The response is parsed in doAsyncBeforeCallback, before onSuccess
                        // receives it.
                        response.responseParse(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetGenreResponse response) {
                        // Order matters: getGenreSuccess stores the genre list, and only then is
                        // the new-entry request started, so its handler can find the genre.
                        getGenreSuccess(response.resultModel);
                        callRequestEditBillBoardNewEntry();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        getGenreAbort(response);
                    }
                });
    }

    private void editBillBoardNewEntrySuccess(EditBillboardResponse eventResponse) {
        //一時的に　呼び出し元の　画面が、バックで　閉じられている場合は排除する
        if (isDetached()) {
            return;
        }

        // Age attestation status "1" shows the plain write button; any other value shows the adult
        // and child buttons unless this is the Taiwan build.
        boolean isAttestated = TextUtils.equals("1", eventResponse.age_attestation_status);

        setWriteBtn(isAttestated);

        isNewEntryStandby_ = true;
        editBillBoardEntity_ = eventResponse.getEditBillBoardEntity();

        //利用できない場合のメッセージ
        transmitCantUseMsg_ = eventResponse.getEditBillBoardEntity().getage_attestation_msg1();
        // Attestation messages are refreshed on every response; empty strings unblock the transfer
        // and media controls.
        mediaUpdateCantUseMsg_ = eventResponse.getEditBillBoardEntity().getage_attestation_msg2();

        //書き込み可能エリア
        HpmContext.getInstance().setWriteAreaMap(JsonUtils.arrayListToStringMap(eventResponse.billboard_writing_area_list));

        //返信制限ユーザ数リスト
        HpmContext.getInstance().setBillboardReceiveLimitMap(JsonUtils.arrayListToStringMap(eventResponse.billboard_reception_count));

        //転送設定　リスト
        HpmContext.getInstance().setBillboardTransmitMap(JsonUtils.arrayListToStringMap(eventResponse.billboard_transfer_settings));

        //送出位置情報設定　リスト
        HpmContext.getInstance().setBillboardSendLocationMap(JsonUtils.arrayListToStringMap(eventResponse.billboard_position_settings));

        //掲示板・送出位置マージン・リスト
        HpmContext.getInstance().setBillboardLocationMarginMap(JsonUtils.arrayListToStringMap(eventResponse.billboard_position_diff));

        leftCarrierStr_ = eventResponse.str_docomo;
        rightCarrierStr_ = eventResponse.str_other;
        carrierInfo_ = eventResponse.billboard_tel_msg;
        initBoardDatas();
        changeCarrier(editBillBoardEntity_.getBillboard_forwarding_carrier());
        showEditBillBoardDetail(eventResponse);
        // Tel settings flag "0" lets initSelectRows write the default transfer label; with "1" the
        // server-provided text set in showEditBillBoardDetail is kept.
        inspectWriteCheckResult(eventResponse.billboard_tel_settings_flag.equals("0"));
    }

    private void setWriteBtn(boolean isAttestated) {
        // Attestation or the Taiwan build shows only the plain write button; otherwise the adult
        // write button and the child button are shown instead.
        if (isAttestated || super.isTaiwanVerApp()) {
            btnWriting_.setVisibility(View.VISIBLE);
            btnAdultWriting_.setVisibility(View.GONE);
            btnChild_.setVisibility(View.GONE);
        } else {
            btnWriting_.setVisibility(View.GONE);
            btnAdultWriting_.setVisibility(View.VISIBLE);
            btnChild_.setVisibility(View.VISIBLE);
        }
    }

    private void editBillBoardNewEntryAbort(BaseModel response) {
        // Standby is set even on failure so the lock closes; while genres are loaded, the next
        // onResume will not refetch.
        isNewEntryStandby_ = true;
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(response);
    }

    private void callRequestEditBillBoardNewEntry() {
        // Cleared first so inspectWriteCheckResult waits for this response.
        isNewEntryStandby_ = false;

        // An empty board id asks the server for new-entry defaults. The genre argument is
        // preferred, then the genre passed from the billboard.
        String requestGenreCode = genreCode_.equals("") ? genreCodeFromBillboard_ : genreCode_;

        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "edit_billboard.php");
        Requestor.getInstance().edit_billboard(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                "",
                requestGenreCode)
                .enqueue(new APIEvent<EditBillboardResponse>() {
                    @Override
                    public EditBillboardResponse doAsyncBeforeCallback() {
                        response.successEditBillboardWork();
                        return response;
                    }

                    @Override
                    public void onSuccess(EditBillboardResponse response) {
                        // The yuryo list is stored before the handler runs, because initBoardDatas
                        // copies it into arrayGenreYuryoList_ for checkYuryoPoint.
                        HpmContext.getInstance().setArrayGenreYuryoList(response.genre_yuryo_list);
                        editBillBoardNewEntrySuccess(response);
                        // Runs after the form is filled, so the age-verification dialog appears
                        // over the loaded screen.
                        checkAgeVerification(response);
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        editBillBoardNewEntryAbort(response);
                    }
                });
    }

    private void prepareBoardRePublish() {
        CommonDialogCallBack confirmDialogCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                if (result == 1) {
                    callRequestPrepareRePublish();
                }
            }
        };

        String addMsg = editBillBoardEntity_.getbillboard_point_msg();
        // A non-empty point message is appended on its own line after the republish question; null
        // or empty adds nothing.
        if (addMsg != null && !addMsg.isEmpty()) {
            addMsg = "\n" + editBillBoardEntity_.getbillboard_point_msg();
        } else {
            addMsg = "";
        }

        showYesNoConfirmDialog(confirmDialogCallBack,
                null,
                HpmContext.getInstance().getResources().getString(R.string.confirm_msg_board_republish) + addMsg);
    }

    private void confirmBoardStop() {
        CommonDialogCallBack confirmDialogCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                if (result == 1) {
                    // Stopping needs no prepare call, unlike republishing, and goes straight to
                    // the status update.
                    callRequestUpdateBoardHistory();
                }
            }
        };

        showYesNoConfirmDialog(confirmDialogCallBack, null,
                HpmContext.getInstance().getResources().getString(R.string.confirm_msg_board_stop_publish));
    }

    private void confirmBoardDelete() {
        CommonDialogCallBack confirmDialogCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                if (result == 1) {
                    callRequestDeleteBoardHistory();
                }
            }
        };

        showYesNoConfirmDialog(confirmDialogCallBack, null,
                HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_board));
    }


    private void showEditBillBoardDetail(EditBillboardResponse eventResponse) {
        // Only edit mode takes the area from the post; in new entry the area text written below is
        // set again by initSelectRows.
        if (editMode_ == MODE_EDIT)
            setSelectAreaCode(editBillBoardEntity_.getbillboard_writing_area());

        // Transfer resets to the SEND_LOCATION_CODE_NONE row, and the receive limit is marked
        // unset until initSelectRows or the selector sets it.
        selectTransmitRow_ = searchRowFromCode(arrayTransmitCodeList_, SEND_LOCATION_CODE_NONE);
        selectReceiveLimitRow_ = -1;

        frameInfoGroup_.setVisibility(View.GONE);

        // New entry without a genre argument restores the draft. Genre "100" shows no info and
        // leaves the genre text empty, so submitProc reports the genre as missing; its scene tags
        // are still shown.
        if (editMode_ == MODE_NEW_ENTRY && genreCode_.isEmpty()) {
            GenreEntity genreEntity = getGenreEntity(selectedGenreCode_);
            if (genreEntity != null) {
                if (!selectedGenreCode_.equals("100")) {
                    updateGenreInfo(genreEntity);
                    tvGenre_.setText(genreEntity.getGenre_name());
                }

                updateGenreSceneTags(genreEntity.getBillboard_scene());
            }
            tvTitle_.setText(UserUniquePreferenceUtils.get("board_unconfirm_title"));
            tvBody_.setText(UserUniquePreferenceUtils.get("board_unconfirm_body"));
            checkYuryoPoint(selectedGenreCode_);
            initMealEatDataAndContents(selectedGenreCode_);

        } else {
            // When a genre argument is given, the server's subject and body become the new drafts,
            // replacing any earlier ones.
            if (!genreCode_.isEmpty()) {
                UserUniquePreferenceUtils.set("board_unconfirm_genrecode", genreCode_);
                UserUniquePreferenceUtils.set("board_unconfirm_title", editBillBoardEntity_.getbillboard_subject());
                UserUniquePreferenceUtils.set("board_unconfirm_body", editBillBoardEntity_.getbillboard_body());
            }

            // Server text stores emoji in escaped form; it is unescaped for display and escaped
            // again in the write JSON.
            tvTitle_.setText(EmojiUtils.emojiUnescaper(editBillBoardEntity_.getbillboard_subject()));
            tvBody_.setText(EmojiUtils.emojiUnescaper(editBillBoardEntity_.getbillboard_body()));
            tvGenre_.setText(editBillBoardEntity_.getbillboard_genre_name());
            initMealEatDataAndContents(editBillBoardEntity_.getbillboard_genre_code());
            updateGenreSceneTags(editBillBoardEntity_.getBillboard_scene());
        }

        tvArea_.setText(
                HpmContext.getInstance().getAreaStringShort(getSelectPrefectureCode(), -1, AreaInfoHelper.AREA_TYPE.AREA_2));
        tvReadCount_.setText(HpmContext.getInstance().getResources().getString(R.string.string_retry_count_coron) + " " + editBillBoardEntity_.getbillboard_read_count());

        // The transfer end date row appears only when the date is non-empty, with video wording
        // for VIDEO_DATE_GENRE_CODE.
        if (editBillBoardEntity_.getbillboard_transfer_entdate() != null && !editBillBoardEntity_.getbillboard_transfer_entdate().equals("")) {
            frameTransmitLimit_.setVisibility(View.VISIBLE);
            if (eventResponse.billboard_genre_code.equals(VIDEO_DATE_GENRE_CODE)) {
                tvTransmitLimit_.setText(HpmContext.getInstance().getResources().getString(R.string.string_transmit_set_video_date) + " " + editBillBoardEntity_.getbillboard_transfer_entdate() + HpmContext.getInstance().getResources().getString(R.string.string_to));
            } else {
                tvTransmitLimit_.setText(HpmContext.getInstance().getResources().getString(R.string.string_transmit_set_date) + " " + editBillBoardEntity_.getbillboard_transfer_entdate() + HpmContext.getInstance().getResources().getString(R.string.string_to));
            }
        } else {
            frameTransmitLimit_.setVisibility(View.GONE);
        }

        tvTitleGenre_.setText(editBillBoardEntity_.getbillboard_genre_name());
        tvPostTime_.setText(HpmContext.getInstance().getResources().getString(R.string.string_writing_date_coron) + " " + editBillBoardEntity_.getbillboard_post_time());
        tvLastReadTime_.setText(HpmContext.getInstance().getResources().getString(R.string.string_last_brows_time_coron) + " " + editBillBoardEntity_.getbillboard_view_entdate());

        // Interested flag "0" means publishing; any other value shows the stopped label.
        if (editBillBoardEntity_.getbillboard_interested().equals("0")) {
            tvPublishStatus_.setText(HpmContext.getInstance().getResources().getString(R.string.string_board_publishing));
        } else {
            tvPublishStatus_.setText(HpmContext.getInstance().getResources().getString(R.string.string_board_publish_stopped));
        }

        if (eventResponse.transfer_set != null && eventResponse.transfer_set.equals("1")) {
            // transfer_set "1" marks transfer as active by colouring the transfer text red.
            tvTransmit_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_red));
        }

        // The transfer text starts as the label of code "0" from the transfer map; later branches
        // may replace it.
        tvTransmit_.setText(HpmContext.getInstance().getBillboardTransmitMap().get("0"));

        frameUploadPhoto_.setVisibility(View.VISIBLE);
        // The task id is derived from the fragment name; downLoadBmp returns at once when no photo
        // path is set.
        int downLoadImageID = HpmContext.getInstance().getImageDownLoadTaskId(this.getFragmentName());
        downLoadBmp(boardWiringMediaEntity_.getPhotoPath(), downLoadImageID);
        frameUploadVoice_.setVisibility(View.VISIBLE);
        // The voice icon is shown only when a voice path exists.
        if (boardWiringMediaEntity_.getVoicePath() == null || boardWiringMediaEntity_.getVoicePath().equals("")) {
            ivUploadVoice_.setVisibility(View.GONE);
        } else {
            ivUploadVoice_.setVisibility(View.VISIBLE);
        }

        if (editBillBoardEntity_.getbillboard_point_msg() == null || editBillBoardEntity_.getbillboard_interested().equals("")) {
            tvNoticePoint_.setVisibility(View.GONE);
        } else {
            tvNoticePoint_.setVisibility(View.VISIBLE);
            tvNoticePoint_.setText(editBillBoardEntity_.getbillboard_point_msg());
        }

        // Twillio Setting
        if (eventResponse.billboard_tel_settings_flag.equals("1")) {
            tvTransmit_.setText(eventResponse.billboard_tel_settings_text);
            tvTransmit_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_red));
            tvTransmitNotice_.setVisibility(View.GONE);
            frameTransmit_.setOnClickListener(null);
            frameTransmit_.setClickable(false);
            ivArrow_.setVisibility(View.GONE);
            isNeedTransmit = false;
            super.closeDisplayLockLoading();
        }
        twilio_flag_ = eventResponse.twilio_billboard_flag;

        // With twilio_flag_ "0" the notice names the post's forwarding number, or the user's
        // unique phone number when none is set. The 5dp top and bottom margins go onto
        // tvTransmit_'s layout params; at density 3.0 that is 15 px.
        if (twilio_flag_ != null && twilio_flag_.equals("0")) {
            tvAcceptTitle_.setText(HpmContext.getInstance().getResources().getString(R.string.string_setting_transmit_number_sip));

            if (editBillBoardEntity_.getbillboard_forwarding_number().equals("")) {
                String tvNoticeText = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_transmit_info_1) + HpmContext.getInstance().getUniquePhoneNo() + HpmContext.getInstance().getResources().getString(R.string.confirm_msg_transmit_info_2);
                tvTransmitNotice_.setText(tvNoticeText);
            } else {
                String tvNoticeText = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_transmit_info_1) + editBillBoardEntity_.getbillboard_forwarding_number() + HpmContext.getInstance().getResources().getString(R.string.confirm_msg_transmit_info_2);
                tvTransmitNotice_.setText(tvNoticeText);
            }

            ViewGroup.MarginLayoutParams tvTransmitNoticeLp = (ViewGroup.MarginLayoutParams) tvTransmit_.getLayoutParams();
            float scale = getActivity().getResources().getDisplayMetrics().density;
            int pixels = (int) (scale * 5.0F);
            tvTransmitNoticeLp.topMargin = pixels;
            tvTransmitNoticeLp.bottomMargin = pixels;
        } else {
            // Otherwise the title follows the genre, using video wording if either the response
            // genre or the selected genre is VIDEO_DATE_GENRE_CODE, and the notice is hidden.
            if (eventResponse.billboard_genre_code.equals(VIDEO_DATE_GENRE_CODE)
                    || selectedGenreCode_.equals(VIDEO_DATE_GENRE_CODE)) {
                tvAcceptTitle_.setText(HpmContext.getInstance().getResources().getString(R.string.string_setting_transmit_video_number));
            } else {
                tvAcceptTitle_.setText(HpmContext.getInstance().getResources().getString(R.string.string_setting_transmit_number));
            }
            tvTransmitNotice_.setVisibility(View.GONE);
        }


        // Example: a no-watch count of 2 shows the counting label, " 2 " and the people unit.
        String dispLimitText = " " + eventResponse.billboard_nowatch_count + " " + HpmContext.getInstance().getResources()
                .getString(R.string.unit_man_count);
        String strNoWatchCounting = HpmContext.getInstance().getResources()
                .getString(R.string.string_board_no_watch_counting_info) + dispLimitText;
        tvNowatchCount_.setText(strNoWatchCounting);
    }

    private void downLoadBmp(String filePath, int imageDownLoadTaskId) {
        // Null or empty paths are skipped, which covers new entries without a photo.
        if (filePath == null || filePath.equals("")) {
            return;
        }


        BmpDownloadCallBack bmpLoadEnd = new BmpDownloadCallBack() {
            @Override
            public void onResultCallBack(Bitmap bmp, String titleData, String urlData) {
                // The downloaded bitmap replaces the thumbnail when the loader finishes.
                ivUploadPhoto_.setImageBitmap(bmp);
            }
        };

        BmpDownLoadUtils.downLoadBitmap(
                HpmContext.getInstance(),
                photoLoaderManager_,
                filePath,
                editBoardId_,
                imageDownLoadTaskId,
                bmpLoadEnd);
    }

    private void visibletySetting() {
        // Edit mode shows the edit notice and hides the genre and detail groups; new entry does
        // the reverse.
        if (editMode_ == MODE_EDIT) {
            frameEditNotice_.setVisibility(View.VISIBLE);
            frameEntryAttention_.setVisibility(View.GONE);
            frameGenreGroup_.setVisibility(View.GONE);
            frameDetailGroup_.setVisibility(View.GONE);
        } else {
            frameEditNotice_.setVisibility(View.GONE);
            frameEntryAttention_.setVisibility(View.VISIBLE);
            frameGenreGroup_.setVisibility(View.VISIBLE);
            frameDetailGroup_.setVisibility(View.VISIBLE);
        }
    }

    private void deleteHistorySuccess() {
        super.closeDisplayLockLoading();

        CommonDialogCallBack completeDialogCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                // The host activity is asked to refresh its list and close this screen once the
                // dialog is dismissed, and only if it is a BoardEditActivity.
                FragmentActivity activity = getActivity();
                if (activity instanceof BoardEditActivity) {
                    BoardEditActivity boardEditActivity = (BoardEditActivity) activity;
                    boardEditActivity.setIsRemoveRefresh(true);
                    boardEditActivity.pressBackKeyHandle();
                }
            }
        };

        showPopupDialog(null, HpmContext.getInstance().getResources()
                .getString(R.string.confirm_msg_complete_board_history_delete), completeDialogCallBack);
    }

    private void deleteHistoryAbort(BaseModel response) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(response);
    }

    private void callRequestDeleteBoardHistory() {
        showDisplayLockLoading();

        // The single id is wrapped as a JSON array, e.g. id "42" becomes "[42]".
        String JsonParam = "[" + editBoardId_ + "]";
        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_history_billboard.php");
        Requestor.getInstance().delete_history_billboard(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                JsonParam)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        deleteHistorySuccess();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        deleteHistoryAbort(response);
                    }
                });
    }

    private void updateHistorySuccess() {

        super.closeDisplayLockLoading();

        CommonDialogCallBack completeDialogCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                FragmentActivity activity = getActivity();
                if (activity instanceof BoardEditActivity) {
                    BoardEditActivity boardEditActivity = (BoardEditActivity) activity;
                    boardEditActivity.setIsRemoveRefresh(true);
                    boardEditActivity.pressBackKeyHandle();
                }
            }
        };

        String compMsg;

        // Status "0" was sent to stop publishing, so it gets the stopped message; "1" gets the
        // publishing message.
        if (changeStatus_.equals("0")) {
            compMsg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_status_changed_publish_stopped);
        } else {
            compMsg = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_complete_status_changed_publishing);
        }

        showPopupDialog(null, compMsg, completeDialogCallBack);
    }

    private void updateHistoryAbort(BaseModel response) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(response);
    }

    private void callRequestUpdateBoardHistory() {
        showDisplayLockLoading();

        String JsonParam = "[" + editBoardId_ + "]";
        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_history_billboard.php");


        // The current interested flag is sent unchanged: a publishing post ("0") sends "0", which
        // the completion message treats as stopping, and any other flag sends "1".
        if (editBillBoardEntity_.getbillboard_interested().equals("0")) {
            changeStatus_ = "0";
        } else {
            changeStatus_ = "1";
        }

        Requestor.getInstance().update_history_billboard(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                JsonParam,
                changeStatus_)
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        updateHistorySuccess();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        updateHistoryAbort(response);
                    }
                });
    }

    private void showVoiceRecDialog() {
        //====================================================================================
        //もしすでに存在すれば消しておく
        File tempFile = new File(voiceFilePath_);
        // The old recording is deleted before a new one starts; if the media entity pointed at it,
        // the voice path and time label are cleared too.
        if (tempFile.exists()) {
            tempFile.delete();
            if (voiceFilePath_.equals(boardWiringMediaEntity_.getVoicePath())) {
                boardWiringMediaEntity_.setVoicePath("");
                tvUploadVoiceTime_.setText("");
                tvUploadVoiceTime_.setVisibility(View.INVISIBLE);
            }
        }
        //====================================================================================

        SoundRecCallBack soundCallBack = new SoundRecCallBack() {
            @Override
            public void onResultCallBack(int result, String time) {
                // Result 2 is ignored, and so is a finished dialog that left no file, so a missing
                // recording never sets the voice path.
                if (result == 2) {
                    return;
                }

                File tempFile = new File(voiceFilePath_);
                if (tempFile.exists()) {
                    // Marks the voice as local so deleteSelectVoice also removes the file.
                    isEditModeAndSoundTemp_ = true;
                    boardWiringMediaEntity_.setVoicePath(voiceFilePath_);
                } else {
                    return;
                }

                ivUploadVoice_.setVisibility(View.VISIBLE);
                tvUploadVoiceTime_.setVisibility(View.VISIBLE);
                //0（小数点）可変要素含むので、最後の３文字をカット
                String substringed = time.substring(0, time.length() - 3);
                //文字列を接合
                String timeSecond = substringed + HpmContext.getInstance().getResources().getString(R.string.unit_seconds);
                tvUploadVoiceTime_.setText(timeSecond);
            }
        };

        showSoundRecDialog(soundCallBack);
    }

    private void showMenuDialogVoice() {
        int res[];
        String items[];
        //ファイルが存在しないのか存在するのかの選択肢増減の判断
        if (boardWiringMediaEntity_.getVoicePath().equals("")) {

            showVoiceRecDialog();

        } else {

            items = new String[]{
                    HpmContext.getInstance().getResources().getString(R.string.string_rec),
                    HpmContext.getInstance().getResources().getString(R.string.string_temp_delete),
            };

            res = new int[]{
                    R.color.color_blue_2,
                    R.color.color_blue_2,
            };

            CommonDialogCallBack menuDialogCallBack = new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int which) {
                    dialogSelectRowVoice(which);
                }
            };
            super.showMenuDialogFromBottom(menuDialogCallBack, items, res);
        }
    }

    private void dialogSelectRowVoice(int which) {
        switch (which) {
            case 0:
                //録音
                showVoiceRecDialog();
                break;
            case 1:
                //削除
                deleteSelectVoice();
                break;
        }
    }

    private void showMenuDialogPhoto() {
        int[] res;
        String[] items;
        String title = HpmContext.getInstance().getResources().getString(R.string.notice_upload_photo_for_board_edit);

        // Without a photo the menu has library and camera; with one it adds a red delete row at
        // index 2, matching dialogSelectRowPhoto.
        if (boardWiringMediaEntity_.getPhotoPath().equals("")) {

            items = new String[]{
                    HpmContext.getInstance().getResources().getString(R.string.string_select_library),
                    HpmContext.getInstance().getResources().getString(R.string.string_take_shot_camera),
            };

            res = new int[]{
                    R.color.color_blue_2,
                    R.color.color_blue_2,
            };
        } else {

            items = new String[]{
                    HpmContext.getInstance().getResources().getString(R.string.string_select_library),
                    HpmContext.getInstance().getResources().getString(R.string.string_take_shot_camera),
                    HpmContext.getInstance().getResources().getString(R.string.string_delete),
            };

            res = new int[]{
                    R.color.color_blue_2,
                    R.color.color_blue_2,
                    R.color.color_red,
            };
        }

        CommonDialogCallBack menuDialogCallBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int which) {
                dialogSelectRowPhoto(which);
            }
        };

        super.showMenuDialogFromBottom(menuDialogCallBack, items, res, title);
    }

    private void dialogSelectRowPhoto(int which) {
        switch (which) {
            case 0:
                //ライブラリ
                callGalleryPhoto();
                break;
            case 1:
                //カメラ
                callCameraPhoto();
                break;
            case 2:
                //削除
                deleteSelectPhoto();
                break;
        }
    }

    private void deleteBoardPhotoSuccess() {
    }

    private void deleteBoardPhotoAbort(BaseModel response) {
        super.showSimpleErrorDialog(response);
    }

    private void callRequestDeleteBoardPhoto() {

        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_picture.php");
        // The edit id is sent as a one-element array along with the picture type from PictureType.
        String JsonParam = "[" + editBoardId_ + "]";
        Requestor.getInstance().delete_picture(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                String.valueOf(PictureType.PICTURETYPE_NIGAOE_MAKED.getType()),
                JsonParam,
                HpmContext.getInstance().getLocationConvertString())
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        deleteBoardPhotoSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        deleteBoardPhotoAbort(response);
                    }
                });
    }

    private void deleteSelectPhoto() {

        // Local state is cleared first. Only edit mode shows the upload button again and sends the
        // server delete; new entries just drop the path.
        boardWiringMediaEntity_.setPhotoPath("");
        ivUploadPhoto_.setImageDrawable(null);
        ivUploadPhoto_.setVisibility(View.INVISIBLE);
        if (editMode_ == MODE_EDIT) {
            btnPhotoUpload_.setVisibility(View.VISIBLE);
            callRequestDeleteBoardPhoto();
        }
    }

    private void deleteSelectVoice() {
        // A local recording is deleted from disk and the path cleared.
        if (isEditModeAndSoundTemp_) {
            //編集＆音声ファイルをローカル保存しているかの判断
            isEditModeAndSoundTemp_ = false;
            File tempFile = new File(voiceFilePath_);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            boardWiringMediaEntity_.setVoicePath("");
        }

        //サーバーに登録済みの音声が存在するかの判断
        String soundSrc = editBillBoardEntity_.getbillboard_sound_src();
        // A voice already on the server is deleted through the API; the icon stays visible until
        // deleteBoardVoiceSuccess hides it.
        if (!TextUtils.isEmpty(soundSrc)) {

            ivUploadVoice_.setVisibility(View.VISIBLE);

            callRequestDeleteBoardVoice();
        } else {
            ivUploadVoice_.setVisibility(View.INVISIBLE);
        }
        tvUploadVoiceTime_.setText("");
        tvUploadVoiceTime_.setVisibility(View.INVISIBLE);
    }


    private void callCameraPhoto() {
        FragmentActivity activity = getActivity();
        // The host activity runs the camera and returns the file path through
        // onMediaCameraPhotoCallback; a host of any other type does nothing.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).callCameraPhoto(true);
        }
    }

    @Override
    public void onMediaCameraPhotoCallback(String path) {
        showUploadPhoto(path);
    }

    private void callGalleryPhoto() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).callGalleryPhoto(true);
        }
    }

    @Override
    public void onMediaGalleyPhotoCallback(String path) {
        showUploadPhoto(path);
    }

    private void showUploadPhoto(String path) {
        // Null or empty paths are ignored, so a cancelled pick leaves the current photo.
        if (path == null || path.equals("")) {
            return;
        }

        boardWiringMediaEntity_.setPhotoPath(path);
        // The chosen file is decoded by ImageUtils.getAlignImage for the thumbnail; the raw path
        // is what gets uploaded.
        ivUploadPhoto_.setImageBitmap(ImageUtils.getAlignImage(boardWiringMediaEntity_.getPhotoPath()));
        ivUploadPhoto_.setVisibility(View.VISIBLE);
    }

    private void editBillBoardSuccessEdit(EditBillboardResponse eventResponse) {
        boolean isAttestated = TextUtils.equals("1", eventResponse.age_attestation_status);

        setWriteBtn(isAttestated);

        super.closeLoading();
        isRequesting_ = false;

        editBillBoardEntity_ = eventResponse.getEditBillBoardEntity();

        // True when the server has no voice, so a later recording counts as local; false while a
        // server voice exists.
        isEditModeAndSoundTemp_ = TextUtils.isEmpty(editBillBoardEntity_.getbillboard_sound_src());

        //利用できない場合のメッセージ
        transmitCantUseMsg_ = eventResponse.getEditBillBoardEntity().getage_attestation_msg1();
        mediaUpdateCantUseMsg_ = eventResponse.getEditBillBoardEntity().getage_attestation_msg2();

        //既にアップロードされている画像パス設定
        boardWiringMediaEntity_.setPhotoPath(eventResponse.billboard_photo_src);

        //既にアップロードされている音声パス設定
        boardWiringMediaEntity_.setVoicePath(eventResponse.billboard_sound_src);

        //書き込み可能エリア
        HpmContext.getInstance().setWriteAreaMap(JsonUtils.arrayListToStringMap(eventResponse.billboard_writing_area_list));

        //返信制限ユーザ数リスト
        HpmContext.getInstance().setBillboardReceiveLimitMap(JsonUtils.arrayListToStringMap(eventResponse.billboard_reception_count));

        //転送設定　リスト
        HpmContext.getInstance().setBillboardTransmitMap(JsonUtils.arrayListToStringMap(eventResponse.billboard_transfer_settings));

        //送出位置情報設定　リスト
        HpmContext.getInstance().setBillboardSendLocationMap(JsonUtils.arrayListToStringMap(eventResponse.billboard_position_settings));

        //掲示板・送出位置マージン・リスト
        HpmContext.getInstance().setBillboardLocationMarginMap(JsonUtils.arrayListToStringMap(eventResponse.billboard_position_diff));

        initBoardDatas();

        leftCarrierStr_ = eventResponse.str_docomo;
        rightCarrierStr_ = eventResponse.str_other;
        carrierInfo_ = eventResponse.billboard_tel_msg;
        changeCarrier(editBillBoardEntity_.getBillboard_forwarding_carrier());

        // Interested "0" (publishing) shows the stop image; otherwise the post image.
        boolean status = editBillBoardEntity_.getbillboard_interested().equals("0");
        Resources res = HpmContext.getContext().getResources();
        Drawable btnImage = status ? ResourcesCompat.getDrawable(res, R.drawable.board_stop_btn, null) : ResourcesCompat.getDrawable(res, R.drawable.board_post_btn, null);
        btnChangePublish_.setImageDrawable(btnImage);

        // Repost status is shown only to non-male users.
        if (!HpmContext.getInstance().isSelfSexMale()) {
            setupRepostStatus(status, editBillBoardEntity_.getRepublic_time());
        }

        showEditBillBoardDetail(eventResponse);
    }

    private void setupRepostStatus(boolean status, String republicTime) {
        Resources res = HpmContext.getContext().getResources();

        // An empty republish time means reposting is allowed now. Otherwise the time fills the
        // "until" text and the attention line appears. The button stays usable when reposting is
        // allowed or the post is publishing; for example, a stopped post with a time set gets an
        // invisible, disabled button.
        boolean can_repost_status = TextUtils.isEmpty(republicTime);

        String repost_status;
        if (can_repost_status) {
            repost_status = res.getString(R.string.string_can_repost);
        } else {
            repost_status = res.getString(R.string.string_cannot_repost_until, republicTime);
        }

        mRepostStatusTxt.setText(repost_status);

        int color = can_repost_status ? res.getColor(R.color.color_blue_4) : res.getColor(R.color.color_gray_1);
        mRepostStatusTxt.setTextColor(color);

        Typeface typeface = can_repost_status ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        mRepostStatusTxt.setTypeface(typeface);

        mRepostStatusTxt.setVisibility(View.VISIBLE);
        mRepostAttentionTxt.setVisibility(can_repost_status ? View.GONE : View.VISIBLE);
        btnChangePublish_.setVisibility(can_repost_status || status ? View.VISIBLE : View.INVISIBLE);
        btnChangePublish_.setEnabled(can_repost_status || status);
    }

    private void editBillBoardAbortEdit(BaseModel response) {
        super.closeLoading();
        // Clears the guard while editBillBoardEntity_ stays null, so the next onResume retries the
        // fetch.
        isRequesting_ = false;
        super.showSimpleErrorDialog(response);
    }

    private void callRequestEditBillBoardDetail() {
        // A fetch already in flight makes later calls return here.
        if (isRequesting_) {
            LogUtils.i("Mylog", this.getClass().getSimpleName() + ":callRequestEditBillBoardDetail@呼ばれたけど処理中なのでやらん");
            return;
        }
        isRequesting_ = true;
        super.showLoading();

        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "edit_billboard.php");
        Requestor.getInstance().edit_billboard(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                editBoardId_,
                genreCode_)
                .enqueue(new APIEvent<EditBillboardResponse>() {
                    @Override
                    public EditBillboardResponse doAsyncBeforeCallback() {
                        response.successEditBillboardWork();
                        return response;
                    }

                    @Override
                    public void onSuccess(EditBillboardResponse response) {
                        HpmContext.getInstance().setArrayGenreYuryoList(response.genre_yuryo_list);
                        editBillBoardSuccessEdit(response);
                        checkAgeVerification(response);
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        editBillBoardAbortEdit(response);
                    }
                });
    }

    private void resultCallbackSelectReceiveLimit(Bundle bundle) {
        tvReceiveLimit_.setText(getReceiveLimitText(bundle.getString("data_string")));
        // The selector returns the chosen row index as a string in data_code; the label is passed
        // through getReceiveLimitText so it carries the unit once.
        selectReceiveLimitRow_ = Integer.parseInt(bundle.getString("data_code"));
    }

    private void gotoSelectReceiveLimit() {
        String[] selectDataList = arrayReceiveLimitStringList_.toArray(new String[0]);

        String[] selectDataCanUnit = new String[selectDataList.length];
        int length = selectDataList.length;
        for (int i = 0; i < length; i++) {
            // Every label except the no-limit one gets the response unit for display; the raw
            // label without the unit is what goes back as data_string.
            if (!selectDataList[i].equals(HpmContext.getInstance().getResources()
                    .getString(R.string.string_no_limit))) {
                selectDataCanUnit[i] = selectDataList[i] + HpmContext.getInstance().getResources()
                        .getString(R.string.unit_response);
            } else {
                //無制限の場合は後ろに回数単位を付加しない
                selectDataCanUnit[i] = selectDataList[i];
            }
        }

        Intent intentSelectReceiveLimit = new Intent(HpmContext.getInstance(),
                CommonListSelectorActivity.class);

        intentSelectReceiveLimit.putExtra("data_key", "billboard_reception_count");
        intentSelectReceiveLimit.putExtra("select_datas", selectDataCanUnit);
        intentSelectReceiveLimit.putExtra("data_type", "");
        intentSelectReceiveLimit.putExtra("title_string", HpmContext.getInstance().getResources()
                .getString(R.string.string_receive_count_limit));
        // The current row is passed as data_code, and as -1 when nothing is chosen yet, in which
        // case data_string is empty.
        intentSelectReceiveLimit.putExtra("data_code", String.valueOf(selectReceiveLimitRow_));

        if (selectReceiveLimitRow_ >= 0) {
            intentSelectReceiveLimit.putExtra("data_string",
                    arrayReceiveLimitStringList_.get(selectReceiveLimitRow_));
        } else {
            intentSelectReceiveLimit.putExtra("data_string", "");
        }

        intentSelectReceiveLimit.putExtra("position", 0);

        ActivityResultCallBack callBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                resultCallbackSelectReceiveLimit(bundle);
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BoardEditActivity) {
            ((BoardEditActivity) activity).setSelectReceiveLimitCallback(callBack);
        }
        this.callStartActivitySlideInTransition(intentSelectReceiveLimit, RequestCodeConstants.REQUEST_BOARD_SELECT_RECEIVE_LIMIT);
    }

    private void gotoSelectGenreActivity() {
        Intent intentSelectGenre = new Intent(HpmContext.getInstance(), CommonListSelectorActivity.class);
        intentSelectGenre.putExtra("data_key", "genre_type");
        intentSelectGenre.putExtra("select_datas", getSelectGenreList());
        intentSelectGenre.putExtra("data_type", "");
        intentSelectGenre.putExtra("title_string", HpmContext.getInstance().getResources()
                .getString(R.string.string_genre_select));

        // The stored draft genre code overrides the in-memory selection when choosing what to
        // highlight.
        String unconfirmGenreCode = UserUniquePreferenceUtils.get("board_unconfirm_genrecode");
        String selectedGenreCode = unconfirmGenreCode.isEmpty() ? selectedGenreCode_ : unconfirmGenreCode;

        if (!selectedGenreCode.isEmpty()) {
            intentSelectGenre.putExtra("data_string", selectedGenreCode);
            int genreIdx = getGenrePureListIndexFromGenreCode(selectedGenreCode);
            // Only an index above 0 is passed as data_code; the first row and a missing code (-1)
            // leave it out.
            if (genreIdx > 0) {
                intentSelectGenre.putExtra("data_code", String.valueOf(genreIdx));
            }
        } else {
            intentSelectGenre.putExtra("position", 0);
        }

        ActivityResultCallBack callBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                resultCallbackSelectGenre(bundle);
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BoardEditActivity) {
            ((BoardEditActivity) activity).setSelectGenreCallback(callBack);
        }
        this.callStartActivitySlideInTransition(intentSelectGenre, RequestCodeConstants.REQUEST_BOARD_SELECT_GENRE);
    }

    private void resultCallbackSelectGenre(Bundle bundle) {
        tvGenre_.setText(bundle.getString("data_string"));
        int rows = Integer.parseInt(bundle.getString("data_code"));

        // A negative row leaves only the text updated; the selection, draft and genre extras stay
        // as they were.
        if (rows < 0) {
            return;
        }

        // The row index from the selector lines up with arrayGenrePureList_ because
        // getSelectGenreList built the labels in that list's order.
        selectedGenreCode_ = arrayGenrePureList_.get(rows).getGenre_code();
        GenreEntity genreEntity = arrayGenrePureList_.get(rows);

        updateGenreInfo(genreEntity);
        updateGenreSceneTags(genreEntity.getBillboard_scene());

        // Saved as a draft at once, so onCreateView and the selector restore it next time.
        UserUniquePreferenceUtils.set("board_unconfirm_genrecode", selectedGenreCode_);

        checkYuryoPoint(selectedGenreCode_);

        if (selectedGenreCode_.equals(VIDEO_DATE_GENRE_CODE)) {
            tvAcceptTitle_.setText(HpmContext.getInstance().getResources().getString(R.string.string_setting_transmit_video_number));
        } else {
            tvAcceptTitle_.setText(HpmContext.getInstance().getResources().getString(R.string.string_setting_transmit_number));
        }

        // Meal data is reset for the new genre; the section appears only for genre "117".
        initMealEatDataAndContents(selectedGenreCode_);
    }

    //ビデオデートのジャンルか判定
    private boolean checkIsVideoGenre() {
        // With no selected genre it falls back to the loaded post's genre, and returns false when
        // nothing is loaded.
        if (selectedGenreCode_.isEmpty()) {
            return editBillBoardEntity_ != null && editBillBoardEntity_.getbillboard_genre_code().equals(VIDEO_DATE_GENRE_CODE);
        } else {
            return selectedGenreCode_.equals(VIDEO_DATE_GENRE_CODE);
        }
    }


    private int searchRowFromCode(List<String> dataList, String code) {
        // Null or empty codes are treated as "0". Example: with ["0","1","2"], code "2" gives 2;
        // code "9" is not found and gives 0, not -1.
        if (code == null || code.equals("")) {
            code = "0";
        }
        int i = 0;
        if (dataList != null && dataList.size() > 0) {
            for (String row : dataList) {
                if (row.equals(code)) {
                    return i;
                }
                i++;
            }
        }
        return 0;
    }

    private String checkGenreNeedPoint(String genreCode) {
        // Returns the yuryo value of the first entry with the same code, or "0" when none matches.
        String genreYuryo = "0";
        for (GenreYuryoEntity entity : arrayGenreYuryoList_) {
            if (entity.getgenre_code().equals(genreCode)) {
                genreYuryo = entity.getyuryo();
                break;
            }
        }

        return genreYuryo;
    }

    private void resultCallbackEditTitle(Bundle bundle) {
        tvTitle_.setText(EmojiUtils.emojiUnescaper(bundle.getString("data_string")));
        // Only new entries save the title draft; edits show it without saving.
        if (editMode_ == MODE_NEW_ENTRY) {
            UserUniquePreferenceUtils.set("board_unconfirm_title", EmojiUtils.emojiUnescaper(bundle.getString("data_string")));
        }
    }

    private void gotoSelectTitleEditActivity(boolean isFocusOn) {
        Intent intentEditTitle = new Intent(HpmContext.getInstance(), CommonTextEditActivity.class);

        intentEditTitle.putExtra("data_key", "billboard_subject");
        intentEditTitle.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.TITLE));
        intentEditTitle.putExtra("title_string", HpmContext.getInstance().getResources()
                .getString(R.string.string_title_limit_30));
        intentEditTitle.putExtra("data_string", tvTitle_.getText().toString());
        // Title is limited to 30 characters on one line; body uses 800 characters with line_count
        // 0.
        intentEditTitle.putExtra("max_text_size", 30);
        intentEditTitle.putExtra("line_count", 1);
        if (isFocusOn) {
            intentEditTitle.putExtra("edit_text_focus_on", true);
        }

        ActivityResultCallBack callBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                resultCallbackEditTitle(bundle);
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BoardEditActivity) {
            ((BoardEditActivity) activity).setEditTitleCallback(callBack);
        }
        this.callStartActivitySlideInTransition(intentEditTitle, RequestCodeConstants.REQUEST_BOARD_EDIT_TITLE);
    }

    private void resultCallbackEditBody(Bundle bundle) {
        tvBody_.setText(EmojiUtils.emojiUnescaper(bundle.getString("data_string")));

        // Only new entries save the body draft, in unescaped form, as the title handler does.
        if (editMode_ == MODE_NEW_ENTRY) {
            UserUniquePreferenceUtils.set("board_unconfirm_body", EmojiUtils.emojiUnescaper(bundle.getString("data_string")));
        }
    }

    private void gotoSelectBodyEditActivity(boolean isFocusOn) {
        Intent intentEditBody = new Intent(HpmContext.getInstance(), CommonTextEditActivity.class);

        intentEditBody.putExtra("data_key", "billboard_body");
        intentEditBody.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.COMMENT));
        intentEditBody.putExtra("title_string", HpmContext.getInstance().getResources()
                .getString(R.string.string_body_limit_800));
        intentEditBody.putExtra("data_string", tvBody_.getText().toString());

        intentEditBody.putExtra("max_text_size", 800);
        intentEditBody.putExtra("line_count", 0);


        if (isFocusOn) {
            intentEditBody.putExtra("edit_text_focus_on", true);
        }

        ActivityResultCallBack callBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                resultCallbackEditBody(bundle);
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BoardEditActivity) {
            ((BoardEditActivity) activity).setEditBodyallback(callBack);
        }
        this.callStartActivitySlideInTransition(intentEditBody, RequestCodeConstants.REQUEST_BOARD_EDIT_BODY);
    }

    private void gotoAreaSelectActivity() {
        Intent intentSelectArea = new Intent(HpmContext.getInstance(), AreaSelectExpandableActivity.class);

        intentSelectArea.putExtra("title_string", HpmContext.getInstance().getResources()
                .getString(R.string.string_select_write_area));
        intentSelectArea.putExtra("data_key", "billboard_writing_area");
        intentSelectArea.putExtra("area_select_type", 2);
        intentSelectArea.putExtra("data_type", "");
        // The selector is opened with the "A"-prefixed code and returns the new code in
        // data_code2.
        intentSelectArea.putExtra("data_code", getSelectPrefectureCode());
        intentSelectArea.putExtra("common_selector_type", 1);

        ActivityResultCallBack callBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                resultCallbackSelectArea(bundle);
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BoardEditActivity) {
            ((BoardEditActivity) activity).setSelectAreaCallback(callBack);
        }
        this.callStartActivitySlideInTransition(intentSelectArea, RequestCodeConstants.REQUEST_BOARD_SELECT_AREA);
    }

    private void resultCallbackSelectArea(Bundle bundle) {
        // setSelectAreaCode strips the "A" again before storing.
        setSelectAreaCode(bundle.getString("data_code2"));
        String strSelectAreaName = bundle.getString("data_string");
        tvArea_.setText(strSelectAreaName);
    }

    private String getReceiveLimitText(String value) {
        // Adds the response unit unless the label is the no-limit text or already contains the
        // unit. Example: "10" becomes "10" plus unit, while an already suffixed label is returned
        // as is.
        if (!value.equals(HpmContext.getInstance().getResources()
                .getString(R.string.string_no_limit)) && value.indexOf(HpmContext.getInstance()
                .getResources().getString(R.string.unit_response)) < 0) {
            return value +
                    HpmContext.getInstance().getResources()
                            .getString(R.string.unit_response);
        } else {
            return value;
        }
    }

    private void resultCallbackSelectTransmit(Bundle bundle) {
        String data = bundle.getString("data_string");
        tvTransmit_.setText(data);
        // The selector's data_code is the chosen row index, which the write JSON uses to look up
        // the transfer code.
        selectTransmitRow_ = Integer.parseInt(bundle.getString("data_code"));

        // The carrier group appears only when twilio_flag_ is "0" and the choice is not the
        // no-transfer label; in every other case it is hidden.
        if (twilio_flag_ != null && twilio_flag_.equals("0")) {
            if (data.equals(HpmContext.getInstance().getResources().getString(R.string.string_no_trans))) {
                frameCarrierSelect_.setVisibility(View.GONE);
            } else {
                frameCarrierSelect_.setVisibility(View.VISIBLE);
            }
        } else {
            frameCarrierSelect_.setVisibility(View.GONE);
        }

        // Red marks the "transfer on" label and black everything else, undoing the red set from
        // the server data.
        if (data != null && data.equals(HpmContext.getInstance()
                .getResources().getString(R.string.string_trans_setting_on))) {
            tvTransmit_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_red));
        } else {
            tvTransmit_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
        }
    }

    private void changeCarrier(String carrier) {
        // Renders carrierInfo_ as HTML after StringUtils.changeMidStrRedColorByNumber formats it.
        tvCarrierInfo_.setText(Html.fromHtml(StringUtils.changeMidStrRedColorByNumber(carrierInfo_)));
    }

    private void gotoSelectTransmitActivity() {
        String[] selectDatas = arrayTransmitStringList_.toArray(new String[0]);

        Intent intentSelectTransmit = new Intent(HpmContext.getInstance(), CommonListSelectorActivity.class);

        intentSelectTransmit.putExtra("data_key", "billboard_transfer_settings");
        intentSelectTransmit.putExtra("select_datas", selectDatas);
        intentSelectTransmit.putExtra("data_type", "");
        // Title precedence: twilio_flag_ "0" gives the SIP title first; then edit mode uses the
        // post's genre, and new entry uses the selected genre, for the video-or-plain choice.
        if (twilio_flag_ != null && twilio_flag_.equals("0")) {
            intentSelectTransmit.putExtra("title_string", HpmContext.getInstance().getResources()
                    .getString(R.string.string_setting_transmit_number_sip));
        } else if (editMode_ == MODE_EDIT) {
            if (editBillBoardEntity_ != null && editBillBoardEntity_.getbillboard_genre_code().equals(VIDEO_DATE_GENRE_CODE)) {
                intentSelectTransmit.putExtra("title_string", HpmContext.getInstance().getResources()
                        .getString(R.string.string_setting_transmit_video_number));
            } else {
                intentSelectTransmit.putExtra("title_string", HpmContext.getInstance().getResources()
                        .getString(R.string.string_setting_transmit_number));
            }
        } else if (selectedGenreCode_.equals(VIDEO_DATE_GENRE_CODE)) {
            intentSelectTransmit.putExtra("title_string", HpmContext.getInstance().getResources()
                    .getString(R.string.string_setting_transmit_video_number));

        } else {
            intentSelectTransmit.putExtra("title_string", HpmContext.getInstance().getResources()
                    .getString(R.string.string_setting_transmit_number));
        }


        // Passes the current label only when a row is chosen; -1 sends an empty data_string.
        if (selectTransmitRow_ >= 0) {
            intentSelectTransmit.putExtra("data_string",
                    arrayTransmitStringList_.get(selectTransmitRow_));
        } else {
            intentSelectTransmit.putExtra("data_string", "");
        }

        intentSelectTransmit.putExtra("data_code", String.valueOf(selectTransmitRow_));
        intentSelectTransmit.putExtra("position", 0);

        ActivityResultCallBack callBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                resultCallbackSelectTransmit(bundle);
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BoardEditActivity) {
            ((BoardEditActivity) activity).setSelectTransmitCallback(callBack);
        }
        this.callStartActivitySlideInTransition(intentSelectTransmit, RequestCodeConstants.REQUEST_BOARD_SELECT_TRANSMIT);

    }

    private void showWriteBillBoardCompleteDialog() {
        CommonDialogCallBack completeDialogCallBackAfter = new CommonDialogCallBack() {

            @Override
            public void onResultCallBack(int result) {
                FragmentActivity activity = getActivity();
                if (activity instanceof BoardEditActivity) {
                    BoardEditActivity boardEditActivity = (BoardEditActivity) activity;
                    // Unlike delete and status changes, a finished write asks the activity for a
                    // list refresh via setIsNeedRefresh.
                    boardEditActivity.setIsNeedRefresh(true);
                    boardEditActivity.pressBackKeyHandle();
                }
            }
        };

        showPopupDialog(null, HpmContext.getInstance().getResources()
                .getString(R.string.confirm_msg_complete_board_write), completeDialogCallBackAfter);
    }

    private void uploadBillboardSuccess() {
        super.closeDisplayLockLoading();
        isPrepareing_ = false;

        if (editMode_ == MODE_NEW_ENTRY) {
            // New entries clear the stored billboard params once the post is fully sent.
            HpmContext.getInstance().deleteBillboardParam();
        }

        showWriteBillBoardCompleteDialog();
    }

    private void uploadBillboardAbort(BaseModel eventResponse) {
        super.closeDisplayLockLoading();
        isPrepareing_ = false;
        super.showSimpleErrorDialog(eventResponse);
    }

    private void callRequestUploadBillboard(String billboardId, String cid) {
        // Only attached media become parts; an absent photo or voice sends a null name and a null
        // part. A missing file extension throws, and the error is sent to uploadBillboardAbort as
        // a BaseModel with code 1001 so it ends like a failed request.
        try {
            String photoFileName = null;
            String voiceFileName = null;
            MultipartBody.Part photoPartFile = null;
            MultipartBody.Part voicePartFile = null;

            //============================================================================
            //outをセットするにあたっての処理
            if (boardWiringMediaEntity_.getPhotoPath() != null && !boardWiringMediaEntity_.getPhotoPath().equals("")) {
                File fileUploadPhoto = new File(boardWiringMediaEntity_.getPhotoPath());
                photoFileName = fileUploadPhoto.getName();
                RequestFile requestFilePhoto = new RequestFile(HpmContext.getInstance(), fileUploadPhoto);
                //2-1.ファイル引数セット
                photoPartFile = requestFilePhoto.getFileMultipartBody("upload_picture");
            }

            //outをセットするにあたっての処理
            if (boardWiringMediaEntity_.getVoicePath() != null && !boardWiringMediaEntity_.getVoicePath().equals("")) {
                File fileUploadVoice = new File(boardWiringMediaEntity_.getVoicePath());
                voiceFileName = fileUploadVoice.getName();
                RequestFile requestFileVoice = new RequestFile(HpmContext.getInstance(), fileUploadVoice);
                //2-1.ファイル引数セット
                voicePartFile = requestFileVoice.getFileMultipartBody("upload_sound");
            }

            //リクエストAPIのURL設定
            String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "upload_billboard.php");
            Requestor.getInstance().upload_billboard(
                    apiURL,
                    //request body で送るものに設定
                    RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()),
                    RequestFile.makeRequestBody(HpmContext.getSessionToken()),
                    RequestFile.makeRequestBody(billboardId),
                    RequestFile.makeRequestBody(cid),
                    RequestFile.makeRequestBody(photoFileName),
                    photoPartFile,
                    RequestFile.makeRequestBody(voiceFileName),
                    voicePartFile)
                    .enqueue(new APIEvent<BaseModel>() {
                        @Override
                        public void onSuccess(BaseModel response) {
                            uploadBillboardSuccess();
                        }

                        @Override
                        public void onFailure(BaseModel response) {
                            uploadBillboardAbort(response);
                        }
                    });
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            //callback経由で処理させるため。わざわざErrorResponsを生成
            uploadBillboardAbort(new BaseModel(1001, e.getMessage()));
        }
    }

    private void writeBoardSuccess(WritingBillboardResponse eventResponse) {
        // The id and cid from the write response identify the post for the follow-up media upload.
        String billboardId = eventResponse.billboard_id;
        String cid = eventResponse.cid;

        // With neither voice nor photo the flow ends here and does what uploadBillboardSuccess
        // would; otherwise the upload call finishes the flow.
        if (boardWiringMediaEntity_.getVoicePath().equals("") && boardWiringMediaEntity_.getPhotoPath().equals("")) {
            super.closeDisplayLockLoading();
            isPrepareing_ = false;

            if (editMode_ == MODE_NEW_ENTRY) {
                HpmContext.getInstance().deleteBillboardParam();
            }

            showWriteBillBoardCompleteDialog();
        } else {
            callRequestUploadBillboard(billboardId, cid);
        }
    }

    private void writeBoardAboart(BaseModel eventResponse) {
        // Clears the submit guard and the lock so the user can retry.
        isPrepareing_ = false;
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(eventResponse);
    }

    private void callRequestWriteBoardUpdate() {
        //=======================================================================
        //音声ファイルがhttpから始まるパスの場合は送らない
        if (boardWiringMediaEntity_.getVoicePath().equals("") == false) {
            if (boardWiringMediaEntity_.getVoicePath().startsWith("http")) {
                boardWiringMediaEntity_.setVoicePath("");
            }
        }

        //画像ファイルがhttpから始まるパスの場合は送らない
        if (boardWiringMediaEntity_.getPhotoPath().equals("") == false) {
            if (boardWiringMediaEntity_.getPhotoPath().startsWith("http")) {
                boardWiringMediaEntity_.setPhotoPath("");
            }
        }

        //=======================================================================

        String billboardid = editBoardId_;

        //音声ファイルが設定されている
        String isVoice = "0";
        // isVoice is "1" only when a local voice path remains after the clearing above.
        if (boardWiringMediaEntity_ != null && !boardWiringMediaEntity_.getVoicePath().equals("")) {
            isVoice = "1";
        }

        //掲示板情報　＋　　音声フラグ
        JSONObject root = JsonUtils.getWriteBillBoardJsonUpdate(
                editBillBoardEntity_.getbillboard_genre_code(),
                EmojiUtils.emojiEscaper(tvTitle_.getText().toString()),
                EmojiUtils.emojiEscaper(tvBody_.getText().toString()),
                selectAreaCode_,
                arrayTransmitCodeList_.get(selectTransmitRow_),
                "",
                nowCarrier_,
                isVoice,
                mMealEatData.getMealEat(),
                mMealEatData.getMealShop(),
                mMealEatData.getMealPeople(),
                mMealEatData.getMealPay()
        );

        String jsonBase = root.toString();

        String photoFileName = null;
        String voiceFileName = null;
        MultipartBody.Part photoPartFile = null;
        MultipartBody.Part voicePartFile = null;

        // Scene codes go out as a JSON array; with no tags an empty string is sent instead of
        // "[]".
        JSONArray sceneTagJsonArray = new JSONArray();
        for (SceneTagEntity sceneTagEntity : mSelectedSceneTagList) {
            sceneTagJsonArray.put(sceneTagEntity.getScene_code());
        }

        // Parts and the extension failure are handled as in callRequestUploadBillboard, with
        // failures routed to writeBoardAboart.
        try {
            //============================================================================
            //outをセットするにあたっての処理
            if (boardWiringMediaEntity_.getPhotoPath() != null && !boardWiringMediaEntity_.getPhotoPath().equals("")) {
                File fileUploadPhoto = new File(boardWiringMediaEntity_.getPhotoPath());
                photoFileName = fileUploadPhoto.getName();
                RequestFile requestFilePhoto = new RequestFile(HpmContext.getInstance(), fileUploadPhoto);
                //2-1.ファイル引数セット
                photoPartFile = requestFilePhoto.getFileMultipartBody("upload_picture");
            }

            //outをセットするにあたっての処理
            if (boardWiringMediaEntity_.getVoicePath() != null && !boardWiringMediaEntity_.getVoicePath().equals("")) {
                File fileUploadVoice = new File(boardWiringMediaEntity_.getVoicePath());
                voiceFileName = fileUploadVoice.getName();
                RequestFile requestFileVoice = new RequestFile(HpmContext.getInstance(), fileUploadVoice);
                //2-1.ファイル引数セット
                voicePartFile = requestFileVoice.getFileMultipartBody("upload_sound");
            }

            //リクエストAPIのURL設定
            String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "writing_billboard.php");
            Requestor.getInstance().writing_billboard(
                    apiURL,
                    //request body で送るものに設定
                    RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()),
                    RequestFile.makeRequestBody(HpmContext.getSessionToken()),
                    RequestFile.makeRequestBody(billboardid),
                    RequestFile.makeRequestBody(jsonBase),
                    RequestFile.makeRequestBody(photoFileName),
                    photoPartFile,
                    RequestFile.makeRequestBody(voiceFileName),
                    voicePartFile,
                    RequestFile.makeRequestBody(sceneTagJsonArray.length() > 0 ? sceneTagJsonArray.toString() : ""))
                    .enqueue(new APIEvent<WritingBillboardResponse>() {
                        @Override
                        public void onSuccess(WritingBillboardResponse response) {
                            writeBoardSuccess(response);
                        }

                        @Override
                        public void onFailure(BaseModel response) {
                            writeBoardAboart(response);
                        }
                    });
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            //callback経由で処理させるため。わざわざErrorResponsを生成
            writeBoardAboart(new BaseModel(1001, e.getMessage()));
        }
    }

    private void callRequestWriteBoardNewEntry() {
        // Males send receive limit "0". Females send the code at selectReceiveLimitRow_, which
        // must already be set by initSelectRows or the selector.
        String selectedReceiveLimitCode = HpmContext.getInstance().isSelfSexMale() ? "0" : arrayReceiveLimitCodeList_.get(selectReceiveLimitRow_);

        //音声ファイルが設定されている
        String isVoice = "0";
        if (boardWiringMediaEntity_ != null && !boardWiringMediaEntity_.getVoicePath().equals("")) {
            isVoice = "1";
        }

        // New entries send the selected genre and the send-location codes; the board id part below
        // is empty.
        JSONObject root = JsonUtils.getWriteBillBoardJsonNewEntry(
                EmojiUtils.emojiEscaper(tvTitle_.getText().toString()),
                EmojiUtils.emojiEscaper(tvBody_.getText().toString()),
                selectedGenreCode_,
                selectAreaCode_,
                arrayTransmitCodeList_.get(selectTransmitRow_),
                "",
                nowCarrier_,
                selectedReceiveLimitCode,
                SEND_LOCATION_CODE_NONE,
                SEND_LOCATION_MARGIN_CODE_NONE,
                isVoice,
                mMealEatData.getMealEat(),
                mMealEatData.getMealShop(),
                mMealEatData.getMealPeople(),
                mMealEatData.getMealPay()
        );

        String requestJson = root.toString();

        String photoFileName = null;
        String voiceFileName = null;
        MultipartBody.Part photoPartFile = null;
        MultipartBody.Part voicePartFile = null;

        JSONArray sceneTagJsonArray = new JSONArray();
        for (SceneTagEntity sceneTagEntity : mSelectedSceneTagList) {
            sceneTagJsonArray.put(sceneTagEntity.getScene_code());
        }

        try {
            //============================================================================
            //outをセットするにあたっての処理
            if (boardWiringMediaEntity_.getPhotoPath() != null && !boardWiringMediaEntity_.getPhotoPath().equals("")) {
                File fileUploadPhoto = new File(boardWiringMediaEntity_.getPhotoPath());
                photoFileName = fileUploadPhoto.getName();
                RequestFile requestFilePhoto = new RequestFile(HpmContext.getInstance(), fileUploadPhoto);
                //2-1.ファイル引数セット
                photoPartFile = requestFilePhoto.getFileMultipartBody("upload_picture");
            }

            //outをセットするにあたっての処理
            if (boardWiringMediaEntity_.getVoicePath() != null && !boardWiringMediaEntity_.getVoicePath().equals("")) {
                File fileUploadVoice = new File(boardWiringMediaEntity_.getVoicePath());
                voiceFileName = fileUploadVoice.getName();
                RequestFile requestFileVoice = new RequestFile(HpmContext.getInstance(), fileUploadVoice);
                //2-1.ファイル引数セット
                voicePartFile = requestFileVoice.getFileMultipartBody("upload_sound");
            }

            //リクエストAPIのURL設定
            String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "writing_billboard.php");
            Requestor.getInstance().writing_billboard(
                    apiURL,
                    //request body で送るものに設定
                    RequestFile.makeRequestBody(HpmContext.getInstance().getHpmDeviceId()),
                    RequestFile.makeRequestBody(HpmContext.getSessionToken()),
                    RequestFile.makeRequestBody(""),
                    RequestFile.makeRequestBody(requestJson),
                    RequestFile.makeRequestBody(photoFileName),
                    photoPartFile,
                    RequestFile.makeRequestBody(voiceFileName),
                    voicePartFile,
                    RequestFile.makeRequestBody(sceneTagJsonArray.length() > 0 ? sceneTagJsonArray.toString() : ""))
                    .enqueue(new APIEvent<WritingBillboardResponse>() {
                        @Override
                        public void onSuccess(WritingBillboardResponse response) {
                            writeBoardSuccess(response);
                        }

                        @Override
                        public void onFailure(BaseModel response) {
                            writeBoardAboart(response);
                        }
                    });
        } catch (FileUtils.FilenameExtensionNotFoundException e) {
            //callback経由で処理させるため。わざわざErrorResponsを生成
            writeBoardAboart(new BaseModel(1001, e.getMessage()));
        }
    }

    private void checkAgeVerification(EditBillboardResponse response) {
        // The dialog is shown only when the response carries an age-verification object.
        if (response != null && response.age_verification_transient != null) {
            mAgeVerificationResultModel = response.age_verification_transient;
            showAgeVerificationDialog();
        }
    }

    private void showAgeVerificationDialog() {
        super.showAgeVerificationDialog(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int result) {
                // Answer 1 sends verification type "2"; any other answer logs out.
                if (result == 1) {
                    callRequestAgeVerification("2");
                } else {
                    callRequestAgeVerificationLogout();
                }
            }
        }, mAgeVerificationResultModel.title, mAgeVerificationResultModel.body, mAgeVerificationResultModel.button_1, mAgeVerificationResultModel.button_2);
    }

    private void showAgeVerificationErrorDialog(BaseModel response) {
        super.showSimpleErrorDialog(response, new CommonDialogCallBack() {

            @Override
            public void onResultCallBack(int result) {
                // After an error is dismissed the verification dialog is shown again, so the user
                // must either verify or log out.
                showAgeVerificationDialog();
            }
        });
    }

    private void callRequestAgeVerification(String type) {
        super.callRequestAgeVerification(new APIEvent() {
            @Override
            public void onSuccess(BaseModel response) {

            }

            @Override
            public void onFailure(BaseModel response) {
                // On failure the error dialog leads back to the verification dialog.
                showAgeVerificationErrorDialog(response);
            }
        }, type);
    }

    private void callRequestAgeVerificationLogout() {
        super.callRequestAgeVerificationLogout(new APIEvent() {
            @Override
            public void onSuccess(BaseModel response) {
                logoutSuccess();
            }

            @Override
            public void onFailure(BaseModel response) {
                showAgeVerificationErrorDialog(response);
            }
        });
    }

    private void logoutSuccess() {
        // The shared context is reset before leaving for the start screen.
        HpmContext.getInstance().initializeHpmContext();
        gotoStartActivityAfterLogout();
    }

    private void callRequestCheckWritingBillBoard() {
        if (isCheckWritingBillBoard_) {
            return;
        }

        isCheckWritingBillBoard_ = true;
        super.showLoading();

        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "check_writing_billboard.php");

        Requestor.getInstance().check_writing_billboard(
                apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString())
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        checkWritingBillBoardSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        checkWritingBillBoardAbort(response);
                    }
                });
    }

    private void checkWritingBillBoardSuccess() {
        super.closeLoading();
        isCheckWritingBillBoard_ = false;
        callRequestWriteBillBoardPrepare();
    }

    private void checkWritingBillBoardAbort(BaseModel response) {
        super.closeLoading();
        isCheckWritingBillBoard_ = false;
        super.showSimpleErrorDialog(response);
    }

    public boolean areNotificationsEnabled() {
        // From KitKat on, notifications count as enabled only when the stored device push value is
        // "1"; older versions count them as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return HpmContext.getInstance().getDevicePush().equals("1");
        } else {
            return true;
        }
    }

    private void openNotificationSettings() {
        gotoSettingPushActivity();
    }

    private void gotoSettingPushActivity() {
        // The current device push value is copied into the profile first, so onSettingPushCallback
        // compares against it.
        if (HpmContext.getInstance().getSelfProfileEntity() != null)
            HpmContext.getInstance().getSelfProfileEntity().setNotify_device_push(HpmContext.getInstance().getDevicePush());
        Intent intent = new Intent(HpmContext.getInstance(), SettingPushActivity.class);
        ActivityResultCallBack callBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                onSettingPushCallback(bundle);
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BoardEditActivity) {
            ((BoardEditActivity) activity).setPushSettingCallBack(callBack);
        }

        this.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SETTING_NOTICE);

    }


    private void onSettingPushCallback(Bundle bundle) {
        String push_status_device_setting = bundle.getString("push_status_device_setting");
        String push_status_message = bundle.getString("push_status_message");
        String push_status_footmark = bundle.getString("push_status_footmark");
        String push_status_notice = bundle.getString("push_status_notice");
        String push_status_type = bundle.getString("push_status_type");
        String push_status_inquery = bundle.getString("push_status_inquery");
        String push_status_gofun = bundle.getString("push_status_gofun");
        String push_status_sound = bundle.getString("push_status_sound");
        String push_status_vibration = bundle.getString("push_status_vibration");
        String push_status_disp_content = bundle.getString("push_status_disp_content");
        int push_status_screen_on_popup = bundle.getInt("push_status_screen_on_popup");
        int push_status_screen_off_popup = bundle.getInt("push_status_screen_off_popup");

        ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();

        // Compares 12 returned settings with the profile; if any differ, all 12 are written to the
        // profile, vibration, sound and both popup values go to preferences, and the profile is
        // sent to the server.
        if (!profileEntity.getNotify_device_push().equals(push_status_device_setting) ||
                !profileEntity.getNotify_message().equals(push_status_message) ||
                !profileEntity.getNotify_footprint().equals(push_status_footmark) ||
                !profileEntity.getNotify_announcement().equals(push_status_notice) ||
                !profileEntity.getNotify_type().equals(push_status_type) ||
                !profileEntity.getNotify_inquire().equals(push_status_inquery) ||
                !profileEntity.getNotify_gofun().equals(push_status_gofun) ||
                !profileEntity.getNotify_sound().equals(push_status_sound) ||
                !profileEntity.getNotify_vibration().equals(push_status_vibration) ||
                !profileEntity.getNotify_disp_content().equals(push_status_disp_content) ||
                profileEntity.getNotify_disp_on() != push_status_screen_on_popup ||
                profileEntity.getNotify_disp_off() != push_status_screen_off_popup) {

            //デバイス設定
            HpmContext.getInstance().getSelfProfileEntity().setNotify_device_push(push_status_device_setting);
            //メッセージ受信あり
            HpmContext.getInstance().getSelfProfileEntity().setNotify_message(push_status_message);
            //足あと受信あり
            HpmContext.getInstance().getSelfProfileEntity().setNotify_footprint(push_status_footmark);
            //お知らせ受信あり
            HpmContext.getInstance().getSelfProfileEntity().setNotify_announcement(push_status_notice);
            //タイプ受信あり
            HpmContext.getInstance().getSelfProfileEntity().setNotify_type(push_status_type);
            //お問い合わせ受信あり
            HpmContext.getInstance().getSelfProfileEntity().setNotify_inquire(push_status_inquery);
            //ごフンサポ受信あり
            HpmContext.getInstance().getSelfProfileEntity().setNotify_gofun(push_status_gofun);
            //音
            HpmContext.getInstance().getSelfProfileEntity().setNotify_sound(push_status_sound);
            //バイブ
            HpmContext.getInstance().getSelfProfileEntity().setNotify_vibration(push_status_vibration);
            //コンテンツ表示
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_content(push_status_disp_content);
            //受信時_画面点灯
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_on(push_status_screen_on_popup);
            //受信時_ポップアップ
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_off(push_status_screen_off_popup);

            //アプリ内の設定わ保存
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "vib_setting",
                    ApiSendParameters.isNotificationSettingTypeOn(push_status_vibration));
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "voice_setting",
                    ApiSendParameters.isNotificationSettingTypeOn(push_status_sound));
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "notify_disp_on",
                    push_status_screen_on_popup);
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "notify_disp_off",
                    push_status_screen_off_popup);

            //プロフィールデータを保存内容に　合わせて変更
            callRequestUpdateProfile();
        }
    }

    public void callRequestUpdateProfile() {
        //通信開始時に通常ローディングを出す
        super.showLoading();

        //プロフィール更新　パラメーターセット
        JSONObject rootJson;
        // Male and female profiles build different update JSON from the same profile entity.
        if (HpmContext.getInstance().isSelfSexMale()) {
            rootJson = JsonUtils.getProfileUpdateJsonMale(HpmContext.getInstance().getSelfProfileEntity());
        } else {
            rootJson = JsonUtils.getProfileUpdateJsonFemale(HpmContext.getInstance().getSelfProfileEntity());
        }

        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_profile.php");
        //リクエスト
        Requestor.getInstance().update_profile(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                rootJson.toString())
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        updateProfileSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        updateProfileAbort(response);
                    }
                });
    }

    private void updateProfileSuccess() {
        super.closeLoading();

        // After the update the profile is fetched again so local data follows the server.
        callRequestGetPushProfile();
    }

    private void updateProfileAbort(BaseModel response) {
        super.closeLoading();
        super.showSimpleErrorDialog(response);
    }

    private void callRequestGetPushProfile() {
        String pushGetJsonFieldsParam = StringUtils.setFieldListJson(JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance()));

        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php");
        Requestor.getInstance().get_profile(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(),
                "",
                "0",
                pushGetJsonFieldsParam,
                "",
                "")
                .enqueue(new APIEvent<GetProfileResponse>() {
                    @Override
                    public GetProfileResponse doAsyncBeforeCallback() {
                        // successGetProfileWork processes the response in doAsyncBeforeCallback,
                        // before onSuccess.
                        response.successGetProfileWork(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetProfileResponse respose) {
                        getProfileSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        getProfileAbort(response);
                    }
                });
    }

    private void getProfileSuccess() {
    }

    private void getProfileAbort(BaseModel response) {
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":getProfileAbort_@" + response.error_msg);
    }

    private boolean checkPermissionForMicrophoneAndBlueTooth() {
        String pmsRecordAudio = Manifest.permission.RECORD_AUDIO;
        String pmsBlueTooth = Manifest.permission.BLUETOOTH_CONNECT;
        int xx = ContextCompat.checkSelfPermission(HpmContext.getInstance(), pmsRecordAudio);
        // BLUETOOTH_CONNECT is checked only from Android 12 (S); below that it counts as granted,
        // so only RECORD_AUDIO decides.
        int yy = android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(HpmContext.getInstance(), pmsBlueTooth);
        return xx == PackageManager.PERMISSION_GRANTED && yy == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkPermissionForCameraAndMicrophoneAndBlueTooth() {
        String pmsCamera = Manifest.permission.CAMERA;
        String pmsRecordAudio = Manifest.permission.RECORD_AUDIO;
        String pmsBlueTooth = Manifest.permission.BLUETOOTH_CONNECT;
        int xx = ContextCompat.checkSelfPermission(HpmContext.getInstance(), pmsCamera);
        int yy = ContextCompat.checkSelfPermission(getActivity(), pmsRecordAudio);
        // Camera, microphone and, from Android 12, Bluetooth must all be granted.
        int zz = android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(HpmContext.getInstance(), pmsBlueTooth);
        return xx == PackageManager.PERMISSION_GRANTED &&
               yy == PackageManager.PERMISSION_GRANTED &&
               zz == PackageManager.PERMISSION_GRANTED;
    }


    private void requestPermissionForMicrophoneAndBlueTooth(RequestPermissionCallBack callBack) {
        FragmentActivity activity = getActivity();
        // Permission requests go through the host activity; with any other host nothing is
        // requested and the submit is not reached.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).requestPermissionForMicrophoneAndBlueTooth(callBack);
        }
    }

    private void requestPermissionForMicrophoneAndBlueTooth() {
        RequestPermissionCallBack sCallBack = new RequestPermissionCallBack() {
            @Override
            public void onSetting() {
                ;
            }

            @Override
            public void onResult() {
                ;
            }

            @Override
            public void onRequestPermissionSuccess() {
                // Only a granted request continues to submitProc; the other callbacks do nothing,
                // so a refusal leaves the form unsent.
                submitProc();
            }

            @Override
            public void onRequestPermissionFailure() {
                ;
            }
        };
        requestPermissionForMicrophoneAndBlueTooth(sCallBack);
    }


    private void requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting() {
        RequestPermissionCallBack sCallBack = new RequestPermissionCallBack() {
            @Override
            public void onSetting() {
                ;
            }

            @Override
            public void onResult() {
                ;
            }

            @Override
            public void onRequestPermissionSuccess() {
                // Same as the microphone path: the write continues only after a granted request.
                submitProc();
            }

            @Override
            public void onRequestPermissionFailure() {
                ;
            }
        };
        requestPermissionForCameraAndMicrophoneAndBlueTooth(sCallBack);
    }

    private void requestPermissionForCameraAndMicrophoneAndBlueTooth(RequestPermissionCallBack callBack) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).requestPermissionForCameraAndMicrophoneAndBlueTooth(callBack);
        }
    }

    private void callRequestDeleteBoardVoice() {

        //リクエストAPIのURL設定
        String apiURL = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_billboard_sound.php");
        Requestor.getInstance().delete_billboard_sound(apiURL,
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                Integer.parseInt(editBoardId_))
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        deleteBoardVoiceSuccess();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        deleteBoardVoiceAbort(response);
                    }
                });
    }

    private void deleteBoardVoiceSuccess() {
        // The server source, the media path and the icon are cleared together, so
        // deleteSelectVoice will not call the API again.
        editBillBoardEntity_.setbillboard_sound_src("");
        boardWiringMediaEntity_.setVoicePath("");
        ivUploadVoice_.setVisibility(View.INVISIBLE);
    }

    private void deleteBoardVoiceAbort(BaseModel response) {
        super.showSimpleErrorDialog(response);
    }

    private int getGenrePureListIndexFromGenreCode(String genreCode) {
        // Returns the position of the first genre with an equal code, or -1;
        // gotoSelectGenreActivity passes only positive results.
        for (int i = 0; i < arrayGenrePureList_.size(); i++) {
            if (arrayGenrePureList_.get(i).getGenre_code().equals(genreCode)) {
                return i;
            }
        }

        return -1;
    }

    private void updateGenreInfo(GenreEntity genreEntity) {
        String genre_info = genreEntity.getGenre_info();
        // Shows the info group only for non-empty info; empty info leaves the group as it was.
        if (genre_info != null && !genre_info.equals("")) {
            mGenreInfoView.setGenreInfo(genre_info, TextSizeUtils.getVerticalAutoTextViewHeight(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp));
            frameInfoGroup_.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flex layout of scene tags, bound in initControls before any genre can fill it.
     */
    private SceneTagsFlexBoxView mSceneTagsLayout;

    private void updateGenreSceneTags(List<SceneTagEntity> sceneTagList) {
        // Previous selection and views are cleared first; a null list leaves the section empty.
        mSelectedSceneTagList.clear();
        mSceneTagsLayout.clearTagView();

        if (sceneTagList == null) {
            return;
        }

        for (SceneTagEntity sceneTag : sceneTagList) {
            SceneTagsFlexBoxView.STYLE_ID style = null;
            // Tags with selected_flg 1 start selected and join mSelectedSceneTagList; others get a
            // null style.
            if (sceneTag.getSelected_flg() == 1) {
                style = SceneTagsFlexBoxView.STYLE_ID.STYLE_SELECTED;
                mSelectedSceneTagList.add(sceneTag);
            }

            mSceneTagsLayout.addTagView(sceneTag, style, true);
        }
    }

    private void onSceneTagSelected(SceneTagEntity sceneTagEntity) {
        // A selected tag is deselected. A new tag is added only while fewer than
        // SCENE_TAG_MAX_SELECTION are chosen; for example, with 5 selected a sixth tap does
        // nothing.
        if (mSelectedSceneTagList.contains(sceneTagEntity)) {
            mSelectedSceneTagList.remove(sceneTagEntity);
            mSceneTagsLayout.applyTagStyle(sceneTagEntity, SceneTagsFlexBoxView.STYLE_ID.STYLE_DEFAULT);
        } else if (mSelectedSceneTagList.size() < SCENE_TAG_MAX_SELECTION) {
            mSelectedSceneTagList.add(sceneTagEntity);
            mSceneTagsLayout.applyTagStyle(sceneTagEntity, SceneTagsFlexBoxView.STYLE_ID.STYLE_SELECTED);
        }
    }

    /**
     * Meal section and its four value labels, bound in initControls and filled by setupMealViews
     * and onSelectMealItems.
     */
    private LinearLayout mContentsMealEat;
    private TextView mSelectedMealEatTxt;
    private TextView mSelectedMealShopTxt;
    private TextView mSelectedMealPeopleTxt;
    private TextView mSelectedMealPayTxt;

    /**
     * Repost status and attention texts, used only by setupRepostStatus.
     */
    private TextView mRepostStatusTxt;
    private TextView mRepostAttentionTxt;

    private void initMealEatDataAndContents(String genreCode) {
        // Clears the old ids, then copies the post's four meal ids when an entity is loaded.
        mMealEatData.clearValue();

        if (editBillBoardEntity_ != null) {
            mMealEatData.setMealEat(editBillBoardEntity_.getBillboard_meal_eat_id());
            mMealEatData.setMealShop(editBillBoardEntity_.getBillboard_meal_shop_id());
            mMealEatData.setMealPeople(editBillBoardEntity_.getBillboard_meal_people_id());
            mMealEatData.setMealPay(editBillBoardEntity_.getBillboard_meal_pay_id());
        }

        // The section is shown only for genre "117" with a loaded entity, since the choice lists
        // come from that entity.
        if (genreCode.equals("117") && editBillBoardEntity_ != null) {
            mContentsMealEat.setVisibility(View.VISIBLE);
            setupMealViews();
        } else {
            mContentsMealEat.setVisibility(View.GONE);
        }
    }

    private void setupMealViews() {
        // Each label is looked up by id in its own list; an id with no match leaves that label
        // unchanged.
        BillBoardMealMstEntity eatItem = findMealItemFromId(editBillBoardEntity_.getBillboard_meal_mst_eat(), mMealEatData.getMealEat());
        if (eatItem != null) {
            mSelectedMealEatTxt.setText(eatItem.getMeal_name());
        }

        BillBoardMealMstEntity shopItem = findMealItemFromId(editBillBoardEntity_.getBillboard_meal_mst_shop(), mMealEatData.getMealShop());
        if (shopItem != null) {
            mSelectedMealShopTxt.setText(shopItem.getMeal_name());
        }

        BillBoardMealMstEntity peopleItem = findMealItemFromId(editBillBoardEntity_.getBillboard_meal_mst_people(), mMealEatData.getMealPeople());
        if (peopleItem != null) {
            mSelectedMealPeopleTxt.setText(peopleItem.getMeal_name());
        }

        BillBoardMealMstEntity paypItem = findMealItemFromId(editBillBoardEntity_.getBillboard_meal_mst_pay(), mMealEatData.getMealPay());
        if (paypItem != null) {
            mSelectedMealPayTxt.setText(paypItem.getMeal_name());
        }
    }

    private BillBoardMealMstEntity findMealItemFromId(ArrayList<BillBoardMealMstEntity> itemList, String selectedItemId) {
        // Returns the first item whose id equals the given id; null or empty lists give null.
        if (itemList == null || itemList.isEmpty()) {
            return null;
        }

        for (BillBoardMealMstEntity mealItem : itemList) {
            if (mealItem.getMeal_id().equals(selectedItemId)) {
                return mealItem;
            }
        }

        return null;
    }
    private BillBoardMealMstEntity findMealItemFromName(ArrayList<BillBoardMealMstEntity> itemList, String selectedItemName) {
        // Matches by display name, because the selector returns only the chosen label; if two
        // items share a name the first wins.
        if (itemList == null || itemList.isEmpty()) {
            return null;
        }

        for (BillBoardMealMstEntity mealItem : itemList) {
            if (mealItem.getMeal_name().equals(selectedItemName)) {
                return mealItem;
            }
        }

        return null;
    }

    private void onSelectMealItems(int requestCode, Bundle bundle) {
        String selectedItemName = bundle.getString("data_string");
        // An empty or missing label means nothing was chosen, so the stored ids stay as they are.
        if (selectedItemName == null || selectedItemName.isEmpty()) {
            return;
        }

        BillBoardMealMstEntity selectedItem;

        switch (requestCode) {
            case RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_EAT:
                {
                    // Name back to id: the id is stored for sending and the label is shown; an
                    // unknown name changes nothing.
                    ArrayList<BillBoardMealMstEntity> items = editBillBoardEntity_.getBillboard_meal_mst_eat();
                    selectedItem = findMealItemFromName(items, selectedItemName);
                    if (selectedItem == null) {
                        return;
                    }

                    mMealEatData.setMealEat(selectedItem.getMeal_id());
                    mSelectedMealEatTxt.setText(selectedItem.getMeal_name());
                }
                break;

            case RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_SHOP:
                {
                    ArrayList<BillBoardMealMstEntity> items = editBillBoardEntity_.getBillboard_meal_mst_shop();
                    selectedItem = findMealItemFromName(items, selectedItemName);
                    if (selectedItem == null) {
                        return;
                    }

                    mMealEatData.setMealShop(selectedItem.getMeal_id());
                    mSelectedMealShopTxt.setText(selectedItem.getMeal_name());
                }
                break;

            case RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_PEOPLE:
                {
                    ArrayList<BillBoardMealMstEntity> items = editBillBoardEntity_.getBillboard_meal_mst_people();
                    selectedItem = findMealItemFromName(items, selectedItemName);
                    if (selectedItem == null) {
                        return;
                    }

                    mMealEatData.setMealPeople(selectedItem.getMeal_id());
                    mSelectedMealPeopleTxt.setText(selectedItem.getMeal_name());
                }
                break;

            case RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_PAY:
                {
                    ArrayList<BillBoardMealMstEntity> items = editBillBoardEntity_.getBillboard_meal_mst_pay();
                    selectedItem = findMealItemFromName(items, selectedItemName);
                    if (selectedItem == null) {
                        return;
                    }

                    mMealEatData.setMealPay(selectedItem.getMeal_id());
                    mSelectedMealPayTxt.setText(selectedItem.getMeal_name());
                }
                break;

            default:
                break;
        }
    }

    private void selectMealItems(int requestCode) {
        ArrayList<BillBoardMealMstEntity> itemList;

        String title;
        String mealId;

        // The request code picks the list, title and current id; unknown codes return without
        // opening anything.
        switch (requestCode) {
            case RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_EAT:
                itemList = editBillBoardEntity_.getBillboard_meal_mst_eat();
                title = getString(R.string.string_thing_want_to_eat);
                mealId = mMealEatData.getMealEat();
                break;
            case RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_SHOP:
                itemList = editBillBoardEntity_.getBillboard_meal_mst_shop();
                title = getString(R.string.string_shop);
                mealId = mMealEatData.getMealShop();
                break;
            case RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_PEOPLE:
                itemList = editBillBoardEntity_.getBillboard_meal_mst_people();
                title = getString(R.string.string_number_of_peoples);
                mealId = mMealEatData.getMealPeople();
                break;
            case RequestCodeConstants.REQUEST_BOARD_SELECT_MEAL_PAY:
                itemList = editBillBoardEntity_.getBillboard_meal_mst_pay();
                title = getString(R.string.string_store_payments);
                mealId = mMealEatData.getMealPay();
                break;

            default:
                return;
        }

        // Empty or missing lists open no selector.
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        // make item list array
        String[] items = new String[itemList.size()];
        for (int i = 0; i < itemList.size(); i++) {
            items[i] = itemList.get(i).getMeal_name();
        }

        // find current selected item id
        int rowPos = 0;
        // The current id's row is highlighted, falling back to row 0 when the id is not in the
        // list.
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getMeal_id().equals(mealId)) {
                rowPos = i;
                break;
            }
        }

        transToSelectMealEatActivity(items, rowPos, title, requestCode);
    }

    private void transToSelectMealEatActivity(String[] mealEatList, int rowPos, String title, int requestCode) {
        Intent intentSelectMealEat = new Intent(HpmContext.getInstance(), CommonListSelectorActivity.class);

        intentSelectMealEat.putExtra("data_key", "genre_type");
        intentSelectMealEat.putExtra("select_datas", mealEatList);
        intentSelectMealEat.putExtra("title_string", title);
        intentSelectMealEat.putExtra("data_code", String.valueOf(rowPos));

        // One callback slot serves all four meal rows; the captured requestCode tells
        // onSelectMealItems which category the result belongs to.
        ActivityResultCallBack callBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle bundle) {
                onSelectMealItems(requestCode, bundle);
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof BoardEditActivity) {
            ((BoardEditActivity) activity).setSelectMealEatCallback(callBack);
        }

        this.callStartActivitySlideInTransition(intentSelectMealEat, requestCode);
    }

    private void resultCallbackEditForwardingNumber(Bundle bundle) {
    }
}
