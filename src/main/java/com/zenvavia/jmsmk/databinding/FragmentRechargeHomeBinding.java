/*
 * Typed handle on the nine id-bearing views of fragment_recharge_home: a button, a checkbox, the
 * toolbar, an image, four TextViews and a status-bar view. Each is a public final field set once
 * in the constructor. The static inflate and bind factories all resolve to ViewDataBinding's
 * inflateInternal or bind for R.layout.fragment_recharge_home, and return the binding typed as
 * this class. Overloads marked deprecated accept an explicit component; the rest use
 * DataBindingUtil.getDefaultComponent().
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvavia.jmsmk.R;

/**
 * Abstract so a subclass does the view lookup; callers only read the final fields.
 */
public abstract class FragmentRechargeHomeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRecharge;

  @NonNull
  public final CheckBox cbPrivacy;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvRechargeList;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vStatusBar;

  /**
   * A subclass must pass the views in this order. tvAgreement, tvRechargeList, tvRight and tvTitle
   * share a type, so a swap would compile but bind the wrong text.
   */
  protected FragmentRechargeHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRecharge, CheckBox cbPrivacy, ImageView ivBack, Toolbar toolbar,
      TextView tvAgreement, TextView tvRechargeList, TextView tvRight, TextView tvTitle,
      View vStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRecharge = btnRecharge;
    this.cbPrivacy = cbPrivacy;
    this.ivBack = ivBack;
    this.toolbar = toolbar;
    this.tvAgreement = tvAgreement;
    this.tvRechargeList = tvRechargeList;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.vStatusBar = vStatusBar;
  }

  @NonNull
  public static FragmentRechargeHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so attaching binding.getRoot() to a container is left to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRechargeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRechargeHomeBinding>inflateInternal(inflater, R.layout.fragment_recharge_home, null, false, component);
  }

  @NonNull
  public static FragmentRechargeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root as well as getting layout params from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRechargeHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRechargeHomeBinding>inflateInternal(inflater, R.layout.fragment_recharge_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRechargeHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRechargeHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of fragment_recharge_home; the lookup result is cast to this
    // type.
    return (FragmentRechargeHomeBinding)bind(component, view, R.layout.fragment_recharge_home);
  }
}
