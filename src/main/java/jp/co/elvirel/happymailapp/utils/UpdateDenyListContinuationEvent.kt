/*
 * Resumes a suspended caller once the API call finishes. The UpdateType set at construction
 * chooses the success message, and a failure resumes the caller with a Failure that wraps the raw
 * response.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst.UpdateType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UpdateDenyListContinuationEvent(
    private val updateType: UpdateType,
    private val cont: Continuation<HpmResult<UserListActionResponse>>
) : APIEvent<BaseModel>() {

    override fun onSuccess(response: BaseModel) {
        // The single and All variants share one message: Register or AllRegister gives IGNORE, and
        // Release or AllRelease gives DELETE_IGNORE. With no else branch, every UpdateType must be
        // listed.
        val action = when (updateType) {
            UpdateType.Register, UpdateType.AllRegister -> UserListAction.IGNORE
            UpdateType.Release, UpdateType.AllRelease -> UserListAction.DELETE_IGNORE
        }
        cont.resume(
            HpmResult.Success(
                UserListActionResponse(action.completeMsg)
            )
        )
    }

    override fun onFailure(response: BaseModel) {
        cont.resume(HpmResult.Failure(response))
    }
}
