/*
 * Starts image downloads through a LoaderManager. Each overload puts the URL and a key into a
 * Bundle under "download_url" and "member_seq_id", registers callbacks through initLoader under
 * the caller's loader id and calls forceLoad so loading begins immediately. The loader is an
 * ImageDownLoadRequest, given the LruCache in the first two overloads and built without one in the
 * third. When a load finishes, the callback gets the bitmap, a key and the loader id as a string,
 * and the loader is then destroyed so the same id creates a fresh loader next time. An exception
 * while setting up is logged and dropped, and in that case the callback is never called.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.collection.LruCache;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.request.ImageDownLoadRequest;

/**
 * 画像ダウンロードに関する共通処理
 */
public class BmpDownLoadUtils {

    /**
     * 画像ダウンロード処理を行う
     *
     * @param context                   コンテキスト
     * @param thumbnailLoaderManager    ローダープール
     * @param lruCache                  LruCache
     * @param downloadUrl               ダウンロードURL
     * @param bmpId                     画像名キー
     * @param loadId                    ローダーのID
     * @param callback                  コールバック
     */
    public static void downLoadBitmap(final Context context, final LoaderManager thumbnailLoaderManager,
                                      final LruCache<String, Bitmap> lruCache, String downloadUrl, String bmpId, int loadId,
                                      BmpDownloadCallBack callback) {
        final BmpDownloadCallBack finalCallback = callback;
        final int finalLoaderId = loadId;
        final Bundle bundle = new Bundle();

        try {
            bundle.putString("download_url", downloadUrl);
            bundle.putString("member_seq_id", bmpId);
            // initLoader hands back an existing loader with the same id instead of calling
            // onCreateLoader, so ids must not collide among loads running at once on this manager.
            thumbnailLoaderManager.initLoader(finalLoaderId, bundle, new LoaderManager.LoaderCallbacks<Bitmap>() {
                @Override
                public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
                    return new ImageDownLoadRequest(context, args, lruCache);
                }

                @Override
                public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
                    // The callback may be null; the loader is destroyed below either way.
                    if (finalCallback != null) {
                        finalCallback.onResultCallBack(data, bmpId, String.valueOf(finalLoaderId));
                    }
                    // Destroying by id after delivery means a later call with this id goes through
                    // onCreateLoader again instead of reusing this finished loader and its result.
                    thumbnailLoaderManager.destroyLoader(loader.getId());
                }

                @Override
                public void onLoaderReset(Loader<Bitmap> loader) {
                    // Only logs; nothing is released here.
                    LogUtils.i("Mylog", getClass().getSimpleName() + "******************:getView-onLoaderReset@" + bmpId);
                }
            }).forceLoad();
        } catch (Exception e) {
            // Only failures while building the bundle or starting the loader reach this catch,
            // because the download itself runs inside the loader.
            LogUtils.e("Mylog", "**********************BmpDownLoadUtils:downLoadBitmap:_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
     * 画像ダウンロード処理を行う
     *
     * @param context                   コンテキスト
     * @param thumbnailLoaderManager    ローダープール
     * @param lruCache                  LruCache
     * @param downloadUrl               ダウンロードURL
     * @param loadId                    ローダーのID
     * @param callback                  コールバック
     */
    public static void downLoadBitmap(final Context context, final LoaderManager thumbnailLoaderManager,
                                      final LruCache<String, Bitmap> lruCache, String downloadUrl, int loadId,
                                      BmpDownloadCallBack callback) {
        final BmpDownloadCallBack finalCallback = callback;
        final int finalLoaderId = loadId;
        final Bundle bundle = new Bundle();

        try {
            bundle.putString("download_url", downloadUrl);
            // With no separate key, the loader id doubles as member_seq_id.
            bundle.putString("member_seq_id", String.valueOf(loadId));
            thumbnailLoaderManager.initLoader(finalLoaderId, bundle, new LoaderManager.LoaderCallbacks<Bitmap>() {
                @Override
                public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
                    return new ImageDownLoadRequest(context, args, lruCache);
                }

                @Override
                public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
                    if (finalCallback != null) {
                        // The id string is passed as both the key and the id argument, so loadId 5
                        // gives onResultCallBack(data, "5", "5").
                        finalCallback.onResultCallBack(data, String.valueOf(finalLoaderId), String.valueOf(finalLoaderId));
                    }
                    thumbnailLoaderManager.destroyLoader(loader.getId());
                }

                @Override
                public void onLoaderReset(Loader<Bitmap> loader) {
                    LogUtils.i("Mylog", getClass().getSimpleName() + "******************:getView-onLoaderReset@" + String.valueOf(finalLoaderId));
                }
            }).forceLoad();
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************BmpDownLoadUtils:downLoadBitmap:_Exception@" + Log.getStackTraceString(e));
        }
    }

    /**
     * 画像ダウンロード処理を行う（キャッシュなし）
     *
     * @param context                   コンテキスト
     * @param thumbnailLoaderManager    ローダープール
     * @param downloadUrl               ダウンロードURL
     * @param bmpId                     画像名キー
     * @param loadId                    ローダーのID
     * @param callback                  コールバック
     */
    public static void downLoadBitmap(final Context context, final LoaderManager thumbnailLoaderManager,
                                      String downloadUrl, String bmpId, int loadId,
                                      BmpDownloadCallBack callback) {
        final BmpDownloadCallBack finalCallback = callback;
        final int finalLoaderId = loadId;

        try {
            final Bundle bundle = new Bundle();
            bundle.putString("download_url", downloadUrl);
            bundle.putString("member_seq_id", bmpId);
            // Same flow as the first overload, except that no LruCache is handed to the request.
            thumbnailLoaderManager.initLoader(finalLoaderId, bundle, new LoaderManager.LoaderCallbacks<Bitmap>() {

                @Override
                public Loader<Bitmap> onCreateLoader(int id, Bundle args) {
                    // Uses the request constructor without a cache argument, unlike the other two
                    // overloads.
                    return new ImageDownLoadRequest(context, args);
                }

                @Override
                public void onLoadFinished(Loader<Bitmap> loader, Bitmap data) {
                    if (finalCallback != null) {
                        finalCallback.onResultCallBack(data, bmpId, String.valueOf(finalLoaderId));
                    }
                    thumbnailLoaderManager.destroyLoader(loader.getId());
                }

                @Override
                public void onLoaderReset(Loader<Bitmap> loader) {
                    LogUtils.i("Mylog", getClass().getSimpleName() + "******************:getView-onLoaderReset@" + bmpId);
                }
            }).forceLoad();
        } catch (Exception e) {
            // The log text names this no-cache variant, which tells its failures apart from those
            // of the cached overloads.
            LogUtils.e("Mylog", "**********************BmpDownLoadUtils:downLoadBitmapNoneLruCache:_Exception@" + Log.getStackTraceString(e));
        }
    }
}
