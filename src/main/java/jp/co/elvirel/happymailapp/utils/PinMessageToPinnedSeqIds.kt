/*
 * Returns getto_seq_id(), the same value PinMessageToSeqIds yields, as CharSequence.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.entity.MessageEntity

internal object PinMessageToPinnedSeqIds : (MessageEntity) -> CharSequence {
    override fun invoke(it: MessageEntity): CharSequence = it.getto_seq_id()
}
