/*
 * Bridges an APIEvent to a coroutine by resuming the held Continuation with an HpmResult, so the
 * suspended caller gets that result as its return value. The update type selects the
 * UserListAction whose completeMsg fills a successful response.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class NoWatchListContinuationEvent(
    private val updateType: UserListActionApiConst.UpdateType,
    private val cont: Continuation<HpmResult<UserListActionResponse>>
) : APIEvent<BaseModel>() {

    /**
     * Register and AllRegister give DONT_WATCH, while Release and AllRelease give
     * DELETE_DONT_WATCH.
     */
    override fun onSuccess(response: BaseModel) {
        val action = when (updateType) {
            UserListActionApiConst.UpdateType.Register, UserListActionApiConst.UpdateType.AllRegister ->
                UserListAction.DONT_WATCH
            UserListActionApiConst.UpdateType.Release, UserListActionApiConst.UpdateType.AllRelease ->
                UserListAction.DELETE_DONT_WATCH
        }
        // Each callback calls resume on cont once, so success and failure each end the wait.
        cont.resume(HpmResult.Success(UserListActionResponse(action.completeMsg)))
    }

    override fun onFailure(response: BaseModel) {
        cont.resume(HpmResult.Failure(response))
    }
}
