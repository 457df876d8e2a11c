package jp.co.elvirel.happymailapp.src.common.adapter

import androidx.recyclerview.widget.DiffUtil
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity

/**
 * Rows of LikeListAdapter are the same row when the member is the same; a row is rebound when any
 * field differs, the delete-mode and checked flags included.
 */
class LikeListDiff : DiffUtil.ItemCallback<NewListProfileEntity>() {
    override fun areItemsTheSame(oldItem: NewListProfileEntity, newItem: NewListProfileEntity): Boolean =
        oldItem.member_seq_id == newItem.member_seq_id

    override fun areContentsTheSame(oldItem: NewListProfileEntity, newItem: NewListProfileEntity): Boolean =
        oldItem == newItem
}
