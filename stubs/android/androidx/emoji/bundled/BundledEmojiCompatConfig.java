package androidx.emoji.bundled;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.emoji.text.EmojiCompat;

/**
 * Stand-in for androidx.emoji's BundledEmojiCompatConfig. The bundled emoji font ships only with
 * the old library (no registry serves it), so this config has no font: its loader reports a
 * failure, and emoji2 then leaves text as it is.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(@NonNull Context context) {
        super(new androidx.emoji2.text.EmojiCompat.Config(
                loaderCallback -> loaderCallback.onFailed(new IllegalStateException("no bundled emoji font"))) {
        });
    }
}
