/*
 * An emoji-aware text input that also tracks whether the soft keyboard is showing. init puts a
 * global layout listener on the root view that, on each layout, judges keyboard visibility from
 * how much of the root view's height lies below the visible window frame. On each change it
 * toggles the cursor and notifies the optional listener. The listener is re-registered on attach
 * and removed on detach, and the keyboard is hidden when the window loses focus while the state is
 * Opened.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.emoji.widget.EmojiEditTextHelper;

import com.google.android.material.textfield.TextInputEditText;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class CustomInputEditTextView extends TextInputEditText {

    private final EmojiEditTextHelper mEmojiEditTextHelper = new EmojiEditTextHelper(this);
    private KeypadState mKeypadState = KeypadState.Closed;
    private onKeypadStateChangedListener mKeypadListener = null;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = null;

    public enum KeypadState {
        Opened,
        Closed
    }

    @FunctionalInterface
    public interface onKeypadStateChangedListener {
        void onChanged(KeypadState state);
    }

    private onSelectionChangedListener mSelectionListener = null;

    @FunctionalInterface
    public interface onSelectionChangedListener {
        public void onChanged(int selStart, int selEnd);
    }

    public CustomInputEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init is posted from here as well as run on attach; since it removes its earlier listener
        // before adding a new one, running twice leaves one listener registered.
        post(this::init);
    }

    public CustomInputEditTextView(Context context, AttributeSet attrs) {
        // Passes the editTextStyle attribute as the default style.
        this(context, attrs, R.attr.editTextStyle);
    }

    private void init() {
        // Registered while attached, so it runs on every layout of the whole window. Listeners fire
        // only when the detected state differs from the last one. The initial state is Closed, so
        // no Closed event fires at start.
        getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mLayoutListener = () -> {
            KeypadState newState = detectKeypad(getRootView()) ? KeypadState.Opened : KeypadState.Closed;
            if (newState != mKeypadState) {
                mKeypadState = newState;
                if (mKeypadState == KeypadState.Opened) {
                    onKeypadOpened();
                } else {
                    onKeypadClosed();
                }
            }
        };
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paired with the registration on attach, so a detached view no longer reacts to layouts
        // of its old window.
        getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void setKeyListener(KeyListener keyListener) {
        // Wrap non-null listeners with the emoji helper; null is passed through unchanged
        super.setKeyListener(keyListener != null ? mEmojiEditTextHelper.getKeyListener(keyListener) : keyListener);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Returns the emoji helper's wrapper around the platform connection rather than the
        // connection itself.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        return mEmojiEditTextHelper.onCreateInputConnection(inputConnection, outAttrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus while Opened hides the keyboard; the state itself changes only when
        // a later layout finds the keyboard gone.
        if (!hasWindowFocus && mKeypadState == KeypadState.Opened) {
            closeKeyboard();
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        if (mSelectionListener != null) {
            mSelectionListener.onChanged(selStart, selEnd);
        }
    }

    /**
     * Gets the input method service through HpmContext.getInstance() rather than this view's
     * context, and hides using this view's window token.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) HpmContext.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Replaces the text with an empty string; text-change watchers still see the change.
     */
    public void clear() {
        setText("");
    }

    /**
     * Example: a root height of 2000 px with a visible bottom of 1200 px leaves 800 px hidden,
     * above the 300 px threshold, so Opened; a bottom of 1950 px leaves 50 px, so Closed.
     */
    private boolean detectKeypad(View view) {
        Rect visibleWindowSize = new Rect();
        view.getWindowVisibleDisplayFrame(visibleWindowSize);

        final int windowHeight = view.getHeight();
        final int visibleWindowHeight = windowHeight - visibleWindowSize.bottom;

        // Detect keyboard visible if 15% of screen is hidden.
        return visibleWindowHeight > windowHeight * .15;
    }

    public void setOnKeypadStateChangeListener(onKeypadStateChangedListener listener) {
        mKeypadListener = listener;
    }

    /**
     * Shows the cursor before notifying, so the listener sees the view already in its opened
     * state.
     */
    private void onKeypadOpened() {
        setCursorVisible(true);

        if (mKeypadListener != null) {
            mKeypadListener.onChanged(KeypadState.Opened);
        }
    }

    private void onKeypadClosed() {
        // Disable cursor show on keypad closed
        setCursorVisible(false);

        if (mKeypadListener != null) {
            mKeypadListener.onChanged(KeypadState.Closed);
        }
    }

    public void setOnSelectionChangedListener(onSelectionChangedListener listener) {
        mSelectionListener = listener;
    }

}
