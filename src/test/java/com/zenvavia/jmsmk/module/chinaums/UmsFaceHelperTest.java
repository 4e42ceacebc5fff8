/*
 * Walks the face check started from the main screen's item2. The path runs through the name-and-ID
 * page, FaceRecActivity, FaceGuideActivity and the liveness page, each built from the intent its
 * caller started. Results are then handed back from the innermost page outward. A local face
 * server is started and given a person whose photo is the compressed blank image, so the liveness
 * page, completing with that same blank image, matches. The test ends when the store marks the
 * user faceVerified with the real name entered.
 */
package com.zenvavia.jmsmk.module.chinaums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.chinaums.face.sdk.activity.FaceGuideActivity;
import com.chinaums.face.sdk.activity.FaceRecActivity;
import com.chinaums.face.sdk.activity.FaceRecLivenessExpActivity;
import com.chinaums.face.sdk.util.ImageUtil;
import com.chinaums.face.server.UmsFaceServer;
import com.chinaums.opensdk.net.UmsConnection;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.chinaums.view.InputNameAndIdActivity;
import com.zenvavia.jmsmk.module.main.view.activity.MainActivity;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/**
 * 主界面“办事”：未实名的用户填姓名、身份证号 → 银联人脸识别页（服务端校验）→ 引导页 → 活体检测 → 比对结果回到主界面并记录到服务端
 */
@RunWith(RobolectricTestRunner.class)
public class UmsFaceHelperTest {

    /** The intent of the page the caller started for a result. */
    private static Intent started(Activity caller, Class<? extends Activity> page) {
        // Waits because some pages start the next one only after a background call. The intent is
        // removed from the queue and its target class checked.
        TestSupport.waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void handBack(Activity caller, Intent request, Activity page) {
        // Passes the page's recorded result code and data to the caller's onActivityResult, paired
        // with the intent the caller sent.
        shadowOf(caller).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void faceRecognitionFromTheMainScreenIsRecordedOnTheServer() throws Exception {
        // Statics are reset inside the test because this class has no @Before.
        TestSupport.resetStatics();
        String mobile = "13900000961";
        TestSupport.login(mobile, "abc12345");
        // The SDK's connection is pointed at the local face server, started with the helper's
        // APP_ID.
        UmsConnection.serverUrl = UmsFaceServer.start(UmsFaceHelper.APP_ID, "secret");
        // The stored photo is the compressed blank image; the liveness page completes with that
        // same image below.
        UmsFaceServer.addPerson("张三", "11010519491231002X", ImageUtil.compressImage(FaceLivenessActivity.blankImage()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item2).performClick();
        Intent toInput = started(main, InputNameAndIdActivity.class);
        InputNameAndIdActivity input = Robolectric.buildActivity(InputNameAndIdActivity.class, toInput).setup().get();
        ((EditText) input.findViewById(R.id.et_name)).setText("张三");
        ((EditText) input.findViewById(R.id.et_id)).setText("11010519491231002X");
        input.findViewById(R.id.btn_next_step).performClick();
        handBack(main, toInput, input);

        Intent toRec = started(main, FaceRecActivity.class);
        FaceRecActivity rec = Robolectric.buildActivity(FaceRecActivity.class, toRec).setup().get();
        rec.findViewById(com.chinaums.face.sdk.R.id.confirmBtn).performClick();
        Intent toGuide = started(rec, FaceGuideActivity.class);
        FaceGuideActivity guide = Robolectric.buildActivity(FaceGuideActivity.class, toGuide).setup().get();
        guide.findViewById(com.chinaums.face.sdk.R.id.btn_photo).performClick();
        Intent toLiveness = started(guide, FaceRecLivenessExpActivity.class);
        FaceRecLivenessExpActivity liveness = Robolectric.buildActivity(FaceRecLivenessExpActivity.class, toLiveness).setup().get();
        liveness.completeWithBlankImage();
        TestSupport.waitFor(liveness::isFinishing);
        // The liveness result is checked before it is passed back.
        assertEquals("0000", shadowOf(liveness).getResultIntent().getStringExtra("respCode"));
        // Results go back innermost first: liveness to guide, guide to recognition, recognition to
        // main.
        handBack(guide, toLiveness, liveness);
        handBack(rec, toGuide, guide);
        handBack(main, toRec, rec);

        Store.User user = TestSupport.backend().store().user(mobile);
        // The flag is read under the store's lock because the server writes it from another
        // thread.
        TestSupport.waitFor(() -> {
            synchronized (TestSupport.backend().store()) {
                return user.faceVerified;
            }
        });
        assertEquals("张三", user.realName);
    }
}
