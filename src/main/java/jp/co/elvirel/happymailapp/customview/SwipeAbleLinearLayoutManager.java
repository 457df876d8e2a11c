/*
 * A linear layout manager whose vertical scrolling can be switched off: while
 * setScrollEnabled(false) holds, canScrollVertically reports false.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 縦スクロールを止められる LinearLayoutManager (行を横スワイプしている間はスクロールさせない)
 */
public class SwipeAbleLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled_ = true;

    public SwipeAbleLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean enabled) {
        isScrollEnabled_ = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal manager stays unscrollable vertically even
        // when the flag is true.
        return isScrollEnabled_ && super.canScrollVertically();
    }
}
