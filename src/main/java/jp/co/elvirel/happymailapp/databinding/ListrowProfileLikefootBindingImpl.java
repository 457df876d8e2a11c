/*
 * Turns the three bindable variables into view state for one profile row, tracking changes in a
 * bit mask so that each pass only updates views whose inputs changed. Bits 0x1, 0x2 and 0x4 mark
 * isReceive, data and myIconSize as changed, and 0x8 marks a full refresh. Each setter sets its
 * bit and requests a rebind, and executeBindings later takes and clears the mask under the object
 * lock. executeBindings then derives strings, visibilities and a balloon drawable from the entity,
 * adds higher bits to a local copy of the mask to record which way each condition went, and writes
 * only the views whose inputs are dirty.
 */
package jp.co.elvirel.happymailapp.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.src.common.adapter.LikeListBindingUtilsKt;
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;

public class ListrowProfileLikefootBindingImpl extends ListrowProfileLikefootBinding {

    /**
     * Null because this layout has no included layouts to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 18 through 27 of the bindings array; executeBindings writes none of
     * these views, they are looked up by id so the base class fields can reference them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.listrow_likefoot_swipe_btn_delete, 18);
        sViewsWithIds.put(R.id.listrow_likefoot_swipe_frame, 19);
        sViewsWithIds.put(R.id.listrow_likefoot_frame_info, 20);
        sViewsWithIds.put(R.id.listrow_likefoot_iv_ashiato_info, 21);
        sViewsWithIds.put(R.id.listrow_denylist_iv_lastlogin_icon, 22);
        sViewsWithIds.put(R.id.imageView2, 23);
        sViewsWithIds.put(R.id.textView, 24);
        sViewsWithIds.put(R.id.listrow_likefoot_iv_arrow, 25);
        sViewsWithIds.put(R.id.listrow_likefoot_memo, 26);
        sViewsWithIds.put(R.id.listrow_likefoot_iv_memo_icon, 27);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root's view tree and fills a 28-slot array, indices 0 to 27, with the
     * views it finds by tag or through the ids in sViewsWithIds; the private constructor casts
     * each slot to the type the base class expects.
     */
    public ListrowProfileLikefootBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ListrowProfileLikefootBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root FrameLayout stored as listrowLikefootRowOutframe; the 0 passed as
        // local field count matches onFieldChange having no observable fields to watch.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[13]
            , (jp.co.elvirel.happymailapp.customview.RadiusImageView) bindings[4]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.emoji.widget.EmojiTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.TextView) bindings[6]
            , (androidx.emoji.widget.EmojiTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.emoji.widget.EmojiTextView) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[24]
            );
        // Clears the tag on each view that executeBindings writes, now that mapBindings has
        // collected them into the array.
        this.listrowLikefootCheck.setTag(null);
        this.listrowLikefootFrameAshiatoInfo.setTag(null);
        this.listrowLikefootFrameMemo.setTag(null);
        this.listrowLikefootImage.setTag(null);
        this.listrowLikefootIvIcon.setTag(null);
        this.listrowLikefootIvNew.setTag(null);
        this.listrowLikefootLogBalloon.setTag(null);
        this.listrowLikefootLogFrameBalloon.setTag(null);
        this.listrowLikefootLogTvComment.setTag(null);
        this.listrowLikefootRowOutframe.setTag(null);
        this.listrowLikefootTvAgeValue.setTag(null);
        this.listrowLikefootTvAshiatoInfo.setTag(null);
        this.listrowLikefootTvHaveProfileMovie.setTag(null);
        this.listrowLikefootTvLastloginValue.setTag(null);
        this.listrowLikefootTvMemo.setTag(null);
        this.listrowLikefootTvNameValue.setTag(null);
        this.listrowLikefootTvNoSelect.setTag(null);
        this.listrowLikefootTvPlaceValue.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // Forces the first pass to bind every view, since bit 0x8 is part of every mask tested in
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone suffices because each mask tested in
                // executeBindings (0xb, 0xa, 0xe, 0xf) contains it, so pending single-variable
                // bits add nothing.
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next pass are handled together.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from invalidateAll or a setter, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by variable id: 1 is data, 2 isReceive and 3 myIconSize, the same ids the setters
     * pass to notifyPropertyChanged. An unknown id changes nothing and returns false, while a
     * value of the wrong type makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setIsReceive((java.lang.Boolean) variable);
        }
        else if (1 == variableId) {
            setData((jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity) variable);
        }
        else if (3 == variableId) {
            setMyIconSize((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value and sets bit 0x1 before requesting the rebind, so the scheduled pass sees
     * both; 0x1 lies only in masks 0xb and 0xf, so this reruns just the new-mark helper.
     */
    public void setIsReceive(@Nullable java.lang.Boolean IsReceive) {
        this.mIsReceive = IsReceive;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x2 lies in masks 0xa, 0xb and 0xe, so a new entity refreshes every bound view,
     * including the new mark and the nickname.
     */
    public void setData(@Nullable jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 0x4 lies only in 0xe and 0xf, so a size change reruns nicknameSettings and leaves the
     * other views as they are.
     */
    public void setMyIconSize(@Nullable java.lang.Integer MyIconSize) {
        this.mMyIconSize = MyIconSize;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every id returns false and nothing here triggers
        // a rebind; updates arrive only through the setters.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the mask inside the lock, so a setter that runs during this pass sets
        // a new bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read after the snapshot; each later step is guarded by dirtyFlags so
        // that unchanged inputs are neither recomputed nor written.
        java.lang.Boolean isReceive = mIsReceive;
        NewListProfileEntity data = mData;
        java.lang.Integer myIconSize = mMyIconSize;
        // These defaults stand whenever a block below is skipped; the visibility ints start at 0,
        // which is View.VISIBLE, but each is only written in a pass that also computed it under
        // the same 0xa mask.
        boolean safeUnboxIsReceive = false;
        int safeUnboxMyIconSize = 0;
        java.lang.String dataMemberComment = null;
        java.lang.String dataProfileMovies = null;
        java.lang.String dataAshiatoInfo = null;
        boolean dataTransientIsDeleteMode = false;
        java.lang.String dataMemberAge = null;
        java.lang.String dataMemberMemo = null;
        java.lang.String dataMemberResidence = null;
        java.lang.String dataMemberSex = null;
        boolean dataTransientIsChecked = false;
        java.lang.String emojiUnescaperDataMemberComment = null;
        java.lang.String emojiUnescaperDataAshiatoInfo = null;
        java.lang.String emojiUnescaperDataMemberMemo = null;
        java.lang.String ageStringFromCodeProf = null;
        java.lang.String areaStringShort = null;
        boolean dataProfileMoviesNotNull = false;
        boolean dataAshiatoInfoNotNull = false;
        boolean dataMemberMemoNotNull = false;
        boolean dataMemberCommentEmpty = false;
        boolean dataMemberSexIsWoman = false;
        boolean dataAshiatoInfoNotEmpty = false;
        boolean dataMemberMemoNotEmpty = false;
        boolean dataMemberCommentIsNothing = false;
        boolean dataProfileMoviesPositive = false;
        int checkVisibility = 0;
        int frameAshiatoInfoVisibility = 0;
        int frameMemoVisibility = 0;
        int logFrameBalloonVisibility = 0;
        int haveProfileMovieVisibility = 0;
        java.lang.String memoText = null;
        Drawable logBalloonBackground = null;

        // 0xb covers isReceive, data and the full-refresh bit, the same mask that guards
        // newMarkSettings; safeUnbox turns null into false.
        if ((dirtyFlags & 0xbL) != 0) {
                // read safeUnbox(isReceive)
                safeUnboxIsReceive = ViewDataBinding.safeUnbox(isReceive);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Entity-derived values are computed only when data changed or on a full refresh
            // (0xa); a myIconSize-only pass enters the 0xf block but skips this.
            if ((dirtyFlags & 0xaL) != 0) {

                // With a null entity every getter is skipped: the strings stay null and the
                // booleans false, so the check box ends up unchecked and GONE and the balloon uses
                // balloon_m.
                if (data != null) {
                    // read data.member_comment
                    dataMemberComment = data.getMember_comment();
                    // read data.profile_movies
                    dataProfileMovies = data.getProfile_movies();
                    // read data.ashiato_info
                    dataAshiatoInfo = data.getAshiato_info();
                    // read data.transient_isDeleteMode
                    dataTransientIsDeleteMode = data.getTransient_isDeleteMode();
                    // read data.member_age
                    dataMemberAge = data.getMember_age();
                    // read data.member_memo
                    dataMemberMemo = data.getMember_memo();
                    // read data.member_residence
                    dataMemberResidence = data.getMember_residence();
                    // read data.member_sex
                    dataMemberSex = data.getMember_sex();
                    // read data.transient_isChecked
                    dataTransientIsChecked = data.getTransient_isChecked();
                }

                // read EmojiUtils.emojiUnescaper(data.member_comment)
                emojiUnescaperDataMemberComment = EmojiUtils.emojiUnescaper(dataMemberComment);
                // read data.profile_movies != null
                dataProfileMoviesNotNull = (dataProfileMovies) != (null);
                // read data.ashiato_info != null
                dataAshiatoInfoNotNull = (dataAshiatoInfo) != (null);
                // read EmojiUtils.emojiUnescaper(data.ashiato_info)
                emojiUnescaperDataAshiatoInfo = EmojiUtils.emojiUnescaper(dataAshiatoInfo);
                // read MasterDataConverter.getAgeStringFromCodeProf(HpmContext.getInstance(), data.member_age, 2)
                ageStringFromCodeProf = MasterDataConverter.getAgeStringFromCodeProf(HpmContext.getInstance(), dataMemberAge, 2);
                // read data.member_memo != null
                dataMemberMemoNotNull = (dataMemberMemo) != (null);
                // read HpmContext.getInstance().getAreaStringShort(data.member_residence, 2)
                areaStringShort = HpmContext.getInstance().getAreaStringShort(dataMemberResidence, 2);
            // These branch bits exist only in the local copy and record which way each condition
            // went, so later blocks compute a dependent value only when it applies; for example
            // profile_movies "3" sets 0x8000000 and is parsed later, while null sets 0x4000000 and
            // is never parsed.
            if((dirtyFlags & 0xaL) != 0) {
                if(dataProfileMoviesNotNull) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(dataAshiatoInfoNotNull) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(dataTransientIsDeleteMode) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            // Bit 0x200 chosen here gates the isEmpty check on member_memo below, so that check
            // runs only for a non-null memo.
            if((dirtyFlags & 0xaL) != 0) {
                if(dataMemberMemoNotNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(dataTransientIsChecked) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                // read data.member_comment.isEmpty()
                if(dataMemberComment != null) {
                    // A null comment leaves this false, so it takes the 0x40000 branch in the same
                    // way a non-empty comment does.
                    dataMemberCommentEmpty = dataMemberComment.isEmpty();
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(dataMemberCommentEmpty) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
                // read data.member_sex.equals("2")
                if(dataMemberSex != null) {
                    // The null check comes before equals, so a null member_sex counts as not "2";
                    // the result picks balloon_w over balloon_m below.
                    dataMemberSexIsWoman = dataMemberSex.equals("2");
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(dataMemberSexIsWoman) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

                // read data.transient_isDeleteMode ? View.VISIBLE : View.GONE
                checkVisibility = ((dataTransientIsDeleteMode) ? (View.VISIBLE) : (View.GONE));
                // read data.member_sex.equals("2") ? balloon_w : balloon_m
                logBalloonBackground = ((dataMemberSexIsWoman) ? (AppCompatResources.getDrawable(listrowLikefootLogBalloon.getContext(), R.drawable.balloon_w)) : (AppCompatResources.getDrawable(listrowLikefootLogBalloon.getContext(), R.drawable.balloon_m)));
            }
        }
        // 0xe covers myIconSize, data and the full refresh, matching the nicknameSettings guard;
        // safeUnbox turns null into 0.
        if ((dirtyFlags & 0xeL) != 0) {
                // read safeUnbox(myIconSize)
                safeUnboxMyIconSize = ViewDataBinding.safeUnbox(myIconSize);
        }
        // Runs only when ashiato_info is non-null (bit 0x2000000), so the null check inside is a
        // second guard.
        if ((dirtyFlags & 0x2000000L) != 0) {
                // read !data.ashiato_info.isEmpty()
                dataAshiatoInfoNotEmpty = !((dataAshiatoInfo != null) ? dataAshiatoInfo.isEmpty() : false);
        }
        // Runs only when member_memo is non-null (bit 0x200); "" gives false and any other text
        // gives true.
        if ((dirtyFlags & 0x200L) != 0) {
                // read !data.member_memo.isEmpty()
                dataMemberMemoNotEmpty = !((dataMemberMemo != null) ? dataMemberMemo.isEmpty() : false);
        }
        // Runs only on the 0x40000 branch and compares the comment with the string_nothing
        // resource text, so a comment equal to that text hides the balloon just like an empty one.
        if ((dirtyFlags & 0x40000L) != 0) {
                if(dataMemberComment != null) {
                    // read data.member_comment.equals(@string/string_nothing)
                    dataMemberCommentIsNothing = dataMemberComment.equals(listrowLikefootLogFrameBalloon.getResources().getString(R.string.string_nothing));
                }
        }
        // Guarded by bit 0x8000000, so parseInt only sees a non-null value; "0" gives false and
        // "2" gives true.
        if ((dirtyFlags & 0x8000000L) != 0) {
                // read Integer.parseInt(data.profile_movies) > 0
                dataProfileMoviesPositive = (java.lang.Integer.parseInt(dataProfileMovies)) > (0);
        }
        // Merges the guarded results, since the checks above were skipped in the null and empty
        // cases: a null source forces its flag false and an empty comment forces the nothing flag
        // true. For example, memo "hi" yields true, a visible memo frame and the unescaped text,
        // while a null memo yields false, GONE and "".
        if ((dirtyFlags & 0xaL) != 0) {

                // read data.member_memo != null ? !data.member_memo.isEmpty() : false
                dataMemberMemoNotEmpty = dataMemberMemoNotNull ? dataMemberMemoNotEmpty : false;
                // read data.member_comment.isEmpty() ? true : data.member_comment.equals(@string/string_nothing)
                dataMemberCommentIsNothing = dataMemberCommentEmpty ? true : dataMemberCommentIsNothing;
                // read data.ashiato_info != null ? !data.ashiato_info.isEmpty() : false
                dataAshiatoInfoNotEmpty = dataAshiatoInfoNotNull ? dataAshiatoInfoNotEmpty : false;
                // read data.profile_movies != null ? Integer.parseInt(data.profile_movies) > 0 : false
                dataProfileMoviesPositive = dataProfileMoviesNotNull ? dataProfileMoviesPositive : false;
            // Bit 0x2000 set here is what later allows the memo to be unescaped.
            if((dirtyFlags & 0xaL) != 0) {
                if(dataMemberMemoNotEmpty) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x1000L;
                }
            }
            // An empty comment or one equal to string_nothing makes the balloon frame INVISIBLE,
            // so it keeps its space, whereas the memo, ashiato and movie frames switch between
            // VISIBLE and GONE.
            if((dirtyFlags & 0xaL) != 0) {
                if(dataMemberCommentIsNothing) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(dataAshiatoInfoNotEmpty) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(dataProfileMoviesPositive) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }

                // read comment empty or nothing ? View.INVISIBLE : View.VISIBLE
                logFrameBalloonVisibility = ((dataMemberCommentIsNothing) ? (View.INVISIBLE) : (View.VISIBLE));
                // read memo not empty ? View.VISIBLE : View.GONE
                frameMemoVisibility = ((dataMemberMemoNotEmpty) ? (View.VISIBLE) : (View.GONE));
                // read ashiato_info not empty ? View.VISIBLE : View.GONE
                frameAshiatoInfoVisibility = ((dataAshiatoInfoNotEmpty) ? (View.VISIBLE) : (View.GONE));
                // read profile_movies > 0 ? View.VISIBLE : View.GONE
                haveProfileMovieVisibility = ((dataProfileMoviesPositive) ? (View.VISIBLE) : (View.GONE));
        }
        else {
                dataMemberMemoNotEmpty = false;
        }
        // Unescapes only a non-empty memo (bit 0x2000); in every other case memoText below becomes
        // the empty string.
        if ((dirtyFlags & 0x2000L) != 0) {
                // read EmojiUtils.emojiUnescaper(data.member_memo)
                emojiUnescaperDataMemberMemo = EmojiUtils.emojiUnescaper(dataMemberMemo);
        }
        if ((dirtyFlags & 0xaL) != 0) {
                // read memo not empty ? EmojiUtils.emojiUnescaper(data.member_memo) : ""
                memoText = ((dataMemberMemoNotEmpty) ? (emojiUnescaperDataMemberMemo) : (""));
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            CompoundButtonBindingAdapter.setChecked(this.listrowLikefootCheck, dataTransientIsChecked);
            // Each view here is written under the same 0xa mask its inputs were computed under, so
            // a pass triggered only by isReceive or myIconSize leaves these views untouched.
            this.listrowLikefootCheck.setVisibility(checkVisibility);
            this.listrowLikefootFrameAshiatoInfo.setVisibility(frameAshiatoInfoVisibility);
            this.listrowLikefootFrameMemo.setVisibility(frameMemoVisibility);
            // The thumbnail, icon, last-login and no-select views are handled by
            // LikeListBindingUtilsKt helpers that receive the whole entity, which may be null.
            LikeListBindingUtilsKt.thumbnailSettings(this.listrowLikefootImage, data);
            LikeListBindingUtilsKt.iconSettings(this.listrowLikefootIvIcon, data);
            ViewBindingAdapter.setBackground(this.listrowLikefootLogBalloon, logBalloonBackground);
            this.listrowLikefootLogFrameBalloon.setVisibility(logFrameBalloonVisibility);
            TextViewBindingAdapter.setText(this.listrowLikefootLogTvComment, emojiUnescaperDataMemberComment);
            TextViewBindingAdapter.setText(this.listrowLikefootTvAgeValue, ageStringFromCodeProf);
            TextViewBindingAdapter.setText(this.listrowLikefootTvAshiatoInfo, emojiUnescaperDataAshiatoInfo);
            this.listrowLikefootTvHaveProfileMovie.setVisibility(haveProfileMovieVisibility);
            LikeListBindingUtilsKt.lastDateSettings(this.listrowLikefootTvLastloginValue, data);
            TextViewBindingAdapter.setText(this.listrowLikefootTvMemo, memoText);
            LikeListBindingUtilsKt.noIconSettings(this.listrowLikefootTvNoSelect, data);
            TextViewBindingAdapter.setText(this.listrowLikefootTvPlaceValue, areaStringShort);
        }
        // Runs when isReceive, data or the full-refresh bit is dirty; the helper gets the unboxed
        // flag, which is false when isReceive is null.
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1

            LikeListBindingUtilsKt.newMarkSettings(this.listrowLikefootIvNew, data, safeUnboxIsReceive);
        }
        // Runs when myIconSize, data or the full-refresh bit is dirty, with the size unboxed to 0
        // when it is null.
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            LikeListBindingUtilsKt.nicknameSettings(this.listrowLikefootTvNameValue, data, safeUnboxMyIconSize);
        }
    }
}
