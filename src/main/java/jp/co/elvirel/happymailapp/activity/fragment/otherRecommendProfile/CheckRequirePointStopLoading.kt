/*
 * Sets the view model's loading flag back to false.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

suspend fun OtherRecommendProfileItemViewModel.checkRequirePointStopLoading() {
    loading.value = false
}
