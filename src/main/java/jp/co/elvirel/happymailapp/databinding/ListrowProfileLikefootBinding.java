/*
 * Declares the typed binding for the listrow_profile_likefoot row: final references to its views,
 * plus three bindable variables (a NewListProfileEntity, a Boolean and an Integer) that a subclass
 * turns into view state. Callers get an instance from inflate, which builds the view tree from the
 * layout resource, or from bind, which wraps a view tree that already exists. The overloads
 * without a component argument pass DataBindingUtil's default component. The setters are abstract,
 * so storing a variable and refreshing the views is left to the subclass, while the getters read
 * the protected fields directly.
 */
package jp.co.elvirel.happymailapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiTextView;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.customview.RadiusImageView;
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity;

/**
 * Callers hold this abstract type, and each factory casts what inflateInternal or bind returns for
 * this layout to it; every view field is assigned once in the constructor and cannot be
 * reassigned.
 */
public abstract class ListrowProfileLikefootBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView listrowDenylistIvLastloginIcon;

  @NonNull
  public final CheckBox listrowLikefootCheck;

  @NonNull
  public final LinearLayout listrowLikefootFrameAshiatoInfo;

  @NonNull
  public final LinearLayout listrowLikefootFrameInfo;

  @NonNull
  public final FrameLayout listrowLikefootFrameMemo;

  @NonNull
  public final RadiusImageView listrowLikefootImage;

  @NonNull
  public final ImageView listrowLikefootIvArrow;

  @NonNull
  public final ImageView listrowLikefootIvAshiatoInfo;

  @NonNull
  public final ImageView listrowLikefootIvIcon;

  @NonNull
  public final ImageView listrowLikefootIvMemoIcon;

  @NonNull
  public final ImageView listrowLikefootIvNew;

  @NonNull
  public final LinearLayout listrowLikefootLogBalloon;

  @NonNull
  public final FrameLayout listrowLikefootLogFrameBalloon;

  @NonNull
  public final EmojiTextView listrowLikefootLogTvComment;

  @NonNull
  public final LinearLayout listrowLikefootMemo;

  @NonNull
  public final FrameLayout listrowLikefootRowOutframe;

  @NonNull
  public final FrameLayout listrowLikefootSwipeBtnDelete;

  @NonNull
  public final FrameLayout listrowLikefootSwipeFrame;

  @NonNull
  public final TextView listrowLikefootTvAgeValue;

  @NonNull
  public final EmojiTextView listrowLikefootTvAshiatoInfo;

  @NonNull
  public final LinearLayout listrowLikefootTvHaveProfileMovie;

  @NonNull
  public final TextView listrowLikefootTvLastloginValue;

  @NonNull
  public final EmojiTextView listrowLikefootTvMemo;

  @NonNull
  public final TextView listrowLikefootTvNameValue;

  @NonNull
  public final TextView listrowLikefootTvNoSelect;

  @NonNull
  public final TextView listrowLikefootTvPlaceValue;

  @NonNull
  public final TextView textView;

  /**
   * Backing field for the row's entity, read by getData and written by the subclass's setData,
   * which also marks the bindings dirty; null until a value is set and may be set back to null.
   */
  @Bindable
  protected NewListProfileEntity mData;

  /**
   * Nullable flag; when the bindings run, a null value is unboxed as false before it reaches the
   * new-mark helper.
   */
  @Bindable
  protected Boolean mIsReceive;

  /**
   * Nullable size; when the bindings run, a null value is unboxed as 0 before it reaches the
   * nickname helper.
   */
  @Bindable
  protected Integer mMyIconSize;

  /**
   * Receives each view already located in the tree and stores it; _localFieldCount tells the base
   * class how many observable fields it tracks, and the subclass passes 0.
   */
  protected ListrowProfileLikefootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView2, ImageView listrowDenylistIvLastloginIcon, CheckBox listrowLikefootCheck,
      LinearLayout listrowLikefootFrameAshiatoInfo, LinearLayout listrowLikefootFrameInfo,
      FrameLayout listrowLikefootFrameMemo, RadiusImageView listrowLikefootImage,
      ImageView listrowLikefootIvArrow, ImageView listrowLikefootIvAshiatoInfo,
      ImageView listrowLikefootIvIcon, ImageView listrowLikefootIvMemoIcon,
      ImageView listrowLikefootIvNew, LinearLayout listrowLikefootLogBalloon,
      FrameLayout listrowLikefootLogFrameBalloon, EmojiTextView listrowLikefootLogTvComment,
      LinearLayout listrowLikefootMemo, FrameLayout listrowLikefootRowOutframe,
      FrameLayout listrowLikefootSwipeBtnDelete, FrameLayout listrowLikefootSwipeFrame,
      TextView listrowLikefootTvAgeValue, EmojiTextView listrowLikefootTvAshiatoInfo,
      LinearLayout listrowLikefootTvHaveProfileMovie, TextView listrowLikefootTvLastloginValue,
      EmojiTextView listrowLikefootTvMemo, TextView listrowLikefootTvNameValue,
      TextView listrowLikefootTvNoSelect, TextView listrowLikefootTvPlaceValue,
      TextView textView) {
    // The base class must be set up with the root and component first, so the view assignments
    // come after this call.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView2 = imageView2;
    this.listrowDenylistIvLastloginIcon = listrowDenylistIvLastloginIcon;
    this.listrowLikefootCheck = listrowLikefootCheck;
    this.listrowLikefootFrameAshiatoInfo = listrowLikefootFrameAshiatoInfo;
    this.listrowLikefootFrameInfo = listrowLikefootFrameInfo;
    this.listrowLikefootFrameMemo = listrowLikefootFrameMemo;
    this.listrowLikefootImage = listrowLikefootImage;
    this.listrowLikefootIvArrow = listrowLikefootIvArrow;
    this.listrowLikefootIvAshiatoInfo = listrowLikefootIvAshiatoInfo;
    this.listrowLikefootIvIcon = listrowLikefootIvIcon;
    this.listrowLikefootIvMemoIcon = listrowLikefootIvMemoIcon;
    this.listrowLikefootIvNew = listrowLikefootIvNew;
    this.listrowLikefootLogBalloon = listrowLikefootLogBalloon;
    this.listrowLikefootLogFrameBalloon = listrowLikefootLogFrameBalloon;
    this.listrowLikefootLogTvComment = listrowLikefootLogTvComment;
    this.listrowLikefootMemo = listrowLikefootMemo;
    this.listrowLikefootRowOutframe = listrowLikefootRowOutframe;
    this.listrowLikefootSwipeBtnDelete = listrowLikefootSwipeBtnDelete;
    this.listrowLikefootSwipeFrame = listrowLikefootSwipeFrame;
    this.listrowLikefootTvAgeValue = listrowLikefootTvAgeValue;
    this.listrowLikefootTvAshiatoInfo = listrowLikefootTvAshiatoInfo;
    this.listrowLikefootTvHaveProfileMovie = listrowLikefootTvHaveProfileMovie;
    this.listrowLikefootTvLastloginValue = listrowLikefootTvLastloginValue;
    this.listrowLikefootTvMemo = listrowLikefootTvMemo;
    this.listrowLikefootTvNameValue = listrowLikefootTvNameValue;
    this.listrowLikefootTvNoSelect = listrowLikefootTvNoSelect;
    this.listrowLikefootTvPlaceValue = listrowLikefootTvPlaceValue;
    this.textView = textView;
  }

  /**
   * Implementations store the value and request a rebind, so the views change on the next binding
   * pass, not during this call.
   */
  public abstract void setData(@Nullable NewListProfileEntity data);

  /**
   * Returns the last value given to setData, or null if none was set.
   */
  @Nullable
  public NewListProfileEntity getData() {
    return mData;
  }

  public abstract void setIsReceive(@Nullable Boolean isReceive);

  @Nullable
  public Boolean getIsReceive() {
    return mIsReceive;
  }

  public abstract void setMyIconSize(@Nullable Integer myIconSize);

  @Nullable
  public Integer getMyIconSize() {
    return mMyIconSize;
  }

  /**
   * Inflates a new row; with attachToRoot false the parent is used only to build layout
   * parameters, as with LayoutInflater.
   */
  @NonNull
  public static ListrowProfileLikefootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ListrowProfileLikefootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because the layout id passed is this binding's own layout.
    return (ListrowProfileLikefootBinding)inflateInternal(inflater, R.layout.listrow_profile_likefoot, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row is detached and gets no layout parameters from a parent.
   */
  @NonNull
  public static ListrowProfileLikefootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ListrowProfileLikefootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null as parent and false for attachToRoot, matching the single-argument overload
    // above.
    return (ListrowProfileLikefootBinding)inflateInternal(inflater, R.layout.listrow_profile_likefoot, null, false, component);
  }

  /**
   * Use when the view tree already exists, to get its binding instead of inflating a new one; the
   * default component is supplied.
   */
  public static ListrowProfileLikefootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ListrowProfileLikefootBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the library can create the binding class that matches it.
    return (ListrowProfileLikefootBinding)bind(component, view, R.layout.listrow_profile_likefoot);
  }
}
