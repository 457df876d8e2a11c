/*
 * Applies a recommendation-list response to the view model's observable state. It stores the
 * happy-time end time and starts the timer. It then flags a point refresh, updates the free and
 * remaining counts, publishes the list and any popup message, and sets the happy-time banner and
 * end-popup state.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.api.response.RecommendListResponse
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.utils.HappyTimeUtils

suspend fun MainTabProfRecommendViewModel.applyRecommendListResponse(response: RecommendListResponse) {
    HpmContext.getInstance().setHappytime_end_time(response.happytime_end_time)
    // The timer is started before HappyTimeUtils.status is read for the banner and end-popup state
    // below.
    HappyTimeUtils.startTimer()

    refreshPoint.value = true

    // A missing count becomes "-1", and the pair is applied only when both are set; for example,
    // free "3" with a null max leaves the counts unchanged.
    val initFree = response.init_free_type_count ?: "-1"
    val initRemain = response.init_max_pickup_count ?: "-1"
    if (initFree != "-1" && initRemain != "-1") {
        freeAndRemainCount.updateAndSet(
            MainTabProfRecommendViewModel.FreeCount(
                initFree, initRemain
            )
        )
    }
    // recommendDatas is published as it stands, since nothing here fills it from the response.
    userList.value = recommendDatas

    // A null or empty message leaves the dialog unchanged.
    if (response.popup_nothing_msg.isNullOrEmpty().not()) {
        dialog.value = response.popup_nothing_msg
    }

    happytime.value = MainTabProfRecommendViewModel.HappyTimeEntity(
        HappyTimeUtils.status == HappyTimeUtils.Status.START,
        response.happytime_pict_text_1,
        response.happytime_pict_text_2,
    )
    // The end popup shows when the timer status is FINISHED or the server flag is exactly "1".
    happytimeEndPopup.value = MainTabProfRecommendViewModel.EndPopupEntity(
        HappyTimeUtils.status == HappyTimeUtils.Status.FINISHED || response.happytime_end_popup == "1",
        MainTabProfRecommendViewModel.EndPopupStatus.RECOMMEND_LIST
    )
}
