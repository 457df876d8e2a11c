/*
 * Holds a title and message text together with a TypeLogProfileEntity.
 */
package jp.co.elvirel.happymailapp.src.common.entity

data class TypeLogBrowsProfEntity(val title: String, val msg: String, val entity: TypeLogProfileEntity)
