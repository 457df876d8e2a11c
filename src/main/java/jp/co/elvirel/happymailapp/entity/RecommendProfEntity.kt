/*
 * Holds one recommended member profile, keeping every field, including age and the beginner flag,
 * as a String.
 */
package jp.co.elvirel.happymailapp.entity

data class RecommendProfEntity(
    val member_seq_id: String,
    val member_age: String,
    val member_sex: String,
    val member_thumbnail: String,
    val member_residence: String,
    val member_nickname: String,
    val beginner_flg: String
)
