/*
 * EditText that reports cut, copy and paste chosen from its text context menu to an optional
 * listener, after the widget has performed the action itself.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 切り取り・コピー・貼り付けを通知する EditText
 */
public class MonitoringEditText extends AppCompatEditText {

    public interface OnCutCopyPasteListener {
        void onCut();

        void onCopy();

        void onPaste();
    }

    private OnCutCopyPasteListener listener_;

    public MonitoringEditText(Context context) {
        super(context);
    }

    public MonitoringEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitoringEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCutCopyPasteListener(OnCutCopyPasteListener listener) {
        listener_ = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Super runs first, so the listener is called after the text or clipboard has already
        // changed; its result is returned unchanged.
        boolean consumed = super.onTextContextMenuItem(id);
        if (listener_ != null) {
            if (id == android.R.id.cut) {
                listener_.onCut();
            } else if (id == android.R.id.copy) {
                listener_.onCopy();
            } else if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
                listener_.onPaste();
            }
        }
        return consumed;
    }
}
