/*
 * Exercises EnvCheckUtil, which turns a gateway config into a device-environment report string or
 * bean. It also exercises CreateEnvDiffUtil, which lists the fields that differ between two such
 * beans as JSON. setUp fixes ANDROID_ID so the test can recompute the expected device ID.
 */
package net.quaravo.vpn.envutil;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.zenvavia.jmsmk.testing.TestSupport;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import net.quaravo.vpn.bean.EnvCheckConfigBean;
import net.quaravo.vpn.bean.EnvCheckResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvCheckTest {

    private final Gson gson = new Gson();
    private Application app;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    private EnvCheckConfigBean config(String json) {
        return gson.fromJson(json, EnvCheckConfigBean.class);
    }

    /** The items the gateway's config names are checked; a later config with other items is followed. */
    @Test
    public void checkReportsTheConfiguredItems() throws Exception {
        // Runs once with an empty config first. The result checked below must reflect only the
        // second config.
        EnvCheckUtil.check(config("{}"), app);
        String result = EnvCheckUtil.check(config("{\"checkhostname\":true,\"checkOSversion\":true,\"hotspot\":true,"
                + "\"softblacklistdetail\":[{\"packagename\":\"" + app.getPackageName() + "\"}],"
                + "\"softredlistdetail\":[{\"packagename\":\"no.such.app\"}]}"), app);

        // The expected deviceID is the SHA-256 of the ANDROID_ID string in UTF-8, Base64-encoded,
        // then upper-cased.
        String deviceId = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                .digest("a1b2c3d4e5f60718".getBytes(StandardCharsets.UTF_8))).toUpperCase();
        // Configured items carry values: hostName, OSVersion, hotspot=0, and 1 for both lists. The
        // blacklist names the app's own installed package and the redlist names a package that is
        // not installed. Fields such as ip, mac and portSecurity read -1 here, and the string
        // always ends with end=1.
        assertEquals("deviceID=" + deviceId + "&ip=-1&mac=-1&type=4&OSVersion=Android" + Build.VERSION.RELEASE
                + "&hostName=" + Build.HOST + "&portSecurity=-1&osPatched=-1&firewallStatus=-1&domainLogined=-1&netmodel=1"
                + "&userName=" + Build.USER + "&hotspot=0&softBlacklistDetail=1&softRedlistDetail=1&screenRecordingSoft=0&end=1", result);
    }

    /** The diff lists only the changed items, hotspot included. */
    @Test
    public void diffListsTheChangedItems() {
        EnvCheckResultBean bean = EnvCheckUtil.envCheck(config("{\"hotspot\":true}"), app);
        // Snapshots the bean as JSON before two fields change, because createDiff compares two
        // JSON strings.
        String before = gson.toJson(bean);
        bean.setIp("10.0.0.2");
        bean.setHotspot("1");

        // Only the changed fields appear, in this order, as key=value pairs joined by &. Identical
        // input gives an empty string.
        assertEquals("ip=10.0.0.2&hotspot=1", CreateEnvDiffUtil.createDiff(before, gson.toJson(bean)));
        assertEquals("", CreateEnvDiffUtil.createDiff(before, before));
    }
}
