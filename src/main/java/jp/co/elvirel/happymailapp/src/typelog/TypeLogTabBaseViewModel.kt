/*
 * Loads pages of profile entries for one tab of a type log and runs the list actions on them, with
 * the concrete subclass choosing the tab through tabType. tabType decides both which list is read
 * from each TypelistResponse and which direction value goes to the list and action APIs. Every
 * network method first claims the shared loading flag through compareAndSetLoading, runs its
 * request on Dispatchers.IO and posts the result or the error to LiveData before clearing the
 * flag. offset and totalCount carry paging state from one load call to the next.
 */
package jp.co.elvirel.happymailapp.src.typelog

import androidx.lifecycle.MutableLiveData
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse
import jp.co.elvirel.happymailapp.api.response.SendTypeResponse
import jp.co.elvirel.happymailapp.api.response.TypelistResponse
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.src.common.UserListTabBaseViewModel
import jp.co.elvirel.happymailapp.src.common.custom_type.TypeLogMode
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode
import jp.co.elvirel.happymailapp.src.common.entity.ConfirmActionEntity
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogPrepareEntity
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity
import jp.co.elvirel.happymailapp.utils.HpmResult
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst
import jp.co.elvirel.happymailapp.utils.UserListActionHelper
import jp.co.elvirel.happymailapp.wrapper.CheckBoxItemList
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Subclasses only supply tabType; loading, deletion, list actions and sending are shared here.
 */
