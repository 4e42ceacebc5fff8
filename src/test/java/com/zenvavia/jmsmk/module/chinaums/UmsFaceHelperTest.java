package com.zenvavia.jmsmk.module.chinaums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chinaums.face.sdk.R;
import com.chinaums.face.sdk.activity.FaceGuideActivity;
import com.chinaums.face.sdk.activity.FaceRecActivity;
import com.chinaums.face.server.UmsFaceServer;
import com.chinaums.opensdk.net.UmsConnection;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UmsFaceHelperTest {

    @Test
    public void recognitionOpensTheSdkScreenWhichChecksNameAndIdWithTheServiceBeforeTheGuide() throws Exception {
        TestSupport.resetStatics();
        UmsConnection.serverUrl = UmsFaceServer.start(UmsFaceHelper.APP_ID, "secret");
        UmsFaceServer.addPerson("张三", "11010519491231002X", "");
        String[] init = new String[1];
        UmsFaceHelper.getInstance().init((code, info) -> init[0] = code);
        assertEquals("0000", init[0]);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UmsFaceHelper.getInstance().startRecognize(host, "11010519491231002X", "张三", 10002);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FaceRecActivity.class.getName(), started.getComponent().getClassName());

        FaceRecActivity rec = Robolectric.buildActivity(FaceRecActivity.class, started).setup().get();
        rec.findViewById(R.id.confirmBtn).performClick();
        TestSupport.waitFor(() -> shadowOf(rec).peekNextStartedActivity() != null);
        Intent guide = shadowOf(rec).getNextStartedActivity();
        assertEquals(FaceGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("张三", guide.getStringExtra("realName"));
    }
}
