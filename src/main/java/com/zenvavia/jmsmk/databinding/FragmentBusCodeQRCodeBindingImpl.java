/*
 * Concrete binding for the bus QR code layout. It locates the id-bearing views in one pass, hands
 * them to the abstract parent's constructor and keeps a single dirty flag. The layout declares no
 * variables or observed fields, so a rebind does no view work and only clears the flag.
 * Construction ends with invalidateAll, which schedules one such pass.
 */
package com.zenvavia.jmsmk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavia.jmsmk.R;

/**
 * Binding without layout variables for fragment_bus_code_q_r_code: binding only clears the dirty
 * flag.
 */
public class FragmentBusCodeQRCodeBindingImpl extends FragmentBusCodeQRCodeBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // these slots run from 1 to 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_statusBar, 1);
        sViewsWithIds.put(R.id.tv_subMoney, 2);
        sViewsWithIds.put(R.id.tv_moneyList, 3);
        sViewsWithIds.put(R.id.rl_discountInfo, 4);
        sViewsWithIds.put(R.id.tv_discountInfo, 5);
        sViewsWithIds.put(R.id.iv_cityQR, 6);
        sViewsWithIds.put(R.id.iv_cityQRLogo, 7);
        sViewsWithIds.put(R.id.tv_qrTip, 8);
        sViewsWithIds.put(R.id.tv_money, 9);
        sViewsWithIds.put(R.id.btn_open, 10);
        sViewsWithIds.put(R.id.tv_citizen, 11);
        sViewsWithIds.put(R.id.banner_center, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentBusCodeQRCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots hold the root plus the twelve ids above. For example, R.id.banner_center maps
        // to 12, so bindings[12] becomes the Banner argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentBusCodeQRCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, so the indices are not
        // sequential. Swapping two casts would put the wrong view in a field or throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[12]
            , (android.widget.Button) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root, then setRootTag tags the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used, and it stands for the whole layout needing a rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id. With no layout variables, the value is not stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * The observed-field count passed up is 0, so no field change ever triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only resets the flag, after which hasPendingBindings
        // reports false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
