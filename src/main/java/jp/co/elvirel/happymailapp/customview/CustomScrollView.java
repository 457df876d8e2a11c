/*
 * Wraps ScrollView so scrolling can be frozen and a listener is told when the view nears the
 * bottom of its content. setScrollLock gates scrollTo, scrollBy and onScrollChanged. While the
 * lock is on, calls that reach these overrides are dropped, and no bottom notification fires. The
 * bottom check treats the first child as the content, so the listener and margin should be set
 * before the user scrolls.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import jp.co.elvirel.happymailapp.utils.LogUtils;

public class CustomScrollView extends ScrollView {

    /**
     * When true, the three scroll overrides return at once without calling the ScrollView
     * versions.
     */
    private boolean isScrollLock_ = false;
    private ScrollToBottomListener scrollToBottomListener;
    public interface ScrollToBottomListener {
        void onScrollToBottom(CustomScrollView scrollView);
    }
    /**
     * Pixels taken off the content height, so the bottom callback fires this far before the real
     * end.
     */
    private int scrollBottomMargin = 0;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollToBottomListener(ScrollToBottomListener listener){
        scrollToBottomListener = listener;
    }
    public void setScrollBottomMargin(int bottomMargin){
        scrollBottomMargin = bottomMargin;
    }

    public void setScrollLock(boolean isScrollLock){
        isScrollLock_ = isScrollLock;
        LogUtils.v("Mylog", "★★★★★★★★★★★★★★★★★★" + getClass().getSimpleName() + ":setScrollLock_@:" + isScrollLock);
    }

    @Override
    public void scrollTo(int x, int y) {
        if(isScrollLock_){
            return;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void scrollBy(int x, int y) {
        if(isScrollLock_){
            return;
        }

        super.scrollBy(x, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Returning here also skips super.onScrollChanged, so scroll-change handling in the
        // superclass is suppressed while locked.
        if(isScrollLock_){
            return;
        }

        super.onScrollChanged(l, t, oldl, oldt);

        View view = getChildAt(0);
        if(scrollToBottomListener == null)return;
        if(view == null)return;
        // With a view height of 800, a child height of 3000 and a margin of 200, this fires once t
        // >= 2000. It fires again on every further scroll change inside that range, not once.
        if (t + getHeight() >= view.getHeight() - scrollBottomMargin) {
            scrollToBottomListener.onScrollToBottom(this);
        }
    }
}
