/*
 * Picture kinds with int codes in groups 0 to 6, 10 to 15 and 20. Because of the gaps, ordinal()
 * differs from getType() after PICTURETYPE_STAMP; for example, PICTURETYPE_NORMAL_FREE has ordinal
 * 7 but type 10.
 */
package jp.co.elvirel.happymailapp.constants;

/**
 * 写真の種別
 */
public enum PictureType {
    PICTURETYPE_PROFILE_FREE(0),
    PICTURETYPE_PROFILE_PAY(1),
    PICTURETYPE_PRIVATE_IMAGE(2),
    PICTURETYPE_ALBUM_IMAGE(3),
    PICTURETYPE_NIGAOE_OPEN(4),
    PICTURETYPE_NIGAOE_MAKED(5),
    PICTURETYPE_STAMP(6),

    PICTURETYPE_NORMAL_FREE(10),
    PICTURETYPE_NORMAL_PAY(11),
    PICTURETYPE_AVATAR(12),
    PICTURETYPE_CUTE(13),
    PICTURETYPE_GRAPHIC(14),
    PICTURETYPE_COMIC(15),

    PICTURETYPE_INQUIRE(20);

    private final int type_;

    private PictureType(final int type) {
        this.type_ = type;
    }

    public int getType() {
        return type_;
    }
}
