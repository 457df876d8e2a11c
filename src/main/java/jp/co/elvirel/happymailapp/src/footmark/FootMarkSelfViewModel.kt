/*
 * Pages through the user's own footmark list from the remote list_profile call and keeps every
 * loaded profile in one growing buffer, publishing snapshots of it to observers through LiveData.
 * footMarkListProc drives each load: it resets paging or stops early, runs asyncFootMarkList on
 * the IO dispatcher, which advances offset, records all_count and appends to entities_buffer on
 * Main, then publishes the list or an error through the shared FootMarkViewModel. Delete mode sets
 * flags on every buffered entity, and setCheckBox keeps the bottom delete button in step with the
 * selection. deleteEachList and removeItem send member ids to delete_each_list while the base view
 * model's locking flag is set.
 */
package jp.co.elvirel.happymailapp.src.footmark

import androidx.lifecycle.MutableLiveData
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.api.response.NewListProfileResponse
import jp.co.elvirel.happymailapp.constants.ActionTypeListProfile
import jp.co.elvirel.happymailapp.constants.ApiSendParameters
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.src.common.custom_type.LikeListHeaderMode
import jp.co.elvirel.happymailapp.src.common.custom_type.LikeListMode
import jp.co.elvirel.happymailapp.src.common.custom_type.PopupInfo
import jp.co.elvirel.happymailapp.src.common.entity.LikeListUserEntity
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity
import jp.co.elvirel.happymailapp.src.common.entity.PopupEntity
import jp.co.elvirel.happymailapp.utils.HpmResult
import jp.co.elvirel.happymailapp.utils.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FootMarkSelfViewModel(val baseViewModel: FootMarkViewModel) {
    /**
     * Paging position sent to list_profile; it is reset to 0 on init and raised by 10 after each
     * successful page.
     */
    var offset = 0
    var entities_buffer: ArrayList<NewListProfileEntity> = arrayListOf()
    /**
     * -1 means the total is not known yet, so before the first response the early-return check
     * cannot match an empty buffer, whose size is 0.
     */
    var all_count = -1
    var count = 10

    var refreshLayoutState: MutableLiveData<Boolean> = MutableLiveData()
    var refreshLayoutEnableState: MutableLiveData<Boolean> = MutableLiveData()
    var entities: MutableLiveData<LikeListUserEntity> = MutableLiveData()
    var swipeController = MutableLiveData<Boolean>()
    var cancelSwipe: MutableLiveData<Boolean> = MutableLiveData()
    var clearList = MutableLiveData<Boolean>()
    var footSelfDataCheck = MutableLiveData<Boolean>()


    /**
     * With needInit false, loading stops once the buffer holds all_count items; for example, with
     * all_count 23 and pages of 10, the fourth call returns at once because the buffer already
     * holds 23.
     */
    suspend fun footMarkListProc(curDeleteMode: Boolean, needInit: Boolean, needScrollToZero: Boolean = false) {
        if (needInit) {
            offset = 0
            all_count = -1
            entities_buffer.clear()
            baseViewModel.bottomDeleteBtn.value = false
        } else {
            // Everything has already been loaded
            if (all_count == entities_buffer.size) return
        }

        baseViewModel.loading.value = true

        // The request runs on the IO dispatcher and the buffer update on the main thread. The
        // LiveData writes below happen after returning to the caller's context.
        val response = withContext(Dispatchers.IO) {
            asyncFootMarkList(curDeleteMode)
        }

        baseViewModel.loading.value = false
        // Ends the pull-to-refresh spinner whether the request succeeded or failed.
        refreshLayoutState.value = false

        when (response) {
            is HpmResult.Success -> {
                // Wraps the same buffer instance, so observers see every entity appended so far,
                // not just the latest page.
                entities.value = LikeListUserEntity(entities_buffer, needScrollToZero)
                // True only when nothing at all has been loaded, which lets the view show its
                // empty state.
                footSelfDataCheck.value = entities_buffer.size == 0
            }
            else -> {
                baseViewModel.simpleErrDialog.value = (response as HpmResult.Failure).data
            }
        }
    }

    suspend fun asyncFootMarkList(curDeleteMode: Boolean): HpmResult<NewListProfileResponse> {
        // offset and count page the request; the other arguments are fixed values sent as they
        // stand.
        val result = HpmContext.getInstance().repo.remote.list_profile(
            ActionTypeListProfile.CODE_FROM_FOOTMARK.type,
            "1",
            "",
            "",
            "",
            "",
            offset,
            count,
            "",
            StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_FOOTLIKE)
        )

        if (result is HpmResult.Success) {
            offset += 10
            // A missing total becomes 0, so an empty first page leaves all_count equal to the
            // buffer size and stops further loads.
            all_count = result.data.all_count?: 0
            // The buffer is changed on Main because the LiveData writes and the other methods read
            // it there.
            withContext(Dispatchers.Main) {
                result.data.profile_list?.let { entities_buffer.addAll(it) }

                // The loop marks the whole buffer, so newly appended rows match the delete mode
                // already on screen.
                if (curDeleteMode) {
                    entities_buffer.forEach {
                        it.transient_isDeleteMode = true
                    }
                }
            }
        }

        return result
    }


    fun setCheckBox(position: Int) {
        // An out-of-range position is ignored.
        entities_buffer.getOrNull(position) ?: return
        // The !! requires transient_isChecked to be non-null on every entity the user can tap.
        entities_buffer[position].transient_isChecked = !entities_buffer[position].transient_isChecked!!
        entities.value = LikeListUserEntity(entities_buffer)

        // The bottom delete button is enabled only while at least one row is checked.
        var existCheckedTrue = false
        entities_buffer.forEach {
            if (it.transient_isChecked!!) {
                existCheckedTrue = true
            }
        }

        baseViewModel.bottomDeleteBtn.value = existCheckedTrue
    }


    /**
     * Deletes the member at position alone, using the same bracketed id format as deleteEachList,
     * and only reports the outcome without touching the buffer.
     */
    suspend fun removeItem(curDeleteMode: Boolean, position: Int) {
        baseViewModel.locking.value = true

        val response = withContext(Dispatchers.IO) {
            HpmContext.getInstance().repo.remote.delete_each_list("[${entities_buffer[position].member_seq_id}]","2", "2", "1")
        }

        baseViewModel.locking.value = false

        when (response) {
            is HpmResult.Success -> {
                baseViewModel.popupDialog.value = PopupEntity("", HpmContext.getInstance().resources.getString(R.string.confirm_msg_delete_complete), PopupInfo.DELETE)
            }
            else -> {
                baseViewModel.simpleErrDialog.value = (response as HpmResult.Failure).data
            }
        }
    }


    /**
     * Any mode switch leaves delete mode, turns swipe and refresh back on and clears every row's
     * check and delete flags.
     */
    suspend fun changeModeProc(curLikeMode: LikeListMode) {
        val headerMode: LikeListHeaderMode =
            if (curLikeMode == LikeListMode.RECEIVE_MODE) {
                LikeListHeaderMode.RECEIVE_NORMAL_MODE
            } else {
                LikeListHeaderMode.SELF_NORMAL_MODE
            }

        baseViewModel.header.value = headerMode

        val tempDeleteMode = false
        baseViewModel.setDeleteState(tempDeleteMode)

        swipeController.value = true
        refreshLayoutEnableState.value = true
        entities_buffer.forEach {
            it.transient_isChecked = false
            it.transient_isDeleteMode = false
        }
        entities.value = LikeListUserEntity(entities_buffer)
    }


    /**
     * Toggles delete mode: when it is on, the self header returns; when it is off, the delete
     * header is shown.
     */
    fun changeDeleteModeProc(curDeleteMode: Boolean) {
        val headerMode: LikeListHeaderMode =
            if (curDeleteMode) {
                LikeListHeaderMode.SELF_NORMAL_MODE
            } else {
                LikeListHeaderMode.DELETE_MODE
            }

        baseViewModel.header.value = headerMode
        val tempDeleteMode = headerMode == LikeListHeaderMode.DELETE_MODE
        baseViewModel.setDeleteState(tempDeleteMode)

        if (tempDeleteMode) {
            // Swipe and pull-to-refresh are off in delete mode, so the buffer cannot be reloaded
            // under the user's selection.
            swipeController.value = false
            refreshLayoutEnableState.value = false

            entities_buffer.forEach {
                it.transient_isChecked = false
                it.transient_isDeleteMode = true
            }
            entities.value = LikeListUserEntity(entities_buffer)
            baseViewModel.bottomDeleteBtnFrame.value = true
        } else {
            swipeController.value = true
            refreshLayoutEnableState.value = true
            entities_buffer.forEach {
                it.transient_isChecked = false
                it.transient_isDeleteMode = false
            }
            entities.value = LikeListUserEntity(entities_buffer)

            baseViewModel.bottomDeleteBtnFrame.value = false
            baseViewModel.bottomDeleteBtn.value = false
        }
    }


    suspend fun deleteEachList() {
        // Collect the checked members' ids as "[id1,id2,...]"
        var memberSeqIdArray = ""
        entities_buffer.forEach {
            if (it.transient_isChecked!!) {
                if (memberSeqIdArray == "") {
                    // If the first checked entity has no id, the string stays empty and the next
                    // checked id starts the list; for example, checked ids 5 and 9 give "[5,9]",
                    // and none give "[]".
                    memberSeqIdArray = it.member_seq_id ?: return@forEach
                } else {
                    memberSeqIdArray += "," + it.member_seq_id
                }
            }
        }
        memberSeqIdArray = "[$memberSeqIdArray]"

        baseViewModel.locking.value = true

        val response = withContext(Dispatchers.IO) {
            HpmContext.getInstance().repo.remote.delete_each_list(memberSeqIdArray, "2", "2", "1")
        }

        baseViewModel.locking.value = false

        when (response) {
            is HpmResult.Success -> {
                // Success only shows the completion popup; the buffer is not reloaded here.
                baseViewModel.popupDialog.value = PopupEntity("", HpmContext.getInstance().resources.getString(
                    R.string.confirm_msg_alldelete_complete), PopupInfo.DELETE)
            }
            else -> {
                baseViewModel.simpleErrDialog.value = (response as HpmResult.Failure).data
            }
        }
    }

    fun cancelSwipe() {
        // Signals the view to close any open swipe action.
        cancelSwipe.value = true
    }
}
