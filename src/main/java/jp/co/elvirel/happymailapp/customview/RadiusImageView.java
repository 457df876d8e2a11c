/*
 * Clips the image's drawing to a rectangle with rounded corners. The constructor turns the dp
 * radius into pixels once. onSizeChanged rebuilds the rounded-rectangle path to the view's new
 * bounds. onDraw clips the canvas to that path around the normal image drawing, so it relies on a
 * size change having built the path before the first draw.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose four corners are rounded (thumbnails in lists and profiles).
 */
public class RadiusImageView extends AppCompatImageView {
    /** Corner radius in dp. */
    private static final float RADIUS_DP = 8f;

    private final Path clipPath_ = new Path();
    private final RectF rect_ = new RectF();
    private float radius_;

    public RadiusImageView(Context context) {
        this(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so the radius is set whichever constructor the
     * layout inflater uses.
     */
    public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts dp to pixels: on a display with density 3.0 the radius is 8 × 3 = 24 px.
        radius_ = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect_.set(0, 0, w, h);
        // Resetting first makes a new size replace the old rectangle instead of adding a second
        // shape to the same path.
        clipPath_.reset();
        clipPath_.addRoundRect(rect_, radius_, radius_, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to this save count afterwards removes the clip again, so later drawing on the
        // same canvas is not cut to the rounded shape.
        int save = canvas.save();
        canvas.clipPath(clipPath_);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
