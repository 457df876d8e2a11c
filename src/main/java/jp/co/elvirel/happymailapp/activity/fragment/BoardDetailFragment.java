/*
 * Shows one billboard post together with a summary of the member who posted it, and runs every
 * action offered from that screen: opening the member's profile, the temporary photo and voice,
 * the memo, the no-watch and deny lists, reporting, messaging and voice or video call requests.
 * onCreateView reads the member and post values from the arguments and wires the views. onResume
 * then either shows the age-check WebView and fetches the member's profile, or fills the header
 * from the arguments and requests the post. A successful post request stores the post, the profile
 * and the server flags in fields, and showBillBoardDetail renders them, after a photo download
 * when the post has a photo. Server calls go through Requestor with an APIEvent callback, and
 * boolean fields such as isPrepareing_, isUpdating_, isBillboardRequesting_ and
 * isProfileRequesting_ stop a second request of their kind from starting while one is pending.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.BlockEditActivity;
import jp.co.elvirel.happymailapp.activity.BoardDetailActivity;
import jp.co.elvirel.happymailapp.activity.MemoEditActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.PicturePreviewActivity;
import jp.co.elvirel.happymailapp.activity.SettingPushActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetBillboardResponse;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.GetSoundUrlResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.SetActionResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.RequestPermissionCallBack;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.constants.SoundType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.SceneTagsFlexBoxView;
import jp.co.elvirel.happymailapp.entity.BillBoardDetailEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.SceneTagEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

import org.json.JSONObject;

/**
 * 掲示板詳細画面Fragment
 */
public class BoardDetailFragment extends BaseFragment {
    /**
     * Taken from the host activity in onCreateView and handed to BmpDownLoadUtils, which uses it
     * to run the post photo download.
     */
    private LoaderManager loaderManager_;

    /**
     * Member id from the arguments. It is the target of the profile, prepare/set action, sound and
     * billboard requests, it is passed on to the memo and block screens, and it is the prefix of
     * the photo download key.
     */
    private String memberSeqId_;
    private String memberName_;
    private String memberSex_;
    private String memberAge_;
    private String memberPlace_;
    private String memberThumbnail_;
    /**
     * Filled from the profile in each successful post response. A null or empty value hides the
     * last-login dot; any other value is parsed as a color for it.
     */
    private String memberLoginIconColor_;
    private String subject_;
    /**
     * Read from the "to_sex" entry of the post response. When it is non-null it recolors the
     * subject with the same blue, pink or black palette that the member's sex selects in
     * showBillBoardBaseData.
     */
    private String toSex_;
    /**
     * Genre code from the arguments. The meal section is shown and filled only when it equals
     * "117"; that test is made once in initControls for visibility and again in
     * getBillBoardSuccess for the texts.
     */
    private String mGenreCode;

    /**
     * Stays null until the first successful post response. loadBillboardDetail fetches only while
     * it is null, so later resumes reuse it, and the memo result is ignored until it is set.
     */
    private BillBoardDetailEntity billBoardDetailEntity_ = null;
    /**
     * Set either by the age-check profile fetch, which only fills it while it is null, or by every
     * post response, which replaces it. The message, memo, menu and call actions do nothing while
     * it is null.
     */
    private ProfileEntity memberProfileEntity_ = null;
    /**
     * Last memo text returned by the memo editor. The editor result is written here and into the
     * post entity, not into the profile, so this value is what reopens the editor with the latest
     * text.
     */
    private String editedMemo_ = null;

    /**
     * Set while get_billboard is pending; it blocks a second post request and the profile-prepare
     * action.
     */
    private boolean isBillboardRequesting_;
    /**
     * Set while the age-check profile fetch is pending so that repeated resumes do not stack
     * profile requests.
     */
    private boolean isProfileRequesting_;

    /**
     * Index of the row last chosen in the other-actions menu, -1 until a row is chosen. The
     * removal-complete dialog uses it to pick its message for row 0 or row 1.
     */
    private int blockType_ = -1;
    /**
     * Shared by the deny-list and no-watch-list removal requests, so only one of the two can be
     * pending at a time.
     */
    private boolean isUpdating_ = false;

    private String billBoardId_;

    private TextView tvName_;
    private ImageView ivLastLoginIcon_;
    private float ivLastLoginIconSize_;
    private TextView tvAge_;
    private TextView tvPlace_;
    private TextView tvLoginDate_;
    private EmojiTextView tvSubject_;
    private EmojiTextView tvBody_;
    private AppCompatTextView tvBoardCreateDate_;
    private AppCompatTextView tvReplyCount_;
    private ImageView ivThumbnail_;
    private ImageView ivPhoto_;
    private ImageButton ibMailbtn_;
    private ImageButton ibMailbtndummy_;

    private SceneTagsFlexBoxView sceneTagsLayout_;

    private ConstraintLayout frameBottom_;
    private LinearLayout mContentsMealEat;
    private TextView mEatThingsTxt;
    private TextView mShopTxt;
    private TextView mPeopleNumTxt;
    private TextView mPaymentsTxt;
    private LinearLayout frameMedia_;
    private ImageButton btnTempPhoto_;
    private ImageButton btnTempVoice_;
    private Button btnTelCall_;
    private WebView ageCheckWv_;
    /**
     * Read from the "twilio_billboard_flag" entry of the post response. The value "0" changes the
     * call button label and routes a type "1" call press to socket_tel instead of the permission
     * flow.
     */
    private String twilio_billboard_flag_;

    /**
     * Shared by the photo, voice and profile prepare requests, so while any one of them is pending
     * a tap on any of the three is ignored.
     */
    private boolean isPrepareing_ = false;

    //フォントサイズ
    private float tvNameSize_;
    private float tvAgeSize_;
    private float tvPlaceSize_;
    private float tvLoginSize_;
    private float tvLoginDateSize_;
    private float tvSubjectSize_;
    /**
     * Body text sizes in pixels for the user's font size setting: "0" selects fontSize_1_, "1"
     * fontSize_2_ and "2" fontSize_3_.
     */
    float fontSize_1_;
    float fontSize_2_;
    float fontSize_3_;
    /**
     * Reads the arguments before initControls runs, because initControls already tests mGenreCode
     * to show or hide the meal section.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assumes the fragment is attached to an activity at this point, since the loader manager
        // comes from it.
        loaderManager_ = getActivity().getSupportLoaderManager();

        // These values come from the launching screen's arguments. They fill the header through
        // showBillBoardBaseData before the server data arrives, and several are passed on to the
        // memo and block screens.
        memberSeqId_ = getArguments().getString("member_seq_id");
        memberName_ = getArguments().getString("member_name");
        memberSex_ = getArguments().getString("member_sex");
        memberAge_ = getArguments().getString("member_age");
        memberThumbnail_ = getArguments().getString("member_thumbnail");

        billBoardId_ = getArguments().getString("billboard_id");
        mGenreCode = getArguments().getString("billboard_genre_code");
        // Cleared here; only getBillBoardSuccess fills these two from the server response, so
        // until then the subject keeps its argument color and the call button uses the non-"0"
        // path.
        toSex_ = null;
        twilio_billboard_flag_ = null;

        View v = inflater.inflate(R.layout.fragment_board_detail, container, false);

        //reproマスク処理
        ReproUtils.autoMask(v, getClass().getSimpleName());

        initControls(v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Chooses between the age-check WebView and the post on every resume, using the app-wide flag
     * held by HpmContext.
     */
    @Override
    public void onResume() {
        super.onResume();

        ReproUtils.trackEvent("billboard_detail_main");

        // Clearing the flag on each resume means that a prepare request still pending when the
        // screen was left cannot keep the photo, voice and profile buttons blocked afterwards.
        isPrepareing_ = false;
        // In age-check mode only the member's profile is fetched, so the menu, memo and message
        // actions have a profile to work with; the post itself is loaded once the WebView action
        // "1" succeeds and clears this flag.
        if (HpmContext.getInstance().isNeedShowBillboardWebView_) {
            showAgeCheckWebView();
            callRequestGetProfile();
        } else {
            hideAgeCheckWebView();
            loadBillboardDetail();
        }
    }

