/*
 * Holds one list tab's state as LiveData: the checkable entity list, paging counters, edit mode,
 * the loading flag and one-off signals such as scroll-to-top, swipe confirmation and bulk action
 * results. Subclasses supply loading, swipe deletion, removal and bulk actions, and refresh is
 * just load with reload set to true. Entering or leaving edit mode clears every check and turns
 * swipe and pull-to-refresh on only in NONE mode. Check changes mutate the list in place and then
 * post it again through notifyEntitiesChanged.
 */
package jp.co.elvirel.happymailapp.src.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode
import jp.co.elvirel.happymailapp.src.common.entity.ConfirmActionEntity
import jp.co.elvirel.happymailapp.wrapper.CheckBoxItemList

abstract class UserListTabBaseViewModel<T> : ViewModel() {
    /**
     * 現在表示済み件数。
     */
    open var offset = 0

    /**
     * 総件数
     */
    open var totalCount = 0

    /**
     * リストエンティティ
     */
    val entities = MutableLiveData(CheckBoxItemList<T>())

    /**
     * Set by setCheckedAll; switchChecked can clear it but never sets it.
     */
    open var selectAll = false
    val editMode = MutableLiveData(UserListEditMode.NONE)

    val loading = MutableLiveData(false)

    /**
     * 最後のAPI通信のエラー
     */
    val responseError = MutableLiveData<BaseModel>()

    /**
     * リストを上にスクロールさせる
     */
    val needScrollTop = MutableLiveData<Boolean>()

    /**
     * スワイプで削除ボタンを押された
     */
    val confirmSwipeDeleteEntity = MutableLiveData<ConfirmActionEntity<T>>()

    val cancelSwipe = MutableLiveData<Boolean>()

    /**
     * 編集モード中、スワイプをつけない
     */
    val swipeEnabled = MutableLiveData(true)

    /**
     * 編集モード中、スワイプリフレッシュをつけない
     */
    val refreshEnabled = MutableLiveData(true)

    /**
     * アクションによって、リスト一番上にスクロール
     */
    val needScrollToTop = MutableLiveData<Boolean>()

    /**
     * 一括アクションの結果を通知
     */
    val userListActionResponse = MutableLiveData<UserListActionResponse>()

    val needEmptyStateLayout = MutableLiveData(false)



    /**
     * リストのデータが更新されたことをしらせる
     */
    fun notifyEntitiesChanged() {
        // The list is changed in place, so assigning the same instance again is what lets
        // observers see the change; with no list, nothing is posted.
        entities.value?.let {
            entities.value = it
        }
    }

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    /**
     * ロード中という値を比較設定。
     */
    open fun compareAndSetLoading(expectedValue: Boolean, newValue: Boolean): Boolean {
        // Returns true only when it made the switch. Equal arguments or a null loading value give
        // false. For example, with loading false, (false, true) sets it to true and returns true,
        // and a repeated call then returns false.
        return when (expectedValue == newValue) {
            true -> false
            false -> when (loading.value) {
                null -> false
                expectedValue -> {
                    loading.value = newValue
                    true
                }

                else -> false
            }
        }
    }

    abstract suspend fun load(reload: Boolean = false)

    /**
     * リストをリセットして再読み込みを行う
     */
    suspend fun refresh() {
        load(true)
    }

    fun setEditMode(mode: UserListEditMode) {
        editMode.value = mode
        setCheckedAll(false)
        swipeEnabled.value = mode == UserListEditMode.NONE
        refreshEnabled.value = mode == UserListEditMode.NONE
    }

    fun switchEditMode() {
        // Any mode other than EDIT, including NONE, switches into EDIT.
        if (editMode.value == UserListEditMode.EDIT) {
            setEditMode(UserListEditMode.NONE)
        } else {
            setEditMode(UserListEditMode.EDIT)
        }
    }

    fun switchChecked(entity: T) {
        // Locks the same LiveData object that setCheckedAll locks.
        synchronized(entities) {
            entities.value?.let { list ->
                list.switchChecked(entity)
                // selectAll stays true only if this entity ends up checked, so unchecking any item
                // clears it, while checking one never sets it.
                selectAll = selectAll && list.isChecked(entity)
            }
        }
        notifyEntitiesChanged()
    }

    fun setCheckedAll(checked: Boolean) {
        selectAll = checked
        synchronized(entities) {
            entities.value?.setCheckedAll(checked)
        }
        notifyEntitiesChanged()
    }

    abstract fun requestSwipeDelete(pos: Int)

    abstract suspend fun removeItem(entity: T)

    fun cancelSwipe() {
        cancelSwipe.value = true
    }

    abstract suspend fun dispatchUserListAction(action: UserListAction)
}
