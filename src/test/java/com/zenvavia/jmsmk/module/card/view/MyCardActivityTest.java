/*
 * Opens the card list screen for a logged-in user, with cards and coupons served by the
 * TestSupport backend. It checks how the templates and the user's cards show in the CardStackView
 * and where a click leads. It also covers pull-to-refresh after the server drops a card, the sort
 * page started by a long click (whose order comes back to the list and CardCacheTool), and coupons
 * changing with the selected status. Data arrives in the background, so every check first waits
 * through TestSupport.waitFor.
 */
package com.zenvavia.jmsmk.module.card.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lc.lib.cardview.CardStackView;
import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.card.model.CardCacheTool;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    /**
     * Reads the tv_title of the stack child at that position, in display order.
     */
    private static String title(CardStackView csv, int position) {
        return ((TextView) csv.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** The card list of a user given a 餐饮卡 (template 30, the second card), once it shows as opened. */
    private static MyCardActivity cardListWithCard(Store.User user, String cardNo) {
        // The card is added to the store before the screen opens, so the first load already
        // includes it.
        TestSupport.backend().store().addCard(user, 30, cardNo);
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        CardStackView csv = activity.findViewById(R.id.csv);
        // Both conditions are needed: the five template cards can show before the user's card data
        // has hidden the add marker on the second one.
        TestSupport.waitFor(() -> csv.getChildCount() == 5
                && csv.getChildAt(1).findViewById(R.id.tv_add).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void cardListShowsTheTemplatesWithTheUsersCardsAndRoutesAClick() {
        Store.User user = TestSupport.login("13700000101");
        MyCardActivity activity = cardListWithCard(user, "C30001");
        CardStackView csv = activity.findViewById(R.id.csv);
        assertEquals("餐饮卡", title(csv, 1));
        assertEquals(View.VISIBLE, csv.getChildAt(0).findViewById(R.id.tv_add).getVisibility());

        csv.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // A card the user holds opens the browser at Const.WebPageUrl.nbck() followed by the card
        // number.
        assertEquals(Const.WebPageUrl.nbck() + "C30001", intent.getStringExtra("url"));
        csv.getChildAt(0).performClick();
        assertEquals("暂未开通...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardGoneFromTheServerShowsAsNotOpenedAfterAPullToRefresh() {
        Store.User user = TestSupport.login("13700000104");
        MyCardActivity activity = cardListWithCard(user, "C30004");
        CardStackView csv = activity.findViewById(R.id.csv);
        // The cards are removed while holding the store's monitor, the same lock the tests take
        // when reading the store.
        synchronized (TestSupport.backend().store()) {
            user.cards.clear();
        }
        SwipeRefreshLayout srl = activity.findViewById(R.id.srl_loading);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        TestSupport.waitFor(() -> csv.getChildAt(1).findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
        assertEquals("餐饮卡", title(csv, 1));
    }

    @Test
    public void longClickOpensTheSortPageWhoseOrderComesBackToTheList() {
        TestSupport.login("13700000102");
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        CardStackView csv = activity.findViewById(R.id.csv);
        // Waiting for all five template cards, so the long click lands on a loaded list.
        TestSupport.waitFor(() -> csv.getChildCount() == 5);

        csv.getChildAt(0).performLongClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SortEditActivity sort = Robolectric.buildActivity(SortEditActivity.class, intent).setup().get();
        RecyclerView cards = sort.findViewById(R.id.rv_cards);
        ((View) TestSupport.findText(cards, "停车卡").getParent()).findViewById(R.id.tv_top).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sort.findViewById(R.id.tv_completed).performClick();

        assertEquals(true, sort.isFinishing());
        assertEquals("停车卡", title(csv, 0));
        // After completion, the list already shows 停车卡 first without being reopened, and
        // CardCacheTool holds the saved order asserted here.
        assertEquals(Arrays.asList(8, 60, 30, 3, 9), CardCacheTool.pickCardSortData());
    }

    @Test
    public void couponListFollowsTheSelectedStatus() {
        TestSupport.login("13700000103");
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        View root = activity.findViewById(R.id.pager);
        // Coupons load in the background, so the test waits for one to appear before clicking.
        TestSupport.waitFor(() -> TestSupport.findText(root, "停车抵用券") != null);

        ((View) TestSupport.findText(root, "停车抵用券").getParent().getParent()).performClick();
        assertEquals(Const.WebPageUrl.WEB_SERVER + "/carsearch",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Each status tab reloads the list. The test waits for a coupon of the new status, then
        // checks that the previous status's coupon is gone.
        activity.findViewById(R.id.ll_used).performClick();
        TestSupport.waitFor(() -> TestSupport.findText(root, "乘车折扣券") != null);
        assertEquals(null, TestSupport.findText(root, "停车抵用券"));
        activity.findViewById(R.id.ll_overdue).performClick();
        TestSupport.waitFor(() -> TestSupport.findText(root, "餐饮满减券") != null);
        assertEquals(null, TestSupport.findText(root, "乘车折扣券"));
    }
}
