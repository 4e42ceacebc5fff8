/*
 * Drives the name-and-ID screen through its next-step button. With both fields empty it toasts the
 * real-name prompt; with only a name it toasts the ID prompt and stays open; once both are filled
 * it sets RESULT_OK and keeps the ID, which CacheInfoTool returns in upper case.
 */
package com.zenvavia.jmsmk.module.chinaums.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.tool.CacheInfoTool;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputNameAndIdActivityTest {

    @Test
    public void emptyNameOrIdIsRefusedAndBothAreKeptForTheCaller() {
        // Clears static state left by earlier tests, so the cached ID read at the end can only
        // come from this run.
        TestSupport.resetStatics();
        InputNameAndIdActivity a = Robolectric.buildActivity(InputNameAndIdActivity.class).setup().get();
        EditText name = a.findViewById(R.id.et_name);
        EditText id = a.findViewById(R.id.et_id);

        a.findViewById(R.id.btn_next_step).performClick();
        assertEquals(a.getString(R.string.input_real_name), ShadowToast.getTextOfLatestToast());
        name.setText("王五");
        a.findViewById(R.id.btn_next_step).performClick();
        assertEquals(a.getString(R.string.input_id), ShadowToast.getTextOfLatestToast());
        // A refused click must leave the screen open so the user can correct the input.
        assertFalse(a.isFinishing());

        // The ID is typed with a lower-case final letter so that the last assertion shows it is
        // upper-cased on saving: "...2x" is read back as "...2X".
        id.setText("11010519491231002x");
        a.findViewById(R.id.btn_next_step).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("11010519491231002X", CacheInfoTool.pickInputIdCard());
    }
}
