/*
 * Displays one other member's profile page inside a pager run by OtherProfileBaseFragment. The
 * page has a square thumbnail, an overlay with age, place, distance and login status, and a child
 * fragment that renders the details. A page gets its profile in one of two ways. The first page
 * can load itself from its arguments through get_profile in onResume. Other pages receive the
 * profile from the base fragment through setOtherProfile. A fetched profile is passed back to the
 * base fragment with updatePofile so the pager cache stays in step. The bottom menu, memo, block,
 * report, type and message actions start other activities or API calls, and they register result
 * callbacks on the host activity. The flags isRequesting_, isUpdating_ and isSendTypeRequesting_
 * stop each kind of request from being sent twice at once. onCreateView reads baseFragment_ and
 * position_, so setBaseFragment and setPositionInfo only affect the mode choice if they are called
 * before the view exists.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BlockEditActivity;
import jp.co.elvirel.happymailapp.activity.MemoEditActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.MyPicturePreviewActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.activity.PicturePreviewActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.SendTypeResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.constants.ProfileBottomMenuItem;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CustomScrollView;
import jp.co.elvirel.happymailapp.customview.HpmLottieView;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.ProfileMediaDataRowModel;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LocationUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ProfItemInfoHelper;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;

/**
 * 他人のプロフィール閲覧画面・詳細部分コンテンツフラグメント
 */
public class OtherProfilePageFragment extends BaseFragment {
    //スクロールビュー
    private CustomScrollView scrollView_;
    //サムネイル表示部分
    private ImageView ivThumbnail_;
    //タイプ送るボタン
    private ImageButton btnType_;
    /**
     * Lottie animation that plays after a type is sent and the server returns a typed message.
     * initControls hides it at start.
     */
    private HpmLottieView likeLottieView_;
    //最終ログイン時刻と地域のテキストコンポネント
    //サムネイルの右下の年齢、地域、距離
    private AppCompatTextView tvRange, tvAge, tvPlace;
    //ログイン状態の表示ボタン
    private ImageView ivLastLoginIcon;
    //最終ログイン時刻
    private AppCompatTextView tvLastDate;
    //初心者アイコン
    private ImageView ivBeginner_;
    //掲示板アイコン
    private LinearLayout mNoticeBoardFrame;
    //画像プレビュー用のハッシュオブジェクト
    private HashMap<String, String> mPicturePreviewMap;
    //フラグメントマネージャー
    private FragmentManager fragmentManager_;
    /**
     * Pager host that gets profile updates, the header title, bottom-bar state and swipe requests.
     * It is set by setBaseFragment and cleared only in onDestroy, so it survives view recreation.
     */
    private OtherProfileBaseFragment baseFragment_;
    //メインのルートビュー
    private View rootView_;
    //前、次ボタン
    private ImageView ivSwipeArrowBack_;
    private ImageView ivSwipeArrowNext_;

    /**
     * Container that holds the child detail fragment. The listener registered on it removes itself
     * after the first global layout, and onDestroyView also removes it.
     */
    private FrameLayout container;
    private ViewTreeObserver.OnGlobalLayoutListener containerGlobalListener;
    /**
     * The order of this list fixes the index mapping of the bottom menu. showBottomMenuDialog
     * builds its title and color arrays in this order, and onBottomMenuItemSelected maps the
     * dialog's index back through the same list.
     */
    private final List<ProfileBottomMenuItem> mBottomMenuItemList = Arrays.asList(
            ProfileBottomMenuItem.TYPE,
            ProfileBottomMenuItem.MEMO,
            ProfileBottomMenuItem.DONT_WATCH,
            ProfileBottomMenuItem.IGNORE,
            ProfileBottomMenuItem.REPORT
    );

    //親フラグメントから渡す自分プロフィールかどうかのフラグ
    private boolean forceSelfFlg_ = false;

    //相手のプロフィール情報
    private ProfileEntity otherProfile_ = null;
    /**
     * initFromNormal fills these from arguments, and showOtherThumbnailInfo overwrites them from
     * the converted profile. gotoMessageDetail sends nickName_ and sexCode_ with the message
     * intent.
     */
    private String nickName_, age_, residence_, sexCode_, lastLogin_;

    /**
     * URL of the image currently chosen for the thumbnail. It is "" when there is none, never null
     * after showThumbnail, and it is also sent as the thumbnail extra to message detail.
     */
    private String thumbnailUrl_ = "";
    /**
     * When this is non-empty and the "do not show again" preference is off, a confirmation dialog
     * appears before messaging.
     */
    private String beginnerMsg_ = null;

    //検索フラグ
    private boolean fromSearch_ = false;
    //自分のプロフィールページから見た他人のフラグ
    private boolean fromCheckMyProfile_ = false;

    //自分の会員IDをそのまま渡す場合
    private boolean needMyMemberId_ = false;
    //自分の会員ID
    private String myMemberId_ = "";

    //メール送信用の自分と相手の会員ID
    private String messageMySeqId_, messageToSeqId_;
    //相手の会員ID
    private String memberSeqId_;

    //詳細情報を表示する子フラグメント
    private OtherProfileChildDetailFragment profileDetailFragment_ = null;
    //二重リクエストを防ぐ
    private boolean isUpdating_ = false;
    /**
     * Set while a get_profile request is in flight. It also makes showBottomMenuDialog do nothing
     * until the response arrives.
     */
    private boolean isRequesting_ = false;
    /**
     * False only for the first page opened from arguments whose profile the base fragment has not
     * cached. That page fetches its own profile in onResume. Every other page waits for
     * setOtherProfile.
     */
    private boolean fromPager_ = false;
    /**
     * True for 300 ms after setOtherProfile, so taps on the thumbnail during a page change are
     * ignored.
     */
    private boolean isBlockClickThumbnail_ = false;
    /**
     * Page index and total page count, both -1 until setPositionInfo is called. They control the
     * swipe arrows and are compared with the base fragment's currentPosition_.
     */
    private int position_ = -1;
    private int allCount_ = -1;
    /**
     * Deny state recorded from the first profile load after the view is created, as "1" or "0".
     * checkReload compares the current state with this baseline.
     */
    private String mInitalDeny_on_ = null;

    /**
     * refreshProfileDetailFragment passes the profile to the child only while this is true, then
     * clears it, so one loaded profile is rendered once.
     */
    private boolean isNeedReload_ = false;

    /**
     * URL from the member_thumbnail argument, shown before the full profile arrives.
     */
    private String lowQuilityThumbnailUrl_ = null;
    /**
     * Used as the Glide placeholder. Each successful load replaces it with the loaded drawable, so
     * the next image change keeps the old picture on screen instead of a blank.
     */
    private Drawable lowQuilityThumbnail_ = null;
    /**
     * Display steps asked for by setOtherProfile while rootView_ was null. onResume replays them
     * and then resets all four flags.
     */
    private boolean isShowThumbnail = false, isShowThumbnailInfo = false, isShowDetail = false, isViewsNull = false;

    //---------------------------------------------------------
    // 画像投げタイプの連打による連続送信を防ぐためのフラグ変数
    //---------------------------------------------------------
    private boolean isSendTypeRequesting_ = false;

    /**
     * 再読み込みが必要かを設定
     */
    public void setIsNeedReload(boolean _value) {
        isNeedReload_ = _value;
    }

    public boolean getIsNeedReload() {
        return isNeedReload_;
    }

    /**
     * ページ位置と総数を設定
     */
    public void setPositionInfo(int position, int allCount) {
        position_ = position;
        allCount_ = allCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Chooses the loading mode, inflates the layout and wires the controls. Only a non-pager page
     * copies its fields from the arguments here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (getArguments() != null) {
            // 初回はpagerを使わないで、アチビティから渡す
            if (baseFragment_ != null && baseFragment_.initialPosition_ == (position_) && baseFragment_.getPofile(position_) == null) {
                // Only the page at the base fragment's initial position with no cached profile
                // loads itself. For example, initialPosition_ 3, position_ 3 and getPofile(3) null
                // give fromPager_ false. Any other case, or no arguments at all, counts as a pager
                // page.
                fromPager_ = false;
            } else {
                fromPager_ = true;
            }
        } else {
            fromPager_ = true;
        }

        //レイアウトの読み込む
        rootView_ = inflater.inflate(R.layout.fragment_other_profile_page, container, false);
        /** ReproUtilsのautoMaskを使用して自動的に記録マスクを行う */
        ReproUtils.autoMask(rootView_, this.getClass().getSimpleName());

        // initControls reads rootView_, so it must run after the inflate above.
        initControls();
        // Marks a reload as needed, so the first profile that arrives is passed on to the child
        // fragment.
        setIsNeedReload(true);

        if (!fromPager_) {
            initFromNormal();
        }

        // Clears the deny baseline so that the next getProfileSuccess records a fresh one.
        mInitalDeny_on_ = null;
        return rootView_;
    }

