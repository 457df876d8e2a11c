/*
 * Pages through the type list of kind "3" and deletes entries from it. Fetched profiles build up
 * in entities_buffer, and snapshots of that buffer are published through LiveData. typeLogProc
 * resets paging or stops at the end of the list, then calls asyncTypeLog on the IO dispatcher.
 * asyncTypeLog requests the next page, advances offset and appends converted profiles on the main
 * thread. Delete mode and row selection are transient flags on each buffered entity.
 * deleteEachList removes every checked pair and removeItem removes one; both report through the
 * dialogs of baseViewModel.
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
 * Shared UI state such as loading, locking, the dialogs and the bottom delete button lives in
 * baseViewModel, which this class only writes to.
 */
class TypeLogMutualLoveViewModel(val baseViewModel:TypeLogViewModel) {
    var offset :Int = 0
    var entities_buffer : ArrayList<TypeLogProfileEntity> = ArrayList<TypeLogProfileEntity>()
    /**
     * -1 means no total is known yet, so the end-of-list check cannot match before the first
     * successful load.
     */
    var all_count :Int = -1
    var count :Int = 10
    var mikakuninMsg :String?= ""
    var entities:MutableLiveData<TypeLogUserEntity> = MutableLiveData<TypeLogUserEntity>()
    var swipeController:MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var cancelSwipe:MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var clearList:MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var typeMutualDataCheck:MutableLiveData<Boolean> = MutableLiveData<Boolean>()//type診断データが空か


    suspend fun typeLogProc(header: TypeLogHeaderMode,needInit:Boolean,needScrollToZero:Boolean=false){
        if(needInit)//オフセットの初期化
        {
            offset = 0
            all_count = -1
            entities_buffer.clear()
            baseViewModel.bottomDeleteBtn.value = false
        }
        else{
            // When the reported total equals the buffered count, there is nothing left to fetch:
            // with all_count 25 and 25 buffered items, the method returns without a request. A
            // missing total is stored as 0, so an empty buffer also stops here.
            if(all_count == entities_buffer.size)
            {
                return
            }
        }

        baseViewModel.loading.value = true
        // The network call runs on IO, while asyncTypeLog switches back to Main for the buffer
        // changes, so UI observers only see the buffer touched on the main thread.
        val response = withContext(Dispatchers.IO){
            asyncTypeLog(header)
        }
        baseViewModel.loading.value = false
        baseViewModel.refreshLayoutState.value = false
        when(response){
            is HpmResult.Success-> {
                // The whole accumulated buffer is published, not just the new page, so observers
                // always receive the full list.
                entities.value = TypeLogUserEntity(entities_buffer,needScrollToZero)
                // This is true only when nothing has been loaded at all.
                typeMutualDataCheck.value = entities_buffer.size == 0
            }
            else->{
                baseViewModel.simpleErrDialog.value = (response as HpmResult.Failure<*>).data
            }
        }
    }

    suspend fun asyncTypeLog(header: TypeLogHeaderMode):HpmResult<TypelistResponse>{
        // offset and count are sent as strings: the first call sends "0" and "10", and the next
        // call sends "10".
        val response = HpmContext.getInstance().getRepo().getRemote().typelist("3",offset.toString(),count.toString())
        when(response)
        {
            is HpmResult.Success ->{
                offset += 10
                all_count = response.data.all_count ?: 0
                withContext(Dispatchers.Main) {
                    response.data.type_ryoomoi?.forEach {
                        entities_buffer.add(HpmContext.getInstance().getConvertTypeProfileEntityToString(it))
                    }
                    mikakuninMsg = response.data.mikakunin_msg
                    // Every buffered entity is flagged, not just the new page, so rows appended
                    // while in delete mode show as deletable too.
                    if(header == TypeLogHeaderMode.DELETE_MODE){
                        entities_buffer.forEach {
                            it.transient_isDeleteMode = true
                        }
                    }
                }
            }
            else ->{
                return response
            }
        }
        return response
    }

