/*
 * LinearLayoutManager whose smoothScrollToPosition uses a scroller with an adjustable speed;
 * speedSlow is read each time the scroller works out its per-pixel time.
 */
package com.zenvavia.jmsmk.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可调平滑滚动速度的LinearLayoutManager：speedSlow 为每英寸毫秒数，越大越慢
 */
public class ScollLinearLayoutManager extends LinearLayoutManager {
    private float speedSlow = 25f;

    public ScollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setSpeedSlow(float speedSlow) {
        this.speedSlow = speedSlow;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. The default 25 at 480 dpi gives about 0.052 ms/px, so
                // 1000px takes about 52ms; a larger speedSlow gives a slower scroll.
                return speedSlow / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
