/*
 * Runs the app's start-up flow against the test backend. A first launch shows the privacy dialog.
 * Agreeing leads to the guide and then MainActivity, with a notification tip in between when
 * notifications are off; disagreeing finishes the splash and keeps the first-launch flag. Later
 * launches refresh or clear the saved tokens and pass through SplashAdActivity, which reports an
 * exposure and records its show time. A screen rebuilt from saved state restarts the app at the
 * splash in a fresh task. The flow hinges on CacheInfoTool's first-launch flag and the tokens in
 * SecureSharedPreferences.
 */
package com.zenvavia.jmsmk.module.splash.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.common.Common;
import com.zenvavia.jmsmk.module.guide.GuideActivity;
import com.zenvavia.jmsmk.module.main.view.activity.MainActivity;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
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

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * 启动：首次启动隐私协议→（通知权限提示）→引导页→主页；已登录时刷新令牌；启动广告的曝光上报与展示时间；
 * 界面重建时从启动页重启
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Kept from setUp so the ad test can read the store's counters and build the picture address
     * from baseUrl.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        backend = TestSupport.backend();
    }

    @Test
    public void firstLaunchAgreesToPrivacyWalksTheGuideAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_agree).performClick();
        // The move to the guide is delayed, so the main looper is run two seconds forward before
        // the started activity is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.tv_next).performClick();
        // tv_next moves the pager forward one page, from 0 to 1.
        assertEquals(1, ((ViewPager) guide.findViewById(R.id.vp_guide)).getCurrentItem());
        guide.findViewById(R.id.tv_skip).performClick();
        assertTrue(guide.isFinishing());
        // Robolectric does not pass results between activities it builds separately, so the
        // guide's result code is handed to the splash by hand; this is what makes the splash start
        // MainActivity.
        shadowOf(splash).receiveResult(guideIntent, shadowOf(guide).getResultCode(), null);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // After the flow completes, the first-launch flag is cleared, so the privacy dialog will
        // not come back.
        assertFalse(CacheInfoTool.pickIsFirstLaunch());
    }

    @Test
    public void withNotificationsOffTheTipShowsAndNotNowGoesOn() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications reported as off, the splash shows the permission tip after the
        // privacy agreement.
        shadowOf(notifications).setNotificationsEnabled(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();

        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.notification_permission_open_tip), ((TextView) tip.findViewById(R.id.content)).getText().toString());
        tip.findViewById(R.id.tv_negative).performClick();
        // Tapping "not now" stores the dismissal time; a value within 60 seconds of now counts as
        // just recorded.
        assertTrue(System.currentTimeMillis() - CacheInfoTool.pickLastIgnoreStatusBarNotifyTime() < 60_000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScreenRebuiltFromSavedStateRestartsTheAppFromTheSplash() {
        // Passing a non-null saved-state bundle to create makes the activity behave as if the
        // system had rebuilt it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).create(new Bundle()).get();
        // The restart is read from the application's shadow. It carries NEW_TASK together with
        // CLEAR_TASK, so nothing of the old task remains.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        // The flag stays true, so the privacy dialog is shown again on the next launch.
        assertTrue(CacheInfoTool.pickIsFirstLaunch());
    }

    @Test
    public void laterLaunchRefreshesTheSavedLoginAndGoesOnThroughTheSplashAd() {
        // Marking the first launch as done skips the privacy dialog and takes the logged-in path.
        CacheInfoTool.saveIsFirstLaunch(false);
        TestSupport.login("13800060001");
        String oldRefresh = SecureSharedPreferences.getString("ngRefreshToken");
        // Clearing the in-memory token leaves only the saved refresh token, so the wait below ends
        // once the refresh has set a new one.
        Common.ngAccessToken = null;

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> Common.ngAccessToken != null);
        // A different refresh token, plus a saved access token equal to the in-memory one, shows
        // that both were replaced from the refresh answer.
        assertNotEquals(oldRefresh, SecureSharedPreferences.getString("ngRefreshToken"));
        assertEquals(Common.ngAccessToken, SecureSharedPreferences.getString("ngAccessToken"));
        // Running 800 ms of looper time lets the delayed move to the ad page fire.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);

        Intent adIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), adIntent.getComponent().getClassName());
        // RESULT_CANCELED from the ad still leads to MainActivity, so the splash goes on even when
        // the ad does not return RESULT_OK.
        shadowOf(splash).receiveResult(adIntent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterLaunchWithAnExpiredLoginClearsIt() {
        CacheInfoTool.saveIsFirstLaunch(false);
        // With tokens the backend does not accept, the refresh fails and the splash is expected to
        // empty the saved access token.
        SecureSharedPreferences.putString("ngAccessToken", "gone");
        SecureSharedPreferences.putString("ngRefreshToken", "gone");

        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> SecureSharedPreferences.getString("ngAccessToken").isEmpty());
    }

    @Test
    public void splashAdReportsItsExposureAndRecordsTheShowTime() {
        // The counter is read first and then compared against before + 1, so exposures counted by
        // earlier tests don't affect the check.
        int before = backend.store().counter("times:1/1/1");
        Intent intent = new Intent().putExtra("picUrl", backend.baseUrl() + "/ngfile/bos/file/none.png")
                .putExtra("pageLink", "https://h5web.citycard.example/activity/splash").putExtra("count", 3);
        // The ad page is opened directly with its extras, without going through the splash.
        SplashAdActivity ad = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();

        TestSupport.waitFor(() -> backend.store().counter("times:1/1/1") == before + 1);
        assertTrue(System.currentTimeMillis() - CacheInfoTool.pickSplashPageAdShowTime() < 60_000);
        ad.findViewById(R.id.tv_skip).performClick();
        // Skipping ends the ad with RESULT_OK, which is the result the splash receives.
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
    }
}
