/*
 * Mutable holder pairing an original-save flag with a post ID.
 */
package jp.co.elvirel.happymailapp.src.message

data class SendMessageTempleteData(var originalSaveFlag : Int, var postId : String)
