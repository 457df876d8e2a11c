/*
 * Holds the screen state for the received-footmark list. It pages profiles from the remote
 * repository into entities_buffer and publishes that buffer to the view through LiveData. It also
 * switches between normal and delete modes, tracks checked rows and sends delete requests.
 * footMarkListProc runs asyncFootMarkList on the IO dispatcher, and that method advances offset,
 * sets all_count and appends to the buffer only on success. Loading flags, error dialogs, popups,
 * the header and the delete button all go through baseViewModel's LiveData, so every public method
 * must be called on the main thread.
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

class FootMarkReceiveViewModel (val baseViewModel: FootMarkViewModel){
    /**
     * Sent as the request offset. It moves forward a fixed 10 after each successful fetch and is
     * reset to 0 only by a needInit call.
     */
    var offset = 0 //リスト取得時にスライドさせてく
    var entities_buffer = arrayListOf<NewListProfileEntity>(); //entitiesで使うバッファ
    /**
     * -1 means no response yet. The buffer size is never negative, so the "everything loaded"
     * check in footMarkListProc cannot stop the first request.
     */
    var all_count = -1; //API取得時の最初のリスト数
    /**
     * Passed as the page size of each list request.
     */
    var count = 10 //取得時のカウント数(リクエスト側設定)

    var refreshLayoutState : MutableLiveData<Boolean> = MutableLiveData();
    var refreshLayoutEnableState : MutableLiveData<Boolean> = MutableLiveData();
    var entities : MutableLiveData<LikeListUserEntity> = MutableLiveData() //リスト一覧
    var todayReceivedFootMarkCount : MutableLiveData<String> = MutableLiveData()
    var totalReceivedFootMarkCount : MutableLiveData<String> = MutableLiveData()
    var swipeController : MutableLiveData<Boolean> = MutableLiveData()
    var cancelSwipe : MutableLiveData<Boolean> = MutableLiveData()
    var clearList : MutableLiveData<Boolean> = MutableLiveData()

    //足あと受取リストが空かどうか
    var footReceiveDataCheck : MutableLiveData<Boolean> = MutableLiveData()

    //足あと受け取り
    suspend fun footMarkListProc(curDeleteMode : Boolean, needInit : Boolean, needScrollToZero : Boolean = false){
        // A full reload starts at offset 0 with an empty buffer. Any checked rows are dropped, so
        // the delete button is disabled as well.
        if(needInit){
            offset = 0 //足あと受取はオフセットずらし取得
            all_count = -1; //けしとく
            entities_buffer.clear() //けしとく
            baseViewModel.bottomDeleteBtn.value = false; //もし取得し直しだった場合は削除ボタンを無効にする
        }else{
            //最大件数表示済みの場合は取得しない
            //初期化でない かつ APIのallcount数とバッファリストのサイズが等しい場合
            if(all_count == entities_buffer.size){
                return
            }
        }
        baseViewModel.loading.value = true; //ローディングをかける
        //APIからユーザープロフィール情報を取得
        val async = withContext(Dispatchers.IO){
            asyncFootMarkList(curDeleteMode)
        }
        baseViewModel.loading.value = false;
        // The refresh spinner is cleared on both success and failure.
        refreshLayoutState.value = false //ロード終わったのでfalseにする
        //もし失敗した場合はエラーダイアログ出して終わり
        when(async){
            is HpmResult.Success -> {
                // The whole buffer is published, not just the new page, so the view always redraws
                // the full accumulated list.
                entities.value = LikeListUserEntity(entities_buffer , needScrollToZero) //画面のエンティティ情報を取得し直す
                todayReceivedFootMarkCount.value = async.data.today_act_count
                totalReceivedFootMarkCount.value = async.data.all_act_count
                //リストが空の場合はtrue
                footReceiveDataCheck.value = entities_buffer.size == 0
            }
            is HpmResult.Failure -> {
                // On failure, offset, all_count and the buffer are unchanged, so the next call
                // asks for the same page again.
                baseViewModel.simpleErrDialog.value = async.data;
            }
        }
    }

    suspend fun asyncFootMarkList(curDeleteMode : Boolean) : HpmResult<NewListProfileResponse> {
        // The filter arguments are fixed values; only offset and count change between calls.
        val ret = HpmContext
            .getInstance()
            .repo
            .remote
            .list_profile(
                ActionTypeListProfile.CODE_FROM_FOOTMARK.type, //Aリスト区分
                "2", //Bお相手のユーザ性別
                "" , //Ccoid
                "" , //D上限年齢
                "" , //E下限年齢
                "" , //F地域
                offset , //オフセット数
                count , //リスト取得数
                "" , //Hしぼりこみ名
                StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_FOOTLIKE) //固定
            )
        if(ret is HpmResult.Success){
            // The offset moves by 10 however many rows came back. A page of 3 rows still moves it
            // from 0 to 10.
            offset += 10
            //APIから取得したリスト数を元に全リスト数の計算
            all_count = ret.data.all_count ?: 0
            //リスト取得が0だった場合はバッファの中は何もない
            withContext(Dispatchers.Main){
                ret.data.profile_list?.let {
                    entities_buffer.addAll(it); //バッファにリストを追加していく
                }
                // In delete mode, newly appended rows must also show checkboxes. The loop marks
                // every row in the buffer, not only the new ones.
                if(curDeleteMode){
                    for(entity in entities_buffer){
                        entity.transient_isDeleteMode = true;
                    }
                }
            }
        }
        return ret;
    }

    //チェックボックスを選択した場合に呼ばれる
    fun setCheckBox(position : Int){
        //範囲外の場合はreturn
        if(entities_buffer.getOrNull(position) == null){
            return
        }
        // Flips the check state in place, then publishes the same buffer in a new wrapper.
        entities_buffer[position].transient_isChecked = !entities_buffer[position].transient_isChecked
        //データモデルを更新
        entities.value = LikeListUserEntity(entities_buffer)
        //チェックボックスの有無をみて削除ボタンの利用可能状態を設定する
        var enable = false
        // The bottom delete button is enabled while at least one row is checked.
        for(entity in entities_buffer){
            if(entity.transient_isChecked){
                enable = true; break
            }
        }
        baseViewModel.bottomDeleteBtn.value = enable;
    }

    //指定位置のアイテムを削除する
    suspend fun removeItem(curDeleteMode : Boolean, position : Int){
        baseViewModel.locking.value = true
        // Sends one id in brackets, for example "[123]". The buffer is not changed here, so the
        // row stays until the list is fetched again.
        val async = withContext(Dispatchers.IO){
            HpmContext
                .getInstance()
                .repo
                .remote
                .delete_each_list(
                    "[${entities_buffer[position].member_seq_id}]", //選択された項目のメンバーIDを送る
                    "2", //targetType
                    "1", //listType
                    "1" //deleteType
                )
        }
        baseViewModel.locking.value = false
        when(async){
            is HpmResult.Success -> {
                //完了ダイアログ
                baseViewModel.popupDialog.value = PopupEntity(
                    "",
                    HpmContext.getInstance().resources.getString(R.string.confirm_msg_delete_complete),
                    PopupInfo.DELETE
                )
            }
            is HpmResult.Failure -> {
                baseViewModel.simpleErrDialog.value = async.data
            }
        }
    }

    suspend fun changeModeProc(curLikeMode: LikeListMode){
        // Any mode other than RECEIVE_MODE gets the self header. Either way, delete mode is left
        // and every row is reset.
        val curHeaderMode = if(curLikeMode == LikeListMode.RECEIVE_MODE){
            LikeListHeaderMode.RECEIVE_NORMAL_MODE
        }else{
            LikeListHeaderMode.SELF_NORMAL_MODE
        }
        baseViewModel.header.value = curHeaderMode
        baseViewModel.setDeleteState(false)
        swipeController.value = true
        refreshLayoutEnableState.value = true;
        //削除モード時のチェックないりすと一覧を初期化しとく(利用可能状態も)
        //でもその前に今の削除モードのチェックボックスがONの場合はチェックを外す
        for(entity in entities_buffer){
            entity.transient_isChecked = false
            entity.transient_isDeleteMode = false;
        }
        //画面のエンティティ情報を取得し直す
        entities.value = LikeListUserEntity(entities_buffer)
    }

    fun changeDeleteModeProc(curDeleteMode : Boolean){
        // curDeleteMode is the mode being left. true switches back to the normal receive header,
        // and false enters DELETE_MODE.
        val curHeaderMode = if(curDeleteMode){
            LikeListHeaderMode.RECEIVE_NORMAL_MODE
        }else{
            LikeListHeaderMode.DELETE_MODE
        }
        baseViewModel.header.value = curHeaderMode

        // Derived from the header that was just chosen, so the header and the delete state cannot
        // disagree.
        val isDeleteMode = curHeaderMode == LikeListHeaderMode.DELETE_MODE
        baseViewModel.setDeleteState(isDeleteMode)
        if(isDeleteMode){
            // Swipe and pull-to-refresh are turned off while rows are selectable.
            swipeController.value = false
            //削除モードの時はスワイプ禁止・更新あり禁止
            refreshLayoutEnableState.value = false;
            //削除モード時のチェックないりすと一覧を初期化しとく
            //でもその前に今の削除モードのチェックボックスがONの場合はチェックを外す
            for(entity in entities_buffer){
                entity.transient_isChecked = false;
                entity.transient_isDeleteMode = true;
            }
            //画面のエンティティ情報を取得し直す
            entities.value = LikeListUserEntity(entities_buffer)
            baseViewModel.bottomDeleteBtnFrame.value = true; //下の削除ボタン部分を表示する
        }else{
            //通常モードに戻るときはスワイプ可能にするし更新もできる
            swipeController.value = true
            refreshLayoutEnableState.value = true;
            //削除モード時のチェックないりすと一覧を初期化しとく
            //でもその前に今の削除モードのチェックボックスがONの場合はチェックを外す
            for(entity in entities_buffer){
                entity.transient_isChecked = false;
                entity.transient_isDeleteMode = false;
            }
            //画面のエンティティ情報を取得し直す
            entities.value = LikeListUserEntity(entities_buffer)
            // All checks were just cleared, so the frame is hidden and the button is disabled
            // together.
            baseViewModel.bottomDeleteBtnFrame.value = false;//下の削除ボタン部分を隠す
            baseViewModel.bottomDeleteBtn.value = false;
        }
    }

    //取得しているすべての項目のうちチェックが入っているアイテムを削除する
    suspend fun deleteEachList(){
        //保持しているリストのentities_bufferを検索して削除対象のデータのみを抽出
        var checked_id_val = ""
        // Joins the checked ids with commas, for example 5, 8 and 12 become "5,8,12". If the first
        // checked row has no id, it is skipped, and the next checked row starts the list.
        for(entity in entities_buffer){
            if(entity.transient_isChecked){
                //最初の値はカンマいらんのや
                if(checked_id_val == ""){
                    checked_id_val = entity.member_seq_id ?: continue;
                }else{
                    checked_id_val += ",${entity.member_seq_id}"
                }
            }
        }
        // With nothing checked, this sends "[]".
        checked_id_val = "[${checked_id_val}]"
        baseViewModel.locking.value = true
        val async = withContext(Dispatchers.IO){
            HpmContext
                .getInstance()
                .repo
                .remote
                .delete_each_list(
                    checked_id_val, //選択された項目のメンバーIDを送る
                    "2", //targetType
                    "1", //listType
                    "1" //deleteType
                )
        }
        // As in removeItem, the buffer is left as it is; only a dialog reports the result.
        baseViewModel.locking.value = false
        when(async){
            is HpmResult.Success -> {
                //完了ダイアログ
                baseViewModel.popupDialog.value = PopupEntity(
                    "",
                    HpmContext.getInstance().resources.getString(R.string.confirm_msg_alldelete_complete),
                    PopupInfo.DELETE
                )
            }
            is HpmResult.Failure -> {
                baseViewModel.simpleErrDialog.value = async.data
            }
        }
    }

    fun cancelSwipe(){
        // Only sets the flag to true; nothing in this class sets it back.
        cancelSwipe.value = true
    }

    //足あと開封処理
    fun updateNewMark(entity : NewListProfileEntity){
        val targetMemberID = entity.member_seq_id
        for(cEntity in entities_buffer){
            // Every row with a matching member id is marked opened, and the list is republished
            // after each match.
            if(cEntity.member_seq_id == targetMemberID){
                cEntity.opened_on = "1"
                entities.value = LikeListUserEntity(entities_buffer)
            }
        }
    }
}
