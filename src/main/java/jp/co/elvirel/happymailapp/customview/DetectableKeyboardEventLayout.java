/*
 * Infers soft-keyboard visibility from changes in this layout's height, so it only sees the
 * keyboard when the window resizes for it. It reports through an optional listener.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 高さの変化からソフトキーボードの表示・非表示を通知するレイアウト
 */
public class DetectableKeyboardEventLayout extends LinearLayout {

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private KeyboardListener keyboardListener_;

    public DetectableKeyboardEventLayout(Context context) {
        super(context);
    }

    public DetectableKeyboardEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectableKeyboardEventLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener_ = listener;
    }

    /**
     * 高さが縮んだらキーボード表示、元に伸びたら非表示 (初回のレイアウトでは通知しない)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, and equal heights mean only the width changed. For
        // example, 1800 to 1100 reports shown and 1100 to 1800 reports hidden; any shrink at all
        // counts as shown.
        if (keyboardListener_ == null || oldh == 0 || h == oldh) {
            return;
        }
        if (h < oldh) {
            keyboardListener_.onKeyboardShown();
        } else {
            keyboardListener_.onKeyboardHidden();
        }
    }
}
