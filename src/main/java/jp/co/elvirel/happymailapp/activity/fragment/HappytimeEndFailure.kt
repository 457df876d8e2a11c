/*
 * Puts a failed happytime end result's payload into errorDialog; non-Failure results make the cast
 * throw.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.utils.HpmResult

internal fun MainTabProfRecommendViewModel.happytimeEndFailure(result: HpmResult<BaseModel?>) {
    errorDialog.value = (result as HpmResult.Failure).data
}
