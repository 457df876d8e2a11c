/*
 * Exposes a lambda reading getto_seq_id() from a MessageEntity as CharSequence.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.entity.MessageEntity

internal val DenyListMessageToSeqId: (MessageEntity) -> CharSequence = { it.getto_seq_id() }
