/*
 * Passes the failure's data to the error dialog when the recommendation list request fails.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.api.response.RecommendListResponse
import jp.co.elvirel.happymailapp.utils.HpmResult

suspend fun MainTabProfRecommendViewModel.showRecommendListError(response: HpmResult.Failure<RecommendListResponse>) {
    errorDialog.value = response.data
}
