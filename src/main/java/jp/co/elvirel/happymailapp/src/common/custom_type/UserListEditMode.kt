package jp.co.elvirel.happymailapp.src.common.custom_type

/**
 * Only two states: the normal list, or edit mode while deleting.
 */
enum class UserListEditMode {
    /**
     * 通常
     */
    NONE,

    /**
     * 編集(削除中)
     */
    EDIT,
}
