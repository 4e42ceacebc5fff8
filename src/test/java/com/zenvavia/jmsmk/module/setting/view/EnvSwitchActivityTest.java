/*
 * Checks switching the run environment. Choosing the test row and leaving the screen stores
 * environment 1 and logs the user out. After a one-second delay, the app restarts at
 * SplashActivity in a new, cleared task. The restarted splash is then created to confirm that API
 * and web page addresses now point at the test hosts.
 */
package com.zenvavia.jmsmk.module.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.splash.view.SplashActivity;
import com.zenvavia.jmsmk.module.tool.EnvSwitchCacheTool;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EnvSwitchActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    /**
     * 选测试环境后返回：清除登录，1 秒后从启动页重启，重启后连测试环境的服务器
     */
    @Test
    public void switchingToTestEnvRestartsFromSplash() {
        TestSupport.login("13900000831");
        EnvSwitchActivity activity = Robolectric.buildActivity(EnvSwitchActivity.class).setup().get();
        activity.findViewById(R.id.rl_test_env).performClick();
        // Leaving through iv_back is what applies the choice, so the checks below read its effects
        // right after the click.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(1, EnvSwitchCacheTool.pickRunEnv());
        assertFalse(LoginStatusMgr.getInstance().isLogined());
        // Nothing has started yet, because the restart is posted with a delay and only runs once
        // the main looper moves forward.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Moving the paused main looper forward by exactly one second runs the delayed restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        // WEB_SERVER and DS_SERVER are static fields that the splash rewrites for the chosen
        // environment. They are saved here and restored in finally, so later tests in the same run
        // keep the backend's hosts.
        String webServer = Const.WebPageUrl.WEB_SERVER;
        String dsServer = Const.WebPageUrl.DS_SERVER;
        try {
            // Only create is needed, because the host switch happens while the splash is being
            // created.
            Robolectric.buildActivity(SplashActivity.class, restart).create();
            assertEquals("http://api.develop.example:48008/nguser/user/login/getUserInfo", HttpApi.getUserInfo());
            assertEquals("http://web.develop.example:48008/integral", Const.WebPageUrl.score());
        } finally {
            Const.WebPageUrl.WEB_SERVER = webServer;
            Const.WebPageUrl.DS_SERVER = dsServer;
            TestSupport.backend();
        }
    }
}
