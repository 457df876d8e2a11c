/*
 * Shows recommended profiles as a swipeable card stack and turns each swipe into a like, pass,
 * skip or rewind call on the view model. The tab buttons swipe in fixed directions. The card stack
 * listener methods then read disappearedPos and isSkipped to choose the view model call and set
 * the rewind button. LiveData from MainTabProfRecommendViewModel drive the rest of the screen: the
 * card list (diffed into the adapter), free and remaining counts, happy-time mode, dialogs and
 * loading. A countdown listener goes into the shared HappyTimeUtils.list in initControls and comes
 * out in onDestroyView. Card taps open a profile screen whose answer returns through a callback on
 * MainTabActivity and is replayed as a swipe.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil

import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.RewindAnimationSetting
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod
import com.yuyakaido.android.cardstackview.internal.CardStackState

import java.util.Objects
import java.util.concurrent.TimeUnit

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity
import jp.co.elvirel.happymailapp.activity.MainTabActivity
import jp.co.elvirel.happymailapp.activity.MyProfileActivity
import jp.co.elvirel.happymailapp.activity.OtherRecommendProfileActivity
import jp.co.elvirel.happymailapp.activity.PictureTopActivity
import jp.co.elvirel.happymailapp.adapter.cardstack.CardStackAdapter
import jp.co.elvirel.happymailapp.adapter.cardstack.RecommendProfDiffCallback
import jp.co.elvirel.happymailapp.board.GenreInfoView
import jp.co.elvirel.happymailapp.common.EventBusHolder
import jp.co.elvirel.happymailapp.constants.AppConstants
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.customview.PressableImageButton
import jp.co.elvirel.happymailapp.customview.PromoPhotoBannerController
import jp.co.elvirel.happymailapp.customview.SquareCardStackView
import jp.co.elvirel.happymailapp.entity.RecommendProfEntity
import jp.co.elvirel.happymailapp.eventbus.ChangeOrderTabEvent
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView
import jp.co.elvirel.happymailapp.utils.HappyTimeUtils
import jp.co.elvirel.happymailapp.utils.LogUtils
import jp.co.elvirel.happymailapp.utils.PreferenceUtils
import jp.co.elvirel.happymailapp.utils.ReproUtils

/**
 * Serves as its own card stack listener, adapter tap callback and matching popup host, so events
 * from the manager, the adapter and the host activity all come back to this instance.
 */
