/*
 * Declares the views of one listrow_fixed_sentence row and the TemplateCreateEntity it shows. It
 * has the same inflate and bind factories as the other bindings, all keyed to that layout
 * resource. A concrete subclass supplies the views through the protected constructor and
 * implements setData, which is how the entity gets into mData. getData simply hands back whatever
 * was last set, or null before any call.
 */
package jp.co.elvirel.happymailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiTextView;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.src.common.entity.TemplateCreateEntity;

public abstract class ListrowFixedSentenceBinding extends ViewDataBinding {
  @NonNull
  public final TextView listrowFixedFixedSentenceHeader1;

  @NonNull
  public final TextView listrowFixedFixedSentenceHeader2;

  @NonNull
  public final FrameLayout listrowFixedSentenceFrame;

  @NonNull
  public final TextView listrowFixedSentenceTvGenre;

  @NonNull
  public final EmojiTextView listrowFixedSentenceTvTitle;

  @Bindable
  protected TemplateCreateEntity mData;

  protected ListrowFixedSentenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView listrowFixedFixedSentenceHeader1, TextView listrowFixedFixedSentenceHeader2,
      FrameLayout listrowFixedSentenceFrame, TextView listrowFixedSentenceTvGenre,
      EmojiTextView listrowFixedSentenceTvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listrowFixedFixedSentenceHeader1 = listrowFixedFixedSentenceHeader1;
    this.listrowFixedFixedSentenceHeader2 = listrowFixedFixedSentenceHeader2;
    this.listrowFixedSentenceFrame = listrowFixedSentenceFrame;
    this.listrowFixedSentenceTvGenre = listrowFixedSentenceTvGenre;
    this.listrowFixedSentenceTvTitle = listrowFixedSentenceTvTitle;
  }

  /**
   * The subclass shown stores the value, marks it dirty and schedules a rebind; null is accepted.
   */
  public abstract void setData(@Nullable TemplateCreateEntity data);

  @Nullable
  public TemplateCreateEntity getData() {
    return mData;
  }

  @NonNull
  public static ListrowFixedSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListrowFixedSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Binds against the listrow_fixed_sentence layout, attaching to root only when attachToRoot is
    // true.
    return ViewDataBinding.<ListrowFixedSentenceBinding>inflateInternal(inflater, R.layout.listrow_fixed_sentence, root, attachToRoot, component);
  }

  @NonNull
  public static ListrowFixedSentenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListrowFixedSentenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Has no parent, so rows made this way take their layout parameters from whatever container
    // they are later added to.
    return ViewDataBinding.<ListrowFixedSentenceBinding>inflateInternal(inflater, R.layout.listrow_fixed_sentence, null, false, component);
  }

  public static ListrowFixedSentenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListrowFixedSentenceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListrowFixedSentenceBinding)bind(component, view, R.layout.listrow_fixed_sentence);
  }
}
