/*
 * Three possible outcomes of a permission check, delivered through PermissionCallback.
 */
package jp.co.elvirel.happymailapp.callback

enum class PermissionResult {
    GRANTED, SHOW_EDU_UI, NOT_GRANTED
}
