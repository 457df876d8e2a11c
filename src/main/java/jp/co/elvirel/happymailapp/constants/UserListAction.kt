/*
 * Lists the actions offered on user lists and resolves, per action, its button label, icon,
 * confirmation message and completion message. Each getter maps the constant to a resource id
 * through an exhaustive when, so a new constant has to be handled in all four getters before the
 * code compiles. The string getters read resources from the application context on every access
 * rather than caching them. Several actions share a label, icon or completion text, so the
 * constant itself, not the text, tells the actions apart.
 */
package jp.co.elvirel.happymailapp.constants

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.context.HpmContext

enum class UserListAction {
    DELETE_TYPE, DELETE_FOOTPRINTS, DELETE_LIKE, DELETE_IGNORE, DELETE_MEMO, DELETE_DONT_WATCH, DELETE_MESSAGE, IGNORE, DONT_WATCH, ALREADY_READ, REGISTER_PINNED, RELEASE_PINNED;

    val text: String
        get() {
            // All seven DELETE_ actions share one label, so a button's text alone cannot tell
            // which list it clears.
            val id: Int
            when (this) {
                DELETE_TYPE, DELETE_FOOTPRINTS, DELETE_LIKE, DELETE_IGNORE, DELETE_MEMO, DELETE_DONT_WATCH, DELETE_MESSAGE -> id =
                    R.string.string_delete

                IGNORE -> id = R.string.string_ignore
                DONT_WATCH -> id = R.string.string_nowatch
                ALREADY_READ -> id = R.string.string_already_read
                REGISTER_PINNED -> id = R.string.string_register_pinned
                RELEASE_PINNED -> id = R.string.string_release_pinned
            }
            return HpmContext.getContext().resources.getString(id)
        }

    val icon: Int
        get() {
            return when (this) {
                // The delete actions share the trash icon, and registering and releasing a pin
                // share one pin icon.
                DELETE_TYPE, DELETE_FOOTPRINTS, DELETE_LIKE, DELETE_IGNORE, DELETE_MEMO, DELETE_DONT_WATCH, DELETE_MESSAGE -> R.drawable.icon_trash_can
                IGNORE -> R.drawable.icon_ignore
                DONT_WATCH -> R.drawable.icon_eye
                ALREADY_READ -> R.drawable.icon_letter
                REGISTER_PINNED, RELEASE_PINNED -> R.drawable.icon_pin
            }
        }

    val confirmMsg: String
        get() {
            val id: Int
            // Unlike text and completeMsg, every action has its own confirmation string, so the
            // dialog can name exactly what will change.
            when (this) {
                DELETE_TYPE -> id = R.string.confirm_delete_type
                DELETE_FOOTPRINTS -> id = R.string.confirm_delete_footprints
                DELETE_LIKE -> id = R.string.confirm_delete_like
                DELETE_IGNORE -> id = R.string.confirm_delete_ignore
                DELETE_MEMO -> id = R.string.confirm_delete_memo
                DELETE_DONT_WATCH -> id = R.string.confirm_delete_dont_watch
                DELETE_MESSAGE -> id = R.string.confirm_delete_message
                IGNORE -> id = R.string.confirm_ignore
                DONT_WATCH -> id = R.string.confirm_dont_watch
                ALREADY_READ -> id = R.string.confirm_already_read
                REGISTER_PINNED -> id = R.string.confirm_register_pinned
                RELEASE_PINNED -> id = R.string.confirm_release_pinned
            }
            return HpmContext.getContext().resources.getString(id)
        }

    val completeMsg: String
        get() {
            val id: Int
            when (this) {
                // All delete actions report completion with one shared message.
                DELETE_TYPE, DELETE_FOOTPRINTS, DELETE_LIKE, DELETE_IGNORE, DELETE_MEMO, DELETE_DONT_WATCH, DELETE_MESSAGE -> id =
                    R.string.complete_delete

                IGNORE -> id = R.string.complete_ignore
                DONT_WATCH -> id = R.string.complete_dont_watch
                ALREADY_READ -> id = R.string.complete_already_read
                REGISTER_PINNED -> id = R.string.complete_register_pinned
                RELEASE_PINNED -> id = R.string.complete_release_pinned
            }
            return HpmContext.getContext().resources.getString(id)
        }
}
