/*
 * Turns an APIEvent outcome into an HpmResult for a callback, with no update type to choose
 * between actions.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction

class ReadOnApiEvent(
    private val callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
) : APIEvent<BaseModel>() {

    /**
     * Success ignores the response; the message always comes from ALREADY_READ.completeMsg.
     */
    override fun onSuccess(response: BaseModel) {
        callback.onResult(HpmResult.Success(UserListActionResponse(UserListAction.ALREADY_READ.completeMsg)))
    }

    override fun onFailure(response: BaseModel) {
        callback.onResult(HpmResult.Failure(response))
    }
}
