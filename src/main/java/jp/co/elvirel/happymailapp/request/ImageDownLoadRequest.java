/*
 * Loads one member's bitmap on a background thread. It first checks an optional LruCache keyed by
 * the member seq id. On a miss it downloads and decodes the image from the URL, then caches it
 * when the id is non-empty. Both values come from the Bundle keys download_url and member_seq_id.
 * Errors are logged and give a null result.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.collection.LruCache;
import androidx.loader.content.AsyncTaskLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jp.co.elvirel.happymailapp.utils.LogUtils;

// 画像をダウンロードリクエストクラス
public class ImageDownLoadRequest extends AsyncTaskLoader<Bitmap> {
    // LruCacheインスタンス
    private LruCache<String, Bitmap> lruCache_;
    // ダウンロードURL
    private String downLoadUrl_;
    // 会員Seq_Id
    private String memSeqId_;

    // コンストラクタ
    // LruCache指定
    public ImageDownLoadRequest(Context context, Bundle bundle, LruCache<String, Bitmap> lruCache) {
        super(context);
        // download_url must be present, since loadInBackground calls equals on it; an empty string
        // skips the download.
        downLoadUrl_ = bundle.getString("download_url");
        memSeqId_ = bundle.getString("member_seq_id");
        // The cache is shared with the caller, so bitmaps put here are seen by other loaders that
        // use the same cache.
        lruCache_ = lruCache;
    }

    // コンストラクタ
    // LruCache指定ではない
    public ImageDownLoadRequest(Context context, Bundle bundle) {
        super(context);
        downLoadUrl_ = bundle.getString("download_url");
        memSeqId_ = bundle.getString("member_seq_id");
        lruCache_ = null;
    }

    // 画像情報を取得
    @Override
    public Bitmap loadInBackground() {
        InputStream is = null;
        Bitmap bitmap = null;

        if (lruCache_ != null) {
            // With a cache, member_seq_id must be set, because LruCache rejects null keys.
            bitmap = lruCache_.get(memSeqId_);
        }

        // A cache hit or an empty URL skips the network, so the result is the cached bitmap or
        // null.
        if (bitmap == null && !downLoadUrl_.equals("")) {
            HttpURLConnection httpURLConnection = null;
            URL url = null;
            try {
                // URL作成
                url = new URL(downLoadUrl_);
                // 接続開始
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // receive用
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();

                is = httpURLConnection.getInputStream();
                // decodeStream returns null for data it cannot decode; that null is returned and
                // nothing is cached.
                bitmap = BitmapFactory.decodeStream(is);
                // キャッシュに格納
                if (bitmap != null) {
                    if (lruCache_ != null  && !memSeqId_.equals("")) {
                        lruCache_.put(memSeqId_, bitmap);
                    }
                }
            } catch (MalformedURLException e) {
                LogUtils.e("Mylog","----"+ getClass().getSimpleName() + "ImageDownLoadRequest:" + "MalformedURLException@" + Log.getStackTraceString(e));
            } catch (FileNotFoundException e) {
                // 画像が存在しない場合は何もしない
            } catch (IOException e) {
                LogUtils.e("Mylog","----ImageDownLoadRequest:" +"IOException@"+ Log.getStackTraceString(e));
            } catch (Exception e) {
                LogUtils.e("Mylog","----ImageDownLoadRequest:" +"Exception@"+ Log.getStackTraceString(e));
            } finally {
                // The stream is closed and then the connection is disconnected, on success and on
                // every caught error.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        }
        return bitmap;
    }

    /**
     * This is empty, so initLoader alone never starts a load; the caller must call forceLoad.
     */
    @Override
    protected void onStartLoading() {
        // 何もしない
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        // cancelLoad asks a running background load to cancel, so stopping does not wait for the
        // download.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Reset reuses the stop logic, so a pending load is cancelled as well.
        onStopLoading();
    }
}
