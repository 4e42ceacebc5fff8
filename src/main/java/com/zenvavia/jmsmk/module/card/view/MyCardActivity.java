/*
 * Hosts two swipeable tabs: cards first, then tickets. onCreate sets the layout, then initView
 * styles the status bar, finds the views, wires the back button and enables swiping. initData then
 * attaches the pager adapter, binds the tab strip to the pager and styles the strip. The adapter
 * creates each fragment on first request and keeps it in a field, so each position returns the
 * same instance afterwards.
 */
package com.zenvavia.jmsmk.module.card.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.base.BaseFrgmtActivity;
import com.zenvavia.jmsmk.widget.CustomScrollViewPager;
import com.zenvavia.jmsmk.widget.PagerSlidingTabStrip;

/**
 * 我的卡券页面
 */
public class MyCardActivity extends BaseFrgmtActivity {

    private ImageView ivBack;
    private PagerSlidingTabStrip tabs;
    private CustomScrollViewPager pager;
    /**
     * Held so getItem returns one instance per tab. Outside code can reach the card fragment
     * through this field to call refresh or reInitData.
     */
    private CardListFrgmt frgmtCards;
    private TicketListFrgmt frgmtTickets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmt_card);
        initView();
        initData();
    }

    private void initView() {
        // immersionBar comes from the base activity. The toolbar is registered as the title bar,
        // and dark status bar text is requested.
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        findView();
        setListener();
        // The back button is shown here and finishes the activity when tapped.
        ivBack.setVisibility(View.VISIBLE);
        // Lets the user swipe between the two tabs.
        pager.setScrollable(true);
    }

    private void findView() {
        ivBack = findViewById(R.id.iv_back);
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The adapter is set before the strip is bound, so the pager already has its pages and
        // titles when setViewPager reads them.
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabs.setViewPager(pager);
        setTabsValue();
    }



    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
        // Used to convert dp and sp to pixels. For example, 1.2 dp at density 2 gives 2.4 px, and
        // 16 sp at scaled density 3 gives 48 px after the int cast.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColorResource(R.color.red);
        //true是指示器跟随文字， false为指示器固话
        tabs.setIndicatorinFollowerTv(false);
        //true是指示器为吐司框形式， 由上面一个属性决定
        tabs.setMsgToastPager(true);
        // 设置Tab标题文字的颜色
        tabs.setTextColor(getResources().getColor(R.color.txt_black));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab标题选中文字的颜色
        tabs.setSelectedTextColorResource(R.color.txt_black);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab底部线的颜色
        tabs.setUnderlineColorResource(R.color.white);

        // 设置点击某个Tab时的背景色
        tabs.setTabBackground(0);

        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);

    }



    private class PagerAdapter extends FragmentPagerAdapter {
        /**
         * The order fixes the positions getItem handles: 0 is cards and 1 is tickets. The length
         * sets the page count to 2.
         */
        private String[] titles = { "卡证","票券"};

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions below getCount are requested, so the index stays within the array.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The null at the end would only be reached for positions of 2 or more, which getCount
            // never allows.
            switch (position) {
                case 0: {
                    if (frgmtCards == null) {
                        frgmtCards = new CardListFrgmt();
                    }
                    return frgmtCards;

                }
                case 1: {
                    if (frgmtTickets == null) {
                        frgmtTickets = new TicketListFrgmt();
                    }
                    return frgmtTickets;
                }
            }

            return null;
        }
    }
}
