/*
 * Holds typed references to the twelve id-bearing views of the bus QR code layout, so callers can
 * reach them without findViewById. Instances are obtained through the static inflate and bind
 * methods, which all route through ViewDataBinding with R.layout.fragment_bus_code_q_r_code. The
 * constructor assigns every field once. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads that take one.
 */
package com.zenvavia.jmsmk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.youth.banner.Banner;

import com.zenvavia.jmsmk.R;

/**
 * Binding for the fragment_bus_code_q_r_code layout (the bus QR code page).
 */
public abstract class FragmentBusCodeQRCodeBinding extends ViewDataBinding {
  /**
   * Each view field is final and non-null and is set once in the constructor from the view
   * carrying the matching id, so the layout must keep every one of these ids.
   */
  @NonNull
  public final Banner bannerCenter;

  @NonNull
  public final Button btnOpen;

  @NonNull
  public final ImageView ivCityQR;

  @NonNull
  public final ImageView ivCityQRLogo;

  @NonNull
  public final RelativeLayout rlDiscountInfo;

  @NonNull
  public final TextView tvCitizen;

  @NonNull
  public final TextView tvDiscountInfo;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvMoneyList;

  @NonNull
  public final TextView tvQrTip;

  @NonNull
  public final TextView tvSubMoney;

  @NonNull
  public final View vStatusBar;

  /**
   * Views arrive in alphabetical parameter order, not id order. _localFieldCount is the number of
   * observed fields the base class tracks.
   */
  protected FragmentBusCodeQRCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner bannerCenter, Button btnOpen, ImageView ivCityQR, ImageView ivCityQRLogo,
      RelativeLayout rlDiscountInfo, TextView tvCitizen, TextView tvDiscountInfo, TextView tvMoney,
      TextView tvMoneyList, TextView tvQrTip, TextView tvSubMoney, View vStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerCenter = bannerCenter;
    this.btnOpen = btnOpen;
    this.ivCityQR = ivCityQR;
    this.ivCityQRLogo = ivCityQRLogo;
    this.rlDiscountInfo = rlDiscountInfo;
    this.tvCitizen = tvCitizen;
    this.tvDiscountInfo = tvDiscountInfo;
    this.tvMoney = tvMoney;
    this.tvMoneyList = tvMoneyList;
    this.tvQrTip = tvQrTip;
    this.tvSubMoney = tvSubMoney;
    this.vStatusBar = vStatusBar;
  }

  @NonNull
  public static FragmentBusCodeQRCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBusCodeQRCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root view gets no layout params from
    // a parent and comes back detached.
    return ViewDataBinding.<FragmentBusCodeQRCodeBinding>inflateInternal(inflater, R.layout.fragment_bus_code_q_r_code, null, false, component);
  }

  @NonNull
  public static FragmentBusCodeQRCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBusCodeQRCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root, but the returned binding still
    // wraps the inflated layout's own root, not root.
    return ViewDataBinding.<FragmentBusCodeQRCodeBinding>inflateInternal(inflater, R.layout.fragment_bus_code_q_r_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBusCodeQRCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBusCodeQRCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view being the root of a fragment_bus_code_q_r_code inflation.
    return (FragmentBusCodeQRCodeBinding)bind(component, view, R.layout.fragment_bus_code_q_r_code);
  }
}
