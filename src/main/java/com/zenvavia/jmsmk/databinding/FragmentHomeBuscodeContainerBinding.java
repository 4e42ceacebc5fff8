/*
 * Binding type for the bus code tab's container layout. It holds no view fields, so callers use
 * getRoot() to reach the host view. Every inflate and bind path ends in ViewDataBinding with
 * R.layout.fragment_home_buscode_container. The overloads without a component argument supply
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
 * Binding for the fragment_home_buscode_container layout (the bus code tab: its root is the
 * fragment host R.id.container).
 */
public abstract class FragmentHomeBuscodeContainerBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding, since no child views are exposed.
   */
  protected FragmentHomeBuscodeContainerBinding(Object _bindingComponent, View _root, int
      _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentHomeBuscodeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBuscodeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the view is returned detached.
    return ViewDataBinding.<FragmentHomeBuscodeContainerBinding>inflateInternal(inflater, R.layout.fragment_home_buscode_container, null, false, component);
  }

  @NonNull
  public static FragmentHomeBuscodeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBuscodeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given with attachToRoot false, root only supplies layout params for the
    // inflated view.
    return ViewDataBinding.<FragmentHomeBuscodeContainerBinding>inflateInternal(inflater, R.layout.fragment_home_buscode_container, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBuscodeContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBuscodeContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a fragment_home_buscode_container inflation. The cast narrows the base
    // result.
    return (FragmentHomeBuscodeContainerBinding)bind(component, view, R.layout.fragment_home_buscode_container);
  }
}
