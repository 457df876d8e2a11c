/*
 * Shows two paged lists of footprint profiles, RECEIVE and SELF, on one screen and swaps which is
 * visible when the tab changes. Taps, swipes, pull-to-refresh, scrolling near the end and the
 * header button are all passed to FootMarkViewModel. Most of its LiveData streams come back tagged
 * with a tabMode, and the fragment routes each one to that tab's adapter, swipe controller or
 * views. initControls must run before initLiveData, because the observers read swipe controllers
 * that initControls creates. Edit mode shows a bulk-action dialog whose buttons are enabled only
 * while some row is checked.
 */
package jp.co.elvirel.happymailapp.src.footmark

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
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity
import jp.co.elvirel.happymailapp.activity.PictureTopActivity
import jp.co.elvirel.happymailapp.activity.SettingTopActivity
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants
import jp.co.elvirel.happymailapp.constants.UserListAction
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.customview.PressableImageButton
import jp.co.elvirel.happymailapp.customview.RvSwipeController
import jp.co.elvirel.happymailapp.customview.SwipeAbleLinearLayoutManager
import jp.co.elvirel.happymailapp.customview.UserListActionDialog
import jp.co.elvirel.happymailapp.customview.decoration.RvDividerItemDecoration
import jp.co.elvirel.happymailapp.databinding.FragmentFootmarkBinding
import jp.co.elvirel.happymailapp.src.common.adapter.FootMarkListAdapter
import jp.co.elvirel.happymailapp.src.common.custom_type.FootMarkMode
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity
import jp.co.elvirel.happymailapp.utils.ReproUtils

/**
 * The activity calls pressHeaderRightBtn1 through HeaderCallback when its header button is
 * pressed.
 */
class FootMarkFragment : BaseFragment(), FootMarkActivity.HeaderCallback {
    /**
     * Assigned in onCreateView; every listener and observer below reads it, so nothing may touch
     * it before the view is inflated.
     */
    private lateinit var binding: FragmentFootmarkBinding
    private val viewModel: FootMarkViewModel by viewModels()
    /**
     * Set in initControls and read by getSwipeController; an observer firing before initControls
     * would throw on this lateinit.
     */
    private lateinit var receiveSwipeController: RvSwipeController
    private lateinit var selfSwipeController: RvSwipeController
    /**
     * Non-null only while edit mode is on, so setEnabledAll in the entities observer does nothing
     * outside edit mode.
     */
    private var actionItemDialog: UserListActionDialog? = null

    /**
     * One callback is shared by both adapters and passes only the entity, so the view model must
     * work out which tab the click came from.
     */
    private val adapterCallback = object : FootMarkListAdapter.AdapterCallback {
        override fun onItemClicked(entity: NewListProfileEntity) {
            viewModel.handleItemClick(entity)
        }
    }
    /**
     * Built lazily on first use in initControls; each adapter is fixed to one mode.
     */
    private val receiveListAdapter: FootMarkListAdapter by lazy {
        FootMarkListAdapter(FootMarkMode.RECEIVE, adapterCallback)
    }

    private val selfListAdapter: FootMarkListAdapter by lazy {
        FootMarkListAdapter(FootMarkMode.SELF, adapterCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater rather than the inflater argument; attachToRoot
        // is false because the container adds the returned view itself.
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_footmark,
            container,
            false
        )
        // Lets binding expressions in the layout observe LiveData for as long as this fragment is
        // alive.
        binding.lifecycleOwner = this

        // This order matters: initLiveData's observers call getSwipeController, which reads the
        // lateinit controllers created here.
        initControls()
        initLiveData()
        ReproUtils.autoMask(binding.root, javaClass.simpleName)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a profile or settings screen records the event
        // again.
        ReproUtils.trackEvent("ashiato_main")
    }

