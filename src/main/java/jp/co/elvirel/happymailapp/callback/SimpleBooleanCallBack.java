/*
 * Generic callback delivering one boxed Boolean, which can therefore be null.
 */
package jp.co.elvirel.happymailapp.callback;

/**
 * 真偽値を返すコールバック汎用
 */
public interface SimpleBooleanCallBack {
    void onResultCallBack(Boolean result);
}
