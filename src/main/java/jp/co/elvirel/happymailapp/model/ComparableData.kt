/*
 * Pairs a previous and a current value; out T makes a subtype pair usable as a supertype pair.
 */
package jp.co.elvirel.happymailapp.model

data class ComparableData<out T> (
    val previous : T,
    val current : T
)