abstract class TypeLogTabBaseViewModel :
    UserListTabBaseViewModel<TypeLogProfileEntity>() {

    private companion object {
        @Deprecated("")
        const val LOAD_LIST_SIZE = 10
    }

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.TYPE)
    annotation class ActionCode

    /**
     * Replaced with mikakunin_msg after each successful load and left as it was when a load fails.
     */
    var unconfirmedMsg: String? = null

    /**
     * Posted by prepareBrowsProf, pairing the parsed prepare result with the entity it was made
     * for.
     */
    val prepareActionRes = MutableLiveData<TypeLogPrepareEntity>()
    /**
     * Posted with null when the response has no no_profile_image value.
     */
    val needShowPromoPhotoBnr = MutableLiveData(false)
    val sendTypeResponse = MutableLiveData<SendTypeResponse>()

    /**
     * override from base class
     */
    override suspend fun load(reload: Boolean) {
        // A paging call stops once every match is held, e.g. totalCount 25 with 25 entities
        // loaded. After a reset totalCount is -1, which no list size equals, so the next call
        // still loads.
        if (!reload) {
            val allMatchCount = totalCount
            if (allMatchCount == entities.value?.size) {
                return
            }
        }
        // Returns at once if another request holds the loading flag.
        if (!compareAndSetLoading(false, true)) {
            return
        }

        // A reload starts paging again from zero and empties the current list before the request.
        if (reload) {
            offset = 0
            totalCount = -1
            synchronized(entities) {
                entities.value?.clear()
            }
        }

        when (val res = withContext(Dispatchers.IO) { callGetTypeList() }) {
            is HpmResult.Success<TypelistResponse> -> {
                val res = res.data
                // Advances by the page size whatever the number of items returned, e.g. 0 to 10
                // after the first page.
                offset = offset + LOAD_LIST_SIZE
                // A missing count becomes 0, so with an empty list the next paging call stops at
                // the size check.
                totalCount = res.all_count ?: 0

                synchronized(entities) {
                    // Each entity is converted through HpmContext and added together with the
                    // current selectAll value.
                    getEntityListFromResponse(res)?.forEach {
                        entities.value?.add(HpmContext.getInstance().getConvertTypeProfileEntityToString(it), selectAll)
                    }
                    needEmptyStateLayout.value = entities.value?.size == 0
                }
                notifyEntitiesChanged()

                unconfirmedMsg = res.mikakunin_msg
                // True only when the value is "1"; any other non-null value gives false.
                needShowPromoPhotoBnr.value = res.no_profile_image?.run { this == "1" }
            }
            is HpmResult.Failure -> {
                responseError.value = res.data
            }
        }
        // Runs after failures too, so a reload always asks the list to scroll back to the top.
        if (reload) needScrollToTop.value = true
        setLoading(false)
    }

    /**
     * override from base class
     */
    override fun requestSwipeDelete(pos: Int) {
        // Asks for confirmation only when an item is found at pos; nothing is posted otherwise.
        entities.value?.getItem(pos)?.let { profile ->
            confirmSwipeDeleteEntity.value =
                ConfirmActionEntity("", HpmContext.getInstance().resources.getString(R.string.confirm_msg_delete_swipe_type), profile)
        }
    }

    /**
     * Deletes one entity for the tab's direction; the caller's loading claim decides whether
     * anything is sent.
     */
    override suspend fun removeItem(entity: TypeLogProfileEntity) {
        if (!compareAndSetLoading(false, true)) {
            return
        }
        val res = withContext(Dispatchers.IO) { UserListActionHelper.deleteTypeList(entity, direction) }
        when (res) {
            is HpmResult.Success -> {
                val result: UserListActionResponse = res.data
                userListActionResponse.value = result
            }
            is HpmResult.Failure -> {
                responseError.value = res.data
            }
        }
        // Edit mode is left whether the request succeeded or failed.
        setEditMode(UserListEditMode.NONE)
        setLoading(false)
    }

    /**
     * Applies a list action to the checked entities, ending edit mode afterwards.
     */
    override suspend fun dispatchUserListAction(action: UserListAction) {
        val selectedList = entities.value?.checkedItemList
        // Nothing checked means no request, and the loading flag is not touched.
        if (selectedList.isNullOrEmpty()) {
            return
        }
        if (!compareAndSetLoading(false, true)) {
            return
        }

        val res = withContext(Dispatchers.IO) {
            when (action) {
                UserListAction.IGNORE -> {
                    // selectAll picks the AllRegister variant over Register, and the checked
                    // list is still passed.
                    val action = if (selectAll) UserListActionApiConst.UpdateType.AllRegister else UserListActionApiConst.UpdateType.Register
                    UserListActionHelper.updateDenyList(selectedList, direction, action)
                }
                UserListAction.DONT_WATCH -> {
                    val action = if (selectAll) UserListActionApiConst.UpdateType.AllRegister else UserListActionApiConst.UpdateType.Register
                    UserListActionHelper.updateNoWatchList(selectedList, direction, action)
                }
                UserListAction.DELETE_TYPE -> {
                    // selectAll picks the All delete type over Single.
                    val action = if (selectAll) UserListActionApiConst.DeleteType.All else UserListActionApiConst.DeleteType.Single
                    UserListActionHelper.deleteTypeList(selectedList, direction, action)
                }
                else -> null
            }
        }
        when (res) {
            is HpmResult.Success -> {
                val result: UserListActionResponse = res.data
                userListActionResponse.value = result
            }
            is HpmResult.Failure -> {
                responseError.value = res.data
            }
            // Actions other than the three handled ones send nothing but still reach the edit mode
            // reset below.
            null -> {}
        }
        setEditMode(UserListEditMode.NONE)
        setLoading(false)
    }

    /**
     * Sends a prepare_action request with action code 71 for the entity and posts the parsed
     * result.
     */
    suspend fun prepareBrowsProf(entity: TypeLogProfileEntity) {
        if (!compareAndSetLoading(false, true)) {
            return
        }
        val res = withContext(Dispatchers.IO) { callPrepareAction(71, entity) }
        when (res) {
            is HpmResult.Success<*> -> {
                // The untyped success data is cast to PrepareActionResponse before being parsed.
                val result = (res.data as PrepareActionResponse).responseParse()
                prepareActionRes.value = TypeLogPrepareEntity(result, entity)
            }
            is HpmResult.Failure -> {
                responseError.value = res.data
            }
        }
        setLoading(false)
    }

    /**
     * Runs two requests in order, holding the loading flag across both: prepare_action with code
     * "70", then send_type.
     */
    suspend fun sendType(entity: TypeLogProfileEntity) {
        if (!compareAndSetLoading(false, true)) {
            return
        }

        when (val res = withContext(Dispatchers.IO) { callTypePrepare(entity) }) {
            is HpmResult.Success<*> -> {}
            else -> {
                // Any result other than Success stops here, so send_type is only called after a
                // successful prepare.
                if (res is HpmResult.Failure) {
                    responseError.value = res.data
                }
                setLoading(false)
                return
            }
        }

        when (val res = withContext(Dispatchers.IO) { callSendType(entity) }) {
            is HpmResult.Success<SendTypeResponse> -> {
                sendTypeResponse.value = res.data
            }
            is HpmResult.Failure -> {
                responseError.value = res.data
            }
        }
        setLoading(false)
    }

    /**
     * get entity list from response depend on mode status
     */
    private fun getEntityListFromResponse(res: TypelistResponse): List<TypeLogProfileEntity>? {
        // Each tab reads its own list from the same response type, so one endpoint serves all
        // three tabs.
        return when (tabType) {
            TypeLogMode.RECEIVE -> res.type_sareta
            TypeLogMode.SELF -> res.type_sita
            TypeLogMode.MUTUAL_LOVE -> res.type_ryoomoi
        }
    }

    /**
     * Read by getEntityListFromResponse and direction each time they are used.
     */
    abstract val tabType: TypeLogMode


    /**
     * get selected direction status for API
     */
    private val direction: UserListActionApiConst.DirectionType
        get() = when (tabType) {
            // Gives the direction sent to typelist and to the delete, deny and no-watch list
            // updates.
            TypeLogMode.RECEIVE -> UserListActionApiConst.DirectionType.Receive
            TypeLogMode.SELF -> UserListActionApiConst.DirectionType.Self
            TypeLogMode.MUTUAL_LOVE -> UserListActionApiConst.DirectionType.Mutual
        }

    /**
     * typelist request call
     */
    private suspend fun callGetTypeList(): HpmResult<TypelistResponse> {
        // The next page starts at the current offset and asks for LOAD_LIST_SIZE items, both sent
        // as strings.
        return HpmContext.getInstance().repo.remote.typelist(direction.value, offset.toString(), LOAD_LIST_SIZE.toString())
    }

    /**
     * prepare_action request call before sending a type
     */
    private suspend fun callTypePrepare(entity: TypeLogProfileEntity): HpmResult<PrepareActionResponse> {
        // The two trailing arguments are sent as empty strings.
        return HpmContext.getInstance().repo.remote.prepare_action("70", entity.to_member_seq_id, "", "")
    }

    /**
     * send_type request call
     */
    private suspend fun callSendType(entity: TypeLogProfileEntity): HpmResult<SendTypeResponse> {
        // Sends the device id, session token and location string, with the fixed value "typelist"
        // as the last argument.
        return HpmContext.getInstance().repo.remote.send_type(
            HpmContext.getInstance().hpmDeviceId,
            HpmContext.getSessionToken(),
            HpmContext.getInstance().locationConvertString,
            entity.to_member_seq_id,
            "typelist"
        )
    }

    /**
     * The code is typed with the ActionCode annotation and sent as its decimal string.
     */
    private suspend fun callPrepareAction(
        actionCode: @ActionCode Int,
        entity: TypeLogProfileEntity
    ): HpmResult<PrepareActionResponse> {
        return HpmContext.getInstance().repo.remote.prepare_action(actionCode.toString(), entity.to_member_seq_id, "", "")
    }

}
