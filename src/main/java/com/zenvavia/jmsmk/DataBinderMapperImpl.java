/*
 * Maps this app's layout resource ids and view tags to their data binding classes, for thirteen
 * layouts. getDataBinder turns a resource id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the expected "layout/<name>_0"
 * string, and builds the matching binding. getLayoutId goes the other way, from tag to resource
 * id, through InnerLayoutIdLookup. The two tables and the switch must stay in step: each layout
 * appears once in every one of them, under the same name. collectDependencies returns the mappers
 * of two libraries, which the data binding framework consults alongside this one.
 */
package com.zenvavia.jmsmk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvavia.jmsmk.databinding.ActivityContainerBindingImpl;
import com.zenvavia.jmsmk.databinding.ActivityLoginBindingImpl;
import com.zenvavia.jmsmk.databinding.FragmentBusCodeNotOpenBindingImpl;
import com.zenvavia.jmsmk.databinding.FragmentBusCodeQRCodeBindingImpl;
import com.zenvavia.jmsmk.databinding.FragmentContainerBindingImpl;
import com.zenvavia.jmsmk.databinding.FragmentGetNFCInfoBindingImpl;
import com.zenvavia.jmsmk.databinding.FragmentHomeBuscodeContainerBindingImpl;
import com.zenvavia.jmsmk.databinding.FragmentLoginByPhoneNumberBindingImpl;
import com.zenvavia.jmsmk.databinding.FragmentNFCErrorBindingImpl;
import com.zenvavia.jmsmk.databinding.FragmentRealRechargeBindingImpl;
import com.zenvavia.jmsmk.databinding.FragmentRechargeHomeBindingImpl;
import com.zenvavia.jmsmk.databinding.FragmentRechargeNFCCardOrderResultBindingImpl;
import com.zenvavia.jmsmk.databinding.FragmentWriteAgainNFCBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key. A value
   * of 0 from the lookup therefore means the resource id is not one of these layouts.
   */
  private static final int LAYOUT_ACTIVITYCONTAINER = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_FRAGMENTBUSCODENOTOPEN = 3;

  private static final int LAYOUT_FRAGMENTBUSCODEQRCODE = 4;

  private static final int LAYOUT_FRAGMENTCONTAINER = 5;

  private static final int LAYOUT_FRAGMENTGETNFCINFO = 6;

  private static final int LAYOUT_FRAGMENTHOMEBUSCODECONTAINER = 7;

  private static final int LAYOUT_FRAGMENTLOGINBYPHONENUMBER = 8;

  private static final int LAYOUT_FRAGMENTNFCERROR = 9;

  private static final int LAYOUT_FRAGMENTREALRECHARGE = 10;

  private static final int LAYOUT_FRAGMENTRECHARGEHOME = 11;

  private static final int LAYOUT_FRAGMENTRECHARGENFCCARDORDERRESULT = 12;

  private static final int LAYOUT_FRAGMENTWRITEAGAINNFC = 13;

  /**
   * Keys are R.layout resource ids and values are the local ids 1 to 13. The capacity of 13
   * matches the thirteen layouts, so filling the table does not force a resize.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Every layout needs an entry here, a case in getDataBinder and a tag in InnerLayoutIdLookup.
    // If a layout is left out of this table, getDataBinder returns null for it even though a
    // switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.activity_container, LAYOUT_ACTIVITYCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.fragment_bus_code_not_open, LAYOUT_FRAGMENTBUSCODENOTOPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.fragment_bus_code_q_r_code, LAYOUT_FRAGMENTBUSCODEQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.fragment_container, LAYOUT_FRAGMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.fragment_get_n_f_c_info, LAYOUT_FRAGMENTGETNFCINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.fragment_home_buscode_container, LAYOUT_FRAGMENTHOMEBUSCODECONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.fragment_login_by_phone_number, LAYOUT_FRAGMENTLOGINBYPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.fragment_n_f_c_error, LAYOUT_FRAGMENTNFCERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.fragment_real_recharge, LAYOUT_FRAGMENTREALRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.fragment_recharge_home, LAYOUT_FRAGMENTRECHARGEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.fragment_recharge_n_f_c_card_order_result, LAYOUT_FRAGMENTRECHARGENFCCARDORDERRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenvavia.jmsmk.R.layout.fragment_write_again_n_f_c, LAYOUT_FRAGMENTWRITEAGAINNFC);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table, such as a layout owned by a library, yields 0. It then skips
    // the whole block and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag read here is the root view's tag, which is compared against the expected layout
      // string in each case below.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is an error and throws, rather than returning
      // null.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONTAINER: {
          // Example: R.layout.activity_container looks up to local id 1 and lands here. Only the
          // exact tag "layout/activity_container_0" builds a binding. Any other tag, including
          // another layout's tag, throws IllegalArgumentException, so a view inflated from the
          // wrong layout fails fast.
          if ("layout/activity_container_0".equals(tag)) {
            return new ActivityContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_container is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUSCODENOTOPEN: {
          if ("layout/fragment_bus_code_not_open_0".equals(tag)) {
            return new FragmentBusCodeNotOpenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bus_code_not_open is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUSCODEQRCODE: {
          if ("layout/fragment_bus_code_q_r_code_0".equals(tag)) {
            return new FragmentBusCodeQRCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bus_code_q_r_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTAINER: {
          if ("layout/fragment_container_0".equals(tag)) {
            return new FragmentContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGETNFCINFO: {
          if ("layout/fragment_get_n_f_c_info_0".equals(tag)) {
            return new FragmentGetNFCInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_get_n_f_c_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEBUSCODECONTAINER: {
          if ("layout/fragment_home_buscode_container_0".equals(tag)) {
            return new FragmentHomeBuscodeContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_buscode_container is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINBYPHONENUMBER: {
          if ("layout/fragment_login_by_phone_number_0".equals(tag)) {
            return new FragmentLoginByPhoneNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_by_phone_number is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNFCERROR: {
          if ("layout/fragment_n_f_c_error_0".equals(tag)) {
            return new FragmentNFCErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_n_f_c_error is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREALRECHARGE: {
          if ("layout/fragment_real_recharge_0".equals(tag)) {
            return new FragmentRealRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_real_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECHARGEHOME: {
          if ("layout/fragment_recharge_home_0".equals(tag)) {
            return new FragmentRechargeHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recharge_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECHARGENFCCARDORDERRESULT: {
          if ("layout/fragment_recharge_n_f_c_card_order_result_0".equals(tag)) {
            return new FragmentRechargeNFCCardOrderResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recharge_n_f_c_card_order_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWRITEAGAINNFC: {
          if ("layout/fragment_write_again_n_f_c_0".equals(tag)) {
            return new FragmentWriteAgainNFCBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_write_again_n_f_c is invalid. Received: " + tag);
        }
      }
    }
    // Null is returned only when the resource id is not in the table. Every known id either
    // returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first view's tag is checked, even when the array holds several views.
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases. For a known id with a non-null tag, control falls through to
      // return null. A null tag still throws above.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives a null Integer. It is turned into 0 before any unboxing, so no
    // NullPointerException is thrown.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only key 0 is stored, so every other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below: the base adapters mapper and the
    // spannable library's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.spannable.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class; its table is filled by the static block on first access to the class.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // The only entry maps id 0 to "_all".
      sKeys.put(0, "_all");
    }
  }

  /**
   * Maps tag strings to R.layout ids, the reverse of the tag checks in getDataBinder. Each key
   * must equal the string tested in the matching switch case, or the two directions disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      // Example: getLayoutId("layout/activity_login_0") returns R.layout.activity_login, and
      // feeding that id back to getDataBinder selects local id 2.
      sKeys.put("layout/activity_container_0", com.zenvavia.jmsmk.R.layout.activity_container);
      sKeys.put("layout/activity_login_0", com.zenvavia.jmsmk.R.layout.activity_login);
      sKeys.put("layout/fragment_bus_code_not_open_0", com.zenvavia.jmsmk.R.layout.fragment_bus_code_not_open);
      sKeys.put("layout/fragment_bus_code_q_r_code_0", com.zenvavia.jmsmk.R.layout.fragment_bus_code_q_r_code);
      sKeys.put("layout/fragment_container_0", com.zenvavia.jmsmk.R.layout.fragment_container);
      sKeys.put("layout/fragment_get_n_f_c_info_0", com.zenvavia.jmsmk.R.layout.fragment_get_n_f_c_info);
      sKeys.put("layout/fragment_home_buscode_container_0", com.zenvavia.jmsmk.R.layout.fragment_home_buscode_container);
      sKeys.put("layout/fragment_login_by_phone_number_0", com.zenvavia.jmsmk.R.layout.fragment_login_by_phone_number);
      sKeys.put("layout/fragment_n_f_c_error_0", com.zenvavia.jmsmk.R.layout.fragment_n_f_c_error);
      sKeys.put("layout/fragment_real_recharge_0", com.zenvavia.jmsmk.R.layout.fragment_real_recharge);
      sKeys.put("layout/fragment_recharge_home_0", com.zenvavia.jmsmk.R.layout.fragment_recharge_home);
      sKeys.put("layout/fragment_recharge_n_f_c_card_order_result_0", com.zenvavia.jmsmk.R.layout.fragment_recharge_n_f_c_card_order_result);
      sKeys.put("layout/fragment_write_again_n_f_c_0", com.zenvavia.jmsmk.R.layout.fragment_write_again_n_f_c);
    }
  }
}
