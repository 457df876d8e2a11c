package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.MemoCategoryEntity;

/**
 * 画像に関する共通処理 (placeholders by sex, memo icons, bitmap decode/scale/rotate/save)
 */
public class ImageUtils {

    /** Longest side a decoded local image is allowed to have. */
    private static final int MAX_DECODE_SIZE = 2048;
    /** File the web view's upload form reads the resized image from. */
    public static final String WEBVIEW_UPLOAD_FILE_NAME = "webview_upload_file.jpg";

    /**
     * Placeholder of a member: "1" male, "2" female; an unknown sex is taken as the opposite of
     * the viewer's own sex.
     */
    public static int getHolder(String sex, boolean isSelfSexMale) {
        if ("1".equals(sex)) return R.drawable.avatar_male_d;
        if ("2".equals(sex)) return R.drawable.avatar_female_d;
        return isSelfSexMale ? R.drawable.avatar_female_d : R.drawable.avatar_male_d;
    }

    /** Placeholder of another member's (or one's own) profile picture. */
    public static int getOtherHolder(String sex, boolean isSelfSexMale) {
        return getHolder(sex, isSelfSexMale);
    }

    public static Drawable getNoImageHolder(String sex, boolean isSelfSexMale) {
        return HpmContext.getContext().getResources().getDrawable(getHolder(sex, isSelfSexMale));
    }

    /** Placeholder by sex alone: an unknown sex gets the unknown avatar. */
    public static Drawable getNoImageHolder(String sex) {
        int resId = "1".equals(sex) ? R.drawable.avatar_male_d
                : "2".equals(sex) ? R.drawable.avatar_female_d : R.drawable.avatar_unknown;
        return HpmContext.getContext().getResources().getDrawable(resId);
    }

    /** Row of a memo icon code in memo_icon_code_array; -1 for an empty or unknown code. */
    public static int getMemoIconRowFromCode(Context context, String code) {
        if (code == null || code.isEmpty()) return -1;
        String[] codes = context.getResources().getStringArray(R.array.memo_icon_code_array);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) return i;
        }
        return -1;
    }

    /** Drawable name of a memo icon code (from memo_icon_name_array); "" for an unknown code. */
    public static String getMemoIconFileNameFromCode(Context context, String code) {
        int row = getMemoIconRowFromCode(context, code);
        if (row == -1) return "";
        return context.getResources().getStringArray(R.array.memo_icon_name_array)[row];
    }

    /** Icon drawable names of the categories, in list order. */
    public static String[] getIconFileNameStringArray(Context context, List<MemoCategoryEntity> categories) {
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getMemoIconFileNameFromCode(context, categories.get(i).getmemocategory_img());
        }
        return names;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Draws overlay on a copy of base with its top left corner at (left, top). */
    public static Bitmap getCombinedBitmap(Bitmap base, Bitmap overlay, int left, int top) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        result.setDensity(base.getDensity());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        canvas.drawBitmap(overlay, left, top, null);
        return result;
    }

    public static Bitmap getBitmapFromLocalImage(String path) {
        if (path == null) return null;
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes a local image (subsampled past MAX_DECODE_SIZE) and turns it upright by its EXIF. */
    public static Bitmap getAlignImage(String path) {
        Bitmap bitmap = decodeSampled(path, MAX_DECODE_SIZE, MAX_DECODE_SIZE);
        if (bitmap == null) return null;
        return rotateBitmap(bitmap, getExifDegrees(path));
    }

    /** Decodes a local image upright, scaled down to fit within maxWidth x maxHeight. */
    public static Bitmap getResizeImage(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = getAlignImage(path);
        if (bitmap == null) return null;
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale >= 1f) return bitmap;
        return getScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    public static Drawable getRoundedCornerDrawable(Context context, Bitmap bitmap, int radius) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** Clips the view to rounded top corners of radiusDp (the bottom corners stay square). */
    public static void setRoundedTopCornersProvider(ImageView view, float radiusDp) {
        if (view == null) return;
        final float radius = radiusDp * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), (int) (v.getHeight() + radius), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /** Saves bitmap as a JPEG under the app's files dir; returns its path, or "" on failure. */
    public static String saveBitmapToLocal(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return writeJpeg(bitmap, file, 100) ? file.getAbsolutePath() : "";
    }

    /** Saves the resized image the web view uploads; returns its path, or "" on failure. */
    public static String saveWebViewUploadFile(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), WEBVIEW_UPLOAD_FILE_NAME);
        return writeJpeg(bitmap, file, 100) ? file.getAbsolutePath() : "";
    }

    /** Re-encodes a local image upright as a JPEG in the cache dir; returns its path, or "" when it can't be read. */
    public static String getJpegImageFile(Context context, String imagePath, int quality) {
        Bitmap bitmap = getAlignImage(imagePath);
        if (bitmap == null) return "";
        String name = new File(imagePath).getName();
        int dot = name.lastIndexOf('.');
        File file = new File(context.getCacheDir(), (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        return writeJpeg(bitmap, file, quality) ? file.getAbsolutePath() : "";
    }

    private static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        if (bitmap == null) return false;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            LogUtils.e("Mylog", "ImageUtils:writeJpeg@" + e);
            return false;
        }
    }

    private static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
        if (path == null || !new File(path).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int getExifDegrees(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
