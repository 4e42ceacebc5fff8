/*
 * Drives the search screen against the test backend. A keyed search should give a pager with one
 * tab per result category, and tapping a result should start a page carrying that item's link. The
 * typed key should also appear in the history of a newly opened search screen. The second case
 * checks that searching with an empty key is refused before any loading starts. setUp resets
 * static state and starts the backend first, because both cases depend on what the backend serves.
 */
package com.zenvavia.jmsmk.module.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.backend();
    }

    @Test
    public void searchShowsATabPerCategoryRoutesAResultAndKeepsTheKey() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Three children in fl_record are taken as the sign that the first load has finished, so
        // the key is only typed after that.
        TestSupport.waitFor(() -> ((ViewGroup) activity.findViewById(R.id.fl_record)).getChildCount() == 3);
        ((EditText) activity.findViewById(R.id.et_search)).setText("乘车码");
        activity.findViewById(R.id.tv_search).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE);

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("景点门票", pager.getAdapter().getPageTitle(0));
        assertEquals("生活资讯", pager.getAdapter().getPageTitle(1));
        assertEquals("休闲玩乐", pager.getAdapter().getPageTitle(2));
        assertNotNull(TestSupport.findText(pager, "漳河景区门票"));
        assertNotNull(TestSupport.findText(pager, "漳河风景区"));
        ((View) TestSupport.findText(pager, "乘车码开通指南").getParent()).performClick();
        assertEquals("https://h5web.citycard.example/notice/1002",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // A separate activity instance can only show the key in fl_history if the earlier search
        // stored it outside the first instance.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertNotNull(TestSupport.findText(again.findViewById(R.id.fl_history), "乘车码"));
    }

    @Test
    public void anEmptyKeyIsRefused() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Because pb_loading stays GONE, the empty key must have stopped the flow before any
        // request began.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
    }
}
