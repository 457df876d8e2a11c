/*
 * Holds a list of profiles indexed by position, fills one slot at a time from the profile API, and
 * sends "can't watch" and deny-list updates for those profiles. Each request runs in
 * viewModelScope on the IO dispatcher and switches to Main before setting any LiveData. A boolean
 * flag checked at the start stops a second request from running while one is in flight. profDatas_
 * must already hold an entry at an index before that index is fetched or updated. Successful loads
 * and releases publish the entity on updateProfile with pos set to its index, and failures go to
 * an error LiveData.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.CallMsgEntity
import jp.co.elvirel.happymailapp.entity.ProfileEntity
import jp.co.elvirel.happymailapp.utils.HpmResult
import jp.co.elvirel.happymailapp.utils.JsonUtils
import jp.co.elvirel.happymailapp.utils.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OtherRecommendProfileViewModel : ViewModel() {
    // フラグ
    var isRequesting_: Boolean = false
    var isUpdating_: Boolean = false

    // プロフィールデータ
    var profDatas_ = ArrayList<ProfileEntity>()
    var profDatas = MutableLiveData<ArrayList<ProfileEntity>>()
    var count = 0

    // 画面操作ロック
    var locking = MutableLiveData<Boolean>()
    var updateProfile = MutableLiveData<ProfileEntity>()

    // 確認ポップアップ
    var popUp = MutableLiveData<CallMsgEntity>()

    // エラーダイアログ
    var errorDialog = MutableLiveData<BaseModel>()

    // プロフィール取得エラー
    var getProfileErrorDialog = MutableLiveData<BaseModel>()

    // 画面クローズ
    var closing = MutableLiveData<Boolean>()

    fun createBuffer(allCount: Int) {
    }

    /**
     * Appends an empty placeholder so that a later assignment at that index has a slot to replace;
     * calling this three times reserves indices 0 to 2.
     */
    fun createDummy() {
        profDatas_.add(ProfileEntity())
    }

    /**
     * プロフィール取得
     *
     * @param offset 現在のindex
     * @param member_seq_id 取得するプロフィールのseq
     * @param sexCode 性別コード
     * @param needMyMemberId 自分のseqを送るかのフラグ
     * @param my_member_seq_id 自分のseq
     * @param from_act_name 遷移元のアクション
     * @param billboardId 掲示板ID
     */
    fun callRequestGetProfile(
        offset: Int,
        member_seq_id: String,
        sexCode: String,
        needMyMemberId: Boolean,
        my_member_seq_id: String,
        from_act_name: String,
        billboardId: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // A call made while a load is running returns here without posting anything, so its
            // request is dropped rather than queued.
            if (isRequesting_) return@launch
            isRequesting_ = true

            // closing stays true for the whole request and is reset to false after both the
            // success and the failure branch.
            withContext(Dispatchers.Main) {
                closing.value = true
            }

            val fieldsArray: String

            // The boolean passed to getProfileFieldsGetOther is true only when the requested seq
            // equals the caller's own seq, and the chosen field list is serialized by
            // setFieldListJson.
            if (member_seq_id == my_member_seq_id) {
                fieldsArray =
                    StringUtils.setFieldListJson(
                        JsonUtils.getProfileFieldsGetOther(
                            HpmContext.getInstance(),
                            true,
                            sexCode
                        )
                    )
            } else {
                fieldsArray =
                    StringUtils.setFieldListJson(
                        JsonUtils.getProfileFieldsGetOther(
                            HpmContext.getInstance(),
                            false,
                            sexCode
                        )
                    )
            }

            val result = HpmContext.getInstance().repo.remote.get_profile(
                member_seq_id,
                if (needMyMemberId) my_member_seq_id else "",
                "0",
                fieldsArray,
                from_act_name,
                billboardId
            )

            when (result) {
                is HpmResult.Success<GetProfileResponse?> -> {
                    val parsedGetProfile =
                        result.data?.profile_entity ?: ProfileEntity()

                    parsedGetProfile.pos = offset

                    // Replaces the placeholder, so offset must be below profDatas_.size or this
                    // throws IndexOutOfBoundsException.
                    profDatas_[offset] = parsedGetProfile

                    withContext(Dispatchers.Main) {
                        updateProfile.value = parsedGetProfile
                    }
                }
                is HpmResult.Failure<BaseModel> -> {
                    // プロフィール取得エラー時
                    withContext(Dispatchers.Main) {
                        getProfileErrorDialog.value = result.data
                    }
                }
            }

            withContext(Dispatchers.Main) {
                closing.value = false
            }


            isRequesting_ = false
        }
    }

    /**
     * 出現しない or 解除
     */
    fun callRequestUpdateCantWatch(position: Int, update_type: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (isUpdating_) return@launch
            isUpdating_ = true

            withContext(Dispatchers.Main) {
                locking.value = true
            }

            // The member seq is wrapped in brackets as a one-element list string, so seq 123 is
            // sent as "[123]".
            val result = HpmContext.getInstance().repo.remote.update_nowatchlist(
                "[" + profDatas_[position].member_seq_id + "]",
                update_type
            )

            when (result) {
                is HpmResult.Success<BaseModel?> -> {
                    updateCantWatchSuccess(position, update_type)
                }
                is HpmResult.Failure<BaseModel> -> {
                    updateCantWatchAbort(result.data)
                }
            }

            // The flag is cleared before the Main switch, so a new update can start before locking
            // is reset.
            isUpdating_ = false

            withContext(Dispatchers.Main) {
                locking.value = false
            }
        }
    }

    suspend fun updateCantWatchSuccess(position: Int, update_type: String) {
        // Only update_type "2" (release) changes the local entity and republishes it; for any
        // other type the entity is left as is, and only the popup below is posted.
        if (update_type == "2") {
            // 解除時は表示中のプロフィールに反映する
            profDatas_[position].setMember_nowatch_on("0")
            // pos is set again so that the observer of updateProfile can locate the slot this
            // entity belongs to.
            profDatas_[position].pos = position

            withContext(Dispatchers.Main) {
                updateProfile.value = profDatas_[position]
            }
        }

        val callMsgDialog = CallMsgEntity(
            null,
            HpmContext.getInstance().resources.getString(
                R.string.string_complete_remove_nowatch_list_honorific
            )
        )

        withContext(Dispatchers.Main) {
            popUp.value = callMsgDialog
        }
    }

    /**
     * Also sets locking to false, so on failure locking becomes false here and again after the
     * caller returns.
     */
    private suspend fun updateCantWatchAbort(resultModel: BaseModel?) {
        withContext(Dispatchers.Main) {
            locking.value = false
            errorDialog.value = resultModel
        }
    }


    /**
     * 着信拒否 or 解除
     */
    fun callRequestUpdateDeny(position: Int, update_type: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (isUpdating_) return@launch
            isUpdating_ = true
            withContext(Dispatchers.Main) { locking.value = true }

            // Uses the same one-element bracket format as the nowatch update, for example "[123]".
            val apiResult = HpmContext.getInstance().repo.remote.update_denylist(
                "[" + profDatas_[position].member_seq_id + "]", update_type
            )

            when (apiResult) {
                is HpmResult.Success<BaseModel?> -> {
                    updateDenySuccess(position, update_type)
                }
                is HpmResult.Failure<BaseModel> -> {
                    updateDenyAbort(apiResult.data)
                }
            }

            isUpdating_ = false
            withContext(Dispatchers.Main) { locking.value = false }
        }
    }

    suspend fun updateDenySuccess(position: Int, update_type: String) {
        if (update_type == "2") {
            // 解除時は表示中のプロフィールに反映する
            profDatas_[position].member_deny_on = "0"
            profDatas_[position].pos = position

            withContext(Dispatchers.Main) { updateProfile.value = profDatas_[position] }
        }

        val callMsgDialog = CallMsgEntity(
            null,
            HpmContext.getInstance().resources.getString(
                R.string.string_complete_remove_block_list_honorific
            )
        )

        // The popup is posted after every successful deny update, whatever the update_type.
        withContext(Dispatchers.Main) { popUp.value = callMsgDialog }
    }


    private suspend fun updateDenyAbort(resultModel: BaseModel?) {
        withContext(Dispatchers.Main) {
            locking.value = false
            errorDialog.value = resultModel
        }
    }
}
