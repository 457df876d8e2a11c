/*
 * Turns a list of NewListProfileEntity into RecyclerView rows, using LikeListDiff to work out
 * which rows changed when a new list is submitted. Pixel and text sizes are computed once for each
 * adapter. Each ViewHolder applies them to its row views when it is created. bind then hands the
 * entity, the isReceive flag and the icon size to the data-binding layout, whose binding adapters
 * format each field. It also routes a row tap to AdapterCallback, as a checkbox toggle in delete
 * mode or as a detail request otherwise.
 */
package jp.co.elvirel.happymailapp.src.common.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.databinding.ListrowProfileLikefootBinding
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity
import jp.co.elvirel.happymailapp.utils.TextSizeUtils
import jp.co.elvirel.happymailapp.utils.ViewUtils

class LikeListAdapter(val isReceive: Boolean, val callback: AdapterCallback) :
    ListAdapter<NewListProfileEntity, LikeListAdapter.ViewHolder>(LikeListDiff()) {

    /**
     * Converts 5dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating; for
     * example, density 2.625 gives 13.125 + 0.5 = 13.625, which becomes 13.
     */
    var paddingBottom_ = (5 * HpmContext.getInstance().resources.displayMetrics.density + 0.5f).toInt()
    /**
     * These sizes are read when the adapter is constructed; the text sizes are later applied with
     * COMPLEX_UNIT_PX, so they must already be pixel values, and changing a var afterwards only
     * reaches holders created after the change.
     */
    var checkBoxSize_ = ViewUtils.getPxFrom320dpiRatio(25)
    var tvNameSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp)
    var ivNameMailReadySize_ = ViewUtils.getPxFrom320dpiRatio(12)
    var tvAgeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_10dp)
    var tvPlaceSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_10dp)
    var ivRangeIconSize_ = ViewUtils.getPxFrom320dpiRatio(11)
    var tvRangeSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_11dp)
    var ivLastDateSize_ = ViewUtils.getPxFrom320dpiRatio(12)
    var tvLastDateSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp)
    var ivNewMarkSize_ = ViewUtils.getPxFrom320dpiRatio(35)
    var ivHaveProfMovieSize_ = ViewUtils.getPxFrom320dpiRatio(16)
    var tvHaveProfMovieSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp)
    var tvBalloonSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp)
    var ivMemoIconSize_ = ViewUtils.getPxFrom320dpiRatio(19)
    var ivIconSize_ = ViewUtils.getPxFrom320dpiRatio(15)
    var tvIconNothingSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_16dp)
    var tvMemoSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp)
    var ivAsiatoInfoSize_ = ViewUtils.getPxFrom320dpiRatio(17)
    var tvAsiatoInfoSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp)
    var llBalloonSize_ = ViewUtils.getPxFrom320dpiRatio(44)
    var llMemoSize_ = ViewUtils.getPxFrom320dpiRatio(30)
    var ivThumbnailSize_ = ViewUtils.getPxFrom320dpiRatio(78)
    var ivArrowSize_ = ViewUtils.getPxFrom320dpiRatio(18)

    /**
     * Implemented by the host screen; rows only report taps through it and never change the list
     * themselves.
     */
    interface AdapterCallback {
        fun browsOtherDetail(entity: NewListProfileEntity)
        fun setCheckBox(isReceive: Boolean, position: Int)
    }

    /**
     * The bound position is passed along, but the click handler reads adapterPosition instead
     * because the row may have moved since binding.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position), position)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListrowProfileLikefootBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Inner class so the holder can read the adapter's size fields, isReceive and callback.
     */
    inner class ViewHolder(val binding: ListrowProfileLikefootBinding) : RecyclerView.ViewHolder(binding.root) {
        // Runs once per created holder rather than per bind, because recycled holders keep these
        // sizes for every item they later show.
        init {

            binding.listrowLikefootCheck.layoutParams.width = checkBoxSize_
            binding.listrowLikefootCheck.layoutParams.height = checkBoxSize_
            binding.listrowLikefootTvNameValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvNameSize_)
            binding.listrowLikefootTvAgeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAgeSize_)
            binding.listrowLikefootTvPlaceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvPlaceSize_)
            binding.listrowDenylistIvLastloginIcon.layoutParams.width = ivLastDateSize_
            binding.listrowDenylistIvLastloginIcon.layoutParams.height = ivLastDateSize_
            binding.listrowLikefootTvLastloginValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvLastDateSize_)
            binding.listrowLikefootIvNew.layoutParams.height = ivNewMarkSize_
            binding.imageView2.layoutParams.height = ivHaveProfMovieSize_
            binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvHaveProfMovieSize_)
            binding.listrowLikefootLogTvComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvBalloonSize_)
            binding.listrowLikefootIvMemoIcon.layoutParams.height = ivMemoIconSize_
            binding.listrowLikefootIvIcon.layoutParams.width = ivIconSize_
            binding.listrowLikefootIvIcon.layoutParams.height = ivIconSize_
            binding.listrowLikefootTvNoSelect.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvIconNothingSize_)
            binding.listrowLikefootTvMemo.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvMemoSize_)
            binding.listrowLikefootLogBalloon.layoutParams.height = llBalloonSize_
            binding.listrowLikefootMemo.layoutParams.height = llMemoSize_
            binding.listrowLikefootImage.layoutParams.width = ivThumbnailSize_
            binding.listrowLikefootImage.layoutParams.height = ivThumbnailSize_
            binding.listrowLikefootIvArrow.layoutParams.width = ivArrowSize_
            binding.listrowLikefootIvArrow.layoutParams.height = ivArrowSize_
            binding.listrowLikefootIvAshiatoInfo.layoutParams.height = ivAsiatoInfoSize_
            binding.listrowLikefootTvAshiatoInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvAsiatoInfoSize_)
        }


        // Called on every bind, including for recycled holders, so everything set here must be set
        // again for each item.
        fun bind(item: NewListProfileEntity, position: Int) {
            binding.apply {
                data = item
                setIsReceive(this@LikeListAdapter.isReceive)    // 受信か否かのフラグをバインディング変数へセット.
                // Feeds the nicknameSettings binding adapter, which sizes the reply icon to this
                // square pixel size.
                setMyIconSize(ivNameMailReadySize_)
                listrowLikefootFrameInfo.setPadding(0, 0, 0, paddingBottom_)

                // Each bind replaces the previous listener, so the lambda always captures the item
                // currently shown.
                listrowLikefootRowOutframe.setOnClickListener {
                    // Delete mode is read from the item when the tap happens, not when the row was
                    // bound.
                    if (item.transient_isDeleteMode) {
                        val currentPosition = adapterPosition
                        // NO_POSITION means the holder is no longer tied to a list position, so
                        // the tap is dropped instead of toggling a wrong row.
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            // The flag is read back from the binding; if it is null, no callback
                            // is made.
                            binding.isReceive?.let { callback.setCheckBox(it, currentPosition) }
                        }
                    } else {
                        callback.browsOtherDetail(item)
                    }
                }
            }
            // Runs the binding adapters immediately, so a recycled row does not show the previous
            // item's values until the next frame.
            binding.executePendingBindings()
        }
    }
}
