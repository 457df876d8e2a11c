package jp.co.elvirel.happymailapp.entity

/**
 * Title of one row of the point menu in my list; unlike MyListAllListEntity it carries no badge count.
 */
data class MyListPointListEntity(val title: String)
