/*
 * Keeps a paged list of type-log profiles fetched from the remote `typelist` endpoint and lets the
 * user select and delete entries from it. `typeLogProc` drives loading: `asyncTypeLog` fetches one
 * page, advances `offset` and appends converted entries to `entities_buffer`, and `typeLogProc`
 * then publishes the whole buffer through `entities`. Delete mode, checkbox toggles and the two
 * delete calls all read or change that same buffer. Loading, locking, the bottom delete button and
 * dialogs are reported through flags on the shared `baseViewModel`. Call `typeLogProc` with
 * `needInit` true first, so paging starts from offset 0 with an empty buffer.
 */
package jp.co.elvirel.happymailapp.src.typelog

import androidx.lifecycle.MutableLiveData
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.api.response.TypelistResponse
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.src.common.custom_type.PopupInfo
import jp.co.elvirel.happymailapp.src.common.custom_type.TypeLogHeaderMode
import jp.co.elvirel.happymailapp.src.common.entity.PopupEntity
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogUserEntity
import jp.co.elvirel.happymailapp.utils.HpmResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TypeLogReceiveViewModel(
    val baseViewModel: TypeLogViewModel
) {

    var offset = 0
    var entities_buffer = ArrayList<TypeLogProfileEntity>()
    /**
     * -1 means the total is not known yet. This stops the all-loaded check in `typeLogProc` from
     * matching an empty buffer (count 0) before the first response arrives.
     */
    var all_count: Int = -1
    /**
     * Page size sent to the server with each request.
     */
    var count = 10
    var mikakuninMsg: String? = ""

    var entities =  MutableLiveData<TypeLogUserEntity>()

    // 左スワイプ発火
    var swipeController = MutableLiveData<Boolean>()

    // スワイプ解除
    var cancelSwipe =  MutableLiveData<Boolean>()

    // リストを一端削除
    var clearList =  MutableLiveData<Boolean>()

    // データチェック
    var typeReceiveDataCheck = MutableLiveData<Boolean>()

    suspend fun typeLogProc(header: TypeLogHeaderMode, needInit: Boolean, needScrollToZero: Boolean = false) {

        // A reset starts paging from scratch. Otherwise loading stops once the buffer holds the
        // server's total: for example, with `all_count` 25 after pages of 10, 10 and 5, further
        // calls return without a request.
        if (needInit) {
            // 初期化
            offset = 0
            all_count = -1
            entities_buffer.clear()
            // The buffer is now empty, so no checked entries remain to delete.
            baseViewModel.bottomDeleteBtn.value = false
        } else if (all_count == entities_buffer.count()) {
            // 全件取得済み
            return
        }

        baseViewModel.loading.value = true
        val apiRet = asyncTypeLog(
            header = header
        )
        // Both indicators are cleared whether the request succeeded or failed.
        baseViewModel.loading.value = false
        baseViewModel.refreshLayoutState.value = false

        when (apiRet) {
            is HpmResult.Success -> {
                // Publishes every page loaded so far, not only the newest one.
                entities.value = TypeLogUserEntity(entities_buffer, needScrollToZero)
                // True only when a successful load leaves the buffer empty.
                typeReceiveDataCheck.value = entities_buffer.count() == 0
                return
            }
            is HpmResult.Failure -> {
                baseViewModel.simpleErrDialog.value = apiRet.data
            }
        }

    }

    suspend fun asyncTypeLog(header: TypeLogHeaderMode) : HpmResult<TypelistResponse> {
        // The request runs on the IO dispatcher, and `offset` and `count` are sent as strings.
        val typeLogRet = withContext(Dispatchers.IO) { HpmContext.instance.repo.remote.typelist(state = "2", offset = offset.toString(), count = count.toString()) }
        when (typeLogRet) {
            is HpmResult.Success -> {
                // `offset` advances only on success, so a failed page is requested again at the
                // same offset.
                offset += 10
                // A missing total counts as 0.
                all_count = typeLogRet.data.all_count ?: 0

                typeLogRet.data.type_sareta?.let { typeSareta ->
                    typeSareta.forEach { entity ->
                        entities_buffer.add(HpmContext.instance.getConvertTypeProfileEntityToString(entity))
                    }
                }

                mikakuninMsg = typeLogRet.data.mikakunin_msg

                // Setting delete mode
                if (header == TypeLogHeaderMode.DELETE_MODE) {
                    // Every entry, including ones from earlier pages, is flagged, so newly
                    // appended rows also show delete mode.
                    entities_buffer.forEach {
                        it.transient_isDeleteMode = true
                    }
                }
            }
            else -> {

            }
        }
        return typeLogRet
    }

    suspend fun deleteEachList() {

        // Both id lists are built from the checked entries in buffer order, so the nth my-id pairs
        // with the nth to-id. For example, checked entries with to ids 5 and 8 give "[5,8]", and
        // no selection gives "[]".
        var toMemberSeqIds = ""
        entities_buffer.forEach {
            if (it.transient_isChecked) {
                toMemberSeqIds = if (toMemberSeqIds == "") {
                    // A null id on the first checked entry becomes an empty string.
                    it.to_member_seq_id ?: ""
                } else {
                    "$toMemberSeqIds,${it.to_member_seq_id}"
                }
            }
        }
        var myMemberSeqIds = ""
        entities_buffer.forEach {
            if (it.transient_isChecked) {
                myMemberSeqIds = if (myMemberSeqIds == "") {
                    it.my_member_seq_id ?: ""
                } else {
                    "$myMemberSeqIds,${it.my_member_seq_id}"
                }
            }
        }

        toMemberSeqIds = "[$toMemberSeqIds]"
        myMemberSeqIds = "[$myMemberSeqIds]"

        // Lock is set before the request and released after it, whatever the result.
        baseViewModel.locking.value = true
        val apiRet = withContext(Dispatchers.IO) { HpmContext.instance.repo.remote.delete_typelist(
            my_member_seq_ids = myMemberSeqIds,
            to_member_seq_ids = toMemberSeqIds,
            state = "2"
        ) }
        baseViewModel.locking.value = false

        when (apiRet) {
            is HpmResult.Success -> {
                // On success only a popup is shown; the buffer itself is not changed here.
                baseViewModel.popupDialog.value = PopupEntity(
                    title = "",
                    message = HpmContext.instance.resources.getString(R.string.confirm_msg_alldelete_complete),
                    popupInfo = PopupInfo.EACH_DELETE
                )
            }
            is HpmResult.Failure -> {
                baseViewModel.simpleErrDialog.value = apiRet.data
            }
        }
    }

    /**
     * `position` must be a valid buffer index, or the lookup throws before any request is made.
     */
    suspend fun removeItem(
        header: TypeLogHeaderMode,
        position: Int
    ) {
        baseViewModel.locking.value = true
        val apiRet = withContext(Dispatchers.IO) { HpmContext.instance.repo.remote.delete_typelist(
            my_member_seq_ids = "[${entities_buffer[position].my_member_seq_id}]",
            to_member_seq_ids = "[${entities_buffer[position].to_member_seq_id}]",
            state = "2"
        ) }
        baseViewModel.locking.value = false

        when (apiRet) {
            is HpmResult.Success -> {
                baseViewModel.popupDialog.value = PopupEntity(
                    title = "",
                    message = HpmContext.instance.resources.getString(R.string.confirm_msg_delete_complete),
                    popupInfo = PopupInfo.SWIPE_DELETE
                )
            }
            is HpmResult.Failure -> {
                baseViewModel.simpleErrDialog.value = apiRet.data
            }
        }
    }

    /**
     * Either way, all checks are cleared and the delete-mode flag is set for every entry, then the
     * list is republished.
     */
    fun setDeleteMode(isDelete: Boolean) {
        if (isDelete) {
            entities_buffer.forEach {
                it.transient_isChecked = false
                it.transient_isDeleteMode = true
            }
            entities.value = TypeLogUserEntity(entities_buffer)
        } else {
            entities_buffer.forEach {
                it.transient_isChecked = false
                it.transient_isDeleteMode = false
            }
            entities.value = TypeLogUserEntity(entities_buffer)
        }
    }
    fun setCheckBox(position: Int) {

        // An out-of-range position is ignored.
        entities_buffer.getOrNull(position) ?: return
        // Toggles the check; comparing with `!= true` turns unchecked into checked and checked
        // into unchecked.
        entities_buffer.getOrNull(position)?.transient_isChecked = entities_buffer.getOrNull(position)?.transient_isChecked  != true

        entities.value = TypeLogUserEntity(entities_buffer)

        // The bottom delete button shows when at least one entry is checked, so unchecking the
        // last checked entry hides it.
        var isCheckState = false
        entities_buffer.forEach {
            if (it.transient_isChecked) {
                isCheckState = true
                return@forEach
            }
        }
        baseViewModel.bottomDeleteBtn.value = isCheckState
    }

    fun cancelSwipe() {
        // Observers are told to reset any open swipe.
        cancelSwipe.value = true
    }
}
