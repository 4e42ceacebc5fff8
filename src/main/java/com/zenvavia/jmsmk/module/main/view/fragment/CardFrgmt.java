/*
 * Builds a two-tab page that pairs a tab strip with a pager, whose adapter serves a card-list
 * child fragment and a ticket-list child fragment. The root view is inflated once and kept; later
 * onCreateView calls detach it from its old parent and return it again. The adapter, the
 * visibility hint and the login handler share the two child fragment fields and create them
 * lazily, so whichever runs first creates the instance the others reuse. When the page becomes
 * visible to a logged-in user, both lists are refreshed. A login-success event delivered through
 * EventBus makes any existing list re-initialize its data.
 */
package com.zenvavia.jmsmk.module.main.view.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.LoginSucEvent;
import com.zenvavia.jmsmk.eventbus.RefreshCardListEvent;
import com.zenvavia.jmsmk.module.card.view.CardListFrgmt;
import com.zenvavia.jmsmk.module.card.view.TicketListFrgmt;
import com.zenvavia.jmsmk.module.main.view.activity.MainActivity;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.widget.CustomScrollViewPager;
import com.zenvavia.jmsmk.widget.PagerSlidingTabStrip;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardFrgmt extends Fragment {

    /**
     * Cached root view; non-null means findView, initView and initData have already run for this
     * fragment instance.
     */
    private View view;

    private MainActivity activity;

    private View viewStatusBar;
    private TextView tvTitle;
    private PagerSlidingTabStrip tabs;
    private CustomScrollViewPager pager;

    private CardListFrgmt frgmtCards;
    private TicketListFrgmt frgmtTickets;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_card, container, false);
            // The cast requires the host to be MainActivity; any other host throws
            // ClassCastException here.
            activity = (MainActivity) getActivity();
            initView();
            initData();
        } else {
            // On recreation the kept view may still be attached to the previous container, and
            // adding a view that already has a parent throws IllegalStateException.
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        }

        return view;
    }

    private void initView() {
        findView();
        setListener();

        pager.setScrollable(true);

        // 设置状态栏高度
        int statusbarHeight = ImmersionBar.getStatusBarHeight(activity);
        // The placeholder's existing layout params are edited in place so its height equals the
        // status bar height in pixels reported by ImmersionBar.
        ViewGroup.LayoutParams lp = viewStatusBar.getLayoutParams();
        lp.height = statusbarHeight;
    }

    private void findView() {
        viewStatusBar = (View) view.findViewById(R.id.toolbar);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (CustomScrollViewPager) view.findViewById(R.id.pager);
    }

    private void initData() {
        // EventBus throws if the same subscriber registers twice, so the check keeps this safe to
        // reach more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The child fragment manager nests the two list pages inside this fragment rather than the
        // activity.
        pager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        tabs.setViewPager(pager);
        setTabsValue();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are required: hidden pages or logged-out users trigger no refresh.
        // Instances created here are the same ones getItem later returns.
        if (isVisibleToUser && LoginStatusMgr.getInstance().isLogined()) {
            if (frgmtCards == null) {
                frgmtCards = new CardListFrgmt();
            }
            frgmtCards.refresh();

            if (frgmtTickets == null) {
                frgmtTickets = new TicketListFrgmt();
            }
            frgmtTickets.refresh();
        }
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        /**
         * The array drives both getCount (2) and the tab titles, so positions 0 and 1 are the only
         * pages.
         */
        private String[] titles = {"卡证", "票券"};

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 yields frgmtCards and position 1 yields frgmtTickets. Any other position
            // returns null, but getCount limits the pager to 0 and 1.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (frgmtCards == null) {
                        frgmtCards = new CardListFrgmt();
                    }
                    fragment = frgmtCards;
                    break;
                case 1:
                    if (frgmtTickets == null) {
                        frgmtTickets = new TicketListFrgmt();
                    }
                    fragment = frgmtTickets;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; the subscription lasts for the fragment's whole
        // life, not just its view's.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSucEvent(LoginSucEvent event) {
        // Lists not yet created are skipped, so only fragments already built re-initialize after
        // login.
        if(frgmtCards != null){
            frgmtCards.reInitData();
        }

        if(frgmtTickets != null){
            frgmtTickets.reInitData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCardList(RefreshCardListEvent event) {
        LoginStatusMgr.getInstance().isLogined();
    }

    private void setListener() {

    }

    private void setTabsValue() {
        // Display metrics convert dp and sp to pixels; at density 2.0 the 1.2dp indicator becomes
        // 2.4px, and 16sp at scale 2.0 becomes 32px, truncated by the int cast.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // 设置Tab 底部指引线的高度
        tabs.setIndicatorHeight(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1.2f, dm));
        // 设置Tab 底部指引线的颜色
        tabs.setIndicatorColorResource(R.color.red);
        // 设置Tab 指引线跟随title文字大小
        tabs.setIndicatorinFollowerTv(false);
        // 设置第一个tab是否有提示
        tabs.setMsgToastPager(true);
        // 设置Tab的文字颜色
        tabs.setTextColor(getResources().getColor(R.color.txt_black));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setSelectedTextColorResource(R.color.txt_black);
        tabs.setUnderlineHeight(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setUnderlineColorResource(R.color.white);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);
    }


}
