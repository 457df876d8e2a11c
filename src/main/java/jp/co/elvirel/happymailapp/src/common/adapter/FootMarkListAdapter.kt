/*
 * Shows a RecyclerView list of member profiles, one row per entity, each with a thumbnail, name,
 * last-login time, basic profile fields, comment, memo and badges. The caller fills the rows
 * through replaceAll, which copies the entities into the adapter's own CheckBoxItemList and
 * rebinds every row; onBindViewHolder then hands the entry and its position to
 * ViewHolder.bindItem. bindItem runs one setup helper per area, and each helper either fills and
 * shows its views or hides them. The editMode field is shared by all rows and decides whether the
 * checkboxes appear, and a tap on a row's swipe frame reports that row's entity through
 * AdapterCallback.
 */
package jp.co.elvirel.happymailapp.src.common.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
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
import jp.co.elvirel.happymailapp.src.common.custom_type.FootMarkMode
import jp.co.elvirel.happymailapp.src.common.custom_type.UserListEditMode
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity
import jp.co.elvirel.happymailapp.utils.EmojiUtils
import jp.co.elvirel.happymailapp.utils.ImageUtils
import jp.co.elvirel.happymailapp.utils.LogUtils
import jp.co.elvirel.happymailapp.wrapper.CheckBoxItemList

/**
 * 足跡リストのデータバインド対応アダプタ。List Adapter版
 */
