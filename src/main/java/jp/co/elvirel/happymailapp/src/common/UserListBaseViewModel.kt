/*
 * Forwards list actions to the tab view model that getCurrentViewModel returns, running each one
 * as a coroutine in viewModelScope. All actions share one job slot, so while an earlier action is
 * still active a new request gets that job back and its own block never runs. When there is no
 * current tab view model, every action does nothing.
 */
package jp.co.elvirel.happymailapp.src.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.elvirel.happymailapp.constants.UserListAction
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class UserListBaseViewModel<T> : ViewModel() {
    /**
     * Holds the last job started by launchJob and is checked before every launch to decide whether
     * to start a new coroutine.
     */
    private var job: Job? = null
    val displayProfEntity = MutableLiveData<T>()


    abstract fun getCurrentViewModel(): UserListTabBaseViewModel<T>?

    abstract fun handleItemClick(entity: T)

    /**
     * 実行中のジョブがあればそれを返し、なければ新しく起動する
     */
    fun <T> launchJob(block: suspend () -> T): Job {
        // For example, if refresh() is still running, a later load() gets the refresh job back and
        // never calls load on the tab.
        job?.let {
            if (it.isActive) return it
        }
        return viewModelScope.launch {
            block()
        }.also {
            job = it
        }
    }


    fun getEditMode(): UserListEditMode {
        // Gives NONE when there is no current tab view model or its edit mode has no value yet.
        getCurrentViewModel()?.editMode?.value.let {
            return it ?: UserListEditMode.NONE
        }
    }

    fun refresh() {
        launchJob {
            getCurrentViewModel()?.refresh()
        }
    }

    fun load() {
        launchJob {
            getCurrentViewModel()?.load()
        }
    }

    fun switchEditMode() {
        launchJob {
            getCurrentViewModel()?.switchEditMode()
        }
    }

    fun requestSwipeDelete(pos: Int) {
        launchJob {
            getCurrentViewModel()?.requestSwipeDelete(pos)
        }
    }

    fun removeItem(entity: T) {
        launchJob {
            getCurrentViewModel()?.removeItem(entity)
        }
    }

    fun cancelSwipe() {
        launchJob {
            getCurrentViewModel()?.cancelSwipe()
        }
    }

    fun setCheckedAll(checked: Boolean) {
        launchJob {
            getCurrentViewModel()?.setCheckedAll(checked)
        }
    }

    fun dispatchUserListAction(item: UserListAction) {
        launchJob {
            getCurrentViewModel()?.dispatchUserListAction(item)
        }
    }
}
