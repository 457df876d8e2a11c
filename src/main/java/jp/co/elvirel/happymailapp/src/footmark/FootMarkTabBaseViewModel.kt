/*
 * Loads a paged list of footmark profiles from the remote repository into the shared entities
 * list, and runs delete, deny and no-watch actions on the items the user picked. Subclasses give
 * tabType, and getTargetList and getDirection turn it into the list and direction sent with each
 * API request. Each suspend entry point first claims the loading flag with compareAndSetLoading,
 * so a second call made while one is running returns at once. Network work runs on Dispatchers.IO,
 * and results or errors go back to the UI through LiveData fields.
 */
package jp.co.elvirel.happymailapp.src.footmark

import androidx.lifecycle.MutableLiveData
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.api.response.NewListProfileResponse
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse
import jp.co.elvirel.happymailapp.constants.ActionTypeListProfile
import jp.co.elvirel.happymailapp.constants.ApiSendParameters
import jp.co.elvirel.happymailapp.constants.UserListAction
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.src.common.UserListTabBaseViewModel
import jp.co.elvirel.happymailapp.src.common.custom_type.FootMarkMode
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode
import jp.co.elvirel.happymailapp.src.common.entity.ConfirmActionEntity
import jp.co.elvirel.happymailapp.src.common.entity.FootMarkPrepareEntity
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity
import jp.co.elvirel.happymailapp.utils.HpmResult
import jp.co.elvirel.happymailapp.utils.StringUtils
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst
import jp.co.elvirel.happymailapp.utils.UserListActionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class FootMarkTabBaseViewModel : UserListTabBaseViewModel<NewListProfileEntity>() {

    /**
     * Set only by prepareBrowsProf, which pairs the parsed response with the entity the user
     * tapped.
     */
    val prepareActionRes = MutableLiveData<FootMarkPrepareEntity>()

    /**
     * Both counts are refreshed on every successful load and become an empty string when the
     * response leaves them out.
     */
    val todayActCount = MutableLiveData<String>()
    val totalActCount = MutableLiveData<String>()


    override suspend fun load(reload: Boolean) {
        // A non-reload call stops once every row is loaded: with totalCount 23 and 23 entities
        // nothing is fetched. After a reload totalCount is -1, which never equals a size, so the
        // first page is always requested.
        if (!reload && totalCount == entities.value?.size) return
        if (!compareAndSetLoading(false, true)) return
        if (reload) {
            // Paging state is reset before the request so the call asks again from offset 0.
            offset = 0
            totalCount = -1
            synchronized(entities) {
                entities.value?.clear()
            }
        }

        val result = withContext(Dispatchers.IO) {
            callListProfile()
        }

        when (result) {
            is HpmResult.Success -> {
                val response = result.data
                // The offset moves by the page size whatever the number of rows returned: after
                // two loads it is 20, so the next request starts at 20.
                offset += LOAD_LIST_SIZE
                // A missing all_count counts as 0, so an empty list then matches totalCount and
                // later non-reload calls do nothing.
                totalCount = response.all_count ?: 0

                todayActCount.value = response.today_act_count ?: ""
                totalActCount.value = response.all_act_count ?: ""


                synchronized(entities) {
                    response.profile_list?.forEach {
                        val entity = HpmContext.getInstance().getConvertNewListProfileEntityToString(it)
                        entities.value?.add(entity, selectAll)
                    }
                    // Whether to show the empty state is decided inside the lock, after this
                    // page's rows are added.
                    needEmptyStateLayout.value = entities.value?.size == 0
                }

                notifyEntitiesChanged()
            }
            is HpmResult.Failure -> {
                responseError.value = result.data
            }
        }

        // The list scrolls to the top after any reload, even one that failed.
        if (reload) needScrollToTop.value = true
        setLoading(false)
    }

    internal fun getTargetList(): UserListActionApiConst.TargetList = when (tabType) {
        FootMarkMode.RECEIVE -> UserListActionApiConst.TargetList.Receive
        FootMarkMode.SELF -> UserListActionApiConst.TargetList.Self
    }

    /**
     * Deletes one entry; edit mode is reset and loading cleared whether the request succeeds or
     * fails.
     */
    override suspend fun removeItem(entity: NewListProfileEntity) {
        if (!compareAndSetLoading(false, true)) return
        val response = withContext(Dispatchers.IO) {
            UserListActionHelper.deleteEachList(entity, UserListActionApiConst.TargetType.Foot, getTargetList())
        }
        when (response) {
            is HpmResult.Success -> {
                userListActionResponse.value = response.data
            }
            is HpmResult.Failure -> {
                responseError.value = response.data
            }
        }
        setEditMode(UserListEditMode.NONE)
        setLoading(false)
    }


    abstract val tabType: FootMarkMode


    /**
     * Only asks for confirmation with a footmark-specific message; nothing happens when the list
     * is absent or getItem returns null.
     */
    override fun requestSwipeDelete(pos: Int) {
        entities.value?.getItem(pos)?.let {
            confirmSwipeDeleteEntity.value = ConfirmActionEntity("",
                HpmContext.getInstance().resources.getString(R.string.confirm_msg_delete_swipe_footmark), it)
        }
    }

    override suspend fun dispatchUserListAction(action: UserListAction) {
        val list = entities.value?.checkedItemList
        // Returns before claiming the loading flag, so an empty selection leaves the loading state
        // untouched.
        if (list.isNullOrEmpty()) return
        if (!compareAndSetLoading(false, true)) return
        val response = withContext(Dispatchers.IO) {
            when (action) {
                UserListAction.DELETE_FOOTPRINTS -> {
                    // With selectAll on, the request uses the All delete type instead of Single;
                    // the two register actions below switch to AllRegister in the same way.
                    UserListActionHelper.deleteEachList(list, UserListActionApiConst.TargetType.Foot, getTargetList(), if (selectAll) UserListActionApiConst.DeleteType.All else UserListActionApiConst.DeleteType.Single)
                }
                UserListAction.IGNORE -> {
                    UserListActionHelper.updateDenyList(list, UserListActionApiConst.TargetType.Foot, getDirection(), if (selectAll) UserListActionApiConst.UpdateType.AllRegister else UserListActionApiConst.UpdateType.Register)
                }
                UserListAction.DONT_WATCH -> {
                    UserListActionHelper.updateNoWatchList(list, UserListActionApiConst.TargetType.Foot, getDirection(), if (selectAll) UserListActionApiConst.UpdateType.AllRegister else UserListActionApiConst.UpdateType.Register)
                }
                else -> null
            }
        }
        when (response) {
            is HpmResult.Success -> {
                userListActionResponse.value = response.data
            }
            is HpmResult.Failure -> {
                responseError.value = response.data
            }
            // Other actions send no request, so no LiveData is set here, but edit mode is still
            // reset below.
            null -> {}
        }
        setEditMode(UserListEditMode.NONE)
        setLoading(false)
    }


    /**
     * Applies only on the receive tab; the first entry with the same member_seq_id gets opened_on
     * "1" and triggers one change notification.
     */
    fun updateNewMark(entity: NewListProfileEntity) {
        if (tabType != FootMarkMode.RECEIVE) return
        synchronized(entities) {
            entities.value?.run {
                repeat(this.size) {
                    val cur = this.getItem(it)
                    if (cur.member_seq_id == entity.member_seq_id) {
                        cur.opened_on = "1"
                        notifyEntitiesChanged()
                        // This return leaves the whole function, so later entries with the same id
                        // are not touched.
                        return
                    }
                }
            }
        }
    }

    /**
     * Asks the server to prepare an action for the tapped profile, then publishes the parsed
     * result together with that entity.
     */
    suspend fun prepareBrowsProf(entity: NewListProfileEntity) {
        if (!compareAndSetLoading(false, true)) return

        val result = withContext(Dispatchers.IO) {
            callPrepareAction(entity)
        }

        when (result) {
            is HpmResult.Success -> {
                val response = result.data
                val model = response.responseParse()

                prepareActionRes.value = FootMarkPrepareEntity(model, entity)
            }
            is HpmResult.Failure -> {
                responseError.value = result.data
            }
        }

        loading.value = false
    }

    /**
     * Both the list request and the deny and no-watch actions use this direction, so the two tabs
     * never share data.
     */
    internal fun getDirection(): UserListActionApiConst.DirectionType = when (tabType) {
        FootMarkMode.RECEIVE -> UserListActionApiConst.DirectionType.Receive
        FootMarkMode.SELF -> UserListActionApiConst.DirectionType.Self
    }

    // 足あとの一覧の情報取得
    internal suspend fun callListProfile(): HpmResult<NewListProfileResponse> {
        val repo = HpmContext.getInstance().repo.remote
        val actionFrom = ActionTypeListProfile.CODE_FROM_FOOTMARK.type
        val direction = getDirection().value
        val fields = StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_FOOTLIKE)

        // Passes the current offset and page size, so each call fetches the next block of
        // LOAD_LIST_SIZE rows; the empty strings leave the other filters unset.
        return repo.list_profile(actionFrom, direction, "", "",
            "", "", offset, LOAD_LIST_SIZE, "", fields)
    }

    private suspend fun callPrepareAction(entity: NewListProfileEntity): HpmResult<PrepareActionResponse> {
        val repo = HpmContext.getInstance().repo.remote

        return repo.prepare_action("52", entity.member_seq_id, "", "")
    }

    private companion object {
        /**
         * One value sets both the page size asked for and how far the offset moves after each
         * load.
         */
        @Deprecated(message = "ViewModel 内で読み込み数を持ちたいが暫定措置")
        const val LOAD_LIST_SIZE = 10
    }
}
