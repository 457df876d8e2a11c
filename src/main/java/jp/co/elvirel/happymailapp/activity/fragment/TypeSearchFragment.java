/*
 * Shows search hits as a swipeable deck of member pages and lets the user change the area and sort
 * filters or send a "type" action to the member on screen. onResume sends the first list_type
 * request; searchListTypeSuccess stores the hit count and sort options, preloads every photo URL
 * through Glide, and then either installs the batch with a new CustomPagerAdapter or appends it.
 * Each page selection updates nowPage_, requests the next batch five pages before the loaded end,
 * and syncs the send button and the arrows. A send runs prepare_action and then send_type, marks
 * the entity as sent and moves one page ahead. The flags isRequesting_, isModeChanging_ and
 * isSwipeArrowChanging_ keep requests and animations from overlapping.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListTypeResponse;
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse;
import jp.co.elvirel.happymailapp.api.response.SendTypeResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.CommonPickerDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.RadiusImageView;
import jp.co.elvirel.happymailapp.entity.ListTypeEntity;
import jp.co.elvirel.happymailapp.entity.TypeOrderEntity;
import jp.co.elvirel.happymailapp.model.AreaInfo;
import jp.co.elvirel.happymailapp.model.PickerDialogModel;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * Fragment 相手検索画面クラス
 */
public class TypeSearchFragment extends BaseFragment {

    /**
     * 条件編集フレーム切替中フラグ
     */
    private boolean isModeChanging_ = false;

    /**
     * 矢印アニメーション中フラグ
     */
    private boolean isSwipeArrowChanging_ = false;

    /**
     * プログレスダイアログ制御Lockレイアウト
     */
    private LinearLayout frameLock_ = null;

    /**
     * 検索条件編集フレーム
     */
    private RelativeLayout frameConditionEdit_ = null;

    /**
     * タイプ、アクションフレーム
     */
    private FrameLayout frameAction_ = null;

    /**
     * タイプボタン
     */
    private ImageButton btnSendType_ = null;

    /**
     * 左スワイプ時フリック矢印
     */
    private ImageView ivSwipeArrowBack_ = null;

    /**
     * 右スワイプ時フリック矢印
     */
    private ImageView ivSwipeArrowNext_ = null;

    /**
     * 検索エリア表示textview
     */
    private TextView tvSearchPrefecture_ = null;

    /**
     * ソート種別表示textview
     */
    private TextView tvSearchOrder_ = null;

    /**
     * メインViewPager
     */
    private ViewPager viewPager_ = null;

    /**
     * PagerAdapter
     */
    private CustomPagerAdapter pagerAdapter_ = null;

    /**
     * 現在のviewpagerの位置変数
     */
    private int nowPage_ = -1;

    /**
     * 1ページ当りのリストの最大取得件数
     */
    private int perPage_ = 10;

    /**
     * サーバーから取得済みのリスト件数
     */
    private int offsetCount_ = 0;

    /**
     * 最大の取得総件数
     */
    private int maxRec_ = 0;

    /**
     * アクセス用TaskId
     */
    private int taskId_ = 4000000;

    /**
     * 検索エリアコード
     */
    private String searchPrefectureCode_ = "";

    /**
     * ソート順変数
     */
    private String searchTypeOrder_ = "";

    /**
     * List Typeのリスト
     */
    private List<ListTypeEntity> arrayListTypeEntityList_;

    /**
     * ソート順のリスト
     */
    private List<TypeOrderEntity> arrayTypeOrderList_;

    /**
     * リクエスト中フラグ
     */
    private boolean isRequesting_ = false;

    /**
     * 左右スワイプ許可フラグ
     */
    private boolean swipeArrowsEnable_ = true;

    //----------------------------------------------------------------------------------------------------------
    // Fragment Core
    //----------------------------------------------------------------------------------------------------------

    /**
     * rootView
     */
    private View rootView_ = null;

    /**
     * 都道府県選択用都道府県名コード
     */
    private List<String> prefectureCodes_ = null;

    /**
     * 都道府県選択用都道府県名String
     */
    private List<String> prefectureStrings_ = null;

    /**
     * アニメーション時間
     */
    private static final int FRAME_ANIME_DURATION = 300;

    /**
     * Builds the view without sending any request, because onResume starts the first search. The
     * default area code is set before initLists and initControls, so the first request and the
     * area picker both start from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Starts from the area code on the signed-in member's own profile; searchTypeOrder_ stays
        // empty, so the first response decides the sort order.
        searchPrefectureCode_ = getDefSearchPrefectureCode();

        //リスト初期化
        initLists();

        // レイアウト呼び出し
        rootView_ = inflater.inflate(R.layout.fragment_type_search, container, false);

        //コントロール初期化
        initControls(rootView_);

        return rootView_;
    }

    /**
     * リスト系初期化関数
     */
    private void initLists() {

        // Paging restarts from the top, so the next callRequestSearchListType sends offset "0".
        // taskId_ goes back to its base, so the first getGetTypePictureTaskId after a reset
        // returns 4000001.
        offsetCount_ = 0;
        taskId_ = 4000000;

        //リスト初期化
        arrayListTypeEntityList_ = new ArrayList<ListTypeEntity>();
        // The sort options are cleared but searchTypeOrder_ is kept, so the sort picker has no
        // rows until the next response refills this list.
        arrayTypeOrderList_ = new ArrayList<TypeOrderEntity>();

        //pager初期化
        if (pagerAdapter_ != null) {
            // getCount already reads the new empty list, so this notify drops the pages of the old
            // search before the adapter itself is discarded.
            pagerAdapter_.notifyDataSetChanged();
        }
        // A null adapter is how searchListTypeSuccess recognises a fresh search: it then builds a
        // new adapter and starts at page 0 instead of appending.
        pagerAdapter_ = null;
        //表示都道府県リストの取得
        List<AreaInfo> areas = HpmContext.getInstance().getAreaInfoHelper().
                getPrefectureList(AreaInfoHelper.AREA_TYPE.AREA_2);
        // Both lists are filled in the same order, so index i of prefectureCodes_ always names the
        // same area as index i of prefectureStrings_; the area picker and
        // getSearchPrefectureString rely on this pairing.
        prefectureCodes_ = new ArrayList<String>(areas.size());
        prefectureStrings_ = new ArrayList<String>(areas.size());
        for (AreaInfo area : areas) {
            prefectureCodes_.add(area.area_no);
            prefectureStrings_.add(area.area_name);
        }
    }

