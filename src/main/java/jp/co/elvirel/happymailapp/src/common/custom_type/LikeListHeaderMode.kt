/*
 * Three header states: delete, receive-normal and self-normal.
 */
package jp.co.elvirel.happymailapp.src.common.custom_type

enum class LikeListHeaderMode {
    DELETE_MODE,
    RECEIVE_NORMAL_MODE,
    SELF_NORMAL_MODE
}
