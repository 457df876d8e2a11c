/*
 * Adapts a list of recommended profiles into card rows for a RecyclerView, inflating one row
 * layout per holder and filling it on bind. A card either shows a bundled sample image or real
 * profile data, and real cards report taps on their frame or link through SimpleCallBack with the
 * card's position. setItems only swaps the list reference, so the caller must trigger a redraw,
 * for example through notify calls or a DiffUtil result such as RecommendProfDiffCallback.
 */
package jp.co.elvirel.happymailapp.adapter.cardstack

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.RecommendProfEntity
import jp.co.elvirel.happymailapp.utils.MasterDataConverter

class CardStackAdapter(
    val callback: SimpleCallBack,
    var recommendProfEntities: List<RecommendProfEntity> = emptyList()
) :
    RecyclerView.Adapter<CardStackAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.listrow_recommend, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes the current list, so the list must match what the adapter was last
        // told about, or this lookup can throw.
        val spot = recommendProfEntities[position]

        holder.apply {
            // A "test" thumbnail marks a placeholder card that shows the bundled sample image
            if (spot.member_thumbnail.equals("test")) {
                // Placeholder cards show age and residence exactly as stored, and any click
                // listeners from an earlier card are cleared.
                name.text = spot.member_nickname
                age.text = spot.member_age
                area.text = spot.member_residence
                beginner.visibility = View.INVISIBLE
                frame.setOnClickListener(null)
                link.setOnClickListener(null)
                // The drawable id is resolved by name at runtime, and getIdentifier yields 0 when
                // no drawable of that name exists.
                Glide.with(HpmContext.getInstance())
                    .load(
                        HpmContext.getInstance().resources.getIdentifier(
                            "swipe_image_prof",
                            "drawable",
                            HpmContext.getInstance().packageName
                        )
                    )
                    .into(image)
            } else {

                name.text = spot.member_nickname
                // Real cards store age and residence as codes that are turned into display text
                // here, unlike placeholder cards.
                age.text = MasterDataConverter.getAgeStringFromCodeProf(
                    HpmContext.getInstance(),
                    spot.member_age,
                    2
                )
                area.text = HpmContext.getInstance()
                    .getAreaStringShort(spot.member_residence, 2)
                // Only the exact string "1" shows the badge. Both branches set visibility so a
                // recycled holder never keeps a stale badge, and INVISIBLE keeps the badge's space
                // in the layout.
                if (spot.beginner_flg.equals("1")) {
                    beginner.visibility = View.VISIBLE
                } else {
                    beginner.visibility = View.INVISIBLE
                }

                // The lambda captures the bind-time position, so the callback gets the index the
                // card had when it was last bound.
                frame.setOnClickListener {
                    callback.onResult(position)
                }

                link.setOnClickListener {
                    callback.onResult(position)
                }
                // Binding Glide to the view ties the request to that view, and a new load into the
                // same ImageView replaces any earlier request for it.
                Glide.with(image).load(spot.member_thumbnail).into(image)
            }

        }
    }

    override fun getItemCount(): Int {
        return recommendProfEntities.size
    }

    /**
     * Replaces the list without notifying the RecyclerView.
     */
    fun setItems(spots: List<RecommendProfEntity>) {
        recommendProfEntities = spots
    }

    fun getItems(): List<RecommendProfEntity> {
        return recommendProfEntities
    }

    /**
     * Looks up the seven row views once per inflated row, so each bind reuses them instead of
     * searching the view tree again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView
        val area: TextView
        val age: TextView
        val image: ImageView
        val link: TextView
        val beginner: ImageView
        val frame: LinearLayout

        init {
            name = view.findViewById(R.id.listrow_recommend_name)
            area = view.findViewById(R.id.listrow_recommend_area)
            age = view.findViewById(R.id.listrow_recommend_age)
            image = view.findViewById(R.id.listrow_recommend_image)
            link = view.findViewById(R.id.listrow_recommend_prof_link)
            beginner = view.findViewById(R.id.listrow_recommend_beginner)
            frame = view.findViewById(R.id.listrow_recommend_info_frame)
        }
    }

    /**
     * Receives the adapter position of the tapped card.
     */
    interface SimpleCallBack {
        fun onResult(position: Int)
    }
}
