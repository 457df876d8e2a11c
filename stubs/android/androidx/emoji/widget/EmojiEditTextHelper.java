package androidx.emoji.widget;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stand-in for androidx.emoji's EmojiEditTextHelper: hands the work to androidx.emoji2's
 * EmojiEditTextHelper.
 */
public final class EmojiEditTextHelper {

    private final androidx.emoji2.viewsintegration.EmojiEditTextHelper delegate_;

    public EmojiEditTextHelper(@NonNull EditText editText) {
        // Wraps emoji2's helper, so emoji handling follows androidx.emoji2's EmojiCompat rather
        // than androidx.emoji's, which the library's helper uses.
        delegate_ = new androidx.emoji2.viewsintegration.EmojiEditTextHelper(editText);
    }

    @NonNull
    public KeyListener getKeyListener(@NonNull KeyListener keyListener) {
        return delegate_.getKeyListener(keyListener);
    }

    @Nullable
    public InputConnection onCreateInputConnection(@Nullable InputConnection inputConnection, @NonNull EditorInfo outAttrs) {
        return delegate_.onCreateInputConnection(inputConnection, outAttrs);
    }
}
