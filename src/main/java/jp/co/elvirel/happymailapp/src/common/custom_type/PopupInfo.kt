package jp.co.elvirel.happymailapp.src.common.custom_type

/**
 * Same triggers as ConfirmInfo, plus EACH_DELETE for single-item deletion.
 */
enum class PopupInfo {
    ALREADY_READ, // 既読
    DELETE, // 削除ボタン
    EACH_DELETE, // 個別削除
    SWIPE_DELETE // スワイプ削除
}
