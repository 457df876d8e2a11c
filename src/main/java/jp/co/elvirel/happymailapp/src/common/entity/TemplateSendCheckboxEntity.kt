/*
 * Immutable pairing of a message text with its originalIndex.
 */
package jp.co.elvirel.happymailapp.src.common.entity

data class TemplateSendCheckboxEntity(
    val originalIndex: Int, val msg: String
)
