/*
 * Three header states for the type log: delete, receive and normal.
 */
package jp.co.elvirel.happymailapp.src.common.custom_type

enum class TypeLogHeaderMode {
    DELETE_MODE,
    RECEIVE_MODE,
    NORMAL_MODE
}
