/*
 * Robolectric tests for the face SDK. They cover init's checks on environment and action count,
 * logging after the log stream is reopened, and the recognition screen's answer for a given ID
 * number. They also run getToken against an unreachable address and against a local test server,
 * followed by a bind that uses the returned token. Static state is reset before each test, and
 * callbacks write into a shared two-slot result array.
 */
package com.chinaums.face.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.chinaums.face.sdk.activity.FaceLivenessExpActivity;
import com.chinaums.face.sdk.activity.FaceRecActivity;
import com.chinaums.face.sdk.util.UmsLogger;
import com.chinaums.face.server.UmsFaceServer;
import com.chinaums.opensdk.net.UmsConnection;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UmsFaceSdkTest {
    /**
     * result[0] holds the latest callback code and result[1] its info text; both stay until a
     * later callback overwrites them.
     */
    private final String[] result = new String[2];

    @Before
    public void setUp() {
        // Reset before each test, because init and the connection settings are static and would
        // carry over between tests.
        TestSupport.resetStatics();
    }

    private void init(String environment, int faceLiveRandomCount) {
        UmsFaceSdk.init(RuntimeEnvironment.getApplication(), "app1", "key", environment, "licence", faceLiveRandomCount,
                (code, info) -> {
                    result[0] = code;
                    result[1] = info;
                });
    }

    @Test
    public void initRefusesAnUnknownEnvironmentOrActionCount() {
        // Each init call overwrites result, so every assertion checks only the most recent call.
        init("DEV", 1);
        assertEquals("9999", result[0]);
        assertEquals("请传入正确的environment", result[1]);
        init("TEST", 3);
        assertEquals("请传入正确的faceLiveRandomCount 取值范围[1-2]", result[1]);
        init("TEST", 2);
        assertEquals("0000", result[0]);
    }

    @Test
    public void loggingGoesOnAfterTheLogStreamIsOpenedAgain() {
        // After one log, the stream is reopened and the captured logs cleared; the second log must
        // still yield exactly one entry under the tag ums.park.
        init("PROD", 1);
        UmsLogger.info("test", "one");
        UmsLogger.openLogStream();
        ShadowLog.clear();
        UmsLogger.info("test", "two");
        assertEquals(1, ShadowLog.getLogsForTag("ums.park").size());
    }

    @Test
    public void recognitionScreenRefusesAnIdWithAWrongCheckDigit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceRecActivity.class)
                .putExtra("identifyType", "1").putExtra("realName", "张三").putExtra("idCardNo", "110105194912310021");
        FaceRecActivity activity = Robolectric.buildActivity(FaceRecActivity.class, intent).setup().get();
        // Idles the main looper for two seconds, so the screen's delayed work runs and sets its
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0008", shadowOf(activity).getResultIntent().getStringExtra("respCode"));
    }

    @Test
    public void getTokenReportsAFailureWhenTheServiceCannotBeReached() {
        String serverUrl = UmsConnection.serverUrl;
        // Nothing listens on port 9 here, so the connection fails; the finally block restores the
        // static URL for later tests.
        UmsConnection.serverUrl = "http://127.0.0.1:9"; // no service
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            UmsFaceSdk.getToken(host, "user1", "bind", "app1", (code, info) -> result[0] = code);
            // getToken answers on another thread, so the test polls until the callback has set
            // result[0].
            TestSupport.waitFor(() -> result[0] != null);
            assertEquals(UmsFaceSdk.FAIL_CODE, result[0]);
        } finally {
            UmsConnection.serverUrl = serverUrl;
        }
    }

    @Test
    public void faceIsBoundWithATokenFromGetToken() throws Exception {
        // A local test server is started with the same app id that init and getToken use.
        UmsConnection.serverUrl = UmsFaceServer.start("app1", "secret");
        init("PROD", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UmsFaceSdk.getToken(host, "user1", "bind", "app1", (code, token) -> result[1] = token);
        // init leaves its own success text in result[1], so the wait lasts until getToken replaces
        // it with the token.
        TestSupport.waitFor(() -> !"初始化成功".equals(result[1]));
        assertNotNull(result[1]);

        Intent intent = new Intent(host, FaceLivenessExpActivity.class).putExtra("actionType", "UMS_FACE_ACTION_BIND_LF")
                .putExtra("userId", "user1").putExtra("token", result[1]);
        FaceLivenessExpActivity liveness = Robolectric.buildActivity(FaceLivenessExpActivity.class, intent).setup().get();
        // completeWithBlankImage finishes the liveness step without a camera; the loop keeps
        // idling the looper until the activity is finishing.
        liveness.completeWithBlankImage();
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return liveness.isFinishing();
        });
        assertEquals("0000", shadowOf(liveness).getResultIntent().getStringExtra("respCode"));
    }
}
