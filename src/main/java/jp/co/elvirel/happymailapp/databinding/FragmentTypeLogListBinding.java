/*
 * Holds one final, typed reference to each view with an id in the fragment_type_log_list layout,
 * and offers static factories that produce a binding for that layout. The views are three buttons,
 * three RecyclerViews, a select-all checkbox with its frame, a swipe refresh widget, a header,
 * guidelines, a footer, an empty-state view and an animation view. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout resource, and both bind overloads end in
 * ViewDataBinding.bind. The overloads without a component argument supply DataBindingUtil's
 * default component. The fields are assigned once by the protected constructor, which a concrete
 * subclass calls with views it has already found, so none of them can be replaced later.
 */
package jp.co.elvirel.happymailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.customview.CommonHeaderView;
import jp.co.elvirel.happymailapp.customview.HpmLottieView;

public abstract class FragmentTypeLogListBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBoxAllSelect;

  @NonNull
  public final AppCompatButton fragmentTypelistBtnMutualLove;

  @NonNull
  public final AppCompatButton fragmentTypelistBtnReceive;

  @NonNull
  public final AppCompatButton fragmentTypelistBtnSelf;

  @NonNull
  public final View fragmentTypelistFooter;

  @NonNull
  public final Guideline fragmentTypelistGlBtnLeft;

  @NonNull
  public final Guideline fragmentTypelistGlBtnRight;

  @NonNull
  public final CommonHeaderView fragmentTypelistHeader;

  @NonNull
  public final RecyclerView fragmentTypelistMutualLoveType;

  @NonNull
  public final RecyclerView fragmentTypelistReceiveType;

  @NonNull
  public final SwipeRefreshLayout fragmentTypelistRefreshWidget;

  @NonNull
  public final RecyclerView fragmentTypelistSelfType;

  @NonNull
  public final LinearLayout frameSelectAll;

  @NonNull
  public final View layoutEmptyState;

  @NonNull
  public final HpmLottieView typeLogBaseTypeAnimationView;

  /**
   * The subclass passes the views in this parameter order, and _localFieldCount is the number of
   * observable fields it tracks; the subclass shown passes 0 because this layout binds no data.
   */
  protected FragmentTypeLogListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBoxAllSelect, AppCompatButton fragmentTypelistBtnMutualLove,
      AppCompatButton fragmentTypelistBtnReceive, AppCompatButton fragmentTypelistBtnSelf,
      View fragmentTypelistFooter, Guideline fragmentTypelistGlBtnLeft,
      Guideline fragmentTypelistGlBtnRight, CommonHeaderView fragmentTypelistHeader,
      RecyclerView fragmentTypelistMutualLoveType, RecyclerView fragmentTypelistReceiveType,
      SwipeRefreshLayout fragmentTypelistRefreshWidget, RecyclerView fragmentTypelistSelfType,
      LinearLayout frameSelectAll, View layoutEmptyState, HpmLottieView typeLogBaseTypeAnimationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBoxAllSelect = checkBoxAllSelect;
    this.fragmentTypelistBtnMutualLove = fragmentTypelistBtnMutualLove;
    this.fragmentTypelistBtnReceive = fragmentTypelistBtnReceive;
    this.fragmentTypelistBtnSelf = fragmentTypelistBtnSelf;
    this.fragmentTypelistFooter = fragmentTypelistFooter;
    this.fragmentTypelistGlBtnLeft = fragmentTypelistGlBtnLeft;
    this.fragmentTypelistGlBtnRight = fragmentTypelistGlBtnRight;
    this.fragmentTypelistHeader = fragmentTypelistHeader;
    this.fragmentTypelistMutualLoveType = fragmentTypelistMutualLoveType;
    this.fragmentTypelistReceiveType = fragmentTypelistReceiveType;
    this.fragmentTypelistRefreshWidget = fragmentTypelistRefreshWidget;
    this.fragmentTypelistSelfType = fragmentTypelistSelfType;
    this.frameSelectAll = frameSelectAll;
    this.layoutEmptyState = layoutEmptyState;
    this.typeLogBaseTypeAnimationView = typeLogBaseTypeAnimationView;
  }

  @NonNull
  public static FragmentTypeLogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component DataBindingUtil holds as its default, which is null unless the app has
    // set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTypeLogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when root is given but not
    // attached, root only supplies layout parameters, as with LayoutInflater.
    return ViewDataBinding.<FragmentTypeLogListBinding>inflateInternal(inflater, R.layout.fragment_type_log_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTypeLogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTypeLogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the layout's root view gets no layout
    // parameters from a parent until the caller adds it somewhere.
    return ViewDataBinding.<FragmentTypeLogListBinding>inflateInternal(inflater, R.layout.fragment_type_log_list, null, false, component);
  }

  public static FragmentTypeLogListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTypeLogListBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from this layout; the cast relies on bind returning the
    // binding class registered for fragment_type_log_list.
    return (FragmentTypeLogListBinding)bind(component, view, R.layout.fragment_type_log_list);
  }
}
