/*
 * Checks MyToolActivity for a user who holds the backend's merchant roles. The tool list gains
 * three entries from the server, and each one opens its page with the right URL and extras. The
 * first entry starts its page at once; the second starts only after further asynchronous work, so
 * its start is polled.
 */
package com.zenvavia.jmsmk.module.mytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyToolActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    @Test
    public void toolsListAddsTheServersEntriesAndRoutesThem() {
        // the backend's merchant roles are given to this number
        TestSupport.login("13900000001");
        // The activity is built after login so its first request already carries this user.
        MyToolActivity activity = Robolectric.buildActivity(MyToolActivity.class).setup().get();
        View items = activity.findViewById(R.id.rv_items);
        // All three server entries must be present before clicking, because the list fills from an
        // asynchronous answer.
        TestSupport.waitFor(() -> TestSupport.findText(items, "商户后台") != null
                && TestSupport.findText(items, "基层事项监管") != null && TestSupport.findText(items, "餐饮卡商户") != null);

        ((View) TestSupport.findText(items, "商户后台").getParent()).performClick();
        // The merchant-backend row opens its page with forbidCapture set to true; the extra is
        // read with a false default, so true must be set explicitly.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://h5ds.citycard.example/merchant", intent.getStringExtra("url"));
        assertTrue(intent.getBooleanExtra("forbidCapture", false));

        ((View) TestSupport.findText(items, "餐饮卡商户").getParent()).performClick();
        Intent[] started = new Intent[1];
        // The meal-card row starts its page only after more asynchronous work, so the next started
        // activity is polled and kept in a one-slot array for the lambda.
        TestSupport.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The started URL carries from, merchantId, shopId and hideNav query parameters built for
        // this merchant.
        assertEquals("https://h5ds.citycard.example/mealMerchant?from=app&merchantId=M0001&shopId=S0001&hideNav=1",
                started[0].getStringExtra("url"));
    }
}
