/*
 * Tells DiffUtil how two profile lists differ. Entries with equal member_seq_id count as the same
 * card, and equals on the entries decides whether that card needs rebinding.
 */
package jp.co.elvirel.happymailapp.adapter.cardstack

import androidx.recyclerview.widget.DiffUtil

import jp.co.elvirel.happymailapp.entity.RecommendProfEntity

class RecommendProfDiffCallback(
    private val old: List<RecommendProfEntity>,
    private val aNew: List<RecommendProfEntity>
) : DiffUtil.Callback() {

    override fun getOldListSize() = old.size

    override fun getNewListSize() = aNew.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
        old[oldPosition].member_seq_id == aNew[newPosition].member_seq_id

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
        old[oldPosition] == aNew[newPosition]
}
