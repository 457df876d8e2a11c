/*
 * Resumes a suspended caller with the result of an API call. Success yields a Success with the
 * fixed completion message of DELETE_TYPE and ignores the response body, and failure yields a
 * Failure that wraps the raw response.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DeleteTypeListEvent(private val cont: Continuation<HpmResult<UserListActionResponse>>) :
    APIEvent<BaseModel>() {

    override fun onSuccess(response: BaseModel) {
        cont.resume(HpmResult.Success(UserListActionResponse(UserListAction.DELETE_TYPE.completeMsg)))
    }

    override fun onFailure(response: BaseModel) {
        cont.resume(HpmResult.Failure(response))
    }
}
