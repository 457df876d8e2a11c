/*
 * Finger-drawing view. Each touch-down starts a new Path paired with its own Paint, later moves
 * extend that path, and onDraw repaints every stored stroke in order over the view's background.
 * allDelete drops all strokes at once.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Canvas the finger draws lines on, over the picture set as the view's background (PhotoPaint).
 */
public class CanvasHandPaintView extends View {

    /**
     * Strokes in drawing order, so later ones paint over earlier ones; each Pair holds a path and
     * the Paint fixed when that stroke began.
     */
    private final List<Pair<Path, Paint>> strokes_ = new ArrayList<>();
    /**
     * Stroke under the finger. It is null between gestures, so a MOVE or UP that arrives without a
     * preceding DOWN, or after allDelete, adds nothing.
     */
    private Path currentPath_ = null;
    /**
     * Default width of 10, in pixels as Paint uses them.
     */
    private float strokeWidth_ = 10f;

    public CanvasHandPaintView(Context context) {
        super(context);
    }

    public CanvasHandPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasHandPaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Width of the lines drawn from now on; lines already drawn keep theirs. */
    public void setStrokeWidth(int width) {
        strokeWidth_ = width;
    }

    /** Erases every line drawn. */
    public void allDelete() {
        strokes_.clear();
        currentPath_ = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Pair<Path, Paint> stroke : strokes_) {
            canvas.drawPath(stroke.first, stroke.second);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath_ = new Path();
                currentPath_.moveTo(x, y);
                // A dot where the finger only touches.
                currentPath_.lineTo(x + 0.1f, y);
                // Stored at touch-down, so the entry in strokes_ is the same Path object that
                // later moves extend; onDraw sees it grow without being added again.
                strokes_.add(new Pair<>(currentPath_, newPaint()));
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath_ != null) currentPath_.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath_ != null) currentPath_.lineTo(x, y);
                currentPath_ = null;
                break;
            default:
                // Other actions are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP events
        // that follow.
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth_);
        // The round cap turns the 0.1-pixel segment made at touch-down into a round dot as wide as
        // the stroke.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }
}