    /**
     * Copies identity, display and routing data from the arguments. It assumes getArguments() is
     * non-null, which onCreateView guarantees before calling it.
     */
    private void initFromNormal() {
        nickName_ = getArguments().getString("member_nickname");
        age_ = getArguments().getString("member_age");
        residence_ = getArguments().getString("member_area");
        sexCode_ = getArguments().getString("member_sex");

        lastLogin_ = getArguments().getString("member_last_loged_in");

        // Shows the argument's thumbnail at once. thumbnailUrl_ is still empty here, so
        // showThumbnail(null) falls back to lowQuilityThumbnailUrl_.
        if (getArguments().containsKey("member_thumbnail")) {
            lowQuilityThumbnailUrl_ = getArguments().getString("member_thumbnail");
            lowQuilityThumbnail_ = null;
            showThumbnail(null);
        }

        // 相手の会員IDを取得する
        memberSeqId_ = getArguments().getString("member_seq_id");

        // force_self_flg makes thumbnail taps open the member's own picture preview, and it hides
        // the bottom menu.
        forceSelfFlg_ = getArguments().getBoolean("force_self_flg", false);

        if (getArguments().containsKey("data_from_search") && getArguments().getBoolean("data_from_search")) {
            fromSearch_ = true;
        } else {
            fromSearch_ = false;
        }

        if (getArguments().containsKey("data_from_check_myprofile") && getArguments().getBoolean("data_from_check_myprofile")) {
            fromCheckMyProfile_ = true;
        } else {
            fromCheckMyProfile_ = false;
        }

        // 自分の会員IDをすぐ渡す
        needMyMemberId_ = getArguments().getBoolean("need_my_member_id", false);
        // The member ID taken from the arguments is used only when need_my_member_id is set and
        // the key is present. Otherwise the session's own seq ID is used. callRequestGetProfile
        // compares it with memberSeqId_ to choose the field list, and sends it only when
        // needMyMemberId_ is true.
        if (needMyMemberId_ && getArguments().containsKey("my_member_seq_id")) {
            myMemberId_ = getArguments().getString("my_member_seq_id");
        } else {
            myMemberId_ = HpmContext.getInstance().getSeqId();
        }

        // Both IDs must be present. If either is missing, both are nulled and gotoMessageDetail
        // sends memberSeqId_ as to_seq_id.
        if (getArguments().containsKey("my_seq_id") && getArguments().containsKey("to_seq_id")) {
            messageMySeqId_ = getArguments().getString("my_seq_id");
            messageToSeqId_ = getArguments().getString("to_seq_id");
        } else {
            messageMySeqId_ = null;
            messageToSeqId_ = null;
        }
    }

