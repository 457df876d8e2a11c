/*
 * Shrinks a TextView's font after each layout until the text fits on one line. Starting from the
 * current size, resize lowers it 1 px at a time. It stops once the measured text width plus the
 * left and right padding fits the view width, with 10 px as the floor. The size is never raised
 * again, so later shorter text keeps the reduced size.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontFitTextView extends TextView {
    /**
     * In pixels, because the result is applied with COMPLEX_UNIT_PX.
     */
    private static final float MIN_TEXT_SIZE = 10;

    public FontFitTextView(Context context){
        super(context);
    }

    public FontFitTextView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        resize();
    }

    private void resize() {
        // This Paint gets only the text size, so it measures with its default typeface rather than
        // the view's.
        Paint paint = new Paint();
        int viewWidth = getWidth();

        float currentTextSize = getTextSize();
        paint.setTextSize(currentTextSize);
        float measureTextWidth = paint.measureText(getText().toString());
        float horizontalPadding = getPaddingLeft() + getPaddingRight();

        // Example: with a width of 200, padding of 20 and text measuring 220 at size 30, the size
        // drops until the text measures 180 or less.
        while (viewWidth < measureTextWidth + horizontalPadding) {
            // At the floor the loop stops even if the text still overflows.
            if (MIN_TEXT_SIZE >= currentTextSize) {
                currentTextSize = MIN_TEXT_SIZE;
                break;
            }
            currentTextSize = currentTextSize - 1;
            paint.setTextSize(currentTextSize);
            measureTextWidth = paint.measureText(getText().toString());
        }

        // If setting the size triggers another layout, resize runs again. The text already fits,
        // so the loop is skipped.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
    }
}
