package jp.co.elvirel.happymailapp.src.common.custom_type

/**
 * ログタイプ
 */
enum class TypeLogMode {
    /**
     * イイかも画面/ラブログ画面
     */
    RECEIVE,
    /**
     * いいかも
     */
    SELF,
    /**
     * ラブログ
     */
    MUTUAL_LOVE,
}
