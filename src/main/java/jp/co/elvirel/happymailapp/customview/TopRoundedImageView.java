/*
 * Shows an image with its top corners rounded and its bottom corners square, drawing through a
 * library image view whose shader helper is the inner RoundedShader. The view creates that helper
 * in createImageViewHelper and keeps it in shader, and its radius calls go through it. Until that
 * helper exists, getRadius gives 0 and setRadius does nothing. The helper reads the corner radius
 * from XML in init, turns it into bitmap units in calculate, and draws with it in draw.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.ShaderImageView;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;

import jp.co.elvirel.happymailapp.R;

public class TopRoundedImageView extends ShaderImageView {
    private int colorState_ = R.color.imagebtn_pressed_gray;
    private RoundedShader shader;

    public TopRoundedImageView(Context context) {
        super(context);
    }

    public TopRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ShaderHelper createImageViewHelper() {
        // Kept in shader so getRadius and setRadius can reach the same helper the base class draws
        // with.
        shader = new RoundedShader();
        return shader;
    }

    public final int getRadius() {
        return shader != null ? shader.getRadius() : 0;
    }

    public final void setRadius(int r) {
        if (shader != null) {
            shader.setRadius(r);
            // Redraws so the new radius shows without waiting for another layout.
            invalidate();
        }
    }

    private class RoundedShader extends ShaderHelper {
        private final RectF imageRect = new RectF();
        private int bitmapRadius;
        private int radius = 0;
        private float lastScale = 1f;

        @Override
        public void init(final Context context, final AttributeSet attrs, final int defStyle) {
            super.init(context, attrs, defStyle);
            borderPaint.setStrokeWidth(borderWidth * 2);

            if (attrs != null) {
                final TypedArray arr = context.obtainStyledAttributes(attrs,
                        com.github.siyamed.shapeimageview.R.styleable.ShaderImageView, defStyle, 0);
                // index of the radius attribute in ShaderImageView's styleable
                radius = arr.getDimensionPixelSize(6, radius);
                arr.recycle();
            }
        }

        @Override
        public void draw(final Canvas canvas, final Paint imagePaint, final Paint borderPaint) {
            //下角が四角に再描画 注:Viewのdrawの前にまず背景の色設定ので下角は抜けた後
            RectF addRectF = new RectF(0f,imageRect.bottom/2,imageRect.right,imageRect.bottom);
            // The rounded rectangle is drawn first and the lower-half rectangle over it, which
            // fills in the two bottom corners. Save and restore keep the concatenated matrix from
            // reaching later drawing on this canvas.
            canvas.save();
            canvas.concat(matrix);
            canvas.drawRoundRect(imageRect, bitmapRadius, bitmapRadius, imagePaint);
            canvas.drawRect(addRectF, imagePaint);
            canvas.restore();
        }

        @Override
        public void onSizeChanged(final int w, final int h) {
            super.onSizeChanged(w, h);
        }

        @Override
        public void calculate(final int w, final int h, final float dx, final float dy, final float scale, final float factorX, final float factorY) {
            imageRect.set(-factorX, -factorY, w + factorX, h + factorY);
            lastScale = scale;
            // bitmapRadius is the pixel radius divided by the scale and rounded, so radius 30 at
            // scale 2 gives 15; draw uses it under the concatenated matrix.
            bitmapRadius = Math.round(radius / scale);
        }

        @Override
        public void reset() {
            // radius and lastScale are kept, so the next calculate or setRadius rebuilds
            // bitmapRadius from them.
            imageRect.set(0, 0, 0, 0);
            bitmapRadius = 0;
        }

        public final int getRadius() {
            return radius;
        }

        public final void setRadius(final int r) {
            // Drawing uses `bitmapRadius`, derived from this value with the scale of the last `calculate`.
            radius = r;
            bitmapRadius = Math.round(radius / lastScale);
        }
    }
}
