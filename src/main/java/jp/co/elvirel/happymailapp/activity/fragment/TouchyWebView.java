/*
 * Makes a BaseWebView keep its own gestures: each touch event it receives first asks its ancestors
 * not to intercept the rest of the gesture, so a scrolling parent cannot take the gesture over.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import jp.co.elvirel.happymailapp.customview.BaseWebView;

// 親ビューにタッチイベントを奪われないWebView
class TouchyWebView extends BaseWebView {
    public TouchyWebView(Context context)         { super(context);                }
    public TouchyWebView(Context context, AttributeSet attrs)   { super(context, attrs);          }
    public TouchyWebView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
