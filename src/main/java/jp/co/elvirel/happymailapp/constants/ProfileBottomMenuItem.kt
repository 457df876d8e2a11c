/*
 * Gives each profile bottom-menu entry its label and text colour, reading the target profile's
 * flags so that toggle entries switch wording with the current state.
 */
package jp.co.elvirel.happymailapp.constants

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.ProfileEntity

enum class ProfileBottomMenuItem {
    TYPE, DONT_WATCH, IGNORE, MEMO, REPORT;

    fun getText(targetProfile: ProfileEntity): String {
        val resources = HpmContext.getContext().resources
        return when (this) {
            REPORT -> {
                // The nickname is used whenever it is non-null, even if empty; the plain member
                // name is read only when the nickname is null.
                var name = targetProfile.member_nickname
                if (name == null) {
                    name = targetProfile.member_name
                }
                (name + HpmContext.getInstance().resources.getString(R.string.string_do_block_honorific))
            }

            // Each toggle entry compares its flag with the string "1"; any other value, null
            // included, picks the second resource.
            TYPE -> resources.getString(
                if ((targetProfile.type_on == "1")) R.string.string_did_typed
                else R.string.string_do_type
            )

            DONT_WATCH -> resources.getString(
                if ((targetProfile.getmember_nowatch_on() == "1")) R.string.string_remove_nowatch_list
                else R.string.string_nowatch_entry
            )

            IGNORE -> resources.getString(
                if ((targetProfile.member_deny_on == "1")) R.string.string_remove_block_list
                else R.string.string_block_entry
            )

            MEMO -> resources.getString(R.string.string_register_memo)
        }
    }

    val color: Int
        get() {
            // Only REPORT is drawn in red; every other entry shares one blue.
            return when (this) {
                REPORT -> R.color.color_red
                else -> R.color.color_blue_2
            }
        }
}
