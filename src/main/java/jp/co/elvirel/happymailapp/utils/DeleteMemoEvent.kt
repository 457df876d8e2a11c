/*
 * Reports the outcome of an API call to a callback instead of resuming a coroutine, so the caller
 * need not suspend.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction

internal class DeleteMemoEvent(private val callback: SimpleResultCallback<HpmResult<UserListActionResponse>>) :
    APIEvent<BaseModel>() {

    /**
     * The response body is not read, so success always carries the completion message of
     * DELETE_MEMO, while failure hands the raw response back inside a Failure.
     */
    override fun onSuccess(response: BaseModel) {
        callback.onResult(
            HpmResult.Success(
                UserListActionResponse(UserListAction.DELETE_MEMO.completeMsg)
            )
        )
    }

    override fun onFailure(response: BaseModel) {
        callback.onResult(HpmResult.Failure(response))
    }
}
