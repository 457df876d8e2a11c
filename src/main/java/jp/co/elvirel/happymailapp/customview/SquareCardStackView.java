/*
 * A CardStackView that lets its parent class measure normally, then makes itself square with the
 * smaller of the two measured sides.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.yuyakaido.android.cardstackview.CardStackView;

public class SquareCardStackView extends CardStackView {
    public SquareCardStackView(Context context) {
        super(context);
    }

    public SquareCardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // For example, a measurement of 1080 × 1500 becomes 1080 × 1080. Because
        // setMeasuredDimension is applied after the parent class measures, children keep the
        // measurements they were given in the unsquared pass.
        int side = Math.min(height, width);
        setMeasuredDimension(side, side);
    }
}
