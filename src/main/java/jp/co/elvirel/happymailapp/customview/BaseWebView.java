/*
 * A WebView whose three constructors each call WebviewUtils.setHpmUserAgent right after the
 * superclass constructor, so the agent setup is done before any caller can load a page.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import jp.co.elvirel.happymailapp.utils.WebviewUtils;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);

        WebviewUtils.setHpmUserAgent(context, this);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        WebviewUtils.setHpmUserAgent(context, this);
    }


    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        WebviewUtils.setHpmUserAgent(context, this);
    }
}
