/*
 * Data-binding adapters that turn a NewListProfileEntity into the visible state of a like-list
 * row: nickname text, colour and reply icon, last action date, thumbnail, memo icon or fallback
 * text, and the new mark. The layout calls them with the bound entity and any extra bound value.
 * Each branch sets the text, image or visibility it is responsible for, so a recycled view does
 * not keep the previous row's state.
 */
package jp.co.elvirel.happymailapp.src.common.adapter

import android.graphics.Color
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
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity
import jp.co.elvirel.happymailapp.utils.ImageUtils

/**
 * Both attributes must be bound, because a multi-attribute BindingAdapter requires all of them by
 * default.
 */
@BindingAdapter("nicknameSettings", "myIconSize")
fun TextView.nicknameSettings(user: NewListProfileEntity, myIconSize: Int) {
    this.text = user.member_nickname

    // 性別ごとにテキスト色を変更.
    val colorCode = if (user.member_sex == "2") "#ff6ca3" else "#4f74ff"
    this.setTextColor(Color.parseColor(colorCode))

    //メール返信済みフラグが来ている場合.
    if (user.replied_on == "1") {
        // Places the icon at the end position using its intrinsic size; the block below then
        // shrinks it.
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_mail_ready, 0)

        // アイコンサイズ調整.
        val compoundDrawables = this.compoundDrawables
        // Index 2 is the end-side drawable; it is resized to a myIconSize square and set back with
        // setCompoundDrawables, which keeps those bounds.
        if (compoundDrawables[2] != null) {
            val compoundDrawable = compoundDrawables[2]
            compoundDrawable.setBounds(0, 0, myIconSize, myIconSize)
            this.setCompoundDrawables(null, null, compoundDrawables[2], null)
        }
    } else {    // 返信済みでない.
        // Clears any icon left by a previously bound row.
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }
}

@BindingAdapter("lastDateSettings")
fun TextView.lastDateSettings(user: NewListProfileEntity) {
    if (user.action_updated_on != "") {
        // Expects input such as "yyyy/MM/dd HH:mm:ss"; a timestamp from the current year is shown
        // without the year, and any other year is shown with a two-digit year first.
        val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        var date: Date? = null
        try {
            date = simpleDateFormat.parse(user.action_updated_on)
        } catch (e: ParseException) {
            e.printStackTrace()
            this.text = ""
            return
        }

        val nowDate = Date()

        // Only the year is compared, so a timestamp from a later year also gets the form that
        // includes the year.
        if (date!!.year == nowDate.year) {
            val formatOut = SimpleDateFormat("MM/dd HH:mm")
            this.text = formatOut.format(date)
        } else {
            val formatOut = SimpleDateFormat("yy/MM/dd HH:mm")
            this.text = formatOut.format(date)
        }
    } else {
        this.text = ""
    }
}

@BindingAdapter("thumbnailSettings")
fun ImageView.thumbnailSettings(user: NewListProfileEntity) {
    // The placeholder depends on both the member's sex and the user's own sex.
    val noImage = ImageUtils.getNoImageHolder(user.member_sex, HpmContext.getInstance().isSelfSexMale())

    if (user.member_thumbnail == "") {
        // Cancels any pending Glide load on this recycled view, so a late image cannot overwrite
        // the placeholder.
        Glide.with(this.context).clear(this)
        this.setImageDrawable(noImage)
    } else {
        // A failed load falls back to the same placeholder.
        Glide.with(this.context)
            .load(user.member_thumbnail)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .dontAnimate()
            .error(noImage)
            .into(this)
    }
}

@BindingAdapter("noIconSettings")
fun TextView.noIconSettings(user: NewListProfileEntity) {
    // An index of -1 is treated as "no matching memo icon" by this adapter and by iconSettings.
    val iconRowIndex = ImageUtils.getMemoIconRowFromCode(HpmContext.getInstance(), user.member_memocategory)
    // Mirrors iconSettings: "◎" shows this text, a recognized category shows the icon instead, and
    // otherwise the text is shown only when a memo exists.
    when {
        user.member_memocategory == "◎" -> this.visibility = View.VISIBLE //「◎」なので表示
        user.member_memocategory != "" && iconRowIndex != -1 -> this.visibility = View.GONE //アイコンがあるので非表示
        user.member_memo == "" -> this.visibility = View.GONE //メモがないので非表示
        else -> this.visibility = View.VISIBLE
    }
}

@BindingAdapter("iconSettings")
fun ImageView.iconSettings(user: NewListProfileEntity) {
    val iconRowIndex = ImageUtils.getMemoIconRowFromCode(HpmContext.getInstance(), user.member_memocategory)
    when {
        user.member_memocategory == "◎" -> this.visibility = View.GONE //「◎」なので非表示
        user.member_memocategory == "" || iconRowIndex == -1 -> { //該当ないので非表示
            this.visibility = View.GONE
        }
        else -> {
            // The row index selects a drawable name, which is resolved by name within the app
            // package.
            val imageNameArray = HpmContext.getInstance().resources.getStringArray(R.array.memo_icon_name_array)
            this.setImageDrawable(HpmContext.getInstance().resources.getDrawable(HpmContext.getInstance().resources.getIdentifier(imageNameArray[iconRowIndex], "drawable", HpmContext.getInstance().packageName)))
            this.visibility = View.VISIBLE
        }
    }
}

@BindingAdapter("newMarkSettings", "isReceive")
fun ImageView.newMarkSettings(user: NewListProfileEntity, isReceive: Boolean) {
    if (isReceive) {
        // INVISIBLE keeps the mark's space so received rows stay aligned; on the sending side GONE
        // removes it entirely.
        if (user.opened_on == "1") this.visibility = View.INVISIBLE else this.visibility = View.VISIBLE
    } else {
        this.visibility = View.GONE
    }
}
