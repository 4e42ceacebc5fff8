/*
 * Checks the home page inside MainActivity: notices and shortcuts from the server, or from the
 * cache when no server answers; the search bar; the "more" menu; and how scan results are handled.
 * startMain waits until the pager has made the home page. chooseMenuItem opens the "more" popup
 * and clicks a row by position. Scans are simulated by feeding a result back to the scan intent
 * the activity started.
 */
package com.zenvavia.jmsmk.module.main.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.king.zxing.CameraScan;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.main.view.activity.MainActivity;
import com.zenvavia.jmsmk.module.qr.view.QrCaptureActivity;
import com.zenvavia.jmsmk.module.search.view.SearchActivity;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.testing.TestSupport;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 首页（在主界面里）：服务端和缓存的内容、快捷服务、“更多”菜单和扫码结果
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageFrgmtTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    /** Starts the main screen and waits until its pager has made the home page. */
    private static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // iv_more exists only once the pager has created the home page, so finding it is the
        // readiness signal.
        TestSupport.waitFor(() -> activity.findViewById(R.id.iv_more) != null);
        return activity;
    }

    private static TextView title(RecyclerView list, int position) {
        // getChildAt uses the index among laid-out children, which matches the item position only
        // while the list still begins at its first item.
        return list.getChildAt(position).findViewById(R.id.tv_title);
    }

    /** “更多”菜单：0 扫一扫，1 付款码，2 在线客服 */
    private static void chooseMenuItem(MainActivity activity, int position) {
        activity.findViewById(R.id.iv_more).performClick();
        // The popup window is taken from the application shadow as the most recent one, so this
        // must run right after the click that opened it.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_menu);
        // performItemClick is given a null view and the position reused as the row id.
        menu.performItemClick(null, position, position);
    }

    @Test
    public void showsNoticesAndShortcutsFromServerAndCachesThem() {
        TestSupport.backend();
        MainActivity activity = startMain();
        MarqueeView notices = activity.findViewById(R.id.tv_announcement);
        RecyclerView shortcuts = activity.findViewById(R.id.rv_shortcut_service);
        // Both lists fill from asynchronous answers, so the test waits for 2 notices and 4
        // shortcuts together before checking their text.
        TestSupport.waitFor(() -> notices.getChildCount() == 2 && shortcuts.getChildCount() == 4);

        assertEquals("关于市民卡系统升级的公告", ((TextView) notices.getChildAt(0)).getText().toString());
        assertEquals("扫码乘车", title(shortcuts, 0).getText().toString());
        assertEquals("停车缴费", title(shortcuts, 3).getText().toString());
        // After the server's answer, the full shortcut list is saved under "SpeedyAll" for later
        // offline starts.
        assertFalse(SecureSharedPreferences.getString("SpeedyAll").isEmpty());
    }

    /** The “卡包” shortcut (from the cache, with no server) lands on the card tab and its menu item. */
    @Test
    public void cachedCardShortcutOpensCardTab() {
        // Requests go to a local port where nothing answers, so every call fails and the page can
        // only show cached data.
        HttpApi.SERVER_ADDRESS = "http://127.0.0.1:9"; // no server: the page shows what it cached
        // An access token is stored so the page does not start as logged out; both shortcut cache
        // keys then get the same one-item list in the answer's shape, with code 0 and a data
        // array.
        SecureSharedPreferences.putString(Const.SpKey.KEY_NG_ACCESS_TOKEN, "token");
        String cardShortcut = "{\"code\":0,\"data\":[{\"name\":\"卡包\",\"link\":\"\"}]}";
        SecureSharedPreferences.putString("SpeedyAll", cardShortcut);
        SecureSharedPreferences.putString("homeShortCutApp", cardShortcut);
        MainActivity activity = startMain();
        RecyclerView shortcuts = activity.findViewById(R.id.rv_shortcut_service);
        TestSupport.waitFor(() -> shortcuts.getChildCount() == 1);
        assertEquals("卡包", title(shortcuts, 0).getText().toString());

        // Clicking the cached card shortcut must switch to the resumed CardFrgmt and select item4
        // in the bottom navigation.
        shortcuts.getChildAt(0).performClick();
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof CardFrgmt && fragment.isResumed()));
        assertEquals(R.id.item4, ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).getSelectedItemId());
    }

    @Test
    public void topBarOpensSearchAndMoreMenuDialsCustomerServiceOrStartsScan() {
        TestSupport.backend();
        MainActivity activity = startMain();
        activity.findViewById(R.id.rl_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Camera permission is granted before any scan, so choosing "scan" starts the capture
        // screen directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Row 2 is customer service: it opens a dial intent, ACTION_DIAL and not a direct call,
        // with the tel URI.
        chooseMenuItem(activity, 2);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        chooseMenuItem(activity, 0);
        assertEquals(QrCaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedMerchantCodeOpensPaymentPageAndUnknownCodeIsRefused() {
        TestSupport.backend();
        MainActivity activity = startMain();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each loop opens the scanner, takes its intent, and returns a result under CameraScan's
        // extra key, as the capture screen would. The merchant code opens a browser; the unknown
        // text is refused.
        for (String code : new String[]{"JMSMKXFQSJ0001", "hello"}) {
            chooseMenuItem(activity, 0);
            Intent scan = shadowOf(activity).getNextStartedActivity();
            shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(CameraScan.SCAN_RESULT, code));
        }

        // The scanner intents were consumed inside the loop, so the start still left is the
        // browser opened for the merchant code.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        // The merchant code is appended to the consumer trade page as the merchantNumber query
        // parameter.
        assertEquals(Const.WebPageUrl.consumerTrade() + "?merchantNumber=JMSMKXFQSJ0001", web.getStringExtra("url"));
        // The unknown code ends in a dialog whose content says the QR code is not supported.
        assertEquals("暂不支持此二维码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }
}
