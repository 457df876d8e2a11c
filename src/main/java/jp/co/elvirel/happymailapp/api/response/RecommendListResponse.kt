/*
 * Carries one recommended-profile list reply as mutable properties of a BaseModel data class, with
 * the profiles kept in an ArrayList of RecommendProfEntity.
 */
package jp.co.elvirel.happymailapp.api.response

import java.util.ArrayList

import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.entity.RecommendProfEntity

/**
 * Counts and flags are all typed as String, and only four properties accept null.
 */
data class RecommendListResponse(
    var available_point: String,
    var free_type_text: String,
    var init_free_type_count: String?,
    var init_max_pickup_count: String?,
    var today_limit_msg: String,
    var profile_list: ArrayList<RecommendProfEntity>,
    var popup_nothing_msg: String,
    var happytime_flg: String?,
    var happytime_end_time: String,
    var happytime_pict_text_1: String,
    var happytime_pict_text_2: String,
    var happytime_end_popup: String,
    var age_popup: String?
) : BaseModel()
