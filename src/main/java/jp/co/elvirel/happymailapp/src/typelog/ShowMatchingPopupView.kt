/*
 * Declares an empty interface with no members.
 */
package jp.co.elvirel.happymailapp.src.typelog

interface ShowMatchingPopupView
