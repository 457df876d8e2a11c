/*
 * Exposes a lambda returning a TypeLogProfileEntity's to_member_seq_id field unchanged.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity

internal val NoWatchListTypeLogProfileToMemberSeqId = { it: TypeLogProfileEntity -> it.to_member_seq_id }
