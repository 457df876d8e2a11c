/*
 * Stores the given error model in the view model's simpleErrDialog value.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import jp.co.elvirel.happymailapp.api.model.BaseModel

suspend fun OtherRecommendProfileItemViewModel.checkRequirePointShowError(errModel: BaseModel) {
    simpleErrDialog.value = errModel
}
