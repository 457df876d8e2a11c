/*
 * Exposes a lambda returning a NewListProfileEntity's member_seq_id field unchanged.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity

internal val NoWatchListNewProfileMemberSeqId = { it: NewListProfileEntity -> it.member_seq_id }
