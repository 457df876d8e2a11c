/*
 * Sets the view model's loading flag back to false.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

suspend fun OtherRecommendProfileItemViewModel.setActionBrowsMediaStopLoading() {
    loading.value = false
}
