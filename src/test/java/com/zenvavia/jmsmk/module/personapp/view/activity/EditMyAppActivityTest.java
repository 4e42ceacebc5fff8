/*
 * Edits the user's apps through MyAppActivity and EditMyAppActivity against the test backend. An
 * empty selection is refused with a toast. Two picked apps are saved to the backend user's appIds,
 * and the edit screen finishes. The first screen then shows both apps, so the two screens share
 * the result through the server.
 */
package com.zenvavia.jmsmk.module.personapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class EditMyAppActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    @Test
    public void editedAppsAreSavedOnTheServerAndShownBack() {
        Store.User user = TestSupport.login("13700000104");
        MyAppActivity myApps = Robolectric.buildActivity(MyAppActivity.class).setup().get();
        RecyclerView groups = myApps.findViewById(R.id.rv_all_app);
        // An adapter on the group list means the app data has loaded, so the add button can be
        // used.
        TestSupport.waitFor(() -> groups.getAdapter() != null);
        myApps.findViewById(R.id.btn_add).performClick();
        Intent intent = shadowOf(myApps).getNextStartedActivity();
        // The edit screen is built from the exact intent MyAppActivity started, so it gets
        // whatever extras that screen passes.
        EditMyAppActivity edit = Robolectric.buildActivity(EditMyAppActivity.class, intent).setup().get();

        // With nothing selected, completing is refused with the "choose at least one app" toast.
        edit.findViewById(R.id.btn_completed).performClick();
        assertEquals("请至少选择一个应用", ShadowToast.getTextOfLatestToast());
        RecyclerView all = edit.findViewById(R.id.rv_all_app_list);
        ((View) TestSupport.findText(all, "公积金").getParent()).performClick();
        ((View) TestSupport.findText(all, "违章查询").getParent()).performClick();
        // The two apps were picked by clicking the rows that hold their titles; completing now
        // saves them, and the screen finishes once the server has accepted the save.
        edit.findViewById(R.id.btn_completed).performClick();
        TestSupport.waitFor(edit::isFinishing);

        // The backend user's appIds become [12, 23], the ids of the two chosen apps.
        assertEquals(Arrays.asList(12, 23), user.appIds);
        // Two items in the personal list show that MyAppActivity picked up the saved selection.
        assertEquals(2, ((RecyclerView) myApps.findViewById(R.id.rv_personal_app)).getAdapter().getItemCount());
    }
}
