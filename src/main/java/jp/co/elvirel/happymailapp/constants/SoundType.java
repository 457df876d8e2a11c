/*
 * Sound kinds; the single constant SOUNDTYPE_PRIVATE carries code 2, read through getType().
 */
package jp.co.elvirel.happymailapp.constants;

/**
 * サウンドの種別
 */
public enum SoundType {
    SOUNDTYPE_PRIVATE(2);

    private final int type_;

    private SoundType(final int type) {
        this.type_ = type;
    }

    public int getType() {
        return type_;
    }
}
