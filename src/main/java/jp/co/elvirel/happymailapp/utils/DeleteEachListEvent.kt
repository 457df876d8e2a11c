/*
 * Turns an APIEvent into a coroutine result. On success it resumes the suspended caller with a
 * Success that carries the completion message of the action passed in. On failure it resumes the
 * caller with a Failure that wraps the raw response.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteEachListEvent(
        private val cont: Continuation<HpmResult<UserListActionResponse>>,
        private val action: UserListAction,
) : APIEvent<BaseModel>() {

    override fun onSuccess(response: BaseModel) {
        cont.resume(HpmResult.Success(UserListActionResponse(action.completeMsg)))
    }

    override fun onFailure(response: BaseModel) {
        cont.resume(HpmResult.Failure(response))
    }
}
