/*
 * Holds a mutable title and message; equality and hashCode follow their current values.
 */
package jp.co.elvirel.happymailapp.entity

data class ProfileFirstPopupEntity(var title: String,
                                   var message: String,)
