/*
 * Concrete binding for fragment_real_recharge. A single tree walk finds the 29 id-bearing views
 * and the root, and the parent constructor stores them. A dirty-flag cycle then runs with no bound
 * expressions. The constructor ends by invalidating, which sets the flag and requests a rebind;
 * the later executeBindings pass only clears it. No variables or observable fields exist, so after
 * that pass only an explicit invalidateAll sets the flag again.
 */
package com.zenvavia.jmsmk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavia.jmsmk.R;

public class FragmentRealRechargeBindingImpl extends FragmentRealRechargeBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a slot in the bindings array, numbered 1 to 29 in the order given here;
        // slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_statusBar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_right, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.iv_relogo, 6);
        sViewsWithIds.put(R.id.tv_NFCCardNumber, 7);
        sViewsWithIds.put(R.id.tv_money, 8);
        sViewsWithIds.put(R.id.rg_money, 9);
        sViewsWithIds.put(R.id.rb_50, 10);
        sViewsWithIds.put(R.id.rb_100, 11);
        sViewsWithIds.put(R.id.rb_200, 12);
        sViewsWithIds.put(R.id.rb_300, 13);
        sViewsWithIds.put(R.id.rb_500, 14);
        sViewsWithIds.put(R.id.rb_other, 15);
        sViewsWithIds.put(R.id.ll_otherNumber, 16);
        sViewsWithIds.put(R.id.et_money, 17);
        sViewsWithIds.put(R.id.iv_jmlogo, 18);
        sViewsWithIds.put(R.id.tv_qb, 19);
        sViewsWithIds.put(R.id.tv_noOpen, 20);
        sViewsWithIds.put(R.id.rb_jm, 21);
        sViewsWithIds.put(R.id.ll_other, 22);
        sViewsWithIds.put(R.id.iv_wxlogo, 23);
        sViewsWithIds.put(R.id.rb_wx, 24);
        sViewsWithIds.put(R.id.iv_alipaylogo, 25);
        sViewsWithIds.put(R.id.rb_alipay, 26);
        sViewsWithIds.put(R.id.iv_rechargeFlagDown, 27);
        sViewsWithIds.put(R.id.iv_rechargeFlagUp, 28);
        sViewsWithIds.put(R.id.btn_pay, 29);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentRealRechargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 30 is the 29 mapped slots plus slot 0 for the root; an id missing from the
        // inflated layout leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentRealRechargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are fed in the parent's parameter order, so the indices jump about. btnPay takes
        // slot 29 and etMoney slot 17. The preset buttons rb100, rb200, rb300 and rb50 take 11,
        // 12, 13 and 10, because R.id.rb_50 was given slot 10. Editing the slot table or this list
        // alone would hand a view to the wrong field, or fail the cast if the types differ.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[29]
            , (android.widget.EditText) bindings[17]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[26]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[1]
            );
        // Slot 0 is the layout root, which must be a RelativeLayout for this cast to succeed.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means pending; one bit is enough since there are no
                // expressions to track separately.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing; this class has no variable fields to hold
        // the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