class MainTabProfRecommendFragment : BaseTabFragment(), CardStackListener,
    CardStackAdapter.SimpleCallBack, ShowMatchingPopupView {

    //ハッピータイム終了ポップアップを表示済みか
    var endPopupFlg: Boolean = false
    //今回dislikeを押したか否か
    var isClickedDislike = false
    //スキップを押したか否か
    var isSkipped = false

    /**
     * Created on first use with this fragment as listener, so drags, swipes and rewinds on the
     * stack call the CardStackListener overrides below. initControls sets all its options before
     * attaching it to the view.
     */
    private val manager: CardStackLayoutManager by lazy {
        CardStackLayoutManager(context, this)
    }

    /**
     * The fragment is passed as the SimpleCallBack, so card taps arrive in onResult. Its item list
     * is replaced only in updateCardStackView.
     */
    private val adapter: CardStackAdapter by lazy {
        CardStackAdapter(this)
    }

    /**
     * Scoped to this fragment. Its recommendDatas list is indexed by card position in the swipe,
     * rewind and tap handlers, and its LiveData are observed in initLiveDatas.
     */
    private val viewModel: MainTabProfRecommendViewModel by viewModels()

    /**
     * Top card position last reported by onCardAppeared; -1 until a card has appeared.
     */
    var appearedPos: Int = -1
    /**
     * Position of the card that last left the top, written by onCardDisappeared and read by
     * onCardSwiped to pick the entity for the view model; -1 before any card has gone.
     */
    var disappearedPos: Int = -1

    /**
     * The countdown listener this fragment has put into the shared HappyTimeUtils.list. It is kept
     * so that exact instance can be removed again; otherwise ticks would keep reaching a fragment
     * whose view is gone.
     */
    private var happyTimeListener: HappyTimeUtils.HappyTimeListener? = null

    /**
     * Only inflates the layout. Every lookup by id runs later, from onViewCreated on, when
     * requireView() can return it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_maintab_recommend, container, false)
    }

    /**
     * initControls attaches the manager and adapter to the stack view and wires the buttons before
     * initLiveDatas starts the observers that fill that adapter; the header is set up last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initControls()
        initLiveDatas()
        initHeader()
    }

    /**
     * Takes the countdown listener out before the view is destroyed, because its onTick and finish
     * use requireView() and reload(). Clearing the field stops initControls from trying to remove
     * the same instance again.
     */
    override fun onDestroyView() {
        happyTimeListener?.let { HappyTimeUtils.list.remove(it) }
        happyTimeListener = null
        super.onDestroyView()
    }

    /**
     * The need_tutorial_flg_recommend preference picks the deck. True loads real recommendations
     * through reload; false, also the default when unset, shows the tutorial deck. This class only
     * reads the preference.
     */
    override fun tabShow() {
        super.tabShow()
        if( PreferenceUtils.getPreference(HpmContext.getInstance(), "need_tutorial_flg_recommend", false) ) {
            //タブ変更などの際はチュートリアルを2度見せないようにする
            reload()
        } else {
            showTutorial()
        }
    }
    /**
     * Sends analytics events based on where the tab was opened from. From MainTabActivity it sends
     * both pickup_main and pickup_main_total. From the mypage or search tab it sends only the
     * total. A null or any other source sends nothing.
     */
    override fun tabShow2(from: String?){
        if(from != null) {
            when (from) {
                "MainTabActivity" -> {
                    ReproUtils.noCheckPreEventAndTrackEvent("pickup_main")
                    ReproUtils.noCheckPreEventAndTrackEvent("pickup_main_total")
                }
                "MainTabMypageFragment" -> {
                    ReproUtils.noCheckPreEventAndTrackEvent("pickup_main_total")
                }
                "MainTabProfSearchFragment" -> {
                    ReproUtils.noCheckPreEventAndTrackEvent("pickup_main_total")
                }
            }
        }
    }

    /**
     * Puts the controls into a waiting state before requesting a fresh list. Rewind is dimmed to
     * 0.5 alpha and disabled, and pass, skip and like stay disabled until the dummy LiveData
     * fires. isClickedDislike is reset so a later rewind cannot take its direction from a swipe
     * made before the reload.
     */
    fun reload() {
        isClickedDislike = false
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).alpha = 0.5f
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).isEnabled = false
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_dislike_button).isEnabled = false
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_skip_button).isEnabled = false
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_like_button).isEnabled = false
        viewModel.initData()
        viewModel.recommendList()
    }
    /**
     * Uses the same button reset as reload, but after initData it asks for tutorialData instead of
     * recommendList. Keep the two methods in step when changing which controls are disabled.
     */
    fun showTutorial() {
        isClickedDislike = false
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).alpha = 0.5f
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).isEnabled = false
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_dislike_button).isEnabled = false
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_skip_button).isEnabled = false
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_like_button).isEnabled = false
        viewModel.initData()
        viewModel.tutorialData()
    }

    /**
     * Marks the pick-up entry of the order tab header as selected: its label and underline use
     * color_blue_4, and the other labels use color_gray_2. The pick-up entry gets no click
     * listener, while the other three post a tab change through pushEvent.
     */
    private fun initHeader() {
        requireView().findViewById<LinearLayout>(R.id.layoutOrderTypePickUp).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.tvOrderTypeLogin).setTextColor(resources.getColor(R.color.color_gray_2))
        requireView().findViewById<AppCompatTextView>(R.id.tvOrderTypeAccountEntry).setTextColor(resources.getColor(R.color.color_gray_2))
        requireView().findViewById<AppCompatTextView>(R.id.tvOrderTypePickUp).setTextColor(resources.getColor(R.color.color_blue_4))
        requireView().findViewById<AppCompatTextView>(R.id.tvOrderTypeRange).setTextColor(resources.getColor(R.color.color_gray_2))
        requireView().findViewById<View>(R.id.vOrderTypeLogin).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<AppCompatTextView>(R.id.tvOrderTypeAccountEntry).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<View>(R.id.vOrderTypePickUp).setBackgroundColor(resources.getColor(R.color.color_blue_4))
        requireView().findViewById<View>(R.id.vOrderTypeRange).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<LinearLayout>(R.id.layoutOrderTypeLogin).setOnClickListener { pushEvent(1) }
        requireView().findViewById<AppCompatTextView>(R.id.tvOrderTypeAccountEntry).setOnClickListener { pushEvent(2) }
        requireView().findViewById<LinearLayout>(R.id.layoutOrderTypeRange).setOnClickListener { pushEvent(3) }
    }

    /**
     * Posts a ChangeOrderTabEvent on the shared event bus with the tab number under change_tab.
     * initHeader sends 1 for login, 2 for account entry and 3 for range.
     */
    private fun pushEvent(tab: Int) {
        val data = Bundle().apply { putInt("change_tab", tab) }
        EventBusHolder.EVENT_BUS.post(ChangeOrderTabEvent(data))
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again on the next onViewCreated. This is why the observers can call requireView()
     * directly.
     */
    fun initLiveDatas() {
        viewModel.refreshPoint.observe(viewLifecycleOwner, Observer {
            updateRemainPoint()
        })
        // Each new list is diffed against the adapter's current items rather than replacing them
        // blindly.
        viewModel.userList.observe(viewLifecycleOwner, Observer {
            updateCardStackView(it)
        })
        // Only a true value does anything. The dialog then appears unless the user once ticked its
        // opt-out box, which stores show_notify_free_type_over as false.
        viewModel.isFreeTypeOver.observe(viewLifecycleOwner, Observer {
            if (!it) {
                return@Observer
            }
            if (PreferenceUtils.getPreference(HpmContext.getContext(), "show_notify_free_type_over", true)) {
                showNotifyFreeTypeOverDialog()
            }
        })
        // Restyles the counters each time new counts arrive. free and remain come as strings and
        // are tested against the literal "0".
        viewModel.freeAndRemainCount.observe(viewLifecycleOwner, Observer {
            val remainText = HpmContext.getInstance().resources.getString(R.string.string_maintab_recommend_remain_free_count)
            val ableText = HpmContext.getInstance().resources.getString(R.string.string_maintab_recommend_able_count)
            // When free is "0", the like button gets the selector_swipe_type_btn_2p background,
            // the counter turns beige with white text, and the point notice is shown. Otherwise
            // the counter is light gray with black text and the notice is hidden.
            val isFreeZero = it.current.free == "0"

            if (isFreeZero) {
                // Chooses the background setter by API level: setBackgroundDrawable below 16, the
                // background property otherwise.
                if (Build.VERSION.SDK_INT < 16) {
                    requireView().findViewById<ImageButton>(R.id.maintab_recommend_like_button)
                        .setBackgroundDrawable(ContextCompat.getDrawable(HpmContext.getContext(), R.drawable.selector_swipe_type_btn_2p))
                } else {
                    requireView().findViewById<ImageButton>(R.id.maintab_recommend_like_button)
                        .background = ContextCompat.getDrawable(HpmContext.getContext(), R.drawable.selector_swipe_type_btn_2p)
                }
            }

            requireView().findViewById<TextView>(R.id.maintab_recommend_remain_free_count)
                .background = ContextCompat.getDrawable(HpmContext.getContext(), if (isFreeZero) R.drawable.shape_btn_beige_radius_30dp else R.drawable.shape_btn_light_gray_radius_30dp)
            requireView().findViewById<TextView>(R.id.maintab_recommend_remain_free_count).setTextColor(HpmContext.getContext().resources.getColor(if (isFreeZero) R.color.color_white else R.color.color_black))
            requireView().findViewById<AppCompatTextView>(R.id.txt_attention_use_point).visibility = if (isFreeZero) View.VISIBLE else View.GONE

            requireView().findViewById<TextView>(R.id.maintab_recommend_remain_free_count).visibility = View.VISIBLE
            // The text is the remain label, then free, then 人/, then the able label, then remain,
            // then 人. With free "3" and remain "10" it reads <remain label>3人/<able label>10人.
            requireView().findViewById<TextView>(R.id.maintab_recommend_remain_free_count).text =
                remainText + it.current.free + "人/" + ableText + it.current.remain + "人"

            // The empty-state panel set up in initControls shows only when remain is exactly "0";
            // any other value hides it.
            requireView().findViewById<LinearLayout>(R.id.layout_empty_state).visibility = if (it.current.remain == "0" ) View.VISIBLE else View.GONE
        })
        viewModel.dialog.observe(viewLifecycleOwner, Observer {
            super.showSimpleDialog(it)
        })
        // When this dialog is closed, reload() runs, so the list and the button states start over.
        viewModel.refreshDialog.observe(viewLifecycleOwner, Observer {
            super.showSimpleDialog(null, it) {
                reload()
            }
        })
        viewModel.errorDialog.observe(viewLifecycleOwner, Observer {
            super.showSimpleErrorDialog(it)
        })
        // Works only as a signal: the value is ignored, and each emission re-enables the pass,
        // skip and like buttons that reload and showTutorial disabled. Rewind is not touched here;
        // the swipe handlers control it.
        viewModel.dummy.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_dislike_button).isEnabled = true
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_skip_button).isEnabled = true
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_like_button).isEnabled = true
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            if (it) {
                super.showLoading()
            } else {
                super.closeLoading()
            }
        })
        //result：true はハッピータイム表示
        viewModel.happytime.observe(viewLifecycleOwner, Observer {
            // During happy time, the point display and help button are hidden and the countdown
            // panel is shown. The photo banner appears only if it was never dismissed
            // (need_no_prof_popup_on_recommend false), pict_text_1 is not empty, and this fragment
            // is the host's current fragment.
            if (it.result) { // ハッピータイム中
                requireView().findViewById<TextView>(R.id.maintab_recommend_remain_free_count).visibility = View.VISIBLE
                requireView().findViewById<GenreInfoView>(R.id.maintab_recommend_remain_point).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.maintab_recommend_happytime).visibility = View.VISIBLE
                requireView().findViewById<AppCompatImageButton>(R.id.btn_question).visibility = View.GONE
                //現在表示しているviewの確認
                var showBanner = true
                if (PreferenceUtils.getPreference(HpmContext.getContext(), "need_no_prof_popup_on_recommend", false)) {
                    showBanner = false
                } else if (it.pict_text_1.isNullOrEmpty()) {
                    showBanner = false
                }
                // With any host other than MainTabActivity, the cast gives null, the comparison
                // fails, and the banner is removed.
                val currentFragment = (activity as? MainTabActivity)?.currentFragment
                if (showBanner && currentFragment == this) {
                    addPromoPhotoBanner()
                } else {
                    removePromoPhotoBanner()
                }
            } else { // 通常
                // Outside happy time, the point display and help button return and the countdown
                // panel hides. On each emission, the description popup opens with its opt-out box
                // until the user ticks it, which stores show_checkbox_in_pickup_desc_popup as
                // false.
                requireView().findViewById<TextView>(R.id.maintab_recommend_remain_free_count).visibility = View.VISIBLE
                requireView().findViewById<GenreInfoView>(R.id.maintab_recommend_remain_point).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.maintab_recommend_happytime).visibility = View.GONE
                requireView().findViewById<AppCompatImageButton>(R.id.btn_question).visibility = View.VISIBLE
                if (PreferenceUtils.getPreference(HpmContext.getContext(), "show_checkbox_in_pickup_desc_popup", true)) {
                    showPickUpDescPopup(true)
                }
                removePromoPhotoBanner()
            }
        })
        viewModel.happytimeEndPopup.observe(viewLifecycleOwner, Observer {
            showEndHappyTimePopup(it)
        })
        // The value is a count. At 4 nothing happens. At 5 the popup opens and showNoticePopup
        // sets notice_flg_recommend, so 6 or more never shows it again.
        viewModel.noticePopup.observe(viewLifecycleOwner, Observer {
            //5回以上かつ未表示なら表示
            if (it >=5 && !PreferenceUtils.getPreference(HpmContext.getInstance(), "notice_flg_recommend", false)){
                showNoticePopup()
            }
        })
        // Only a matching_flag of exactly "1" starts the matching flow; every other value is
        // ignored here.
        viewModel.onSendType.observe(viewLifecycleOwner, Observer {
            if (it.matching_flag == "1") {
                onSendTypeMatching()
            }
        })
    }
    /**
     * The flag is stored before the dialog opens, so the noticePopup observer's check fails from
     * this moment on.
     */
    fun showNoticePopup() {
        PreferenceUtils.updatePreference(HpmContext.getInstance(), "notice_flg_recommend", true)
        super.showSimpleDialog("", "", CommonDialogYesNo2.STYLE_MODE.STYLE6, null)
    }
    /**
     * Acts only when state.result is true and endPopupFlg is still false. If the timer is idle
     * (NONE or FINISHED) and the signal comes from the list load, it reports the end once and
     * offers profile or photo registration based on pict_text_1. If the timer is running, a signal
     * from any other source cancels it and shows nothing.
     */
    fun showEndHappyTimePopup(state : MainTabProfRecommendViewModel.EndPopupEntity) {
        if(state.result && !endPopupFlg){
            if (HappyTimeUtils.status == HappyTimeUtils.Status.NONE || HappyTimeUtils.status == HappyTimeUtils.Status.FINISHED) {
                //タイマー入っていない状況からのタイマー終了呼び出した場合は処理を通す
                if (state.from == MainTabProfRecommendViewModel.EndPopupStatus.RECOMMEND_LIST) {
                    // Set before the dialog is shown, so later end signals to this fragment
                    // instance skip the whole branch.
                    endPopupFlg = true
                    viewModel.happytimeEnd() //終了通知させる
                    // If happytime has no value yet, the end is still reported but no dialog is
                    // shown.
                    viewModel.happytime.value?.let {
                        if (it.pict_text_1.isNullOrEmpty()) {
                            // With no pict_text_1, answer 1 opens MyProfileActivity with request
                            // code 501; any other answer only closes the dialog.
                            super.showSimpleDialog("", "", CommonDialogYesNo2.STYLE_MODE.STYLE4) {
                                if (it == 1) {
                                    super.callStartActivitySlideInTransition(
                                        Intent(HpmContext.getInstance(), MyProfileActivity::class.java),
                                        501
                                    )
                                }
                            }
                        } else {
                            // With pict_text_1 present, answer 1 opens PictureTopActivity with
                            // request code 511 instead.
                            super.showSimpleDialog("", "", CommonDialogYesNo2.STYLE_MODE.STYLE5){
                                if (it == 1){
                                    super.callStartActivitySlideInTransition(
                                        Intent(HpmContext.getInstance(), PictureTopActivity::class.java),
                                        511
                                    )
                                }
                            }
                        }
                    }
                }
            } else if (HappyTimeUtils.status == HappyTimeUtils.Status.START){
                //タイマー稼働中で一覧取得以外からの終了通知の場合、タイマーを止める
                if (state.from != MainTabProfRecommendViewModel.EndPopupStatus.RECOMMEND_LIST) {
                    // A signal from the list load while the timer runs is ignored, so the
                    // countdown itself finishes happy time.
                    HappyTimeUtils.cancelTimer()
                }
            }
        }
    }
    fun initControls() {
        // Sets up the stack before attaching it. Three cards are visible, each deeper card is
        // offset by 8 and scaled by 0.95, a drag past 30% completes a swipe with at most 20
        // degrees of tilt, and drags may finish only horizontally. The skip button still sends
        // cards up through its own animation setting.
        manager.setStackFrom(StackFrom.None)
        manager.setVisibleCount(3)
        manager.setTranslationInterval(8.0f)
        manager.setScaleInterval(0.95f)
        manager.setSwipeThreshold(0.3f)
        manager.setMaxDegree(20.0f)
        manager.setDirections(Direction.HORIZONTAL)
        manager.setCanScrollHorizontal(true)
        manager.setCanScrollVertical(true)
        manager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        manager.setOverlayInterpolator(LinearInterpolator())

        val view = requireView().findViewById<SquareCardStackView>(R.id.maintab_recommend_cardstack_view)
        view.layoutManager = manager
        view.adapter = adapter
        (view.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).setOnClickListener {
            // The card comes back from the side it left: from the left after a pass, from the top
            // otherwise. Skip is the only other swipe that leaves rewind enabled, since a like
            // disables it.
            if ( isClickedDislike ){
                //dislikeからの戻し
                val setting: RewindAnimationSetting = RewindAnimationSetting.Builder()
                    .setDirection(Direction.Left) //スワイプ方向
                    .setDuration(Duration.Normal.duration) //スピード
                    .setInterpolator(DecelerateInterpolator()) //アニメーションの変化率
                    .build()
                manager.setRewindAnimationSetting(setting)
            } else {
                //スキップからの戻し
                val setting: RewindAnimationSetting = RewindAnimationSetting.Builder()
                    .setDirection(Direction.Top) //スワイプ方向
                    .setDuration(Duration.Normal.duration) //スピード
                    .setInterpolator(DecelerateInterpolator()) //アニメーションの変化率
                    .build()
                manager.setRewindAnimationSetting(setting)
            }
            view.rewind()
        }
        // Tints the icon while the finger is down and clears the tint on release. Returning false
        // lets the click listener above still receive the tap.
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).setOnTouchListener { _, event ->
            val isActive = requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).isEnabled
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    //タッチ中カラーフィルター
                    requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).drawable.setColorFilter(0x77000000,
                        PorterDuff.Mode.SRC_ATOP)
                    requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).invalidate()
                }
                MotionEvent.ACTION_UP -> {
                    //タッチ解除カラーフィルター
                    requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).drawable.clearColorFilter()
                    requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).invalidate()
                }
            }
            false
        }
        // パス
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_dislike_button).setOnClickListener {
            // A left swipe. onCardSwiped treats any direction other than right, without isSkipped,
            // as a dislike.
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
            manager.setSwipeAnimationSetting(setting)
            view.swipe()
        }
        // スキップ
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_skip_button).setOnClickListener {
            // isSkipped is set after swipe() is called; it only has to be true by the time
            // onCardSwiped runs at the end of the animation, which reads and clears it.
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Top)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
            manager.setSwipeAnimationSetting(setting)
            view.swipe()
            isSkipped = true
        }
        // Same press tint as the rewind button; returning false keeps the skip click listener
        // working.
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_skip_button).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    //タッチ中カラーフィルター
                    requireView().findViewById<ImageButton>(R.id.maintab_recommend_skip_button).drawable.setColorFilter(
                        0x77000000, PorterDuff.Mode.SRC_ATOP)
                    requireView().findViewById<ImageButton>(R.id.maintab_recommend_skip_button).invalidate()
                }

                MotionEvent.ACTION_UP -> {
                    //タッチ解除カラーフィルター
                    requireView().findViewById<ImageButton>(R.id.maintab_recommend_skip_button).drawable.clearColorFilter()
                    requireView().findViewById<ImageButton>(R.id.maintab_recommend_skip_button).invalidate()
                }
            }
            false
        }
        // タイプ
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_like_button).setOnClickListener {
            // A right swipe, which onCardSwiped reports as a like and which disables rewind.
            val setting = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
            manager.setSwipeAnimationSetting(setting)
            view.swipe()
        }

        // Opens the description without the opt-out box, so this path never changes the stored
        // preference.
        requireView().findViewById<AppCompatImageButton>(R.id.btn_question).setOnClickListener {
            showPickUpDescPopup(false)
        }

        // ハッピータイム残り時間
        happyTimeListener?.let { HappyTimeUtils.list.remove(it) }
        // Any listener from an earlier view was just removed, so only one is registered per
        // fragment. onTick turns milliseconds into minutes and seconds: 125000 ms is 2 minutes and
        // 125 - 120 = 5 seconds, shown as 02:05 after the remaining-time label.
        val listener = object : HappyTimeUtils.HappyTimeListener {
            override fun onTick(millisecond: Long) {
                val remainText = HpmContext.getInstance().resources.getString(R.string.string_maintab_recommend_remain_time)
                var text: String = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisecond),
                    TimeUnit.MILLISECONDS.toSeconds(millisecond) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisecond)))
                text = "$remainText $text"
                val metrics = HpmContext.getInstance().resources.displayMetrics
                // If the countdown view is not found, the tick leaves the view unchanged.
                if (requireView().findViewById<GenreInfoView>(R.id.maintab_recommend_remain_time) != null) {
                    // The size argument is 25 times the display density, which gives 75 on a
                    // density-3 screen.
                    requireView().findViewById<GenreInfoView>(R.id.maintab_recommend_remain_time).setGenreInfo(text, 25f * metrics.density)
                }
            }
            // Reloads only if the recommend container fragment exists and is visible, and the
            // foreground activity's simple class name is MainTabActivity; otherwise the end of the
            // countdown changes nothing here.
            override fun finish() {
                // タブ選択中の場合にのみリロード
                val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.maintab_fragment_recommand)
                if (fragment != null && HpmContext.getNowActivity()?.javaClass?.simpleName == "MainTabActivity" && fragment.isVisible) {
                    reload()
                }
            }
        }
        // The exact instance is kept so onDestroyView and the next initControls can remove it from
        // the shared list.
        happyTimeListener = listener
        HappyTimeUtils.list.add(listener)

        // Fills the shared empty-state layout for this screen: title and info text, a first image
        // button that calls gotoMainTabActivity(0), and the second button hidden.
        requireView().findViewById<LinearLayout>(R.id.layout_empty_state).findViewById<AppCompatTextView>(R.id.title).setText(R.string.string_today_pickup_is_end)
        requireView().findViewById<LinearLayout>(R.id.layout_empty_state).findViewById<AppCompatTextView>(R.id.info).setText(R.string.string_pickup_will_displayed)
        requireView().findViewById<LinearLayout>(R.id.layout_empty_state).findViewById<PressableImageButton>(R.id.btn_first).setImageResource(R.drawable.bnr_prof_search_type)
        requireView().findViewById<LinearLayout>(R.id.layout_empty_state).findViewById<PressableImageButton>(R.id.btn_first).setOnClickListener {
            gotoMainTabActivity(0)
        }
        requireView().findViewById<LinearLayout>(R.id.layout_empty_state).findViewById<PressableImageButton>(R.id.btn_second).visibility = View.GONE
    }
    /** on
     *  CardStackListener
     * */
    override fun onCardDragging(direction: Direction, ratio: Float) {
        // Mirrors the drag on the buttons, matching the 0.3 swipe threshold. A right drag at ratio
        // 0.25 leaves like unpressed, and at 0.31 like looks pressed; left does the same for pass.
        // Any other direction clears both.
        if ( direction == Direction.Right ){
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_like_button).isPressed = ratio > 0.3f
        } else if ( direction == Direction.Left ) {
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_dislike_button).isPressed = ratio > 0.3f
        } else {
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_like_button).isPressed = false
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_dislike_button).isPressed = false
        }
    }
    override fun onCardSwiped(direction: Direction) {
        // Nothing happens for an empty list, so the index below is only used when there is data.
        if ( viewModel.recommendDatas.size == 0 ){
            return
        }
        // Relies on disappearedPos holding the card that just left, as recorded by
        // onCardDisappeared.
        val entity = viewModel.recommendDatas[disappearedPos].copy() as RecommendProfEntity
        // isSkipped is checked first, so a skip counts as a skip even though it swipes up. After
        // that, right is a like and every other direction is a dislike.
        if ( isSkipped ){
            LogUtils.d("CYHH", "SKIP " + disappearedPos.toString())
            isSkipped = false
            viewModel.skip(entity)
            // Clearing the dislike mark makes the next rewind bring the card back from the top.
            isClickedDislike = false
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).isEnabled = true
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).alpha = 1.0f
            ReproUtils.noCheckPreEventAndTrackEvent("pickup_tab_skip")
        } else if ( direction == Direction.Right ){
            LogUtils.d("CYHH", "LIKE " + disappearedPos.toString())
            viewModel.like(entity)
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).isEnabled = false
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).alpha = 0.5f
            // AutomaticSwipeAnimated means a button or replayed action caused the swipe, so tab
            // and finger likes are logged as different events.
            if ( manager.cardStackState.status == CardStackState.Status.AutomaticSwipeAnimated ){
                ReproUtils.noCheckPreEventAndTrackEvent("pickup_tab_type")
            } else {
                ReproUtils.noCheckPreEventAndTrackEvent("pickup_swipe_type")
            }
            ReproUtils.noCheckPreEventAndTrackEvent("pickup_type_total")
            ReproUtils.noCheckPreEventAndTrackEvent("all_screen_type_total")
        } else {
            LogUtils.d("CYHH", "DISLIKE " + disappearedPos.toString())
            viewModel.dislike(entity)
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).isEnabled = true
            requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).alpha = 1.0f
            // Remembered so the rewind listener brings this card back from the left.
            isClickedDislike = true
            if ( manager.cardStackState.status == CardStackState.Status.AutomaticSwipeAnimated ){
                ReproUtils.noCheckPreEventAndTrackEvent("pickup_tab_dislike")
            } else {
                ReproUtils.noCheckPreEventAndTrackEvent("pickup_swipe_dislike")
            }
        }
    }
    /**
     * After a rewind, manager.topPosition is the card that came back, and that entity is sent to
     * the view model. Rewind then disables itself, so only one step back is possible until the
     * next skip or pass.
     */
    override fun onCardRewound() {
        if ( viewModel.recommendDatas.size == 0 ){
            return
        }
        val entity = viewModel.recommendDatas[manager.topPosition].copy() as RecommendProfEntity
        LogUtils.d("CYHH", "REWIND " + manager.topPosition.toString())
        viewModel.rewind(entity)
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).isEnabled = false
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_rewind_button).alpha = 0.5f
        ReproUtils.noCheckPreEventAndTrackEvent("pickup_tab_back")
    }
    /**
     * A drag released below the threshold snaps back, so the pressed look set in onCardDragging is
     * undone.
     */
    override fun onCardCanceled() {
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_like_button).isPressed = false
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_dislike_button).isPressed = false
    }
    override fun onCardAppeared(view: View, position: Int) {
        appearedPos = position
    }
    /**
     * Records the position for onCardSwiped and clears the pressed look, since the card has left
     * the top.
     */
    override fun onCardDisappeared(view: View, position: Int) {
        disappearedPos = position
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_like_button).isPressed = false
        requireView().findViewById<ImageButton>(R.id.maintab_recommend_dislike_button).isPressed = false
    }
    /** on
     *  CardStackAdapter.SimpleCallBack
     */
    override fun onResult(position: Int) {
        // Only a tap on the top card opens a profile; taps on cards behind it are ignored.
        if ( position != manager.topPosition){
            return
        }
        if ( viewModel.recommendDatas.size == 0 ){
            return
        }
        val intent = Intent(HpmContext.getInstance(), OtherRecommendProfileActivity::class.java)
        val entity = viewModel.recommendDatas[position].copy() as RecommendProfEntity
        (Objects.requireNonNull(
            activity,
            "null cannot be cast to non-null type jp.co.elvirel.happymailapp.activity.MainTabActivity"
        ) as MainTabActivity)
            //受け口
            .setRecommendCallback { state ->
                if ( state != null ){
                    // The profile screen's answer comes back through MainTabActivity. A clicked
                    // code replays the choice as a swipe of the top card (right like, left pass,
                    // top skip with isSkipped set), so onCardSwiped handles it like a button
                    // press. A Bundle without the key reloads the list. A null Bundle only
                    // refreshes the point display.
                    if ( state.containsKey("intent_what_is_clicked_from_other_recommend") ) {
                        val code = state.getInt("intent_what_is_clicked_from_other_recommend")
                        if ( code == AppConstants.RecommendState.LIKE.value ) { //いいねが押された場合
                            //ライク動線
                            val setting = SwipeAnimationSetting.Builder()
                                .setDirection(Direction.Right) //スワイプ方向
                                .setDuration(Duration.Normal.duration) //スピード
                                .setInterpolator(AccelerateInterpolator()) //アニメーションの変化率
                                .build()
                            manager.setSwipeAnimationSetting(setting)
                            requireView().findViewById<SquareCardStackView>(R.id.maintab_recommend_cardstack_view).swipe()
                        } else if (code == AppConstants.RecommendState.DISLIKE.value) { //NoGoodが押された場合
                            //パス動線
                            val setting = SwipeAnimationSetting.Builder()
                                .setDirection(Direction.Left) //スワイプ方向
                                .setDuration(Duration.Normal.duration) //スピード
                                .setInterpolator(AccelerateInterpolator()) //アニメーションの変化率
                                .build()
                            manager.setSwipeAnimationSetting(setting)
                            requireView().findViewById<SquareCardStackView>(R.id.maintab_recommend_cardstack_view).swipe()
                        } else if (code == AppConstants.RecommendState.SKIP.value) { //MightGoodが押された場合
                            //スキップ動線
                            val setting = SwipeAnimationSetting.Builder()
                                .setDirection(Direction.Top) //スワイプ方向
                                .setDuration(Duration.Normal.duration) //スピード
                                .setInterpolator(AccelerateInterpolator()) //アニメーションの変化率
                                .build()
                            manager.setSwipeAnimationSetting(setting)
                            requireView().findViewById<SquareCardStackView>(R.id.maintab_recommend_cardstack_view).swipe()
                            isSkipped = true
                        }
                    } else {
                        //リロード導線
                        reload()
                    }
                } else {
                    updateRemainPoint()
                }
            }
        // 各データ渡し
        val viewState = viewModel.freeAndRemainCount.value
        // is_free is true only when counts have arrived and free is not "0"; before the first
        // counts it is false.
        val is_free = viewState != null && viewState.current.free != "0"
        intent.putExtra("is_free", is_free)
        intent.putExtra("member_seq_id", entity.member_seq_id)
        intent.putExtra("member_sex", entity.member_sex)
        intent.putExtra("member_thumbnail", entity.member_thumbnail)
        ReproUtils.noCheckPreEventAndTrackEvent("pickup_prof")
        super.callStartActivityFadeInTransition(intent, RequestCodeConstants.REQUEST_OTHER_RECOMMEND_PROFILE)
    }

    fun updateRemainPoint() {
        // Only for male users. For anyone else the call does nothing and the point view keeps its
        // current text.
        if ( HpmContext.getInstance().isSelfSexMale ) {
            //ポイント
            val point = HpmContext.getInstance().availablePoint
            val havePointLabel = HpmContext.getInstance().resources.getString(R.string.string_have_point)
            // The number is wrapped in <red> tags inside the text given to GenreInfoView, e.g. the
            // label then <red>120</red> P for 120 points.
            requireView().findViewById<GenreInfoView>(R.id.maintab_recommend_remain_point).setGenreInfo(
                "$havePointLabel：<red>$point</red> P", 0f)
        }
    }

    /**
     * Copies the incoming list so the adapter holds its own list, diffs the old items against it,
     * and installs the new items before dispatching the diff so the adapter already reports the
     * new data when notified. A non-empty list scrolls back to position 0 so the first card is on
     * top again; an empty list leaves the position as it was.
     */
    fun updateCardStackView(newData: ArrayList<RecommendProfEntity>) {
        val oldData = adapter.getItems()
        val targetData = ArrayList<RecommendProfEntity>()
        targetData.addAll(newData)

        val diffCallback = RecommendProfDiffCallback(oldData, targetData)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        adapter.setItems(targetData)
        diffResult.dispatchUpdatesTo(adapter)
        if (targetData.size > 0) {
            requireView().findViewById<SquareCardStackView>(R.id.maintab_recommend_cardstack_view).scrollToPosition(0)
        }
    }

    /**
     * The tick box result is stored inverted: checked means show_notify_free_type_over becomes
     * false and the observer stops opening the dialog.
     */
    private fun showNotifyFreeTypeOverDialog() {
        val dialog = DialogNotifyFreeTypeOver()
        dialog.setOnDismissListener { isChecked ->
            PreferenceUtils.updatePreference(HpmContext.getContext(), "show_notify_free_type_over", !isChecked)
        }

        // Committed with commitAllowingStateLoss, so adding the dialog does not throw after the
        // activity state has been saved.
        val ft = requireActivity().supportFragmentManager?.beginTransaction()
        ft?.add(dialog, "")
        ft?.commitAllowingStateLoss()
    }

    /**
     * needCheckBox does two things: intent_need_check_box tells the popup whether to show the box,
     * and only then is the dismiss result saved (inverted, so checked hides future popups).
     */
    private fun showPickUpDescPopup(needCheckBox: Boolean) {
        val dialog = PickUpDescPopup()
        if (needCheckBox) {
            dialog.setOnDismissListener { isChecked ->
                PreferenceUtils.updatePreference(
                    HpmContext.getContext(),
                    "show_checkbox_in_pickup_desc_popup",
                    !isChecked
                )
            }
        }
        val args = Bundle().apply {
            putBoolean("intent_need_check_box", needCheckBox)
        }
        dialog.arguments = args

        val ft = requireActivity().supportFragmentManager?.beginTransaction()
        ft?.add(dialog, "")
        ft?.commitAllowingStateLoss()
    }

    /**
     * Cancel and register both remove the banner and set need_no_prof_popup_on_recommend, which
     * the happytime observer checks, so the banner is never offered again. Register also calls
     * transToPictureTopActivity when the host is a BaseFragmentActivity.
     */
    override fun addPromoPhotoBanner() {
        val callback = object : PromoPhotoBannerController.BannerOperationCallback {
            override fun onCancel() {
                removePromoPhotoBanner()
                PreferenceUtils.updatePreference(HpmContext.getContext(), "need_no_prof_popup_on_recommend", true)
            }

            override fun onRegister() {
                removePromoPhotoBanner()
                PreferenceUtils.updatePreference(HpmContext.getContext(), "need_no_prof_popup_on_recommend", true)
                val activity = requireActivity()
                if (activity is BaseFragmentActivity) {
                    activity.transToPictureTopActivity()
                }
            }
        }
        // Adds the banner at the top position with the value 10 and this callback, then replaces
        // its text with the pick-up wording.
        addPromoPhotoBanner(PromoPhotoBannerController.BANNER_POS.TOP, 10, callback)
        val txtPromote = getString(R.string.string_promote_photo_registration_pickup)
        changePromoPhotoBannerText(txtPromote)
    }
}
