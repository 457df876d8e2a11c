/*
 * Runs steps 3 to 6 of the profile tutorial over another member's profile, filled partly from the
 * fragment arguments and partly from a get_profile response. onCreateView reads the arguments,
 * inflates the view and wires controls. onActivityCreated shows the argument values at once and
 * then starts the request. On success the title, area, photo and movie rows and detail list are
 * filled, and the thumbnail is downloaded. A non-null bitmap from that download opens mask 03.
 * Each step then leads to the next: a tap in the hole of 03 opens 04, 04's next button opens 05, a
 * tap in 05's hole opens 06, and 06's next button starts the third tutorial activity. Any step's
 * skip control ends the tutorial at once with that step's number.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.loader.app.LoaderManager;

import com.google.gson.Gson;
import com.jess.ui.TwoWayGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.TutorialProfileThirdActivity;
import jp.co.elvirel.happymailapp.adapter.ProfileDetailAdapter;
import jp.co.elvirel.happymailapp.adapter.ProfileDetailMediaAdapter;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomScrollView;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.customview.ScrollViewInListView;
import jp.co.elvirel.happymailapp.customview.TutorialMaskLayout;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.model.ProfileMediaDataRowModel;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;
import jp.co.elvirel.happymailapp.utils.ProfileMediaUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

/**
 * プロフィール画面チュートリアルのセカンドFragment
 */
public class TutorialProfileSecondFragment extends BaseTutorialFragment {
    /**
     * Search keys for getTitleRow, matched as substrings of each ProfItem's item value inside the
     * layout JSON.
     */
    private static final String MEMBER_PICT = "member_pict";
    private static final String MEMBER_MOVIE = "member_movie";
    /**
     * Parallel lists filled by initProfTitlesRow: index i of layoutCodes_ holds a layout's obi
     * value and the same index of layoutStrings_ holds that layout's content JSON. getTitleRow
     * relies on the two staying the same length and order.
     */
    private List layoutCodes_;
    private List layoutStrings_;
    /**
     * Gson target for one element of a layout's content JSON array. item is an Object, so it takes
     * whatever JSON value the element holds, and getTitleRow compares only its toString form.
     */
    public class ProfItem{
        public String title;
        public Object item;
        public String val;
        public ProfItem(String title_, Object item_, String val_) {
            title=title_;
            item=item_;
            val=val_;
        }
    }
    private ImageView ivThumbnail_ = null;
    private TextView tvTitle_ = null;
    private AppCompatTextView tvArea_ = null;
    private AppCompatTextView tvPlace_;
    private AppCompatTextView tvAge_;
    private AppCompatTextView tvLastDate_;
    private AppCompatTextView tvLastDateLabel_;
    private AppCompatTextView tvRange_;
    private ImageButton btnType_ = null;
    private ImageButton btnLike_ = null;
    private CustomScrollView scrollView_;
    private String memberSeqId_;
    private String age_;
    private String residence_;
    private String myMemberId_ = "";
    private String sexCode_;
    private String nickName_;
    private String lastLogin_;
    private String thumbnailUrl_ = null;
    private String comment_ = "";
    private String otherLocation_ ;

    private LoaderManager thumbnailLoaderManager_;
    private TutorialMaskLayout tutorialLayout03_;
    private FrameLayout tutorialLayout04_;
    private TutorialMaskLayout tutorialLayout05_;
    private FrameLayout tutorialLayout06_;
    private PressableImageButton btnNext04_;
    private PressableImageButton btnNext06_;
    private ImageView ivTutorial04_;
    private ImageView ivTutorial06_;
    private TextView tvText04_;
    private TextView tvText06_;

