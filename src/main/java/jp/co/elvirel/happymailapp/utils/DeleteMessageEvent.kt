/*
 * Reports the outcome of an API call to a callback instead of resuming a coroutine, so the caller
 * need not suspend.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction

internal class DeleteMessageEvent(private val callback: SimpleResultCallback<HpmResult<UserListActionResponse>>) :
    APIEvent<BaseModel>() {

    /**
     * The response body is not read, so success always carries the completion message of
     * DELETE_MESSAGE, while failure hands the raw response back inside a Failure.
     */
    override fun onSuccess(response: BaseModel) {
        callback.onResult(
            HpmResult.Success(
                UserListActionResponse(UserListAction.DELETE_MESSAGE.completeMsg)
            )
        )
    }

    override fun onFailure(response: BaseModel) {
        callback.onResult(HpmResult.Failure(response))
    }
}
