/*
 * Declares a single hook, callRequestGetBadgeCount, that every implementer must provide.
 */
package jp.co.elvirel.happymailapp.activity

interface BadgeEntityManager {
    fun callRequestGetBadgeCount()
}