    /**
     * コントロール部品の初期化
     */
    public void initControls() {
        // フラグメントマネージャーを格納しておく
        fragmentManager_ = getChildFragmentManager();

        // 子フラグメントを生成する
        profileDetailFragment_ = new OtherProfileChildDetailFragment();

        //子フラグメントマネージャーの制御できるコンポネント名を設定する
        FragmentTransaction fragmentTransaction_ = fragmentManager_.beginTransaction();
        // The child detail fragment replaces whatever the container held. commit() is
        // asynchronous, so the child is attached later and not by the time this line returns.
        fragmentTransaction_.replace(R.id.other_profile_base_container, profileDetailFragment_);
        fragmentTransaction_.commit();

        //スクロールビューの変数を設定
        scrollView_ = rootView_.findViewById(R.id.other_profile_base_scroll);
        //スクロールをロックする
        setScrollLock(true);

        //サムネイル表示部分を初期取得
        ivThumbnail_ = rootView_.findViewById(R.id.other_profile_base_iv_thumbnail);
        // onDestroyView sets the preview map to null, so it is recreated here when the view is
        // rebuilt.
        if (mPicturePreviewMap == null) {
            mPicturePreviewMap = new HashMap<>();
        }

        View.OnClickListener thumbnailClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps during the 300 ms window that setOtherProfile opens when a new page
                // is bound.
                if (isBlockClickThumbnail_) {
                    return;
                }

                gotoPicturePreviewActivity();
            }
        };

        Point point = TerminalUtils.getDisplaySize(getActivity().getWindowManager());
        // The thumbnail height is set to the screen width, which makes the image square. For
        // example, a 1080 px wide display gives a 1080 px tall thumbnail.
        ViewGroup.LayoutParams lp = ivThumbnail_.getLayoutParams();
        //サムネイルの高さを画面幅に設定する
        lp.height = point.x;
        ivThumbnail_.setOnClickListener(thumbnailClickListener);

        //右下の自分のタイプ状態のボタン
        btnType_ = rootView_.findViewById(R.id.other_profile_page_btn_type);
        likeLottieView_ = rootView_.findViewById(R.id.other_profile_base_type_animation_view);
        // The like animation stays hidden until sendTypeSuccess plays it.
        likeLottieView_.hideView(true);
        likeLottieView_.defaultListenerSettings();

        //ビギナーアイコンを設定する
        ivBeginner_ = rootView_.findViewById(R.id.other_profile_base_iv_beginner);
        // INVISIBLE rather than GONE, so the beginner icon's space in the overlay stays reserved
        // while hidden.
        ivBeginner_.setVisibility(View.INVISIBLE);

        mNoticeBoardFrame = rootView_.findViewById(R.id.other_profile_base_iv_notice_billboard);
        //クリックしたら一番下までスクロール
        mNoticeBoardFrame.setOnClickListener(view -> {
            // Computes the remaining scroll distance as the last child's bottom plus the bottom
            // padding, minus the bottom of the visible area. For example, bottom 3000, padding 0,
            // scrollY 500 and height 1200 give a scroll of 1300 px.
            int bottom = scrollView_.getChildAt(scrollView_.getChildCount() - 1).getBottom() + scrollView_.getPaddingBottom() - (scrollView_.getScrollY() + scrollView_.getHeight());
            scrollView_.smoothScrollBy(0, bottom);
        });

        //一つ前、次の相手のプロフィールを見る
        //左側の矢印をクリックの時
        ivSwipeArrowBack_ = rootView_.findViewById(R.id.other_profile_base_iv_swipe_arrow_back);
        ivSwipeArrowBack_.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swiping is delegated to the pager host. Without a base fragment the arrows do
                // nothing.
                if (baseFragment_ != null) {
                    baseFragment_.swipeBack();
                }
            }
        });

        //右側の矢印をクリックの時
        ivSwipeArrowNext_ = rootView_.findViewById(R.id.other_profile_base_iv_swipe_arrow_next);
        ivSwipeArrowNext_.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (baseFragment_ != null) {
                    baseFragment_.swipeNext();
                }
            }
        });

        container = rootView_.findViewById(R.id.other_profile_base_container);
        containerGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout pass, so the callback runs only once per
                // view.
                if(container!=null){
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        container.getViewTreeObserver().addOnGlobalLayoutListener(containerGlobalListener);

        //年齢
        tvAge = rootView_.findViewById(R.id.other_profile_base_tv_age_value);
        //場所
        tvPlace = rootView_.findViewById(R.id.other_profile_base_tv_place_value);
        //距離
        tvRange = rootView_.findViewById(R.id.other_profile_base_tv_range_value);
        //ログイン状態
        ivLastLoginIcon = rootView_.findViewById(R.id.other_profile_base_iv_lastlogin_icon_circle);
        //最終ログイン日
        tvLastDate = rootView_.findViewById(R.id.other_profile_base_tv_lastlogin_value);

        // 文字サイズの調整
        float textSizeNormal = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_16dp);
        float textSizeLarge = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_18dp);
        // All three sizes come from TextSizeUtils as pixels scaled to the screen height. The login
        // circle size is truncated to whole pixels.
        int lastLoginStatusCircleSize = (int) TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
        // COMPLEX_UNIT_PX is used because the sizes above are already in pixels and must not be
        // scaled again as sp.
        tvRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
        tvAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
        tvPlace.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
        ivLastLoginIcon.getLayoutParams().width = lastLoginStatusCircleSize;
        ivLastLoginIcon.getLayoutParams().height = lastLoginStatusCircleSize;
        tvLastDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
    }

    /**
     * Drops every view reference, the profile and the preview map. Because otherProfile_ is
     * cleared, a self-loading page fetches again in onResume once its view is recreated.
     */
    @Override
    public void onDestroyView() {
        scrollView_ = null;
        ivThumbnail_ = null;
        btnType_ = null;
        ivBeginner_ = null;
        mNoticeBoardFrame = null;
        otherProfile_ = null;
        fragmentManager_ = null;
        profileDetailFragment_ = null;
        rootView_ = null;
        ivSwipeArrowBack_ = null;
        ivSwipeArrowNext_ = null;
        mPicturePreviewMap = null;
        lowQuilityThumbnail_ = null;

        tvRange = null;
        ivLastLoginIcon = null;
        tvLastDate = null;
        tvAge = null;
        tvPlace = null;

        // Unregisters the container listener in case the first layout never happened, then
        // dispatches a global layout to the observers that are still registered.
        if(container!=null&&container.getViewTreeObserver()!=null) {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(containerGlobalListener);
            container.getViewTreeObserver().dispatchOnGlobalLayout();
        }
        container = null;
        containerGlobalListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The base fragment reference is released here and not in onDestroyView, so it stays valid
        // across view recreation in the pager.
        baseFragment_ = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A self-loading page requests its profile only while none is held, so returning to the
        // screen after a load does not fetch again.
        if (!fromPager_) {
            if (otherProfile_ == null) {
                int position = position_;

                callRequestGetProfile(position);
            }
        } else {
            // Replays the display steps that setOtherProfile could not run while the views were
            // null. The order is thumbnail, then detail, then overlay, and the flags are reset
            // afterwards so the steps run only once.
            if (otherProfile_ != null && isViewsNull) {
                if (isShowThumbnail) {
                    showThumbnail(otherProfile_.getNo_image_url());
                }
                if (isShowDetail) {
                    showOtherProfile(true);
                }
                if (isShowThumbnailInfo) {
                    showOtherThumbnailInfo();
                }

                isViewsNull = false;
                isShowThumbnail = false;
                isShowThumbnailInfo = false;
                isShowDetail = false;
            }
        }
    }

    /**
     * プロフィール詳細の子フラグメントを更新
     */
    private void refreshProfileDetailFragment() {
        // Does nothing unless a reload is pending. Clearing the flag before notifying the child
        // keeps the same profile from being pushed twice.
        if (profileDetailFragment_ == null || !getIsNeedReload()) {
            return;
        }

        setIsNeedReload(false);
        profileDetailFragment_.getProfileSuccess();
    }

    /**
     * サムネイル画像を設定する
     *
     * @param _thumbnailUrl_
     */
    public void showThumbnail(String _thumbnailUrl_) {

        // Chooses the URL in this order: a non-empty argument always wins. With no current URL,
        // the low-quality URL is used, overridden by the profile thumbnail when one exists. A
        // current URL equal to the low-quality one is upgraded to the profile thumbnail. For
        // example, if the arguments gave "a", the first call shows "a", and a later call with null
        // and a profile thumbnail "b" switches to "b".
        if (!TextUtils.isEmpty(_thumbnailUrl_)) {
            thumbnailUrl_ = _thumbnailUrl_;
        } else if (TextUtils.isEmpty(thumbnailUrl_)) {
            if (!TextUtils.isEmpty(lowQuilityThumbnailUrl_)) {
                thumbnailUrl_ = lowQuilityThumbnailUrl_;
            }
            if (otherProfile_ != null && !TextUtils.isEmpty(otherProfile_.getMember_thumbnail())) {
                thumbnailUrl_ = otherProfile_.getMember_thumbnail();
            }
        } else if (thumbnailUrl_.equals(lowQuilityThumbnailUrl_)) {
            if (otherProfile_ != null && !TextUtils.isEmpty(otherProfile_.getMember_thumbnail())) {
                thumbnailUrl_ = otherProfile_.getMember_thumbnail();
            }
        }
        // thumbnailUrl_ can arrive here as null when changeThumbnailPreview set a null URL. It is
        // normalised to "" so the emptiness checks and later string use work.
        if (thumbnailUrl_ == null) {
            thumbnailUrl_ = "";
        }

        try {
            if (!TextUtils.isEmpty(thumbnailUrl_)) {
                String thumbnail;
                thumbnail = thumbnailUrl_;
                // The previous drawable is used as the placeholder so the old image stays visible
                // while the new one loads. dontAnimate stops the cross-fade.
                Glide.with(this).load(thumbnail).placeholder(lowQuilityThumbnail_).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(
                            @Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // Returning false lets Glide apply its own failure handling to the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Stores the result as the next placeholder and sets the bitmap directly.
                        // Returning true tells Glide the target has already been handled.
                        lowQuilityThumbnail_ = resource;
                        ivThumbnail_.setImageBitmap(ImageUtils.drawableToBitmap(resource));
                        return true;
                    }
                }).dontAnimate().into(ivThumbnail_);
            } else {
                //画像未登録の状態でもユーザーの性別のわかるため相応の画像を取得する
                String sexCode = null;
                // With no image URL, a placeholder chosen by the member's sex is shown. The
                // sexCode_ from the arguments or the overlay is preferred over the profile
                // entity's value.
                if (sexCode_ != null) {
                    sexCode = sexCode_;
                } else {
                    if (otherProfile_ != null)
                        sexCode = otherProfile_.getMember_sex();
                }

                //取得した情報で画像を渡す
                int resId = ImageUtils.getOtherHolder(sexCode, HpmContext.getInstance().isSelfSexMale());
                ivThumbnail_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(resId));
            }
        } catch (Exception exception) {
            // Any exception while starting the load is printed to the stack trace and not
            // rethrown.
            exception.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions thrown by the superclass's result handling are logged instead of crashing the
        // screen.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            LogUtils.e("Mylog", "-----------------" + this.getClass().getSimpleName() + ":"
                    + Log.getStackTraceString(ex));
        }
    }

    /**
     * スクロールロックの設定を変更する
     *
     * @param lock
     */
    public void setScrollLock(final boolean lock) {
        // Locking takes effect on the next message-loop pass, while unlocking waits 1000 ms. The
        // runnable checks scrollView_ again because the view may be destroyed before the delay
        // ends.
        int delay = 0;
        if (!lock) {
            delay = 1000;
        }

        scrollView_.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (scrollView_ != null)
                    scrollView_.setScrollLock(lock);
            }
        }, delay);
    }

    /***************************************************
     * private
     */

    /**
     * 自分の画像表示画面に移動する
     *
     * @param _pi_
     */
    private void gotoMyProfilePicturePreviewActivity(MyPicturePreviewActivity.MyPictureInfo _pi_) {
        // The member ID is added to the picture info before the info is serialised as JSON into
        // the intent.
        _pi_.setMemberId(memberSeqId_);
        Intent _intent_ = new Intent(HpmContext.getInstance(), MyPicturePreviewActivity.class);
        _intent_.putExtra("data_json_text", _pi_.getJson());
        super.callStartActivitySlideInTransition(_intent_, RequestCodeConstants.REQUEST_PICTURE_PREVIEW);
    }

    /**
     * 相手の画像を表示画面に移動する
     */
    private void gotoPicturePreviewActivity() {
        // Picture-tab mode means the preview map holds a picture chosen through
        // changeThumbnailPreview. Without it, a non-empty profile picture URL is required, or the
        // tap is ignored.
        boolean _isPictureTab_ = isPicturePreview();

        if (!_isPictureTab_) {
            if (otherProfile_ == null || otherProfile_.getProfile_picture_url() == null
                    || otherProfile_.getProfile_picture_url().equals("")) {
                return;
            }
        }

        //相手にタイプ送信済みかのフラグ
        boolean _typed_on_ = otherProfile_.getType_on().equals("1");
        LogUtils.v("Mylog", "------------- " + this.getClass().getSimpleName()
                + ":_gotoPicturePreviewActivity@" + "typed_on:" + _typed_on_);

        // プロフィール写真、またはフリー写真の場合はタイプボタンを表示する
        boolean _hasPictureTabAndPreviewPicture_ = true;
        // In tab mode, only the profile-free picture type gets a type button in the preview.
        // Outside tab mode the button is always offered.
        if (_isPictureTab_) {
            if (mPicturePreviewMap.get("picture_type")
                    .equals(String.valueOf(PictureType.PICTURETYPE_PROFILE_FREE.getType()))) {
                _hasPictureTabAndPreviewPicture_ = true;
            } else {
                _hasPictureTabAndPreviewPicture_ = false;
            }
        }

        // Registers a callback on the host activity. If a type was sent from the preview screen,
        // the local profile is marked as typed and the button is redrawn without a refetch.
        if (_hasPictureTabAndPreviewPicture_) {
            //画像のプレビュー表示するアチビティがクローズされた時に渡す情報を受け取って更新する
            FragmentActivity activity = getActivity();
            if (activity instanceof OtherProfileActivity) {
                OtherProfileActivity otherProfileActivity = (OtherProfileActivity) activity;
                otherProfileActivity.setProfilePictureCallBack(new ActivityResultCallBack() {

                    @Override
                    public void onResultCallBack(Bundle data) {
                        if (data.containsKey("data_from_other_prof") && data
                                .getBoolean("data_from_other_prof")) {
                            if (data.containsKey("data_typed_on") && data
                                    .getBoolean("data_typed_on") && otherProfile_ != null) {
                                otherProfile_.setType_on("1");
                                updateTypeButton();
                            }
                        }
                    }
                });
            }
        }

        // There are four routes: the member's own tab picture, the member's own profile picture,
        // another member's tab picture (by ID and type), and another member's profile picture (by
        // URL).
        if (forceSelfFlg_ == true && _isPictureTab_) {
            // 自分の写真詳細表示するアクティビティに移動する
            MyPicturePreviewActivity.MyPictureInfo _pi_ = new MyPicturePreviewActivity.MyPictureInfo();
            _pi_.setType(mPicturePreviewMap.get("picture_type"));
            _pi_.setPicId(mPicturePreviewMap.get("picture_id"));
            gotoMyProfilePicturePreviewActivity(_pi_);
        } else if (forceSelfFlg_ == true && !_isPictureTab_) {
            // プロフィール写真のURLより写真を表示する
            MyPicturePreviewActivity.MyPictureInfo _pi_ = new MyPicturePreviewActivity.MyPictureInfo();
            _pi_.setType(otherProfile_.getPicture_type());
            _pi_.setPicUrl(otherProfile_.getProfile_picture_url());
            gotoMyProfilePicturePreviewActivity(_pi_);
        } else if (_isPictureTab_) {
            //　写真リストから選択された写真を表示する
            Intent _intent_ = new Intent(HpmContext.getInstance(), PicturePreviewActivity.class);
            _intent_.putExtra("header_title", "");
            _intent_.putExtra("member_seq_id", this.memberSeqId_);
            _intent_.putExtra("data_from_other_prof", true);
            // need_type_btn and the typed state are sent only for profile-free pictures.
            if (_hasPictureTabAndPreviewPicture_) {
                _intent_.putExtra("need_type_btn", true);
                _intent_.putExtra("data_typed_on", _typed_on_);
            }
            _intent_.putExtra("picture_id", mPicturePreviewMap.get("picture_id"));
            _intent_.putExtra("picture_type", mPicturePreviewMap.get("picture_type"));

            super.callStartActivitySlideInTransition(_intent_, RequestCodeConstants.REQUEST_PICTURE_PREVIEW);
        } else {
            //　相手のプロフィール写真を表示する
            Intent _intent_ = new Intent(HpmContext.getInstance(), PicturePreviewActivity.class);
            _intent_.putExtra("header_title", "");
            _intent_.putExtra("member_seq_id", this.memberSeqId_);
            _intent_.putExtra("data_from_other_prof", true);
            _intent_.putExtra("need_type_btn", true);
            _intent_.putExtra("data_typed_on", _typed_on_);
            _intent_.putExtra("picture_url", otherProfile_.getProfile_picture_url());
            _intent_.putExtra("picture_type", otherProfile_.getPicture_type());
            super.callStartActivitySlideInTransition(_intent_, RequestCodeConstants.REQUEST_PICTURE_PREVIEW);
        }
    }

    //*****************************************************************
    // 相手プロフィールトークボタンをクリックの時
    //******************************************************************
    public void gotoMessageDetailActivity(String _fromActivity_) {
        // Calls gotoMessageDetail either directly or, when the beginner confirmation applies, only
        // after the dialog returns 1.
        if (confirmBeginnerDisplay()) {
            CommonDialogCallBack _beginnerDialogCallBack_ = new CommonDialogCallBack() {

                @Override
                public void onResultCallBack(int _result_) {
                    if (_result_ == 1) {
                        gotoMessageDetail(_fromActivity_);
                    }
                }
            };
            super.showConfirmBeginnerDialog(_beginnerDialogCallBack_, beginnerMsg_);
        } else {
            gotoMessageDetail(_fromActivity_);
        }
    }

    //*****************************************************************
    // *トークボタンをクリックの時の相手に移動する
    //******************************************************************
    private void gotoMessageDetail(String _fromPage_) {
        // After message detail returns, the host activity calls this callback and the profile is
        // fetched again.
        ActivityResultCallBack _messageDetailCallBack_ = new ActivityResultCallBack() {

            @Override
            public void onResultCallBack(Bundle data) {
                // メール詳細からの戻りを受け取る
                onMessageDetailCallBack(data);
            }
        };
        FragmentActivity activity = getActivity();
        if (activity instanceof OtherProfileActivity) {
            OtherProfileActivity otherProfileActivity = (OtherProfileActivity) activity;
            otherProfileActivity.setMessageDetailCallBack(_messageDetailCallBack_);
        }
        // Uses the explicit pair of message IDs when both were given. Otherwise only the viewed
        // member's ID is sent as to_seq_id.
        Intent _intent_ = new Intent(HpmContext.getInstance(), MessageDetailActivity.class);
        //会員番号を渡す
        if (messageMySeqId_ != null && messageToSeqId_ != null) {
            _intent_.putExtra("my_seq_id", messageMySeqId_);
            _intent_.putExtra("to_seq_id", messageToSeqId_);
        } else
            _intent_.putExtra("to_seq_id", memberSeqId_);

        _intent_.putExtra("nickname", nickName_);
        _intent_.putExtra("member_sex", sexCode_);
        _intent_.putExtra("thumbnail", thumbnailUrl_);
        _intent_.putExtra("from_page", _fromPage_);
        super.callStartActivitySlideInTransition(_intent_, RequestCodeConstants.REQUEST_MESSAGE_DETAIL);
    }

    /**
     * メール詳細アチビティから戻った時に受け取る情報
     *
     * @param _data_
     */
    private void onMessageDetailCallBack(Bundle _data_) {
        //情報を更新する
        int position = position_;

        // Refreshes the profile for this page's position so changes made in the message screen are
        // shown.
        callRequestGetProfile(position);
    }

    private boolean confirmBeginnerDisplay() {
        boolean isNotDisplay = PreferenceUtils
                .getPreference(HpmContext.getInstance(), "confirm_beginner_not_display", false);

        // Shows the dialog only when the user has not turned it off and a non-empty beginner
        // message exists.
        return !isNotDisplay && beginnerMsg_ != null && !beginnerMsg_.isEmpty();
    }

    private void onBottomMenuItemSelected(CommonDialogMenuFromBottom dialog, int which) {
        // Indices outside the menu list are dropped before the list lookup, which would otherwise
        // throw.
        if ((which < 0) || (which >= mBottomMenuItemList.size())) {
            // ありえないので無視
            return;
        }

        ProfileBottomMenuItem menuItem = mBottomMenuItemList.get(which);
        dialog.dismiss();

        switch (menuItem) {
            case TYPE:
                callRequestTypePrepare(memberSeqId_);
                break;
            case MEMO:
                gotoMemoEditActivity();
                break;
            case DONT_WATCH:
                // A value of "1" means the option is already set, so the call sends "2" to remove
                // it. Otherwise the block edit screen opens with type 0 for no-watch, 1 for deny
                // or 2 for report.
                if (otherProfile_.getmember_nowatch_on().equals("1")) {
                    // 見ない設定を解除する
                    callRequestUpdateCantWatch("2");
                } else {
                    gotoBlockActivity(0);
                }
                break;
            case IGNORE:
                if (otherProfile_.getMember_deny_on().equals("1")) {
                    // ブロックを解除する
                    callRequestUpdateDeny("2");
                } else {
                    gotoBlockActivity(1);
                }
                break;
            case REPORT:
                gotoBlockActivity(2);
                break;
        }
    }

    public void showBottomMenuDialog() {
        // Does nothing while a profile fetch is running or before a profile exists, because the
        // titles depend on the profile's state.
        if (isRequesting_ || otherProfile_ == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // BottomMenuDialog表示
        String[] menuTitles = new String[mBottomMenuItemList.size()];
        int[] menuColors = new int[mBottomMenuItemList.size()];

        for (int i = 0; i < mBottomMenuItemList.size(); i++) {
            ProfileBottomMenuItem menuItem = mBottomMenuItemList.get(i);
            // Titles are computed from the current profile, so toggle items show their on or off
            // wording.
            menuTitles[i] = menuItem.getText(otherProfile_);
            menuColors[i] = menuItem.getColor();
        }

        List<String> disableItems = new ArrayList<>();
        // The type item is disabled by its title once a type has already been sent.
        if (otherProfile_.getType_on().equals("1")) {
            disableItems.add(ProfileBottomMenuItem.TYPE.getText(otherProfile_));
        }

        Bundle params = new Bundle();
        params.putStringArray("menu_titles", menuTitles);
        params.putStringArray("menu_menu_disable_item_titles",
                disableItems.toArray(new String[0]));
        params.putIntArray("menu_colors", menuColors);

        CommonDialogMenuFromBottom dialog = new CommonDialogMenuFromBottom();
        // The lambda captures the dialog so the handler can dismiss it before acting.
        dialog.setSelectCallback((index) -> onBottomMenuItemSelected(dialog, index));
        dialog.setArguments(params);

        FragmentTransaction fragmentTransaction_ = getActivity().getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction_.add(dialog, "dialogMenu");
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity's
        // state has been saved.
        fragmentTransaction_.commitAllowingStateLoss();
    }

    //****************************************************************
    // 相手見ない設定解除通信開始
    //****************************************************************
    private void callRequestUpdateCantWatch(final String nowatch_flg) {
        //画面をチエック
        if (!isSafe()) {
            return;
        }

        // isUpdating_ is shared with the deny update, so only one list update can run at a time.
        if (isUpdating_) {
            return;
        }
        isUpdating_ = true;
        // The member ID is wrapped as a one-element bracketed list, for example "[123]".
        String list = "[" + otherProfile_.getMember_seq_id() + "]";

        API.Request request_ = Requestor.getInstance();
        String endPointUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_nowatchlist.php");
        String deviceId = HpmContext.getInstance().getHpmDeviceId();
        String sessionToken = HpmContext.getSessionToken();
        String locationconvert = HpmContext.getInstance().getLocationConvertString();
        request_.update_nowatchlist(endPointUrl, deviceId, sessionToken, locationconvert, list, nowatch_flg, "", "", "")
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        // If the screen is no longer usable, the response only resets the guard
                        // and hides the lock loading.
                        if (!isSafe()) {
                            isUpdating_ = false;
                            closeDisplayLockLoading();
                            return;
                        }
                        updateCantWatchSuccess(nowatch_flg);
                    }

                    @Override
                    public void onFailure(BaseModel errRes) {
                        if (!isSafe()) {
                            isUpdating_ = false;
                            closeDisplayLockLoading();
                            return;
                        }
                        updateCantWatchAbort(errRes);
                    }
                });
        // The lock loading appears after the request is queued and is closed by the success,
        // failure or unsafe paths.
        super.showDisplayLockLoading();
    }

    //****************************************************************
    // 相手見ない設定解除通信成功
    //****************************************************************
    private void updateCantWatchSuccess(String nowatch_flg) {
        super.closeDisplayLockLoading();
        isUpdating_ = false;

        // Only a removal ("2") changes the local flag to "0" and redraws the whole page through
        // updateProfile.
        if ("2".equals(nowatch_flg)) {
            otherProfile_.setMember_nowatch_on("0");
            updateProfile(otherProfile_);
        }

        String message = HpmContext.getInstance().getResources()
                .getString(R.string.string_complete_remove_nowatch_list_honorific);
        showPopupDialog(null, message);
    }

    //****************************************************************
    // 相手見ない設定解除通信失敗
    //****************************************************************
    private void updateCantWatchAbort(BaseModel errRes) {
        super.closeDisplayLockLoading();
        isUpdating_ = false;

        super.showSimpleErrorDialog(errRes);
    }

    /**
     * 相手ブロック解除
     */
    private void callRequestUpdateDeny(final String deny_flg) {
        // 画面をチエック
        if (!isSafe()) {
            return;
        }

        if (isUpdating_) {
            return;
        }
        isUpdating_ = true;

        // Same single-ID list format as the no-watch update, sent to the deny list endpoint.
        String list = "[" + otherProfile_.getMember_seq_id() + "]";

        API.Request request_ = Requestor.getInstance();
        String endPointUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_denylist.php");
        String deviceId = HpmContext.getInstance().getHpmDeviceId();
        String sessionToken = HpmContext.getSessionToken();
        HpmContext.getInstance();
        String locationconvert = HpmContext.getInstance().getLocationConvertString();
        request_.update_denylist(endPointUrl, deviceId, sessionToken, locationconvert, list, deny_flg, "", "", "")
                .enqueue(new APIEvent<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel response) {
                        if (!isSafe()) {
                            isUpdating_ = false;
                            closeDisplayLockLoading();
                            return;
                        }
                        updateDenySuccess(deny_flg);
                    }

                    @Override
                    public void onFailure(BaseModel errRes) {
                        if (!isSafe()) {
                            isUpdating_ = false;
                            closeDisplayLockLoading();
                            return;
                        }
                        updateDenyAbort(errRes);
                    }
                });
        super.showDisplayLockLoading();
    }

    //****************************************************************
    // 相手ブロック解除通信成功
    //****************************************************************
    private void updateDenySuccess(String deny_flg) {
        super.closeDisplayLockLoading();
        this.isUpdating_ = false;

        // Only a removal ("2") clears the local deny flag. The change is then visible to
        // checkReload through mInitalDeny_on_.
        if ("2".equals(deny_flg)) {
            otherProfile_.setMember_deny_on("0");
            updateProfile(otherProfile_);
        }

        String message = HpmContext.getInstance().getResources()
                .getString(R.string.string_complete_remove_block_list_honorific);
        showPopupDialog(null, message);
    }

    //****************************************************************
    // 相手ブロック解除通信失敗
    //****************************************************************
    private void updateDenyAbort(BaseModel errRes) {
        super.closeDisplayLockLoading();
        isUpdating_ = false;

        super.showSimpleErrorDialog(errRes);
    }

    //*************************************************************
    // ブロック登録アチビティに移動する
    //*************************************************************
    private void gotoBlockActivity(int type) {
        // Registers the block edit callback on the host activity before launching, so its result
        // refreshes this page.
        ActivityResultCallBack blockEditCallBack_ = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle data) {
                // ブロック編集からの戻り
                onBlockEditCallBack(data);
            }
        };

        FragmentActivity activity = getActivity();
        if (activity instanceof OtherProfileActivity) {
            OtherProfileActivity otherProfileActivity = (OtherProfileActivity) activity;
            otherProfileActivity.setOtherBlockEditCallback(blockEditCallBack_);
        }
        // 通報
        if (type == 2) {
            // A report (type 2) opens send_tuhou.php in a web view with request code 1101. Types 0
            // and 1 open BlockEditActivity.
            Bundle argument = new Bundle();
            argument.putString("member_seq_id", memberSeqId_);
            argument.putString("member_sex", otherProfile_.getMember_sex());
            argument.putString("member_nickname", otherProfile_.getMember_nickname());
            argument.putString("data_from_scene", "0");
            argument.putInt("data_type", type);
            String title = HpmContext.getInstance().getResources().getString(R.string.string_alert);
            super.gotoWebViewActivity(title, "send_tuhou.php",
                    argument, true, true, 1101);
        } else {
            // ブロック系
            Intent intent_ = new Intent(HpmContext.getInstance(), BlockEditActivity.class);
            intent_.putExtra("member_seq_id", memberSeqId_);
            intent_.putExtra("member_sex", otherProfile_.getMember_sex());
            intent_.putExtra("member_nickname", otherProfile_.getMember_nickname());
            intent_.putExtra("data_from_scene", "0");
            intent_.putExtra("data_type", type);

            super.callStartActivitySlideInTransition(intent_, RequestCodeConstants.REQUEST_BLOCK_EDIT);
        }
    }

    /**
     * ブロック登録アチビティから戻ったら、
     *
     * @param _data_
     */
    private void onBlockEditCallBack(Bundle _data_) {
        // Refetches only when the block screen reports that something changed.
        if (_data_.getBoolean("need_update")) {
            int position = position_;
            //相手のプロフィール情報を再取得する
            callRequestGetProfile(position);
        }
    }
    //**********************************************************
    // 相手メニューのメモを編集する
    //**********************************************************

    /**
     * メモ編集アチビティに移動する
     */
    private void gotoMemoEditActivity() {
        // Needs a loaded profile because the memo text, category and member ID all come from it.
        if (otherProfile_ == null) {
            return;
        }

        Intent _intent_ = new Intent(HpmContext.getInstance(), MemoEditActivity.class);
        _intent_.putExtra("title_string", HpmContext.getInstance().getResources()
                .getString(R.string.string_edit_memo));
        _intent_.putExtra("data_key", "member_memo");
        _intent_.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.MEMO));
        _intent_.putExtra("member_seq_id", otherProfile_.getMember_seq_id());
        _intent_.putExtra("memo", otherProfile_.getMember_memo());
        _intent_.putExtra("category", otherProfile_.getMember_memocategory());
        // The memo editor is told to accept at most 250 characters.
        _intent_.putExtra("max_text_size", 250);
        ActivityResultCallBack memoCallBack_ = new ActivityResultCallBack() {
            @Override
            public void onResultCallBack(Bundle data) {
                // メモ編集画面からの戻り

                onMemoEditResultCallback(data);
            }
        };
        FragmentActivity activity = getActivity();
        if (activity instanceof OtherProfileActivity) {
            OtherProfileActivity otherProfileActivity = (OtherProfileActivity) activity;
            otherProfileActivity.setOtherMemoEditCallback(memoCallBack_);
        }
        super.callStartActivitySlideInTransition(_intent_, RequestCodeConstants.REQUEST_OTHER_PROFILE_MEMO_EDIT);
    }

    /**
     * メモ編集アチビティからの戻り
     */
    private void onMemoEditResultCallback(Bundle _data_) {
        // Expects the returned bundle to carry a non-null memo. The profile is updated and redrawn
        // only when the text differs from the current memo.
        String memo = _data_.getString("memo");
        _data_.getString("memocategory");

        String originMemo = otherProfile_.getMember_memo();

        if (!memo.equals(originMemo)) {
            otherProfile_.setMember_memo(memo);
            // メモの情報を更新する
            updateProfile(otherProfile_);
        }
    }

    //********************************************************
    // 相手プロフィール情報を取得する
    //********************************************************
    private void callRequestGetProfile(final int position) {
        // 画面をチエック
        if (!isSafe()) {
            return;
        }

        // Drops the call while another get_profile request is in flight. The flag is cleared in
        // doAsyncBeforeCallback or on failure.
        if (isRequesting_) {
            return;
        }
        isRequesting_ = true;
        // Marks a reload as needed so the fresh profile reaches the child fragment in
        // showOtherProfile.
        setIsNeedReload(true);

        final String fields;
        // 自分自身のプロフィールの場合はフラグを渡す
        if (memberSeqId_.equals(myMemberId_)) {
            // Viewing one's own profile asks for a different field list from viewing another
            // member's profile.
            fields = StringUtils
                    .setFieldListJson(JsonUtils.getProfileFieldsGetOther(HpmContext.getInstance(), true, sexCode_));
        } else {
            fields = StringUtils
                    .setFieldListJson(JsonUtils.getProfileFieldsGetOther(HpmContext.getInstance(), false, sexCode_));
        }
        // The my-profile source takes precedence over search. For example, with both flags true,
        // data_from is "my_prof_view". With neither, it is "".
        String data_from = fromSearch_ ? "prof" : "";
        data_from = fromCheckMyProfile_ ? "my_prof_view" : data_from;

        API.Request request_ = Requestor.getInstance();
        String endPointUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php");
        String deviceId = HpmContext.getInstance().getHpmDeviceId();
        String sessionToken = HpmContext.getSessionToken();
        HpmContext.getInstance();
        String locationconvert = HpmContext.getInstance().getLocationConvertString();
        // billboard_id is forwarded only when arguments exist and contain it.
        request_.get_profile(endPointUrl, deviceId, sessionToken, locationconvert, memberSeqId_, (needMyMemberId_ ? myMemberId_ : ""), "0",
                fields, data_from, ((getArguments() != null && getArguments().containsKey("billboard_id")) ? getArguments().getString("billboard_id") : ""))
                .enqueue(new APIEvent<GetProfileResponse>() {
                    @Override
                    public GetProfileResponse doAsyncBeforeCallback() {
                        // Runs before onSuccess. It stores the profile and deny baseline through
                        // getProfileSuccess and clears isRequesting_, so otherProfile_ is already
                        // set when onSuccess draws.
                        response.successGetProfileWork(HpmContext.getInstance());
                        getProfileSuccess(response, position);
                        isRequesting_ = false;
                        return response;
                    }

                    @Override
                    public void onSuccess(GetProfileResponse response) {
                        closeLoading();
                        if (!isSafe())
                            return;
                        // Passes the new profile back to the pager cache for this position.
                        if(baseFragment_!=null)
                            baseFragment_.updatePofile(otherProfile_,position);
                        // A non-empty no_image_url overrides the thumbnail choice, and an empty
                        // one falls back to the stored or profile thumbnail.
                        showThumbnail(response.no_image_url);
                        showOtherThumbnailInfo();
                        showOtherProfile(false);
                        updateBaseFragmentBottom();
                    }

                    @Override
                    public void onFailure(BaseModel errRes) {
                        if (!isSafe()) {
                            isRequesting_ = false;
                            closeLoading();
                            return;
                        }
                        getProfileAbort(errRes);
                    }
                });
        // The loading indicator is shown only when this page is the one the pager currently
        // displays.
        if (baseFragment_ != null&&baseFragment_.currentPosition_==position_)
            super.showLoading();
    }

    //**********************************************************
    // 相手プロフィール取得成功
    //**********************************************************
    private void getProfileSuccess(GetProfileResponse result, int position) {
        // オブジェクトプロフィールに情報を設定する(相応のプロフィールを更新する)
        otherProfile_ = result.profile_entity;
        // The baseline is recorded once per view creation, because onCreateView resets it. Later
        // loads keep the first value.
        if (mInitalDeny_on_ == null) {
            if (otherProfile_.getMember_deny_on().equals("1")) {
                mInitalDeny_on_ = "1";
            } else {
                mInitalDeny_on_ = "0";
            }
        }
        String no_image_url=result.no_image_url;
        // Copies the response-level no_image_url into the entity so that later redraws from
        // setOtherProfile and updateTypeButton can read it.
        otherProfile_.setNo_image_url(no_image_url);
    }

    //**********************************************************
    // プロフィールロードエラー
    //**********************************************************
    private void getProfileAbort(BaseModel errRes) {
        // Clears the request guard and lets the child fragment show its own failure state before
        // the error dialog appears.
        super.closeLoading();
        isRequesting_ = false;
        if (profileDetailFragment_ != null) {
            profileDetailFragment_.getProfileAbort();
        }

        super.showSimpleErrorDialog(errRes, null);
    }

    /**
     * タイプ送るボタン表示更新
     */
    private void updateTypeButton() {
        if (otherProfile_ == null) {
            return;
        }

        // Once a type has been sent, the button switches to the out image and loses its listener
        // and enabled state.
        boolean disable = otherProfile_.getType_on().equals("1");
        Drawable btnImage = ResourcesCompat
                .getDrawable(HpmContext.getContext().getResources(),
                        (disable) ? R.drawable.type_btn_prof_out : R.drawable.type_btn_prof,
                        null);
        View.OnClickListener btnClick = (!disable) ? v -> {
            ReproUtils.trackEvent("prof_detail_type");
            ReproUtils.trackEvent("all_screen_type_total");
            callRequestTypePrepare(memberSeqId_);
        }
                : null;
        boolean enabled = (!disable);
        // The button is visible only when the profile's no_image_url is empty. getNo_image_url
        // must therefore be non-null here.
        int visibility = (otherProfile_.getNo_image_url().isEmpty()) ? View.VISIBLE : View.INVISIBLE;

        btnType_.setImageDrawable(btnImage);
        btnType_.setOnClickListener(btnClick);
        btnType_.setEnabled(enabled);
        btnType_.setVisibility(visibility);
        updateBaseFragmentBottom();
    }

    /**
     * 相手にタイプを送る
     */
    public void updateType() {
        if (otherProfile_ == null) {
            return;
        }

        callRequestTypePrepare(memberSeqId_);
    }

    //************************************************
    // 相手プロフィールのサムネイル情報
    //************************************************
    private void showOtherThumbnailInfo() {
        // エラーダイアログが終了した時にアプリ再起動する
        CommonDialogCallBack restartCallBack = new CommonDialogCallBack() {

            @Override
            public void onResultCallBack(int _result_) {
                // アプリ再起動する
                restartApplication();
            }
        };

        // プロフィール項目情報が保存されてない場合はエラーだ
        if (HpmContext.getInstance().getProfItemInfoHelper().getAllItemList(ProfItemInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM).isEmpty()) {
            // プロフィール項目のバージョンは一度リセットして、アプリ再起動する
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_item_version", "");
            LogUtils.v("Mylog", this.getClass().getSimpleName() + ":"
                    + "updateProfItemVersion@");
            // サーバーエラーダイアログ表示する
            showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.string_error),
                    HpmContext.getInstance().getResources().getString(R.string.error_msg_failed_recieve_data), restartCallBack);
            return;
        }

        // Display strings come from the converted entity, while sex, the beginner message and
        // flag, and the post flag come from the raw profile.
        ProfileEntity _pl_ = HpmContext.getInstance().getConvertProfileEntityToString(otherProfile_, false, false, false);
        nickName_ = _pl_.getMember_nickname();
        age_ = _pl_.getMember_age();
        residence_ = _pl_.getMember_area();
        String city = _pl_.getMember_city();
        sexCode_ = otherProfile_.getMember_sex();
        lastLogin_ = _pl_.getMember_last_loged_in();
        beginnerMsg_ = otherProfile_.getBeginner_msg();
        String beginner_flg = otherProfile_.getBeginner_flg();
        int post_flg = otherProfile_.getPost_flg();
        // Runs before the safety check below, so the type button updates even when the rest of the
        // overlay is skipped.
        updateTypeButton();
        String lastLoginStatusCircleColor = _pl_.getMember_login_icon_color();

        if (!isSafe()) {
            return;
        }
        // ////////////////////////////////////////
        // 年齢、場所、距離表示する
        // ////////////////////////////////////////
        if (otherProfile_ != null && rootView_ != null) {
            // Requires baseFragment_ to be set, because the header title belongs to the pager
            // host.
            baseFragment_.updateHeaderTitle(position_,nickName_);
            tvAge.setText(age_);
            // The place is written only while the text is empty, so the first value stays. The
            // city is preferred over the area.
            if (tvPlace.getText().equals("")) {
                tvPlace.setText(city != null ? city : residence_);
            }
            //ログイン色
            if (lastLoginStatusCircleColor != null && !lastLoginStatusCircleColor.equals("")) {
                ivLastLoginIcon.setVisibility(View.VISIBLE);
                try {
                    // Color.parseColor throws IllegalArgumentException for unparsable strings. The
                    // exception is ignored and the circle stays visible with its earlier color.
                    // The background must be a GradientDrawable.
                    int status = Color.parseColor(lastLoginStatusCircleColor);
                    ((GradientDrawable) ivLastLoginIcon.getBackground())
                            .setColor(status);
                } catch (IllegalArgumentException e) {
                }
            }else{
                ivLastLoginIcon.setVisibility(View.GONE);
            }
            //最後のログイン時刻
            tvLastDate.setText(lastLogin_);
            //距離
            if (LocationUtils
                    .isNeedOtherLocationEnabled(HpmContext.getInstance(),
                            HpmContext.getInstance().getSelfProfileEntity(),otherProfile_)
                ) {
                // The distance is shown with a precision of 2 followed by the km unit string, and
                // only when LocationUtils allows location display for both profiles.
                tvRange.setText(
                        StringUtils.getDecimalFormatString(otherProfile_.getMember_distance(), 2)
                                + HpmContext.getInstance().getResources()
                                .getString(R.string.unit_range_km)
                );
                tvRange.setVisibility(View.VISIBLE);
            }else{
                tvRange.setVisibility(View.GONE);
            }
            //初心者タグ
            if (beginner_flg != null) {
                if (beginner_flg.equals("1")) {
                    ivBeginner_.setVisibility(View.VISIBLE);
                } else {
                    ivBeginner_.setVisibility(View.INVISIBLE);
                }
            } else {
                ivBeginner_.setVisibility(View.INVISIBLE);
            }

            //お知らせ掲示板タグ
            mNoticeBoardFrame.setVisibility((post_flg != 0) ? View.VISIBLE : View.GONE);

            // Arrows are only ever made visible here. For example, with allCount_ 5, position 0
            // shows just the next arrow and position 4 shows just the back arrow.
            if (position_ != -1) {
                if (position_ > 0) {
                    ivSwipeArrowBack_.setVisibility(View.VISIBLE);
                }
                if (position_ < allCount_ - 1) {
                    ivSwipeArrowNext_.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * 相手プロフィールを表示する
     *
     * @param clearPicturePreview プレビュー画像をクリアする
     */
    private void showOtherProfile(boolean clearPicturePreview) {
        if (!isSafe()) {
            return;
        }

        // Clearing the preview map leaves picture-tab mode, so the next thumbnail tap previews the
        // main profile picture.
        if (clearPicturePreview && mPicturePreviewMap != null) {
            mPicturePreviewMap.clear();
        }
        // プロフィールを設定する
        refreshProfileDetailFragment();
    }

    /**
     * Returns whether the fragment can still act, and releases the type-send guard when it cannot,
     * so a later tap is not blocked forever.
     */
    private boolean checkFragmentSafeAndClearFlag() {
        boolean isSafeFragment = isSafe();
        if (!isSafeFragment) {
            isSendTypeRequesting_ = false;
        }
        return isSafeFragment;
    }

    /**
     * タイプを送る準備
     *
     * @param _send_id_ 送信先の会員ID
     */
    private void callRequestTypePrepare(final String _send_id_) {
        // 連続アクセス防止
        if (isSendTypeRequesting_) {
            return;
        } else {
            isSendTypeRequesting_ = true;
        }

        // フラグメントの状態チェックしてNGの場合フラグをクリア
        if (!checkFragmentSafeAndClearFlag()) {
            return;
        }

        super.showDisplayLockLoading();

        API.Request request_ = Requestor.getInstance();
        String endPointUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php");
        String deviceId = HpmContext.getInstance().getHpmDeviceId();
        String sessionToken = HpmContext.getSessionToken();
        HpmContext.getInstance();
        String locationconvert = HpmContext.getInstance().getLocationConvertString();
        request_.prepare_action(endPointUrl, deviceId, sessionToken, locationconvert, String.valueOf(70), _send_id_, "", "")
                .enqueue(new APIEvent<PrepareActionResponse>() {
                    @Override
                    public void onSuccess(PrepareActionResponse response) {
                        if (!checkFragmentSafeAndClearFlag()) {
                            return;
                        }
                        typePrepareSuccess(response.responseParse(), _send_id_);
                    }

                    @Override
                    public void onFailure(BaseModel errRes) {
                        // The guard is cleared on failure before the safety check, so the button
                        // can be used again whatever the screen state.
                        isSendTypeRequesting_ = false;
                        if (!checkFragmentSafeAndClearFlag()) {
                            return;
                        }
                        typePrepareAbort(errRes);
                    }
                });
    }

    /**
     * タイプ準備の通信に成功した場合は、受信ユーザー関連の情報をチエックする。
     *
     * @param result
     * @param _send_id_
     */
    private void typePrepareSuccess(RequestResultModel result, String _send_id_) {
        // A passing check goes straight on to send_type. A failed check only releases the guard.
        boolean _success_ = super.checkPrepareOrActionResult(result);

        // チェックがOKなら、タイプ送る通信を開始する
        if (_success_) {
            callRequestSendType(_send_id_);
        } else {
            isSendTypeRequesting_ = false;
        }
    }

    /**
     * 　タイプ準備のリクエストの失敗をハンドリングする
     *
     * @param errRes
     */
    private void typePrepareAbort(BaseModel errRes) {
        super.closeDisplayLockLoading();

        super.showSimpleErrorDialog(errRes);
    }

    /**
     * タイプを送る通信
     *
     * @param _send_id_
     */
    private void callRequestSendType(final String _send_id_) {
        if (!checkFragmentSafeAndClearFlag()) {
            return;
        }

        API.Request request_ = Requestor.getInstance();
        String endPointUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "send_type.php");
        String deviceId = HpmContext.getInstance().getHpmDeviceId();
        String sessionToken = HpmContext.getSessionToken();
        HpmContext.getInstance();
        String locationconvert = HpmContext.getInstance().getLocationConvertString();
        request_.send_type(endPointUrl, deviceId, sessionToken, locationconvert, _send_id_, "profile")
                .enqueue(new APIEvent<SendTypeResponse>() {
                    @Override
                    public void onSuccess(SendTypeResponse response) {
                        // The guard is released as soon as send_type answers, whether or not the
                        // fragment is still usable.
                        isSendTypeRequesting_ = false;
                        if (!checkFragmentSafeAndClearFlag()) {
                            return;
                        }
                        sendTypeSuccess(response);
                    }

                    @Override
                    public void onFailure(BaseModel errRes) {
                        isSendTypeRequesting_ = false;
                        if (!checkFragmentSafeAndClearFlag()) {
                            return;
                        }
                        sendTypeAbort(errRes);
                    }
                });
    }

    /**
     * 送る通信共通エラーのハンドリングする
     *
     * @param errRes
     */
    private void sendTypeAbort(BaseModel errRes) {
        super.closeDisplayLockLoading();

        super.showSimpleErrorDialog(errRes);
    }

    /**
     * タイプを送る成功する
     */
    private void sendTypeSuccess(SendTypeResponse sendTypeResult) {
        super.closeDisplayLockLoading();

        // Matching is triggered only when the response carries matching_flag "1".
        if (sendTypeResult != null && sendTypeResult.getMatching_flag() != null && sendTypeResult
                .getMatching_flag().equals("1")) {
            onSendTypeMatching();
        }

        // タイプボタンを無効にする
        btnType_.setImageDrawable(
                HpmContext.getInstance().getResources().getDrawable(R.drawable.type_btn_prof_out));
        btnType_.setOnClickListener(null);
        btnType_.setEnabled(false);
        // Marks the local profile as typed and disables both this button and the pager's bottom
        // type button, so neither can send again.
        baseFragment_.disableTypeButton();
        otherProfile_.setType_on("1");

        //タイプアニメーション
        String typed_msg = sendTypeResult.getTyped_msg();
        // The like animation plays only when the server returns a non-empty typed message.
        if (typed_msg != null && !typed_msg.equals("")) {
            likeLottieView_.showAndPlay();
        }
    }

    public ProfileEntity getOtherProfileEntity() {
        return otherProfile_;
    }

    /**
     * Only the page currently shown updates the pager's bottom bar. The bottom menu is hidden when
     * viewing oneself or when force_self_flg is set.
     */
    private void updateBaseFragmentBottom() {
        if (baseFragment_ != null&&baseFragment_.currentPosition_==position_) {
            if (otherProfile_.getType_on().equals("1")) {
                baseFragment_.disableTypeButton();
            } else {
                baseFragment_.enableTypeButton();
            }
            if (!forceSelfFlg_ && !memberSeqId_.equals(HpmContext.getInstance().getSeqId())) {
                baseFragment_.visibleBottomMenu();
            } else {
                baseFragment_.goneBottomMenu();
            }
        }
    }

    public void changeThumbnailPreview(ProfileMediaDataRowModel pm, String type) {
        changeThumbnailPreview(pm.getPictId(), type, pm.getSrc());
    }

    /**
     * サムネイル画像を変更する
     *
     * @param _picture_id_   ID
     * @param _picture_type_ TYPE
     * @param _picture_url_  URL
     */
    private void changeThumbnailPreview(String _picture_id_, String _picture_type_,
                                        String _picture_url_) {
        if (mPicturePreviewMap == null) {
            return;
        }
        // The map holds exactly one picture at a time. A non-empty map puts the page into
        // picture-tab mode for gotoPicturePreviewActivity.
        mPicturePreviewMap.clear();
        mPicturePreviewMap.put("picture_id", _picture_id_);
        mPicturePreviewMap.put("picture_type", _picture_type_);

        // The type button is shown only for the profile-free picture type and removed for any
        // other type.
        if (mPicturePreviewMap.get("picture_type")
                .equals(String.valueOf(PictureType.PICTURETYPE_PROFILE_FREE.getType()))) {
            btnType_.setVisibility(View.VISIBLE);
        } else {
            btnType_.setVisibility(View.GONE);
        }

        // Because thumbnailUrl_ is set before the call, the null argument makes showThumbnail keep
        // this URL unless it equals the low-quality URL.
        this.thumbnailUrl_ = _picture_url_;
        // URLは設定済みのため引数なしで写真を更新する
        showThumbnail(null);
    }

    /**
     * 写真プレビューのモードか
     *
     * @return
     */
    private boolean isPicturePreview() {
        if (mPicturePreviewMap == null) {
            return false;
        }

        return mPicturePreviewMap != null && mPicturePreviewMap.size() > 0;
    }

    /**
     * Binds a profile coming from the pager. It draws at once when the views exist, or records
     * which steps to replay in onResume. _pl_ must be non-null because its member ID is read
     * first.
     */
    public void setOtherProfile(ProfileEntity _pl_, boolean isShowThumbnail, boolean isShowThumbnailInfo, boolean isShowDetail, Boolean needReload) {
        // Thumbnail taps are blocked until the runnable below clears the flag 300 ms later.
        isBlockClickThumbnail_ = true;
        otherProfile_ = _pl_;
        memberSeqId_ = otherProfile_.getMember_seq_id();
        if (rootView_ != null && otherProfile_ != null) {
            rootView_.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isBlockClickThumbnail_ = false;
                }
            }, 300);

            if (isShowThumbnail) {
                showThumbnail(otherProfile_.getNo_image_url());
            }
            if (isShowDetail) {
                showOtherProfile(true);
            }
            if (isShowThumbnailInfo) {
                showOtherThumbnailInfo();
            }

            updateBaseFragmentBottom();
        } else {
            // With no views yet, only the flags are stored. isViewsNull tells onResume that a
            // replay is pending.
            this.isShowDetail = isShowDetail;
            this.isShowThumbnail = isShowThumbnail;
            this.isShowThumbnailInfo = isShowThumbnailInfo;
            isViewsNull = true;
        }
    }

    /**
     * Forces a reload, pushes the current profile to the pager cache, and redraws the thumbnail,
     * detail and overlay.
     */
    public void updateProfile(ProfileEntity _pl_) {
        setIsNeedReload(true);
        baseFragment_.updatePofile(otherProfile_,position_);
        setOtherProfile(_pl_, true, true, true, false);
    }

    public void setBaseFragment(OtherProfileBaseFragment baseFragments) {
        this.baseFragment_ = baseFragments;
    }

    public void updateProfile() {
        int position = position_;

        callRequestGetProfile(position);
    }

    /**
     * プロフィールの情報を取得する
     *
     * @param apiEvent 結果コールバック
     */
    public void callRequestGetAgeVerificationInfo(APIEvent apiEvent) {
        // Clears the in-flight guard so this request is sent even if a normal profile fetch is
        // already running.
        isRequesting_=false;
        callRequestGetProfile(apiEvent);
    }

    /**
     * プロフィールの情報を取得する
     *
     * @param apiEvent 結果コールバック
     */
    private void callRequestGetProfile(APIEvent apiEvent) {
        // 画面をチエック
        if (!isSafe()) {
            return;
        }

        if (isRequesting_) {
            return;
        }
        isRequesting_ = true;
        setIsNeedReload(true);

        final String fields;

        // Builds the same request as the position-based fetch, but the result goes to the caller's
        // event and is not stored on this page.
        if (memberSeqId_.equals(myMemberId_)) {
            fields = StringUtils
                    .setFieldListJson(JsonUtils.getProfileFieldsGetOther(HpmContext.getInstance(), true, sexCode_));
        } else {
            fields = StringUtils
                    .setFieldListJson(JsonUtils.getProfileFieldsGetOther(HpmContext.getInstance(), false, sexCode_));
        }
        String data_from = fromSearch_ ? "prof" : "";
        data_from = fromCheckMyProfile_ ? "my_prof_view" : data_from;

        API.Request request_ = Requestor.getInstance();
        String endPointUrl = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php");
        String deviceId = HpmContext.getInstance().getHpmDeviceId();
        String sessionToken = HpmContext.getSessionToken();
        HpmContext.getInstance();
        String locationconvert = HpmContext.getInstance().getLocationConvertString();
        // Unlike the position-based fetch, this call assumes getArguments() is non-null when it
        // looks up billboard_id.
        request_.get_profile(endPointUrl, deviceId, sessionToken, locationconvert, memberSeqId_, (needMyMemberId_ ? myMemberId_ : ""), "0",
                fields, data_from, (getArguments().containsKey("billboard_id") ? getArguments().getString("billboard_id") : ""))
                .enqueue(new APIEvent<GetProfileResponse>() {
                    @Override
                    public GetProfileResponse doAsyncBeforeCallback() {
                        // Only the response's own processing runs here. otherProfile_ and the deny
                        // baseline stay unchanged.
                        response.successGetProfileWork(HpmContext.getInstance());
                        return response;
                    }

                    @Override
                    public void onSuccess(GetProfileResponse response) {
                        // The guard and loading indicator are cleared before the safety check, so
                        // an abandoned screen does not leave them set.
                        isRequesting_ = false;
                        closeLoading();
                        if (!isSafe()) {
                            return;
                        }
                        apiEvent.onSuccess(response);
                    }

                    @Override
                    public void onFailure(BaseModel errRes) {
                        isRequesting_ = false;
                        closeLoading();
                        if (!isSafe()) {
                            return;
                        }
                        apiEvent.onFailure(errRes);
                    }
                });
        if (baseFragment_ != null&&baseFragment_.currentPosition_==position_)
            super.showLoading();
    }

    public boolean checkReload() {
        // Reports whether the deny state has changed since the first load. For example, a baseline
        // of "1" followed by a removal that set the state to "0" returns true, and a missing
        // baseline returns false.
        return otherProfile_ != null && otherProfile_.getMember_deny_on() != null && mInitalDeny_on_ != null && !otherProfile_.getMember_deny_on().equals(mInitalDeny_on_);
    }
}
