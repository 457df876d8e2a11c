/*
 * Single-method callback that receives the result Bundle from the returned screen.
 */
package jp.co.elvirel.happymailapp.callback;

import android.os.Bundle;

/**
 * 呼び出した画面から戻った時に結果を受け取るコールバック
 */
public interface ActivityResultCallBack {
    void onResultCallBack(Bundle bundle);
}
