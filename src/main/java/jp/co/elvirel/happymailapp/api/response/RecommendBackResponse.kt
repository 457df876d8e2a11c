/*
 * Returns a nullable current pickup count and refresh message string.
 */
package jp.co.elvirel.happymailapp.api.response

import jp.co.elvirel.happymailapp.api.model.BaseModel

data class RecommendBackResponse(
        var current_pickup_count: String?,
        var refresh_msg: String?
) : BaseModel()
