/*
 * Draws a small balloon-tail shape: each onDraw pass fills a closed curved outline in white, then
 * strokes part of the same outline in blue on top of it. All coordinates are given in dp and go
 * through convertDpToPx, which multiplies by the screen density, so the shape keeps the same
 * physical size across screens. The shape is drawn from the view's top-left corner and does not
 * scale with the view's width or height.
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

public class BalloonView extends View {

    /**
     * Kept from the constructor because every dp conversion and color lookup in onDraw needs the
     * resources.
     */
    private Context mContext;
    private Path path, pathBg;
    private Paint paint, paintBg;

    public BalloonView(Context context) {
        super(context);
        mContext = context;
    }

    public BalloonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paintBg = new Paint();
        paintBg.setAntiAlias(true);
        paintBg.setStrokeWidth(convertDpToPx(2.0f, mContext));
        paintBg.setStyle(Paint.Style.FILL);
        int colorWhite = ContextCompat.getColor(mContext, R.color.color_white);

        paintBg.setColor(colorWhite);
        pathBg = new Path();

        // The fill path runs from (0,0) to (100,20) dp, back up to (70,0), and then along the top
        // edge to the start, which closes the shape. At density 2.0, (100,20) dp becomes (200,40)
        // px.
        pathBg.moveTo(convertDpToPx(0, mContext), convertDpToPx(0.0f, mContext));

        pathBg.cubicTo(convertDpToPx(0.0f,mContext), convertDpToPx(0.0f, mContext),
                convertDpToPx(50.0f,mContext), convertDpToPx(10.0f, mContext),
                convertDpToPx(100.0f,mContext), convertDpToPx(20.0f, mContext));

        pathBg.cubicTo(convertDpToPx(100.0f, mContext), convertDpToPx(20.0f, mContext),
                convertDpToPx(85.0f, mContext), convertDpToPx(10.0f, mContext),
                convertDpToPx(70.0f, mContext), convertDpToPx(0.0f, mContext));

        pathBg.cubicTo(convertDpToPx(70.0f, mContext), convertDpToPx(0.0f, mContext),
                convertDpToPx(35.0f, mContext), convertDpToPx(0.0f, mContext),
                convertDpToPx(0.0f, mContext), convertDpToPx(0.0f, mContext));

        canvas.drawPath(pathBg, paintBg);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(convertDpToPx(2.0f, mContext));
        paint.setStyle(Paint.Style.STROKE);
        int colorBlue = ContextCompat.getColor(mContext, R.color.color_blue_4);

        paint.setColor(colorBlue);
        // The outline repeats only the first two curves of the fill, so the top edge from (70,0)
        // back to (0,0) gets no blue stroke.
        path = new Path();

        path.moveTo(convertDpToPx(0, mContext), convertDpToPx(0.0f, mContext));

        path.cubicTo(convertDpToPx(0.0f,mContext), convertDpToPx(0.0f, mContext),
                convertDpToPx(50.0f,mContext), convertDpToPx(10.0f, mContext),
                convertDpToPx(100.0f,mContext), convertDpToPx(20.0f, mContext));

        path.cubicTo(convertDpToPx(100.0f, mContext), convertDpToPx(20.0f, mContext),
                convertDpToPx(85.0f, mContext), convertDpToPx(10.0f, mContext),
                convertDpToPx(70.0f, mContext), convertDpToPx(0.0f, mContext));

        canvas.drawPath(path, paint);
    }

    /**
     * Example: 2 dp at density 3.0 gives 6.0 px.
     */
    private float convertDpToPx(float dp, Context context){
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private float convertPxToDp(int px, Context context){
        return px / context.getResources().getDisplayMetrics().density;
    }
}
