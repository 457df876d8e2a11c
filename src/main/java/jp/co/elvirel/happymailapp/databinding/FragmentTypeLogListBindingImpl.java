/*
 * Finds the views of the type log list layout, passes them to the superclass constructor and runs
 * an empty binding cycle, because the layout declares no variables or expressions. The static
 * table maps view ids to slots of the array that mapBindings fills, and the private constructor
 * then picks each view out by its slot. dirtyFlags is guarded by synchronized(this). invalidateAll
 * sets it to a single bit and asks for a rebind. executeBindings only clears it, after which
 * hasPendingBindings reports false.
 */
package jp.co.elvirel.happymailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.elvirel.suteki_happy.R;

public class FragmentTypeLogListBindingImpl extends FragmentTypeLogListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 2 to 16; slots 0 and 1 hold the root LinearLayout and a FrameLayout,
        // which have no id here and are found by the tags the constructor clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_empty_state, 2);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.fragment_typelist_header, 3);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.fragment_typelist_gl_btn_left, 4);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.fragment_typelist_gl_btn_right, 5);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.fragment_typelist_btn_receive, 6);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.fragment_typelist_btn_self, 7);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.fragment_typelist_btn_mutual_love, 8);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.frame_select_all, 9);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.check_box_all_select, 10);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.fragment_typelist_refresh_widget, 11);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.fragment_typelist_receive_type, 12);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.fragment_typelist_self_type, 13);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.fragment_typelist_mutual_love_type, 14);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.type_log_base_type_animation_view, 15);
        sViewsWithIds.put(jp.co.elvirel.happymailapp.R.id.fragment_typelist_footer, 16);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    @NonNull
    private final android.widget.FrameLayout frameLayout;
    // This allows execution of a minimal portion of the data binding code on every update.
    private long dirtyFlags = -1L;

    public FragmentTypeLogListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 17 covers slots 0 through 16 of the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentTypeLogListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields, since nothing in this layout is watched for changes.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (android.view.View) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (jp.co.elvirel.happymailapp.customview.CommonHeaderView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[2]
            , (jp.co.elvirel.happymailapp.customview.HpmLottieView) bindings[15]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        // Stores this binding on the root view, so a later bind or lookup on that view returns it
        // instead of mapping the views again.
        setRootTag(root);
        // Marks everything dirty and schedules a first pass, which for this layout only resets the
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for the whole layout, as there are no variables that would need
                // bits of their own.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for every variableId and stores nothing, since the layout has no variables
        // to set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change does not call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
