/*
 * Pages profile entries from a remote list call into a shared buffer, republishes that buffer
 * through LiveData, and keeps per-entry check and delete-mode flags on the entries. likeListProc
 * is the loading entry point. It runs asyncLikeList on the IO dispatcher, which advances offset
 * and all_count and then appends to entities_buffer on the main dispatcher before likeListProc
 * publishes the result. Mode changes and checkbox taps change the transient flags in the same
 * buffer and push a new LikeListUserEntity. removeItem and deleteEachList send member ids to
 * delete_each_list and report the outcome through the parent view model's popup or error LiveData.
 */
package jp.co.elvirel.happymailapp.src.likelist

import androidx.lifecycle.MutableLiveData
import jp.co.elvirel.happymailapp.R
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

/**
 * Uses loading, locking, header, delete-button and dialog LiveData from baseViewModel instead of
 * holding its own copies.
 */
class LikeListSelfViewModel(val baseViewModel: LikeListViewModel) {

    /**
     * Paging cursor sent to list_profile; each successful page advances it by a fixed 10, whatever
     * count is or however many entries come back.
     */
    var offset: Int = 0

    var entities_buffer: ArrayList<NewListProfileEntity> = ArrayList()

    /**
     * Server total from the last successful fetch, compared with the buffer size to decide whether
     * another page is needed.
     */
    var all_count = -1

    /**
     * Page size sent with each request; offset steps by a literal 10, so changing only this value
     * would put paging out of step.
     */
    var count: Int = 10

    /*進捗状態*/
    var refreshLayoutState = MutableLiveData<Boolean>()

    /*引っ張りきれる状態*/
    var refreshLayoutEnableState = MutableLiveData<Boolean>()

    /*リストデータ*/
    var entities = MutableLiveData<LikeListUserEntity>()

    /*スワイプ発動状態*/
    var swipeController = MutableLiveData<Boolean>()

    /*スワイプキャンセル*/
    var cancelSwipe = MutableLiveData<Boolean>()

    /*リストクリア*/
    var clearList = MutableLiveData<Boolean>()

    /*異性に選択されていないview*/
    var likeSelfDataCheck = MutableLiveData<Boolean>()

    //リスト処理
    suspend fun likeListProc(curDeleteMode: Boolean, needInit: Boolean, needScrollToZero: Boolean = false) {
        //初期値のフラグがたっているので初期化する
        if (needInit) {
            offset = 0
            // Reset to -1 so paging still runs until a fetch succeeds; a successful fetch below
            // overwrites it with the server total.
            all_count = -1
            entities_buffer.clear()
            baseViewModel.bottomDeleteBtn.value = false
        } else { //それ以外の場合は要求APIと表示結果のカウントを比較して何もしない場合分ける
            // Once the buffer holds the server total, for example all_count 23 with 23 buffered
            // entries, a further page request returns without calling the server.
            if (all_count == entities_buffer.size) {
                return
            }
        }

        // データロード
        baseViewModel.loading.value = true
        // asyncLikeList runs on the IO dispatcher and updates offset and all_count from there;
        // entities_buffer is updated on the main thread.
        val response = withContext (Dispatchers.IO) { asyncLikeList(curDeleteMode) }
        baseViewModel.loading.value = false
        // Stops the pull-to-refresh spinner on both success and failure.
        refreshLayoutState.value = false

        when(response) {
            is HpmResult.Success -> {
                // Publishes the whole accumulated buffer, not only the new page; only this call
                // passes the scroll-to-top flag.
                entities.value = LikeListUserEntity(entities_buffer, needScrollToZero)
                // ユーザーがいなければ異性に選択されていないダイアログを出す
                likeSelfDataCheck.value = entities_buffer.size == 0
            }
            is HpmResult.Failure -> {
                baseViewModel.simpleErrDialog.value = response.data
            }
        }
    }

