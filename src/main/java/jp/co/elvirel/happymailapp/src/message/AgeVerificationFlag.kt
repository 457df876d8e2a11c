/*
 * Maps integer codes to age-verification states; initValue scans entries in declaration order and
 * returns the first whose value matches.
 */
package jp.co.elvirel.happymailapp.src.message

enum class AgeVerificationFlag(val value: Int) {
    OK(0),           // 全て見える
    NG(1),           //送信元情報を見せる
    NO_SEND_NG(2); //メール送信できない

    companion object {
        /**
         * 引数のタイプをチェックして返します
         *
         * @param value int
         * @return AgeVerificationFlag
         */
        @JvmStatic
        fun initValue(value: Int): AgeVerificationFlag? {
            // Stays null when no entry matches, so initValue(5) returns null.
            var type: AgeVerificationFlag? = null
            for (item in values()) {
                if (item.value == value) {
                    type = item
                    break
                }
            }
            return type
        }
    }
}
