/*
 * A FrameLayout that shows touch feedback through its own background: light gray while a press is
 * down or moving, and white on every other action. The same check runs in onInterceptTouchEvent,
 * which sees events bound for child views, and in onTouchEvent, which sees events the layout
 * handles itself. Because of this, the highlight appears whether or not a child consumes the
 * touch.
 */
package jp.co.elvirel.happymailapp.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import jp.co.elvirel.happymailapp.R

class TouchEffectLayout : FrameLayout {
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {

    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // action is compared unmasked, so multi-touch pointer actions and a null event fall
        // through to the white branch.
        if(ev?.action == MotionEvent.ACTION_DOWN){
            setBackgroundColor(ContextCompat.getColor(context,R.color.color_light_gray_4))
        }else if(ev?.action == MotionEvent.ACTION_MOVE){
            setBackgroundColor(ContextCompat.getColor(context,R.color.color_light_gray_4))
        }else{
            setBackgroundColor(ContextCompat.getColor(context,R.color.color_white))
        }
        // Returning the superclass result means the colour change never alters which view receives
        // the events.
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if(ev?.action == MotionEvent.ACTION_DOWN){
            setBackgroundColor(ContextCompat.getColor(context,R.color.color_light_gray_4))
        }else if(ev?.action == MotionEvent.ACTION_MOVE){
            setBackgroundColor(ContextCompat.getColor(context,R.color.color_light_gray_4))
        }else{
            setBackgroundColor(ContextCompat.getColor(context,R.color.color_white))
        }
        return super.onTouchEvent(ev)
    }
}
