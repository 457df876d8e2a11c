/*
 * Puts a failed dislike result's payload into errorDialog; any result other than HpmResult.Failure
 * makes the cast throw.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.api.response.RecommendNoTypeResponse
import jp.co.elvirel.happymailapp.utils.HpmResult

internal fun MainTabProfRecommendViewModel.dislikeFailure(result: HpmResult<RecommendNoTypeResponse>) {
    errorDialog.value = (result as HpmResult.Failure).data
}
