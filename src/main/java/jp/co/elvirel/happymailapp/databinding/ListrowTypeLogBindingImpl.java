/*
 * Implements the row binding by tracking pending changes in a bit mask and turning them into view
 * updates in one pass. The setters and invalidateAll set bits and request a rebind.
 * executeBindings then takes and clears the mask under the object lock, reads the entity, derives
 * texts, visibilities and the balloon background, and pushes them into the views. Bit 0x1 marks
 * the entity, 0x2 the icon size and 0x4 a full refresh; higher bits record which branch each
 * derived value took, so dependent values are computed only when needed.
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
import jp.co.elvirel.happymailapp.src.common.adapter.TypeLogBindingUtilsKt;
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;

public class ListrowTypeLogBindingImpl extends ListrowTypeLogBinding {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the resource ids of views that have an id but no binding expression to slots 16 to 23,
     * so mapBindings places them after the expression-bound slots 0 to 15.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.listrow_type_receive_swipe_btn_delete, 16);
        sViewsWithIds.put(R.id.listrow_type_receive_swipe_frame, 17);
        sViewsWithIds.put(R.id.listrow_type_receive_frame_info, 18);
        sViewsWithIds.put(R.id.listrow_type_receive_iv_name_value_and_mail_ready, 19);
        sViewsWithIds.put(R.id.listrow_type_receive_iv_lastlogin_icon, 20);
        sViewsWithIds.put(R.id.listrow_type_log_iv_arrow, 21);
        sViewsWithIds.put(R.id.listrow_type_log_memo, 22);
        sViewsWithIds.put(R.id.listrow_type_log_iv_memo_icon, 23);
    }

    /**
     * Pending-change mask; it starts with every bit set, and the constructor's invalidateAll then
     * replaces it with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListrowTypeLogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the row's views into a 24-slot array, one slot per binding index, before the
        // private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ListrowTypeLogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields and casts each slot to the view type of the matching
        // parameter; the slot numbers must match sViewsWithIds and the layout's binding indices,
        // or a cast fails or picks the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.emoji.widget.EmojiTextView) bindings[10]
            , (androidx.emoji.widget.EmojiTextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[18]
            , (jp.co.elvirel.happymailapp.customview.RadiusImageView) bindings[2]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tag of each expression-bound view once mapBindings has located it.
        this.listrowBoardTvTypeLabel.setTag(null);
        this.listrowTypeLogBalloon.setTag(null);
        this.listrowTypeLogFrameBalloon.setTag(null);
        this.listrowTypeLogFrameMemo.setTag(null);
        this.listrowTypeLogIvIcon.setTag(null);
        this.listrowTypeLogIvNew.setTag(null);
        this.listrowTypeLogTvComment.setTag(null);
        this.listrowTypeLogTvMemo.setTag(null);
        this.listrowTypeLogTvNoSelect.setTag(null);
        this.listrowTypeReceiveCheck.setTag(null);
        this.listrowTypeReceiveImage.setTag(null);
        this.listrowTypeReceiveRowOutframe.setTag(null);
        this.listrowTypeReceiveTvAgeValue.setTag(null);
        this.listrowTypeReceiveTvLastloginValue.setTag(null);
        this.listrowTypeReceiveTvNameValue.setTag(null);
        this.listrowTypeReceiveTvPlaceValue.setTag(null);
        // Tags the root with this binding so it can later be looked up from the root view.
        setRootTag(root);
        // Schedules the first full binding pass so the views show the initial variable values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True from a setter or invalidateAll call until the next executeBindings clears the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: data, 3: myIconSize
        if (1 == variableId) {
            setData((jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity) variable);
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
     * Sets bit 0x1 under the lock, then notifies property 1 and requests a rebind; several setter
     * calls before the pass collapse into one update.
     */
    public void setData(@Nullable jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Same pattern with bit 0x2 and property 3.
     */
    public void setMyIconSize(@Nullable java.lang.Integer MyIconSize) {
        this.mMyIconSize = MyIconSize;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the mask under the lock, so a setter running during this pass sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each derived value below keeps its default (null, false or 0) when its branch is
        // skipped.
        TypeLogProfileEntity data = mData;
        java.lang.Integer myIconSize = mMyIconSize;
        java.lang.String dataComment = null;
        java.lang.String dataMikakuninMsg = null;
        java.lang.String dataMemo = null;
        java.lang.String dataResidence = null;
        java.lang.String dataAge = null;
        java.lang.String dataSex = null;
        boolean dataIsDeleteMode = false;
        boolean dataIsChecked = false;
        java.lang.String emojiComment = null;
        boolean mikakuninMsgNotNull = false;
        boolean memoNotNull = false;
        boolean commentEmpty = false;
        boolean sexEqual2 = false;
        int checkVisibility = 0;
        Drawable balloonBackground = null;
        int myIconSizeUnboxed = 0;
        boolean commentNothing = false;
        boolean memoNotEmpty = false;
        boolean mikakuninMsgNotEmpty = false;
        boolean showMemo = false;
        int typeLabelVisibility = 0;
        int frameBalloonVisibility = 0;
        int frameMemoVisibility = 0;
        java.lang.String memoText = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // Entity changed or full refresh: everything derived from data is recomputed.
            if ((dirtyFlags & 0x5L) != 0) {
                // With a null entity every field stays null or false, so the age, place and type
                // label texts become null, the check box is unchecked and GONE, and the balloon
                // uses balloon_m.
                if (data != null) {
                    dataComment = data.getMember_comment();
                    dataMikakuninMsg = data.getMember_mikakunin_msg();
                    dataIsDeleteMode = data.getTransient_isDeleteMode();
                    dataMemo = data.getMember_memo();
                    dataResidence = data.getMember_residence();
                    dataSex = data.getMember_sex();
                    dataAge = data.getMember_age();
                    dataIsChecked = data.getTransient_isChecked();
                }
                // read EmojiUtils.emojiUnescaper(data.comment)
                emojiComment = EmojiUtils.emojiUnescaper(dataComment);
                mikakuninMsgNotNull = dataMikakuninMsg != null;
                memoNotNull = dataMemo != null;
                // Each branch below sets an outcome bit only in the local copy; later stages test
                // bits such as 0x20, 0x400, 0x10000 and 0x400000 to decide whether a dependent
                // value must be computed.
                if ((dirtyFlags & 0x5L) != 0) {
                    if (mikakuninMsgNotNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (dataIsDeleteMode) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (memoNotNull) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (dataIsChecked) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                // read data.comment.isEmpty()
                if (dataComment != null) {
                    commentEmpty = dataComment.isEmpty();
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (commentEmpty) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read data.sex.equals("2")
                if (dataSex != null) {
                    sexEqual2 = dataSex.equals("2");
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (sexEqual2) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

                // read data.isDeleteMode ? View.VISIBLE : View.GONE
                checkVisibility = ((dataIsDeleteMode) ? (View.VISIBLE) : (View.GONE));
                // read data.sex.equals("2") ? @drawable/balloon_w : @drawable/balloon_m
                balloonBackground = ((sexEqual2) ? (AppCompatResources.getDrawable(listrowTypeLogBalloon.getContext(), R.drawable.balloon_w)) : (AppCompatResources.getDrawable(listrowTypeLogBalloon.getContext(), R.drawable.balloon_m)));
            }
            // safeUnbox turns a null size into 0, the value nicknameSettings then receives.
            myIconSizeUnboxed = ViewDataBinding.safeUnbox(myIconSize);
        }
        // For a non-null, non-empty comment, compares it with the string_nothing resource; a
        // comment equal to that text sets commentNothing and makes the balloon frame INVISIBLE.
        if ((dirtyFlags & 0x20L) != 0) {
                if (dataComment != null) {
                    // read data.comment.equals(@string/string_nothing)
                    commentNothing = dataComment.equals(listrowTypeLogFrameBalloon.getResources().getString(R.string.string_nothing));
                }
        }
        // Reached only for a non-null memo, so the null fallback inside never applies; a null memo
        // keeps memoNotEmpty false.
        if ((dirtyFlags & 0x10000L) != 0) {
                // read !data.memo.isEmpty()
                memoNotEmpty = !((dataMemo != null) ? (dataMemo.isEmpty()) : (false));
        }
        // Example: message "x" gives true and a VISIBLE label; "" gives false, so the label is
        // GONE although its text is still set.
        if ((dirtyFlags & 0x400L) != 0) {
                // read !data.mikakunin_msg.isEmpty()
                mikakuninMsgNotEmpty = !((dataMikakuninMsg != null) ? (dataMikakuninMsg.isEmpty()) : (false));
        }

        // Merges the comment checks, so an empty comment counts as nothing without the resource
        // lookup; null message or memo forces their not-empty flags false.
        if ((dirtyFlags & 0x5L) != 0) {
            if (commentEmpty) {
                    commentNothing = true;
            }
            if (!mikakuninMsgNotNull) {
                    mikakuninMsgNotEmpty = false;
            }
            if (!memoNotNull) {
                    memoNotEmpty = false;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                    if (commentNothing) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                    if (mikakuninMsgNotEmpty) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                    if (memoNotEmpty) {
                            // A non-empty memo sets 0x400000, which enables the memo unescape step
                            // below.
                            dirtyFlags = dirtyFlags | 0x1000L | 0x400000L;
                    }
                    else {
                            dirtyFlags = dirtyFlags | 0x800L | 0x200000L;
                    }
            }

            typeLabelVisibility = ((mikakuninMsgNotEmpty) ? (View.VISIBLE) : (View.GONE));
            showMemo = memoNotEmpty;
            // an empty or "nothing" comment hides the balloon but keeps its space
            frameBalloonVisibility = ((commentNothing) ? (View.INVISIBLE) : (View.VISIBLE));
            frameMemoVisibility = ((memoNotEmpty) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x400000L) != 0) {
                // read EmojiUtils.emojiUnescaper(data.memo)
                memoText = EmojiUtils.emojiUnescaper(dataMemo);
        }
        // On an entity pass, an absent or empty memo shows "" instead of stale text; outside such
        // a pass memoText is unused because the view block below is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
                if (!showMemo) {
                    memoText = "";
                }
        }
        else {
                memoText = null;
        }

        // Applies every entity-derived value; the TypeLogBindingUtilsKt helpers receive the whole
        // entity, possibly null, for the icon, new mark, no-select label, thumbnail and last-login
        // views.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(listrowBoardTvTypeLabel, dataMikakuninMsg);
            listrowBoardTvTypeLabel.setVisibility(typeLabelVisibility);
            ViewBindingAdapter.setBackground(listrowTypeLogBalloon, balloonBackground);
            listrowTypeLogFrameBalloon.setVisibility(frameBalloonVisibility);
            listrowTypeLogFrameMemo.setVisibility(frameMemoVisibility);
            TypeLogBindingUtilsKt.iconSettings(listrowTypeLogIvIcon, data);
            TypeLogBindingUtilsKt.newMarkSettings(listrowTypeLogIvNew, data);
            TextViewBindingAdapter.setText(listrowTypeLogTvComment, emojiComment);
            TextViewBindingAdapter.setText(listrowTypeLogTvMemo, memoText);
            TypeLogBindingUtilsKt.noIconSettings(listrowTypeLogTvNoSelect, data);
            CompoundButtonBindingAdapter.setChecked(listrowTypeReceiveCheck, dataIsChecked);
            listrowTypeReceiveCheck.setVisibility(checkVisibility);
            TypeLogBindingUtilsKt.thumbnailSettings(listrowTypeReceiveImage, data);
            TextViewBindingAdapter.setText(listrowTypeReceiveTvAgeValue, dataAge);
            TypeLogBindingUtilsKt.lastDateSettings(listrowTypeReceiveTvLastloginValue, data);
            TextViewBindingAdapter.setText(listrowTypeReceiveTvPlaceValue, dataResidence);
        }
        // Runs for an entity change, an icon size change or a full refresh, since the nickname
        // depends on both; e.g. setMyIconSize(48) alone sets only 0x2, skips every block above and
        // calls nicknameSettings with the current entity and 48.
        if ((dirtyFlags & 0x7L) != 0) {
            TypeLogBindingUtilsKt.nicknameSettings(listrowTypeReceiveTvNameValue, data, myIconSizeUnboxed);
        }
    }
}
