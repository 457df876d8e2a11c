/*
 * Coordinates a three-tab log screen by owning one child view model per TypeLogMode and merging
 * their LiveData into one set of MediatorLiveData fields for the UI to observe. Per-tab streams
 * such as list entities, edit mode, swipe and empty-state flags are wrapped in TypeLogTabEntity
 * with the source tab's mode so observers can route them. Loading, errors and responses are
 * forwarded untagged. currentTab picks which child receives user actions through
 * getCurrentViewModel, and each action runs inside launchJob.
 */
package jp.co.elvirel.happymailapp.src.typelog

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.SendTypeResponse
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.src.common.UserListBaseViewModel
import jp.co.elvirel.happymailapp.src.common.custom_type.TypeLogMode
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode
import jp.co.elvirel.happymailapp.src.common.entity.ConfirmActionEntity
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogBrowsProfEntity
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogPrepareEntity
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogTabEntity
import jp.co.elvirel.happymailapp.wrapper.CheckBoxItemList

class TypeLogViewModel :
    UserListBaseViewModel<TypeLogProfileEntity>() {
    /**
     * The children are declared above the init block so they are already built when init registers
     * their LiveData, since property initializers and init run in textual order.
     */
    private val receiveViewModel = TypeLogReceiveViewModel()
    private val selfViewModel = TypeLogSelfViewModel()
    private val mutualLoveViewModel = TypeLogMutualLoveViewModel()

    /**
     * Starts on RECEIVE, so getCurrentViewModel resolves to the receive tab before any changeTab
     * call.
     */
    val currentTab = MutableLiveData(TypeLogMode.RECEIVE)
    val displayMessageDetailEntity = MutableLiveData<TypeLogProfileEntity>()
    val dialogConfirmProfEntity = MutableLiveData<TypeLogBrowsProfEntity>()

    /**
     * Holds only the latest emission from any tab, so a later tab's value replaces an earlier one
     * and observers must read tabMode to update the right list.
     */
    val entities =
        MediatorLiveData<TypeLogTabEntity<CheckBoxItemList<TypeLogProfileEntity>>>()
    val editMode_2 =
        MediatorLiveData<TypeLogTabEntity<UserListEditMode>>()
    /**
     * Untagged, so the value reflects whichever tab emitted last, regardless of currentTab.
     */
    val loading = MediatorLiveData<Boolean>()
    val responseError = MediatorLiveData<BaseModel>()

    val prepareActionRes = MediatorLiveData<TypeLogTabEntity<TypeLogPrepareEntity>>()
    val needShowPromoPhotoBnr = MediatorLiveData<Boolean>()

    val confirmSwipeDeleteEntity = MediatorLiveData<ConfirmActionEntity<TypeLogProfileEntity>>()

    val cancelSwipe = MediatorLiveData<TypeLogTabEntity<Boolean>>()
    val swipeEnabled = MediatorLiveData<TypeLogTabEntity<Boolean>>()
    val sendTypeResponse = MediatorLiveData<SendTypeResponse>()
    val refreshEnabled = MediatorLiveData<Boolean>()
    val needScrollToTop = MediatorLiveData<TypeLogTabEntity<Boolean>>()
    val userListActionResponse = MediatorLiveData<UserListActionResponse>()

    val needEmptyStateLayout = MediatorLiveData<TypeLogTabEntity<Boolean>>()

    /**
     * The when covers every TypeLogMode on a non-null argument, so unlike getCurrentViewModel this
     * never returns null.
     */
    private fun getViewModel(mode: TypeLogMode): TypeLogTabBaseViewModel {
        return when (mode) {
            TypeLogMode.RECEIVE -> receiveViewModel
            TypeLogMode.SELF -> selfViewModel
            TypeLogMode.MUTUAL_LOVE -> mutualLoveViewModel
        }
    }

    init {
        // Forward each tab's LiveData to the shared mediators, tagging per-tab values with the tab type
        arrayOf(
            receiveViewModel,
            selfViewModel,
            mutualLoveViewModel
        ).forEach { tabViewModel ->
            entities.addSource(tabViewModel.entities) { listItem ->
                entities.value = TypeLogTabEntity(
                    tabMode = tabViewModel.tabType,
                    item = listItem
                )
            }

            // Tagged with tabType like entities, so the screen can tell which tab entered or left
            // edit mode.
            editMode_2.addSource(tabViewModel.editMode) { mode ->
                editMode_2.value = TypeLogTabEntity(
                    tabMode = tabViewModel.tabType,
                    item = mode
                )
            }

            loading.addSource(tabViewModel.loading) { isLoading ->
                loading.value = isLoading
            }

            responseError.addSource(tabViewModel.responseError) { error ->
                responseError.value = error
            }

            prepareActionRes.addSource(tabViewModel.prepareActionRes) { res ->
                prepareActionRes.value = TypeLogTabEntity(
                    tabMode = tabViewModel.tabType,
                    item = res
                )
            }

            needShowPromoPhotoBnr.addSource(tabViewModel.needShowPromoPhotoBnr) {
                needShowPromoPhotoBnr.value = it
            }

            confirmSwipeDeleteEntity.addSource(tabViewModel.confirmSwipeDeleteEntity) {
                confirmSwipeDeleteEntity.value = it
            }

            cancelSwipe.addSource(tabViewModel.cancelSwipe) {
                cancelSwipe.value = TypeLogTabEntity(
                    tabMode = tabViewModel.tabType,
                    item = it
                )
            }

            swipeEnabled.addSource(tabViewModel.swipeEnabled) {
                swipeEnabled.value = TypeLogTabEntity(
                    tabMode = tabViewModel.tabType,
                    item = it
                )
            }

            sendTypeResponse.addSource(tabViewModel.sendTypeResponse) {
                sendTypeResponse.value = it
            }

            refreshEnabled.addSource(tabViewModel.refreshEnabled) {
                refreshEnabled.value = it
            }

            needScrollToTop.addSource(tabViewModel.needScrollToTop) {
                needScrollToTop.value = TypeLogTabEntity(
                    tabMode = tabViewModel.tabType,
                    item = it
                )
            }

            userListActionResponse.addSource(tabViewModel.userListActionResponse) {
                userListActionResponse.value = it
            }

            needEmptyStateLayout.addSource(tabViewModel.needEmptyStateLayout) {
                needEmptyStateLayout.value = TypeLogTabEntity(
                    tabMode = tabViewModel.tabType,
                    item = it
                )
            }
        }
    }

    /**
     * Yields null only when currentTab holds null; callers use safe calls or an early return, so
     * actions then do nothing.
     */
    override fun getCurrentViewModel() =
        when (currentTab.value) {
            TypeLogMode.RECEIVE -> receiveViewModel
            TypeLogMode.SELF -> selfViewModel
            TypeLogMode.MUTUAL_LOVE -> mutualLoveViewModel
            else -> null
        }

    fun changeTab(mode: TypeLogMode) {
        // Re-selecting the active tab returns early, keeping its edit mode and empty-state flag.
        if (mode == currentTab.value) return
        launchJob {
            // These steps act on the outgoing tab because currentTab is set last; for example,
            // switching RECEIVE to SELF resets RECEIVE's edit mode to NONE, while moving the
            // assignment up would reset SELF instead.
            getCurrentViewModel()?.needEmptyStateLayout?.value = false
            getCurrentViewModel()?.setEditMode(UserListEditMode.NONE)
            getCurrentViewModel()?.needEmptyStateLayout?.value = false
            currentTab.value = mode
        }
    }

    /**
     * In EDIT mode a tap toggles the item's check state; otherwise it either asks for confirmation
     * or opens the profile.
     */
    override fun handleItemClick(entity: TypeLogProfileEntity) {
        launchJob {
            if (getCurrentViewModel()?.editMode?.value == UserListEditMode.EDIT) {
                getCurrentViewModel()?.switchChecked(entity)
            } else {
                // When the flag is "1", a dialog is shown with a fixed title resource and the
                // tab's unconfirmedMsg, or an empty message if that is null; any other value opens
                // the profile directly through the inherited displayProfEntity.
                if (entity.member_mikakunin_flg == "1") {
                    val message = getCurrentViewModel()?.unconfirmedMsg ?: ""
                    val title =
                        HpmContext.getInstance().resources.getString(R.string.confirm_title_delete_type)
                    dialogConfirmProfEntity.value =
                        TypeLogBrowsProfEntity(title, message, entity)
                } else {
                    displayProfEntity.value = entity
                }
            }
        }
    }

    fun sendType(entity: TypeLogProfileEntity) {
        launchJob {
            // Only the RECEIVE tab forwards the send; on SELF or MUTUAL_LOVE the call does
            // nothing. getViewModel is used because the tab is already known here.
            when (currentTab.value) {
                TypeLogMode.RECEIVE -> getViewModel(TypeLogMode.RECEIVE).sendType(entity)
                else -> Unit
            }
        }
    }

    /**
     * Only publishes the entity for the screen to observe; no child view model is involved.
     */
    fun browsMessageDetail(entity: TypeLogProfileEntity) {
        launchJob {
            displayMessageDetailEntity.value = entity
        }
    }

    fun prepareBrowsProf(entity: TypeLogProfileEntity) {
        launchJob {
            // Returns from the launched job, not from prepareBrowsProf, when no tab is current.
            val currentVM = getCurrentViewModel() ?: return@launchJob
            currentVM.prepareBrowsProf(entity)
        }
    }

    /**
     * Each nested class only fixes tabType, and all behaviour comes from TypeLogTabBaseViewModel;
     * that tabType is the value init uses to tag forwarded data.
     */
    private class TypeLogSelfViewModel(
        override val tabType: TypeLogMode = TypeLogMode.SELF
    ) : TypeLogTabBaseViewModel()


    private class TypeLogReceiveViewModel(
        override val tabType: TypeLogMode = TypeLogMode.RECEIVE
    ) : TypeLogTabBaseViewModel()


    private class TypeLogMutualLoveViewModel(
        override val tabType: TypeLogMode = TypeLogMode.MUTUAL_LOVE
    ) : TypeLogTabBaseViewModel()
}
