/*
 * Covers the third-party binding screen. When the logged-in user's store record holds both
 * bindings, the wechat and alipay rows show the unbind label. Tapping a row and confirming the
 * dialog asks the backend to unbind. The alipay binding is removed in the store behind the screen,
 * so its unbind fails, and the row must keep its label while the error toast shows. The wechat
 * unbind succeeds and switches its row to the bind label.
 */
package com.zenvavia.jmsmk.module.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AccBindActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    /**
     * 服务端的绑定状态显示为“解绑”；解绑成功变为“去绑定”，服务端报错时提示错误、保持“解绑”
     */
    @Test
    public void bindStatusFromServerAndUnbind() {
        String mobile = "13900000821";
        TestSupport.login(mobile);
        Store store = TestSupport.backend().store();
        // Direct edits hold the store's lock, because the screen's requests reach the same store
        // from other threads while the test runs.
        synchronized (store) {
            store.user(mobile).third.put(Store.WECHAT, "wx-openid-821");
            store.user(mobile).third.put(Store.ALIPAY, "2088000000000821");
        }
        AccBindActivity activity = Robolectric.buildActivity(AccBindActivity.class).setup().get();
        TextView tvWx = activity.findViewById(R.id.tv_bind_wx_status);
        TextView tvAlipay = activity.findViewById(R.id.tv_bind_alipay_status);
        String unBind = activity.getString(R.string.un_bind);
        // tvWx becoming enabled signals that the status request has answered; reading the labels
        // any earlier would race that request.
        TestSupport.waitFor(tvWx::isEnabled);
        assertEquals(unBind, tvWx.getText().toString());
        assertEquals(unBind, tvAlipay.getText().toString());

        // The binding is dropped only in the store, so the screen still shows alipay as bound and
        // the unbind below meets a server-side error.
        synchronized (store) {
            store.user(mobile).third.remove(Store.ALIPAY);
        }
        tvAlipay.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        TestSupport.waitFor(() -> "未绑定支付宝".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(unBind, tvAlipay.getText().toString());

        tvWx.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        TestSupport.waitFor(() -> tvWx.getText().toString().equals(activity.getString(R.string.go_bind)));
        // The label alone is not proof, so the store is checked too, to show the backend really
        // removed the wechat binding.
        assertFalse(store.user(mobile).third.containsKey(Store.WECHAT));
    }
}
