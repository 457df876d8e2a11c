/*
 * Carries one non-null member_nickname, which callers must supply, on top of BaseModel.
 */
package jp.co.elvirel.happymailapp.api.response

import jp.co.elvirel.happymailapp.api.model.BaseModel

data class UpdateSingleProfileResponse(
    var member_nickname: String
) : BaseModel()
