/*
 * Reports the outcome of a pin register or release call to a callback. The PinType given at
 * construction decides which completion message a success carries, and a failure passes the raw
 * response back.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst.PinType

internal class PinMessageEvent(
    private val pinType: PinType,
    private val callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
) : APIEvent<BaseModel>() {

    override fun onSuccess(response: BaseModel) {
        // This when has no else branch, so adding a PinType value stops compilation until the new
        // value is mapped here.
        val action = when (pinType) {
            PinType.Register -> UserListAction.REGISTER_PINNED
            PinType.Release -> UserListAction.RELEASE_PINNED
        }
        callback.onResult(HpmResult.Success(UserListActionResponse(action.completeMsg)))
    }

    override fun onFailure(response: BaseModel) {
        callback.onResult(HpmResult.Failure(response))
    }
}
