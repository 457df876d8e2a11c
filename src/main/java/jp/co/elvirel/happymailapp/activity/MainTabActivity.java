/*
 * Hosts the app's six bottom-footer tabs as fragments inside one activity and switches between
 * them. Only one fragment is shown at a time: changeFragment hides the others, updates the footer
 * icons and label colours, and calls the tab hooks. onCreate reads the starting tab from the
 * intent and builds tabList_ from parallel id arrays. It may also start a profile fetch and an
 * integrity-token check before selecting the first tab. Activity results are routed by request
 * code to callbacks that fragments register through the setters. Shared state is currentTabNo_,
 * lastSearchTabNo_ and the HpmContext singleton, and ChangeOrderTabEvent posts are handled only
 * between onResume and onPause.
 */
package jp.co.elvirel.happymailapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.AgeVerificationCompletedPopup;
import jp.co.elvirel.happymailapp.activity.fragment.BaseTabFragment;
import jp.co.elvirel.happymailapp.activity.fragment.MainTabMypageFragment;
import jp.co.elvirel.happymailapp.activity.fragment.MainTabProfSearchFragment;
import jp.co.elvirel.happymailapp.activity.fragment.TutorialRecommendFragment;
import jp.co.elvirel.happymailapp.api.Const;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.common.EventBusHolder;
import jp.co.elvirel.happymailapp.constants.ActionTypeListProfile;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.CommonBadgeView;
import jp.co.elvirel.happymailapp.customview.PromoPhotoBannerController;
import jp.co.elvirel.happymailapp.entity.BadgeEntity;
import jp.co.elvirel.happymailapp.eventbus.ChangeOrderTabEvent;
import jp.co.elvirel.happymailapp.model.MainTabModel;
import jp.co.elvirel.happymailapp.src.common.entity.GetBadgeNumberMessageEntity;
import jp.co.elvirel.happymailapp.utils.CrashReportUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.HappyTimeUtils;
import jp.co.elvirel.happymailapp.utils.IntegrityApiUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.PushUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements TutorialRecommendListener so that the recommend tutorial fragment can report
 * completion back here through recommendTutorialFinished.
 */
public class MainTabActivity extends BaseFragmentActivity implements TutorialRecommendFragment.TutorialRecommendListener {
    /**
     * Index into tabList_ of the visible tab, mirrored into HpmContext.setTabNo. onCreate sets it
     * to AppConstants.TAB_MAX, a value outside the list, so the first changeFragment call cannot
     * return early and skips onTabHide through its bounds check.
     */
    private int currentTabNo_;
    private FragmentManager fragmentManager_;
    /**
     * Footer badge views found in onCreate. updateBadgeCount checks three of them for null, while
     * updateBadgeCountMessage and changeFragment use them directly.
     */
    private CommonBadgeView badgeMessage_, badgeMypage_, badgeRecommend_, badgeTypelist_;
    private FrameLayout mFooterTabLayout;

    /**
     * Converts the stored list-profile type into lastSearchTabNo_: gallery gives 0, normal gives
     * 11, and anything else gives 12. That includes the null case, which defaults to
     * CODE_GALLERY_BIG. changeFragment treats 11 and 12 as the search tab.
     */
    public void setViewMode() {
        int type;
        if (HpmContext.getInstance().getList_profile_type() != null) {
            type = Integer.parseInt(HpmContext.getInstance().getList_profile_type());
        } else {
            type = ActionTypeListProfile.CODE_GALLERY_BIG.getType();
        }

        if (type == ActionTypeListProfile.CODE_GALLERY.getType()) {
            lastSearchTabNo_ = 0;
        } else if (type == ActionTypeListProfile.CODE_NORMAL.getType()) {
            lastSearchTabNo_ = 11;
        } else {
            lastSearchTabNo_ = 12;
        }
    }

    /**
     * Looks the visible fragment up by its container id. The result is null until onCreate has
     * assigned fragmentManager_.
     */
    public Fragment getCurrentFragment() {
        if (fragmentManager_ != null) {
            return fragmentManager_.findFragmentById(tabList_.get(currentTabNo_).getFragmentId());
        }
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tab comes from the "currentTabNo" extra and defaults to 0. For tab 3 the flag makes
        // the onResume that follows call tabCall3(true) once instead of tabCall.
        int tabNo = intent.getIntExtra("currentTabNo", 0);
        if (tabNo == 3) { // タブ３の場合は、Reproのトラッキングも行う
            isReproFlg_ = true;
        }
        // Passing a non-null name here means changeFragment also calls tabCall2 on the target
        // fragment.
        changeFragment(tabNo, false, "MainTabActivity");
    }

