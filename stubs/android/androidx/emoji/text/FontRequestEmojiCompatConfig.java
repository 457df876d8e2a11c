package androidx.emoji.text;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.provider.FontRequest;

/**
 * Stand-in for androidx.emoji's FontRequestEmojiCompatConfig: the emoji font is fetched through
 * the font request by androidx.emoji2's FontRequestEmojiCompatConfig.
 */
public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {

    public FontRequestEmojiCompatConfig(@NonNull Context context, @NonNull FontRequest request) {
        super(new androidx.emoji2.text.FontRequestEmojiCompatConfig(context, request));
    }
}
