package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for PhotoTrim: the image is dragged and pinch-zoomed under a square window that
 * starts blockHeight below the top and is as wide as the view; the image always covers it.
 */
public class PhotoTrimImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix_ = new Matrix();
    private final ScaleGestureDetector scaleDetector_;
    private Bitmap image_ = null;
    private int blockHeight_ = -1;
    private boolean fitted_ = false;
    private float minScale_ = 1f;
    private float lastX_;
    private float lastY_;

    public PhotoTrimImageView(Context context) {
        this(context, null);
    }

    public PhotoTrimImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoTrimImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        scaleDetector_ = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = Math.max(minScale_ / scale, Math.min(MAX_ZOOM * minScale_ / scale, detector.getScaleFactor()));
                matrix_.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setImage(Bitmap image) {
        image_ = image;
        fitted_ = false;
        setImageBitmap(image);
        fit();
    }

    /** Height of the band above (and below) the square window; the image is fitted again when it changes. */
    public void setBlockHeight(int blockHeight) {
        if (blockHeight != blockHeight_) {
            blockHeight_ = blockHeight;
            fitted_ = false;
        }
        fit();
    }

    /** The matrix mapping image pixels to view pixels as the user left it. */
    public Matrix getSavedImageMatrix() {
        return new Matrix(matrix_);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitted_ = false;
        fit();
    }

    /** Scales the image to just cover the square and centres it there. */
    private void fit() {
        if (fitted_ || image_ == null || getWidth() == 0 || blockHeight_ < 0) return;
        float side = getWidth();
        minScale_ = Math.max(side / image_.getWidth(), side / image_.getHeight());
        matrix_.reset();
        matrix_.postScale(minScale_, minScale_);
        matrix_.postTranslate((side - image_.getWidth() * minScale_) / 2f,
                blockHeight_ + (side - image_.getHeight() * minScale_) / 2f);
        fitted_ = true;
        applyMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        matrix_.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image back so that it still covers the square, then shows it. */
    private void applyMatrix() {
        if (image_ != null) {
            RectF rect = new RectF(0, 0, image_.getWidth(), image_.getHeight());
            matrix_.mapRect(rect);
            float top = Math.max(blockHeight_, 0);
            float bottom = top + getWidth();
            float dx = rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
            float dy = rect.top > top ? top - rect.top : rect.bottom < bottom ? bottom - rect.bottom : 0;
            matrix_.postTranslate(dx, dy);
        }
        setImageMatrix(matrix_);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector_.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX_ = event.getX();
                lastY_ = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector_.isInProgress() && event.getPointerCount() == 1) {
                    matrix_.postTranslate(event.getX() - lastX_, event.getY() - lastY_);
                    applyMatrix();
                }
                lastX_ = event.getX();
                lastY_ = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen continues the drag from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX_ = event.getX(index);
                lastY_ = event.getY(index);
                break;
            default:
                break;
        }
        return true;
    }
}
