/*
 * Carries a pickup count and a refresh message, both nullable, as a BaseModel.
 */
package jp.co.elvirel.happymailapp.api.response

import jp.co.elvirel.happymailapp.api.model.BaseModel

data class RecommendNoTypeResponse(
    var current_pickup_count: String?,
    var refresh_msg: String?
) : BaseModel()
