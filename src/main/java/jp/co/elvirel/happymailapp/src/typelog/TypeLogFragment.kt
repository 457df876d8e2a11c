/*
 * Shows three type-log lists (received, sent, mutual) on one screen and switches between them with
 * tab buttons. Every user action goes to TypeLogViewModel, which sends results back through
 * LiveData that this fragment observes. onCreateView has to read the pending tab from HpmContext
 * before initControls blanks it. It also has to run initControls before initLiveData, because the
 * observers reach the lateinit swipe controllers. Each emitted value carries a tabMode, which
 * getListAdapter and getSwipeController use to pick that tab's adapter or controller.
 * fragmentViewController receives lifecycle and data-change notices and supplies the header whose
 * right button toggles edit mode.
 */
package jp.co.elvirel.happymailapp.src.typelog

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.MainTabActivity
import jp.co.elvirel.happymailapp.activity.PictureTopActivity
import jp.co.elvirel.happymailapp.activity.fragment.BaseTabFragment
import jp.co.elvirel.happymailapp.constants.UserListAction
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.customview.HpmLottieView
import jp.co.elvirel.happymailapp.customview.PressableImageButton
import jp.co.elvirel.happymailapp.customview.RvSwipeController
import jp.co.elvirel.happymailapp.customview.SwipeAbleLinearLayoutManager
import jp.co.elvirel.happymailapp.customview.UserListActionDialog
import jp.co.elvirel.happymailapp.customview.decoration.RvDividerItemDecoration
import jp.co.elvirel.happymailapp.databinding.FragmentTypeLogListBinding
import jp.co.elvirel.happymailapp.src.common.adapter.TypeLogAdapter
import jp.co.elvirel.happymailapp.src.common.custom_type.TypeLogMode
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity
import jp.co.elvirel.happymailapp.utils.ReproUtils
import jp.co.elvirel.happymailapp.wrapper.CheckBoxItemList

/**
 * Implements HeaderCallback so that the header's first right button reaches pressHeaderRightBtn1
 * and toggles edit mode.
 */
class TypeLogFragment : BaseTabFragment(), TypeLogActivity.HeaderCallback, ShowMatchingPopupView {

    private lateinit var binding: FragmentTypeLogListBinding
    /**
     * The viewModels() delegate scopes the view model to this fragment, so its LiveData values
     * survive view recreation.
     */
    private val viewModel: TypeLogViewModel by viewModels()

    /**
     * Public and only wired up in onCreateView through setTypeLogFragment, so a caller can swap in
     * another controller before the view is created.
     */
    var fragmentViewController: TypeLogFragmentViewController = TypeLogFragmentViewControllerMainTab()

    /**
     * These three are assigned in initControls; reading one earlier throws
     * UninitializedPropertyAccessException, which is why initLiveData must come after
     * initControls.
     */
    private lateinit var receiveSwipeController: RvSwipeController
    private lateinit var selfSwipeController: RvSwipeController
    private lateinit var mutualLoveSwipeController: RvSwipeController

    /**
     * One callback is shared by all three adapters; each method passes the tapped entity unchanged
     * to the view model, which decides what follows.
     */
    private val adapterCallback = object: TypeLogAdapter.AdapterCallback {
        override fun onItemClicked(entity: TypeLogProfileEntity) {
            viewModel.handleItemClick(entity)
        }

        override fun sendType(entity: TypeLogProfileEntity) {
            viewModel.sendType(entity)
        }

        override fun browsMessageDetail(entity: TypeLogProfileEntity) {
            viewModel.browsMessageDetail(entity)
        }
    }

    /**
     * Lazy, so the adapter is built on first access in initControls; its mode is fixed at
     * construction and never changes.
     */
    private val receiveListAdapter: TypeLogAdapter by lazy {
        TypeLogAdapter(TypeLogMode.RECEIVE, adapterCallback)
    }

    private val selfListAdapter: TypeLogAdapter by lazy {
        TypeLogAdapter(TypeLogMode.SELF, adapterCallback)
    }

