/*
 * Sends a set_action request for a picture and passes its progress and outcome to the view model.
 * Loading starts on the main thread before the remote call and stops there after either outcome,
 * so each start is paired with a stop.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import jp.co.elvirel.happymailapp.api.response.SetActionResponse
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.ProfileEntity
import jp.co.elvirel.happymailapp.utils.HpmResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun callRequestSetActionBrowsMedia(
    viewModel: OtherRecommendProfileItemViewModel,
    memberId: String,
    actionType: String,
    pictId: String,
    profileEntity: ProfileEntity
) {
    withContext(Dispatchers.Main) {
        viewModel.setActionBrowsMediaStartLoading()
    }
    val remote = HpmContext.getInstance().repo.remote
    val result = remote.set_action(memberId, actionType, pictId)
    if (result is HpmResult.Success<*>) {
        // On success, the response's available point balance is stored in the shared context
        // before the view model is told.
        HpmContext.getInstance().setAvailablePoint(
            (result.data!! as SetActionResponse).available_point)
        viewModel.setActionBrowsMediaSuccess(profileEntity, actionType)
    } else {
        withContext(Dispatchers.Main) {
            viewModel.setActionBrowsMediaShowError(result)
        }
    }
    withContext(Dispatchers.Main) {
        viewModel.setActionBrowsMediaStopLoading()
    }
}
