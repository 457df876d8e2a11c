/*
 * Takes the data carried by a failed set-action result and stores it in the view model's
 * simpleErrDialog value.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import jp.co.elvirel.happymailapp.api.response.SetActionResponse
import jp.co.elvirel.happymailapp.utils.HpmResult

suspend fun OtherRecommendProfileItemViewModel.setActionBrowsMediaShowError(result: HpmResult<SetActionResponse>) {
    simpleErrDialog.value = (result as HpmResult.Failure).data
}
