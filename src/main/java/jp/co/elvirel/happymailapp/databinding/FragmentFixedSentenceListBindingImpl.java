/*
 * Builds the fixed-sentence list binding from an already inflated root. mapBindings walks the view
 * tree and fills a three-slot array, with the root at slot 0 and the ids listed in sViewsWithIds
 * at slots 1 and 2. The private constructor casts those slots and hands them to the superclass
 * fields. Construction then registers the binding on the root and marks it dirty so that a rebind
 * is requested, a rebind with nothing to set.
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
 * state, so all view setup happens in FixedSentenceListFragment.
 */
public class FragmentFixedSentenceListBindingImpl extends FragmentFixedSentenceListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout (found by its layout tag); the others by their ids.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the bindings indices read in the private constructor and stay
        // below the 3 passed to mapBindings.
        sViewsWithIds.put(R.id.fragment_fixed_sentence_list, 1);
        sViewsWithIds.put(R.id.fragment_fixed_sentence_create_btn, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with all bits set; invalidateAll narrows it to the one bit this binding uses.
     */
    private long mDirtyFlags = -1L;

    public FragmentFixedSentenceListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentFixedSentenceListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // After the root's layout tag is cleared, setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // Any set bit means executeBindings has not run since construction or the last
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is refused; false tells the caller nothing was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
