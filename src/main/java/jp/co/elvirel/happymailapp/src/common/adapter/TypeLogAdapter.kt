/*
 * Shows a list of member profiles in RecyclerView rows. Each row has a thumbnail, name, last login
 * time, profile details, comment and memo, and taps on a row or its buttons are passed to
 * AdapterCallback. The adapter keeps its own CheckBoxItemList: getItemCount and onBindViewHolder
 * read it, and replaceAll refills it and then redraws every row. Each bind runs bindItem, which
 * sets the click listeners and then calls one setup method for each part of the row. Most setup
 * methods set their views in every branch, so a recycled row does not keep the previous member's
 * state. The list mode is fixed at construction, the edit mode is changed through setEditMode, and
 * together they decide which buttons and checkboxes appear.
 */
package jp.co.elvirel.happymailapp.src.common.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.adapter.BaseViewHolder
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.src.common.custom_type.TypeLogMode
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity
import jp.co.elvirel.happymailapp.utils.EmojiUtils
import jp.co.elvirel.happymailapp.utils.ImageUtils
import jp.co.elvirel.happymailapp.utils.LogUtils
import jp.co.elvirel.happymailapp.wrapper.CheckBoxItemList

/**
 * The mode given here is copied into listMode and never changes for the adapter's lifetime. Every
 * row tap and button tap is reported to callback.
 */
