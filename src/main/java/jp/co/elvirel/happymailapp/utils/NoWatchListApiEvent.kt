/*
 * Turns an APIEvent outcome into an HpmResult passed to a callback: success carries the
 * completeMsg of the UserListAction matching the update type, failure carries the raw BaseModel.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction

class NoWatchListApiEvent(
    private val updateType: UserListActionApiConst.UpdateType,
    private val callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
) : APIEvent<BaseModel>() {

    override fun onSuccess(response: BaseModel) {
        // Both register types map to DONT_WATCH and both release types to DELETE_DONT_WATCH; this
        // when has no else branch, so adding an UpdateType value stops compilation here.
        val action = when (updateType) {
            UserListActionApiConst.UpdateType.Register, UserListActionApiConst.UpdateType.AllRegister ->
                UserListAction.DONT_WATCH
            UserListActionApiConst.UpdateType.Release, UserListActionApiConst.UpdateType.AllRelease ->
                UserListAction.DELETE_DONT_WATCH
        }
        callback.onResult(HpmResult.Success(UserListActionResponse(action.completeMsg)))
    }

    override fun onFailure(response: BaseModel) {
        callback.onResult(HpmResult.Failure(response))
    }
}
