/*
 * Lets a processor run either directly through process or as a Picasso Transformation.
 */
package jp.co.elvirel.happymailapp.processor;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

//画像処理クラス
public interface ImageProcess extends Transformation {
    Bitmap process(Bitmap bitmap);

    @Override
    Bitmap transform(Bitmap bitmap);
}
