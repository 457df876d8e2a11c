/*
 * Four no-argument hooks for permission handling: a general result, a jump to the settings screen,
 * a grant and a denial.
 */
package jp.co.elvirel.happymailapp.callback;

/**
 * パーミッション状態後処理のコールバック
 */
public interface RequestPermissionCallBack {
    void onResult();

    /**
     * パーミッションの設定画面へ遷移
     */
    void onSetting();

    /**
     * パーミッション許可
     */
    void onRequestPermissionSuccess();

    /**
     * パーミッション拒否
     */
    void onRequestPermissionFailure();
}
