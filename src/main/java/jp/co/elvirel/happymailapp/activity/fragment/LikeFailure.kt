/*
 * Puts a failed like result's payload into errorDialog; non-Failure results make the cast throw.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.api.response.SendTypeResponse
import jp.co.elvirel.happymailapp.utils.HpmResult

internal fun MainTabProfRecommendViewModel.likeFailure(result: HpmResult<SendTypeResponse?>) {
    errorDialog.value = (result as HpmResult.Failure).data
}