    private val mutualLoveListAdapter: TypeLogAdapter by lazy {
        TypeLogAdapter(TypeLogMode.MUTUAL_LOVE, adapterCallback)
    }

    private lateinit var typeLottieView: HpmLottieView
    /**
     * Set by the sendTypeResponse observer just before the animation plays, then read and reset to
     * false in onAnimationEnd.
     */
    private var sendTypeMatchingFlag = false

    /**
     * Non-null only while the edit-mode action dialog is open, so the entities observer's safe
     * call skips button updates at other times.
     */
    private var actionItemDialog: UserListActionDialog? = null



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_type_log_list, container, false)
        binding.lifecycleOwner = this
        // タブメニュー押下時の処理のため
        checkTabSelected()
        // 遷移元Fragmentからの情報取得
        parseArguments()
        // コントロールの初期化
        initControls()
        // LiveDataのセットアップ
        initLiveData()

        ReproUtils.autoMask(binding.root, javaClass.simpleName)

        // Called last, after the controls and observers are set up, so the controller gets a fully
        // prepared root view.
        fragmentViewController.setTypeLogFragment(this, binding.root)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The controller is told the fragment is created only once the host activity exists.
        fragmentViewController.onFragmentCreated()
    }

    override fun onResume() {
        super.onResume()
        // Tracks the event only when the shared tab number equals 5; tabShow tracks the same event
        // with no such check.
        if (HpmContext.getInstance().tabNo == 5) {
            ReproUtils.trackEvent("type_main")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        fragmentViewController.onFragmentDestroy()
    }

    /**
     * Applies a tab requested through shared HpmContext data; initControls then sets
     * typeTabSelected to "", which changeTabBy maps to null, so a request is applied only once.
     */
    private fun checkTabSelected() {
        HpmContext.getInstance().typelistManagerData?.let {
            it.typeTabSelected?.let { tab ->
                changeTabBy(tab)
            }
        }
    }

    private fun parseArguments() {
        // Runs after checkTabSelected, so when both sources give a tab the argument is sent
        // second; for example, shared "1" and argument "3" call changeTab with RECEIVE and then
        // MUTUAL_LOVE.
        arguments?.getString("tab_select")?.let {changeTabBy(it)}
    }

    private fun changeTabBy(selectedTab: String) {
        // Any string other than "1", "2" or "3", including "", yields null and leaves the current
        // tab untouched.
        val newTab = when (selectedTab) {
            // 受け取ったタイプ
            "1" ->
                TypeLogMode.RECEIVE
            // 送ったタイプ
            "2" ->
                TypeLogMode.SELF
            // 相互タイプ
            "3" ->
                TypeLogMode.MUTUAL_LOVE
            else -> {
                null
            }
        }
        newTab?.let(viewModel::changeTab)
    }

    /**
     * コントロールの初期化
     */
    private fun initControls() {
        // 全選択の切り替え
        binding.frameSelectAll.setOnClickListener {
            // The new state is the inverse of the checkbox as currently shown; the entities
            // observer later sets the box from the list's real checked state while in edit mode.
            viewModel.setCheckedAll(!binding.checkBoxAllSelect.isChecked)
        }

        // [受け取ったタイプ]
        binding.fragmentTypelistReceiveType.adapter = receiveListAdapter
        // The scroll listener below casts this layout manager to LinearLayoutManager, so replacing
        // it with an unrelated type would throw ClassCastException.
        binding.fragmentTypelistReceiveType.layoutManager = LinearLayoutManager(activity)

        // A swipe hands the ViewHolder to requestSwipeDelete; the confirmation comes back through
        // confirmSwipeDeleteEntity, and the layout ids frame_swipe and frame_delete are passed in
        // with it.
        receiveSwipeController = RvSwipeController(binding.fragmentTypelistReceiveType,
                SwipeAbleLinearLayoutManager(HpmContext.getInstance(), RecyclerView.VERTICAL, false),
                { vh -> viewModel.requestSwipeDelete(vh) },
                R.id.frame_swipe, R.id.frame_delete
            )
        binding.fragmentTypelistReceiveType.addOnItemTouchListener(receiveSwipeController)

        // 区切り線
        binding.fragmentTypelistReceiveType.addItemDecoration(RvDividerItemDecoration().dividerItemDecoration())

        // タイプリスト追加読み込み
        binding.fragmentTypelistReceiveType.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // RecyclerView also calls onScrolled with zero deltas after a layout pass, so this
                // check keeps a fresh or refilled list from starting a load without a real scroll.
                if (dy == 0) return
                // リスト一番下確認
                if (needLoad(binding.fragmentTypelistReceiveType.layoutManager as LinearLayoutManager)) {
                    // load takes no tab argument; all three lists call the same method.
                    viewModel.load()
                }
            }
        })

        // タブ切り替え
        binding.fragmentTypelistBtnSelf.setOnClickListener {
            viewModel.changeTab(TypeLogMode.SELF)
        }
        binding.fragmentTypelistBtnReceive.setOnClickListener {
            viewModel.changeTab(TypeLogMode.RECEIVE)
        }
        binding.fragmentTypelistBtnMutualLove.setOnClickListener {
            viewModel.changeTab(TypeLogMode.MUTUAL_LOVE)
        }

        // アニメーションViewの定義
        typeLottieView = binding.typeLogBaseTypeAnimationView
        // Starts hidden; only the sendTypeResponse observer shows it, through showAndPlay.
        typeLottieView.hideView(true)

        typeLottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // After a completed animation the view is hidden and the list is refreshed to show the
            // sent type; the matching popup opens only if the response flagged a match.
            override fun onAnimationEnd(animation: Animator) {
                typeLottieView.hideView(true)
                viewModel.refresh()

                if (sendTypeMatchingFlag) {
                    onSendTypeMatching()
                }
                sendTypeMatchingFlag = false
            }
            // A cancelled animation is only hidden: no refresh and no matching popup.
            override fun onAnimationCancel(animation: Animator) {
                typeLottieView.hideView(true)
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // [送ったタイプ]
        binding.fragmentTypelistSelfType.adapter = selfListAdapter
        binding.fragmentTypelistSelfType.layoutManager = LinearLayoutManager(activity)

        selfSwipeController = RvSwipeController(binding.fragmentTypelistSelfType,
            SwipeAbleLinearLayoutManager(HpmContext.getInstance(), RecyclerView.VERTICAL, false),
            { vh -> viewModel.requestSwipeDelete(vh) },
            R.id.frame_swipe, R.id.frame_delete
        )
        binding.fragmentTypelistSelfType.addOnItemTouchListener(selfSwipeController)

        // タイプ区切り線
        binding.fragmentTypelistSelfType.addItemDecoration(RvDividerItemDecoration().dividerItemDecoration())

        // タイプリスト追加読み込み
        binding.fragmentTypelistSelfType.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy == 0) return
                // リスト一番下確認
                if (needLoad(binding.fragmentTypelistSelfType.layoutManager as LinearLayoutManager)) {
                    viewModel.load()
                }
            }
        })

        // [相互タイプ]
        binding.fragmentTypelistMutualLoveType.adapter = mutualLoveListAdapter
        binding.fragmentTypelistMutualLoveType.layoutManager = LinearLayoutManager(activity)

        mutualLoveSwipeController = RvSwipeController(binding.fragmentTypelistMutualLoveType,
            SwipeAbleLinearLayoutManager(HpmContext.getInstance(), RecyclerView.VERTICAL, false),
            { vh -> viewModel.requestSwipeDelete(vh) },
            R.id.frame_swipe, R.id.frame_delete
        )
        binding.fragmentTypelistMutualLoveType.addOnItemTouchListener(mutualLoveSwipeController)

        // タイプ区切り線
        binding.fragmentTypelistMutualLoveType.addItemDecoration(RvDividerItemDecoration().dividerItemDecoration())
        // タイプリスト追加読み込み
        binding.fragmentTypelistMutualLoveType.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy == 0) return
                // リスト一番下確認
                if (needLoad(binding.fragmentTypelistMutualLoveType.layoutManager as LinearLayoutManager)) {
                    viewModel.load()
                }
            }
        })

        // 引っ張って更新
        binding.fragmentTypelistRefreshWidget.setColorSchemeResources(R.color.color_ptr_1,
            R.color.color_ptr_2, R.color.color_ptr_1, R.color.color_ptr_2)

        // The spinner is not stopped here; the loading observer clears isRefreshing once loading
        // turns false.
        binding.fragmentTypelistRefreshWidget.setOnRefreshListener {
            viewModel.refresh()
        }

        // 空状態レイアウト
        binding.layoutEmptyState.findViewById<PressableImageButton>(R.id.btn_first)
            .setImageResource(R.drawable.bnr_type_search)
        // The first empty-state button switches the main tab to index 0; the second opens
        // PictureTopActivity with request code 511 and a slide-in transition.
        binding.layoutEmptyState.findViewById<PressableImageButton>(R.id.btn_first)
            .setOnClickListener {
                gotoMainTabActivity(0)
            }
        binding.layoutEmptyState.findViewById<PressableImageButton>(R.id.btn_second)
            .setImageResource(R.drawable.bnr_type_photo_registration)
        binding.layoutEmptyState.findViewById<PressableImageButton>(R.id.btn_second)
            .setOnClickListener {
                super.callStartActivitySlideInTransition(Intent(HpmContext.getInstance(), PictureTopActivity::class.java), 511)
            }

        // タブ指定変数の初期化
        HpmContext.getInstance().typelistManagerData?.typeTabSelected = ""
    }

    /**
     * LiveDataのセットアップ
     */
    private fun initLiveData() {
        // Tab changes drive both the button styling and which list is visible, and changeList
        // refreshes the data.
        viewModel.currentTab.observe(viewLifecycleOwner) { tabMode ->
            // 自分が最前面にある時だけ
            if ((activity as? MainTabActivity)?.let { it.currentFragment != this } == true) return@observe
            changeTab(tabMode)
            changeList(tabMode)
        }

        // Each value pairs a tabMode with an edit mode in item; the footer tab bar is hidden
        // whenever the mode is anything other than NONE.
        viewModel.editMode_2.observe(viewLifecycleOwner) {
            // ナビゲーションバーの表示を制御
            if (it.item == UserListEditMode.NONE) {
                showFooterTabLayout()
            } else {
                hideFooterTabLayout()
            }
            // The header button shows a close icon while in EDIT and an edit icon otherwise.
            fragmentViewController.header?.changeRightBtn1DrawableId(if (it.item == UserListEditMode.EDIT) R.drawable.icon_close else R.drawable.icon_edit)

            // Only the adapter of the tab named in the value changes mode; the other two keep
            // their previous mode.
            getListAdapter(it.tabMode).setEditMode(it.item as UserListEditMode)

            // 編集状態を更新
            if (it.item == UserListEditMode.EDIT) {
                // Entering EDIT hides the photo banner, shows the select-all row and opens the
                // action dialog.
                hidePromoPhotoBanner()
                binding.frameSelectAll.visibility = View.VISIBLE
                showUserListActionDialog()
            } else {
                // Leaving EDIT brings the banner back only when the view model still asks for it.
                if (viewModel.needShowPromoPhotoBnr.value == true) {
                    showPromoPhotoBanner()
                }
                binding.frameSelectAll.visibility = View.GONE
                dismissUserActionDialog()
            }
        }

        // true locks the screen behind a loading overlay; false removes it and also stops the
        // pull-to-refresh spinner.
        viewModel.loading.observe(viewLifecycleOwner) {
            if(it) {
                super.showDisplayLockLoading()
            } else {
                super.closeDisplayLockLoading()
                binding.fragmentTypelistRefreshWidget.isRefreshing = false
            }
        }

        viewModel.responseError.observe(viewLifecycleOwner) {
            showSimpleErrorDialog(it)
        }

        viewModel.needScrollToTop.observe(viewLifecycleOwner) {
            // Only the list of the tab named in the value scrolls to the top.
            when (it.tabMode) {
                TypeLogMode.RECEIVE ->
                    binding.fragmentTypelistReceiveType.scrollToPosition(0)
                TypeLogMode.SELF ->
                    binding.fragmentTypelistSelfType.scrollToPosition(0)
                TypeLogMode.MUTUAL_LOVE ->
                    binding.fragmentTypelistMutualLoveType.scrollToPosition(0)
            }
        }

        // Replaces that tab's whole list, then resets the tab's swipe controller so no row stays
        // half-swiped over the new data.
        viewModel.entities.observe(viewLifecycleOwner) { entity ->
            getListAdapter(entity.tabMode).replaceAll(entity.item as CheckBoxItemList)
            getSwipeController(entity.tabMode).initFlags()

            // Action-dialog buttons are enabled only while at least one row is checked; the header
            // button is enabled only while the list has rows.
            actionItemDialog?.setEnabledAll(entity.item.checkedItemList.isNotEmpty())

            fragmentViewController.header?.changeRightBtn1Enable(entity.item.size>0)

            // The select-all box mirrors the list only in EDIT; outside it, the box is hidden and
            // left as is.
            if (viewModel.getEditMode() == UserListEditMode.EDIT) {
                binding.checkBoxAllSelect.isChecked = entity.item.isCheckedAll()
            }
        }

        // メッセージ詳細へ遷移
        viewModel.displayMessageDetailEntity.observe(viewLifecycleOwner) {
            transToMessageDetailActivity(it)
        }

        // プロフィールへ遷移
        viewModel.displayProfEntity.observe(viewLifecycleOwner) {
            transToOtherProfileActivity(it)
        }

        viewModel.prepareActionRes.observe(viewLifecycleOwner) { entity ->
            if (checkPrepareOrActionResult(entity.item.resultModel)) {
                transToOtherProfileActivity(entity.item.entity)
            }

        }

        // スワイプ削除前確認
        viewModel.confirmSwipeDeleteEntity.observe(viewLifecycleOwner) {entity ->
            showYesNoConfirmDialog(
                {
                    // An answer of 1 deletes the swiped item; any other answer asks the view model
                    // to cancel the swipe instead.
                    if (it == 1) {
                        viewModel.removeItem(entity.entity)
                    } else {
                        viewModel.cancelSwipe()
                    }
                },
                entity.title,
                entity.msg
            )
        }

        viewModel.userListActionResponse.observe(viewLifecycleOwner) {
            // The popup has an empty title; the list is refreshed and the controller notified only
            // when the popup's callback runs.
            showPopupDialog("", it.successMsg) {
                viewModel.refresh()
                fragmentViewController.onFragmentDataChanged()
            }
        }

        viewModel.dialogConfirmProfEntity.observe(viewLifecycleOwner) { entity ->
            showYesNoConfirmDialog(
                {
                    // Only an answer of 1 goes on to prepare the profile view; any other answer
                    // does nothing.
                    if (it == 1) {
                        viewModel.prepareBrowsProf(entity.entity)
                    }
                },
                entity.title,
                entity.msg
            )
        }

        viewModel.cancelSwipe.observe(viewLifecycleOwner) {
            getSwipeController(it.tabMode).cancelSwipe()
        }

        viewModel.swipeEnabled.observe(viewLifecycleOwner) {
            // item arrives untyped and is cast to Boolean to turn swiping on or off for that tab's
            // list.
            getSwipeController(it.tabMode).setSwipeMode(it.item as Boolean)
        }

        viewModel.needShowPromoPhotoBnr.observe(viewLifecycleOwner) {
            if(it) {
                // Unlike the currentTab observer, a host that is not MainTabActivity makes this
                // comparison false, so the banner is added only when this fragment is the front
                // one.
                if ((activity as? MainTabActivity)?.currentFragment == this) {
                    addPromoPhotoBanner()
                }
                // In EDIT the banner is hidden right after being added, which keeps it out of the
                // edit screen.
                if (viewModel.getEditMode() == UserListEditMode.EDIT) {
                    hidePromoPhotoBanner()
                }
            } else {
                removePromoPhotoBanner()
            }
        }

        viewModel.sendTypeResponse.observe(viewLifecycleOwner) {
            ReproUtils.trackEvent("typelist_type")
            ReproUtils.noCheckPreEventAndTrackEvent("all_screen_type_total")

            // Only the exact string "1" sets the flag; any other value, null included, clears it.
            sendTypeMatchingFlag = (it.matching_flag == "1")

            typeLottieView.showAndPlay()    // 終了後、開いた側のonAnimationEndが呼ばれる
        }

        viewModel.refreshEnabled.observe(viewLifecycleOwner) {
            // The view model decides whether pull-to-refresh is allowed.
            binding.fragmentTypelistRefreshWidget.isEnabled = it
        }

        viewModel.needEmptyStateLayout.observe(viewLifecycleOwner) {
            // One shared empty-state layout is used by all tabs; only its title text changes with
            // the tab.
            if (it.item as Boolean) {
                binding.layoutEmptyState.findViewById<AppCompatTextView>(R.id.title).text =
                    when (it.tabMode) {
                        TypeLogMode.RECEIVE -> HpmContext.getContext().getText(R.string.string_nomatching_header_data1)
                        TypeLogMode.SELF -> HpmContext.getContext().getText(R.string.string_nomatching_header_data2)
                        TypeLogMode.MUTUAL_LOVE -> HpmContext.getContext().getText(R.string.string_nomatching_header_data3)
                    }
                binding.layoutEmptyState.visibility = View.VISIBLE
            } else {
                binding.layoutEmptyState.visibility = View.GONE
            }
        }
    }

    /**
     * The when expression must cover every TypeLogMode, so adding an enum value stops this from
     * compiling until it is handled; the same holds for getSwipeController.
     */
    private fun getListAdapter(tabMode: TypeLogMode): TypeLogAdapter {
        return when(tabMode) {
            TypeLogMode.RECEIVE ->
                receiveListAdapter
            TypeLogMode.SELF ->
                selfListAdapter
            TypeLogMode.MUTUAL_LOVE ->
                mutualLoveListAdapter
        }
    }

    private fun getSwipeController(tabMode: TypeLogMode): RvSwipeController {
        return when(tabMode) {
            TypeLogMode.RECEIVE ->
                receiveSwipeController
            TypeLogMode.SELF ->
                selfSwipeController
            TypeLogMode.MUTUAL_LOVE ->
                mutualLoveSwipeController
        }
    }

    /**
     * [受け取ったタイプ]
     * [送ったタイプ]
     * [相互タイプ]のタブ切り替え
     *
     * @param mode
     */
    private fun changeTab(mode: TypeLogMode) {
        // Any mode other than RECEIVE or SELF gets the mutual styling. The selected button gets a
        // blue background and white text; the others get white backgrounds and light gray text.
        if (mode == TypeLogMode.RECEIVE) {
            binding.fragmentTypelistBtnReceive.setBackgroundResource(R.drawable.fragment_tab_left_blue)
            binding.fragmentTypelistBtnSelf.setBackgroundResource(R.drawable.fragment_tab_middle_white)
            binding.fragmentTypelistBtnMutualLove.setBackgroundResource(R.drawable.fragment_tab_right_white)
            binding.fragmentTypelistBtnReceive.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_white))
            binding.fragmentTypelistBtnSelf.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_light_gray_8))
            binding.fragmentTypelistBtnMutualLove.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_light_gray_8))

        } else if (mode == TypeLogMode.SELF) {
            binding.fragmentTypelistBtnReceive.setBackgroundResource(R.drawable.fragment_tab_left_white)
            binding.fragmentTypelistBtnSelf.setBackgroundResource(R.drawable.fragment_tab_middle_blue)
            binding.fragmentTypelistBtnMutualLove.setBackgroundResource(R.drawable.fragment_tab_right_white)
            binding.fragmentTypelistBtnReceive.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_light_gray_8))
            binding.fragmentTypelistBtnSelf.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_white))
            binding.fragmentTypelistBtnMutualLove.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_light_gray_8))

        } else {
            binding.fragmentTypelistBtnReceive.setBackgroundResource(R.drawable.fragment_tab_left_white)
            binding.fragmentTypelistBtnSelf.setBackgroundResource(R.drawable.fragment_tab_middle_white)
            binding.fragmentTypelistBtnMutualLove.setBackgroundResource(R.drawable.fragment_tab_right_blue)
            binding.fragmentTypelistBtnReceive.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_light_gray_8))
            binding.fragmentTypelistBtnSelf.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_light_gray_8))
            binding.fragmentTypelistBtnMutualLove.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_white))
        }
    }

    /**
     * リスト表示切替
     *
     * @param mode
     */
    private fun changeList(mode: TypeLogMode) {
        // Uses the same fallback as changeTab, and then refreshes, so every applied tab change
        // reloads data.
        if (mode == TypeLogMode.RECEIVE) {
            binding.fragmentTypelistReceiveType.visibility = View.VISIBLE
            binding.fragmentTypelistSelfType.visibility = View.GONE
            binding.fragmentTypelistMutualLoveType.visibility = View.GONE
        } else if (mode == TypeLogMode.SELF) {
            binding.fragmentTypelistReceiveType.visibility = View.GONE
            binding.fragmentTypelistSelfType.visibility = View.VISIBLE
            binding.fragmentTypelistMutualLoveType.visibility = View.GONE
        } else {
            binding.fragmentTypelistReceiveType.visibility = View.GONE
            binding.fragmentTypelistSelfType.visibility = View.GONE
            binding.fragmentTypelistMutualLoveType.visibility = View.VISIBLE
        }

        viewModel.refresh()
    }

    private fun transToOtherProfileActivity(item: TypeLogProfileEntity) {
        // The callback runs on return from the profile screen, refreshing the list and telling the
        // controller that data changed.
        gotoOtherProfileActivity(item) {
            viewModel.refresh()
            fragmentViewController.onFragmentDataChanged()
        }
    }

    private fun transToMessageDetailActivity(item: TypeLogProfileEntity) {
        // Tracks the event before navigating; on return the list is refreshed the same way as
        // after a profile visit.
        ReproUtils.trackEvent("typelist_message")

        gotoMessageDetailActivity(item) {
            viewModel.refresh()
            fragmentViewController.onFragmentDataChanged()
        }
    }

    /**
     * リスト一番下確認
     * @param layoutManager
     * @return
     */
    private fun needLoad(layoutManager: LinearLayoutManager): Boolean {
        // Example: 20 items, first visible 12, 5 visible gives 20 - 17 = 3, which is at most 3, so
        // it returns true; first visible 10 gives 5 and returns false.
        val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount

        // リスト一番下
        return (totalItemCount - (pastVisibleItems + visibleItemCount)) <= 3
    }

    override fun pressHeaderRightBtn1() {
        // The header button only asks for a toggle; the visible change arrives through the
        // editMode_2 observer.
        viewModel.switchEditMode()
    }

    fun subscribeScreenType() {
        // Refreshes unless the current tab is SELF; a null current tab also refreshes.
        if (viewModel.currentTab.value != TypeLogMode.SELF) {
            refreshView()
        }
    }

    fun refreshView() {
        viewModel.refresh()
    }

    override fun tabShow() {
        // Forwards the show event to the controller and tracks the event every time, with no
        // tab-number check.
        super.tabShow()
        fragmentViewController.onTabShow()
        ReproUtils.trackEvent("type_main")
    }

    override fun onTabHide() {
        super.onTabHide()
        fragmentViewController.onTabHide()
    }

    private fun showUserListActionDialog() {
        // Any existing dialog is dismissed first, so at most one action dialog is tracked; it
        // offers one row of three actions, and the chosen action goes to dispatchUserListAction.
        dismissUserActionDialog()
        actionItemDialog = super.showUserListActionDialog(arrayOf(arrayOf(UserListAction.DELETE_TYPE, UserListAction.IGNORE, UserListAction.DONT_WATCH))) {
            viewModel.dispatchUserListAction(it)
        }
    }

    private fun dismissUserActionDialog() {
        // Clearing the reference after dismissal stops the entities observer from updating a
        // closed dialog.
        actionItemDialog?.dismiss()
        actionItemDialog = null
    }

}
