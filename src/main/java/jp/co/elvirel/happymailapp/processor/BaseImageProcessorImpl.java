/*
 * Copies the input into a mutable bitmap, recycles the input, lets a subclass's run edit that copy
 * in place, and returns the copy.
 */
package jp.co.elvirel.happymailapp.processor;

import android.graphics.Bitmap;

public abstract class BaseImageProcessorImpl implements ImageProcess {

    abstract void run(Bitmap in);

    @Override
    public final Bitmap process(Bitmap bitmap) {
        Bitmap ret = bitmap.copy(bitmap.getConfig(), true);
        bitmap.recycle();
        run(ret);
        return ret;
    }

    @Override
    public final String key() {
        // The class name serves as the key, so each processor subclass has a distinct one.
        return this.getClass().getName();
    }

    @Override
    public final Bitmap transform(Bitmap bitmap) {
        return process(bitmap);
    }
}
