/*
 * Reads my_member_seq_id from a type log profile entity, typed as CharSequence for joining.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity

internal object DeleteTypeListMyMemberSeqIds : (TypeLogProfileEntity) -> CharSequence {
    override fun invoke(it: TypeLogProfileEntity): CharSequence = it.my_member_seq_id
}
