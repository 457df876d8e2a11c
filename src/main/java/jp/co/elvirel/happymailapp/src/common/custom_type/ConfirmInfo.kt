package jp.co.elvirel.happymailapp.src.common.custom_type

/**
 * Which action a confirmation is for; button and swipe delete differ.
 */
enum class ConfirmInfo {
    ALREADY_READ, // 既読
    DELETE, // 削除ボタン
    SWIPE_DELETE // スワイプ削除
}
