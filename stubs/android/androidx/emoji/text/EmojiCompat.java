package androidx.emoji.text;

import androidx.annotation.NonNull;

/**
 * Stand-in for androidx.emoji's EmojiCompat (the old emoji library, which no registry serves). It
 * hands the work to androidx.emoji2's EmojiCompat: init() initialises emoji2 with the config's
 * emoji2 counterpart (only the first call takes effect, as in emoji2).
 */
public class EmojiCompat {

    private static volatile EmojiCompat sInstance;

    private final androidx.emoji2.text.EmojiCompat delegate_;

    private EmojiCompat(androidx.emoji2.text.EmojiCompat delegate) {
        delegate_ = delegate;
    }

    @NonNull
    public static EmojiCompat init(@NonNull Config config) {
        if (sInstance == null) {
            synchronized (EmojiCompat.class) {
                if (sInstance == null) {
                    sInstance = new EmojiCompat(androidx.emoji2.text.EmojiCompat.init(config.delegate()));
                }
            }
        }
        return sInstance;
    }

    @NonNull
    public static EmojiCompat get() {
        if (sInstance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized.");
        }
        return sInstance;
    }

    public CharSequence process(CharSequence text) {
        return delegate_.getLoadState() == androidx.emoji2.text.EmojiCompat.LOAD_STATE_SUCCEEDED ? delegate_.process(text) : text;
    }

    /**
     * Settings for init(): wraps the emoji2 config that does the loading.
     */
    public abstract static class Config {

        private final androidx.emoji2.text.EmojiCompat.Config delegate_;

        protected Config(@NonNull androidx.emoji2.text.EmojiCompat.Config delegate) {
            delegate_ = delegate;
        }

        public Config setReplaceAll(boolean replaceAll) {
            delegate_.setReplaceAll(replaceAll);
            return this;
        }

        androidx.emoji2.text.EmojiCompat.Config delegate() {
            return delegate_;
        }
    }
}