class TypeLogAdapter(
    val mode: TypeLogMode,
    val callback: AdapterCallback
) :
        ListAdapter<TypeLogProfileEntity, TypeLogAdapter.ViewHolder>(TypeLogDiffUtil) {

    private companion object {
        /**
         * For ListAdapter diffing, two entries are the same row when their to_member_seq_id values
         * are equal. They count as unchanged only when the entities are equal by ==.
         */
        val TypeLogDiffUtil = object :
                DiffUtil.ItemCallback<TypeLogProfileEntity>() {
            override fun areItemsTheSame(
                oldItem: TypeLogProfileEntity,
                newItem: TypeLogProfileEntity
            ): Boolean = (oldItem.to_member_seq_id == newItem.to_member_seq_id)

            override fun areContentsTheSame(
                oldItem: TypeLogProfileEntity,
                newItem: TypeLogProfileEntity
            ): Boolean = (oldItem == newItem)
        }
    }

    /**
     * The class is inner so that bindItem can read the adapter's listMode, editMode, items and
     * callback. Each view is looked up once when the row is inflated and then reused for every
     * member bound to that row.
     */
    inner class ViewHolder(rootView: View) : BaseViewHolder<TypeLogProfileEntity>(rootView) {
        private val rowFrame: ViewGroup = rootView.findViewById(R.id.frame_row)
        private val swipeFrame: ViewGroup = rootView.findViewById(R.id.frame_swipe)
        private val checkBox: CheckBox = rootView.findViewById(R.id.check_box)
        private val thumbImg: ImageView = rootView.findViewById(R.id.img_thumbnail)
        private val sendTypeBtn: ImageButton = rootView.findViewById(R.id.btn_send_type)
        private val sendMsgBtn: ImageButton = rootView.findViewById(R.id.btn_send_msg)
        private val unconfirmedMsgLabel: TextView = rootView.findViewById(R.id.label_unconfirmed_msg)
        private val nameTxt: TextView = rootView.findViewById(R.id.txt_name)
        private val lastLoggedInTimeTxt: TextView = rootView.findViewById(R.id.txt_last_logged_in_time)
        private val loginIcon: ImageView = rootView.findViewById(R.id.icon_login)
        private val ageTxt: TextView = rootView.findViewById(R.id.txt_age)
        private val residenceTxt: TextView = rootView.findViewById(R.id.txt_residence)
        private val occupationTxt: TextView = rootView.findViewById(R.id.txt_occupation)
        private val occupationFrame: ViewGroup = rootView.findViewById(R.id.frame_occupation)
        private val incomeTxt: TextView = rootView.findViewById(R.id.txt_income)
        private val incomeFrame: ViewGroup = rootView.findViewById(R.id.frame_income)
        private val heightTxt: TextView = rootView.findViewById(R.id.txt_height)
        private val heightFrame: ViewGroup = rootView.findViewById(R.id.frame_height)
        private val styleTxt: TextView = rootView.findViewById(R.id.txt_style)
        private val styleFrame: ViewGroup = rootView.findViewById(R.id.frame_style)
        private val commentBalloon: ImageView = rootView.findViewById(R.id.balloon_comment)
        private val commentTxt: TextView = rootView.findViewById(R.id.txt_comment)
        private val commentFrame: ViewGroup = rootView.findViewById(R.id.frame_comment)
        /**
         * These two views are public, unlike the others, because setupCategory reaches them
         * through its holder parameter.
         */
        val defaultMemoCategoryTxt: TextView = rootView.findViewById(R.id.txt_default_memo_category)
        val memoCategoryIcon: ImageView = rootView.findViewById(R.id.icon_memo_category)
        private val memoTxt: TextView = rootView.findViewById(R.id.txt_memo)
        private val memoFrame: ViewGroup = rootView.findViewById(R.id.frame_memo)
        private val newItemIcon: ImageView = rootView.findViewById(R.id.icon_new_item)

        override fun bindItem(item: TypeLogProfileEntity, pos: Int) {
            // The listeners are set again on every bind, so each tap reports the item currently
            // shown in the row rather than one from an earlier binding.
            swipeFrame.setOnClickListener {
                callback.onItemClicked(item)
            }
            // The checkbox appears only in EDIT mode. Its checked state comes from items at this
            // position, not from the entity, so pos must index the same list that supplied item.
            checkBox.visibility =
                if (editMode == UserListEditMode.EDIT) View.VISIBLE else View.GONE
            checkBox.isChecked = this@TypeLogAdapter.items.isChecked(pos)
            // The type button appears only in the RECEIVE list when member_btflag is "1". The
            // message button appears only in the MUTUAL_LOVE list when the flag is "2". In every
            // other case each button is set GONE, so a recycled row cannot show a button with a
            // stale listener.
            if (listMode == TypeLogMode.RECEIVE && item.member_btflag == "1") {
                sendTypeBtn.visibility = View.VISIBLE
                sendTypeBtn.setOnClickListener {
                    callback.sendType(item)
                }
            } else {
                sendTypeBtn.visibility = View.GONE
            }
            if (listMode == TypeLogMode.MUTUAL_LOVE && item.member_btflag == "2") {
                sendMsgBtn.visibility = View.VISIBLE
                sendMsgBtn.setOnClickListener {
                    callback.browsMessageDetail(item)
                }
            } else {
                sendMsgBtn.visibility = View.GONE
            }
            unconfirmedMsgLabel.text = item.member_mikakunin_msg
            // The text is assigned even when blank. The label shows only when the message contains
            // a non-whitespace character, for example " " gives GONE.
            unconfirmedMsgLabel.visibility = if (item.member_mikakunin_msg.isNullOrBlank()) View.GONE else View.VISIBLE
            // Each setup call touches only its own views, so their order does not matter.
            // loadThumbnail and setupName each check member_mikakunin_msg separately, and a row
            // with an unconfirmed message shows the secret thumbnail and no name.
            loadThumbnail(item)
            setupName(item)
            setupLastLoggedInTime(item)
            setupLoginIcon(item)
            setupOccupation(item)
            setupIncome(item)
            setupHeight(item)
            setupStyle(item)
            setupAge(item)
            setupResidence(item)
            setupComment(item)
            setupMemo(item)
            setupNewItemIcon(item)
        }

        private fun loadThumbnail(item: TypeLogProfileEntity) {
            // A pending load for the member this recycled row showed before must not land on it.
            Glide.with(HpmContext.getContext()).clear(thumbImg)
            // Any unconfirmed message hides the member's photo behind the secret thumbnail.
            // Otherwise the no-image placeholder chosen from member_sex is shown directly when
            // there is no URL, and serves as Glide's error image when the load fails.
            if (!item.member_mikakunin_msg.isNullOrEmpty()) {
                val holder: Drawable? = ResourcesCompat.getDrawable(
                    HpmContext.getContext().resources,
                    R.drawable.secret_thumbnail, null
                )
                thumbImg.setImageDrawable(holder)
            } else {
                val holder: Drawable = ImageUtils.getNoImageHolder(item.member_sex)
                if (item.member_thumbnail.isNullOrEmpty()) {
                    thumbImg.setImageDrawable(holder)
                } else {
                    Glide.with(HpmContext.getContext())
                        .load(item.member_thumbnail)
                        .error(holder)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(thumbImg)
                }
            }
        }

        private fun setupName(item: TypeLogProfileEntity) {
            if (!item.member_mikakunin_msg.isNullOrEmpty()) {
                nameTxt.visibility = View.GONE
                return
            }
            nameTxt.text = item.member_name
            // "1" gives blue, "2" gives pink, and any other value, including null, gives black.
            val color = when (item.member_sex) {
                "1" -> "#4f74ff"
                "2" -> "#ff6ca3"
                else -> "#000000"
            }
            nameTxt.setTextColor(Color.parseColor(color))
            // When replied_on is "1", the mail icon is drawn at the end of the name. Otherwise all
            // four compound drawables are cleared, so the icon does not carry over from a recycled
            // row.
            if (item.replied_on == "1") {
                nameTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_mail_ready, 0)
            } else {
                nameTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Visibility is set back because an earlier member with an unconfirmed message may
            // have hidden this view.
            nameTxt.visibility = View.VISIBLE
        }

        private fun setupLastLoggedInTime(item: TypeLogProfileEntity) {
            // The text is cleared first, so a missing date or a parse failure leaves the field
            // blank instead of showing the previous member's time.
            lastLoggedInTimeTxt.text = ""
            if (item.member_date.isNullOrEmpty()) {
                return
            }
            try {
                // parse reads from the start of the string and ignores any text after a valid
                // match. Input that does not begin with year/month/day hour:minute throws
                // ParseException, which is caught below.
                val memberDate = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).parse(item.member_date!!)
                memberDate ?: return
                val calendarToday = Calendar.getInstance(TimeZone.getDefault())
                val calendarMember = Calendar.getInstance(TimeZone.getDefault())
                calendarMember.clear()
                calendarMember.time = memberDate
                // Only the calendar year is compared with now, in the default time zone. A time in
                // the current year prints as month/day hour:minute, and any other year gets a
                // two-digit year in front. So a December login viewed the following January
                // includes its year.
                val dateFormat = if (calendarToday.get(Calendar.YEAR) == calendarMember.get(Calendar.YEAR)) {
                    "MM/dd HH:mm"
                } else {
                    "yy/MM/dd HH:mm"
                }
                lastLoggedInTimeTxt.text = SimpleDateFormat(dateFormat, Locale.getDefault())
                    .format(memberDate)
            } catch (e: ParseException) {
                // The error is only logged, and the field stays blank.
                LogUtils.e("setupLastLoggedInTime", e.message)
            }
        }

        private fun setupLoginIcon(item: TypeLogProfileEntity) {
            // parseColor accepts forms such as #RRGGBB, #AARRGGBB or known color names, and throws
            // IllegalArgumentException otherwise, which hides the icon. The color is applied only
            // when the background is a GradientDrawable; any other background is left as it is
            // while the icon still shows.
            if (item.member_login_icon_color.isNullOrEmpty()) {
                loginIcon.visibility = View.GONE
            } else {
                try {
                    val loginColor: Int = Color.parseColor(item.member_login_icon_color)
                    (loginIcon.background as? GradientDrawable)?.setColor(loginColor)
                    loginIcon.visibility = View.VISIBLE
                } catch (e: Exception) {
                    loginIcon.visibility = View.GONE
                }
            }
        }

        private fun setupAge(item: TypeLogProfileEntity) {
            // The text is assigned without a visibility change, and a null age shows as empty.
            ageTxt.text = item.member_age
        }

        private fun setupResidence(item: TypeLogProfileEntity) {
            // The city takes precedence over the broader residence. When both are empty, null is
            // assigned, which clears the text left by a previous member.
            val residence: String? = when {
                !item.member_city.isNullOrEmpty() -> item.member_city
                !item.member_residence.isNullOrEmpty() -> item.member_residence
                else -> null
            }
            residenceTxt.text = residence
        }

        private fun setupOccupation(item: TypeLogProfileEntity) {
            // Male fields are used only when member_sex is "1"; any other value, including null,
            // uses the female fields. If opened_on equals the field's name, the frame is hidden
            // even when a value exists. Income, height and style follow the same rule.
            when (item.member_sex) {
                "1" -> {
                    if (!item.member_occupation_male.isNullOrEmpty()
                        && item.opened_on != "member_occupation_male"
                    ) {
                        occupationTxt.text = item.member_occupation_male
                        occupationFrame.visibility = View.VISIBLE
                    } else {
                        occupationFrame.visibility = View.GONE
                    }
                }
                else -> {
                    if (!item.member_occupation_female.isNullOrEmpty()
                        && item.opened_on != "member_occupation_female"
                    ) {
                        occupationTxt.text = item.member_occupation_female
                        occupationFrame.visibility = View.VISIBLE
                    } else {
                        occupationFrame.visibility = View.GONE
                    }
                }
            }
        }

        private fun setupIncome(item: TypeLogProfileEntity) {
            // For example, opened_on equal to "member_income" hides the income frame, while
            // occupation, height and style are still shown if they have values.
            if (!item.member_income.isNullOrEmpty() && item.opened_on != "member_income") {
                incomeTxt.text = item.member_income
                incomeFrame.visibility = View.VISIBLE
            } else {
                incomeFrame.visibility = View.GONE
            }
        }

        private fun setupHeight(item: TypeLogProfileEntity) {
            if (!item.member_height.isNullOrEmpty() && item.opened_on != "member_height") {
                heightTxt.text = item.member_height
                heightFrame.visibility = View.VISIBLE
            } else {
                heightFrame.visibility = View.GONE
            }
        }

        private fun setupStyle(item: TypeLogProfileEntity) {
            // The style frame shows the weight value, chosen by the same sex rule and hidden by
            // the same opened_on rule as occupation.
            when (item.member_sex) {
                "1" -> {
                    if (!item.member_weight_male.isNullOrEmpty()
                        && item.opened_on != "member_weight_male"
                    ) {
                        styleTxt.text = item.member_weight_male
                        styleFrame.visibility = View.VISIBLE
                    } else {
                        styleFrame.visibility = View.GONE
                    }
                }
                else -> {
                    if (!item.member_weight_female.isNullOrEmpty()
                        && item.opened_on != "member_weight_female"
                    ) {
                        styleTxt.text = item.member_weight_female
                        styleFrame.visibility = View.VISIBLE
                    } else {
                        styleFrame.visibility = View.GONE
                    }
                }
            }
        }

        private fun setupComment(item: TypeLogProfileEntity) {
            val comment = item.member_comment
            // The comment is hidden when it is empty or matches the string_nothing text. That text
            // is resolved from resources for the current configuration, so the comparison follows
            // the app's string for the device language.
            if (comment.isNullOrEmpty() || comment == HpmContext.getContext().getString(R.string.string_nothing)) {
                commentFrame.visibility = View.GONE
            } else {
                // Any member_sex other than "1" gets the balloon_w background.
                val balloonResId =
                    if (item.member_sex == "1") R.drawable.balloon_m else R.drawable.balloon_w
                commentBalloon.background = ResourcesCompat.getDrawable(
                    HpmContext.getContext().resources,
                    balloonResId, null
                )
                // Comment and memo text are passed through EmojiUtils.emojiUnescaper before
                // display.
                commentTxt.text = EmojiUtils.emojiUnescaper(comment)
                commentFrame.visibility = View.VISIBLE
            }
        }

        private fun setupCategory(holder: ViewHolder, entity: TypeLogProfileEntity) {
            // The icon is shown only when the category is set and differs from the
            // string_memocategory_none_select text. An empty or unselected category shows the
            // default text instead.
            if (
                !entity.member_memocategory.isNullOrEmpty()
                && entity.member_memocategory != HpmContext.getContext().getString(R.string.string_memocategory_none_select)
            ) {
                val index = ImageUtils.getMemoIconRowFromCode(
                    HpmContext.getContext(),
                    entity.member_memocategory!!
                )
                // The lookup returns -1 when the code matches no icon row, and the row falls back
                // to the default text.
                if (index == -1) {
                    holder.defaultMemoCategoryTxt.visibility = View.VISIBLE
                    holder.memoCategoryIcon.visibility = View.GONE
                    return
                }
                val context = HpmContext.getInstance()
                // The index picks a name from memo_icon_name_array, and getIdentifier looks it up
                // among this package's drawables. Each entry in that array must therefore match a
                // drawable's file name.
                val iconName = context.resources.getStringArray(R.array.memo_icon_name_array)[index]
                val resId = context.resources.getIdentifier(
                    iconName,
                    "drawable",
                    context.packageName
                )
                val resourceId = ResourcesCompat.getDrawable(
                    context.resources,
                    resId,
                    null
                )
                // When no drawable is obtained, neither view's visibility is changed, so both keep
                // whatever the row showed at its last bind.
                if (resourceId != null) {
                    holder.defaultMemoCategoryTxt.visibility = View.GONE
                    holder.memoCategoryIcon.setImageDrawable(resourceId)
                    holder.memoCategoryIcon.visibility = View.VISIBLE
                }
            } else {
                holder.defaultMemoCategoryTxt.visibility = View.VISIBLE
                holder.memoCategoryIcon.visibility = View.GONE
            }
        }

        private fun setupMemo(item: TypeLogProfileEntity) {
            // setupCategory runs only when the memo has text. Otherwise the whole memo frame,
            // including the category views inside it, is hidden.
            if (item.member_memo.isNullOrEmpty()) {
                memoFrame.visibility = View.GONE
            } else {
                setupCategory(this, item)
                memoTxt.text = EmojiUtils.emojiUnescaper(item.member_memo)
                memoFrame.visibility = View.VISIBLE
            }
        }

        private fun setupNewItemIcon(item: TypeLogProfileEntity) {
            // The icon shows whenever opened_on has any value other than "1". This includes the
            // field names that hide individual frames above.
            newItemIcon.visibility =
                if (item.opened_on.isNullOrEmpty()
                    || item.opened_on == "1"
                ) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    private val listMode = mode
    /**
     * editMode starts as NONE, so checkboxes stay hidden until setEditMode switches to EDIT.
     */
    private var editMode = UserListEditMode.NONE
    /**
     * This list supplies the row count, the entity for each position and each row's checked state.
     */
    private var items = CheckBoxItemList<TypeLogProfileEntity>()

    /**
     * The row is inflated with the parent so its layout parameters resolve, but it is not attached
     * because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.listrow_type_log, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        holder.bindItem(items.getItem(pos), pos)
    }

    override fun getItemCount(): Int = items.size

    fun replaceAll(items: CheckBoxItemList<TypeLogProfileEntity>) {
        // The entries are copied into the adapter's existing list rather than keeping the caller's
        // instance. Every row is then redrawn, and any exception from notifyDataSetChanged is
        // swallowed without a log.
        this.items.clear()
        this.items.addAll(items)
        try {
            notifyDataSetChanged()
        } catch (ignore: Exception) {
        }
    }

    /**
     * Every row is redrawn so that each visible row re-evaluates its checkbox visibility for the
     * new mode. Exceptions are swallowed, as in replaceAll.
     */
    fun setEditMode(mode: UserListEditMode) {
        editMode = mode
        try {
            notifyDataSetChanged()
        } catch (ignore: Exception) {
        }
    }

    /**
     * The callbacks are triggered from bindItem: onItemClicked by tapping the swipe frame,
     * sendType by the type button in the received list, and browsMessageDetail by the message
     * button in the mutual list.
     */
    interface AdapterCallback {
        fun onItemClicked(entity: TypeLogProfileEntity)
        fun sendType(entity: TypeLogProfileEntity)
        fun browsMessageDetail(entity: TypeLogProfileEntity)
    }

}
