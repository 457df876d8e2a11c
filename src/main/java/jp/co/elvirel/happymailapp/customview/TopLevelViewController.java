/*
 * Adds views to, removes views from, and reads the visible display frame of the decor view of an
 * Activity held through a WeakReference. Once the activity has been collected, or it has no
 * window, each operation does nothing or returns null or 0.
 */
package jp.co.elvirel.happymailapp.customview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.ref.WeakReference;

/**
 * Activityのトップ画面に追加された独自Viewを制御するクラス
 */

class TopLevelViewController {
    /**
     * A weak reference, so this controller does not keep the Activity alive.
     */
    private final WeakReference<Activity> mActivity;

    public TopLevelViewController(final Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * トップ画面に独自Viewをの追加する為のメソッド
     *
     * @param view 追加するView
     */
    public void add(final View view) {
        final ViewGroup decorView = getDecorView();
        if (decorView != null) {
            decorView.addView(view);
        }
    }

    /**
     * トップ画面に追加された独自Viewを削除する為のメソッド
     * <p>
     * 任意のViewを渡すことでそのViewのみを削除する
     *
     * @param view 削除するView
     */
    public void remove(final View view) {
        final ViewGroup decorView = getDecorView();
        if (decorView == null) {
            return;
        }

        final int childCount = decorView.getChildCount();
        // Removes only the first direct child of the decor view that equals the given view; views
        // nested deeper in the hierarchy are not found.
        for (int i = 0; i < childCount; ++i) {
            final View childView = decorView.getChildAt(i);
            if (childView != null && childView.equals(view)) {
                decorView.removeViewAt(i);
                return;
            }
        }
    }

    /**
     * ステータスバーの高さを取得する為のメソッド
     *
     * @return ステータスバーの高さ
     */
    public int getStatusBarHeight() {
        final Rect visibleDisplayArea = getVisibleDisplayArea();
        // The top of the window's visible frame is used as the status bar height; the result is 0
        // when there is no decor view.
        return visibleDisplayArea == null ? 0 : visibleDisplayArea.top;
    }

    /**
     * 画面表示されている領域を計算する為のメソッド
     *
     * @return 画面表示されている領域
     */
    public Rect getVisibleDisplayArea() {
        final ViewGroup decorView = getDecorView();
        if (decorView == null) {
            return null;
        }

        final Rect visibleDisplayArea = new Rect();
        decorView.getWindowVisibleDisplayFrame(visibleDisplayArea);
        return visibleDisplayArea;
    }

    private ViewGroup getDecorView() {
        final Activity activity = mActivity.get();
        if (activity == null) {
            return null;
        }
        final Window window = activity.getWindow();
        return window != null ? (ViewGroup) window.getDecorView() : null;
    }
}
