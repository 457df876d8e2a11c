/*
 * A fragment that shows two lists of profile entries, received and self, and lets the user switch
 * between them with two tab buttons. onCreateView inflates the data binding, wires both
 * RecyclerViews with swipe-to-delete, pull-to-refresh and load-more-on-scroll, then registers
 * LiveData observers. User actions go to LikeListViewModel or its receiveViewModel and
 * selfViewModel. What the screen shows comes back only through the observers: list contents,
 * refresh spinners, swipe mode, dialogs, header buttons, tab colours and the sliding delete
 * footer. Dialog callbacks send confirmed choices back to the view model, and onResume reloads
 * from the first page every time the fragment resumes.
 */
package jp.co.elvirel.happymailapp.src.likelist

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.customview.RvSwipeController
import jp.co.elvirel.happymailapp.customview.SwipeAbleLinearLayoutManager
import jp.co.elvirel.happymailapp.customview.decoration.RvDividerItemDecoration
import jp.co.elvirel.happymailapp.databinding.FragmentLikelistBinding
import jp.co.elvirel.happymailapp.src.common.adapter.LikeListAdapter
import jp.co.elvirel.happymailapp.src.common.custom_type.ConfirmInfo
import jp.co.elvirel.happymailapp.src.common.custom_type.LikeListHeaderMode
import jp.co.elvirel.happymailapp.src.common.custom_type.LikeListMode
import jp.co.elvirel.happymailapp.src.common.custom_type.PopupInfo
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity
import jp.co.elvirel.happymailapp.utils.ReproUtils
import jp.co.elvirel.happymailapp.utils.TextSizeUtils

/**
 * Gets its header right-button presses from the host activity through
 * LikeListActivity.HeaderCallback and forwards them to the view model.
 */
class LikeListFragment : BaseFragment(), LikeListActivity.HeaderCallback {
    /**
     * Scoped to this fragment by viewModels(), so the same instance is shared by the layout
     * binding, the adapter callback and every observer.
     */
    private val viewModel by viewModels<LikeListViewModel>()

    /**
     * Assigned in onCreateView before initControls and initLiveData run, since both read it.
     */
    internal lateinit var binding: FragmentLikelistBinding
    private lateinit var swipeController: RvSwipeController
    /**
     * Lazy because adapterCallback is declared further down. Property initializers run in
     * declaration order, so eager creation here would receive an unassigned callback. By the time
     * initControls first touches the adapter, adapterCallback is set. The true flag marks this as
     * the received-list adapter, and selfListAdapter below passes false.
     */
    private val listAdapter by lazy { LikeListAdapter(true, adapterCallback) }