    /**
     * 初期検索都道府県名コードを取得
     *
     * @return 都道府県コード
     */
    private String getDefSearchPrefectureCode() {
        // The profile code is stored as it comes; getApiSendPrefectureCode strips a leading "A"
        // only when a request is built.
        return HpmContext.getInstance().getSelfProfileEntity().getMember_area();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The screen event is logged on every resume, but a request goes out only while no entity is
     * loaded. Returning to a filled deck keeps the current page, while a search that found 0 hits
     * is retried on the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        //リプロトランザクション
        ReproUtils.trackEvent("type_main");

        //リクエストを一回もしていない場合は
        //リクエスト前に確認する
        if (arrayListTypeEntityList_.size() == 0) {
            //リクエストおくり
            callRequestSearchListType();
        }

    }

    //----------------------------------------------------------------------------------------------------------
    // Callback
    //----------------------------------------------------------------------------------------------------------

    /**
     * フラグメントに必須のコールバック設定
     */
    @Override
    protected void setHeaderCallBacks() {
        // Registers the header callbacks only when the host is a BaseFragmentActivity. The search
        // button toggles the condition panel, and the back button and the second right button do
        // nothing on this screen.
        final FragmentActivity act = getActivity();
        if (act instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) act).setHeaderCallBackFromFragment(new CommonHeaderCallBack() {
                @Override
                //検索ボタン押下
                public void onRightBtn1Press() {

                    // The panel's visibility decides the direction: a visible panel slides out, a
                    // hidden one slides in.
                    if (frameConditionEdit_.getVisibility() == View.VISIBLE) {
                        animationFrameOutConditionEdit();
                    } else {
                        // The slide-in returns at once while a search request is running, so a
                        // press at that moment has no effect.
                        animationFrameInConditionEdit();
                    }
                }

                @Override
                public void onBackBtnPress() {
                }

                @Override
                public void onRightBtn2Press() {
                }
            });
        }
    }

    //----------------------------------------------------------------------------------------------------------
    // Init Controls
    //----------------------------------------------------------------------------------------------------------

    /**
     * この画面のコントロールの初期化ラッパー
     */
    private void initControls(View view) {
        //ロックレイアウト取得
        frameLock_ = (LinearLayout) view.findViewById(R.id.maintab_typesearch_pager_frame_lock);
        //Condition Edit
        frameConditionEdit_ = (RelativeLayout) view.findViewById(R.id.fragment_type_search_frame_condition_edit);
        //フレームアクション
        frameAction_ = (FrameLayout) view.findViewById(R.id.fragment_type_search_frame_action);
        // The action frame that holds the send button stays hidden until a search returns at least
        // one hit.
        frameAction_.setVisibility(View.INVISIBLE);

        //タイプボタン
        btnSendType_ = (ImageButton) view.findViewById(R.id.fragment_type_search_btn_send_type);
        //左スワイプ矢印
        ivSwipeArrowBack_ = (ImageView) view.findViewById(R.id.maintab_typesearch_iv_swipe_arrow_back);
        //右スワイプ矢印
        ivSwipeArrowNext_ = (ImageView) view.findViewById(R.id.maintab_typesearch_iv_swipe_arrow_next);

        // The send button and both arrows start hidden. searchListTypeSuccess uses the send button
        // still being INVISIBLE to detect the first response after a reset and shows them then.
        btnSendType_.setVisibility(View.INVISIBLE);
        ivSwipeArrowBack_.setVisibility(View.INVISIBLE);
        ivSwipeArrowNext_.setVisibility(View.INVISIBLE);

        //表示地域テキスト
        tvSearchPrefecture_ = (TextView) view.findViewById(R.id.fragment_type_search_tv_prefecture);
        //ソート種別テキスト
        tvSearchOrder_ = (TextView) view.findViewById(R.id.fragment_type_search_tv_sort_order);

        //左スワイプ矢印タップ
        ivSwipeArrowBack_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps an index below 0 to the first page, and viewPagerOnPageSelected
                // hides this arrow on page 0.
                viewPager_.setCurrentItem(nowPage_ - 1);
            }
        });

        //右スワイプ矢印タップ
        ivSwipeArrowNext_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward taps take the same path as the automatic advance after a successful
                // send.
                checkAndGoNextData();
            }
        });

        //Close Condition  Edit
        View tvClose = view.findViewById(R.id.fragment_type_search_pager_tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chosen area or sort is written to searchPrefectureCode_ or searchTypeOrder_ as
                // soon as it is picked. Closing here does not undo it, so the next request,
                // including a next-page fetch, sends the new values.
                animationFrameOutConditionEdit();
            }
        });

        //Condition Edit 検索ボタン
        View btnSearch = view.findViewById(R.id.fragment_type_search_btn_search);
        // Starts a new search. initLists drops the loaded entities and resets the offset, and the
        // arrows and the send button are hidden so the first response shows them again. The panel
        // closes even though isRequesting_ is now true, because the slide-out checks only
        // isModeChanging_.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //リスト初期化
                initLists();

                //左右矢印表示初期化
                if (swipeArrowsEnable_) {
                    // The arrows are touched only while they are enabled; when the user has hidden
                    // them by tapping the large photo, they stay hidden.
                    ivSwipeArrowBack_.setVisibility(View.INVISIBLE);
                    ivSwipeArrowNext_.setVisibility(View.INVISIBLE);
                }

                //タイプボタンの表示消去
                btnSendType_.setVisibility(View.INVISIBLE);
                //リクエストおくり
                callRequestSearchListType();
                //Condition Edit閉じる
                animationFrameOutConditionEdit();
            }
        });

        //都道府県ピッカーを開くためのフレーム
        View frameSelectPrefecture = view.findViewById(R.id.fragment_type_search_frame_prefecture);
        // Tapping the area row opens a bottom picker; the choice is stored but no request is sent
        // until the panel's search button is pressed.
        frameSelectPrefecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrefectureSelectPicker();
            }
        });

        //条件ピッカーを開くためのフレーム
        View frameSortOrder = view.findViewById(R.id.fragment_type_search_frame_sort_order);
        frameSortOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortOrderSelectPicker();
            }
        });

        //vPager
        viewPager_ = (ViewPager) view.findViewById(R.id.maintab_typesearch_pager_vp);
        //page loaded
        viewPager_.setOffscreenPageLimit(5);
    }

    /**
     * PickerDialog呼び出し (ソート種別用)
     */
    private void showSortOrderSelectPicker() {

        //リスト再構築
        int size = arrayTypeOrderList_.size();
        // The titles are built from the sort options of the last response in list order, so row i
        // maps back to arrayTypeOrderList_.get(i) in the callback.
        String[] array = new String[size];
        for (int loopIndex = 0; loopIndex < size; loopIndex++) {
            TypeOrderEntity entity = arrayTypeOrderList_.get(loopIndex);
            array[loopIndex] = entity.getorder_name();
        }

        //ピッカーダイアログのモデル
        PickerDialogModel menuModel = new PickerDialogModel();
        menuModel.setMenuTitles(array);
        menuModel.setIsHideFirstRow(false);
        menuModel.setPickerTitle(HpmContext.getInstance().getResources().getString(R.string.string_sort_order));
        // Preselects the row whose order id equals searchTypeOrder_; the value is -1 when nothing
        // matches, for example while the option list is empty.
        menuModel.setSelectRow(getSearchTypeOrderRow());
        menuModel.setDoneBtnVisible(false);
        menuModel.setNextBtnVisible(false);
        // In single-tap mode the dialog reports the row as soon as it is tapped, which is why the
        // done and next buttons are hidden.
        menuModel.setSingleTapSelectMode(true);

        //ピッカーダイアログのポップアップ呼び出し
        super.showPickerDialogFromBottom(menuModel, new CommonPickerDialogCallBack() {
            @Override
            public void onResultCallBack(int selectIndex, boolean isDone, boolean isNext) {

                // A negative index means nothing was picked, and the stored order and its label
                // are left unchanged.
                if (selectIndex >= 0) {
                    // Only the order id and its label change here; the deck is refetched with this
                    // order once the panel's search button is pressed.
                    searchTypeOrder_ = arrayTypeOrderList_.get(selectIndex).getorder_id();
                    tvSearchOrder_.setText(arrayTypeOrderList_.get(selectIndex).getorder_name());
                } else {
                    return;
                }
            }
        });
    }

    /**
     * PickerDialog呼び出し (都道府県用)
     */
    private void showPrefectureSelectPicker() {

        PickerDialogModel menuModel = new PickerDialogModel();
        menuModel.setMenuTitles(prefectureStrings_.toArray(new String[prefectureStrings_.size()]));
        menuModel.setIsHideFirstRow(false);
        menuModel.setPickerTitle(HpmContext.getInstance().getResources().getString(R.string.title_area_select));
        // indexOf returns -1 when the current code is not in the area list, and then no row is
        // preselected.
        menuModel.setSelectRow(prefectureCodes_.indexOf(searchPrefectureCode_));
        menuModel.setDoneBtnVisible(false);
        menuModel.setNextBtnVisible(false);
        menuModel.setSingleTapSelectMode(true);

        super.showPickerDialogFromBottom(menuModel, new CommonPickerDialogCallBack() {
            @Override
            public void onResultCallBack(int selectIndex, boolean isDone, boolean isNext) {

                if (selectIndex >= 0) {
                    // The code and the name are taken from the same index of the paired lists, so
                    // the label always matches the code that is sent.
                    setSearchPrefectureData(prefectureCodes_.get(selectIndex), prefectureStrings_.get(selectIndex));
                } else {
                    return;
                }
            }
        });
    }

    /**
     * スワイプ時に矢印を消す
     */
    private void animationSwipeArrowsSlideOutConditionEdit() {

        // Slides the back arrow left and the next arrow right by 1.3 times their own width over
        // FRAME_ANIME_DURATION ms, then sets them GONE in the end callbacks. The flag blocks a
        // second start while one is playing.
        if (isSwipeArrowChanging_) return;

        isSwipeArrowChanging_ = true;

        // The X distance is relative to the view's own width, so the arrow moves just past its own
        // size whatever the screen density.
        TranslateAnimation animationBack = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.3f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        TranslateAnimation animationNext = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        animationBack.setDuration(FRAME_ANIME_DURATION);
        animationNext.setDuration(FRAME_ANIME_DURATION);

        animationBack.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isSwipeArrowChanging_ = false;
                // GONE is set after the slide ends; before that the arrow would disappear at once
                // instead of sliding away.
                ivSwipeArrowBack_.setVisibility(View.GONE);
            }

        });

        animationNext.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isSwipeArrowChanging_ = false;
                ivSwipeArrowNext_.setVisibility(View.GONE);
            }

        });

        // Each arrow is animated only where it could be showing: there is no back arrow on page 0
        // and no next arrow on the last hit.
        if (!isViewPagerHead()) {
            ivSwipeArrowBack_.startAnimation(animationBack);
        }

        if (!isViewPagerLast()) {
            ivSwipeArrowNext_.startAnimation(animationNext);
        }
    }

    /**
     * スワイプ後に矢印を現す
     */
    private void animationSwipeArrowsSlideInConditionEdit() {

        // Showing the arrows is refused while a search is running, as well as while another arrow
        // animation is playing.
        if (isSwipeArrowChanging_ || isRequesting_) return;

        isSwipeArrowChanging_ = true;

        // Starts 1.3 widths to the left and ends at the laid-out position, which reverses the
        // slide-out.
        TranslateAnimation animationBack = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.3f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        TranslateAnimation animationNext = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        animationBack.setDuration(FRAME_ANIME_DURATION);
        animationNext.setDuration(FRAME_ANIME_DURATION);

        animationBack.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isSwipeArrowChanging_ = false;
            }

        });

        animationNext.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isSwipeArrowChanging_ = false;
            }

        });

        // The arrows are made VISIBLE before they animate, because the slide-out left them GONE.
        if (!isViewPagerHead()) {
            ivSwipeArrowBack_.setVisibility(View.VISIBLE);
            ivSwipeArrowBack_.startAnimation(animationBack);
        }

        if (!isViewPagerLast()) {
            ivSwipeArrowNext_.setVisibility(View.VISIBLE);
            ivSwipeArrowNext_.startAnimation(animationNext);
        }
    }

    /**
     * viewpagerの現在のページが最初かどうか
     *
     * @return bool
     */
    private boolean isViewPagerHead() {
        // Reads the pager's own current item, not nowPage_, so the result matches what is on
        // screen at this moment.
        return viewPager_.getCurrentItem() == 0;
    }

    /**
     * viewpagerの現在のページが最後かどうか
     *
     * @return bool
     */
    private boolean isViewPagerLast() {
        // Compares with maxRec_, the server's total hit count, and not with the loaded count. With
        // 25 hits only index 24 counts as last, even while only 20 pages are loaded.
        return viewPager_.getCurrentItem() + 1 == maxRec_;
    }


    //----------------------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------------------

    /**
     * 次を読み込む 条件付き
     */
    private void callNextData() {
        //プロフィールをすべて読み込み済みであるなら処理終了
        if (arrayListTypeEntityList_.size() >= maxRec_) {
            // maxRec_ is the server-side total, so once that many entities are loaded no further
            // page is requested.
            return;
        }
        //リクエスト中は次の読み込みを行わない
        if (isRequesting_) {
            // This guard comes before the offset change, so a refused call leaves offsetCount_
            // unchanged.
            return;
        }
        //このAPIのoffsetの仕様としてはその前に読み込み済みした件数
        offsetCount_ += perPage_;
        //正のオーバーフロー
        if (offsetCount_ < 0) {
            // If the addition wraps past Integer.MAX_VALUE the offset becomes negative, and it
            // restarts at 0 instead of being sent.
            offsetCount_ = 0;
        }
        //リクエストおくり
        callRequestSearchListType();
    }

    /**
     * 次のデータを表示する
     */
    private void checkAndGoNextData() {
        //次のカードがある
        if (nowPage_ <= maxRec_ - 1) {
            // ViewPager clamps the index to the last loaded page. With 20 loaded and nowPage_ 19,
            // setCurrentItem(20) leaves the pager on page 19.
            viewPager_.setCurrentItem(nowPage_ + 1);
        }
    }

    /**
     * ロックフレームのvisible制御
     *
     * @param isVisible bool
     */
    private void changeFrameLockVisible(boolean isVisible) {
        // The lock layer covers the content while the condition panel is open. Its empty click
        // listener makes it consume taps, so views under it do not react.
        if (isVisible) {
            frameLock_.setVisibility(View.VISIBLE);
            frameLock_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //クリックさせない
                }
            });
        } else {
            // Hiding the layer also removes its listener, so it no longer takes taps.
            frameLock_.setVisibility(View.GONE);
            frameLock_.setOnClickListener(null);
        }
    }

    /**
     * ソートIDの行番号を文字列で得る
     *
     * @return row
     */
    private String getSearchTypeOrderCode(String orderId) {
        // Returns the row index as text, such as "2" for the third option, or "" when no option
        // has this id.
        String result = "";
        int size = arrayTypeOrderList_.size();
        for (int loopIndex = 0; loopIndex < size; loopIndex++) {
            TypeOrderEntity range = arrayTypeOrderList_.get(loopIndex);
            if (range.getorder_id().equals(orderId)) {
                result = String.valueOf(loopIndex);
                break;
            }
        }
        return result;
    }

    /**
     * 現在のソートIDの行数を得る
     *
     * @return row
     */
    private int getSearchTypeOrderRow() {
        // Linear search for the current order id among the current options; the result is -1 when
        // it is absent.
        int result = -1;
        int size = arrayTypeOrderList_.size();
        for (int loopIndex = 0; loopIndex < size; loopIndex++) {
            TypeOrderEntity range = arrayTypeOrderList_.get(loopIndex);
            if (range.getorder_id().equals(searchTypeOrder_)) {
                result = loopIndex;
                break;
            }
        }
        return result;
    }

    /**
     * 画像取得用のTaskIdを採番する
     *
     * @return taskId
     */
    private int getGetTypePictureTaskId() {
        // Pre-increment gives each call a new id; after initLists the calls return 4000001,
        // 4000002 and so on.
        taskId_++;
        return taskId_;
    }

    /**
     * 都道府県コードから都道府県名を得る
     *
     * @return 都道府県名
     */
    private String getSearchPrefectureString(String prefectureCode) {
        // The index must be valid in both paired lists; an unknown code gives an empty label.
        int index = prefectureCodes_.indexOf(prefectureCode);
        if (index >= 0 && prefectureStrings_.size() > index) {
            return prefectureStrings_.get(index);
        }
        return "";
    }

    //----------------------------------------------------------------------------------------------------------
    // Search ListType
    //----------------------------------------------------------------------------------------------------------

    /**
     * //リストタイプリクエスト成功時
     *
     * @param resultModel requestResultModel
     */
    private void searchListTypeSuccess(RequestResultModel resultModel) {

        // Handles every response of the search, first page and later pages alike. It closes the
        // loading indicator and clears isRequesting_ before anything else, so an early return on
        // zero hits still lets a later request through.
        super.closeLoading();

        isRequesting_ = false;

        //タイプボタンの表示
        if (btnSendType_.getVisibility() == View.INVISIBLE) {
            //左右矢印表示
            if (swipeArrowsEnable_) ivSwipeArrowNext_.setVisibility(View.VISIBLE);
            // Runs only for the first response after a reset, detected by the button still being
            // INVISIBLE; later pages leave the button and the arrows as the user left them.
            changeSendTypeBtnEnable(true);
        }

        //検索結果の表示
        maxRec_ = resultModel.getHitCount();
        // Zero hits hide the pager, the action frame and both arrows and show a notice. The list
        // stays empty, so the next onResume sends the search again.
        if (maxRec_ == 0) {
            viewPager_.setVisibility(View.GONE);
            frameAction_.setVisibility(View.INVISIBLE);
            ivSwipeArrowBack_.setVisibility(View.INVISIBLE);
            ivSwipeArrowNext_.setVisibility(View.INVISIBLE);
            super.showSimpleDialog(HpmContext.getInstance().getResources().getString(R.string.notice_type_search_no_hit));
            return;
        }
        viewPager_.setVisibility(View.VISIBLE);
        // The hit count decides visibility before any entity is processed, so both views are shown
        // again after an earlier search that found nothing.
        frameAction_.setVisibility(View.VISIBLE);

        //一度の取得量の変数読み込み
        try {
            // per_page decides how far callNextData moves the offset. A missing or non-numeric
            // value is logged and replaced by 10; the request itself always asks for 10 per page.
            perPage_ = Integer.parseInt(resultModel.getResultMapValue("per_page"));
        } catch (Exception e) {
            //取得できなかったときに備えて最大値を設定しておく
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_Exception perPage_ parseInt error@" + Log.getStackTraceString(e));
            perPage_ = 10;
        }

        //条件検索系の初期化
        arrayTypeOrderList_ = resultModel.getArrayTypeOrderList();

        //ソート文字列初期化
        if (searchTypeOrder_.equals("")) {
            // When no order has been chosen yet, the first option in the response becomes the
            // current order and its label is shown. This reads element 0, so a response needs at
            // least one sort option.
            searchTypeOrder_ = arrayTypeOrderList_.get(0).getorder_id();
            tvSearchOrder_.setText(arrayTypeOrderList_.get(0).getorder_name());
        } else {
            //セットしなおす
            tvSearchOrder_.setText(arrayTypeOrderList_.get(getSearchTypeOrderRow()).getorder_name());
        }

        //検索都道府県表示の更新
        setSearchPrefectureData(searchPrefectureCode_, getSearchPrefectureString(searchPrefectureCode_));

        //ベース取り出しarray
        List<ListTypeEntity> baseList = resultModel.getArrayListTypeList();
        //初回取得時に差し替える空リスト
        List<ListTypeEntity> oldList = new ArrayList<ListTypeEntity>();
        //画像の事前読み込み  大写真の先読みも含む
        for (ListTypeEntity entity : baseList) {

            // Every non-empty thumbnail and large-photo URL gets a new task id stored on the
            // entity and is preloaded into Glide's cache, so page builds and thumbnail taps can
            // load from the cache later. Empty URLs get neither.
            if (!entity.getmember_thum_1().equals("")) {
                entity.setMember_thum_1_taskId(getGetTypePictureTaskId());
                downLoadBmpNoSet(entity.getmember_thum_1());
            }
            if (!entity.getmember_thum_2().equals("")) {
                entity.setMember_thum_2_taskId(getGetTypePictureTaskId());
                downLoadBmpNoSet(entity.getmember_thum_2());
            }
            if (!entity.getmember_thum_3().equals("")) {
                entity.setMember_thum_3_taskId(getGetTypePictureTaskId());
                downLoadBmpNoSet(entity.getmember_thum_3());
            }
            if (!entity.getmember_thum_4().equals("")) {
                entity.setMember_thum_4_taskId(getGetTypePictureTaskId());
                downLoadBmpNoSet(entity.getmember_thum_4());
            }
            if (!entity.getmember_thum_5().equals("")) {
                entity.setMember_thum_5_taskId(getGetTypePictureTaskId());
                downLoadBmpNoSet(entity.getmember_thum_5());
            }
            if (!entity.getmember_pict_1().equals("")) {
                entity.setMember_pict_1_taskId(getGetTypePictureTaskId());
                downLoadBmpNoSet(entity.getmember_pict_1());
            }
            if (!entity.getmember_pict_2().equals("")) {
                entity.setMember_pict_2_taskId(getGetTypePictureTaskId());
                downLoadBmpNoSet(entity.getmember_pict_2());
            }
            if (!entity.getmember_pict_3().equals("")) {
                entity.setMember_pict_3_taskId(getGetTypePictureTaskId());
                downLoadBmpNoSet(entity.getmember_pict_3());
            }
            if (!entity.getmember_pict_4().equals("")) {
                entity.setMember_pict_4_taskId(getGetTypePictureTaskId());
                downLoadBmpNoSet(entity.getmember_pict_4());
            }
            if (!entity.getmember_pict_5().equals("")) {
                entity.setMember_pict_5_taskId(getGetTypePictureTaskId());
                downLoadBmpNoSet(entity.getmember_pict_5());
            }

        }

        //アイテムが一つも入っていない場合
        if (arrayListTypeEntityList_.size() == 0) {
            // On the first page the response list becomes the deck itself, and baseList is swapped
            // for an empty list so the append branch below cannot add the same entities a second
            // time.
            arrayListTypeEntityList_ = baseList;
            baseList = oldList;
        }

        // A null adapter means this is the first response since initLists: a new adapter is built,
        // the pager is reset to page 0 and the page listener is rewired. Otherwise this is a
        // next-page response and its entities are appended.
        if (pagerAdapter_ == null) {

            //pagerAdapter
            pagerAdapter_ = new CustomPagerAdapter();
            //現在のviewPager 位置
            nowPage_ = 0;
            //Adapter セット
            viewPager_.setAdapter(pagerAdapter_);
            //viewPager下スクロール時の代入変数
            viewPager_.clearOnPageChangeListeners();
            // The earlier clearOnPageChangeListeners keeps repeated searches from stacking
            // listeners, which would run viewPagerOnPageSelected several times for one swipe.
            viewPager_.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int nowPage) {
                    viewPagerOnPageSelected(nowPage);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            //矢印Y位置定義
            float arrowY = (float) viewPager_.getWidth() / 2 - ivSwipeArrowBack_.getHeight() / 2;
            // Puts the arrows at half the pager's width, the vertical middle of the square photo
            // frame sized in instantiateItem. With width 1080 and arrow height 120 the Y position
            // is 540 - 60 = 480; the height is halved with integer division.
            ivSwipeArrowBack_.setY(arrowY);
            ivSwipeArrowNext_.setY(arrowY);

            //最初の画面なので戻る矢印を消しておく
            if (swipeArrowsEnable_) ivSwipeArrowBack_.setVisibility(View.INVISIBLE);
            //viewPager最初のページをセット
            viewPager_.setCurrentItem(0);

            //レコードが1件のみの場合は次への矢印も消す
            if (maxRec_ == 1) {
                // With a single hit there is no next page, so the next arrow is hidden as well.
                if (swipeArrowsEnable_) ivSwipeArrowNext_.setVisibility(View.INVISIBLE);
            }
        } else {
            //取得分をリストに追加
            for (ListTypeEntity entity : baseList) {
                // The appended entities already got their task ids and preloads in the loop above.
                arrayListTypeEntityList_.add(entity);
            }
            //pagerアダプタに通知
            pagerAdapter_.notifyDataSetChanged();
        }

    }

    /**
     * viewpager選択時処理
     *
     * @param position
     */
    private void viewPagerOnPageSelected(int position) {

        //現在のviewPager 位置
        nowPage_ = position;

        //リストの最後の5つ前の時に更新する
        if (position == (arrayListTypeEntityList_.size() - 5)) {
            // A next page is requested when the selected page is exactly five before the loaded
            // end. With 10 loaded the request fires at page 5; with fewer than 5 loaded the target
            // is negative and never matches.
            LogUtils.v("Mylog", "now!!");
            callNextData();
        }

        //タイプしていた場合はボタンの色を変更
        if (arrayListTypeEntityList_.get(position).isType_on()) {
            changeSendTypeBtnEnable(false);
        } else {
            changeSendTypeBtnEnable(true);
        }

        // The arrow state depends on the position: page 0 hides back, any page at or past maxRec_
        // - 1 hides next, and pages in between show both. Nothing changes while the user has
        // hidden the arrows.
        if (position == 0) {
            //先頭
            if (swipeArrowsEnable_) {
                ivSwipeArrowBack_.setVisibility(View.INVISIBLE);
                ivSwipeArrowNext_.setVisibility(View.VISIBLE);
            }
        } else if (position >= (maxRec_ - 1)) {
            //一番後ろ
            if (swipeArrowsEnable_) {
                ivSwipeArrowBack_.setVisibility(View.VISIBLE);
                ivSwipeArrowNext_.setVisibility(View.INVISIBLE);
            }
        } else {
            if (swipeArrowsEnable_) {
                ivSwipeArrowBack_.setVisibility(View.VISIBLE);
                ivSwipeArrowNext_.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * //リストタイプリクエスト失敗時
     *
     * @param resultModel BaseModel
     */
    private void searchListTypeAbort(BaseModel resultModel) {

        // Closing the loading indicator and clearing the flag let a later resume or search retry.
        // Loaded entities and the current page stay as they were.
        super.closeLoading();

        isRequesting_ = false;

        super.showSimpleErrorDialog(resultModel);
    }

    /**
     * Web APIにリストタイプリクエスト
     */
    private void callRequestSearchListType() {

        // Only one search request runs at a time; both the success handler and the failure handler
        // clear the flag.
        if (isRequesting_) return;

        isRequesting_ = true;

        // The offset is the number of entities already requested (0, then 10, 20 and so on), and
        // the page size sent is fixed at 10.
        String offSetCount = String.valueOf(offsetCount_);
        String countPerPage = String.valueOf(10);

        API.Request request = Requestor.getInstance();
        // The area goes out without its "A" prefix, and the sort id is searchTypeOrder_ as it
        // stands, which is empty on the very first request.
        request.list_type(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_type.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                getApiSendPrefectureCode(),
                searchTypeOrder_,
                offSetCount,
                countPerPage).enqueue(new APIEvent<ListTypeResponse>() {
            @Override
            public void onSuccess(ListTypeResponse response) {
                // The response is converted to a RequestResultModel, which supplies the hit count,
                // per_page, the sort options and the entities.
                searchListTypeSuccess(response.responseParse());
            }

            @Override
            public void onFailure(BaseModel resultModel) {
                searchListTypeAbort(resultModel);
            }
        });

        // The loading indicator is shown after the call is queued; the success and failure
        // handlers both close it.
        super.showLoading();
    }

    /**
     * Strips one leading "A" from the stored area code before it is sent, so "A05" becomes "05".
     * Empty codes and codes without the prefix go out unchanged.
     */
    private String getApiSendPrefectureCode() {
        if (!TextUtils.isEmpty(searchPrefectureCode_)) {
            if (searchPrefectureCode_.startsWith("A")) {
                return searchPrefectureCode_.substring(1);
            }
        }
        return searchPrefectureCode_;
    }

    //----------------------------------------------------------------------------------------------------------
    // Send Type
    //----------------------------------------------------------------------------------------------------------

    /**
     * sendtype成功処理
     */
    private void sendTypeSuccess(SendTypeResponse response) {

        // Ends the display lock opened by callRequestTypePrepare. The entity at nowPage_ is then
        // marked as sent, so its button stays off on later visits.
        super.closeDisplayLockLoading();
        //byonviewpagerリストTypeのセット(typeok)
        arrayListTypeEntityList_.get(nowPage_).setType_on(true);
        changeSendTypeBtnEnable(false);

        // The server's message is shown without a title, and the deck moves one page ahead only
        // after the dialog is closed.
        showPopupDialog(null, response.getTyped_msg(), new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int returnCode) {
                //次に内部で自動スクロールさせる
                checkAndGoNextData();
            }
        });
    }

    /**
     * タイプボタンの有効化・無効化
     *
     * @param isEnable true:有効化
     */
    private void changeSendTypeBtnEnable(boolean isEnable) {
        // The button is always made visible. When enabled it shows the on image and gets a
        // listener that checks the current entity again on tap; when disabled it shows the off
        // image and has no listener, so taps do nothing.
        btnSendType_.setVisibility(View.VISIBLE);
        if (isEnable) {
            btnSendType_.setImageResource(R.drawable.type_btn_on);
            btnSendType_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //リストカウントゼロのとき
                    if (arrayListTypeEntityList_ == null || arrayListTypeEntityList_.size() == 0)
                        return;
                    //既にタイプ済みの場合は返す
                    if (arrayListTypeEntityList_.get(nowPage_).isType_on()) return;
                    //Log
                    ReproUtils.trackEvent("type_btn");
                    //タイプ
                    callRequestTypePrepare(arrayListTypeEntityList_.get(nowPage_).getmember_seq_id());
                }
            });
        } else {
            btnSendType_.setImageResource(R.drawable.type_btn_off);
            btnSendType_.setOnClickListener(null);
        }
        btnSendType_.invalidate();
    }

    /**
     * sendtype失敗処理
     */
    private void sendTypeAbort(BaseModel resultModel) {

        // Ends the display lock and shows the error; the entity stays unsent, so the button can be
        // pressed again.
        super.closeDisplayLockLoading();

        super.showSimpleErrorDialog(resultModel);
    }

    /**
     * Web APISendType
     */
    private void callRequestSendType(String sendMemberSeqId) {

        // Second step of a send, reached only when typePrepareSuccess finds that
        // checkPrepareOrActionResult passes.
        API.Request request = Requestor.getInstance();
        // The member id from the tap is sent together with the fixed action name "type".
        request.send_type(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "send_type.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                sendMemberSeqId,
                "type").enqueue(new APIEvent<SendTypeResponse>() {
            @Override
            public void onSuccess(SendTypeResponse resultModel) {
                sendTypeSuccess(resultModel);
            }

            @Override
            public void onFailure(BaseModel resultModel) {
                sendTypeAbort(resultModel);
            }
        });
    }

    //----------------------------------------------------------------------------------------------------------
    // Type Prepare
    //----------------------------------------------------------------------------------------------------------

    /**
     * prepare成功処理
     *
     * @param resultModel RequestResult
     */
    private void typePrepareSuccess(RequestResultModel resultModel, String sendMemberSeqId) {

        // 成功かどうかで分ける
        if (super.checkPrepareOrActionResult(resultModel)) {
            // send_typeリクエスト発行
            callRequestSendType(sendMemberSeqId);
        }
    }

    /**
     * prepare失敗時処理
     *
     * @param resultModel RequestResult
     */
    private void typePrepareAbort(BaseModel resultModel) {

        // Ends the display lock opened before the prepare call and shows the server's error;
        // send_type is not called.
        super.closeDisplayLockLoading();

        super.showSimpleErrorDialog(resultModel);
    }

    /**
     * Web API PrepareAction
     */
    private void callRequestTypePrepare(final String sendMemberSeqId) {

        // The display lock goes up before the first request of a send; sendTypeSuccess,
        // sendTypeAbort or typePrepareAbort closes it.
        super.showDisplayLockLoading();

        API.Request request = Requestor.getInstance();
        // Sends the fixed action code 70 and the target member id, with the two trailing
        // parameters left empty.
        request.prepare_action(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                String.valueOf(70),
                sendMemberSeqId,
                "",
                ""
        ).enqueue(new APIEvent<PrepareActionResponse>() {
            @Override
            public void onSuccess(PrepareActionResponse response) {
                // The member id captured at tap time is passed on, so the send_type step targets
                // the same member as the prepare step.
                typePrepareSuccess(response.responseParse(), sendMemberSeqId);
            }

            @Override
            public void onFailure(BaseModel resultModel) {
                typePrepareAbort(resultModel);
            }
        });
    }

    //----------------------------------------------------------------------------------------------------------
    // Make UI rear
    //----------------------------------------------------------------------------------------------------------

    /**
     * 入力欄をアニメーションを伴って出現させる
     */
    private void animationFrameInConditionEdit() {

        // The panel cannot open during another panel animation or while a search runs. The lock
        // layer goes up first, so the deck under the panel cannot be tapped while it slides in or
        // stays open.
        if (isModeChanging_ || isRequesting_) return;

        changeFrameLockVisible(true);

        isModeChanging_ = true;

        //Condition Editフレーム表示
        frameConditionEdit_.setVisibility(View.VISIBLE);

        //アニメーションの設定
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.3f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        // The panel slides down into place from 1.3 times its own height above; isModeChanging_ is
        // cleared when the slide ends.
        animation.setDuration(FRAME_ANIME_DURATION);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isModeChanging_ = false;
            }

        });

        frameConditionEdit_.startAnimation(animation);

    }

    /**
     * 入力欄をアニメーションを伴って消させる
     */
    private void animationFrameOutConditionEdit() {

        // Closing checks only the animation flag, so it also runs right after a search request has
        // started.
        if (isModeChanging_) return;

        isModeChanging_ = true;

        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.3f);

        animation.setDuration(FRAME_ANIME_DURATION);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is hidden and the lock removed only after the slide ends, so taps stay
                // blocked until the panel is fully gone.
                isModeChanging_ = false;
                //Condition Editフレーム閉じる
                frameConditionEdit_.setVisibility(View.GONE);
                //ロック解除
                changeFrameLockVisible(false);
            }

        });

        frameConditionEdit_.startAnimation(animation);
    }

    //----------------------------------------------------------------------------------------------------------
    // pagerAdapter
    //----------------------------------------------------------------------------------------------------------

    /**
     * 相手一覧を表示するためのカスタムPagerAdapter
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private List<Integer> mColorList = new ArrayList<Integer>();

        private LayoutInflater inflater_ = null;

        /**
         * The inflater comes from the context held by HpmContext; pages are built with it and
         * attached by instantiateItem itself.
         */
        public CustomPagerAdapter() {
            // 背景色のリスト
            mColorList.add(Color.RED);
            mColorList.add(Color.GREEN);
            mColorList.add(Color.BLUE);
            mColorList.add(Color.YELLOW);

            inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Builds one page per loaded entity: a square photo frame, the last login time, area and
         * age, the thumbnail grid and the large photo. The frame is tagged with the member seq id,
         * so setImageLarge and the three-argument checkAndSetLargePictureCache can find it with
         * findViewWithTag.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LinearLayout view = (LinearLayout) inflater_.inflate(R.layout.page_type_thumbnail, null);

            //大写真の高さ調整
            RelativeLayout frameImage = (RelativeLayout) view.findViewById(R.id.page_type_frame_image);
            // The frame's height is set to the pager's width, which makes the large photo area
            // square.
            frameImage.getLayoutParams().height = viewPager_.getWidth();

            //Gridviewのインスタンス取得
            GridView gv = (GridView) view.findViewById(R.id.page_type_thumbnail_gv);

            // position indexes the loaded list directly, so getCount and this lookup stay in step.
            ListTypeEntity range = arrayListTypeEntityList_.get(position);

            //タイム表示
            TextView tvTime = (TextView) view.findViewById(R.id.page_type_thumbnail_tv_date);

            try {
                if (!range.getmember_last_loged_in().equals("")) {

                    // Parses the "yyyy/MM/dd HH:mm:ss" text from the server. Any parse failure or
                    // other exception is logged and leaves the time empty.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date member_date = format.parse(range.getmember_last_loged_in());

                    // 現在日時
                    Date date = new Date();
                    // Only the year is compared. In the current year the time shows as "MM/dd
                    // HH:mm", and older times add a two-digit year as "yy/MM/dd HH:mm".
                    if (member_date.getYear() == date.getYear()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
                        tvTime.setText(sdf.format(member_date));
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
                        tvTime.setText(sdf.format(member_date));
                    }

                } else {
                    tvTime.setText("");
                }
            } catch (Exception e) {
                LogUtils.e("Mylog", "************************" + this.getClass().getSimpleName() + ":instantiateItem@" + Log.getStackTraceString(e));
                tvTime.setText("");
            }

            //住所と年齢
            TextView tvInfo = (TextView) view.findViewById(R.id.page_type_thumbnail_tv_info);
            //エリアが初期検索時の前辞がない初期化
            if (!range.getmember_residence().startsWith("A")) {
                //レスポンスと同じ形式のコードを持った情報エンティティが作成
                range.setmember_residence("A" + range.getmember_residence());
            }

            // Codes without a leading "A" get one before the lookup, and the prefixed code is
            // written back into the entity, so later builds of this page skip the change.
            tvInfo.setText(
                    HpmContext.getInstance().getAreaStringShort(range.getmember_residence(), 2) + " " +
                            MasterDataConverter.getAgeStringFromCodeProf(HpmContext.getInstance(), range.getmember_age(), 2)
            );

            //大写真 tap
            ImageView ivToTap = (ImageView) view.findViewById(R.id.page_type_iv_image);
            // Tapping the large photo toggles the arrows: a slide-out when they are enabled, a
            // slide-in otherwise. While they are disabled, searchListTypeSuccess and
            // viewPagerOnPageSelected leave their visibility alone.
            ivToTap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (swipeArrowsEnable_) {
                        animationSwipeArrowsSlideOutConditionEdit();
                        swipeArrowsEnable_ = false;
                    } else {
                        animationSwipeArrowsSlideInConditionEdit();
                        swipeArrowsEnable_ = true;
                    }
                }
            });

            //グリッドビューの画像
            if (range.getmember_pict_2().equals("")) {
                // The grid is shown only when a second large photo exists; its cell count comes
                // from the entity's getThumbnailCount.
                gv.setVisibility(View.INVISIBLE);
            } else {
                //gridviewのadapter
                ThumbnailGridAdapter adapter = new ThumbnailGridAdapter(range);
                //gridviewにアダプタセット
                gv.setAdapter(adapter);
                gv.setVisibility(View.VISIBLE);
            }

            // The tag is the member seq id, which is what the tag lookups used for the large photo
            // search for.
            frameImage.setTag(range.getmember_seq_id());
            //大写真をキャッシュからセット make image1
            checkAndSetLargePictureCache(frameImage, range.getmember_seq_id(), range.getmember_pict_1(), range.getMember_pict_1_taskId());
            // ViewPagerに追加する
            container.addView(view);

            // The returned object is the page view itself, which is what isViewFromObject
            // compares.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object passed in is the view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The count is the number of loaded entities, not maxRec_, so the pager grows only as
            // batches are appended.
            return arrayListTypeEntityList_.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE; // notifyDataSetChanged時にページを作り直させる
        }
    }

    /**
     * Grid of thumbnails for one entity. Cell i shows member_thum_(i+1), and tapping it loads
     * member_pict_(i+1) into that page's large photo. Cells past the fifth show the unknown avatar
     * and load an empty URL when tapped.
     */
    private class ThumbnailGridAdapter extends BaseAdapter {

        /**
         * リストエントリ値のみをもっておくためのエントリ
         */
        private ListTypeEntity listTypeEntity_;

        /**
         * ViewHolder
         */
        private ViewHolderList holder_;

        private LayoutInflater inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * Keeps the entity for the whole life of the grid, so the cells and the tap targets always
         * read from the same member.
         */
        public ThumbnailGridAdapter(ListTypeEntity listEntity) {
            super();
            this.listTypeEntity_ = listEntity;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            try {

                // A new cell is inflated and its holder stored in the tag; a recycled cell takes
                // its holder back from the tag instead of searching the view again.
                if (convertView == null) {

                    convertView = inflater_.inflate(R.layout.listrow_type_search, parent, false);

                    holder_ = new ViewHolderList();

                    holder_.ivThumbnail_ = (RadiusImageView) convertView.findViewById(R.id.listrow_typesearch_image);

                    convertView.setTag(holder_);

                } else {
                    holder_ = (ViewHolderList) convertView.getTag();
                }

                //取得した画像をスロットごとに分ける
                String urlThumbnailNum;
                // Positions 0 to 4 map to thumbnail slots 1 to 5, and any later position gets an
                // empty URL.
                if (position == 0) {
                    urlThumbnailNum = listTypeEntity_.getmember_thum_1();
                } else if (position == 1) {
                    urlThumbnailNum = listTypeEntity_.getmember_thum_2();
                } else if (position == 2) {
                    urlThumbnailNum = listTypeEntity_.getmember_thum_3();
                } else if (position == 3) {
                    urlThumbnailNum = listTypeEntity_.getmember_thum_4();
                } else if (position == 4) {
                    urlThumbnailNum = listTypeEntity_.getmember_thum_5();
                } else {
                    urlThumbnailNum = "";
                }

                Drawable unknownImage = HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_unknown);

                //画像のパスが空の場合にはunknownを表示する
                if (urlThumbnailNum.equals("")) {
                    holder_.ivThumbnail_.setImageDrawable(unknownImage);
                } else {
                    Glide.with(TypeSearchFragment.this).load(urlThumbnailNum).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(holder_.ivThumbnail_);
                }

                // The listener is set again each time the cell is bound, so a recycled cell always
                // opens the photo for its current position.
                holder_.ivThumbnail_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String pictUrlString = "";
                        int taskId = 0;
                        // Each position picks the large photo with the same slot number as its
                        // thumbnail; past slot 5 the URL stays empty and the task id stays 0.
                        if (position == 0) {
                            pictUrlString = listTypeEntity_.getmember_pict_1();
                            taskId = listTypeEntity_.getMember_pict_1_taskId();
                        } else if (position == 1) {
                            pictUrlString = listTypeEntity_.getmember_pict_2();
                            taskId = listTypeEntity_.getMember_pict_2_taskId();
                        } else if (position == 2) {
                            pictUrlString = listTypeEntity_.getmember_pict_3();
                            taskId = listTypeEntity_.getMember_pict_3_taskId();
                        } else if (position == 3) {
                            pictUrlString = listTypeEntity_.getmember_pict_4();
                            taskId = listTypeEntity_.getMember_pict_4_taskId();
                        } else if (position == 4) {
                            pictUrlString = listTypeEntity_.getmember_pict_5();
                            taskId = listTypeEntity_.getMember_pict_5_taskId();
                        }
                        //大写真をキャッシュからセット
                        checkAndSetLargePictureCache(listTypeEntity_.getmember_seq_id(), pictUrlString, taskId);
                    }
                });

            } catch (Exception e) {
                // An exception while building a cell is logged, and convertView is returned in
                // whatever state it had reached.
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // The cell count comes from the entity rather than from the five slots above, so it
            // decides how many cells the grid asks for.
            return listTypeEntity_.getThumbnailCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        //ViewHolderパターンでレイアウトを高速化
        private class ViewHolderList {

            private RadiusImageView ivThumbnail_;

        }

    }

    /**
     * 画像のセット
     */
    private void setImageLarge(Bitmap bmp, String listTypeMemberSeqId) {

        //frame じゃないけど・・・
        RelativeLayout frameImage = (RelativeLayout) viewPager_.findViewWithTag(listTypeMemberSeqId);

        // Looks the page up by member seq id. A page the pager has not built gets no image, but
        // the loading indicators are still closed unless a search is running.
        if (frameImage == null) {
            LogUtils.e("Mylog", "***************" + this.getClass().getSimpleName() + ":_setImageLarge@frameImage not found");
            if (!isRequesting_) {
                super.closeLoading();
                super.closeDisplayLockLoading();
            }
            return;
        }

        ImageView iv = (ImageView) frameImage.findViewById(R.id.page_type_iv_image);
        // A null bitmap or a page without the image view leaves the current picture in place.
        if (bmp != null && iv != null) {
            iv.setImageBitmap(bmp);
        }

        //リクエスト中でないなら閉じてもよい
        if (!isRequesting_) {
            // The indicators are closed only when no search is running, because
            // searchListTypeSuccess and searchListTypeAbort close the search's own loading
            // indicator.
            super.closeLoading();
            super.closeDisplayLockLoading();
        }

    }

    /**
     * 画像の事前読み込み（表示にはセットしない）
     */
    private void downLoadBmpNoSet(String url) {
        // preload fills Glide's cache without a target view and is tied to this fragment's
        // lifecycle.
        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).preload();
    }

    //----------------------------------------------------------------------------------------------------------
    // other
    //----------------------------------------------------------------------------------------------------------

    /**
     * 現在のキャッシュをチェックして画像を表示
     *
     * @param listTypeMemberSeqId String
     * @param pictureURL          String
     */
    private void checkAndSetLargePictureCache(String listTypeMemberSeqId, String pictureURL, int taskId) {

        // Used for thumbnail taps: the tapped grid belongs to a page that is attached to the
        // pager, so the tag lookup by member seq id finds its frame.
        RelativeLayout frameImage = (RelativeLayout) viewPager_.findViewWithTag(listTypeMemberSeqId);
        ImageView iv = (ImageView) frameImage.findViewById(R.id.page_type_iv_image);
        Glide.with(TypeSearchFragment.this).load(pictureURL).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv);

    }

    /**
     * 現在のキャッシュをチェックして画像を表示
     *
     * @param listTypeMemberSeqId String
     * @param pictureURL          String
     */
    private void checkAndSetLargePictureCache(RelativeLayout relativeLayout, String listTypeMemberSeqId, String pictureURL, int taskId) {

        // Used while a page is being built, before instantiateItem adds it to the container; a tag
        // search through the pager could not find it yet, so the frame is passed in directly.
        ImageView iv = (ImageView) relativeLayout.findViewById(R.id.page_type_iv_image);
        Glide.with(TypeSearchFragment.this).load(pictureURL).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(iv);

    }

    /**
     * set onTap search data
     */
    private void setSearchPrefectureData(String areaCode, String areaName) {
        // The code and the label are always updated together. The picker passes values from the
        // paired lists, and each search response passes the stored code with its looked-up name.
        searchPrefectureCode_ = areaCode;
        tvSearchPrefecture_.setText(areaName);
    }
}
