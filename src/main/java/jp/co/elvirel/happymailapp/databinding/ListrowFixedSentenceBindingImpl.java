/*
 * Shows a template's message in the row's title and caps the title at 4 lines when the template
 * type is 0, or at 99 lines for any other type. setData stores the entity, sets dirty bit 0x1,
 * notifies property 1 and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings
 * takes and clears the flags under the lock. It acts only when one of those two bits, checked with
 * mask 0x3, is set.
 */
package jp.co.elvirel.happymailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.src.common.entity.TemplateCreateEntity;

public class ListrowFixedSentenceBindingImpl extends ListrowFixedSentenceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the header and genre views are mapped by id; slot 0 (the frame) and slot 1 (the
        // title) are found by the tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listrow_fixed_fixed_sentence_header1, 2);
        sViewsWithIds.put(R.id.listrow_fixed_fixed_sentence_header2, 3);
        sViewsWithIds.put(R.id.listrow_fixed_sentence_tv_genre, 4);
    }
    // This allows execution of a minimal portion of the data binding code on every update.
    private long dirtyFlags = -1L;

    public ListrowFixedSentenceBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListrowFixedSentenceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (androidx.emoji.widget.EmojiTextView) bindings[1]
            );
        this.listrowFixedSentenceFrame.setTag(null);
        this.listrowFixedSentenceTvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 1 is the data property, the same id that notifyPropertyChanged uses below; any other
        // id returns false, and a variable of another type fails the cast.
        if (1 == variableId) {
            setData((TemplateCreateEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable TemplateCreateEntity Data) {
        this.mData = Data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means that a setData arriving after this
        // point marks them again for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String dataMsg = null;
        jp.co.elvirel.happymailapp.entity.CallTemplateEntity dataApiData = null;
        boolean dataTypeToStringZero = false;
        int dataTypeToString = 0;
        int dataTypeToStringOne = 0;

        jp.co.elvirel.happymailapp.src.common.entity.TemplateCreateEntity data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // When data is null, apiData stays null and the type stays 0, so the title gets
                // null text and 4 lines.
                if (data != null) {
                    // read data.apiData
                    dataApiData = data.getApiData();
                    // read data.type
                    dataTypeToString = data.getType();
                }


                if (dataApiData != null) {
                    // read data.apiData.msg
                    dataMsg = dataApiData.getMsg();
                }


                // read data.type == 0
                dataTypeToStringZero = (dataTypeToString) == (0);
            // Bits 0x4 and 0x8 record which branch of the type test was taken, but only in the
            // local copy.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataTypeToStringZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read data.type == 0 ? 4 : 99
                dataTypeToStringOne = ((dataTypeToStringZero) ? (4) : (99));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.listrowFixedSentenceTvTitle.setMaxLines(dataTypeToStringOne);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.listrowFixedSentenceTvTitle, dataMsg);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The entity itself is not observed, so changing its fields after setData does not refresh
        // the row until setData or invalidateAll runs again.
        return false;
    }
}
