/*
 * Holds an immutable title and count, with data-class value equality.
 */
package jp.co.elvirel.happymailapp.entity

data class MyListAllListEntity(val title : String, val count: Int)
