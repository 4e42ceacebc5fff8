/*
 * Typed binding for the fragment_bus_code_not_open layout, exposing the open button, the privacy
 * checkbox, the toolbar and the agreement text. Every static inflate and bind method ends in a
 * ViewDataBinding call with this layout id, using DataBindingUtil's default component unless one
 * is passed. FragmentBusCodeNotOpenBindingImpl looks the four views up by id and hands them to the
 * constructor.
 */
package com.zenvavia.jmsmk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvavia.jmsmk.R;

/**
 * Binding for the fragment_bus_code_not_open layout (the bus code page shown before the code is
 * opened).
 */
public abstract class FragmentBusCodeNotOpenBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so it always points to the view from
   * this inflation.
   */
  @NonNull
  public final Button btnOpen;

  @NonNull
  public final CheckBox cbPrivacy;

  /**
   * Typed as a plain View, so callers cast it to reach any widget methods.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvAgreement;

  protected FragmentBusCodeNotOpenBinding(Object _bindingComponent, View _root, int
      _localFieldCount, Button btnOpen, CheckBox cbPrivacy, View toolbar, TextView tvAgreement) {
    // The views arrive already found by the subclass, in the order button, checkbox, toolbar,
    // text.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOpen = btnOpen;
    this.cbPrivacy = cbPrivacy;
    this.toolbar = toolbar;
    this.tvAgreement = tvAgreement;
  }

  @NonNull
  public static FragmentBusCodeNotOpenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout params apply only once the view is
    // added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBusCodeNotOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The overloads taking a component are deprecated; the others pass the default component.
    return ViewDataBinding.<FragmentBusCodeNotOpenBinding>inflateInternal(inflater, R.layout.fragment_bus_code_not_open, null, false, component);
  }

  @NonNull
  public static FragmentBusCodeNotOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBusCodeNotOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root, which then must not be null.
    return ViewDataBinding.<FragmentBusCodeNotOpenBinding>inflateInternal(inflater, R.layout.fragment_bus_code_not_open, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBusCodeNotOpenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBusCodeNotOpenBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated fragment_bus_code_not_open layout; the result is cast
    // to this type.
    return (FragmentBusCodeNotOpenBinding)bind(component, view, R.layout.fragment_bus_code_not_open);
  }
}
