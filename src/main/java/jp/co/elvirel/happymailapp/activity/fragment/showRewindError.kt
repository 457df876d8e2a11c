/*
 * Passes the failure's data to the same error dialog when a rewind request fails.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.api.response.RecommendBackResponse
import jp.co.elvirel.happymailapp.utils.HpmResult

suspend fun MainTabProfRecommendViewModel.showRewindError(response: HpmResult.Failure<RecommendBackResponse>) {
    errorDialog.value = response.data
}
