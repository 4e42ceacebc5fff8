/*
 * Stand-in for ViewPagerIndicator's IndicatorView (com.zhpan.indicator), a library the registry
 * doesn't serve: draws one slider per page of a ViewPager, centred in a row, the current page's
 * slider wider and darker, and follows page changes.
 */
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IndicatorView extends View {

    /** Style 4: sliders with round ends; any other style draws square-ended dashes. */
    private static final int STYLE_ROUND_RECT = 4;
    /**
     * Slider colours are fixed here; the library's IndicatorView lets setSliderColor change both.
     */
    private static final int NORMAL_COLOR = 0xFFDCDCDC;
    private static final int CHECKED_COLOR = 0xFF6C6D72;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF slider = new RectF();
    private int style;
    private float normalWidth;
    private float checkedWidth;
    private float sliderHeight;
    private float gap;
    private ViewPager viewPager;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setSliderWidth(float normalWidth, float checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
        requestLayout();
    }

    public void setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
        requestLayout();
    }

    public void setIndicatorGap(float gap) {
        this.gap = gap;
        requestLayout();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    private float rowWidth(int count) {
        return count == 0 ? 0 : (count - 1) * (normalWidth + gap) + checkedWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(rowWidth(pageCount())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(sliderHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        int current = count == 0 ? -1 : viewPager.getCurrentItem();
        float left = (getWidth() - rowWidth(count)) / 2f;
        float top = (getHeight() - sliderHeight) / 2f;
        // Only style 4 rounds the ends here, so style 0, which the library draws as circles, comes
        // out as square-ended dashes.
        float radius = style == STYLE_ROUND_RECT ? sliderHeight / 2f : 0f;
        for (int i = 0; i < count; i++) {
            float width = i == current ? checkedWidth : normalWidth;
            paint.setColor(i == current ? CHECKED_COLOR : NORMAL_COLOR);
            slider.set(left, top, left + width, top + sliderHeight);
            canvas.drawRoundRect(slider, radius, radius, paint);
            left += width + gap;
        }
    }
}
