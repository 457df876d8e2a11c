/*
 * Gives typed access to the fixed-sentence list layout's create button and RecyclerView and offers
 * static inflate and bind entry points. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout's id, and both bind overloads end in
 * ViewDataBinding.bind. The overloads without a component pass DataBindingUtil's default
 * component. A concrete subclass fills the two final fields from the views it finds when the
 * binding is built.
 */
package jp.co.elvirel.happymailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.elvirel.happymailapp.R;

/**
 * Binding for R.layout.fragment_fixed_sentence_list: the list of fixed sentences and the button
 * that creates a new one. The layout has no variables.
 */
public abstract class FragmentFixedSentenceListBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton fragmentFixedSentenceCreateBtn;

  @NonNull
  public final RecyclerView fragmentFixedSentenceList;

  /**
   * _localFieldCount sizes the set of observable fields the binding watches; the concrete subclass
   * passes 0.
   */
  protected FragmentFixedSentenceListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton fragmentFixedSentenceCreateBtn, RecyclerView fragmentFixedSentenceList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentFixedSentenceCreateBtn = fragmentFixedSentenceCreateBtn;
    this.fragmentFixedSentenceList = fragmentFixedSentenceList;
  }

  @NonNull
  public static FragmentFixedSentenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFixedSentenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; either way the binding, not root,
    // is returned.
    return ViewDataBinding.<FragmentFixedSentenceListBinding>inflateInternal(inflater, R.layout.fragment_fixed_sentence_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFixedSentenceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFixedSentenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches binding.getRoot() itself.
    return ViewDataBinding.<FragmentFixedSentenceListBinding>inflateInternal(inflater, R.layout.fragment_fixed_sentence_list, null, false, component);
  }

  public static FragmentFixedSentenceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFixedSentenceListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells data binding which binding class to build for this view.
    return (FragmentFixedSentenceListBinding)bind(component, view, R.layout.fragment_fixed_sentence_list);
  }
}
