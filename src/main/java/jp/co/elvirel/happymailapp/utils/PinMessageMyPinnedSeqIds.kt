/*
 * Returns getmy_seq_id(), the same value PinMessageMySeqIds yields, as CharSequence.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.entity.MessageEntity

internal object PinMessageMyPinnedSeqIds : (MessageEntity) -> CharSequence {
    override fun invoke(it: MessageEntity): CharSequence = it.getmy_seq_id()
}
