/*
 * Draws a white pause symbol: two solid bars, each a third of the view's width and its full
 * height, with an empty middle third between them. Each bar is built from four cubic segments
 * whose control points lie on the bar's straight edges, so each comes out as a plain rectangle.
 * Nothing is drawn until the view has a nonzero measured width and height.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import jp.co.elvirel.happymailapp.R;

public class PauseButtonView extends View {

    private Paint paint;
    private Path path;
    private Context mContext;

    public PauseButtonView(Context context) {
        super(context);
        mContext = context;
        initInstance();
    }

    public PauseButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initInstance();
    }

    private void initInstance() {
        paint = new Paint();
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Drawing is skipped while the view is unmeasured, since a zero width or height leaves
        // nothing to fill.
        if ((width != 0) && (height != 0)) {
            paint.setAntiAlias(true);
            paint.setStrokeWidth(convertDpToPx(2, mContext));
            paint.setStyle(Paint.Style.FILL);

            int contentColor = ContextCompat.getColor(mContext, R.color.color_white);
            paint.setColor(contentColor);

            // The shared Path is cleared before each bar, so the second bar does not refill the
            // first bar or the outlines left from earlier draws.
            path.reset();
            path.moveTo(0, 0);
            path.cubicTo(0, 0, width / 6f, 0, width / 3f, 0);
            path.cubicTo(width / 3f, 0, width / 3f, height / 2f, width / 3f, height);
            path.cubicTo(width / 3f, height, width / 6f, height, 0, height);
            path.cubicTo(0, height, 0, height / 2f, 0, 0);
            canvas.drawPath(path, paint);

            path.reset();
            // Example with width 90: the left bar spans x 0 to 30 and this right bar spans 60 to
            // 90. The path starts at x 30, but its first segment runs along y = 0, so that stretch
            // encloses no area.
            path.moveTo(width / 3f, 0);
            path.cubicTo(width * 2 / 3f, 0, width * 5 / 6f, 0, width, 0);
            path.cubicTo(width, 0, width, height / 2f, width, height);
            path.cubicTo(width, height, width * 5 / 6f, height, width * 2 / 3f, height);
            path.cubicTo(width * 2 / 3f, height, width * 2 / 3f, height / 2f, width * 2 / 3f, 0);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Converts dp to pixels by multiplying by the display density, e.g. 2 dp at density 3.0 gives
     * 6 px.
     */
    private float convertDpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * metrics.density;
    }

}
