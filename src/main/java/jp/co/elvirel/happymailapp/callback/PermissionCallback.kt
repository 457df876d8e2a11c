/*
 * Single-method listener that receives a permission outcome, which may be null.
 */
package jp.co.elvirel.happymailapp.callback

interface PermissionCallback {
    fun onResult(result: PermissionResult?)
}
