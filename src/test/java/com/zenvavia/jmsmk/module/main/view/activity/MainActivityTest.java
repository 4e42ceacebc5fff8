/*
 * Exercises the main activity against the test backend: tabs that need login, the work tab's
 * full-screen web page, exit on a second back press, and the two popups that startup requests
 * bring up, the update offer and the home ad. Each test resets statics, builds a fresh
 * MainActivity, clicks views, and reads started activities and services from its shadow.
 * TestSupport.waitFor polls for work that finishes off the main thread. waitForShownDialogWith
 * finds a popup by a view only that popup has, because the two popups can appear in either order.
 */
package com.zenvavia.jmsmk.module.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.account.login.view.LoginActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.service.VersionUpdateService;
import com.zenvavia.jmsmk.testing.TestSupport;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;

/**
 * 主页外壳：需登录的底部页签、办事网页、双击返回退出、首页广告弹框、版本检查与下载
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.backend();
    }

    @Test
    public void tabsThatNeedLoginSendALoggedOutUserToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager2 pager = main.findViewById(R.id.pager);

        // For a logged-out user, the tab under item4 opens LoginActivity instead of switching
        // pages. The extra is read with a default of true, so false proves the activity set
        // isNeedAlarm to false explicitly. The pager stays on page 0.
        main.findViewById(R.id.item4).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("isNeedAlarm", true));
        assertEquals(0, pager.getCurrentItem());

        // item5 needs no login: the pager moves to page 4 and no activity is started, which the
        // null from getNextStartedActivity shows.
        main.findViewById(R.id.item5).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void workTabLoadsItsPageFullScreenAndBackGoesBackToTheTabs() {
        TestSupport.login("13800060102");
        // The backend user gets a real name and ID card under the store's lock, because the
        // backend server reads the store from its own threads.
        synchronized (TestSupport.backend().store()) {
            Store.User user = TestSupport.backend().store().user("13800060102");
            user.realName = "张三";
            user.idCard = "420802199001011234";
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening item5 first makes the app fetch the user's details. Waiting until "userInfo" is
        // saved ensures the work tab then runs with that verified user cached.
        main.findViewById(R.id.item5).performClick();
        TestSupport.waitFor(() -> SecureSharedPreferences.getSerObject("userInfo") != null);

        main.findViewById(R.id.item2).performClick();
        assertEquals(1, ((ViewPager2) main.findViewById(R.id.pager)).getCurrentItem());
        WebView webView = main.findViewById(R.id.wv);
        // The work page must load a URL that begins with the service page address, and the bottom
        // navigation must be hidden while it fills the screen.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(Const.WebPageUrl.service()));
        assertEquals(View.GONE, main.findViewById(R.id.bottomNavigation).getVisibility());
        // In this state a back press only brings the bottom navigation back; the activity stays
        // alive.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomNavigation).getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press (down then up) only shows the "press again to exit" toast. The
        // second key-down right after it finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckOffersTheServersNewerVersionAndDownloadsIt() {
        // Storage permissions are granted before the activity starts so the update flow does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper clock by two seconds so work posted with a delay during startup
        // gets to run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog dialog = waitForShownDialogWith(R.id.tv_update);
        // The dialog title carries the server's version, formatted as V2.6.2.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_title)).getText().toString().contains("V2.6.2"));

        dialog.findViewById(R.id.tv_update).performClick();
        // Pressing update starts VersionUpdateService with the apk address in the "url" extra; the
        // shadow only records this start.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").endsWith("/ngfile/app/jmsmk-262.apk"));

        // The recorded intent is replayed into a service built by Robolectric, with create and
        // then startCommand using flags 0 and start id 1, so the download actually runs.
        Robolectric.buildService(VersionUpdateService.class, service).create().startCommand(0, 1);
        File apk = new File(main.getExternalFilesDir(null), Const.FolderPath.VERSION_FILE_DOWNLOAD_DIR + "i荆门.apk");
        // The download counts as complete once the apk file exists under the app's external files
        // directory in the version download folder.
        TestSupport.waitFor(apk::exists);
    }

    @Test
    public void homeAdPopupOpensItsLinkAndIsCounted() {
        BackendServer backend = TestSupport.backend();
        // The counter is read before the activity starts, so the final check is relative and does
        // not depend on earlier tests.
        int before = backend.store().counter("times:1/1/0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog ad = waitForShownDialogWith(R.id.iv_ad);
        ad.findViewById(R.id.iv_ad).performClick();

        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        // Tapping the ad opens WebBrowserActivity with the ad's link in "url" and dismisses the
        // popup.
        assertEquals("https://h5web.citycard.example/activity/home", web.getStringExtra("url"));
        assertFalse(ad.isShowing());
        // The counter must end exactly two above its starting value; waitFor polls because the
        // increments reach the backend asynchronously.
        TestSupport.waitFor(() -> backend.store().counter("times:1/1/0") == before + 2);
    }

    /** The home ad popup and the update offer both show, in the order their answers come. */
    private static Dialog waitForShownDialogWith(int viewId) {
        // A one-element array lets the lambda pass the found dialog out, because a lambda cannot
        // assign a local variable.
        Dialog[] shown = new Dialog[1];
        // On each poll, the first dialog that is still showing and contains viewId is stored in
        // the array. Null from orElse makes the condition false, so polling continues.
        TestSupport.waitFor(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(viewId) != null).findFirst().orElse(null)) != null);
        return shown[0];
    }
}