    private ScrollViewInListView lvProfDetail_ ;
    private LinearLayout mPhotoFrame_, mMovieFrame_;
    private LinearLayout mPhotoTitleFrame_, mMovieTitleFrame_;
    private TextView mPhotoTextVew_, mMovieTextVew_;
    private TwoWayGridView mPhotoGridView_ , mMovieGridView_;
    private ProfileDetailMediaAdapter mPhotoAdapter, mMovieAdapter;
    /**
     * Media rows keyed "prof_media_row_photo" and "prof_media_row_movie"; rebuilt on every
     * createMediaLayout call, and each list is handed to the matching grid adapter.
     */
    private HashMap<String, ArrayList<ProfileMediaDataRowModel>> mediaItems = null;


    /**
     * initDatas must run before the view is built, because initControls passes
     * thumbnailLoaderManager_ (set there) to the tutorial image downloads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        initDatas();

        View rootView = inflater.inflate(R.layout.fragment_tutorial_profile_second, container, false);
        ReproUtils.autoMask(rootView, getClass().getSimpleName());
        initControls( rootView );
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView. The argument values go on screen first so something shows while
        // the request is pending; the response later replaces the title and area.
        super.onActivityCreated(savedInstanceState);
        showBaseProfile();
        callRequestGetProfile();
    }
    /////////////////////////////////////////////////////////////////////////
    // ### PRIVATE METHOD ###
    /////////////////////////////////////////////////////////////////////////


    /**
     * データ初期化
     */
    private void initDatas() {

        // Uses the host activity's loader manager, so the tutorial image loads and the thumbnail
        // load share it with the activity.
        thumbnailLoaderManager_ = getActivity().getSupportLoaderManager();
        memberSeqId_ = getArguments().getString("member_seq_id");
        nickName_ = getArguments().getString("member_nickname");
        age_ = getArguments().getString("member_age");
        residence_ = getArguments().getString("member_area");
        sexCode_ = getArguments().getString("member_sex");
        lastLogin_ = getArguments().getString("member_last_loged_in");
        // Each value is null when its key is missing from the arguments. sexCode_ is later
        // compared with equals in showBaseProfile and callRequestGetProfile, so it must be
        // present.
        comment_ = getArguments().getString("member_comment");
        otherLocation_ = getArguments().getString("member_location");

        // Only set when the key exists; otherwise thumbnailUrl_ stays null, and getProfileSuccess
        // then closes the loading indicator without a download. Mask 03 is opened only from the
        // download callback.
        if( getArguments().containsKey("member_thumbnail"))
            thumbnailUrl_ = getArguments().getString("member_thumbnail");

    }

