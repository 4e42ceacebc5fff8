/*
 * Robolectric tests of WebBrowserActivity against a test backend. They check URL decoration and
 * bridge registration, server resolution of ThirdLinkType links, bridge calls reaching their
 * handlers, keeping the token and bridge away from outside pages, and a payment call answered as
 * unpaid. Each test resets statics and starts the backend, opens the activity through open() with
 * a url extra, and inspects the WebView through its Robolectric shadow.
 */
package com.zenvavia.jmsmk.module.browser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.module.rechargenfc.RechargeHomeActivity;
import com.zenvavia.jmsmk.net.h5.JsBridge;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.backend();
    }

    private WebBrowserActivity open(String url) {
        // Only the url extra is set, so the default title-bar mode applies and the progress bar
        // stays off.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(WebBrowserActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_content));
    }

    @Test
    public void loadsUrlWithTimestampAndBridge() {
        WebBrowserActivity activity = open("https://h5web.citycard.example/clause");
        // The loaded URL is the given one plus a timestamp query, which shows the load went
        // through loadUrl.
        assertTrue(web(activity).getLastLoadedUrl().startsWith("https://h5web.citycard.example/clause?timestamp="));
        assertTrue(web(activity).getJavascriptInterface("android") instanceof JsBridge);
    }

    @Test
    public void thirdLinkTypeIsResolvedByServer() {
        WebBrowserActivity activity = open("ThirdLinkType=10004");
        // Resolution is asynchronous, so the test waits for any load; the server's address, which
        // already has a query, then gets the timestamp added after it.
        TestSupport.waitFor(() -> web(activity).getLastLoadedUrl() != null);
        assertTrue(web(activity).getLastLoadedUrl().startsWith("https://h5ds.citycard.example/third/10004?from=app&timestamp="));

        // An unsupported code loads nothing; the server's message shows up as a toast instead.
        open("ThirdLinkType=99999");
        TestSupport.waitFor(() -> "暂不支持该服务".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bridgeCallsReachTheirHandlers() {
        WebBrowserActivity activity = open("https://h5web.citycard.example/service");
        JsBridge bridge = (JsBridge) web(activity).getJavascriptInterface("android");

        // Called on the test's main thread, so the ThreadMode.MAIN handlers run at once and their
        // effects can be checked right after each call.
        bridge.gotoNFC("");
        assertEquals(RechargeHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        bridge.showRightBtn("{\"btnName\":\"完成\"}");
        TextView tvRightBtn = activity.findViewById(R.id.tv_right_btn);
        assertEquals(View.VISIBLE, tvRightBtn.getVisibility());
        assertEquals("完成", tvRightBtn.getText().toString());

        // Opening the share popup and clicking copy proves the link from the JSON reached the
        // popup.
        bridge.shareAndroid("{\"title\":\"活动\",\"link\":\"https://h5web.citycard.example/act\"}");
        PopupWindow sharePop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sharePop.getContentView().findViewById(R.id.ll_copy).performClick();
        assertEquals("已复制链接：https://h5web.citycard.example/act", ShadowToast.getTextOfLatestToast());

        // goCitizenCode must set the bus-code result and finish the activity.
        bridge.goCitizenCode("");
        assertEquals(11111111, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outsidePagesGetNeitherTheTokenNorTheBridge() {
        // The token is set in memory, so initTokenInfo has something to write.
        Common.ngAccessToken = "tok-browser";
        WebBrowserActivity outside = open("https://quiz.example/app");
        pageFinished(outside);
        // An outside page gets no evaluateJavascript call and no "android" interface.
        assertNull(web(outside).getLastEvaluatedJavascript());
        assertNull(web(outside).getJavascriptInterface("android"));

        WebBrowserActivity own = open("https://h5web.citycard.example/service");
        WebView webView = own.findViewById(R.id.wv_content);
        pageFinished(own);
        assertTrue(web(own).getLastEvaluatedJavascript().contains("tok-browser"));
        web(own).pushEntryToHistory(webView.getUrl()); // the WebView's history, which the shadow leaves to the test
        // Moving from an app page to an outside link removes the bridge; going back restores it
        // for the app page.
        web(own).getWebViewClient().shouldOverrideUrlLoading(webView, "https://quiz.example/app");
        web(own).pushEntryToHistory(webView.getUrl());
        assertNull(web(own).getJavascriptInterface("android"));
        own.onBackPressed();
        assertTrue(web(own).getJavascriptInterface("android") instanceof JsBridge);
    }

    private static void pageFinished(WebBrowserActivity activity) {
        WebView webView = activity.findViewById(R.id.wv_content);
        web(activity).getWebViewClient().onPageFinished(webView, webView.getUrl());
    }

    @Test
    public void webAlipayPayIsAnsweredUnpaid() {
        WebBrowserActivity activity = open("https://h5web.citycard.example/order");
        JsBridge bridge = (JsBridge) web(activity).getJavascriptInterface("android");
        // A payType 1 order with a resultUrl; the test waits for the unpaid toast.
        bridge.androidPay("{\"payType\":1,\"payOrderStr\":{\"extend\":\"app_id=2021&biz_content=x&sign=y\"},"
                + "\"resultUrl\":\"https://h5web.citycard.example/paid\"}");
        TestSupport.waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        // The last load is still the order page, so the page was not sent to resultUrl.
        assertTrue(web(activity).getLastLoadedUrl().contains("/order?"));
    }
}
