/*
 * Carries a nullable comment body and ex_number with base fields.
 */
package jp.co.elvirel.happymailapp.api.response

import jp.co.elvirel.happymailapp.api.model.BaseModel

data class MessageCommonExResponse(
        var comment_body: String?,
        var ex_number: String?
) : BaseModel()
