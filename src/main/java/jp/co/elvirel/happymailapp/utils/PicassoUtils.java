/*
 * Loads remote images into ImageViews through the process-wide Picasso singleton, optionally
 * replacing that singleton with one that uses a caller-supplied LruCache and has indicators and
 * logging turned off. Call setMemoryCache first, then loadimageFit, and clearCache empties the
 * same LruCache the singleton was built with.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Arrays;

import jp.co.elvirel.happymailapp.processor.ImageProcess;

public class PicassoUtils
{

    /**
     * The only two values loadimageFit accepts for outFormat; any other value makes it return
     * without loading anything.
     */
    public static final int        CENTER_CROP   = 0;
    public static final int        CENTER_INSIDE = 1;

    /**
     * Call this before any Picasso.get(); Picasso.setSingletonInstance throws
     * IllegalStateException once a singleton exists, so this can run only once per process.
     */
    public static void setMemoryCache(final Context context, final LruCache lruCache)
    {
        Picasso pi = new Picasso.Builder(context).memoryCache(lruCache).build();
        pi.setIndicatorsEnabled(false);
        pi.setLoggingEnabled(false);
        Picasso.setSingletonInstance(pi);
    }

    public static void clearCache(final LruCache lruCache)
    {
        lruCache.clear();
        // Empties the memory cache and then asks the VM to collect the freed bitmaps; System.gc()
        // is only a request.
        System.gc();
    }

    /**
     * fit() waits for the ImageView to be measured, then scales the image either to fill it and
     * crop (CENTER_CROP) or to fit wholly inside it (CENTER_INSIDE); NO_CACHE skips the HTTP disk
     * cache on the read.
     */
    public static void loadimageFit(Context context, String url, ImageView imageView, int outFormat, ImageProcess... processs)
    {
        RequestCreator creator;
        switch(outFormat){
            case CENTER_CROP :
                creator = Picasso.get()
                                 .load(url)
                                 .networkPolicy(NetworkPolicy.NO_CACHE)
                                 .fit().centerCrop();
                break;
            case CENTER_INSIDE :
                creator = Picasso.get()
                                 .load(url)
                                 .networkPolicy(NetworkPolicy.NO_CACHE)
                                 .fit().centerInside();
                break;
            default : return;
        }
        // The processes run as Picasso transformations in the order they were passed; passing none
        // gives an empty list and the image is only scaled.
        creator.transform(Arrays.asList(processs)).into(imageView);
    }

}
