/*
 * Holds a popup's title, message and its PopupInfo source value.
 */
package jp.co.elvirel.happymailapp.src.common.entity

import jp.co.elvirel.happymailapp.src.common.custom_type.PopupInfo

data class PopupEntity (
    val title: String,
    val msg: String,
    val from: PopupInfo
)
