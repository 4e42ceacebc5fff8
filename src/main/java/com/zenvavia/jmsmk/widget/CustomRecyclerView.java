/*
 * A RecyclerView subclass whose constructors each call initTouchEvent after super. Its touch
 * interception and handling pass straight to RecyclerView, so scrolling and gesture stealing
 * behave exactly as in the base class.
 */
package com.zenvavia.jmsmk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
        initTouchEvent();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchEvent();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchEvent();
    }
    private void initTouchEvent(){

    }

    /**
     * Returning true here would take the gesture away from child views; delegating keeps
     * RecyclerView's own decision.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }
}
