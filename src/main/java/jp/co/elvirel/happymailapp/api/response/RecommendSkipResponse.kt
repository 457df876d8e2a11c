/*
 * Holds the same pickup count and refresh message, but here refresh_msg cannot be null.
 */
package jp.co.elvirel.happymailapp.api.response

import jp.co.elvirel.happymailapp.api.model.BaseModel

data class RecommendSkipResponse(
    var current_pickup_count: String?,
    var refresh_msg: String
) : BaseModel()
