/*
 * Draws a white cross of two 2 dp strokes inside a fixed 32 dp square inset by 6 dp, whatever the
 * view's own size. onDraw builds fresh paints and paths on every call, converting each dp
 * coordinate with the display density.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import jp.co.elvirel.happymailapp.R;

public class CustomButtonClose extends View{
    private Path path_1;
    private Paint paint_1;
    private Path path_2;
    private Paint paint_2;

    private Context mContext;

    private static final int MARGIN = 6;
    private static final int ICON_SIZE = 32;

    public CustomButtonClose(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomButtonClose(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //  Define Line 1
        //  *************

        //  Paint
        paint_1 = new Paint();
        paint_1.setAntiAlias(true);

        //  Line Width 2dp
        paint_1.setStrokeWidth(convertDpToPx(2.0f, mContext));

        //  Line Style
        paint_1.setStyle(Paint.Style.STROKE);

        //  Line Color
        int paint_color_1 = ContextCompat.getColor(mContext, R.color.color_white);
        paint_1.setColor(paint_color_1);

        //  Path
        path_1 = new Path();
        path_1.moveTo(convertDpToPx(MARGIN, mContext), convertDpToPx(MARGIN, mContext));

        // Both control points lie on the diagonal, so the cubic traces a straight line from (6, 6)
        // to (26, 26) dp; ICON_SIZE / 2 is integer division and gives 16.
        path_1.cubicTo(convertDpToPx(MARGIN, mContext), convertDpToPx(MARGIN, mContext),
                convertDpToPx(ICON_SIZE / 2, mContext), convertDpToPx(ICON_SIZE / 2, mContext),
                convertDpToPx(ICON_SIZE - MARGIN, mContext), convertDpToPx(ICON_SIZE - MARGIN, mContext));

        //  Define Line 2
        //  *************

        //  Paint
        paint_2 = new Paint();
        paint_2.setAntiAlias(true);

        //  Line Width 2dp
        paint_2.setStrokeWidth(convertDpToPx(2.0f, mContext));

        //  Line Style
        paint_2.setStyle(Paint.Style.STROKE);

        //  Line Color
        int paint_color_2 = ContextCompat.getColor(mContext, R.color.color_white);
        paint_2.setColor(paint_color_2);

        //  Path
        path_2 = new Path();
        path_2.moveTo(convertDpToPx(ICON_SIZE - MARGIN, mContext), convertDpToPx(MARGIN, mContext));

        // Mirror of path_1: a straight stroke from the top-right (26, 6) to the bottom-left (6,
        // 26) dp, crossing the first stroke at (16, 16).
        path_2.cubicTo(convertDpToPx(ICON_SIZE - MARGIN, mContext), convertDpToPx(MARGIN, mContext),
                convertDpToPx(ICON_SIZE / 2, mContext), convertDpToPx(ICON_SIZE / 2, mContext),
                convertDpToPx(MARGIN, mContext), convertDpToPx(ICON_SIZE - MARGIN, mContext));

        //  Draw two lines
        canvas.drawPath(path_1, paint_1);
        canvas.drawPath(path_2, paint_2);

    }
    /**
     * Scales by the display density: at density 3.0 the 6 dp margin becomes 18 px and the 2 dp
     * stroke becomes 6 px.
     */
    private float convertDpToPx(float dp, Context context){
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Inverse of convertDpToPx: 90 px at density 3.0 gives 30 dp.
     */
    private float convertPxToDp(int numOfPixel, Context context) {
        return numOfPixel / context.getResources().getDisplayMetrics().density;
    }
}
