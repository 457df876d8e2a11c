/*
 * A GridView that measures itself at the full height of its content rather than scrolling inside a
 * bounded height, then fixes its layout width to the measured width.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MarkPagerGridView extends GridView {
    public MarkPagerGridView(Context context) {
        super(context);
    }

    public MarkPagerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkPagerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height spec of AT_MOST with the largest encodable size lets GridView measure every
        // row, so its measured height covers all items.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec (View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
        // Writes the measured width back into the layout params so later layout passes use that
        // exact width.
        getLayoutParams().width = getMeasuredWidth();
    }
}
