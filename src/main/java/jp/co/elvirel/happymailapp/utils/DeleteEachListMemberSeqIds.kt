/*
 * Reads member_seq_id from a list profile entity, and its (T) -> CharSequence shape fits the
 * transform of joinToString.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity

internal object DeleteEachListMemberSeqIds : (NewListProfileEntity) -> CharSequence {
    override fun invoke(it: NewListProfileEntity): CharSequence = it.member_seq_id
}
