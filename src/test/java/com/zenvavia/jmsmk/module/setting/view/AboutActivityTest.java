/*
 * Checks the version row on the About screen. With the test backend reporting a newer build,
 * tapping the row shows an update dialog that names that version. Confirming the dialog starts
 * VersionUpdateService with the package address the backend supplies.
 */
package com.zenvavia.jmsmk.module.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.service.VersionUpdateService;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.backend();
    }

    /**
     * 服务端版本号（262）高于本机（261）：弹出更新提示，点“更新”开始下载服务端给的安装包
     */
    @Test
    public void newerServerVersionOffersDownload() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.rl_version_code).performClick();
        // The dialog appears only after the version request answers, so the test polls for it
        // instead of reading it right after the click.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_title)).getText().toString().contains("V2.6.2"));

        dialog.findViewById(R.id.tv_update).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(VersionUpdateService.class.getName(), service.getComponent().getClassName());
        // The expected url is built from the running backend's baseUrl, so the check holds at
        // whatever address the backend was started on.
        assertEquals(TestSupport.backend().baseUrl() + "/ngfile/app/jmsmk-262.apk", service.getStringExtra("url"));
    }
}