    /**
     * Sends fixed list parameters with the current offset and count. On success it updates offset
     * and all_count on the calling IO thread, then switches to the main dispatcher to append the
     * page.
     */
    suspend fun asyncLikeList(curDeleteMode: Boolean) = HpmContext.getInstance().repo.remote.list_profile(
        ActionTypeListProfile.CODE_FROM_LIKE.type,
        "1",
        "",
        "",
        "",
        "",
        offset,
        count,
        "",
        StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_FOOTLIKE) //プロフィールフィールド
    ).also {
        if (it is HpmResult.Success) {

            offset = offset + 10
            // A missing total becomes 0; with an empty buffer, the next call without init then
            // equals the buffer size and returns early.
            all_count = it.data.all_count ?: 0
            withContext(Dispatchers.Main) {
                //リストに追加
                it.data.profile_list?.let { profileList ->
                    entities_buffer.addAll(profileList)
                }
                // for delete
                if (curDeleteMode) {
                    // Flags every buffered entry, not just the new page, so pages loaded during
                    // delete mode also show checkboxes.
                    for (entity in entities_buffer) {
                        entity.transient_isDeleteMode = true
                    }
                }
            }
        }
    }

    //リストに対するレスポンス
    fun setCheckBox(position: Int) {
        //todo チェックできるとき出ないときを判断
        //チェック対象の場合ステータス変更、そうでないときは無しでreturn
        if (entities_buffer.getOrNull(position) == null) return

        //チェックON
        entities_buffer[position].transient_isChecked = !entities_buffer[position].transient_isChecked

        // Wraps the same buffer in a new LikeListUserEntity so that observers receive a fresh
        // value after the flag flips.
        entities.value = LikeListUserEntity(entities_buffer)

        //DeleteBtn押せるようにする
        baseViewModel.bottomDeleteBtn.value = when (entities_buffer.any { it.transient_isChecked }) {
            // The button is enabled while at least one entry stays checked; unchecking the last
            // checked entry disables it.
            false -> false
            else -> true
        }
    }

    //Lockingユーザーブロック　一応IOスレッド風
    suspend fun removeItem(curDeleteMode: Boolean, position: Int) {
        // Locking is raised before the IO call and lowered after it returns, whether the call
        // succeeds or fails.
        baseViewModel.locking.value = true
        val response = withContext (Dispatchers.IO) {
            // Sends one id in brackets, so id 42 becomes "[42]"; position must index
            // entities_buffer, and the entry is not removed from the buffer here.
            HpmContext.getInstance().repo.remote.delete_each_list(
                "[" + entities_buffer[position].member_seq_id.toString() + "]",
                "1",
                "2",
                "1"
            )
        }
        baseViewModel.locking.value = false
        when(response) {
            is HpmResult.Success -> {
                // Success shows a completion popup tagged DELETE, which baseViewModel can use to
                // tell it apart from other popups.
                baseViewModel.popupDialog.value = PopupEntity(
                    "", HpmContext.getInstance().resources.getString(R.string.confirm_msg_delete_complete), PopupInfo.DELETE)
            }
            is HpmResult.Failure -> {
                baseViewModel.simpleErrDialog.value = response.data
            }
        }
    }


    //リストモード変更
    suspend fun changeModeProc(curLikeMode: LikeListMode) {
        //自分のNORMALMODE、NotChecked、DeleteModeOFFからスワイプできないとき
        var nextMode = LikeListHeaderMode.RECEIVE_NORMAL_MODE
        // RECEIVE_MODE maps to the receive header, and every other mode maps to the self header.
        nextMode = when (curLikeMode == LikeListMode.RECEIVE_MODE) {
            true -> LikeListHeaderMode.RECEIVE_NORMAL_MODE
            false -> LikeListHeaderMode.SELF_NORMAL_MODE
        }
        baseViewModel.header.value = nextMode
        // Any mode change ends delete mode, turns swipe and pull-to-refresh back on, and clears
        // every entry's check and delete flags.
        baseViewModel.deleteState = false
        //スワイプ許可
        swipeController.value = true
        //引っ張れる
        refreshLayoutEnableState.value = true
        //チェックOFF
        entities_buffer.forEach {
            it.transient_isChecked = false
            it.transient_isDeleteMode = false
        }
        entities.value = LikeListUserEntity(entities_buffer)

    }

    //リストモード変更　自分の
    fun changeDeleteModeProc(curDeleteMode: Boolean){
        var nextMode = LikeListHeaderMode.SELF_NORMAL_MODE
        // Works as a toggle: true (currently deleting) returns to SELF_NORMAL_MODE, and false
        // enters DELETE_MODE.
        nextMode = when (curDeleteMode) {
            true -> LikeListHeaderMode.SELF_NORMAL_MODE
            false -> LikeListHeaderMode.DELETE_MODE
        }
        baseViewModel.header.value = nextMode
        val isDeleteMode = nextMode == LikeListHeaderMode.DELETE_MODE
        baseViewModel.deleteState = isDeleteMode

        if (isDeleteMode) {
            //NowDelete
            //スワイプ不許可
            swipeController.value = false
            //引っ張れない
            refreshLayoutEnableState.value = false
            //チェックON、deleteModeOn
            entities_buffer.forEach {
                // Entering delete mode clears earlier checks, so no entry starts out selected.
                it.transient_isChecked = false
                it.transient_isDeleteMode = true
            }

            entities.value = LikeListUserEntity(entities_buffer)
            // Shows the delete button frame; the button's enabled state is left as it is until
            // setCheckBox sets it.
            baseViewModel.bottomDeleteBtnFrame.value = true
        } else {
            //NotDelete
            //スワイプ許可
            swipeController.value = true
            //引っ張れる
            refreshLayoutEnableState.value = true
            //チェックOFF、deleteModeOff
            entities_buffer.forEach {
                it.transient_isChecked = false
                it.transient_isDeleteMode = false
            }

            entities.value = LikeListUserEntity(entities_buffer)
            baseViewModel.bottomDeleteBtnFrame.value = false
            // Leaving delete mode also disables the button, because all checks were just cleared.
            baseViewModel.bottomDeleteBtn.value = false
        }
    }

    //チェックが付いたものをまとめて削除
    suspend fun deleteEachList(){
        // Builds a bracketed, comma-separated list of checked ids, so checked ids 3 and 7 give
        // "[3,7]".
        var commaSepList = ""
        //member_seq_idを , separateでまとめる
        entities_buffer.forEach {
            if (it.transient_isChecked) {
                when (commaSepList == "") {
                    true -> {
                        // The first id starts the list; if that id is null the list stays empty,
                        // and the next checked id becomes the first.
                        commaSepList = it.member_seq_id ?: ""
                    }
                    false -> commaSepList = commaSepList + "," + it.member_seq_id
                }
            }
        }
        // With nothing checked this produces "[]", and the request is still sent.
        commaSepList = "[$commaSepList]"

        baseViewModel.locking.value = true
        val response = withContext (Dispatchers.IO) {
            HpmContext.getInstance().repo.remote.delete_each_list(
                commaSepList,
                "1",
                "2",
                "1"
            )
        }
        baseViewModel.locking.value = false
        when(response) {
            is HpmResult.Success -> {
                // Uses the bulk-delete completion message, unlike removeItem, but the same DELETE
                // popup tag.
                baseViewModel.popupDialog.value = PopupEntity(
                    "", HpmContext.getInstance().resources.getString(R.string.confirm_msg_alldelete_complete), PopupInfo.DELETE
                )
            }
            is HpmResult.Failure -> {
                baseViewModel.simpleErrDialog.value = response.data
            }
        }

    }
    /*スワイプ解除を通知*/
    fun cancelSwipe() {
        // Only ever sets true; no code in this class sets it back to false.
        cancelSwipe.value = true
    }
}
