package com.androidhuman.circlerefreshlayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for com.androidhuman.circlerefreshlayout.SwipeRefreshLayout (a pull-to-refresh layout
 * that no registry serves; androidx's pulls from the top only). Pulling the first child past its
 * top edge (or its bottom edge after setPullPosition(Gravity.BOTTOM)) by more than 64dp shows a
 * progress circle at that edge and calls the OnRefreshListener; setRefreshing(false) hides it.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar progress_;
    private final int touchSlop_;
    private final int threshold_;
    private int pullPosition_ = Gravity.TOP;
    private OnRefreshListener listener_;
    private boolean refreshing_ = false;
    private boolean dragging_ = false;
    private float startY_;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop_ = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold_ = (int) (64 * density);
        progress_ = new ProgressBar(context);
        progress_.setIndeterminate(true);
        progress_.setVisibility(View.GONE);
        int size = (int) (40 * density);
        progress_.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | pullPosition_));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The progress circle is added only here, so a layout built in code rather than inflated
        // never shows it; the library's layout creates and adds its circle in the constructor.
        addView(progress_);
    }

    public void setPullPosition(int gravity) {
        pullPosition_ = gravity == Gravity.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
        ((LayoutParams) progress_.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | pullPosition_;
        progress_.requestLayout();
    }

    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            // Only the first colour is used, as a fixed tint, and any further ids are ignored; the
            // library's circle cycles through all the colours given.
            progress_.setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener_ = listener;
    }

    public boolean isRefreshing() {
        return refreshing_;
    }

    public void setRefreshing(boolean refreshing) {
        refreshing_ = refreshing;
        progress_.setTranslationY(0);
        progress_.setAlpha(1f);
        progress_.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progress_) return getChildAt(i);
        }
        return null;
    }

    /** Distance pulled towards the refresh direction (positive when pulling). */
    private float pulled(MotionEvent ev) {
        float dy = ev.getY() - startY_;
        return pullPosition_ == Gravity.BOTTOM ? -dy : dy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || refreshing_ || target == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY_ = ev.getY();
                dragging_ = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean atEdge = !target.canScrollVertically(pullPosition_ == Gravity.BOTTOM ? 1 : -1);
                if (atEdge && pulled(ev) > touchSlop_) dragging_ = true;
                break;
            default:
                dragging_ = false;
                break;
        }
        return dragging_;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging_) return super.onTouchEvent(ev);
        float distance = Math.max(0, pulled(ev));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                progress_.setVisibility(View.VISIBLE);
                progress_.setAlpha(Math.min(1f, distance / threshold_));
                float shift = Math.min(distance, threshold_) / 2;
                progress_.setTranslationY(pullPosition_ == Gravity.BOTTOM ? -shift : shift);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging_ = false;
                if (distance >= threshold_ && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                    if (listener_ != null) listener_.onRefresh();
                } else {
                    setRefreshing(false);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
