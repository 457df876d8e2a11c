/*
 * Displays HTML-formatted text and routes taps on its links. setHtml parses the HTML into spanned
 * text. Every constructor installs the inner movement method. On press, that method highlights the
 * link under the finger. On release, it opens the link: a URLSpan goes to the registered listener
 * as a Uri when one is set, and any other clickable span runs its own onClick. The listener field
 * is the only state shared between the view and its inner movement method.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HtmlTextView extends TextView {

    public interface OnUrlClickListener {
        void onUrlClick(TextView view, Uri uri);
    }

    /**
     * While this is null, a tap on a URLSpan falls through to the span's own onClick instead.
     */
    OnUrlClickListener listener = null;

    /**
     * Constructor
     *
     * @param context Context
     */
    public HtmlTextView(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attr AttributeSet
     */
    public HtmlTextView(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        init();
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs Attribute
     * @param defStyle Style
     */
    public HtmlTextView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * initialize
     */
    private void init() {
        // Every constructor calls this, so links respond to touch however the view is created,
        // including from XML.
        setMovementMethod(new MutableLinkMovementMethod());
    }

    /**
     * set HTML
     *
     * @param resId String ID
     */
    public void setHtml(int resId) {
        setHtml(HtmlTextView.this.getContext().getString(resId));
    }

    /**
     * set HTML
     *
     * @param html HTML
     */
    public void setHtml(@NonNull String html) {
        // Anchor tags become URLSpan objects here, and those spans are what the movement method
        // looks up under each touch.
        setText(Html.fromHtml(html));
    }

    /**
     * set listener
     *
     * @param listener OnUrlClickListener
     */
    public void setOnUrlClickListener(OnUrlClickListener listener) {
        this.listener = listener;
    }

    /**
     * Not static, so it reads the enclosing view's listener and only works for the view that
     * created it.
     */
    public class MutableLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // Only press and release are handled here; moves, cancels and other actions go
            // straight to the default handling.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point into layout coordinates by removing padding and adding
                // scroll, e.g. a touch at x=50 with 16px left padding and scrollX 0 lands at x=34.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range at the touched offset returns every clickable span that
                // covers that character; only the first one found is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        if (link[0] instanceof URLSpan && HtmlTextView.this.listener != null) {
                            Uri uri = Uri.parse(((URLSpan)link[0]).getURL());
                            HtmlTextView.this.listener.onUrlClick(widget, uri);
                        } else {
                            link[0].onClick(widget);
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Selecting the span's full range highlights the link while it is pressed.
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    }
                    // Consuming the event keeps the default handler from acting on the same link a
                    // second time.
                    return true;
                } else {
                    // A touch outside any link clears the earlier press highlight before default
                    // handling.
                    Selection.removeSelection(buffer);
                }
            }

            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
