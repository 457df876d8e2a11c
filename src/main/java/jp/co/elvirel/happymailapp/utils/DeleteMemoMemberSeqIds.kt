/*
 * Returns the getmember_seq_id() value of a memo entity, typed as CharSequence for joining.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.entity.ListMemoEntity

internal object DeleteMemoMemberSeqIds : (ListMemoEntity) -> CharSequence {
    override fun invoke(it: ListMemoEntity): CharSequence = it.getmember_seq_id()
}
