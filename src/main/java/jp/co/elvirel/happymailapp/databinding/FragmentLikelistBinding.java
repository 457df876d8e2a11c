/*
 * Declares the binding for the like-list fragment layout: one final public reference per view with
 * an ID, plus a bindable view model slot. The constructor receives all the views from a subclass
 * that has already located them in the inflated hierarchy. The static inflate and bind overloads
 * are the entry points. The overloads without a component delegate to the ones that take one,
 * passing DataBindingUtil's default component, and all of them end in library calls keyed to
 * R.layout.fragment_likelist. After creation, callers supply the view model through setViewModel,
 * which the subclass implements.
 */
package jp.co.elvirel.happymailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.customview.PressableImageButton;
import jp.co.elvirel.happymailapp.src.likelist.LikeListViewModel;

public abstract class FragmentLikelistBinding extends ViewDataBinding {
  /**
   * Every view field here is assigned exactly once in the constructor and never changes, so the
   * references stay valid for as long as the binding's root view exists.
   */
  @NonNull
  public final AppCompatTextView emptyView;

  @NonNull
  public final AppCompatTextView emptyselfView;

  @NonNull
  public final AppCompatButton likelistBtnReceive;

  @NonNull
  public final AppCompatButton likelistBtnSelf;

  /**
   * The Guideline fields are ConstraintLayout anchors; they are exposed for completeness, but no
   * binding expression in the concrete binding reads or writes them.
   */
  @NonNull
  public final Guideline likelistGlBtnLeft;

  @NonNull
  public final Guideline likelistGlBtnRight;

  @NonNull
  public final LinearLayout likelistReceive;

  @NonNull
  public final PressableImageButton likelistReceiveBtnDelete;

  @NonNull
  public final ImageButton likelistReceiveBtnDeleteDummy;

  @NonNull
  public final FrameLayout likelistReceiveFrameDelete;

  @NonNull
  public final Guideline likelistReceiveGlCountTodayLeft;

  @NonNull
  public final Guideline likelistReceiveGlCountTodayRight;

  @NonNull
  public final Guideline likelistReceiveGlCountTotalLeft;

  @NonNull
  public final Guideline likelistReceiveGlCountTotalRight;

  @NonNull
  public final Guideline likelistReceiveGlDeleteLeft;

  @NonNull
  public final Guideline likelistReceiveGlDeleteRight;

  @NonNull
  public final SwipeRefreshLayout likelistReceiveRefreshWidgetReceive;

  @NonNull
  public final RecyclerView likelistReceiveRvReceive;

  /**
   * Only this view and likelistReceiveTvCountTotal have their text driven by data binding, from
   * LiveData counts on the view model; every other field is a plain reference for fragment code to
   * use.
   */
  @NonNull
  public final AppCompatTextView likelistReceiveTvCountToday;

  @NonNull
  public final AppCompatTextView likelistReceiveTvCountTodayUnit;

  @NonNull
  public final AppCompatTextView likelistReceiveTvCountTotal;

  @NonNull
  public final AppCompatTextView likelistReceiveTvCountTotalUnit;

  @NonNull
  public final LinearLayout likelistSelf;

  @NonNull
  public final LinearLayout likelistSelfLine;

  @NonNull
  public final SwipeRefreshLayout likelistSelfRefreshWidget;

  @NonNull
  public final RecyclerView likelistSelfRv;

