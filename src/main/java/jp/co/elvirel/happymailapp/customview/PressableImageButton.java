/*
 * Image button that tints its image with the color a color state list gives for its current
 * drawable state. The tint is reapplied on each state change, such as a press. The list's resource
 * ID is held in colorState_ and can be swapped at runtime.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import jp.co.elvirel.happymailapp.R;

/**
 * イメージがついている下とか選択された色をつけるとき用のボタン
 */

public class PressableImageButton extends ImageButton {

    public PressableImageButton(Context context) {
        super(context);
    }

    public PressableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * ボタン状態変化操作
     * @param colorState 色
     */
    public void drawableStateChangedOrigin( int colorState){
            super.drawableStateChanged();
        setColorState(colorState);
            setColorFilterOrigin();
    }

    /**
     * 状態変化時にカラーフィルターを再設定
     */
    @Override protected void drawableStateChanged() {
        super.drawableStateChanged();
        setColorFilterOrigin();
    }


    /**
     * Resource ID of a color state list, not a color value.
     */
    private int colorState_ = R.color.imagebtn_pressed_gray ;

    public void setColorState( int colorState){
        colorState_ = colorState;
    }


    /**
     * カラーのフィルター
     */
    public void setColorFilterOrigin(){
        clearColorFilter();

        // For a state the list does not cover, the default 0 applies, which is a fully transparent
        // filter color.
        setColorFilter(getResources().getColorStateList(colorState_).getColorForState(getDrawableState(),0));

        invalidate();
    }


}
