/*
 * Defines the binding contract for the listrow_type_log row layout: it holds a final reference to
 * each view in the row and two bindable variables, a TypeLogProfileEntity and an icon size. Rows
 * are obtained through the static inflate or bind factories, which hand the layout resource and a
 * binding component to ViewDataBinding. The concrete subclass's setters store the variables and
 * schedule a rebind, and that rebind pushes their values into the held views.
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
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity;

/**
 * The two variable setters are abstract; ListrowTypeLogBindingImpl implements them by storing the
 * value, flagging it dirty and requesting a rebind, while this class only exposes the views and
 * getters.
 */
public abstract class ListrowTypeLogBinding extends ViewDataBinding {
  /**
   * Shows the entity's mikakunin message; the implementation makes it GONE unless that message is
   * non-null and non-empty.
   */
  @NonNull
  public final TextView listrowBoardTvTypeLabel;

  @NonNull
  public final LinearLayout listrowTypeLogBalloon;

  @NonNull
  public final FrameLayout listrowTypeLogFrameBalloon;

  @NonNull
  public final FrameLayout listrowTypeLogFrameMemo;

  @NonNull
  public final ImageView listrowTypeLogIvArrow;

  @NonNull
  public final ImageView listrowTypeLogIvIcon;

  @NonNull
  public final ImageView listrowTypeLogIvMemoIcon;

  @NonNull
  public final ImageView listrowTypeLogIvNew;

  @NonNull
  public final LinearLayout listrowTypeLogMemo;

  @NonNull
  public final EmojiTextView listrowTypeLogTvComment;

  @NonNull
  public final EmojiTextView listrowTypeLogTvMemo;

  @NonNull
  public final TextView listrowTypeLogTvNoSelect;

  /**
   * Receives the entity's checked flag and is VISIBLE only while the entity reports delete mode,
   * GONE otherwise.
   */
  @NonNull
  public final CheckBox listrowTypeReceiveCheck;

  @NonNull
  public final LinearLayout listrowTypeReceiveFrameInfo;

  @NonNull
  public final RadiusImageView listrowTypeReceiveImage;

  @NonNull
  public final ImageView listrowTypeReceiveIvLastloginIcon;

  @NonNull
  public final ImageView listrowTypeReceiveIvNameValueAndMailReady;

  @NonNull
  public final FrameLayout listrowTypeReceiveRowOutframe;

  @NonNull
  public final FrameLayout listrowTypeReceiveSwipeBtnDelete;

  @NonNull
  public final FrameLayout listrowTypeReceiveSwipeFrame;

  @NonNull
  public final TextView listrowTypeReceiveTvAgeValue;

  @NonNull
  public final TextView listrowTypeReceiveTvLastloginValue;

  @NonNull
  public final TextView listrowTypeReceiveTvNameValue;

  @NonNull
  public final TextView listrowTypeReceiveTvPlaceValue;

  /**
   * Last value given to setData, read back by getData and by the implementation's binding pass;
   * when null, every entity field is treated as null or false.
   */
  @Bindable
  protected TypeLogProfileEntity mData;

  /**
   * Icon size handed on to the nickname view; the implementation passes a null value on as 0.
   */
  @Bindable
  protected Integer mMyIconSize;

