/*
 * Holds a two-value enum of display-once types, each with a fixed string code that getValue
 * returns.
 */
package jp.co.elvirel.happymailapp.api;

public class Const {
    public enum DISPLAY_ONCE_TYPE {
        AGE_VERIFICATION("1"),
        PROFILE_PICT("2");

        private final String mValue;

        DISPLAY_ONCE_TYPE(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    };
}