  @Bindable
  protected LikeListViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to reserve; the concrete
   * binding passes 2, one per observed LiveData count.
   */
  protected FragmentLikelistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView emptyView, AppCompatTextView emptyselfView,
      AppCompatButton likelistBtnReceive, AppCompatButton likelistBtnSelf,
      Guideline likelistGlBtnLeft, Guideline likelistGlBtnRight, LinearLayout likelistReceive,
      PressableImageButton likelistReceiveBtnDelete, ImageButton likelistReceiveBtnDeleteDummy,
      FrameLayout likelistReceiveFrameDelete, Guideline likelistReceiveGlCountTodayLeft,
      Guideline likelistReceiveGlCountTodayRight, Guideline likelistReceiveGlCountTotalLeft,
      Guideline likelistReceiveGlCountTotalRight, Guideline likelistReceiveGlDeleteLeft,
      Guideline likelistReceiveGlDeleteRight,
      SwipeRefreshLayout likelistReceiveRefreshWidgetReceive,
      RecyclerView likelistReceiveRvReceive, AppCompatTextView likelistReceiveTvCountToday,
      AppCompatTextView likelistReceiveTvCountTodayUnit, AppCompatTextView likelistReceiveTvCountTotal,
      AppCompatTextView likelistReceiveTvCountTotalUnit, LinearLayout likelistSelf,
      LinearLayout likelistSelfLine, SwipeRefreshLayout likelistSelfRefreshWidget,
      RecyclerView likelistSelfRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.emptyselfView = emptyselfView;
    this.likelistBtnReceive = likelistBtnReceive;
    this.likelistBtnSelf = likelistBtnSelf;
    this.likelistGlBtnLeft = likelistGlBtnLeft;
    this.likelistGlBtnRight = likelistGlBtnRight;
    this.likelistReceive = likelistReceive;
    this.likelistReceiveBtnDelete = likelistReceiveBtnDelete;
    this.likelistReceiveBtnDeleteDummy = likelistReceiveBtnDeleteDummy;
    this.likelistReceiveFrameDelete = likelistReceiveFrameDelete;
    this.likelistReceiveGlCountTodayLeft = likelistReceiveGlCountTodayLeft;
    this.likelistReceiveGlCountTodayRight = likelistReceiveGlCountTodayRight;
    this.likelistReceiveGlCountTotalLeft = likelistReceiveGlCountTotalLeft;
    this.likelistReceiveGlCountTotalRight = likelistReceiveGlCountTotalRight;
    this.likelistReceiveGlDeleteLeft = likelistReceiveGlDeleteLeft;
    this.likelistReceiveGlDeleteRight = likelistReceiveGlDeleteRight;
    this.likelistReceiveRefreshWidgetReceive = likelistReceiveRefreshWidgetReceive;
    this.likelistReceiveRvReceive = likelistReceiveRvReceive;
    this.likelistReceiveTvCountToday = likelistReceiveTvCountToday;
    this.likelistReceiveTvCountTodayUnit = likelistReceiveTvCountTodayUnit;
    this.likelistReceiveTvCountTotal = likelistReceiveTvCountTotal;
    this.likelistReceiveTvCountTotalUnit = likelistReceiveTvCountTotalUnit;
    this.likelistSelf = likelistSelf;
    this.likelistSelfLine = likelistSelfLine;
    this.likelistSelfRefreshWidget = likelistSelfRefreshWidget;
    this.likelistSelfRv = likelistSelfRv;
  }

  /**
   * The generated subclass stores the model, marks it dirty and schedules a rebind. Null is
   * accepted and leaves both bound count texts empty on the next pass.
   */
  public abstract void setViewModel(@Nullable LikeListViewModel viewModel);

  @Nullable
  public LikeListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLikelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters and, when attachToRoot is true, also becomes the parent of
    // the inflated views.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentLikelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fragment_likelist layout and returns the binding created for
    // it, typed by the explicit generic argument.
    return ViewDataBinding.<FragmentLikelistBinding>inflateInternal(inflater, R.layout.fragment_likelist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLikelistBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the matching overload inflates with a null root and no
    // attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentLikelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because root is null and attachToRoot false, the views come back detached; the caller must
    // add getRoot() to a container itself.
    return ViewDataBinding.<FragmentLikelistBinding>inflateInternal(inflater, R.layout.fragment_likelist, null, false, component);
  }

  public static FragmentLikelistBinding bind(@NonNull View view) {
    // Used when the fragment_likelist hierarchy was inflated by other means; delegates with the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentLikelistBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves the binding for the given layout ID, and the cast assumes the view
    // really came from that layout.
    return (FragmentLikelistBinding)bind(component, view, R.layout.fragment_likelist);
  }
}
