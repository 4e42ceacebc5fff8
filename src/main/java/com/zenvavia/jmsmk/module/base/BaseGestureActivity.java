/*
 * Adds a swipe-right-to-go-back gesture to activities built on BaseActivity. Every touch reaching
 * the activity is fed to a GestureDetector in dispatchTouchEvent before normal dispatch, so child
 * views still receive their events. onDown records when the press started. onFling calls the
 * subclass's onBackPreviousGesture for a quick, mostly horizontal fling to the right.
 */
package com.zenvavia.jmsmk.module.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 父类Activity -- 支持手势
 */
public abstract class BaseGestureActivity extends BaseActivity implements View.OnTouchListener, GestureDetector.OnGestureListener {
    //手势判断
    private GestureDetector mGestureDetector;
    /**
     * Pixel thresholds: a back fling must move more than 200 px to the right and drift less than
     * 200 px vertically.
     */
    private int horizontalMinDistance = 200;
    private int verticalMaxDistance = 200;
    /**
     * Zero means any non-zero horizontal speed passes.
     */
    private int minVelocity = 0;
    private long downTime;
    /**
     * Longest time, in milliseconds, from press to fling that still counts.
     */
    private int time_diff = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGesture();
    }

    private void initGesture() {
        mGestureDetector = new GestureDetector(this, this, null);
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 移动的时候触发，ACTION_MOVE
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * 快速滑动的时候触发，ACTION_UP
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Example: a press at time t followed by a fling reported 250 ms later is ignored.
        if (System.currentTimeMillis() - downTime > time_diff) {
            return false;
        }

        //手势左滑
        if (e1.getX() - e2.getX() > horizontalMinDistance && Math.abs(velocityX) > minVelocity) {

        } else if (e2.getX() - e1.getX() > horizontalMinDistance && Math.abs(velocityX) > minVelocity && java.lang.Math.abs(e2.getY() - e1.getY()) < verticalMaxDistance) { //手势右滑
            // Example: a fling from x=100 to x=350 with 50 px of vertical drift goes back. A
            // leftward fling matches the empty branch above and does nothing.
            onBackPreviousGesture();
        }
        // Always returns false, so the gesture never consumes the touch.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }


    /**
     * 按下去的时候触发，它是操作的开始，ACTION_DOWN
     */
    @Override
    public boolean onDown(MotionEvent e) {
        downTime = System.currentTimeMillis();
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, and the event always continues through normal
        // dispatch.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    protected abstract void onBackPreviousGesture();
}