  /**
   * Receives the binding component, root, the count of observed local fields (0 in the
   * implementation) and each view already located by the subclass, and stores the views unchanged
   * in the final fields.
   */
  protected ListrowTypeLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView listrowBoardTvTypeLabel, LinearLayout listrowTypeLogBalloon,
      FrameLayout listrowTypeLogFrameBalloon, FrameLayout listrowTypeLogFrameMemo,
      ImageView listrowTypeLogIvArrow, ImageView listrowTypeLogIvIcon,
      ImageView listrowTypeLogIvMemoIcon, ImageView listrowTypeLogIvNew,
      LinearLayout listrowTypeLogMemo, EmojiTextView listrowTypeLogTvComment,
      EmojiTextView listrowTypeLogTvMemo, TextView listrowTypeLogTvNoSelect,
      CheckBox listrowTypeReceiveCheck, LinearLayout listrowTypeReceiveFrameInfo,
      RadiusImageView listrowTypeReceiveImage, ImageView listrowTypeReceiveIvLastloginIcon,
      ImageView listrowTypeReceiveIvNameValueAndMailReady,
      FrameLayout listrowTypeReceiveRowOutframe, FrameLayout listrowTypeReceiveSwipeBtnDelete,
      FrameLayout listrowTypeReceiveSwipeFrame, TextView listrowTypeReceiveTvAgeValue,
      TextView listrowTypeReceiveTvLastloginValue, TextView listrowTypeReceiveTvNameValue,
      TextView listrowTypeReceiveTvPlaceValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listrowBoardTvTypeLabel = listrowBoardTvTypeLabel;
    this.listrowTypeLogBalloon = listrowTypeLogBalloon;
    this.listrowTypeLogFrameBalloon = listrowTypeLogFrameBalloon;
    this.listrowTypeLogFrameMemo = listrowTypeLogFrameMemo;
    this.listrowTypeLogIvArrow = listrowTypeLogIvArrow;
    this.listrowTypeLogIvIcon = listrowTypeLogIvIcon;
    this.listrowTypeLogIvMemoIcon = listrowTypeLogIvMemoIcon;
    this.listrowTypeLogIvNew = listrowTypeLogIvNew;
    this.listrowTypeLogMemo = listrowTypeLogMemo;
    this.listrowTypeLogTvComment = listrowTypeLogTvComment;
    this.listrowTypeLogTvMemo = listrowTypeLogTvMemo;
    this.listrowTypeLogTvNoSelect = listrowTypeLogTvNoSelect;
    this.listrowTypeReceiveCheck = listrowTypeReceiveCheck;
    this.listrowTypeReceiveFrameInfo = listrowTypeReceiveFrameInfo;
    this.listrowTypeReceiveImage = listrowTypeReceiveImage;
    this.listrowTypeReceiveIvLastloginIcon = listrowTypeReceiveIvLastloginIcon;
    this.listrowTypeReceiveIvNameValueAndMailReady = listrowTypeReceiveIvNameValueAndMailReady;
    this.listrowTypeReceiveRowOutframe = listrowTypeReceiveRowOutframe;
    this.listrowTypeReceiveSwipeBtnDelete = listrowTypeReceiveSwipeBtnDelete;
    this.listrowTypeReceiveSwipeFrame = listrowTypeReceiveSwipeFrame;
    this.listrowTypeReceiveTvAgeValue = listrowTypeReceiveTvAgeValue;
    this.listrowTypeReceiveTvLastloginValue = listrowTypeReceiveTvLastloginValue;
    this.listrowTypeReceiveTvNameValue = listrowTypeReceiveTvNameValue;
    this.listrowTypeReceiveTvPlaceValue = listrowTypeReceiveTvPlaceValue;
  }

  /**
   * Besides storing the entity, the implementation marks it dirty and requests a rebind, so the
   * views change on the next binding pass rather than during this call.
   */
  public abstract void setData(@Nullable TypeLogProfileEntity data);

  @Nullable
  public TypeLogProfileEntity getData() {
    return mData;
  }

  /**
   * Same deferred update as setData, but only the nickname view depends on this value.
   */
  public abstract void setMyIconSize(@Nullable Integer myIconSize);

  @Nullable
  public Integer getMyIconSize() {
    return mMyIconSize;
  }

  /**
   * Inflates R.layout.listrow_type_log with the default component; with attachToRoot true the row
   * is added to root, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ListrowTypeLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant taking an explicit binding component; the three-argument overload passes
   * DataBindingUtil.getDefaultComponent() here.
   */
  @Deprecated
  @NonNull
  public static ListrowTypeLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListrowTypeLogBinding>inflateInternal(inflater, R.layout.listrow_type_log, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, through the component overload below.
   */
  @NonNull
  public static ListrowTypeLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListrowTypeLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListrowTypeLogBinding>inflateInternal(inflater, R.layout.listrow_type_log, null, false, component);
  }

  /**
   * Wraps an already inflated listrow_type_log view instead of inflating a new one.
   */
  public static ListrowTypeLogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of ViewDataBinding.bind for this layout id to this type.
   */
  @Deprecated
  public static ListrowTypeLogBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListrowTypeLogBinding)bind(component, view, R.layout.listrow_type_log);
  }
}