class FootMarkListAdapter(val mode: FootMarkMode, val callback: AdapterCallback): ListAdapter<NewListProfileEntity, FootMarkListAdapter.ViewHolder>(
    FootMarkListDiffUtil) {
    /**
     * Holds the diff callback handed to the ListAdapter constructor, so a single instance is
     * shared by every adapter instance.
     */
    private companion object {
        /**
         * DiffUtil.ItemCallback
         */
        private val FootMarkListDiffUtil = object : DiffUtil.ItemCallback<NewListProfileEntity>() {
            // Two entries count as the same row when their member_seq_id values match, even if
            // other fields differ.
            override fun areItemsTheSame(oldItem: NewListProfileEntity, newItem: NewListProfileEntity): Boolean {
                return oldItem.member_seq_id == newItem.member_seq_id
            }

            // Decides whether a row with the same id needs rebinding, using the entity's own
            // equals, so the result depends on how NewListProfileEntity defines equality.
            override fun areContentsTheSame(oldItem: NewListProfileEntity, newItem: NewListProfileEntity): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Read by every bindItem call; setEditMode changes it and rebinds all rows so that the
     * checkboxes appear or disappear together.
     */
    private var editMode = UserListEditMode.NONE

    /**
     * The list that getItemCount and onBindViewHolder read from; replaceAll only swaps its
     * contents, so this instance is never reassigned.
     */
    private var items = CheckBoxItemList<NewListProfileEntity>()

    /**
     * Item View Holder クラス
     *
     * @param rootView アイテムのレイアウトView
     */
    inner class ViewHolder(rootView: View): BaseViewHolder<NewListProfileEntity>(rootView) {
        /**
         * フレーム
         */
        private val rowFrame: ViewGroup = rootView.findViewById(R.id.frame_row)
        /**
         * スワイプフレーム
         */
        private val swipeFrame: ViewGroup = rootView.findViewById(R.id.frame_swipe)
        /**
         * 編集モード時のチェックボックス
         */
        private val checkBox: CheckBox = rootView.findViewById(R.id.check_box)
        /**
         * サムネイル
         */
        private val thumbImg: ImageView = rootView.findViewById(R.id.img_thumbnail)
        /**
         * 会員名
         */
        private val nameTxt: TextView = rootView.findViewById(R.id.txt_name)
        /**
         * 最終ログイン表示
         */
        private val lastLoggedInTimeTxt: TextView = rootView.findViewById(R.id.txt_last_logged_in_time)
        /**
         * ログインアイコン
         */
        private val loginIcon: ImageView = rootView.findViewById(R.id.icon_login)
        /**
         * 年齢
         */
        private val ageTxt: TextView = rootView.findViewById(R.id.txt_age)
        /**
         * 居住地
         */
        private val residenceTxt: TextView = rootView.findViewById(R.id.txt_residence)
        /**
         * 職業
         */
        private val occupationTxt: TextView = rootView.findViewById(R.id.txt_occupation)
        /**
         * 職業
         */
        private val occupationFrame: ViewGroup = rootView.findViewById(R.id.frame_occupation)
        /**
         * 年収
         */
        private val incomeTxt: TextView = rootView.findViewById(R.id.txt_income)
        /**
         * 年収
         */
        private val incomeFrame: ViewGroup = rootView.findViewById(R.id.frame_income)
        /**
         * 身長
         */
        private val heightTxt: TextView = rootView.findViewById(R.id.txt_height)
        /**
         * 身長
         */
        private val heightFrame: ViewGroup = rootView.findViewById(R.id.frame_height)
        /**
         * どんなひと
         */
        private val styleTxt: TextView = rootView.findViewById(R.id.txt_style)
        /**
         * どんなひと
         */
        private val styleFrame: ViewGroup = rootView.findViewById(R.id.frame_style)
        /**
         * 一言メッセージ
         */
        private val commentBalloon: ImageView = rootView.findViewById(R.id.balloon_comment)
        /**
         * 一言メッセージ
         */
        private val commentTxt: TextView = rootView.findViewById(R.id.txt_comment)
        /**
         * 一言メッセージ
         */
        private val commentFrame: ViewGroup = rootView.findViewById(R.id.frame_comment)
        /**
         * メモカテゴリー
         */
        internal val defaultMemoCategoryTxt: TextView = rootView.findViewById(R.id.txt_default_memo_category)
        /**
         * メモカテゴリー
         */
        internal val memoCategoryIcon: ImageView = rootView.findViewById(R.id.icon_memo_category)
        /**
         * メモテキスト
         */
        private val memoTxt: TextView = rootView.findViewById(R.id.txt_memo)
        /**
         * メモフレーム
         */
        private val memoFrame: ViewGroup = rootView.findViewById(R.id.frame_memo)
        /**
         * 新規アイコン
         */
        private val newItemIcon: ImageView = rootView.findViewById(R.id.icon_new_item)
        /**
         * 足跡情報フレーム
         */
        private val footMarkInfoFrame: ViewGroup = rootView.findViewById(R.id.frame_footmark_info)
        /**
         * 足跡情報テキスト
         */
        private val footMarkInfoTxt: TextView = rootView.findViewById(R.id.txt_footmark_info)
        /**
         * 動画フレーム
         */
        private val movieFrame: ViewGroup = rootView.findViewById(R.id.frame_movie)

        /**
         * データのバインド
         *
         * @param item 対象データ
         * @param pos 対象行位置
         */
        override fun bindItem(item: NewListProfileEntity, pos: Int) {
            // The listener is set again on every bind so that it captures the current item; a
            // recycled holder would otherwise report the entity it showed before.
            swipeFrame.setOnClickListener {
                callback.onItemClicked(item)
            }

            // Both the visibility and the check state are set on every bind because rows are
            // recycled, and a stale state would carry over to another member.
            checkBox.visibility = if (editMode == UserListEditMode.EDIT) View.VISIBLE else View.GONE
            // The checked state is looked up by position in items rather than kept in the view, so
            // it survives scrolling and recycling.
            checkBox.isChecked = items.isChecked(pos)

            // Every helper below writes both the shown and the hidden state of its views, so the
            // order of calls does not matter and no state leaks between recycled rows.
            loadThumbnail(item)

            // ログイン情報設定
            setupName(item)
            // Uses the action_updated_on field, formatted relative to the current year.
            setupLastLoggedInTime(item)
            setupLoginIcon(item)

            // 基本プロフ設定
            setupOccupation(item)
            setupIncome(item)
            setupHeight(item)
            setupStyle(item)

            // ヘッダ設定
            setupAge(item)
            setupResidence(item)

            // コメント
            setupComment(item)

            // メモ
            setupMemo(item)

            // 新規アイテムアイコン設定
            setupNewItemIcon(item)

            // 足跡情報設定
            setupFootMarkInfo(item)

            // 動画設定
            setupMovie(item)
        }

        /**
         * サムネイル設定
         */
        private fun loadThumbnail(item: NewListProfileEntity){
            // The placeholder is chosen from member_sex, so an empty or failed image still shows
            // the placeholder that matches the member.
            val noImageHolder = ImageUtils.getNoImageHolder(item.member_sex)
            if(item.member_thumbnail.isNullOrEmpty()){
                // Clearing cancels any Glide request still pending on this recycled ImageView, so
                // an older image cannot land on top of the placeholder set next.
                Glide.with(HpmContext.getContext()).clear(thumbImg)
                thumbImg.setImageDrawable(noImageHolder)
            }else{
                // A thumbnail that fails to load falls back to the same sex-based placeholder
                // through error().
                Glide.with(HpmContext.getContext())
                    .load(item.member_thumbnail)
                    .error(noImageHolder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(thumbImg)
            }
        }

        /**
         * ユーザ名設定
         */
        private fun setupName(item: NewListProfileEntity){
            nameTxt.text = item.member_nickname
            // 性別コード: "1" = 男性, "2" = 女性
            val textColor = when (item.member_sex) {
                "1" -> "#4f74ff"
                "2" -> "#ff6ca3"
                else -> "#000000"
            }
            // Any other sex code, including null, gives black text.
            nameTxt.setTextColor(Color.parseColor(textColor))

            // Only the exact value "1" shows the mail-ready icon at the right of the name;
            // otherwise all compound drawables are cleared so a recycled row does not keep the
            // icon.
            if (item.replied_on == "1") {
                nameTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_mail_ready, 0)
            } else {
                nameTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            nameTxt.visibility = View.VISIBLE
        }

        /**
         * 最終ログイン時間設定
         */
        private fun setupLastLoggedInTime(item: NewListProfileEntity){
            // The text is cleared first so that empty input, an unparsable date or a null parse
            // result all leave the field blank instead of showing the previous row's time.
            lastLoggedInTimeTxt.text = ""
            if (item.action_updated_on.isNullOrEmpty()) {
                return
            }
            try {
                // The input must match year/month/day hour:minute with slashes and a colon; a
                // string in another layout throws ParseException, which is logged below.
                val date = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    .parse(item.action_updated_on!!) ?: return

                // Both calendars use the default time zone, so the year comparison and the output
                // agree with what the device shows.
                val nowCalendar = Calendar.getInstance(TimeZone.getDefault())
                val dateCalendar = Calendar.getInstance(TimeZone.getDefault())
                dateCalendar.clear()
                dateCalendar.time = date
                // A time in the current year drops the year, giving month/day and hour:minute; a
                // time in any other year keeps a two-digit year in front of the same fields.
                val pattern = if (nowCalendar.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR)) "MM/dd HH:mm" else "yy/MM/dd HH:mm"
                lastLoggedInTimeTxt.text = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
            } catch (e: ParseException) {
                // A parse failure is only logged; the text stays blank from the reset above.
                LogUtils.e("setupLastLoggedInTime", e.message)
            }
        }

        /**
         * ログインアイコン設定
         */
        private fun setupLoginIcon(item: NewListProfileEntity){
            // A null or empty color hides the icon; otherwise the color is applied to its
            // background shape.
            if(item.member_login_icon_color.isNullOrEmpty()){
                // 指定なし
                loginIcon.visibility = View.GONE
            }else{
                try{
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read, such as a missing hash sign, and the catch below hides the icon in
                    // that case.
                    val color = Color.parseColor(item.member_login_icon_color)
                    // If the background is not a GradientDrawable the safe cast gives null, so the
                    // color is skipped but the icon is still shown.
                    val d = loginIcon.background as? GradientDrawable
                    d?.setColor(color)
                    loginIcon.visibility = View.VISIBLE
                }catch (e:Exception){
                    // 色指定異常
                    loginIcon.visibility = View.GONE
                }
            }
        }

        /**
         * 年齢設定
         */
        private fun setupAge(item: NewListProfileEntity){
            // Shown as given, with no formatting or fallback for null.
            ageTxt.text = item.member_age
        }

        /**
         * 居住地設定
         */
        private fun setupResidence(item: NewListProfileEntity){
            // City takes priority over residence; when both are null or empty the text is set to
            // null, which clears any value left from a recycled row.
            residenceTxt.text = when {
                !item.member_city.isNullOrEmpty() -> item.member_city
                !item.member_residence.isNullOrEmpty() -> item.member_residence
                else -> null
            }
        }

        /**
         * 職業設定
         */
        private fun setupOccupation(item: NewListProfileEntity){
            // Code "1" reads the male occupation field; every other code, including null, reads
            // the female one.
            if(item.member_sex == "1"){
                // The frame is also hidden when opened_on equals this field's name string, even if
                // the field has a value.
                if(!item.member_occupation_male.isNullOrEmpty() && item.opened_on != "member_occupation_male"){
                    occupationTxt.text = item.member_occupation_male
                    occupationFrame.visibility = View.VISIBLE
                }else{
                    occupationFrame.visibility = View.GONE
                }
            }else{
                if(!item.member_occupation_female.isNullOrEmpty() && item.opened_on != "member_occupation_female"){
                    occupationTxt.text = item.member_occupation_female
                    occupationFrame.visibility = View.VISIBLE
                }else{
                    occupationFrame.visibility = View.GONE
                }
            }
        }

        /**
         * 年収設定
         */
        private fun setupIncome(item: NewListProfileEntity){
            // The same rule as occupation applies: the field needs a value, and opened_on must not
            // equal the string "member_income".
            if(!item.member_income.isNullOrEmpty() && item.opened_on != "member_income"){
                incomeTxt.text = item.member_income
                incomeFrame.visibility = View.VISIBLE
            }else{
                incomeFrame.visibility = View.GONE
            }
        }

        /**
         * 身長設定
         */
        private fun setupHeight(item: NewListProfileEntity){
            // Shown only when the height has a value and opened_on is not the string
            // "member_height".
            if(!item.member_height.isNullOrEmpty() && item.opened_on != "member_height"){
                heightTxt.text = item.member_height
                heightFrame.visibility = View.VISIBLE
            }else{
                heightFrame.visibility = View.GONE
            }
        }

        /**
         * どんなひと設定
         */
        private fun setupStyle(item: NewListProfileEntity){
            // The style row reads a weight field chosen by sex in the same way as occupation, with
            // "1" reading the male field and anything else the female one.
            if(item.member_sex == "1"){
                if(!item.member_weight_male.isNullOrEmpty() && item.opened_on != "member_weight_male"){
                    styleTxt.text = item.member_weight_male
                    styleFrame.visibility = View.VISIBLE
                }else{
                    styleFrame.visibility = View.GONE
                }
            }else{
                if(!item.member_weight_female.isNullOrEmpty() && item.opened_on != "member_weight_female"){
                    styleTxt.text = item.member_weight_female
                    styleFrame.visibility = View.VISIBLE
                }else{
                    styleFrame.visibility = View.GONE
                }
            }
        }

        /**
         * 一言メッセージ設定
         */
        private fun setupComment(item: NewListProfileEntity){
            // A comment equal to the app's string_nothing resource is treated like an empty one
            // and hides the frame.
            if(item.member_comment.isNullOrEmpty() || item.member_comment == HpmContext.getContext().getString(R.string.string_nothing)){
                commentFrame.visibility = View.GONE
            }else{
                // The balloon background follows the sex code, with the male balloon for "1" and
                // the female balloon otherwise, and is set on each bind.
                commentBalloon.background = ResourcesCompat.getDrawable(HpmContext.getContext().resources,
                    if(item.member_sex == "1"){
                        R.drawable.balloon_m
                    }else{
                        R.drawable.balloon_w
                    }, null)
                // The comment is passed through EmojiUtils.emojiUnescaper before display, as are
                // the memo and footmark texts below.
                commentTxt.text = EmojiUtils.emojiUnescaper(item.member_comment!!)
                commentFrame.visibility = View.VISIBLE
            }
        }

        /**
         * メモカテゴリ設定
         */
        private fun setupMemoCategory(holder: ViewHolder, item: NewListProfileEntity){
            // A missing category, or one equal to the none-selected resource string, shows the
            // default text in place of an icon.
            if(item.member_memocategory.isNullOrEmpty() || item.member_memocategory == HpmContext.getContext().getString(R.string.string_memocategory_none_select)){
                holder.defaultMemoCategoryTxt.visibility = View.VISIBLE
                holder.memoCategoryIcon.visibility = View.GONE
            }else{
                // A result of -1 means the code has no icon row; any other value indexes
                // memo_icon_name_array to get a drawable name.
                val row = ImageUtils.getMemoIconRowFromCode(HpmContext.getContext(), item.member_memocategory!!)
                if (row == -1) {
                    holder.defaultMemoCategoryTxt.visibility = View.VISIBLE
                    holder.memoCategoryIcon.visibility = View.GONE
                } else {
                    val context = HpmContext.getInstance()
                    // getIdentifier looks the icon up by name among the package's drawable
                    // resources.
                    val imgId = context.resources.getIdentifier(
                        context.resources.getStringArray(R.array.memo_icon_name_array)[row],
                        "drawable",
                        context.packageName
                    )
                    val drawable = ResourcesCompat.getDrawable(context.resources, imgId, null)
                    // If no drawable is returned, the default text is shown just as for a missing
                    // category.
                    if (drawable == null) {
                        holder.defaultMemoCategoryTxt.visibility = View.VISIBLE
                        holder.memoCategoryIcon.visibility = View.GONE
                    } else {
                        holder.defaultMemoCategoryTxt.visibility = View.GONE
                        holder.memoCategoryIcon.setImageDrawable(drawable)
                        holder.memoCategoryIcon.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * メモ設定
         */
        private fun setupMemo(item: NewListProfileEntity){
            // An empty memo hides the whole frame and skips the category lookup.
            if(item.member_memo.isNullOrEmpty()){
                memoFrame.visibility = View.GONE
            }else{
                // The category is only resolved when there is a memo to show.
                setupMemoCategory(this, item)
                memoTxt.text = EmojiUtils.emojiUnescaper(item.member_memo!!)
                memoFrame.visibility = View.VISIBLE
            }
        }

        /**
         * 新着アイテムアイコン設定
         */
        private fun setupNewItemIcon(item: NewListProfileEntity){
            // The new-item icon appears only when opened_on has a value other than "1"; a null,
            // empty or "1" value hides it.
            newItemIcon.visibility = if(item.opened_on.isNullOrEmpty() || item.opened_on == "1"){
                View.GONE
            }else{
                View.VISIBLE
            }
        }

        /**
         * 足跡情報設定
         */
        private fun setupFootMarkInfo(item: NewListProfileEntity){
            // The footmark text is set inside the visibility expression, so the text only changes
            // when the frame is shown.
            footMarkInfoFrame.visibility = if(item.ashiato_info.isNullOrEmpty()){
                View.GONE
            }else{
                footMarkInfoTxt.text = EmojiUtils.emojiUnescaper(item.ashiato_info!!)
                View.VISIBLE
            }
        }

        /**
         * 動画設定
         */
        private fun setupMovie(item: NewListProfileEntity){
            // A null movie count counts as zero; the frame is shown only for a count above zero.
            val movieCount = if(item.profile_movies == null){
                0
            }else{
                item.profile_movies!!.toInt()
            }
            movieFrame.visibility = if(movieCount <= 0){
                View.GONE
            }else{
                View.VISIBLE
            }
        }
    }

    /**
     * ユーザリストのアイテム数の取得
     */
    override fun getItemCount(): Int {
        // The count comes from the internal items list, so the rows shown follow whatever
        // replaceAll last loaded.
        return items.size
    }

    /**
     * 新規ViewHolderの作成
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.listrow_profile_foot, parent, false)
        return ViewHolder(v)
    }

    /**
     * バインド処理
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int)
        = holder.bindItem(items.getItem(pos), pos)

    /**
     * データ一括置き換え
     */
    fun replaceAll(items: CheckBoxItemList<NewListProfileEntity>){
        // 内部のCheckBoxItemListの中身だけを入れ替える
        this.items.clear()
        // The rebind that follows redraws every row, so check states and edit mode are applied
        // again for the new contents.
        this.items.addAll(items)
        try {
            notifyDataSetChanged()
        }catch(e:Exception){

        }
    }

    /**
     * 編集モード設定
     */
    fun setEditMode(mode: UserListEditMode) {
        // The checkbox visibility is read only in bindItem, so every row has to be rebound for the
        // new mode to appear.
        editMode = mode
        try {
            notifyDataSetChanged()
        }catch(e:Exception){

        }
    }

    /**
     * アダプター内コールバックインターフェース
     */
    interface AdapterCallback{
        /**
         * アイテムクリック
         */
        fun onItemClicked(entity: NewListProfileEntity)
    }
}
