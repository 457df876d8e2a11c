/*
 * Reads to_member_seq_id from a type log profile entity and is the counterpart of the
 * my_member_seq_id extractor.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity

internal object DeleteTypeListToMemberSeqIds : (TypeLogProfileEntity) -> CharSequence {
    override fun invoke(it: TypeLogProfileEntity): CharSequence = it.to_member_seq_id
}
