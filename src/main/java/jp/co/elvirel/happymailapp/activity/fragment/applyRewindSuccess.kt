/*
 * Updates state after a rewind succeeds. It keeps the current free count, takes the remaining
 * count from the response, shows any refresh message, and raises the rewind end popup when none
 * remain.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.api.response.RecommendBackResponse
import jp.co.elvirel.happymailapp.utils.HpmResult

/**
 * 巻き戻す
 */
suspend fun MainTabProfRecommendViewModel.applyRewindSuccess(response: HpmResult.Success<RecommendBackResponse>) {
    // Missing values fall back to empty strings here, not "-1".
    freeAndRemainCount.updateAndSet(
        MainTabProfRecommendViewModel.FreeCount(
            freeAndRemainCount.current?.free ?: "", response.data?.current_pickup_count ?: ""
        )
    )
    if (response.data?.refresh_msg.isNullOrEmpty().not()) {
        refreshDialog.value = response.data?.refresh_msg ?: ""
    }

    // This flag is true only when the count is exactly "0".
    happytimeEndPopup.value = MainTabProfRecommendViewModel.EndPopupEntity(
        response.data?.current_pickup_count == "0",
        MainTabProfRecommendViewModel.EndPopupStatus.REWIND
    )

    noticePopup.value = updateNoticePopupCount(false)
}
