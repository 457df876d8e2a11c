/*
 * Works out a text size, in pixels, whose font line height fills a box sized as a fraction of the
 * screen width. getVerticalFitTextSize starts a TextPaint at size 20 and steps the size by 1 until
 * the font-metrics height (bottom minus top) crosses the target height. The
 * getVerticalAutoTextSize overloads turn ratios into a pixel box and pass it to that method. The
 * screen width is read into the shared static device_width_px on the first overload call and
 * reused after that.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import jp.co.elvirel.happymailapp.context.HpmContext;

public class TextSizeUtils {
    public static final float HEIGHT_RATIO_10DP_320dpi = 0.036F;
    public static final float HEIGHT_RATIO_10DP_480dpi = 0.032F;

    /**
     * Screen width in pixels; 0 means it has not been read yet. Once set it is never read again,
     * so the first value stays for the life of the process.
     */
    static float device_width_px = 0F;

    /**
     * A width of 0 means the full screen width. Bitmap.createBitmap throws when width or height is
     * 0 or less, so callers must pass a positive height.
     */
    public static float getVerticalFitTextSize(int width, int height) {
        if(width == 0) {
            width = HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels;
        }

        float fontSize = 20;
        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);

        TextPaint vPaint = new TextPaint();
        vPaint.setTextSize(fontSize);
        Paint.FontMetrics fm = vPaint.getFontMetrics();

        float  offset = 0f;
        float  size = fm.bottom - fm.top + offset;


        // Starting above the target, the loop shrinks until size <= height, so the result fits.
        // Otherwise it grows until size >= height, so the result can be one step taller than the
        // box. If size already equals height, 20 is returned unchanged. Example: if size 20
        // measures 23px against a 40px box, the size climbs by 1 until the measured height first
        // reaches 40 or more.
        if (size > height) {
            // decrease text size
            while (size>height) {
                fontSize -=1 ;
                vPaint.setTextSize(fontSize);
                fm = vPaint.getFontMetrics();
                size = fm.bottom - fm.top + offset;
            }
        } else {
            // increase text size
            while (size<height) {
                fontSize +=1 ;
                vPaint.setTextSize(fontSize);
                fm = vPaint.getFontMetrics();
                size = fm.bottom - fm.top + offset;
            }
        }
        return fontSize;
    }

    public static float getVerticalAutoTextSize(float widthRatio,float heightRatio) {
        if(device_width_px == 0F) {
            device_width_px = HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels;
        }

        // The int casts truncate. Example: a 1080px screen with widthRatio 0.5 and heightRatio
        // 0.032 gives a 540 x 34 box (34.56 truncated).
        return getVerticalFitTextSize((int) (device_width_px * widthRatio), (int) (device_width_px * heightRatio));
    }

    public static float getVerticalAutoTextSize(Context context,float widthRatio,float heightRatio) {
        // The given context is used only when the width cache is still empty.
        if(device_width_px == 0F) {
            device_width_px = context.getResources().getDisplayMetrics().widthPixels;
        }

        return getVerticalFitTextSize((int) (device_width_px * widthRatio), (int) (device_width_px * heightRatio));
    }

    public static float getVerticalAutoTextSize(HeightRatioValue_320dpi height_ratio) {
        if(device_width_px == 0F) {
            device_width_px = HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels;
        }

        // Uses the whole screen width and scales only the height. Example: HEIGHT_10dp on a 1080px
        // screen gives a height of (int) 34.56 = 34.
        return getVerticalFitTextSize((int) device_width_px, (int) (device_width_px * height_ratio.getRatio()));
    }

    public static float getVerticalAutoTextViewHeight(HeightRatioValue_320dpi height_ratio) {
        if(device_width_px == 0F) {
            device_width_px = HpmContext.getInstance().getResources().getDisplayMetrics().widthPixels;
        }

        // Not truncated. On 1080px, HEIGHT_10dp gives 34.56f here, while the size method works
        // with a 34px box.
        return device_width_px * height_ratio.getRatio();
    }

    /**
     * Each ratio equals the dp number in its name times 0.0032 (5 → 0.016, 10 → 0.032, 30 →
     * 0.096). It is the share of the screen width that the height takes.
     */
    public enum HeightRatioValue_320dpi {
        HEIGHT_5dp(0.016f)
        ,HEIGHT_6dp(0.0192f)
        ,HEIGHT_7dp(0.022400001f)
        ,HEIGHT_8dp(0.025600001f)
        ,HEIGHT_9dp(0.028800001f)
        ,HEIGHT_10dp(0.032f)
        ,HEIGHT_11dp(0.035200004f)
        ,HEIGHT_12dp(0.0384f)
        ,HEIGHT_13dp(0.0416f)
        ,HEIGHT_14dp(0.044800002f)
        ,HEIGHT_15dp(0.048f)
        ,HEIGHT_16dp(0.051200002f)
        ,HEIGHT_17dp(0.054400004f)
        ,HEIGHT_18dp(0.057600003f)
        ,HEIGHT_21dp(0.0672f)
        ,HEIGHT_26dp(0.0832f)
        ,HEIGHT_28dp(0.089600004f)
        ,HEIGHT_30dp(0.096f)
        ;

        private float ratio;

        HeightRatioValue_320dpi(float ratio) {
            this.ratio = ratio;
        }

        public float getRatio() {
            return ratio;
        }
    }
}
