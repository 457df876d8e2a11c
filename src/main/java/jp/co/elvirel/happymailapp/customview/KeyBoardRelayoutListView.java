/*
 * Gives a ListView that tells a listener when its height shrinks, which callers treat as the soft
 * keyboard appearing.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class KeyBoardRelayoutListView extends ListView {
    private OnKeyboardAppearedListener listener;

    public KeyBoardRelayoutListView(Context context) {
        super(context);
    }

    public KeyBoardRelayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardRelayoutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(OnKeyboardAppearedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a drop in height reports, always with true. The first layout goes from 0 to, say,
        // 1200 and is ignored; a later change from 1200 to 700 reports. setListener must be called
        // before any such shrink.
        if (h < oldh) {
            listener.onKeyboardAppeared(true);
        }
    }

    public interface OnKeyboardAppearedListener {
        void onKeyboardAppeared(boolean isShown);
    }
}
