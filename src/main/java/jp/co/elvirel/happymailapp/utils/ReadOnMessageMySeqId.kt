/*
 * Exposes a lambda reading getmy_seq_id() from a MessageEntity as CharSequence.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.entity.MessageEntity

internal val ReadOnMessageMySeqId: (MessageEntity) -> CharSequence = { it.getmy_seq_id() }