    /**
     * Swipe controller for the self list. It is kept apart from swipeController so each list
     * resets and cancels its own swipe state.
     */
    private lateinit var selfSwipeController: RvSwipeController
    private val selfListAdapter by lazy {
        LikeListAdapter(false, adapterCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Setting lifecycleOwner lets LiveData expressions in the layout update on their own. The
        // viewModel binding variable is what the viewModel?. calls inside initControls resolve to.
        binding = DataBindingUtil.inflate<FragmentLikelistBinding>(layoutInflater, R.layout.fragment_likelist, container, false).apply {
            this.viewModel = this@LikeListFragment.viewModel
            lifecycleOwner = this@LikeListFragment
        }

        // initControls must run first because it assigns swipeController and selfSwipeController,
        // which the observers in initLiveData use.
        initControls()
        initLiveData()

        ReproUtils.autoMask(binding.root, this::class.java.simpleName)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Records the screen view on every resume, not only on first creation.
        ReproUtils.trackEvent("like_main")

        // forceRequest and isToFirst make each return to the screen reload the list from the top
        // instead of reusing cached data.
        viewModel.likeList(forceRequest = true, isToFirst = true)
    }

    /**
     * Inside this with(binding) block, viewModel refers to the binding's nullable variable, which
     * is why calls here use ?.. It holds the same instance set in onCreateView.
     */
    fun initControls() = with(binding) {

        // TextSizeUtils returns a pixel size scaled to screen height, so COMPLEX_UNIT_PX is
        // required. Using sp here would scale the value a second time. The count numbers use the
        // 26dp ratio and their unit labels the 14dp ratio.
        likelistReceiveTvCountToday.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_26dp).toFloat()
        )
        likelistReceiveTvCountTodayUnit.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp).toFloat()
        )
        likelistReceiveTvCountTotal.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_26dp).toFloat()
        )
        likelistReceiveTvCountTotalUnit.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp).toFloat()
        )

        // 受信一覧
        likelistReceiveRvReceive.adapter = listAdapter
        likelistReceiveRvReceive.layoutManager = LinearLayoutManager(activity)
        // A swipe on a row's listrow_likefoot_swipe_frame exposes its delete button, and the
        // controller passes the row's adapter position to requestSwipeDelete. Both lists call the
        // same method with only a position, so nothing here says which list the row came from.
        swipeController = RvSwipeController(
            likelistReceiveRvReceive,
            SwipeAbleLinearLayoutManager(
                HpmContext.getInstance(),
                LinearLayout.VERTICAL,
                false
            ),
            { adapterPosition -> viewModel?.requestSwipeDelete(adapterPosition) },
            R.id.listrow_likefoot_swipe_frame,
            R.id.listrow_likefoot_swipe_btn_delete
        )
        // Registered as an item touch listener so the controller can intercept drags on rows
        // before the RecyclerView scrolls.
        likelistReceiveRvReceive.addOnItemTouchListener(swipeController)
        val divider = RvDividerItemDecoration()
        likelistReceiveRvReceive.addItemDecoration(divider.dividerItemDecoration() as RecyclerView.ItemDecoration)

        // Asks for the next page whenever a vertical scroll leaves the last item on screen.
        likelistReceiveRvReceive.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // RecyclerView also calls onScrolled with 0, 0 after a layout pass. Skipping that
                // case keeps a relayout from triggering a page load.
                if (dy == 0) return
                val linerLayoutManager = likelistReceiveRvReceive.layoutManager as LinearLayoutManager
                val firstVisibleItem = linerLayoutManager.findFirstVisibleItemPosition()
                val visibleItemCount = linerLayoutManager.childCount
                val totalItemCount = linerLayoutManager.itemCount
                // Example: first visible 10, 5 children and 15 items gives 10 + 5 >= 15, so
                // likeList(false) requests more. This can fire on every scroll event while the
                // bottom stays in view.
                if (onScrollLower(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    viewModel?.likeList(false)
                }
            }
        })

        //PTR
        likelistReceiveRefreshWidgetReceive.setColorSchemeResources(
            R.color.color_ptr_1,
            R.color.color_ptr_2,
            R.color.color_ptr_1,
            R.color.color_ptr_2
        )
        // Pull-to-refresh makes the same full reload as onResume.
        likelistReceiveRefreshWidgetReceive.setOnRefreshListener { viewModel?.likeList(forceRequest = true, isToFirst = true) }

        // Only tells the view model the mode. The list containers swap in the likeMode observer
        // and the tab colours in the tab observer.
        likelistBtnReceive.setOnClickListener {
            viewModel?.changeLikeMode(LikeListMode.RECEIVE_MODE)
        }

        // 送信一覧
        likelistSelfRv.adapter = selfListAdapter
        likelistSelfRv.layoutManager = LinearLayoutManager(activity)
        // Mirrors the received-list setup for the self list, with the same row ids and the same
        // requestSwipeDelete target.
        selfSwipeController = RvSwipeController(
            likelistSelfRv,
            SwipeAbleLinearLayoutManager(
                HpmContext.getInstance(),
                LinearLayout.VERTICAL,
                false
            ),
            { adapterPosition ->   viewModel?.requestSwipeDelete(adapterPosition) },
            R.id.listrow_likefoot_swipe_frame,
            R.id.listrow_likefoot_swipe_btn_delete
        )
        likelistSelfRv.addOnItemTouchListener(selfSwipeController)
        val selfDivider = RvDividerItemDecoration()
        likelistSelfRv.addItemDecoration(selfDivider.dividerItemDecoration() as RecyclerView.ItemDecoration)

        likelistSelfRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy == 0) return
                val linerLayoutManager = likelistSelfRv.layoutManager as LinearLayoutManager
                val firstVisibleItem = linerLayoutManager.findFirstVisibleItemPosition()
                val visibleItemCount = linerLayoutManager.childCount
                val totalItemCount = linerLayoutManager.itemCount
                if (onScrollLower(firstVisibleItem, visibleItemCount, totalItemCount)) {
                    viewModel?.likeList(false)
                }
            }
        })

        //PTR
        likelistSelfRefreshWidget.setColorSchemeResources(
            R.color.color_ptr_1,
            R.color.color_ptr_2,
            R.color.color_ptr_1,
            R.color.color_ptr_2
        )
        likelistSelfRefreshWidget.setOnRefreshListener { viewModel?.likeList(forceRequest = true, isToFirst = true) }

        likelistBtnSelf.setOnClickListener {
            viewModel?.changeLikeMode(LikeListMode.SELF_MODE)
        }

        // フッター
        likelistReceiveBtnDeleteDummy.setColorFilter(HpmContext.getInstance().resources.getColor(R.color.color_alpha_white))
        // Deletes nothing directly. Actual deletion waits for the DELETE confirm dialog's yes
        // answer, handled in initLiveData.
        likelistReceiveBtnDelete.setOnClickListener {
            viewModel?.requestDeleteEachList()
        }
    }

    /**
     * Connects adapter rows to the view model. Here viewModel is the fragment's own non-null
     * property, not the binding variable.
     */
    var adapterCallback: LikeListAdapter.AdapterCallback = object : LikeListAdapter.AdapterCallback {
        // isReceive picks which sub view model holds the checkbox state for the row at position.
        override fun setCheckBox(isReceive: Boolean, position: Int) {
            if(isReceive) {
                viewModel.receiveViewModel.setCheckBox(position)
            } else viewModel.selfViewModel.setCheckBox(position)
        }

        override fun browsOtherDetail(entity: NewListProfileEntity) {
            // Navigation happens later in the prepareResult observer, once
            // checkPrepareOrActionResult accepts the result.
            viewModel.browsOtherDetail(entity)
        }
    }

    override fun pressHeaderRightBtn1() {
        viewModel.changeMode()
    }

    override fun pressHeaderRightBtn2() {
        viewModel.requestReadOn()
    }

    /**
     * True when the last visible row reaches the end of the data. The zero checks make an empty
     * list or an unlaid-out view return false, so an empty list never asks for another page.
     */
    internal fun onScrollLower(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int): Boolean {
        return visibleItemCount != 0 && totalItemCount != 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount
    }

    /**
     * Every observer uses viewLifecycleOwner, so it is removed when the view is destroyed and
     * added again with the next onCreateView. Inside with(viewModel), bare names such as loading
     * and header are view model members.
     */
    fun initLiveData() = with(viewModel) {
        // True means the received list is empty: the empty view shows and header button 2 changes
        // state. The check on the host type skips both updates, including the empty view, when the
        // host is not a BaseFragmentActivity.
        receiveViewModel.likeReceiveDataCheck.observe(viewLifecycleOwner) {
            val parentActivity = activity
            if (parentActivity is BaseFragmentActivity) {
                if (it) {
                    parentActivity.headerView.changebtnRight2(true)
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    parentActivity.headerView.changebtnRight2(false)
                    binding.emptyView.visibility = View.GONE
                }
            }
        }

        // Same empty-view toggle for the self list, but it leaves the header alone.
        selfViewModel.likeSelfDataCheck.observe(viewLifecycleOwner) {
            val parentActivity = activity
            if (parentActivity is BaseFragmentActivity) {
                if (it) {
                    binding.emptyselfView.visibility = View.VISIBLE
                } else {
                    binding.emptyselfView.visibility = View.GONE
                }
            }
        }

        // A null value clears the adapter. Otherwise swipe flags are reset first, so no row stays
        // swiped open over the new data, and each entity is passed through copy() before
        // submission.
        receiveViewModel.entities.observe(viewLifecycleOwner) {
            it?.let {
                swipeController.initFlags()
                val newList = it.entity.map { entity ->
                    entity.copy()
                }

                // Submitting null first clears the list, so the new list is laid out from scratch
                // instead of diffed. The scroll runs in the commit callback, after the list is
                // applied, and is skipped when it is empty.
                if (it.needScrollToZero) {
                    listAdapter.submitList(null)
                    listAdapter.submitList(newList) {
                        if (listAdapter.itemCount > 0) {
                            binding.likelistReceiveRvReceive.scrollToPosition(0)
                        }
                    }
                } else {
                    listAdapter.submitList(newList)
                }
            } ?: listAdapter.submitList(null)
        }

        // Drives the received list's refresh spinner. The next observer enables or disables
        // pull-to-refresh altogether.
        receiveViewModel.refreshLayoutState.observe(viewLifecycleOwner) {
            binding.likelistReceiveRefreshWidgetReceive.isRefreshing = it
        }

        receiveViewModel.refreshLayoutEnableState.observe(viewLifecycleOwner) {
            binding.likelistReceiveRefreshWidgetReceive.isEnabled = it
        }

        // Swipe mode comes from the view model, for example to block swiping while in checkbox
        // delete mode.
        receiveViewModel.swipeController.observe(viewLifecycleOwner) {
            swipeController.setSwipeMode(it)
        }

        // Closes any open swipe on the received list, as after a swipe-delete confirm answered no.
        receiveViewModel.cancelSwipe.observe(viewLifecycleOwner) {
            swipeController.cancelSwipe()
        }

        // Only true clears the list, and false is ignored.
        receiveViewModel.clearList.observe(viewLifecycleOwner) {
            if(it) listAdapter.submitList(null)
        }

        // Same reset, copy and scroll-to-top logic as the received list, applied to the self
        // adapter and selfSwipeController.
        selfViewModel.entities.observe(viewLifecycleOwner) {
            it?.let {
                selfSwipeController.initFlags()
                val newList = it.entity.map { entity ->
                    entity.copy()
                }

                if (it.needScrollToZero) {
                    selfListAdapter.submitList(null)
                    selfListAdapter.submitList(newList) {
                        if (selfListAdapter.itemCount > 0) {
                            binding.likelistSelfRv.scrollToPosition(0)
                        }
                    }
                } else {
                    selfListAdapter.submitList(newList)
                }
            } ?: selfListAdapter.submitList(null)
        }

        selfViewModel.refreshLayoutState.observe(viewLifecycleOwner) {
            binding.likelistSelfRefreshWidget.isRefreshing = it
        }

        selfViewModel.refreshLayoutEnableState.observe(viewLifecycleOwner) {
            binding.likelistSelfRefreshWidget.isEnabled = it
        }

        selfViewModel.swipeController.observe(viewLifecycleOwner) {
            selfSwipeController.setSwipeMode(it)
        }

        selfViewModel.cancelSwipe.observe(viewLifecycleOwner) {
            selfSwipeController.cancelSwipe()
        }

        selfViewModel.clearList.observe(viewLifecycleOwner) {
            if(it) selfListAdapter.submitList(null)
        }

        // Non-blocking loading indicator. The locking observer below uses a separate display-lock
        // overlay.
        loading.observe(viewLifecycleOwner) {
            if (it) {
                super.showLoading()
            } else {
                super.closeLoading()
            }
        }

        locking.observe(viewLifecycleOwner) {
            if (it) {
                super.showDisplayLockLoading()
            } else {
                super.closeDisplayLockLoading()
            }
        }

        prepareResult.observe(viewLifecycleOwner) {
            // Opens the other user's profile only when the base check accepts the result model.
            if (super.checkPrepareOrActionResult(it.resultModel)) {
                gotoOtherProfileActivity(it.entity)
            }
        }

        simpleErrDialog.observe(viewLifecycleOwner) { errorType ->
            showSimpleErrorDialog(errorType)
        }

        // The callback depends on which action asked for confirmation, and yesStatus 1 means yes.
        // For any other from value callBack stays null and the dialog still shows. Inside these
        // lambdas, it is the confirm info, so it.position is the swiped row.
        confirmDialog.observe(viewLifecycleOwner) {
            var callBack: CommonDialogCallBack? = null
            if (it.from == ConfirmInfo.DELETE) {
                callBack = CommonDialogCallBack { yesStatus ->
                    if (yesStatus == 1) {
                        viewModel.deleteEachList()
                    }
                }
            } else if (it.from == ConfirmInfo.SWIPE_DELETE) {
                callBack = CommonDialogCallBack { yesStatus ->
                    if (yesStatus == 1) {
                        viewModel.removeItem(it.position)
                    } else {
                        // Answering no restores the swiped row, because nothing was removed.
                        viewModel.cancelSwipe()
                    }
                }
            } else if (it.from == ConfirmInfo.ALREADY_READ) {
                callBack = CommonDialogCallBack { yesStatus ->
                    if (yesStatus == 1) {
                        viewModel.updateReadOn()
                    }
                }
            }

            showYesNoConfirmDialog(callBack, it.title, it.msg)
        }

        // After an ALREADY_READ popup closes, the list reloads from the top. After a DELETE popup,
        // afterDeleteEachList runs. Other popups get no callback.
        popupDialog.observe(viewLifecycleOwner) { it ->
            var callBack: CommonDialogCallBack? = null
            if (it.from == PopupInfo.ALREADY_READ) {
                callBack = CommonDialogCallBack { viewModel.likeList(forceRequest = true, isToFirst = true) }
            } else if (it.from == PopupInfo.DELETE) {
                callBack = CommonDialogCallBack { viewModel.afterDeleteEachList() }
            }
            showPopupDialog(it.title, it.msg, callBack)
        }

        // Keeps exactly one of the real and dummy delete buttons visible.
        bottomDeleteBtn.observe(viewLifecycleOwner) {
            binding.likelistReceiveBtnDelete.visibility = if (it) View.VISIBLE else View.GONE
            binding.likelistReceiveBtnDeleteDummy.visibility = if (it) View.GONE else View.VISIBLE
        }

        bottomDeleteBtnFrame.observe(viewLifecycleOwner) {
            if (it) {
                // Returns early when the frame is already shown and not animating, so a repeated
                // true does not replay the slide-in. A running slide-out is replaced by a slide-in.
                val running = binding.likelistReceiveFrameDelete.animation
                if (binding.likelistReceiveFrameDelete.visibility == View.VISIBLE && running?.hasEnded() != false) return@observe
                // Dropping the listener of a running slide-out stops its onAnimationEnd from
                // setting the frame GONE after the slide-in has started.
                running?.setAnimationListener(null)
                binding.likelistReceiveFrameDelete.visibility = View.VISIBLE
                // Starts one full own-height below its position (y 1f) and slides up to 0 over 300
                // ms.
                val ta = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f
                )
                ta.duration = 300;
                binding.likelistReceiveFrameDelete.startAnimation(ta)
            } else {
                // A frame that is already gone needs no slide-out. A repeated false during a
                // running slide-out starts it again, since visibility is still VISIBLE.
                if (binding.likelistReceiveFrameDelete.visibility == View.GONE) return@observe
                // Slides from 0 down by its own height. The frame stays VISIBLE until the
                // animation ends.
                val ta = TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f
                )
                ta.duration = 300;
                ta.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        binding.likelistReceiveFrameDelete.visibility = View.GONE
                    }
                })
                binding.likelistReceiveFrameDelete.startAnimation(ta)
            }
        }

        // Unlike the empty-view observers, this casts the host without a check, so the host must
        // be a BaseFragmentActivity. DELETE_MODE shows a cancel icon and hides button 2.
        // RECEIVE_NORMAL_MODE shows the edit icon and button 2. Any other mode shows the edit icon
        // and hides button 2.
        header.observe(viewLifecycleOwner) {
            val parentActivity = activity as BaseFragmentActivity
            if (it == LikeListHeaderMode.DELETE_MODE) {
                parentActivity.headerView.changeRightBtn2Visible(false)
                parentActivity.changeHeaderRightBtnDrawable(R.drawable.cancel_btn)
            } else if (it == LikeListHeaderMode.RECEIVE_NORMAL_MODE) {
                parentActivity.headerView.changeRightBtn2Visible(true)
                parentActivity.changeHeaderRightBtnDrawable(R.drawable.edit_btn)
            } else {
                parentActivity.headerView.changeRightBtn2Visible(false)
                parentActivity.changeHeaderRightBtnDrawable(R.drawable.edit_btn)
            }
        }

        // Any value other than RECEIVE_MODE shows the self list together with its separator line.
        likeMode.observe(viewLifecycleOwner) {
            if (it == LikeListMode.RECEIVE_MODE) {
                binding.likelistReceive.visibility = View.VISIBLE
                binding.likelistSelf.visibility = View.GONE

                binding.likelistSelfLine.visibility = View.GONE
            } else {
                binding.likelistReceive.visibility = View.GONE
                binding.likelistSelf.visibility = View.VISIBLE

                binding.likelistSelfLine.visibility = View.VISIBLE
            }
        }

        // True highlights the left, received tab in blue. False highlights the right, self tab.
        tab.observe(viewLifecycleOwner) {
            if (it) {
                binding.likelistBtnReceive.setBackgroundResource(R.drawable.fragment_tab_left_blue)
                binding.likelistBtnReceive.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_white))
                binding.likelistBtnSelf.setBackgroundResource(R.drawable.fragment_tab_right_white)
                binding.likelistBtnSelf.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_light_gray_8))
            } else {
                binding.likelistBtnReceive.setBackgroundResource(R.drawable.fragment_tab_left_white)
                binding.likelistBtnReceive.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_light_gray_8))
                binding.likelistBtnSelf.setBackgroundResource(R.drawable.fragment_tab_right_blue)
                binding.likelistBtnSelf.setTextColor(HpmContext.getInstance().resources.getColor(R.color.color_white))
            }
        }
    }

    /**
     * Nothing in this class calls it. It asks the view model to reload through likeListFromMQTT
     * with true.
     */
    fun subscribe_screen_like() {
        viewModel.likeListFromMQTT(true)
    }
}
