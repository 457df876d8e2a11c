/*
 * Draws a white play triangle that fills the view. It runs from the top-left corner to the
 * midpoint of the right edge, then to the bottom-left corner and back. Drawing is skipped until
 * the view has a nonzero measured width and height.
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

public class PlayButtonView extends View {

    private Paint paint;
    private Path path;
    private Context mContext;

    public PlayButtonView(Context context) {
        super(context);
        mContext = context;
        initInstance();
    }

    public PlayButtonView(Context context, AttributeSet attrs) {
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

        if ((width != 0) && (height != 0)) {
            paint.setAntiAlias(true);
            paint.setStrokeWidth(convertDpToPx(2, mContext));
            paint.setStyle(Paint.Style.FILL);

            int contentColor = ContextCompat.getColor(mContext, R.color.color_white);
            paint.setColor(contentColor);

            path.moveTo(0, 0);
            // Each cubic's control points lie on the straight line between its ends, so the edges
            // come out straight. For width 90 and height 60, the tip is at (90, 30).
            path.cubicTo(0, 0, width / 2f, height / 4f, width, height / 2f);
            path.cubicTo(width, height / 2f, width / 2f, height * 3 / 4f, 0, height);
            path.cubicTo(0, height, 0, height / 2f, 0, 0);

            canvas.drawPath(path, paint);
        }
    }

    /**
     * Scales dp by the display density, e.g. 2 dp at density 2.0 is 4 px.
     */
    private float convertDpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * metrics.density;
    }

}
