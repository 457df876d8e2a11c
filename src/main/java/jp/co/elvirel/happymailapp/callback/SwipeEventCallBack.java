/*
 * Callback for horizontal swipes, with one method for each direction.
 */
package jp.co.elvirel.happymailapp.callback;

/**
 * 横スワイプのコールバック
 */
public interface SwipeEventCallBack {
    void onLeftSwipe();

    void onRightSwipe();
}
