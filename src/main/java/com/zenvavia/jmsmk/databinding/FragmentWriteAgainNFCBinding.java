/*
 * Binding type for the NFC re-write layout. It exposes the action button, back image, two
 * LinearLayout sections, four text views and the status bar spacer as final fields. Instances are
 * obtained through the static inflate and bind methods, which all resolve
 * R.layout.fragment_write_again_n_f_c through ViewDataBinding, and the constructor sets every
 * field once. Overloads lacking a component argument forward
 * DataBindingUtil.getDefaultComponent().
 */
package com.zenvavia.jmsmk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvavia.jmsmk.R;

/**
 * Binding for the fragment_write_again_n_f_c layout (the NFC re-write (补登) page).
 */
public abstract class FragmentWriteAgainNFCBinding extends ViewDataBinding {
  /**
   * Fields are non-null and final, each assigned once from the view with the matching id, so the
   * layout must keep each id.
   */
  @NonNull
  public final Button btnBudeng;

  @NonNull
  public final ImageView ivBack;

  /**
   * llWriteAgain and llWriteSucc are separate containers, and nothing in this binding changes
   * their visibility.
   */
  @NonNull
  public final LinearLayout llWriteAgain;

  @NonNull
  public final LinearLayout llWriteSucc;

  @NonNull
  public final TextView tvBigMoney;

  @NonNull
  public final TextView tvGoWriteAgainList;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvNFCCardNumber;

  @NonNull
  public final View vStatusBar;

  /**
   * Parameters are in alphabetical order, which any caller passing views must follow.
   */
  protected FragmentWriteAgainNFCBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBudeng, ImageView ivBack, LinearLayout llWriteAgain, LinearLayout llWriteSucc,
      TextView tvBigMoney, TextView tvGoWriteAgainList, TextView tvMoney, TextView tvNFCCardNumber,
      View vStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBudeng = btnBudeng;
    this.ivBack = ivBack;
    this.llWriteAgain = llWriteAgain;
    this.llWriteSucc = llWriteSucc;
    this.tvBigMoney = tvBigMoney;
    this.tvGoWriteAgainList = tvGoWriteAgainList;
    this.tvMoney = tvMoney;
    this.tvNFCCardNumber = tvNFCCardNumber;
    this.vStatusBar = vStatusBar;
  }

  @NonNull
  public static FragmentWriteAgainNFCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWriteAgainNFCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root comes back detached.
    return ViewDataBinding.<FragmentWriteAgainNFCBinding>inflateInternal(inflater, R.layout.fragment_write_again_n_f_c, null, false, component);
  }

  @NonNull
  public static FragmentWriteAgainNFCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWriteAgainNFCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root, but the binding wraps the inflated
    // layout's own root, not root.
    return ViewDataBinding.<FragmentWriteAgainNFCBinding>inflateInternal(inflater, R.layout.fragment_write_again_n_f_c, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWriteAgainNFCBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWriteAgainNFCBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is this layout's root.
    return (FragmentWriteAgainNFCBinding)bind(component, view, R.layout.fragment_write_again_n_f_c);
  }
}
