/*
 * Reports a keyboard appearing by watching for this RecyclerView's height to shrink. Only a
 * decrease in height is reported, and it is always reported as true; a height increase triggers no
 * callback.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class KeyBoardRelayoutRecyclerView extends RecyclerView {

    /**
     * Optional; when unset, size changes are ignored.
     */
    private OnKeyboardAppearedListener listener;

    public KeyBoardRelayoutRecyclerView(Context context) {
        super(context);
    }

    public KeyBoardRelayoutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardRelayoutRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnKeyboardAppearedListener {
        void onKeyboardAppeared(boolean appeared);
    }

    public void setListener(OnKeyboardAppearedListener act) {
        listener = act;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // keyboard appeared
        if (h < oldh && listener != null) {
            listener.onKeyboardAppeared(true);
        }
    }
}
