/*
 * Loads and manages the list of received likes: profile pages from the remote list_profile call
 * are appended into entities_buffer, and each change is published to the screen as a new
 * LikeListUserEntity wrapping that same buffer. likeListProc is the entry point for loading; it
 * runs asyncLikeList on the IO dispatcher, which advances offset and all_count and then appends on
 * the Main dispatcher. The checkbox, mode-change and delete methods set the transient flags on the
 * buffered entities and then republish the list. Loading, locking, header, delete-button and
 * dialog state live on baseViewModel.
 */
package jp.co.elvirel.happymailapp.src.likelist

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

class LikeListReceiveViewModel(val baseViewModel: LikeListViewModel) {

    /**
     * Paging cursor sent to list_profile; it is reset to 0 on init and grows by 10 after each
     * successful page, matching the page size in count.
     */
    var offset: Int = 0
    var entities_buffer = arrayListOf<NewListProfileEntity>()
    /**
     * -1 means nothing has loaded yet. After a successful response it holds the server total, or 0
     * when that total is null.
     */
    var all_count: Int = -1
    var count: Int = 10

    var refreshLayoutState = MutableLiveData<Boolean>()
    var refreshLayoutEnableState = MutableLiveData<Boolean>()

    var entities = MutableLiveData<LikeListUserEntity>()
    var todayReceivedLikeCount = MutableLiveData<String>()
    var totalReceivedLikeCount = MutableLiveData<String>()
    var swipeController = MutableLiveData<Boolean>()
    var cancelSwipe = MutableLiveData<Boolean>()
    var clearList = MutableLiveData<Boolean>()

    var likeReceiveDataCheck = MutableLiveData<Boolean>()


    /**
     * With needInit, paging is reset and the buffer cleared before fetching. Otherwise the call
     * returns early once every item is buffered. Example: all_count 25 with 20 buffered fetches
     * offset 20; after that 25 equals 25, so the next call returns without a request.
     */
    suspend fun likeListProc(curDeleteMode: Boolean, needInit: Boolean, needScrollToZero: Boolean = false) {

        if(needInit) {
            this.offset = 0
            this.all_count = -1
            this.entities_buffer.clear()
            baseViewModel.bottomDeleteBtn.value = false
        } else {
            if(this.all_count == this.entities_buffer.size) return
        }

        // The loading flag covers only the network call. refreshLayoutState is set to false
        // whatever the result, which ends the pull-to-refresh indicator.
        baseViewModel.loading.value = true
        val res = withContext(Dispatchers.IO) {
            asyncLikeList(curDeleteMode)
        }
        baseViewModel.loading.value = false
        refreshLayoutState.value = false

        when(res) {
            is HpmResult.Success -> {
                // Publishes the whole buffer, not just the new page, and passes needScrollToZero
                // through to the observer.
                entities.value = LikeListUserEntity(this.entities_buffer, needScrollToZero)
                todayReceivedLikeCount.value = res.data.today_act_count
                totalReceivedLikeCount.value = res.data.all_act_count

                // True only when a successful load leaves the buffer empty, which lets the screen
                // show its empty state.
                likeReceiveDataCheck.value = (entities_buffer.size == 0)
            }
            is HpmResult.Failure -> {
                baseViewModel.simpleErrDialog.value = res.data
            }
        }
    }

    /**
     * Called from likeListProc on the IO dispatcher. Paging counters change only on success, so a
     * failed page can be requested again at the same offset.
     */
    suspend fun asyncLikeList(curDeleteMode: Boolean): HpmResult<NewListProfileResponse> {

        val res =
            HpmContext.getInstance().repo.remote.list_profile(
                ActionTypeListProfile.CODE_FROM_LIKE.type,
                "2",
                "",
                "",
                "",
                "",
                offset,
                count,
                "",
                StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_FOOTLIKE)
            )

        if(res is HpmResult.Success) {
            offset += 10
            all_count = res.data.all_count ?: 0
            withContext(Dispatchers.Main) {
                // The buffer is appended to and its flags changed on the Main dispatcher, the same
                // thread on which the other methods read it.
                res.data.profile_list?.let{ entities_buffer.addAll(it) }
                // Every buffered entity is flagged again, including ones from earlier pages, so
                // rows appended while in delete mode also show delete controls.
                if(curDeleteMode) entities_buffer.forEach {  it.transient_isDeleteMode = true }
            }
        }

