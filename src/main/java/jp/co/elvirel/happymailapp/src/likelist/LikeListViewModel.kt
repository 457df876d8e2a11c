/*
 * Coordinates the like list screen by sending user actions and push updates to one of two child
 * view models, one for the received list and one for the self list, chosen by likeModeState. Every
 * public action passes through the single likeListJob slot: a new coroutine starts only when no
 * earlier one is still running, so overlapping taps are dropped rather than queued. Mode and
 * delete state are read before launch, so each coroutine works on the values seen when it was
 * requested. Results reach the UI through the LiveData fields, including loading, locking and the
 * three dialog streams.
 */
package jp.co.elvirel.happymailapp.src.likelist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.src.common.custom_type.ConfirmInfo
import jp.co.elvirel.happymailapp.src.common.custom_type.LikeListHeaderMode
import jp.co.elvirel.happymailapp.src.common.custom_type.LikeListMode
import jp.co.elvirel.happymailapp.src.common.custom_type.PopupInfo
import jp.co.elvirel.happymailapp.src.common.entity.ConfirmEntity
import jp.co.elvirel.happymailapp.src.common.entity.LikeListPrepareEntity
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity
import jp.co.elvirel.happymailapp.src.common.entity.PopupEntity
import jp.co.elvirel.happymailapp.utils.HpmResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LikeListViewModel : ViewModel() {
    /**
     * Shared guard for every action below. While it is active, each entry point returns without
     * doing anything, so a caller cannot tell whether its request ran.
     */
    var likeListJob: Job? = null
    /**
     * Plain-variable copy of the current tab that the action methods branch on. Only
     * changeLikeMode writes it here, and it sets likeMode in the same step so observers and this
     * field agree.
     */
    var likeModeState = LikeListMode.RECEIVE_MODE
    /**
     * Handed to the child view models as the current delete (checkbox) state. Nothing in this
     * class assigns it.
     */
    var deleteState = false
    var likeMode = MutableLiveData<LikeListMode>()
    var header = MutableLiveData<LikeListHeaderMode>()
    var bottomDeleteBtn = MutableLiveData<Boolean>()
    var bottomDeleteBtnFrame = MutableLiveData<Boolean>()
    var tab = MutableLiveData<Boolean>()
    /**
     * Raised only around the profile preparation request; the bulk read request uses locking
     * instead.
     */
    var loading = MutableLiveData<Boolean>()
    var locking = MutableLiveData<Boolean>()

    /**
     * Carries the parsed preparation response together with the tapped profile, so the observer
     * has both without looking the entity up again.
     */
    var prepareResult = MutableLiveData<LikeListPrepareEntity>()
    var simpleErrDialog = MutableLiveData<BaseModel>()
    var popupDialog = MutableLiveData<PopupEntity>()
    var confirmDialog = MutableLiveData<ConfirmEntity>()

    /**
     * Both children are built with this instance, so they can reach the state and LiveData held
     * here.
     */
    var receiveViewModel = LikeListReceiveViewModel(this)
    var selfViewModel = LikeListSelfViewModel(this)

    // list
    fun likeList(forceRequest: Boolean, isToFirst: Boolean = false) {
        val curLikeMode = likeModeState
        val curDeleteMode = deleteState
        // Any mode other than RECEIVE_MODE takes the else branch and goes to selfViewModel.
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                if (curLikeMode == LikeListMode.RECEIVE_MODE) {
                    receiveViewModel.likeListProc(curDeleteMode, forceRequest, isToFirst)
                }
                else {
                    selfViewModel.likeListProc(curDeleteMode, forceRequest, isToFirst)
                }
            }
        }
    }

    // mqttからのいいねリスト更新
    fun likeListFromMQTT(needInit: Boolean) {
        // Push updates refresh only the received list. In self mode the launched coroutine does
        // nothing but still occupies likeListJob briefly.
        val curLikeMode = likeModeState
        val curDeleteMode = deleteState
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                if (curLikeMode == LikeListMode.RECEIVE_MODE) {
                    // needInit is passed in the forceRequest slot, and isToFirst is always true
                    // for push updates.
                    receiveViewModel.likeListProc(curDeleteMode, needInit, true)
                }
            }
        }
    }

    // 他のデータ見に行く
    fun browsOtherDetail(entity: NewListProfileEntity) {
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                loading.value = true
                val response = withContext(Dispatchers.IO) {
                    // "53" is passed as is; a null member id becomes an empty string rather than
                    // skipping the request.
                    HpmContext.getInstance().repo.remote.prepare_action("53", entity.member_seq_id ?: "", "", "")
                }
                // Cleared before the result is checked, so the progress indicator goes away on
                // both success and failure.
                loading.value = false
                if (response is HpmResult.Success) {
                    prepareResult.value =
                            LikeListPrepareEntity(response.data.responseParse(), entity)
                }
                else {
                    // Only two outcomes are handled: anything that is not Success is cast to
                    // Failure, and its data is shown in the simple error dialog.
                    simpleErrDialog.value = (response as HpmResult.Failure).data
                }
            }
        }
    }

    // チェックの値を変更
    fun setCheckBox(position: Int) {
        val curLikeMode = likeModeState
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                if (curLikeMode == LikeListMode.RECEIVE_MODE) {
                    receiveViewModel.setCheckBox(position)
                }
                else {
                    selfViewModel.setCheckBox(position)
                }
            }
        }
    }

    // リストの一件削除
    fun removeItem(position: Int) {
        val curLikeMode = likeModeState
        val curDeleteMode = deleteState
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                if (curLikeMode == LikeListMode.RECEIVE_MODE) {
                    receiveViewModel.removeItem(curDeleteMode, position)
                }
                else {
                    selfViewModel.removeItem(curDeleteMode, position)
                }
            }
        }
    }

    // 一括既読処理
    fun updateReadOn() {
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                locking.value = true // 操作をロック
                val response = withContext(Dispatchers.IO) {
                    HpmContext.getInstance().repo.remote.update_read_on("1")
                }
                // Unlocked before branching, so the screen is released whatever the outcome.
                locking.value = false
                if (response is HpmResult.Success) {
                    val msg = HpmContext.getInstance().resources.getString(R.string.confirm_msg_complete_change_all_read)
                    // The ALREADY_READ tag lets the observer tell this completion notice apart
                    // from other popups.
                    popupDialog.value = PopupEntity("", msg, PopupInfo.ALREADY_READ)
                }
                else {
                    simpleErrDialog.value = (response as HpmResult.Failure).data
                }
            }
        }
    }

    // チェックボックスの表示非表示切り替え
    fun changeMode() {
        // The child receives the delete state as it was at the tap, not a value read later inside
        // the coroutine.
        val curLikeMode = likeModeState
        val curDeleteMode = deleteState
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                if (curLikeMode == LikeListMode.RECEIVE_MODE) {
                    receiveViewModel.changeDeleteModeProc(curDeleteMode)
                }
                else {
                    selfViewModel.changeDeleteModeProc(curDeleteMode)
                }
            }
        }
    }

    // 一括削除
    fun deleteEachList() {
        val curLikeMode = likeModeState
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                if (curLikeMode == LikeListMode.RECEIVE_MODE) {
                    receiveViewModel.deleteEachList()
                }
                else {
                    selfViewModel.deleteEachList()
                }
            }
        }
    }

    // 既読化の確認ダイアログをだす
    fun requestReadOn() {
        // Only the received list offers bulk read; in self mode the coroutine ends without a
        // dialog.
        val curLikeMode = likeModeState
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                if (curLikeMode == LikeListMode.RECEIVE_MODE) {
                    // リストが空なのに押された / データがないのに既読化させない
                    if (receiveViewModel.entities_buffer.size == 0)
                        return@launch

                    val msg = HpmContext.getInstance().resources.getString(R.string.confirm_msg_change_all_read)
                    confirmDialog.value = ConfirmEntity("", msg, ConfirmInfo.ALREADY_READ)
                }
            }
        }
    }

    // リスト削除の確認ダイアログをだす
    fun requestDeleteEachList() {
        // Unlike requestReadOn, this shows the delete confirmation whatever the mode or list size.
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                val msg = HpmContext.getInstance().resources.getString(R.string.confirm_msg_all_delete)
                confirmDialog.value = ConfirmEntity("", msg, ConfirmInfo.DELETE)
            }
        }
    }

    // リストスワイプ削除の確認ダイアログをだす
    fun requestSwipeDelete(position: Int) {
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                val msg = HpmContext.getInstance().resources.getString(R.string.confirm_msg_delete_swipe_like)
                // The position travels inside the confirm entity, so the swipe target is still
                // known when the user answers the dialog.
                confirmDialog.value = ConfirmEntity("", msg, ConfirmInfo.SWIPE_DELETE, position)
            }
        }
    }

    // 一括削除後にリストを再取得
    fun afterDeleteEachList() {
        // Calls changeDeleteModeProc(true) on the current list, then reloads it with a forced
        // request and isToFirst set.
        val curLikeMode = likeModeState
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                if (curLikeMode == LikeListMode.RECEIVE_MODE) {
                    receiveViewModel.changeDeleteModeProc(true)
                    // deleteState is read here when the coroutine runs, not captured before launch
                    // as in the other methods.
                    receiveViewModel.likeListProc(deleteState, true, true)
                }
                else {
                    selfViewModel.changeDeleteModeProc(true)
                    selfViewModel.likeListProc(deleteState, true, true)
                }
            }
        }
    }

    /**
     * Switching tabs first ends delete mode and clears the list being left, then waits, then
     * switches state. It then loads the new list with a forced request and isToFirst false.
     * Choosing the tab that is already active does nothing.
     */
    fun changeLikeMode(likeModeid: LikeListMode) {
        val curLikeMode = likeModeState
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                when (likeModeid) {
                    LikeListMode.RECEIVE_MODE -> {
                        // Compared against the mode captured before launch, not the live field.
                        if (likeModeid == curLikeMode)
                            return@launch
                        // tab is true for the received tab and false for any other mode.
                        tab.value = true
                        selfViewModel.changeDeleteModeProc(true) // 削除モード終了
                        selfViewModel.clearList.value = true // バッファクリア
                        // The job stays active during this pause, so taps in these 200 ms are
                        // dropped by the likeListJob check. likeModeState still names the old tab
                        // until the next line.
                        delay(200)
                        likeModeState = likeModeid
                        likeMode.value = likeModeid
                        // The child is told its mode before its list is requested on the next
                        // line.
                        receiveViewModel.changeModeProc(likeModeid)
                        receiveViewModel.likeListProc(deleteState, true, false)
                    }
                    else -> {
                        if (likeModeid == curLikeMode)
                            return@launch
                        tab.value = false
                        receiveViewModel.changeDeleteModeProc(true) // 削除モード終了
                        receiveViewModel.clearList.value = true // バッファクリア
                        delay(200)
                        likeModeState = likeModeid
                        likeMode.value = likeModeid
                        selfViewModel.changeModeProc(likeModeid)
                        selfViewModel.likeListProc(deleteState, true, false)
                    }
                }
            }
        }
    }

    // リストキャンセル / スワイプ削除
    fun cancelSwipe() {
        // Sends the cancel to whichever list matches the mode captured at the tap.
        val curLikeMode = likeModeState
        if (likeListJob == null || likeListJob?.isActive == false) {
            likeListJob = viewModelScope.launch {
                if (curLikeMode == LikeListMode.RECEIVE_MODE) {
                    receiveViewModel.cancelSwipe()
                }
                else {
                    selfViewModel.cancelSwipe()
                }
            }
        }
    }

}
