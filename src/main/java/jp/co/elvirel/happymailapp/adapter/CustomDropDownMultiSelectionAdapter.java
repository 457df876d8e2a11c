/*
 * Extends the single-choice drop-down adapter so several rows can be ticked at once, keeping one
 * Boolean flag per item in a list that runs in parallel with the adapter's items. Each add,
 * insert, remove and clear passes to the base adapter and then mirrors the change in the flag
 * list, so flag i describes item i. Tapping a drop-down row flips its flag through
 * setMultiSelection, which refuses to select past the maximum, then notifies the ItemClickListener
 * and recolours the row. The closed spinner shows the topmost selected item, or position 0 when
 * nothing is selected.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.elvirel.happymailapp.R;

/**
 * 複数選択ができるDropDownのAdapter
 * Boolean型のリストで選択状態を管理する
 */
public abstract class CustomDropDownMultiSelectionAdapter<T> extends CustomDropDownAdapter<T> {

    /**
     * Android's stock spinner row layout; its root is a CheckedTextView, which getDropDownView
     * casts to.
     */
    private static final int mDropDownResId = android.R.layout.simple_spinner_dropdown_item;
    private static final int HORIZONTAL_PADDING_PIXEL = 40;
    /**
     * Integer.MAX_VALUE leaves the number of selectable rows without a practical limit.
     */
    private static final int DEFAULT_MAX_MULTI_SELECTION = Integer.MAX_VALUE;

    /**
     * One flag per adapter item in the same order; null until the first add, addAll or insert, so
     * remove, clear and the lookups expect one of those to have run.
     */
    private List<Boolean> mSelectedStateList;
    private int mMaxSelection = DEFAULT_MAX_MULTI_SELECTION;

    public CustomDropDownMultiSelectionAdapter(Context context, boolean isInitialSelected, int maxSelection) {
        super(context, isInitialSelected);
        this.mMaxSelection = maxSelection;
    }

    public CustomDropDownMultiSelectionAdapter(Context context, List<T> objects, boolean isInitialSelected, int maxSelection) {
        super(context, objects, isInitialSelected);
        this.mMaxSelection = maxSelection;
    }

    public CustomDropDownMultiSelectionAdapter(Context context, List<T> objects, boolean isInitialSelected) {
        this(context, objects, isInitialSelected, DEFAULT_MAX_MULTI_SELECTION);
    }

    public CustomDropDownMultiSelectionAdapter(Context context, boolean isInitialSelected) {
        this(context, isInitialSelected, DEFAULT_MAX_MULTI_SELECTION);
    }

    @Override
    public final void add(T object) {
        super.add(object);
        if (mSelectedStateList == null) {
            mSelectedStateList = new ArrayList<>();
        }
        mSelectedStateList.add(false);
    }

    @Override
    public final void addAll(Collection<? extends T> collection) {
        super.addAll(collection);
        if (mSelectedStateList == null) {
            mSelectedStateList = new ArrayList<>();
        }
        // Appends one false flag per new item so the flag list grows by the same count as the
        // items; e.g. adding three items after five gives flags 5 to 7, all false.
        mSelectedStateList.addAll(new ArrayList<>(Collections.nCopies(collection.size(), false)));
    }

    @Override
    public final void addAll(T... items) {
        super.addAll(items);
        if (mSelectedStateList == null) {
            mSelectedStateList = new ArrayList<>();
        }
        mSelectedStateList.addAll(new ArrayList<>(Collections.nCopies(items.length, false)));
    }

    @Override
    public final void insert(T object, int index) {
        super.insert(object, index);
        if (mSelectedStateList == null) {
            mSelectedStateList = new ArrayList<>();
        }
        // Shifts later flags right together with their items, so a selection at old index 2 moves
        // to 3 when inserting at 1.
        mSelectedStateList.add(index, false);
    }

    @Override
    public final void remove(T object) {
        // The position has to be read before super.remove, since afterwards the object is no
        // longer found; dropping the flag at that index shifts later flags left with their items.
        int index = getPosition(object);
        super.remove(object);
        mSelectedStateList.remove(index);
    }

    @Override
    public final void clear() {
        // Flags first: super.clear re-adds the placeholder through add, which gives it its flag.
        mSelectedStateList.clear();
        super.clear();
    }

    @Override
    public void sort(Comparator<? super T> comparator) {
        super.sort(comparator);
        // TODO : Sort by Selection Array
    }

