package jp.co.elvirel.happymailapp.src.common.adapter

import androidx.recyclerview.widget.DiffUtil
import jp.co.elvirel.happymailapp.src.common.entity.TemplateCreateEntity

/**
 * Rows of FixedSentenceAdapter are the same row when kind and position within that kind match
 * (header, original or template, see TemplateCreateEntity.createList); a row is rebound when any
 * field differs, the message text included.
 */
class FixedSentenceDiff : DiffUtil.ItemCallback<TemplateCreateEntity>() {
    override fun areItemsTheSame(oldItem: TemplateCreateEntity, newItem: TemplateCreateEntity): Boolean =
        oldItem.type == newItem.type && oldItem.index == newItem.index

    override fun areContentsTheSame(oldItem: TemplateCreateEntity, newItem: TemplateCreateEntity): Boolean =
        oldItem == newItem
}
