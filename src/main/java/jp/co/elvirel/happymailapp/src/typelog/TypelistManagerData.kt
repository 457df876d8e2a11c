/*
 * Holds three mutable values grouped together: a popup flag and two strings.
 */
package jp.co.elvirel.happymailapp.src.typelog

data class TypelistManagerData(var needCheckMatchingPopup: Boolean, var loginTypeKbn: String, var typeTabSelected: String)
