/*
 * Applies a successful dislike response: a new remaining count, an optional refresh message, and
 * the happytime end popup and notice popup state.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.activity.fragment.MainTabProfRecommendViewModel.EndPopupEntity
import jp.co.elvirel.happymailapp.activity.fragment.MainTabProfRecommendViewModel.EndPopupStatus
import jp.co.elvirel.happymailapp.activity.fragment.MainTabProfRecommendViewModel.FreeCount
import jp.co.elvirel.happymailapp.api.response.RecommendNoTypeResponse
import jp.co.elvirel.happymailapp.utils.HpmResult

internal fun MainTabProfRecommendViewModel.dislikeSuccess(result: HpmResult<RecommendNoTypeResponse>) {
    // Keeps the current free value, or "" when there is none, and replaces only the remaining
    // count.
    freeAndRemainCount.updateAndSet(FreeCount(freeAndRemainCount.current?.free ?: "", (result as HpmResult.Success).data?.current_pickup_count ?: ""))
    if (!result.data?.refresh_msg.isNullOrEmpty()) {
        refreshDialog.value = result.data?.refresh_msg ?: ""
    }
    // The popup flag is true only for the string "0"; a count of "3" or null gives false.
    happytimeEndPopup.value = EndPopupEntity(result.data?.current_pickup_count == "0", EndPopupStatus.DISLIKE)
    noticePopup.value = updateNoticePopupCount(true)
}
