/*
 * Exposes a lambda reading getmember_seq_id() from a ListMemoEntity as CharSequence.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.entity.ListMemoEntity

internal val DenyListListMemoMemberSeqId: (ListMemoEntity) -> CharSequence = { it.getmember_seq_id() }