    /**
     * コントロールの初期処理を行う
     *
     * @param rootView
     */
    private void initControls( View rootView ) {

        // Sizes come back in pixels scaled to the screen height, which is why every setTextSize
        // call in this method uses COMPLEX_UNIT_PX.
        float textSize15 = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);
        float textSize18 = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_18dp);

        // カスタムスクロールview
        scrollView_         = (CustomScrollView) rootView.findViewById(R.id.fragment_tutorial_prof_second_scroll);

        lvProfDetail_ = (ScrollViewInListView) rootView.findViewById(R.id.fragment_tutorial_prof_second_profile_lv_detail);
        mPhotoFrame_ = (LinearLayout)rootView.findViewById( R.id.fragment_tutorial_prof_second_profile_detail_photo_frame);
        mMovieFrame_ = (LinearLayout)rootView.findViewById( R.id.fragment_tutorial_prof_second_profile_detail_movie_frame);
        // The photo and movie blocks start hidden; createMediaLayout shows each one only when the
        // profile carries that media.
        mPhotoFrame_.setVisibility(View.GONE);
        mMovieFrame_.setVisibility(View.GONE);
        mPhotoTitleFrame_ = (LinearLayout)rootView.findViewById( R.id.fragment_tutorial_prof_second_profile_detail_photo_title_frame);
        mMovieTitleFrame_ = (LinearLayout)rootView.findViewById( R.id.fragment_tutorial_prof_second_profile_detail_movie_title_frame);
        mPhotoTextVew_ = (TextView)rootView.findViewById( R.id.fragment_tutorial_prof_second_profile_detail_photo_tv_title);
        mMovieTextVew_ = (TextView)rootView.findViewById( R.id.fragment_tutorial_prof_second_profile_detail_movie_tv_title);

        float textSize12 = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
        mPhotoTextVew_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize12);
        mMovieTextVew_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize12);
        mPhotoGridView_ = (TwoWayGridView) rootView.findViewById(R.id.fragment_tutorial_prof_second_profile_detail_photo_gv);
        mMovieGridView_ = (TwoWayGridView) rootView.findViewById(R.id.fragment_tutorial_prof_second_profile_detail_movie_gv);

        // スクロールロック
        setScrollLock(true);

        // チュートリアルのマスク
        tutorialLayout03_   = (TutorialMaskLayout) rootView.findViewById(R.id.fragment_tutorial_prof03_mask);
        // The empty listener makes the mask clickable, so taps on the mask are taken by it and do
        // not reach the profile views underneath. The same holds for masks 04, 05 and 06 below.
        tutorialLayout03_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tutorialLayout04_   = (FrameLayout) rootView.findViewById(R.id.fragment_tutorial_prof04_mask);
        tutorialLayout04_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ivTutorial04_       = (ImageView) rootView.findViewById(R.id.fragment_tutorial_prof04_image);
        tvText04_           = (TextView) rootView.findViewById(R.id.fragment_tutorial_prof04_text);
        btnNext04_          = (PressableImageButton) rootView.findViewById(R.id.fragment_tutorial_prof04_btn_next);
        // Panel 04 has no hole; its next button is the only way forward, to mask 05.
        btnNext04_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMaskView05();
            }
        });

        tutorialLayout05_   = (TutorialMaskLayout) rootView.findViewById(R.id.fragment_tutorial_prof05_mask);
        tutorialLayout05_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tutorialLayout06_   = (FrameLayout) rootView.findViewById(R.id.fragment_tutorial_prof06_mask);
        tutorialLayout06_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ivTutorial06_       = (ImageView) rootView.findViewById(R.id.fragment_tutorial_prof06_image);
        tvText06_           = (TextView) rootView.findViewById(R.id.fragment_tutorial_prof06_text);
        btnNext06_          = (PressableImageButton) rootView.findViewById(R.id.fragment_tutorial_prof06_btn_next);
        // The last step: the next button on panel 06 leaves this fragment for the third tutorial
        // activity.
        btnNext06_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoTutorialProfThirdActivity();
            }
        });

        // タイトル
        tvTitle_    = (TextView) rootView.findViewById(R.id.fragment_tutorial_prof_second_tv_title);
        // エリア
        tvArea_     = (AppCompatTextView) rootView.findViewById(R.id.fragment_tutorial_prof_second_tv_place_value);
        // タイプ
        btnType_    = (ImageButton) rootView.findViewById(R.id.fragment_tutorial_prof_second_btn_type);
        // いいねボタン
        btnLike_ = (ImageButton) rootView.findViewById(R.id.fragment_tutorial_prof_second_btn_like);
        // サムネイル
        ivThumbnail_= (ImageView) rootView.findViewById(R.id.fragment_tutorial_prof_second_iv_thumbnail);
        // 距離
        tvRange_    = (AppCompatTextView) rootView.findViewById(R.id.fragment_tutorial_prof_second_tv_place_value);
        // 最終ログイン時間のラベル
        tvLastDateLabel_ = (AppCompatTextView) rootView.findViewById(R.id.fragment_tutorial_prof_second_tv_place_value);
        // 最終ログイン時間
        tvLastDate_ = (AppCompatTextView) rootView.findViewById(R.id.fragment_tutorial_prof_second_tv_place_value);
        // 年齢
        tvAge_ = (AppCompatTextView) rootView.findViewById(R.id.fragment_tutorial_prof_second_tv_place_value);
        // 居住地
        tvPlace_ = (AppCompatTextView) rootView.findViewById(R.id.fragment_tutorial_prof_second_tv_place_value);
        // Without content from HpmContext, none of the panel 04 and 06 images or texts are loaded,
        // and masks 03 and 05 get no message text either.
        if (HpmContext.getInstance().getPcontentEntity() != null)
        {
            // All four downloads ask HpmContext for a task id keyed by this fragment's name.
            super.downLoadTutorialImage(thumbnailLoaderManager_, ivTutorial04_, HpmContext.getInstance().getPcontentEntity().getP4_top_img(), HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName()), false);
            super.downLoadTutorialImage(thumbnailLoaderManager_, btnNext04_, HpmContext.getInstance().getPcontentEntity().getP4_bottom_img(), HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName()), false);
            // The step texts come as HTML and are rendered with Html.fromHtml, so their markup
            // shows as formatting.
            tvText04_.setText(Html.fromHtml(HpmContext.getInstance().getPcontentEntity().getP4_text()));
            super.downLoadTutorialImage(thumbnailLoaderManager_, ivTutorial06_, HpmContext.getInstance().getPcontentEntity().getP6_top_img(), HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName()), false);
            super.downLoadTutorialImage(thumbnailLoaderManager_, btnNext06_, HpmContext.getInstance().getPcontentEntity().getP6_bottom_img(), HpmContext.getInstance().getImageDownLoadTaskId(getFragmentName()), false);
            tvText06_.setText(Html.fromHtml(HpmContext.getInstance().getPcontentEntity().getP6_text()));
        }

        rootView.findViewById(R.id.fragment_tutorial_prof04_btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument is the tutorial step being skipped; the other skip controls
                // pass 3, 5 and 6 for their own steps.
                callTutorialEndRequest("list_profile", 4); // 直接チュートリアル終了を呼ぶ
            }
        });
        rootView.findViewById(R.id.fragment_tutorial_prof06_btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTutorialEndRequest("list_profile", 6); // 直接チュートリアル終了を呼ぶ
            }
        });

        // 各ポップアップ画像の距離、最終ログイン時間、年齢、居住地のTextSize設定
        tvRange_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize15);
        // The range, last-login and label views use the smaller 15dp-based size, while age and
        // residence use the 18dp-based size.
        tvLastDateLabel_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize15);
        tvLastDate_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize15);
        tvAge_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize18);
        tvPlace_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize18);

    }

    /**
     * スクロールロック
     *
     * @param lock スクロールロックする場合にTrue
     */
    public void setScrollLock( final boolean lock )
    {
        // Locking is posted with no delay, so it still runs after the current UI work; unlocking
        // waits 1000 ms. Both changes are posted through scrollView_, so they run on the UI thread
        // in the order posted when delays match.
        int delay = 0;
        if( !lock )
        {
            delay = 1000;
        }
        scrollView_.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                scrollView_.setScrollLock(lock);
            }
        }, delay);
    }

    /**
     * プロフィール情報を取得する。
     */
    private void callRequestGetProfile()
    {
        // isRequesting_ is shared with the delayed loading check below and is cleared by both the
        // success and failure handlers, so a second call while one is pending does nothing.
        if( isRequesting_ ){
            return;
        }
        isRequesting_ = true;

        // The requested fields depend on sexCode_, so a null sex argument fails here.
        String[] fields = JsonUtils.getProfileFieldsGetOther(HpmContext.getInstance(), false, sexCode_  );
        String fieldsStr = StringUtils.setFieldListJson( fields );

        API.Request request = Requestor.getInstance();
        // myMemberId_ is always "" in this class, and the other fixed arguments "0", "" and "" are
        // sent unchanged on every call.
        request
                .get_profile(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl( HpmContext.getInstance().getUrlResponse(), "get_profile.php" ),
                        HpmContext.getInstance().getHpmDeviceId(), HpmContext.getSessionToken(),
                        HpmContext.getInstance().getLocationConvertString(), memberSeqId_, myMemberId_, "0", fieldsStr, "", "" )
                .enqueue(new APIEvent<GetProfileResponse>() {
                    @Override
                    public GetProfileResponse doAsyncBeforeCallback() {
                        // The response runs successGetProfileWork before onSuccess receives it, so
                        // getProfileSuccess sees the processed model.
                        response.successGetProfileWork( HpmContext.getInstance() );
                        return response;
                    }

                    @Override
                    public void onSuccess(final GetProfileResponse model) {
                        getProfileSuccess( model );
                    }

                    @Override
                    public void onFailure(final BaseModel model) {
                        getProfileAbort( model );
                    }
                });

        // The loading indicator appears 100 ms after the request is queued, not at once, and only
        // while the request is still running.
        new Handler().postDelayed( new Runnable()
        {
            @Override
            public void run()
            {
                if( isRequesting_ ) {
                    showLoading();
                }
            }
        }, 100L );

    }
    private void getProfileSuccess( GetProfileResponse response )
    {
        // Cleared first so the pending loading check does not reopen the indicator once the
        // response has arrived.
        isRequesting_ = false;
        // The converted entity is used only for the nickname and area; the media rows and the
        // detail adapter below get the raw response.profile_entity.
        ProfileEntity _profile_entity = HpmContext.getInstance().getConvertProfileEntityToString( response.profile_entity, false, false, false );

        nickName_ =  _profile_entity.getMember_nickname();
        // タイトル
        tvTitle_.setText(nickName_);

        // エリア
        tvArea_.setText(_profile_entity.getMember_area());

        // Runs before the detail list is built, so the photo and movie blocks are sized and filled
        // in the same pass.
        createMediaLayout(response.profile_entity);

        ProfileDetailAdapter adapter = new ProfileDetailAdapter( 0, true, response.profile_entity, null );
        // The adapter is given the list and its divider height before it is attached, so it can
        // size sections from them.
        adapter.setSecletSection(lvProfDetail_, lvProfDetail_.getDividerHeight() );
        lvProfDetail_.setAdapter( adapter );

        adapter.notifyDataSetChanged();

        // The loading indicator stays up during the thumbnail download and is closed in
        // downLoadBmp's callback; with no URL it is closed here, and no later step of the tutorial
        // is started.
        if( thumbnailUrl_ != null && !thumbnailUrl_.equals("") )
        {
            downLoadBmp( HpmContext.getInstance().getImageDownLoadTaskId( getFragmentName() ) );
        }
        else
        {
            super.closeLoading();
        }

    }
    private void getProfileAbort( BaseModel model )
    {
        // Closes the indicator and clears the flag before the dialog, so a later call to
        // callRequestGetProfile is not blocked.
        super.closeLoading();
        isRequesting_ = false;
        super.showSimpleErrorDialog(model);
    }

    /**
     * プロフィール画面3に遷移
     */
    private void gotoTutorialProfThirdActivity() {

        Intent intent = new Intent(HpmContext.getInstance(), TutorialProfileThirdActivity.class);
        // With CLEAR_TOP, if the third activity is already in the task, the activities above it
        // are finished instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callStartActivitySlideInTransition(intent);
    }

    /**
     * 親活動から受け取ったプロフィール情報を表示する。
     */
    private void showBaseProfile() {

        // タイトル
        tvTitle_.setText(nickName_);

        // 各ポップアップ画像の年齢、居住地をセット
        Activity activity = getActivity();
        // These value views are found through the activity, so this runs only after the fragment's
        // view is attached, which onActivityCreated ensures.
        AppCompatTextView temp;
        temp = (AppCompatTextView) activity.findViewById(R.id.fragment_tutorial_prof_second_tv_age_value);
        temp.setText(age_);

        // The area from the arguments only fills the view while it is still empty, so it does not
        // replace a value already shown there.
        if( tvArea_.getText().equals("")){

            tvArea_.setText(residence_);
        }
        temp = (AppCompatTextView) activity.findViewById(R.id.fragment_tutorial_prof_second_tv_lastlogin_value);
        temp.setText(lastLogin_);


        temp = (AppCompatTextView) activity.findViewById(R.id.fragment_tutorial_prof_second_tv_range_value);
        // INVISIBLE keeps the range view's space in the layout while hiding its text.
        temp.setVisibility(View.INVISIBLE);


        // 性別
        Drawable drawableThumb = null;
        // Chooses the placeholder avatar shown until the thumbnail arrives: "1" gives the male
        // image, "2" the female image, and any other value the unknown image. A null sexCode_
        // throws here.
        if(sexCode_.equals("1"))
        {
            drawableThumb = HpmContext.getInstance().getResources().getDrawable( R.drawable.avatar_male_d);            // 男
        }
        else if(sexCode_.equals("2"))
        {
            drawableThumb = HpmContext.getInstance().getResources().getDrawable( R.drawable.avatar_female_d );  // 女
        }
        else
        {
            drawableThumb = HpmContext.getInstance().getResources().getDrawable( R.drawable.avatar_unknown); // 不明
        }
        ivThumbnail_.setImageDrawable(drawableThumb);

    }

    /**
     * チュートリアル画面表示
     */
    private void showMaskView03()
    {
        // The type button is shown and the like button's image set before the hole is measured, so
        // getGlobalVisibleRect reads their visible on-screen bounds.
        btnType_.setVisibility(View.VISIBLE);
        btnLike_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.prof_like_btn));

        fadeInAnimation( tutorialLayout03_ );
        tutorialLayout03_.setVisibility(View.VISIBLE);

        // 穴あきのポジションの取得
        final Rect rect = new Rect();
        btnType_.getGlobalVisibleRect(rect);

        // Integer division happens before the float conversion. For a button rect left 40, width
        // 80, height 100, bottom 500: radius = 50 + 50 = 100, x = 40 + 40 = 80, y = 500 - 100 -
        // 35.71 + 20 ≈ 384.3, so the circle center sits above the button's bottom edge.
        float radius = (rect.height()/2) + 50;
        float x = rect.left + (rect.width()/2) ;
        float y = rect.bottom - radius - (radius/2.8f) + 20;

        // コールバック
        tutorialLayout03_.setTouchViewTouchCallBack( new SimpleCallBack()
        {
            @Override
            public void onRequestResult()
            {
                showMaskView04();
            }
            @Override
            public void onRequestError() {
            }
        });
        tutorialLayout03_.setTouchSkipBtnCallBack( new SimpleCallBack()
        {
            @Override
            public void onRequestResult()
            {
                callTutorialEndRequest("list_profile", 3); // 直接チュートリアル終了を呼ぶ

            }
            @Override
            public void onRequestError() {
            }
        });

        // The hole is cut only after both callbacks are set, so a touch in the hole always finds
        // its handler.
        tutorialLayout03_.clipCircleMask(x, y, radius);
        if (HpmContext.getInstance().getPcontentEntity() != null) {
            tutorialLayout03_.createMessageTextView(HpmContext.getInstance().getPcontentEntity().getP3_text(), 1 );
        }
    }
    /**
     * チュートリアル画面表示
     */
    private void showMaskView04()
    {
        // Each step hides the previous mask before fading in the next, so only one mask layer
        // takes touches at a time.
        tutorialLayout03_.setVisibility(View.GONE);
        fadeInAnimation( tutorialLayout04_ );
        tutorialLayout04_.setVisibility(View.VISIBLE);
    }

    /**
     * チュートリアル画面表示
     */
    private void showMaskView05()
    {
        tutorialLayout04_.setVisibility(View.GONE);
        fadeInAnimation( tutorialLayout05_ );
        tutorialLayout05_.setVisibility(View.VISIBLE);

        // 穴あきのポジションの取得
        final Rect rect = new Rect();
        // The same hole formula as mask 03, now centred on the like button.
        btnLike_.getGlobalVisibleRect(rect);

        float radius = (rect.height()/2) + 50;
        float x = rect.left + (rect.width()/2) ;
        float y = rect.bottom - radius - (radius/2.8f) + 20;

        // コールバック
        tutorialLayout05_.setTouchViewTouchCallBack( new SimpleCallBack()
        {
            @Override
            public void onRequestResult()
            {
                LogUtils.decoW("Mylog", "★★★★★★★★★★★★★★★★★★" + this.getClass().getSimpleName() + ":" + "_maskLayout05_@:" );
                showMaskView06();

            }
            @Override
            public void onRequestError() {
            }
        });
        tutorialLayout05_.setTouchSkipBtnCallBack( new SimpleCallBack()
        {
            @Override
            public void onRequestResult()
            {
                callTutorialEndRequest("list_profile", 5); // 直接チュートリアル終了を呼ぶ

            }
            @Override
            public void onRequestError() {
            }
        });

        // The second argument to createMessageTextView is 3 here and 1 for mask 03.
        tutorialLayout05_.clipCircleMask(x, y, radius);
        if (HpmContext.getInstance().getPcontentEntity() != null) {
            tutorialLayout05_.createMessageTextView(HpmContext.getInstance().getPcontentEntity().getP5_text(), 3);
        }
    }
    /**
     * チュートリアル画面表示
     */
    private void showMaskView06()
    {
        // Fades in the last panel; its next button leads to the third tutorial activity.
        tutorialLayout05_.setVisibility(View.GONE);
        fadeInAnimation(tutorialLayout06_);
        tutorialLayout06_.setVisibility(View.VISIBLE);
    }
    /**
     * Web画像をダウンロードする
     *
     */
    private void downLoadBmp( int taskId )
    {
        // The callback closes the loading indicator whether or not the download worked. Only a
        // non-null bitmap replaces the placeholder avatar and starts the tutorial at mask 03; a
        // null bitmap leaves the screen without a mask.
        BmpDownloadCallBack callback = new BmpDownloadCallBack()
        {
            @Override
            public void onResultCallBack(Bitmap bmp, String url, String text)
            {
                closeLoading();
                if( bmp != null )
                {
                    ivThumbnail_.setImageBitmap(bmp);
                    showMaskView03();
                }
            }
        };
        // memberSeqId_ is passed along with the URL and the task id.
        BmpDownLoadUtils.downLoadBitmap( HpmContext.getInstance(), thumbnailLoaderManager_, thumbnailUrl_, memberSeqId_, taskId, callback );
    }

    /**
     * Builds both media lists, then uses initProfTitlesRow to load layout data before any
     * getTitleRow call reads it.
     */
    private void createMediaLayout(ProfileEntity profile)
    {
        mediaItems = new HashMap<>();
        mediaItems.put("prof_media_row_photo", new ArrayList<ProfileMediaDataRowModel>());
        mediaItems.put("prof_media_row_movie", new ArrayList<ProfileMediaDataRowModel>());

        ProfileMediaUtils.makePhotoItems(HpmContext.getInstance(), profile, mediaItems.get("prof_media_row_photo"));
        ProfileMediaUtils.makeMovieItems(HpmContext.getInstance(), profile, mediaItems.get("prof_media_row_movie"));

        initProfTitlesRow( profile );
        String title = "";
        // Hidden again here so a profile without pictures or movies does not keep blocks shown by
        // an earlier call.
        mPhotoFrame_.setVisibility(View.GONE);
        mMovieFrame_.setVisibility(View.GONE);
        final float density =HpmContext.getInstance().getResources().getDisplayMetrics().density;

        if( profile.getMember_pict() != null ){
            title = getTitleRow( MEMBER_PICT );
            mPhotoFrame_.setVisibility(View.VISIBLE);
            // Converts 20dp to pixels rounded to nearest: density 2.0 gives 40.5, cast to 40;
            // density 1.5 gives 30.5, cast to 30.
            mPhotoTitleFrame_.getLayoutParams().height =  (int)(20*density+0.5f);
            mPhotoTextVew_.setText( title );
            mPhotoTextVew_.setTypeface(Typeface.DEFAULT_BOLD);
            // When no layout names this media, the title row is hidden but the grid itself stays
            // visible.
            if( title.isEmpty() ){
                mPhotoTitleFrame_.setVisibility(View.GONE);
            }
            mPhotoAdapter = new ProfileDetailMediaAdapter(
                    HpmContext.getInstance(), R.layout.parts_media_thumbnail, mediaItems.get("prof_media_row_photo"));
            mPhotoGridView_.setAdapter(mPhotoAdapter);
            mPhotoAdapter.notifyDataSetChanged();
        }
        // Checked separately from photos, so either block, both or neither can show.
        if( profile.getMember_movie() != null ){
            title = getTitleRow( MEMBER_MOVIE );
            mMovieFrame_.setVisibility(View.VISIBLE);
            mMovieTitleFrame_.getLayoutParams().height =  (int)(20*density+0.5f);
            mMovieTextVew_.setText( title );
            mMovieTextVew_.setTypeface(Typeface.DEFAULT_BOLD);
            if( title.isEmpty() ){
                mMovieTitleFrame_.setVisibility(View.GONE);
            }
            mMovieAdapter = new ProfileDetailMediaAdapter(
                    HpmContext.getInstance(), R.layout.parts_media_thumbnail, mediaItems.get("prof_media_row_movie"));
            mMovieGridView_.setAdapter(mMovieAdapter);
            mMovieAdapter.notifyDataSetChanged();
        }

    }
    private void initProfTitlesRow(ProfileEntity profile) {
        ProfLayoutInfoHelper.PROF_LAYOUT_TYPE  layout_type;
        // Male profiles get the male layout list; every other sex code, including "2", gets the
        // female list.
        if( isMemberSexMale(profile ) ){
            layout_type = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_MALE;
        } else {
            layout_type = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_FEMALE;
        }
        List profLayoutList = HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(layout_type);

        layoutCodes_ = new ArrayList<>(profLayoutList.size());
        layoutStrings_ = new ArrayList<>(profLayoutList.size());

        // The helper returns a raw List, and each element is cast to ProfLayoutInfo as it is read.
        Iterator<ProfLayoutInfo> it = profLayoutList.iterator();
        while(it.hasNext()) {
            ProfLayoutInfo profLayoutInfo = it.next();
            layoutCodes_.add(profLayoutInfo.obi);
            layoutStrings_.add(profLayoutInfo.content);
        }
    }
    /**
     * Returns the obi of a layout whose content JSON has an item containing the key, or "" when
     * none does. The break leaves only the inner loop, so the outer loop keeps going: if layouts 0
     * and 2 both match, the result is layout 2's code. Each layout's JSON is parsed again on every
     * call.
     */
    private String getTitleRow(String item){

        String result = "";
        for (int i=0; i<layoutCodes_.size(); i++) {
            ProfItem[] profItemsArray = new Gson().fromJson(layoutStrings_.get(i).toString() ,  ProfItem[].class);
            for (ProfItem profItem : profItemsArray) {

                // A substring test on the item's string form, not an exact match; an item with a
                // null value would throw here.
                if (profItem.item.toString().contains(item)){
                    result = layoutCodes_.get(i).toString();
                    break;
                }
            }
        }
        return result;
    }
    private boolean isMemberSexMale(ProfileEntity profile ){
        boolean isMemberSexMale = false;
        // Only "1" counts as male; equals is called on the profile's value, so a null sex throws
        // instead of returning false.
        if( profile.getMember_sex().equals("1") ){
            isMemberSexMale = true;
        }
        return isMemberSexMale;
    }
}
