/*
 * A five-star rating control: it inflates R.layout.star_view into itself, finds five ImageViews
 * and gives each a click handler that sets the rating to that star's position, or clears it to 0
 * when the rating already equals that position. A tap first reports the old and new counts through
 * the optional callback and only then calls setStar, so the listener runs while starCount still
 * holds the old rating. setStar is the one place that stores starCount and redraws the five
 * images. Calling it directly from outside redraws the stars without notifying the callback.
 */
package jp.co.elvirel.happymailapp.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import jp.co.elvirel.happymailapp.R

class StarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr : Int = 0, ): ConstraintLayout(context, attrs, defStyleAttr) {

    val star1 : ImageView
    val star2 : ImageView
    val star3 : ImageView
    val star4 : ImageView
    val star5 : ImageView

    /**
     * Holds -99 only until init ends with setStar(0). After that it holds whatever value setStar
     * last received, which can lie outside 0..5 if a caller passes such a value.
     */
    var starCount = -99

    /**
     * When this is null, taps still change the stars but no one is notified.
     */
    var callback : StarViewCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.star_view, this, true)

        // Tapping the star that is already the current count clears the rating
        star1 = findViewById<ImageView>(R.id.star_iv_star1).apply {
            // Example: with starCount 3, tapping this first star reports (3, 1) and fills one
            // star. Tapping it again reports (1, 0) and empties all five.
            this.setOnClickListener{
                if (starCount == 1){
                    callback?.countChanged(starCount, 0)
                    setStar(0)
                }else{
                    callback?.countChanged(starCount, 1)
                    setStar(1)
                }
            }
        }
        star2 = findViewById<ImageView>(R.id.star_iv_star2).apply {
            this.setOnClickListener{
                if (starCount == 2){
                    callback?.countChanged(starCount, 0)
                    setStar(0)
                }else{
                    callback?.countChanged(starCount, 2)
                    setStar(2)
                }
            }
        }
        star3 = findViewById<ImageView>(R.id.star_iv_star3).apply {
            this.setOnClickListener{
                if (starCount == 3){
                    callback?.countChanged(starCount, 0)
                    setStar(0)
                }else{
                    callback?.countChanged(starCount, 3)
                    setStar(3)
                }
            }
        }
        star4 = findViewById<ImageView>(R.id.star_iv_star4).apply {
            this.setOnClickListener{
                if (starCount == 4){
                    callback?.countChanged(starCount, 0)
                    setStar(0)
                }else{
                    callback?.countChanged(starCount, 4)
                    setStar(4)
                }
            }
        }
        star5 = findViewById<ImageView>(R.id.star_iv_star5).apply {
            this.setOnClickListener{
                if (starCount == 5){
                    callback?.countChanged(starCount, 0)
                    setStar(0)
                }else{
                    callback?.countChanged(starCount, 5)
                    setStar(5)
                }
            }
        }

        // Runs after all five stars are assigned. It starts the control empty and replaces -99, so
        // the first tap reports a preCount of 0.
        setStar(0)
    }

    /**
     * Stores count before drawing, so starCount changes even for values that have no branch below.
     * Such values leave the images unchanged.
     */
    fun setStar(count: Int) {
        starCount = count
        // Each branch sets all five images, using icon_star up to count and icon_star_out after
        // it, so no image keeps its look from an earlier count.
        when (count) {
            0 -> {
                star1.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
                star2.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
                star3.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
                star4.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
                star5.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
            }
            1 -> {
                star1.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star2.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
                star3.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
                star4.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
                star5.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
            }
            2 -> {
                star1.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star2.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star3.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
                star4.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
                star5.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
            }
            3 -> {
                star1.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star2.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star3.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star4.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
                star5.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
            }
            4 -> {
                star1.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star2.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star3.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star4.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star5.setImageDrawable(resources.getDrawable(R.drawable.icon_star_out))
            }
            5 -> {
                star1.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star2.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star3.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star4.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
                star5.setImageDrawable(resources.getDrawable(R.drawable.icon_star))
            }
        }
    }

    interface StarViewCallback{
        /**
         * Called only from star taps, before setStar applies curCount. The two values always
         * differ, because a tap either clears a matching count to 0 or moves to a different count.
         */
        fun countChanged(preCount : Int, curCount : Int)
    }


}
