/*
 * Exercises the account settings screen end to end with a logged-in user. Rows of lv_items open
 * the nickname and password pages, and tapping the avatar goes through a gallery pick, a uCrop
 * crop and an upload. Each case checks its effect outside the page that made the change: the
 * nickname on MainActivity's mine tab and in the store, the password through a fresh LoginModel
 * login, and the avatar through the user's photoUrl. open logs in before building the screen so it
 * starts logged in. openRow turns a row click into the started page.
 */
package com.zenvavia.jmsmk.module.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yalantis.ucrop.UCropActivity;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.account.login.model.LoginModel;
import com.zenvavia.jmsmk.module.main.view.activity.MainActivity;
import com.zenvavia.jmsmk.net.http.bean.resp.GetAlipayAuthResp;
import com.zenvavia.jmsmk.net.http.bean.resp.ThirdPartyLoginResp;
import com.zenvavia.jmsmk.net.http.bean.resp.TokenResp;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.Store;

/**
 * 账号设置：头像（相册 → 裁剪 → 上传）、昵称、登录密码
 */
@RunWith(RobolectricTestRunner.class)
public class AccSettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    private AccSettingActivity open(String mobile) {
        TestSupport.login(mobile);
        return Robolectric.buildActivity(AccSettingActivity.class).setup().get();
    }

    /** AccSettingActivity 的一行打开的页面 */
    private <T extends Activity> T openRow(AccSettingActivity activity, int row, Class<T> page) {
        // The row click is followed through to its result: the page class must match, and that
        // page is then built and returned.
        ListView lvItems = activity.findViewById(R.id.lv_items);
        // The row index is passed as both position and id, so the right row is chosen whichever of
        // the two the listener reads.
        lvItems.performItemClick(null, row, row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The page is built from the exact intent the settings screen started, so any extras put
        // there reach it.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void nicknameChangeIsSeenOnTheMineTab() {
        String mobile = "13900000811";
        AccSettingActivity activity = open(mobile);
        // MainActivity is opened on the item5 tab before the edit, so the test sees whether a tab
        // already on screen picks up the change.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item5).performClick();
        InputNickActivity page = openRow(activity, 0, InputNickActivity.class);
        ((EditText) page.findViewById(R.id.et_nick)).setText("荆门小王");
        page.findViewById(R.id.btn_save).performClick();
        // The page finishing is taken as the end of the save; the label check then polls, because
        // the tab may update later than that.
        TestSupport.waitFor(page::isFinishing);
        TextView account = main.findViewById(R.id.tv_account);
        TestSupport.waitFor(() -> "荆门小王".contentEquals(account.getText()));
        // The store check confirms that the new name reached the backend, not just the local
        // label.
        assertEquals("荆门小王", TestSupport.backend().store().user(mobile).nickName);
    }

    @Test
    public void passwordChangeThenLoginWithNewOne() {
        String mobile = "13900000812";
        AccSettingActivity activity = open(mobile);
        Store store = TestSupport.backend().store();
        // A known current password is set in the store so the old-password field has something to
        // match.
        synchronized (store) {
            store.user(mobile).password = "abc12345";
        }
        // Row 3 of the logged-in list opens the password page.
        PwdManageActivity page = openRow(activity, 3, PwdManageActivity.class);
        ((EditText) page.findViewById(R.id.et_old_pwd)).setText("abc12345");
        ((EditText) page.findViewById(R.id.et_new_pwd)).setText("xyz67890");
        page.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(page::isFinishing);

        // A one-element array lets the anonymous listener hand the token back to the test thread.
        // Only onLoginSuc writes to it, so a failed login never satisfies the wait below.
        TokenResp[] login = new TokenResp[1];
        new LoginModel(new LoginModel.LoginApiListener() {
            public void onLoginSuc(TokenResp tokenResp) {
                login[0] = tokenResp;
            }

            public void onLoginFail(String message) {
            }

            public void onWeixinLoginSuc(ThirdPartyLoginResp resp) {
            }

            public void onWeixinLoginFail(String message) {
            }

            public void onGetAlipayAuthInfoSuc(GetAlipayAuthResp resp) {
            }

            public void onGetAlipayAuthInfoFail(String message) {
            }

            public void onAlipayLoginSuc(ThirdPartyLoginResp resp) {
            }

            public void onAlipayLoginFail(String message) {
            }
        }).login(mobile, "xyz67890");
        TestSupport.waitFor(() -> login[0] != null);
        assertEquals(0, login[0].getCode());
    }

    @Test
    public void avatarFromGalleryIsCroppedAndUploaded() throws Exception {
        String mobile = "13900000813";
        AccSettingActivity activity = open(mobile);
        activity.findViewById(R.id.aiv_avatar).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
        // Item 0 of the avatar choice dialog is the gallery option, as the ACTION_PICK check
        // confirms.
        choices.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 300 by 200 PNG is written to the cache dir, so the crop page has an image it can
        // decode.
        File photo = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeding the pick result back makes the settings screen start the crop activity with that
        // file.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadow.getNextStartedActivity();
        // Setting up UCropActivity is expected to end it at once with RESULT_OK; its result intent
        // then carries the cropped output back to the settings screen.
        UCropActivity cropPage = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropPage).getResultCode());
        shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropPage).getResultIntent());

        Store store = TestSupport.backend().store();
        // The upload is asynchronous, so the test polls the user's photoUrl under the store lock
        // until it is no longer empty.
        TestSupport.waitFor(() -> {
            synchronized (store) {
                return !store.user(mobile).photoUrl.isEmpty();
            }
        });
        // The stored url must sit under the backend's file path, which shows the image was
        // uploaded rather than kept only on the device.
        assertTrue(store.user(mobile).photoUrl.startsWith(TestSupport.backend().baseUrl() + "/ngfile/bos/file/"));
    }
}
