/*
 * Type-log profile list plus a needScrollToZero flag that defaults to false.
 */
package jp.co.elvirel.happymailapp.src.common.entity

import java.util.ArrayList

data class TypeLogUserEntity (
        val entity: ArrayList<TypeLogProfileEntity>,
        val needScrollToZero: Boolean = false
)
