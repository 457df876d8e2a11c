/*
 * A GridView that measures its height with a nearly unbounded AT_MOST limit, so it lays out every
 * row and sets its layout height to the full content height; this lets it sit inside a scrolling
 * parent without scrolling itself.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrollViewInGridView extends GridView {
    public ScrollViewInGridView(Context context) {
        super(context);
    }

    public ScrollViewInGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewInGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 keeps the size within the 30 bits a MeasureSpec has for its size, so
        // the mode bits stay intact.
        int spec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, spec);
        getLayoutParams().height = getMeasuredHeight();
    }
}
