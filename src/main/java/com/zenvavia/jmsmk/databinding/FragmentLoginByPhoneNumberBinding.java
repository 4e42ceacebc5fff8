/*
 * Binding type for the phone number login layout. It exposes two buttons, the agreement check box
 * and its text, and two image views as final fields. Instances are obtained through the static
 * inflate and bind methods, which all resolve R.layout.fragment_login_by_phone_number through
 * ViewDataBinding. The constructor assigns each view once. Overloads without a component argument
 * forward DataBindingUtil.getDefaultComponent().
 */
package com.zenvavia.jmsmk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvavia.jmsmk.R;

/**
 * Binding for the fragment_login_by_phone_number layout (the one-key (phone number) login page).
 */
public abstract class FragmentLoginByPhoneNumberBinding extends ViewDataBinding {
  /**
   * Each field below is non-null and never reassigned, so the layout must keep every matching id.
   */
  @NonNull
  public final Button btnOther;

  @NonNull
  public final Button btnPhoneNumberLogin;

  /**
   * Its checked state lives only in the widget, and the binding keeps no copy.
   */
  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final ImageView ivAlipay;

  @NonNull
  public final ImageView ivWeixin;

  @NonNull
  public final TextView tvAgreementTxt;

  /**
   * Parameters follow alphabetical field order, which any caller passing views must match.
   */
  protected FragmentLoginByPhoneNumberBinding(Object _bindingComponent, View _root, int
      _localFieldCount, Button btnOther, Button btnPhoneNumberLogin, CheckBox cbAgreement, ImageView
      ivAlipay, ImageView ivWeixin, TextView tvAgreementTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOther = btnOther;
    this.btnPhoneNumberLogin = btnPhoneNumberLogin;
    this.cbAgreement = cbAgreement;
    this.ivAlipay = ivAlipay;
    this.ivWeixin = ivWeixin;
    this.tvAgreementTxt = tvAgreementTxt;
  }

  @NonNull
  public static FragmentLoginByPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginByPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false, so the caller attaches the returned root.
    return ViewDataBinding.<FragmentLoginByPhoneNumberBinding>inflateInternal(inflater, R.layout.fragment_login_by_phone_number, null, false, component);
  }

  @NonNull
  public static FragmentLoginByPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginByPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view joins root, but the binding still wraps the inflated
    // layout's own root.
    return ViewDataBinding.<FragmentLoginByPhoneNumberBinding>inflateInternal(inflater, R.layout.fragment_login_by_phone_number, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginByPhoneNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginByPhoneNumberBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is this layout's root.
    return (FragmentLoginByPhoneNumberBinding)bind(component, view, R.layout.fragment_login_by_phone_number);
  }
}