        return res
    }

    /**
     * An out-of-range position returns without any change. Otherwise the row's check is toggled,
     * and the delete button is enabled only if at least one row is checked.
     */
    fun setCheckBox(position: Int) {
        entities_buffer.getOrNull(position) ?: return
        entities_buffer[position].transient_isChecked = !entities_buffer[position].transient_isChecked
        entities.value = LikeListUserEntity(this.entities_buffer)
        var checked = false
        entities_buffer.forEach {
            if(it.transient_isChecked) {
                checked = true
            }
        }
        baseViewModel.bottomDeleteBtn.value = checked
    }

    /**
     * Deletes one entry by its member_seq_id, wrapped in brackets as a one-element list. position
     * must index into the buffer. The buffer itself is not changed here; success only shows the
     * completion popup.
     */
    suspend fun removeItem(curDeleteMode: Boolean, position: Int) {

        // locking is held only around the request and is cleared before the result is handled.
        baseViewModel.locking.value = true
        val res = withContext(Dispatchers.IO) {
            HpmContext.getInstance().repo.remote.delete_each_list(
                "[" + entities_buffer[position].member_seq_id + "]",
                "1",
                "1",
                "1")
        }
        baseViewModel.locking.value = false
        when(res) {
            is HpmResult.Success -> {
                baseViewModel.popupDialog.value = PopupEntity(
                    "",
                    HpmContext.getInstance().resources.getString(R.string.confirm_msg_delete_complete),
                    PopupInfo.DELETE )
            }
            is HpmResult.Failure -> {
                baseViewModel.simpleErrDialog.value = res.data
            }
        }
    }

    /**
     * Returns to the normal header for the given list mode and leaves delete mode. It re-enables
     * swipe and refresh and clears all check and delete flags.
     */
    suspend fun changeModeProc(curLikeMode: LikeListMode) {

        val newHeader =
            if(curLikeMode == LikeListMode.RECEIVE_MODE) LikeListHeaderMode.RECEIVE_NORMAL_MODE
            else LikeListHeaderMode.SELF_NORMAL_MODE

        baseViewModel.header.value = newHeader
        baseViewModel.deleteState = false
        swipeController.value = true
        refreshLayoutEnableState.value = true

        entities_buffer.forEach {
            it.transient_isChecked = false
            it.transient_isDeleteMode = false
        }
        entities.value = LikeListUserEntity(this.entities_buffer)
    }

    /**
     * Toggles the mode: a true curDeleteMode leaves to RECEIVE_NORMAL_MODE, while false enters
     * DELETE_MODE. isDeleteMode is then derived from the chosen header.
     */
    fun changeDeleteModeProc(curDeleteMode: Boolean) {

        val header =
            if(curDeleteMode) LikeListHeaderMode.RECEIVE_NORMAL_MODE
            else LikeListHeaderMode.DELETE_MODE

        val isDeleteMode = (header == LikeListHeaderMode.DELETE_MODE)
        baseViewModel.header.value = header
        baseViewModel.deleteState = isDeleteMode

        if(isDeleteMode) {

            swipeController.value = false // スワイプを禁止
            refreshLayoutEnableState.value = false // リストのリフレッシュを禁止
            entities_buffer.forEach {
                it.transient_isChecked = false
                it.transient_isDeleteMode = true
            }
            entities.value = LikeListUserEntity(this.entities_buffer)
            // Only the frame is shown here; bottomDeleteBtn is set later by setCheckBox once a row
            // is checked.
            baseViewModel.bottomDeleteBtnFrame.value = true
        } else {

            swipeController.value = true // スワイプを許可
            refreshLayoutEnableState.value = true // リストのリフレッシュを許可
            entities_buffer.forEach {
                it.transient_isChecked = false
                it.transient_isDeleteMode = false
            }
            entities.value = LikeListUserEntity(this.entities_buffer)
            baseViewModel.bottomDeleteBtnFrame.value = false
            // Leaving delete mode hides the frame and also disables the button, since all checks
            // were just cleared.
            baseViewModel.bottomDeleteBtn.value = false
        }
    }

    /**
     * Builds a bracketed, comma-separated list of the checked IDs; for example, checked IDs 12 and
     * 34 give "[12,34]". When nothing is checked, "[]" is sent.
     */
    suspend fun deleteEachList() {
        var playerList = ""

        // チェックされたユーザーの ID をカンマ区切りで連結する
        val it: Iterator<NewListProfileEntity> = entities_buffer.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if(next.transient_isChecked) {
                // If the first checked entity has a null ID, continue skips it, and the next
                // checked entity starts the list.
                if (playerList == "" ) playerList = next.member_seq_id ?: continue
                else playerList += ("," + next.member_seq_id)
            }
        }
        playerList = "[" + playerList +"]"

        baseViewModel.locking.value = true
        val res = withContext(Dispatchers.IO) {
            HpmContext.getInstance().repo.remote.delete_each_list(
                playerList,
                "1",
                "1",
                "1"
            )
        }
        baseViewModel.locking.value = false
        // On success the all-delete completion popup is shown. The buffer is left unchanged.
        when(res) {
            is HpmResult.Success -> {
                baseViewModel.popupDialog.value = PopupEntity(
                    "",
                    HpmContext.getInstance().resources.getString(R.string.confirm_msg_alldelete_complete),
                    PopupInfo.DELETE )
            }
            is HpmResult.Failure -> {
                baseViewModel.simpleErrDialog.value = res.data
            }
        }
    }

    /**
     * Posts true to the cancelSwipe LiveData for the observer to act on.
     */
    fun cancelSwipe() {
        cancelSwipe.value = true
    }
}
