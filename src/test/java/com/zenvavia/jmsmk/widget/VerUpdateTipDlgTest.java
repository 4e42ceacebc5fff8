/*
 * Opens VerUpdateTipDlg on a bare Activity and reads the outcome from CacheInfoTool. Pressing
 * ignore closes the dialog, records the version code and the ignore time, and resets the show
 * counter. A forced update hides the ignore button and only calls the update listener.
 * ShadowDialog.getLatestDialog fetches the dialog that show() opened.
 */
package com.zenvavia.jmsmk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * “以后再说”记下的忽略版本号和时间，是 MainPresenter 三天内不再提示的依据；强制更新不能忽略
 */
@RunWith(RobolectricTestRunner.class)
public class VerUpdateTipDlgTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void ignoreRecordsVersionAndTime() {
        // A nonzero count beforehand, so the later check for 0 proves the ignore click reset it.
        CacheInfoTool.saveVerUploadShowTimes(4);
        VerUpdateTipDlg.getInstance().show(activity, false, "V2.7.0", "\n修复问题", 270);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ignore).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(270, CacheInfoTool.pickIgnoreVerCode());
        // The recorded time must fall within the last minute of wall time, which leaves room for a
        // slow run.
        assertTrue(System.currentTimeMillis() - CacheInfoTool.pickLastIgnoreVerUpdateTime() < 60_000);
        assertEquals(0, CacheInfoTool.pickVerUploadShowTimes());
    }

    @Test
    public void forcedUpdateCannotBeIgnored() {
        final boolean[] update = {false};
        VerUpdateTipDlg.getInstance().show(activity, true, "V2.7.0", "\n修复问题", 270);
        // The listener is set after show(), and the test expects the click below to reach it.
        VerUpdateTipDlg.getInstance().setUpdateBtnClickListener(() -> update[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals(View.GONE, dialog.findViewById(R.id.tv_ignore).getVisibility());
        dialog.findViewById(R.id.tv_update).performClick();
        assertTrue(update[0]);
        // Nothing is recorded as ignored. resetStatics started an empty store, so 0 is the absent
        // default.
        assertEquals(0, CacheInfoTool.pickIgnoreVerCode());
    }
}
