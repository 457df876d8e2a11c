/*
 * Holds one process-wide LRU cache of profile thumbnail bitmaps, created lazily by the
 * synchronized getInstance and bounded by total bitmap bytes rather than by entry count.
 */
package jp.co.elvirel.happymailapp.utils;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * 画像のメモリキャッシュ (process-wide, sized in bytes to an eighth of the heap)
 */
public class ImageCache {

    private static ImageCache instance_;

    private final LruCache<String, Bitmap> lruCacheProfileThumbnail_;

    private ImageCache() {
        // The budget is an eighth of the heap limit, capped at Integer.MAX_VALUE so the int cast
        // can't wrap; a 256 MB heap gives a 32 MB cache, and sizeOf counts each bitmap's bytes
        // against it.
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        lruCacheProfileThumbnail_ = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (instance_ == null) {
            instance_ = new ImageCache();
        }
        return instance_;
    }

    /** Profile thumbnails keyed by member seq id. */
    public LruCache<String, Bitmap> getLruCacheProfileThumbnail() {
        return lruCacheProfileThumbnail_;
    }
}
