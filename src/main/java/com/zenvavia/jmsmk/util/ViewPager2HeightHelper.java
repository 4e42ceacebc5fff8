/*
 * Resizes a ViewPager2 to fit the content height of one page.
 */
package com.zenvavia.jmsmk.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

/**
 * ViewPager2 高度随当前页内容变化
 */
public class ViewPager2HeightHelper {

    /**
     * 按 ViewPager2 的宽度量出该页的高度，设为 ViewPager2 的高度
     */
    public static void adjustHeight(final ViewPager2 viewPager, final View page) {
        // Posting waits until the pager has been laid out, so getWidth returns its real width
        // rather than 0.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(viewPager.getWidth(), View.MeasureSpec.EXACTLY);
                // UNSPECIFIED lets the page report its full natural height without a cap.
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                page.measure(widthSpec, heightSpec);
                ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                // setLayoutParams is called only when the height changes, so an unchanged height
                // does not trigger a new layout.
                if (params != null && params.height != page.getMeasuredHeight()) {
                    params.height = page.getMeasuredHeight();
                    viewPager.setLayoutParams(params);
                }
            }
        });
    }
}
