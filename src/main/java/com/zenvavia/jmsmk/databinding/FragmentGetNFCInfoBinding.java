/*
 * Binding type for the NFC read-card layout, exposing just the status bar spacer view. It is
 * obtained through the static inflate and bind methods, which all resolve
 * R.layout.fragment_get_n_f_c_info. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.zenvavia.jmsmk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvavia.jmsmk.R;

/**
 * Binding for the fragment_get_n_f_c_info layout (the NFC read-card page).
 */
public abstract class FragmentGetNFCInfoBinding extends ViewDataBinding {
  /**
   * Set once from the view with id v_statusBar. The layout must keep that id for this non-null
   * field to hold a view.
   */
  @NonNull
  public final View vStatusBar;

  protected FragmentGetNFCInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View vStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vStatusBar = vStatusBar;
  }

  @NonNull
  public static FragmentGetNFCInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGetNFCInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the root view itself.
    return ViewDataBinding.<FragmentGetNFCInfoBinding>inflateInternal(inflater, R.layout.fragment_get_n_f_c_info, null, false, component);
  }

  @NonNull
  public static FragmentGetNFCInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGetNFCInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root, yet the returned binding still wraps this
    // layout's own root.
    return ViewDataBinding.<FragmentGetNFCInfoBinding>inflateInternal(inflater, R.layout.fragment_get_n_f_c_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGetNFCInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGetNFCInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from fragment_get_n_f_c_info.
    return (FragmentGetNFCInfoBinding)bind(component, view, R.layout.fragment_get_n_f_c_info);
  }
}
