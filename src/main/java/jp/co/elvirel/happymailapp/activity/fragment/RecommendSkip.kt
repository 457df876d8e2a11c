/*
 * Sends a skip request for a recommended member, then on the main dispatcher either updates the
 * remaining pickup count, refresh message, end popup and notice popup, or posts the failure data
 * to errorDialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.RecommendProfEntity
import jp.co.elvirel.happymailapp.utils.HpmResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainTabProfRecommendViewModel.recommendSkip(entity: RecommendProfEntity) {
    val result = HpmContext.getInstance().repo.remote.recommend_skip(
        HpmContext.getInstance().hpmDeviceId,
        HpmContext.getInstance().seqId,
        entity.member_seq_id
    )

    if (result is HpmResult.Success) {
        withContext(Dispatchers.Main) {
            // Keeps the current free value and replaces only the remaining count, each falling
            // back to an empty string.
            freeAndRemainCount.updateAndSet(
                MainTabProfRecommendViewModel.FreeCount(
                    freeAndRemainCount.current?.free ?: "",
                    result.data?.current_pickup_count ?: ""
                )
            )
            // A null or empty refresh_msg leaves refreshDialog unchanged.
            if (!result.data?.refresh_msg.isNullOrEmpty()) {
                refreshDialog.value = result.data?.refresh_msg ?: ""
            }
            // The flag is true only for the exact string "0"; a null count gives false.
            happytimeEndPopup.value =
                MainTabProfRecommendViewModel.EndPopupEntity(
                    result.data?.current_pickup_count == "0",
                    MainTabProfRecommendViewModel.EndPopupStatus.SKIP
                )

            noticePopup.value = updateNoticePopupCount(true)
        }
    } else {
        withContext(Dispatchers.Main) {
            errorDialog.value = ((result as HpmResult.Failure).data)
        }
    }
}
