/*
 * Checks the mine tab of MainActivity for a logged-in user: account name, real-name badge, coupon
 * status and score, all filled from the test backend. It also checks the invite share popup, where
 * the WeChat and QQ choices fail because neither app is installed, and the copy choice puts the
 * share link on the clipboard. openMineTab must run first in each test, because it logs in and
 * sets the activity field that the text helper reads.
 */
package com.zenvavia.jmsmk.module.main.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.main.view.activity.MainActivity;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的：登录用户的资料、实名状态与数量；邀请好友分享（无微信、无QQ的手机）与复制链接
 */
@RunWith(RobolectricTestRunner.class)
public class MineFrgmtTest {
    /**
     * Set only by openMineTab; text() dereferences it, so it must not run before openMineTab.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    private void openMineTab(String mobile) {
        // Logging in before the activity is built means MainActivity starts already logged in;
        // item5 then opens the mine tab.
        TestSupport.login(mobile);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.item5).performClick();
    }

    private String text(int id) {
        // Casts without a null check, so the view must exist and be a TextView, or this throws.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLoggedInUsersDataAndRealNameStatus() {
        openMineTab("13800060201");
        // Account, badge and score come from separate asynchronous answers, so each is awaited on
        // its own; the score is ready once it no longer shows the "--" placeholder.
        TestSupport.waitFor(() -> text(R.id.tv_account).equals("用户0201"));
        TestSupport.waitFor(() -> main.findViewById(R.id.iv_wsm).getVisibility() == View.VISIBLE);
        assertEquals("未开通", text(R.id.tv_coupon));
        TestSupport.waitFor(() -> !text(R.id.tv_score).equals("--"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_qr).getVisibility());
    }

    @Test
    public void inviteShareAnswersAsAPhoneWithoutWeChatOrQqAndCopiesTheLink() {
        openMineTab("13800060202");
        main.findViewById(R.id.ll_invite_frd).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View share = pop.getContentView();

        // Robolectric's package manager lists neither app, so WeChat sharing toasts "not
        // installed" and QQ sharing ends with a share-failed toast.
        share.findViewById(R.id.ll_wechat).performClick();
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.ll_qq).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // Copying puts the share link on the clipboard as the first item and toasts it with a
        // "link copied" prefix.
        share.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.example/share", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制链接：https://app.example/share", ShadowToast.getTextOfLatestToast());
    }
}
