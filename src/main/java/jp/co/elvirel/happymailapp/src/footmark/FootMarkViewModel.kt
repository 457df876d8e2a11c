/*
 * Presents two footmark tabs, RECEIVE and SELF, to one screen through a single view model, with
 * each tab's list logic held in its own FootMarkTabBaseViewModel subclass. At construction, every
 * LiveData of both tabs is merged into one MediatorLiveData here. Tab-specific values are wrapped
 * in FootMarkTabEntity with the tab type so observers can route them to the right page. Loading,
 * errors, refresh state and action responses are forwarded unwrapped. User actions go only to the
 * tab chosen by currentTab through getCurrentViewModel.
 */
package jp.co.elvirel.happymailapp.src.footmark

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.src.common.UserListBaseViewModel
import jp.co.elvirel.happymailapp.src.common.custom_type.FootMarkMode
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode
import jp.co.elvirel.happymailapp.src.common.entity.ConfirmActionEntity
import jp.co.elvirel.happymailapp.src.common.entity.FootMarkPrepareEntity
import jp.co.elvirel.happymailapp.src.common.entity.FootMarkTabEntity
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity
import jp.co.elvirel.happymailapp.wrapper.CheckBoxItemList

class FootMarkViewModel : UserListBaseViewModel<NewListProfileEntity>() {

    /**
     * Each private subclass differs only in the default tabType it supplies. That value tags
     * everything its tab forwards.
     */
    private class FootMarkReceiveViewModel(

            override val tabType: FootMarkMode = FootMarkMode.RECEIVE

    ) : FootMarkTabBaseViewModel()

    private class FootMarkSelfViewModel(

            override val tabType: FootMarkMode = FootMarkMode.SELF

    ) :  FootMarkTabBaseViewModel()


    /**
     * These must be declared above init, because property initializers and init run in source
     * order. If they were moved below it, init would read them before they are set.
     */
    private val receiveViewModel: FootMarkReceiveViewModel = FootMarkReceiveViewModel()

    private val selfViewModel: FootMarkSelfViewModel = FootMarkSelfViewModel()

    /**
     * Starts on RECEIVE. getCurrentViewModel maps this value to the tab that receives clicks and
     * updates.
     */
    val currentTab = MutableLiveData(FootMarkMode.RECEIVE)

    val entities = MediatorLiveData<FootMarkTabEntity<CheckBoxItemList<NewListProfileEntity>>>()

    val editMode_2  = MediatorLiveData<FootMarkTabEntity<UserListEditMode>>()

    /**
     * This and the other unwrapped mediators keep no tab tag, so a value set by either tab
     * replaces the last one, whichever tab is showing.
     */
    val loading = MediatorLiveData<Boolean>()

    val responseError = MediatorLiveData<BaseModel>()

    val confirmSwipeDeleteEntity = MediatorLiveData<ConfirmActionEntity<NewListProfileEntity>>()

    val cancelSwipe = MediatorLiveData<FootMarkTabEntity<Boolean>>()

    val swipeEnabled = MediatorLiveData<FootMarkTabEntity<Boolean>>()

    val refreshEnabled = MediatorLiveData<Boolean>()

    val needScrollToTop = MediatorLiveData<FootMarkTabEntity<Boolean>>()

    val userListActionResponse = MediatorLiveData<UserListActionResponse>()

    val prepareActionResponse = MediatorLiveData<FootMarkTabEntity<FootMarkPrepareEntity>>()

    val todayActCount = MediatorLiveData<FootMarkTabEntity<String>>()

    val totalActCount = MediatorLiveData<FootMarkTabEntity<String>>()

    val needEmptyStateLayout = MediatorLiveData<FootMarkTabEntity<Boolean>>()

    init {

        // Forward each tab's LiveData, tagging tab-specific values with the tab type
        listOf(receiveViewModel, selfViewModel).forEach { item ->

            val tabType = item.tabType

            entities.addSource(item.entities) {
                entities.value = FootMarkTabEntity(tabType, it)
            }

            editMode_2.addSource(item.editMode) {
                editMode_2.value = FootMarkTabEntity(tabType, it)
            }

            loading.addSource(item.loading) {
                loading.value = it
            }

            responseError.addSource(item.responseError) {
                responseError.value = it
            }

            confirmSwipeDeleteEntity.addSource(item.confirmSwipeDeleteEntity) {
                confirmSwipeDeleteEntity.value = it
            }

            cancelSwipe.addSource(item.cancelSwipe) {
                cancelSwipe.value = FootMarkTabEntity(tabType, it)
            }

            swipeEnabled.addSource(item.swipeEnabled) {
                swipeEnabled.value = FootMarkTabEntity(tabType, it)
            }

            refreshEnabled.addSource(item.refreshEnabled) {
                refreshEnabled.value = it
            }

            needScrollToTop.addSource(item.needScrollToTop) {
                needScrollToTop.value = FootMarkTabEntity(tabType, it)
            }

            userListActionResponse.addSource(item.userListActionResponse) {
                userListActionResponse.value = it
            }

            prepareActionResponse.addSource(item.prepareActionRes) {
                prepareActionResponse.value = FootMarkTabEntity(tabType, it)
            }

            todayActCount.addSource(item.todayActCount) {
                todayActCount.value = FootMarkTabEntity(tabType, it)
            }

            totalActCount.addSource(item.totalActCount) {
                totalActCount.value = FootMarkTabEntity(tabType, it)
            }

            needEmptyStateLayout.addSource(item.needEmptyStateLayout) {
                needEmptyStateLayout.value = FootMarkTabEntity(tabType, it)
            }
        }
    }

    /**
     * An unset currentTab yields null, and every caller uses a null-safe call, so the action is
     * then silently skipped.
     */
    override fun getCurrentViewModel(): FootMarkTabBaseViewModel? {

        return when (currentTab.value) {

            FootMarkMode.RECEIVE -> receiveViewModel
            FootMarkMode.SELF -> selfViewModel
            else -> null
        }
    }

    fun changeTab(mode: FootMarkMode) {

        // Reselecting the shown tab does nothing, which leaves its edit mode untouched.
        if (mode == currentTab.value) return

        launchJob {

            // This must run before currentTab changes, so the reset hits the tab being left. For
            // example, leaving RECEIVE while in EDIT sets RECEIVE to NONE, then switches to SELF.
            getCurrentViewModel()?.setEditMode(UserListEditMode.NONE)

            currentTab.value = mode
        }
    }

    override fun handleItemClick(entity: NewListProfileEntity) {

        launchJob {

            val currentVM = getCurrentViewModel() ?: return@launchJob

            // Only EDIT toggles the item's checkbox. Any other mode, including an unset one,
            // prepares to browse the profile instead.
            when (currentVM.editMode.value) {

                UserListEditMode.EDIT ->

                    currentVM.switchChecked(entity)

                else ->

                    currentVM.prepareBrowsProf(entity)
            }
        }
    }

    /**
     * Only the current tab's copy of the entity is updated. The other tab is not touched.
     */
    fun updateNewMark(entity: NewListProfileEntity) {
        launchJob {
            getCurrentViewModel()?.updateNewMark(entity)
        }
    }
}
