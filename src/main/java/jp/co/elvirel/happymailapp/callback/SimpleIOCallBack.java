package jp.co.elvirel.happymailapp.callback;

/**
 * 任意のオブジェクトを入出力するコールバック汎用
 */
public interface SimpleIOCallBack<I, O> {
    /**
     * Returns a value of type O built from the input i.
     */
    O onResultCallBack(I i);
}
