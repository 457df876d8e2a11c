/*
 * Uses the same mapping as UpdateDenyListContinuationEvent but delivers the result through a
 * callback, so callers need not be suspended.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst.UpdateType

internal class UpdateDenyListEvent(
    private val updateType: UpdateType,
    private val callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
) : APIEvent<BaseModel>() {

    override fun onSuccess(response: BaseModel) {
        // Register and AllRegister both report IGNORE, and Release and AllRelease both report
        // DELETE_IGNORE. The response body is never read on success.
        val action = when (updateType) {
            UpdateType.Register, UpdateType.AllRegister -> UserListAction.IGNORE
            UpdateType.Release, UpdateType.AllRelease -> UserListAction.DELETE_IGNORE
        }
        callback.onResult(
            HpmResult.Success(
                UserListActionResponse(action.completeMsg)
            )
        )
    }

    override fun onFailure(response: BaseModel) {
        callback.onResult(HpmResult.Failure(response))
    }
}
