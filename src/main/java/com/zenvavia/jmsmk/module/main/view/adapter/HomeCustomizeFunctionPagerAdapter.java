/*
 * Feeds a ViewPager a fixed list of prebuilt RecyclerView pages. instantiateItem attaches the page
 * and returns that same view as its key, and destroyItem detaches it. The views stay in the list,
 * so a page can be re-added without being rebuilt.
 */
package com.zenvavia.jmsmk.module.main.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 首页分页的网格：每页一个 RecyclerView
 */
public class HomeCustomizeFunctionPagerAdapter extends PagerAdapter {

    private final List<RecyclerView> pages;

    public HomeCustomizeFunctionPagerAdapter(List<RecyclerView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 该页的视图，没有这一页时为 null
     */
    public View getPageView(int position) {
        return position < pages.size() ? pages.get(position) : null;
    }
}
