/*
 * A spinner that listens to its own selections. It copies the chosen position into a
 * CustomDropDownAdapter when one is set, and passes the selected item to an optional listener. It
 * also reports when its dropdown opens, through performClick, and when it closes, judged by the
 * window getting focus back.
 */
package jp.co.elvirel.happymailapp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import jp.co.elvirel.happymailapp.adapter.CustomDropDownAdapter;
import jp.co.elvirel.happymailapp.adapter.CustomDropDownMultiSelectionAdapter;

public class CustomDropDownSpinner extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {

    private static final int POSITION_SELECTED_NOTING = -1;

    private boolean mOpenInitiated = false;
    private OnSelectedItemChangedListener mOnSelectedItemChangedListener;
    private OnDropDownEventListener mDropDownEventListener;

    /**
     * Registers itself as the item-selected listener, so callers use
     * setOnSelectedItemChangedListener; replacing it through setOnItemSelectedListener would skip
     * the adapter bookkeeping.
     */
    public CustomDropDownSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        SpinnerAdapter adapter = this.getAdapter();
        if (adapter instanceof CustomDropDownAdapter) {
            // With a CustomDropDownAdapter, position 0 is neither stored nor reported unless that
            // adapter enables default selection; other adapters always report.
            if (position == 0 && !((CustomDropDownAdapter) adapter).isEnableDefaultSelection()) {
                return;
            }
            ((CustomDropDownAdapter) adapter).setSelectedPosition(position);
        }
        if (mOnSelectedItemChangedListener != null) {
            mOnSelectedItemChangedListener.onChanged(getItemAtPosition(position));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        SpinnerAdapter adapter = this.getAdapter();
        if (adapter instanceof CustomDropDownAdapter) {
            ((CustomDropDownAdapter) adapter).setSelectedPosition(POSITION_SELECTED_NOTING);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The open flag is set in performClick and cleared on the next focus gain, so onClosed
        // fires once per opening.
        if (hasFocus && mOpenInitiated) {
            mOpenInitiated = false;
            if (mDropDownEventListener != null) {
                mDropDownEventListener.onClosed();
            }
        }
    }

    @Override
    public final boolean performClick() {
        // open() also goes through here, so both tapped and programmatic openings set the flag and
        // call onOpened before the dropdown is shown.
        mOpenInitiated = true;
        if (mDropDownEventListener != null) {
            mDropDownEventListener.onOpened();
        }
        return super.performClick();
    }

    public final void open() {
        performClick();
    }

    public final boolean hasBeenOpened() {
        return mOpenInitiated;
    }

    /**
     * Scans positions in order and selects the first item equal to the argument, which must be
     * non-null because equals is called on it. Returns false and leaves the selection unchanged
     * when nothing matches.
     */
    public final boolean selectItem(Object object) {
        for (int i = 0; i < getCount(); i++) {
            if (object.equals(getItemAtPosition(i))) {
                setSelection(i);
                return true;
            }
        }
        return false;
    }

    public final void setOnSelectedItemChangedListener(OnSelectedItemChangedListener listener) {
        mOnSelectedItemChangedListener = listener;
    }

    public final void setDropDownEventListener(OnDropDownEventListener listener) {
        mDropDownEventListener = listener;
    }

    public interface OnSelectedItemChangedListener {
        void onChanged(Object object);
    }

    public interface OnDropDownEventListener {
        void onOpened();

        void onClosed();
    }

    /**
     * Only takes effect when a CustomDropDownMultiSelectionAdapter is already set; otherwise the
     * listener is dropped.
     */
    public void setMultiSelectionItemClickListener(CustomDropDownMultiSelectionAdapter.ItemClickListener listener) {
        SpinnerAdapter adapter = this.getAdapter();
        if (adapter instanceof CustomDropDownMultiSelectionAdapter) {
            ((CustomDropDownMultiSelectionAdapter) adapter).setItemClickListener(listener);
        }
    }

}