    /**
     * Fetches the member's profile while the age check is shown. The flag guards against re-entry;
     * on success getProfileSuccess stores the profile, and on failure the loading indicator and
     * the flag are simply cleared with no dialog.
     */
    private void callRequestGetProfile() {
        if (isProfileRequesting_) {
            return;
        }

        isProfileRequesting_ = true;
        super.showLoading();

        // The requested field list comes from JsonUtils for another member's profile and depends
        // on memberSex_; it is turned into a JSON string by StringUtils.setFieldListJson.
        final String fieldsJson = StringUtils.setFieldListJson(JsonUtils.getProfileFieldsGetOther(HpmContext.getInstance(), false, memberSex_));

        Requestor.getInstance().get_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"get_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                memberSeqId_,
                "",
                "0",
                fieldsJson,
                "",
                ""
        ).enqueue(new APIEvent<GetProfileResponse>() {
            @Override
            public GetProfileResponse doAsyncBeforeCallback() {
                // Runs successGetProfileWork on the response with the app context and hands the
                // same response object on to onSuccess.
                response.successGetProfileWork(HpmContext.getInstance());
                return response;
            }

            @Override
            public void onSuccess(GetProfileResponse response) {
                getProfileSuccess(response);
            }

            @Override
            public void onFailure(BaseModel response) {
                BoardDetailFragment.super.closeLoading();
                isProfileRequesting_ = false;
            }
        });
    }

    /**
     * A profile already stored, for instance by getBillBoardSuccess, is kept; this response only
     * fills the field while it is still empty.
     */
    private void getProfileSuccess(GetProfileResponse response) {
        super.closeLoading();
        isProfileRequesting_ = false;

        if (memberProfileEntity_ == null) {
            memberProfileEntity_ = response.profile_entity;
        }
    }

    /**
     * Hides the bottom action area while the check page is shown. The URL is the
     * wv_billboard_18.php endpoint plus the query "?device_id=" and the device id, for example
     * ".../wv_billboard_18.php?device_id=abc".
     */
    private void showAgeCheckWebView() {
        ageCheckWv_.setVisibility(View.VISIBLE);
        frameBottom_.setVisibility(View.GONE);

        StringBuilder url = new StringBuilder();
        url.append(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"wv_billboard_18.php"))
                .append("?").append("device_id")
                .append("=")
                .append(HpmContext.getInstance().getHpmDeviceId());

        loadUrlWebView(url.toString());
    }

    private void hideAgeCheckWebView() {
        ageCheckWv_.setVisibility(View.GONE);
        frameBottom_.setVisibility(View.VISIBLE);
    }

    private void loadUrlWebView(String url) {
        WebviewUtils.loadUrlWebView(HpmContext.getInstance(), ageCheckWv_, url);
    }

    /**
     * Shows the argument-based header first so the name, age and thumbnail appear while
     * get_billboard is pending, then requests the post; once the post is stored nothing is done
     * here.
     */
    private void loadBillboardDetail() {
        // 未取得の場合のみ取得する
        if (billBoardDetailEntity_ == null) {
            showBillBoardBaseData();
            callRequestGetBillBoardDetail();
        }
    }

    /**
     * Each header handler is empty, so the back and two right header buttons do nothing while this
     * fragment's callback is registered; registration is skipped when the host is not a
     * BaseFragmentActivity.
     */
    @Override
    protected void setHeaderCallBacks() {
        // 戻るボタンを無効にする
        CommonHeaderCallBack callBack = new CommonHeaderCallBack() {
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

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)activity).setHeaderCallBackFromFragment(callBack);
        }
    }

    /**
     * Binds the views, sizes text relative to a 320dpi reference height, applies the user's body
     * font size and attaches the click handlers. The age-check WebView is configured here as well,
     * so this must run before onResume shows or hides it.
     */
    private void initControls(View view) {
        tvName_ = (TextView)view.findViewById(R.id.fragment_billboard_detail_tv_name);
        ivLastLoginIcon_  = (ImageView)view.findViewById(R.id.fragment_billboard_detail_iv_lastlogin_icon_circle);
        tvAge_ = (TextView)view.findViewById(R.id.fragment_billboard_detail_tv_age_value);
        tvPlace_ = (TextView)view.findViewById(R.id.fragment_billboard_detail_tv_place_value);
        tvLoginDate_ = (TextView)view.findViewById(R.id.fragment_billboard_detail_tv_lastlogin_value);
        tvSubject_ = (EmojiTextView)view.findViewById(R.id.fragment_billboard_detail_tv_subject);
        tvBody_ = (EmojiTextView)view.findViewById(R.id.fragment_billboard_detail_tv_body);
        tvBoardCreateDate_ = (AppCompatTextView)view.findViewById(R.id.fragment_billboard_detail_tv_createdate);
        tvReplyCount_ = (AppCompatTextView)view.findViewById(R.id.fragment_billboard_detail_tv_replaycount);
        ivThumbnail_ = (ImageView)view.findViewById(R.id.fragment_billboard_detail_iv_thumbnail);
        ivPhoto_ = (ImageView)view.findViewById(R.id.fragment_billboard_detail_iv_photo);
        ibMailbtn_ = (ImageButton)view.findViewById(R.id.fragment_billboard_detail_btn_sendmail);
        ibMailbtndummy_ = (ImageButton)view.findViewById(R.id.fragment_billboard_detail_btn_sendmail_dummy);

        // The dummy mail button is tinted semi-transparent white; showBillBoardDetail swaps it in
        // place of the real mail button when the reply limit is reached.
        ibMailbtndummy_.setColorFilter(HpmContext.getInstance().getResources().getColor(R.color.color_alpha_white_2));

        mContentsMealEat = (LinearLayout) view.findViewById(R.id.contents_meal_eat);
        mEatThingsTxt = (TextView) view.findViewById(R.id.txt_eat_things);
        mShopTxt = (TextView) view.findViewById(R.id.txt_shop);
        mPeopleNumTxt = (TextView) view.findViewById(R.id.txt_people_num);
        mPaymentsTxt = (TextView) view.findViewById(R.id.txt_payments);

        if (mGenreCode != null && mGenreCode.equals("117")) {
            mContentsMealEat.setVisibility(View.VISIBLE);
        }
        else {
            mContentsMealEat.setVisibility(View.GONE);
        }

        ProfileEntity selfProfile = HpmContext.getInstance().getSelfProfileEntity();

        // getVerticalAutoTextSize returns pixel sizes scaled from the named dp height at 320dpi,
        // which is why every setTextSize call below uses COMPLEX_UNIT_PX.
        tvNameSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);
        tvAgeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
        tvPlaceSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
        tvLoginSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_11dp);
        tvLoginDateSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_11dp);
        tvSubjectSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_18dp);
        fontSize_1_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);
        fontSize_2_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_21dp);
        fontSize_3_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_28dp);
        // 本文のフォントサイズ設定取得（0：小、1：中、2：大）
        if (selfProfile != null && selfProfile.getFont_size() != null && !selfProfile.getFont_size().equals("")) {

            // A value other than "0", "1" or "2" matches no case and leaves the layout's own body
            // size; a missing profile or an empty value falls to the else branch and uses the
            // small size.
            switch (selfProfile.getFont_size()) {
                case "0":
                    tvBody_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
                    break;
                case "1":
                    tvBody_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_2_);
                    break;
                case "2":
                    tvBody_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_3_);
                    break;
            }
        }
        else {
            tvBody_.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_1_);
        }
        tvName_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvNameSize_);
        // The same scaled value is used for width and height so the last-login dot stays square,
        // for example 8 at the 320dpi reference.
        int width = ViewUtils.getPxFrom320dpiRatio(8);
        ivLastLoginIcon_.getLayoutParams().width = width;
        ivLastLoginIcon_.getLayoutParams().height = width;
        tvAge_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAgeSize_);
        tvPlace_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvPlaceSize_);
        tvSubject_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSubjectSize_);
        tvLoginDate_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvLoginDateSize_);

        // プロフィールを見る
        view.findViewById(R.id.fragment_billboard_detail_frame_goto_prof).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the profile held at tap time; callRequestBrowsProfPrepare ignores a null
                // profile, so a tap before any profile has arrived does nothing.
                callRequestBrowsProfPrepare(memberProfileEntity_);
            }
        });

        sceneTagsLayout_ = (SceneTagsFlexBoxView) view.findViewById(R.id.layout_scene_tags);

        frameMedia_ = (LinearLayout)view.findViewById(R.id.fragment_billboard_detail_frame_media);
        frameBottom_ = (ConstraintLayout)view.findViewById(R.id.fragment_billboard_detail_bottom_area);
        btnTempPhoto_ = (ImageButton)view.findViewById(R.id.fragment_billboard_detail_btn_tempphoto);
        btnTempVoice_ = (ImageButton)view.findViewById(R.id.fragment_billboard_detail_btn_tempvoice);
        btnTelCall_ = (Button)view.findViewById(R.id.fragment_billboard_detail_btn_tel);
        ageCheckWv_ = (WebView) view.findViewById(R.id.fragment_board_detail_age_check_wv);

        // Must follow the lookup of ageCheckWv_ just above, because settingWebView configures that
        // view and attaches its listener.
        settingWebView();

        // テンポラリ写メ押下
        btnTempPhoto_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the photo chain: prepare_action with code 61, then set_action with the
                // same code, then the preview screen.
                callRequestBrowsPhotoPrepare();

                ReproUtils.trackEvent("billboard_detail_pict");

            }
        });
        // テンポラリボイス押下
        btnTempVoice_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the voice chain: prepare_action with code 65, then get_sound_url, then
                // the sound player dialog.
                callRequestBrowsVoicePrepare();

                ReproUtils.trackEvent("billboard_detail_voice");
            }
        });
        // メモ押下
        view.findViewById(R.id.fragment_billboard_detail_btn_memoedit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMemoEditActivity();
            }
        });
        // その他押下
        view.findViewById(R.id.fragment_billboard_detail_btn_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherMenu();
            }
        });
        // メール送信押下
        view.findViewById(R.id.fragment_billboard_detail_btn_sendmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReproUtils.trackEvent("billboard_detail_message");

                // gotoMessageDetailActivity returns without opening anything while
                // memberProfileEntity_ is null.
                gotoMessageDetailActivity();
            }
        });
    }

    private void settingWebView() {
        // Lets WebviewUtils set up the age-check page. The page reports a chosen action id, which
        // is posted to billboard_18; the page's own load start and end drive the loading
        // indicator.
        WebviewUtils.initAgeCheckWebView(HpmContext.getInstance(), ageCheckWv_, new WebviewUtils.OnAgeCheckWebViewListener() {
            @Override
            public void onSelectAction(final String actionId) {
                showLoading();

                Requestor.getInstance().billboard_18(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"billboard_18.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString(),
                        actionId
                ).enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        // Only a successful post acts on the id: "1" clears the app-wide flag,
                        // hides the page and loads the post, "2" logs out, "3" opens the
                        // attestation screen, and any other id only closes the loading indicator.
                        if (TextUtils.equals(actionId, "1")) {
                            HpmContext.getInstance().isNeedShowBillboardWebView_ = false;
                            hideAgeCheckWebView();
                            loadBillboardDetail();
                        }
                        else if (TextUtils.equals(actionId, "2")) {
                            forceLogout();
                        }
                        else if (TextUtils.equals(actionId, "3")) {
                            gotoAttestationTopActivity();
                        }
                        closeLoading();
                    }

                    @Override
                    public void onFailure(BaseModel response) {
                        // On failure the page stays visible with no dialog, so the user can choose
                        // again.
                        closeLoading();
                    }
                });
            }

            @Override
            public void onStartLoading() {
                showLoading();
            }

            @Override
            public void onEndLoading() {
                closeLoading();
            }
        });
    }

    // 電話問い合わせ　ソケット処理成功時
    private void socketTelSuccess() {
        super.closeDisplayLockLoading();

        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + billBoardDetailEntity_.getbillboard_tel_no()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            activity.startActivity(intent);
        }
    }
    // 電話問い合わせ　ソケット処理失敗時
    private void socketTelAbort(BaseModel entity) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(entity);
    }
    // 電話問い合わせ　ソケットAPI処理
    private void callRequestSocketTel() {
        Requestor.getInstance().socket_tel(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"socket_tel.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                billBoardId_,
                HpmContext.getInstance().getLocationConvertString()
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                socketTelSuccess();
            }

            @Override
            public void onFailure(BaseModel response) {
                socketTelAbort(response);
            }
        });

        super.showDisplayLockLoading();
    }

    /**
     * 通話データを送信し、成功したらMessageDetailActivityに遷移
     * @param isVideo ビデオ通話の場合true
     */
    private void callRequestSendDataTalkBillboard(final boolean isVideo) {
        // Does nothing without the member's profile, because its seq id is the call target.
        if (memberProfileEntity_ == null) {
            return;
        }

        String talkType;
        // The talk type is sent as a string: "1" for video, "0" for voice.
        if (isVideo) {
            talkType = "1";
        } else {
            talkType = "0";
        }

        Requestor.getInstance().send_data_talk_billboard(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"send_data_talk_billboard.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getInstance().getSelfProfileEntity().getMember_seq_id(),
                memberProfileEntity_.getMember_seq_id(),
                billBoardId_,
                talkType
        ).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel response) {
                // Passes the field as it is when the response arrives, not as it was when the
                // request was made.
                sendDataTalkBillboardSuccess(memberProfileEntity_);
            }

            @Override
            public void onFailure(BaseModel response) {
                sendDataTalkBillboardAbort(response);
            }
        });

        super.showDisplayLockLoading();
    }

    /**
     * The message screen is opened even when the entity is null; only the extras identifying both
     * members are then left out.
     */
    private void sendDataTalkBillboardSuccess(ProfileEntity entity) {
        super.closeDisplayLockLoading();

        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(HpmContext.getInstance(), MessageDetailActivity.class);
            if (entity != null) {
                intent.putExtra("my_seq_id", HpmContext.getInstance().getSelfProfileEntity().getMember_seq_id());
                intent.putExtra("to_seq_id", entity.getMember_seq_id());
                intent.putExtra("nickname", entity.getMember_nickname());
                intent.putExtra("thumbnail", entity.getMember_thumbnail());
                intent.putExtra("member_sex", entity.getMember_sex());
            }

            super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MESSAGE_DETAIL);
        }
    }

    private void sendDataTalkBillboardAbort(BaseModel entity) {
        super.closeDisplayLockLoading();
        super.showSimpleErrorDialog(entity);
    }

    /**
     * Requests a playable URL for the post's sound source as a private sound type. It is called
     * only after the voice prepare check passes, and on success the available points from the
     * response are stored before the player opens.
     */
    private void callRequestGetSound() {
        super.showLoading();

        Requestor.getInstance().get_sound_url(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"get_sound_url.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                memberSeqId_,
                String.valueOf(SoundType.SOUNDTYPE_PRIVATE.getType()),
                billBoardDetailEntity_.getbillboard_sound_src(),
                HpmContext.getInstance().getLocationConvertString(),
                billBoardId_
        ).enqueue(new APIEvent<GetSoundUrlResponse>() {
            @Override
            public void onSuccess(GetSoundUrlResponse response) {
                // Stores the point balance returned with the sound URL in HpmContext before
                // showing the player.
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
     * The flag is cleared before checking so a later tap can try again; the sound is fetched only
     * when checkPrepareOrActionResult accepts the parsed result.
     */
    private void browsVoicePrepareSuccess(RequestResultModel resultModel) {
        super.closeLoading();
        isPrepareing_ = false;

        if (super.checkPrepareOrActionResult(resultModel)) {
            // テンポラリボイス再生ＡＰＩ呼び出し
            callRequestGetSound();
        }
    }
    private void browsVoicePrepareAbort(BaseModel response){
        super.closeLoading();
        isPrepareing_ = false;

        super.showSimpleErrorDialog(response);
    }
    /**
     * Voice prepare sends action code "65" with memberSeqId_ as the target; the photo flow uses
     * "61" and the profile flow "2", so each code belongs to one flow only.
     */
    private void callRequestBrowsVoicePrepare() {
        if (isPrepareing_) {
            return;
        }

        isPrepareing_ = true;

        Requestor.getInstance().prepare_action(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"prepare_action.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(65),
                memberSeqId_,
                "",
                ""
        ).enqueue(new APIEvent<PrepareActionResponse>() {
            @Override
            public void onSuccess(PrepareActionResponse response) {
                browsVoicePrepareSuccess(response.responseParse());
            }

            @Override
            public void onFailure(BaseModel response) {
                browsVoicePrepareAbort(response);
            }
        });

        // The loading indicator is shown after the request is queued; the success and failure
        // handlers both close it.
        super.showLoading();
    }

    // テンポラリ写メ閲覧ＡＰＩ成功時
    private void setActionBrowsPhotoSuccess() {
        super.closeLoading();

        // テンポラリ写メプレビュー画面の遷移
        gotoPicturePreviewActivity();
    }
    // テンポラリ写メ閲覧ＡＰＩ失敗時
    private void setActionBrowsPhotoAbort(BaseModel response) {
        super.closeLoading();

        super.showSimpleErrorDialog(response);
    }
    // テンポラリ写メ閲覧ＡＰＩ
    private void callRequestSetActionBrowsPhoto() {
        Requestor.getInstance().set_action(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"set_action.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(61),
                memberSeqId_,
                ""
        ).enqueue(new APIEvent<SetActionResponse>() {
            @Override
            public void onSuccess(SetActionResponse response) {
                HpmContext.getInstance().setAvailablePoint(response.available_point);
                setActionBrowsPhotoSuccess();
            }

            @Override
            public void onFailure(BaseModel response) {
                setActionBrowsPhotoAbort(response);
            }
        });
    }

    // テンポラリ写メ準備（閲覧準備）API
    private void browsPhotoPrepareSuccess(RequestResultModel model) {
        super.closeLoading();
        isPrepareing_ = false;

        if (super.checkPrepareOrActionResult(model)) {
            callRequestSetActionBrowsPhoto();
        }
    }
    private void browsPhotoPrepareAbort(BaseModel response) {
        super.closeLoading();
        isPrepareing_ = false;

        super.showSimpleErrorDialog(response);
    }
    /**
     * First step of the photo chain. Taps are ignored while any prepare is pending; success parses
     * the response and, if the base check passes, continues with callRequestSetActionBrowsPhoto.
     */
    private void callRequestBrowsPhotoPrepare() {
        if (isPrepareing_) {
            return;
        }

        isPrepareing_ = true;

        Requestor.getInstance().prepare_action(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"prepare_action.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(61),
                memberSeqId_,
                "",
                ""
        ).enqueue(new APIEvent<PrepareActionResponse>() {
            @Override
            public void onSuccess(PrepareActionResponse response) {
                browsPhotoPrepareSuccess(response.responseParse());
            }

            @Override
            public void onFailure(BaseModel response) {
                browsPhotoPrepareAbort(response);
            }
        });

        super.showLoading();
    }

    /**
     * Opens the profile through the base class with the profile captured at tap time and
     * billBoardId_, and only when the prepare result passes the check.
     */
    private void browsProfPrepareSuccess(RequestResultModel model, ProfileEntity profile) {
        super.closeLoading();
        isPrepareing_ = false;

        if (super.checkPrepareOrActionResult(model)) {
            gotoOtherProfileActivityFromBillBoardDetail(profile, false, billBoardId_);
        }
    }

    private void browsProfPrepareAbort(BaseModel response) {
        super.closeLoading();
        super.showSimpleErrorDialog(response);
        isPrepareing_ = false;
    }

    /**
     * Refused while another prepare or the post request is pending, or without a profile. The
     * target is the profile's own seq id rather than memberSeqId_.
     */
    private void callRequestBrowsProfPrepare(final ProfileEntity profile) {

        if (isPrepareing_ || isBillboardRequesting_ || profile == null) {
            return;
        }
        isPrepareing_ = true;

        Requestor.getInstance().prepare_action(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"prepare_action.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(2),
                profile.getMember_seq_id(),
                "",
                ""
        ).enqueue(new APIEvent<PrepareActionResponse>() {
            @Override
            public void onSuccess(PrepareActionResponse response) {
                browsProfPrepareSuccess(response.responseParse(), profile);
            }

            @Override
            public void onFailure(BaseModel response) {
                browsProfPrepareAbort(response);
            }
        });

        super.showLoading();
    }


// Activity遷移処理▼----------------------------------------------------------------
    /**
     * テンポラリ写メプレビュー画面の遷移
     */
    private void gotoPicturePreviewActivity(){
        // The preview uses billboard_photo_src, while the inline photo shown on this screen comes
        // from photo_billboard_src; the picture type is the private image type.
        Intent intent = new Intent(HpmContext.getInstance(), PicturePreviewActivity.class);
        intent.putExtra("header_title", HpmContext.getInstance().getResources().getString(R.string.string_temp_image));
        intent.putExtra("member_seq_id", memberSeqId_);
        intent.putExtra("picture_url", billBoardDetailEntity_.getbillboard_photo_src());
        intent.putExtra("picture_type", String.valueOf(PictureType.PICTURETYPE_PRIVATE_IMAGE.getType()));
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PICTURE_PREVIEW);
    }
    /**メール送信押下時
     * 相手とのメッセージ画面に遷移
     */
    private void gotoMessageDetailActivity(){
        // Without the member's profile no message screen opens. The extras carry the post id and
        // its genre name along with the member's id, nickname, thumbnail and sex.
        if (memberProfileEntity_ == null) {
            return;
        }

        Intent intent = new Intent(HpmContext.getInstance(), MessageDetailActivity.class);
        intent.putExtra("to_seq_id", memberProfileEntity_.getMember_seq_id());
        intent.putExtra("billboard_id", billBoardId_);
        intent.putExtra("nickname", memberProfileEntity_.getMember_nickname());
        intent.putExtra("thumbnail", memberProfileEntity_.getMember_thumbnail());
        intent.putExtra("member_sex", memberProfileEntity_.getMember_sex());
        intent.putExtra("genre_name", billBoardDetailEntity_.getbillboard_genre_name());
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_MESSAGE_DETAIL);
    }

    // ユーザーメモ画面遷移 ▼
    private void gotoMemoEditActivity() {

        if (memberProfileEntity_ == null) {
            return;
        }

        // Opens the memo editor with a 250-character limit. The result callback is registered on
        // BoardDetailActivity before the launch, so a different host gets no result routed back
        // here.
        Intent intent = new Intent(HpmContext.getInstance(), MemoEditActivity.class);
        intent.putExtra("title_string", HpmContext.getInstance().getResources().getString(R.string.string_edit_memo));
        intent.putExtra("data_key", "member_memo");
        intent.putExtra("data_type", AppConstants.profileDataRowType.MEMO + "");
        intent.putExtra("member_seq_id", memberSeqId_);

        // The editor result is not written into the profile, so editedMemo_, when set, is the
        // newest text; otherwise the profile's stored memo is shown.
        intent.putExtra("memo", editedMemo_ != null ? editedMemo_ : memberProfileEntity_.getMember_memo());
        intent.putExtra("category", memberProfileEntity_.getMember_memocategory());

        intent.putExtra("max_text_size", 250);

        ActivityResultCallBack onActivityResultCallBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle data) {
                onMemoEditResultCallback(data);
            }
        };
        FragmentActivity activity = getActivity();
        if (activity instanceof BoardDetailActivity) {
            ((BoardDetailActivity)activity).setMemoEditCallback(onActivityResultCallBack);
        }

        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_OTHER_PROFILE_MEMO_EDIT);
    }

    // その他ダイアログ表示　▼----------------------------------------------------------------
    private void showOtherMenu() {
        if (memberProfileEntity_ == null) {
            return;
        }

        String noWatchText = HpmContext.getInstance().getResources().getString(R.string.string_nowatch);
        String blockMenuText = HpmContext.getInstance().getResources().getString(R.string.string_do_block);
        String url = memberName_ + HpmContext.getInstance().getResources().getString(R.string.string_do_block_honorific);

        if (memberProfileEntity_.getmember_nowatch_on().equals("1")) {
            noWatchText = HpmContext.getInstance().getResources().getString(R.string.string_remove_nowatch_list);
        }
        if (memberProfileEntity_.getMember_deny_on().equals("1")) {
            blockMenuText = HpmContext.getInstance().getResources().getString(R.string.string_remove_block_list);
        }


        String[] items = new String[]{noWatchText, blockMenuText, url};
        int[] textColors = new int[]{R.color.color_blue_2, R.color.color_blue_2, R.color.color_red};

        CommonDialogCallBack callBack = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int selectedRowIndex) {
                menuDialogSelectRow(selectedRowIndex);
            }
        };
        super.showMenuDialogFromBottom(callBack, items, textColors, null, true);
    }

    /**
     * The row index is kept in blockType_ before branching. Example: row 1 while deny_on is "1"
     * removes the deny entry directly, and blockType_ 1 later selects the block-list removal
     * message; with deny_on "0" the block editor opens with type 1 instead.
     */
    private void menuDialogSelectRow(int selectedRowIndex) {
        blockType_ = selectedRowIndex;

        if (selectedRowIndex == 0) {
            if (memberProfileEntity_.getmember_nowatch_on().equals("1")) {
                callRequestUpdateCantWatch();
                return;
            }
            gotoBlockActivity(0);
        }
        else if (selectedRowIndex == 1) {
            if (memberProfileEntity_.getMember_deny_on().equals("1")) {
                callRequestUpdateDeny();
                return;
            }
            gotoBlockActivity(1);
        }
        else if (selectedRowIndex == 2) {
            gotoBlockActivity(2);
        }
    }

    //ダイアログ　解除完了ダイアログを表示する
    private void showBlockRemoveCompleteDialog() {

        // Stays empty when blockType_ is neither 0 nor 1; this dialog is only reached from the two
        // removal success handlers, which follow menu rows 0 and 1.
        String message = "";
        if (blockType_ == 0) {
            message = HpmContext.getInstance().getResources().getString(R.string.string_complete_remove_nowatch_list_honorific);
        }
        else if (blockType_ == 1) {
            message = HpmContext.getInstance().getResources().getString(R.string.string_complete_remove_block_list_honorific);
        }

        showPopupDialog(null, message);
    }

    // その他ダイアログ表示　▲----------------------------------------------------------------

    // 受信拒否解除API　▼   -----------------------------------------------------------------
    /**
         * 受信拒否解除API成功時
         */
        private void updateDenySuccess() {
            super.closeDisplayLockLoading();
            isUpdating_ = false;

            memberProfileEntity_.setMember_deny_on("0");
            showBlockRemoveCompleteDialog();
        }
        /**
         * 受信拒否解除API失敗時
         */
        private void updateDenyAbort(BaseModel errorEntity) {
            super.closeDisplayLockLoading();
            isUpdating_ = false;
            super.showSimpleErrorDialog(errorEntity);
        }
        /**
         * 受信拒否解除API
         */
        private void callRequestUpdateDeny() {

            if (isUpdating_){
                return;
    }
            isUpdating_ = true;

            String targetSeqId = "[" + memberProfileEntity_.getMember_seq_id() + "]";
            String type = "2";

            API.Request requestor = Requestor.getInstance();

            requestor.update_denylist(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"update_denylist.php"),
                    HpmContext.getInstance().getHpmDeviceId(),
                    HpmContext.getSessionToken(),
                    HpmContext.getInstance().getLocationConvertString(),
                    targetSeqId,
                    type,
                    "", "", ""
            ).enqueue(new APIEvent<BaseModel>() {
                @Override
                public void onSuccess(BaseModel response) {
                    updateDenySuccess();
                }

                @Override
                public void onFailure(BaseModel response) {
                    updateDenyAbort(response);
                }
            });

            super.showDisplayLockLoading();

        }
        // 受信拒否解除API　▲   -----------------------------------------------------------------
        // 閲覧拒否解除API　▼   -----------------------------------------------------------------
    /**
         * 閲覧拒否解除ＡＰＩ成功時
         */
        private void updateCantWatchSuccess() {
            // Resets the no-watch flag on the held profile to "0" so the next menu offers adding
            // the member again.
            isUpdating_ = false;
            super.closeDisplayLockLoading();

            memberProfileEntity_.setMember_nowatch_on("0");
            showBlockRemoveCompleteDialog();
        }
        /**
         * 閲覧拒否解除ＡＰＩ失敗時
         */
        private void updateCantWatchAbort(BaseModel errorEntity) {
            super.closeDisplayLockLoading();
            super.showSimpleErrorDialog(errorEntity);
            isUpdating_ = false;
        }
        /**
         * 閲覧拒否解除ＡＰＩ
         * 更新時にエラーが出たらエラーメッセージを表示する。
         */
        private void callRequestUpdateCantWatch() {

            // Same request shape as the deny removal: a bracketed id list with type "2", guarded
            // by the shared isUpdating_ flag.
            if (isUpdating_) {
                return;
            }
            isUpdating_ = true;

            API.Request requestor = Requestor.getInstance();

            String targetSeqId = "[" + memberProfileEntity_.getMember_seq_id() + "]";
            String type = "2";
            requestor.update_nowatchlist(
                    EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"update_nowatchlist.php"),
                    HpmContext.getInstance().getHpmDeviceId(),
                    HpmContext.getSessionToken(),
                    HpmContext.getInstance().getLocationConvertString(),
                    targetSeqId,
                    type,
                    "", "", ""
            ).enqueue(new APIEvent<BaseModel>() {
                @Override
                public void onSuccess(BaseModel response) {
                    updateCantWatchSuccess();
                }

                @Override
                public void onFailure(BaseModel response) {
                    updateCantWatchAbort(response);
                }
            });

            super.showDisplayLockLoading();
        }
        // 閲覧拒否解除API　▲   -----------------------------------------------------------------

    private void onBlockEditCallBack(Bundle bundle) {
        boolean needUpdate = bundle.getBoolean("need_update");
        if (needUpdate) {
            callRequestGetBillBoardDetail();
        }
    }

    /**
     * Row 2 opens the send_tuhou.php web page and rows 0 and 1 open BlockEditActivity with the row
     * index as data_type; both use REQUEST_BLOCK_EDIT, so the one callback registered here handles
     * either result.
     */
    private void gotoBlockActivity(int type) {

        ActivityResultCallBack onActivityResultCallBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle data) {
                onBlockEditCallBack(data);
            }
        };
        FragmentActivity activity = getActivity();
        if (activity instanceof BoardDetailActivity) {
            ((BoardDetailActivity)activity).setOtherBlockEditCallback(onActivityResultCallBack);
        }

        if (type == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("member_seq_id", memberSeqId_);
            bundle.putString("member_sex", memberSex_);
            bundle.putString("member_nickname", memberName_);
            bundle.putString("billboard_id", billBoardId_);
            bundle.putString("data_from_scene", "1");
            bundle.putInt("data_type", type);

            String title = HpmContext.getInstance().getResources().getString(R.string.string_alert);
            super.gotoWebViewActivity(title, "send_tuhou.php", bundle, true, true, RequestCodeConstants.REQUEST_BLOCK_EDIT);
        }
        else {
            Intent intent = new Intent(HpmContext.getInstance(), BlockEditActivity.class);
            intent.putExtra("member_seq_id", memberSeqId_);
            intent.putExtra("member_sex", memberSex_);
            intent.putExtra("member_nickname", memberName_);
            intent.putExtra("billboard_id", billBoardId_);
            intent.putExtra("data_from_scene", "1");
            intent.putExtra("data_type", type);
            super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BLOCK_EDIT);
        }
    }

    /**
     *
     * @param data ユーザーメモ編集結果
     */
    private void onMemoEditResultCallback(Bundle data) {
        if (billBoardDetailEntity_ == null) {
            return;
        }
        String memo = data.getString("data_string");
        editedMemo_ = memo;
        billBoardDetailEntity_.setbillboard_memo(memo);
        // A null model makes getBillBoardSuccess skip the response fields and render from what is
        // stored; if the post has a photo it is downloaded again.
        getBillBoardSuccess(null);
    }
