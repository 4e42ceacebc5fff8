/*
 * Typed handle on the views of the fragment_real_recharge layout: radio buttons, an EditText,
 * images, TextViews, LinearLayout containers, a toolbar, a button and a status-bar view, 29 in
 * all. Each is a public final field set once by the constructor. The static inflate and bind
 * factories each end in ViewDataBinding's inflateInternal or bind with
 * R.layout.fragment_real_recharge, and return the binding cast to this type. The overloads marked
 * deprecated take an explicit binding component; the others pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.zenvavia.jmsmk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvavia.jmsmk.R;

public abstract class FragmentRealRechargeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPay;

  @NonNull
  public final EditText etMoney;

  @NonNull
  public final ImageView ivAlipaylogo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivJmlogo;

  /**
   * Despite the iv prefix, ivRechargeFlagDown and ivRechargeFlagUp are TextViews, so image calls
   * such as setImageResource are not available on them.
   */
  @NonNull
  public final TextView ivRechargeFlagDown;

  @NonNull
  public final TextView ivRechargeFlagUp;

  @NonNull
  public final ImageView ivRelogo;

  @NonNull
  public final ImageView ivWxlogo;

  @NonNull
  public final LinearLayout llOther;

  @NonNull
  public final LinearLayout llOtherNumber;

  @NonNull
  public final RadioButton rb100;

  @NonNull
  public final RadioButton rb200;

  @NonNull
  public final RadioButton rb300;

  @NonNull
  public final RadioButton rb50;

  @NonNull
  public final RadioButton rb500;

  @NonNull
  public final RadioButton rbAlipay;

  @NonNull
  public final RadioButton rbJm;

  @NonNull
  public final RadioButton rbOther;

  @NonNull
  public final RadioButton rbWx;

  /**
   * rgMoney is typed as a LinearLayout, so RadioGroup methods such as getCheckedRadioButtonId
   * cannot be called on it.
   */
  @NonNull
  public final LinearLayout rgMoney;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvNFCCardNumber;

  @NonNull
  public final TextView tvNoOpen;

  @NonNull
  public final TextView tvQb;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vStatusBar;

  /**
   * Parameters are in the same order as the fields, and that order is not numeric (rb50 follows
   * rb300). A subclass must pass views in exactly this order: several parameters share a type, so
   * a swap would compile but wire the wrong view to a field.
   */
  protected FragmentRealRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPay, EditText etMoney, ImageView ivAlipaylogo, ImageView ivBack, ImageView ivJmlogo,
      TextView ivRechargeFlagDown, TextView ivRechargeFlagUp, ImageView ivRelogo,
      ImageView ivWxlogo, LinearLayout llOther, LinearLayout llOtherNumber, RadioButton rb100,
      RadioButton rb200, RadioButton rb300, RadioButton rb50, RadioButton rb500,
      RadioButton rbAlipay, RadioButton rbJm, RadioButton rbOther, RadioButton rbWx,
      LinearLayout rgMoney, Toolbar toolbar, TextView tvMoney, TextView tvNFCCardNumber,
      TextView tvNoOpen, TextView tvQb, TextView tvRight, TextView tvTitle, View vStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPay = btnPay;
    this.etMoney = etMoney;
    this.ivAlipaylogo = ivAlipaylogo;
    this.ivBack = ivBack;
    this.ivJmlogo = ivJmlogo;
    this.ivRechargeFlagDown = ivRechargeFlagDown;
    this.ivRechargeFlagUp = ivRechargeFlagUp;
    this.ivRelogo = ivRelogo;
    this.ivWxlogo = ivWxlogo;
    this.llOther = llOther;
    this.llOtherNumber = llOtherNumber;
    this.rb100 = rb100;
    this.rb200 = rb200;
    this.rb300 = rb300;
    this.rb50 = rb50;
    this.rb500 = rb500;
    this.rbAlipay = rbAlipay;
    this.rbJm = rbJm;
    this.rbOther = rbOther;
    this.rbWx = rbWx;
    this.rgMoney = rgMoney;
    this.toolbar = toolbar;
    this.tvMoney = tvMoney;
    this.tvNFCCardNumber = tvNFCCardNumber;
    this.tvNoOpen = tvNoOpen;
    this.tvQb = tvQb;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.vStatusBar = vStatusBar;
  }

  @NonNull
  public static FragmentRealRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller adds binding.getRoot() to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRealRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRealRechargeBinding>inflateInternal(inflater, R.layout.fragment_real_recharge, null, false, component);
  }

  @NonNull
  public static FragmentRealRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a root lets the inflater build layout params for the view; with attachToRoot true
    // the inflated view is also added to that root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRealRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRealRechargeBinding>inflateInternal(inflater, R.layout.fragment_real_recharge, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRealRechargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRealRechargeBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of fragment_real_recharge; the result of the lookup is cast
    // to this type.
    return (FragmentRealRechargeBinding)bind(component, view, R.layout.fragment_real_recharge);
  }
}
