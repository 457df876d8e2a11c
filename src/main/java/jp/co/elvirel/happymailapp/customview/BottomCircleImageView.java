/*
 * An image view that clips its drawing to a shape with a flat top, straight sides and a
 * semicircular bottom whose diameter is the view width.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BottomCircleImageView extends AppCompatImageView {

    public BottomCircleImageView(Context context) {
        super(context);
    }

    public BottomCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float w = getWidth();
        float h = getHeight();

        float r = w / 2;

        Path circleProfile = new Path();
        circleProfile.moveTo(0, 0);
        circleProfile.lineTo(w, 0);
        circleProfile.lineTo(w, h-r);
        // Example: w=100 and h=150 give r=50. The sides run down to y=100, then the 180° arc
        // starting at 0° sweeps from (100,100) through (50,150) to (0,100).
        circleProfile.arcTo(new RectF(0, h-(2*r), w, h), 0, 180);
        circleProfile.close();
        // Clipping before super.onDraw is what confines the image to this shape.
        canvas.clipPath(circleProfile);

        super.onDraw(canvas);
    }
}
