package jp.co.elvirel.happymailapp.callback;

import android.graphics.Bitmap;

/**
 * 画像ダウンロード完了のコールバック (失敗時は bitmap が null)。2 つの文字列は依頼元が渡した識別子
 */
public interface BmpDownloadCallBack {
    void onResultCallBack(Bitmap bitmap, String id1, String id2);
}
