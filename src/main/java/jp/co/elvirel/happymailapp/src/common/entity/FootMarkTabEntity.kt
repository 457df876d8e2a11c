package jp.co.elvirel.happymailapp.src.common.entity

import jp.co.elvirel.happymailapp.src.common.custom_type.FootMarkMode

/**
 * Tags any payload with the footmark tab mode it belongs to.
 */
data class FootMarkTabEntity<T>(
    val tabMode: FootMarkMode,
    val item: T,
)
