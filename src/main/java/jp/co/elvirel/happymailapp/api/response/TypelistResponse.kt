/*
 * Holds paging values, message strings and three TypeLogProfileEntity lists (type_sita,
 * type_sareta, type_ryoomoi) on top of BaseModel.
 */
package jp.co.elvirel.happymailapp.api.response

import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity

/**
 * Only age_popup and no_profile_image lack defaults, so callers must pass them; every other field
 * starts null.
 */
data class TypelistResponse(
    var tab_select: String? = null,
    var mikakunin_msg: String? = null,
    var all_count: Int? = null,
    var page: String? = null,
    var pages: String? = null,
    var per_page: String? = null,
    var age_popup: String?,
    var no_profile_image: String?,
    var type_sita: ArrayList<TypeLogProfileEntity>? = null,
    var type_sareta: ArrayList<TypeLogProfileEntity>? = null,
    var type_ryoomoi: ArrayList<TypeLogProfileEntity>? = null
) : BaseModel()