    fun initControls() {
        binding.footmarkReceiveRv.apply {
            adapter = receiveListAdapter
            layoutManager = LinearLayoutManager(activity)
            // The controller gets its own SwipeAbleLinearLayoutManager, separate from the one set
            // as this list's layoutManager. Its delete callback passes only a position, which the
            // view model resolves against its current tab.
            receiveSwipeController = RvSwipeController(this,
                SwipeAbleLinearLayoutManager(
                    HpmContext.getInstance(), RecyclerView.VERTICAL, false
                ),
                { position -> viewModel.requestSwipeDelete(position) },
                R.id.frame_swipe, R.id.frame_delete)
            // Registered as an item touch listener so the controller sees touches before the row
            // views do.
            addOnItemTouchListener(receiveSwipeController)
            addItemDecoration(
                RvDividerItemDecoration().dividerItemDecoration()
            )
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // RecyclerView also calls onScrolled with dx and dy of 0 after a layout
                        // pass; skipping those stops a relayout alone from loading the next page.
                        if (dy == 0) return
                        // Both lists call the same load() with no tab, leaving the choice of list
                        // to the view model.
                        if (needLoad(binding.footmarkReceiveRv.layoutManager as LinearLayoutManager))
                            viewModel.load()
                    }
                }
            )
        }

        // Same setup as the receive list, wired to the SELF adapter and its own swipe controller.
        binding.footmarkSelfRv.apply {
            adapter = selfListAdapter
            layoutManager = LinearLayoutManager(activity)
            selfSwipeController = RvSwipeController(this,
                SwipeAbleLinearLayoutManager(
                    HpmContext.getInstance(), RecyclerView.VERTICAL, false
                ),
                { position -> viewModel.requestSwipeDelete(position) },
                R.id.frame_swipe, R.id.frame_delete)
            addOnItemTouchListener(selfSwipeController)
            addItemDecoration(
                RvDividerItemDecoration().dividerItemDecoration()
            )
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (dy == 0) return
                        if (needLoad(binding.footmarkSelfRv.layoutManager as LinearLayoutManager))
                            viewModel.load()
                    }
                }
            )
        }

        binding.footmarkReceiveRefreshWidget.apply {
            setColorSchemeResources(
                R.color.color_ptr_1, R.color.color_ptr_2,
                R.color.color_ptr_1, R.color.color_ptr_2
            )
            // Both refresh widgets call the same refresh() with no tab argument.
            setOnRefreshListener { viewModel.refresh() }
        }

        binding.footmarkSelfRefreshWidget.apply {
            setColorSchemeResources(
                R.color.color_ptr_1, R.color.color_ptr_2,
                R.color.color_ptr_1, R.color.color_ptr_2
            )
            setOnRefreshListener { viewModel.refresh() }
        }

        binding.footmarkBtnReceive.setOnClickListener { viewModel.changeTab(FootMarkMode.RECEIVE) }
        binding.footmarkBtnSelf.setOnClickListener { viewModel.changeTab(FootMarkMode.SELF) }

        // The new state is the inverse of the checkbox's current state. The checkbox itself is
        // updated later by the entities observer through isCheckedAll.
        binding.frameSelectAllSelf.setOnClickListener {
            val isChecked = !binding.checkBoxAllSelectSelf.isChecked
            viewModel.setCheckedAll(isChecked)
        }

        binding.frameSelectAllReceive.setOnClickListener {
            val isChecked = !binding.checkBoxAllSelectReceive.isChecked
            viewModel.setCheckedAll(isChecked)
        }
        setupEmptyState()
    }

    // Load the next page once the list is scrolled to within 3 items of its end
    private fun needLoad(layoutManager: LinearLayoutManager): Boolean {
        // Worked example: 50 items, first visible 40, 7 on screen gives 50 - 47 = 3, so it loads.
        // With the first visible at 39 it gives 4, so it does not load.
        val visibleItemStartPosition = layoutManager.findFirstVisibleItemPosition()
        val visibleItemCount = layoutManager.childCount
        val libraryTotalCount = layoutManager.itemCount
        return (libraryTotalCount - (visibleItemStartPosition + visibleItemCount)) <= 3
    }

    private fun setupEmptyState() {
        binding.layoutEmptyStateReceive.findViewById<AppCompatTextView>(R.id.title)
            .setText(R.string.string_no_footprints_yet)
        binding.layoutEmptyStateReceive.findViewById<AppCompatTextView>(R.id.info)
            .setText(R.string.string_displayed_viewed_your_profile)
        binding.layoutEmptyStateReceive.findViewById<PressableImageButton>(R.id.btn_first)
            .setImageResource(R.drawable.bnr_prof_search)
        binding.layoutEmptyStateReceive.findViewById<PressableImageButton>(R.id.btn_first)
            .setOnClickListener { gotoMainTabActivity(0) }
        binding.layoutEmptyStateReceive.findViewById<PressableImageButton>(R.id.btn_second)
            .setImageResource(R.drawable.bnr_prof_picture_footprint)
        binding.layoutEmptyStateReceive.findViewById<PressableImageButton>(R.id.btn_second)
            .setOnClickListener { transToPictureTopActivity() }

        // Only the string "1" counts as on, and a null profile counts as off. This is read once
        // per view creation, so a change made in settings shows only after the view is rebuilt.
        val isFootprintsOn =
            HpmContext.getInstance().getSelfProfileEntity()?.disclose_ashiato == "1"
        binding.layoutEmptyStateSelf.findViewById<AppCompatTextView>(R.id.title).setText(
            if (isFootprintsOn) R.string.string_no_footprints_yet
            else R.string.string_footprints_setting_turned_off
        )
        binding.layoutEmptyStateSelf.findViewById<AppCompatTextView>(R.id.info).setText(
            if (isFootprintsOn) R.string.string_displayed_viewed_others_profile
            else R.string.string_can_leave_footprints_turn_on_setting
        )
        // When footprints are off, the first button leads to settings and the search banner moves
        // to the second button.
        binding.layoutEmptyStateSelf.findViewById<PressableImageButton>(R.id.btn_first)
            .setImageResource(
                if (isFootprintsOn) R.drawable.bnr_prof_search else R.drawable.bnr_footprint
            )
        binding.layoutEmptyStateSelf.findViewById<PressableImageButton>(R.id.btn_first)
            .setOnClickListener {
                if (isFootprintsOn) gotoMainTabActivity(0)
                else transToSettingTopActivity()
            }
        binding.layoutEmptyStateSelf.findViewById<PressableImageButton>(R.id.btn_second)
            .setImageResource(
                if (isFootprintsOn) R.drawable.bnr_prof_picture_footprint
                else R.drawable.bnr_prof_search
            )
        binding.layoutEmptyStateSelf.findViewById<PressableImageButton>(R.id.btn_second)
            .setOnClickListener {
                if (isFootprintsOn) transToPictureTopActivity()
                else gotoMainTabActivity(0)
            }
    }

    private fun initLiveData() {
        // Besides restyling the tab buttons, each emission calls changeList, which calls
        // viewModel.refresh(). If currentTab already holds a value, observing it here triggers a
        // refresh straight away.
        viewModel.currentTab.observe(viewLifecycleOwner) { tabMode ->
            changeTab(tabMode)
            changeList(tabMode)
        }

        // The header icon shows close in edit mode and edit otherwise; the adapter for the tagged
        // tab switches its row mode to match.
        viewModel.editMode_2.observe(viewLifecycleOwner) { data ->
            (activity as? BaseFragmentActivity)?.changeHeaderRightBtnDrawable(
                if (data.item == UserListEditMode.EDIT) R.drawable.icon_close
                else R.drawable.icon_edit
            )
            getListAdapter(data.tabMode).setEditMode(data.item)

            val selectAllView = when (data.tabMode) {
                FootMarkMode.RECEIVE -> binding.frameSelectAllReceive
                FootMarkMode.SELF -> binding.frameSelectAllSelf
            }
            val marginView = when (data.tabMode) {
                FootMarkMode.RECEIVE -> binding.listMarginEditModeReceive
                FootMarkMode.SELF -> binding.listMarginEditModeSelf
            }
            if (data.item == UserListEditMode.EDIT) {
                selectAllView.visibility = View.VISIBLE
                marginView.visibility = View.VISIBLE
                // showUserListActionDialog dismisses any dialog already open first, so repeated
                // EDIT emissions do not stack dialogs.
                showUserListActionDialog()
            } else {
                selectAllView.visibility = View.GONE
                marginView.visibility = View.GONE
                dismissUserActionDialog()
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) showDisplayLockLoading() else {
                closeDisplayLockLoading()
                // Both spinners are cleared whichever tab was refreshing, since loading is not
                // tagged with a tab.
                binding.footmarkSelfRefreshWidget.isRefreshing = false
                binding.footmarkReceiveRefreshWidget.isRefreshing = false
            }
        }

        viewModel.responseError.observe(viewLifecycleOwner) { model ->
            showSimpleErrorDialog(model)
        }

        viewModel.needScrollToTop.observe(viewLifecycleOwner) { data ->
            when (data.tabMode) {
                FootMarkMode.RECEIVE -> binding.footmarkReceiveRv.scrollToPosition(0)
                FootMarkMode.SELF -> binding.footmarkSelfRv.scrollToPosition(0)
                else -> {}
            }
        }

        viewModel.entities.observe(viewLifecycleOwner) { data ->
            getListAdapter(data.tabMode).replaceAll(data.item)
            getSwipeController(data.tabMode).initFlags()

            // Bulk-action buttons are enabled only when at least one row is checked; the header
            // edit button only when the list has at least one item.
            actionItemDialog?.setEnabledAll(data.item.getCheckedItemList().isNotEmpty())
            (activity as? BaseFragmentActivity)?.changeRightBtn1Enable(data.item.size > 0)
            // The select-all checkbox is synced only in edit mode, which keeps it consistent with
            // the click handlers that toggle it.
            if (viewModel.getEditMode() == UserListEditMode.EDIT) {
                when (data.tabMode) {
                    FootMarkMode.RECEIVE -> binding.checkBoxAllSelectReceive
                    FootMarkMode.SELF -> binding.checkBoxAllSelectSelf
                }.isChecked = data.item.isCheckedAll()
            }
        }

        viewModel.prepareActionResponse.observe(viewLifecycleOwner) { data ->
            if (!super.checkPrepareOrActionResult(data.item.resultModel)) return@observe
            (activity as? FootMarkActivity)?.otherPforBrowsCallback_ = ActivityResultCallBack {
                if (data.tabMode == FootMarkMode.RECEIVE) {
                    viewModel.updateNewMark(data.item.entity)
                } else {
                    viewModel.refresh()
                }
            }
            gotoOtherProfileActivity(data.item.entity)
        }

        // Button 1 removes the entity; any other result cancels the swipe so the row slides back.
        viewModel.confirmSwipeDeleteEntity.observe(viewLifecycleOwner) { data ->
            showYesNoConfirmDialog(
                { button ->
                    if (button == 1) viewModel.removeItem(data.entity)
                    else viewModel.cancelSwipe()
                },
                data.title,
                data.msg
            )
        }

        // The popup has an empty title, and the list is refreshed only from its callback, after
        // the success message.
        viewModel.userListActionResponse.observe(viewLifecycleOwner) { response ->
            showPopupDialog(
                "", response.successMsg
            ) {
                viewModel.refresh()
            }
        }

        // The cancel and swipe-mode events are routed to the controller of the tab they name.
        viewModel.cancelSwipe.observe(viewLifecycleOwner) { data ->
            getSwipeController(data.tabMode).cancelSwipe()
        }

        viewModel.swipeEnabled.observe(viewLifecycleOwner) { data ->
            getSwipeController(data.tabMode).setSwipeMode(data.item)
        }

        // Both widgets are toggled together, whichever tab is showing.
        viewModel.refreshEnabled.observe(viewLifecycleOwner) { enabled ->
            binding.footmarkSelfRefreshWidget.isEnabled = enabled
            binding.footmarkReceiveRefreshWidget.isEnabled = enabled
        }

        viewModel.todayActCount.observe(viewLifecycleOwner) { data ->
            if (data.tabMode == FootMarkMode.RECEIVE) {
                // An empty string leaves the previous count in place; counts tagged SELF are
                // ignored, since only the receive tab shows them.
                if (data.item.isNotEmpty()) binding.footmarkReceiveTvCountToday.text = data.item
            }
        }

        viewModel.totalActCount.observe(viewLifecycleOwner) { data ->
            if (data.tabMode == FootMarkMode.RECEIVE) {
                if (data.item.isNotEmpty()) binding.footmarkReceiveTvCountTotal.text = data.item
            }
        }

        // Only the tagged tab's empty-state layout is shown or hidden; its texts and buttons come
        // from setupEmptyState.
        viewModel.needEmptyStateLayout.observe(viewLifecycleOwner) { data ->
            when (data.tabMode) {
                FootMarkMode.RECEIVE -> binding.layoutEmptyStateReceive
                FootMarkMode.SELF -> binding.layoutEmptyStateSelf
            }.visibility = if (data.item) View.VISIBLE else View.GONE
        }
    }

    /**
     * Routes a tabMode to its adapter; the swipe-controller version below needs initControls to
     * have run first.
     */
    private fun getListAdapter(mode: FootMarkMode) = when (mode) {
        FootMarkMode.RECEIVE -> receiveListAdapter
        FootMarkMode.SELF -> selfListAdapter
    }

    private fun getSwipeController(mode: FootMarkMode) = when (mode) {
        FootMarkMode.RECEIVE -> receiveSwipeController
        FootMarkMode.SELF -> selfSwipeController
    }

    /**
     * Only changes how the two tab buttons look; the list swap happens in changeList.
     */
    private fun changeTab(tabMode: FootMarkMode) {
        if (tabMode == FootMarkMode.RECEIVE) {
            binding.footmarkBtnReceive.setBackgroundResource(R.drawable.fragment_tab_left_blue)
            binding.footmarkBtnReceive.setTextColor(
                HpmContext.getInstance().resources.getColor(R.color.color_white)
            )
            binding.footmarkBtnSelf.setBackgroundResource(R.drawable.fragment_tab_right_white)
            binding.footmarkBtnSelf.setTextColor(
                HpmContext.getInstance().resources.getColor(R.color.color_light_gray_8)
            )

        } else {
            binding.footmarkBtnReceive.setBackgroundResource(R.drawable.fragment_tab_left_white)
            binding.footmarkBtnReceive.setTextColor(
                HpmContext.getInstance().resources.getColor(R.color.color_light_gray_8)
            )
            binding.footmarkBtnSelf.setBackgroundResource(R.drawable.fragment_tab_right_blue)
            binding.footmarkBtnSelf.setTextColor(
                HpmContext.getInstance().resources.getColor(R.color.color_white)
            )
        }
    }

    private fun changeList(tabMode: FootMarkMode) {
        if (tabMode == FootMarkMode.RECEIVE) {
            binding.footmarkReceive.visibility = View.VISIBLE
            binding.footmarkSelf.visibility = View.GONE
            binding.footmarkSelfLine.visibility = View.GONE
        } else {
            binding.footmarkReceive.visibility = View.GONE
            binding.footmarkSelf.visibility = View.VISIBLE
            binding.footmarkSelfLine.visibility = View.VISIBLE
        }
        // Every tab change reloads, so the newly shown list is refreshed instead of showing
        // earlier contents.
        viewModel.refresh()
    }

    override fun pressHeaderRightBtn1() {
        // The new mode comes back through editMode_2, which updates the icon, the rows and the
        // action dialog.
        viewModel.switchEditMode()
    }

    private fun transToPictureTopActivity() {
        val intent = Intent(context, PictureTopActivity::class.java)
        callStartActivitySlideInTransition(intent)
    }

    private fun transToSettingTopActivity() {
        val intent = Intent(HpmContext.getInstance(), SettingTopActivity::class.java)
        // Started with REQUEST_SETTING, unlike PictureTopActivity, which is launched with no
        // request code.
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_SETTING)
    }

    private fun showUserListActionDialog() {
        dismissUserActionDialog()
        // The actions form one group of three; whichever is chosen goes to dispatchUserListAction.
        actionItemDialog = super.showUserListActionDialog(
            arrayOf(
                arrayOf(
                    UserListAction.DELETE_FOOTPRINTS,
                    UserListAction.IGNORE,
                    UserListAction.DONT_WATCH
                )
            )
        ) { action -> viewModel.dispatchUserListAction(action) }
    }

    private fun dismissUserActionDialog() {
        actionItemDialog?.dismiss()
        // Clearing the field keeps the entities observer away from a dismissed dialog.
        actionItemDialog = null
    }
}
