/*
 * Concrete binding for the like-list layout. It locates all views in one mapBindings pass, then
 * keeps the two count texts in step with the view model's LiveData. Dirty bits in mDirtyFlags
 * record what changed: a LiveData update (via onFieldChange), a new view model (setViewModel) or a
 * full invalidation. Each of those paths schedules a rebind. executeBindings later consumes the
 * bits, re-registers the observed LiveData and sets only the texts whose inputs are dirty. Changes
 * to the flags happen under the instance lock, so updates from any thread can mark work without
 * losing bits.
 */
package jp.co.elvirel.happymailapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.src.likelist.LikeListViewModel;

public class FragmentLikelistBindingImpl extends FragmentLikelistBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array. Slots 0 to 2 are absent from this
        // map: they are the root and the two bound count texts, placed by mapBindings without an
        // ID entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.likelist_gl_btn_left, 3);
        sViewsWithIds.put(R.id.likelist_gl_btn_right, 4);
        sViewsWithIds.put(R.id.likelist_btn_receive, 5);
        sViewsWithIds.put(R.id.likelist_btn_self, 6);
        sViewsWithIds.put(R.id.likelist_receive, 7);
        sViewsWithIds.put(R.id.likelist_receive_gl_count_today_left, 8);
        sViewsWithIds.put(R.id.likelist_receive_gl_count_today_right, 9);
        sViewsWithIds.put(R.id.likelist_receive_gl_count_total_left, 10);
        sViewsWithIds.put(R.id.likelist_receive_gl_count_total_right, 11);
        sViewsWithIds.put(R.id.likelist_receive_tv_count_today_unit, 12);
        sViewsWithIds.put(R.id.likelist_receive_tv_count_total_unit, 13);
        sViewsWithIds.put(R.id.likelist_receive_refresh_widget_receive, 14);
        sViewsWithIds.put(R.id.likelist_receive_rv_receive, 15);
        sViewsWithIds.put(R.id.empty_view, 16);
        sViewsWithIds.put(R.id.likelist_self_line, 17);
        sViewsWithIds.put(R.id.likelist_self, 18);
        sViewsWithIds.put(R.id.likelist_self_refresh_widget, 19);
        sViewsWithIds.put(R.id.likelist_self_rv, 20);
        sViewsWithIds.put(R.id.emptyself_view, 21);
        sViewsWithIds.put(R.id.likelist_receive_frame_delete, 22);
        sViewsWithIds.put(R.id.likelist_receive_gl_delete_left, 23);
        sViewsWithIds.put(R.id.likelist_receive_gl_delete_right, 24);
        sViewsWithIds.put(R.id.likelist_receive_btn_delete, 25);
        sViewsWithIds.put(R.id.likelist_receive_btn_delete_dummy, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit meanings: 0x1 means today's LiveData changed, 0x2 the total LiveData, 0x4 the view
     * model, and 0x8 invalidate-all. Starting at -1 means every bit is set until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public FragmentLikelistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the size of the bindings array, slots 0 to 26, which matches the highest index in
        // sViewsWithIds plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentLikelistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots, which executeBindings fills through
        // updateLiveDataRegistration with ids 0 and 1.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (jp.co.elvirel.happymailapp.customview.PressableImageButton) bindings[25]
            , (android.widget.ImageButton) bindings[26]
            , (android.widget.FrameLayout) bindings[22]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            );
        // These tags were only needed to find the views during mapping, so they are cleared now
        // that the views are held in fields.
        this.likelistReceiveTvCountToday.setTag(null);
        this.likelistReceiveTvCountTotal.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first full pass so both texts are filled even if no view model or LiveData
        // change ever arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x8 alone satisfies both text masks (0xd and
                // 0xe), so the other bits would add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4: variable id of viewModel
        if (4 == variableId) {
            setViewModel((LikeListViewModel) variable);
        }
        else {
            // A false result tells the caller this variable ID does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable LikeListViewModel ViewModel) {
        // The field is written before the dirty bit is set, so the rebind triggered below reads
        // the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // The 4 here is the same variable ID that setVariable matches, so observers of this
        // binding see the change under that ID.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0 is
        // today's count and 1 the total. A true result reports that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReceiveViewModelTodayReceivedLikeCount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelReceiveViewModelTotalReceivedLikeCount((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelReceiveViewModelTodayReceivedLikeCount(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelReceiveViewModelTodayReceivedLikeCount, int fieldId) {
        // 0: the whole value changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReceiveViewModelTotalReceivedLikeCount(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelReceiveViewModelTotalReceivedLikeCount, int fieldId) {
        // As for today's count, only a whole-value change is handled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so changes arriving while the texts are
        // being set leave fresh bits for the next pass and are not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelReceiveViewModelTotalReceivedLikeCountGetValue = null;
        java.lang.String viewModelReceiveViewModelTodayReceivedLikeCountGetValue = null;
        jp.co.elvirel.happymailapp.src.likelist.LikeListViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelReceiveViewModelTodayReceivedLikeCount = null;
        jp.co.elvirel.happymailapp.src.likelist.LikeListReceiveViewModel viewModelReceiveViewModel = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelReceiveViewModelTotalReceivedLikeCount = null;

        // 0xf is the union of all four bits, so the view model is read whenever anything at all is
        // dirty.
        if ((dirtyFlags & 0xfL) != 0) {


            // With a null view model, both LiveData references stay null, and the texts below are
            // set to null.
            if (viewModel != null) {
                // read viewModel.receiveViewModel
                viewModelReceiveViewModel = viewModel.getReceiveViewModel();
            }

            // 0xd is 0x1 or 0x4 or 0x8. For example, when only the total changed, the flags are
            // 0x2; 0x2 & 0xd is 0, so this branch is skipped, while 0x2 & 0xe is 2, so the total
            // branch runs.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModelReceiveViewModel != null) {
                        // read viewModel.receiveViewModel.todayReceivedLikeCount
                        viewModelReceiveViewModelTodayReceivedLikeCount = viewModelReceiveViewModel.getTodayReceivedLikeCount();
                    }
                    // Registration runs even with a null reference, so slot 0 always tracks the
                    // LiveData current for this model and not one left over from a replaced view
                    // model.
                    updateLiveDataRegistration(0, viewModelReceiveViewModelTodayReceivedLikeCount);


                    if (viewModelReceiveViewModelTodayReceivedLikeCount != null) {
                        // read viewModel.receiveViewModel.todayReceivedLikeCount.getValue()
                        viewModelReceiveViewModelTodayReceivedLikeCountGetValue = viewModelReceiveViewModelTodayReceivedLikeCount.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModelReceiveViewModel != null) {
                        // read viewModel.receiveViewModel.totalReceivedLikeCount
                        viewModelReceiveViewModelTotalReceivedLikeCount = viewModelReceiveViewModel.getTotalReceivedLikeCount();
                    }
                    // Same registration step for slot 1, the total count.
                    updateLiveDataRegistration(1, viewModelReceiveViewModelTotalReceivedLikeCount);


                    if (viewModelReceiveViewModelTotalReceivedLikeCount != null) {
                        // read viewModel.receiveViewModel.totalReceivedLikeCount.getValue()
                        viewModelReceiveViewModelTotalReceivedLikeCountGetValue = viewModelReceiveViewModelTotalReceivedLikeCount.getValue();
                    }
            }
        }
        // The same mask as above decides whether to write, so a text is only touched when its
        // LiveData, the view model or a full invalidation is dirty.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likelistReceiveTvCountToday, viewModelReceiveViewModelTodayReceivedLikeCountGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likelistReceiveTvCountTotal, viewModelReceiveViewModelTotalReceivedLikeCountGetValue);
        }
    }
}
