/*
 * Sets the view model's loading flag to true.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

suspend fun OtherRecommendProfileItemViewModel.browsMediaPrepareStartLoading() {
    loading.value = true
}