    private ActivityResultCallBack myPageProfileEditCallback_;
    private ActivityResultCallBack searchConditionEditCallback_;
    private ActivityResultCallBack boardConditionEditCallback_;
    private ActivityResultCallBack boardWritingCallback_;
    private ActivityResultCallBack settingTopCallback_;
    private ActivityResultCallBack profSearchListCallback_;
    private ActivityResultCallBack otherProfBrowsCallback_;
    private ActivityResultCallBack messageDetailCallback_;
    private ActivityResultCallBack recommendCallback_;
    private ActivityResultCallBack recommendTutorialCallback_;
    private ActivityResultCallBack pictureTopCallback_;

    private LinearLayout footerMask_;
    /**
     * Display mode of the search tab: 0, 11 or 12. changeFragment hands it to changeShowList only
     * when it was called with tab 0 exactly.
     */
    private int lastSearchTabNo_;

    /**
     * Set when a mypage touch begins above the profile view's bottom and cleared on UP or CANCEL.
     * This keeps swipe-refresh enabled while the same gesture moves lower.
     */
    private boolean isSwipeEnable_ = false;
    private boolean isReproFlg_ = false; // Repro Event記録用フラグ

    /**
     * tabIds_, tabOnIcons_, tabOffIcons_ and tabLabels_ are parallel arrays indexed by tab number:
     * 0 search, 1 board, 2 message, 3 mypage, 4 recommend, 5 typelist. makeTabList reads index i
     * for each i below AppConstants.TAB_MAX, so these arrays need at least that many entries.
     */
    private int[] tabIds_ = new int[]{
            R.id.maintab_fragment_search,
            R.id.maintab_fragment_board,
            R.id.maintab_fragment_message,
            R.id.maintab_fragment_mypage,
            R.id.maintab_fragment_recommand,
            R.id.maintab_fragment_typelist
    };
    private int[] tabOnIcons_ = new int[]{
            R.id.maintab_footer_image_search_on,
            R.id.maintab_footer_image_board_on,
            R.id.maintab_footer_image_message_on,
            R.id.maintab_footer_image_mypage_on,
            R.id.maintab_footer_image_recommend_on,
            R.id.maintab_footer_image_typelist_on,
    };
    private int[] tabOffIcons_ = new int[]{
            R.id.maintab_footer_image_search_off,
            R.id.maintab_footer_image_board_off,
            R.id.maintab_footer_image_message_off,
            R.id.maintab_footer_image_mypage_off,
            R.id.maintab_footer_image_recommend_off,
            R.id.maintab_footer_image_typelist_off,
    };
    private int[] tabLabels_ = new int[]{
            R.id.maintab_footer_search_label,
            R.id.maintab_footer_board_label,
            R.id.maintab_footer_message_label,
            R.id.maintab_footer_mypage_label,
            R.id.maintab_footer_recommend_label,
            R.id.maintab_footer_typelist_label,
    };
    /**
     * Filled in onCreate, because getString needs the activity context. It must be set before
     * makeTabList reads it.
     */
    private String[] tabNames_ = null;
    private List<MainTabModel> tabList_;
    private boolean mBoardLoaderEnabled = false;
    /**
     * Registered on the shared HappyTimeUtils list in onCreate and removed in onDestroy, so the
     * singleton stops calling into this activity once it is destroyed.
     */
    private HappyTimeUtils.HappyTimeListener happyTimeListener_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception from the setup below is logged and sent through CrashReportUtils. Every
        // step after the line that threw is skipped, so the activity can be left partly
        // initialised.
        try {
            super.onCreate(savedInstanceState);

            // Reads only HpmContext, so it can run before the layout is inflated.
            setViewMode();
            setContentView(R.layout.activity_maintab);
            
            // Hands the passcode-lock overlay ids to the base activity, which needs them after
            // setContentView.
            super.setPasscodeLockLayoutId(R.id.activity_maintab_passcode_lock);
            super.setPasscodeLockLoadingLayoutId(R.id.activity_maintab_passcode_lock_loading);

            footerMask_ = (LinearLayout) findViewById(R.id.activity_maintab_footer_mask);
            badgeMessage_ = (CommonBadgeView) findViewById(R.id.maintab_footer_badge_message);
            badgeMypage_ = (CommonBadgeView) findViewById(R.id.maintab_footer_badge_mypage);
            badgeRecommend_ = (CommonBadgeView) findViewById(R.id.maintab_footer_badge_recommend);
            badgeTypelist_ = (CommonBadgeView) findViewById(R.id.maintab_footer_badge_typelist);
            tabNames_ = new String[]{getString(R.string.string_prof_search), getString(R.string.string_board),
                    getString(R.string.string_message), getString(R.string.string_mypage),
                    getString(R.string.string_prof_recommend), getString(R.string.string_type)};

            setLoadingNormalLayoutId(R.id.activity_maintab_loading_normal);
            setLoadingLockLayoutId(R.id.activity_maintab_loading_lock);

            fragmentManager_ = getSupportFragmentManager();
            // The tab is read now but applied only after the click listeners exist; the
            // changeFragment call near the end of onCreate uses it.
            int tabNo = getIntent().getIntExtra("currentTabNo", 0);

            currentTabNo_ = AppConstants.TAB_MAX; // どのタブも選択していない状態にする

            HpmContext.getInstance().setTabNo(currentTabNo_);

            // Needs fragmentManager_ and tabNames_, both assigned above, and the inflated layout
            // for its fragment and footer lookups.
            makeTabList();

            // 登録後の場合は、プロフィール取得API呼び出し
            if (getIntent().getBooleanExtra("intent_need_get_profile", false)) {
                if (!getIntent().getBooleanExtra("intent_skip_profile_input", false)) {
                    // プロフィール入力をスキップしていない場合のみ送信
                    ReproUtils.trackEvent("register_complete");
                }

                // Requests the user's own profile fields. The only handling is in
                // doAsyncBeforeCallback, which stores the response into HpmContext through
                // successGetProfileWork; onSuccess and onFailure are empty.
                String[] outputFieldList = JsonUtils.getProfileFieldsGetSelf(HpmContext.getInstance());
                String outputpolicyFields = "";
                String option = "1";
                String without_sort = "";
                String outputFields = StringUtils.setFieldListJson(outputFieldList);
                Requestor.getInstance()
                        .get_profile(
                                EndPointUrlUtils.INSTANCE
                                        .getEndPointUrl(HpmContext.getInstance()
                                                .getUrlResponse(), "get_profile.php"),
                                HpmContext.getInstance().getHpmDeviceId(),
                                HpmContext.getSessionToken(),
                                HpmContext.getInstance().getLocationConvertString(),
                                HpmContext.getInstance().getSeqId(),
                                outputpolicyFields,
                                option,
                                outputFields,
                                without_sort,
                                "")
                        .enqueue(new APIEvent<GetProfileResponse>() {
                            @Override
                            public void onSuccess(GetProfileResponse response) {

                            }

                            @Override
                            public void onFailure(BaseModel response) {

                            }

                            @Override
                            public GetProfileResponse doAsyncBeforeCallback() {
                                response.successGetProfileWork(HpmContext.getInstance());
                                return response;
                            }
                        });
            }

            /**
             * タブ関連のクリックイベント
             */

            // プロフィール検索
            findViewById(R.id.maintab_footer_frame_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the search fragment reports its previous tab as 3, a
                    // ChangeOrderTabEvent with change_tab 1 is posted. With EventBus's default
                    // posting thread mode, onEvent below then switches to tab 0 before the next
                    // line runs, and the changeFragment call that follows returns early because
                    // tab 0 is already current.
                    MainTabProfSearchFragment fragment = (MainTabProfSearchFragment) (tabList_.get(0)).getFragment();
                    int prevTab = fragment.getPrevTab();
                    if (prevTab == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("change_tab", 1);
                        EventBusHolder.EVENT_BUS.post(new ChangeOrderTabEvent(bundle));
                    }
                    changeFragment(0,false,"MainTabActivity");
                }
            });

            // おすすめ
            findViewById(R.id.maintab_footer_frame_recommend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFragment(4,false,"MainTabActivity");
                }
            });
            // タイプリスト
            findViewById(R.id.maintab_footer_frame_typelist).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the typelist's selected sub-tab before switching, so the typelist
                    // screen opens without a previous selection.
                    HpmContext.getInstance().setDataTypelistManagerData(data -> data.setTypeTabSelected(""));
                    changeFragment(5,false,"MainTabActivity");
                }
            });

            // お話タブ
            findViewById(R.id.maintab_footer_frame_board).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    changeFragment(1,false,"MainTabActivity");
                }
            });

            // メッセージタブ
            findViewById(R.id.maintab_footer_frame_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFragment(2,false,"MainTabActivity");
                }
            });

            // マイページタブ
            findViewById(R.id.maintab_footer_frame_mypage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeFragment(3,false,"MainTabActivity");
                }
            });

            // The null name means tabCall2 is not called for the initial tab. Because
            // currentTabNo_ is still TAB_MAX, this switch always proceeds.
            changeFragment(tabNo, false, null);


            // executeIntegrityApi calls back only when the login flag is "1", passing either a
            // cached token or a newly fetched one. A null result ends the callback without sending
            // anything, and the verification request's outcome is ignored.
            executeIntegrityApi(new SimpleStringCallBack() {
                @Override
                public void onResultCallBack(String result) {
                    if(result == null){
                        return;
                    }
                    LogUtils.v("Mylog", "get i_token: "+result);
                    Requestor.getInstance()
                            .android_verification_device( EndPointUrlUtils.INSTANCE
                                    .getEndPointUrl(HpmContext.getInstance()
                                            .getUrlResponse(), "android_verification_device.php"),
                                    HpmContext.getInstance().getHpmDeviceId(),
                                    "",result==null ? "null token" : result)
                            .enqueue(new APIEvent<BaseModel>() {
                                @Override
                                public void onSuccess(BaseModel response) {

                                }

                                @Override
                                public void onFailure(BaseModel response) {

                                }
                            });
                }
            });


            // When happy time finishes, the pickup badge flag is set to "0" and the recommend
            // tab's free badge is hidden. onTick does nothing.
            HappyTimeUtils.INSTANCE.getList().add(happyTimeListener_ = new HappyTimeUtils.HappyTimeListener() {
                @Override
                public void finish() {
                    HpmContext.getInstance().setPickup_badge_flag("0");
                    badgeRecommend_.setFreeBadge(false);
                }

                @Override
                public void onTick(long millis) {
                }
            });

            // Shows the free badge at start-up when the flag is "1". Later tab switches
            // re-evaluate it from HappyTimeUtils status in changeFragment.
            if (HpmContext.getInstance().getPickup_badge_flag().equals("1")) {
                badgeRecommend_.setFreeBadge(true);
            }

            // Assigned last. addPromoPhotoBanner reads this view's height and getFooterTabLayout
            // returns it, so both see null until onCreate reaches this line.
            mFooterTabLayout = findViewById(R.id.layout_footer_tab);
        }catch (Exception ex) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(ex));

            // 送信
            CrashReportUtils.sendLogMsg(Log.getStackTraceString(ex));
        }
    }

    /**
     * プロフィール検索系のトップ画面の切替（ギャラリー・会話・一覧）
     * @param lastSearchTabNo
     */
    public void setLastSearchTabNo(int lastSearchTabNo) {
        // Also stores the value as a decimal string through setListProfileType in HpmContext.
        lastSearchTabNo_ = lastSearchTabNo;
        HpmContext.getInstance().setListProfileType(Integer.toString(lastSearchTabNo));
    }

    /**
     * プロフィール検索系のトップ画面の切替（ギャラリー・会話・一覧）
     * 現在の表示画面を返す
     * @return
     */
    public int getLastSearchTabNo() {
        return lastSearchTabNo_;
    }

    /**
     * フッターの領域をクリックできなくする
     * @param enable
     */
    public void changeFooterMaskEnable(boolean enable) {
        // A click listener that does nothing makes the visible mask consume taps, so the footer
        // beneath it receives none. Disabling removes the listener and takes the mask out of
        // layout with GONE.
        if (enable) {
            footerMask_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // アクションなし
                }
            });
            footerMask_.setVisibility(View.VISIBLE);
        } else {
            footerMask_.setOnClickListener(null);
            footerMask_.setVisibility(View.GONE);
        }
    }

    /**
     * 各タブのバッジ個数を更新する
     */
    public void updateBadgeCount() {

        // The mypage badge shows the sum of six counters; for example ashiato 2, info 1 and all
        // others 0 gives setNewBadge(3). The method returns without changes if the entity or any
        // of the three badge views checked is null. The recommend badge is not touched here.
        BadgeEntity badgeEntity = HpmContext.getInstance().getBadgeEntity();
        if (badgeMessage_ == null
                || badgeMypage_ == null
                || badgeEntity == null
                || badgeTypelist_ ==null) {
            return;
        }
        badgeMessage_.setBadgeCount(badgeEntity.getmessage());
        badgeMypage_.setNewBadge(
                badgeEntity.getashiato()
                        + badgeEntity.getinfo()
                        + badgeEntity.getSupport()
                        + badgeEntity.getnew_info()
                        + badgeEntity.getAttestation()
                        + badgeEntity.getGofun()
        );
        badgeTypelist_.setNewBadge(badgeEntity.gettype());

    }
    /**
     * A null entity is ignored. The typelist badge becomes 0 when the type is null or "0" and 1
     * otherwise, so "3" gives 1.
     */
    public void updateBadgeCountMessage(GetBadgeNumberMessageEntity entity) {
        if(entity == null){
            return;
        }
        badgeMessage_.setBadgeCount(entity.getmessage());
        badgeMypage_.setNewBadge(entity.getmypage());
        badgeTypelist_.setNewBadge(entity.getType()==null || entity.getType().equals("0") ? 0 : 1);

    }


    /************************** ライフサイクルイベント **************************/

    /**
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        /**
         * マイページタブでは必ず取得する
         */
        if (currentTabNo_ == 3) {
            Fragment mypageFragment = fragmentManager_.findFragmentById(tabList_.get(currentTabNo_).getFragmentId());
            if (mypageFragment != null) {
                if (isReproFlg_) {
                    ((BaseTabFragment) mypageFragment).tabCall3(true);
                    isReproFlg_ = false;
                } else {
                    ((BaseTabFragment) mypageFragment).tabCall();
                }
            }
        }

        // 前の画面でプッシュ通知があり、それを受け取る処理へ遷移してきた場合
        if (HpmContext.getPushReceiveData() != null) {
            // Pending push data is cleared even when PushUtils returns no intent, so the same push
            // is never handled twice.
            Intent intent = null;
            intent = PushUtils.getFromPushIntent(this, HpmContext.getPushReceiveData());
            if (intent != null) {
                startActivity(intent);
            }
            HpmContext.setPushReceiveData(null);
        }

        /*******************************************
         * バッジ更新
         ********************************************/
        updateBadgeCount();

        // Restarts the shared happy-time timer on every resume. The listener registered in
        // onCreate hears its finish.
        HappyTimeUtils.INSTANCE.startTimer();

        try {
            // The isRegistered guard avoids registering twice, which EventBus rejects with an
            // exception. Together with the unregister in onPause, this limits delivery of onEvent
            // to the resumed state.
            if (!EventBusHolder.EVENT_BUS.isRegistered(this)) {
                EventBusHolder.EVENT_BUS.register(this);
            }
        } catch (Exception ex) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":onResume@" + Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            LogUtils.d("Mylog", "**********************" + this.getClass().getSimpleName() + ":onPause()");
            EventBusHolder.EVENT_BUS.unregister(this);
        } catch (Exception ex) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":onPause@" + Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener from the HappyTimeUtils singleton and drops the reference, so a
        // second destroy does nothing.
        if (happyTimeListener_ != null) {
            HappyTimeUtils.INSTANCE.getList().remove(happyTimeListener_);
            happyTimeListener_ = null;
        }
    }

    /**
     * タブの登録
     */
    private void makeTabList() {
        // Builds one MainTabModel per tab from the fragments already placed in the inflated
        // layout, looked up by container id. The recommend and typelist footer items are made
        // visible only when the pickup flag is "1" or the login response's typelist_flg is 1;
        // otherwise they keep the visibility the layout gives them.
        tabList_ = new ArrayList<>(AppConstants.TAB_MAX);
        for (int i = 0; i < AppConstants.TAB_MAX; i++) {
            tabList_.add(new MainTabModel(
                    fragmentManager_.findFragmentById(tabIds_[i]),
                    tabIds_[i],
                    tabOnIcons_[i],
                    tabOffIcons_[i],
                    tabLabels_[i],
                    tabNames_[i])
            );
        }

        if (HpmContext.getInstance().getPickupFlg().equals("1")) {
            findViewById(R.id.footer_maintab_recommend).setVisibility(View.VISIBLE);
        }

        if (HpmContext.getInstance().getLoginResponse() != null && HpmContext.getInstance().getLoginResponse().typelist_flg == 1) {
            findViewById(R.id.footer_maintab_typelist).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 画面再描写アクション
     *
     * @param requestCode　リクエストコード
     * @param resultCode　リザルトコード
     * @param data
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 画面種別を取得
        int screenNo = (requestCode & 0xffff);

        if (screenNo == RequestCodeConstants.REQUEST_MYPROFILE) {
            if (myPageProfileEditCallback_ != null && resultCode == Activity.RESULT_OK) {
                myPageProfileEditCallback_.onResultCallBack(data.getExtras());
            }
        } else if (screenNo == RequestCodeConstants.REQUEST_SEARCH_CONDITION_FROM_SEARCH) {
            if (searchConditionEditCallback_ != null && resultCode == Activity.RESULT_OK) {
                searchConditionEditCallback_.onResultCallBack(data.getExtras());
            }
        } else if (screenNo == RequestCodeConstants.REQUEST_BOARD_CONDITION) {
            if (boardConditionEditCallback_ != null && resultCode == Activity.RESULT_OK) {
                boardConditionEditCallback_.onResultCallBack(data.getExtras());
            }
        } else if (screenNo == RequestCodeConstants.REQUEST_SETTING) {
            if (settingTopCallback_ != null && resultCode == Activity.RESULT_OK) {
                settingTopCallback_.onResultCallBack(data.getExtras());
            }
        } else if (screenNo == RequestCodeConstants.REQUEST_BOARD_WRITING_FROM_BOARD) {
            if (boardWritingCallback_ != null && resultCode == Activity.RESULT_OK) {
                boardWritingCallback_.onResultCallBack(data.getExtras());
            }
        } else if (screenNo == RequestCodeConstants.REQUEST_OTHER_PROFILE_BROWS) {
            if (otherProfBrowsCallback_ != null && resultCode == Activity.RESULT_OK) {
                otherProfBrowsCallback_.onResultCallBack(data.getExtras());
            }
        } else if (screenNo == RequestCodeConstants.REQUEST_MESSAGE_DETAIL) {
            if (messageDetailCallback_ != null && resultCode == Activity.RESULT_OK) {
                messageDetailCallback_.onResultCallBack(data.getExtras());
            }
        } else if (screenNo == RequestCodeConstants.REQUEST_OTHER_RECOMMEND_PROFILE) {
            if (recommendCallback_ != null && resultCode == Activity.RESULT_OK) {
                recommendCallback_.onResultCallBack(data.getExtras());
            }
        } else if (screenNo == RequestCodeConstants.REQUEST_TUTORIAL_RECOMMEND) {
            if (recommendTutorialCallback_ != null && resultCode == Activity.RESULT_OK) {
                recommendTutorialCallback_.onResultCallBack(data.getExtras());
            }
        } else if (screenNo == RequestCodeConstants.REQUEST_PICTURE_TOP_FORM_RECOMMEND) {
            if (pictureTopCallback_ != null && resultCode == Activity.RESULT_OK) {
                pictureTopCallback_.onResultCallBack(data.getExtras());
            }
        }
    }

    // コールバック登録
    public void setMyPageProfileEditCallback(ActivityResultCallBack myPageProfileEditCallback) {
        // Each setter replaces any earlier callback for that request. Passing null stops delivery
        // for that request code.
        myPageProfileEditCallback_ = myPageProfileEditCallback;
    }

    public void setSearchConditionEditCallback(ActivityResultCallBack searchConditionEditCallback) {
        searchConditionEditCallback_ = searchConditionEditCallback;
    }

    public void setBoardConditionEditCallback(ActivityResultCallBack boardConditionEditCallback) {
        boardConditionEditCallback_ = boardConditionEditCallback;
    }

    public void setBoardWritingCallback(ActivityResultCallBack boardWritingCallback) {
        boardWritingCallback_ = boardWritingCallback;
    }

    public void setSettingTopCallback(ActivityResultCallBack settingTopCallback) {
        settingTopCallback_ = settingTopCallback;
    }

    public void setOtherProfBrowsCallback(ActivityResultCallBack otherProfBrowsCallback) {
        otherProfBrowsCallback_ = otherProfBrowsCallback;
    }

    public void setMessageDetailCallback(ActivityResultCallBack messageDetailCallback) {
        messageDetailCallback_ = messageDetailCallback;
    }

    public void setRecommendCallback(ActivityResultCallBack recommendCallback) {
        recommendCallback_ = recommendCallback;
    }

    public void setRecommendTutorialCallback(ActivityResultCallBack callBack) {
        recommendTutorialCallback_ = callBack;
    }

    public void setPictureTopCallback(ActivityResultCallBack callBack) {
        pictureTopCallback_ = callBack;
    }

    /**
     * タブの変更をする(ボタンが押されたときに呼び出される)
     *
     * @param idx
     */
    public void changeFragment(int idx, boolean fromThread, String searchFragmentName) {

        // Removes any promo banner first, so it never stays on screen across a tab change.
        hidePromoPhotoBanner();
        
        String pickup_badge_flag = HpmContext.getInstance().getPickup_badge_flag();
        // tab keeps the caller's value. idx is normalised below, so 11 and 12 select the search
        // container while only a literal 0 triggers changeShowList at the end.
        int tab = idx;
        // 検索の表示モード(11, 12)は検索タブとして扱う
        if (idx == 11 || idx == 12) {
            idx = 0;
        }

        // Re-selecting the current tab does nothing unless fromThread is true. For example
        // changeFragment(12, false, x) while on search becomes idx 0 and returns here.
        if (currentTabNo_ == idx && !fromThread) {
            return;
        }

        // Opening the recommend tab clears its free badge. On other tabs, with the flag "1", the
        // badge follows the happy-time status: START shows it, FINISHED hides it, and any other
        // status leaves it unchanged.
        if(idx == 4) {
            badgeRecommend_.setFreeBadge(false);
        }
        else {
            if (pickup_badge_flag.equals("1")) {
                if (HappyTimeUtils.INSTANCE.getStatus().equals(HappyTimeUtils.Status.START)) {
                    badgeRecommend_.setFreeBadge(true);
                } else if (HappyTimeUtils.INSTANCE.getStatus().equals(HappyTimeUtils.Status.FINISHED)) {
                    badgeRecommend_.setFreeBadge(false);
                }
            }
        }

        // 本人が男なら 保留のトランザクションを再度送信
        if (HpmContext.getInstance().getSelfProfileEntity() != null && HpmContext.getInstance().isSelfSexMale()) {
            // Runs on every non-skipped tab switch whenever the self profile is loaded and male.
            HpmContext.getInstance().retryBillingTransactions();
        }

        FragmentTransaction transaction = fragmentManager_.beginTransaction();

        // The bounds check skips onTabHide on the first switch, when currentTabNo_ still holds
        // TAB_MAX.
        if (0 <= currentTabNo_ && currentTabNo_ < tabList_.size()) {
            ((BaseTabFragment) tabList_.get(currentTabNo_).getFragment()).onTabHide();
        }
        currentTabNo_ = idx;
        HpmContext.getInstance().setTabNo(currentTabNo_);

        // A null result means the container holds no fragment yet. Every container is then
        // replaced with its model's fragment in the same transaction, before the show and hide
        // calls below.
        Fragment fragment = fragmentManager_.findFragmentById(tabList_.get(currentTabNo_).getFragmentId());
        if (fragment == null) {
            for (MainTabModel tab_list : tabList_) {
                transaction.replace(tab_list.getFragmentId(), tab_list.getFragment());
            }
        } else {
            // On a switch to search with the fragment already present, its requesting flag and
            // outer frame visibility are reset.
            if(currentTabNo_ == 0){
                ((MainTabProfSearchFragment) fragment).changeRequestingFlg(false);
                ((MainTabProfSearchFragment) tabList_.get(0).getFragment()).changeOutFrameVisible(true);
            }
        }

        for (MainTabModel tab_list : tabList_) {
            Fragment fragment_tmp = tab_list.getFragment();
            TextView tabLabel = (TextView) findViewById(tab_list.getTabLabelId());
            // The current tab is matched by container id against tabIds_. Its fragment is shown
            // with a blue label and "on" icon; every other tab is hidden with a gray label and
            // "off" icon.
            if (tabList_.size() > currentTabNo_ && tabIds_[currentTabNo_] == tab_list.getFragmentId()) {
                transaction.show(fragment_tmp);
                tabLabel.setTextColor(getResources().getColor(R.color.color_blue_1));
                findViewById(tab_list.getTabOnIconId()).setVisibility(View.VISIBLE);
                findViewById(tab_list.getTabOffIconId()).setVisibility(View.GONE);
            } else {
                transaction.hide(fragment_tmp);
                tabLabel.setTextColor(getResources().getColor(R.color.color_gray_1));
                findViewById(tab_list.getTabOnIconId()).setVisibility(View.GONE);
                findViewById(tab_list.getTabOffIconId()).setVisibility(View.VISIBLE);
            }
        }

        // 保留しているフラグメントを反映
        transaction.commitAllowingStateLoss();

        /** タブ切替時の挙動 **/

        ((BaseTabFragment) fragment).tabCall();
        if (searchFragmentName != null) {
            ((BaseTabFragment) fragment).tabCall2(searchFragmentName);
        }

        /**
         * おすすめ画面のチュートリアルの場合のフラグメント切り替え
         */
        if (currentTabNo_ == 4 && !PreferenceUtils.getPreference(HpmContext.getInstance(), "need_tutorial_flg_recommend", false)) {
            transaction = fragmentManager_.beginTransaction();
            transaction.show(fragmentManager_.findFragmentById(R.id.maintab_fragment_recommand_tutorial));
            transaction.commitAllowingStateLoss();
        } else {
            transaction = fragmentManager_.beginTransaction();
            transaction.hide(fragmentManager_.findFragmentById(R.id.maintab_fragment_recommand_tutorial));
            transaction.commitAllowingStateLoss();
        }

        if (tab == 0) {
            ((MainTabProfSearchFragment) (tabList_.get(0)).getFragment()).changeShowList(lastSearchTabNo_);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false unconditionally, reporting every touch that reaches the activity itself as
        // unhandled.
        return false;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On mypage, swipe-to-refresh is enabled when the touch is above the profile view's
        // bottom; below it, refresh is enabled only when the profile scroll is at 0. With bottom
        // 400, a touch at y 300 enables it and sets isSwipeEnable_, so a move to y 600 leaves it
        // on until UP. A fresh touch at y 600 with scroll 120 disables it. Every event is still
        // passed to super.
        if (currentTabNo_ == 3) {
            float eventY = ev.getY();
            int action = ev.getAction();

            int apiProfileViewBottomY = ((MainTabMypageFragment) (tabList_.get(3).getFragment())).getMyProfileViewBottomY();
            int apiProfileScrollY = ((MainTabMypageFragment) (tabList_.get(3).getFragment())).getMyProfileScrollY();


            if (eventY < apiProfileViewBottomY) {
                ((MainTabMypageFragment) (tabList_.get(3).getFragment())).setSwipeRefreshEnabled(true);
                isSwipeEnable_ = true;
            } else if (!isSwipeEnable_) {
                if (apiProfileScrollY == 0) {
                    ((MainTabMypageFragment) (tabList_.get(3).getFragment())).setSwipeRefreshEnabled(true);
                } else {
                    ((MainTabMypageFragment) (tabList_.get(3).getFragment())).setSwipeRefreshEnabled(false);
                }
            }

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isSwipeEnable_ = false;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * from login page responseの方を確認する
     */
    private boolean checkAndroidVerificationFlagFromLogin() {
        String flag = HpmContext.getInstance().getAndroidVerificationFlagFromLogin();
        // Returns true only for exactly "1". A null or other value disables the integrity check.
        return flag != null && flag.equals("1");
    }

    /**
     * Integrity Api を実行する
     */
    private void executeIntegrityApi(SimpleStringCallBack onResultCallBack) {
        //Get token by call api
        if (checkAndroidVerificationFlagFromLogin()) {
            if (IntegrityApiUtils.INSTANCE.getIntegrityToken() != null && !IntegrityApiUtils.INSTANCE.getIntegrityToken().isEmpty()) {
                //Token is received
                onResultCallBack.onResultCallBack(IntegrityApiUtils.INSTANCE.getIntegrityToken());
            } else {
                //call integrity api to get token
                IntegrityApiUtils.INSTANCE.excute(HpmContext.getInstance(), onResultCallBack);
            }
        }
    }

    @Override
    public void recommendTutorialFinished() {
        // Sets the preference before switching, so that changeFragment sees it and hides the
        // tutorial overlay.
        PreferenceUtils.updatePreference(HpmContext.getInstance(), "need_tutorial_flg_recommend", true);
        changeFragment(4,true,null);
    }

    /**
     * タブ切替イベント受信時に呼ばれる
     * @param changeOrderTabEvent
     */
    @Subscribe
    public void onEvent(ChangeOrderTabEvent changeOrderTabEvent) {
        // Exactly one of the two branches runs: change_tab 4 opens recommend and anything else
        // opens search. A missing key reads as 0 through Bundle.getInt and therefore also opens
        // search.
        if (changeOrderTabEvent.getBundle().getInt("change_tab") != 4) {
            changeFragment(0,false,null);
        }
        if(changeOrderTabEvent.getBundle().getInt("change_tab") == 4){
            changeFragment(4,false,null);
        }
    }

    @Override
    protected boolean pressBackKeyHandle() {
        return true;
    }
    /**
     * 年齢確認完了ポップアップを表示する
     */
    public void showAgeVerificationCompletePopup() {
        // The flag is cleared before the popup is added, so a later check does not show it again.
        // The fragment is added without a container and with an empty tag, through a
        // state-loss-tolerant commit.
        HpmContext.getInstance().setNeedShowAgeVfCompDialog(false);
        AgeVerificationCompletedPopup popup = new AgeVerificationCompletedPopup();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(popup, "");
        transaction.commitAllowingStateLoss();
    }

    /**
     * バナー表示追加
     */
    public void addPromoPhotoBanner() {
        // Both choices mark PROFILE_PICT as already displayed and remove the banner. Register also
        // opens the picture screen.
        PromoPhotoBannerController.BannerOperationCallback callback = new PromoPhotoBannerController.BannerOperationCallback() {
            @Override
            public void onCancel() {
                callRequestUpdateDisplayOnce(Const.DISPLAY_ONCE_TYPE.PROFILE_PICT);
                removePromoPhotoBanner();
            }

            @Override
            public void onRegister() {
                callRequestUpdateDisplayOnce(Const.DISPLAY_ONCE_TYPE.PROFILE_PICT);
                removePromoPhotoBanner();
                transToPictureTopActivity();
            }
        };

        // 下からフッターの高さ+10pxの位置に配置
        int bannerBottomMargin  = mFooterTabLayout.getHeight() + 10;
        super.addPromoPhotoBanner(PromoPhotoBannerController.BANNER_POS.BOTTOM, bannerBottomMargin, callback);
    }

    /**
     * フッターを取得する
     * @return ViewGroup フッターを返す
     */
    public ViewGroup getFooterTabLayout() { return mFooterTabLayout; }

    /**
     * 検索フラグメント名を返す
     */
    public static String getSearchFragmentName() {
        // Returns a fixed name. The footer click handlers in onCreate pass "MainTabActivity" to
        // changeFragment rather than this value.
        return "MainTabSearchFragment";
    }

}
