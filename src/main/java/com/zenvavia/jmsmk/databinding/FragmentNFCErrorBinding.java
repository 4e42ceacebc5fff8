/*
 * Typed handle on the views of the fragment_n_f_c_error layout. It holds the toolbar, two images,
 * four TextViews and a status-bar view as public final fields. Its static factories either inflate
 * that layout or attach to a view already inflated from it. Each factory ends in ViewDataBinding's
 * inflateInternal or bind with the same layout id, and returns the result typed as this class.
 */
package com.zenvavia.jmsmk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvavia.jmsmk.R;

/**
 * Abstract so that a subclass finds the views; callers hold this type and read the fields, which
 * are set once in the constructor and never reassigned.
 */
public abstract class FragmentNFCErrorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivStatusBg;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vStatusBar;

  /**
   * The subclass finds the views and passes them in; _localFieldCount is passed straight to
   * ViewDataBinding.
   */
  protected FragmentNFCErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ImageView ivStatusBg, Toolbar toolbar, TextView tv1, TextView tv2,
      TextView tvRight, TextView tvTitle, View vStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivStatusBg = ivStatusBg;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.vStatusBar = vStatusBar;
  }

  @NonNull
  public static FragmentNFCErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and the caller
    // must attach it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNFCErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNFCErrorBinding>inflateInternal(inflater, R.layout.fragment_n_f_c_error, null, false, component);
  }

  @NonNull
  public static FragmentNFCErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNFCErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNFCErrorBinding>inflateInternal(inflater, R.layout.fragment_n_f_c_error, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNFCErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNFCErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of fragment_n_f_c_error; the lookup result is cast to this
    // type.
    return (FragmentNFCErrorBinding)bind(component, view, R.layout.fragment_n_f_c_error);
  }
}
