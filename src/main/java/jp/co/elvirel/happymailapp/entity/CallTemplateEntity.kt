/*
 * Pairs a fixed id with an editable msg; equality compares both fields.
 */
package jp.co.elvirel.happymailapp.entity

data class CallTemplateEntity(val id : String, var msg: String)
