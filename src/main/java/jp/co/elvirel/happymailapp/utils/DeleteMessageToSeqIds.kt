/*
 * Returns the getto_seq_id() value of a message entity, typed as CharSequence.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.entity.MessageEntity

internal object DeleteMessageToSeqIds : (MessageEntity) -> CharSequence {
    override fun invoke(it: MessageEntity): CharSequence = it.getto_seq_id()
}
