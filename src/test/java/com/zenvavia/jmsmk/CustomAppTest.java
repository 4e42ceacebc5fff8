/*
 * Checks that the manifest's Application is CustomApp, that it registers itself as the static
 * instance, and that onCreate resets a saved run environment back to production.
 */
package com.zenvavia.jmsmk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zenvavia.jmsmk.module.tool.EnvSwitchCacheTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomAppTest {

    @Test
    public void appStartsFromTheManifestAndSavesTheProductionEnvironment() {
        CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
        assertSame(app, CustomApp.getInstance());
        // A non-production value is stored first so that the reset done by onCreate can be seen.
        EnvSwitchCacheTool.saveRunEnv(1);
        app.onCreate();
        // After onCreate the run environment reads back as 0, which the test name calls
        // production.
        assertEquals(0, EnvSwitchCacheTool.pickRunEnv());
        assertEquals("i荆门", app.getString(R.string.app_name));
    }
}
