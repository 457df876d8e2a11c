/*
 * Holds one member's profile row for a type log. Each member attribute is a nullable string that
 * defaults to null, but both sequence ids have no default and must be passed at construction. All
 * properties are var, so a row can be edited in place.
 */
package jp.co.elvirel.happymailapp.src.common.entity

/**
 * Equality, hashCode and copy use every constructor property, the two transient flags included, so
 * rows differing only in checked state compare unequal.
 */
data class TypeLogProfileEntity (
    var member_date: String? = null,
    var member_mikakunin_flg : String? = null,
    var member_mikakunin_msg : String? = null,
    var member_name : String? = null,
    var member_sex : String? = null,
    var member_residence : String? = null,
    var member_login_icon_color : String? = null,
    var member_age : String? = null,
    var member_thumbnail : String? = null,
    var my_member_seq_id: String,
    var to_member_seq_id: String,
    var member_memo : String? = null,
    var member_memocategory : String? = null,
    var member_comment: String? = null,
    var opened_on: String? = null,
    var replied_on: String? = null,
    var beginner_flg:String? = null,
    var beginner_msg: String? = null,
    var member_height: String? = null,
    var member_weight_male: String? = null,
    var member_weight_female: String? = null,
    var member_income:String? = null,
    var member_occupation_male :String? = null,
    var member_occupation_female: String? = null,
    var member_btflag:String? = null,
    var member_city: String? = null,
    // Screen state of a type log row (delete mode, row checked); never sent or received.
    @Transient var transient_isDeleteMode: Boolean = false,
    @Transient var transient_isChecked: Boolean = false
)
