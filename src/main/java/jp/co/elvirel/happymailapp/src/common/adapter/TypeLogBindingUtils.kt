/*
 * Data-binding adapters that draw one type-log row from a TypeLogProfileEntity: nickname, last
 * date, thumbnail, memo markers and an unopened mark. Each function reads only the entity fields
 * it needs and sets text, colour, drawables or visibility on its own view. The functions share no
 * state, but several read the HpmContext singleton for resources, the package name and the user's
 * own sex. A non-empty member_mikakunin_msg hides the nickname and replaces the thumbnail with a
 * secret image. noIconSettings and iconSettings use the same memo-category test, so at most one of
 * their two views is visible.
 */
package jp.co.elvirel.happymailapp.src.common.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity
import jp.co.elvirel.happymailapp.utils.ImageUtils

@BindingAdapter("nicknameSettings", "myIconSize")
fun nicknameSettings(view: TextView, user: TypeLogProfileEntity, myIconSize: Int) {

    // Null and "" both count as no hidden message; any other value hides the nickname entirely.
    val memoCode = user.member_mikakunin_msg

    if (memoCode != null && memoCode != "") {
        view.text = ""
        view.visibility = View.GONE
    } else {
        // Codes other than "1" or "2", including null, fall back to black.
        val color = when (user.member_sex) {
            "1" -> "#4f74ff"
            "2" -> "#ff6ca3"
            else -> "#000000"
        }
        val name = user.member_name
        view.text = name
        view.setTextColor(Color.parseColor(color))

        // Every branch below sets visibility and the compound drawables, so a recycled view never
        // keeps an icon from an earlier row.
        val replyCode = user.replied_on // 返信状態
        if (replyCode != null && replyCode != "") {

            if (replyCode == "1") {
//                メール受信＋アイコンの描画処理
                view.visibility = View.VISIBLE

                // The icon is first set at its intrinsic size, then read back from slot 2 (right)
                // and resized to a myIconSize square. For example, myIconSize 40 gives a 40x40 px
                // icon, because setCompoundDrawables keeps the bounds it is given.
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_mail_ready, 0)
                val drawableTop = view.compoundDrawables
                // Skips the resize if the resource gave no drawable.
                if (drawableTop[2] != null) {
                    (drawableTop[2] as Drawable).setBounds(0, 0, myIconSize, myIconSize)
                    view.setCompoundDrawables(null, null, drawableTop[2], null)
                }
            } else {
//                なにもアイコンない
                view.visibility = View.VISIBLE
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
//                なにもアイコンない
            view.visibility = View.VISIBLE

            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }
}

@SuppressLint("SetTextI18n")
@BindingAdapter("lastDateSettings")
fun lastDateSettings(view: TextView, user: TypeLogProfileEntity) {
    // Input must match "yyyy/MM/dd HH:mm"; text that fails to parse clears the view and returns
    // early.
    if (user.member_date != "") {
        val f: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
        var lastDate: Date? = null
        try {
            lastDate = f.parse(user.member_date)
        } catch (e: ParseException) {
            e.printStackTrace()
            view.text = ""
            return
        }
        val now: Date = Date()
        // Within the current year the year is dropped (MM/dd HH:mm); otherwise a two-digit year is
        // shown first.
        if (lastDate!!.year == now.year) {
            val sdf = SimpleDateFormat("MM/dd HH:mm")
            view.text = (sdf.format(lastDate))
        } else {
            val sdf = SimpleDateFormat("yy/MM/dd HH:mm")
            view.text = (sdf.format(lastDate))
        }
    } else {
        view.text = ""
    }
}

@BindingAdapter("thumbnailSettings")
fun thumbnailSettings(view: ImageView, user: TypeLogProfileEntity) {

    // This placeholder depends on the member's sex and on whether the user is male. It is used
    // both for an empty thumbnail URL and as the error image of a failed load.
    val noIconHolder =
        ImageUtils.getNoImageHolder(user.member_sex, HpmContext.getInstance().isSelfSexMale)

    // A pending load for the member this recycled view showed before must not land on it.
    Glide.with(view.context).clear(view)
    if (user.member_mikakunin_msg != null && user.member_mikakunin_msg != "") {
//                非表示アイコン
        view.setImageDrawable(
            HpmContext.getInstance().resources.getDrawable(
                R.drawable.secret_thumbnail
            )
        )
    } else {
        // An empty URL shows the placeholder without starting a Glide request.
        if (user.member_thumbnail == "") {
            view.setImageDrawable(noIconHolder)
        } else {
            Glide.with(view.context)
                .load(user.member_thumbnail)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(noIconHolder)
                .into(view)
        }
    }
}

@BindingAdapter("noIconSettings")
fun noIconSettings(view: TextView, user: TypeLogProfileEntity) {
    // A memoRow of -1 is treated as a category with no icon row.
    val memoRow =
        ImageUtils.getMemoIconRowFromCode(HpmContext.getInstance(), user.member_memocategory)
    // "◎" shows this view and iconSettings hides its icon; a known category does the reverse;
    // otherwise only this view can show, and only if member_memo is non-empty.
    if (user.member_memocategory == "◎") {
        view.visibility = View.VISIBLE
    } else {
        if (user.member_memocategory != "" && memoRow != -1) {
            view.visibility = View.GONE
        } else {
            if (user.member_memo != "") {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }
}

@BindingAdapter("iconSettings")
fun iconSettings(view: ImageView, user: TypeLogProfileEntity) {
    val memoRow =
        ImageUtils.getMemoIconRowFromCode(HpmContext.getInstance(), user.member_memocategory)
    if (user.member_memocategory == "◎") {
        view.visibility = View.GONE
    } else {
        if (user.member_memocategory != "" && memoRow != -1) {
            // memoRow indexes memo_icon_name_array, so it must be within the array. The name is
            // then resolved to a drawable id in the app's own package.
            val iconArray =
                HpmContext.getInstance().resources.getStringArray(R.array.memo_icon_name_array)

            view.setImageDrawable(
                HpmContext.getInstance().resources.getDrawable(
                    HpmContext.getInstance().resources.getIdentifier(
                        iconArray[memoRow],
                        "drawable", HpmContext.getInstance().packageName
                    )
                )
            )
            view.visibility = View.VISIBLE
        } else {

            // Both branches hide the icon, whatever member_memo holds.
            if (user.member_memo != "") {
                view.visibility = View.GONE
            } else {
                view.visibility = View.GONE
            }
        }
    }
}

@BindingAdapter("newMarkSettings")
fun newMarkSettings(view: ImageView, user: TypeLogProfileEntity) {
    // Null, "" and "1" all hide the mark with INVISIBLE, which keeps its layout space; any other
    // value shows it.
    if (user.opened_on == null || user.opened_on == "") {
        view.visibility = View.INVISIBLE
    } else {
        if (user.opened_on == "1") {
            view.visibility = View.INVISIBLE
        } else {
            view.visibility = View.VISIBLE
        }
    }
}
