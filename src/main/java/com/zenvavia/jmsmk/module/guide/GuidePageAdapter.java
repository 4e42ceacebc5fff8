/*
 * Serves a fixed list of prebuilt page views to a ViewPager, using each view itself as the page
 * key.
 */
package com.zenvavia.jmsmk.module.guide;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 引导页ViewPager的Adapter
 */
public class GuidePageAdapter extends PagerAdapter {
	 
    private List<View> list = null;
     
    public GuidePageAdapter(List<View> list) {
        this.list = list;
    }
 
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
     
	 
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object); 
    }
	 
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal only detaches the view. It stays in the list and is added back when the pager
        // instantiates that position again.
        container.removeView(list.get(position)); 
    }
     
 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }
     
 
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // An identity check is enough because instantiateItem returns the view itself as the key.
        return arg0 == arg1; 
    }
}
