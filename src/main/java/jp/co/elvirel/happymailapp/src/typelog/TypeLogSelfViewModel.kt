/*
 * Keeps the user's own type log list: pages of entries fetched from the server build up in a
 * mutable buffer, and each change is published through LiveData. typeLogProc drives paging by
 * running asyncTypeLog on the IO dispatcher; asyncTypeLog requests the page at the current offset,
 * moves the offset on, and appends the converted rows on the main dispatcher. Selection state
 * lives in flags on each buffered entity, which setDeleteMode and setCheckBox change before
 * republishing. deleteEachList and removeItem send member id pairs to the delete endpoint.
 * Loading, locking, dialogs and the delete button are all reported through baseViewModel.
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

/**
 * baseViewModel supplies the shared LiveData fields that every network method here writes loading,
 * lock, error and popup state into.
 */
class TypeLogSelfViewModel(val baseViewModel: TypeLogViewModel) {

    /**
     * Start index of the next page request; asyncTypeLog adds 10 after each successful fetch.
     */
    var offset = 0
    /**
     * Server-reported total, with -1 meaning not yet known, so the end-of-list check cannot match
     * an empty buffer before the first fetch.
     */
    var all_count = -1
    var count = 10
    var mikakuninMsg: String? = "" // 未確認カウント
    var entities = MutableLiveData<TypeLogUserEntity>() //Listデータ
    /**
     * Holds every entry fetched so far, in order; each value published to entities is built from
     * this list.
     */
    var entities_buffer = ArrayList<TypeLogProfileEntity>()
    var swipeController = MutableLiveData<Boolean>()
    var cancelSwipe = MutableLiveData<Boolean>()
    var clearList = MutableLiveData<Boolean>()
    /**
     * Set to true after a successful fetch that leaves the buffer empty.
     */
    var typeSelfDataCheck = MutableLiveData<Boolean>()

    /**
     * With needInit the paging state is reset and page one is loaded. Otherwise the call returns
     * early once the buffer holds all_count rows: with a total of 25, three pages fill the buffer
     * to 25 and the next call does nothing. A failed fetch leaves the buffer and offset unchanged.
     */
    suspend fun typeLogProc(header: TypeLogHeaderMode, needInit: Boolean, needScrollToZero: Boolean = false) {
        if (needInit) {
            offset = 0
            // Reset to -1 so paging still runs until a fetch succeeds; a successful fetch below
            // overwrites it with the server total.
            all_count = -1
            entities_buffer.clear()
            // 削除ボタン非表示
            baseViewModel.bottomDeleteBtn.value = false
        } else if (all_count == entities_buffer.size) {
            // 全件取得済み
            return
        }
        // ローディング・非同期処理
        baseViewModel.loading.value = true
        // asyncTypeLog runs on the IO thread and fills entities_buffer on the main thread; LiveData
        // values are set only after withContext returns to the caller's context.
        when (val result = withContext(Dispatchers.IO) {asyncTypeLog(header)}) {
            is HpmResult.Success -> {
                baseViewModel.loading.value = false
                baseViewModel.refreshLayoutState.value = false
                entities.value = TypeLogUserEntity(entities_buffer, needScrollToZero)
                // Checked after the append, so a non-initial page that adds nothing still reflects
                // the whole buffer.
                typeSelfDataCheck.value = entities_buffer.size == 0
            }
            is HpmResult.Failure -> {
                baseViewModel.loading.value = false
                baseViewModel.refreshLayoutState.value = false
                baseViewModel.simpleErrDialog.value = result.data
            }
        }
    }

    // タイプレター一覧取得
    suspend fun asyncTypeLog(header: TypeLogHeaderMode): HpmResult<TypelistResponse> {
        // Sends the fixed "1", the current offset and the page size as strings.
        val result = HpmContext.getInstance().repo.remote.typelist("1",
            offset.toString(),
            count.toString())
        if (result is HpmResult.Success) {
            offset += 10
            val success = result as HpmResult.Success<TypelistResponse>
            // A missing total becomes 0; on a later non-initial call an empty buffer then equals
            // all_count, and paging stops.
            all_count = success.data.all_count ?: 0
            // Buffer and message updates run on the main dispatcher, the same thread that
            // typeLogProc and the selection methods use to read and publish the buffer.
            withContext(Dispatchers.Main) {
                success.data.type_sita?.let {
                    for (index in it) {
                        entities_buffer.add(HpmContext.getInstance().getConvertTypeProfileEntityToString(index))
                    }
                }
                mikakuninMsg = success.data.mikakunin_msg // 未確認カウント
                // Every row is flagged, not just the new page, so rows appended while in delete
                // mode match the rows already shown.
                if (header == TypeLogHeaderMode.DELETE_MODE) {
                    for(index in entities_buffer) {
                        index.transient_isDeleteMode = true
                    }
                }
            }
            return result
        }
        else {
            return result
        }
    }

