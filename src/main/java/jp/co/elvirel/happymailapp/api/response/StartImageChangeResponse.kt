/*
 * Wraps a single read-only image_change_flg string in a BaseModel data class.
 */
package jp.co.elvirel.happymailapp.api.response

import jp.co.elvirel.happymailapp.api.model.BaseModel

data class StartImageChangeResponse(
    val image_change_flg: String
) : BaseModel()
