/*
 * Builds a RequirePointDialogEntity from a successful point-check result plus the member, action
 * and picture ids, and stores it in requirePointDialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import jp.co.elvirel.happymailapp.api.response.CheckRequirePointResponse
import jp.co.elvirel.happymailapp.utils.HpmResult

suspend fun OtherRecommendProfileItemViewModel.checkRequirePointShowPointDialog(
    result: HpmResult<CheckRequirePointResponse>,
    memberId: String,
    actionType: String,
    pictureId: String
) {
    // The title and body fall back to empty strings when the success data or that field is null.
    requirePointDialog.value = RequirePointDialogEntity(
        (result as HpmResult.Success<CheckRequirePointResponse?>).data?.title ?: "",
        result.data?.body ?: "",
        memberId,
        actionType,
        pictureId
    )
}
