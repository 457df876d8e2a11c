/*
 * Wraps one read-only successMsg string, required at construction, on top of BaseModel.
 */
package jp.co.elvirel.happymailapp.api.response

import jp.co.elvirel.happymailapp.api.model.BaseModel

data class UserListActionResponse(
    val successMsg: String) : BaseModel()
