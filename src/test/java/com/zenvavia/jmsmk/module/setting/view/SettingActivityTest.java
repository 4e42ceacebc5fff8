/*
 * Covers the settings screen's account actions and its logged-out list. Logout and account
 * deletion each need a confirmation dialog and end by finishing the screen. Their effect is
 * checked against the backend: a reused token is refused, and the deleted user is gone from the
 * store. Without a login, the list has only two rows, and toggling the first row's switch is saved
 * to the new-message preference. open logs in before building the screen, and confirm taps the
 * positive button of the latest dialog.
 */
package com.zenvavia.jmsmk.module.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.net.HttpApi;
import com.zenvavia.jmsmk.net.http.HttpResponseCallback;
import com.zenvavia.jmsmk.net.http.RequestHttpClient;
import com.zenvavia.jmsmk.testing.TestSupport;
import com.zenvavia.jmsmk.util.preferences.SecureSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    private SettingActivity open(String mobile) {
        TestSupport.login(mobile);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
    }

    @Test
    public void logoutClearsTokenAndServerRefusesIt() {
        SettingActivity activity = open("13900000801");
        // The token is captured before logout so it can be put back later and shown to be refused.
        String token = SecureSharedPreferences.getString("ngAccessToken");
        TextView logout = TestSupport.findText(activity.getWindow().getDecorView(), "退出登录");
        // getGlobalVisibleRect returns false for a view outside the visible area, so this proves
        // the click below is one a user could really make.
        assertTrue("退出登录 is off screen", logout.getGlobalVisibleRect(new Rect()));
        logout.performClick();
        confirm();
        TestSupport.waitFor(activity::isFinishing);
        assertFalse(LoginStatusMgr.getInstance().isLogined());

        // Putting the old token back in preferences lets the following request carry it, so the
        // 1020 code shows the server itself no longer accepts it.
        SecureSharedPreferences.putString("ngAccessToken", token);
        // Both callbacks write to the array, so the wait ends on success or failure, and the
        // assertion message shows whatever came back.
        String[] answer = new String[1];
        RequestHttpClient.get(HttpApi.getUserInfo(), new HashMap<>(), new HttpResponseCallback() {
            public void onSuccess(String content) {
                answer[0] = content;
            }

            public void onFailure(String msg, Throwable throwable) {
                answer[0] = msg;
            }

            public void onFinish() {
            }
        });
        TestSupport.waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"code\":1020"));
    }

    @Test
    public void deleteAccountRemovesUser() {
        SettingActivity activity = open("13900000802");
        ListView lvItems = activity.findViewById(R.id.lv_items);
        // Row 2 of the logged-in list is the delete-account action.
        lvItems.performItemClick(null, 2, 2);
        confirm();
        TestSupport.waitFor(activity::isFinishing);
        assertFalse(LoginStatusMgr.getInstance().isLogined());
        assertNull(TestSupport.backend().store().user("13900000802"));
    }

    @Test
    public void newMessageSwitchIsSavedAndLoggedOutUserHasNoAccountRows() {
        // No login here, so the list shows only the rows that need no account.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView lvItems = activity.findViewById(R.id.lv_items);
        assertEquals(2, lvItems.getCount());
        // Row 0 is built straight from the adapter, and its switch is clicked there; the click
        // must leave the notify preference false.
        lvItems.getAdapter().getView(0, null, lvItems).findViewById(R.id.switch_show).performClick();
        assertFalse(CacheInfoTool.pickIsOpenNewMsgNotify());
    }
}
