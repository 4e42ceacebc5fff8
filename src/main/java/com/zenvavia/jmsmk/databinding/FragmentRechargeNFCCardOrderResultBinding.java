/*
 * Typed handle on the sixteen id-bearing views of fragment_recharge_n_f_c_card_order_result: a
 * button, a CardView, two images, the toolbar, ten TextViews and a status-bar view. The
 * constructor stores each view once in a public final field. The static inflate and bind factories
 * all reach ViewDataBinding's inflateInternal or bind with
 * R.layout.fragment_recharge_n_f_c_card_order_result, and return the binding cast to this type.
 */
package com.zenvavia.jmsmk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvavia.jmsmk.R;

/**
 * Abstract so a subclass supplies the views; callers only read the final fields.
 */
public abstract class FragmentRechargeNFCCardOrderResultBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final CardView cvBody;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBigMoney;

  @NonNull
  public final TextView tvCardNo;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvPeyType;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvStatusTip;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vStatusBar;

  /**
   * Ten of the parameters are TextViews in a row. A subclass passing them out of this order would
   * compile yet put, say, the time view into tvTitle.
   */
  protected FragmentRechargeNFCCardOrderResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnClose, CardView cvBody, ImageView ivBack, ImageView ivLogo,
      Toolbar toolbar, TextView tvBigMoney, TextView tvCardNo, TextView tvMoney, TextView tvName,
      TextView tvOrder, TextView tvPeyType, TextView tvRight, TextView tvStatusTip,
      TextView tvTime, TextView tvTitle, View vStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.cvBody = cvBody;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.toolbar = toolbar;
    this.tvBigMoney = tvBigMoney;
    this.tvCardNo = tvCardNo;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
    this.tvOrder = tvOrder;
    this.tvPeyType = tvPeyType;
    this.tvRight = tvRight;
    this.tvStatusTip = tvStatusTip;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vStatusBar = vStatusBar;
  }

  @NonNull
  public static FragmentRechargeNFCCardOrderResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent; the caller attaches the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRechargeNFCCardOrderResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both inflateInternal paths pass the same layout id, so every factory yields a binding for
    // this one layout.
    return ViewDataBinding.<FragmentRechargeNFCCardOrderResultBinding>inflateInternal(inflater, R.layout.fragment_recharge_n_f_c_card_order_result, null, false, component);
  }

  @NonNull
  public static FragmentRechargeNFCCardOrderResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRechargeNFCCardOrderResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to the inflater unchanged: root supplies layout params, and true
    // also adds the view to it.
    return ViewDataBinding.<FragmentRechargeNFCCardOrderResultBinding>inflateInternal(inflater, R.layout.fragment_recharge_n_f_c_card_order_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRechargeNFCCardOrderResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRechargeNFCCardOrderResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view is expected to be the root of this layout; the result is cast to this type.
    return (FragmentRechargeNFCCardOrderResultBinding)bind(component, view, R.layout.fragment_recharge_n_f_c_card_order_result);
  }
}
