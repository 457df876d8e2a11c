package jp.co.elvirel.happymailapp.src.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.databinding.ListrowFixedSentenceBinding
import jp.co.elvirel.happymailapp.src.common.entity.TemplateCreateEntity

/**
 * Rows are headers or original or template entries, selected by type; diffing uses
 * FixedSentenceDiff.
 */
class FixedSentenceAdapter(
    val callback: AdapterCallback
) : ListAdapter<TemplateCreateEntity, FixedSentenceAdapter.ViewHolder>(FixedSentenceDiff()) {

    interface AdapterCallback{
        fun browsFixedSentence(entity: TemplateCreateEntity)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FixedSentenceAdapter.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ListrowFixedSentenceBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FixedSentenceAdapter.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    inner class ViewHolder(
        val binding: ListrowFixedSentenceBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Views are recycled, so every bind sets both headers and the genre and title views
         * explicitly. Otherwise a stale row's visibility would leak into the new one.
         */
        private fun visibilitySettings(item: TemplateCreateEntity) = item.let{
            binding.run {
                val isHeader = it.type == TemplateCreateEntity.TYPE_HEADER
                val isShowHeader1 = it.index == 0
                val showHeader1 = if (isHeader) View.VISIBLE else View.GONE
                // Index 0 uses header 1 and any other index uses header 2. The unused header is
                // always hidden.
                val header1 = if (isShowHeader1) listrowFixedFixedSentenceHeader1 else listrowFixedFixedSentenceHeader2
                val header2 = if (isShowHeader1) listrowFixedFixedSentenceHeader2 else listrowFixedFixedSentenceHeader1
                header1.visibility = showHeader1
                header2.visibility = View.GONE
                val isOriginal = it.type == TemplateCreateEntity.TYPE_ORIGINAL
                val isTemplate = it.type == TemplateCreateEntity.TYPE_TEMPLETE
                // Header rows hide genre and title.
                val showExceptHeader = if (isOriginal || isTemplate) View.VISIBLE else View.GONE
                listrowFixedSentenceTvGenre.visibility = showExceptHeader
                listrowFixedSentenceTvTitle.visibility = showExceptHeader
            }
        }

        private fun setHeader(item: TemplateCreateEntity) = item.let {
            binding.run {
                if (it.type == TemplateCreateEntity.TYPE_HEADER){
                    // This choice must match visibilitySettings, or text lands in a hidden view.
                    val header = if (it.index == 0) {
                        listrowFixedFixedSentenceHeader1
                    } else {
                        listrowFixedFixedSentenceHeader2
                    }
                    header.text = it.apiData.msg
                    header.textAlignment = it.headerTextAlignment
                }
            }
        }

        fun bind(item: TemplateCreateEntity, position: Int) {
            binding.apply {
                setData(item)
                visibilitySettings(item)   // 表示切替
                if (item.type == TemplateCreateEntity.TYPE_HEADER) {
                    setHeader(item)
                    listrowFixedSentenceFrame.setOnClickListener(null)
                } else {
                    val isOriginal = (item.type == TemplateCreateEntity.TYPE_ORIGINAL)
                    listrowFixedSentenceTvGenre.background =
                        HpmContext.getInstance().resources.getDrawable(if (isOriginal) R.drawable.shape_radius_female_frame else R.drawable.shape_radius_light_gray_frame)
                    listrowFixedSentenceTvGenre.setTextColor(HpmContext.getInstance().resources.getColor(if (isOriginal) R.color.color_white else R.color.color_gray_7))
                    val msg: String = HpmContext.getInstance().hpmGetSTring(
                        if (isOriginal) R.string.string_fixed_sentence_list_original else R.string.string_fixed_sentence_list_template
                    )
                    // The position shown is one-based. For example, index 0 is formatted as 1.
                    listrowFixedSentenceTvGenre.text = String.format(
                        msg,
                        if (isOriginal) {
                            // Original entries show the requirement label only when a genre is
                            // set, and an empty string otherwise.
                            if (item.genreName.isEmpty()) {
                                ""
                            } else {
                                HpmContext.getInstance().getString(R.string.string_requirement)
                            }
                        } else {
                            // Template entries with no genre fall back to the generic sentence
                            // label.
                            if (item.genreName.isEmpty()) {
                                HpmContext.getInstance().hpmGetSTring(R.string.string_sentence)
                            } else {
                                item.genreName
                            }
                        },
                        item.index + 1
                    )
                    // Only non-header rows forward taps to the callback.
                    listrowFixedSentenceFrame.setOnClickListener { callback.browsFixedSentence(item) }
                }
            }
        }
    }
}
