/*
 * Carries the message badge number entity, null until set, with base fields.
 */
package jp.co.elvirel.happymailapp.api.response

import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.src.common.entity.GetBadgeNumberMessageEntity

data class GetBadgeNumberMessageResponse(
        var number: GetBadgeNumberMessageEntity? = null
) : BaseModel()
