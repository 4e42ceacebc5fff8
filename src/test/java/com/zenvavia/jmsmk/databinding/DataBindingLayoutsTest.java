/*
 * Inflates every data-binding layout of the app under Robolectric and checks that the generated
 * binding hands out the very view the layout holds under a given id. setUp builds one themed
 * inflater per test. check inflates a layout with no parent, finds the view by id from the root,
 * and compares it with the view the binding exposes. It then checks that DataBindingUtil can find
 * the binding again from that root.
 */
package com.zenvavia.jmsmk.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {
    private LayoutInflater inflater;

    /**
     * Statics are reset before the inflater is built. The ContextThemeWrapper applies
     * R.style.AppTheme, so theme attributes the layouts refer to resolve against the app theme.
     */
    @Before
    public void setUp() {
        TestSupport.resetStatics();
        inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    /** Each layout goes through DataBindingUtil and the app's DataBinderMapperImpl to its *BindingImpl. */
    @Test
    public void everyBindingLayoutInflatesToItsBindingWithTheLayoutsViews() {
        // Where the id belongs to the root view itself, the expected view is getRoot(), because
        // View.findViewById also matches the view it is called on.
        check(R.layout.activity_container, R.id.container, b -> ((ActivityContainerBinding) b).getRoot());
        check(R.layout.activity_login, R.id.toolbar, b -> ((ActivityLoginBinding) b).toolbar);
        check(R.layout.fragment_bus_code_not_open, R.id.cb_privacy, b -> ((FragmentBusCodeNotOpenBinding) b).cbPrivacy);
        check(R.layout.fragment_bus_code_q_r_code, R.id.banner_center, b -> ((FragmentBusCodeQRCodeBinding) b).bannerCenter);
        check(R.layout.fragment_container, R.id.fl_container, b -> ((FragmentContainerBinding) b).getRoot());
        check(R.layout.fragment_get_n_f_c_info, R.id.v_statusBar, b -> ((FragmentGetNFCInfoBinding) b).vStatusBar);
        check(R.layout.fragment_home_buscode_container, R.id.container, b -> ((FragmentHomeBuscodeContainerBinding) b).getRoot());
        check(R.layout.fragment_login_by_phone_number, R.id.tv_agreement_txt, b -> ((FragmentLoginByPhoneNumberBinding) b).tvAgreementTxt);
        check(R.layout.fragment_n_f_c_error, R.id.iv_statusBg, b -> ((FragmentNFCErrorBinding) b).ivStatusBg);
        check(R.layout.fragment_real_recharge, R.id.rb_alipay, b -> ((FragmentRealRechargeBinding) b).rbAlipay);
        check(R.layout.fragment_recharge_home, R.id.tv_title, b -> ((FragmentRechargeHomeBinding) b).tvTitle);
        check(R.layout.fragment_recharge_n_f_c_card_order_result, R.id.cv_body, b -> ((FragmentRechargeNFCCardOrderResultBinding) b).cvBody);
        check(R.layout.fragment_write_again_n_f_c, R.id.ll_writeSucc, b -> ((FragmentWriteAgainNFCBinding) b).llWriteSucc);
    }

    /**
     * field turns the untyped binding into the view under test. assertSame requires the same
     * instance, not an equal one. With a null parent and attachToRoot false, the root stays
     * detached. The last assertion holds only if inflate registered the binding on its root.
     */
    private void check(int layout, int id, Function<ViewDataBinding, View> field) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
        View view = binding.getRoot().findViewById(id);
        assertNotNull(view);
        assertSame(view, field.apply(binding));
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }
}