    // 自分ユーザーの選択削除処理
    suspend fun deleteEachList() {
        // 相手メンバーIDと自分メンバーIDをそれぞれ格納
        var partnerMemberIds = ""
        // Both loops walk the buffer in the same order, so the nth partner id pairs with the nth
        // own id. For example, checked rows with partner ids 5 and 9 give "[5,9]". With nothing
        // checked, "[]" is sent.
        var myMemberIds = ""
        for (index in entities_buffer) {
            if (index.transient_isChecked) {
                if(partnerMemberIds == "") {
                    partnerMemberIds = index.to_member_seq_id ?: ""
                }
                else {
                    partnerMemberIds = partnerMemberIds + "," + index.to_member_seq_id
                }
            }
        }
        for (index in entities_buffer) {
            if (index.transient_isChecked) {
                if(myMemberIds == "") {
                    myMemberIds = index.my_member_seq_id ?: ""
                }
                else {
                    myMemberIds = myMemberIds + "," + index.my_member_seq_id
                }
            }
        }
        partnerMemberIds = "[" + partnerMemberIds + "]"
        myMemberIds = "[" + myMemberIds + "]"
        baseViewModel.locking.value = true
        when (val result = withContext(Dispatchers.IO) {HpmContext.getInstance().repo.remote.delete_typelist(myMemberIds, partnerMemberIds, "1")}) {
            is HpmResult.Success -> {
                baseViewModel.locking.value = false
                // The buffer is not changed here; the EACH_DELETE popup is left to handle what
                // follows.
                baseViewModel.popupDialog.value = PopupEntity(
                    "",
                    HpmContext.getInstance().resources.getString(R.string.confirm_msg_alldelete_complete),
                    PopupInfo.EACH_DELETE
                )
            }
            is HpmResult.Failure -> {
                baseViewModel.locking.value = false
                baseViewModel.simpleErrDialog.value = result.data
            }
        }
    }

    // リストの単一スワイプ削除
    suspend fun removeItem(header: TypeLogHeaderMode, position: Int) {
        // ローディング・非同期処理
        baseViewModel.locking.value = true
        // position must be a valid buffer index, since it is read without a bounds check; the pair
        // is sent as one-element bracketed lists.
        when (val result = withContext(Dispatchers.IO) {HpmContext.getInstance().repo.remote.delete_typelist("[" + entities_buffer[position].my_member_seq_id + "]",
            "[" + entities_buffer[position].to_member_seq_id + "]", "1")}) {
            is HpmResult.Success -> {
                baseViewModel.locking.value = false
                baseViewModel.popupDialog.value = PopupEntity(
                    "",
                    HpmContext.getInstance().resources.getString(R.string.confirm_msg_delete_complete),
                    PopupInfo.SWIPE_DELETE
                )
            }
            is HpmResult.Failure -> {
                baseViewModel.locking.value = false
                baseViewModel.simpleErrDialog.value = result.data
            }
        }
    }

    // 選択モード設定
    fun setDeleteMode(isDelete: Boolean) {
        // Checks are cleared both when entering and when leaving delete mode, so no earlier
        // selection carries over.
        if (isDelete) {
            for (index in entities_buffer.indices) {
                entities_buffer[index].transient_isChecked = false
                entities_buffer[index].transient_isDeleteMode = true
            }
            entities.value = TypeLogUserEntity(entities_buffer)
        } else {
            for (index in entities_buffer.indices) {
                entities_buffer[index].transient_isChecked = false
                entities_buffer[index].transient_isDeleteMode = false
            }
            entities.value = TypeLogUserEntity(entities_buffer)
        }
    }

    // チェックボックスon/off
    fun setCheckBox(position: Int) {
        // An out-of-range position is ignored and nothing is published.
        entities_buffer.getOrNull(position) ?: return
        // チェックボックスのon/off状態
        entities_buffer[position].transient_isChecked = !entities_buffer[position].transient_isChecked
        // リスト更新
        entities.value = TypeLogUserEntity(entities_buffer)

        // 選択中の項目があるか判定
        var isValidData = false
        // The whole buffer is scanned, so the delete button stays shown while any row is checked.
        for(index in entities_buffer.indices) {
            if(entities_buffer[index].transient_isChecked) {
                isValidData = true
            }
        }
        // ボタンの表示非表示処理
        baseViewModel.bottomDeleteBtn.value = isValidData
    }

    fun cancelSwipe() {
        // Emits a signal that observers of cancelSwipe react to.
        cancelSwipe.value = true
    }
}
