/*
 * Loads an image from a URL into an ImageView through PicassoUtils.loadimageFit, passing along any
 * ImageProcess steps.
 */
package jp.co.elvirel.happymailapp.wrapper;

import android.content.Context;
import android.widget.ImageView;

import jp.co.elvirel.happymailapp.processor.ImageProcess;
import jp.co.elvirel.happymailapp.utils.PicassoUtils;

/**
 * Picasso のwrapperクラス
 *
 */
public class LazyLoadImageWrapper {
    public static void loadThumbnailImage(Context c, String url, ImageView view, ImageProcess... p){
        // A null or empty URL skips the load entirely, leaving the view as it is.
        if(url != null && !url.isEmpty()){
            PicassoUtils.loadimageFit(c, url, view, 0, p);
        }
    }
}
