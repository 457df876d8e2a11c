/*
 * Detects the soft keyboard being shown and hidden by checking, on each layout pass of the view's
 * root, how much the visible window frame falls short of the root's height; the listener hears
 * only changes of state.
 */
package jp.co.elvirel.happymailapp.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * ソフトキーボードの表示・非表示の検知
 */
public class KeyboardUtils {

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * ルートビューの見えている高さが画面の 15% を超えて縮んだ時をキーボード表示とみなし、変化した時だけ通知する
     */
    public static void setKeyboardVisibilityListener(final View view, final OnKeyboardVisibilityListener listener) {
        final View rootView = view.getRootView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasOpened = false;
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rootView.getHeight();
                // Example: a root height of 2000 and a visible frame of 1500 leave a gap of 500,
                // above the 300 threshold, so the keyboard counts as open; a zero height before
                // layout counts as closed.
                boolean isOpen = screenHeight > 0 && (screenHeight - rect.height()) > screenHeight * 0.15;
                if (isOpen == wasOpened) {
                    return;
                }
                wasOpened = isOpen;
                listener.onVisibilityChanged(isOpen);
            }
        });
    }
}
