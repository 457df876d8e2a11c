/*
 * Draws a bitmap clipped to a circle by filling a circle whose paint shader is the bitmap, so
 * pixels outside the circle are never painted. The bitmap's size is read once at construction and
 * drives both drawing and the intrinsic size. The paint setters change how the shader is sampled
 * and then request a redraw.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class CircleDrawable extends BitmapDrawable {

    /**
     * Both sizes stay 0 when the drawable is built with a null bitmap, so the reported size is 0x0
     * and the circle drawn has radius 0.
     */
    protected int bitmapHeight;
    protected int bitmapWidth;
    protected final Paint bitmapPaint;
    protected final RectF rectF;

    public CircleDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }

        rectF = new RectF();
        bitmapPaint = new Paint();
        if (bitmap != null) {
            // The circle lies inside the bitmap's area, so the CLAMP edge repetition is not
            // normally reached.
            bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // The circle is placed in bitmap coordinates, not bounds, and uses integer halves. For
        // example, a 100x80 bitmap gives centre (50,40) and radius 40.
        canvas.drawCircle(bitmapWidth / 2, bitmapHeight / 2, Math.min(bitmapWidth, bitmapHeight) / 2, bitmapPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Keeps rectF equal to the current bounds before the superclass handles the change.
        rectF.set(bounds);
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        // Redraws only when the alpha really changes, so repeated calls with the same value cost
        // no invalidation.
        if (bitmapPaint.getAlpha() != alpha) {
            bitmapPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }
    public void setAntiAlias(boolean aa) {
        bitmapPaint.setAntiAlias(aa);
        invalidateSelf();
    }

    public void setFilterBitmap(boolean filter) {
        bitmapPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    public void setDither(boolean dither) {
        bitmapPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the area outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
