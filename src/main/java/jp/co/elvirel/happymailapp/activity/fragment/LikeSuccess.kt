/*
 * Applies a successful like response: refreshes points, updates the free and remaining counts,
 * publishes the response, shows optional messages, and chooses between the happytime end popup and
 * the free-over notice. Each step unwraps data with !!, so a null response body throws.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import androidx.lifecycle.MutableLiveData
import jp.co.elvirel.happymailapp.activity.fragment.MainTabProfRecommendViewModel.EndPopupEntity
import jp.co.elvirel.happymailapp.activity.fragment.MainTabProfRecommendViewModel.EndPopupStatus
import jp.co.elvirel.happymailapp.activity.fragment.MainTabProfRecommendViewModel.FreeCount
import jp.co.elvirel.happymailapp.api.response.SendTypeResponse
import jp.co.elvirel.happymailapp.utils.HpmResult

internal fun MainTabProfRecommendViewModel.likeSuccess(result: HpmResult<SendTypeResponse?>) {
    refreshPoint.value = true
    freeAndRemainCount.updateAndSet(FreeCount((result as HpmResult.Success).data!!.free_count, result.data!!.current_pickup_count))
    (onSendType as MutableLiveData<SendTypeResponse?>).value = result.data
    if (!result.data!!.recommend_message.isNullOrEmpty()) {
        dialog.value = result.data!!.recommend_message
    }
    if (!result.data!!.refresh_msg.isNullOrEmpty()) {
        refreshDialog.value = result.data!!.refresh_msg
    }

    // For example, a count of "2" with happytime_end_popup "1" still gives true.
    val isHappyTimeFull = result.data!!.current_pickup_count == "0" || result.data!!.happytime_end_popup == "1"
    happytimeEndPopup.value = EndPopupEntity(isHappyTimeFull, EndPopupStatus.LIKE)

    // free count just dropped to zero with this like
    val isChargeType = freeAndRemainCount.current!!.free == "0" && freeAndRemainCount.prev!!.free != "0"
    // A null flag counts as false.
    val isOpenChargeNoticePopup = result.data!!.paid_notice_popup_flg?.equals("1") == true

    // Free-over is set only when the end popup is not showing, free has just reached "0", and the
    // paid notice flag is "1".
    if (happytimeEndPopup.value?.result != true && isChargeType == true && isOpenChargeNoticePopup == true) {
        isFreeTypeOver.value = true
    }
}
