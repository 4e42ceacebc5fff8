/*
 * Typed binding for the activity_container layout. Every static inflate and bind method ends in a
 * ViewDataBinding call with this layout id, using DataBindingUtil's default component unless one
 * is passed. ActivityContainerBindingImpl supplies the concrete object, and the layout exposes
 * only its root.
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
 * Binding for the activity_container layout (the NFC top-up screen: its root is the fragment host
 * R.id.container).
 */
public abstract class ActivityContainerBinding extends ViewDataBinding {
  /**
   * Takes the binding component, the root view and the number of observed fields; no view fields
   * are added because only the root exists.
   */
  protected ActivityContainerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout params take effect only once the
    // view is added to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The variants taking a component are deprecated; the others pass the default component.
    return ViewDataBinding.<ActivityContainerBinding>inflateInternal(inflater, R.layout.activity_container, null, false, component);
  }

  @NonNull
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root, which then must not be null.
    return ViewDataBinding.<ActivityContainerBinding>inflateInternal(inflater, R.layout.activity_container, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated activity_container layout; the result is cast to this
    // type.
    return (ActivityContainerBinding)bind(component, view, R.layout.activity_container);
  }
}
