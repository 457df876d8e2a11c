/*
 * Creates the footmark binding from an inflated root. mapBindings fills a slot array from the
 * tagged root and the view ids in sViewsWithIds. The private constructor casts each slot to the
 * type the superclass expects and passes them in the superclass's parameter order, which is not
 * the slot order. Construction ends by storing the binding on the root and requesting a rebind.
 * That rebind has no expressions to evaluate.
 */
package jp.co.elvirel.happymailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.elvirel.happymailapp.R;

/**
 * Binding for a layout with no variables and no expressions: executeBindings only clears the dirty
 * state, so all view setup happens in FootMarkFragment.
 */
public class FragmentFootmarkBindingImpl extends FragmentFootmarkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout (found by its layout tag); every other view by its id.
        sViewsWithIds = new SparseIntArray();
        // Each slot number is the index the private constructor reads. Adding a view needs a new
        // slot here, a larger count for mapBindings, and a matching cast and superclass argument.
        sViewsWithIds.put(R.id.footmark_btn_receive, 1);
        sViewsWithIds.put(R.id.footmark_btn_self, 2);
        sViewsWithIds.put(R.id.footmark_receive, 3);
        sViewsWithIds.put(R.id.footmark_receive_tv_count_today, 4);
        sViewsWithIds.put(R.id.footmark_receive_tv_count_total, 5);
        sViewsWithIds.put(R.id.frame_select_all_receive, 6);
        sViewsWithIds.put(R.id.check_box_all_select_receive, 7);
        sViewsWithIds.put(R.id.list_margin_edit_mode_receive, 8);
        sViewsWithIds.put(R.id.footmark_receive_refresh_widget, 9);
        sViewsWithIds.put(R.id.footmark_receive_rv, 10);
        sViewsWithIds.put(R.id.layout_empty_state_receive, 11);
        sViewsWithIds.put(R.id.footmark_self_line, 12);
        sViewsWithIds.put(R.id.footmark_self, 13);
        sViewsWithIds.put(R.id.frame_select_all_self, 14);
        sViewsWithIds.put(R.id.check_box_all_select_self, 15);
        sViewsWithIds.put(R.id.list_margin_edit_mode_self, 16);
        sViewsWithIds.put(R.id.footmark_self_refresh_widget, 17);
        sViewsWithIds.put(R.id.footmark_self_rv, 18);
        sViewsWithIds.put(R.id.layout_empty_state_self, 19);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public FragmentFootmarkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots cover indices 0 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentFootmarkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed. Arguments follow the superclass parameter
        // order, so slot 7, the receive checkbox, comes first, and slot 1, the receive button,
        // comes third.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.CheckBox) bindings[15]
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.view.View) bindings[12]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[16]
            );
        // Slot 0 is the root itself; the cast requires the layout's root to be a LinearLayout, or
        // construction throws ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and requests a rebind, so hasPendingBindings reports true
        // until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, from construction or invalidateAll until
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable id is accepted; false tells the caller the id was not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the same lock that invalidateAll and hasPendingBindings hold, so a
            // concurrent check sees the flags either pending or cleared.
            mDirtyFlags = 0;
        }
    }
}