// Activity遷移処理▲----------------------------------------------------------------

    /**
     * 掲示板ベースデータ表示▼----------------------------------------------------------------
     * extraDataから取得した設定
     * 名前、年齢、地域、掲示板タイトル、掲示板タイトル色、サムネイル
     */
    private void showBillBoardBaseData(){
        tvName_.setText(memberName_);
        tvAge_.setText(memberAge_);
        tvPlace_.setText(memberPlace_);
        tvSubject_.setText(subject_);

        //タイトル文字色変更 1:青 2:ピンク それ以外:黒
        String color = "#000000";
        if (memberSex_.equals("1")) {
            color = "#4f74ff";
        }
        else if (memberSex_.equals("2")) {
            color = "#ff6ca3";
        }

        //サムネイル画像設定 未設定の場合はNoImage表示
        Drawable mThumbnailDummy = ImageUtils.getNoImageHolder(memberSex_, HpmContext.getInstance().isSelfSexMale());

        // An empty thumbnail shows the placeholder at once; otherwise Glide loads the URL and
        // falls back to the same placeholder on error.
        if (memberThumbnail_.equals("")){
            ivThumbnail_.setImageDrawable(mThumbnailDummy);
        } else {
            Glide.with(this)
                .load(memberThumbnail_)
                .error(mThumbnailDummy)
                .into(ivThumbnail_);
        }

        // The name keeps this color; the subject may be recolored by toSex_ once the post response
        // has arrived.
        tvName_.setTextColor(Color.parseColor(color));
        tvSubject_.setTextColor(Color.parseColor(color));
    }
    // 掲示板ベースデータ表示▲----------------------------------------------------------------

    // 掲示板写真ダウンロード▼----------------------------------------------------------------
    private void downLoadPhoto(String photoUrl, int taskId) {

        BmpDownloadCallBack callBack = new BmpDownloadCallBack() {
            @Override
            public void onResultCallBack(Bitmap bmp, String url, String extra) {
                if (bmp != null) {
                    // 写真セット
                    ivPhoto_.setImageBitmap(bmp);
                }
                // 詳細表示
                BoardDetailFragment.super.closeLoading();
                showBillBoardDetail();
            }
        };

        BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(), loaderManager_, photoUrl, memberSeqId_ + "1", taskId, callBack);
    }
    // 掲示板写真ダウンロード▲----------------------------------------------------------------

    // 掲示板詳細表示▼----------------------------------------------------------------
    private void showBillBoardDetail() {
        // ログインアイコンの色
        if (memberLoginIconColor_ == null || memberLoginIconColor_.equals("")) {
            ivLastLoginIcon_.setVisibility(View.GONE);
        } else {
            ivLastLoginIcon_.setVisibility(View.VISIBLE);
            // ログインアイコンの色を設定
            try {
                // An unparsable color throws IllegalArgumentException, which is caught, leaving
                // the dot visible with its current color. The cast expects the dot's background to
                // be a GradientDrawable.
                int color = Color.parseColor(memberLoginIconColor_);
                GradientDrawable drawable = (GradientDrawable) ivLastLoginIcon_.getBackground();
                drawable.setColor(color);
            }
            catch (IllegalArgumentException e) {

            }
        }
        tvName_.setText(memberProfileEntity_.getMember_name());
        tvAge_.setText(memberProfileEntity_.getMember_age());
        tvPlace_.setText(memberProfileEntity_.getMember_residence_prefectures());
        tvLoginDate_.setText(memberProfileEntity_.getMember_last_loged_in());

        // Subject and body pass through EmojiUtils.emojiUnescaper before display, since the server
        // sends them in escaped form.
        tvSubject_.setText(EmojiUtils.emojiUnescaper(billBoardDetailEntity_.getbillboard_subject()));
        tvBody_.setText(EmojiUtils.emojiUnescaper(billBoardDetailEntity_.getbillboard_body()));
        tvBoardCreateDate_.setText(billBoardDetailEntity_.getbillboard_post_time());

        if (toSex_ != null) {
            String color = "#000000";
            // 性別
            if (toSex_.equals("1")) {
                color = "#4f74ff";
            } else if (toSex_.equals("2")) {
                color = "#ff6ca3";
            }

            tvSubject_.setTextColor(Color.parseColor(color));
        }

        // 返信状況
        String replayCount = "";
        // A maximum of "0" means no limit. Example: count "3" with max "0" shows "3/" plus the
        // no-limit text; count "3" with max "10" shows "3/10".
        if (billBoardDetailEntity_.getbillboard_mail_count_max().equals("0")) {
            replayCount = billBoardDetailEntity_.getbillboard_mail_count() + "/" + HpmContext.getInstance().getResources().getString(R.string.string_no_limit);
        }
        else {
            replayCount = billBoardDetailEntity_.getbillboard_mail_count() + "/" + billBoardDetailEntity_.getbillboard_mail_count_max();
        }
        tvReplyCount_.setText(replayCount);
       // The limit counts as reached only when a maximum is set and the count string equals it, as
       // in "10" and "10"; the real mail button is then replaced by the dimmed dummy.
       if (!billBoardDetailEntity_.getbillboard_mail_count_max().equals("0") && billBoardDetailEntity_.getbillboard_mail_count().
               equals(billBoardDetailEntity_.getbillboard_mail_count_max())) {
            ibMailbtn_.setVisibility(View.GONE);
            ibMailbtndummy_.setVisibility(View.VISIBLE);
        }
        else {
            ibMailbtn_.setVisibility(View.VISIBLE);
            ibMailbtndummy_.setVisibility(View.GONE);
        }

        // With twilio flag "0" one label is used; otherwise tel_action values "1" to "3" get the
        // voice label and every other value the video label.
        if (twilio_billboard_flag_ != null && twilio_billboard_flag_.equals("0")) {
            btnTelCall_.setText(HpmContext.getInstance().getResources().getString(R.string.btn_title_calling_sip_voice_request));
        }
        else {
            String action = billBoardDetailEntity_.getbillboard_tel_action();
            if (action.equals("1") || action.equals("2") ||
                    action.equals("3")) {
                btnTelCall_.setText(HpmContext.getInstance().getResources().getString(R.string.btn_title_calling_board_voice_request));
            }
            else {
                btnTelCall_.setText(HpmContext.getInstance().getResources().getString(R.string.btn_title_calling_board_video_request));
            }
        }

        // Button modes by tel_action: "0" hidden, "1" voice (socket_tel or the permission flow),
        // "2" and "5" show the server message, "3" and "6" gray and not clickable, "4" video
        // permission flow. Any other value leaves the button as it was.
        if (billBoardDetailEntity_.getbillboard_tel_action().equals("0")) {
            btnTelCall_.setVisibility(View.GONE);
            btnTelCall_.setOnClickListener(null);
        }
        else if (billBoardDetailEntity_.getbillboard_tel_action().equals("1")) {
            btnTelCall_.setVisibility(View.VISIBLE);
            btnTelCall_.setClickable(true);
            btnTelCall_.setOnClickListener(null);
            btnTelCall_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(twilio_billboard_flag_)) {
                        callRequestSocketTel();
                    }
                    else {
                        checkPermissions(false);
                    }
                }
            });
        }
         else if (billBoardDetailEntity_.getbillboard_tel_action().equals("2")) {
            btnTelCall_.setVisibility(View.VISIBLE);
            btnTelCall_.setOnClickListener(v -> {
                        // The server message is padded with a newline on each side and shown
                        // through the error dialog under code 110.
                        String alertMsg = "\n"+ billBoardDetailEntity_.getbillboard_tel_action_msg() + "\n";
                        showSimpleErrorDialog(new BaseModel(110, alertMsg));
                    });

        }
        else if (billBoardDetailEntity_.getbillboard_tel_action().equals("3")) {
            btnTelCall_.setVisibility(View.VISIBLE);
            btnTelCall_.setClickable(false);
            // View.setBackground exists from API 16; older devices use the deprecated
            // setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT < 16) {
                btnTelCall_.setBackgroundDrawable(ContextCompat.getDrawable(HpmContext.getInstance(), R.drawable.shape_btn_gray_5dp));
            } else {
                btnTelCall_.setBackground(ContextCompat.getDrawable(HpmContext.getInstance(), R.drawable.shape_btn_gray_5dp));
            }
        }
        else if (billBoardDetailEntity_.getbillboard_tel_action().equals("4")) {
            btnTelCall_.setVisibility(View.VISIBLE);
            btnTelCall_.setClickable(true);
            btnTelCall_.setOnClickListener(null);
            btnTelCall_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermissions(true);
                }
            });
        }
        else if (billBoardDetailEntity_.getbillboard_tel_action().equals("5")) {
            btnTelCall_.setVisibility(View.VISIBLE);
            btnTelCall_.setOnClickListener(v -> {
                String alertMsg = "\n"+ billBoardDetailEntity_.getbillboard_tel_action_msg() + "\n";
                showSimpleErrorDialog(new BaseModel(110, alertMsg));
            });
        }
        else if (billBoardDetailEntity_.getbillboard_tel_action().equals("6")) {
            btnTelCall_.setVisibility(View.VISIBLE);
            btnTelCall_.setClickable(false);
            if (Build.VERSION.SDK_INT < 16) {
                btnTelCall_.setBackgroundDrawable(ContextCompat.getDrawable(HpmContext.getInstance(), R.drawable.shape_btn_gray_5dp));
            } else {
                btnTelCall_.setBackground(ContextCompat.getDrawable(HpmContext.getInstance(), R.drawable.shape_btn_gray_5dp));
            }
        }

        // The media row appears when the post has a photo or a sound ("1"), and each button inside
        // it follows its own flag.
        if (billBoardDetailEntity_.getbillboard_photo().equals("1") || billBoardDetailEntity_.getbillboard_sound().equals("1")) {
            frameMedia_.setVisibility(View.VISIBLE);

            // テンポラリ画像ボタンの表示
            if (billBoardDetailEntity_.getbillboard_photo().equals("1")) {
                btnTempPhoto_.setVisibility(View.VISIBLE);
            }
            else {
                btnTempPhoto_.setVisibility(View.GONE);
            }

            // テンポラリボイスボタンの表示
            if (billBoardDetailEntity_.getbillboard_sound().equals("1")) {
                btnTempVoice_.setVisibility(View.VISIBLE);
            }
            else {
                btnTempVoice_.setVisibility(View.GONE);
            }
        }
        else {
            // テンポラリボイスボタン、画像ボタンの非表示
            frameMedia_.setVisibility(View.GONE);
        }

        // Tags are passed to the flex box only when the post has a tag list.
        List<SceneTagEntity> listTag = billBoardDetailEntity_.getBillboard_scene();

        if (listTag != null) {
            sceneTagsLayout_.addTagView(listTag);
        }
    }
    // 掲示板詳細表示▲----------------------------------------------------------------

    // 掲示板詳細ＡＰＩ処理▼----------------------------------------------------------------
    // 掲示板詳細取得ＡＰＩ成功時
    private void getBillBoardSuccess(RequestResultModel requestModel) {
        isBillboardRequesting_ = false;

        // メモ更新時はnullで呼ばれるので、その場合は保持しているデータを使う
        if (requestModel != null) {
            // The login dot color, the post, the profile and both result-map flags are replaced
            // together from the same response.
            memberLoginIconColor_ = requestModel.getProfileEntity().getMember_login_icon_color();
            billBoardDetailEntity_ = requestModel.getBillBoardDetailEntity();
            memberProfileEntity_ = requestModel.getProfileEntity();
            toSex_ = requestModel.getResultMapValue("to_sex");
            twilio_billboard_flag_ = requestModel.getResultMapValue("twilio_billboard_flag");
        }

        // 写真がある場合、取得する。ない場合、非表示にする
        if (!billBoardDetailEntity_.getphoto_billboard_src().equals("")) {
            ivPhoto_.setVisibility(View.VISIBLE);
            // HpmContext hands out the download task id for this fragment's name, which
            // BmpDownLoadUtils uses with the loader manager.
            int imageDownLoadTaskId = HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName());
            downLoadPhoto(billBoardDetailEntity_.getphoto_billboard_src(), imageDownLoadTaskId);
        }
        else {
            super.closeLoading();
            ivPhoto_.setVisibility(View.GONE);
            showBillBoardDetail();
        }
        if("117".equals(mGenreCode)){
            mEatThingsTxt.setText(billBoardDetailEntity_.getBillboard_meal_eat());
            mShopTxt.setText(billBoardDetailEntity_.getBillboard_meal_shop());
            mPeopleNumTxt.setText(billBoardDetailEntity_.getBillboard_meal_people());
            mPaymentsTxt.setText(billBoardDetailEntity_.getBillboard_meal_pay());
        }
    }
    // 掲示板詳細取得ＡＰＩ失敗時
    private void getBillBoardAbort(BaseModel errorEntity) {
        super.closeLoading();
        isBillboardRequesting_ = false;
        super.showSimpleErrorDialog(errorEntity);
    }

    // 掲示板詳細取得ＡＰＩ
    private void callRequestGetBillBoardDetail(){
        if (isBillboardRequesting_) {
            LogUtils.i("Mylog", getClass().getSimpleName() + ":callRequestGetBillBoardDetail@呼ばれたけど処理中なのでやらん");
            return;
        }

        isBillboardRequesting_ = true;

        super.showLoading();

        API.Request requestor = Requestor.getInstance();
        requestor.get_billboard(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"get_billboard.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                memberSeqId_,
                billBoardId_
        ).enqueue(new APIEvent<GetBillboardResponse>() {
            @Override
            public void onSuccess(GetBillboardResponse response) {
                getBillBoardSuccess(response.responseParse());
            }

            @Override
            public void onFailure(BaseModel response) {
                getBillBoardAbort(response);
            }
        });
    }

    /**
     * If device push is off, a dialog first offers the notification settings: choice 1 opens them,
     * and any other choice goes on to the permission check. That check needs camera, microphone
     * and Bluetooth for video, or microphone and Bluetooth for voice, and asks for them before
     * submitProc when any is missing.
     */
    private void checkPermissions(boolean isVideo) {
        if (!areNotificationsEnabled()) {
            CommonDialogCallBack callBackForUpdateDialog = new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int selectedRowIndex) {
                    if (selectedRowIndex == 1) {
                        openNotificationSettings();
                    } else {

                        if (isVideo) {
                            if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                                requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting();
                            } else {
                                submitProc(isVideo);
                            }
                        } else {
                            if (!checkPermissionForMicrophoneAndBlueTooth()) {
                                requestPermissionForMicrophoneAndBlueTooth();
                            } else {
                                submitProc(isVideo);
                            }
                        }
                    }
                }
            };
            showYesNoConfirmDialog(callBackForUpdateDialog, HpmContext.getInstance().getResources().getString(R.string.confirm_title_push_err), HpmContext.getInstance().getResources().getString(R.string.confirm_msg_push_err), HpmContext.getInstance().getResources().getString(R.string.btn_title_for_noti_setting), HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
        } else {
            if (isVideo) {
                if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                    requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting();
                } else {
                    submitProc(isVideo);
                }
            } else {
                if (!checkPermissionForMicrophoneAndBlueTooth()) {
                    requestPermissionForMicrophoneAndBlueTooth();
                } else {
                    submitProc(isVideo);
                }
            }
        }
    }

    /**
     * The confirmation title is the member's name followed by the voice or video title; the
     * message is the same for both, and only choice 1 sends the talk request.
     */
    private void submitProc(boolean isVideo) {
        String voiceTitle = HpmContext.getInstance().getResources().getString(R.string.string_title_board_voice_confirm_title);
        String movieTitle = HpmContext.getInstance().getResources().getString(R.string.string_title_board_video_confirm_title);

        String title = voiceTitle;
        if (isVideo) {
            title = movieTitle;
        }

        showYesNoConfirmDialog(new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int selectedIndex) {
                if (selectedIndex == 1){
                    // 通話データ送信
                    callRequestSendDataTalkBillboard(isVideo);
                }
            }
        }, memberProfileEntity_.getMember_name() + title, HpmContext.getInstance().getResources().getString(R.string.string_title_board_voice_confirm_message), HpmContext.getInstance().getResources().getString(R.string.btn_title_for_calling), HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel));
    }

    /**
     * Below KitKat this reports notifications as enabled without checking; from KitKat on it
     * requires HpmContext's device push value to be "1".
     */
    public boolean areNotificationsEnabled() {
        boolean isAvailable = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isAvailable = HpmContext.getInstance().getDevicePush().equals("1");
        }

        return isAvailable;
    }

    private void openNotificationSettings() {
        gotoSettingPushActivity();
    }

    /**
     * Copies the current device push value into the self profile before opening the settings, so
     * that onSettingPushCallback compares the returned values against it.
     */
    private void gotoSettingPushActivity() {
        if (HpmContext.getInstance().getSelfProfileEntity() != null) {
            HpmContext.getInstance().getSelfProfileEntity().setNotify_device_push(HpmContext.getInstance().getDevicePush());
        }

        Intent intent = new Intent(HpmContext.getInstance(), SettingPushActivity.class);
        ActivityResultCallBack callBack = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle data) {
                onSettingPushCallback(data);
            }
        };
        FragmentActivity activity = getActivity();
        if (activity instanceof BoardDetailActivity) {
            ((BoardDetailActivity)activity).setPushSettingCallBack(callBack);
        }

        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SETTING_NOTICE);
    }

    /**
     * Compares twelve returned settings with the self profile. If any one differs, all twelve are
     * written back, four local preferences are updated and the profile is sent to the server; if
     * none differ, nothing is sent.
     */
    private void onSettingPushCallback(Bundle data) {

        String pushStatusDeviceSetting = data.getString("push_status_device_setting");
        String pushStatusMessage = data.getString("push_status_message");
        String pushStatusFootMark = data.getString("push_status_footmark");
        String pushStatusNotice = data.getString("push_status_notice");
        String pushStatusType = data.getString("push_status_type");
        String pushStatusInquery = data.getString("push_status_inquery");
        String pushStatusGoFun = data.getString("push_status_gofun");
        String pushStatusSound = data.getString("push_status_sound");
        String pushStatusVibration = data.getString("push_status_vibration");
        String pushStatusDispContent = data.getString("push_status_disp_content");
        int pushStatusScreenOnPopup = data.getInt("push_status_screen_on_popup");
        int pushStatusScreenOffPopup = data.getInt("push_status_screen_off_popup");

        ProfileEntity entity = HpmContext.getInstance().getSelfProfileEntity();

        // 変更チェック
        boolean isDifferent = false;

        if (!entity.getNotify_device_push().equals(pushStatusDeviceSetting)) {
            isDifferent = true;
        }
        if (!entity.getNotify_message().equals(pushStatusMessage)) {
            isDifferent = true;
        }
        if (!entity.getNotify_footprint().equals(pushStatusFootMark)) {
            isDifferent = true;
        }
        if (!entity.getNotify_announcement().equals(pushStatusNotice)) {
            isDifferent = true;
        }
        if (!entity.getNotify_type().equals(pushStatusType)) {
            isDifferent = true;
        }
        if (!entity.getNotify_inquire().equals(pushStatusInquery)) {
            isDifferent = true;
        }
        if (!entity.getNotify_gofun().equals(pushStatusGoFun)) {
            isDifferent = true;
        }
        if (!entity.getNotify_sound().equals(pushStatusSound)) {
            isDifferent = true;
        }
        if (!entity.getNotify_vibration().equals(pushStatusVibration)) {
            isDifferent = true;
        }
        if (!entity.getNotify_disp_content().equals(pushStatusDispContent)) {
            isDifferent = true;
        }
        if (entity.getNotify_disp_on() != pushStatusScreenOnPopup) {
            isDifferent = true;
        }
        if (entity.getNotify_disp_off() != pushStatusScreenOffPopup) {
            isDifferent = true;
        }

        if (isDifferent) {

            HpmContext.getInstance().getSelfProfileEntity().setNotify_device_push(pushStatusDeviceSetting);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_message(pushStatusMessage);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_footprint(pushStatusFootMark);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_announcement(pushStatusNotice);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_type(pushStatusType);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_inquire(pushStatusInquery);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_gofun(pushStatusGoFun);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_sound(pushStatusSound);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_vibration(pushStatusVibration);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_content(pushStatusDispContent);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_on(pushStatusScreenOnPopup);
            HpmContext.getInstance().getSelfProfileEntity().setNotify_disp_off(pushStatusScreenOffPopup);

            // Vibration and sound are stored as the booleans from isNotificationSettingTypeOn; the
            // two popup settings are stored as their int values.
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "vib_setting", ApiSendParameters.isNotificationSettingTypeOn(pushStatusVibration));
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "voice_setting", ApiSendParameters.isNotificationSettingTypeOn(pushStatusSound));
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "notify_disp_on", pushStatusScreenOnPopup);
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "notify_disp_off", pushStatusScreenOffPopup);

            callRequestUpdateProfile();
        }
    }

    /**
     * Builds the update JSON from the self profile, with the male or female builder chosen by the
     * current user's sex. Success closes loading and refetches the self profile; failure shows an
     * error dialog.
     */
    public void callRequestUpdateProfile() {

        super.showLoading();

        JSONObject jsonObject;
        if (HpmContext.getInstance().isSelfSexMale()) {
            jsonObject = JsonUtils.getProfileUpdateJsonMale(HpmContext.getInstance().getSelfProfileEntity());
        } else {
            jsonObject = JsonUtils.getProfileUpdateJsonFemale(HpmContext.getInstance().getSelfProfileEntity());
        }

        Requestor.getInstance().update_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"update_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                jsonObject.toString()
        ).enqueue(new APIEvent<BaseModel>() {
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

        callRequestGetPushProfile();
    }

    private void updateProfileAbort(BaseModel response) {
        super.closeLoading();

        super.showSimpleErrorDialog(response);
    }

    /**
     * Refetches the current user's own profile with the self field list, so successGetProfileWork
     * can apply the saved settings to the app state.
     */
    private void callRequestGetPushProfile() {
        String fieldsJson = StringUtils.setFieldListJson(JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance()));
        Requestor.getInstance().get_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(),"get_profile.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(),
                "",
                "0",
                fieldsJson,
                "",
                ""
        ).enqueue(new APIEvent<GetProfileResponse>() {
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
            public void onFailure(BaseModel response) {
                getProfileAbort(response);
            }
        });
    }

    /**
     * No-argument overload used for the self refetch, separate from
     * getProfileSuccess(GetProfileResponse), which stores the member's profile; the response work
     * has already run in doAsyncBeforeCallback.
     */
    private void getProfileSuccess() {

    }

    /**
     * Failure of the self refetch is only logged with the error message and shows no dialog.
     */
    private void getProfileAbort(BaseModel errorEntity) {
        LogUtils.e("Mylog", "★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":getProfileAbort_@" + errorEntity.error_msg);
    }

    /**
     * BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S), so on older versions it
     * is treated as granted and only the microphone decides.
     */
    private boolean checkPermissionForMicrophoneAndBlueTooth() {
        int recordCheck = ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.RECORD_AUDIO);
        int btCheck = ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.BLUETOOTH_CONNECT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            btCheck = PackageManager.PERMISSION_GRANTED;
        }
        return (recordCheck == PackageManager.PERMISSION_GRANTED ) && ( btCheck == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The video path adds the camera to the microphone and Bluetooth checks, with the same rule
     * for Bluetooth below Android 12.
     */
    private boolean checkPermissionForCameraAndMicrophoneAndBlueTooth() {
        int cameraCheck = ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.CAMERA);
        int recordCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        int btCheck = ContextCompat.checkSelfPermission(HpmContext.getInstance(), Manifest.permission.BLUETOOTH_CONNECT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            btCheck = PackageManager.PERMISSION_GRANTED;
        }
        return cameraCheck == PackageManager.PERMISSION_GRANTED && recordCheck == PackageManager.PERMISSION_GRANTED && btCheck == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Delegates the permission request to the host activity; when the host is not a
     * BaseFragmentActivity nothing is requested and the callback never runs.
     */
    private void requestPermissionForMicrophoneAndBlueTooth(RequestPermissionCallBack callBack) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)activity).requestPermissionForMicrophoneAndBlueTooth(callBack);
        }
    }

    /**
     * Only a granted request continues, to the voice confirmation; denial, result and settings
     * callbacks do nothing, so the screen simply stays as it is.
     */
    private void requestPermissionForMicrophoneAndBlueTooth() {
        RequestPermissionCallBack callBack = new RequestPermissionCallBack() {

            @Override
            public void onRequestPermissionSuccess() {
                submitProc(false);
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
        };
        requestPermissionForMicrophoneAndBlueTooth(callBack);
    }

    /**
     * A granted request continues to the video confirmation; the other callbacks do nothing.
     */
    private void requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting() {
        RequestPermissionCallBack callBack = new RequestPermissionCallBack() {

            @Override
            public void onRequestPermissionSuccess() {
                submitProc(true);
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
        };

        requestPermissionForCameraAndMicrophoneAndBlueTooth(callBack);
    }

    /**
     * Same delegation as the microphone request, asking the host for the camera as well.
     */
    private void requestPermissionForCameraAndMicrophoneAndBlueTooth(RequestPermissionCallBack callBack) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)activity).requestPermissionForCameraAndMicrophoneAndBlueTooth(callBack);
        }
    }
}