    /**
     * The position argument is ignored: every call renders the row given by
     * getFirstSelectedPosition, so the closed spinner reflects the selection rather than the row
     * asked for.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 選択された中で、一番上の要素を表示する
        return super.getView(getFirstSelectedPosition(), convertView, parent);
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

        View view;
        final ViewHolder holder;
        final Context context = getContext();

        // A new row is a vertical LinearLayout holding the inflated text view and a 2-pixel grey
        // divider; the holder is stored as the row's tag so recycled rows skip inflation and
        // subclasses can reach the text view through getTag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            CheckedTextView textView = (CheckedTextView) inflater.inflate(mDropDownResId, parent, false);
            // 罫線
            View lineView = new View(context);
            lineView.setBackgroundColor(context.getResources().getColor(R.color.color_gray_2));
            lineView.setMinimumHeight(2);
            // レイアウト
            LinearLayout rowItem = new LinearLayout(context);
            rowItem.setOrientation(LinearLayout.VERTICAL);
            rowItem.addView(textView);
            rowItem.addView(lineView);

            holder = new ViewHolder();
            holder.rowItem = rowItem;
            holder.textView = textView;
            holder.lineView = lineView;

            rowItem.setTag(holder);
            view = rowItem;
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        ViewGroup.LayoutParams textViewParams = holder.textView.getLayoutParams();
        ViewGroup.LayoutParams lineViewParams = holder.lineView.getLayoutParams();
        // [未選択]行を隠す
        if (position == 0 && !isEnableDefaultSelection()) {
            // Row 0 is the unselected placeholder when default selection is off; zero heights
            // collapse both text and divider so it takes no space but keeps its position index.
            textViewParams.height = 0;
            holder.textView.setLayoutParams(textViewParams);

            lineViewParams.height = 0;
            holder.lineView.setLayoutParams(lineViewParams);
        } else {
            // Row height is 37.5 scaled pixels, e.g. a scaledDensity of 2.0 gives 75 pixels;
            // WRAP_CONTENT and the divider height are set again because a recycled view may have
            // been the collapsed row 0.
            final float scale = context.getResources().getDisplayMetrics().scaledDensity;
            int listHeight = (int) (scale * 37.5);
            textViewParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder.textView.setLayoutParams(textViewParams);
            holder.textView.setTextSize(15);
            holder.textView.setHeight(listHeight);

            lineViewParams.height = 2;
            lineViewParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.lineView.setLayoutParams(lineViewParams);

            // background color
            if (isPositionSelected(position)) {
                // The background is set on every bind because a recycled view keeps the colour of
                // whichever row it showed last.
                view.setBackgroundColor(context.getResources().getColor(R.color.color_light_blue));
            } else {
                view.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            }
        }

        // The listener is replaced on every bind so it captures this call's position; a recycled
        // row would otherwise toggle the item it showed before.
        holder.rowItem.setOnClickListener((v) -> {
            // Only an accepted toggle notifies the listener and recolours the row; a refused
            // selection beyond the maximum leaves flag, colour and listener untouched.
            if (setMultiSelection(position)) {

                if (mItemClickListener != null) {
                    mItemClickListener.onClicked(position);
                }

                int backgroundColor;
                if (isPositionSelected(position)) {
                    backgroundColor = context.getResources().getColor(R.color.color_light_blue);
                } else {
                    backgroundColor = context.getResources().getColor(R.color.color_white);
                }
                holder.rowItem.setBackgroundColor(backgroundColor);
            }
        });

        return view;
    }

    @Override
    public final boolean isSelectedAnyItem() {
        return countSelection() > 0;
    }

    @Override
    public final void setSelectedPosition(int position) {
        // Flips the flag rather than setting it, so two calls for the same position restore the
        // original state, and the maximum is not consulted here.
        if (position >= mSelectedStateList.size()) {
            throw new IndexOutOfBoundsException("invalid position");
        }

        boolean selectedState = mSelectedStateList.get(position);
        mSelectedStateList.set(position, !selectedState);
    }

    /**
     * 複数選択の処理
     * @param position 選択項目番号
     * @return 選択の反映に成功したかどうか
     */
    private boolean setMultiSelection(int position) {
        // 選択＆解除の切り替え処理
        boolean selectedState = mSelectedStateList.get(position);
        if (!selectedState) {
            // Only a new selection is limited: with mMaxSelection 3 and three rows already on, 3 +
            // 1 > 3 refuses it, while turning a flag off is always allowed.
            if (countSelection() + 1 > mMaxSelection) {
                return false;
            }
        }

        mSelectedStateList.set(position, !selectedState);
        return true;
    }

    public final boolean isPositionSelected(int position) {

        if (position >= mSelectedStateList.size()) {
            throw new IndexOutOfBoundsException("invalid position");
        }
        return mSelectedStateList.get(position);
    }

    private int countSelection() {
        int result = 0;
        for (Boolean isSelected : mSelectedStateList) {
            if (isSelected) {
                result++;
            }
        }
        return result;
    }

    // 選択なしの場合は先頭を返す
    private int getFirstSelectedPosition() {
        // Scans from the top so the lowest selected index wins; e.g. flags false, true, true
        // return 1.
        for (int index = 0; index < mSelectedStateList.size(); index++) {
            if (mSelectedStateList.get(index)) {
                return index;
            }
        }
        return 0;
    }

    public interface ItemClickListener {
        void onClicked(int position);
    }
    /**
     * Called only after a tap in the drop-down actually changes a flag; when null, the tap still
     * toggles and recolours.
     */
    private ItemClickListener mItemClickListener;
    public final void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }
}
