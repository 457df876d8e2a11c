/*
 * Shows the user's own board post history in a RecyclerView, with rows that can be checked in
 * delete mode and buttons that report back through a delegate. The constructor, addAll and
 * replaceAll fill mItems, which keeps the entities together with their checked state.
 * onBindViewHolder passes each entity to ViewHolder.bindItem, which reads the adapter's edit mode
 * and checked state to lay out the row. Check changes go through setChecked or setCheckedAll,
 * which tell the delegate and rebind the affected rows. Thumbnails load through Glide, and the
 * last loaded bitmap is kept in one adapter field that every row shares as a temporary image.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BoardHistoryFragment;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.customview.SceneTagsFlexBoxView;
import jp.co.elvirel.happymailapp.entity.HistoryBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.SceneTagEntity;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.wrapper.CheckBoxItemList;

public class BoardHistoryListAdapter extends RecyclerView.Adapter<BaseViewHolder<HistoryBillBoardEntity>> {

    /**
     * Starts as NONE; only DELETE changes how rows look, showing the checkbox in place of the
     * arrow.
     */
    private BoardHistoryFragment.EDIT_MODE mEditMode;
    /**
     * Holds the entities in display order with a checked flag for each, so positions here match
     * adapter positions.
     */
    private final CheckBoxItemList<HistoryBillBoardEntity> mItems;
    /**
     * Gets row, button and check-change callbacks; the constructor rejects null, so calls on it
     * never need a null check.
     */
    private final BoardHistoryItemDelegate mDelegate;
    //Reused bitmap for temporary
    private volatile Bitmap mThumbCache;

    /**
     * Both arguments must be non-null or a NullPointerException is thrown; the entities are
     * appended through the same mItems.addAll(items, false) call that addAll uses.
     */
    public BoardHistoryListAdapter(List<HistoryBillBoardEntity> items, BoardHistoryItemDelegate delegate) {
        mEditMode = BoardHistoryFragment.EDIT_MODE.NONE;
        Objects.requireNonNull(items);
        Objects.requireNonNull(delegate);
        mItems = new CheckBoxItemList<>();
        mItems.addAll(items, false);
        mDelegate = delegate;
    }

    @NonNull
    @Override
    public BaseViewHolder<HistoryBillBoardEntity> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listrow_billboard_self_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<HistoryBillBoardEntity> holder, int position) {
        // The position is passed along so the holder can read the checked state for that row from
        // mItems.
        holder.bindItem(mItems.getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Returns early when the mode does not change, so repeating the same mode keeps the current
     * checks. A real change clears every check (notifying the delegate if any were set) and then
     * rebinds all rows so checkboxes and arrows swap.
     */
    public void setEditMode(BoardHistoryFragment.EDIT_MODE editMode) {
        if (mEditMode == editMode)
            return;

        mEditMode = editMode;
        setCheckedAll(false);
        notifyDataSetChanged();
    }

    /**
     * An empty list returns without notifying. positionStart is the size before the append, e.g.
     * 10 items plus 5 new gives notifyItemRangeInserted(10, 5), so only the new rows are bound.
     */
    public void addAll(List<HistoryBillBoardEntity> items) {
        Objects.requireNonNull(items);
        if (items.size() == 0)
            return;
        final int positionStart = mItems.size();
        mItems.addAll(items, false);
        notifyItemRangeInserted(positionStart, items.size());
    }

    /**
     * Notifies a full change even when the new list is empty, unlike addAll.
     */
    public void replaceAll(List<HistoryBillBoardEntity> items) {
        Objects.requireNonNull(items);
        mItems.replaceAll(items);
        notifyDataSetChanged();
    }

    public void clearAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Flips the current flag through setChecked, so the delegate callback and row rebind happen
     * there. Only indexes at or past the end are rejected here.
     */
    public void switchChecked(int position) {
        if (position >= mItems.size())
            throw new IndexOutOfBoundsException();
        setChecked(position, !mItems.isChecked(position));
    }

    /**
     * An item not found in mItems (negative position) is ignored without an error.
     */
    public void setChecked(HistoryBillBoardEntity item, boolean isChecked) {
        final int position = mItems.getPosition(item);
        if (position < 0)
            return;

        setChecked(position, isChecked);
    }

    /**
     * The delegate is told and the row rebound only when mItems.setChecked returns true, so
     * setting a flag to the value it already has causes no callback.
     */
    public void setChecked(int position, boolean isChecked) {
        if (position >= mItems.size())
            throw new IndexOutOfBoundsException();

        if (mItems.setChecked(position, isChecked)) {
            mDelegate.onCheckChanged();
            notifyItemChanged(position);
        }
    }

    /**
     * Same rule as setChecked: the delegate and a full rebind happen only when
     * mItems.setCheckedAll returns true.
     */
    public void setCheckedAll(boolean isChecked) {
        if (mItems.setCheckedAll(isChecked)) {
            mDelegate.onCheckChanged();
            notifyDataSetChanged();
        }
    }

    public boolean isChecked(int position) {
        if (position >= mItems.size())
            throw new IndexOutOfBoundsException();
        return mItems.isChecked(position);
    }

    public boolean isChecked(HistoryBillBoardEntity item) {
        return mItems.isChecked(item);
    }

    /**
     * Looks the item up first, so removing an item that is not present does nothing.
     */
    public void removeItem(HistoryBillBoardEntity item) {
        final int position = mItems.getPosition(item);
        if (position >= 0)
            removeItem(position);
    }

    /**
     * Unlike setChecked, an out-of-range position is ignored silently instead of throwing.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= mItems.size())
            return;

        mItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removed items can sit at scattered positions, so one full rebind follows instead of per-item
     * notifications.
     */
    public void removeItems(List<HistoryBillBoardEntity> items) {
        for (final HistoryBillBoardEntity item : items) {
            mItems.remove(item);
        }
        notifyDataSetChanged();
    }

    public List<HistoryBillBoardEntity> getCheckedItemList() {
        return mItems.getCheckedItemList();
    }

    /**
     * Caches the row's views once per inflated row; bindItem then refills them for each entity the
     * row is reused for.
     */
    private class ViewHolder extends BaseViewHolder<HistoryBillBoardEntity> {

        private final LinearLayout mFrameRow;
        private final CheckBox mCheckBox;
        private final TextView mGenreTxt;
        private final EmojiTextView mTitleTxt;
        private final TextView mPostTimeTxt;
        private final TextView mReadCntTxt;
        private final ImageView mArrowImg;
        private final TextView mPostRankTxt;
        private final SceneTagsFlexBoxView mSceneTagsLayout;
        private final TextView mRepostStatusTxt;
        private final ImageView mThumbnailImg;
        private final TextView mNameTxt;
        private final TextView mAgeTxt;
        private final TextView mResidenceTxt;
        private final ImageView mPhotoImg;
        private final ImageView mSoundImg;
        private final PressableImageButton mRepostBtn;
        private final PressableImageButton mStopBtn;
        private final PressableImageButton mDeleteBtn;
        /**
         * The Glide target of the thumbnail request in flight for this row, kept so it can be
         * cleared when the row is bound again.
         */
        private SimpleTarget<Bitmap> mThumbTarget;

        ViewHolder(View itemView) {
            super(itemView);
            mFrameRow = itemView.findViewById(R.id.frame_row);
            mCheckBox = itemView.findViewById(R.id.check_box);
            mGenreTxt = itemView.findViewById(R.id.txt_genre);
            mTitleTxt = itemView.findViewById(jp.co.elvirel.suteki_happy.R.id.txt_title);
            mPostTimeTxt = itemView.findViewById(R.id.txt_post_time);
            mReadCntTxt = itemView.findViewById(R.id.txt_read_count);
            mArrowImg = itemView.findViewById(R.id.img_arrow);
            mPostRankTxt = itemView.findViewById(R.id.txt_post_rank);
            mSceneTagsLayout = itemView.findViewById(R.id.layout_scene_tags);
            mRepostStatusTxt = itemView.findViewById(R.id.txt_repost_status);
            mThumbnailImg = itemView.findViewById(R.id.img_thumbnail);
            mNameTxt = itemView.findViewById(R.id.txt_name);
            mAgeTxt = itemView.findViewById(R.id.txt_age);
            mResidenceTxt = itemView.findViewById(R.id.txt_residence);
            mPhotoImg = itemView.findViewById(R.id.img_photo);
            mSoundImg = itemView.findViewById(R.id.img_sound);
            mRepostBtn = itemView.findViewById(R.id.btn_repost);
            mStopBtn = itemView.findViewById(R.id.btn_stop);
            mDeleteBtn = itemView.findViewById(R.id.btn_delete);
        }

        /**
         * Reads every display value from the entity first, then starts the thumbnail load and
         * fills the header row, post time, rank, scene tags, profile row, repost status and
         * buttons. Every view is set on each bind, including hiding, because the row may still
         * show a previous entity's state.
         */
        @Override
        public void bindItem(final HistoryBillBoardEntity item, int position) {
            final boolean isDeleteMode = (mEditMode == BoardHistoryFragment.EDIT_MODE.DELETE);
            final String genreCode = item.gethistory_billboard_genre_code();
            final String genreName = item.gethistory_billboard_genre_name();
            final String tradeTitle = EmojiUtils.emojiUnescaper(item.gethistory_billboard_genre_subject());
            final String viewCount = item.gethistory_billboard_view_count();
            final String postTime = item.gethistory_billboard_post_time();
            final String postRank = item.gethistory_billboard_insertion_rank();
            final List<SceneTagEntity> sceneTags = item.getBillboard_scene();
            final String imgUrl = item.getThumbnailUrl();
            final String nickName = item.gethistory_billboard_nickname();
            final String residence = item.gethistory_billboard_area();
            final String age = item.getMemberAge();
            final boolean isPhotoUpload = item.isPhotoUp();
            final boolean isSoundUpload = item.isSoundUp();
            // Prepare thumbnail
            loadImage(imgUrl, mThumbnailImg, HpmContext.getInstance().getSelfProfileEntity().getMember_sex());

            // Header row
            mFrameRow.setOnClickListener(v -> mDelegate.onItemClick(item));
            // The checkbox and the arrow are shown in opposite cases, so exactly one of them is
            // visible per row.
            mCheckBox.setVisibility((isDeleteMode ? View.VISIBLE : View.GONE));
            // The check state comes from mItems rather than the view, so a reused row shows the
            // state of its current position.
            mCheckBox.setChecked(mItems.isChecked(position));
            mArrowImg.setVisibility((isDeleteMode ? View.GONE : View.VISIBLE));
            mGenreTxt.setBackgroundResource(AppConstants.getGenreShapeLarge(HpmContext.getInstance(), genreCode));
            mGenreTxt.setText(genreName);
            mTitleTxt.setText(tradeTitle);
            mReadCntTxt.setText(viewCount);
            // Post time
            setupPostTime(postTime);
            // Post rank
            final boolean isTitleVisible = (postRank != null && !postRank.isEmpty());
            // INVISIBLE instead of GONE keeps the rank's space in the layout when it has no text.
            mPostRankTxt.setVisibility(isTitleVisible ? View.VISIBLE : View.INVISIBLE);
            mPostRankTxt.setText(postRank);

            // Scene tags layout
            mSceneTagsLayout.clearTagView();
            // Tags are cleared before this check so a reused row never keeps old tags; null and
            // empty lists both hide the layout.
            final boolean isTagsEmpty = (sceneTags == null || sceneTags.size() == 0);
            if (!isTagsEmpty) {
                mSceneTagsLayout.addTagView(sceneTags);
                mSceneTagsLayout.setVisibility(View.VISIBLE);
            } else {
                mSceneTagsLayout.setVisibility(View.GONE);
            }
            // Profile row
            mNameTxt.setText(nickName);
            mAgeTxt.setText(age);
            mPhotoImg.setVisibility(isPhotoUpload ? View.VISIBLE : View.GONE);
            mSoundImg.setVisibility(isSoundUpload ? View.VISIBLE : View.GONE);
            mResidenceTxt.setText(residence);

            // Both helpers take the whole entity because they read several fields and the user's
            // own sex.
            setupRepostStatus(item);
            setupButtonContents(item);
        }

        /**
         * Hidden for anyone whose own sex is not female. An empty or null republic time means the
         * post can be reposted (bold, blue text); otherwise the text embeds that time in gray.
         */
        private void setupRepostStatus(HistoryBillBoardEntity item) {
            if (!HpmContext.getInstance().isSelfSexFemale()) {
                mRepostStatusTxt.setVisibility(View.GONE);
                return;
            }
            final String republicTime = item.getRepublic_time();
            final Resources resource = HpmContext.getContext().getResources();
            final boolean canRepublish = (republicTime == null || republicTime.isEmpty());
            final String statusCnt = (canRepublish ? resource.getString(R.string.string_can_repost) : resource.getString(R.string.string_cannot_repost_until, republicTime));
            mRepostStatusTxt.setText(statusCnt);
            final int statusColor = (canRepublish ? resource.getColor(R.color.color_blue_4) : resource.getColor(R.color.color_gray_1));
            mRepostStatusTxt.setTextColor(statusColor);
            final Typeface typeface = (canRepublish ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mRepostStatusTxt.setTypeface(typeface);
            mRepostStatusTxt.setVisibility(View.VISIBLE);
        }

        /**
         * Text is cleared first so a row with an empty or unparsable time shows nothing instead of
         * an earlier entity's time.
         */
        private void setupPostTime(String postTime) {
            mPostTimeTxt.setText("");
            if (postTime == null || postTime.isEmpty())
                return;

            try {
                // Parses the stored "yyyy/MM/dd HH:mm" form in the device time zone.
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
                final Date date = sdf.parse(postTime);
                if (date == null)
                    return;

                final Calendar calendarNow = Calendar.getInstance(TimeZone.getDefault());
                final Calendar calendarDate = Calendar.getInstance(TimeZone.getDefault());
                calendarDate.clear();
                calendarDate.setTime(date);
                // Only the year is compared to now: a post from the current year drops the year,
                // any other year shows a two-digit year before the month.
                final boolean isYearDiff = (calendarNow.get(Calendar.YEAR) != calendarDate.get(Calendar.YEAR));
                SimpleDateFormat format;
                if (isYearDiff) {
                    format = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
                } else {
                    format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
                }
                mPostTimeTxt.setText(format.format(date));

            } catch (ParseException e) {
                // A parse failure leaves the text empty, as set at the top of the method.
                e.printStackTrace();
            }
        }

        /**
         * The stop button shows only when the interested value is exactly "0" and the post is not
         * under review. The repost button hides when that value is "0", or when the user is female
         * and a republic time is set. All three click listeners are reattached on every bind,
         * visible or not, so each passes the current entity.
         */
        private void setupButtonContents(HistoryBillBoardEntity item) {
            final boolean isBillBoardReviewing = item.isBillBoardReviewing();
            final boolean isNoContact = item.gethistory_billboard_interested().equals("0");
            final String republicTime = item.getRepublic_time();
            final boolean isClosed = !(republicTime == null || republicTime.isEmpty());
            boolean isFemale = HpmContext.getInstance().isSelfSexFemale();

            // If this billBoard status is ok (not under reviewing)
            if (isNoContact && !isBillBoardReviewing) {
                mStopBtn.setVisibility(View.VISIBLE);
            } else {
                mStopBtn.setVisibility(View.GONE);
            }
            mStopBtn.setOnClickListener(v -> mDelegate.onStopBtnClick(item));

            // If self is FEMALE and billboard is closed -> cannot repost
            if (isNoContact || (isFemale && isClosed)) {
                mRepostBtn.setVisibility(View.GONE);
            } else {
                mRepostBtn.setVisibility(View.VISIBLE);
            }
            mRepostBtn.setOnClickListener(v -> mDelegate.onRepostBtnClick(item));

            mDeleteBtn.setOnClickListener(v -> mDelegate.onDeleteBtnClick(item));
        }

        private void loadImage(String thumbUrl, final ImageView target, String sex) {
            // Clearing the previous target cancels a load started for an earlier entity, so its
            // late result cannot overwrite this row.
            if (mThumbTarget != null) {
                Glide.with(HpmContext.getContext()).clear(mThumbTarget);
                mThumbTarget = null;
            }
            // mThumbCache is one field on the adapter, shared by every ViewHolder. While it holds
            // a bitmap that is not recycled, that bitmap is set on the target as a temporary image
            // until thumbUrl is loaded.
            if (mThumbCache != null && !mThumbCache.isRecycled()) {
                target.setImageBitmap(mThumbCache);
            }

            // The placeholder depends on the user's own sex; it is used both when there is no URL
            // and as Glide's error image.
            final Drawable defImg = ImageUtils.getNoImageHolder(sex);

            // With no URL the placeholder is shown directly and its bitmap becomes the shared
            // temporary image for later binds.
            if (thumbUrl == null || thumbUrl.isEmpty()) {
                target.setImageDrawable(defImg);
                mThumbCache = ImageUtils.drawableToBitmap(defImg);
                return;
            }

            final SimpleTarget<Bitmap> imgTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // A recycled bitmap cannot be drawn, so the row keeps whatever it shows now.
                    if (resource.isRecycled()) {
                        return;
                    }
                    // A copy is stored because Glide may reuse the bitmap it hands over once the
                    // target is cleared, while mThumbCache is still shown in other rows.
                    mThumbCache = resource.copy(resource.getConfig(), false);
                    target.setImageBitmap(mThumbCache);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // errorDrawable is the defImg given to error() below, so a failed load shows
                    // the same placeholder as a missing URL.
                    target.setImageDrawable(errorDrawable);
                }
            };
            // Stored before the request starts so the next bind of this row can clear it.
            mThumbTarget = imgTarget;

            // The application context ties the request to the app rather than to a screen's
            // lifecycle; DiskCacheStrategy.AUTOMATIC lets Glide choose what to cache on disk for
            // this remote URL.
            Glide.with(HpmContext.getContext()).asBitmap()
                    .load(thumbUrl)
                    .error(defImg)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(imgTarget);
        }
    }
}
