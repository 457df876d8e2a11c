/*
 * Two-value mode flag: receive or self.
 */
package jp.co.elvirel.happymailapp.src.common.custom_type

enum class LikeListMode {
    RECEIVE_MODE,
    SELF_MODE,
}
