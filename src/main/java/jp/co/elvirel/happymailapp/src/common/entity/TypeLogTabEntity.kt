/*
 * Pairs an item of any type T with its tab's type log mode.
 */
package jp.co.elvirel.happymailapp.src.common.entity

import jp.co.elvirel.happymailapp.src.common.custom_type.TypeLogMode

data class TypeLogTabEntity<T> (
    val tabMode: TypeLogMode,
    val item: T
)
