/*
 * Returns the getmy_seq_id() value of a message entity, typed as CharSequence.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.entity.MessageEntity

internal object DeleteMessageMySeqIds : (MessageEntity) -> CharSequence {
    override fun invoke(it: MessageEntity): CharSequence = it.getmy_seq_id()
}
