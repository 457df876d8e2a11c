/*
 * Enum constants carry fixed int codes read through getType(); declaration order differs, so
 * CODE_GALLERY_BIG has ordinal 3 but type 5.
 */
package jp.co.elvirel.happymailapp.constants;

public enum ActionTypeListProfile {
    CODE_NORMAL(0),
    CODE_FROM_FOOTMARK(10),
    CODE_FROM_LIKE(11),
    CODE_GALLERY_BIG(5),
    CODE_GALLERY(4);

    private final int type_;

    private ActionTypeListProfile(final int type) {
        this.type_ = type;
    }

    public int getType() {
        return type_;
    }
}