    suspend fun deleteEachList(){
        // The ids of the checked entities are joined in buffer order: two checked rows with ids A
        // and B give "A,B", which is wrapped as "[A,B]" below.
        val allCheckedToMainId = entities_buffer.filter { t-> t.transient_isChecked }.fold("") { string, typeLogProfileEntity ->  if(string == ""){typeLogProfileEntity.to_member_seq_id ?: ""}else{ "${string},${typeLogProfileEntity.to_member_seq_id}"}}
        // This is built from the same filtered order as the line above, so the nth id in each list
        // belongs to the same entity.
        val allCheckedFromMainId = entities_buffer.filter { t-> t.transient_isChecked }.fold("") { string, typeLogProfileEntity ->  if(string == ""){typeLogProfileEntity.my_member_seq_id ?: ""}else{ "${string},${typeLogProfileEntity.my_member_seq_id}"}}
        val deleteMyMemberID = "[$allCheckedFromMainId]"
        val deleteToMemberID = "[$allCheckedToMainId]"
        // locking stays raised only for the request and is cleared whatever the outcome.
        baseViewModel.locking.value = true
        val response = withContext(Dispatchers.IO) {
            HpmContext.getInstance().getRepo().getRemote()
                .delete_typelist(deleteMyMemberID,deleteToMemberID,"3")
        }
        baseViewModel.locking.value = false
        when (response) {
            is HpmResult.Success -> {
                //完了popups
                baseViewModel.popupDialog.value = PopupEntity("",HpmContext.getInstance().getResources().getString(R.string.confirm_msg_alldelete_complete),PopupInfo.EACH_DELETE)
            }
            else -> {
                baseViewModel.simpleErrDialog.value = (response as HpmResult.Failure<*>).data
            }
        }
    }

    suspend fun removeItem(header: TypeLogHeaderMode,position:Int){
        baseViewModel.locking.value = true
        val response = withContext(Dispatchers.IO) {
            // position must be a valid index into entities_buffer; unlike setCheckBox, there is no
            // bounds check.
            val deleteMyMemberID = "[${entities_buffer[position].my_member_seq_id}]"
            val deleteToMemberID = "[${entities_buffer[position].to_member_seq_id}]"
            HpmContext.getInstance().getRepo().getRemote()
                .delete_typelist(deleteMyMemberID,deleteToMemberID,"3")
        }
        baseViewModel.locking.value = false
        when (response) {
            is HpmResult.Success -> {
                //完了popups
                baseViewModel.popupDialog.value = PopupEntity("",HpmContext.getInstance().getResources().getString(R.string.confirm_msg_delete_complete),PopupInfo.SWIPE_DELETE)
            }
            else -> {
                baseViewModel.simpleErrDialog.value = (response as HpmResult.Failure<*>).data
            }
        }
    }

    /**
     * Both branches clear every checkbox and differ only in the delete-mode flag, then republish
     * the buffer.
     */
    fun setDeleteMode(isDelete: Boolean){
        if(isDelete){
            entities_buffer.forEach {
                it.transient_isChecked = false
                it.transient_isDeleteMode = true
            }
            entities.value = TypeLogUserEntity(entities_buffer)
        }else{
            entities_buffer.forEach {
                it.transient_isChecked = false
                it.transient_isDeleteMode = false
            }
            entities.value = TypeLogUserEntity(entities_buffer)
        }
    }

    fun setCheckBox(position: Int){
        // Positions outside the buffer are ignored.
        if(entities_buffer.getOrNull(position) == null) return
        entities_buffer[position].transient_isChecked = !entities_buffer[position].transient_isChecked

        entities.value = TypeLogUserEntity(entities_buffer)
        // The delete button is shown while at least one row is checked.
        baseViewModel.bottomDeleteBtn.value = entities_buffer.any { t-> t.transient_isChecked}
    }

    fun cancelSwipe(){
        cancelSwipe.value = true
    }

}
