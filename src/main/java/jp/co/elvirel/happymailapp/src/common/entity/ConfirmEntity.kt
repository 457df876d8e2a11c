/*
 * Holds a dialog's title, message and ConfirmInfo source; position defaults to -1 when not given.
 */
package jp.co.elvirel.happymailapp.src.common.entity

import jp.co.elvirel.happymailapp.src.common.custom_type.ConfirmInfo

data class ConfirmEntity (
    val title: String,
    val msg: String,
    val from: ConfirmInfo,
    val position: Int = -1
)
