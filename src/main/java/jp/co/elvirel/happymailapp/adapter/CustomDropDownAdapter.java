package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * Without default selection, position 0 holds a plain Object placeholder, shown as the "select
 * item" prompt and collapsed in the drop-down, so real items start at 1. The placeholder is not a
 * T, so getItemText must never receive it.
 */
public abstract class CustomDropDownAdapter<T> extends ArrayAdapter<T> {

    private static final int mDropDownResId = android.R.layout.simple_spinner_dropdown_item;
    //Whether this adapter has default selection
    private final boolean mDefaultSelection;
    // Stores current selected position
    private int mSelectedPos = 0;

    //Adds the given items to the drop down list
    public CustomDropDownAdapter(Context context, List<T> items, boolean hasSelected) {
        // A new ArrayList gives ArrayAdapter a mutable backing list. A fixed-size list would make
        // add and insert throw UnsupportedOperationException.
        super(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>());
        mDefaultSelection = hasSelected;
        // If don't have default selection, add a mock object and hide it
        if (!hasSelected)
            add((T) new Object());
        addAll(items);
    }

    //Items are taken from generateDropDownList()
    public CustomDropDownAdapter(Context context, boolean hasSelected) {
        super(context, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>());
        mDefaultSelection = hasSelected;
        // If don't have default selection, add a mock object and hide it
        if (!hasSelected)
            add((T) new Object());
        // This runs from the superclass constructor, so subclass fields are not yet initialised
        // when generateDropDownList is called.
        addAll(generateDropDownList());
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Get selected view
        final CheckedTextView tv = (CheckedTextView) super.getView(position, convertView, parent);
        if (position == 0 && !mDefaultSelection) {
            // When shown selected view at mock position -> make it "SELECT ITEM" initially
            tv.setText(getUnSelectedItemText());
            tv.setTextColor(getUnSelectedItemColor());
        } else {
            // When user switch item -> display selected value
            tv.setText(getItemText(getItem(position)));
        }
        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        final Context context = getContext();
        final CheckedTextView tv = (CheckedTextView) LayoutInflater.from(context).inflate(mDropDownResId, parent, false);
        View lineView = new View(context);
        lineView.setBackgroundColor(context.getResources().getColor(R.color.color_gray_2));
        // The divider is 2 pixels, not dp.
        lineView.setMinimumHeight(2);
        final LinearLayout rowItem = new LinearLayout(context);
        rowItem.setOrientation(LinearLayout.VERTICAL);
        // Both views are added before their layout params are read: addView assigns default
        // params, and before that getLayoutParams returns null.
        rowItem.addView(tv);
        rowItem.addView(lineView);

        // The placeholder row and its divider get zero height so it cannot be seen or picked.
        if (position == 0 && !mDefaultSelection) {
            final ViewGroup.LayoutParams textParam = tv.getLayoutParams();
            textParam.height = 0;
            tv.setLayoutParams(textParam);
            final ViewGroup.LayoutParams lineParam = lineView.getLayoutParams();
            lineParam.height = 0;
            lineView.setLayoutParams(lineParam);
        } else {
            tv.setText(getItemText(getItem(position)));
            // mSelectedPos changes only through setSelectedPosition, so the highlight follows what
            // the caller last set.
            if (position == mSelectedPos) {
                rowItem.setBackgroundColor(context.getResources().getColor(R.color.color_light_blue));
            } else {
                rowItem.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            }
        }

        return rowItem;
    }

    @Override
    public void clear() {
        super.clear();
        // The placeholder is re-added so position 0 stays reserved after clearing.
        if (!mDefaultSelection)
            add((T) new Object());
    }

    public final void replace(T object, int position) {
        if (object == null) {
            throw new IllegalArgumentException("Object cannot be null");
        }
        if (position < 0 || position > getCount() - 1) {
            throw new IndexOutOfBoundsException("Invalid item position");
        }
        // The list is rebuilt with the element at position swapped, so equal items elsewhere stay.
        // Position 0 can be replaced as well.
        final List<T> items = new ArrayList<>();
        for (int i = 0; i < getCount(); i++)
            items.add(getItem(i));
        items.set(position, object);
        super.clear();
        addAll(items);
    }

    public final void replaceAll(Collection<? extends T> collection) {
        if (collection == null)
            throw new IllegalArgumentException("Collection cannot be null");
        // An empty collection leaves current items untouched rather than clearing them.
        if (collection.isEmpty())
            return;
        clear();
        addAll(collection);
    }

    public void setSelectedPosition(int pos) {
        mSelectedPos = pos;
    }

    protected int getSelectedPosition() {
        return mSelectedPos;
    }

    public boolean isEnableDefaultSelection() {
        return mDefaultSelection;
    }

    //Just display item.toString(). Override this to display your custom values
    protected String getItemText(T item) {
        return item.toString();
    }

    public boolean isSelectedAnyItem() {
        // Always true with a default selection. Otherwise true once the selection has moved off
        // placeholder 0.
        return mSelectedPos != 0 || mDefaultSelection;
    }

    //Override this to display custom text when "SELECT ITEM"
    protected String getUnSelectedItemText() {
        return HpmContext.getContext().getResources().getString(R.string.string_select_item);
    }

    //Override this to display custom color when "SELECT ITEM"
    protected int getUnSelectedItemColor() {
        return HpmContext.getContext().getResources().getColor(R.color.color_blue_4);
    }

    //override this if you use constructor without passing List<T>
    protected abstract List<T> generateDropDownList();

    protected static class ViewHolder {
        public LinearLayout rowItem;
        public TextView textView;
        public View lineView;
    }
}
