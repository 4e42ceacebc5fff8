/*
 * Tab strip for a ViewPager. setViewPager builds one TextView per adapter page inside a horizontal
 * LinearLayout, and a click on a tab calls setCurrentItem. The page listener stores the scroll
 * position and offset, and onDraw uses them to slide the indicator between the current tab's
 * bounds and the next tab's. When a page is selected, the strip restyles the tabs and scrolls the
 * selected one to the centre. Style setters only redraw when onDraw reads the value itself, and
 * call updateTabStyles when the value lives on the tab views; values set before setViewPager are
 * applied once the tabs are built.
 */
package com.zenvavia.jmsmk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 上方的标题栏：每页一个标题，点标题翻页，底部一条底线和一条随翻页滑动的指示线。
 * 尺寸均为px，颜色参数带 Resource 的为颜色资源id。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Only child of the scroll view; tabs are added in adapter order, so child index equals page
     * index.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Page at the left of the current scroll and the fraction (0..1) moved toward the next page;
     * set by onPageScrolled and reset by setViewPager.
     */
    private int currentPosition;
    private float currentPositionOffset;

    private float indicatorHeight;
    private int indicatorColor = 0xFF666666;
    private float underlineHeight;
    private int underlineColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF333333;
    private int textSize;
    private int tabPadding;
    /**
     * Defaults to 0, and setBackgroundResource(0) leaves the tabs with no background.
     */
    private int tabBackground;
    // 指示线宽度跟随标题文字（否则占满整个标签）
    private boolean indicatorinFollowerTv;
    // 指示线跟随文字时画成圆角的提示框样式
    private boolean msgToastPager;
    // 标签是否平分宽度
    private boolean shouldExpand;
    // 平分时标签不被压窄：放不下就左右滚动
    private boolean tabsScroll;

    /**
     * Held in a final field so the same instance can be removed from a previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Only a redraw: the indicator follows the drag continuously, while text colours
            // change only on selection.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
            // Runs after restyling so the newly selected tab shows its selected colour as it
            // scrolls into view.
            scrollToChild(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the container at least as wide as the strip, so weighted tabs can fill the full
        // width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        tabPadding = (int) dp(12);
        // Stored in px and later applied with COMPLEX_UNIT_PX, so the 14sp value is scaled only
        // once.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 按ViewPager的适配器重建标题；适配器换了数据后可再次调用
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager so its scrolling no longer moves this indicator.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);

        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter there are no tabs, and onDraw then returns early.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the pager field when the click happens, not when the tab is built.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        // Puts the indicator fully under the pager's current item until the next scroll callback.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // Uses the pager's current item rather than currentPosition, because during a drag
        // currentPosition is the left page, not the selected one.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // With expand and no scroll, width 0 and weight 1 give equal tabs (3 tabs in 300px are
            // 100px each). With tabsScroll, WRAP_CONTENT plus weight shares only the spare space,
            // so a tab is never narrower than its text and the strip scrolls when the tabs
            // overflow.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(tabsScroll ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setBackgroundResource(tabBackground);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selected ? selectedTextColor : textColor);
        }
        invalidate();
    }

    private void scrollToChild(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab. For a tab at left 400 and width 100 in a 300px strip, the target is
            // 400 - (300 - 100) / 2 = 300. The scroll view clamps targets below 0 or past the end.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Nothing to draw when there are no tabs, or when the stored position has no tab.
        if (count == 0 || currentPosition >= count) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole container, including the part scrolled out of view. Tab
        // lefts and rights are container coordinates, which match the scrolled canvas.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        float[] bounds = indicatorBounds(currentPosition);
        // Linear interpolation toward the next tab. With tab 0 at 0..100, tab 1 at 100..220 and
        // offset 0.5, the indicator runs from 50 to 160.
        if (currentPositionOffset > 0 && currentPosition + 1 < count) {
            float[] next = indicatorBounds(currentPosition + 1);
            bounds[0] += (next[0] - bounds[0]) * currentPositionOffset;
            bounds[1] += (next[1] - bounds[1]) * currentPositionOffset;
        }
        paint.setColor(indicatorColor);
        // The rounded style needs both flags. A radius of half the height gives pill-shaped ends.
        if (indicatorinFollowerTv && msgToastPager) {
            canvas.drawRoundRect(bounds[0], height - indicatorHeight, bounds[1], height, indicatorHeight / 2, indicatorHeight / 2, paint);
        } else {
            canvas.drawRect(bounds[0], height - indicatorHeight, bounds[1], height, paint);
        }
    }

    /**
     * Returns {left, right}. In follow-text mode each side is inset by half the unused width: a
     * 120px tab with 80px of text gives an inset of 20.
     */
    private float[] indicatorBounds(int position) {
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorinFollowerTv) {
            float inset = (tab.getWidth() - tab.getPaint().measureText(tab.getText().toString())) / 2;
            left += inset;
            right -= inset;
        }
        return new float[]{left, right};
    }

    /**
     * The indicator and underline setters only invalidate, because onDraw reads these fields on
     * every frame.
     */
    public void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setIndicatorinFollowerTv(boolean indicatorinFollowerTv) {
        this.indicatorinFollowerTv = indicatorinFollowerTv;
        invalidate();
    }

    public void setMsgToastPager(boolean msgToastPager) {
        this.msgToastPager = msgToastPager;
        invalidate();
    }

    /**
     * Text and layout setters re-run updateTabStyles, since these values are stored on each tab
     * view and have to be applied again.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setUnderlineHeight(float underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setTabBackground(int resId) {
        this.tabBackground = resId;
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setTabsScroll(boolean tabsScroll) {
        this.tabsScroll = tabsScroll;
        updateTabStyles();
    }
}
