/*
 * Stores the given model in the view model's simpleErrDialog value.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import jp.co.elvirel.happymailapp.api.model.BaseModel

suspend fun OtherRecommendProfileItemViewModel.browsMediaPrepareShowError(
    baseModel: BaseModel
) {
    simpleErrDialog.value = baseModel
}
