/*
 * Holds one member's profile as it appears in a list, and nearly every value is a nullable string
 * that stays null when absent. Only member_seq_id must be given to build an instance, and the icon
 * details sit in a nested ProfIconEntity.
 */
package jp.co.elvirel.happymailapp.src.common.entity

import jp.co.elvirel.happymailapp.entity.ProfIconEntity

/**
 * As a data class, its equals, hashCode and copy use every constructor property, including the two
 * transient flags, so two rows for the same member are unequal when only their checked state
 * differs. Numeric values such as age, height or distance stay strings, so callers must parse
 * them.
 */
data class NewListProfileEntity (
     var album_movies: String?=null,
     var created_on: String?=null,
     var member_age: String?=null,
     var member_distance: String?=null,
     var member_interest: String?=null,
     var member_last_loged_in: String?=null,
     var member_location: String?=null,
     var member_nickname: String?=null,
     var member_residence: String?=null,
     var member_seq_id: String,
     var member_sex: String?=null,
     var member_status: String?=null,
     var member_thumbnail: String?=null,
     var member_comment: String?=null,
     var member_memo: String?=null,
     var profile_movies: String?=null,
     var ashiato_info: String?=null,
     var opened_on: String?=null,
     var member_memocategory: String?=null,
     var replied_on: String?=null,
     var updated_on: String?=null,
     var action_created_on: String?=null,
     var action_updated_on: String?=null,
     var beginner_flg: String?=null,
     var prof_icon: ProfIconEntity?=null,
     var member_high_quality_thumbnail : String?=null,
     var member_height : String?=null,
     var member_weight_male : String?=null,
     var member_weight_female : String?=null,
     var member_income : String?=null,
     var member_occupation_male : String?=null,
     var member_occupation_female : String?=null,
     var member_city : String?=null,
     var member_login_icon_color : String?=null,
     // Screen state of the like list rows (delete mode, row checked); never sent or received.
     @Transient var transient_isDeleteMode: Boolean = false,
     @Transient var transient_isChecked: Boolean = false
        )
