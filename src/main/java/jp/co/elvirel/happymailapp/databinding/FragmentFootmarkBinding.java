/*
 * Gives typed access to every id-bearing view of the footmark layout and offers static inflate and
 * bind helpers. The views come in two parallel groups, named receive and self: each has a button,
 * a container, a select-all frame and checkbox, an edit-mode margin view, a refresh widget, a
 * RecyclerView and an empty-state view. The receive group also has two count texts, and the self
 * group has a line view. The helpers pass R.layout.fragment_footmark to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind, and the overloads without a component
 * use DataBindingUtil's default. A subclass supplies all nineteen views to the protected
 * constructor, which stores them in final fields.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.elvirel.happymailapp.R;

/**
 * Binding for R.layout.fragment_footmark: one final field per view with an id, fixed when the
 * binding is created. The layout has no variables.
 */
public abstract class FragmentFootmarkBinding extends ViewDataBinding {
  /**
   * One select-all checkbox exists per group; checkBoxAllSelectSelf is the self group's
   * counterpart.
   */
  @NonNull
  public final CheckBox checkBoxAllSelectReceive;

  @NonNull
  public final CheckBox checkBoxAllSelectSelf;

  @NonNull
  public final AppCompatButton footmarkBtnReceive;

  @NonNull
  public final AppCompatButton footmarkBtnSelf;

  /**
   * Container of the receive group; footmarkSelf is the matching container of the self group.
   */
  @NonNull
  public final LinearLayout footmarkReceive;

  @NonNull
  public final SwipeRefreshLayout footmarkReceiveRefreshWidget;

  /**
   * Each group has its own list, refresh widget and empty-state view, so the two groups can be
   * updated independently.
   */
  @NonNull
  public final RecyclerView footmarkReceiveRv;

  /**
   * footmarkReceiveTvCountToday and footmarkReceiveTvCountTotal have no counterparts in the self
   * group.
   */
  @NonNull
  public final AppCompatTextView footmarkReceiveTvCountToday;

  @NonNull
  public final AppCompatTextView footmarkReceiveTvCountTotal;

  @NonNull
  public final LinearLayout footmarkSelf;

  /**
   * Typed as plain View, like both empty-state and both margin views, so only View methods such as
   * setVisibility reach it without a cast.
   */
  @NonNull
  public final View footmarkSelfLine;

  @NonNull
  public final SwipeRefreshLayout footmarkSelfRefreshWidget;

  @NonNull
  public final RecyclerView footmarkSelfRv;

  @NonNull
  public final LinearLayout frameSelectAllReceive;

  @NonNull
  public final LinearLayout frameSelectAllSelf;

  @NonNull
  public final View layoutEmptyStateReceive;

  @NonNull
  public final View layoutEmptyStateSelf;

  @NonNull
  public final View listMarginEditModeReceive;

  @NonNull
  public final View listMarginEditModeSelf;

  /**
   * The view arguments come in the order the subclass pulls them from its bindings array.
   */
  protected FragmentFootmarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBoxAllSelectReceive, CheckBox checkBoxAllSelectSelf,
      AppCompatButton footmarkBtnReceive, AppCompatButton footmarkBtnSelf,
      LinearLayout footmarkReceive, SwipeRefreshLayout footmarkReceiveRefreshWidget,
      RecyclerView footmarkReceiveRv, AppCompatTextView footmarkReceiveTvCountToday,
      AppCompatTextView footmarkReceiveTvCountTotal, LinearLayout footmarkSelf,
      View footmarkSelfLine, SwipeRefreshLayout footmarkSelfRefreshWidget,
      RecyclerView footmarkSelfRv, LinearLayout frameSelectAllReceive,
      LinearLayout frameSelectAllSelf, View layoutEmptyStateReceive, View layoutEmptyStateSelf,
      View listMarginEditModeReceive, View listMarginEditModeSelf) {
    // Each argument lands in the field of the same name; the subclass must pass views in exactly
    // this order, since two arguments of the same type swapped would still compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBoxAllSelectReceive = checkBoxAllSelectReceive;
    this.checkBoxAllSelectSelf = checkBoxAllSelectSelf;
    this.footmarkBtnReceive = footmarkBtnReceive;
    this.footmarkBtnSelf = footmarkBtnSelf;
    this.footmarkReceive = footmarkReceive;
    this.footmarkReceiveRefreshWidget = footmarkReceiveRefreshWidget;
    this.footmarkReceiveRv = footmarkReceiveRv;
    this.footmarkReceiveTvCountToday = footmarkReceiveTvCountToday;
    this.footmarkReceiveTvCountTotal = footmarkReceiveTvCountTotal;
    this.footmarkSelf = footmarkSelf;
    this.footmarkSelfLine = footmarkSelfLine;
    this.footmarkSelfRefreshWidget = footmarkSelfRefreshWidget;
    this.footmarkSelfRv = footmarkSelfRv;
    this.frameSelectAllReceive = frameSelectAllReceive;
    this.frameSelectAllSelf = frameSelectAllSelf;
    this.layoutEmptyStateReceive = layoutEmptyStateReceive;
    this.layoutEmptyStateSelf = layoutEmptyStateSelf;
    this.listMarginEditModeReceive = listMarginEditModeReceive;
    this.listMarginEditModeSelf = listMarginEditModeSelf;
  }

  @NonNull
  public static FragmentFootmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the four-argument overload does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFootmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree joins root, but the binding is still what comes
    // back.
    return ViewDataBinding.<FragmentFootmarkBinding>inflateInternal(inflater, R.layout.fragment_footmark, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFootmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFootmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach binding.getRoot() itself.
    return ViewDataBinding.<FragmentFootmarkBinding>inflateInternal(inflater, R.layout.fragment_footmark, null, false, component);
  }

  public static FragmentFootmarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFootmarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root inflated from fragment_footmark; the layout id selects the
    // binding class.
    return (FragmentFootmarkBinding)bind(component, view, R.layout.fragment_footmark);
  }
}
