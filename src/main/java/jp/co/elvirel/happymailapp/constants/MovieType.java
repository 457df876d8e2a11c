/*
 * Movie kinds, each holding an int code read by getType(); codes 0 to 3 equal declaration order.
 */
package jp.co.elvirel.happymailapp.constants;

/**
 * 動画の種別
 */
public enum MovieType {
    MOVIETYPE_PROFILE_FREE(0),
    MOVIETYPE_PROFILE_PAY(1),
    MOVIETYPE_PRIVATE(2),
    MOVIETYPE_ALBUM(3);

    private final int type_;

    private MovieType(final int type) {
        this.type_ = type;
    }

    public int getType() {
        return type_;
    }
}
