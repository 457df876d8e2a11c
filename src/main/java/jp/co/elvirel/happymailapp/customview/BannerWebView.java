/*
 * Extends HpmWebView with touch filtering that can lock scrolling on one or both axes, chosen
 * through setScrollType. For each single-pointer event, an OnTouchListener rewrites the
 * coordinates before the WebView handles the event, so the WebView sees no movement on a locked
 * axis. A load-error callback registered in init replaces the page with an inline error message
 * and locks all scrolling. A successful load re-applies the scroll type last stored in
 * m_scrollType. Touches that reach onTouchEvent ask the parent not to intercept them.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;

public class BannerWebView extends HpmWebView {
    /** スクロールタイプ */
    /** 縦横スクロール可能（デフォルト） */
    static public final int SCROLL_TYPE_BOTH = 0;
    /** 縦横スクロール不可（バナー用） */
    static public final int SCROLL_TYPE_NONE = 1;
    /** 横スクロール不可 */
    static public final int SCROLL_TYPE_V_ONLY = 2;
    /** 縦スクロール不可 */
    static public final int SCROLL_TYPE_H_ONLY = 3;

    // スクロール指定
    private int m_scrollType = -1;
    /**
     * These hold the down position. The scroll-lock listeners record it on ACTION_DOWN and
     * substitute it into later events of the same gesture.
     */
    private float m_downX = 0;
    private float m_downY = 0;

    private WebViewClient mWebViewClient;


    public BannerWebView(Context context) {
        super(context);
        init();
    }

    public BannerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public BannerWebView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void init(){
        super.init();
        super.getSettings().setLoadWithOverviewMode(false);

        // The initial m_scrollType of -1 matches no branch in setScrollType, so a successful load
        // before any explicit call leaves the touch listener unchanged.
        setLoadErrorCallBack(new SimpleCallBack() {
            @Override
            public void onRequestResult() {
                setScrollType(m_scrollType);
            }

            @Override
            public void onRequestError() {
                // This also stores SCROLL_TYPE_NONE in m_scrollType, so a later successful load
                // keeps scrolling locked instead of restoring the earlier type.
                setScrollType(BannerWebView.SCROLL_TYPE_NONE);
                // Newlines in the message resource are turned into <br> so the text keeps its line
                // breaks inside the HTML body.
                String data = "<html><head>" +
                        "<meta http-equiv='content-type' content='text/html;charset=UTF-8'>" +
                        "</head>" +
                        "<body><font size='2'>" +
                        getResources().getString(R.string.notice_webviwe_url_error).replace("\n",
                                "<br>")
                        +
                        "</font></body></html>";
                // 画面表示
                loadData(data,"text/html; charset=utf-8",
                        "utf-8");
            }
        });
    }

    /**
     * タッチイベント処理
     *  Disallow for ScrollView
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // This runs before the superclass handles the event, so a parent such as a ScrollView
        // stops intercepting the gesture and the WebView receives the whole move sequence.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    /** スクロール指定 */
    public void setScrollType(int type) {
        m_scrollType = type;

        if (type == SCROLL_TYPE_BOTH) {
            // 稼動
            setOnTouchListener(null);
        } else if (type == SCROLL_TYPE_NONE) {
            // 停止
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // マルチタッチの場合は処理しない
                    if (event.getPointerCount() > 1) {
                        // Multi-pointer events are consumed here and never reach the WebView,
                        // which blocks gestures such as pinch zoom.
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            m_downX = event.getX();
                            m_downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_CANCEL:
                            // Pinning both coordinates to the down point makes every move look
                            // stationary. For example, a down at (40,10) followed by a move to
                            // (80,30) is delivered as (40,10).
                            event.setLocation(m_downX, m_downY);
                            break;
                    }
                    // Returning false lets the rewritten event continue to the WebView's own touch
                    // handling.
                    return false;
                }
            });
        } else if (type == SCROLL_TYPE_H_ONLY) {
            // 左右スクロール可能
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // マルチタッチの場合は処理しない
                    if (event.getPointerCount() > 1) {
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            m_downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_CANCEL:
                            // Only Y is pinned. With the down at y=10, a move to (80,30) arrives
                            // as (80,10), so only horizontal scrolling occurs.
                            event.setLocation(event.getX(), m_downY);
                            break;
                    }
                    return false;
                }
            });
        } else if (type == SCROLL_TYPE_V_ONLY) {
            // 上下スクロール可能
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // マルチタッチの場合は処理しない
                    if (event.getPointerCount() > 1) {
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // スクロールの開始位置（X）を固定する
                            m_downX = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_CANCEL:
                            // Only X is pinned. With the down at x=40, a move to (80,30) arrives
                            // as (40,30), so only vertical scrolling occurs.
                            event.setLocation(m_downX, event.getY());
                            break;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
    }
}
