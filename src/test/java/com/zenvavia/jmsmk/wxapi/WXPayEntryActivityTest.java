/*
 * Passes WXPayEntryActivity.onResp two WeChat PayResp objects in turn on the same activity. A
 * user-cancelled payment must show a toast and start nothing. A successful one must start
 * WebBrowserActivity with extData as its url extra.
 */
package com.zenvavia.jmsmk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 微信支付的回答：未支付只提示；网页发起的支付成功后打开 extData 里的结果页
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    @Test
    public void unpaidIsToldAndPaidWebPayOpensResultPage() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // extData is set even on the cancelled reply, so the test shows that the error code alone
        // decides whether the page opens.
        cancelled.extData = "https://h5web.citycard.example/paid";
        activity.onResp(cancelled);
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes what it returns, so null here also proves the intent
        // checked below came from the paid reply.
        assertNull(shadowOf(activity).getNextStartedActivity());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        paid.extData = "https://h5web.citycard.example/paid";
        activity.onResp(paid);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(paid.extData, page.getStringExtra("url"));
    }
}
